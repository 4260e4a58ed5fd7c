/* Stand-in for the ADF share host (oracle.adf.share.security); not the real library. */
package oracle.adf.share.security;

import java.security.AccessController;
import java.security.Principal;
import java.util.Iterator;

import javax.security.auth.Subject;
import javax.servlet.http.HttpServletRequest;

import oracle.adf.share.Environment;

/**
 * The signed-in user of a context: the Subject set by a login, else the Subject of the running
 * access control context, else one holding the request's user principal.
 */
public class SecurityContext {
  private final Environment mEnvironment;
  private Subject mSubject;

  public SecurityContext(Environment environment) {
    mEnvironment = environment;
  }

  public void setSubject(Subject subject) {
    mSubject = subject;
  }

  @SuppressWarnings("removal")
  public Subject getSubject() {
    if (mSubject != null)
      return mSubject;
    Subject subject = Subject.getSubject(AccessController.getContext());
    if (subject != null)
      return subject;
    Object req = mEnvironment.getRequest();
    Principal p = (req instanceof HttpServletRequest) ?
      ((HttpServletRequest) req).getUserPrincipal() : null;
    if (p == null)
      return null;
    subject = new Subject();
    subject.getPrincipals().add(p);
    return subject;
  }

  /** The name of the Subject's first principal, or null when nobody is signed in. */
  public String getUserName() {
    Subject subject = getSubject();
    if (subject == null)
      return null;
    Iterator<Principal> it = subject.getPrincipals().iterator();
    return it.hasNext() ? it.next().getName() : null;
  }
}
