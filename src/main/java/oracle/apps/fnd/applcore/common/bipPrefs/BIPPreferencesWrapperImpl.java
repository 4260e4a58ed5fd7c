/*
 * Builds string maps of user preferences for a reporting caller in one of two ways. By user name,
 * the map comes from the directory; by session id and cookie, the attached session's security and
 * session namespaces are copied into the map. In the session case, the language may be replaced by
 * one read from the ORA_FUSION_PREFS cookie. That cookie language is accepted only if it appears
 * in a static cache of installed languages, which is loaded from fnd_languages on first use
 * through the caller's connection and then shared by all instances. The session lookup sets a
 * lightweight session context on the ADF context for the call and removes it in a finally block.
 */
package oracle.apps.fnd.applcore.common.bipPrefs;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Locale;

import javax.servlet.http.Cookie;

import oracle.apps.fnd.applcore.common.ApplSession;
import oracle.apps.fnd.applcore.common.ApplSessionManagement;
import oracle.apps.fnd.applcore.common.ApplSessionUtil;
import oracle.apps.fnd.applcore.common.prefs.PrefsUtil;
import oracle.apps.fnd.applcore.common.security.LwsSessionContext;
import oracle.apps.fnd.applcore.common.security.SessionContext;
import oracle.apps.fnd.applcore.common.util.LocaleUtils;
import oracle.apps.fnd.applcore.i18n.util.LanguageMapper;
import oracle.i18n.util.LocaleMapper;

public class BIPPreferencesWrapperImpl  implements BIPPreferencesWrapper {
    @SuppressWarnings("oracle.jdeveloper.java.serialization-non-transient-instance-field")
    public BIPPreferencesWrapperImpl() {
        super();
    }

    @Override
    public HashMap<String, String> getUserPreferences(String userName) {
        return ApplSessionUtil.getUserPrefsFromLdap(userName);
    }
    @Override
    public HashMap<String, String> getUserPreferences(String SessionId, String SessionCookie, Connection conn) 
    {
        // Delegates with null cookies, so getLocale finds no cookie and the session's LANGUAGE is
        // returned unchanged.
        return getUserPreferences(SessionId,  SessionCookie,conn,null);               
    }
    
    // Overload that also takes the request cookies, used to read the ORA_FUSION_PREFS cookie
    public HashMap<String, String> getUserPreferences(String SessionId, String SessionCookie, Connection conn,Cookie[] cookies) 
    {
            // Stays null if resolving the session fails before the map is created; a later failure
            // returns only the entries put so far, since the exception is only printed.
            HashMap sessionProperties = null;
            try
            {               
                ApplSessionManagement sessionMgmt = ApplSessionUtil.getSessionFromSessionCookie(SessionId,SessionCookie, conn);                                    
                // The context set here is cleared in the finally block on every path, including
                // when a later step throws.
                SessionContext.setLwsSessionContextOnADFContext(sessionMgmt);
                ApplSession apps = (ApplSession)sessionMgmt.getAttachedSession();                    
                // Both namespaces are loaded before any getter below is read, so the copied values
                // reflect them.
                apps.loadNamespace("FND$SECURITY", conn);
                apps.loadNamespace("FND$SESSION", conn);
                sessionProperties = new HashMap<String,String>();
                
                //Copy all the attributes from security and session namespaces....
                sessionProperties.put("ACCESSIBILITY_MODE",apps.getAccessibilityMode());
                sessionProperties.put("ADDITIONAL_CUSTOMIZATION_LEVEL",apps.getAddtlCustomLevel());
                // Numeric and character values such as the application id and the separators are
                // turned into strings by concatenation, so every map value is a String.
                sessionProperties.put("APPLICATION_ID",apps.getApplicationID()+"");
                sessionProperties.put("APPLICATION_SHORT_NAME",apps.getApplicationShortName());                
                sessionProperties.put("CLIENT_ENCODING",apps.getClientEncoding());
                sessionProperties.put("CURRENCY",apps.getCurrency());
                sessionProperties.put("DATE_FORMAT",apps.getDateFormat());
                sessionProperties.put("DECIMAL_SEPARATOR",apps.getDecimalSeparator()+"");
                sessionProperties.put("GROUPING_SEPARATOR",apps.getGroupingSeparator()+"");
                sessionProperties.put("INDUSTRY",apps.getIndustry());
                sessionProperties.put("INDUSTRY_IN_TERRITORY",apps.getIndustryInTerritory());
                sessionProperties.put("LANGUAGE",apps.getLanguage());                
                sessionProperties.put("NLS_LANG",apps.getNLSLang());
                sessionProperties.put("NLS_LANGUAGE",apps.getNLSLanguage());
                sessionProperties.put("NLS_SORT",apps.getNLSSort());
                sessionProperties.put("PRODUCT",apps.getProduct());
                sessionProperties.put("PRODUCT_FAMILY",apps.getProductFamily());
                sessionProperties.put("SESSION_ID",apps.getSessionID());
                sessionProperties.put("SITE",apps.getSite());                
                sessionProperties.put("TERRITORY",apps.getTerritory());
                sessionProperties.put("TIME_FORMAT",apps.getTimeFormat());
                sessionProperties.put("TIMEZONE",apps.getTimeZone());
                // The IMPERSONATE entry holds the session's user name.
                sessionProperties.put("IMPERSONATE",apps.getUserName());
                
                // Override the LANGUAGE property if the ORA_FUSION_PREFS cookie names a different installed language
                String pLanguage = (String)sessionProperties.get("LANGUAGE");                          
                String oraCookieLang = getLocale(cookies);
                // All three conditions must hold: a cookie language exists, it differs from the
                // session's, and it is a key of the installed-language cache. Because
                // isValidLanguage runs first and loads the cache, getNLSAttrs below reads a
                // non-null map.
                if (oraCookieLang != null && !oraCookieLang.equals(pLanguage) && 
                            isValidLanguage(oraCookieLang, conn)) 
                {
                    sessionProperties.put("LANGUAGE", oraCookieLang);
                    HashMap nlsattrs = getNLSAttrs(oraCookieLang, conn);                
                    if (nlsattrs != null) 
                    {
                        // NLS_LANG takes the cached language_code column and NLS_LANGUAGE takes
                        // the nls_language column of that language's row.
                        sessionProperties.put("NLS_LANG", (String)nlsattrs.get("NLS_LANG"));
                        sessionProperties.put("NLS_LANGUAGE", (String)nlsattrs.get("NLS_LANGUAGE"));
                    } 
                } 
            }catch (Exception e)
            {
                e.printStackTrace();                              
            }
            finally
            {
               SessionContext.removeLwsSessionContextOnADFContext();            
            }                                                                        
        
        return sessionProperties;
    }

    @Override
    public Boolean initSession(java.sql.Connection conn) throws Exception {
        // Returns false without touching the connection when no lightweight context could be
        // created; an exception from creating the attached session propagates to the caller.
        Boolean success = false;
        LwsSessionContext sessionMgmt = SessionContext.createLwsSessionContext();
        if(null != sessionMgmt)
        {            
            sessionMgmt.createAttachedSession(conn);            
            success = true;
        } 
        return success;
    }
    
    @Override
    public HashMap<String, String> lastAccessedPillarAndCookie(javax.servlet.http.Cookie[] cookies)
    {
        return PrefsUtil.getlastAccessedPillarInfo(cookies);
    }

        
    /**
     * Manual entry point: opens a connection and requests preferences for a fixed session id with
     * no session cookie, discarding the result.
     */
    public static void main(String[] args) {
        java.sql.Connection conn = ApplSessionUtil.getConnection();                
        BIPPreferencesWrapper bip = new BIPPreferencesWrapperImpl();        
        bip.getUserPreferences("728607958D47B17EE040578C495D427B",null,conn);
    
    
    }
    // Function get Locale from the cookie
      private String getLocale(Cookie[] cookies) {
      String ORA_COMMON_PREFS = "ORA_FUSION_PREFS";
      Locale locale = null;
      String localeStr = null;
          String localeCookie = getCookie(cookies, ORA_COMMON_PREFS);
          // The cookie value is parsed into a Locale, then mapped to an Oracle language name and
          // then to the applications language code; when no Locale results, null is returned,
          // which getUserPreferences treats as no override.
          locale = LocaleUtils.getLocale(localeCookie);
          if (locale != null) {
              String oraLang = LocaleMapper.getOraLanguage(locale);
              localeStr = LanguageMapper.getAppsLanguageCode(10, oraLang);
          }

      return localeStr;
      }

      /**
       * Linear scan returning the value of the first cookie whose name matches exactly; returns
       * null when the array is null or has no such cookie.
       */
      private String getCookie(Cookie[] cookies, String cookieName) {
      if (cookies != null) {
          Cookie[] cookieArray = cookies;
          int count = cookies.length;

          for(int i = 0; i < count; ++i) {
              Cookie cookie = cookieArray[i];
              if (cookieName.equals(cookie.getName())) {
                  return cookie.getValue();
              }
          }
      }

      return null;
     }

      /**
       * Returns the cached map of NLS_LANG and NLS_LANGUAGE for a language tag, or null if the tag
       * is not cached; it dereferences the cache, so the cache must already be loaded.
       */
      private HashMap getNLSAttrs(String oraCookieLang, Connection conn) {
      initLanguageList(conn);
      return (HashMap)languageList.get(oraCookieLang);
  }

    private static boolean isValidLanguage(String oraCookieLang, Connection conn) {
     initLanguageList(conn);
     // Returns false while the cache is still unset, for example after a null connection or a
     // failed query, so the cookie language is then ignored.
     return languageList != null && languageList.containsKey(oraCookieLang) ? true : false;
    }
    /**
     * Loads the installed languages once into a static cache shared by all instances. The map is
     * assigned only after the query succeeds. If the connection is null or the query fails, the
     * cache stays unset and a later call tries to load it again.
     */
    private static synchronized void initLanguageList(Connection connection)
  {
      if (languageList == null)
      {
          // Rows go into a local map first, so threads reading the volatile field never see a
          // partly filled cache.
          HashMap list = new HashMap();
          Connection conn = null;
          PreparedStatement ps = null;
          ResultSet rs = null;
          conn = connection;
          try
          {
              if (conn != null)
              {
                  ps =
                          conn.prepareStatement("select language_tag, language_code, nls_language from fnd_languages where installed_flag in ('I', 'B')");
                  rs = ps.executeQuery();

                  while (rs.next())
                  {
                      HashMap langInfo = new HashMap();
                      langInfo.put("NLS_LANG", rs.getString(2));
                      langInfo.put("NLS_LANGUAGE", rs.getString(3));
                      // Keyed by language_tag; a duplicate tag keeps the last row read.
                      list.put(rs.getString(1), langInfo);
                  }
                  languageList = list;


              }
          } catch (Exception e)
          {
              e.printStackTrace(System.out);
              System.out.println("Exception occurred while fetching installed language list");
          } finally
          {
              try
              {
                  // Only the statement is closed here; the connection belongs to the caller and
                  // stays open.
                  if (ps != null)
                  {
                      ps.close();
                  }
              } catch (Exception e)
              {
              }
          }
      }
  }

/**
 * Maps a language tag to its map of NLS values; it is null until the first successful load, and
 * volatile so readers outside the synchronized loader see the assigned map.
 */
static volatile HashMap languageList = null;
    
}
