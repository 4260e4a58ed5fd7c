/* Stand-in for the identity management host (oracle.security.idm); not the real library. */
package oracle.security.idm.util;

import oracle.security.idm.IMException;
import oracle.security.idm.IdentityStore;
import oracle.security.idm.Property;
import oracle.security.idm.UserProfile;

/**
 * Display names of users and the tenants of the directory. A tenant is the system property
 * "idm.tenant.&lt;tenant GUID&gt;" whose value is the tenant's name.
 */
public class IdentityHelper {
  private static final String TENANT = "idm.tenant.";

  private IdentityHelper() {
  }

  /** The attribute "displayName.&lt;language&gt;", else "displayName", else the user name. */
  public static String getDisplayName(UserProfile profile, String language) {
    Property p = language == null ? null : profile.getProperty("displayName." + language);
    if (p == null)
      p = profile.getProperty("displayName");
    if (p != null)
      return p.getValues().get(0);
    try {
      return profile.getUserName();
    } catch (IMException e) {
      return null;
    }
  }

  /** The name of the tenant with this GUID; null when unknown. */
  public static String getTenantName(IdentityStore store, String tenantGuid) {
    return tenantGuid == null ? null : System.getProperty(TENANT + tenantGuid);
  }

  /** The GUID of the tenant with this name; null when unknown. */
  public static String getTenantGUID(IdentityStore store, String tenantName) {
    for (String key : System.getProperties().stringPropertyNames()) {
      if (key.startsWith(TENANT) && System.getProperty(key).equals(tenantName))
        return key.substring(TENANT.length());
    }
    return null;
  }
}
