/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.server;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import oracle.jbo.AttributeDef;
import oracle.jbo.Key;

/**
 * The entities of one definition in one transaction, plus properties of its own (a property not
 * set here is read from the definition).
 */
public class EntityCache {
    private final EntityDefImpl mDef;
    private final DBTransactionImpl mTxn;
    private final List<EntityImpl> mEntities = new ArrayList<EntityImpl>();
    private final Hashtable mProperties = new Hashtable();

    EntityCache(EntityDefImpl def, DBTransactionImpl txn) {
        mDef = def;
        mTxn = txn;
    }

    public EntityDefImpl getEntityDef() {
        return mDef;
    }

    public String getName() {
        return mDef.getName();
    }

    public AttributeDefImpl[] getAttributeDefs() {
        return mDef.getAttributeDefs();
    }

    public AttributeDef findAttributeDef(String name) {
        return mDef.findAttributeDef(name);
    }

    public AttributeDef lookupAttributeDef(String name) {
        return mDef.lookupAttributeDef(name);
    }

    public boolean hasLOBAttrs() {
        return mDef.hasLOBAttrs();
    }

    public Object getProperty(String name) {
        Object v = mProperties.get(name);
        return v != null ? v : mDef.getProperty(name);
    }

    /** Stores the value on the cache; null removes it. */
    public void setProperty(String name, Object value) {
        if (value == null)
            mProperties.remove(name);
        else
            mProperties.put(name, value);
    }

    /** The definition's properties overlaid with the cache's own. */
    public Hashtable getProperties() {
        Hashtable all = mDef.getProperties();
        all.putAll(mProperties);
        return all;
    }

    synchronized void add(EntityImpl e) {
        if (!mEntities.contains(e))
            mEntities.add(e);
    }

    synchronized void remove(EntityImpl e) {
        mEntities.remove(e);
    }

    synchronized List<EntityImpl> getEntities() {
        return new ArrayList<EntityImpl>(mEntities);
    }

    /** The live entity of that primary key, null when the cache has none. */
    synchronized EntityImpl find(Key key) {
        AttributeDefImpl[] keys = mDef.getPrimaryKeyAttributeDefs();
        if (keys.length == 0)
            return null;
        for (EntityImpl e : mEntities)
            if (!e.isDead() && e.matches(keys, key))
                return e;
        return null;
    }

    synchronized void clear() {
        mEntities.clear();
    }
}
