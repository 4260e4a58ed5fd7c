/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import oracle.jbo.common.VariableManagerImpl;
import oracle.jbo.common.ViewCriteriaRowImpl;

/**
 * Named query criteria of a view object: a list of criteria rows (or nested criteria), joined by
 * OR unless a row says otherwise. It also walks its elements like a row iterator.
 */
public class ViewCriteria extends Vector {
    /** The criteria become part of the database query. */
    public static final int CRITERIA_MODE_QUERY = 1;
    /** The criteria filter the rows held in memory. */
    public static final int CRITERIA_MODE_CACHE = 2;
    /** Conjunctions joining an item, row or criteria to the one before it. */
    public static final int VC_CONJ_OR = 0;
    public static final int VC_CONJ_AND = 1;

    private String mName;
    private ViewObject mViewObject;
    private ViewCriteriaItem mParentItem;
    private int mCriteriaMode = CRITERIA_MODE_QUERY;
    private int mConjunction = VC_CONJ_AND;
    private boolean mBindVarsOnly;
    private boolean mRowMatch;
    private boolean mUpperColumns;
    private final Hashtable mProperties = new Hashtable();
    private VariableValueManager mVariables;
    private int mIterIndex = -1;
    private Object[] mSavedState;

    public ViewCriteria(ViewObject viewObject) {
        mViewObject = viewObject;
    }

    /** Nested criteria held by a criteria item (a compound item or a view-link accessor). */
    public ViewCriteria(ViewCriteriaItem parentItem) {
        mParentItem = parentItem;
        ViewCriteria owner = parentItem == null ? null : parentItem.getViewCriteria();
        mViewObject = owner == null ? null : owner.getViewObject();
    }

    public String getName() {
        return mName;
    }

    /** Criteria are equal only to themselves (not by content). */
    public boolean equals(Object o) {
        return this == o;
    }

    public int hashCode() {
        return System.identityHashCode(this);
    }

    public void setName(String name) {
        mName = name;
    }

    /** The view object the criteria were made for. */
    public ViewObject getViewObject() {
        return mViewObject;
    }

    /** The view object; for nested criteria, the root criteria's view object when asked. */
    public ViewObject getViewObject(boolean fromRoot) {
        return fromRoot ? getRootViewCriteria().getViewObject() : mViewObject;
    }

    public void setViewObject(ViewObject viewObject) {
        mViewObject = viewObject;
    }

    /** The attribute layout the items refer to: that of the view object. */
    public StructureDef getStructureDef() {
        return mViewObject;
    }

    /** The item holding these criteria, null for top-level criteria. */
    public ViewCriteriaItem getParentItem() {
        return mParentItem;
    }

    /** The outermost criteria this one is nested in (itself when it is not nested). */
    public ViewCriteria getRootViewCriteria() {
        ViewCriteria vc = this;
        while (vc.mParentItem != null && vc.mParentItem.getViewCriteria() != null)
            vc = vc.mParentItem.getViewCriteria();
        return vc;
    }

    /** A new criteria row of these criteria; it is not added until add or addElement. */
    public ViewCriteriaRow createViewCriteriaRow() {
        return new ViewCriteriaRowImpl(this);
    }

    /** The criteria rows, in order. */
    public List getRows() {
        List rows = new ArrayList();
        for (Object o : this)
            if (o instanceof ViewCriteriaRow)
                rows.add(o);
        return rows;
    }

    /** The criteria rows as an array. */
    public Row[] getAllRowsInRange() {
        List rows = getRows();
        return (Row[]) rows.toArray(new Row[rows.size()]);
    }

    public int getCriteriaMode() {
        return mCriteriaMode;
    }

    public void setCriteriaMode(int mode) {
        mCriteriaMode = mode;
    }

    public int getConjunction() {
        return mConjunction;
    }

    public void setConjunction(int conjunction) {
        mConjunction = conjunction;
    }

    /** Item values are taken as bind variable references only. */
    public void useBindVarsOnly() {
        mBindVarsOnly = true;
    }

    public boolean isUseBindVarsOnly() {
        return mBindVarsOnly;
    }

    /** Whether the criteria are matched against single rows (in memory) rather than the query. */
    public boolean isCriteriaForRowMatch() {
        return mRowMatch;
    }

    public void setCriteriaForRowMatch(boolean rowMatch) {
        mRowMatch = rowMatch;
    }

    public boolean isUpperColumns() {
        return mUpperColumns;
    }

    public void setUpperColumns(boolean upper) {
        mUpperColumns = upper;
    }

    public Object getProperty(String name) {
        return mProperties.get(name);
    }

    /** Stores the value; a null value removes the property. */
    public void setProperty(String name, Object value) {
        if (value == null)
            mProperties.remove(name);
        else
            mProperties.put(name, value);
    }

    /** Adds all the given properties. */
    public void setProperties(Hashtable properties) {
        if (properties != null)
            mProperties.putAll(properties);
    }

    public Hashtable getProperties() {
        return mProperties;
    }

    /** The bind variables of the criteria: those of its view object; without one, its own. */
    public synchronized VariableValueManager ensureVariableManager() {
        if (mViewObject != null)
            return mViewObject.ensureVariableManager();
        if (mVariables == null)
            mVariables = new VariableManagerImpl();
        return mVariables;
    }

    /** Remembers the current rows, to be brought back by restoreState. */
    public synchronized void saveState() {
        mSavedState = toArray();
    }

    public synchronized void restoreState() {
        if (mSavedState == null)
            return;
        clear();
        for (Object o : mSavedState)
            add(o);
    }

    /** Goes back to before the first element. */
    public synchronized void reset() {
        mIterIndex = -1;
    }

    public synchronized boolean hasNext() {
        return mIterIndex + 1 < size();
    }

    /** The next element (a criteria row or nested criteria), null past the end. */
    public synchronized Object next() {
        return hasNext() ? get(++mIterIndex) : null;
    }
}
