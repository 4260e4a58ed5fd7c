/* Stand-in for the platform security host (oracle.security.jps); not the real library. */
package oracle.security.jps.service.trust.token;

/** A token of a type with its value, e.g. ("USERID", name) before issue, ("JWT", text) after. */
public class TrustToken {
  private final String mTokenType;
  private final Object mTokenValue;

  public TrustToken(String tokenType, Object tokenValue) {
    mTokenType = tokenType;
    mTokenValue = tokenValue;
  }

  public String getTokenType() {
    return mTokenType;
  }

  public Object getTokenValue() {
    return mTokenValue;
  }
}
