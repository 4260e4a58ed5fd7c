/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo;

/** A row whose values are read and written by attribute index or name. */
public interface Row extends AttributeList {
    /** Row states. */
    byte STATUS_INITIALIZED = -1;
    byte STATUS_NEW = 0;
    byte STATUS_UNMODIFIED = 1;
    byte STATUS_MODIFIED = 2;
    byte STATUS_DELETED = 3;

    Object getAttribute(int index);

    /** The index of the named attribute, or -1 when the row has no such attribute. */
    int getAttributeIndexOf(String name);

    StructureDef getStructureDef();

    /** Sets the state of a new row: STATUS_NEW (posted on commit) or STATUS_INITIALIZED (not posted). */
    void setNewRowState(byte state);

    /** Removes the row from its collection (and its data on commit). */
    void remove();
}
