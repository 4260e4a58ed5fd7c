/*
 * Keeps an application session's state in database tables through the view objects of a session
 * application module. It covers the session row, its namespaces and attributes, role sets,
 * profile-driven locale settings and the connection's client language. Nearly every method takes
 * an optional ApplSessionAMImpl: when it is null the method creates a root module, uses it and
 * releases it in finally; when one is passed in, the method works and commits on the caller's
 * module. A session typically starts with createSession, then populateProfileValues or
 * attachSession fill its attributes, later calls read, update or delete them, and destroySession
 * disables the row. Shared static state is built lazily under the class lock: the vendor name, the
 * cached database check, and the profile option maps with their IN_CLAUSE.
 */
package oracle.apps.fnd.applcore.common;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import oracle.adf.share.ADFContext;
import oracle.apps.fnd.applcore.common.applicationModule.ApplSessionAMImpl;
import oracle.apps.fnd.applcore.common.model.view.FndSessionUsersVOImpl;
import oracle.apps.fnd.applcore.common.model.view.FndSessionUsersVORowImpl;
import oracle.apps.fnd.applcore.common.model.view.LanguageVOImpl;
import oracle.apps.fnd.applcore.common.model.view.LanguageVORowImpl;
import oracle.apps.fnd.applcore.common.model.view.ProfileOptionExptVOImpl;
import oracle.apps.fnd.applcore.common.model.view.ProfileOptionExptVORowImpl;
import oracle.apps.fnd.applcore.common.model.view.ProfileOptionValuesExptVOImpl;
import oracle.apps.fnd.applcore.common.model.view.ProfileOptionValuesExptVORowImpl;
import oracle.apps.fnd.applcore.common.model.view.SessionAttributeVOImpl;
import oracle.apps.fnd.applcore.common.model.view.SessionAttributeVORowImpl;
import oracle.apps.fnd.applcore.common.model.view.SessionNamespaceVOImpl;
import oracle.apps.fnd.applcore.common.model.view.SessionNamespaceVORowImpl;
import oracle.apps.fnd.applcore.common.model.view.SessionRoleSetsVOImpl;
import oracle.apps.fnd.applcore.common.model.view.SessionRoleSetsVORowImpl;
import oracle.apps.fnd.applcore.common.model.view.SessionRolesVOImpl;
import oracle.apps.fnd.applcore.common.model.view.SessionRolesVORowImpl;
import oracle.apps.fnd.applcore.common.model.view.SessionVOImpl;
import oracle.apps.fnd.applcore.common.model.view.SessionVORowImpl;
import oracle.apps.fnd.applcore.oaext.model.OAApplicationModuleImpl;
import oracle.jbo.AlreadyLockedException;
import oracle.jbo.JboException;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.RowInconsistentException;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.client.Configuration;
import oracle.jbo.server.ViewObjectImpl;

/**
 * All members are static, so every caller shares the cached flag, the profile maps and IN_CLAUSE
 * for the life of the class; per-session data lives only in the rows reached through the module
 * each method uses.
 */
public class NonOracleDatabaseUtil
{

    /**
     * Tri-state cache for isNonOracleDB: null means not yet decided. Once either overload stores
     * TRUE or FALSE, it is returned unchanged until the class is reloaded.
     */
    private static Boolean nonOracleDB = null;
    /**
     * Public and non-final, so the static block below and any other code may replace it;
     * getDatabaseVendorName reports whatever it holds at call time.
     */
    public static String DB_VENDOR_NAME = "ORACLE";
    public static String ORACLE_DATABASE = "ORACLE";
    public static String SQL_SERVER_DATABASE = "SQL_SERVER";

    /**
     * Session-scope key under which cacheApplSessionAM stores the module and from which
     * getCachedSessionAM and removeApplSessionAMFromCache read it; all three must use the same
     * key.
     */
    private static String APPL_SESSION_AM = "APPL_SESSION_AM";

    /**
     * Maps each profile option name, such as FND_TIMEZONE, to its ID as a string.
     * initializeProfileMaps fills it, and its values are joined into IN_CLAUSE.
     */
    private static Map<String, String> PROFILE_OPTION_IDS_MAP = null;
    /**
     * Reverse of PROFILE_OPTION_IDS_MAP (ID string to option name); getProfileSpecificValues uses
     * it to name each fetched value, so both maps must be filled from the same rows.
     */
    private static Map<String, String> PROFILE_OPTION_NAME_MAP = null;

    static
    {
        // Only a non-empty system property replaces the default; an absent or empty property
        // leaves DB_VENDOR_NAME as "ORACLE".
        String dbVendorName = System.getProperty("DB_VENDOR_NAME");
        if (dbVendorName != null && !dbVendorName.isEmpty())
        {
            DB_VENDOR_NAME = dbVendorName;
        }
    }

    /**
     * Reads the field at call time, so it reflects the system property captured when the class
     * loaded, or any later assignment to the public field.
     */
    public static String getDatabaseVendorName()
    {
        return DB_VENDOR_NAME;
    }

    /**
     * Creates a new root application module from the fixed definition and local configuration on
     * every call. The caller owns the result and must hand it to releaseApplSessionAMImpl; the
     * helpers below do that in finally whenever they created the module themselves.
     */
    public static ApplSessionAMImpl getApplSessionAMImpl()
    {
        ApplSessionAMImpl sessionAM = null;
        try
        {
            String amDef = "oracle.apps.fnd.applcore.common.applicationModule.ApplSessionAM";
            String config = "ApplSessionAMLocal";
            sessionAM =
                    (ApplSessionAMImpl)Configuration.createRootApplicationModule(amDef,
                                                                                 config);
            return sessionAM;
        }
        catch (Exception ex)
        {
            if (ApplSession.isLogEnabled(Level.WARNING))
                ApplSession.log(Level.WARNING,
                                "getApplSessionAMImpl raised " + ex, ex);
            // Any creation failure is logged at WARNING with its stack trace, then rethrown as a
            // JboException that carries only the message text, not the cause.
            throw new JboException("NonOracleDatabaseUtil.getApplSessionAMImpl: " +
                                   ex.getMessage());
        }
    }

    /**
     * Returns the module stored under APPL_SESSION_AM, or null when there is no current ADF
     * context, no session scope, or nothing cached. It never creates a module, so callers fall
     * back to getApplSessionAMImpl themselves.
     */
    public static ApplSessionAMImpl getCachedSessionAM()
    {
        ApplSessionAMImpl sessAM = null;

        ADFContext ctx = ADFContext.getCurrent();
        if (ctx != null)
        {
            Map sessScope = ctx.getSessionScope();
            if (sessScope != null)
            {
                sessAM = (ApplSessionAMImpl)sessScope.get(APPL_SESSION_AM);
                if (ApplSession.isLogEnabled(Level.FINE))
                    ApplSession.log(Level.FINE,
                                    "got sessionMgmt " + sessAM +
                                    " from sessionscope of adfctx " +
                                    ADFContext.getCurrent());
            }
        }
        return sessAM;
    }

    /**
     * Stores the module in the current ADF session scope and silently does nothing when there is
     * no context or scope. The module is not released here; whoever removes it from the cache
     * stays responsible for it.
     */
    public static void cacheApplSessionAM(ApplSessionAMImpl sessAM)
    {
        ADFContext ctx = ADFContext.getCurrent();
        if (ctx != null)
        {
            Map sessScope = ctx.getSessionScope();
            if (sessScope != null)
            {
                sessScope.put(APPL_SESSION_AM, sessAM);
                if (ApplSession.isLogEnabled(Level.FINE))
                    ApplSession.log(Level.FINE, "set sessionMgmt " + sessAM +
                                    " on sessionscope of adfctx " +
                                    ADFContext.getCurrent());
            }
        }
    }

    /**
     * Drops the cached module from session scope but does not release it, so a caller that wants
     * the module closed must still pass it to releaseApplSessionAMImpl.
     */
    public static void removeApplSessionAMFromCache()
    {
        ApplSessionAMImpl sessAM = null;

        ADFContext ctx = ADFContext.getCurrent();
        if (ctx != null)
        {
            Map sessScope = ctx.getSessionScope();
            if (sessScope != null)
            {
                sessAM = (ApplSessionAMImpl)sessScope.get(APPL_SESSION_AM);
                if (ApplSession.isLogEnabled(Level.FINE))
                    ApplSession.log(Level.FINE,
                                    "got sessionMgmt " + sessAM +
                                    " from sessionscope of adfctx " +
                                    ADFContext.getCurrent());
                // The remove happens only when a module was found, so an empty scope is left
                // untouched.
                if (sessAM != null)
                    sessScope.remove(APPL_SESSION_AM);
            }
        }


    }

    /**
     * Removes the module and then returns it to its configuration with the remove flag set, so it
     * is not kept for reuse. A null argument is a no-op, and any failure is logged and rethrown as
     * a message-only JboException.
     */
    public static void releaseApplSessionAMImpl(ApplSessionAMImpl sessionAM)
    {
        try
        {
            if (sessionAM != null)
            {
                sessionAM.remove();
                Configuration.releaseRootApplicationModule(sessionAM, true);
            }
        }
        catch (Exception ex)
        {
            if (ApplSession.isLogEnabled(Level.WARNING))
                ApplSession.log(Level.WARNING,
                                "releaseApplSessionAMImpl raised " + ex, ex);
            throw new JboException("NonOracleDatabaseUtil.releaseApplSessionAMImpl: " +
                                   ex.getMessage());
        }
    }

    /**
     * Inserts one session row and returns the values a caller caches: SessionID, SessionCookie,
     * LastConnect, Counter, LimitConnects, LimitTime and LastUpdateDate. The last five are read
     * after insertRow and before commit, so Counter and the limits hold whatever the row got on
     * creation; the counts are put as Long, as the callers read them.
     */
    public static Map<String, Object> createSession(String sessionId,
                                                    String sessionCookie,
                                                    String userName,
                                                    String userGuid,
                                                    ApplSessionAMImpl sessAM)
    {
        // releaseFlag is true only when this method created the module, so the finally block
        // releases only its own instance and never one the caller passed in and still uses.
        boolean releaseFlag = false;
        if (sessAM == null)
        {
            sessAM = NonOracleDatabaseUtil.getApplSessionAMImpl();
            if (sessAM == null)
                throw new JboException("NonOracleDatabaseUtil.createSession: Application Module Instance is null.");
            releaseFlag = true;
        }
        SessionVOImpl sessionVO;
        Long currentMillies;
        Map<String, Object> sessMap = new HashMap<String, Object>();
        ApplSession session = null;
        // The literal user name "anonymous" always gets the fixed GUID "ANONYMOUS_USER_GUID",
        // whatever userGuid the caller passed.
        if ("anonymous".equals(userName))
        {
            userGuid = "ANONYMOUS_USER_GUID";
        }
        try
        {
            if (sessAM != null)
            {
                sessionVO = (SessionVOImpl)sessAM.getSessionVO();
                // A missing view object throws here, so the null check on the next line always
                // passes and only keeps the block structure.
                if (sessionVO == null)
                {
                    throw new JboException("NonOracleDatabaseUtil.createSession: ApplSession View Instance not found.");
                }
                if (sessionVO != null)
                {

                    // One clock reading feeds both timestamps, so a new session starts with
                    // FirstConnect equal to LastConnect.
                    currentMillies = System.currentTimeMillis();
                    SessionVORowImpl sessionRow =
                        (SessionVORowImpl)sessionVO.createRow();
                    if (sessionRow != null)
                    {
                        sessionRow.setSessionId(sessionId);
                        sessionRow.setSessionCookie(sessionCookie);
                        sessionRow.setUserName(userName);
                        sessionRow.setUserGuid(userGuid);
                        sessionRow.setFirstConnect(new Timestamp(currentMillies));
                        sessionRow.setLastConnect(new Timestamp(currentMillies));
                        sessionVO.insertRow(sessionRow);
                        sessMap.put("SessionID", sessionId);
                        sessMap.put("SessionCookie", sessionCookie);
                        sessMap.put("LastConnect",
                                    sessionRow.getLastConnect());
                        // Counter and the two limits come back from the row as numeric objects and
                        // are narrowed with longValue; a null column stays null in the map rather
                        // than becoming zero.
                        sessMap.put("Counter", sessionRow.getCounter() == null ? null : sessionRow.getCounter().longValue());
                        sessMap.put("LimitConnects",
                                    sessionRow.getLimitConnects() == null ? null : sessionRow.getLimitConnects().longValue());
                        sessMap.put("LimitTime", sessionRow.getLimitTime() == null ? null : sessionRow.getLimitTime().longValue());
                        sessMap.put("LastUpdateDate",
                                    sessionRow.getLastUpdateDate());
                        // The commit runs after the map is filled, but a failing commit lands in
                        // the catch below, so the caller never receives a map for an uncommitted
                        // row.
                        sessAM.getDBTransaction().commit();
                    }
                    else
                    {
                        throw new JboException("NonOracleDatabaseUtil.createSession: ApplSession View Row not created.");
                    }
                }
            }
        }
        catch (Exception ex)
        {
            if (ApplSession.isLogEnabled(Level.WARNING))
                ApplSession.log(Level.WARNING, "createSession raised " + ex,
                                ex);
            // Every failure, including the JboExceptions thrown above, is rewrapped with this
            // prefix and only the message, so callers see "Exception in createSession: ..."
            // instead of the inner exception type.
            throw new JboException("Exception in createSession: " +
                                   ex.getMessage());
        }
        finally
        {
            if (releaseFlag)
                releaseApplSessionAMImpl(sessAM);
        }
        return sessMap;
    }

    public static void populateProfileValues(ApplSession session,
                                             String userGuid,
                                             List<String> locale,
                                             boolean isUpdate,
                                             ApplSessionAMImpl sessAM,
                                             Connection con)
    {
        // The session ID is checked before any module is created, so this early throw leaves
        // nothing to release.
        String sessionID = session.getSessionID();
        if (sessionID == null)
            throw new JboException("Session ID could not be determined from the Session Object.");
        boolean releaseFlag = false;
        if (sessAM == null)
        {
            sessAM = NonOracleDatabaseUtil.getApplSessionAMImpl();
            if (sessAM == null)
                throw new JboException("NonOracleDatabaseUtil.populateProfileValues: Application Module Instance is null.");
            releaseFlag = true;
        }
        try
        {
        Map<String, String> attrMap = null;
        Map<String, String> profileAttrMap = null;
        String l_prop;
        String l_param = null;
        String l_value = null;
        int l_index = -1;
        // Each locale entry has the form NAME=value and is split at its first "=", so
        // "DATE_FORMAT=a=b" yields name DATE_FORMAT and value "a=b". Entries without "=" are
        // skipped. attrMap is created only once some entry contains "=", so a list with none
        // leaves it null.
        if (locale != null && !locale.isEmpty())
        {
            for (Iterator iter = locale.iterator(); iter.hasNext(); )
            {
                l_prop = (String)iter.next();
                l_index = l_prop.indexOf("=");
                if (l_index == -1)
                    continue;
                if (attrMap == null)
                    attrMap = new HashMap<String, String>();
                l_param = l_prop.substring(0, l_index);
                l_value = l_prop.substring(l_index + 1, l_prop.length());
                // Only the names in this chain are kept, each under its own key; an unknown name
                // is dropped, and a name repeated in the list keeps the value of its last
                // occurrence.
                if ("TIMEZONE".equals(l_param))
                {
                    attrMap.put("TIMEZONE", l_value);
                }
                else if ("DEFAULT_LANGUAGE_MARKER".equals(l_param))
                {
                    attrMap.put("DEFAULT_LANGUAGE_MARKER", l_value);
                }
                else if ("FUSION_LANGUAGE".equals(l_param))
                {
                    attrMap.put("FUSION_LANGUAGE", l_value);
                }
                else if ("LDAP_LANGUAGE".equals(l_param))
                {
                    attrMap.put("LDAP_LANGUAGE", l_value);
                }
                else if ("BROWSER_LANGUAGE".equals(l_param))
                {
                    attrMap.put("BROWSER_LANGUAGE", l_value);
                }
                else if ("CLIENT_ENCODING".equals(l_param))
                {
                    attrMap.put("CLIENT_ENCODING", l_value);
                }
                else if ("CURRENCY".equals(l_param))
                {
                    attrMap.put("CURRENCY", l_value);
                }
                else if ("TERRITORY".equals(l_param))
                {
                    attrMap.put("TERRITORY", l_value);
                }
                else if ("LANGUAGE".equals(l_param))
                {
                    attrMap.put("LANGUAGE", l_value);
                }
                else if ("ACCESSIBILITY_MODE".equals(l_param))
                {
                    attrMap.put("ACCESSIBILITY_MODE", l_value);
                }
                else if ("COLOR_CONTRAST".equals(l_param))
                {
                    attrMap.put("COLOR_CONTRAST", l_value);
                }
                else if ("DATE_FORMAT".equals(l_param))
                {
                    attrMap.put("DATE_FORMAT", l_value);
                }
                else if ("NUMBER_FORMAT".equals(l_param))
                {
                    attrMap.put("NUMBER_FORMAT", l_value);
                }
                else if ("GROUPING_SEPARATOR".equals(l_param))
                {
                    attrMap.put("GROUPING_SEPARATOR", l_value);
                }
                else if ("DECIMAL_SEPARATOR".equals(l_param))
                {
                    attrMap.put("DECIMAL_SEPARATOR", l_value);
                }
                else if ("EMBEDDED_HELP_ENABLED".equals(l_param))
                {
                    attrMap.put("EMBEDDED_HELP_ENABLED", l_value);
                }
                else if ("ANIMATION_ENABLED".equals(l_param))
                {
                    attrMap.put("ANIMATION_ENABLED", l_value);
                }
                else if ("FONT_SIZE".equals(l_param))
                {
                    attrMap.put("FONT_SIZE", l_value);
                }
                else if ("FND_ENTERPRISE_ID".equals(l_param))
                {
                    attrMap.put("FND_ENTERPRISE_ID", l_value);
                }
                else if ("DISPLAY_NAME_LANGUAGE".equals(l_param))
                {
                    attrMap.put("DISPLAY_NAME_LANGUAGE", l_value);
                }
                else if ("IS_PROXY_SESSION".equals(l_param))
                {
                    attrMap.put("IS_PROXY_SESSION", l_value);
                }
                else if ("OAM_IMPERSONATOR_USER".equals(l_param))
                {
                    attrMap.put("OAM_IMPERSONATOR_USER", l_value);
                }
            }
        }
        // The loop above never stores INDUSTRY, INDUSTRY_IN_TERRITORY, TIME_FORMAT or NLS_SORT, so
        // this condition holds on every call and the profile values are fetched each time.
        if (attrMap == null || attrMap.get("TIMEZONE") == null ||
            attrMap.get("CLIENT_ENCODING") == null ||
            attrMap.get("CURRENCY") == null ||
            attrMap.get("TERRITORY") == null ||
            attrMap.get("LANGUAGE") == null ||
            attrMap.get("DATE_FORMAT") == null ||
            attrMap.get("INDUSTRY") == null ||
            attrMap.get("INDUSTRY_IN_TERRITORY") == null ||
            attrMap.get("TIME_FORMAT") == null ||
            attrMap.get("COLOR_CONTRAST") == null ||
            attrMap.get("FONT_SIZE") == null ||
            attrMap.get("ACCESSIBILITY_MODE") == null ||
            attrMap.get("NUMBER_FORMAT") == null ||
            attrMap.get("NLS_SORT") == null)
        {
            // The private overload builds the profile option maps and IN_CLAUSE once, then returns
            // user-level profile values merged over site-level ones, keyed by profile option name.
            profileAttrMap = populateProfileValues(session, userGuid, sessAM);
            if (profileAttrMap != null && !profileAttrMap.isEmpty())
            {
                String key;
                Set<String> profKeys = profileAttrMap.keySet();
                for (Iterator profKeysItr = profKeys.iterator();
                     profKeysItr.hasNext(); )
                {
                    key = (String)profKeysItr.next();
                    // Profile names lose everything up to their first underscore: "FND_TIMEZONE"
                    // becomes "TIMEZONE" and "FND_INDUSTRY_IN_TERRITORY" becomes
                    // "INDUSTRY_IN_TERRITORY". A name without an underscore gives indexOf -1, and
                    // substring(0) keeps the whole name.
                    int i = key.indexOf("_");
                    String attrName = key.substring(i + 1);
                    // Values from the locale list win; a profile value is used only for a key that
                    // is still missing, so profiles fill gaps and never override the caller.
                    if (attrMap == null)
                    {
                        attrMap = new HashMap<String, String>();
                        attrMap.put(attrName, profileAttrMap.get(key));
                    }
                    else if (attrMap.get(attrName) == null)
                    {
                        attrMap.put(attrName, profileAttrMap.get(key));
                    }
                }
            }
        }
        if (attrMap == null)
            attrMap = new HashMap<String, String>();
        // Fixed defaults are applied last, after both the locale list and the profiles, and only
        // to keys still absent: decimal ".", grouping ",", font MEDIUM, contrast STANDARD.
        if (attrMap.get("DECIMAL_SEPARATOR") == null)
            attrMap.put("DECIMAL_SEPARATOR", ".");
        if (attrMap.get("GROUPING_SEPARATOR") == null)
            attrMap.put("GROUPING_SEPARATOR", ",");
        if (attrMap.get("FONT_SIZE") == null)
            attrMap.put("FONT_SIZE", "MEDIUM");
        if (attrMap.get("COLOR_CONTRAST") == null)
            attrMap.put("COLOR_CONTRAST", "STANDARD");
        String fusionLang = attrMap.get("FUSION_LANGUAGE");
        String ldapLang = attrMap.get("LDAP_LANGUAGE");
        String origLang = attrMap.get("LANGUAGE");
        String nlsLang = null;
        String nlsLanguage = null;
        String lang = null;
        Map<String, String> langMap = null;
        // Candidates are tried in order until validateLanguage finds one. With FUSION_LANGUAGE and
        // marker FALSE: fusion, LDAP, browser, LANGUAGE. With marker TRUE: LDAP, fusion, browser,
        // LANGUAGE. With the marker missing or any other value, fusion is never tried: LDAP,
        // browser, LANGUAGE. A null candidate simply fails, because validateLanguage returns null
        // for null input.
        if (fusionLang != null)
        {
            String defaultLangMarker =
                attrMap.get("DEFAULT_LANGUAGE_MARKER");
            if ("FALSE".equalsIgnoreCase(defaultLangMarker))
            {
                langMap = validateLanguage(fusionLang, sessAM);
                if (langMap != null && !langMap.isEmpty())
                {
                    lang = langMap.get("LANGUAGE");
                }
            }
            if (lang == null)
            {
                langMap = validateLanguage(ldapLang, sessAM);
                if (langMap != null && !langMap.isEmpty())
                    lang = langMap.get("LANGUAGE");
                if (lang == null && "TRUE".equalsIgnoreCase(defaultLangMarker))
                {
                    langMap = validateLanguage(fusionLang, sessAM);
                    if (langMap != null && !langMap.isEmpty())
                    {
                        lang = langMap.get("LANGUAGE");
                    }
                }
            }
        }
        else
        {
            langMap = validateLanguage(ldapLang, sessAM);
            if (langMap != null && !langMap.isEmpty())
            {
                lang = langMap.get("LANGUAGE");
            }
        }
        String browserLang = attrMap.get("BROWSER_LANGUAGE");
        if (lang == null)
        {
            langMap = validateLanguage(browserLang, sessAM);
            if (langMap != null && !langMap.isEmpty())
            {
                lang = langMap.get("LANGUAGE");
            }
        }
        if (lang == null)
        {
            langMap = validateLanguage(origLang, sessAM);
            if (langMap != null && !langMap.isEmpty())
            {
                lang = langMap.get("LANGUAGE");
            }
        }
        // langMap still belongs to the candidate that matched, or is null when none did, because
        // validateLanguage returns null on no match. Either the NLS values match the chosen
        // language, or both stay null.
        if (langMap != null && !langMap.isEmpty())
        {
            nlsLang = langMap.get("NLS_LANG");
            nlsLanguage = langMap.get("NLS_LANGUAGE");
        }
        // These three keys are always written, even as null, so an unmatched LANGUAGE from the
        // locale list is replaced by null rather than kept.
        attrMap.put("LANGUAGE", lang);
        attrMap.put("NLS_LANG", nlsLang);
        attrMap.put("NLS_LANGUAGE", nlsLanguage);
        // The connection language is set before the attributes are written. With a null connection
        // nothing is sent, and failures inside initDBSessionLang are only logged.
        initDBSessionLang(nlsLanguage, con);
        String attr;
        Set<String> keys = attrMap.keySet();
            // Each key becomes either a session-row column or an FND$SECURITY attribute row.
            // USER_GUID and USER_NAME count as security attributes, but changeSessionSecurityAttr
            // writes neither, so those keys are not stored by this loop.
            for (Iterator itr = keys.iterator(); itr.hasNext(); )
            {
                attr = (String)itr.next();
                if (isSessionSecurityAttr(attr))
                {
                    // changeSessionSecurityAttr commits on this same module, so attribute rows
                    // created earlier in the loop are committed at that point too, not only at the
                    // final commit.
                    changeSessionSecurityAttr(session, attr,
                                              attrMap.get(attr),
                                              sessAM);
                    continue;
                }
                SessionAttributeVOImpl sessAttrVO =
                    sessAM.getSessionAttributeVO();
                SessionAttributeVORowImpl sessAttrRow = null;
                // In update mode the existing FND$SECURITY row for this name is looked up. The
                // named criteria are removed right after the query, so the next use of the shared
                // view object starts unfiltered.
                if (isUpdate)
                {
                    sessAttrVO.setApplyViewCriteriaName("SessionAttributeVOCriteria");
                    sessAttrVO.setBindAttrName(attr);
                    sessAttrVO.setBindSessionId(session.getSessionID());
                    sessAttrVO.setbindNamespace("FND$SECURITY");
                    sessAttrVO.executeQuery();
                    sessAttrVO.removeApplyViewCriteriaName("SessionAttributeVOCriteria");
                    if (sessAttrVO.hasNext())
                    {
                        sessAttrRow = (SessionAttributeVORowImpl)sessAttrVO.first();
                    }
                }
                else
                {
                    // Outside update mode a new row is always created, even when the value is
                    // null.
                    sessAttrRow = (SessionAttributeVORowImpl)sessAttrVO.createRow();
                }
                // In update mode a missing row is created only for a non-null value; a null value
                // with no existing row is skipped by the continue below.
                if (sessAttrRow == null && attrMap.get(attr) != null)
                {
                    sessAttrRow = (SessionAttributeVORowImpl)sessAttrVO.createRow();
                }
                if (sessAttrRow == null)
                    continue;
                sessAttrRow.setAttributeName(attr);
                sessAttrRow.setAttributeValue(attrMap.get(attr));
                sessAttrRow.setSessionId(sessionID);
                sessAttrRow.setNamespace("FND$SECURITY");
                sessAttrVO.insertRow(sessAttrRow);
            }
            // One commit covers every attribute row still pending after the loop; any failure
            // rolls into the catch, which wraps it with the method prefix.
            sessAM.getDBTransaction().commit();
        }
        catch (Exception ex)
        {
            if (ApplSession.isLogEnabled(Level.WARNING))
                ApplSession.log(Level.WARNING,
                                "populateProfileValues raised " + ex, ex);
            throw new JboException("Exception in populateProfileValues: " +
                                   ex.getMessage());
        }
        finally
        {
            if (releaseFlag)
                releaseApplSessionAMImpl(sessAM);
        }
    }

    /**
     * Built once under the class lock by the private populateProfileValues from the values of
     * PROFILE_OPTION_IDS_MAP. For IDs 10, 20 and 30 it reads "( 10, 20, 30)".
     * getProfileSpecificValues appends it to its where clause without taking the lock.
     */
    public static String IN_CLAUSE = null;

    private static Map<String, String> populateProfileValues(ApplSession session,
                                                             String userGuid,
                                                             ApplSessionAMImpl sessAM)
    {
        // The lock covers only building the maps and IN_CLAUSE, so concurrent first calls
        // initialize once. The value query below runs outside it, on every call.
        synchronized (NonOracleDatabaseUtil.class)
        {
        // An empty map counts as uninitialized too, so initialization is retried until the profile
        // option query returns rows.
        if (NonOracleDatabaseUtil.PROFILE_OPTION_IDS_MAP == null ||
            NonOracleDatabaseUtil.PROFILE_OPTION_IDS_MAP.isEmpty())
        {
            initializeProfileMaps(sessAM);
            Set<String> keys =
                NonOracleDatabaseUtil.PROFILE_OPTION_IDS_MAP.keySet();
            if (keys == null || keys.isEmpty())
                throw new JboException("Cannot get profiles; IN CLAUSE: " +
                                       IN_CLAUSE);
            // The comma is added only while count is below the number of keys. Three IDs give "("
            // then " 10," " 20," " 30" and the closing ")", with no trailing comma.
            IN_CLAUSE = "(";
            int count = 1;
            for (String key : keys)
            {
                IN_CLAUSE =
                        IN_CLAUSE + " " + NonOracleDatabaseUtil.PROFILE_OPTION_IDS_MAP.get(key);
                if (count < keys.size())
                    IN_CLAUSE += ",";
                count++;
            }
            IN_CLAUSE += ")";
        }
        }
        // Values are queried fresh on every call; only the option IDs are cached.
        Map<String, String> profileValues =
            getProfileValues(userGuid, sessAM);
        return profileValues;
    }


    public static Map<String, String> getProfileValues(String userGuid,
                                                       ApplSessionAMImpl sessAM)
    {
        // Runs two queries against the same view object, USER level for the given GUID, then SITE
        // level with level value "SITE", and relies on IN_CLAUSE already having been built.
        boolean releaseFlag = false;
        Map<String, String> siteLevelValues;
        Map<String, String> userLevelValues = null;
        try
        {
            if (sessAM == null)
            {
                sessAM = NonOracleDatabaseUtil.getApplSessionAMImpl();
                if (sessAM == null)
                    throw new JboException("NonOracleDatabaseUtil.getProfileValues: Application Module Instance is null.");
                releaseFlag = true;
            }
            userLevelValues =
                    getProfileSpecificValues("USER", userGuid, sessAM);
            siteLevelValues =
                    getProfileSpecificValues("SITE", "SITE", sessAM);
            // With no user-level values the site map is returned as is, and it may be null.
            // Otherwise site values fill only keys the user lacks: a user FND_LANGUAGE of x, with
            // site FND_LANGUAGE y and FND_CURRENCY z, gives FND_LANGUAGE x and FND_CURRENCY z.
            if (userLevelValues == null || userLevelValues.isEmpty())
            {
                userLevelValues = siteLevelValues;
            }
            else if (siteLevelValues != null)
            {
                Set<String> keys = siteLevelValues.keySet();
                for (String key : keys)
                {
                    if (userLevelValues.get(key) == null)
                    {
                        userLevelValues.put(key, siteLevelValues.get(key));
                    }
                }
            }
        }
        catch (Exception ex)
        {
            // Unlike most catches here, this one does not log; it wraps only the message.
            throw new JboException("NonOracleDatabaseUtil.getProfileValues: " +
                                   ex.getMessage());
        }
        finally
        {
            if (releaseFlag)
                releaseApplSessionAMImpl(sessAM);
        }
        return userLevelValues;
    }

    // Doubles single quotes so the value can be embedded in a SQL string literal
    private static String escapeSqlLiteral(String value)
    {
        // Example: a'b becomes a''b. A null input passes through as null, which then appears as
        // the text "null" when concatenated.
        return value == null ? null : value.replace("'", "''");
    }

    private static Map<String, String> getProfileSpecificValues(String levelName,
                                                                String levelValue,
                                                                ApplSessionAMImpl sessAM)
    {
        ProfileOptionValuesExptVOImpl optionValuesVO;
        Map<String, String> profileValuesMap = null;
        boolean releaseFlag = false;
        try
        {
            if (sessAM == null)
            {
                sessAM = NonOracleDatabaseUtil.getApplSessionAMImpl();
                if (sessAM == null)
                    throw new JboException("NonOracleDatabaseUtil.getProfileSpecificValues: Application Module Instance is null.");
                releaseFlag = true;
            }
            optionValuesVO = sessAM.getProfileOptionValuesExptVO();
            if (optionValuesVO == null)
                throw new JboException("NonOracleDatabaseUtil.getProfileSpecificValues: Option Value View  Instance is null.");
            // The where clause is cleared before it is added and again right after the query,
            // because the view object is shared and a leftover filter would restrict the next
            // caller's query.
            optionValuesVO.setWhereClause(null);
            String whereClause =
                "LEVEL_NAME = '" + escapeSqlLiteral(levelName) +
                "' AND LEVEL_VALUE = '" + escapeSqlLiteral(levelValue) +
                "' AND PROFILE_OPTION_ID IN " + IN_CLAUSE;
            optionValuesVO.addWhereClause(whereClause);
            optionValuesVO.executeQuery();
            optionValuesVO.setWhereClause(null);
            // No matching rows returns null, not an empty map; getProfileValues checks for both.
            if (optionValuesVO.getRowCount() < 1)
                return profileValuesMap;
            while (optionValuesVO.hasNext())
            {
                if (profileValuesMap == null)
                    profileValuesMap = new HashMap<String, String>();
                ProfileOptionValuesExptVORowImpl valueRow =
                    (ProfileOptionValuesExptVORowImpl)optionValuesVO.next();
                String value = valueRow.getProfileOptionValue();
                // The ID is turned into a string the same way initializeProfileMaps did, so it
                // matches that map's keys. If two rows carry the same option, the later row's
                // value replaces the earlier one.
                String id = valueRow.getProfileOptionId().toString();
                String property =
                    NonOracleDatabaseUtil.PROFILE_OPTION_NAME_MAP.get(id);
                profileValuesMap.put(property, value);
            }
        }
        catch (Exception ex)
        {
            if (ApplSession.isLogEnabled(Level.WARNING))
                ApplSession.log(Level.WARNING,
                                "getProfileSpecificValues raised " + ex, ex);
            throw new JboException("Exception in getProfileSpecificValues: " +
                                   ex.getMessage());
        }
        finally
        {
            if (releaseFlag)
                releaseApplSessionAMImpl(sessAM);
        }
        return profileValuesMap;
    }


    /**
     * Reads the IDs of the fourteen profile options whose stripped names match the keys checked in
     * populateProfileValues, filling both lookup maps. Its only caller is the private
     * populateProfileValues, which runs it under the class lock.
     */
    private static void initializeProfileMaps(ApplSessionAMImpl sessAM)
    {
        boolean releaseFlag = false;
        try
        {
            if (sessAM == null)
            {
                sessAM = NonOracleDatabaseUtil.getApplSessionAMImpl();
                if (sessAM == null)
                    throw new JboException("NonOracleDatabaseUtil.initializeProfileMaps: Application Module Instance is null.");
                releaseFlag = true;
            }
            ProfileOptionExptVOImpl optionVO = sessAM.getProfileOptionExptVO();
            if (optionVO == null)
                throw new JboException("NonOracleDatabaseUtil.initializeProfileMaps: Profile Option VO instance is null.");
            // The where clause is reset before and after the query so the shared view object is
            // not left filtered.
            optionVO.setWhereClause(null);
            String whereClause =
                "PROFILE_OPTION_NAME IN ('FND_CLIENT_ENCODING','FND_CURRENCY','FND_DATE_FORMAT','FND_INDUSTRY','FND_INDUSTRY_IN_TERRITORY','FND_LANGUAGE','FND_NLS_SORT','FND_TERRITORY','FND_TIMEZONE','FND_FONT_SIZE','FND_COLOR_CONTRAST','FND_ACCESSIBILITY_MODE','FND_NUMBER_FORMAT','FND_TIME_FORMAT')";
            optionVO.addWhereClause(whereClause);
            optionVO.executeQuery();
            optionVO.setWhereClause(null);
            // With no rows both maps stay as they were, null on a first call, and nothing is
            // built.
            if (optionVO.getRowCount() < 1)
                return;
            while (optionVO.hasNext())
            {
                ProfileOptionExptVORowImpl optionRow =
                    (ProfileOptionExptVORowImpl)optionVO.next();
                // The maps are created lazily and only ever added to; a repeat run merges new
                // pairs into the existing entries.
                String profileOptionId = optionRow.getProfileOptionId().toString();
                String profileOptionName =
                    optionRow.getProfileOptionName();
                //Initialize the PROFILE_OPTION_IDS_MAP
                if (NonOracleDatabaseUtil.PROFILE_OPTION_IDS_MAP == null)
                    NonOracleDatabaseUtil.PROFILE_OPTION_IDS_MAP =
                            new HashMap<String, String>();
                NonOracleDatabaseUtil.PROFILE_OPTION_IDS_MAP.put(profileOptionName,
                                                                 profileOptionId);
                //Initialize the PROFILE_OPTION_NAME_MAP
                if (NonOracleDatabaseUtil.PROFILE_OPTION_NAME_MAP == null)
                    NonOracleDatabaseUtil.PROFILE_OPTION_NAME_MAP =
                            new HashMap<String, String>();
                NonOracleDatabaseUtil.PROFILE_OPTION_NAME_MAP.put(profileOptionId,
                                                                  profileOptionName);
            }
        }
        catch (Exception ex)
        {
            // The whole exception is wrapped here, keeping its cause, unlike the message-only
            // wrapping in the profile methods.
            throw new JboException(ex);
        }
        finally
        {
            if (releaseFlag)
                releaseApplSessionAMImpl(sessAM);
        }
    }

    /**
     * Soft-deletes the session: the row stays in the table with DisabledFlag "Y", which
     * checkSession then reports as not found. An unknown ID changes nothing and raises no error.
     */
    public static void destroySession(ApplSession session,
                                      ApplSessionAMImpl sessAM)
    {

        String sessionId = session.getSessionID();

        boolean releaseFlag = false;

        try
        {
            if (sessAM == null)
            {
                sessAM = NonOracleDatabaseUtil.getApplSessionAMImpl();
                if (sessAM == null)
                {
                    throw new JboException("NonOracleDatabaseUtil.destroySession : ApplSession Application Module not found.");
                }
                releaseFlag = true;
            }
            SessionVOImpl sessVO = (SessionVOImpl)sessAM.getSessionVO();
            if (sessVO == null)
            {
                throw new JboException("NonOracleDatabaseUtil.destroySession : ApplSession View Object not found.");
            }
            // Clearing the criteria first and again after the query keeps the shared view object
            // from carrying this filter into later calls.
            sessVO.setApplyViewCriteriaName(null);
            sessVO.setApplyViewCriteriaName("getBySessionId");
            sessVO.setBindSessionId(sessionId);
            sessVO.executeQuery();
            sessVO.setApplyViewCriteriaName(null);
            if (sessVO.getRowCount() > 0)
            {
                // Only the first matching row is disabled; the commit happens only when a row was
                // found.
                SessionVORowImpl sessRow = (SessionVORowImpl)sessVO.next();
                sessRow.setDisabledFlag("Y");
                sessAM.getDBTransaction().commit();
            }
        }
        catch (Exception ex)
        {
            throw new JboException(ex);
        }
        finally
        {
            if (releaseFlag)
            {
                releaseApplSessionAMImpl(sessAM);
            }
        }

    }

    /**
     * Answers whether at least one namespace row exists for this session ID and namespace name;
     * the count is the only thing examined.
     */
    public static boolean namespaceExists(ApplSession session,
                                          String namespaceName,
                                          ApplSessionAMImpl sessAM)
    {

        String sessionID = session.getSessionID();

        boolean releaseFlag = false;

        Boolean exists = false;
        try
        {
            if (sessAM == null)
            {
                sessAM = NonOracleDatabaseUtil.getApplSessionAMImpl();
                if (sessAM == null)
                    throw new JboException("NonOracleDatabaseUtil.namespaceExists: ApplSession Application Module not found.");
                releaseFlag = true;
            }
            SessionNamespaceVOImpl namespaceVO =
                sessAM.getSessionNamespaceVO();
            if (namespaceVO == null)
                throw new JboException("NonOracleDatabaseUtil.namespaceExists: ApplSession Namespace View Object not found.");
            namespaceVO.setApplyViewCriteriaName(null);
            namespaceVO.setApplyViewCriteriaName("bySessionIdAndName");
            namespaceVO.setBindSessionId(sessionID);
            namespaceVO.setBindNamespaceName(namespaceName);
            namespaceVO.executeQuery();
            namespaceVO.setApplyViewCriteriaName(null);
            if (namespaceVO.getRowCount() > 0)
            {
                exists = true;
            }
        }
        catch (Exception ex)
        {
            throw new JboException(ex);
        }
        finally
        {
            if (releaseFlag)
            {
                releaseApplSessionAMImpl(sessAM);
            }
        }
        return exists;
    }

    /**
     * Inserts one namespace row for the session and returns a new ApplSessionNamespace built from
     * the same session and name. It does not call namespaceExists first, so a second call issues a
     * second insert of the same name.
     */
    public static ApplSessionNamespace createNamespace(ApplSession session,
                                                       String namespaceName,
                                                       ApplSessionAMImpl sessAM)
    {

        boolean releaseFlag = false;
        ApplSessionNamespace namespace =
            new ApplSessionNamespace(session, namespaceName);
        String sessionID = session.getSessionID();
        try
        {
            if (sessAM == null)
            {
                sessAM = NonOracleDatabaseUtil.getApplSessionAMImpl();
                if (sessAM == null)
                    throw new JboException("NonOracleDatabaseUtil.createNamespace: ApplSession Application Module not found.");
                releaseFlag = true;
            }
            SessionNamespaceVOImpl namespaceVO =
                sessAM.getSessionNamespaceVO();
            if (namespaceVO == null)
            {
                throw new JboException("NonOracleDatabaseUtil.createNamespace: ApplSession Namespace View Object not found.");
            }
            SessionNamespaceVORowImpl newRow =
                (SessionNamespaceVORowImpl)namespaceVO.createRow();
            newRow.setSessionId(sessionID);
            newRow.setNamespace(namespaceName);
            namespaceVO.insertRow(newRow);
            sessAM.getDBTransaction().commit();
        }
        catch (Exception ex)
        {
            throw new JboException(ex);
        }
        finally
        {
            if (releaseFlag)
            {
                releaseApplSessionAMImpl(sessAM);
            }
        }
        return namespace;
    }

    /**
     * Returns a two-element list: index 0 holds the attribute names, index 1 the values at the
     * same positions. For FND$SECURITY, the nine session-row columns come first, then the
     * namespace's attribute rows. Either inner list is null when nothing was found, but the outer
     * list always has both slots.
     */
    public static List<List<String>> getNamespace(ApplSession session,
                                                  String namespaceName,
                                                  ApplSessionAMImpl sessAM)
    {

        boolean releaseFlag = false;
        String sessionId = session.getSessionID();

        List<List<String>> namespaceInfo = null;

        List<String> names = null;
        List<String> values = null;
        try
        {
            if (sessAM == null)
            {
                sessAM = NonOracleDatabaseUtil.getApplSessionAMImpl();
                if (sessAM == null)
                    throw new JboException("NonOracleDatabaseUtil.getNamespace: ApplSession Application Module not found.");
                releaseFlag = true;
            }
            // For the security namespace, nine session-row columns are reported as if they were
            // attributes, LANGUAGE coming from the language tag column; a missing session row just
            // skips them.
            if ("FND$SECURITY".equals(namespaceName))
            {
                SessionVOImpl sessVO = (SessionVOImpl)sessAM.getSessionVO();
                if (sessVO == null)
                    throw new JboException("NonOracleDatabaseUtil.getNamespace: ApplSession View Object not found.");
                sessVO.setApplyViewCriteriaName("getBySessionId");
                sessVO.setBindSessionId(sessionId);
                sessVO.executeQuery();
                sessVO.removeApplyViewCriteriaName("getBySessionId");
                if (sessVO.getRowCount() > 0)
                {
                    SessionVORowImpl sessRow =
                        (SessionVORowImpl)sessVO.next();
                    names = new ArrayList<String>();
                    values = new ArrayList<String>();
                    names.add("USER_GUID");
                    values.add(sessRow.getUserGuid());
                    names.add("USER_NAME");
                    values.add(sessRow.getUserName());
                    names.add("PRODUCT_FAMILY");
                    values.add(sessRow.getProductFamily());
                    names.add("PRODUCT");
                    values.add(sessRow.getProduct());
                    names.add("INDUSTRY");
                    values.add(sessRow.getIndustry());
                    names.add("LANGUAGE");
                    values.add(sessRow.getLanguageTag());
                    names.add("NLS_LANGUAGE");
                    values.add(sessRow.getNlsLanguage());
                    names.add("NLS_SORT");
                    values.add(sessRow.getNlsSort());
                    names.add("TERRITORY");
                    values.add(sessRow.getTerritory());
                }
            }
            // Attribute rows of the requested namespace are appended after any column values, so
            // names and values stay aligned by position.
            SessionAttributeVOImpl sessAttrVO =
                sessAM.getSessionAttributeVO();
            if (sessAttrVO == null)
            {
                throw new JboException("ApplSession Attribute View Object not found.");
            }
            sessAttrVO.setApplyViewCriteriaName("byNamespace");
            sessAttrVO.setBindSessionId(sessionId);
            sessAttrVO.setbindNamespace(namespaceName);
            sessAttrVO.executeQuery();
            sessAttrVO.removeApplyViewCriteriaName("byNamespace");
            if (sessAttrVO.getRowCount() > 0)
            {
                while (sessAttrVO.hasNext())
                {
                    SessionAttributeVORowImpl attrRow =
                        (SessionAttributeVORowImpl)sessAttrVO.next();
                    if (names == null)
                    {
                        names = new ArrayList<String>();
                    }
                    if (values == null)
                    {
                        values = new ArrayList<String>();
                    }
                    names.add(attrRow.getAttributeName());
                    values.add(attrRow.getAttributeValue());
                }
            }
            // Both slots are added even when their lists are null, so callers can always read
            // index 0 and index 1.
            namespaceInfo = new ArrayList<List<String>>();
            namespaceInfo.add(names);
            namespaceInfo.add(values);
        }
        catch (Exception ex)
        {
            throw new JboException(ex);
        }
        finally
        {
            if (releaseFlag)
            {
                releaseApplSessionAMImpl(sessAM);
            }
        }
        return namespaceInfo;
    }

    public static void deleteNamespaceAttribute(ApplSession session,
                                                String namespaceName,
                                                String namespaceAttr,
                                                ApplSessionAMImpl sessAM)
    {
        // Failures are swallowed: the inner catch wraps them, and the outer catch on Throwable
        // releases any module created here and returns without rethrowing.
        boolean releaseFlag = false;
        String sessionId = session.getSessionID();
        try
        {
            try
            {
                if (sessAM == null)
                {
                    sessAM = NonOracleDatabaseUtil.getApplSessionAMImpl();
                    if (sessAM == null)
                        throw new JboException("NonOracleDatabaseUtil.createNamespace: ApplSession Application Module not found.");
                    releaseFlag = true;
                }
                // For FND$SECURITY, seven names are cleared by nulling their session-row column;
                // LANGUAGE, TERRITORY and every other name fall through to deleting attribute
                // rows. When the session row is missing, nothing is deleted at all, attribute rows
                // included.
                if ("FND$SECURITY".equals(namespaceName))
                {
                    SessionVOImpl sessVO = (SessionVOImpl)sessAM.getSessionVO();
                    if (sessVO == null)
                    {
                        throw new JboException("NonOracleDatabaseUtil.getNamespace: ApplSession View Object not found.");
                    }
                    sessVO.setApplyViewCriteriaName("getBySessionId");
                    sessVO.setBindSessionId(sessionId);
                    sessVO.executeQuery();
                    sessVO.removeApplyViewCriteriaName("getBySessionId");
                    if (sessVO.getRowCount() > 0)
                    {
                        SessionVORowImpl sessRow =
                            (SessionVORowImpl)sessVO.next();
                        if ("USER_GUID".equals(namespaceAttr))
                        {
                            sessRow.setUserGuid(null);
                        }
                        else if ("USER_NAME".equals(namespaceAttr))
                        {
                            sessRow.setUserName(null);
                        }
                        else if ("PRODUCT_FAMILY".equals(namespaceAttr))
                        {
                            sessRow.setProductFamily(null);
                        }
                        else if ("PRODUCT".equals(namespaceAttr))
                        {
                            sessRow.setProduct(null);
                        }
                        else if ("INDUSTRY".equals(namespaceAttr))
                        {
                            sessRow.setIndustry(null);
                        }
                        else if ("NLS_LANGUAGE".equals(namespaceAttr))
                        {
                            sessRow.setNlsLanguage(null);
                        }
                        else if ("NLS_SORT".equals(namespaceAttr))
                        {
                            sessRow.setNlsSort(null);
                        }
                        else
                        {
                            // The same module is passed on, so the delegate keeps its releaseFlag
                            // false and its commit runs on this module, before the commit below.
                            deleteNonSecurityNamespaceAttribute(session,
                                                                namespaceName,
                                                                namespaceAttr,
                                                                sessAM);
                        }
                    }
                }
                else
                {
                    deleteNonSecurityNamespaceAttribute(session, namespaceName,
                                                        namespaceAttr, sessAM);
                }
                // This commit saves the nulled session-row columns; after a delegated delete it
                // usually has nothing left to write.
                sessAM.getDBTransaction().commit();
            }
            catch (Exception ex)
            {
                throw new JboException(ex);
            }
        }
        catch (Throwable t)
        {
            // failures are not propagated; the module is still released
            if (releaseFlag)
                releaseApplSessionAMImpl(sessAM);
            // The early return keeps the normal-path release below from running a second time.
            return;
        }
        if (releaseFlag)
            releaseApplSessionAMImpl(sessAM);
    }

    public static void deleteNonSecurityNamespaceAttribute(ApplSession session,
                                                           String namespaceName,
                                                           String namespaceAttr,
                                                           ApplSessionAMImpl sessAM)
    {
        boolean releaseFlag = false;
        String sessionId = session.getSessionID();
        try
        {
            if (sessAM == null)
            {
                sessAM = NonOracleDatabaseUtil.getApplSessionAMImpl();
                if (sessAM == null)
                    throw new JboException("NonOracleDatabaseUtil.createNamespace: ApplSession Application Module not found.");
                releaseFlag = true;
            }
            SessionAttributeVOImpl sessAttrVO =
                sessAM.getSessionAttributeVO();
            if (sessAttrVO == null)
                throw new JboException("ApplSession Attribute View Object not found.");
            sessAttrVO.setApplyViewCriteriaName("ByIdNameNamespace");
            sessAttrVO.setBindSessionId(sessionId);
            sessAttrVO.setbindNamespace(namespaceName);
            sessAttrVO.setBindAttrName(namespaceAttr);
            sessAttrVO.executeQuery();
            sessAttrVO.removeApplyViewCriteriaName("ByIdNameNamespace");
            if (sessAttrVO.getRowCount() > 0)
            {
                while (sessAttrVO.hasNext())
                {
                    sessAttrVO.next();
                    sessAttrVO.removeCurrentRow();
                }
            }
            // Commits even when no row matched, which also saves anything the caller left pending
            // on the module.
            sessAM.getDBTransaction().commit();
        }
        catch (Exception ex)
        {
            throw new JboException(ex);
        }
        finally
        {
            if (releaseFlag)
                releaseApplSessionAMImpl(sessAM);
        }
    }

    /**
     * Turns a guest session into a user's session in a fixed order: profile and locale attributes
     * are rewritten in update mode, the session row gets the user's GUID and name, the APP_STRIPES
     * attribute is deleted, the GUID-to-name cache is refreshed, and then everything is committed.
     */
    public static void convertGuestSession(ApplSession session,
                                           ApplUser user,
                                           List<String> locale,
                                           ApplSessionAMImpl sessAM,
                                           Connection con)
    {
        boolean releaseFlag = false;
        if (sessAM == null)
        {
            sessAM = NonOracleDatabaseUtil.getApplSessionAMImpl();
            if (sessAM == null)
            {
                throw new JboException("NonOracleDatabaseUtil.convertGuestSession: ApplSession Application Module not found.");
            }
            releaseFlag = true;
        }
        try
        {
            // The null-user check comes after the module may have been created, so the finally
            // block still releases it.
            if (user == null)
            {
                throw new JboException("NonOracleDatabaseUtil.convertGuestSession : User value is null.");
            }
            String userGuid = user.getGuid();
            populateProfileValues(session, userGuid, locale, true, sessAM, con);
            SessionVOImpl sessVO = (SessionVOImpl)sessAM.getSessionVO();
            if (sessVO == null)
            {
                throw new JboException("Session VO not found.");
            }
            sessVO.setApplyViewCriteriaName("getBySessionId");
            sessVO.setBindSessionId(session.getSessionID());
            sessVO.executeQuery();
            sessVO.removeApplyViewCriteriaName("getBySessionId");
            if (sessVO.hasNext())
            {
                SessionVORowImpl sessRow =
                    (SessionVORowImpl)sessVO.first();
                if (sessRow != null)
                {
                    sessRow.setUserGuid(userGuid);
                    sessRow.setUserName(user.getName());
                }
            }
            // This delete commits on the same module, so the GUID and name set just above are
            // saved here. Its own failures are swallowed inside deleteNamespaceAttribute.
            deleteNamespaceAttribute(session, "FND$SECURITY", "APP_STRIPES",
                                     sessAM);
            // storeUserInfo returns at once when either value is null, so a user without a GUID or
            // name leaves the cache table untouched.
            storeUserInfo(user.getGuid(), user.getName(), sessAM);
            sessAM.getDBTransaction().commit();
        }
        catch (Exception ex)
        {
            throw new JboException(ex);
        }
        finally
        {
            if (releaseFlag)
                releaseApplSessionAMImpl(sessAM);
        }
    }

    public static void storeUserInfo(String pGuid, String pUserName,
                                     ApplSessionAMImpl sessAM)
    {
        boolean releaseFlag = false;
        // The null check runs before any module is created, so nothing needs releasing.
        if (pUserName == null || pGuid == null)
            return;
        try
        {
            if (sessAM == null)
            {
                sessAM = NonOracleDatabaseUtil.getApplSessionAMImpl();
                if (sessAM == null)
                    throw new JboException("NonOracleDatabaseUtil.storeUserInfo: ApplSession Application Module not found.");
                releaseFlag = true;
            }
            FndSessionUsersVOImpl sessionUsersVO =
                sessAM.getFndSessionUsersVO();
            FndSessionUsersVORowImpl sessionUserVORow = null;
            if (sessionUsersVO == null)
                throw new JboException("NonOracleDatabaseUtil.storeUserInfo: FndSessionUsersVO not found.");
            sessionUsersVO.setApplyViewCriteriaName("getByGuid");
            sessionUsersVO.setbindGuid(pGuid);
            sessionUsersVO.executeQuery();
            sessionUsersVO.removeApplyViewCriteriaName("getByGuid");
            // Exactly one row for the GUID leaves the table unchanged; when its user name matches,
            // the early return below even skips the commit. Any other count removes every row
            // matching the name or the GUID and inserts one fresh row, so stale pairs under either
            // key disappear.
            int guidRowCount = sessionUsersVO.getRowCount();
            if (guidRowCount == 1)
            {
                sessionUserVORow = (FndSessionUsersVORowImpl)sessionUsersVO.first();
                if (pUserName.equals(sessionUserVORow.getUserName()))
                {
                    // Returning from inside try still runs the finally block, so a module created
                    // here is released on this path as well.
                    return;
                }
            }
            else
            {
                // Second query, matching by name or GUID. For GUID G2 and name N1 with a stored
                // pair (G1, N1), the GUID count is 0, so (G1, N1) is removed and (G2, N1)
                // inserted.
                sessionUsersVO.setApplyViewCriteriaName("getbyUserNameOrGuid");
                sessionUsersVO.setbindGuid(pGuid);
                sessionUsersVO.setbindUserName(pUserName);
                sessionUsersVO.executeQuery();
                sessionUsersVO.removeApplyViewCriteriaName("getbyUserNameOrGuid");
                while (sessionUsersVO.hasNext())
                {
                    sessionUsersVO.next();
                    sessionUsersVO.removeCurrentRow();
                }
                sessionUserVORow =
                        (FndSessionUsersVORowImpl)sessionUsersVO.createRow();
                sessionUserVORow.setUserGuid(pGuid);
                sessionUserVORow.setUserName(pUserName);
                sessionUsersVO.insertRow(sessionUserVORow);
            }
            sessAM.getDBTransaction().commit();
        }
        catch (Exception ex)
        {
            throw new JboException(ex);
        }
        finally
        {
            if (releaseFlag)
                releaseApplSessionAMImpl(sessAM);
        }
    }

    /**
     * Dispatches on the operations string. "UPDATE" and "DELETE" are exact, case-sensitive
     * matches, and anything else, null included, inserts. Each branch commits right away, so
     * pending changes the caller made on the same module are saved too.
     */
    public static void flushToDB(String sessionId, String namespaceName,
                                 List attrNames, List attrValues,
                                 String operations, ApplSessionAMImpl sessAM)
    {
        boolean releaseFlag = false;
        try
        {
            if (sessAM == null)
            {
                sessAM = NonOracleDatabaseUtil.getApplSessionAMImpl();
                if (sessAM == null)
                    throw new JboException("NonOracleDatabaseUtil.getNamespace: ApplSession Application Module not found.");
                releaseFlag = true;
            }
            if ("UPDATE".equals(operations))
            {
                updateDB(sessionId, namespaceName, attrNames, attrValues,
                         sessAM);
                sessAM.getDBTransaction().commit();
            }
            else if ("DELETE".equals(operations))
            {
                deleteFromDB(sessionId, namespaceName, attrNames, sessAM);
                sessAM.getDBTransaction().commit();
            }
            else
            {
                insertInDB(sessionId, namespaceName, attrNames, attrValues,
                           sessAM);
                sessAM.getDBTransaction().commit();
            }
        }
        catch (Exception ex)
        {
            throw new JboException(ex);
        }
        finally
        {
            if (releaseFlag)
                releaseApplSessionAMImpl(sessAM);
        }
    }

    private static void updateDB(String sessionId, String namespaceName,
                                 List attrNames, List attrValues,
                                 ApplSessionAMImpl sessAM)
    {
        Map<String, String> langMap = null;
        // When LANGUAGE is present and validates, NLS_LANG and its code are appended to the
        // caller's own lists, unless NLS_LANG is already there. The lists are modified in place.
        int i = attrNames.indexOf("LANGUAGE");
        if (i != -1)
        {
            String currLang = (String)attrValues.get(i);
            langMap = validateLanguage(currLang, sessAM);
            if (langMap != null && !langMap.isEmpty())
            {
                int j = attrNames.indexOf("NLS_LANG");
                if (j == -1)
                {
                    attrNames.add("NLS_LANG");
                    attrValues.add(langMap.get("NLS_LANG"));
                }
            }
        }
        for (Object attrName : attrNames)
        {
            String aName = (String)attrName;
            // Values are found through indexOf, the first occurrence of the name, so a repeated
            // name reuses the first value: names [A, A] with values [1, 2] both take 1. The two
            // lists must stay parallel.
            int currValueIndex = attrNames.indexOf(attrName);
            String currAttrValue = (String)attrValues.get(currValueIndex);
            // USER_GUID, USER_NAME and NLS_LANGUAGE pass this test but match no branch below, so
            // they are consumed without any change to the session row.
            if (isSessionSecurityAttr(aName))
            {
                // The session row is re-queried for each security name; every setter only marks
                // the row, and flushToDB commits once afterwards.
                SessionVOImpl sessVO =
                    (SessionVOImpl)sessAM.getSessionVO();
                if (sessVO == null)
                {
                    throw new JboException("Session does not exist.");
                }
                sessVO.setApplyViewCriteriaName("getBySessionId");
                sessVO.setBindSessionId(sessionId);
                sessVO.executeQuery();
                sessVO.removeApplyViewCriteriaName("getBySessionId");
                if (sessVO.hasNext())
                {
                    SessionVORowImpl sessRow =
                        (SessionVORowImpl)sessVO.first();

                    if ("PRODUCT".equals(aName))
                    {
                        sessRow.setProduct(currAttrValue);
                    }
                    else if ("PRODUCT_FAMILY".equals(aName))
                    {
                        sessRow.setProductFamily(currAttrValue);
                    }
                    else if ("INDUSTRY".equals(aName))
                    {
                        sessRow.setIndustry(currAttrValue);
                    }
                    else if ("TERRITORY".equals(aName))
                    {
                        sessRow.setTerritory(currAttrValue);
                    }
                    else if ("LANGUAGE".equals(aName))
                    {
                        // Setting the language tag also sets NLS_LANGUAGE from the map validated
                        // before the loop, keeping the two columns consistent.
                        sessRow.setLanguageTag(currAttrValue);
                        if (langMap != null && !langMap.isEmpty())
                        {
                            sessRow.setNlsLanguage(langMap.get("NLS_LANGUAGE"));
                        }
                    }
                    else if (!"NLS_LANGUAGE".equals(aName))
                    {
                        if ("NLS_SORT".equals(aName))
                        {
                            sessRow.setNlsSort(currAttrValue);
                        }
                    }
                }
                continue;
            }
            SessionAttributeVOImpl attrVO =
                sessAM.getSessionAttributeVO();
            // APP_STRIPES and SHARED_KEY are never changed through this path.
            if (attrVO == null || "APP_STRIPES".equals(aName) ||
                "SHARED_KEY".equals(aName))
                continue;
            attrVO.setApplyViewCriteriaName("ByIdNameNamespace");
            attrVO.setBindAttrName(aName);
            attrVO.setbindNamespace(namespaceName);
            attrVO.setBindSessionId(sessionId);
            attrVO.executeQuery();
            attrVO.removeApplyViewCriteriaName("ByIdNameNamespace");
            // Only an existing row is updated, the first match; a name with no stored row is
            // silently ignored rather than inserted.
            if (attrVO.getRowCount() > 0)
            {
                SessionAttributeVORowImpl attrRow =
                    (SessionAttributeVORowImpl)attrVO.next();
                attrRow.setAttributeValue(currAttrValue);
            }
        }
    }

    /**
     * For each name, removes the first matching attribute row in the namespace. Security names are
     * not special-cased here, so they are looked up only in the attribute table. Nothing is
     * committed; flushToDB does that.
     */
    private static void deleteFromDB(String sessionId, String namespaceName,
                                     List attrNames, ApplSessionAMImpl sessAM)
    {
        for (Object attrName : attrNames)
        {
            String aName = (String)attrName;
            SessionAttributeVOImpl attrVO =
                sessAM.getSessionAttributeVO();
            if (attrVO == null)
                continue;
            attrVO.setApplyViewCriteriaName("ByIdNameNamespace");
            attrVO.setBindAttrName(aName);
            attrVO.setbindNamespace(namespaceName);
            attrVO.setBindSessionId(sessionId);
            attrVO.executeQuery();
            attrVO.removeApplyViewCriteriaName("ByIdNameNamespace");
            if (attrVO.getRowCount() > 0)
                attrVO.next().remove();
        }
    }

    /**
     * Creates one attribute row per name without checking for an existing one; attachSession
     * routes only names found missing to this path. Values use the same first-occurrence lookup as
     * updateDB.
     */
    private static void insertInDB(String sessionId, String namespaceName,
                                   List attrNames, List attrValues,
                                   ApplSessionAMImpl sessAM)
    {
        for (Object attrName : attrNames)
        {
            SessionAttributeVORowImpl attrRow;
            String aName = (String)attrName;
            int currValueIndex = attrNames.indexOf(attrName);
            String currAttrValue = (String)attrValues.get(currValueIndex);
            SessionAttributeVOImpl attrVO =
                sessAM.getSessionAttributeVO();
            if (attrVO == null)
                continue;
            attrRow = (SessionAttributeVORowImpl)attrVO.createRow();
            attrRow.setSessionId(sessionId);
            attrRow.setNamespace(namespaceName);
            attrRow.setAttributeName(aName);
            attrRow.setAttributeValue(currAttrValue);
            attrVO.insertRow(attrRow);
        }
    }

    /**
     * Returns a map from each non-security attribute name to whether a row for it already exists
     * in the namespace. Null or empty input, or a list holding only security names, returns an
     * empty map before any module is created.
     */
    private static Map<String, Boolean> nonSecurityAttributeExists(String sessionId,
                                                                   String namespaceName,
                                                                   List<String> attrNameList,
                                                                   ApplSessionAMImpl sessAM)
    {
        boolean releaseFlag = false;
        Map<String, Boolean> attrExistMap = new HashMap<String, Boolean>();
        List<String> lAttrNameList = new ArrayList<String>();
        if (attrNameList == null || attrNameList.isEmpty())
            return attrExistMap;
        for (String attrName : attrNameList)
        {
            if (!isSessionSecurityAttr(attrName) && attrName != null &&
                !"".equals(attrName))
            {
                lAttrNameList.add(attrName);
            }
        }
        if (lAttrNameList == null || lAttrNameList.isEmpty())
            return attrExistMap;
        try
        {
            if (sessAM == null)
            {
                sessAM = NonOracleDatabaseUtil.getApplSessionAMImpl();
                if (sessAM == null)
                {
                    throw new JboException("NonOracleDatabaseUtil.nonSecurityAttributeExists: ApplSession Application Module not found.");
                }
                releaseFlag = true;
            }
            SessionVOImpl sessVO = (SessionVOImpl)sessAM.getSessionVO();
            if (sessVO == null)
            {
                throw new JboException("NonOracleDatabaseUtil.nonSecurityAttributeExists: SessionVO does not exist.");
            }
            sessVO.setApplyViewCriteriaName("getBySessionId");
            sessVO.setBindSessionId(sessionId);
            sessVO.executeQuery();
            sessVO.removeApplyViewCriteriaName("getBySessionId");
            // An unknown session ID throws instead of reporting every attribute as missing.
            if (sessVO.getRowCount() < 1)
            {
                throw new JboException("Invalid Session Id");
            }
            SessionAttributeVOImpl attrVO =
                sessAM.getSessionAttributeVO();
            if (attrVO == null)
                throw new JboException("Session Attribute VO not found.");
            // Built as ad hoc criteria rather than named ones because the name list is variable.
            // Each name starts as FALSE and turns TRUE when a matching row comes back.
            ViewCriteria sessAttrViewCriteria =
                attrVO.createViewCriteria();
            ViewCriteriaRow sessAttrViewCriteriaRow =
                sessAttrViewCriteria.createViewCriteriaRow();
            sessAttrViewCriteriaRow.setAttribute("Namespace", namespaceName);
            sessAttrViewCriteriaRow.setAttribute("SessionId", sessionId);
            StringBuilder attrList = new StringBuilder();
            for (String attrName : lAttrNameList)
            {
                attrList.append("'" + attrName + "',");
                attrExistMap.put(attrName, Boolean.FALSE);
            }
            // The trailing comma is cut off, and the list of quoted names becomes the criteria value:
            // ["TIMEZONE", "CURRENCY"] gives "IN ('TIMEZONE','CURRENCY')".
            String attrListStr =
                attrList.substring(0, attrList.lastIndexOf(",")).toString();
            String inClause = "IN (" + attrListStr + ")";
            sessAttrViewCriteriaRow.setAttribute("AttributeName", inClause);
            sessAttrViewCriteria.add(sessAttrViewCriteriaRow);
            attrVO.applyViewCriteria(sessAttrViewCriteria);
            attrVO.executeQuery();
            // Only names already in the map are flipped, so the result's keys are exactly the
            // filtered input names.
            while (attrVO.hasNext())
            {
                SessionAttributeVORowImpl attrVORow =
                    (SessionAttributeVORowImpl)attrVO.next();
                String attrName = attrVORow.getAttributeName();
                if (attrExistMap.containsKey(attrName))
                {
                    attrExistMap.put(attrName, Boolean.TRUE);
                }
            }
        }
        catch (Exception ex)
        {
            throw new JboException(ex);
        }
        finally
        {
            if (releaseFlag)
            {
                releaseApplSessionAMImpl(sessAM);
            }
        }
        return attrExistMap;
    }

    /**
     * Returns LastConnect, Counter and the two limits as they were before this call, with the
     * row's own types (not narrowed to Long as createSession does), then stamps LastConnect with
     * the current time and commits.
     */
    public static Map<String, Object> synchronizeSessionInfo(String sessionId,
                                                             ApplSessionAMImpl sessAM)
    {
        Map<String, Object> sessInfo = null;
        boolean releaseFlag = false;
        try
        {
            if (sessAM == null)
            {
                sessAM = NonOracleDatabaseUtil.getApplSessionAMImpl();
                if (sessAM == null)
                    throw new JboException("NonOracleDatabaseUtil.synchronizeSessionInfo: Application Module Instance is null.");
                releaseFlag = true;
            }
            SessionVOImpl sessVO = (SessionVOImpl)sessAM.getSessionVO();
            // A missing view object returns null without stamping anything.
            if (sessVO == null)
                return sessInfo;
            // findByKey with a limit of 1 returns an array; an unknown ID leaves it empty, so
            // indexing element 0 throws, and the catch rethrows that as a JboException.
            SessionVORowImpl sessRow =
                (SessionVORowImpl)sessVO.findByKey(new Key(new Object[] { sessionId }),
                                                   1)[0];
            sessInfo = new HashMap<String, Object>();
            sessInfo.put("LastConnect", sessRow.getLastConnect());
            sessInfo.put("Counter", sessRow.getCounter());
            sessInfo.put("LimitConnects", sessRow.getLimitConnects());
            sessInfo.put("LimitTime", sessRow.getLimitTime());
            Long currentMillies = System.currentTimeMillis();
            sessRow.setLastConnect(new Timestamp(currentMillies));
            sessAM.getDBTransaction().commit();
        }
        catch (Exception ex)
        {
            throw new JboException(ex);
        }
        finally
        {
            if (releaseFlag)
                releaseApplSessionAMImpl(sessAM);
        }
        return sessInfo;
    }

    /**
     * Decided once per class load: the first answer is cached, and later calls ignore the
     * connection. The check is repeated inside the class lock so only one thread probes. In seed
     * data mode the jbo.SQLBuilder property names the database; otherwise, or when that property
     * is empty, the connection metadata does. Only a product name equal to "Oracle", ignoring
     * case, counts as Oracle. A missing connection answers Oracle without caching it.
     */
    public static Boolean isNonOracleDB(Connection con)
    {
        // The cached answer is returned without taking the class lock; only the first decision
        // goes through the synchronized block.
        if (nonOracleDB != null)
            return nonOracleDB;
        String dbProdName = null;
        synchronized (NonOracleDatabaseUtil.class)
        {
            if (nonOracleDB == null)
            {
                if (OAApplicationModuleImpl.isSeedDataMode())
                {
                    //in seed data mode the SQL builder property names the database
                    dbProdName = System.getProperty("jbo.SQLBuilder");
                }
                if (dbProdName == null || "".equals(dbProdName))
                {
                    try
                    {
                        // A missing connection answers Oracle without caching, so a later call
                        // with a real connection decides.
                        if (con == null)
                        {
                            return Boolean.FALSE;
                        }
                        else
                        {
                            dbProdName =
                                    con.getMetaData().getDatabaseProductName();
                            if (!"Oracle".equalsIgnoreCase(dbProdName))
                            {
                                if (ApplSession.isLogEnabled(Level.FINE))
                                    ApplSession.log(Level.FINE,
                                                    "NonOracleDB TRUE, dbProductName " +
                                                    dbProdName);
                                nonOracleDB = Boolean.TRUE;
                            }
                            else
                            {
                                nonOracleDB = Boolean.FALSE;
                            }
                        }
                    }
                    catch (SQLException sqlEx)
                    {
                        // A metadata failure caches nothing and surfaces as a message-only
                        // JboException, so the next call probes again.
                        throw new JboException(sqlEx.getMessage());
                    }
                }
                else
                {
                    // In seed data mode a non-empty property decides alone, and no connection is
                    // opened or read. Any value other than "Oracle" in any case caches TRUE.
                    if (!"Oracle".equalsIgnoreCase(dbProdName))
                    {
                        if (ApplSession.isLogEnabled(Level.FINE))
                            ApplSession.log(Level.FINE,
                                            "NonOracleDB TRUE, dbProductName " +
                                            dbProdName);
                        nonOracleDB = Boolean.TRUE;
                    }
                    else
                    {
                        nonOracleDB = Boolean.FALSE;
                    }
                }
            }
        }
        return nonOracleDB;
    }

    /**
     * Opens its own connection only outside seed data mode. In seed data mode it passes null, so
     * the answer comes from the SQL builder property, or is FALSE without caching when that
     * property is empty. The lock is held for the whole probe; the nested synchronized call
     * re-enters the same lock.
     */
    public static Boolean isNonOracleDB()
    {
        if (nonOracleDB != null)
            return nonOracleDB;
        Connection con = null;
        synchronized (NonOracleDatabaseUtil.class)
        {
            try
            {
                if (!OAApplicationModuleImpl.isSeedDataMode())
                    con = ApplSessionUtil.getNewConnection();
                return NonOracleDatabaseUtil.isNonOracleDB(con);
            }
            catch (Exception ex)
            {
                throw new JboException(ex.getMessage());
            }
            finally
            {
                // The connection opened here is always closed, but a failing close throws a
                // JboException that replaces the result computed above.
                if (con != null)
                {
                    try
                    {
                        con.close();
                    }
                    catch (SQLException sqle)
                    {
                        throw new JboException(sqle.getMessage());
                    }
                }
            }
        }
    }

    /**
     * Validates the session, optionally writes its role set, sorts the attributes into updates and
     * inserts and flushes them, sets the connection language, and commits.
     * RowInconsistentException and AlreadyLockedException are only printed and swallowed; the
     * module is still released.
     */
    public static void attachSession(String SessionID,
                                     List<String> roleGuidList,
                                     List<String> roleNameList,
                                     List<String> attrNameList,
                                     List<String> attrValueList,
                                     String roleSetKey,
                                     ApplSessionAMImpl sessAM, Connection con)
    {
        String lRoleSetKey = roleSetKey;
        SessionVORowImpl sessionRow = null;
        boolean releaseFlag = false;
        boolean lExists = false;
        List<String> updateAttrNameCache = new ArrayList<String>();
        List<String> updateAttrValueCache = new ArrayList<String>();
        List<String> insertAttrNameCache = new ArrayList<String>();
        List<String> insertAttrValueCache = new ArrayList<String>();
        try
        {
            if (sessAM == null)
            {
                sessAM = NonOracleDatabaseUtil.getApplSessionAMImpl();
                if (sessAM == null)
                    throw new JboException("NonOracleDatabaseUtil.attachSession: Session AM could not be initialized.");
                releaseFlag = true;
            }
            //Validate the session_id
            SessionVOImpl sessionVO =
                (SessionVOImpl)sessAM.getSessionVO();
            // The view object is used without a null check, unlike the other methods.
            sessionVO.setApplyViewCriteriaName("getBySessionId");
            sessionVO.setBindSessionId(SessionID);
            sessionVO.executeQuery();
            sessionVO.removeApplyViewCriteriaName("getBySessionId");
            int rowCount = sessionVO.getRowCount();
            String errorMsg;
            if (rowCount == 0)
            {
                errorMsg =
                        "NonOracleDatabaseUtil.attachSession: Session ID Is not valid: SessionID";
                throw new JboException(errorMsg);
            }
            //Add the Roles to Session_Roles table

            if (roleGuidList != null && !roleGuidList.isEmpty() &&
                roleNameList != null &&
                roleGuidList.size() == roleNameList.size())
            {
                // Without a caller key, the session ID becomes the role set key: session S1 gets
                // key S1.
                if (lRoleSetKey == null)
                    lRoleSetKey = SessionID;
                sessionRow = (SessionVORowImpl)sessionVO.first();
                sessionRow.setSessionRoleSetKey(lRoleSetKey);
                SessionRoleSetsVOImpl roleSetVO =
                    sessAM.getSessionRoleSetsVO();
                //check if rows in roleset exist with the session_role_set_key
                roleSetVO.setApplyViewCriteriaName("findByRoleSetKey");
                roleSetVO.setbindRoleSetKey(lRoleSetKey);
                roleSetVO.executeQuery();
                roleSetVO.removeApplyViewCriteriaName("findByRoleSetKey");
                if (roleSetVO.getRowCount() > 0)
                    lExists = true;
                // A caller-supplied key whose rows already exist is reused as is, and the passed
                // role lists are ignored. A defaulted key, the session ID, has its old rows
                // deleted and rebuilt from the lists.
                if (lExists && roleSetKey == null)
                {
                    // getRowCount is re-read after each removal, so the loop keeps deleting the
                    // first row until none remain.
                    while (roleSetVO.getRowCount() > 0)
                    {
                        roleSetVO.first();
                        roleSetVO.removeCurrentRow();
                    }
                    lExists = false;
                }
                if (!lExists)
                {
                    for (int i = 0; i < roleGuidList.size(); i++)
                    {
                        //Add Rows to the session
                        SessionRoleSetsVORowImpl roleSetRow =
                            (SessionRoleSetsVORowImpl)roleSetVO.createRow();
                        roleSetRow.setRoleGuid(roleGuidList.get(i));
                        roleSetRow.setRoleName(roleNameList.get(i));
                        roleSetRow.setSessionRoleSetKey(lRoleSetKey);
                        roleSetVO.insertRow(roleSetRow);
                    }
                }
            }
            //Add the Session_attributes
            if (attrNameList != null && attrValueList != null &&
                !attrNameList.isEmpty() &&
                attrNameList.size() == attrValueList.size())
            {
                int i = 0;

                //Check which non-security attributes already exist for the session
                Map<String, Boolean> isNonSecurityMap =
                    nonSecurityAttributeExists(SessionID, "FND$SECURITY",
                                               attrNameList, sessAM);
                for (String attrName : attrNameList)
                {
                    Boolean attrExists = Boolean.FALSE;
                    if (isNonSecurityMap != null &&
                        !isNonSecurityMap.isEmpty() &&
                        isNonSecurityMap.containsKey(attrName))
                        attrExists = isNonSecurityMap.get(attrName);
                    // Names whose rows already exist go to the update list, security names also go
                    // there so updateDB writes them to the session row, and the rest are inserted.
                    // Example: [LANGUAGE, X, Y] with only X stored gives updates [LANGUAGE, X] and
                    // inserts [Y].
                    if (attrExists)
                    {
                        //the attribute exists
                        //add them to update cache
                        updateAttrNameCache.add(attrName);
                        updateAttrValueCache.add(attrValueList.get(i));
                    }
                    else if (isSessionSecurityAttr(attrName))
                    {
                        updateAttrNameCache.add(attrName);
                        updateAttrValueCache.add(attrValueList.get(i));
                    }

                    else
                    {
                        //The attribute doesnot exists
                        //Add them to insert cache
                        insertAttrNameCache.add(attrName);
                        insertAttrValueCache.add(attrValueList.get(i));
                    }
                    i++;
                }
                if (updateAttrNameCache != null &&
                    !updateAttrNameCache.isEmpty())
                {
                    // flushToDB commits on this same module, so role rows inserted above are
                    // committed here as well; updates run before inserts.
                    flushToDB(SessionID, "FND$SECURITY",
                              updateAttrNameCache, updateAttrValueCache,
                              "UPDATE", sessAM);
                }
                if (insertAttrNameCache != null &&
                    !insertAttrNameCache.isEmpty())
                {
                    flushToDB(SessionID, "FND$SECURITY",
                              insertAttrNameCache, insertAttrValueCache,
                              "INSERT", sessAM);
                }
            }

            // The language comes from the caller's LANGUAGE value when given. Otherwise it comes
            // from the session row's stored NLS language, but sessionRow is set only when roles
            // were processed, so without both no language is sent to the connection.
            int index = attrNameList != null ? attrNameList.indexOf("LANGUAGE") : -1;
            String language = null;
            String nlsLanguage = null;
            if (index != -1)
            {
                language = attrValueList.get(index);
                if (language != null && !language.isEmpty())
                {
                    Map<String, String> langMap =
                        validateLanguage(language, sessAM);
                    if (langMap != null && !langMap.isEmpty())
                    {
                        nlsLanguage = langMap.get("NLS_LANGUAGE");
                    }
                }
            }
            else if (sessionRow != null)
            {
                nlsLanguage = sessionRow.getNlsLanguage();
            }
            if (nlsLanguage != null)
            {
                initDBSessionLang(nlsLanguage, con);
            }
            sessAM.getDBTransaction().commit();
        }
        catch (RowInconsistentException r)
        {
            // Swallowing these two exceptions skips the final commit; changes already committed by
            // flushToDB stay committed.
            System.err.println(r.getMessage());
        }
        catch (AlreadyLockedException a)
        {
            System.err.println(a.getMessage());
        }
        catch (Exception ex)
        {
            throw new JboException(ex);
        }
        finally
        {
            if (releaseFlag)
                releaseApplSessionAMImpl(sessAM);
        }
    }

    /**
     * Looks the session up by its ID, or by its cookie when the ID is not known, and returns null
     * when no row matches. Otherwise LastConnect is stamped and the session ID is returned.
     */
    public static String checkSession(ApplSession session,
                                       ApplSessionAMImpl sessAM)
    {
        String sessionId = null;
        boolean releaseFlag = false;
        try
        {
            if (sessAM == null)
            {
                sessAM = NonOracleDatabaseUtil.getApplSessionAMImpl();
                if (sessAM == null)
                    throw new JboException("NonOracleDatabaseUtil.checkSession : Session application module not found.");
                releaseFlag = true;
            }

            SessionVOImpl sessVO = (SessionVOImpl)sessAM.getSessionVO();
            if (sessVO == null)
                throw new JboException("NonOracleDatabaseUtil.checkSession : cannot get hold of Session VO Instance");

            // The criteria are chosen by whether the session object knows its ID, but both binds
            // are always set, and the same name is removed after the query.
            sessVO.setApplyViewCriteriaName(session.getSessionID() != null ? "getBySessionId" : "getByCookie");
            sessVO.setBindSessionId(session.getSessionID());
            sessVO.setBindSessCookie(session.getSessionCookie());
            sessVO.executeQuery();
            sessVO.removeApplyViewCriteriaName(session.getSessionID() != null ? "getBySessionId" : "getByCookie");
            if (sessVO.getRowCount() < 1)
            { //not found
                return null;
            }
            SessionVORowImpl sessRow = (SessionVORowImpl)sessVO.next();
            if (sessRow == null)
            {
                throw new JboException("NonOracleDatabaseUtil.checkSession : cannot get hold of Session VO Row instance");
            }
            // Sessions disabled by destroySession are reported as missing.
            if ("Y".equals(sessRow.getDisabledFlag()))
            {
                return null;
            }
            Timestamp lastConnect = sessRow.getLastConnect();
            // Null counters and limits become -1, and each limit check below needs a value above
            // 0, so a null limit disables that check.
            int counter = sessRow.getCounter() == null ? -1 : sessRow.getCounter().intValue();
            int limitConnects = sessRow.getLimitConnects() == null ? -1 : sessRow.getLimitConnects().intValue();
            int limitTime = sessRow.getLimitTime() == null ? -1 : sessRow.getLimitTime().intValue();
            if (lastConnect != null)
            {
                if (limitTime > 0)
                {
                    long elapsedTime =
                        System.currentTimeMillis() - lastConnect.getTime();
                    // Idle time is measured in whole minutes through integer division. A limit of
                    // 30 with a last connect 31.5 minutes ago gives 31 > 30, so the session counts
                    // as expired.
                    if ((elapsedTime / 60000) > limitTime)
                    {
                        // sessionId is still null here, so an expired session is reported exactly
                        // like a missing one, and its LastConnect is not stamped.
                        return sessionId;
                    }
                }
                // Nothing here increments Counter; the check only reads it. Counter 5 with limit 5
                // is treated as exhausted and returns null.
                if (limitConnects > 0 && counter > 0)
                {
                    if (counter >= limitConnects)
                    {
                        return sessionId;
                    }
                }
            }
            Long currentMillies = System.currentTimeMillis();
            sessRow.setLastConnect(new Timestamp(currentMillies));
            // The ID is read from the row, so a lookup by cookie returns the stored session ID
            // even when the session object had none.
            sessionId = sessRow.getSessionId();
            sessAM.getDBTransaction().commit();
        }
        catch (Exception ex)
        {
            throw new JboException(ex);
        }
        finally
        {
            if (releaseFlag)
                releaseApplSessionAMImpl(sessAM);
        }

        return sessionId;
    }

    /**
     * Case-sensitive test for the nine names kept as session-row columns rather than attribute
     * rows. p_attr must be non-null because equals is called on it.
     */
    private static boolean isSessionSecurityAttr(String p_attr)
    {
        boolean result = false;
        if (p_attr.equals("USER_GUID") || p_attr.equals("USER_NAME") ||
            p_attr.equals("PRODUCT_FAMILY") || p_attr.equals("PRODUCT") ||
            p_attr.equals("INDUSTRY") || p_attr.equals("TERRITORY") ||
            p_attr.equals("LANGUAGE") || p_attr.equals("NLS_LANGUAGE") ||
            p_attr.equals("NLS_SORT"))
        {
            result = true;
        }
        return result;
    }

    /**
     * Writes one of seven names to the session row and commits, which also saves anything pending
     * on the module. USER_GUID, USER_NAME and unknown names do nothing and commit nothing.
     * NLS_LANGUAGE passes the outer test but no branch sets it, so it only commits.
     */
    private static void changeSessionSecurityAttr(ApplSession session,
                                                  String p_attr,
                                                  String v_attr,
                                                  ApplSessionAMImpl sessAM)
    {
        boolean releaseFlag = false;
        String sessionId = session.getSessionID();
        try
        {
            if (sessAM == null)
            {
                sessAM = NonOracleDatabaseUtil.getApplSessionAMImpl();
                if (sessAM == null)
                    throw new JboException("NonOracleDatabaseUtil.changeSessionSecurityAttr: Session application module not found.");

                releaseFlag = true;
            }
            // Update session attribute values in the database
            if ("PRODUCT".equals(p_attr) || "PRODUCT_FAMILY".equals(p_attr) ||
                "INDUSTRY".equals(p_attr) || "TERRITORY".equals(p_attr) ||
                "LANGUAGE".equals(p_attr) || "NLS_LANGUAGE".equals(p_attr) ||
                "NLS_SORT".equals(p_attr))
            {
                SessionVOImpl sessVO =
                    (SessionVOImpl)sessAM.getSessionVO();
                if (sessVO == null)
                {
                    throw new JboException("NonOracleDatabaseUtil.changeSessionSecurityAttr:Session View Object not found.");
                }
                sessVO.setApplyViewCriteriaName("getBySessionId");
                sessVO.setBindSessionId(sessionId);
                sessVO.executeQuery();
                sessVO.removeApplyViewCriteriaName("getBySessionId");
                // A missing session row throws, so a caller writing attributes for an unknown
                // session fails instead of silently dropping them.
                if (sessVO.getRowCount() == 0)
                {
                    throw new JboException("NonOracleDatabaseUtil.changeSessionSecurityAttr: Not a valid session id:  " +
                                           sessionId);
                }
                SessionVORowImpl sessRow =
                    (SessionVORowImpl)sessVO.first();
                if (sessRow != null)
                {
                    if ("PRODUCT".equals(p_attr))
                    {
                        sessRow.setProduct(v_attr);
                    }
                    else if ("PRODUCT_FAMILY".equals(p_attr))
                    {
                        sessRow.setProductFamily(v_attr);
                    }
                    else if ("INDUSTRY".equals(p_attr))
                    {
                        sessRow.setIndustry(v_attr);
                    }
                    else if ("TERRITORY".equals(p_attr))
                    {
                        sessRow.setTerritory(v_attr);
                    }
                    else if ("LANGUAGE".equals(p_attr))
                    {
                        // Setting the language tag also looks it up so NLS_LANGUAGE follows; an
                        // unknown tag still sets the tag but leaves NLS_LANGUAGE unchanged.
                        sessRow.setLanguageTag(v_attr);
                        Map<String, String> langMap;
                        langMap =
                                validateLanguage(v_attr, sessAM);
                        if (langMap != null && !langMap.isEmpty())
                        {
                            sessRow.setNlsLanguage(langMap.get("NLS_LANGUAGE"));
                        }
                    }
                    else if (!"NLS_LANGUAGE".equals(p_attr))
                    {
                        if ("NLS_SORT".equals(p_attr))
                        {
                            sessRow.setNlsSort(v_attr);
                        }
                    }
                    sessAM.getDBTransaction().commit();
                    return;
                }
            }
        }
        catch (Exception ex)
        {
            throw new JboException(ex);
        }
        finally
        {
            if (releaseFlag)
            {
                releaseApplSessionAMImpl(sessAM);
            }
        }
    }

    /**
     * Returns the LanguageCode of the first language row whose LanguageTag equals the given tag,
     * or null when none matches. Ad hoc criteria are used because the language view object is
     * fetched as a plain ViewObjectImpl.
     */
    private static String getLanguageCode(String languageTag,
                                           ApplSessionAMImpl sessAM)
    {
        String languageCode = null;
        boolean releaseFlag = false;
        try
        {
            if (sessAM == null)
            {
                sessAM = NonOracleDatabaseUtil.getApplSessionAMImpl();
                if (sessAM == null)
                    throw new JboException("NonOracleDatabaseUtil.getLanguageCode: Preferences  application module not found.");
                releaseFlag = true;
            }
            ViewObjectImpl langVO = sessAM.getFndLanguagesExptVO();
            if (langVO == null)
                throw new JboException("NonOracleDatabaseUtil.getLanguageCode: Language View Object not found.");
            //Create a View Criteria on the language VO matching the tag
            ViewCriteria vc = langVO.createViewCriteria();
            ViewCriteriaRow vcRow = vc.createViewCriteriaRow();
            vcRow.setAttribute("LanguageTag", languageTag);
            vc.add(vcRow);
            langVO.applyViewCriteria(vc);
            langVO.executeQuery();
            if (langVO.hasNext())
            {
                Row langVORow = (Row)langVO.first();
                languageCode = (String)langVORow.getAttribute("LanguageCode");
            }
        }
        catch (Exception ex)
        {
            throw new JboException(ex);
        }
        finally
        {
            if (releaseFlag)
            {
                releaseApplSessionAMImpl(sessAM);
            }
        }
        return languageCode;
    }

    /**
     * Maps a language tag to its database settings. Found tags give NLS_LANG (the language code),
     * NLS_LANGUAGE, TERRITORY and LANGUAGE (the input tag echoed back), with null columns left
     * out. A null tag or no match returns null. populateProfileValues reads only LANGUAGE,
     * NLS_LANG and NLS_LANGUAGE from it.
     */
    private static Map<String, String> validateLanguage(String l_language,
                                                        ApplSessionAMImpl sessAM)
    {
        Map<String, String> langAttrsMap = null;
        boolean releaseFlag = false;
        String nlsLang = null;
        String nlsLanguage = null;
        String nlsTerritory = null;
        // A null tag returns before any module is created, so candidate chains can pass missing
        // values freely.
        if (l_language == null)
            return null;
        try
        {
            if (sessAM == null)
            {
                sessAM = NonOracleDatabaseUtil.getApplSessionAMImpl();
                if (sessAM == null)
                    throw new JboException("NonOracleDatabaseUtil.validateLanguage: Session application module not found.");
                releaseFlag = true;
            }
            LanguageVOImpl langVO =
                (LanguageVOImpl)sessAM.getValidLanguageVO();
            if (langVO == null)
                throw new JboException("NonOracleDatabaseUtil.validateLanguage: Language View Object not found.");
            langVO.setApplyViewCriteriaName("LanguageVOCriteria");
            langVO.setbindLanguageTag(l_language);
            langVO.executeQuery();
            langVO.removeApplyViewCriteriaName("LanguageVOCriteria");
            // Only the first matching row is used.
            if (langVO.hasNext())
            {
                LanguageVORowImpl langVORow = (LanguageVORowImpl)langVO.first();
                nlsLang = langVORow.getLanguageCode();
                nlsLanguage = langVORow.getNlsLanguage();
                nlsTerritory = langVORow.getNlsTerritory();
                if (langAttrsMap == null)
                    langAttrsMap = new HashMap<String, String>();
                if (nlsLang != null)
                    langAttrsMap.put("NLS_LANG", nlsLang);
                if (nlsLanguage != null)
                    langAttrsMap.put("NLS_LANGUAGE", nlsLanguage);
                if (nlsTerritory != null)
                    langAttrsMap.put("TERRITORY", nlsTerritory);
                langAttrsMap.put("LANGUAGE", l_language);
            }
        }
        catch (Exception ex)
        {
            throw new JboException(ex);
        }
        finally
        {
            if (releaseFlag)
            {
                releaseApplSessionAMImpl(sessAM);
            }
        }
        return langAttrsMap;
    }

    /**
     * For FND$SECURITY, the session-row columns below (TERRITORY among them) are answered first.
     * Every other name is read from the attribute table. Returns null when nothing matches. The returns
     * inside try still pass through finally, so a module created here is released.
     */
    public static String getNamespaceAttributeValue(String namespaceName,
                                                    String attrName,
                                                    String sessionId,
                                                    ApplSessionAMImpl sessAM)
    {
        boolean releaseFlag = false;
        String attrVal = null;
        try
        {
            if (sessAM == null)
            {
                sessAM = NonOracleDatabaseUtil.getApplSessionAMImpl();
                if (sessAM == null)
                    throw new JboException("NonOracleDatabaseUtil.getNamespace: ApplSession Application Module not found.");
                releaseFlag = true;
            }
            if ("FND$SECURITY".equals(namespaceName))
            {
                SessionVOImpl sessVO = (SessionVOImpl)sessAM.getSessionVO();
                if (sessVO == null)
                    throw new JboException("NonOracleDatabaseUtil.getNamespace: ApplSession View Object not found.");
                sessVO.setApplyViewCriteriaName("getBySessionId");
                sessVO.setBindSessionId(sessionId);
                sessVO.executeQuery();
                sessVO.removeApplyViewCriteriaName("getBySessionId");
                // A name outside these nine, or a missing session row, falls through to the
                // attribute-table lookup below.
                if (sessVO.getRowCount() > 0)
                {
                    SessionVORowImpl sessRow =
                        (SessionVORowImpl)sessVO.next();
                    if ("USER_GUID".equals(attrName))
                    {
                        return sessRow.getUserGuid();
                    }
                    if ("USER_NAME".equals(attrName))
                    {
                        return sessRow.getUserName();
                    }
                    if ("PRODUCT_FAMILY".equals(attrName))
                    {
                        return sessRow.getProductFamily();
                    }
                    if ("PRODUCT".equals(attrName))
                    {
                        return sessRow.getProduct();
                    }
                    if ("INDUSTRY".equals(attrName))
                    {
                        return sessRow.getIndustry();
                    }
                    if ("NLS_LANGUAGE".equals(attrName))
                    {
                        return sessRow.getNlsLanguage();
                    }
                    if ("NLS_SORT".equals(attrName))
                    {
                        return sessRow.getNlsSort();
                    }
                    if ("LANGUAGE".equals(attrName))
                    {
                        return sessRow.getLanguageTag();
                    }
                    if ("TERRITORY".equals(attrName))
                    {
                        return sessRow.getTerritory();
                    }
                }
            }
            SessionAttributeVOImpl sessAttrVO =
                sessAM.getSessionAttributeVO();
            if (sessAttrVO == null)
            {
                throw new JboException("ApplSession Attribute View Object not found.");
            }
            // Uses the same three-bind criteria as populateProfileValues; only the first matching
            // row's value is returned.
            sessAttrVO.setApplyViewCriteriaName("SessionAttributeVOCriteria");
            sessAttrVO.setBindSessionId(sessionId);
            sessAttrVO.setbindNamespace(namespaceName);
            sessAttrVO.setBindAttrName(attrName);
            sessAttrVO.executeQuery();
            sessAttrVO.removeApplyViewCriteriaName("SessionAttributeVOCriteria");
            if (sessAttrVO.getRowCount() > 0)
            {
                if (sessAttrVO.hasNext())
                {
                    SessionAttributeVORowImpl attrRow =
                        (SessionAttributeVORowImpl)sessAttrVO.next();
                    return attrRow.getAttributeValue();
                }
            }
        }
        catch (Exception ex)
        {
            throw new JboException(ex);
        }
        finally
        {
            if (releaseFlag)
            {
                releaseApplSessionAMImpl(sessAM);
            }
        }
        // Reached only when no column or row matched, so this returns null.
        return attrVal;
    }

    /**
     * initDBSessionLang picks this statement when ApplSessionUtil reports an ATG-lite application
     * and the next one otherwise; both take the language name as their only parameter.
     */
    private static String DBMS_SESSION_NLS_ATG_LITE =
        "CALL FND_SET_CLIENT_LANG(?)";
    private static String DBMS_SESSION_NLS_NON_ORACLE =
        "CALL FND_CLIENT_LANG_UTIL.FND_SET_CLIENT_LANG(?)";

    /**
     Sets the client language for the connection by calling the
     FND_SET_CLIENT_LANG procedure. Failures are logged and ignored.
     @param nlsLang        String which represents the NLS_LANGUAGE language check
                           table FND_LANGUAGES
     @param con            Connection whose language we wish to set.
     */
    private static void initDBSessionLang(String nlsLang, Connection con)
    {
        CallableStatement cStmt = null;
        String stmtStr = null;
        try
        {
            // With a null connection no statement is prepared, so callers may pass null to skip
            // setting the language.
            if (con != null)
            {
                if (ApplSessionUtil.isATGLiteApp())
                {
                    stmtStr = DBMS_SESSION_NLS_ATG_LITE;
                }
                else
                {
                    stmtStr = DBMS_SESSION_NLS_NON_ORACLE;
                }
                cStmt = con.prepareCall(stmtStr);
                cStmt.setString(1, nlsLang);
                cStmt.execute();
            }
        }
        catch (Exception ex)
        {
            if (ApplSession.isLogEnabled(Level.FINE))
                ApplSession.log(Level.FINE,
                                "NonOracleDB raised " + ex.getMessage(), ex);
        }
        finally
        {
            // The statement is closed whether or not the call succeeded, and close errors are
            // dropped; the connection belongs to the caller and stays open.
            try
            {
                if (cStmt != null)
                {
                    cStmt.close();
                    cStmt = null;
                }
            }
            catch (Exception ex)
            {
            }
        }
    }

    /**
     * Returns the active roles of the session.
     * @return a list holding the role GUIDs and the role names, or null if none
     */
    public static List<List<String>> getActiveRoles(String sessionId,
                                             ApplSessionAMImpl sessAM)
    {
        List<List<String>> rolesList = null;

        List<String> guidList = null;
        List<String> nameList = null;
        boolean releaseFlag = false;
        // Get roles from DB
        try
        {
            if (sessAM == null)
            {
                sessAM = NonOracleDatabaseUtil.getApplSessionAMImpl();
                if (sessAM == null)
                    throw new JboException("NonOracleDatabaseUtil.getActiveRoles: ApplSession Application Module not found.");
                releaseFlag = true;
            }
            SessionRolesVOImpl sessRolesVO =
                sessAM.getSessionRolesVO();
            if (sessRolesVO == null)
            {
                throw new JboException("NonOracleDatabaseUtil.getActiveRoles: ApplSession Roles View Object not found.");
            }
            sessRolesVO.setApplyViewCriteriaName("getBySessionId");
            sessRolesVO.setbindSessionId(sessionId);
            sessRolesVO.executeQuery();
            sessRolesVO.removeApplyViewCriteriaName("getBySessionId");
            // No rows returns null rather than empty lists.
            if (sessRolesVO.getRowCount() > 0)
            {
                guidList = new ArrayList<String>();
                nameList = new ArrayList<String>();
                while (sessRolesVO.hasNext())
                {
                    SessionRolesVORowImpl rolesVORow =
                        (SessionRolesVORowImpl)sessRolesVO.next();
                    guidList.add(rolesVORow.getRoleGuid());
                    nameList.add(rolesVORow.getRoleName());
                }
                // Each row adds one entry to each list, so both lists are non-empty and of equal
                // length here; index 0 holds GUIDs and index 1 names, paired by position.
                if (guidList != null && !guidList.isEmpty() &&
                    nameList != null && !nameList.isEmpty())
                {
                    rolesList = new ArrayList<List<String>>();
                    rolesList.add(0, guidList);
                    rolesList.add(1, nameList);
                }
            }
        }
        catch (Exception ex)
        {
            throw new JboException(ex);
        }
        finally
        {
            if (releaseFlag)
            {
                releaseApplSessionAMImpl(sessAM);
            }
        }
        return rolesList;
    }

    /**
     * Reads the FND$SECURITY attribute named by appId; if its value contains appId wrapped in
     * single quotes, it returns null, otherwise it returns the active roles. Example: for appId
     * A1, a value of 'A1','B2' gives null, while 'B2' alone gives the roles.
     */
    public static List<List<String>> getRoles(String sessionId,
                                              String appId,
                                              ApplSessionAMImpl sessAM)
    {
        List<List<String>> rolesList = null;

        boolean releaseFlag = false;
        // Get roles from DB
        try
        {
            if (sessAM == null)
            {
                sessAM = NonOracleDatabaseUtil.getApplSessionAMImpl();
                if (sessAM == null)
                    throw new JboException("NonOracleDatabaseUtil.getRoles: ApplSession Application Module not found.");
                releaseFlag = true;
            }
            SessionAttributeVOImpl sessAttributeVO =
                sessAM.getSessionAttributeVO();
            if (sessAttributeVO == null)
            {
                throw new JboException("NonOracleDatabaseUtil.getRoles: ApplSession Roles View Object not found.");
            }
            sessAttributeVO.setApplyViewCriteriaName("SessionAttributeVOCriteria");
            sessAttributeVO.setBindSessionId(sessionId);
            sessAttributeVO.setBindAttrName(appId);
            sessAttributeVO.setbindNamespace("FND$SECURITY");
            sessAttributeVO.executeQuery();
            sessAttributeVO.removeApplyViewCriteriaName("SessionAttributeVOCriteria");
            if (sessAttributeVO.getRowCount() > 0)
            {
                SessionAttributeVORowImpl sessAttrVORow =
                    (SessionAttributeVORowImpl)sessAttributeVO.next();
                String appStripe = sessAttrVORow.getAttributeValue();
                // Only the first matching attribute row is checked; a missing row or a null value
                // falls through to the roles lookup.
                if (appStripe != null && appId != null &&
                    appStripe.contains("'" + appId + "'"))
                {
                    return null;
                }
            }
            // The module is passed along, so getActiveRoles neither creates nor releases another
            // one.
            rolesList = getActiveRoles(sessionId, sessAM);
        }
        catch (Exception ex)
        {
            throw new JboException(ex);
        }
        finally
        {
            if (releaseFlag)
            {
                releaseApplSessionAMImpl(sessAM);
            }
        }
        return rolesList;
    }

    /**
     * Returns the names of all namespace rows for the session in query order, or null rather than
     * an empty list when there are none.
     */
    public static ArrayList<String> getNameSpaces(String sessionId,
                                                  ApplSessionAMImpl sessAM)
    {
        ArrayList<String> namespaceList = null;
        boolean releaseFlag = false;
        // Get namespaces from DB
        try
        {
            if (sessAM == null)
            {
                sessAM = NonOracleDatabaseUtil.getApplSessionAMImpl();
                if (sessAM == null)
                    throw new JboException("NonOracleDatabaseUtil.getNameSpaces: ApplSession Application Module not found.");
                releaseFlag = true;
            }
            SessionNamespaceVOImpl sessNamespaceVO =
                sessAM.getSessionNamespaceVO();
            if (sessNamespaceVO == null)
            {
                throw new JboException("NonOracleDatabaseUtil.getNameSpaces: ApplSession Namespace View Object not found.");
            }
            sessNamespaceVO.setApplyViewCriteriaName("NameSpaceBySessId");
            sessNamespaceVO.setBindSessionId(sessionId);
            sessNamespaceVO.executeQuery();
            sessNamespaceVO.removeApplyViewCriteriaName("NameSpaceBySessId");
            if (sessNamespaceVO.getRowCount() > 0)
            {
                namespaceList = new ArrayList<String>();
                while (sessNamespaceVO.hasNext())
                {
                    SessionNamespaceVORowImpl sessAttrVORow =
                        (SessionNamespaceVORowImpl)sessNamespaceVO.next();
                    namespaceList.add(sessAttrVORow.getNamespace());
                }
            }
        }
        catch (Exception ex)
        {
            throw new JboException(ex);
        }
        finally
        {
            if (releaseFlag)
            {
                releaseApplSessionAMImpl(sessAM);
            }
        }
        return namespaceList;
    }
}
