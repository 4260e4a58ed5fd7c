/* Stand-in for the platform security host (oracle.security.jps); not the real library. */
package oracle.security.jps.util;

import oracle.security.idm.IdentityStoreFactory;

/** Reaches the directory configured for the process. */
public class JpsIdentityStoreUtil {
  private JpsIdentityStoreUtil() {
  }

  public static IdentityStoreFactory getIdmFactory() {
    return new IdentityStoreFactory();
  }
}
