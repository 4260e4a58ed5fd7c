/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.server;

import oracle.jbo.CriteriaClauses;
import oracle.jbo.ViewCriteria;
import oracle.jbo.common.BaseViewCriteriaManagerImpl;
import oracle.jbo.common.ViewCriteriaManagerOwner;

/**
 * The view criteria of a view object: named criteria (those of the view definition are copied in
 * on first request), the applied names, and their WHERE text through the criteria adapter.
 */
public class ViewCriteriaManagerImpl extends BaseViewCriteriaManagerImpl {
    public ViewCriteriaManagerImpl(ViewCriteriaManagerOwner owner) {
        super(owner);
    }

    /** The named criteria; a criteria of the view definition is copied for this view object. */
    public synchronized ViewCriteria getViewCriteria(String name) {
        ViewCriteria vc = super.getViewCriteria(name);
        if (vc == null && getOwner() instanceof ViewObjectImpl) {
            ViewObjectImpl vo = (ViewObjectImpl) getOwner();
            ViewDefImpl def = vo.getViewDef();
            if (def != null && def.getCriteriaDefs().containsKey(name)) {
                vc = Criteria.build(name, def.getCriteriaDefs().get(name), def, vo);
                putViewCriteria(name, vc);
            }
        }
        return vc;
    }

    /** The query clause of the criteria from the view object's criteria adapter. */
    public CriteriaClauses buildViewCriteriaClauses(ViewCriteria criteria) {
        String clause = null;
        if (getOwner() instanceof ViewObjectImpl) {
            ViewObjectImpl vo = (ViewObjectImpl) getOwner();
            clause = vo.criteriaAdapter().clauseFor(vo.getAttributeDefs(), criteria);
        } else
            clause = Criteria.clause(criteria);
        return new CriteriaClauses(null, clause);
    }
}
