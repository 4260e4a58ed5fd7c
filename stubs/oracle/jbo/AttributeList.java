/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo;

/** Attribute values by name. */
public interface AttributeList {
    Object getAttribute(String name);

    void setAttribute(String name, Object value);

    /** The attribute names, in index order. */
    String[] getAttributeNames();

    /** The attribute values, in the order of getAttributeNames. */
    Object[] getAttributeValues();
}
