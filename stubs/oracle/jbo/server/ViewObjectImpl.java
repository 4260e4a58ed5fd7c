/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.server;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.jbo.ApplicationModule;
import oracle.jbo.AttributeDef;
import oracle.jbo.AttributeList;
import oracle.jbo.JboException;
import oracle.jbo.Key;
import oracle.jbo.LocaleContext;
import oracle.jbo.Row;
import oracle.jbo.RowIterator;
import oracle.jbo.RowSet;
import oracle.jbo.RowSetIterator;
import oracle.jbo.Variable;
import oracle.jbo.VariableValueManager;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaItem;
import oracle.jbo.ViewCriteriaManager;
import oracle.jbo.ViewLink;
import oracle.jbo.ViewObject;
import oracle.jbo.common.ViewCriteriaImpl;
import oracle.jbo.common.ViewCriteriaManagerOwner;
import oracle.jbo.common.VariableManagerImpl;

/**
 * A view object: a named instance of a view definition in a module, with its default row set.
 * executeQuery runs prepareVOForQuery and the default row set's query: prepareRowSetForQuery,
 * executeQueryForCollection and, until it answers false, hasNextForCollection and
 * createRowFromResultSet. For a definition with a query the statement is
 * {@code SELECT * FROM (query) QRSLT} followed by buildWhereClause (the where clause and the
 * applied view criteria) and the order-by clause; named binds ":name" and "?" markers are bound
 * as JDBC parameters from the bind variables and the where-clause parameters. A view object
 * without a query and without entity usages is programmatic: the hooks are its subclass's.
 */
public class ViewObjectImpl implements ViewObject, ViewCriteriaManagerOwner {
    private ViewDefImpl mDef;
    private String mName;
    private ApplicationModuleImpl mAM;
    private ViewRowSetImpl mDefaultRS;
    private ViewCriteriaManagerImpl mVCM;
    private CriteriaAdapterImpl mAdapter;
    private VariableValueManager mVariableManager;
    private final Hashtable mProperties = new Hashtable();
    private String mQuery;
    private String mWhereClause;
    private Object[] mWhereParams;
    private String mOrderBy;
    private int mMaxFetchSize = -1;
    private int mFullSqlMode;
    private int mIterMode;
    private boolean mManageRowsByKey;
    private boolean mThrowOnLBMismatch;
    private boolean mForwardOnly;
    private final Object mSyncLock = new Object();
    private final List<ViewLinkImpl> mViewLinks = new ArrayList<ViewLinkImpl>();
    private final Map<String, ViewObjectImpl> mAccessorVOs = new HashMap<String, ViewObjectImpl>();
    /** Per master row: view link accessor name to {source key values, row set}. */
    private final Map<Row, Map<String, Object[]>> mAccessorRS = new java.util.WeakHashMap<Row, Map<String, Object[]>>();
    private boolean mQueryChanged;
    private Map<String, Object> mBuildBinds;
    private int mBindCounter;

    public ViewObjectImpl() {
    }

    /** A new instance of the definition's component class, named name, in the module. */
    static ViewObjectImpl newInstance(ViewDefImpl def, String name, ApplicationModuleImpl am) {
        ViewObjectImpl vo = (ViewObjectImpl) def.newInstance(def.getComponentClass(), ViewObjectImpl.class);
        vo.init(def, name, am);
        return vo;
    }

    void init(ViewDefImpl def, String name, ApplicationModuleImpl am) {
        mDef = def;
        mName = name;
        mAM = am;
        mDefaultRS = new ViewRowSetImpl(this);
        mOrderBy = def.getOrderBy();
        VariableValueManager vm = ensureVariableManager();
        for (Map.Entry<String, Object[]> v : def.getVariables().entrySet()) {
            vm.addVariable(v.getKey());
            vm.setVariableValue(v.getKey(), v.getValue()[1]);
        }
        create();
    }

    /** Called once the view object is set up. */
    protected void create() {
    }

    // identity

    public String getName() {
        return mName;
    }

    public String getDefFullName() {
        return mDef == null ? null : mDef.getFullName();
    }

    public ViewDefImpl getViewDef() {
        return mDef;
    }

    public ViewDefImpl getDef() {
        return mDef;
    }

    public ViewObject getViewObject() {
        return this;
    }

    public ApplicationModule getApplicationModule() {
        return mAM;
    }

    public ApplicationModuleImpl getRootApplicationModule() {
        return mAM == null ? null : mAM.getRootApplicationModule();
    }

    public DBTransaction getDBTransaction() {
        return mAM == null ? null : mAM.getDBTransaction();
    }

    public Object getSyncLock() {
        return mSyncLock;
    }

    /** Removes the view object from its module. */
    public void remove() {
        if (mAM != null)
            mAM.removeViewObject(this);
    }

    // structure

    public AttributeDef[] getAttributeDefs() {
        return mDef.getAttributeDefs();
    }

    public AttributeDef getAttributeDef(int index) {
        return mDef.getAttributeDef(index);
    }

    public AttributeDef findAttributeDef(String name) {
        return mDef.findAttributeDef(name);
    }

    public AttributeDef lookupAttributeDef(String name) {
        return mDef.lookupAttributeDef(name);
    }

    public int getAttributeIndexOf(String name) {
        return mDef.getAttributeIndexOf(name);
    }

    public int getAttributeCount() {
        return mDef.getAttributeCount();
    }

    public ViewAttributeDefImpl[] getViewAttributeDefImpls() {
        List<ViewAttributeDefImpl> list = new ArrayList<ViewAttributeDefImpl>();
        for (AttributeDef a : mDef.getAttributeDefs())
            if (a instanceof ViewAttributeDefImpl)
                list.add((ViewAttributeDefImpl) a);
        return list.toArray(new ViewAttributeDefImpl[list.size()]);
    }

    public AttributeDef[] getKeyAttributeDefs() {
        return mDef.getPrimaryKeyAttributeDefs();
    }

    public AttributeDefImpl[] getPrimaryKeys() {
        return mDef.getPrimaryKeyAttributeDefs();
    }

    /**
     * Adds an attribute to the definition (reused when it has one of that name): a transient
     * attribute of the named Java type whose value the transient expression (when given) gives
     * each fetched and new row.
     */
    public AttributeDefImpl addDynamicAttributeWithType(String name, String javaTypeName, String transientExpression) {
        AttributeDefImpl a = mDef.getAttributeDefImpl(name);
        if (a == null) {
            a = new ViewAttributeDefImpl(name, null, TypeConv.javaType(javaTypeName));
            a.setAttributeKind((byte) 5);
            a.setTransientExpression(transientExpression);
            mDef.addAttribute(a);
        }
        return a;
    }

    /** A transient attribute of type java.lang.Object, which keeps any value it is given. */
    public AttributeDefImpl addDynamicAttribute(String name) {
        return addDynamicAttributeWithType(name, "java.lang.Object", null);
    }

    public void setPassivatableTransientAttribute(ViewAttributeDefImpl attr, Boolean passivate) {
        if (attr != null)
            attr.setProperty("Passivate", passivate);
    }

    /** True when an attribute of the definition is an effective start date. */
    public boolean isEffectiveDated() {
        for (AttributeDef a : getAttributeDefs())
            if (((AttributeDefImpl) a).isEffectiveStartDate())
                return true;
        return false;
    }

    protected int getEntityDefCount() {
        return mDef.getEntityUsages().length;
    }

    // properties

    /** The instance's property, else the definition's. */
    public Object getProperty(String name) {
        Object v = mProperties.get(name);
        return v != null ? v : mDef.getProperty(name);
    }

    public Object getProperty(String name, LocaleContext locale) {
        return getProperty(name);
    }

    public void setProperty(String name, Object value) {
        if (value == null)
            mProperties.remove(name);
        else
            mProperties.put(name, value);
    }

    /** The definition's properties overlaid with the instance's own. */
    public Hashtable getProperties() {
        Hashtable all = mDef.getProperties();
        all.putAll(mProperties);
        return all;
    }

    // query settings

    /** The query: the instance's own (setQuery), else the definition's, else a generated one. */
    public String getQuery() {
        if (mQuery != null)
            return mQuery;
        if (mDef.getQuery() != null)
            return mDef.getQuery();
        return mDef.isRuntimeSQLGeneration() ? "SELECT " + selectList() + " FROM " + buildFromClause() : null;
    }

    public void setQuery(String query) {
        mQuery = query;
    }

    public void setFullSqlMode(int mode) {
        mFullSqlMode = mode;
    }

    private String selectList() {
        StringBuilder sb = new StringBuilder();
        java.util.Set<String> aliases = new java.util.HashSet<String>();
        for (AttributeDef ad : getAttributeDefs()) {
            AttributeDefImpl a = (AttributeDefImpl) ad;
            if (a.getColumnName() == null || a.getAttributeKind() == 5 || a.getAttributeKind() == 6
                    || a.getAttributeKind() == 2)
                continue;
            String alias = a instanceof ViewAttributeDefImpl ? ((ViewAttributeDefImpl) a).getAliasName() : a.getName();
            String col = a.getColumnName();
            if (a instanceof ViewAttributeDefImpl && ((ViewAttributeDefImpl) a).getEntityRefIndex() >= 0)
                col = mDef.getEntityUsages()[((ViewAttributeDefImpl) a).getEntityRefIndex()].getName() + "." + col;
            sb.append(sb.length() > 0 ? ", " : "").append(col).append(" AS ").append(alias);
            aliases.add(alias.toUpperCase());
        }
        // a definition with subtypes also selects the entity columns that its subtypes show
        for (EntityReference r : mDef.hasExtendedDefObjects() ? mDef.getEntityUsages() : new EntityReference[0])
            for (AttributeDefImpl a : r.getEntityDef().getAttributeDefs())
                if (a.getColumnName() != null && a.getAttributeKind() == 0 && aliases.add(a.getColumnName().toUpperCase()))
                    sb.append(", ").append(r.getName()).append('.').append(a.getColumnName()).append(" AS ").append(a.getColumnName());
        return sb.toString();
    }

    /** The FROM clause of a generated query: each entity usage's table under the usage name. */
    protected String buildFromClause() {
        return entityFromClause();
    }

    /** The FROM clause built from the entity usages (what an override of buildFromClause starts from). */
    public String getFromClause() {
        return entityFromClause();
    }

    private String entityFromClause() {
        StringBuilder sb = new StringBuilder();
        for (EntityReference r : mDef.getEntityUsages())
            sb.append(sb.length() > 0 ? ", " : "").append(r.getEntityDef().getSource()).append(' ').append(r.getName());
        return sb.toString();
    }

    public String getWhereClause() {
        return mWhereClause;
    }

    /** Replaces the where clause (raw SQL, may use ":name" and "?" binds); null removes it. */
    public void setWhereClause(String where) {
        mWhereClause = where;
    }

    /** ANDs the text to the where clause. */
    public void addWhereClause(String where) {
        if (where == null || where.trim().length() == 0)
            return;
        mWhereClause = mWhereClause == null ? where : "(" + mWhereClause + ") AND (" + where + ")";
    }

    public void setWhereClauseParams(Object[] params) {
        mWhereParams = params == null ? null : params.clone();
    }

    public Object[] getWhereClauseParams() {
        return mWhereParams == null ? new Object[0] : mWhereParams.clone();
    }

    public void setWhereClauseParam(int index, Object value) {
        Object[] p = mWhereParams == null ? new Object[index + 1] : mWhereParams;
        if (p.length <= index)
            p = java.util.Arrays.copyOf(p, index + 1);
        p[index] = value;
        mWhereParams = p;
    }

    public synchronized VariableValueManager ensureVariableManager() {
        if (mVariableManager == null)
            mVariableManager = new VariableManagerImpl();
        return mVariableManager;
    }

    /** Declares a bind variable (when new) and gives it the default value. */
    public void defineNamedWhereClauseParam(String name, Object defaultValue, int[] indexes) {
        VariableValueManager vm = ensureVariableManager();
        if (vm.lookupVariable(name) == null)
            vm.addVariable(name);
        vm.setVariableValue(name, defaultValue);
    }

    public void removeNamedWhereClauseParam(String name) {
        VariableValueManager vm = ensureVariableManager();
        if (vm.lookupVariable(name) != null)
            vm.setVariableValue(name, null);
    }

    /** Sets a declared bind variable; JboException for an unknown name. */
    public void setNamedWhereClauseParam(String name, Object value) {
        VariableValueManager vm = ensureVariableManager();
        if (vm.lookupVariable(name) == null)
            throw new JboException("Bind variable " + name + " not found in " + mName);
        vm.setVariableValue(name, value);
    }

    public Object getNamedWhereClauseParam(String name) {
        VariableValueManager vm = ensureVariableManager();
        if (vm.lookupVariable(name) == null)
            throw new JboException("Bind variable " + name + " not found in " + mName);
        return vm.getVariableValue(name);
    }

    /** The bind variables and their values. */
    public AttributeList getNamedWhereClauseParams() {
        AttributeListImpl list = new AttributeListImpl();
        VariableValueManager vm = ensureVariableManager();
        for (String n : variableNames())
            list.setAttribute(n, vm.getVariableValue(n));
        return list;
    }

    private List<String> variableNames() {
        List<String> names = new ArrayList<String>();
        for (String n : mDef.getVariables().keySet())
            names.add(n);
        VariableValueManager vm = ensureVariableManager();
        if (vm instanceof VariableManagerImpl)
            for (Variable v : ((VariableManagerImpl) vm).getVariables())
                if (!names.contains(v.getName()))
                    names.add(v.getName());
        return names;
    }

    public void setMaxFetchSize(int size) {
        mMaxFetchSize = size;
    }

    public int getMaxFetchSize() {
        return mMaxFetchSize;
    }

    /** The row limit of a query (-1 none). */
    protected long getRowLimit() {
        return -1;
    }

    public void setIterMode(int mode) {
        mIterMode = mode;
    }

    public void setManageRowsByKey(boolean manage) {
        mManageRowsByKey = manage;
    }

    public boolean isForwardOnly() {
        return mForwardOnly;
    }

    public void setThrowOnListBindingMismatch(boolean b) {
        mThrowOnLBMismatch = b;
    }

    public boolean throwOnListBindingMismatch() {
        return mThrowOnLBMismatch;
    }

    // view criteria

    /** The criteria manager, made by createViewCriteriaManagerImpl on first use. */
    public synchronized ViewCriteriaManager getViewCriteriaManager() {
        if (mVCM == null)
            mVCM = createViewCriteriaManagerImpl();
        return mVCM;
    }

    ViewCriteriaManagerImpl vcm() {
        getViewCriteriaManager();
        return mVCM;
    }

    protected ViewCriteriaManagerImpl createViewCriteriaManagerImpl() {
        return new ViewCriteriaManagerImpl(this);
    }

    public ViewCriteria createViewCriteria() {
        return new ViewCriteriaImpl(this);
    }

    /** The named criteria of this view object (copied from the definition on first request). */
    public ViewCriteria getViewCriteria(String name) {
        return vcm().getViewCriteria(name);
    }

    public void putViewCriteria(String name, ViewCriteria vc) {
        vcm().putViewCriteria(name, vc);
    }

    /** Applies only this criteria (null removes all applied criteria). */
    public void applyViewCriteria(ViewCriteria vc) {
        applyViewCriteria(vc, false);
    }

    /** Applies the criteria, keeping the applied ones when bAppend. */
    public void applyViewCriteria(ViewCriteria vc, boolean bAppend) {
        if (vc != null && vc.getName() == null)
            vc.setName("__unnamed" + System.identityHashCode(vc));
        vcm().applyViewCriteria(vc, bAppend);
        criteriaChanged(vc);
    }

    /** Called when the applied criteria change. */
    protected void criteriaChanged(ViewCriteria vc) {
    }

    public String[] getApplyViewCriteriaNames() {
        return vcm().getApplyViewCriteriaNames();
    }

    /** Applies the named criteria only (null removes all). */
    public void setApplyViewCriteriaName(String name) {
        setApplyViewCriteriaNames(name == null ? null : new String[] { name });
    }

    /** Applies exactly the named criteria (each is looked up, so definition criteria load). */
    public void setApplyViewCriteriaNames(String[] names) {
        if (names != null)
            for (String n : names)
                if (getViewCriteria(n) == null)
                    throw new JboException("View criteria " + n + " not found in " + mName);
        vcm().setApplyViewCriteriaNames(names);
    }

    public void removeApplyViewCriteriaName(String name) {
        vcm().removeApplyViewCriteriaName(name);
    }

    /** The applied criteria of the mode. */
    public ViewCriteria[] getApplyViewCriterias(int criteriaMode) {
        return vcm().getApplyViewCriterias(criteriaMode);
    }

    /** Marks the query as changed (the statement is built anew for each query anyway). */
    protected void setQueryChanged(boolean changed) {
        mQueryChanged = changed;
    }

    /** The applied criteria of the mode (query or cache). */
    public ViewCriteria[] getApplyAllViewCriterias(int criteriaMode, boolean getAllReqdVC) {
        return vcm().getApplyViewCriterias(criteriaMode);
    }

    public void setViewCriteriaAdapter(CriteriaAdapterImpl adapter) {
        mAdapter = adapter;
    }

    /**
     * The criteria adapter: the one set on the view object, else an instance of the class named
     * by the property default of the view criteria adapter, else the default adapter.
     */
    CriteriaAdapterImpl criteriaAdapter() {
        if (mAdapter != null)
            return mAdapter;
        Object cls = oracle.jbo.common.PropertyDefaultContext.getInstance()
            .getProperty(oracle.jbo.common.PropertyMetadata.PN_VIEWCRITERIA_ADAPTER);
        if (cls != null) {
            try {
                return (CriteriaAdapterImpl) Class.forName(cls.toString()).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException | LinkageError e) {
                oracle.jbo.common.Diagnostic.println("criteria adapter " + cls + ": " + e);
            }
        }
        return new CriteriaAdapterImpl();
    }

    /** The clause of one criteria item: "COLUMN operator bind" (see the class comment of Criteria). */
    public String getCriteriaItemClause(ViewCriteriaItem vci) {
        return Criteria.itemClause(vci, this);
    }

    /** Registers a bind value for the statement being built; returns its bind name. */
    String addBuildBind(Object value) {
        synchronized (mSyncLock) {
            if (mBuildBinds == null)
                mBuildBinds = new HashMap<String, Object>();
            String name = "vcb" + (mBindCounter++);
            mBuildBinds.put(name, value);
            return name;
        }
    }

    // query

    /** Called before each query of the view object. */
    public void prepareVOForQuery() {
    }

    /** Called before a row set's query with the master rows (none here). */
    public void prepareRowSetForQuery(ViewRowSetImpl vrs, Row[] masterRows) {
    }

    public void executeQuery() {
        mDefaultRS.executeQuery();
    }

    /**
     * Appends " WHERE " and the where clause and the applied criteria's query clauses, each in
     * parentheses, ANDed; true when anything was appended.
     */
    protected boolean buildWhereClause(StringBuffer sqlBuffer, int noUserParams) {
        List<String> parts = new ArrayList<String>();
        if (mWhereClause != null && mWhereClause.trim().length() > 0)
            parts.add("(" + mWhereClause + ")");
        ViewCriteria[] vcs = getApplyAllViewCriterias(ViewCriteria.CRITERIA_MODE_QUERY, true);
        for (ViewCriteria vc : vcs) {
            String c = vcm().buildViewCriteriaClauses(vc).getClauseForQuery();
            if (c != null && c.trim().length() > 0)
                parts.add("(" + c + ")");
        }
        if (parts.isEmpty())
            return false;
        sqlBuffer.append(" WHERE ");
        for (int i = 0; i < parts.size(); i++)
            sqlBuffer.append(i > 0 ? " AND " : "").append(parts.get(i));
        return true;
    }

    /** The bind variables as {name, value} pairs, for executeQueryForCollection. */
    Object[] userParams() {
        VariableValueManager vm = ensureVariableManager();
        List<Object> params = new ArrayList<Object>();
        for (String n : variableNames())
            params.add(new Object[] { n, vm.getVariableValue(n) });
        return params.toArray();
    }

    /**
     * Runs the query for the collection (for a view object with a query): the statement with its
     * where clause, the row filter of a view link and the order by; the result set is kept in the
     * collection for the fetch.
     */
    protected void executeQueryForCollection(Object qc, Object[] params, int noUserParams) {
        QueryCollection q = (QueryCollection) qc;
        String base = getQuery();
        if (base == null || q.isSkipQuery())
            return;
        Map<String, Object> binds;
        StringBuffer sql = new StringBuffer("SELECT * FROM (").append(base).append(") QRSLT");
        synchronized (mSyncLock) {
            mBuildBinds = new HashMap<String, Object>();
            boolean where = buildWhereClause(sql, noUserParams);
            if (q.getRowFilter() instanceof RowFilterKey)
                appendKeyFilter(sql, where, (RowFilterKey) q.getRowFilter());
            binds = mBuildBinds;
            mBuildBinds = null;
        }
        if (mOrderBy != null && mOrderBy.trim().length() > 0)
            sql.append(" ORDER BY ").append(mOrderBy);
        for (int i = 0; params != null && i < noUserParams && i < params.length; i++)
            if (params[i] instanceof Object[] && ((Object[]) params[i]).length == 2 && !binds.containsKey(((Object[]) params[i])[0]))
                binds.put((String) ((Object[]) params[i])[0], ((Object[]) params[i])[1]);
        // variables made while the where clause was built (criteria binds) bind their current values
        for (Object p : userParams())
            if (!binds.containsKey(((Object[]) p)[0]))
                binds.put((String) ((Object[]) p)[0], ((Object[]) p)[1]);
        q.setResultSet(runQuery(sql.toString(), binds));
    }

    private void appendKeyFilter(StringBuffer sql, boolean where, RowFilterKey filter) {
        String[] cols = filter.getColumns();
        Key key = filter.getKey();
        for (int i = 0; cols != null && i < cols.length; i++) {
            sql.append(where || i > 0 ? " AND " : " WHERE ").append(cols[i]).append(" = :")
               .append(addBuildBind(key.getAttribute(i)));
            where = true;
        }
    }

    /** Runs the statement after turning ":name" binds and "?" markers into JDBC parameters. */
    ResultSet runQuery(String sql, Map<String, Object> binds) {
        List<Object> values = new ArrayList<Object>();
        String jdbc = SqlBinds.toJdbc(sql, binds, getWhereClauseParams(), values);
        oracle.jbo.common.Diagnostic.println(mName + ": " + jdbc + " " + values);
        try {
            PreparedStatement ps = getDBTransaction().createPreparedStatement(jdbc, 1);
            for (int i = 0; i < values.size(); i++) {
                Object v = TypeConv.toJdbc(values.get(i));
                if (v == null)
                    ps.setNull(i + 1, java.sql.Types.VARCHAR);
                else
                    ps.setObject(i + 1, v);
            }
            return ps.executeQuery();
        } catch (SQLException e) {
            throw new JboException(e);
        }
    }

    /** True while the collection's result set has another row (moves to it). */
    protected boolean hasNextForCollection(Object qc) {
        ResultSet rs = ((QueryCollection) qc).getResultSet();
        try {
            boolean more = rs != null && rs.next();
            if (!more)
                setFetchCompleteForCollection(qc, true);
            return more;
        } catch (SQLException e) {
            throw new JboException(e);
        }
    }

    /** A row from the current result-set row, made by createInstanceFromResultSet. */
    protected ViewRowImpl createRowFromResultSet(Object qc, ResultSet resultSet) {
        return resultSet == null ? null : createInstanceFromResultSet((QueryCollection) qc, resultSet);
    }

    /** A row from the current result-set row: each attribute from its column (alias). */
    protected ViewRowImpl createInstanceFromResultSet(QueryCollection q, ResultSet resultSet) {
        try {
            Map<String, Integer> cols = q.columns();
            ViewRowImpl row = createNewRowForCollection(q);
            for (AttributeDef ad : getAttributeDefs()) {
                AttributeDefImpl a = (AttributeDefImpl) ad;
                String alias = a instanceof ViewAttributeDefImpl ? ((ViewAttributeDefImpl) a).getAliasName() : a.getColumnName();
                Integer c = alias == null ? null : cols.get(alias.toUpperCase());
                if (c == null)
                    c = cols.get(a.getName().toUpperCase());
                if (c != null)
                    populateAttributeForRow(row, a.getIndex(), a.convertToJava(resultSet.getObject(c)));
            }
            return row;
        } catch (SQLException e) {
            throw new JboException(e);
        }
    }

    /** A new blank row of the definition's row class for the collection (with blank entities). */
    protected ViewRowImpl createNewRowForCollection(Object qc) {
        ViewRowImpl row = (ViewRowImpl) mDef.newInstance(mDef.getRowClass(), ViewRowImpl.class);
        row.init(this, true);
        return row;
    }

    /** Stores a fetched value in the row (an entity-derived one in its entity), unchanged. */
    protected void populateAttributeForRow(ViewRowImpl row, int index, Object value) {
        row.populate(index, value);
    }

    public void setUserDataForCollection(Object qc, Object data) {
        ((QueryCollection) qc).setUserData(data);
    }

    public Object getUserDataForCollection(Object qc) {
        return ((QueryCollection) qc).getUserData();
    }

    public void setFetchCompleteForCollection(Object qc, boolean complete) {
        ((QueryCollection) qc).setFetchComplete(complete);
    }

    /** The rows of the row set with that key (retrieveByKey of the default row set). */
    public Row[] findByKey(Key key, int maxNumOfRows) {
        return retrieveByKey(mDefaultRS, key, maxNumOfRows, false);
    }

    protected Row[] retrieveByKey(ViewRowSetImpl rs, Key key, int maxNumOfRows, boolean skipWhere) {
        return rs.findByKey(key, maxNumOfRows, skipWhere);
    }

    /** The rows a query restricted to the key attributes finds. */
    Row[] queryByKey(Key key, int maxNumOfRows, boolean skipWhere) {
        AttributeDefImpl[] attrs = mDef.getPrimaryKeyAttributeDefs();
        if (attrs.length == 0)
            return new Row[0];
        ViewObjectImpl finder = createFinderVO("_Key");
        if (skipWhere)
            finder.mWhereClause = null;
        finder.restrictTo(attrs, key);
        finder.setMaxFetchSize(maxNumOfRows);
        finder.executeQuery();
        return finder.getDefaultRowSet().getAllRows();
    }

    private void restrictTo(AttributeDefImpl[] attrs, Key key) {
        StringBuilder where = new StringBuilder();
        for (int i = 0; i < attrs.length; i++) {
            String alias = attrs[i] instanceof ViewAttributeDefImpl ? ((ViewAttributeDefImpl) attrs[i]).getAliasName()
                                                                     : attrs[i].getColumnName();
            Object v = key.getAttribute(i);
            if (v == null)
                continue;
            where.append(where.length() > 0 ? " AND " : "").append(alias).append(" = :__k" + i);
            defineNamedWhereClauseParam("__k" + i, v, null);
        }
        addWhereClause(where.toString());
    }

    /** The rows whose named alternate key attributes carry the key values. */
    public RowIterator findByAltKey(String keyName, Key key, int maxNumOfRows, boolean skipWhere) {
        AttributeDefImpl[] attrs = mDef.getAltKeyAttrDefs(keyName);
        ViewObjectImpl finder = createFinderVO("_AltKey");
        if (skipWhere)
            finder.mWhereClause = null;
        finder.restrictTo(attrs, key);
        finder.setMaxFetchSize(maxNumOfRows);
        finder.executeQuery();
        return finder.getDefaultRowSet();
    }

    /**
     * The rows matching the criteria with the given bind values, within the view object's applied
     * criteria (a finder copy runs the query).
     */
    public RowIterator findByViewCriteriaWithBindVars(ViewCriteria vc, int maxNumOfRows, int queryMode,
                                                     Variable[] vars, Object[] values) {
        ViewObjectImpl finder = createFinderVO("_VC");
        for (int i = 0; vars != null && i < vars.length; i++)
            finder.defineNamedWhereClauseParam(vars[i].getName(), values[i], null);
        for (ViewCriteria applied : getApplyViewCriterias(ViewCriteria.CRITERIA_MODE_QUERY))
            if (vc == null || !applied.getName().equals(vc.getName()))
                finder.applyViewCriteria(Criteria.copy(applied, finder), true);
        if (vc != null) {
            ViewCriteria copy = Criteria.copy(vc, finder);
            finder.applyViewCriteria(copy, true);
        }
        finder.setMaxFetchSize(maxNumOfRows);
        finder.executeQuery();
        return finder.getDefaultRowSet();
    }

    /** A detached copy of this view object (same definition, bind values and where clause). */
    protected ViewObjectImpl createFinderVO(String suffix) {
        ViewObjectImpl vo = newInstance(mDef, mName + suffix, mAM);
        vo.mQuery = mQuery;
        vo.mWhereClause = mWhereClause;
        vo.mWhereParams = mWhereParams;
        vo.mAdapter = mAdapter;
        VariableValueManager vm = ensureVariableManager();
        for (String n : variableNames())
            vo.defineNamedWhereClauseParam(n, vm.getVariableValue(n), null);
        return vo;
    }

    /** The subtype definition for the discriminator values of the row (the definition itself here). */
    public ViewDefImpl findViewDefFromDiscrVals(ResultSet resultSet, AttributeList initValues, EntityImpl[] entities) {
        AttributeDefImpl[] discr = mDef.getDiscrColumns();
        if (discr.length == 0)
            return mDef;
        Object[] vals = new Object[discr.length];
        try {
            for (int i = 0; i < discr.length; i++) {
                if (initValues != null && initValues.getAttribute(discr[i].getName()) != null)
                    vals[i] = initValues.getAttribute(discr[i].getName());
                else if (resultSet != null)
                    vals[i] = resultSet.getObject(((ViewAttributeDefImpl) discr[i]).getAliasName());
            }
        } catch (SQLException e) {
            throw new JboException(e);
        }
        return (ViewDefImpl) mDef.findDefForDiscrValues(vals, true);
    }

    public ViewDefImpl findViewDefFromDiscrVals(ResultSet resultSet, AttributeList initValues) {
        return findViewDefFromDiscrVals(resultSet, initValues, null);
    }

    /** Describes the attributes from the columns of the definition's query (for ad-hoc queries). */
    void describeFromQuery() {
        try (ResultSet rs = runQuery("SELECT * FROM (" + mDef.getQuery() + ") QRSLT WHERE 1 = 0", new HashMap<String, Object>())) {
            ResultSetMetaData md = rs.getMetaData();
            for (int i = 1; i <= md.getColumnCount(); i++) {
                String col = md.getColumnLabel(i);
                Class type;
                try {
                    type = Class.forName(md.getColumnClassName(i));
                } catch (ClassNotFoundException e) {
                    type = Object.class;
                }
                mDef.addAttribute(new ViewAttributeDefImpl(col, col, type)).setAttributeKind((byte) 1);
            }
        } catch (SQLException e) {
            throw new JboException(e);
        }
    }

    // rows (of the default row set)

    public ViewRowSetImpl getDefaultRowSet() {
        return mDefaultRS;
    }

    public int getRowCount() {
        return mDefaultRS.getRowCount();
    }

    public boolean hasNext() {
        return mDefaultRS.hasNext();
    }

    public Row next() {
        return mDefaultRS.next();
    }

    public Row first() {
        return mDefaultRS.first();
    }

    public void reset() {
        mDefaultRS.reset();
    }

    public Row getCurrentRow() {
        return mDefaultRS.getCurrentRow();
    }

    public boolean setCurrentRow(Row row) {
        return mDefaultRS.setCurrentRow(row);
    }

    public Row getRow(Key key) {
        return mDefaultRS.getRow(key);
    }

    public Row createRow() {
        return mDefaultRS.createRow();
    }

    public Row createAndInitRow(AttributeList initValues) {
        return mDefaultRS.createAndInitRow(initValues);
    }

    public void insertRow(Row row) {
        mDefaultRS.insertRow(row);
    }

    public void removeCurrentRow() {
        mDefaultRS.removeCurrentRow();
    }

    public void setRowValidation(boolean validate) {
        mDefaultRS.setRowValidation(validate);
    }

    public Row[] getAllRowsInRange() {
        return mDefaultRS.getAllRows();
    }

    /** The fetched rows whose attribute equals the value. */
    public Row[] getFilteredRows(String attrName, Object value) {
        List<Row> list = new ArrayList<Row>();
        for (Row r : mDefaultRS.getAllRows()) {
            Object v = r.getAttribute(attrName);
            if (v == null ? value == null : v.equals(value))
                list.add(r);
        }
        return list.toArray(new Row[list.size()]);
    }

    public ViewObject getViewObject(boolean b) {
        return this;
    }

    public RowSetIterator createRowSetIterator(String name) {
        return mDefaultRS.createRowSetIterator(name);
    }

    public RowSetIterator findRowSetIterator(String name) {
        return mDefaultRS.findRowSetIterator(name);
    }

    public void closeRowSetIterator() {
    }

    public RowSet getRowSet() {
        return mDefaultRS;
    }

    /** Called when a row was inserted in one of the view object's row sets. */
    protected void notifyRowInserted(ViewRowSetImpl vrs, Row viewRow, int index) {
    }

    /** Called when an entity of one of the entity usages changed. */
    public void sourceChanged(EntityEvent event) {
    }

    // view links and accessors

    /** Records a view link of which this view object is the source or destination. */
    protected void addViewLink(ViewLinkImpl viewLink, boolean isReversed) {
        synchronized (mViewLinks) {
            mViewLinks.add(viewLink);
        }
    }

    public ViewLink[] getViewLinks() {
        synchronized (mViewLinks) {
            return mViewLinks.toArray(new ViewLink[mViewLinks.size()]);
        }
    }

    /** The view object behind the view link accessor, made on first use. */
    ViewObjectImpl findAccessorVO(AssociationDefImpl assoc) {
        synchronized (mAccessorVOs) {
            ViewObjectImpl accessorVO = mAccessorVOs.get(assoc.getName());
            if (accessorVO == null) {
                accessorVO = createViewLinkAccessorVO(assoc, mName + "_" + assoc.getName(),
                                                      (ViewDefImpl) assoc.getOtherAssociationEnd().getOwner(),
                                                      (ViewLinkDefImpl) assoc.getAssociation());
                mAccessorVOs.put(assoc.getName(), accessorVO);
            }
            return accessorVO;
        }
    }

    /** The row set of the master row's view link accessor. */
    RowSet getViewLinkAccessorRS(AssociationDefImpl assoc, Row masterRow) {
        ViewObjectImpl accessorVO = findAccessorVO(assoc);
        AttributeDefImpl[] src = assoc.getAttributeDefImpls();
        Object[] vals = new Object[src.length];
        for (int i = 0; i < src.length; i++)
            vals[i] = masterRow.getAttribute(src[i].getIndex());
        synchronized (mAccessorRS) {
            // the master row keeps its row set (with the rows inserted in it) while its key values stay
            Map<String, Object[]> sets = mAccessorRS.get(masterRow);
            if (sets == null)
                mAccessorRS.put(masterRow, sets = new HashMap<String, Object[]>());
            Object[] kept = sets.get(assoc.getName());
            if (kept != null && java.util.Arrays.equals((Object[]) kept[0], vals))
                return (RowSet) kept[1];
            RowSet rs = createViewLinkAccessorRS(assoc, accessorVO, masterRow, vals);
            sets.put(assoc.getName(), new Object[] { vals, rs });
            return rs;
        }
    }

    protected ViewObjectImpl createViewLinkAccessorVO(AssociationDefImpl assocDef, String voName, ViewDefImpl vDef,
                                                      ViewLinkDefImpl vlDef) {
        return newInstance(vDef, voName, mAM);
    }

    /** A row set of the accessor view object filtered on the destination attributes = values. */
    protected ViewRowSetImpl createViewLinkAccessorRS(AssociationDefImpl assocDef, ViewObjectImpl accessorVO,
                                                      Row masterRow, Object[] values) {
        AttributeDefImpl[] dest = assocDef.getOtherAttributeDefImpls();
        String[] cols = new String[dest.length];
        for (int i = 0; i < dest.length; i++)
            cols[i] = dest[i] instanceof ViewAttributeDefImpl ? ((ViewAttributeDefImpl) dest[i]).getAliasName()
                                                              : dest[i].getColumnName();
        ViewRowSetImpl rs = new ViewRowSetImpl(accessorVO);
        rs.setRowFilter(new RowFilterKey(new Key(values), cols));
        return rs;
    }

    /** A row set of the view accessor's view definition for the master row, with the values bound. */
    protected ViewRowSetImpl createViewAccessorRS(ViewAccessorDef accessorDef, Row masterRow, Object[] values,
                                                  boolean addRSToMasterRow) {
        ViewDefImpl vdef = ViewDefImpl.findDefObject(accessorDef.getViewDefFullName());
        ViewObjectImpl vo = newInstance(vdef, accessorDef.getName(), mAM);
        for (PDefViewCriteria vc : accessorDef.getAppliedViewCriterias())
            vo.applyViewCriteria(vo.getViewCriteria(vc.getName()), true);
        return vo.getDefaultRowSet();
    }

    public String toString() {
        return mName;
    }
}
