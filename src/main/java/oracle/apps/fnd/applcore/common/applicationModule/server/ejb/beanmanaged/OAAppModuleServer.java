package oracle.apps.fnd.applcore.common.applicationModule.server.ejb.beanmanaged;

import java.util.Hashtable;

import javax.ejb.CreateException;

import oracle.jbo.server.ejb.StatefulSessionBeanImpl;

/**
 * Empty Application Module EJB Server File
 */
public class OAAppModuleServer extends StatefulSessionBeanImpl {

    /**
     * This is the default constructor (do not remove).
     */
    public OAAppModuleServer() {
        init();
    }

    protected void init() {
        // Both names are resolved at runtime; a typo fails only when the module is created.
        setApplicationModuleDefName("oracle.apps.fnd.applcore.common.applicationModule.OAAppModule");
        setConfigurationName("OAAppModuleLocal");
    }

    public void ejbCreate(Hashtable env) throws CreateException {
        // Runs for each OAAppModuleHome.create(env) call.
        createApplicationModule(env);
    }
    
}
