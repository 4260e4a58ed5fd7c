/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.jbo.NoDefException;
import oracle.jbo.ViewCriteria;

/**
 * A view object definition: its SQL query (none for a declarative or programmatic view object),
 * entity usages, attributes in index order, bind variables, named view criteria, view link and
 * view accessors, alternate keys, component and row classes, properties.
 */
public class ViewDefImpl extends RowDef {
    private String mQuery;
    private String mOrderBy;
    private boolean mUseGlueCode = true;
    private boolean mFullSql;
    private int mBindingStyle;
    private final List<EntityReference> mEntityUsages = new ArrayList<EntityReference>();
    /** Bind variables: name to {java type, default value}. */
    private final Map<String, Object[]> mVariables = new LinkedHashMap<String, Object[]>();
    /** Named criteria: name to rows of items {attribute, operator, value}. */
    private final Map<String, List<List<String[]>>> mCriteria = new LinkedHashMap<String, List<List<String[]>>>();
    private final Map<String, ViewCriteria> mCriteriaObjects = new java.util.HashMap<String, ViewCriteria>();

    public ViewDefImpl() {
    }

    /** A definition named name (a full name is registered). */
    public ViewDefImpl(int scope, String name) {
        setFullName(name);
        if (name != null && name.indexOf('.') > 0)
            DefLoader.register(name, this);
    }

    /** A definition named name that extends the named base definition. */
    public ViewDefImpl(int scope, String name, String baseViewDefName) {
        this(scope, name);
        if (baseViewDefName != null)
            setBaseDefObject(findDefObject(baseViewDefName));
    }

    /** The definition registered under that full name (loaded from its XML file on first use). */
    public static ViewDefImpl findDefObject(String fullName) {
        Object def = DefLoader.find(fullName);
        if (!(def instanceof ViewDefImpl))
            throw new NoDefException("View definition not found: " + fullName);
        return (ViewDefImpl) def;
    }

    /** The SQL query; null for a declarative or programmatic view object. */
    public String getQuery() {
        return mQuery;
    }

    public void setQuery(String query) {
        mQuery = query;
    }

    public String getOrderBy() {
        return mOrderBy;
    }

    public void setOrderBy(String orderBy) {
        mOrderBy = orderBy;
    }

    /** The query column (alias) of the attribute at the index, null when none. */
    public String getColumnNameForQuery(int index) {
        AttributeDefImpl a = getAttributeDefImpl(index);
        return a instanceof ViewAttributeDefImpl ? ((ViewAttributeDefImpl) a).getAliasName()
                                                 : a == null ? null : a.getColumnNameForQuery();
    }

    /** True when an attribute is an effective start date. */
    public boolean isEffectiveDated() {
        for (Object a : mAttrAccessors)
            if (((AttributeDefImpl) a).isEffectiveStartDate())
                return true;
        return false;
    }

    /** The SDO type name: property SdoName, else the short name. */
    public String getSdoName() {
        Object v = getProperty("SdoName");
        return v != null ? v.toString() : getName();
    }

    /** The SDO namespace: property SdoNameSpace, else "/" and the package path. */
    public String getSdoNameSpace() {
        Object v = getProperty("SdoNameSpace");
        if (v != null)
            return v.toString();
        String fn = getFullName() == null ? "" : getFullName();
        return "/" + (fn.lastIndexOf('.') < 0 ? "" : fn.substring(0, fn.lastIndexOf('.')).replace('.', '/'));
    }

    public void setUseGlueCode(boolean useGlueCode) {
        mUseGlueCode = useGlueCode;
    }

    public void setBindingStyle(int style) {
        mBindingStyle = style;
    }

    public void setFullSql(boolean fullSql) {
        mFullSql = fullSql;
    }

    /** True when the SQL is built at run time from the entity usages (no query given). */
    public boolean isRuntimeSQLGeneration() {
        return mQuery == null && !mEntityUsages.isEmpty();
    }

    /** 1 when the select clause is built at run time, else 0. */
    public int getSelectClauseFlags() {
        return isRuntimeSQLGeneration() ? 1 : 0;
    }

    public int getFromClauseFlags() {
        return isRuntimeSQLGeneration() ? 1 : 0;
    }

    public int getWhereClauseFlags() {
        return isRuntimeSQLGeneration() ? 1 : 0;
    }

    public void addEntityUsage(EntityReference usage) {
        usage.setIndex(mEntityUsages.size());
        mEntityUsages.add(usage);
    }

    public EntityReference[] getEntityUsages() {
        return mEntityUsages.toArray(new EntityReference[mEntityUsages.size()]);
    }

    /** Adds a SQL-derived attribute whose value is the given SQL expression. */
    public ViewAttributeDefImpl addViewAttribute(String name, String sqlExpression, Class javaType) {
        ViewAttributeDefImpl a = new ViewAttributeDefImpl(name, sqlExpression, javaType);
        a.setAttributeKind((byte) 1);
        addAttribute(a);
        return a;
    }

    /** Declares a bind variable with its Java type and default value. */
    public void addVariable(String name, Class javaType, Object defaultValue) {
        mVariables.put(name, new Object[] { javaType, defaultValue });
    }

    Map<String, Object[]> getVariables() {
        return mVariables;
    }

    /** Declares named criteria: rows (OR'ed) of items {attribute, operator, value} (AND'ed). */
    public void addViewCriteria(String name, List<List<String[]>> rows) {
        mCriteria.put(name, rows);
    }

    Map<String, List<List<String[]>>> getCriteriaDefs() {
        return mCriteria;
    }

    /** The named criteria of the definition (one shared object per name); null when unknown. */
    public synchronized ViewCriteria getViewCriteria(String name) {
        ViewCriteria vc = mCriteriaObjects.get(name);
        if (vc == null && mCriteria.containsKey(name)) {
            vc = Criteria.build(name, mCriteria.get(name), this, null);
            mCriteriaObjects.put(name, vc);
        }
        return vc;
    }

    /** The view link of a view link accessor attribute, null for other attributes. */
    public ViewLinkDefImpl findViewLinkDefImpl(ViewAttributeDefImpl accessorAttr) {
        return accessorAttr == null ? null : accessorAttr.findViewLinkDefImpl();
    }

    /** Builds the definition's XML document (kept until saveXMLContents stores it). */
    public void writeXMLContents() {
        DefLoader.write(this);
    }

    /** Stores the document built by writeXMLContents, so the definition loads by name later. */
    public void saveXMLContents() {
        DefLoader.save(this);
    }

    /** Removes the stored document of this definition. */
    public void removeAndDelete() {
        DefLoader.delete(getFullName());
    }

    /** Registers the definition under its full name. */
    public void resolveDefObject() {
        DefLoader.register(getFullName(), this);
    }

    /** Drops the definition from the registry (a stored document loads it again on request). */
    public void deregisterSessionObject() {
        DefLoader.deregister(getFullName(), this);
    }
}
