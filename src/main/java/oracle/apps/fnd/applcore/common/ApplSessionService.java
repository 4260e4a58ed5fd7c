/*
 * Declares the SOAP contract for querying sessions. It has two document-style, wrapped operations,
 * and both return a SessionResult. The first is driven by find criteria and find control. The
 * second also takes a session cookie value. The annotations fix the WSDL and XSD locations, the
 * namespaces and the SDO data binding. Renaming an operation, a WebParam or a namespace therefore
 * changes what clients see on the wire.
 */
package oracle.apps.fnd.applcore.common;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.soap.SOAPBinding;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

import oracle.apps.fnd.applcore.common.model.SessionResult;
import oracle.jbo.common.service.types.FindControl;
import oracle.jbo.common.service.types.FindCriteria;
import oracle.jbo.service.errors.ServiceException;
import oracle.webservices.annotations.PortableWebService;
import oracle.webservices.annotations.SDODatabinding;

@PortableWebService(targetNamespace = "http://xmlns.oracle.com/apps/fnd/applcore/common/", name = "ApplSessionService", wsdlLocation = "oracle/apps/fnd/applcore/common/ApplSessionService.wsdl")
/*****************************************************************************
 *  WebService for querying sessions.
 *****************************************************************************/
@SDODatabinding(schemaLocation = "oracle/apps/fnd/applcore/common/ApplSessionService.xsd")
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.WRAPPED, style = SOAPBinding.Style.DOCUMENT)
public interface ApplSessionService
{
  /**
   * The qualified name in {namespace}localPart form repeats the targetNamespace and name from the
   * annotation, and must be kept in step with them.
   */
  public static final String NAME = "{http://xmlns.oracle.com/apps/fnd/applcore/common/}ApplSessionService";
  
  /**
   * The wrapper elements live in the types sub-namespace. The WebParam names, not the Java
   * parameter names, become the wrapper's child elements, so only changes to those names affect
   * clients.
   */
  @WebMethod(operationName = "findSessionVO", action = "http://xmlns.oracle.com/apps/fnd/applcore/common/findSessionVO")
  @RequestWrapper(targetNamespace = "http://xmlns.oracle.com/apps/fnd/applcore/common/types/", localName = "findSessionVO")
  @ResponseWrapper(targetNamespace = "http://xmlns.oracle.com/apps/fnd/applcore/common/types/", localName = "findSessionVOResponse")
  @WebResult(name = "result")
  public SessionResult findSessionVO(
    @WebParam(name = "findCriteria", mode = WebParam.Mode.IN) 
    FindCriteria findCriteria,
    @WebParam(name = "findControl", mode = WebParam.Mode.IN) 
    FindControl findControl)
      throws ServiceException;

  /**
   * This takes the same inputs as findSessionVO plus a BindSessCookie string, placed between
   * criteria and control. In the wrapped request the child elements follow the parameter order.
   */
  @WebMethod(operationName = "findSessionVOgetByCookie", action = "http://xmlns.oracle.com/apps/fnd/applcore/common/findSessionVOgetByCookie")
  @RequestWrapper(targetNamespace = "http://xmlns.oracle.com/apps/fnd/applcore/common/types/", localName = "findSessionVOgetByCookie")
  @ResponseWrapper(targetNamespace = "http://xmlns.oracle.com/apps/fnd/applcore/common/types/", localName = "findSessionVOgetByCookieResponse")
  @WebResult(name = "result")
  public SessionResult findSessionVOgetByCookie(
    @WebParam(name = "findCriteria", mode = WebParam.Mode.IN) 
    FindCriteria findCriteria, 
    @WebParam(name = "BindSessCookie", mode = WebParam.Mode.IN) 
    String BindSessCookie,
    @WebParam(name = "findControl", mode = WebParam.Mode.IN) 
    FindControl findControl)
      throws ServiceException;
}
