/* Stand-in for the identity management host (oracle.security.idm); not the real library. */
package oracle.security.idm;

import java.util.Collections;

/**
 * The attributes of a user, read from the system properties "idm.user.&lt;name&gt;.&lt;attribute&gt;"
 * (e.g. guid, displayName, cn, orclFALanguage, orclMTTenantGUID); an attribute not set is absent.
 */
public class UserProfile {
  final String mName;

  UserProfile(String name) {
    mName = name;
  }

  public String getUserName() throws IMException {
    return mName;
  }

  public String getGUID() throws IMException {
    return value("guid");
  }

  /** The attribute with its one value; null when not set. */
  public Property getProperty(String name) {
    String v = value(name);
    return v == null ? null : new Property(name, Collections.singletonList(v));
  }

  /** The named attributes that are set. */
  public PropertySet getProperties(String[] names) {
    PropertySet set = new PropertySet();
    for (String name : names) {
      Property p = getProperty(name);
      if (p != null)
        set.put(p);
    }
    return set;
  }

  String value(String attribute) {
    return System.getProperty("idm.user." + mName + "." + attribute);
  }
}
