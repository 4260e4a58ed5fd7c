/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo;

import java.util.ArrayList;
import java.util.List;

import oracle.jbo.common.ViewCriteriaItemCompoundImpl;
import oracle.jbo.common.ViewCriteriaItemImpl;

/**
 * One row of view criteria: criteria items by attribute name, in the order made. Its items are
 * joined by their own conjunctions; the row is joined to the row before it by OR unless
 * setConjunction says AND. As a row, the attribute value of an item is the item value, which may
 * also be an old-style operator string such as "= 'v'" (see ViewCriteriaItem).
 */
public class ViewCriteriaRow implements Row {
    private final ViewCriteria mCriteria;
    private final List<ViewCriteriaItem> mItems = new ArrayList<ViewCriteriaItem>();
    private String mName;
    private int mConjunction = ViewCriteria.VC_CONJ_OR;
    private boolean mUpperColumns;

    public ViewCriteriaRow(ViewCriteria criteria) {
        mCriteria = criteria;
    }

    public ViewCriteria getViewCriteria() {
        return mCriteria;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public int getConjunction() {
        return mConjunction;
    }

    public void setConjunction(int conjunction) {
        mConjunction = conjunction;
    }

    public boolean isUpperColumns() {
        return mUpperColumns;
    }

    public void setUpperColumns(boolean upper) {
        mUpperColumns = upper;
    }

    /** The items of the row, in order (the live list). */
    public synchronized List<ViewCriteriaItem> getCriteriaItems() {
        return mItems;
    }

    /** The item on that attribute, null when the row has none. */
    public synchronized ViewCriteriaItem getCriteriaItem(String name) {
        for (ViewCriteriaItem item : mItems)
            if (item.getName().equals(name))
                return item;
        return null;
    }

    public ViewCriteriaItem ensureCriteriaItem(String name) {
        return ensureCriteriaItem(name, 0);
    }

    /**
     * The item on that attribute, made and added when the row has none: a plain item for kind 0, a
     * compound item (several items on the attribute, each in a row of its own) for kind 1.
     */
    public synchronized ViewCriteriaItem ensureCriteriaItem(String name, int kind) {
        ViewCriteriaItem item = getCriteriaItem(name);
        if (item == null) {
            item = kind == 1 ? new ViewCriteriaItemCompoundImpl(name, this) : new ViewCriteriaItemImpl(name, this);
            mItems.add(item);
        }
        return item;
    }

    /** The value of the item on that attribute, null when there is none. */
    public Object getAttribute(String name) {
        ViewCriteriaItem item = getCriteriaItem(name);
        return item == null ? null : item.getValue();
    }

    public synchronized Object getAttribute(int index) {
        return index >= 0 && index < mItems.size() ? mItems.get(index).getValue() : null;
    }

    /** Sets the value of the item on that attribute, making the item when needed. */
    public void setAttribute(String name, Object value) {
        ensureCriteriaItem(name).setValue(value);
    }

    public synchronized int getAttributeIndexOf(String name) {
        for (int i = 0; i < mItems.size(); i++)
            if (mItems.get(i).getName().equals(name))
                return i;
        return -1;
    }

    /** The names of the attributes that have items, in item order. */
    public synchronized String[] getAttributeNames() {
        String[] names = new String[mItems.size()];
        for (int i = 0; i < names.length; i++)
            names[i] = mItems.get(i).getName();
        return names;
    }

    public synchronized Object[] getAttributeValues() {
        Object[] values = new Object[mItems.size()];
        for (int i = 0; i < values.length; i++)
            values[i] = mItems.get(i).getValue();
        return values;
    }

    /** The structure of the criteria's view object. */
    public StructureDef getStructureDef() {
        return mCriteria == null ? null : mCriteria.getStructureDef();
    }

    /** Criteria rows are never posted, so they have no row state to set. */
    public void setNewRowState(byte state) {
    }

    /** Takes the row out of its criteria. */
    public void remove() {
        if (mCriteria != null)
            mCriteria.remove(this);
    }
}
