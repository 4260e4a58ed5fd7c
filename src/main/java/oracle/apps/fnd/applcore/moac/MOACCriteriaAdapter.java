/*
 * Takes over building the criteria clause when two conditions hold: the view object's MOAC_ENABLED
 * property is "true" and the criteria's MULTI_MODE property is "true". In that case the clause
 * comes from MOACUtil.getQueryClause; otherwise the parent adapter builds it.
 */
package oracle.apps.fnd.applcore.moac;

import oracle.apps.fnd.applcore.oaext.model.OAViewCriteriaAdapter;
import oracle.jbo.AttributeDef;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaRow;

public class MOACCriteriaAdapter extends OAViewCriteriaAdapter {
    public MOACCriteriaAdapter() {
        super();
    }

    @Override
    protected String getCriteriaClause(AttributeDef[] p_attrDefs,
                                 ViewCriteria p_viewCriteria) {
        if(p_viewCriteria.getViewObject() != null)
        {
            String moacEnabled = (String) p_viewCriteria.getViewObject().getProperty("MOAC_ENABLED");
            // A missing MOAC_ECSF_VO property counts as "N", so only an explicit "Y" takes the
            // direct MOACUtil path below.
            String moacECSFVO = p_viewCriteria.getViewObject().getProperty("MOAC_ECSF_VO")!= null?(String) p_viewCriteria.getViewObject().getProperty("MOAC_ECSF_VO"):"N";
            String isMulti = (String) p_viewCriteria.getProperty("MULTI_MODE");
            // Both tests are exact, case-sensitive string matches, so "TRUE" or a null MULTI_MODE
            // falls through to the parent clause.
            if(moacEnabled != null && moacEnabled.equals("true") && Boolean.TRUE.toString().equals(isMulti))
            {
                //
                // get the root view criteria
                //
                ViewCriteria rootVC = p_viewCriteria.getRootViewCriteria();
                // This is a reference comparison; only the root criteria itself goes on.
                if(rootVC != p_viewCriteria)
                {
                    //
                    // Sub records or child records need not be interfered
                    //
                    return null;
                }
                if("Y".equals(moacECSFVO))
                {
                    return MOACUtil.getQueryClause(p_viewCriteria);
                }
                // Without the MOAC_ECSF_VO flag, MOACUtil is used only when the first criteria row
                // is named MOAC_VC_ROW.
                ViewCriteriaRow vcr = (ViewCriteriaRow)p_viewCriteria.get(0);
                if (vcr != null)
                {
                    String moacVCrowName = vcr.getName();
                    if(moacVCrowName != null && moacVCrowName.equals("MOAC_VC_ROW") && Boolean.TRUE.toString().equals(isMulti))
                    {
                        return MOACUtil.getQueryClause(p_viewCriteria);
                    }
                }
            }
        }
        // Reached when there is no view object or any test above fails.
        return super.getCriteriaClause(p_attrDefs, p_viewCriteria);
    }
}
