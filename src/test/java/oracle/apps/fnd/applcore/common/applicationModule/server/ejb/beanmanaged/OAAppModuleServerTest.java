/*
 * Checks that the bean-managed OAAppModuleServer, on ejbCreate with an environment table, builds
 * an OAAppModuleImpl root module whose session sees that environment. The finally block releases
 * the module whether or not the assertions pass.
 */
package oracle.apps.fnd.applcore.common.applicationModule.server.ejb.beanmanaged;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Hashtable;

import oracle.apps.fnd.applcore.common.applicationModule.OAAppModuleImpl;
import oracle.jbo.ApplicationModule;
import oracle.jbo.client.Configuration;

import org.junit.jupiter.api.Test;

class OAAppModuleServerTest {

    @Test // SES-26: the bean's create makes its root module, the empty module, with the caller's environment
    void beanCreatesTheEmptyModule() throws Exception {
        OAAppModuleServer bean = new OAAppModuleServer();
        Hashtable<String, String> env = new Hashtable<String, String>();
        env.put("CALLER", "ses26");
        // The entry must be in the table before ejbCreate, which makes the module that
        // getApplicationModule returns.
        bean.ejbCreate(env);
        ApplicationModule am = bean.getApplicationModule();
        try {
            assertTrue(am instanceof OAAppModuleImpl);
            assertEquals("ses26", am.getSession().getEnvironment().get("CALLER"));
        } finally {
            // The second argument true asks for the module to be removed, not just released to a
            // pool.
            Configuration.releaseRootApplicationModule(am, true);
        }
    }
}
