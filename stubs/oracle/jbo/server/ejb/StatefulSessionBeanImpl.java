/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.server.ejb;

import java.util.Hashtable;

import oracle.jbo.ApplicationModule;

/** A stateful session bean holding one root application module of the named definition. */
public class StatefulSessionBeanImpl {
    private String mAMDefName;
    private String mConfigName;
    private ApplicationModule mAM;

    public StatefulSessionBeanImpl() {
    }

    public void setApplicationModuleDefName(String name) {
        mAMDefName = name;
    }

    public void setConfigurationName(String name) {
        mConfigName = name;
    }

    /** Makes the bean's root module (the environment is kept in its session). */
    public void createApplicationModule(Hashtable env) {
        mAM = oracle.jbo.client.Configuration.createRootApplicationModule(mAMDefName, mConfigName);
        if (env != null)
            mAM.getSession().getEnvironment().putAll(env);
    }

    public ApplicationModule getApplicationModule() {
        return mAM;
    }
}
