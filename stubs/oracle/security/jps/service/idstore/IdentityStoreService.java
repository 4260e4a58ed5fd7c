/* Stand-in for the platform security host (oracle.security.jps); not the real library. */
package oracle.security.jps.service.idstore;

import oracle.security.idm.IdentityStore;
import oracle.security.jps.util.JpsIdentityStoreUtil;

/** The identity store service: a fresh handle on the directory for each call. */
public class IdentityStoreService {
  public IdentityStore getIdmStore() {
    return JpsIdentityStoreUtil.getIdmFactory().getIdentityStoreInstance();
  }
}
