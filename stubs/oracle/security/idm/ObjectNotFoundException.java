/* Stand-in for the identity management host (oracle.security.idm); not the real library. */
package oracle.security.idm;

/** No identity answers the request. */
public class ObjectNotFoundException extends IMException {
  public ObjectNotFoundException(String message) {
    super(message);
  }
}
