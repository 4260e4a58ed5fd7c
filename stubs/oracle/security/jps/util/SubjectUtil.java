/* Stand-in for the platform security host (oracle.security.jps); not the real library. */
package oracle.security.jps.util;

import java.security.Principal;

import javax.security.auth.Subject;

import com.sun.security.auth.UserPrincipal;

/** Reads the user out of a Subject: its UserPrincipal (the login stand-in adds one). */
public class SubjectUtil {
  private SubjectUtil() {
  }

  /** The name of the Subject's user principal; null for a null Subject or one without a user. */
  public static String getUserName(Subject subject) {
    if (subject == null)
      return null;
    for (Principal p : subject.getPrincipals(UserPrincipal.class))
      return p.getName();
    return null;
  }
}
