package oracle.apps.fnd.applcore;

import oracle.apps.fnd.applcore.profiles.profileService.applicationModule.ProfileServiceAMImpl;
import oracle.jbo.client.Configuration;

/**
 * Profile option values for the current session.
 */
public class Profile
{
  private static final String PROFILE_SERVICE_AM =
    "oracle.apps.fnd.applcore.profiles.profileService.applicationModule.ProfileServiceAM";
  private static final String PROFILE_SERVICE_CONFIG = "ProfileServiceAMLocal";

  private Profile()
  {
  }

  /**
   * The value of the profile option for the session user (USER level, else SITE level), or null
   * when it is not set or not defined.
   */
  public static String get(String profileOptionName)
  {
    ProfileServiceAMImpl am =
      (ProfileServiceAMImpl)Configuration.createRootApplicationModule(PROFILE_SERVICE_AM,
                                                                      PROFILE_SERVICE_CONFIG);
    try
    {
      return am.getProfileValue(profileOptionName);
    }
    finally
    {
      Configuration.releaseRootApplicationModule(am, true);
    }
  }
}
