/* Stand-in for the identity management host (oracle.security.idm); not the real library. */
package oracle.security.idm;

/** A condition on the attributes of a user. */
public abstract class SearchFilter {
  abstract boolean matches(User user);
}
