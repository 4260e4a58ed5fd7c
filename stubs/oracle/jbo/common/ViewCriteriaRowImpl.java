/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.common;

import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaRow;

/** The criteria rows that view criteria make. */
public class ViewCriteriaRowImpl extends ViewCriteriaRow {
    public ViewCriteriaRowImpl(ViewCriteria criteria) {
        super(criteria);
    }
}
