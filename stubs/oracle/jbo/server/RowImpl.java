/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.jbo.AttrValException;
import oracle.jbo.AttributeDef;
import oracle.jbo.CSMessageBundle;
import oracle.jbo.Key;
import oracle.jbo.NoDefException;
import oracle.jbo.Row;
import oracle.jbo.RowSet;
import oracle.jbo.RowSetIterator;
import oracle.jbo.StructureDef;
import oracle.jbo.VariableValueManager;
import oracle.jbo.common.ListBindingDef;
import oracle.jbo.common.VariableImpl;
import oracle.jbo.common.VariableManagerImpl;

/**
 * A row: values kept by attribute index, named through the row's definition. Reads go through
 * getAttrInvokeAccessor to getAttributeInternal, writes through setAttrInvokeAccessor to
 * setAttributeInternal, so generated subclasses can route them to typed accessors. Indexes past the
 * attributes give the row sets of the definition's view accessors.
 */
public abstract class RowImpl implements Row {
    private final List<Object> mValues = new ArrayList<Object>();
    private final Map<String, RowSet> mAccessorRS = new HashMap<String, RowSet>();
    private VariableValueManager mVariableManager;

    protected RowImpl() {
    }

    /** The definition of the row's attributes; null while the row has none. */
    abstract RowDef rowDef();

    /** The stored value at the index, null when none was set. */
    protected Object getAttributeInternal(int index) {
        synchronized (mValues) {
            return index >= 0 && index < mValues.size() ? mValues.get(index) : null;
        }
    }

    protected void setAttributeInternal(int index, Object value) {
        storeValue(index, value);
    }

    final void storeValue(int index, Object value) {
        synchronized (mValues) {
            while (mValues.size() <= index)
                mValues.add(null);
            mValues.set(index, value);
        }
    }

    final Object storedValue(int index) {
        synchronized (mValues) {
            return index >= 0 && index < mValues.size() ? mValues.get(index) : null;
        }
    }

    /** Takes the other row's stored values in place of its own. */
    final void takeValues(RowImpl other) {
        synchronized (mValues) {
            mValues.clear();
            mValues.addAll(other.mValues);
        }
    }

    protected Object getAttrInvokeAccessor(int index, AttributeDefImpl attrDef) throws Exception {
        return getAttributeInternal(index);
    }

    protected void setAttrInvokeAccessor(int index, Object value, AttributeDefImpl attrDef) throws Exception {
        setAttributeInternal(index, value);
    }

    AttributeDefImpl attrDef(int index) {
        RowDef def = rowDef();
        return def == null ? null : def.getAttributeDefImpl(index);
    }

    public Object getAttribute(int index) {
        ViewAccessorDef va = accessorAt(index);
        if (va != null)
            return findOrCreateViewAccessorRS(va);
        try {
            return getAttrInvokeAccessor(index, attrDef(index));
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new oracle.jbo.JboException(e);
        }
    }

    public Object getAttribute(String name) {
        int index = getAttributeIndexOf(name);
        if (index < 0) {
            RowDef def = rowDef();
            ViewAccessorDef va = def == null ? null : def.getViewAccessor(name);
            if (va != null)
                return findOrCreateViewAccessorRS(va);
            throw new NoDefException("Attribute " + name + " not found");
        }
        return getAttribute(index);
    }

    /**
     * Sets the value: a value of an attribute with a list binding must first be in the list when
     * throwOnListBindingMismatch says so. Then each accessor row set already made whose
     * isRefreshRequired answers true for the change is refreshed.
     */
    public void setAttribute(int index, Object value) {
        AttributeDefImpl a = attrDef(index);
        if (value != null && a != null && a.getListBindingDef() != null && throwOnListBindingMismatch())
            checkInList(a, value);
        try {
            setAttrInvokeAccessor(index, value, a);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new oracle.jbo.JboException(e);
        }
        if (a == null)
            return;
        Map<String, RowSet> made;
        synchronized (mAccessorRS) {
            made = new HashMap<String, RowSet>(mAccessorRS);
        }
        for (Map.Entry<String, RowSet> e : made.entrySet()) {
            ViewAccessorDef va = rowDef().getViewAccessor(e.getKey());
            if (isRefreshRequired(va, new String[] { a.getName() }, new Object[] { value }))
                refreshViewAccessor(va, null, e.getValue());
        }
    }

    /** Whether a value set on an attribute with a list binding must be in the list (see ViewRowImpl). */
    boolean throwOnListBindingMismatch() {
        return false;
    }

    /** AttrValException 25072 unless a row of the list has the value in the first list attribute. */
    private void checkInList(AttributeDefImpl a, Object value) {
        ListBindingDef lb = a.getListBindingDef();
        RowSetIterator it = ((RowSet) getAttribute(lb.getListVOName())).createRowSetIterator(null);
        while (it.hasNext())
            if (String.valueOf(value).equals(String.valueOf(it.next().getAttribute(lb.getListAttrNames()[0]))))
                return;
        String owner = rowDef().getFullName();
        throw new AttrValException(0, CSMessageBundle.class, CSMessageBundle.EXC_VALUE_NOT_IN_LIST, owner, a.getName(),
                                   new Object[] { owner, a.getName(), value });
    }

    public void setAttribute(String name, Object value) {
        int index = getAttributeIndexOf(name);
        if (index < 0)
            throw new NoDefException("Attribute " + name + " not found");
        setAttribute(index, value);
    }

    /** The index of the named attribute, -1 for an unknown name. */
    public int getAttributeIndexOf(String name) {
        RowDef def = rowDef();
        return def == null ? -1 : def.getAttributeIndexOf(name);
    }

    public int getAttributeCount() {
        RowDef def = rowDef();
        return def == null ? mValues.size() : def.getAttributeCount();
    }

    public String[] getAttributeNames() {
        RowDef def = rowDef();
        if (def == null)
            return new String[0];
        AttributeDef[] defs = def.getAttributeDefs();
        String[] names = new String[defs.length];
        for (int i = 0; i < defs.length; i++)
            names[i] = defs[i].getName();
        return names;
    }

    public Object[] getAttributeValues() {
        int n = getAttributeCount();
        Object[] vals = new Object[n];
        for (int i = 0; i < n; i++)
            vals[i] = getAttribute(i);
        return vals;
    }

    public StructureDef getStructureDef() {
        return rowDef();
    }

    /** The values of the key attributes (in index order) as a Key. */
    public Key getKey() {
        RowDef def = rowDef();
        AttributeDefImpl[] keys = def == null ? new AttributeDefImpl[0] : def.getPrimaryKeyAttributeDefs();
        Object[] vals = new Object[keys.length];
        for (int i = 0; i < keys.length; i++)
            vals[i] = getAttribute(keys[i].getIndex());
        return new Key(vals);
    }

    /** True when the key attributes carry the key's values. */
    boolean matches(AttributeDefImpl[] attrs, Key key) {
        for (int i = 0; i < attrs.length; i++) {
            Object v = getAttribute(attrs[i].getIndex());
            Object k = key.getAttribute(i);
            if (v == null ? k != null : k == null || !String.valueOf(v).equals(String.valueOf(k)))
                return false;
        }
        return true;
    }

    public synchronized VariableValueManager ensureVariableManager() {
        if (mVariableManager == null)
            mVariableManager = new VariableManagerImpl();
        return mVariableManager;
    }

    // view accessors

    private ViewAccessorDef accessorAt(int index) {
        RowDef def = rowDef();
        return def == null || index < def.getAttributeCount() ? null : def.getViewAccessor(index);
    }

    /** The view accessor of that name; NoDefException when the definition has none. */
    public ViewAccessorDef findViewAccessorDef(String name) {
        RowDef def = rowDef();
        ViewAccessorDef va = def == null ? null : def.getViewAccessor(name);
        if (va == null)
            throw new NoDefException("View accessor " + name + " not found");
        return va;
    }

    /** The row set of the named view accessor, made and queried on first use. */
    public RowSet findOrCreateViewAccessorRS(String name) {
        return findOrCreateViewAccessorRS(findViewAccessorDef(name));
    }

    RowSet findOrCreateViewAccessorRS(ViewAccessorDef va) {
        RowSet rs;
        synchronized (mAccessorRS) {
            rs = mAccessorRS.get(va.getName());
        }
        if (rs == null) {
            rs = createViewAccessorRS(va);
            synchronized (mAccessorRS) {
                mAccessorRS.put(va.getName(), rs);
            }
            refreshViewAccessor(va, null, rs);
        }
        return rs;
    }

    /**
     * A new row set over the accessor's view definition, in this row's module: made by the
     * createViewAccessorRS hook of a view object of that definition, with this row as master.
     */
    RowSet createViewAccessorRS(ViewAccessorDef va) {
        ViewDefImpl vdef = ViewDefImpl.findDefObject(va.getViewDefFullName());
        ViewObjectImpl vo = ViewObjectImpl.newInstance(vdef, va.getName(), accessorModule());
        return vo.createViewAccessorRS(va, this, null, true);
    }

    /** The module view accessor row sets of this row live in. */
    abstract ApplicationModuleImpl accessorModule();

    /**
     * Passes the accessor's bind values (each variable's expression evaluated for this row) to the
     * row set and runs its query.
     */
    protected void refreshViewAccessor(ViewAccessorDef va, Map attrNameValues, RowSet rs) {
        if (rs == null)
            rs = findOrCreateViewAccessorRS(va);
        for (Object o : va.getBoundParameterList()) {
            VariableImpl var = (VariableImpl) o;
            VariableValueManager vm = rs.ensureVariableManager();
            if (vm.lookupVariable(var.getName()) == null)
                vm.addVariable(var.getName());
            vm.setVariableValue(var.getName(), var.getExprEval().evaluateForRow(this, attrNameValues));
        }
        rs.executeQuery();
    }

    /** Runs the accessor's row set query again with fresh bind values. */
    protected void refreshViewAccessor(ViewAccessorDef va) {
        refreshViewAccessor(va, null, null);
    }

    /** True when one of the changed attributes is a bound parameter name of the accessor. */
    protected boolean isRefreshRequired(ViewAccessorDef va, String[] attrNames, Object[] attrValues) {
        if (attrNames == null)
            return true;
        for (Object o : va.getBoundParameterList())
            for (String n : attrNames)
                if (n != null && n.equals(((VariableImpl) o).getName()))
                    return true;
        return false;
    }

    /** Values to set on the named attributes, in order. */
    public void setAttributeValues(List names, List values) {
        for (int i = 0; i < names.size(); i++)
            setAttribute((String) names.get(i), values.get(i));
    }
}
