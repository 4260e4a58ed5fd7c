/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.server;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.jbo.AttributeList;
import oracle.jbo.JboException;
import oracle.jbo.Key;
import oracle.jbo.RowIterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * An entity row: values by index and name, changed flags and the values as last read or posted,
 * its state (new, unmodified, modified, deleted) in a transaction. Posting runs prepareForDML
 * (history columns through getHistoryContextForAttribute) and doDML, whose default builds and
 * binds INSERT, UPDATE or DELETE from the definition's table and columns.
 */
public class EntityImpl extends RowImpl implements Entity {
    public static final byte STATUS_INITIALIZED = -1;
    public static final byte STATUS_NEW = 0;
    public static final byte STATUS_UNMODIFIED = 1;
    public static final byte STATUS_MODIFIED = 2;
    public static final byte STATUS_DELETED = 3;
    public static final int DML_INSERT = 1;
    public static final int DML_UPDATE = 2;
    public static final int DML_DELETE = 3;

    private EntityDefImpl mDef;
    private DBTransaction mTxn;
    private byte mState = STATUS_NEW;
    private byte mPostState = STATUS_NEW;
    private boolean mDead;
    private boolean mLocked;
    private boolean mValid;
    private boolean mInserted;
    private boolean mDeletePosted;
    private final BitSet mChanged = new BitSet();
    private final Map<Integer, Object> mPosted = new HashMap<Integer, Object>();

    public EntityImpl() {
    }

    /** Binds the entity to its definition and transaction. */
    void init(EntityDefImpl def, DBTransaction txn) {
        mDef = def;
        mTxn = txn;
    }

    RowDef rowDef() {
        return mDef;
    }

    ApplicationModuleImpl accessorModule() {
        return mTxn == null ? null : (ApplicationModuleImpl) mTxn.getRootApplicationModule();
    }

    public EntityDefImpl getEntityDef() {
        return mDef;
    }

    public EntityDefImpl getStructureDef() {
        return mDef;
    }

    public DBTransaction getDBTransaction() {
        return mTxn;
    }

    /** The entity cache of this entity's definition in its transaction. */
    public EntityCache getEntityCache() {
        return mTxn == null ? new EntityCache(mDef, null) : ((DBTransactionImpl) mTxn).findEntityCache(mDef);
    }

    public byte getEntityState() {
        return mState;
    }

    /** The state as of the last post (a row that was posted counts as unmodified). */
    public byte getPostState() {
        return mPostState;
    }

    void setState(byte state) {
        mState = state;
        mPostState = state;
    }

    boolean isDead() {
        return mDead;
    }

    /** Drops the entity from its transaction (its creation failed). */
    void discard() {
        mDead = true;
        if (mTxn != null)
            ((DBTransactionImpl) mTxn).forget(this);
    }

    /** Only a new (or initialized) row can change between new and initialized. */
    public void setNewRowState(byte state) {
        if ((mState == STATUS_NEW || mState == STATUS_INITIALIZED)
                && (state == STATUS_NEW || state == STATUS_INITIALIZED)) {
            setState(state);
            if (mTxn != null)
                ((DBTransactionImpl) mTxn).changed(this);
        }
    }

    public Key getPrimaryKey() {
        return getKey();
    }

    // values

    /**
     * Runs the attribute's validators on the new value (a failing one throws and nothing is
     * stored), then stores the value, marks it changed and the entity modified (a new entity stays
     * new).
     */
    protected void setAttributeInternal(int index, Object value) {
        AttributeDefImpl a = attrDef(index);
        if (a != null)
            value = a.convertToJava(value);
        for (Object v : a == null ? new ArrayList() : a.getValidators())
            ((oracle.jbo.rules.JboValidatorInterface) v).validate(
                new oracle.jbo.rules.JboValidatorContext(this, a.getName(), storedValue(index), value));
        rememberPosted(index);
        storeValue(index, value);
        mChanged.set(index);
        touched();
    }

    private void touched() {
        if (mState == STATUS_UNMODIFIED)
            mState = STATUS_MODIFIED;
        else if (mState == STATUS_INITIALIZED)
            setState(STATUS_NEW);
        if (mState != STATUS_DELETED)
            mPostState = mState;
        mValid = false;
        if (mTxn != null)
            ((DBTransactionImpl) mTxn).changed(this);
    }

    private void rememberPosted(int index) {
        if (!mPosted.containsKey(index))
            mPosted.put(index, storedValue(index));
    }

    /** Stores the value without marking it changed. */
    public void populateAttribute(int index, Object value) {
        storeValue(index, value);
    }

    /** Stores the value; marks it changed when markAsChanged is set. */
    public void populateAttribute(int index, Object value, boolean sendNotification, boolean markAsChanged,
                                  boolean saveCopy) {
        if (saveCopy)
            rememberPosted(index);
        storeValue(index, value);
        if (markAsChanged) {
            mChanged.set(index);
            touched();
        }
    }

    /** Stores the value and marks it changed, without validation. */
    public void populateAttributeAsChanged(int index, Object value) {
        rememberPosted(index);
        storeValue(index, value);
        mChanged.set(index);
        touched();
    }

    public boolean isAttributeChanged(int index) {
        return mChanged.get(index);
    }

    public boolean isAttributeChanged(String name) {
        int i = getAttributeIndexOf(name);
        return i >= 0 && mChanged.get(i);
    }

    public void setAttributeChanged(int index, boolean changed) {
        mChanged.set(index, changed);
    }

    /** The value as last read from or posted to the database. */
    public Object getPostedAttribute(int index) {
        return mPosted.containsKey(index) ? mPosted.get(index) : storedValue(index);
    }

    /** The stored value; for an association accessor the related entities. */
    protected Object getAttributeInternal(int index) {
        AttributeDefImpl a = attrDef(index);
        if (a instanceof AssociationDefImpl)
            return new EntityRowSet(this, (AssociationDefImpl) a);
        return super.getAttributeInternal(index);
    }

    /** True when the attribute may be set in the entity's current state. */
    public boolean isAttributeUpdateable(int index) {
        AttributeDefImpl a = attrDef(index);
        if (a == null)
            return true;
        byte f = a.getUpdateableFlag();
        return f == AttributeDefImpl.UPDATEABLE || (f == AttributeDefImpl.UPDATEABLE_WHILE_NEW
                                                    && (mState == STATUS_NEW || mState == STATUS_INITIALIZED));
    }

    // lifecycle

    /**
     * Initialises a new entity: default values and transient expressions (Groovy, run against
     * this entity), then the given values (an "Association.End" name
     * takes the owning entity, whose key is copied to this end's attributes).
     */
    protected void create(AttributeList nameValuePair) {
        setState(STATUS_NEW);
        if (mDef != null)
            for (AttributeDefImpl a : mDef.getAttributeDefs())
                if (a.getDefaultValue() != null)
                    populateAttributeAsChanged(a.getIndex(), a.convertToJava(a.getDefaultValue()));
                else if (a.getTransientExpression() != null && !(a instanceof AssociationDefImpl))
                    populateAttributeAsChanged(a.getIndex(), a.convertToJava(a.evaluateTransientExpression(this)));
        if (nameValuePair == null)
            return;
        String[] names = nameValuePair.getAttributeNames();
        Object[] vals = nameValuePair.getAttributeValues();
        for (int i = 0; i < names.length; i++) {
            int index = getAttributeIndexOf(names[i]);
            if (index >= 0)
                populateAttributeAsChanged(index, attrDef(index).convertToJava(vals[i]));
            else
                setOwner(names[i], vals[i]);
        }
    }

    private void setOwner(String endName, Object owner) {
        for (AssociationDefImpl a : mDef.getAssociationDefImpls()) {
            String n = a.getAssociation().getName() + "." + a.getOtherEndName();
            if (n.equals(endName) && owner instanceof EntityImpl
                    && a.getOtherAssociationEnd().getOwner().isBaseDefFor(((EntityImpl) owner).getEntityDef())) {
                AttributeDefImpl[] mine = a.getAttributeDefImpls();
                AttributeDefImpl[] theirs = a.getOtherAttributeDefImpls();
                for (int i = 0; i < mine.length; i++)
                    populateAttributeAsChanged(mine[i].getIndex(), ((EntityImpl) owner).getAttribute(theirs[i].getIndex()));
                return;
            }
        }
        throw new oracle.jbo.InvalidOwnerException("No owner association " + endName + " on " + mDef.getFullName());
    }

    /** Marks the entity deleted; a new entity is dropped from its transaction. */
    public void remove() {
        if (mState == STATUS_NEW || mState == STATUS_INITIALIZED) {
            mDead = true;
            if (mTxn != null)
                ((DBTransactionImpl) mTxn).forget(this);
            return;
        }
        mState = STATUS_DELETED;
        mPostState = STATUS_DELETED;
        if (mTxn != null)
            ((DBTransactionImpl) mTxn).changed(this);
    }

    /** Re-reads the entity's values from its table (a new entity keeps its values). */
    public void refresh(int refreshMode) {
        if (mState == STATUS_NEW || mState == STATUS_INITIALIZED)
            return;
        doSelect(false);
        mChanged.clear();
        mPosted.clear();
        setState(STATUS_UNMODIFIED);
    }

    public boolean isValid() {
        return mValid;
    }

    public void setInvalid() {
        mValid = false;
    }

    /** Validates the entity when it is invalid. */
    public void validate() {
        if (!mValid) {
            validateEntity();
            mValid = true;
        }
    }

    /** Entity-level validation; the stand-in has no declarative rules to run. */
    protected void validateEntity() {
    }

    /** Locks the row in the database (SELECT ... FOR UPDATE). */
    public void lock() {
        if (!mLocked && mState != STATUS_NEW && mState != STATUS_INITIALIZED) {
            doSelect(true);
            mLocked = true;
        }
    }

    public void setLocked(boolean locked) {
        mLocked = locked;
    }

    /** Reads the row of this entity's key; unchanged attributes take the database values. */
    protected void doSelect(boolean forUpdate) {
        AttributeDefImpl[] keys = mDef.getPrimaryKeyAttributeDefs();
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(mDef.getSource()).append(" WHERE ");
        for (int i = 0; i < keys.length; i++)
            sql.append(i > 0 ? " AND " : "").append(keys[i].getColumnName()).append(" = ?");
        if (forUpdate)
            sql.append(" FOR UPDATE");
        try (PreparedStatement ps = mTxn.createPreparedStatement(sql.toString(), 1)) {
            for (int i = 0; i < keys.length; i++)
                ps.setObject(i + 1, TypeConv.toJdbc(getPostedAttribute(keys[i].getIndex())));
            try (ResultSet rs = ps.executeQuery()) {
                if (!rs.next())
                    throw new oracle.jbo.RowInconsistentException("Row not found: " + getKey());
                Map<String, Integer> cols = DefLoader.columns(rs);
                for (AttributeDefImpl a : mDef.getAttributeDefs()) {
                    Integer c = a.getColumnName() == null ? null : cols.get(a.getColumnName().toUpperCase());
                    if (c != null && !mChanged.get(a.getIndex()))
                        storeValue(a.getIndex(), a.convertToJava(rs.getObject(c)));
                }
            }
        } catch (SQLException e) {
            throw new JboException(e);
        }
    }

    /** True when the database row still holds the values last read (no changes are compared here). */
    protected boolean checkConsistency(SparseArray eo, boolean lockRowFlag) {
        return true;
    }

    /** The entity that contains this one through a composition association, null when none. */
    protected EntityImpl getContainerEntity() {
        if (mDef == null)
            return null;
        for (AssociationDefImpl a : mDef.getAssociationDefImpls()) {
            if (a.hasContainer()) {
                EntityRowSet rs = new EntityRowSet(this, a);
                return rs.hasNext() ? (EntityImpl) rs.next() : null;
            }
        }
        return null;
    }

    // posting

    /** Posts the entity: prepareForDML then doDML with the code of its state. */
    public void postChanges(TransactionEvent e) {
        int op;
        if (mState == STATUS_DELETED) {
            if (mDeletePosted || mDead)
                return;
            op = DML_DELETE;
        } else if (mPostState == STATUS_UNMODIFIED)
            return;
        else if (mState == STATUS_NEW)
            op = mInserted ? DML_UPDATE : DML_INSERT;
        else if (mState == STATUS_MODIFIED)
            op = DML_UPDATE;
        else
            return;
        prepareForDML(op, e);
        doDML(op, e);
        mInserted |= op == DML_INSERT;
        mDeletePosted |= op == DML_DELETE;
        mPosted.clear();
        mPostState = STATUS_UNMODIFIED;
    }

    /** Fills the history attributes: on insert all kinds, on update modified-on, -by, version, login. */
    protected void prepareForDML(int operation, TransactionEvent e) {
        if (operation == DML_DELETE)
            return;
        for (AttributeDefImpl a : mDef.getAttributeDefs()) {
            byte k = a.getHistoryKind();
            if (k == 0 || (operation == DML_UPDATE && (k == 1 || k == 3)))
                continue;
            populateAttributeAsChanged(a.getIndex(), getHistoryContextForAttribute(a));
        }
    }

    /**
     * The value of a history attribute: database time for kinds 1 and 2, the transaction's user
     * for 3 and 4, the next version number for 5, null otherwise.
     */
    protected Object getHistoryContextForAttribute(AttributeDefImpl attr) {
        switch (attr.getHistoryKind()) {
        case 1:
        case 2:
            return attr.convertToJava(((DBTransactionImpl) mTxn).getCurrentDbTime());
        case 3:
        case 4:
            return attr.convertToJava(((DBTransactionImpl) mTxn).getUserName());
        case 5:
            Object v = storedValue(attr.getIndex());
            long n = v instanceof java.lang.Number ? ((java.lang.Number) v).longValue() + 1 : 1;
            return attr.convertToJava(n);
        default:
            return null;
        }
    }

    /** Writes the entity's row: builds the statement, binds it and runs it. */
    protected void doDML(int operation, TransactionEvent e) {
        AttributeDefImpl[] all = mDef.getAttributeDefs();
        StringBuffer sql = buildDMLStatement(operation, all, null, null, false);
        if (sql == null)
            return;
        try (PreparedStatement ps = mTxn.createPreparedStatement(sql.toString(), 1)) {
            bindDMLStatement(operation, ps, all, null, null, null, false);
            int n = ps.executeUpdate();
            if (n == 0 && operation != DML_INSERT)
                throw new oracle.jbo.RowInconsistentException("Row not found: " + getKey());
        } catch (SQLException ex) {
            throw new oracle.jbo.DMLException(ex.getMessage());
        }
    }

    /** As doDML (large objects are bound like other values). */
    protected void doDMLWithLOBs(int dmlOperation, TransactionEvent e) {
        doDML(dmlOperation, e);
    }

    /** The persistent attributes (with a column) the statement sets, in index order. */
    private List<AttributeDefImpl> setAttrs(int operation, AttributeDefImpl[] allAttrs) {
        List<AttributeDefImpl> list = new ArrayList<AttributeDefImpl>();
        if (operation == DML_DELETE || allAttrs == null)
            return list;
        for (AttributeDefImpl a : allAttrs)
            if (a.getColumnName() != null && a.getAttributeKind() == 0 && !(a instanceof AssociationDefImpl)
                    && (operation == DML_INSERT || mChanged.get(a.getIndex())))
                list.add(a);
        return list;
    }

    private List<AttributeDefImpl> keyAttrs(AttributeDefImpl[] allAttrs) {
        List<AttributeDefImpl> list = new ArrayList<AttributeDefImpl>();
        for (AttributeDefImpl a : mDef.getPrimaryKeyAttributeDefs())
            list.add(a);
        if (list.isEmpty())
            throw new JboException("Entity " + mDef.getFullName() + " has no key attributes");
        return list;
    }

    /** INSERT INTO t (cols) VALUES (?..), UPDATE t SET c = ?.. WHERE keys, DELETE FROM t WHERE keys. */
    protected StringBuffer buildDMLStatement(int operation, AttributeDefImpl[] allAttrs, AttributeDefImpl[] retCols,
                                             AttributeDefImpl[] retKeys, boolean batchMode) {
        List<AttributeDefImpl> set = setAttrs(operation, allAttrs);
        StringBuffer sql = new StringBuffer();
        if (operation == DML_INSERT) {
            sql.append("INSERT INTO ").append(mDef.getSource()).append(" (");
            StringBuilder marks = new StringBuilder();
            for (int i = 0; i < set.size(); i++) {
                sql.append(i > 0 ? ", " : "").append(set.get(i).getColumnName());
                marks.append(i > 0 ? ", ?" : "?");
            }
            return sql.append(") VALUES (").append(marks).append(')');
        }
        if (operation == DML_UPDATE) {
            if (set.isEmpty())
                return null;
            sql.append("UPDATE ").append(mDef.getSource()).append(" SET ");
            for (int i = 0; i < set.size(); i++)
                sql.append(i > 0 ? ", " : "").append(set.get(i).getColumnName()).append(" = ?");
        } else
            sql.append("DELETE FROM ").append(mDef.getSource());
        List<AttributeDefImpl> keys = keyAttrs(allAttrs);
        sql.append(" WHERE ");
        for (int i = 0; i < keys.size(); i++)
            sql.append(i > 0 ? " AND " : "").append(keys.get(i).getColumnName()).append(" = ?");
        return sql;
    }

    /** Binds the values of buildDMLStatement's statement in the same order; returns the bind count. */
    protected int bindDMLStatement(int operation, PreparedStatement stmt, AttributeDefImpl[] allAttrs,
                                   AttributeDefImpl[] retCols, AttributeDefImpl[] retKeys, HashMap retrList,
                                   boolean batchMode) throws SQLException {
        int n = 0;
        for (AttributeDefImpl a : setAttrs(operation, allAttrs))
            bind(stmt, ++n, a, storedValue(a.getIndex()));
        if (operation != DML_INSERT)
            for (AttributeDefImpl a : keyAttrs(allAttrs))
                bind(stmt, ++n, a, getPostedAttribute(a.getIndex()));
        return n;
    }

    private static void bind(PreparedStatement stmt, int pos, AttributeDefImpl a, Object value) throws SQLException {
        Object v = TypeConv.toJdbc(value);
        if (v == null || v.getClass().getName().equals("oracle.jbo.domain.NullValue"))
            stmt.setNull(pos, a.getSQLType());
        else
            stmt.setObject(pos, v);
    }

    /** Called when posting this entity failed. */
    protected void handlePostChangesError() {
    }

    /**
     * Raises a business event of this entity: its payload holds the named attributes with their
     * current values, and it is handed to notifyEventRaised.
     */
    public void raiseEvent(String eventName, String[] payloadAttrNames) {
        ArrayList<EventAttrVals> payload = new ArrayList<EventAttrVals>();
        for (String name : payloadAttrNames)
            payload.add(new EventAttrVals(name, getAttribute(name)));
        notifyEventRaised(eventName, payload);
    }

    /** Told of each business event this entity raises. */
    protected void notifyEventRaised(String eventName, ArrayList<EventAttrVals> payload) {
    }

    /**
     * Called by the transaction before its commit, after posting: a posted entity is validated
     * against the rules its definition holds (a failing rule throws and nothing is committed).
     */
    public void beforeCommit(TransactionEvent e) {
        for (Object v : mState == STATUS_DELETED ? new ArrayList() : mDef.getValidators())
            if (v instanceof oracle.jbo.rules.JboValidatorInterface)
                ((oracle.jbo.rules.JboValidatorInterface) v).validate(
                    new oracle.jbo.rules.JboValidatorContext(this, null, null, null));
    }

    /** Called by the transaction after its commit: the entity is unmodified (a deleted one is gone). */
    public void afterCommit(TransactionEvent e) {
        if (mState == STATUS_DELETED)
            mDead = true;
        else
            setState(STATUS_UNMODIFIED);
        mChanged.clear();
        mPosted.clear();
        mLocked = false;
        mInserted = false;
    }

    /** Undoes the entity's changes after a rollback (a new entity is gone). */
    void undo() {
        if (mState == STATUS_NEW || mState == STATUS_INITIALIZED)
            mDead = true;
        for (Map.Entry<Integer, Object> en : mPosted.entrySet())
            storeValue(en.getKey(), en.getValue());
        mPosted.clear();
        mChanged.clear();
        mInserted = false;
        mDeletePosted = false;
        mLocked = false;
        if (!mDead)
            setState(STATUS_UNMODIFIED);
    }

    // effective dating

    /** The end-of-time date for a new effective-dated row: 4712-12-31. */
    public Object getEffDtInitEndDateValue() {
        return java.sql.Date.valueOf("4712-12-31");
    }

    /** Effective-date handling before posting; nothing to do without date-effective attributes. */
    protected void handleEffectiveDateOperations() {
    }

    // XML

    /** Writes the entity as an element named after its definition, with one child per attribute. */
    public Node writeXML(int depth, long options) {
        try {
            Document doc = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element root = doc.createElement(mDef.getName());
            doc.appendChild(root);
            appendXMLElementNodes(doc, root, depth, options, mDef.getAttributeDefs());
            return root;
        } catch (javax.xml.parsers.ParserConfigurationException e) {
            throw new JboException(e);
        }
    }

    /** Reads attribute values from the children of the element. */
    public void readXML(Element element, int depth) {
        readAttrsFromXML(element, mDef.getAttributeDefs(), depth);
    }

    /** Appends one element per non-null attribute: its name holding the value's text. */
    protected void appendXMLElementNodes(Document xmlDoc, Node node, int nContainees, long options,
                                         AttributeDefImpl[] attrs) {
        for (AttributeDefImpl a : attrs) {
            Object v = storedValue(a.getIndex());
            if (v == null || a instanceof AssociationDefImpl)
                continue;
            Element e = xmlDoc.createElement(a.getName());
            e.appendChild(xmlDoc.createTextNode(v.toString()));
            node.appendChild(e);
        }
    }

    /** Sets each attribute that has a direct child element of its name; true when any was read. */
    protected boolean readAttrsFromXML(Element element, AttributeDefImpl[] attrs, int i) {
        boolean read = false;
        NodeList kids = element.getChildNodes();
        for (int k = 0; k < kids.getLength(); k++) {
            if (!(kids.item(k) instanceof Element))
                continue;
            Element e = (Element) kids.item(k);
            for (AttributeDefImpl a : attrs)
                if (a.getName().equals(e.getTagName())) {
                    setAttribute(a.getIndex(), a.convertToJava(e.getTextContent()));
                    read = true;
                }
        }
        return read;
    }

    public String toString() {
        return (mDef == null ? "Entity" : mDef.getName()) + getKey();
    }
}
