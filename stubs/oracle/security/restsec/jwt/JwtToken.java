/* Stand-in for the REST security host (oracle.security.restsec); not the real library. */
package oracle.security.restsec.jwt;

/** A JSON web token; only its signing algorithms are used here. */
public class JwtToken {
  public enum SIGN_ALGORITHM { RS256 }
}
