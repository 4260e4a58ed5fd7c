package oracle.apps.fnd.applcore.common.biPrefs;

import java.util.HashMap;

/**
 * The constants are keys of the session properties map. PILLAR_NAME, SESSION_COOKIE and
 * LAST_ACCESSED_TIME also key the map built from the session cookie, so both maps must use the
 * same values. FROM_LDAP is stored under PILLAR_NAME and also serves as a complete cache key, so a
 * real pillar with that name would be taken as LDAP-sourced.
 */
public interface UserPreferences {

  //Accessibility Mode
  public static final String ACCESSIBILITY_MODE = "ACCESSIBILITY_MODE";
  //Additional Customization Level
  public static final String ADDITIONAL_CUSTOMIZATION_LEVEL = "ADDITIONAL_CUSTOMIZATION_LEVEL";
  //Application id
  public static final String APPLICATION_ID = "APPLICATION_ID";
  //Application short name
  public static final String APPLICATION_SHORT_NAME = "APPLICATION_SHORT_NAME";
  //Client Encoding
  public static final String CLIENT_ENCODING = "CLIENT_ENCODING";
  //Currency
  public static final String CURRENCY = "CURRENCY";
  //Date format
  public static final String DATE_FORMAT = "DATE_FORMAT";
  //Decimal separator value
  public static final String DECIMAL_SEPARATOR = "DECIMAL_SEPARATOR";
  //Grouping separator value
  public static final String GROUPING_SEPARATOR = "GROUPING_SEPARATOR";
  //Industry
  public static final String INDUSTRY = "INDUSTRY";
  //Industry in territory
  public static final String INDUSTRY_IN_TERRITORY = "INDUSTRY_IN_TERRITORY";
  //Language
  public static final String LANGUAGE = "LANGUAGE";
  //NLS Lang
  public static final String NLS_LANG = "NLS_LANG";
  //NLS Language
  public static final String NLS_LANGUAGE = "NLS_LANGUAGE";
  //NLS Sort value
  public static final String NLS_SORT = "NLS_SORT";
  //Product
  public static final String PRODUCT = "PRODUCT";
  //Product family
  public static final String PRODUCT_FAMILY = "PRODUCT_FAMILY";
  //FND Session id
  public static final String SESSION_ID = "SESSION_ID";
  //Site
  public static final String SITE = "SITE";
  //Territory
  public static final String TERRITORY = "TERRITORY";
  //Time format
  public static final String TIME_FORMAT = "TIME_FORMAT";
  //Time zone
  public static final String TIMEZONE = "TIMEZONE";
  //Trace level
  public static final String TRACE_LEVEL = "TRACE_LEVEL";
  //Impersonate
  public static final String IMPERSONATE = "IMPERSONATE";
  //User guid
  public static final String USER_GUID = "USER_GUID";
  //User name
  public static final String USER_NAME = "USER_NAME";
  //Global
  public static final String GLOBAL = "GLOBAL";
  //History override user name
  public static final String HISTORY_OVERRIDE_USER_NAME = "HISTORY_OVERRIDE_USER_NAME";
  //Module
  public static final String MODULE = "MODULE";
  //Action
  public static final String ACTION = "ACTION";
  //Pillar name
  public static final String PILLAR_NAME = "PillarName";
  //Session cookie name
  public static final String SESSION_COOKIE = "SessionCookie";
  //Last accessed time
  public static final String LAST_ACCESSED_TIME = "LastAccessedTime";
  //Indicates that user pref was obtained from LDAP
  public static final String FROM_LDAP = "_FROM_LDAP";

  /**
   * Returns "pillar:cookie:time", the bare FROM_LDAP marker, or null. checkPrefsUpdateRequired
   * parses this format.
   */
  public String getCacheKey();

  public HashMap<String, String> getSessionProperties();

  public void setSessionProperties(HashMap<String, String> sessionProperties);
}
