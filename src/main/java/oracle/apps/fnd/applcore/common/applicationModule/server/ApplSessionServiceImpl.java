/*
 * Publishes the session application module as a stateless EJB and SOAP web service whose find
 * operations query the SessionVO instance and return results typed as SessionResult. Each
 * constructor call first makes sure the service schema is registered, then names the application
 * module definition and configuration the ServiceImpl base uses to obtain the module.
 */
package oracle.apps.fnd.applcore.common.applicationModule.server;

import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.interceptor.Interceptors;

import oracle.apps.fnd.applcore.common.ApplSessionService;
import oracle.apps.fnd.applcore.common.model.Session;
import oracle.apps.fnd.applcore.common.model.SessionResult;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.common.sdo.SDOHelper;
import oracle.jbo.common.service.types.FindControl;
import oracle.jbo.common.service.types.FindCriteria;
import oracle.jbo.server.svc.ServiceContextInterceptor;
import oracle.jbo.server.svc.ServiceImpl;
import oracle.jbo.service.errors.ServiceException;
import oracle.webservices.annotations.PortableWebService;

@Stateless(name = "oracle.apps.fnd.applcore.common.ApplSessionServiceBean", mappedName = "ApplSessionServiceBean")
@Remote(ApplSessionService.class)
@PortableWebService( targetNamespace = "http://xmlns.oracle.com/apps/fnd/applcore/common/", 
                     serviceName = "ApplSessionService", 
                     portName = "ApplSessionServiceSoapHttpPort", 
                     endpointInterface = "oracle.apps.fnd.applcore.common.ApplSessionService")
@Interceptors(ServiceContextInterceptor.class)
public class ApplSessionServiceImpl extends ServiceImpl 
                                 implements ApplSessionService   {
    /**
     * Shared by all instances and set only after defineSchema succeeds, so a failed registration
     * is attempted again by the next instance constructed.
     */
    private static boolean _isInited = false;

    public ApplSessionServiceImpl() {
        init();
        setApplicationModuleDefName("oracle.apps.fnd.applcore.common.applicationModule.ApplSessionAM");
        setConfigurationName("ApplSessionService");
    }

    protected void init()  {
        // The outer check skips the lock once registration is done; the inner check stops a second
        // thread that passed the outer check from defining the schema again.
        if (!_isInited) {
          synchronized (ApplSessionServiceImpl.class) {
              if (!_isInited) {
                  try  {
                      SDOHelper.INSTANCE.defineSchema("oracle/apps/fnd/applcore/common/", "ApplSessionService.xsd");
                      _isInited = true;
                  }
                  catch (Exception ex) {
                      // The failure is only logged; construction goes on without the schema
                      // registered.
                      Diagnostic.printStackTrace(ex);
                  }
              }
          }
        }
    }

    public SessionResult findSessionVO(FindCriteria findCriteria,
                               FindControl findControl) throws ServiceException {
        return (SessionResult)find(findCriteria, findControl, "SessionVO", Session.class);
    }

    public SessionResult findSessionVOgetByCookie(FindCriteria findCriteria, String BindSessCookie,
            FindControl findControl) throws ServiceException {
        // Passes getByCookie as the finder name and binds BindSessCookie to the supplied cookie,
        // so only sessions matching that cookie are returned within the caller's criteria.
        return (SessionResult)find(findCriteria, findControl, "SessionVO", Session.class
        ,"getByCookie", new NamedParam[] { new NamedParam(this, "BindSessCookie", BindSessCookie) });
    }

}
