/* Stand-in for the platform security host (oracle.security.jps); not the real library. */
package oracle.security.jps.service.trust.token;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/** What a token is issued from: type, issuer, validity, the claims token, other properties. */
public class ExtendedTokenContext {
  private final Map<String, Object> mOtherProperties = new HashMap<String, Object>();
  private String mTokenType;
  private String mIssuer;
  private Date mCreationTime;
  private Date mExpirationTime;
  private TrustToken mTrustToken;

  ExtendedTokenContext() {
  }

  public String getTokenType() {
    return mTokenType;
  }

  public void setTokenType(String tokenType) {
    mTokenType = tokenType;
  }

  public String getIssuer() {
    return mIssuer;
  }

  public void setIssuer(String issuer) {
    mIssuer = issuer;
  }

  public Date getCreationTime() {
    return mCreationTime;
  }

  public void setCreationTime(Date creationTime) {
    mCreationTime = creationTime;
  }

  public Date getExpirationTime() {
    return mExpirationTime;
  }

  public void setExpirationTime(Date expirationTime) {
    mExpirationTime = expirationTime;
  }

  public TrustToken getTrustToken() {
    return mTrustToken;
  }

  public void setTrustToken(TrustToken trustToken) {
    mTrustToken = trustToken;
  }

  public Map<String, Object> getOtherProperties() {
    return mOtherProperties;
  }
}
