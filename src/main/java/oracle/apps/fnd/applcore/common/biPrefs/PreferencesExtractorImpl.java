package oracle.apps.fnd.applcore.common.biPrefs;

import java.net.URL;
import java.util.HashMap;
import java.util.StringTokenizer;

import javax.servlet.http.Cookie;
import javax.xml.soap.SOAPMessage;

import oracle.apps.fnd.applcore.common.ApplSessionUtil;
import oracle.apps.fnd.applcore.common.PillarPropagationHelper;

/**
 * Provides the methods to check for stale user preferences, get and build the user
 * preferences from FND/BI end point.
 *
 */
public class PreferencesExtractorImpl  implements PreferencesExtractor {
   
  public PreferencesExtractorImpl() {
    super();
  }
  
  /**
   * Determines if the user preferences are stale and need refreshment.
   * 
   * @param cookies The cookies sent with the http request.
   * @param cacheKey The cache key of this user's cached preferences.
   * 
   * @return boolean Indicates if the user preferences need an update.
   */
  public boolean checkPrefsUpdateRequired(Cookie[] cookies, String cacheKey) {
    boolean updateRequired = false;

    if(cacheKey == null)
      return true; //Need to get from FND endpoint
 
    // The LDAP cache key is the bare FROM_LDAP marker, as built by
    // UserPreferencesImpl.getCacheKey.
    boolean bFromLdap = UserPreferences.FROM_LDAP.equals(cacheKey);
    
    // With no cookies, LDAP-sourced preferences stay valid and any other cache is refreshed. The
    // same rule applies below when no pillar info is found.
    if(cookies == null || cookies.length == 0) {
      if(bFromLdap)
        return false;
 
      return true;
    }

    HashMap<String, String> lastAccessedPillarInfo = BiPrefsUtil.getlastAccessedPillarInfo(cookies);

    if(lastAccessedPillarInfo == null || lastAccessedPillarInfo.isEmpty()) {
      if(bFromLdap)
        return false;

      return true;
    }
    
    //compare pillar name, session cookie and time stamp with 
    //the values stored in the cache key
    StringTokenizer cachedKeys = new StringTokenizer(cacheKey,":");

    // The key is expected as pillar:cookie:time, and its tokens are read in that order. The
    // else-if chain reads the next token only when the previous one matched. An LDAP key compared
    // with live pillar info fails the pillar test and forces a refresh.
    if(!cachedKeys.nextToken().
      equals(lastAccessedPillarInfo.get(UserPreferences.PILLAR_NAME))) {
      updateRequired = true;
    } else if(!lastAccessedPillarInfo.get(UserPreferences.SESSION_COOKIE).
      equals(cachedKeys.nextToken())) {
      updateRequired = true;
    } else if(Long.valueOf(lastAccessedPillarInfo.get(UserPreferences.LAST_ACCESSED_TIME)) >
      Long.valueOf(cachedKeys.nextToken())) {
      // Only a newer cookie time forces a refresh; an older or equal time keeps the cached
      // preferences.
      updateRequired = true;
    }
    
    return updateRequired;
  }
  
  /**
   * Retrieves the user preferences from the service
   * 
   * @param provider A config provider that can provide configuration information
   * like the end point address.
   * @param cookies The cookies sent with the http request.
   * @param userName Name of the user, used for the LDAP fallback.
   * 
   * @return The user preferences, or null on failure.
   * @see ConfigurationProvider
   * @see UserPreferences
   */
  public UserPreferences getPreferences(ConfigurationProvider configuration, Cookie[] cookies, String userName) {

    UserPreferences userPreferences = null;
    
    // Each missing-data case below falls back to LDAP, and that lookup returns null for a null
    // userName.
    if(cookies == null || cookies.length == 0) {
      
      userPreferences = getPreferencesFromLdap(userName);
      
      return userPreferences;
    }

    HashMap<String, String> lastAccessedPillarInfo = BiPrefsUtil.getlastAccessedPillarInfo(cookies);
    
    if(lastAccessedPillarInfo == null || lastAccessedPillarInfo.isEmpty()) {
      
      userPreferences = getPreferencesFromLdap(userName);
      
      return userPreferences;
    }
    
    HashMap<String, String> sessionProperties = null;

    URL serviceUrl = null;
    try {
      // The endpoint is looked up by pillar name. A null or malformed property throws and lands in
      // the catch.
      serviceUrl = new URL(configuration.getProperty(
        lastAccessedPillarInfo.get(UserPreferences.PILLAR_NAME)));

      SOAPMessage returnMessage = PillarPropagationHelper.getContext(serviceUrl, 
          lastAccessedPillarInfo.get(UserPreferences.SESSION_COOKIE));
      
      if(returnMessage == null) { 
          // No context returned by the service, fall back to LDAP
          userPreferences = getPreferencesFromLdap(userName);     
          return userPreferences;
      }

      HashMap<String, String> sessAttrs = BiPrefsUtil.extractContext(returnMessage);
      if(sessAttrs == null || sessAttrs.isEmpty()) {
        
        userPreferences = getPreferencesFromLdap(userName);
        
        return userPreferences;
      }

      sessionProperties = buildSessionProperties(sessAttrs);
      // Pillar, cookie and time are copied in so that getCacheKey can rebuild the key that
      // checkPrefsUpdateRequired later compares against the cookie.
      sessionProperties.put(UserPreferences.PILLAR_NAME, 
        lastAccessedPillarInfo.get(UserPreferences.PILLAR_NAME));
      sessionProperties.put(UserPreferences.SESSION_COOKIE, 
        lastAccessedPillarInfo.get(UserPreferences.SESSION_COOKIE));
      sessionProperties.put(UserPreferences.LAST_ACCESSED_TIME, 
        lastAccessedPillarInfo.get(UserPreferences.LAST_ACCESSED_TIME));
   
      userPreferences = new UserPreferencesImpl();

      userPreferences.setSessionProperties(sessionProperties);
      
      return userPreferences; 
    } catch (Exception urlE) {
      // A failure here falls back to LDAP, like the earlier fallbacks.
      userPreferences = getPreferencesFromLdap(userName);
      return userPreferences;
    }
  }
  
  /** 
   * Builds the session properties from the session context attributes.
   * 
   * @param sessAttrs Session context attributes returned from the FND end point.
   * 
   * @return A HashMap with user session properties.
   */
  private HashMap<String, String> buildSessionProperties(HashMap<String, String> sessAttrs) {

    // Service attribute names differ in spelling and case from the UserPreferences keys. Any
    // attribute the service did not send is stored as a null value.
    HashMap<String, String> sessionProperties = new HashMap<String, String>();

    sessionProperties.put(UserPreferences.ACCESSIBILITY_MODE, 
      sessAttrs.get("ACCESSIBILITY_MODE"));
    sessionProperties.put(UserPreferences.ADDITIONAL_CUSTOMIZATION_LEVEL, 
      sessAttrs.get("ADDTL_CUSTOM_LEVEL"));
    sessionProperties.put(UserPreferences.APPLICATION_ID, 
      sessAttrs.get("APPLICATION_ID"));
    sessionProperties.put(UserPreferences.APPLICATION_SHORT_NAME, 
      sessAttrs.get("APPLICATION_SHORT_NAME"));
    sessionProperties.put(UserPreferences.CLIENT_ENCODING, 
      sessAttrs.get("CLIENT_ENCODING"));
    sessionProperties.put(UserPreferences.CURRENCY, 
      sessAttrs.get("CURRENCY"));
    sessionProperties.put(UserPreferences.DATE_FORMAT, 
      sessAttrs.get("DATE_FORMAT"));
    sessionProperties.put(UserPreferences.DECIMAL_SEPARATOR, 
      sessAttrs.get("DECIMAL_SEPARATOR"));
    sessionProperties.put(UserPreferences.GROUPING_SEPARATOR, 
      sessAttrs.get("GROUPING_SEPARATOR"));
    sessionProperties.put(UserPreferences.INDUSTRY, 
      sessAttrs.get("Industry"));
    sessionProperties.put(UserPreferences.INDUSTRY_IN_TERRITORY, 
      sessAttrs.get("INDUSTRY_IN_TERRITORY"));
    sessionProperties.put(UserPreferences.LANGUAGE, 
      sessAttrs.get("LanguageTag"));
    sessionProperties.put(UserPreferences.NLS_LANG, 
      sessAttrs.get("NLS_LANG"));
    sessionProperties.put(UserPreferences.NLS_LANGUAGE, 
      sessAttrs.get("NlsLanguage"));
    sessionProperties.put(UserPreferences.NLS_SORT, 
      sessAttrs.get("NlsSort"));
    sessionProperties.put(UserPreferences.PRODUCT, 
      sessAttrs.get("Product"));
    sessionProperties.put(UserPreferences.PRODUCT_FAMILY, 
      sessAttrs.get("ProductFamily"));
    sessionProperties.put(UserPreferences.SESSION_ID, 
      sessAttrs.get("SessionId"));
    sessionProperties.put(UserPreferences.SITE, 
      sessAttrs.get("SITE"));
    sessionProperties.put(UserPreferences.TERRITORY, 
      sessAttrs.get("Territory"));
    sessionProperties.put(UserPreferences.TIME_FORMAT, 
      sessAttrs.get("TIME_FORMAT"));
    sessionProperties.put(UserPreferences.TIMEZONE, 
      sessAttrs.get("TIMEZONE"));
    // The service's UserName attribute is stored under IMPERSONATE, not USER_NAME.
    sessionProperties.put(UserPreferences.IMPERSONATE, 
      sessAttrs.get("UserName"));

    return sessionProperties;
  }  
  
  /**
   * Retrieves user preferences directly from LDAP.
   * 
   * @param userName Name of the user.
   * 
   * @see UserPreferences
   */ 
  public UserPreferences getPreferencesFromLdap(String userName) {
      
    UserPreferences userPreferences = null;
    
    // With no user name there is no LDAP lookup and the result is null.
    if(userName == null) {
        return userPreferences;
      }
    
    HashMap<String, String> sessionProperties = ApplSessionUtil.getUserPrefsFromLdap(userName);
    
    if(sessionProperties != null) {
      // Tagging the pillar as FROM_LDAP makes getCacheKey return that marker, which
      // checkPrefsUpdateRequired recognizes. The map returned by ApplSessionUtil is modified in
      // place.
      sessionProperties.put(UserPreferences.PILLAR_NAME, 
        UserPreferences.FROM_LDAP);
      userPreferences = new UserPreferencesImpl();
      userPreferences.setSessionProperties(sessionProperties);
    }

    return userPreferences; 
  }
}
