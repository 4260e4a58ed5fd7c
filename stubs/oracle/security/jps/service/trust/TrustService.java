/* Stand-in for the platform security host (oracle.security.jps); not the real library. */
package oracle.security.jps.service.trust;

import oracle.security.jps.service.trust.token.TokenManager;

/** The trust service: issues signed tokens through its token manager. */
public class TrustService {
  private final TokenManager mTokenManager = new TokenManager();

  public TokenManager getTokenManager() {
    return mTokenManager;
  }
}
