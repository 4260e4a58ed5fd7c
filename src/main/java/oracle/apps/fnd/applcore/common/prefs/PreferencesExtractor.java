package oracle.apps.fnd.applcore.common.prefs;

import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.concurrent.ConcurrentHashMap;

import javax.naming.InitialContext;
import javax.servlet.http.Cookie;
import javax.sql.DataSource;

import oracle.apps.fnd.applcore.common.ApplSession;
import oracle.apps.fnd.applcore.common.ApplSessionUtil;
import oracle.apps.fnd.applcore.common.util.LocaleUtils;
import oracle.apps.fnd.applcore.log.AppsLogger;
import oracle.i18n.util.locale.LocaleUtil;
import oracle.topologyManager.client.deployedInfo.EndPointProvider;

/**
 * Builds UserPreferences for a request from the newest pillar session named in the session cookie,
 * or from LDAP when there is none. It also decides when a cached copy is stale.
 */
public class PreferencesExtractor
{
  
 
  /**
   * Check whether preferences need to be updated or fetched 
   *
   * @param cookies
   * @param cacheKey
   * @return boolean
   */
  public static boolean checkPrefsUpdateRequired(Cookie cookies[], String cacheKey)
  {
    // The cache key is either pillar:sessionCookie:lastAccessedTime, as built by
    // UserPreferencesImpl.getCacheKey, or exactly FROM_LDAP.
    boolean updateRequired = false;
    if(cacheKey == null){ //First time request
      return true;
      }
    // LDAP-built preferences hold no pillar data, so they stay valid while no pillar cookie
    // exists. Once a pillar cookie appears, a pillar name other than FROM_LDAP fails the first
    // comparison and forces a refetch.
    boolean bFromLdap = UserPreferences.FROM_LDAP.equals(cacheKey);
    if(cookies != null && cookies.length != 0)
    {
      HashMap lastAccessedPillarInfo = PrefsUtil.getlastAccessedPillarInfo(cookies);
      if(lastAccessedPillarInfo != null && !lastAccessedPillarInfo.isEmpty())
      {
        // Each nextToken below runs only when the comparison before it matched, so the checks must
        // stay in key order: pillar, cookie, time. Example: key "P1:abc:100" with newest entry P1,
        // abc, 250 gives true; with time 100 it gives false.
        StringTokenizer cachedKeys = new StringTokenizer(cacheKey, ":");
        if(!cachedKeys.nextToken().equals(lastAccessedPillarInfo.get(UserPreferences.PILLAR_NAME))) //New Pillar or No Pillar cookie present
        {
          updateRequired = true;
        } else if(!((String)lastAccessedPillarInfo.get(UserPreferences.SESSION_COOKIE)).equals(cachedKeys.nextToken())) //Same Pillar but new session
        {
          updateRequired = true;
        } else if(Long.valueOf((String)lastAccessedPillarInfo.get(UserPreferences.LAST_ACCESSED_TIME)).longValue() > Long.valueOf(cachedKeys.nextToken()).longValue()) //Same Pillar and same session but user has hit the pillar
        {
          updateRequired = true;
        }
      } else
      //No pillar cookie -> Either first time or previous pillar cookie is expired
      if(bFromLdap){
        return false;
      }else{
        return true;
      }
    } else if(bFromLdap){
      return false;
    }else{
      return true; // first time access or previous pillar cookie expired
    }
    return updateRequired;
  }

  

  /**
   * Extract User preferences from the session cookie passed, falling back to LDAP
   *
   * @param cookies
   * @param userName
   * @return UserPreferences
   */
  public static UserPreferences getPreferences(Cookie[] cookies, String userName)
  {
    UserPreferences userPreferences = null;
    // Without cookies there is no pillar session to read, so LDAP is the only source. This returns
    // null when userName is null or LDAP has nothing.
    if(cookies == null || cookies.length == 0)
    {
      userPreferences = getPreferencesFromLdap(userName);
      return userPreferences;
    }
    HashMap lastAccessedPillarInfo = PrefsUtil.getlastAccessedPillarInfo(cookies);
    if(lastAccessedPillarInfo != null && !lastAccessedPillarInfo.isEmpty())
    {
      Map sessionProperties = null;
      try
      {
        // Session attributes come from the local session store, using the session cookie of the
        // newest pillar entry.
        Map sessAttrs = PrefsUtil.extractContext((String)lastAccessedPillarInfo.get(UserPreferences.SESSION_COOKIE));
        if(sessAttrs == null || sessAttrs.isEmpty())
        {
          // An unknown or attribute-less session falls back to LDAP. Passing true lets the cookie
          // language apply even when it is not installed.
          userPreferences = getPreferencesFromLdap(userName);
          synchronizeWithOraPrefsCookie(cookies, userPreferences, true);
          return userPreferences;
        }
        sessionProperties = buildSessionProperties(sessAttrs);
        // These three values let getCacheKey rebuild the pillar:cookie:time key that
        // checkPrefsUpdateRequired compares against.
        sessionProperties.put(UserPreferences.PILLAR_NAME, lastAccessedPillarInfo.get(UserPreferences.PILLAR_NAME));
        sessionProperties.put(UserPreferences.SESSION_COOKIE, lastAccessedPillarInfo.get(UserPreferences.SESSION_COOKIE));
        sessionProperties.put(UserPreferences.LAST_ACCESSED_TIME, lastAccessedPillarInfo.get(UserPreferences.LAST_ACCESSED_TIME));
        userPreferences = new UserPreferencesImpl();
        userPreferences.setSessionProperties(sessionProperties);
        // With false, the cookie language is applied only when it is an installed language.
        synchronizeWithOraPrefsCookie(cookies, userPreferences, false);
      }
      catch(Exception urlE)
      {
        // Any failure here falls back to LDAP, which yields null when userName is null or LDAP
        // has nothing.
        return getPreferencesFromLdap(userName);
      }
    } else
    {
      userPreferences = getPreferencesFromLdap(userName);
      synchronizeWithOraPrefsCookie(cookies, userPreferences, true);
    }
    return userPreferences;
  }

  
  /**
   * Renames session attribute names, which differ in case such as "LanguageTag" and "NlsLanguage", to
   * UserPreferences keys. Attributes missing from the session are stored as null values, so every
   * key is present. The returned HashMap is mutable because getPreferences adds pillar entries to
   * it.
   */
  private static Map<String, String> buildSessionProperties(Map sessAttrs)
  {
    Map sessionProperties = new HashMap();
    sessionProperties.put(UserPreferences.ACCESSIBILITY_MODE, (String)sessAttrs.get("ACCESSIBILITY_MODE"));
    sessionProperties.put(UserPreferences.ADDITIONAL_CUSTOMIZATION_LEVEL, (String)sessAttrs.get("ADDTL_CUSTOM_LEVEL"));
    sessionProperties.put(UserPreferences.APPLICATION_ID, (String)sessAttrs.get("APPLICATION_ID"));
    sessionProperties.put(UserPreferences.APPLICATION_SHORT_NAME, (String)sessAttrs.get("APPLICATION_SHORT_NAME"));
    sessionProperties.put(UserPreferences.CLIENT_ENCODING, (String)sessAttrs.get("CLIENT_ENCODING"));
    sessionProperties.put(UserPreferences.CURRENCY, (String)sessAttrs.get("CURRENCY"));
    sessionProperties.put(UserPreferences.DATE_FORMAT, (String)sessAttrs.get("DATE_FORMAT"));
    sessionProperties.put(UserPreferences.DECIMAL_SEPARATOR, (String)sessAttrs.get("DECIMAL_SEPARATOR"));
    sessionProperties.put(UserPreferences.GROUPING_SEPARATOR, (String)sessAttrs.get("GROUPING_SEPARATOR"));
    sessionProperties.put(UserPreferences.INDUSTRY, (String)sessAttrs.get("Industry"));
    sessionProperties.put(UserPreferences.INDUSTRY_IN_TERRITORY, (String)sessAttrs.get("INDUSTRY_IN_TERRITORY"));
    sessionProperties.put(UserPreferences.LANGUAGE, (String)sessAttrs.get("LanguageTag"));
    sessionProperties.put(UserPreferences.NLS_LANG, (String)sessAttrs.get("NLS_LANG"));
    sessionProperties.put(UserPreferences.NLS_LANGUAGE, (String)sessAttrs.get("NlsLanguage"));
    sessionProperties.put(UserPreferences.NLS_SORT, (String)sessAttrs.get("NlsSort"));
    sessionProperties.put(UserPreferences.PRODUCT, (String)sessAttrs.get("Product"));
    sessionProperties.put(UserPreferences.PRODUCT_FAMILY, (String)sessAttrs.get("ProductFamily"));
    sessionProperties.put(UserPreferences.SESSION_ID, (String)sessAttrs.get("SessionId"));
    sessionProperties.put(UserPreferences.SITE, (String)sessAttrs.get("SITE"));
    sessionProperties.put(UserPreferences.TERRITORY, (String)sessAttrs.get("Territory"));
    sessionProperties.put(UserPreferences.TIME_FORMAT, (String)sessAttrs.get("TIME_FORMAT"));
    sessionProperties.put(UserPreferences.TIMEZONE, (String)sessAttrs.get("TIMEZONE"));
    sessionProperties.put(UserPreferences.NUMBER_FORMAT, (String)sessAttrs.get("NUMBER_FORMAT"));
    // IMPERSONATE takes the session's "UserName" attribute.
    sessionProperties.put(UserPreferences.IMPERSONATE, (String)sessAttrs.get("UserName"));
    return sessionProperties;
  }

  /**
   * Extracts user preferences from ldap
   *
   * @param userName
   * @return UserPreferences
   */
  public static UserPreferences getPreferencesFromLdap(String userName)
  {
    // Null when userName is null or LDAP returns no properties.
    UserPreferences userPreferences = null;
    if(userName == null)
    {
      return userPreferences;
    }
    
    HashMap sessionProperties = ApplSessionUtil.getUserPrefsFromLdap(userName);
    
    if(sessionProperties != null)
    {
      // This marker makes getCacheKey return FROM_LDAP alone. It writes into the map returned by
      // ApplSessionUtil.
      sessionProperties.put(UserPreferences.PILLAR_NAME, UserPreferences.FROM_LDAP);
      userPreferences = new UserPreferencesImpl();
      userPreferences.setSessionProperties(sessionProperties);
    }
    return userPreferences;
  }

  /**
   * Returns the locale string derived from the ORA_FUSION_PREFS cookie. A missing cookie passes
   * null to LocaleUtils.
   */
  private static String getLocale(Cookie[] cookies)
  {
    String ORA_COMMON_PREFS    = "ORA_FUSION_PREFS";
    Locale locale       = null;
    //get locale string from cookie
    String            localeCookie    = getCookie(cookies, ORA_COMMON_PREFS);
    String  localeStr = LocaleUtils.getLocaleString(localeCookie);
    return localeStr;
  }

  /**
   * The first cookie with a matching name wins. Returns null when cookies is null or none match;
   * cookieName must not be null.
   */
  private static String getCookie(Cookie cookies[], String cookieName)
  {
    if(cookies != null)
    {
      for(Cookie cookie : cookies)
      {
        if(cookieName.equals(cookie.getName()))
          return cookie.getValue();
      }

    }
    return null;
  }
  
  /**
   * Ensures the language settings from preferences and ora_fusion_prefs cookie are in sync
   * For getting localized name along with text we need language tag and not nls_lang.
   * localized value fetched based on language tag.
   * 
   * @param cookies
   * @param userPreferences
   * @param fromLDAP
   */
  private static void synchronizeWithOraPrefsCookie(
    Cookie cookies[],
    UserPreferences userPreferences,
    boolean fromLDAP)
  {
    if(userPreferences == null)
      return;
    Map sessionPropertiesMap = userPreferences.getSessionProperties();
    if(sessionPropertiesMap != null && !sessionPropertiesMap.isEmpty())
    {
      String pLanguage    = (String)sessionPropertiesMap.get(UserPreferences.LANGUAGE);
      //get locale string from cookie
      String oraCookieLang = getLocale(cookies);
      // The override applies only when the cookie carries a language different from the
      // preferences. For pillar sessions that language must be installed; for LDAP preferences any
      // cookie language is taken.
      if(oraCookieLang != null && !oraCookieLang.equals(pLanguage) && 
          // lang need to be valid if not coming from LDAP
          (isValidLanguage(oraCookieLang) || fromLDAP))
      {
        // LANGUAGE gets the language part of the cookie locale, and the NLS lookup below uses the
        // same part as its language_tag key, so NLS_LANG and NLS_LANGUAGE follow LANGUAGE.
        String uiLanguage = LocaleUtil.getLanguageFromLocale(oraCookieLang);
        // Writes into the same map read above, so the caller's preferences change in place.
        userPreferences.getSessionProperties().put(UserPreferences.LANGUAGE, uiLanguage);
        ConcurrentHashMap nlsattrs = getNLSAttrs(uiLanguage);
        if(nlsattrs != null)
        {
          userPreferences.getSessionProperties().put(UserPreferences.NLS_LANG, (String)nlsattrs.get(UserPreferences.NLS_LANG));
          userPreferences.getSessionProperties().put(UserPreferences.NLS_LANGUAGE, (String)nlsattrs.get(UserPreferences.NLS_LANGUAGE));
        }
      }
    } else
    {
      return; //do nothing
    }
  }
  
  /**
   * True when the language part of the locale is the language_tag of an installed language. The
   * list is loaded on first use.
   */
  static boolean isValidLanguage(String oraCookieLang)
  {
    initLanguageList();
    String uiLanguage = LocaleUtil.getLanguageFromLocale(oraCookieLang);
    if(languageList.containsKey(uiLanguage))
      return true;
    else
      return false ;
  }
  
  /**
   * Loaded under the class lock, so callers wait for a load in progress. A failed query leaves it
   * empty and the load is retried on the next call; until then every language counts as not installed.
   */
  static synchronized void initLanguageList()
  {
    if(languageList == null || languageList.isEmpty())
    {
      languageList = new ConcurrentHashMap();
      ConcurrentHashMap langInfo = null;
      Connection conn = null;
      PreparedStatement ps = null;
      try {
        conn = getDataSourceConnection(ApplSessionUtil.getApplicationDBDSName());
        if (conn != null) {
          ps = conn.prepareStatement("select language_tag, language_code, nls_language from fnd_languages where installed_flag in ('I', 'B')");
          ResultSet rs = ps.executeQuery();
          while (rs.next()) {
            // Each entry maps language_tag to its language_code, stored as NLS_LANG, and its
            // nls_language, stored as NLS_LANGUAGE.
            langInfo = new ConcurrentHashMap();
            langInfo.put(UserPreferences.NLS_LANG, rs.getString(2));
            langInfo.put(UserPreferences.NLS_LANGUAGE, rs.getString(3));
            String lang = rs.getString(1);
            languageList.put(lang, langInfo);
          }
          System.out.println("Computed language list");
        }
      }
      catch (Exception e) {
        e.printStackTrace(System.out);
        System.out.println("Exception occurred while fetching installed language list");
      }
      finally {
        // Closing the statement also closes its ResultSet under JDBC rules. Close failures are
        // ignored so the connection close still runs.
        try {
          if (ps != null)
            ps.close();
        }
        catch (Exception e) {
        }
        try {
          if (conn != null)
            conn.close();
        }
        catch (Exception exc) {
        }
      }
    }
  }

  /**
   * Looks up a JNDI DataSource and returns a new connection, which the caller must close. Any
   * failure returns null and is printed only when s_debugConn is set.
   */
  private static Connection getDataSourceConnection(String tmpName) {
    Connection conn = null;
    try {
      InitialContext initialcontext = new InitialContext();
      DataSource dataSource = (DataSource)initialcontext.lookup(tmpName);
      if (dataSource != null) {
        conn = dataSource.getConnection();
        if (ApplSession.s_debugConn) {
          System.out.println("getDataSourceConnection " + tmpName + " got " +
                             conn);
          if (conn != null)
            System.out.println("connected to " +
                               conn.getMetaData().getURL());
          // Prints the current stack so debug output shows who opened the connection.
          new Exception("DebugStackTrace - not an exception").printStackTrace(System.out);
        }
      }
    }
    catch (Exception e) {
      if (ApplSession.s_debugConn) {
        System.out.println(e + " raised getting conn from datasource " +
                           tmpName);
      }
    }
    return conn;
  }
  
  /**
   * Returns the NLS attributes for an exact language_tag. Returns null when the tag is not listed
   * or the list failed to load.
   */
  static ConcurrentHashMap getNLSAttrs(String oraCookieLang)
  {
    initLanguageList();
    return (ConcurrentHashMap)languageList.get(oraCookieLang);
  }
  
  static ConcurrentHashMap languageList = null;
  static ConcurrentHashMap urlMap = null;
  /**
   * Resolves the ApplSessionService URL for a pillar and caches the string per pillar name;
   * endpoint E becomes E/ApplSessionService. A failed lookup is not cached, so the next call
   * retries it. A cached malformed string returns null on every call.
   */
  private static URL getApplSessionServiceEndPointUrl(String pillarName)
  {
    String url = null;
    if(urlMap != null && !urlMap.isEmpty()){
      url = (String)urlMap.get(pillarName);
      }
    if(url == null)
    {
      try {
        url = EndPointProvider.getExternalEndpointForSpecificPillar(pillarName, "ApplSessionService");
      }catch(Exception e) {
        if(AppsLogger.isEnabled(AppsLogger.SEVERE)) {
          AppsLogger.write(oracle.apps.fnd.applcore.common.prefs.PreferencesExtractor.class, e, AppsLogger.SEVERE);
          }
          return null;
        }
        if(url == null)
          return null;
        url = url + "/ApplSessionService";
        if(urlMap == null){
          urlMap = new ConcurrentHashMap();
          }
          urlMap.put(pillarName, url);
    }
    if(url != null)
    {
      try {
        URL nurl = new URL(url);
        return nurl;
      }catch(Exception e) {
        
        if(AppsLogger.isEnabled(AppsLogger.SEVERE)) {
          AppsLogger.write(oracle.apps.fnd.applcore.common.prefs.PreferencesExtractor.class, e, AppsLogger.SEVERE);
          }
          return null;
        }
    }
    return null;
  }
}
