/* Stand-in for the platform security host (oracle.security.jps); not the real library. */
package oracle.security.jps;

import java.util.HashMap;
import java.util.Map;

import oracle.security.jps.service.idstore.IdentityStoreService;
import oracle.security.jps.service.trust.TrustService;

/** The security services of the process, looked up by their type; null for a type not offered. */
public class JpsContext {
  private final Map<Class<?>, Object> mServices = new HashMap<Class<?>, Object>();

  JpsContext() {
    mServices.put(TrustService.class, new TrustService());
    mServices.put(IdentityStoreService.class, new IdentityStoreService());
  }

  public synchronized <T> T getServiceInstance(Class<T> type) {
    return type.cast(mServices.get(type));
  }
}
