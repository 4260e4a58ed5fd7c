/*
 * Implements SessionNamespace on an SDO data object, with the session id at property index 0 and
 * the namespace at index 1.
 */
package oracle.apps.fnd.applcore.common.model;

import org.eclipse.persistence.sdo.SDODataObject;

public class SessionNamespaceImpl extends SDODataObject implements SessionNamespace {
  /**
   * The bounds 0 and 1 are inclusive and must match the order of properties in the object's SDO
   * type.
   */
  public static final int START_PROPERTY_INDEX = 0;
  public static final int END_PROPERTY_INDEX = 1;

  public SessionNamespaceImpl() {
    super();
  }

  public String getSessionId() {
    return getString(0);
  }

  public void setSessionId(String value) {
    set(0, value);
  }

  public String getNamespace() {
    return getString(1);
  }

  public void setNamespace(String value) {
    set(1, value);
  }
}
