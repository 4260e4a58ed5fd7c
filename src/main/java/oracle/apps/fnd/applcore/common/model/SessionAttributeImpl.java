/*
 * Implements SessionAttribute on an SDO data object, where each accessor reads or writes one fixed
 * property index: session id 0, namespace 1, name 2, value 3 and encoded value 4.
 */
package oracle.apps.fnd.applcore.common.model;

import org.eclipse.persistence.sdo.SDODataObject;

public class SessionAttributeImpl extends SDODataObject implements SessionAttribute {
  /**
   * Inclusive bounds of the indexes used here, so 0 to 4 covers five properties. Each index must
   * match the position of the same property in the object's SDO type.
   */
  public static final int START_PROPERTY_INDEX = 0;
  public static final int END_PROPERTY_INDEX = 4;

  public SessionAttributeImpl() {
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

  public String getAttributeName() {
    return getString(2);
  }

  public void setAttributeName(String value) {
    set(2, value);
  }

  public String getAttributeValue() {
    return getString(3);
  }

  public void setAttributeValue(String value) {
    set(3, value);
  }

  public String getEncodedAttributeValue() {
    return getString(4);
  }

  public void setEncodedAttributeValue(String value) {
    set(4, value);
  }
}
