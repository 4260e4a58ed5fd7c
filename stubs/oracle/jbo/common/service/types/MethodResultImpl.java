/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.common.service.types;

import org.eclipse.persistence.sdo.SDODataObject;

/** A service method result as an SDO data object; subclasses keep the value by property index. */
public class MethodResultImpl extends SDODataObject implements MethodResult {
  public MethodResultImpl() {
    super();
  }
}
