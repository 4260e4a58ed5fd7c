/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.common;

import oracle.jbo.ViewCriteriaItem;
import oracle.jbo.ViewCriteriaItemValue;

/** A literal value of a criteria item at the given index, set afterwards with setValue. */
public class ViewCriteriaItemValueImpl extends ViewCriteriaItemValue {
    public ViewCriteriaItemValueImpl(ViewCriteriaItem item, int index) {
        super(item, null, false, false, index);
    }
}
