package oracle.apps.fnd.applcore.common.biPrefs;

import javax.servlet.http.Cookie;

/**
 * PreferencesExtractor provides means to determine and extract user preferences
 * from a service.
 *
 */
public interface PreferencesExtractor {
  
  /**
   * Determines if the user preferences are stale and need refreshment.
   * 
   * @param cookies The cookies sent with the http request.
   * @param cacheKey The cache key of this user's cached preferences.
   * 
   * @return boolean Indicates if the user preferences need an update.
   */
  public boolean checkPrefsUpdateRequired(Cookie[] cookies, String cacheKey);
  
  /**
   * Retrieves the user preferences from the service
   * 
   * @param provider A config provider that can provide configuration information
   * like the end point address.
   * @param cookies The cookies sent with the http request.
   * @param userName Name of the user, used for the LDAP fallback.
   * 
   * @return The user preferences.
   * @see ConfigurationProvider
   * @see UserPreferences
   */
  public UserPreferences getPreferences(ConfigurationProvider provider, Cookie[] cookies, String userName);
  
  /**
   * Retrieves user preferences directly from LDAP.
   * 
   * @param userName Name of the user.
   * 
   * @see UserPreferences
   */ 
  public UserPreferences getPreferencesFromLdap(String userName);
}
