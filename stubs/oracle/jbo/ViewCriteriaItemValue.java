/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo;

/**
 * One value of a criteria item, at its index in the item. A search value (such as an array for
 * a collection bind) may be kept beside it.
 */
public class ViewCriteriaItemValue {
    private final ViewCriteriaItem mItem;
    private Object mValue;
    private boolean mBindVarValue;
    private final boolean mUpperValue;
    private final int mIndex;
    private Object mSearchValue;

    public ViewCriteriaItemValue(ViewCriteriaItem item, Object value, boolean isBindVarValue, boolean isUpperValue,
                                 int index) {
        mItem = item;
        mValue = value;
        mBindVarValue = isBindVarValue;
        mUpperValue = isUpperValue;
        mIndex = index;
    }

    public ViewCriteriaItem getItem() {
        return mItem;
    }

    public int getIndex() {
        return mIndex;
    }

    public Object getValue() {
        return mValue;
    }

    public void setValue(Object value) {
        mValue = value;
    }

    public boolean isBindVarValue() {
        return mBindVarValue;
    }

    public void setIsBindVarValue(boolean bindVarValue) {
        mBindVarValue = bindVarValue;
    }

    public boolean isUpperValue() {
        return mUpperValue;
    }

    /** The search value, the value itself when none was set. */
    public Object getSearchValue() {
        return mSearchValue != null ? mSearchValue : mValue;
    }

    public void setSearchValue(Object value) {
        mSearchValue = value;
    }
}
