/*
 * Carries the attribute name, gadget type and row that a value conversion runs against; all three
 * can be changed after construction. getAttributeIndex looks the name up on the row, and
 * getAttributeDef turns that index into the row's attribute definition. Both lookups need a row to
 * be set. isGadgetType checks a string against the ten GADGET_ constants.
 */
package oracle.apps.fnd.applcore.oaext.osn.publicutil.converter;

import oracle.jbo.AttributeDef;
import oracle.jbo.Row;

public final class OsnConversionContext {

  /**
   * Stores the arguments through the setters without checking them; validateContext in
   * OsnFieldValueConverter rejects a null name or row and an unknown gadget type.
   */
  public OsnConversionContext(String attributeName, String gadgetType, Row row) {
    super();
    setAttributeName(attributeName);
    setGadgetType(gadgetType);
    setRow(row);
  }

  public final void setAttributeName(String attributeName) {
    _attributeName = attributeName;
  }

  public final String getAttributeName() {
    return _attributeName;
  }

  public final void setGadgetType(String gadgetType) {
    _gadgetType = gadgetType;
  }

  public final String getGadgetType() {
    return _gadgetType;
  }

  public final void setRow(Row row) {
    _row = row;
  }

  public final Row getRow() {
    return _row;
  }

  public final int getAttributeIndex() {
    return _row.getAttributeIndexOf(_attributeName);
  }

  /**
   * Gives null instead of a definition when the row reports -1, the not-found index, so an unknown
   * attribute name yields null.
   */
  public final AttributeDef getAttributeDef() {
    AttributeDef attrDef = null;
    int attrIndex = getAttributeIndex();
    if (attrIndex != -1) {
      attrDef = _row.getStructureDef().getAttributeDef(attrIndex);
    }
    return attrDef;
  }

  /**
   * Matching is case-sensitive and null gives false, so "Date" or null is not a gadget type.
   */
  public static boolean isGadgetType(String gadgetType) {
    boolean isMatching = GADGET_STRING.equals(gadgetType) || GADGET_BOOLEAN.equals(gadgetType) ||
        GADGET_URL.equals(gadgetType) || GADGET_PERSON.equals(gadgetType) ||
        GADGET_INTEGER.equals(gadgetType) || GADGET_DOUBLE.equals(gadgetType) ||
        GADGET_PERCENT.equals(gadgetType) || GADGET_CURRENCY.equals(gadgetType) ||
        GADGET_DATE.equals(gadgetType) || GADGET_UNKNOWN.equals(gadgetType);
    return isMatching;
  }

  public static final String GADGET_STRING = "string";
  public static final String GADGET_BOOLEAN = "boolean";
  public static final String GADGET_URL = "url";
  public static final String GADGET_PERSON = "person";
  public static final String GADGET_INTEGER = "integer";
  public static final String GADGET_DOUBLE = "double";
  public static final String GADGET_PERCENT = "percent";
  public static final String GADGET_CURRENCY = "currency";
  public static final String GADGET_DATE = "date";
  public static final String GADGET_UNKNOWN = "unknown";

  private String _attributeName;
  private String _gadgetType;
  private Row _row;
}
