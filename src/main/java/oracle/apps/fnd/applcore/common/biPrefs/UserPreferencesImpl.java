/*
 * Holds the session property map and derives from it the cache key that PreferencesExtractorImpl
 * splits on ':' to detect stale preferences.
 */
package oracle.apps.fnd.applcore.common.biPrefs;

import java.util.HashMap;

/**
 * Sets/get the user preferences properties.
 *
 */
public class UserPreferencesImpl  implements UserPreferences {
  
  private HashMap<String, String> sessionProperties = null;
  
  public UserPreferencesImpl() {
    super();
  }

  /**
   * Returns "_FROM_LDAP" for LDAP-sourced preferences and otherwise pillar:cookie:time, such as
   * "P1:abc:250". Returns null when the map is unset or any of the three values is missing.
   */
  public String getCacheKey() {
      
    String cachedKey = null;
    
    if(sessionProperties != null) {
        String pillarName = 
          sessionProperties.get(UserPreferences.PILLAR_NAME);
        
        if(pillarName != null && 
           UserPreferences.FROM_LDAP.equals(pillarName)) {
          
          cachedKey = pillarName;
          
          return cachedKey;
        }
        
        String cookieName = 
          sessionProperties.get(UserPreferences.SESSION_COOKIE);
        
        String lastAccessedTime = 
          sessionProperties.get(UserPreferences.LAST_ACCESSED_TIME);
        
        if(pillarName != null && cookieName != null && lastAccessedTime != null)
          cachedKey = pillarName + ":" +  cookieName + ":" + lastAccessedTime;
      }

    return cachedKey;
  }

  public HashMap<String, String> getSessionProperties() {
    return sessionProperties;
  }

  /**
   * Stores the given map itself, so later changes to that map change what getCacheKey returns.
   */
  public void setSessionProperties(HashMap<String, String> sessionProperties) {
    this.sessionProperties = sessionProperties;
  }
}
