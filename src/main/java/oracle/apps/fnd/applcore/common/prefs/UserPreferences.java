/*
 * Defines the keys of a user preferences map and the methods that hold the map and derive a cache
 * key from it. The upper-case constants name preference entries. PILLAR_NAME, SESSION_COOKIE and
 * LAST_ACCESSED_TIME record which pillar session the preferences came from. FROM_LDAP, stored as a
 * pillar name, marks preferences that are not tied to a pillar session.
 */
package oracle.apps.fnd.applcore.common.prefs;

import java.util.Map;

public interface UserPreferences {

  public static final String ACCESSIBILITY_MODE            = "ACCESSIBILITY_MODE";
  public static final String ADDITIONAL_CUSTOMIZATION_LEVEL = "ADDITIONAL_CUSTOMIZATION_LEVEL";
  public static final String APPLICATION_ID                = "APPLICATION_ID";
  public static final String APPLICATION_SHORT_NAME        = "APPLICATION_SHORT_NAME";
  public static final String CLIENT_ENCODING               = "CLIENT_ENCODING";
  public static final String CURRENCY                      = "CURRENCY";
  public static final String DATE_FORMAT                   = "DATE_FORMAT";
  public static final String DECIMAL_SEPARATOR             = "DECIMAL_SEPARATOR";
  public static final String GROUPING_SEPARATOR            = "GROUPING_SEPARATOR";
  public static final String INDUSTRY                      = "INDUSTRY";
  public static final String INDUSTRY_IN_TERRITORY         = "INDUSTRY_IN_TERRITORY";
  public static final String LANGUAGE                      = "LANGUAGE";
  public static final String NLS_LANG                      = "NLS_LANG";
  public static final String NLS_LANGUAGE                  = "NLS_LANGUAGE";
  public static final String NLS_SORT                      = "NLS_SORT";
  public static final String NUMBER_FORMAT                 = "NUMBER_FORMAT";
  public static final String PRODUCT                       = "PRODUCT";
  public static final String PRODUCT_FAMILY                = "PRODUCT_FAMILY";
  public static final String SESSION_ID                    = "SESSION_ID";
  public static final String SITE                          = "SITE";
  public static final String TERRITORY                     = "TERRITORY";
  public static final String TIME_FORMAT                   = "TIME_FORMAT";
  public static final String TIMEZONE                      = "TIMEZONE";
  public static final String TRACE_LEVEL                   = "TRACE_LEVEL";
  public static final String IMPERSONATE                   = "IMPERSONATE";
  public static final String USER_GUID                     = "USER_GUID";
  public static final String USER_NAME                     = "USER_NAME";
  public static final String DISPLAY_NAME_LANGUAGE =  "DISPLAY_NAME_LANGUAGE";

  public static final String GLOBAL = "GLOBAL";
  public static final String HISTORY_OVERRIDE_USER_NAME = "HISTORY_OVERRIDE_USER_NAME";
  public static final String MODULE          = "MODULE";
  public static final String ACTION          = "ACTION";
  /**
   * Unlike the other keys, these three have mixed-case values; getlastAccessedPillarInfo fills a
   * map under the same keys.
   */
  public static final String PILLAR_NAME     = "PillarName";
  public static final String SESSION_COOKIE  = "SessionCookie";
  public static final String LAST_ACCESSED_TIME = "LastAccessedTime";
  /**
   * Used as a PILLAR_NAME value rather than as a key; a cache key equal to it stands for
   * preferences that need no pillar session to be current.
   */
  public static final String FROM_LDAP = "_FROM_LDAP";
  
  /**
   * UserPreferencesImpl returns the stored map itself, so entries a caller puts into it change the
   * preferences.
   */
  public Map<String, String> getSessionProperties();
  public void setSessionProperties(Map<String, String> sessionProperties);
  /**
   * The key changes whenever the source pillar, its session cookie or its access time changes.
   */
  public String getCacheKey();

}
