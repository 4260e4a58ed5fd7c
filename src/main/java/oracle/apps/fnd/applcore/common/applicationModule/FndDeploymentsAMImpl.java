package oracle.apps.fnd.applcore.common.applicationModule;

import oracle.apps.fnd.applcore.common.model.view.FndDeploymentsVOImpl;
import oracle.apps.fnd.applcore.oaext.model.OAApplicationModuleImpl;
import oracle.jbo.Session;

/**
 * Application Module for Fnd_Deployments / FndDeploymentsVOImpl table.
 */
public class FndDeploymentsAMImpl extends OAApplicationModuleImpl {

    /**
     * This is the default constructor (do not remove).
     */
    public FndDeploymentsAMImpl() {
    }
    /**
     * The instance must be named "FndDeployments" in the module definition, and its class must be
     * FndDeploymentsVOImpl for the cast.
     */
    public FndDeploymentsVOImpl getFndDeployments() {
        return (FndDeploymentsVOImpl)findViewObject("FndDeployments");
    }
    
    /**
     * Example of a Java method exposed to the client
     */
    public void sampleFndDeploymentsAMImplExportable() {
    }
    
    /**
     * Example of passing arguments to a Java method exposed to the client
     * @param testParam1
     */
    public void sampleFndDeploymentsAMImplExportable2(String testParam1) {
    }
    
    /**
      Prepares the session with isTransient set to true.
    */
   @Override
   protected void prepareSession(Session session) {
        // Always true, so every session of this module is prepared the same way whatever the
        // caller.
        super.prepareSession(session, Boolean.valueOf(true));
   }    
    
    /**
      Resets the state with isStateLess set to true.
    */
     @Override
     public void resetState(int flags) {
       // The flags pass through unchanged; only the stateless argument is fixed.
       super.resetState(flags,true);
    }

}
