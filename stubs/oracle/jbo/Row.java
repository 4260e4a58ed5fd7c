/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo;

/** A row whose values are read by attribute index or name. */
public interface Row {
    Object getAttribute(int index);

    Object getAttribute(String name);

    /** The index of the named attribute, or -1 when the row has no such attribute. */
    int getAttributeIndexOf(String name);

    StructureDef getStructureDef();
}
