/*
 * Creates, attaches and tears down per-thread application sessions, and exposes the attached
 * session's user, locale, enterprise and profile values through static calls. The creation paths
 * build an ApplUser and role list from a JAAS Subject, or from explicit guid and name lists. They
 * collect locale attributes from the user's identity-store profile through getUserLocale. A new
 * ApplSessionManagement is then registered as the thread's LwsSessionContext, which creates and
 * attaches the session; terminateSession later finds it there to synchronize, detach and
 * optionally destroy it. Connections come from getNewConnection, which tries two JNDI data source
 * names, then an ADF connection, then a properties file in test mode. The rest covers profile
 * reads and writes, banner, read-only and maintenance state, cached enterprise id and name
 * lookups, and dates shifted into the user's time zone.
 */
package oracle.apps.fnd.applcore.common;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.AccessController;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Principal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;
import javax.security.auth.Subject;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.login.LoginContext;
import javax.servlet.http.HttpServletRequest;
import javax.sql.DataSource;

import oracle.adf.share.ADFContext;
import oracle.adf.share.security.AllowUntrustedScriptAccess;
import oracle.adf.share.security.authentication.JAASAuthenticationService;
import oracle.apps.fnd.applcore.Profile;
import oracle.apps.fnd.applcore.common.security.LwsRole;
import oracle.apps.fnd.applcore.common.security.LwsSessionContext;
import oracle.apps.fnd.applcore.common.security.SessionContext;
import oracle.apps.fnd.applcore.common.util.LocaleUtils;
import oracle.apps.fnd.applcore.i18n.util.LanguageMapper;
import oracle.apps.fnd.applcore.log.AppsLogger;
import oracle.apps.fnd.applcore.messages.Message;
import oracle.apps.fnd.applcore.oaext.model.OAApplicationModuleImpl;
import oracle.apps.fnd.applcore.oaext.model.OAUtility;
import oracle.apps.fnd.applcore.pref.model.util.PreferencesUtil;
import oracle.apps.fnd.applcore.profiles.profileService.applicationModule.ProfileServiceAMImpl;
import oracle.apps.fnd.applcore.profiles.profileService.applicationModule.common.ProfileServiceAM;
import oracle.jbo.ApplicationModule;
import oracle.jbo.JboException;
import oracle.jbo.client.Configuration;
import oracle.jbo.server.ApplicationModuleImpl;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.driver.OracleDriver;
import oracle.jdeveloper.db.adapter.DatabaseProvider;
import oracle.security.idm.IdentityStore;
import oracle.security.idm.Property;
import oracle.security.idm.PropertySet;
import oracle.security.idm.UserProfile;
import oracle.security.idm.util.IdentityHelper;
import oracle.security.jps.JpsContext;
import oracle.security.jps.JpsContextFactory;
import oracle.security.jps.internal.api.jaas.module.JpsLoginModuleFactory;
import oracle.security.jps.internal.api.jaas.module.JpsLoginModuleType;
import oracle.security.jps.internal.api.runtime.AppSecurityContext;
import oracle.security.jps.principals.JpsApplicationRole;
import oracle.security.jps.principals.JpsRole;
import oracle.security.jps.service.idstore.IdentityStoreService;
import oracle.security.jps.service.policystore.PolicyStoreException;
import oracle.security.jps.util.JpsAuth;
import oracle.security.jps.util.JpsUtil;
import oracle.security.jps.util.PrincipalHolder;
import oracle.security.jps.util.SubjectUtil;
import oracle.topologyManager.client.logicalInfo.LogicalInfoProvider;
import oracle.topologyManager.client.logicalInfo.LogicalModule;

import java.util.Base64;

/***************************************************************************
 * Util class with static methods to manage ApplCore sessions.
 * The methods in this class use the LWS Session Security implementation
 * and should be the preferred method of managing sessions.
 *
 * Lifecycles:
 *
 * Standalone
 *
 * initializeSession(Subject subject, Connection conn) or
 * initializeSession(String userGuid, String userName, List<String> roleGuids, List<String> roleNames, Connection conn)
 * <do stuff>
 * terminateSession(Connection conn)
 *
 *
 * Integrated
 *
 * <ADF code calls initializeSession on login>
 * attachToSession(sessionID, sessionCookie, conn)
 * <do stuff>
 * <ADF code calls terminateSession on logout>
 *
 * JSP/Servlet
 *
 *
 * On Creation
 *
 * <JSP code calls initializeSession at login to create session and store ID and cookie>
 * <stored creds>
 * terminateSession
 *
 * On attachment
 *
 * <JSP code calls attachToSession with stored creds>
 * <do stuff>
 * terminateSession(false)
 *
 * On Exit
 *
 * <JSP code calls attachToSession with stored creds>
 * <do stuff>
 * terminateSession(true)
 *
 * EJB
 *
 * <EJB code calls attachToSession with stored creds>
 * <do stuff>
 * terminateSession(false)
 *
 */
@AllowUntrustedScriptAccess(allowConstructor = false, methodNames = {
                            "getUserGuid", "getUserName", "getProductFamily", "getProduct", "getIndustry", "getTerritory",
                            "getAddtlCustomLevel", "getSite",
                            "getIndustryInTerritory",
                            "getHistoryOverrideUserName",
                            "getLanguage", "getNLSLang", "getNLSLanguage", "getNLSSort", "getDateFormat", "getTimeFormat",
                            "getGroupingSeparator",
                            "getDecimalSeparator",
                            "getClientEncoding", "getCurrency", "getTimeZone", "getDisplayNameLanguage", "getUserDisplayName",
                            "getAccessibilityMode", "getAnimationEnabled",
                            "getEmbeddedHelpEnabled", "getColorContrast", "getFontSize", "getNumberFormat", "getIntegerFormat" })
public final class ApplSessionUtil
{

  public static final String GLOBAL_ENTERPRISE_ID = "1";
  // Set only by the static initializer, and only when the JDBC descriptor property equals "true"
  // in any letter case. It is package-visible so other classes in the package can read it.
  static boolean s_useCurrentSchemaFlag = false;
  // Becomes true after getADFConnection first registers the JDBC driver with DriverManager, so
  // later calls skip the registration.
  private static boolean isRegistered = false;
  // Trimmed copy of the connection properties file named by the APPCONNFILE system property,
  // loaded lazily by getProperties. It stays null when the property is missing or the file cannot
  // be opened, so each later call tries again.
  private static Properties cProps = null;
  // Class name of a JNDI InitialContextFactory, read from the jbo.datasource_naming_factory system
  // property. When it is set, getInitialContext builds its lookup context from this factory
  // instead of the default one.
  private static String s_dsFactoryClass = null;
  // Data sources keyed by JNDI name, filled by getDataSourceConnection after a successful lookup
  // so that later requests skip JNDI. The static initializer creates it outside its try block, so
  // it exists even when reading system properties fails.
  private static ConcurrentHashMap<String, DataSource> s_dsCache = null;
  // The two separator keys are the names under which getUserLocale stores the parsed number-format
  // separators. They match the corresponding keys in ldapUserPreferencesList.
  private static String GROUPING_SEPARATOR_STR = String.valueOf("GROUPING_SEPARATOR");
  private static String DECIMAL_SEPARATOR_STR = String.valueOf("DECIMAL_SEPARATOR");
  // Matches a literal backslash, a lowercase u and exactly four uppercase hex digits;
  // parseNumberFormat uses it to expand escaped characters in a number format. Lowercase hex
  // digits do not match.
  private static final Pattern unicode4HexPattern = Pattern.compile("\\\\u([0-9A-F]{4})");
  // The eight-digit counterpart of the pattern above: a literal backslash, an uppercase U and
  // eight uppercase hex digits.
  private static final Pattern unicode8HexPattern = Pattern.compile("\\\\U([0-9A-F]{8})");
  // Parses the maintenance start and end profile values, which must use day-month-two-digit-year
  // followed by hour:minute. SimpleDateFormat is not thread-safe, so parseTime locks on this
  // instance around each parse.
  private static SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yy HH:mm");

  // Anonymous PL/SQL block with two positional binds, user guid then session id, run by
  // clearCustomizationContext on the session's own connection.
  private static final String CLEAR_CUSTOMIZAION_SQL =
    "BEGIN " +
    " fnd_session_mgmt.clear_customization_context(:1,:2); END;";

  // user's name can have upto 100 characters, guid upto 64 chars
  private static final String POPULATE_SESSION_USER_SQL =
    "DECLARE " +
    " l_user_guid  VARCHAR2(64); " +
    " l_user_name  VARCHAR2(100); " +
    " cursor c1 is select user_guid, user_name from fnd_session_users " +
    "              where user_guid = l_user_guid; "  +
    "BEGIN " +
    " l_user_guid := :1; " +
    " l_user_name := :2; " +
    " fnd_session_mgmt.store_user_info(l_user_guid, l_user_name); " +
    " open c1; " +
    " fetch c1 into l_user_guid, l_user_name; " +
    " close c1; " +
    " :3 := l_user_guid; " +
    " :4 := l_user_name; " +
    "END; ";

  // Null until isMultiTenantModeEnabled first reads the system property; after that it holds the
  // cached answer.
  static Boolean isMultiTenantEnabled = null;
  // Raw map in which each preference name maps to itself. The static initializer fills it, and it
  // is package-visible for other classes in the package.
  static HashMap ldapUserPreferencesList = new HashMap();

  // Caching Enterprise Id to Name mapping and vice versa mapping
  private static Hashtable enterpriseIDToNameMap = new Hashtable();
  // Together with the map above, caches identity-store answers in both directions for
  // getEnterpriseName and getEnterpriseId. An entry is added for every distinct id or name that
  // gets an answer from the store, and this class never removes entries.
  private static Hashtable enterpriseNameToIDMap = new Hashtable();
  // Marker stored in the enterprise caches when the identity store returns null, because a
  // Hashtable cannot hold a null value. A cached marker is returned as null without a second store
  // lookup.
  private static String FND_NULL_STRING = "FND_NULL_STRING";

  // True only when the ATGLITE system property is exactly "Y". isATGLiteApp consults it only in
  // seed data mode; otherwise the ATG configuration decides.
  private static  Boolean ATG_LITE_APP = Boolean.FALSE;

  // Initialization
  static
  {
    // The preference names are registered before any system property is read, so the map is
    // complete even if the try block below fails.
    ldapUserPreferencesList.put("TIMEZONE", "TIMEZONE");
    ldapUserPreferencesList.put("CLIENT_ENCODING", "CLIENT_ENCODING");
    ldapUserPreferencesList.put("CURRENCY", "CURRENCY");
    ldapUserPreferencesList.put("TERRITORY", "TERRITORY");
    ldapUserPreferencesList.put("LANGUAGE", "LANGUAGE");
    ldapUserPreferencesList.put("ACCESSIBILITY_MODE", "ACCESSIBILITY_MODE");
    ldapUserPreferencesList.put("COLOR_CONTRAST", "COLOR_CONTRAST");
    ldapUserPreferencesList.put("DATE_FORMAT", "DATE_FORMAT");
    ldapUserPreferencesList.put("TIME_FORMAT", "TIME_FORMAT");
    ldapUserPreferencesList.put("NUMBER_FORMAT", "NUMBER_FORMAT");
    ldapUserPreferencesList.put("DECIMAL_SEPARATOR", "DECIMAL_SEPARATOR");
    ldapUserPreferencesList.put("GROUPING_SEPARATOR", "GROUPING_SEPARATOR");
    ldapUserPreferencesList.put("EMBEDDED_HELP_ENABLED", "EMBEDDED_HELP_ENABLED");
    ldapUserPreferencesList.put("ANIMATION_ENABLED", "ANIMATION_ENABLED");
    ldapUserPreferencesList.put("FONT_SIZE", "FONT_SIZE");

    // Reading system properties can throw, for example a SecurityException under a security
    // manager. Any failure here is logged at FINE and leaves the defaults declared above in place.
    try
    {
      s_dsFactoryClass = System.getProperty("jbo.datasource_naming_factory");

      String atgLiteFlag = System.getProperty("ATGLITE");
      if ("Y".equals(atgLiteFlag))
      {
        if (ApplSession.isLogEnabled(Level.FINE))
        {
          ApplSession.log(Level.FINE, "ATGLITE = " + atgLiteFlag);
        }
        ATG_LITE_APP = Boolean.TRUE;
      }
      // Only the value "true", in any case, sets the flag. Any other value, or no value at all, is
      // just logged and leaves the flag false.
      String useCurrentSchemaFlag = System.getProperty("oracle.jdbc.createDescriptorUseCurrentSchemaForSchemaName");
      if (useCurrentSchemaFlag != null)
      {
        if (useCurrentSchemaFlag.equalsIgnoreCase("true"))
        {
          s_useCurrentSchemaFlag = true;
        }
        else
        {
          if (ApplSession.isLogEnabled(Level.FINE))
          {
            ApplSession.log(Level.FINE, "oracle.jdbc.createDescriptorUseCurrentSchemaForSchemaName set to " + useCurrentSchemaFlag);
          }
        }
      }
      else
      {
        if (ApplSession.isLogEnabled(Level.FINE))
        {
          ApplSession.log(Level.FINE, "oracle.jdbc.createDescriptorUseCurrentSchemaForSchemaName not set");
        }
      }
    }
    catch (Exception e)
    {
      if (ApplSession.isLogEnabled(Level.FINE))
      {
        ApplSession.log(Level.FINE, "Error getting system properties", e);
      }
    }
    // Created after the try block, so the data source cache exists even when reading the
    // properties failed.
    s_dsCache = new ConcurrentHashMap<String, DataSource>();
  }

  /********************
   * Create new session for the given subject.
   * created session will be attached to current thread
   **************** */
  public static ApplSession initializeSession(Subject subject, Connection conn, ArrayList<String> attrs)
  {
    // Connection ownership rule, shared by every session-creating method here: when the caller
    // passes no connection, one is opened here and handed back in the finally block. It goes back
    // through the new session if one was created, otherwise it is closed. A caller-supplied
    // connection is left for the caller to manage.
    Connection sessionConn = conn;
    ApplSession session = null;
    try
    {
      if (sessionConn == null)
      {
        sessionConn = getNewConnection();
      }
      else
      {
        // Called only for a caller-supplied connection; a connection from getNewConnection does
        // not go through this call.
        NonOracleDatabaseUtil.isNonOracleDB(sessionConn);
      }
      // getApplUser falls back to an anonymous user instead of returning null. getApplRoles builds
      // a deduplicated ArrayList, so the cast holds for a non-null subject.
      ApplUser user = getApplUser(subject);
      ArrayList<ApplRole> roles = (ArrayList)getApplRoles(subject);
      
      // if attrs are passed in, don't recompute them
      ArrayList<String> langAttrs = attrs;
      if (langAttrs == null)
      {
        // An empty list comes back when the profile cannot be read, so the session is still
        // created, just without locale attributes.
        langAttrs = getUserLocale(user.getName());
      }
      ApplSessionManagement sessionMgmt = new ApplSessionManagement();
      // The management object is bound to the thread before the session is created and attached.
      // terminateSession and getSession later find this same object through
      // SessionContext.getLwsSessionContext.
      SessionContext.setLwsSessionContext(sessionMgmt); // associate this session with the current thread
      session = (ApplSession)sessionMgmt.createSession(user, langAttrs, sessionConn);  // create the session
      sessionMgmt.attachSession(session, sessionConn, user, roles);        // attach the new session to the current thread
      return session;
    }
    catch (Exception e)
    {
      if (ApplSession.isLogEnabled(Level.WARNING))
      {
        ApplSession.log(Level.WARNING, "initializeSession " + subject + " failed", e);
      }
      // Any failure, including one from the connection lookup, reaches the caller as a
      // JboException whose message embeds the original exception. The stack trace appears only in
      // the WARNING log.
      throw new JboException("Unable to initializeSession - " + e);
    }
    finally
    {
      if (sessionConn != null && conn == null)
      {
        if (session != null)
        {
          session.releaseConnection(sessionConn);
        }
        else
        {
          try
          {
            sessionConn.close();
          }
          catch (SQLException sqle)
          {
          }
        }
      }
    }
  }

  // Passes null attributes, so the locale attributes are always looked up from the user's profile.
  public static ApplSession initializeSession(Subject subject, Connection conn)
  {
      return initializeSession(subject, conn, null);
  }
  
  /********************
   * Create new elevated session for the given subject on behalf of the submitting user.
   * Session will be attached to current thread
   **************** */
  public static ApplSession initializeElevatedSession(Subject subject, ApplUser submittingUser, Connection conn, ArrayList<String> attrs)
  {
    // Follows the same connection ownership rule as initializeSession: only a connection opened
    // here is released in the finally block.
    Connection sessionConn = conn;
    ApplSession session = null;
    try
    {
      if (sessionConn == null)
      {
        sessionConn = getNewConnection();
      }
      else
      {
        NonOracleDatabaseUtil.isNonOracleDB(sessionConn);
      }
      ApplUser user = getApplUser(subject);

      ArrayList<ApplRole> roles = (ArrayList)getApplRoles(subject);
      // if attrs are passed in, don't recompute them
      ArrayList<String> langAttrs = attrs;
      if (langAttrs == null)
      {
        // With a submitting user, the locale comes from that user's profile, and
        // isElevatedUser=true leaves out the employee and FA identifier attributes. Without one,
        // the subject's own user is used, as in initializeSession.
        if (submittingUser != null)
        {
          langAttrs = getUserLocale(submittingUser.getName(), true);
        }
        else
        {
          langAttrs = getUserLocale(user.getName());
        }
      }
      ApplSessionManagement sessionMgmt = new ApplSessionManagement();
      SessionContext.setLwsSessionContext(sessionMgmt); // associate this session with the current thread
      // The session is created for the subject's user while carrying the submitting user and that
      // user's locale attributes. The roles attached below still come from the subject.
      session = (ApplSession)sessionMgmt.createElevatedSession(user, submittingUser, langAttrs, sessionConn);        // create the session
      if (ApplSession.isLogEnabled(Level.WARNING))
      {
        ApplSession.log(Level.FINE, "created elevated session " + session + " for " + submittingUser + " with attrs " + langAttrs);
      }
      sessionMgmt.attachSession(session, sessionConn, user, roles);        // attach the new session to the current thread
      return session;
    }
    catch (Exception e)
    {
      if (ApplSession.isLogEnabled(Level.WARNING))
      {
        ApplSession.log(Level.WARNING, "initializeElevatedSession " + subject + ", submitting user " + submittingUser + " failed", e);
      }
      throw new JboException("Unable to initializeElevatedSession - " + e);
    }
    finally
    {
      // Releases the connection only when it was opened here, as in the other session creators.
      if (sessionConn != null && conn == null)
      {
        if (session != null)
        {
          session.releaseConnection(sessionConn);
        }
        else
        {
          try
          {
            sessionConn.close();
          }
          catch (SQLException sqle)
          {
          }
        }
      }
    }
  }

  // Passes null attributes, so the locale is derived from the submitting user when one is given.
  public static ApplSession initializeElevatedSession(Subject subject, ApplUser submittingUser, Connection conn)
  {
      return initializeElevatedSession(subject, submittingUser, conn, null);
  }
  
  /********************
   * Create new session with userGuid and userName parameters.
   * Session will be attached to current thread
   **************** */
  public static ApplSession initializeSession(String userGuid, String userName, List<String> roleGuids, List<String> roleNames, Connection conn)
  {
    // Follows the same connection ownership rule as the Subject-based initializeSession.
    Connection sessionConn = conn;
    ApplSession session = null;
    try
    {
      if (sessionConn == null)
      {
        sessionConn = getNewConnection();
      }
      else
      {
        NonOracleDatabaseUtil.isNonOracleDB(sessionConn);
      }
      // The user is built directly from the given guid and name, with no identity-store check.
      ApplUser user = new ApplUser(userGuid, userName);

      ArrayList<ApplRole> roles = null;
      // Roles are built only when both lists are non-null, and pairs are matched by index. For
      // example, guids [g1, g2] with names [r1] throw "Incompatible role information provided",
      // which the catch below wraps again. If either list is null, null roles are passed to
      // attachSession.
      if (roleGuids != null && roleNames != null)
      {
        int numRoles = roleGuids.size();
        if (numRoles != roleNames.size())
        {
          throw new JboException("Incompatible role information provided");
        }
        roles = new ArrayList<ApplRole>(numRoles);
        for (int i = 0; i < numRoles; i++)
        {
          ApplRole role = ApplRole.getApplRole(roleGuids.get(i), roleNames.get(i));
          roles.add(role);
        }
      }
      // This overload has no attribute parameter, so the profile lookup happens on every call.
      ArrayList<String> langAttrs = getUserLocale(user.getName());

      ApplSessionManagement sessionMgmt = new ApplSessionManagement();
      SessionContext.setLwsSessionContext(sessionMgmt); // associate this session with the current thread
      session = (ApplSession)sessionMgmt.createSession(user, langAttrs, sessionConn);        // create the session
      sessionMgmt.attachSession(session, sessionConn, user, roles);        // attach the new session to the current thread
      return session;
    }
    catch (Exception e)
    {
      if (ApplSession.isLogEnabled(Level.WARNING))
      {
        ApplSession.log(Level.WARNING, "initializeSession " + userGuid + "/" + userName + " failed", e);
      }
      throw new JboException("Unable to initializeSession - " + e);
    }
    finally
    {
      if (sessionConn != null && conn == null)
      {
        if (session != null)
        {
          session.releaseConnection(sessionConn);
        }
        else
        {
          try
          {
            sessionConn.close();
          }
          catch (SQLException sqle)
          {
          }
        }
      }
    }
  }

  /********************
   * Create new session
   * session will be attached to current thread
   **************** */
  public static ApplSession initializeSession(String userName, String password, String appName, Connection conn)
  {
    // The application ID is switched before login, so the authentication and later role lookups
    // run against that application. A null appName leaves the current ID unchanged.
    if (appName != null)
    {
      setAppID(appName);
    }
    // Authenticates with the password, then reads the resulting Subject from the access control
    // context or the ADF security context rather than from the login call.
    JAASAuthenticationService jas = new JAASAuthenticationService();
    jas.login(userName, password);
    Subject subject = getSubject();
    if (ApplSession.isLogEnabled(Level.FINE))
    {
      ApplSession.log(Level.FINE, "Authenticated subject " + subject);
    }
    // The caller's connection, or null, is passed through unchanged, so initializeSession applies
    // its own connection ownership rule.
    return initializeSession(subject, conn);
  }

  public static ApplSession initializeSession(String userName, String password, Connection conn)
  {
      return initializeSession(userName, password, null, conn);
  }

  /********************
   * Establish session for a trusted user (e.g. no password needed)
   * session will be attached to current thread
   **************** */
  public static ApplSession initializeTrustedSession(String userName, String appName, Connection conn)
  {
    ApplSession session = null;
    Connection sessionConn = conn;
    try
    {
      if (sessionConn == null)
      {
        sessionConn = getNewConnection();
      }
      else
      {
        NonOracleDatabaseUtil.isNonOracleDB(sessionConn);
      }
      // Unlike the password overload, the application ID is set unconditionally, even when appName
      // is null.
      setAppID(appName);

      JpsLoginModuleFactory factory = JpsLoginModuleFactory.getLoginModuleFactory();
      Subject subj = new Subject();
      CallbackHandler cbh = new TrustedCallbackHandler(userName);
      LoginContext ctx = factory.getLoginContext(JpsLoginModuleType.USER_ASSERTION, subj, cbh);        // use the TrustedAssertionLoginModule
      ctx.login();
      // The authenticated Subject is taken from the LoginContext after login. It may differ from
      // the empty Subject passed in.
      subj = ctx.getSubject();
      if (ApplSession.isLogEnabled(Level.FINE))
      {
        ApplSession.log(Level.FINE, "logged into " + ctx + " as " + userName);
        ApplSession.log(Level.FINE, String.valueOf(subj));
      }
      // sessionConn is never null here, so the inner initializeSession treats it as caller-owned
      // and leaves it open. This method's own finally block releases it when it was opened here.
      session = initializeSession(subj, sessionConn);
      return session;
    }
    catch (Exception e)
    {
      if (ApplSession.isLogEnabled(Level.WARNING))
      {
        ApplSession.log(Level.WARNING, "initializeTrustedSession for " + userName + ", app " + appName + " failed", e);
      }
      throw new JboException("Unable to initializeTrustedSession - " + e);
    }
    finally
    {
      if (sessionConn != null && conn == null)
      {
        if (session != null)
        {
          session.releaseConnection(sessionConn);
        }
        else
        {
          try
          {
            sessionConn.close();
          }
          catch (SQLException sqle)
          {
          }
        }
      }
    }
  }

  // Logs the application ID before and after the change. Any failure is logged at WARNING and
  // swallowed, so the caller carries on with whatever ID was in effect.
  private static void setAppID(String appName)
  {
    try
    {
      String currentAppID = AppSecurityContext.getApplicationID();
      AppSecurityContext.setApplicationID(appName);
      String appID = AppSecurityContext.getApplicationID();
      if (ApplSession.isLogEnabled(Level.FINE))
      {
        ApplSession.log(Level.FINE, "setAppID " + appName + " changed app from " + currentAppID + " to " + appID);
      }
    }
    catch (Exception e)
    {
      if (ApplSession.isLogEnabled(Level.WARNING))
      {
        ApplSession.log(Level.WARNING, "Error setting app " + appName, e);
      }
    }
  }

  /********************
   * Attach to an existing session
   **************** */
  public static ApplSession initializeSession(String sessionID, Connection conn)
  {
    // Attaches with a null cookie and no new connection handling of its own; all of that is done
    // by attachToSession.
    return attachToSession(sessionID, null, conn);
  }

  /********************
   * Attach to an existing session
   **************** */
  public static ApplSession attachToSession(String sessionID, String sessionCookie, Connection conn)
  {
    // Follows the same connection ownership rule as the initializeSession overloads.
    Connection sessionConn = conn;
    ApplSession session = null;
    try
    {
      if (sessionConn == null)
      {
        sessionConn = getNewConnection();
      }
      else
      {
        NonOracleDatabaseUtil.isNonOracleDB(sessionConn);
      }
      ApplSessionManagement sessionMgmt = new ApplSessionManagement();
      SessionContext.setLwsSessionContext(sessionMgmt);
      // validateSession checks the id and cookie against the database and returns null for a
      // session that is not valid. The two null arguments are passed as given.
      session = sessionMgmt.validateSession(sessionID, sessionCookie, null, null, sessionConn);
      if (session != null)
      {
        // Returns the session as held by the management object after attachment, not the object
        // that validateSession returned.
        sessionMgmt.attachSession(session, sessionConn);         // attaches the new session to the current thread
        return (ApplSession)sessionMgmt.getAttachedSession();
      }
      else
      {
        // An invalid id or cookie is not an error. A stack trace is logged at WARNING, null is
        // returned, and the thread context set above stays in place without an attached session.
        if (ApplSession.isLogEnabled(Level.WARNING))
        {
          ApplSession.logStackTrace(Level.WARNING, "Invalid session " + sessionID + "/" + sessionCookie + " passed to attachToSession");
        }
      }
      return null;
    }
    catch (Exception e)
    {
      if (ApplSession.isLogEnabled(Level.WARNING))
      {
        ApplSession.log(Level.WARNING, "attachToSession for " + sessionID + "/" + sessionCookie + " failed", e);
      }
      throw new JboException("Unable to attachToSession - " + e);
    }
    finally
    {
      // When validation returned null, session is null, so a connection opened here is closed
      // rather than released through a session.
      if (sessionConn != null && conn == null)
      {
        if (session != null)
        {
          session.releaseConnection(sessionConn);
        }
        else
        {
          try
          {
            sessionConn.close();
          }
          catch (SQLException sqle)
          {
          }
        }
      }
    }
  }

  /********************
   * Attach a database connection to an existing session
   **************** */
  public static void attachConnectionToSession(String sessionID, String sessionCookie, Connection conn)
  {
    // Builds an ApplSession from the id and cookie without validating them and attaches the given
    // connection. Unlike attachToSession, it does not bind the management object to the thread.
    // The null check throws inside the try, so it reaches the caller wrapped a second time.
    try
    {
      if (conn == null)
      {
        throw new JboException("Null Connection passed in method :attachConnectionToSession");
      }

      ApplSessionManagement sessionMgmt = new ApplSessionManagement();
      ApplSession session = new ApplSession(sessionID, sessionCookie);
      sessionMgmt.attachSession(session, conn);
    }
    catch (Exception e)
    {
      if (ApplSession.isLogEnabled(Level.WARNING))
      {
        ApplSession.log(Level.WARNING, "Error attaching connection to session " + sessionID + "/" + sessionCookie, e);
      }
      throw new JboException("Unable to initializeSession - " + e);
    }
  }
    
  /********************
   * Attach a database connection to an existing session and return its session management
   **************** */
  public static ApplSessionManagement getSessionFromSessionCookie(String sessionID, String sessionCookie, Connection conn)
  {
    // Does the same attachment as attachConnectionToSession but returns the management object so
    // the caller can work with it directly. The thread's LwsSessionContext is not changed.
    ApplSessionManagement sessionMgmt = null;
    try
    {
      if (conn == null)
      {
        throw new JboException("Null Connection passed in method :attachConnectionToSession");
      }

      sessionMgmt = new ApplSessionManagement();
      ApplSession session = new ApplSession(sessionID, sessionCookie);
      sessionMgmt.attachSession(session, conn);
    }
    catch (Exception e)
    {
      if (ApplSession.isLogEnabled(Level.WARNING))
      {
        ApplSession.log(Level.WARNING, "Error in getSessionFromSessionCookie " + sessionID + "/" + sessionCookie, e);
      }
      throw new JboException("Unable to initializeSession - " + e);
    }
    return sessionMgmt;
  }

  /****************
   * Detach from session and free resources
   ******** */
  public static void terminateSession()
  {
    // Uses a connection opened for the purpose and destroys the session as well as detaching it.
    terminateSession(true);
  }

  /****************
   * Synchronize session back to database and detach from session
   ******** */
  public static void terminateSession(boolean destroyFlag)
  {
    // Opens its own connection for the synchronize, detach and destroy steps and always closes it
    // afterwards. If getNewConnection finds nothing, those steps receive a null connection.
    Connection conn = null;
    try
    {
      conn = getNewConnection();
      terminateSession(conn, destroyFlag);
    }
    finally
    {
      if (conn != null)
      {
        try
        {
          conn.close();
        }
        catch (SQLException sqle)
        {
        }
      }
    }
  }

  /****************
   * Detach from session and free resources, synchronize session to database before getting rid of it
   ******** */
  public static void terminateSession(Connection conn)
  {
    // Keeps the caller's connection and destroys the session after detaching.
    terminateSession(conn, true);
  }

  /****************
   * Detach from session and free resources, synchronize session to database if requested before getting rid of it
   ******** */
  public static void terminateSession(Connection conn, boolean destroyFlag)
  {
    // Outside a JEE container, the cached roles key is dropped from the ADF session scope so that
    // the next getSessionRolesKey call recomputes it for whichever session comes next.
    ADFContext ctx = ADFContext.getCurrent();
    if(ctx != null && !ctx.isJEE())
    {
    Map sessMap = ADFContext.getCurrent().getSessionScope();
    if(sessMap != null)
    {
      sessMap.remove("FND_SESSION_ROLES_KEY");
    }
    }


    // The management object is read before it is unbound, because the thread binding and the
    // ADF-context binding are both removed even when no session is attached.
    ApplSessionManagement sessionMgmt = (ApplSessionManagement)SessionContext.getLwsSessionContext();   // get the LwsSessionContext associated with the current thread

    SessionContext.removeLwsSessionContext();     // detach the context from the current thread
    SessionContext.removeLwsSessionContextOnADFContext();
    if (sessionMgmt != null)
    {
      ApplSession session = (ApplSession)sessionMgmt.getAttachedSession(); // get the attached session
      if (session != null)
      {
        // The session is synchronized before detachSession so its state reaches the database
        // first. The per-session logger is freed by session id, and destroySession runs only when
        // destroyFlag is true, leaving the session reusable through attachToSession otherwise.
        session.synchronize(conn);           // make sure session is synched before its detached.
        AppsLogger.releaseAppsLogger(session.getSessionID());   // free logger resources.
        sessionMgmt.detachSession(conn);
        if (destroyFlag)
        {
          sessionMgmt.destroySession(conn, session);            // removes session info from database etc
        }
      }
      else
      {
        AppsLogger.releaseAppsLogger();
      }
    }
    else
    {
      AppsLogger.releaseAppsLogger();
    }
  }

  /****************
   * Return a connection associated with the attached session if there is one, else a connection
   * on the ApplicationDB will be returned.
   ******** */
  public static Connection getConnection()
  {
    // Prefers the attached session's connection and falls back to a new one. Either way a null
    // result becomes a JboException, so callers get a connection or an exception. Each connection
    // should be handed back through returnConnection.
    Connection conn = null;
    ApplSession session = getSession();
    if (session != null)
    {
      conn = session.getConnection();
    }
    else
    {
      conn = getNewConnection();
    }
    if (ApplSession.isLogEnabled(Level.FINE))
    {
      ApplSession.log(Level.FINE, "ApplSessionUtil.getConnection()");
    }
    if (conn == null)
    {
      throw new JboException("Unable to obtain connection");
    }
    return conn;
  }

  /****************
   * Release a connection, return it to the attached session if there is one
   ******** */
  public static void returnConnection(Connection conn)
  {
    // Whether to release or close is decided by the session attached now. getConnection and
    // returnConnection should therefore run under the same session state, or a standalone
    // connection may be handed to a session, or vice versa.
    ApplSession session = getSession();
    if (ApplSession.isLogEnabled(Level.FINE))
    {
      ApplSession.log(Level.FINE, "ApplSessionUtil.returnConnection() " + conn);
    }
    if (session != null)
    {
      session.releaseConnection(conn);
    }
    else if (conn != null)
    {
      try
      {
        conn.close();
      }
      catch (SQLException sqle)
      {
      }
    }
  }

  /********************
   * Return the session associated with the current thread, or null if none.
   **************** */
  public static ApplSession getSession()
  {
    // Returns null when the thread has no context, or when the context has no attached session. In
    // test mode with no context at all, a new fixed test session with guid 000 and user OPERATIONS
    // is built on every call, with no caching.
    LwsSessionContext lws = SessionContext.getLwsSessionContext();
    ApplSession session = null;
    ApplSessionManagement mgmt = null;
    if (lws != null)
    {
      mgmt = (ApplSessionManagement)lws;
      if (mgmt.isAttached())
      {
        session = (ApplSession)mgmt.getAttachedSession();   // will be null if session hasn't finished initializing
      }
    }
    else if (ApplSession.s_testMode)
    {
      ApplUser testUser = new ApplUser("000", "OPERATIONS");
      ApplSession testSession = new ApplSession("AAAAA", "COOKIE", testUser, null);
      return testSession;
    }
    return session;
  }

  // Shared by the attribute getters below: unlike getSession, it throws JboException "Session not
  // available" when nothing is attached.
  private static ApplSession getSessionPrivate()
  {
    ApplSession session = getSession();
    if (session == null)
    {
      throw new JboException("Session not available");
    }
    return session;
  }



  // Util methods to get session data

  public static String getSessionID()
  {
    // Returns null instead of throwing when no session is attached, as does getSessionCookie.
    ApplSession session = getSession();
    if (session != null)
    {
      return session.getSessionID();
    }
    return null;
  }

  public static String getSessionCookie()
  {
    ApplSession session = getSession();
    if (session != null)
    {
      return session.getSessionCookie();
    }
    return null;
  }

  // Each getter from here to getSandboxID delegates to the attached session through
  // getSessionPrivate, so each throws when no session is attached. The exceptions are getSite and
  // getGlobal, which return constants.
  public static String getUserGuid()
  {
    return getSessionPrivate().getUserGuid();
  }

  public static String getUserName()
  {
    return getSessionPrivate().getUserName();
  }

  public static String getUserNameUnPrefixed()
  {
      return getSessionPrivate().getUserNameUnPrefixed();
  }

  public static String getProductFamily()
  {
    return getSessionPrivate().getProductFamily();
  }

  public static String getProduct()
  {
    return getSessionPrivate().getProduct();
  }

  public static String getIndustry()
  {
    return getSessionPrivate().getIndustry();
  }

  public static String getTerritory()
  {
    return getSessionPrivate().getTerritory();
  }

  public static String getAddtlCustomLevel()
  {
    return getSessionPrivate().getAddtlCustomLevel();
  }

  // A constant, so it works without a session; getNamespaceAttribute answers FND$SECURITY SITE and
  // GLOBAL the same way.
  public static String getSite()
  {
    return "SITE";
  }

  public static String getIndustryInTerritory()
  {
    return getSessionPrivate().getIndustryInTerritory();
  }

  public static String getGlobal()
  {
    return "GLOBAL";
  }

  public static String getHistoryOverrideUserName()
  {
    return getSessionPrivate().getHistoryOverrideUserName();
  }

  public static Integer getApplicationID()
  {
    return getSessionPrivate().getApplicationID();
  }

  public static String getApplicationShortName()
  {
    return getSessionPrivate().getApplicationShortName();
  }
  
  public static String getLanguage()
  {
    return getSessionPrivate().getLanguage();
  }

  public static String getNLSLang()
  {
    return getSessionPrivate().getNLSLang();
  }

  public static String getNLSLanguage()
  {
    return getSessionPrivate().getNLSLanguage();
  }

  public static String getNLSSort()
  {
    return getSessionPrivate().getNLSSort();
  }

  public static String getDateFormat()
  {
    return getSessionPrivate().getDateFormat();
  }

  public static String getTimeFormat()
  {
    return getSessionPrivate().getTimeFormat();
  }

  public static char getGroupingSeparator()
  {
    return getSessionPrivate().getGroupingSeparator();
  }

  public static char getDecimalSeparator()
  {
    return getSessionPrivate().getDecimalSeparator();
  }

  public static String getClientEncoding()
  {
    return getSessionPrivate().getClientEncoding();
  }

  public static String getCurrency()
  {
    return getSessionPrivate().getCurrency();
  }

  public static String getTimeZone()
  {
    return getSessionPrivate().getTimeZone();
  }

  public static String getDisplayNameLanguage()
  {
    return getSessionPrivate().getDisplayNameLanguage();
  }

  public static String getUserDisplayName()
  {
    return getSessionPrivate().getUserDisplayName();
  }

  public static String getAccessibilityMode()
  {
    return getSessionPrivate().getAccessibilityMode();
  }

  public static Boolean getAnimationEnabled()
  {
    return getSessionPrivate().getAnimationEnabled();
  }

  public static Boolean getEmbeddedHelpEnabled()
  {
    return getSessionPrivate().getEmbeddedHelpEnabled();
  }

  public static String getColorContrast()
  {
    return getSessionPrivate().getColorContrast();
  }

  public static String getFontSize()
  {
    return getSessionPrivate().getFontSize();
  }

  public static String getNumberFormat()
  {
    return getSessionPrivate().getNumberFormat();
  }

  public static String getIntegerFormat()
  {
    return getSessionPrivate().getIntegerFormat();
  }

  public static String getLogoutURL()
  {
    return getSessionPrivate().getLogoutURL();
  }

  public static String getFUSEUserFlag()
  {
    return getSessionPrivate().getFUSEUserFlag();
  }

  public static String getEnterpriseID()
  {
    return getSessionPrivate().getEnterpriseID();
  }

  public static String getEnterpriseName()
  {
    return getSessionPrivate().getEnterpriseName();
  }

  public static String getSandboxID()
  {
    return getSessionPrivate().getSandboxID();
  }

  // The HCM identifiers are plain session attributes under fixed keys. They come back null when
  // the session does not hold them.
  public static String getHCMUserPersonID()
  {
    return getSessionPrivate().getSessionAttribute("HCM_USER_PERSONID");
  }

  public static String getHCMUserPrimaryAssignmentID()
  {
    return getSessionPrivate().getSessionAttribute("HCM_USER_ASGID");
  }

  public static String getHCMUserPrimaryWorkTermsAssignmentID()
  {
    return getSessionPrivate().getSessionAttribute("HCM_USER_WT_ASGID");
  }

  public static String getHCMUserID()
  {
    return getSessionPrivate().getSessionAttribute("HCM_USER_ID");
  }
  
  // The Id-spelled methods are aliases that delegate to the ID-spelled versions above.
  public static String getEnterpriseId()
  {
      return getEnterpriseID();
  }

  public static String getHCMUserPersonId()
  {
      return getHCMUserPersonID();
  }

  public static String getHCMUserPrimaryAssignmentId()
  {
      return getHCMUserPrimaryAssignmentID();
  }

  public static String getHCMUserPrimaryWorkTermsAssignmentId()
  {
      return getHCMUserPrimaryWorkTermsAssignmentID();
  }

  public static String getHCMUserId()
  {
      return getHCMUserID();
  }
  
  // Clear customizations
  static void clearCustomizationContext()
  {
    // get Logged in User information
    ApplSession session = getSession();
    // Does nothing without an attached session or a session connection. Errors from the PL/SQL
    // call are logged at WARNING and not thrown. The statement is closed and the connection
    // released back to the session in every case once a connection was obtained.
    if (session != null)
    {
      String userGuid = session.getUserGuid();
      String sessionId = session.getSessionID();

      // clear out context
      OracleCallableStatement cStmt = null;
      Connection conn = session.getConnection();
      if (conn != null)
      {
        try
        {
          cStmt = (OracleCallableStatement)conn.prepareCall(CLEAR_CUSTOMIZAION_SQL);
          cStmt.setString(1, userGuid);
          cStmt.setString(2, sessionId);
          cStmt.execute();
        }
        catch (Exception e)
        {
          if (ApplSession.isLogEnabled(Level.WARNING))
          {
            ApplSession.log(Level.WARNING, "Error clearing customizations", e);
          }
        }
        finally
        {
          try
          {
            if (cStmt != null)
            {
              cStmt.close();
            }
          }
          catch (Exception e)
          {
          }
          session.releaseConnection(conn);
        }
      }
    }
  }





  /********************
   * Get an attribute from the current session
   **************** */
  public static String getSessionAttribute(String name)
  {
    // Reads from the FND$SESSION namespace with no default. The result is null when the attribute
    // is absent, and the call throws when no session is attached.
    return getSessionAttribute(name, null, false);
  }


  /********************
   * Get an attribute from the current session.  If its not available return the default value
   **************** */
  public static String getSessionAttribute(String name, String defaultValue)
  {
    return getSessionAttribute(name, defaultValue, false);
  }


  /********************
   * Get an attribute from the current session.  If its not available return the default value.  If requested, add the attribute
  unless defaulted back to the session so its available in future
   **************** */
  public static String getSessionAttribute(String name, String defaultValue, boolean setIfDefaulted)
  {
    // Only a null value counts as missing; an empty string is returned as it is. For example, with
    // name X absent, default "N" and setIfDefaulted true, the session is given X=N and the next
    // call finds "N" stored. A null default returns null and never writes.
    String attr = getNamespaceAttribute("FND$SESSION", name);
    if (attr == null && defaultValue != null)
    {
      if (setIfDefaulted)
      {
        ApplSession session = getSession();
        session.setNamespaceAttribute("FND$SESSION", name, defaultValue);
      }
      return defaultValue;
    }
    return attr;
  }


  public static String getNamespaceAttribute(String namespaceName, String attrName)
  {
    // These two FND$SECURITY names resolve to themselves without a session, so they work even
    // before a session is attached.
    if ("FND$SECURITY".equals(namespaceName) && ("GLOBAL".equals(attrName) || "SITE".equals(attrName)))
    {
      return attrName;
    }
    return getSessionPrivate().getNamespaceAttribute(namespaceName, attrName);
  }

  public static Integer getNamespaceAttributeNum(String namespaceName, String attrName)
  {
    // Integer.parseInt throws NumberFormatException when the attribute is null or not a decimal
    // integer.
    return Integer.parseInt(getNamespaceAttribute(namespaceName, attrName));
  }

  public static Subject getSubject(Principal principal)
  {
    // Looks first for a Subject bound to the current access control context, then falls back to
    // the ADF security context's Subject.
    Subject subject = Subject.getSubject(AccessController.getContext());
    if (subject == null)
    {
      subject = ADFContext.getCurrent().getSecurityContext().getSubject();
    }
    return subject;
  }

  public static Subject getSubject()
  {
    return getSubject(null);
  }

  public static ApplUser getApplUser(Subject subject)
  {
    // Builds the user from the Subject's user principal holder. A missing principal or any
    // exception yields the fixed anonymous user, so the result is never null.
    ApplUser applUser = null;
    try
    {
      oracle.security.jps.util.PrincipalHolder pHolder = SubjectUtil.getUserPrincipalHolder(subject);
      if (pHolder != null)
      {
        String pGuid = pHolder.getGUID();
        String pName = pHolder.getName();
        applUser = new ApplUser(pGuid, pName);
        }
      }
    catch (Exception e)
    {
      if (ApplSession.isLogEnabled(Level.WARNING))
      {
        ApplSession.log(Level.WARNING, "Error in getApplUser " + subject, e);
      }
    }
    if (applUser == null)
    {
      applUser = new ApplUser("ANONYMOUS_USER_GUID", "anonymous");
    }
    return applUser;
  }

  /*
   * Returns a key computed from the session roles, cached in the session scope when available
   */
  public static String getSessionRolesKey()
  {
    // With no ADF context, the key is computed on every call. With a session scope, it is computed
    // once and cached under FND_SESSION_ROLES_KEY until terminateSession removes it. With a
    // context but no session scope, the method returns null.
    ADFContext ctx = ADFContext.getCurrent();
    if (ctx == null)
    {
      return computeSessionRolesKey();
    }
    String key = null;
    if (ctx != null)
    {
      Map sessionMap = ctx.getSessionScope();
      if (sessionMap != null)
      { // make sure we don't have it stored in session
        key = (String)sessionMap.get("FND_SESSION_ROLES_KEY");
        if (key != null)
        {
          return key;
        }
        key = computeSessionRolesKey();
        sessionMap.put("FND_SESSION_ROLES_KEY", key);
        return key;
      }
    }
    return key;
  }

  /**
   * Computes an MD5 digest over the sorted role guids of the attached session.
   */
  private static String computeSessionRolesKey()
  {
    // Throws when no session is attached, and returns null when the session has no roles.
    List<ApplRole> roles = null;
    //pick the roles from attached session.
    ApplSession sess = getSession();
    if (sess != null)
    {
      roles = sess.getRoles();
    }
    else
    {
      throw new JboException("Invalid state. ApplSessionUtil.computeSessionRolesKey cannot be invoked without ApplSession");
    }
    if (roles == null || roles.isEmpty())
    {
      return null;
    }
    ArrayList<String> sortedRoleGuidList = new ArrayList<String>(roles.size());
    for (Iterator iter = roles.iterator(); iter.hasNext(); )
    {
      ApplRole applRole = (ApplRole)iter.next();
      sortedRoleGuidList.add(applRole.getGuid());
      if (ApplSession.isLogEnabled(Level.FINE))
      {
        ApplSession.log(Level.FINE, "computeSessionRolesKey. adding role " + applRole);
      }
    }
    // Sorting the guids makes the key independent of role order: roles with guids B then A, or A
    // then B, both give the digest of "AB". Guids are joined with no separator before hashing.
    Collections.sort(sortedRoleGuidList);
    StringBuffer buff = new StringBuffer(5000);
    for (ListIterator li = sortedRoleGuidList.listIterator(); li.hasNext(); )
    {
      buff.append((String)li.next());
    }
    String roleGuid = buff.toString();
    String md5Sum = null;
    try
    {
      // MD5 of the joined guids, using the platform default charset, gives 16 bytes. Base64 turns
      // them into a 24-character key with padding.
      MessageDigest md = MessageDigest.getInstance("MD5");
      md.update(roleGuid.getBytes());
      byte[] enc = md.digest();

      md5Sum = Base64.getEncoder().encodeToString(enc);
      return md5Sum;
    }
    catch (NoSuchAlgorithmException nsae)
    {
      if (ApplSession.isLogEnabled(Level.FINE))
      {
        ApplSession.log(Level.FINE, nsae.getMessage(), nsae);
      }
      throw new JboException(nsae);
    }
  }

  public static List<ApplRole> getApplRoles(Subject subject)
  {
    // A null subject yields null. Otherwise the result is a list, possibly empty, that combines
    // role principal holders and JpsRole principals.
    ArrayList<ApplRole> applRoles = null;
    if (subject != null)
    {
      applRoles = new ArrayList<ApplRole>();
      try
      {
        // get all roles associated with current subject
        Set<PrincipalHolder> pHolders = SubjectUtil.getRolePrincipalHolder(subject);
        if (pHolders != null)
        {
          for (Iterator iter = pHolders.iterator(); iter.hasNext(); )
          {
            PrincipalHolder pHolder = (PrincipalHolder)iter.next();
            String roleGuid = pHolder.getGUID();
            String roleName = pHolder.getName();
            ApplRole role = ApplRole.getApplRole(roleGuid, roleName);
            // Duplicates are skipped through indexOf, which relies on ApplRole equality, and a
            // null from getApplRole is skipped. A failure while reading the principal holders is
            // logged, and the JpsRole pass below still runs.
            if (applRoles.indexOf(role) == -1 && role != null)
            {
              applRoles.add(role);
            }
          }
        }
      }
      catch (Exception e)
      {
        if (ApplSession.isLogEnabled(Level.WARNING))
        {
          ApplSession.log(Level.WARNING, "Error in getApplRoles " + subject, e);
        }
      }

      // Also add all the JpsRoles. These might include roles from various productFamilies.
      Set principals = subject.getPrincipals(JpsRole.class);
      if (principals != null)
      {
        for (Iterator iter = principals.iterator(); iter.hasNext(); )
        {
          JpsRole principal = (JpsRole)iter.next();
          String roleGuid = principal.getGuid();
          String roleName = principal.getName();
          ApplRole role = ApplRole.getApplRole(roleGuid, roleName);
          if (applRoles.indexOf(role) == -1 && role != null)
          {
            applRoles.add(role);
          }
        }
      }
    }
    return applRoles;
  }

  static List<LwsRole> getNonCurrentAppRoles(Subject subject)
  {
    Set<JpsApplicationRole> jpsroles = null;
    List<LwsRole> applroles = null;
    Set<String> appNames = new HashSet<String>();

    // The three application names other than the current one are queried. For a current
    // application of "hcm", the set is {crm, fscm}; an unrecognised current application queries
    // all three.
    String currApp = JpsUtil.getApplicationContextID();
    // populate only the applications other than the current one
    if (!"crm".equals(currApp))
    {
      appNames.add("crm");
    }
    if (!"fscm".equals(currApp))
    {
      appNames.add("fscm");
    }
    if (!"hcm".equals(currApp))
    {
      appNames.add("hcm");
    }
    try
    {
      // populate jpsroles with non-current application roles
      jpsroles = JpsAuth.getAllGrantedAppRoles(subject, appNames);
      // Each granted application role becomes a new ApplRole built directly from guid and name. On
      // a PolicyStoreException, the method returns null rather than an empty list.
      applroles = new ArrayList<LwsRole>(jpsroles.size());
      Iterator iter = jpsroles.iterator();
      if (ApplSession.isLogEnabled(Level.FINE))
      {
        ApplSession.logStackTrace(Level.FINE, "getNonCurrentAppRoles got " + jpsroles.size() + " jps roles - " + jpsroles);
      }
      while (iter.hasNext())
      {
        JpsApplicationRole jpsrole = (JpsApplicationRole)iter.next();
        ApplRole applrole = new ApplRole(jpsrole.getGuid(), jpsrole.getName());
        applroles.add(applrole);
      }
    }
    catch (PolicyStoreException e)
    {
      if (ApplSession.isLogEnabled(Level.WARNING))
      {
        ApplSession.log(Level.WARNING, "current app " + currApp + ", JpsAuth.getAllGrantedAppRoles failed", e);
      }
    }
    return applroles;
  }

  /*
   * Verifies whether the Stripe for the Current application is loaded
   */
  public static boolean currentAppStripeLoaded()
  {
    // Returns false when no session is attached; otherwise asks the session whether the current
    // application's policy stripe has been loaded.
    ApplSession session = getSession();
    if (session != null)
    {
      return currentAppStripeLoaded(session);
    }
    return false;
  }

  /*
   * Verifies whether the Stripe for the Current application is loaded
   */
  public static boolean currentAppStripeLoaded(ApplSession session)
  {
    String currApp = JpsUtil.getApplicationContextID();
    boolean status = session.isAppStripeLoaded(currApp);
    return status;
  }

  public static Connection getNewConnection() // connection utility methods
  {
    Connection conn = null;
                        
    // Sources are tried in order: the global JNDI name with errors reported, the java:comp/env
    // name silently, the ADF connection definition, and, only in test mode, the properties file.
    // The first non-null connection wins; otherwise the result is null.
    conn = getDataSourceConnection(getApplicationDBDSName(), true);
    if (conn != null)
    {
      return conn;
    }
    conn = getDataSourceConnection(getApplicationEnvDBDSName(), false);
    if (conn != null)
    {
      return conn;
    }
    conn = getADFConnection();
    if (conn != null)
    {
      return conn;
    }
    if (ApplSession.s_testMode)
    { // test mode, need a connection to be returned
      conn = getConnectionLocal();
    }
    return conn;
  }


  private static Connection getDataSourceConnection(String dataSourceName, boolean reportErrors)
  {
    Connection conn = null;
    try
    {
      // A cached data source skips the JNDI lookup. After a successful lookup the entry is stored,
      // then a connection is drawn from it.
      DataSource dataSource = s_dsCache.get(dataSourceName);
      if (dataSource == null)
      {
        InitialContext ic = getInitialContext();        // return the initial context
        dataSource = (DataSource)ic.lookup(dataSourceName);
      }
      if (dataSource != null)
      {
        s_dsCache.put(dataSourceName, dataSource);
        conn = dataSource.getConnection();
      }
      if (conn != null)
      {
        if (ApplSession.isLogEnabled(Level.FINE))
        {
          if (ApplSession.isLogEnabled(Level.FINEST))
          {
            ApplSession.logStackTrace(Level.FINEST, "getDataSourceConnection " + dataSourceName + " connected to " + conn.getMetaData().getURL() +
                                      " - " + conn);
          }
          else
          {
            ApplSession.log(Level.FINE, "getDataSourceConnection " + dataSourceName + " connected to " + conn.getMetaData().getURL() + " - " + conn);
          }
        }
      }
      else if (ADFContext.getCurrent().isJEE() && reportErrors)
      {
        if (ApplSession.isLogEnabled(Level.SEVERE))
        {
          ApplSession.logStackTrace(Level.SEVERE, "getDataSourceConnection " + dataSourceName + " failed, datasource " + dataSource);
        }
      }
    }
    catch (Exception e)
    {
      if (ADFContext.getCurrent().isJEE() && reportErrors)
      {
        if (ApplSession.isLogEnabled(Level.SEVERE))
        {
          ApplSession.log(Level.SEVERE, "Error getting datasource from " + dataSourceName, e);
        }
      }
    }
    return conn;
  }


  private static InitialContext getInitialContext() throws NamingException
  {
    InitialContext ic = null;
    // When a factory class is configured, it is instantiated on every call and asked for a context
    // with a null environment. Any failure there falls through to the default InitialContext.
    if (s_dsFactoryClass != null)
    {
      try
      {                                                                   // return an app server specific context
        InitialContextFactory factory = (InitialContextFactory)Class.forName(s_dsFactoryClass).newInstance();
        if (factory != null)
        {
          ic = (InitialContext)factory.getInitialContext(null);
        }
      }
      catch (Exception e)
      {
        if (ADFContext.getCurrent().isJEE())
        {
          if (ApplSession.isLogEnabled(Level.SEVERE))
          {
            ApplSession.log(Level.SEVERE, "Error getting initial context", e);
          }
        }
      }
    }
    if (ic == null)
    {
      ic = new InitialContext();
    }
    return ic;
  }

  private static Connection getADFConnection()
  {
    String jdbcURL = null;
    Connection conn = null;
    // Builds a JDBC connection from the ADF connection definition's URL, user and password. It
    // returns null when the definition, URL or connection is missing, and any SQLException is
    // logged at WARNING rather than thrown.
    DatabaseProvider provider = getDatabaseProvider();
    if (provider != null)
    {
      try
      {
        jdbcURL = provider.getConnectionURL();
      }
      catch (Exception e)
      {
        if (ApplSession.isLogEnabled(Level.WARNING))
        {
          ApplSession.log(Level.WARNING, "Error getting connection URL from provider " + provider, e);
        }
      }
      if (jdbcURL != null)
      {
        String password = provider.getProperty("password");
        // A missing password triggers a fresh provider lookup, and the password is read from that
        // second instance.
        if (password == null)
        {
          provider = getDatabaseProvider();
          password = provider.getProperty("password");
        }
        String userName = provider.getProperty("user");
        try
        {
          if (!isRegistered)
          {
            DriverManager.registerDriver(new OracleDriver());
            isRegistered = true;
          }
          conn = DriverManager.getConnection(jdbcURL, userName, password);

          if (conn != null)
          {
            if (ApplSession.isLogEnabled(Level.FINE))
            {
              if (ApplSession.isLogEnabled(Level.FINEST))
              {
                ApplSession.logStackTrace(Level.FINEST, "getADFConnection " + jdbcURL + " as " + userName + " connected to " + conn.getMetaData().getURL
                                          () + " - " + conn);
              }
              else
              {
                ApplSession.log(Level.FINE, "getADFConnection " + jdbcURL + " as " + userName + " connected to " + conn.getMetaData().getURL() + " - " +
                                conn);
              }
            }
          }
          else
          {
            if (ApplSession.isLogEnabled(Level.WARNING))
            {
              ApplSession.logStackTrace(Level.WARNING, "Unable to connect to " + jdbcURL + " as " + userName);
            }
          }
        }
        catch (SQLException e)
        {
          if (ApplSession.isLogEnabled(Level.WARNING))
          {
            ApplSession.log(Level.WARNING, "Error connecting to jdbc URL " + jdbcURL + " as " + userName, e);
          }
        }
      }
    }
    return conn;
  }

  private static synchronized DatabaseProvider getDatabaseProvider()
  {
    DatabaseProvider provider = null;
    try
    {
      // Looks up the connection definition named by getApplicationDBName, so the ATG-lite setting
      // changes which definition is used. Any failure is logged and yields null.
      provider = (DatabaseProvider)ADFContext.getCurrent().getADFConfig().getConnectionsContext().lookup(getApplicationDBName());
    }
    catch (NameNotFoundException ne)
    {
      // database provider entry doesn't exist
      if (ApplSession.isLogEnabled(Level.WARNING))
      {
        ApplSession.log(Level.WARNING, "Error getting database provider", ne);
      }
    }
    catch (Exception e)
    {
      if (ApplSession.isLogEnabled(Level.WARNING))
      {
        ApplSession.log(Level.WARNING, "Error getting database provider", e);
      }
    }
    return provider;
  }

  private static Connection getConnectionLocal()
  {
    // Used only in test mode, as the last connection source. All five properties must be present,
    // or the method returns null without trying to connect.
    Connection conn = null;
    Properties props = getProperties();
    if (props == null)
    {
      return null;
    }

    String pDBHost = (String)props.get("DB_HOST"); // hostname
    String pDBPort = (String)props.get("DB_PORT"); // port
    String pDBName = (String)props.get("DB_NAME"); // serviceName
    String username = (String)props.get("DB_USERNAME");
    String password = (String)props.get("DB_PASSWORD");

    boolean firstCheck = (pDBHost == null || pDBPort == null);
    boolean secondCheck = (pDBName == null || username == null || password == null);

    if (firstCheck || secondCheck) // if either condition is true
    {
      return null;
    }

    String colon = ":";
    // connection URL format
    String connectString = "jdbc:oracle:thin:@" + pDBHost + colon + pDBPort + colon + pDBName;
    try
    {
      conn = DriverManager.getConnection(connectString, username, password);
      if (conn != null)
      {
        if (ApplSession.isLogEnabled(Level.FINE))
        {
          if (ApplSession.isLogEnabled(Level.FINEST))
          {
            ApplSession.logStackTrace(Level.FINEST, "getConnectionLocal " + connectString + " as " + username + " connected to " + conn.getMetaData
                                      ().getURL() + " - " + conn);
          }
          else
          {
            ApplSession.log(Level.FINE, "getConnectionLocal " + connectString + " as " + username + " connected to " + conn.getMetaData().getURL() +
                            " - " + conn);
          }
        }
      }
      else
      {
        if (ApplSession.isLogEnabled(Level.WARNING))
        {
          ApplSession.logStackTrace(Level.WARNING, "Unable to connect to " + connectString + " as " + username);
        }
      }
    }
    catch (SQLException e)
    {
      if (ApplSession.isLogEnabled(Level.WARNING))
      {
        ApplSession.log(Level.WARNING, "Unable to connect to " + connectString + " as " + username, e);
      }
    }
    return conn;
  }

  private static Properties getProperties()
  {
    // Once cProps is set, it is returned without locking; only the first load runs inside the
    // class lock.
    if (cProps != null)
    {
      return cProps;
    }
    synchronized (ApplSessionUtil.class)
    {
      try
      {
        // Registers the JDBC driver before the local connection is made, and any registration
        // error is ignored. This happens on each load attempt that reaches this point.
        DriverManager.registerDriver(new OracleDriver());
      }
      catch (SQLException e)
      {
        Object val = null;
      }
      String pFileName = System.getProperty("APPCONNFILE");
      // A missing property or a missing file returns null without caching, so a later call can
      // pick up the file once it exists.
      if (pFileName == null)
      {
        return null;
      }
      FileInputStream fis = null;
      try
      {
        fis = new FileInputStream(pFileName);
      }
      catch (FileNotFoundException e)
      {
        return null;
      }

      Properties props = new Properties();
      try
      {
        // A read error is ignored, leaving whatever entries were loaded before it.
        props.load(fis);
      }
      catch (IOException e)
      {
        Object val = null;
      }
      try
      {
        fis.close();
      }
      catch (IOException e)
      {
        Object val = null;
      }

      // Keys and values are trimmed, so for example a line " DB_HOST = h " is stored as DB_HOST
      // mapped to "h".
      cProps = new Properties(); // trimmed keys and values
      for (Enumeration e = props.keys(); e.hasMoreElements(); )
      {
        String key = (String)e.nextElement();
        String value = props.getProperty(key);
        if (key != null)
        {
          key = key.trim();
        }
        if (value != null)
        {
          value = value.trim();
        }

        cProps.put(key, value);
      }

      return cProps;
    }
  }


  /*****************************************
   *  Utility method to add a name=value entry to the user locale list.
   *****************************************/
  private static void createLocaleProperty(List<String> userLocale, String name, String value)
  {
    // Entries are stored as "name=value" text, and a null value adds nothing. The list therefore
    // holds only attributes that were actually found.
    if (value != null)
    {
      userLocale.add(name+"="+value);
    }
  }

  private static String getUserProfileValue(PropertySet propertySet, String propertyName, HashMap defaultProps)
  {

    // Uses the first value of the property. A null or empty value is replaced from defaultProps
    // when one is given. Any exception is logged at FINE, and the value found so far, usually
    // null, is returned.
    String propertyValue = null;
    boolean fromDefaults = false;

    try 
    {
      propertyValue = getPropertyFromPropertyName(propertySet, propertyName);
      if ((propertyValue == null || propertyValue.isEmpty()) && defaultProps != null)
      {
        propertyValue = (String)defaultProps.get(propertyName);
        fromDefaults = true;
      }
    } 
    catch (Exception e) 
    {
      if (ApplSession.isLogEnabled(Level.FINE))
      {
        ApplSession.log(Level.FINE, "Error getting user profile property "+propertyName, e);
      }
    } 

    if (ApplSession.isLogEnabled(Level.FINE) && propertyValue != null)
    {
      ApplSession.log(Level.FINE, "got "+propertyName+"="+propertyValue+", from defaults "+fromDefaults);
    }

    return propertyValue;
  }

  private static String getUserProfileValue(PropertySet propertySet, String propertyName)
  {
    return getUserProfileValue(propertySet, propertyName, null);
  }

  static String getPropertyFromPropertyName(PropertySet propertySet, String PropertyName)
  {

    // Returns the first value, or null when the property is absent or has no values. Unlike
    // getUserProfileValue, it applies no defaults and lets exceptions propagate.
    String propertyValue = null;
    Property Prop = propertySet.get(PropertyName);

    if (Prop != null) {
      List valList = Prop.getValues();
      if (valList != null && !valList.isEmpty())
      {
        propertyValue = (String)valList.get(0);
      }
    }

    return propertyValue;

  }

  // Profile attributes requested for each user: locale and accessibility preferences, tenant
  // identifiers, person and user identifiers, and cn. The same names, as a set, go to
  // PreferencesUtil.getUserProfile.
  private static String[] s_propArray = new String[] 
                                        { "orclFATerritory", "orclFALanguage", "orclTimeZone", "characterEncoding", "orclCurrency", 
                                          "orclAccessibilityMode", "orclColorContrast", "orclDateFormat", "orclTimeFormat", 
                                          "orclNumberFormat", "orclEmbeddedHelp", "accessModeAnimation", "orclFontSize",
                                          "orclDisplayNameLanguagePreference", "orclMTTenantGUID",
                                          "employeeNumber", "orclFAPartyID", "orclFAPersonID", "orclFAUserID", "orclmttenantuname", "cn"
                                        };

  private static Set<String> s_propSet = new HashSet<String>(Arrays.asList(s_propArray));

  public static  ArrayList<String> getUserLocale(String userName)
  {
    return getUserLocale(userName, false); 
  }

  public static ArrayList<String> getUserLocale(String userName, boolean isElevatedUser)
  {
    // Always returns a list, which is empty when the profile cannot be read; an exception part-way
    // through keeps the entries gathered up to that point.
    ArrayList<String> userLocale = new ArrayList<String>();
    UserProfile userProfile = null;
    try
    {
      userProfile = PreferencesUtil.getUserProfile(userName, s_propSet);     // user profile from preferences service
      if (ApplSession.isLogEnabled(Level.FINE))
      {
        ApplSession.log(Level.FINE, "got userProfile "+userProfile+" for "+userName);
      }
    }
    catch (Exception e)
    {
      if (ApplSession.isLogEnabled(Level.FINE))
      {
        ApplSession.log(Level.FINE, "error getting user profile ", e);
      }
    }

    if (userProfile != null)
    {
      try
      {
        PropertySet propertySet = userProfile.getProperties(s_propArray);
        if (ApplSession.isLogEnabled(Level.FINE) && propertySet != null)
        {
          Iterator propIter = propertySet.getAll();
          while (propIter.hasNext())
          {
            Property p = (Property)propIter.next();
            ApplSession.log(Level.FINE, p.getName()+" =");
            List values = p.getValues();
            Iterator valIter = values.iterator();
            while (valIter.hasNext())
            {
              ApplSession.log(Level.FINE, " "+valIter.next());
            }
          }
        }

        // Tenant attributes are gathered first and do not depend on locale defaults.
        String enterpriseID = getUserProfileValue(propertySet, "orclMTTenantGUID");
        if (ApplSession.isLogEnabled(Level.FINE))
        {
          ApplSession.log(Level.FINE, "got enterpriseID "+enterpriseID+" from userProfile "+propertySet);
        }
        createLocaleProperty(userLocale, "ENTERPRISE_ID",enterpriseID);

        String userNameUnPrefixed = getUserProfileValue(propertySet, "cn");
        if (ApplSession.isLogEnabled(Level.FINE))
        {
          ApplSession.log(Level.FINE, "got username unprefixed (cn) "+userNameUnPrefixed+" from userProfile "+propertySet);
        }
        createLocaleProperty(userLocale, "USER_NAME_UNPREFIXED",userNameUnPrefixed);

        String enterpriseName = getUserProfileValue(propertySet, "orclmttenantuname");
        if (ApplSession.isLogEnabled(Level.FINE))
        {
          ApplSession.log(Level.FINE, "got enterpriseName "+enterpriseName+" from userProfile "+propertySet);
        }
        createLocaleProperty(userLocale, "ENTERPRISE_NAME",enterpriseName);
        // keep the Enterprise Name in the ADF session
        ADFContext ctx = ADFContext.getCurrent();
        if(ctx != null)
        {
          Map session = ctx.getSessionScope();
          if(session != null)
          {
            // The enterprise name is put into the ADF session scope under FND_ET_NAME, even when
            // it is null.
            session.put("FND_ET_NAME",enterpriseName);
          }
         
        }
        
        String localeStr = null;
        String territory = getUserProfileValue(propertySet, "orclFATerritory");
        createLocaleProperty(userLocale, "TERRITORY",territory);
        String language = getUserProfileValue(propertySet, "orclFALanguage");
        // Both language values are normalized before they are stored and before the locale below
        // is built from them.
        language = LocaleUtils.normalizeLanguageTag(language);  // convert to modified ISO code
        createLocaleProperty(userLocale, "LANGUAGE",language);

        String displayNameLanguage = getUserProfileValue(propertySet, "orclDisplayNameLanguagePreference");        
        displayNameLanguage = LocaleUtils.normalizeLanguageTag(displayNameLanguage);  // convert to modified ISO code
        createLocaleProperty(userLocale, "DISPLAY_NAME_LANGUAGE",displayNameLanguage);

        // The locale string needs a language and may add a territory, so "fr" with "FR" gives
        // "fr_FR" and "fr" alone gives "fr". Without a language, the JVM default locale is used
        // and the territory is ignored.
        if (language != null && !language.isEmpty())
        {
          localeStr = language;
          if (territory != null && !territory.isEmpty())
          {
            localeStr += "_" + territory;
          }
        }
        Locale locale;
        if (localeStr != null)
        {
          locale = LanguageMapper.getViewLocale(20, localeStr);
        }
        else
        {
          locale = Locale.getDefault();
        }

        // Defaults derived from that locale fill in only currency, date format, time format and
        // number format. The other attributes are stored only when the profile has them.
        HashMap defaultProps = PreferencesUtil.getDefaultLocaleAttributes(locale);  // defaults if some preferences are not defined
                
        String timeZone = getUserProfileValue(propertySet, "orclTimeZone");
        createLocaleProperty(userLocale, "TIMEZONE",timeZone);
        String clientEncoding = getUserProfileValue(propertySet, "characterEncoding");
        createLocaleProperty(userLocale, "CLIENT_ENCODING",clientEncoding);            
        String currency = getUserProfileValue(propertySet, "orclCurrency", defaultProps);
        createLocaleProperty(userLocale, "CURRENCY",currency);            
        String accessibilityMode = getUserProfileValue(propertySet, "orclAccessibilityMode");
        createLocaleProperty(userLocale, "ACCESSIBILITY_MODE", accessibilityMode);
        String colorContrast = getUserProfileValue(propertySet, "orclColorContrast");
        createLocaleProperty(userLocale, "COLOR_CONTRAST",colorContrast);
        String dateFormat = getUserProfileValue(propertySet, "orclDateFormat", defaultProps);
        createLocaleProperty(userLocale, "DATE_FORMAT",dateFormat);
        String timeFormat = getUserProfileValue(propertySet, "orclTimeFormat", defaultProps);
        createLocaleProperty(userLocale, "TIME_FORMAT",timeFormat);
            
        String numberFormatLDAP = getUserProfileValue(propertySet, "orclNumberFormat", defaultProps);
        String groupingSeparator = null;
        String decimalSeparator = null;
        String numberFormat = null;
        if (numberFormatLDAP != null) 
        {
          // Without brackets, the separators default to "," and ".". For "##,###,###.##[,.]", '['
          // is at index 13, so the format is the first 13 characters, ']' is at 16, and the two
          // characters between them give grouping "," and decimal ".".
          int indexStart = numberFormatLDAP.indexOf('['); // separators may follow the format, e.g. ##,###,###.##[,.]
          if (indexStart == -1)
          {
            numberFormat = numberFormatLDAP;
            groupingSeparator = ",";
            decimalSeparator = ".";
          }
          else
          {
            numberFormat = numberFormatLDAP.substring(0, indexStart);
            int indexEnd = numberFormatLDAP.indexOf(']');
                
            // Plain separators put ']' exactly 3 positions after '['. A larger gap means escaped
            // characters such as backslash-u plus four hex digits, so parseNumberFormat expands
            // them and ']' is found again. The '[' position is reused, since the escapes come
            // after it.
            if ((indexEnd - indexStart) > 3)          // more than the separators between [], the separators are escaped unicode
            {
              String origNF = numberFormatLDAP;
              numberFormatLDAP = parseNumberFormat( numberFormatLDAP );
              indexEnd = numberFormatLDAP.indexOf(']');
              if (ApplSession.isLogEnabled(Level.FINE))
              {
                ApplSession.log(Level.FINE, "converted number format from "+origNF+" to "+numberFormatLDAP);
              }
            }

            CharSequence charSequence = numberFormatLDAP.subSequence(indexStart + 1, indexEnd);
            if (charSequence.length() == 2) 
            {
              groupingSeparator = "" + charSequence.charAt(0);
              decimalSeparator = "" + charSequence.charAt(1);
            } 
            else 
            {
              // Any bracket content other than exactly two characters, such as "[.]", gives a
              // space as the grouping separator and the last character as the decimal separator.
              groupingSeparator = " "; // in case contains space
              decimalSeparator = "" + charSequence.charAt(charSequence.length() - 1); //Decimal separator will be the last character
            }
          }

          createLocaleProperty(userLocale, "NUMBER_FORMAT", numberFormat);
          createLocaleProperty(userLocale, GROUPING_SEPARATOR_STR, groupingSeparator);
          createLocaleProperty(userLocale, DECIMAL_SEPARATOR_STR, decimalSeparator);
        }

        String embeddedHelpEnabled = getUserProfileValue(propertySet, "orclEmbeddedHelp");
        createLocaleProperty(userLocale, "EMBEDDED_HELP_ENABLED", embeddedHelpEnabled);
        String animationEnabled = getUserProfileValue(propertySet, "accessModeAnimation");
        createLocaleProperty(userLocale, "ANIMATION_ENABLED",animationEnabled);
        String fontSize = getUserProfileValue(propertySet, "orclFontSize");
        createLocaleProperty(userLocale, "FONT_SIZE", fontSize);
         
      // Employee and FA identifiers are added only for a non-elevated user. An elevated session
      // therefore does not take on the submitting user's identity attributes.
      if (!isElevatedUser)
      {
        createLocaleProperty(userLocale, "EMPLOYEE_NUMBER",getPropertyFromPropertyName(propertySet,"employeeNumber"));         
        createLocaleProperty(userLocale, "FA_USER_ID",getPropertyFromPropertyName(propertySet,"orclFAUserID"));
        createLocaleProperty(userLocale, "FA_PARTY_ID",getPropertyFromPropertyName(propertySet,"orclFAPartyID"));
        createLocaleProperty(userLocale, "FA_PERSON_ID",getPropertyFromPropertyName(propertySet,"orclFAPersonID"));
      }
      else if (ApplSession.isLogEnabled(Level.FINE))
      {
        ApplSession.log(Level.FINE, "Elevated use case, skipping FA attributes");
      }

      }
      catch (Exception e)
      {
        if (ApplSession.isLogEnabled(Level.FINE))
        {
          ApplSession.log(Level.FINE, "Error getting user locale for "+userName, e);
        }
      }
    }

    return userLocale;

  }

  /**
   * Utility method to fetch the user's display name
   * @param userName the login name of the user
   * @param displayNameLanguage the language of the display name
   * @return the display name, or the user name if none is found
   */
  public static String fetchUserDisplayName(String userName, String displayNameLanguage)
  {
    String userDisplayName = null;
    UserProfile userProfile = null;

    // Falls back to the login name when the profile or display name is missing or the lookup
    // throws, so the result is non-null whenever userName is.
    try
    {
        userProfile = PreferencesUtil.getUserProfile(userName);     //  user profile from preferences service
        if (userProfile != null) {
            userDisplayName = IdentityHelper.getDisplayName(userProfile, displayNameLanguage);
        }
        if (ApplSession.isLogEnabled(Level.FINE))
        {
          ApplSession.log(Level.FINE, "fetchUserDisplayName "+userName+", "+displayNameLanguage+" got userprofile "+userProfile+", display name "+userDisplayName);
        }
    }
    catch (Exception e)
    {
      if (ApplSession.isLogEnabled(Level.FINE))
      {
        ApplSession.log(Level.FINE, "fetchUserDisplayName "+userName+", "+displayNameLanguage+" raised "+e, e);
      }
    }

    if (userDisplayName == null)
    {
        userDisplayName = userName;         // use login name as user display name if none found
    }

    return userDisplayName;
  }

  /**
   * Utility method to get user preferences from LDAP
   * @param userName the login name of the user
   * @return the preferences as a name to value map
   */
  public static HashMap<String, String> getUserPrefsFromLdap(String userName)
  {
      HashMap<String, String> userPrefsFromLdap = null;
      // getUserLocale always returns a list, so the map is built on every call.
      ArrayList<String> userPrefs = getUserLocale(userName);

      if (userPrefs != null)
      {
        userPrefsFromLdap = new HashMap<String, String>();
        Iterator userPrefsIter = userPrefs.iterator();
        String name = null;
        String value = null;
        StringTokenizer st = null;
        while (userPrefsIter.hasNext())
        {
          name = null;
          value = null;

          // Each entry is split on '='. "A=b" gives A mapped to b, while "X=a=b" keeps only "a" as
          // the value, and a value-less "X=" maps X to null.
          st = new StringTokenizer((String)userPrefsIter.next(), "=");          // name=value
          if (st.hasMoreTokens())
          {
              name = st.nextToken();
              if (st.hasMoreTokens())
              {
                  value = st.nextToken();
              }
          }
          userPrefsFromLdap.put(name, value);
        }
      } 

      return userPrefsFromLdap;

    }

  public static String parseNumberFormat( String numberFormat )
  {
    String nf = numberFormat;
    Matcher m = unicode4HexPattern.matcher(nf);

    // Each escape found is replaced everywhere in the string at once, working from the four-digit
    // form to the eight-digit form. The leading backslash is doubled so the regex matches it
    // literally.
    while( m.find() )
    {
      nf = nf.replaceAll("\\"+m.group(0), Character.toString((char)Integer.parseInt(m.group(1),16)));
    }

    m = unicode8HexPattern.matcher(nf);
    while( m.find() )
    {
      nf=nf.replaceAll("\\"+m.group(0), Character.toString((char)Integer.parseInt(m.group(1),16)));
    }

    return nf;
  }


  // populate the FND_SESSION_USERS table
  public static ApplUser populateSessionUser(String userGuid, String userName, Connection conn)
  {
    OracleCallableStatement cStmt = null;
    // check input parameters
    if (conn != null && userGuid != null && userName != null)
    {
      try
      {
        cStmt = (OracleCallableStatement)conn.prepareCall(POPULATE_SESSION_USER_SQL);
        cStmt.setString(1, userGuid);
        cStmt.setString(2, userName);
        // The out-parameter sizes, 64 and 100, match the PL/SQL variables that hold the stored
        // guid and name.
        cStmt.registerOutParameter(3, Types.VARCHAR, 0, 64);
        cStmt.registerOutParameter(4, Types.VARCHAR, 0, 100);
        cStmt.execute();

        String storedUserGuid = cStmt.getString(3);
        String storedUserName = cStmt.getString(4);
        if (storedUserGuid == null || storedUserName == null)
        {
          if (ApplSession.isLogEnabled(Level.WARNING))
          {
            ApplSession.log(Level.WARNING, "populateSessionUser "+userGuid+", "+userName+" failed to store user info.");
          }
          return null;
        }
        return new ApplUser(storedUserGuid, storedUserName);
      }
      catch (SQLException e)
      {
        if (ApplSession.isLogEnabled(Level.WARNING))
        {
          ApplSession.log(Level.WARNING, "populateSessionUser "+userGuid+", "+userName+" raised "+e, e);
        }
        throw new JboException(e);
      }
      finally
      {
        try
        {
          if (cStmt != null)
          {
            cStmt.close();
          }
        }
        catch (Exception e)
        {
        }
      }
    }
    throw new JboException("populateSessionUser called w/invalid args "+userGuid+", "+userName);
  } 

  public static String getProfileValue(String profileName) 
  {
      // Returns "" for a null or empty name or an unset profile, and the marker "PROFILEGETERROR"
      // when the lookup throws. Callers such as checkBannerMessage test for that marker.
      String profileValue = "";
      if(null != profileName && !"".equals(profileName)) 
      {
          try 
          {
              profileValue = Profile.get(profileName);
              if(profileValue == null)
                  profileValue = "";
          }
          catch (Exception e)
          {
              if (ApplSession.isLogEnabled(Level.FINE)) {
                  ApplSession.log(Level.FINE, "***Applcore Message - Profile Value " + profileName + " does not exist or another error has occured.***", e);
              }
              profileValue = "PROFILEGETERROR";
          } 
          finally{
          }
      }
      return profileValue;
  }
  
  public static String setProfileValue(String profileName, String levelName, String levelValue, String profileValue) {
      ProfileServiceAM profileService = null;
      // Commits the change and returns profileValue, or the marker "PROFILESETERROR" on failure. A
      // null or empty profile name does nothing and returns profileValue unchanged.
      if(null != profileName && !"".equals(profileName)) {
          try {
              profileService = getProfileService();
              profileService.setProfileValue(profileName, levelName, levelValue, profileValue);
              profileService.getTransaction().commit();
          } 
          catch (Exception e) 
          {
              if (ApplSession.isLogEnabled(Level.FINE)) {
                  ApplSession.log(Level.FINE, "***Applcore Message - Could not save " + profileName + "=" + profileValue + " at " + levelName + ".***", e);
              }
              profileValue = "PROFILESETERROR";
          }
          finally 
          {
              // Only a root module is released here. A ProfilesService nested under the request's
              // page root module stays in place for reuse within the request.
              if (profileService != null && profileService.isRoot()) 
              {
                  Configuration.releaseRootApplicationModule(profileService, false);
              }
          }
      }
      return profileValue;
  }
  
  public static void removeProfileValue(String profileName, String levelName, String levelValue) {
      ProfileServiceAM profileService = null;
      // Clears and commits the value at the given level. Failures are logged at FINE and not
      // reported to the caller, and the service is released the same way as in setProfileValue.
      if(null != profileName && !"".equals(profileName)) {
          try {
              profileService = getProfileService();
              profileService.clearProfileValue(profileName, levelName, levelValue);
              profileService.getTransaction().commit();
          } 
          catch (Exception e) 
          {
              if (ApplSession.isLogEnabled(Level.FINE)) {
                  ApplSession.log(Level.FINE, "Error removing profile " + profileName + " at " + levelName + "=" + levelValue, e);
              }
              // errors are logged and absorbed
              return;
          }
          finally
          {
              if (profileService != null && profileService.isRoot()) 
              {
                  Configuration.releaseRootApplicationModule(profileService, false);
              }
          }
      }
  }
  
  
  private static ProfileServiceAM getProfileService() 
  {
    Object o = null;
    // Reuses or creates a ProfilesService nested under the request-scope page root module when one
    // exists. Inside the session filter, with no page root yet, it creates and stores one first.
    // Otherwise it falls back to a standalone root module. The caller releases only the standalone
    // one.
    ADFContext ctx = ADFContext.getCurrent();
    Map map = ctx.getRequestScope();
    if (map != null)
    {
      ApplicationModuleImpl asprAM =
        (ApplicationModuleImpl)map.get("APPL_SESSION_PAGE_ROOT_AM");
      if (asprAM != null)
      {
        // reuse the profile service if already created under the page root AM
        ApplicationModule sam =  asprAM.findApplicationModule("ProfilesService");
        if (sam == null) 
        {
          o = (ProfileServiceAMImpl)asprAM.createApplicationModule("ProfilesService",
                                                                   "oracle.apps.fnd.applcore.profiles.profileService.applicationModule.ProfileServiceAM");
        } 
        else 
        {
          o = (ProfileServiceAMImpl)sam;
        }

      } 
      else 
      {
        Boolean chk = (Boolean)map.get("IN_FND_APPL_SESSION_FILTER");                                                                                                      
        if (chk != null && chk)
        {
          asprAM = (ApplicationModuleImpl)Configuration.createRootApplicationModule("oracle.apps.fnd.applcore.common.applicationModule.ApplSessionPageRootAM",
                                                                                    "ApplSessionPageRootAMLocal");
          map.put("APPL_SESSION_PAGE_ROOT_AM", asprAM);
          o = (ProfileServiceAMImpl)asprAM.createApplicationModule("ProfilesService",
                                                                   "oracle.apps.fnd.applcore.profiles.profileService.applicationModule.ProfileServiceAM");
        }
      }
    }

    if (o == null)
    {
      o = (ProfileServiceAM)OAUtility.createRootApplicationModule("oracle.apps.fnd.applcore.profiles.profileService.applicationModule.ProfileServiceAM",
    "ProfileServiceAMLocal");
    }
    
    return (ProfileServiceAM)o;
  }
  
    /* Return True if the Session is Trial Impersonation Created, False Otherwise. */
    public static boolean isTrialImpersonationSession()
    {
        // True only for the value "Y". The call goes through getSessionAttribute, so it throws
        // when no session is attached.
        return "Y".equals(getSessionAttribute("isTrialImpersonationSession"));         
    }
    
    
    /* to check if the session is readonly Mode and show banner message */
    public static void checkReadOnly(ApplSession session) 
    {
        // Sets the read-only banner only when the session reports ENABLED; any other value leaves
        // the banner untouched.
        if (session != null) 
        {
            String isReadOnlyMode = session.getReadOnlyMode();
            if("ENABLED".equals(isReadOnlyMode)) 
            {
                String message = Message.getUserText("FND", "FND_READ_ONLY_MODE", null);
                ApplSession.setBannerMessage(message);
            }
        }
    }
    
    
    // sets the banner message from the FND_BANNER_MESSAGE profile
    
    public static void checkBannerMessage(ApplSession session)
    {
      
       if (session != null)
       {
      
       // Any value other than the error marker becomes the banner, including "" when the profile
       // is unset. A failed lookup therefore keeps whatever banner was there.
       String bannerMessage = getProfileValue("FND_BANNER_MESSAGE");
       if (!"PROFILEGETERROR".equals(bannerMessage)) 
       {
           ApplSession.setBannerMessage(bannerMessage);
           if (bannerMessage != null && ApplSession.isLogEnabled(Level.FINE))
           {
               ApplSession.log(Level.FINE, "bannerMessage set to " + bannerMessage);
           } 
       }
     }
     
    }
    
    
    public static String getBannerMessage() 
    {
       return ApplSession.getBannerMessage();
    }
    
    public static String getReadOnlyMode() 
    {
       return getSessionPrivate().getReadOnlyMode();
    }
       
 /* Maintenance mode check, returns the status and sets the banner message */
  public static String checkMaintenanceStatus(HttpServletRequest request)
  {
      String status = ApplSessionUtil.getProfileValue("FND_MAINTENANCE_MODE");
      String message = null;
      // Only ENABLED and WARNING go on to check the application list; any other profile value,
      // including "" or the error marker, ends as DISABLED.
      if (("ENABLED".equals(status)) || ("WARNING".equals(status))) 
      {
          Map tokens = new HashMap(); 
          String documentRoot = getDocumentRoot(request);
          String currApp = getCurrentJ2eeApp(documentRoot);
          String appsList = getMaintenanceApps();
          if (ApplSession.isLogEnabled(Level.FINE)) {
              ApplSession.log(Level.FINE, "checkMaintenanceStatus for docRoot " + documentRoot + ", currentApp " + currApp + " returns " + status);
          }
          // For example, WARNING with the context path "/setup" gives the document root "setup",
          // which checkAppsList always accepts. The warning message then carries START_TIME, or
          // the end time for ENABLED. An unparseable time puts a null token.
          if (checkAppsList(currApp, appsList, documentRoot)) 
          {
              if ("WARNING".equals(status)) 
              {
                  String startTimeStr = getMaintenanceStartTime();
                  if (startTimeStr != null && !startTimeStr.isEmpty()) 
                  {
                      Date startTime = parseTime(startTimeStr);
                      tokens.put("START_TIME", startTime);
                  }
                  message = Message.getUserText("FND", "FND_MAINT_MODE_WARNING", tokens);
              } 
              else if ("ENABLED".equals(status)) 
              {
                  String endTimeStr = getMaintenanceEndTime();
                  if (endTimeStr != null && !endTimeStr.isEmpty()) 
                  {
                      Date endTime = parseTime(endTimeStr);
                      tokens.put("END_TIME", endTime);
                  }
                  message = Message.getUserText("FND", "FND_MAINT_MODE_ENABLED", tokens);
              }

              if (ApplSession.isLogEnabled(Level.FINE)) 
              {
                  ApplSession.log(Level.FINE, "maintenance mode " + status + ", set banner message to " + message);
              }
          } 
          else 
          {
              // An application not on the list is reported as DISABLED even though maintenance is
              // on elsewhere, and no message is built.
              status = "DISABLED";
              if (ApplSession.isLogEnabled(Level.FINE)) 
              {
                  ApplSession.log(Level.FINE, "Maintenance mode " + status + ", currApp " +
                                  currApp + " not on applist " + appsList);
              }
          }
      } 
      else 
      {
          if (ApplSession.isLogEnabled(Level.FINE)) 
          {
              ApplSession.log(Level.FINE, "checkMaintenanceStatus returns " + status);
          }
          status = "DISABLED";
      }

      // The status is always written; the banner only when there is a maintenance message, so a
      // call that ends DISABLED keeps the banner that checkBannerMessage set.
      ApplSession.setMaintenanceStatus(status);
      if (message != null) ApplSession.setBannerMessage(message);

      return status;
  }
    
  public static String getMaintenanceStatus()
  {
      return ApplSession.getMaintenanceStatus();
  }
  
  static String getMaintenanceStartTime()
  {
      String startTime = getProfileValue("FND_MAINTENANCE_START_TIME");
      return startTime;

  }
  
  static String getMaintenanceEndTime()
  {
      String endTime = getProfileValue("FND_MAINTENANCE_END_TIME");
      return endTime;
  }

  /*
   * Returns true if the session is read only or maintenance mode is enabled
   */
  public static boolean isReadOnly() 
  {
      // Without an attached session this returns false, even when the stored maintenance status is
      // ENABLED.
      ApplSession session = getSession();
      if(session != null) 
      { 
          String readOnlyMode = session.getReadOnlyMode();
          if("ENABLED".equals(readOnlyMode)) 
          {
              return true;
          }
            
          String status = ApplSession.getMaintenanceStatus();
          if ("ENABLED".equals(status)) 
          {
             return true;
          }
      }
      return false;
  }
  
  public static boolean isProxy()
  {
      return (getSession() != null) ? getSession().isProxy() : false;
  }

  private static String getMaintenanceApps() {

      String appsList = getProfileValue("FND_MAINTENANCE_J2EE_APPS");
      return appsList;

  }

  private static boolean checkAppsList(String currApp, String appsList, String documentRoot) {

      boolean retStatus = false;
      // FSM, served from the "setup" document root, and portlets are always in scope, whatever the
      // application list says.
      if ("setup".equals(documentRoot)) // FSM
      {
          if (ApplSession.isLogEnabled(Level.FINE)) {
              ApplSession.log(Level.FINE, "checkAppsList " + currApp + " true for FSM");
          }
          return true;
      }

      // portlets always get the maintenance mode behaviour
      if (ApplSessionContext.isFromPortlet()) {
          if (ApplSession.isLogEnabled(Level.FINE)) {
              ApplSession.log(Level.FINE, "Maintenance Mode ENABLED for portlets");
          }
          return true;
      }


      // FA_ALL matches every application; otherwise the list is colon-separated. For example,
      // "crm:hcm:fscm" matches "hcm" through the ":hcm:" test, "crm" through the prefix test and
      // "fscm" through the suffix test.
      if (appsList != null) {
          if (appsList.equals("FA_ALL")) {
              retStatus = true;
          }

          if ((appsList.indexOf(":" + currApp + ":") > 0) || (appsList.equals(currApp)) ||
              (appsList.startsWith(currApp + ":")) || (appsList.endsWith(":" + currApp))) {
              retStatus = true;
          }
      }

      if (ApplSession.isLogEnabled(Level.FINE)) {
          ApplSession.log(Level.FINE, "checkAppsList " + currApp + " against " + appsList + " returning " + retStatus);
      }
      return retStatus;

  }

  /*******************************************************
   * Get the currently running application (ie setup, crm) using the LogicalInfoProvider
  ** ***************************** */
  private static String getCurrentJ2eeApp(String documentRoot) {

      String j2eeApp = null;
      try {
          // Maps the deployed context root to its logical module and returns that module's
          // application short name. Any missing step or exception yields null.
          if (documentRoot != null) {
              String moduleName = LogicalInfoProvider.getLogicalModuleNameByDeployedContextRoot(documentRoot);
              if (moduleName != null) {
                  LogicalModule module = LogicalInfoProvider.getLogicalModule(moduleName);
                  j2eeApp = module.getAppShortName();
              }
          }
      } catch (Exception e) {
          if (ApplSession.isLogEnabled(Level.WARNING)) {
              ApplSession.log(Level.WARNING, "Error getting current j2ee app", e);
          }
      }
      return j2eeApp;

  }

  private static String getDocumentRoot(HttpServletRequest request) {
      // e.g.  FSM = /setup.
      // MFG = /mfg.
      String docRoot = null;
      // Drops only the leading character, so "/setup" gives "setup" and "/a/b" gives "a/b". A null
      // request or an empty context path gives null.
      if (request != null) {
          String contextPath = request.getContextPath();
          if (contextPath != null && !contextPath.isEmpty()) {
              docRoot = contextPath.substring(1); // remove leading slash
          }
      }
      return docRoot;
  }

  private static Date parseTime(String timeStr) {

      Date datetime = null;
      // Returns null when the text does not match the format. The shared formatter is locked for
      // the parse.
      try {
          synchronized (sdf) {
              datetime = sdf.parse(timeStr);
          }
      } catch (Exception e) {
          if (ApplSession.isLogEnabled(Level.WARNING)) {
              ApplSession.log(Level.WARNING, "Error parsing " + timeStr, e);
          }
      }
      return datetime;
  }

  /**
   * Is this ATGLite
   * @return true if the application runs in ATGLite mode
   */
  public static boolean isATGLiteApp()
  {
    // during seed data runs, use the ATGLITE system property
    if (OAApplicationModuleImpl.isSeedDataMode())
    {
      // During seed data runs, only the ATGLITE system property decides. Otherwise the answer is
      // true only when the ATG configuration has atglite-mode set to "true".
      return ATG_LITE_APP;
    }
    Map propertiesMap = getATGConfig();
    return propertiesMap != null && "true".equals(propertiesMap.get("atglite-mode"));
  }

  public static Map getATGConfig()
  {
    Map appScope = null;
    Map propertiesMap = null;
    ADFContext adfContext = null;
    if (ADFContext.getCurrent().getADFConfig() != null)
    {
      adfContext = ADFContext.getCurrent();
      appScope = adfContext.getApplicationScope();
    }

    // The outcome is cached in application scope: "Y" with the map stored under ATG_CONFIG, or
    // "N", after which no lookup is tried again. Without ADF configuration or application scope,
    // null is returned.
    if (appScope != null && !"N".equals(appScope.get("ATG_CONFIG_FOUND")))
    {
      if (appScope.get("ATG_CONFIG_FOUND") == null) // first time
      {
        propertiesMap =
            (Map)adfContext.getADFConfig().getConfigObject("http://xmlns.oracle.com/atg/config"); // properties from the XML properties service
        if (propertiesMap != null && propertiesMap.size() > 0)
        {
          appScope.put("ATG_CONFIG_FOUND", "Y");
          appScope.put("ATG_CONFIG", propertiesMap);
        }
        else
        {
          appScope.put("ATG_CONFIG_FOUND", "N");
        }
      }
      else
      {
        propertiesMap = (Map)appScope.get("ATG_CONFIG");
      }
    }
    return propertiesMap;
  }

  // multi-tenant mode, read once from the oracle.multitenant.enabled system property
  public static boolean isMultiTenantModeEnabled()
  {
      // The system property is read on the first call only; only "true", in any case, enables the
      // mode.
      if (isMultiTenantEnabled == null)
      {
          String flag = System.getProperty("oracle.multitenant.enabled"); //$NON-NLS-0$
          if (ApplSession.isLogEnabled(Level.FINE))
          {
              ApplSession.log(Level.FINE, "oracle.multitenant.enabled = " + flag);
          }
          if ( flag != null && flag.equalsIgnoreCase("true"))
          {
              isMultiTenantEnabled = Boolean.TRUE;
          }
          else
          {
              isMultiTenantEnabled = Boolean.FALSE;
          }
      }
      return isMultiTenantEnabled;
      
  }
  

  static int getIndex(List<String> attrs, String key)
  {
    // Returns the index of the first entry that starts with key, or -1. Matching is by prefix, so
    // key "TIME" also matches a "TIMEZONE=..." entry; passing "TIME_FORMAT=" limits the match.
    for (int i = 0; i < attrs.size(); i++)
    {
      String attr = attrs.get(i);
      if (attr != null && attr.startsWith(key))
      {
        return i;
      }
    }
    return -1;
  }

  /* utility methods for the session object to get the Enterprise Name and Id, cached */
  static String getEnterpriseName(String enterpriseId) 
  { 
    // A cache hit returns at once, with the null marker meaning a known miss. Otherwise the
    // identity store is asked and the answer, or the marker, is cached. The store is closed in
    // every case. With no store available, or on an exception, null is returned and nothing is
    // cached, so the next call asks again.
    if(enterpriseId == null) return null;
    String enterpriseName = null;
    enterpriseName = (String)enterpriseIDToNameMap.get(enterpriseId);
    if (enterpriseName != null)
    {
      if (FND_NULL_STRING.equals(enterpriseName))
      {
        return null;
      }
      else
      {
        return enterpriseName;
      }
    }
    
    IdentityStore myStore=null;

    try {
      myStore = getIdentityStore();
     
      if (ApplSession.isLogEnabled(Level.FINEST))
      {
           ApplSession.log(Level.FINEST, "ApplSessionUtil.getEnterpriseName: ApplSessionUtil.getIdentityStore returned " + myStore);
      }
    

      if (myStore != null) 
      {
        enterpriseName = IdentityHelper.getTenantName(myStore, enterpriseId);
        if (enterpriseName!=null)
          enterpriseIDToNameMap.put(enterpriseId,enterpriseName);
        else
          enterpriseIDToNameMap.put(enterpriseId,FND_NULL_STRING);
      }
    }
    catch (Exception e) 
    {
       if (ApplSession.isLogEnabled(Level.FINE))
       {
          ApplSession.log(Level.FINE, "ApplSessionUtil.getEnterpriseName: exception raised ", e );
       }
    }
    finally{
    try {
       if (myStore != null) 
          myStore.close();
       
      } catch (Exception e) { } 
    }

    return enterpriseName;
    

  }
  
  static String getEnterpriseId(String enterpriseName) 
  { 
    // Mirrors getEnterpriseName in the opposite direction, with the same caching, null-marker and
    // store-closing rules.
    if(enterpriseName == null) return null;
    String enterpriseId = null;
    enterpriseId = (String)enterpriseNameToIDMap.get(enterpriseName);
    if (enterpriseId != null)
    {
      if (FND_NULL_STRING.equals(enterpriseId))
      {
        return null;
      }
      else
      {
        return enterpriseId;
      }
    }
    
    IdentityStore myStore=null;
    try {
      myStore = getIdentityStore();
     
      if (ApplSession.isLogEnabled(Level.FINEST))
      {
            ApplSession.log(Level.FINEST, "ApplSessionUtil.getEnterpriseId: ApplSessionUtil.getIdentityStore returned " + myStore);
      }

      if (myStore != null) 
      {
          enterpriseId = IdentityHelper.getTenantGUID(myStore,enterpriseName);
           if (enterpriseId!=null)
             enterpriseNameToIDMap.put(enterpriseName,enterpriseId);
           else
             enterpriseNameToIDMap.put(enterpriseName,FND_NULL_STRING); //Use sentinel to capture null values and avoid Fetches
      }
    }
    catch (Exception e) 
    {
        if (ApplSession.isLogEnabled(Level.FINE))
        {
            ApplSession.log(Level.FINE, "ApplSessionUtil.getEnterpriseId:  exception raised ", e );
            //If there is an error, we log and return null as eID
        }
     }
    finally
    { 
      try {
         if (myStore != null)
            myStore.close();
      } catch(Exception e) { }
    }

    return enterpriseId;
  }

  private static IdentityStore getIdentityStore() 
  {
    // Walks from the JPS context factory to the context, then the identity store service, then its
    // store. It returns null at the first missing piece or on any exception, and the caller must
    // close the store it gets.
    IdentityStore identityStore = null;
    try {
      JpsContextFactory factory = JpsContextFactory.getContextFactory();
      if (factory==null)
      {
          if (ApplSession.isLogEnabled(Level.FINE))
          {
              ApplSession.log(Level.FINE, "ApplSessionUtil.getIdentityStore got null from JpsContextFactory.getContextFactory()");
          }
      }
      if (factory != null)
      {
        JpsContext context = factory.getContext();
        IdentityStoreService service = (IdentityStoreService) context.getServiceInstance(IdentityStoreService.class);
        if (service==null)
        {
            if (ApplSession.isLogEnabled(Level.FINE))
            {
                ApplSession.log(Level.FINE, "ApplSessionUtil.getIdentityStore got null from context.getServiceInstance(IdentityStoreService.class)");
            }
        }
        if (service != null)
        {
          identityStore = service.getIdmStore();
        }
      }
    } catch (Exception e) 
    {
       if (ApplSession.isLogEnabled(Level.FINE))
            {
                ApplSession.log(Level.FINE, "ApplSessionUtil.getIdentityStore raised exception", e );
            }
        
    }
    
    return identityStore;
  }

  public static Date getCurrentLocalDate()
  {
    // Shifts the current instant by the gap between the user's zone offset and the server's, both
    // taken at this instant so daylight time is included. For example, on a server at offset 0
    // with a user at -8 hours, diff is -28,800,000 ms, and formatting the result in the server
    // zone shows the user's wall-clock time.
    long date = new Date().getTime();                // in system time zone
    TimeZone uptz = getUPTZWithDefault();            // up timezone (or user default if not set)
    TimeZone crtz = TimeZone.getDefault();           // current server timezone

    int uptzoff = uptz.getOffset(date);
    int crtzoff = crtz.getOffset(date);

    int diff = uptzoff - crtzoff;               // offset from server tz to user tz

    return new Date(date + diff);            // now we have a time stamp in the user timezone, but system date - 
                    // which can be compared with a date in the user time zone from the database using sql (oracle.jbo.domain.Date)s
  }

  public static java.sql.Date getCurrentLocalSqlDate()
  {
    // Same shift as getCurrentLocalDate, returned as a java.sql.Date that still carries the time
    // of day in its milliseconds.
    long date = new Date().getTime();                // in system time zone
    TimeZone uptz = getUPTZWithDefault();            // up timezone (or user default if not set)
    TimeZone crtz = TimeZone.getDefault();           // current server timezone

    int uptzoff = uptz.getOffset(date);
    int crtzoff = crtz.getOffset(date);

    int diff = uptzoff - crtzoff;               // offset from server tz to user tz

    return new java.sql.Date(date + diff);            // now we have a time stamp in the user timezone, but system date - 
                    // which can be compared with a date in the user time zone from the database using sql (oracle.jbo.domain.Date)s
  }

  static TimeZone getUPTZWithDefault()
  {
    // Uses the fixed default zone when no session is attached or the session has no time zone.
    // TimeZone.getTimeZone returns GMT for an ID it does not recognise.
    if (getSession() == null)
    {
      return getDefaultUPTZ();
    }
    String tz = getTimeZone();
    if (tz == null)
    {
      return getDefaultUPTZ();
    }
    return TimeZone.getTimeZone(tz);
  }

  static TimeZone getDefaultUPTZ()
  {
    return TimeZone.getTimeZone("America/Los_Angeles");
  }


  public static String getApplicationEnvDBDSName()
  {
    // The environment-relative JNDI name, tried second by getNewConnection; ATG-lite mode selects
    // the lite data source.
    return isATGLiteApp() ? "java:comp/env/jdbc/ApplicationLiteDBDS" : "java:comp/env/jdbc/ApplicationDBDS";
  }

  public static String getApplicationDBDSName()
  {
    // The global JNDI name, tried first by getNewConnection, with the same ATG-lite choice.
    return isATGLiteApp() ? "jdbc/ApplicationLiteDBDS" : "jdbc/ApplicationDBDS";
  }

  public static String getApplicationDBName()
  {
    // Name of the ADF connection definition that getDatabaseProvider looks up for
    // getADFConnection.
    return isATGLiteApp() ? "ApplicationLiteDB" : "ApplicationDB";
  }

}
