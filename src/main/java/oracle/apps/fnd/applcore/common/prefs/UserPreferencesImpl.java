/*
 * Keeps a preferences map by reference and derives a cache key from the entries that record where
 * the map came from.
 */
package oracle.apps.fnd.applcore.common.prefs;

import java.util.Map;

/**
 *  UserPreferencesImpl class implements user preferences
 */
public class UserPreferencesImpl implements UserPreferences{
  private Map<String, String> sessionProperties = null;

  @Override
  public String getCacheKey() {
    String cachedKey = null;
    if(sessionProperties != null){
      String pillarName = sessionProperties.get(UserPreferences.PILLAR_NAME);
      if(pillarName != null && UserPreferences.FROM_LDAP.equals(pillarName)){
        cachedKey = pillarName;
        return cachedKey;
        }
      String cookieName  = sessionProperties.get(SESSION_COOKIE);
      String lastAccessedTime  = sessionProperties.get(LAST_ACCESSED_TIME);
      if(pillarName != null && cookieName != null && lastAccessedTime != null)
        cachedKey = pillarName+":"+cookieName+":"+lastAccessedTime;
    }
    return cachedKey;
  }


  @Override
  public Map<String, String> getSessionProperties() {
    return sessionProperties;
  }
  
  @Override
  public void setSessionProperties(Map<String, String> sessionProperties) {
    // The reference is kept, not a copy, so later changes made through it show up here.
    this.sessionProperties = sessionProperties;
  }
}
