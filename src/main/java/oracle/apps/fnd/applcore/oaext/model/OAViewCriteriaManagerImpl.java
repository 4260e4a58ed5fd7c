package oracle.apps.fnd.applcore.oaext.model;

import oracle.jbo.ViewCriteria;
import oracle.jbo.common.ViewCriteriaManagerOwner;
import oracle.jbo.server.ViewCriteriaManagerImpl;

public class OAViewCriteriaManagerImpl extends ViewCriteriaManagerImpl {
    
    public OAViewCriteriaManagerImpl(ViewCriteriaManagerOwner owner)
    {
        super(owner);
    }
    
    /**
     * @see ViewCriteriaManager#putViewCriteria
     */
    public void putViewCriteria(String name, ViewCriteria vc)
    {
        // "FNDDS__" criteria are made to apply both to the SQL query and to filtering cached rows.
        // Only the name is checked, so it must not be null.
        super.putViewCriteria(name,vc);

        if (isDSVC(name, vc))
          vc.setCriteriaMode(ViewCriteria.CRITERIA_MODE_QUERY | ViewCriteria.CRITERIA_MODE_CACHE);
    }
      
    /**
     * 
     * @param name
     * @param vc
     * @return true If the view criteria is the one for instance set security
     */
    private boolean isDSVC(String name, ViewCriteria vc) {
      boolean isDSVC = false;
      if (name.startsWith(OAViewCriteriaAdapter.DS_VC_PREFIX)) {
        isDSVC = true;
      }
      return isDSVC;
    }

}
