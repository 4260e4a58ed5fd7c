package oracle.apps.fnd.applcore.profiles.profileService.applicationModule.common;

import oracle.jbo.ApplicationModule;

/**
 * The client interface of the profile service: profile option values set and cleared at a level
 * (SITE with level value "SITE", USER with the user's GUID, ...). The changes are saved by
 * committing the module's transaction.
 */
public interface ProfileServiceAM extends ApplicationModule
{
  /**
   * Sets the value of the profile option at the level, creating the level's value if there is
   * none. An option that is not defined is an error (JboException).
   */
  void setProfileValue(String profileOptionName, String levelName, String levelValue,
                       String profileOptionValue);

  /**
   * Removes the value of the profile option at the level; nothing happens when the level has no
   * value. An option that is not defined is an error (JboException).
   */
  void clearProfileValue(String profileOptionName, String levelName, String levelValue);

  /** Whether this module is a root module (the caller then releases it). */
  boolean isRoot();
}
