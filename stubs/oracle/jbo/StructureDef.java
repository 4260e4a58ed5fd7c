/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo;

/** The attribute layout of a row: its attribute definitions in index order. */
public interface StructureDef {
    AttributeDef getAttributeDef(int index);

    /** All attribute definitions in index order. */
    AttributeDef[] getAttributeDefs();

    /** The definition of the named attribute, null when there is none. */
    AttributeDef findAttributeDef(String name);

    /** The index of the named attribute, -1 when there is none. */
    int getAttributeIndexOf(String name);

    String getDefFullName();
}
