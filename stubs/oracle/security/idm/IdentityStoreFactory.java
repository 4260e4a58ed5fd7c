/* Stand-in for the identity management host (oracle.security.idm); not the real library. */
package oracle.security.idm;

/** Opens the directory (see IdentityStore). */
public class IdentityStoreFactory {
  public IdentityStoreFactory() {
  }

  public IdentityStore getIdentityStoreInstance() {
    return new IdentityStore();
  }
}
