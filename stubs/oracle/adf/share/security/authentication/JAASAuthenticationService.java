/* Stand-in for the ADF share host (oracle.adf.share.security.authentication); not the real library. */
package oracle.adf.share.security.authentication;

import javax.security.auth.Subject;

import com.sun.security.auth.UserPrincipal;

import oracle.adf.share.ADFContext;

/**
 * Signs a user in on the current context: the context's Subject becomes one holding a principal
 * with the user's name. No password store is consulted.
 */
public class JAASAuthenticationService {
  public void login(String userName, String password) {
    Subject subject = new Subject();
    subject.getPrincipals().add(new UserPrincipal(userName));
    ADFContext.getCurrent().getSecurityContext().setSubject(subject);
  }
}
