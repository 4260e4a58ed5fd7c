/* Stand-in for the platform security host (oracle.security.jps); not the real library. */
package oracle.security.jps.internal.api.jaas.module;

import java.util.Collections;

import javax.security.auth.Subject;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

/** Builds JAAS login contexts for a login type, without any JAAS configuration file. */
public class JpsLoginModuleFactory {
  private static final JpsLoginModuleFactory sFactory = new JpsLoginModuleFactory();

  private JpsLoginModuleFactory() {
  }

  public static JpsLoginModuleFactory getLoginModuleFactory() {
    return sFactory;
  }

  /** USER_ASSERTION: the handler asserts an identity (IdentityCallback); no password is checked. */
  public LoginContext getLoginContext(JpsLoginModuleType type, Subject subject,
                                      CallbackHandler handler) throws LoginException {
    final AppConfigurationEntry entry =
      new AppConfigurationEntry(AssertionLoginModule.class.getName(),
                                AppConfigurationEntry.LoginModuleControlFlag.REQUIRED,
                                Collections.<String, Object>emptyMap());
    Configuration config = new Configuration() {
      public AppConfigurationEntry[] getAppConfigurationEntry(String name) {
        return new AppConfigurationEntry[] { entry };
      }
    };
    return new LoginContext(type.name(), subject, handler, config);
  }
}
