/* Stand-in for the platform security host (oracle.security.jps); not the real library. */
package oracle.security.jps.util;

import oracle.security.idm.IdentityStoreFactory;

/** Reaches the directory configured for the process. */
public class JpsIdentityStoreUtil {
  private JpsIdentityStoreUtil() {
  }

  /** Null when the system property "jps.idstore" is "none": no directory is configured. */
  public static IdentityStoreFactory getIdmFactory() {
    return "none".equals(System.getProperty("jps.idstore")) ? null : new IdentityStoreFactory();
  }
}
