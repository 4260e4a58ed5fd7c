/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.server;

/** An entity usage of a view definition: its name, entity definition and reference flag. */
public class EntityReference {
    private final String mName;
    private final EntityDefImpl mEntityDef;
    private final boolean mReference;
    private int mIndex;

    public EntityReference(String name, EntityDefImpl entityDef, boolean reference) {
        mName = name;
        mEntityDef = entityDef;
        mReference = reference;
    }

    public String getName() {
        return mName;
    }

    public EntityDefImpl getEntityDef() {
        return mEntityDef;
    }

    /** True for a reference (read-only, joined) usage. */
    public boolean isReference() {
        return mReference;
    }

    public int getIndex() {
        return mIndex;
    }

    void setIndex(int index) {
        mIndex = index;
    }
}
