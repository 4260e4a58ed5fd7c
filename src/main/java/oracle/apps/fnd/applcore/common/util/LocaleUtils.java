/*
 * Encodes and decodes a preferences cookie holding locale, defaultLanguageMarker and
 * preferredLanguage properties, and turns locale strings into Locale objects. getLocaleInfo does
 * the decoding, and getLocale and getLocaleString read its first element. The class also lazily
 * loads a static map of installed languages from fnd_languages, keyed by language tag.
 * getNLSAttrs, isValidLocale and isValidLanguage consult that map after normalizing the tag. Each
 * of those three calls initLanguageList first, so the table is queried on first use and again
 * while the map is empty.
 */
package oracle.apps.fnd.applcore.common.util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Locale;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;

import oracle.apps.fnd.applcore.common.ApplSession;
import oracle.apps.fnd.applcore.common.ApplSessionUtil;
import oracle.i18n.fusion.PrefCookieUtil;
import oracle.i18n.util.locale.LocaleUtil;

public class LocaleUtils
{
    public static final String COMMON_PREF_COOKIE_NAME = "ORA_FUSION_PREFS";

    static public void main(String args[])
    {
        Properties props = new Properties();
        props.setProperty("locale", "en-US");
        props.setProperty("preferredLanguage", "fr-CA");
        props.setProperty("defaultLanguageMarker", "TRUE");

        String propStr = PrefCookieUtil.encode(props);

        getLocale(propStr);

    }

    /**
     * The marker is always written, as "true" or "false"; preferredLanguage is left out when null.
     */
    public static String generateCookie(String localeStr,
                                        boolean defaultLanguageMarker,
                                        String preferredLanguage)
    {
        Properties cookieProps = new Properties();
        cookieProps.setProperty("locale", localeStr);
        cookieProps.setProperty("defaultLanguageMarker",  String.valueOf(defaultLanguageMarker));
        if (preferredLanguage != null) {
            cookieProps.setProperty("preferredLanguage", preferredLanguage);
        }

        String cookieValue = PrefCookieUtil.encode(cookieProps);
        return cookieValue;
    }

    public static Locale getLocale(String cookie)
    {
        Locale locale = null;
        Object[] localeObj = getLocaleInfo(cookie);
        // Null when the cookie is null or has no locale property; otherwise the string goes to
        // getLocaleFromString.
        if (localeObj != null && localeObj[0] != null) {
            locale = getLocaleFromString((String)localeObj[0]);
        }
        return locale;
    }


    public static String getLocaleString(String cookie)
    {
        Object[] localeObj = getLocaleInfo(cookie);
        if (localeObj != null) {
            return (String)localeObj[0];
        }
        return null;
    }

    /**
     * Returns {locale string, Boolean marker, preferred language string}, which callers read by
     * position; null is returned only for a null cookie.
     */
    public static Object[] getLocaleInfo(String cookie)
    {
        if (cookie == null) {
            return null;
        }

        Properties cookieProps = PrefCookieUtil.decode(cookie);
        String locale = cookieProps.getProperty("locale");
        String dlmStr = cookieProps.getProperty("defaultLanguageMarker");
        Boolean defaultLanguageMarker;
        // An absent marker defaults to TRUE, while a present value other than a case-insensitive
        // "true" parses as false.
        if (dlmStr != null) {
           defaultLanguageMarker = Boolean.parseBoolean(dlmStr);
        }
        else {
           defaultLanguageMarker = Boolean.TRUE;
        }
        String fmwLocale = cookieProps.getProperty("preferredLanguage");

        return new Object[] { locale, defaultLanguageMarker, fmwLocale };
    }



    public static Locale getLocaleFromString(String locale)
    {

        String localeStr = locale.replace('-', '_');
        // The limit of 3 keeps extra parts in the variant: "en-US-x-y" becomes "en_US_x_y" and
        // splits into "en", "US", "x_y".
        String[] tokens = localeStr.split("[_]", 3);

        Locale locl = null;
        if (tokens.length == 1) {
            locl = new Locale(tokens[0]);
        } else if (tokens.length == 2) {
            locl = new Locale(tokens[0], tokens[1]);

        } else if (tokens.length == 3) {
            locl = new Locale(tokens[0], tokens[1], tokens[2]);

        } else {
            assert tokens.length < 4;
        }

        return locl;
    }
    /**
     * Maps a language tag to a map holding NLS_LANG and NLS_LANGUAGE; initLanguageList replaces it
     * rather than clearing it.
     */
    private static ConcurrentHashMap languageList = null;
    public static ConcurrentHashMap getNLSAttrs(String oraCookieLang) {
        // Returns null for an unknown tag; a null argument normalizes to null, which
        // ConcurrentHashMap.get rejects with NullPointerException.
        initLanguageList();
        return (ConcurrentHashMap)languageList.get(normalizeLanguageTag(oraCookieLang));
    }

    public static boolean isValidLocale(String oraCookieLocale) {
        initLanguageList();
        // The null check runs first, so a null locale returns false without reaching the map
        // lookup.
        if (oraCookieLocale != null && languageList.containsKey(normalizeLanguageTag(oraCookieLocale))) {
            return true;
        }
        return false;
    }

    public static boolean isValidLanguage(String oraCookieLang) {
        initLanguageList();
        // The value passes through LocaleUtil.getLanguageFromLocale and then normalizeLanguageTag,
        // so the key may differ from the raw cookie value.
        String uiLanguage = LocaleUtil.getLanguageFromLocale(oraCookieLang);
        if (languageList.containsKey(normalizeLanguageTag(uiLanguage))) {
            return true;
        }
        return false;
    }

    /**
     * The map is created before the query runs. If the query fails or returns no rows, the map
     * stays empty and the load is tried again on the next call.
     */
    static synchronized void initLanguageList() {
        if (languageList == null || languageList.isEmpty()) { 
            languageList = new ConcurrentHashMap();
            Connection conn = null;
            PreparedStatement ps = null;

            try {
                conn = ApplSessionUtil.getNewConnection();

                // With no connection the map stays empty and nothing is logged, so the next call
                // tries again.
                if (conn != null) {

                    ps =
                            conn.prepareStatement("select language_tag, language_code, nls_language from fnd_languages where installed_flag in ('I', 'B')");
                    ResultSet rs = ps.executeQuery();
                    while (rs.next()) {
                        ConcurrentHashMap langInfo = new ConcurrentHashMap();
                        langInfo.put("NLS_LANG", rs.getString(2));
                        langInfo.put("NLS_LANGUAGE", rs.getString(3));
                        String lang = rs.getString(1);
                        languageList.put(lang, langInfo);
                    }

                }

            } catch (Exception e) {
                 // Failures are logged at FINE and not rethrown; callers then see an empty map and
                 // get null or false.
                 if (ApplSession.isLogEnabled(Level.FINE)) 
                 ApplSession.log(Level.FINE, "initLangList raised " + e, e);
            }
            finally {

                // Each close has its own try, so a failure closing the statement still lets the
                // connection close.
                try {
                    if (ps != null) {
                        ps.close();
                    }
                } catch (Exception e) {

                }
                try {
                    if (conn != null) {
                        conn.close();
                    }
                } catch (Exception e) {

                }
            }
        }
    }

   /*
*  Normalize languages to support some non-BCP 47 tags
*/
    public static String normalizeLanguageTag(String lang) {
        if (lang == null) {
            return null;
        }
        // cover Canadian French
        if (lang.equalsIgnoreCase("fr-CA") || lang.equalsIgnoreCase("fr_CA")) {
            // Either separator in any letter case maps to this one form, so "FR_ca" and "fr-CA"
            // look up the same key.
            return "fr-CA";
        } else {
            return LocaleUtil.getLanguageFromLocale(lang);

        }
    }



    public static String getCookieValue(Locale locale) {
        return null;
    }
    public static String getCookieValue(String localeStr) {
        return null;
    }
}
