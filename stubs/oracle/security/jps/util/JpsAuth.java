/* Stand-in for the platform security host (oracle.security.jps); not the real library. */
package oracle.security.jps.util;

import java.util.LinkedHashSet;
import java.util.Set;

import javax.security.auth.Subject;

import oracle.security.jps.principals.JpsApplicationRole;
import oracle.security.jps.service.policystore.PolicyStoreException;

/**
 * Application roles granted in policy stripes, read from system properties:
 * "jps.policy.&lt;stripe&gt;.grant.&lt;user&gt;" lists the roles granted to a user (comma-separated),
 * "jps.policy.&lt;stripe&gt;.role.&lt;role&gt;.guid" gives a role's GUID (null when unset).
 */
public class JpsAuth {
  private JpsAuth() {
  }

  /** The roles granted to the Subject's user in the given stripes; fails for a Subject without a user. */
  public static Set<JpsApplicationRole> getAllGrantedAppRoles(Subject subject, Set<String> appNames)
    throws PolicyStoreException {
    String user = SubjectUtil.getUserName(subject);
    if (user == null)
      throw new PolicyStoreException("No user in the subject");
    Set<JpsApplicationRole> roles = new LinkedHashSet<JpsApplicationRole>();
    for (String app : appNames) {
      String prefix = "jps.policy." + app + ".";
      for (String role : SubjectUtil.names(System.getProperty(prefix + "grant." + user)))
        roles.add(new JpsApplicationRole(app, role, System.getProperty(prefix + "role." + role + ".guid")));
    }
    return roles;
  }
}
