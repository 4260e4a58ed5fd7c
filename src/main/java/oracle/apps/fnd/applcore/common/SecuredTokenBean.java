/*
 * Issues a signed JWT for the user of the current access-control subject through the JPS trust
 * service and returns its value as a string. getTrustToken builds an embedded token context and
 * sets the token type, a USERID trust token, the issuer, RS256 signing and a four-hour validity
 * window. The token manager then issues it inside a privileged block, and the result is read back
 * from the same context. JPS failures and checked exceptions from issuing are logged at SEVERE,
 * and the method then returns null.
 */
package oracle.apps.fnd.applcore.common;

import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import javax.security.auth.Subject;

import oracle.apps.fnd.applcore.log.AppsLogger;
import oracle.security.jps.JpsContext;
import oracle.security.jps.JpsContextFactory;
import oracle.security.jps.JpsException;
import oracle.security.jps.service.trust.TrustService;
import oracle.security.jps.service.trust.token.ExtendedTokenContext;
import oracle.security.jps.service.trust.token.TokenManager;
import oracle.security.jps.service.trust.token.TrustToken;
import oracle.security.jps.util.SubjectUtil;
import oracle.security.restsec.jwt.JwtToken;

public class SecuredTokenBean {
  public SecuredTokenBean() {
  }
  
  /**
   * This method will return the secured token value.
   * 
   * @return trustToken value.
   */
  public String getTrustToken() {
    // Stays null if a caught exception occurs or if the issued token has no value.
    String tokenValue = null;
    
    try {
      final Subject subject = Subject.getSubject(AccessController.getContext());
      String userName = SubjectUtil.getUserName(subject);
      
      // Create token context and set the fields (token-type, token-id) in
      // it to create a client token.
      final JpsContext jctx = JpsContextFactory.getContextFactory().getContext();
      final TrustService trustService = jctx.getServiceInstance(TrustService.class);
      final TokenManager tokenMgr = trustService.getTokenManager();
      final ExtendedTokenContext ectx =
        (ExtendedTokenContext)tokenMgr.createTokenContext("urn:oracle:security:jps:trustservice:embedded");
      ectx.setTokenType("JWT");
      TrustToken tsToken = new TrustToken("USERID", userName);
      ectx.setTrustToken(tsToken);
      ectx.setIssuer("www.oracle.com");
      Map<String, Object> ctxProperties = ectx.getOtherProperties();
      ctxProperties.put("trust.tokenSigningMethod", JwtToken.SIGN_ALGORITHM.RS256.toString());
      // 4 * 3600 = 14400 seconds, so expiration falls four hours after creation.
      final int validityDuration = 4 * 3600;
      
      // Create token validity start and expiration times and set
      // the properties as desired for the client/server token.
      final Calendar calendar = Calendar.getInstance(); // current date/time.
      final Date creationTime = calendar.getTime();
      // creationTime is read before this add; reading it afterwards would make creation equal
      // expiration.
      calendar.add(Calendar.SECOND, validityDuration); // validity Duration.
      final Date expirationTime = calendar.getTime();
      ectx.setCreationTime(creationTime);
      ectx.setExpirationTime(expirationTime);
      
      // Issue the token with this code's own privileges.
      AccessController.doPrivileged(new PrivilegedExceptionAction<Object>() {
              public Object run() throws Exception {
                // The token is read from ectx after this call, so issuing must finish first;
                // checked exceptions reach the catch below wrapped in PrivilegedActionException.
                tokenMgr.issueToken(ectx);
                return null;
              }
        });
      TrustToken trustToken = ectx.getTrustToken();
      Object tokenValueObject = trustToken.getTokenValue();
      // The null check keeps a missing value as null rather than the text "null".
      tokenValue = tokenValueObject == null ? null : String.valueOf(tokenValueObject);
    } catch (JpsException exception) {
      AppsLogger.write(this, exception, AppsLogger.SEVERE);
    } catch (PrivilegedActionException exception) {
      AppsLogger.write(this, exception, AppsLogger.SEVERE);
    }
    return tokenValue;
  }
}
