/* Stand-in for the identity management host (oracle.security.idm); not the real library. */
package oracle.security.idm;

/** A user of the directory; its attributes are those of its profile. */
public class User {
  private final UserProfile mProfile;

  User(String name) {
    mProfile = new UserProfile(name);
  }

  public UserProfile getUserProfile() {
    return mProfile;
  }

  /** The "displayName" attribute, else the user name. */
  public String getDisplayName() {
    String name = mProfile.value("displayName");
    return name != null ? name : mProfile.mName;
  }

  public String getGUID() {
    return mProfile.value("guid");
  }

  /** The value a filter on this attribute compares: NAME, DISPLAY_NAME, GUID, TENANT_GUID or a profile attribute. */
  String getAttribute(String attribute) {
    if ("NAME".equals(attribute))
      return mProfile.mName;
    if ("DISPLAY_NAME".equals(attribute))
      return getDisplayName();
    if ("GUID".equals(attribute))
      return getGUID();
    if ("TENANT_GUID".equals(attribute))
      return mProfile.value("orclMTTenantGUID");
    return mProfile.value(attribute);
  }
}
