/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.common;

import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewObject;

/** The view criteria that view objects make. */
public class ViewCriteriaImpl extends ViewCriteria {
    public ViewCriteriaImpl(ViewObject viewObject) {
        super(viewObject);
    }
}
