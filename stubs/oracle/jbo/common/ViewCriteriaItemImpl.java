/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.common;

import oracle.jbo.ViewCriteriaItem;
import oracle.jbo.ViewCriteriaRow;

/** The plain criteria items that criteria rows make. */
public class ViewCriteriaItemImpl extends ViewCriteriaItem {
    public ViewCriteriaItemImpl(String name, ViewCriteriaRow row) {
        super(name, row);
    }
}
