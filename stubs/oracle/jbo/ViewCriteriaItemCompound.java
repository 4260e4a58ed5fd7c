/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo;

/**
 * A criteria item that holds several conditions on one attribute: each sub-item is in a row of
 * its own in the item holder, joined to the sub-item before it by its own conjunction.
 */
public class ViewCriteriaItemCompound extends ViewCriteriaItem {
    private final ViewCriteria mHolder;

    public ViewCriteriaItemCompound(String name, ViewCriteriaRow row) {
        super(name, row);
        mHolder = new ViewCriteria(this);
    }

    /** The criteria holding the sub-items, one row each. */
    public ViewCriteria getItemHolder() {
        return mHolder;
    }

    /** The sub-item at the index, made (with the rows before it) when missing. */
    public synchronized ViewCriteriaItem ensureItem(int index) {
        while (mHolder.size() <= index) {
            ViewCriteriaRow row = mHolder.createViewCriteriaRow();
            mHolder.add(row);
        }
        return ((ViewCriteriaRow) mHolder.get(index)).ensureCriteriaItem(getName());
    }
}
