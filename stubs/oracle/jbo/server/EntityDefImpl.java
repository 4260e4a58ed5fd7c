/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.server;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import oracle.jbo.AttributeDef;
import oracle.jbo.AttributeList;
import oracle.jbo.Key;
import oracle.jbo.NoDefException;

/**
 * An entity definition: its table (source), attributes in index order, association accessors,
 * component (entity) class and properties; registered under its full name.
 */
public class EntityDefImpl extends RowDef {
    private String mSource;
    private final ArrayList mValidators = new ArrayList();
    private Object mPersDef;

    public EntityDefImpl() {
    }

    /** A definition registered under the given full name. */
    public EntityDefImpl(int defScope, String name) {
        setFullName(name);
        DefLoader.register(name, this);
    }

    /** Registers the definition under its full name. */
    public void resolveDefObject() {
        DefLoader.register(getFullName(), this);
    }

    /** The definition registered under that full name (loaded from its XML file on first use). */
    public static EntityDefImpl findDefObject(String fullName) {
        Object def = DefLoader.find(fullName);
        if (!(def instanceof EntityDefImpl))
            throw new NoDefException("Entity definition not found: " + fullName);
        return (EntityDefImpl) def;
    }

    /** The table (or view) the entity is stored in. */
    public String getSource() {
        return mSource;
    }

    public void setSource(String source) {
        mSource = source;
    }

    public AttributeDefImpl[] getAttributeDefs() {
        synchronized (mAttrAccessors) {
            return (AttributeDefImpl[]) mAttrAccessors.toArray(new AttributeDefImpl[mAttrAccessors.size()]);
        }
    }

    /** The validators of the entity (a live list). */
    public ArrayList getValidators() {
        return mValidators;
    }

    /** The persisted customisation definition, null when there is none. */
    public Object getPersDef() {
        return mPersDef;
    }

    public void setPersDef(Object persDef) {
        mPersDef = persDef;
    }

    /** A copy of the properties. */
    public Map getPropertyMap() {
        return getProperties();
    }

    public AttributeDefImpl getEffectiveEndDateAttr() {
        for (AttributeDefImpl a : getAttributeDefs())
            if (a.isEffectiveEndDate())
                return a;
        return null;
    }

    /** The attribute marked with property ChangeIndicator "true", null when none. */
    public AttributeDefImpl getChangeIndicatorColumn() {
        for (AttributeDefImpl a : getAttributeDefs())
            if ("true".equals(a.getProperty("ChangeIndicator")))
                return a;
        return null;
    }

    protected boolean hasLOBAttrs() {
        for (AttributeDefImpl a : getAttributeDefs())
            if (a.getSQLType() == java.sql.Types.CLOB || a.getSQLType() == java.sql.Types.BLOB
                    || a.getSQLType() == java.sql.Types.NCLOB)
                return true;
        return false;
    }

    /**
     * A new entity of this definition in the transaction, created with the given values; when
     * create throws, the entity is dropped from the transaction.
     */
    public EntityImpl createInstance2(DBTransaction txn, AttributeList values) {
        EntityImpl e = (EntityImpl) newInstance(getComponentClass(), EntityImpl.class);
        e.init(this, txn);
        try {
            e.create(values);
        } catch (RuntimeException ex) {
            e.discard();
            throw ex;
        }
        return e;
    }

    /**
     * The entity of that key: from the transaction's cache, else read from the table (null when
     * no row has it).
     */
    public EntityImpl findByPrimaryKey(DBTransaction txn, Key key) {
        EntityImpl e = txn == null ? null : ((DBTransactionImpl) txn).findEntityCache(this).find(key);
        if (e != null)
            return e.getEntityState() == EntityImpl.STATUS_DELETED ? null : e;
        AttributeDefImpl[] keys = getPrimaryKeyAttributeDefs();
        return keys.length == 0 || txn == null ? null : selectOne(txn, keys, key);
    }

    /** As findByPrimaryKey (subtypes are not searched separately). */
    public EntityImpl findByPKExtended(DBTransaction txn, Key key, boolean b) {
        return findByPrimaryKey(txn, key);
    }

    /** The entity whose alternate key attributes carry the key values (cache first, then table). */
    public EntityImpl findByAltKey(DBTransaction txn, String keyName, Key key, boolean b1, boolean b2) {
        AttributeDefImpl[] attrs = getAltKeyAttrDefs(keyName);
        for (EntityImpl e : ((DBTransactionImpl) txn).findEntityCache(this).getEntities())
            if (e.matches(attrs, key))
                return e;
        return selectOne(txn, attrs, key);
    }

    private EntityImpl selectOne(DBTransaction txn, AttributeDefImpl[] attrs, Key key) {
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(getSource()).append(" WHERE ");
        for (int i = 0; i < attrs.length; i++)
            sql.append(i > 0 ? " AND " : "").append(attrs[i].getColumnName()).append(" = ?");
        try (PreparedStatement ps = txn.createPreparedStatement(sql.toString(), 1)) {
            for (int i = 0; i < attrs.length; i++)
                ps.setObject(i + 1, TypeConv.toJdbc(key.getAttribute(i)));
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() ? createFromResultSet(txn, rs) : null;
            }
        } catch (SQLException ex) {
            throw new oracle.jbo.JboException(ex);
        }
    }

    /** An unmodified entity made from the current result-set row (or the cached one of its key). */
    EntityImpl createFromResultSet(DBTransaction txn, ResultSet rs) throws SQLException {
        Hashtable<String, Integer> cols = DefLoader.columns(rs);
        Object[] vals = new Object[getAttributeCount()];
        for (AttributeDefImpl a : getAttributeDefs()) {
            Integer c = a.getColumnName() == null ? null : cols.get(a.getColumnName().toUpperCase());
            if (c != null)
                vals[a.getIndex()] = a.convertToJava(rs.getObject(c));
        }
        EntityCache cache = ((DBTransactionImpl) txn).findEntityCache(this);
        AttributeDefImpl[] keys = getPrimaryKeyAttributeDefs();
        Object[] kv = new Object[keys.length];
        for (int i = 0; i < keys.length; i++)
            kv[i] = vals[keys[i].getIndex()];
        EntityImpl cached = keys.length == 0 ? null : cache.find(new Key(kv));
        if (cached != null)
            return cached;
        EntityImpl e = (EntityImpl) newInstance(getComponentClass(), EntityImpl.class);
        e.init(this, txn);
        for (int i = 0; i < vals.length; i++)
            e.populateAttribute(i, vals[i]);
        e.setState(EntityImpl.STATUS_UNMODIFIED);
        cache.add(e);
        return e;
    }
}
