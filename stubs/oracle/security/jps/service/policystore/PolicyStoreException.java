/* Stand-in for the platform security host (oracle.security.jps); not the real library. */
package oracle.security.jps.service.policystore;

/** A checked failure of the policy store. */
public class PolicyStoreException extends Exception {
  public PolicyStoreException(String message) {
    super(message);
  }
}
