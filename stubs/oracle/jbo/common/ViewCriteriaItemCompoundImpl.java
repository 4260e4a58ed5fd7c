/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.common;

import oracle.jbo.ViewCriteriaItemCompound;
import oracle.jbo.ViewCriteriaRow;

/** The compound criteria items that criteria rows make. */
public class ViewCriteriaItemCompoundImpl extends ViewCriteriaItemCompound {
    public ViewCriteriaItemCompoundImpl(String name, ViewCriteriaRow row) {
        super(name, row);
    }
}
