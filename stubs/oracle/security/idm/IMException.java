/* Stand-in for the identity management host (oracle.security.idm); not the real library. */
package oracle.security.idm;

/** A checked failure of the identity store. */
public class IMException extends Exception {
  public IMException(String message) {
    super(message);
  }
}
