/* Stand-in for the platform security host (oracle.security.jps); not the real library. */
package oracle.security.jps.util;

import java.security.Principal;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.security.auth.Subject;

import com.sun.security.auth.UserPrincipal;

/**
 * Reads the user out of a Subject: its UserPrincipal (the login stand-in adds one). The user's GUID
 * is the system property "idm.user.&lt;name&gt;.guid"; its roles are listed (comma-separated) in
 * "idm.user.&lt;name&gt;.roles", a role's GUID in "idm.role.&lt;role&gt;.guid" (GUIDs null when unset).
 */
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

  /** The Subject's user with its GUID; null when the Subject has no user. */
  public static PrincipalHolder getUserPrincipalHolder(Subject subject) {
    String user = getUserName(subject);
    return user == null ? null : new PrincipalHolder(user, System.getProperty("idm.user." + user + ".guid"));
  }

  /** The roles of the Subject's user; empty when it has none or no user. */
  public static Set<PrincipalHolder> getRolePrincipalHolder(Subject subject) {
    Set<PrincipalHolder> roles = new LinkedHashSet<PrincipalHolder>();
    String user = getUserName(subject);
    if (user != null) {
      for (String role : names(System.getProperty("idm.user." + user + ".roles")))
        roles.add(new PrincipalHolder(role, System.getProperty("idm.role." + role + ".guid")));
    }
    return roles;
  }

  /** The non-empty names of a comma-separated list (none for null). */
  static List<String> names(String list) {
    List<String> names = new ArrayList<String>();
    if (list != null) {
      for (String name : list.split(",")) {
        if (!name.trim().isEmpty())
          names.add(name.trim());
      }
    }
    return names;
  }
}
