/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.client;

import java.util.Hashtable;

import oracle.jbo.ApplicationModule;
import oracle.jbo.common.ampool.EnvInfoProvider;
import oracle.jbo.server.ApplicationModuleDefImpl;

/**
 * Creates root application modules from their definition (found by full name in the definition
 * registry) and a configuration name, and releases them. A root module is named after its
 * definition's short name and connects to the data source of its configuration: the system
 * property "jbo.datasource.CONFIG" or else "jbo.datasource", by default jdbc/ApplicationDBDS. An
 * EnvInfoProvider may change it: it gets the connection properties (keys "JDBCDataSource" and
 * "DsName") before the module connects. When the system property "jbo.remote.CONFIG" is "true"
 * and the definition names a client class, the caller gets a new client of that class bound to
 * the module (oracle.jbo.client.remote.ApplicationModuleImpl.setServerApplicationModule).
 */
public class Configuration {
    public static final String DEFAULT_DATASOURCE = "jdbc/ApplicationDBDS";

    private Configuration() {
    }

    public static ApplicationModule createRootApplicationModule(String qualifiedAMDefName, String configName) {
        return createRootApplicationModule(qualifiedAMDefName, configName, null);
    }

    /** NoDefException when no module definition has that name. */
    public static ApplicationModule createRootApplicationModule(String qualifiedAMDefName, String configName,
                                                                EnvInfoProvider envInfoProvider) {
        ApplicationModuleDefImpl def = ApplicationModuleDefImpl.findDefObject(qualifiedAMDefName);
        String dsName = System.getProperty("jbo.datasource." + configName,
                                           System.getProperty("jbo.datasource", DEFAULT_DATASOURCE));
        Hashtable env = new Hashtable();
        env.put("JDBCDataSource", dsName);
        env.put("DsName", dsName);
        if (configName != null)
            env.put("ConfigName", configName);
        if (envInfoProvider != null) {
            envInfoProvider.getInfo("JDBCProperties", env);
            if (!dsName.equals(env.get("JDBCDataSource")) && env.get("JDBCDataSource") != null)
                dsName = env.get("JDBCDataSource").toString();
            else if (env.get("DsName") != null)
                dsName = env.get("DsName").toString();
        }
        String shortName = qualifiedAMDefName.substring(qualifiedAMDefName.lastIndexOf('.') + 1);
        ApplicationModule am = def.createInstance(shortName, null);
        am.getTransaction().connectToDataSource(null, dsName, false);
        if (def.getClientClass() != null && Boolean.getBoolean("jbo.remote." + configName)) {
            try {
                oracle.jbo.client.remote.ApplicationModuleImpl client =
                    (oracle.jbo.client.remote.ApplicationModuleImpl) def.getClientClass().getDeclaredConstructor().newInstance();
                client.setServerApplicationModule(am);
                return client;
            } catch (ReflectiveOperationException e) {
                throw new oracle.jbo.JboException(e);
            }
        }
        return am;
    }

    /**
     * Releases a root module: with remove it is removed (with what it holds), otherwise its
     * transaction lets go of the connection and the module may be used again after connecting.
     */
    public static void releaseRootApplicationModule(ApplicationModule am, boolean remove) {
        if (am == null)
            return;
        if (remove)
            am.remove();
        else
            am.getTransaction().disconnect();
    }
}
