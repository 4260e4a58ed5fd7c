/*
 * Keeps a user's session record, stored in database session tables, and caches it in memory: the
 * session id and cookie, the user, roles, app stripes, connect and time limits, and named
 * attribute namespaces. Connections from ApplSessionUtil are attached to the session through
 * PL/SQL blocks, or through NonOracleDatabaseUtil when the database is not Oracle or
 * ApplSessionUtil.isATGLiteApp() is true, and are detached and closed on release. Attribute
 * getters and setters work on cached ApplSessionNamespace objects. synchronize writes pending
 * changes back, and synchronizeSessionInfo refreshes the cache when the stored row is newer or the
 * user has changed. attachSession can also convert a guest session to a named user and merge roles
 * for the current app stripe, and checkSession judges validity from cached limits or from a
 * database check.
 */
package oracle.apps.fnd.applcore.common;

import java.io.Serializable;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Array;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;

import javax.naming.InitialContext;
import javax.security.auth.Subject;
import javax.transaction.Status;
import javax.transaction.UserTransaction;

import oracle.adf.share.ADFContext;
import oracle.adf.share.logging.ADFLogger;
import oracle.apps.fnd.applcore.common.applicationModule.ApplSessionAMImpl;
import oracle.apps.fnd.applcore.common.security.LwsRole;
import oracle.apps.fnd.applcore.common.security.LwsSession;
import oracle.apps.fnd.applcore.common.security.LwsUser;
import oracle.apps.fnd.applcore.sandbox.utils.SandboxUtils;
import oracle.j2ee.ws.common.context.ContextProvider;
import oracle.jbo.JboException;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleTypes;
import oracle.security.jps.util.JpsUtil;

import java.util.Base64;

/**
 * This class implements the LwsSession interface to provide lightweight service
 * framework API to manage sessions in session management tables.
 */
public final class ApplSession implements LwsSession, Serializable {
    /** Used to identify ApplicationModule configuration */
    public static final String APPLICATION_DB = "ApplicationDB";

    /** Full JNDI lookup path for the APPS connections. */
    public static final String APPLICATION_ENV_DB_DS = "java:comp/env/jdbc/ApplicationDBDS";

    /**
     * Same data source as APPLICATION_ENV_DB_DS, without the java:comp/env/ prefix.
     */
    public static final String APPLICATION_DB_DS = "jdbc/ApplicationDBDS";

    /**
     * Configuration name that pairs with APPLICATION_DB, for the lightweight connections whose
     * JNDI paths follow.
     */
    public static final String APPLICATION_LITE_DB = "ApplicationLiteDB";

    /** Full JNDI lookup path for the lightweight connections. */
    public static final String APPLICATION_LITE_ENV_DB_DS = "java:comp/env/jdbc/ApplicationLiteDBDS";

    public static final String APPLICATION_LITE_DB_DS = "jdbc/ApplicationLiteDBDS";

    /** User attribute names in FND$SECURITY namespace */
    static final String USER_GUID = "USER_GUID";
    static final String USER_NAME = "USER_NAME";
    static final String USER_NAME_UNPREFIXED = "USER_NAME_UNPREFIXED";
    static final String PRODUCT_FAMILY = "PRODUCT_FAMILY";
    static final String PRODUCT = "PRODUCT";
    static final String INDUSTRY = "INDUSTRY";
    static final String TERRITORY = "TERRITORY";
    static final String ADDTL_CUSTOM_LEVEL = "ADDTL_CUSTOM_LEVEL";
    static final String SITE = "SITE";
    static final String INDUSTRY_IN_TERRITORY = "INDUSTRY_IN_TERRITORY";
    static final String GLOBAL = "GLOBAL";
    static final String HISTORY_OVERRIDE_USER_NAME = "HISTORY_OVERRIDE_USER_NAME";
    static final String APPLICATION_ID = "APPLICATION_ID";
    static final String APPLICATION_SHORT_NAME = "APPLICATION_SHORT_NAME";
    static final String NLS_LANG = "NLS_LANG";
    static final String NLS_LANGUAGE = "NLS_LANGUAGE";
    static final String NLS_NUMERIC_CHARS = "NLS_NUMERIC_CHARS";
    static final String NLS_SORT = "NLS_SORT";
    static final String LANGUAGE = "LANGUAGE";
    static final String DATE_FORMAT = "DATE_FORMAT";
    static final String TIME_FORMAT = "TIME_FORMAT";
    static final String GROUPING_SEPARATOR = "GROUPING_SEPARATOR";
    static final String DECIMAL_SEPARATOR = "DECIMAL_SEPARATOR";
    static final String CLIENT_ENCODING = "CLIENT_ENCODING";
    static final String CURRENCY = "CURRENCY";
    static final String TIMEZONE = "TIMEZONE";
    static final String ENTERPRISE_ID = "ENTERPRISE_ID";
    static final String ENTERPRISE_NAME = "ENTERPRISE_NAME";

    /** Session attribute names in FND$SESSION namespace */
    static final String USER_SANDBOX_ID = "UserSandbox";
    /**
     * The value of USER_SANDBOX_ID above also appears as the literal 'UserSandbox' in
     * CONVERT_SESSION_SQL, and SANDBOX_DISABLED appears as a literal in CLEAR_SANDBOX_SQL, so
     * renaming either constant means changing that SQL text too.
     */
    static final String CHANGED_FROM_LANGUAGE = "CHANGED_FROM_LANGUAGE";
    static final String SANDBOX_DISABLED = "SANDBOX_DISABLED";
    
    /**
     * The getters and setters below read and write these three in FND$SECURITY.
     * DISPLAY_NAME_LANGUAGE is also spelled out as a literal in CONVERT_SESSION_SQL.
     */
    static final String DISPLAY_NAME_LANGUAGE = "DISPLAY_NAME_LANGUAGE";
    static final String USER_DISPLAY_NAME = "USER_DISPLAY_NAME";
    static final String TRACE_LEVEL = "TRACE_LEVEL";

    /** Session attribute names in FND$SESSION namespace */
    static final String LOGOUT_URL = "LOGOUT_URL";
    static final String FUSE_USER = "FUSE_USER";

    /** UserPreference attribute names in FND$SECURITY namespace */
    static final String MODULE = "MODULE";
    static final String ACTION = "ACTION";
    static final String ACCESSIBILITY_MODE = "ACCESSIBILITY_MODE";
    
    /**
     * FND$SECURITY and FND$SESSION head every list built by getNamespaceNames. SYSTEM$PROPERTY is
     * not stored anywhere: getNamespaceAttribute answers it from JVM system properties.
     */
    static final String FND_SECURITY_NAMESPACE = "FND$SECURITY";
    static final String FND_SESSION_NAMESPACE = "FND$SESSION";
    static final String SYSTEM_NAMESPACE = "SYSTEM$PROPERTY";

    /** LDAP UserPreference attribute names in FND$SECURITY namespace */
    static final String ANIMATION_ENABLED = "ANIMATION_ENABLED";
    static final String COLOR_CONTRAST = "COLOR_CONTRAST";
    static final String FONT_SIZE = "FONT_SIZE";

    static final String EMBEDDED_HELP_ENABLED = "EMBEDDED_HELP_ENABLED";
    
    static final String APPLICATION_LANGUAGE = "APPLICATION_LANGUAGE";

    static final String NUMBER_FORMAT = "NUMBER_FORMAT";
    static final String INTEGER_FORMAT = "INTEGER_FORMAT";

    static final String FUSION_LANGUAGE = "FUSION_LANGUAGE";
    static final String LDAP_LANGUAGE = "LDAP_LANGUAGE";
    static final String BROWSER_LANGUAGE = "BROWSER_LANGUAGE";
    static final String DEFAULT_LANGUAGE_MARKER = "DEFAULT_LANGUAGE_MARKER"; 
    
    static final String FND_ENTERPRISE_ID = "FND_ENTERPRISE_ID";
    static final String IS_PROXY_SESSION = "IS_PROXY_SESSION";
    
    static final String OAM_IMPERSONATOR_USER = "OAM_IMPERSONATOR_USER";

    /**
     * APP_STRIPES with the value ALL_STRIPES is a marker in attachSession's attribute map. It is
     * not sent as it stands; it is expanded into one APP_STRIPES entry for each of hcm, fscm and
     * crm.
     */
    static final String APP_STRIPES = "APP_STRIPES";
    static final String ALL_STRIPES = "ALL_STRIPES";
    static final String FSCM = "fscm";
    static final String HCM = "hcm";
    static final String CRM = "crm";

    /**
     * The banner message and maintenance status live only in the ADF request scope, not in a
     * namespace, so each value lasts for one request.
     */
    static final String BANNER_MESSAGE = "BANNER_MESSAGE";

    static final String READ_ONLY_MODE = "READ_ONLY_MODE";

    /**
     * A maintenance status equal to MAINT_ENABLED in the request scope makes attachSession pass
     * READ_ONLY=TRUE to the database.
     */
    static final String MAINTENANCE_STATUS = "MAINTENANCE_STATUS";
    static final String MAINT_ENABLED = "ENABLED";
    static final String MAINT_DISABLED = "DISABLED";
    static final String MAINT_WARNING = "WARNING";
    
    /**
     * attachSession forwards TENANT_ID from its attribute map only for an anonymous user, together
     * with the matching ENTERPRISE_NAME when one is found.
     */
    static final String TENANT_ID = "TENANT_ID";

    /**
     * A session whose id and cookie both equal these values is a dummy session. attachSession does
     * nothing for it, and getNamespaceAttribute answers from system properties and fixed defaults.
     */
    static final String DUMMY_SESSION_ID = "0";
    static final String DUMMY_SESSION_COOKIE = "0";

    static final String HTTP_SESSION_SANDBOX_OVN_ID = "FND_HS_SBOX_OVN_ID";
    static final String SANDBOX_OVN_ID = "FND_SBOX_OVN_ID";

    /**
     * Set by a constructor, or filled in from the database by attachSession, checkSession or
     * getSessionID. While it is null, the attach and check SQL resolve the id from the cookie.
     */
    private String mSessionID = null;
    private String mSessionCookie = null;

    /**
     * getUser builds mUser lazily, and convertGuestSession and synchronizeSessionInfo replace it.
     * mRoles caches the active roles: it is null until first fetched and is reset to null when the
     * user changes.
     */
    private ApplUser mUser = null;
    private List<ApplRole> mRoles = null;

    /**
     * Copies of the fnd_sessions statistics stored by setSessionStats. The -1 defaults and a null
     * mLastConnect mean nothing has been fetched yet, and checkSession then asks the database
     * instead of judging locally.
     */
    private Timestamp mLastConnect = null;
    private Timestamp mLastUpdateDate = null;
    private int mCounter = -1;
    private int mLimitConnects = -1;
    private int mLimitTime = -1;
    /**
     * Set to true when the session row is missing or flagged disabled. No method here sets it back
     * to false, and once it is true checkSession returns false.
     */
    private boolean mDisabledFlag = false;
    /**
     * Null means the guest-conversion question is undecided; the private isConvertRequired then
     * asks the database.
     */
    private Boolean mConvertRequired = null;
    /**
     * Stripe string returned by the database after an attach or role fetch. isAppStripeLoaded
     * searches it for an id wrapped in single quotes.
     */
    private String mAppStripes = null;

    /**
     * mNamespaces caches loaded namespaces by name; reinitializeNamespaces swaps in a new empty
     * map rather than clearing this one. getNamespaceNames fills mNamespaceNames lazily, and
     * initializeNamespace appends to it.
     */
    private ConcurrentHashMap<String, ApplSessionNamespace> mNamespaces;
    private List<String> mNamespaceNames;

    /**
     * isLogEnabled creates the logger on first use. The log methods do nothing while it is still
     * null.
     */
    static ADFLogger s_sessLogger;

    /**
     * Reads the session id bound to the connection's fnd_global state; out bind 1 is a VARCHAR of
     * up to 32 characters.
     */
    private static final String GET_SESSION_ID_SQL = 
        "BEGIN  :1 := fnd_global.session_id; END;";

    private static final String GET_SESSION_COOKIE_SQL = 
        "BEGIN  :1 := fnd_global.session_cookie; END;";

    /**
     * Active roles stored for a session id. getRoles() uses this query on the Oracle path.
     */
    private static final String GET_ACTIVE_ROLES_SQL = 
        "select role_guid, role_name from fnd_session_roles " + 
        "where session_id = :1";

    /**
     * Binds are 1 session id and 2 app id (which may be null). The outputs are 3 the role GUID
     * array, 4 the role name array and 5 the app stripes string.
     */
    private static final String GET_ROLES_SQL = 
        "BEGIN " + " fnd_session_mgmt.get_roles(:1, :2, :3, :4, :5); END;";

    /**
     * Clears the message stacks and resolves the id from the cookie when :1 is null. It then
     * attaches with roles :3/:4, attributes :5/:6 and role hash :7. It returns the id :8, the
     * cookie :9, the fnd_sessions statistics :10 to :14 and the app stripes :15.
     */
    private static final String ATTACH_SESSION_SQL = 
        "DECLARE " + " l_session_id  VARCHAR2(32); " + 
        "l_session_cookie  VARCHAR2(64); " + 
        "l_orig_language VARCHAR2(4000); " + 
        "l_attr_name VARCHAR2(100); " + 
        "l_attr_value VARCHAR2(4000); " + 
        "l_attr_names FND_TABLE_OF_VARCHAR2_120; " + 
        "l_attr_vals FND_TABLE_OF_VARCHAR2_4000; " + 
        "l_session_updated  BOOLEAN := FALSE; " + "n  NUMBER; " + 
        "cursor c1 is select last_connect, counter, " + 
        "                     limit_time, limit_connects, last_update_date " + 
        "                     from fnd_sessions " + 
        "                     where session_id = l_session_id;" + "BEGIN " + 
        " fnd_message.clear(); fnd_message.clearstack(); " + 
        "fnd_msg_pub.initialize(); " + " l_session_id := :1; " + 
        "l_session_cookie := :2; " + " if (l_session_id is null) then " + 
        "   l_session_id := fnd_session_mgmt.get_session_id_from_cookie " + 
        "                                  (l_session_cookie); end if; " + 
        "fnd_session_mgmt.attach_session(l_session_id,:3,:4,:5,:6,:7); " + 
        ":8 := l_session_id;  :9 := fnd_global.session_cookie;  open c1; " + 
        " fetch c1 into :10,:11,:12,:13,:14; " + 
        " :15 := fnd_global.app_stripes; " + "END;";

    /**
     * Returns check_session's status in :3 and the resolved id in :4. checkSession counts null,
     * INVALID and ERROR as invalid.
     */
    private static final String CHECK_SESSION_SQL = 
        "DECLARE " + " l_session_id  VARCHAR2(32); " + 
        "l_session_cookie  VARCHAR2(64);" + "BEGIN " + 
        " l_session_id := :1; " + "l_session_cookie := :2; " + 
        " if (l_session_id is null) then " + 
        "   l_session_id := fnd_session_mgmt.get_session_id_from_cookie(l_session_cookie); end if; " + 
        " :3 := fnd_session_mgmt.check_session(l_session_id); " + 
        ":4 := l_session_id; " + "END;";

    /**
     * Tests only whether the row exists; expiry and limits are not checked.
     */
    private static final String CHECK_SESSION_ID_EXISTS_SQL = 
        "select session_id from fnd_sessions " + 
        " where session_id = :1";
        
    /**
     * Detaches any session already on the connection, then converts guest session :1 to user GUID
     * :2 and name :3, using NAME=value array :4. It returns the sandbox id :5, statistics :6 to
     * :10, user_guid :11, disabled_flag :12 and the stored display name language :13.
     */
    private static final String CONVERT_SESSION_SQL = 
        "DECLARE " + " l_sess_id  VARCHAR2(32);  " + 
        "cursor c1 is    select last_connect, counter, limit_time, limit_connects,           last_update_date, user_guid, disabled_flag    from fnd_sessions    where session_id = l_sess_id;" + 
        "BEGIN  " + "if (fnd_global.session_id is not null) then    fnd_global.session_detached; end if; " + 
        "l_sess_id := :1;  " + 
        "fnd_session_mgmt.convert_guest_session(l_sess_id, :2, :3, :4);  " + 
        ":5 := fnd_session_ns.get_namespace_attr(l_sess_id,          fnd_global.FND_SESSION_NAMESPACE, 'UserSandbox');  " + 
        "open c1;  " + "fetch c1 into :6, :7, :8, :9, :10, :11, :12;  " + 
        "close c1;  " + 
        ":13 := fnd_session_ns.get_namespace_attr(l_sess_id,          fnd_global.FND_SECURITY_NAMESPACE, 'DISPLAY_NAME_LANGUAGE'); " + "END;";
        
    private static final String DETACH_SESSION_SQL = 
        "BEGIN " + " fnd_session_mgmt.detach_session; END;";

    /**
     * Touches the session, then returns last_connect :2, counter :3, limit_time :4, limit_connects
     * :5, last_update_date :6, user_guid :7, user_name :8 and disabled_flag :9.
     */
    private static final String SYNCHRONIZE_SQL = 
        "DECLARE " + " l_sess_id  VARCHAR2(32);  " + 
        "cursor c1 is    select last_connect, counter, limit_time, limit_connects,           last_update_date, user_guid, user_name, disabled_flag    from fnd_sessions    where session_id = l_sess_id;" + 
        "BEGIN " + " l_sess_id := :1; fnd_session_mgmt.session_tickle(l_sess_id);  open c1;  " + 
        "fetch c1 into :2, :3, :4, :5, :6, :7, :8, :9;  close c1; " + "END;";
        
    private static final String GET_NAMESPACE_NAMES_SQL = 
        "select namespace from fnd_session_namespaces where session_id = :1";

    /**
     * Sets SANDBOX_DISABLED to Y in FND$SESSION. If :1 is the session held by fnd_global on this
     * connection, it synchronizes and clears the sandbox context; otherwise it commits. It touches
     * the session in both cases.
     */
    private static final String CLEAR_SANDBOX_SQL = 
        "DECLARE " + 
        " l_session_id  VARCHAR2(32); " + "BEGIN " + " l_session_id := :1; " + 
        " fnd_session_ns.set_namespace_attr(l_session_id, 'FND$SESSION', " + 
        "   'SANDBOX_DISABLED', 'Y'); " + 
        " if (l_session_id = fnd_global.session_id) then " + 
        "   fnd_session_ns.synchronize;  " + 
        "  fnd_global.set_sandbox_ctx(null); else " + 
        "   commit; end if; fnd_session_mgmt.touch_session(l_session_id);" + 
        "END;";
    static boolean s_testMode = false;
    public static boolean s_debugConn = false;
    public static boolean s_debugNS = false;
    public static boolean s_debugSess = false;
    /**
     * Enterprise id override taken from the OVERRIDE_ENTERPRISE_ID system property.
     * convertGuestSession uses it when the request scope gives no flex override; it is null when
     * unset or not numeric.
     */
    static String s_eid = null;

    static {
        // A non-numeric value such as "abc" makes Long.parseLong throw. The value is then logged
        // and dropped, so convertGuestSession sees null.
        try {
            s_eid = System.getProperty("OVERRIDE_ENTERPRISE_ID");
            if (s_eid != null) {
                // validates that the override is numeric
                Long.parseLong(s_eid);
            }
        } catch (Exception e) {
            if (isLogEnabled(Level.WARNING)) {
                log(Level.WARNING, "Invalid OVERRIDE_ENTERPRISE_ID " + s_eid, 
                    e);
            }
            s_eid = null;
        }
    }


    /**
     * Session known only by id; the cookie, user and roles stay null.
     */
    ApplSession(String sessionID) {
        this(sessionID, null, null, null);
    }

    /**
     * Either argument may be null. When the id is null, the attach and check SQL resolve it from
     * the cookie.
     */
    public ApplSession(String sessionID, String sessionCookie) {
        this(sessionID, sessionCookie, null, null);
    }

    /**
     * Every constructor ends here, so the namespace cache always starts empty. The role list is
     * stored as given, not copied.
     */
    public ApplSession(String sessionID, String sessionCookie, 
                       ApplUser user, List<ApplRole> roles) {
        mSessionID = sessionID;
        mSessionCookie = sessionCookie;
        mUser = user;
        mRoles = roles;
        mNamespaces = new ConcurrentHashMap<String, ApplSessionNamespace>();
    }

    /**
     * Acquire an APPS attached connection.
     * @return Connection
     */
    public Connection getConnection() {
        // Every connection returned is already attached to this session and should go back through
        // releaseConnection. If attaching throws anything, including an Error, the connection is
        // closed before the cause is rethrown wrapped in JboException.
        Connection conn = ApplSessionUtil.getNewConnection();
        if (isLogEnabled(Level.FINE))
            log(Level.FINE, mSessionID + " got sessconn " + conn);
        try {
            attachSession(conn, null, null);
        } catch (Throwable e) {
            if (conn != null) {
                try {
                    conn.close();
                } catch (SQLException sqle) {
                }
            }
            throw new JboException(e);
        }

        return conn;
    }

    /**
     * Releases an APPS connection to the pool.
     * @param conn
     */
    public void releaseConnection(Connection conn) {
        // Detaches first, then closes. detachSession skips the detach while a JTA transaction is
        // active, and failures on close are swallowed.
        detachSession(conn);
        if (isLogEnabled(Level.FINE))
            log(Level.FINE, mSessionID + " released sessconn " + conn);
        try {
            conn.close();
        } catch (SQLException sqle) {
        }
    }

    /**
     * Obtain current session id. The Id may not be cached if not used.
     * @return session id string
     */
    public String getSessionID() {
        // On the non-Oracle or ATGLite path, the id is whatever was set or resolved earlier, and
        // it may be null. Otherwise a null id is fetched through an attached connection: the
        // attach inside getConnection may already fill mSessionID from the cookie, and the call
        // below then reads fnd_global.session_id on that connection and overwrites it.
        if (NonOracleDatabaseUtil.isNonOracleDB() || ApplSessionUtil.isATGLiteApp())
            return mSessionID;

        if (mSessionID == null) {
            OracleCallableStatement cStmt = null;
            Connection conn = getConnection();
            if (conn == null)
                throw new JboException("getSessionId unable to establish connection");

            try {
                cStmt = (OracleCallableStatement)conn.prepareCall(GET_SESSION_ID_SQL);

                cStmt.registerOutParameter(1, Types.VARCHAR, 0, 32);

                cStmt.execute();

                mSessionID = cStmt.getString(1);
            } catch (Exception e) {
                if (isLogEnabled(Level.WARNING)) {
                    log(Level.WARNING, "getSessionID, conn " + conn, e);
                }
                throw new JboException(e);

            } finally {
                try {
                    if (cStmt != null) {
                        cStmt.close();
                    }
                } catch (Exception e) {
                }
                // Releasing in finally detaches and closes the connection even when the call
                // fails.
                releaseConnection(conn);
            }
        }
        return mSessionID;
    }

    /**
     * Obtain current session cookie. The cookie is cached at session
     * validation time.
     * @return session cookie string
     */
    public String getSessionCookie() {
        return mSessionCookie;
    }

    /**
     * Obtain current user information.
     * @return ApplUser
     */
    public ApplUser getUser() {
        // Built on first use from the FND$SECURITY values. Because mUser is still null,
        // getUserGuid and getUserName read the namespace here rather than the cached user.
        if (mUser == null)
            mUser = new ApplUser(getUserGuid(), getUserName());
        return mUser;
    }

    /**
     * Obtain current list of user's roles.
     * @return list of roles
     */
    public List<ApplRole> getRoles() {
        // Fetched once and cached in mRoles; later calls return the cache until setSessionRoles or
        // a user change in synchronizeSessionInfo resets it. The fetch uses an attached
        // connection, released in finally. getConnection passes no roles to attachSession, so this
        // does not call back into the role merge.
        Connection conn = null;
        
        if (mRoles == null) {
            try {
                ArrayList<ApplRole> roles = new ArrayList<ApplRole>();
                conn = getConnection();
                // The Oracle path reads fnd_session_roles for the session id. Otherwise the
                // session application module returns two parallel lists: GUIDs at index 0 and
                // names at index 1.
                if (!NonOracleDatabaseUtil.isNonOracleDB(conn) && !ApplSessionUtil.isATGLiteApp()) {
                    OraclePreparedStatement pStmt = null;
                    if (conn == null)
                        throw new JboException("getRoles called for unattached session");
                    
                    try {
                        pStmt = (OraclePreparedStatement)conn.prepareStatement(GET_ACTIVE_ROLES_SQL);
                        pStmt.setString(1, mSessionID);
                        
                        ResultSet rs = pStmt.executeQuery();
                        
                        while (rs.next()) {
                            String roleGuid = rs.getString(1);
                            String roleName = rs.getString(2);
                            
                            ApplRole role = ApplRole.getApplRole(roleGuid, roleName);
                            roles.add(role);
                        }
                        
                        mRoles = roles;
                    } catch (Exception e) {
                        if (isLogEnabled(Level.WARNING)) {
                            log(Level.WARNING, "getRoles for " + mSessionID, e);
                        }
                        throw new JboException(e);
                    } finally {
                        try {
                            if (pStmt != null) {
                                pStmt.close();
                            }
                        } catch (Exception e) {
                        }
                    }
                } else {
                    ApplSessionAMImpl sessAM = 
                        NonOracleDatabaseUtil.getCachedSessionAM();
                    List<List<String>> rolesList = NonOracleDatabaseUtil.getActiveRoles(mSessionID, sessAM);

                    // An empty answer returns mRoles unchanged. It is still null here, so the next
                    // call tries again.
                    if (rolesList == null || rolesList.isEmpty())
                        return mRoles;

                    List<String> guidList = rolesList.get(0);
                    List<String> nameList = rolesList.get(1);
                    
                    if (guidList == null || guidList.isEmpty() || nameList == null || nameList.isEmpty())
                        return mRoles;

                    // Pairs are taken up to the length of the shorter list. For example, 3 GUIDs
                    // and 2 names give 2 roles, and a pair with a null GUID or name is skipped.
                    for (int i = 0; i < guidList.size() && i < nameList.size(); i++) {
                        String roleGuid = guidList.get(i);
                        String roleName = nameList.get(i);
                        
                        if (roleGuid == null || roleName == null)
                            continue;
                    
                        ApplRole role = ApplRole.getApplRole(roleGuid, roleName);
                        roles.add(role);
                    }
                    
                    mRoles = roles;
                }
            } catch (Exception e) {
                throw new JboException(e);
            } finally {
                if (conn != null) {
                    releaseConnection(conn);
                }
            }            
        }
        return mRoles;
    }


    /** Get roles for an application ID. A null app ID will return active roles.
     * @param appID
     * @param conn connection to use
     * @return list of roles
     */
    public List<ApplRole> getRoles(String appID, Connection conn) {
        // A null appID with a cached list returns that same list object, so a caller that adds to
        // it also changes mRoles; attachSession relies on this. Any other call queries again and
        // returns a new list.
        if (mRoles != null && appID == null)
            return mRoles;

        String[] guids = null;
        String[] names = null;

        ArrayList<ApplRole> roles = new ArrayList<ApplRole>(100);
        // On the Oracle path, a successful call also replaces mAppStripes with out bind 5;
        // attachSession depends on this when it checks whether the current stripe is loaded right
        // after calling here. A null conn, a failed call or null arrays give an empty list, not an
        // exception.
        if (!NonOracleDatabaseUtil.isNonOracleDB(conn) && !ApplSessionUtil.isATGLiteApp()) {
            if (conn != null) {
                OracleCallableStatement cStmt = null;

                try {
                    cStmt = (OracleCallableStatement)conn.prepareCall(GET_ROLES_SQL);
                    cStmt.setString(1, mSessionID);
                    cStmt.setString(2, appID);
                    cStmt.registerOutParameter(3, OracleTypes.ARRAY, "FND_TABLE_OF_VARCHAR2_120");
                    cStmt.registerOutParameter(4, OracleTypes.ARRAY, "FND_TABLE_OF_VARCHAR2_4000");
                    cStmt.registerOutParameter(5, Types.VARCHAR, 0, 4000);
                    cStmt.execute();

                    Array guidArray = cStmt.getArray(3);
                    Array nameArray = cStmt.getArray(4);
                    mAppStripes = cStmt.getString(5);
                    if (guidArray == null || nameArray == null) {
                        if (isLogEnabled(Level.FINE)) {
                            log(Level.FINE, "getRoles returned no roles, app stripes " + mAppStripes);
                        }
                    } else {
                        guids = (String[])guidArray.getArray();
                        names = (String[])nameArray.getArray();
                        if (isLogEnabled(Level.FINE)) {
                            log(Level.FINE, "getRoles returned " + guids.length + " roles, app stripes " + mAppStripes);
                        }
                    }
                } catch (Exception e) {
                    if (isLogEnabled(Level.WARNING)) {
                        log(Level.WARNING, "getRoles " + mSessionID + ", " + appID + " raised " + e, e);
                    }
                } finally {
                    try {
                        if (cStmt != null)
                            cStmt.close();
                    } catch (Exception e) {
                    }
                }
            }
        } else {
            ApplSessionAMImpl sessAM = 
                NonOracleDatabaseUtil.getCachedSessionAM();
            // Uses the same two-list shape as getRoles(). An empty answer returns the empty list.
            List<List<String>> rolesList = NonOracleDatabaseUtil.getRoles(mSessionID, appID, sessAM);

            if (rolesList == null || rolesList.isEmpty())
                return roles;

            List<String> guidList = rolesList.get(0);
            List<String> nameList = rolesList.get(1);
            
            if (guidList == null || guidList.isEmpty() || nameList == null || nameList.isEmpty())
                return roles;
                
            guids = guidList.toArray(new String[guidList.size()]);
            names = nameList.toArray(new String[nameList.size()]);
        }
        // GUIDs and names are paired by index. Roles for which ApplRole.getApplRole returns null
        // are dropped.
        if (guids != null) {
            for (int i = 0; i < guids.length; i++) {
                ApplRole role = ApplRole.getApplRole(guids[i], names[i]);
                if (role != null)
                    roles.add(role);
            }
        }
        return roles;
    }

    /** In the case of multiple application context, this method loads the roles 
     * for the other application 
     * @param conn connection to use
     */
    public void loadAppRoles(Connection conn) {
        // Loads the subject's roles from applications other than the current one into this
        // session, by attaching again with the ALL_STRIPES marker.
        Subject subject = ApplSessionUtil.getSubject();

        ApplUser appluser = ApplSessionUtil.getApplUser(subject);
        if (isLogEnabled(Level.FINE)) {
            log(Level.FINE, 
                "loadAppRoles for " + appluser + " on session" + this + " using " + 
                conn + ", current app stripes " + mAppStripes);
        }

        // There is nothing to do without a connection, or when crm, hcm and fscm are all in
        // mAppStripes. For example, stripes "'hcm','fscm'" still lack 'crm', so loading goes
        // ahead.
        if (conn == null || (isAppStripeLoaded(CRM, mAppStripes) && 
                             isAppStripeLoaded(HCM, mAppStripes) && 
                             isAppStripeLoaded(FSCM, mAppStripes)))
            return;

        List<LwsRole> applroles = ApplSessionUtil.getNonCurrentAppRoles(subject);
        if (applroles == null) // return, no need to proceed further
            return;

        // attachSession expands APP_STRIPES=ALL_STRIPES into three APP_STRIPES attributes, and
        // also uses ALL_STRIPES as the app id for its role lookup.
        HashMap attrs = new HashMap(1);
        attrs.put(APP_STRIPES, ALL_STRIPES);
        attachSession(conn, appluser, applroles, attrs);
    }


    /**
     * Get user GUID from Session Namespace.
     * @return user guid string
     */
    public String getUserGuid() {
        // Prefers the cached user, which avoids a namespace lookup; getUserName below follows the
        // same rule.
        if (mUser != null)
            return mUser.getGuid();
        else
            return getNamespaceAttribute(FND_SECURITY_NAMESPACE, USER_GUID);
    }

    /**
     * Get user name from Session Namespace.
     * @return user name string
     */
    public String getUserName() {
        if (mUser != null)
            return mUser.getName();
        else
            return getNamespaceAttribute(FND_SECURITY_NAMESPACE, USER_NAME);
    }

    /**
     * Get unprefixed user name from Session Namespace.
     * @return user name string
     */
    String getUserNameUnPrefixed() {
        return getNamespaceAttribute(FND_SECURITY_NAMESPACE,
                                           USER_NAME_UNPREFIXED);
    }

    /**
     * Get enterprise id from Session Namespace.
     * @return enterprise id string
     */
    public String getEnterpriseID() {
        String enterpriseID = getNamespaceAttribute(FND_SECURITY_NAMESPACE, 
                                                    ENTERPRISE_ID);

        return enterpriseID;
    }

    /**
     * Get enterprise Name from Session Namespace.
     * @return enterprise name string
     */
    public String getEnterpriseName() {
        String enterpriseName = 
            getNamespaceAttribute(FND_SECURITY_NAMESPACE, ENTERPRISE_NAME);

        return enterpriseName;
    }

    /**
     * Get product family attribute from Security Namespace.
     * @return product family string
     */
    public String getProductFamily() {
        // The request-scope value written by setProductFamily wins for the current request. Null
        // or empty falls back to the FND$SECURITY value, which outlives the request.
        String productFamilyName = getRequestAttribute(PRODUCT_FAMILY);
        if((productFamilyName == null) || ("".equals(productFamilyName)))
            productFamilyName = getNamespaceAttribute(FND_SECURITY_NAMESPACE,
                                                    PRODUCT_FAMILY);

        return productFamilyName;
    }

    /**
     * Get product attribute from Security Namespace.
     * @return product string
     */
    public String getProduct() {
        // Uses the same request-first lookup as getProductFamily.
        String productName = getRequestAttribute(PRODUCT);
        if((productName == null) || ("".equals(productName)))
            productName = getNamespaceAttribute(FND_SECURITY_NAMESPACE,
                                                    PRODUCT);

        return productName;
    }

    /**
     * Get industry attribute from Security Namespace.
     * @return industry string
     */
    public String getIndustry() {
        return getNamespaceAttribute(FND_SECURITY_NAMESPACE, INDUSTRY);
    }

    /**
     * Get territory attribute from Security Namespace.
     * @return territory string
     */
    public String getTerritory() {
        return getNamespaceAttribute(FND_SECURITY_NAMESPACE, TERRITORY);
    }

    /**
     * Get additional custom level attribute from Security Namespace.
     * @return additional custom level string
     */
    public String getAddtlCustomLevel() {
        return getNamespaceAttribute(FND_SECURITY_NAMESPACE, 
                                           ADDTL_CUSTOM_LEVEL);
    }
    
    /**
     * Get site attribute from Security Namespace.
     * @return site string
     */
    public String getSite() {
        // Always returns "SITE", because getNamespaceAttribute answers SITE in FND$SECURITY with
        // its own name before any other lookup.
        return getNamespaceAttribute(FND_SECURITY_NAMESPACE, SITE);
    }
    
    /**
     * Get industry in territory attribute from Security Namespace.
     * @return industry in territory string
     */
    public String getIndustryInTerritory() {
        return getNamespaceAttribute(FND_SECURITY_NAMESPACE, 
                                           INDUSTRY_IN_TERRITORY);
    }

    /**
     * Always returns "GLOBAL", for the same reason as getSite.
     */
    public String getGlobal() {
        return getNamespaceAttribute(FND_SECURITY_NAMESPACE, GLOBAL);
    }

    /**
     * Get History Override User Name from Security namespace
     * @return History Override User Name string
     */
    public String getHistoryOverrideUserName() {
        return getNamespaceAttribute(FND_SECURITY_NAMESPACE,
                                           HISTORY_OVERRIDE_USER_NAME);
    }

    /**
     * Get application ID from Security Namespace.
     * @return application ID string
     */
    public Integer getApplicationID() {
        // Parsed by getNamespaceAttributeNum; a missing value gives null.
        return getNamespaceAttributeNum(FND_SECURITY_NAMESPACE,
                                              APPLICATION_ID);
    }

    /**
     * Get application short name from Security Namespace.
     * @return application short name string
     */
    public String getApplicationShortName() {
        return getNamespaceAttribute(FND_SECURITY_NAMESPACE,
                                           APPLICATION_SHORT_NAME);
    }

    /**
     * Get language attribute from Security Namespace.
     * @return a language string
     */
    public String getLanguage() {
        return getNamespaceAttribute(FND_SECURITY_NAMESPACE, LANGUAGE);
    }

    /**
     * Get NLS_LANG attribute from Security Namespace.
     * @return NLS_LANG string
     */
    public String getNLSLang() {
        return getNamespaceAttribute(FND_SECURITY_NAMESPACE, NLS_LANG);
    }

    /**
     * Get NLS_LANGUAGE attribute from Session Namespace.
     * @return NLS_LANGUAGE string
     */
    public String getNLSLanguage() {
        return getNamespaceAttribute(FND_SECURITY_NAMESPACE, NLS_LANGUAGE);
    }

    /**
     * Get NLS_SORT attribute from Session Namespace.
     * @return NLS_SORT string
     */
    public String getNLSSort() {
        return getNamespaceAttribute(FND_SECURITY_NAMESPACE, NLS_SORT);
    }

    /**
     * Get date format attribute from Session Namespace.
     * @return date format string
     */
    public String getDateFormat() {
        return getNamespaceAttribute(FND_SECURITY_NAMESPACE, DATE_FORMAT);
    }

    /**
     * Get time format attribute from Session Namespace.
     * @return time format string
     */
    public String getTimeFormat() {
        return getNamespaceAttribute(FND_SECURITY_NAMESPACE, TIME_FORMAT);
    }

    /**
     * Get grouping separator attribute from Session Namespace.
     * @return grouping separator between 0x00 and 0xFF
     */
    public char getGroupingSeparator() {
        // Only a stored value of exactly one character is used. Null, empty or longer values give
        // the character 0; for example "," yields ',' but ", " yields 0.
        char separator = 0;
        String separatorStr = 
            getNamespaceAttribute(FND_SECURITY_NAMESPACE, GROUPING_SEPARATOR);
        if (separatorStr != null && separatorStr.length() == 1) {
            separator = separatorStr.charAt(0);
        }

        return separator;
    }

    /**
     * Get decimal separator attribute from Session Namespace.
     * @return decimal separator between 0x00 and 0xFF
     */
    public char getDecimalSeparator() {
        // Follows the same one-character rule as getGroupingSeparator.
        char separator = 0;
        String separatorStr = 
            getNamespaceAttribute(FND_SECURITY_NAMESPACE, DECIMAL_SEPARATOR);
        if (separatorStr != null && separatorStr.length() == 1) {
            separator = separatorStr.charAt(0);
        }

        return separator;
    }

    /**
     * Get client encoding attribute from Session Namespace.
     * @return client encoding string
     */
    public String getClientEncoding() {
        return getNamespaceAttribute(FND_SECURITY_NAMESPACE, 
                                           CLIENT_ENCODING);
    }

    /**
     * Get currency attribute from Session Namespace.
     * @return currency string
     */
    public String getCurrency() {
        return getNamespaceAttribute(FND_SECURITY_NAMESPACE, CURRENCY);
    }

    /**
     * Get timeZone attribute from Session Namespace.
     * @return timeZone string
     */
    public String getTimeZone() {
        return getNamespaceAttribute(FND_SECURITY_NAMESPACE, TIMEZONE);
    }

    /** Gets the language for which the user display name was fetched */
    public String getDisplayNameLanguage() {
        return getNamespaceAttribute(FND_SECURITY_NAMESPACE, 
                                           DISPLAY_NAME_LANGUAGE);
    }

    /**
     * Gets the user's display name from the session
     * @return user display name from session
     */
    public String getUserDisplayName() {
        // Falls back to the user name when no display name is stored; for a dummy session that
        // name is the fixed default from getNamespaceAttribute.
        String displayName = 
            getNamespaceAttribute(FND_SECURITY_NAMESPACE, USER_DISPLAY_NAME);
        if (displayName == null)
            displayName = getUserName();
        return displayName;
    }
    
    /** Get logout url attribute from Session NS.
     * @return logout URL string
     */
    public String getLogoutURL() {
        return getNamespaceAttribute(FND_SESSION_NAMESPACE, LOGOUT_URL);
    }
    
    /**
     * Indicates whether this is a FUSE user
     * @return Y or N
     */
    public String getFUSEUserFlag() {
        return getNamespaceAttribute(FND_SESSION_NAMESPACE, FUSE_USER);
    }

    /**
     * Gets trace level from UserPreferences
     * @return trace level
     */
    public Integer getTraceLevel() {
        return getNamespaceAttributeNum(FND_SECURITY_NAMESPACE,
                                              TRACE_LEVEL);
    }

    /**
     * Get current module from UserPreferences
     * @return module string
     */
    public String getModule() {
        return getNamespaceAttribute(FND_SECURITY_NAMESPACE, MODULE);
    }

    /**
     * Get current action from UserPreferences
     * @return action string
     */
    public String getAction() {
        return getNamespaceAttribute(FND_SECURITY_NAMESPACE, ACTION);
    }

    /**
     * Get accessibility mode attribute from Security Namespace.
     * @return accessibility mode string
     */
    public String getAccessibilityMode() {
        return getNamespaceAttribute(FND_SECURITY_NAMESPACE, 
                                           ACCESSIBILITY_MODE);
    }
    
    /**
     * Get banner message from request attributes 
     * @return banner message string
     */
    public static String getBannerMessage() {
        // Static and request-scoped, so it needs no session; it returns null outside an ADF
        // request.
        return getRequestAttribute(BANNER_MESSAGE);
    }

    /**
     * Get read only mode attribute from Security namespace
     * @return read only mode string
     */
    public String getReadOnlyMode() {
        return getNamespaceAttribute(FND_SECURITY_NAMESPACE, READ_ONLY_MODE);
    }

    /**
     * Get maintenance status from request attributes. Possible
     * values ENABLED, DISABLED, WARNING.
     * @return maintenance status string
     */
    public static String getMaintenanceStatus() {
        return getRequestAttribute(MAINTENANCE_STATUS);
    }

    /**
     * Get app stripes currently loaded to the session.
     * @return list of app stripe strings
     */
    public String getAppStripes() {
        return mAppStripes;
    }

    /**
     * Checks against the stripes cached from the last attach or role fetch.
     */
    boolean isAppStripeLoaded(String appID) {
        return isAppStripeLoaded(appID, mAppStripes);
    }


    /**
     * Matches the id wrapped in single quotes. For example, with stripes "'hcm','crm'", "hcm" is
     * found, while "fscm" and "cr" are not. A null appID counts as loaded whenever any stripes are
     * known, and null stripes always give false.
     */
    static boolean isAppStripeLoaded(String appID, String currentStripes) {
        boolean status = false;

        if (currentStripes != null) {
            if (appID != null) {
                status = currentStripes.indexOf("'" + appID + "'") != -1;
            } else {
                status = true;
            }
        }
        return status;
    }
    
    /**
     * Get isProxy flag
     * @return true if this is a proxy session
     */
    public boolean isProxy() {
        
        // Only "Y", in any letter case, counts; null or any other value gives false.
        boolean result = false;
        String isProxyStr = 
            getNamespaceAttribute(FND_SECURITY_NAMESPACE, IS_PROXY_SESSION);
        
        if("Y".equalsIgnoreCase(isProxyStr)) {
            result = true;
        }

        return result;
    }
    
    /**
     * Get impersonator UserName
     * @return string
     */
     public String getImpersonatorUserName() {
         return getNamespaceAttribute(FND_SECURITY_NAMESPACE, 
                                            OAM_IMPERSONATOR_USER);
     }
    

    /**
     * Get current sandbox ID from FND$SESSION namespace.
     * @return sandbox ID string
     */
    public String getSandboxID() {
        return getNamespaceAttribute(FND_SESSION_NAMESPACE, 
                                           USER_SANDBOX_ID);
    }

    /**
     * Set product family in the FND$SECURITY namespace.
     * @param pProductFamily product family string
     */
    public void setProductFamily(String pProductFamily) {
        // Writes both the namespace cache and the request scope; getProductFamily reads the
        // request-scope copy first.
        setNamespaceAttribute(FND_SECURITY_NAMESPACE, PRODUCT_FAMILY, 
                              pProductFamily);
        setRequestAttribute(PRODUCT_FAMILY, pProductFamily);
    }

    /**
     * Set product in the FND$SECURITY namespace.
     * @param pProduct product string
     */
    public void setProduct(String pProduct) {
        setNamespaceAttribute(FND_SECURITY_NAMESPACE, PRODUCT, pProduct);
        setRequestAttribute(PRODUCT, pProduct);
    }

    /**
     * Set industry in the FND$SECURITY namespace.
     * @param pIndustry industry string
     */
    public void setIndustry(String pIndustry) {
        setNamespaceAttribute(FND_SECURITY_NAMESPACE, INDUSTRY, pIndustry);
    }

    /**
     * Set territory in the FND$SECURITY namespace.
     * @param pTerritory territory string
     */
    public void setTerritory(String pTerritory) {
        setNamespaceAttribute(FND_SECURITY_NAMESPACE, TERRITORY, pTerritory);
    }
    
    /**
     * Set additional custom level in the FND$SECURITY namespace.
     * @param pAdditionalCustomLevel additional custom level string
     */
    public void setAddtlCustomLevel(String pAdditionalCustomLevel) {
        setNamespaceAttribute(FND_SECURITY_NAMESPACE, 
                              ADDTL_CUSTOM_LEVEL, pAdditionalCustomLevel);
    }

    /**
     * Set industry in territory in the FND$SECURITY namespace.
     * @param pIndustryInTerritory industry in territory string
     */
    public void setIndustryInTerritory(String pIndustryInTerritory) {
        setNamespaceAttribute(FND_SECURITY_NAMESPACE, 
                              INDUSTRY_IN_TERRITORY, pIndustryInTerritory);
    }

    /**
     * Set History Override User Name in the FND$SECURITY namespace.
     * @param pOverrideUserName user name string
     */
    public void setHistoryOverrideUserName(String pOverrideUserName) {
        setNamespaceAttribute(FND_SECURITY_NAMESPACE,
                              HISTORY_OVERRIDE_USER_NAME, pOverrideUserName);
    }

    /**
     * Set language attribute from Security Namespace.
     * @param pLanguage a language string
     */
    public void setLanguage(String pLanguage) {
        // A null or unchanged language does nothing. Otherwise the new LANGUAGE and the previous
        // one, as CHANGED_FROM_LANGUAGE, are written and flushed. The cached FND$SECURITY is then
        // dropped so getLanguage reloads the stored value. If that reload is not the requested
        // value, for example "en" comes back after asking for "fr", CHANGED_FROM_LANGUAGE is set
        // to null in the cache.
        String origLang = getLanguage();
        if (pLanguage != null && !pLanguage.equals(origLang)) {
            setNamespaceAttribute(FND_SECURITY_NAMESPACE, LANGUAGE, 
                                  pLanguage);

            setNamespaceAttribute(FND_SESSION_NAMESPACE, 
                                              CHANGED_FROM_LANGUAGE, 
                                              origLang);
            // Flushing must come before the cache is dropped: removing FND$SECURITY first would
            // throw away the unsaved LANGUAGE change.
            synchronize();
            mNamespaces.remove(FND_SECURITY_NAMESPACE);

            String currLanguage = getLanguage();

            if (!pLanguage.equals(currLanguage)) {
								if (isLogEnabled(Level.FINE))
                log(Level.FINE, "failed to setLanguage from " + currLanguage + " to " + pLanguage + " for " + this);
                
                // reset if it failed
                setNamespaceAttribute(FND_SESSION_NAMESPACE, 
                                                  CHANGED_FROM_LANGUAGE, 
                                                  null);
            }
        }
    }

    /**
     * Set NLS_SORT attribute from Session Namespace.
     * @param pNLSSort NLS_SORT string
     */
    public void setNLSSort(String pNLSSort) {
        setNamespaceAttribute(FND_SECURITY_NAMESPACE, NLS_SORT, pNLSSort);
    }

    /**
     * Set date format attribute from Session Namespace.
     * @param pDateFormat date format string
     */
    public void setDateFormat(String pDateFormat) {
        setNamespaceAttribute(FND_SECURITY_NAMESPACE, DATE_FORMAT, pDateFormat);
    }

    /**
     * Set time format attribute from Session Namespace.
     * @param pTimeFormat time format string
     */
    public void setTimeFormat(String pTimeFormat) {
        setNamespaceAttribute(FND_SECURITY_NAMESPACE, TIME_FORMAT, pTimeFormat);
    }

    /**
     * Set grouping separator attribute from Session Namespace.
     * @param pGroupingSeparator grouping separator between 0x00 and 0xFF
     */
    public void setGroupingSeparator(char pGroupingSeparator) {
        // Stored as a one-character string, which getGroupingSeparator reads back.
        setNamespaceAttribute(FND_SECURITY_NAMESPACE, GROUPING_SEPARATOR, 
                              Character.toString(pGroupingSeparator));
    }

    /**
     * Set decimal separator attribute from Session Namespace.
     * @param pDecimalSeparator decimal separator between 0x00 and 0xFF
     */
    public void setDecimalSeparator(char pDecimalSeparator) {
        setNamespaceAttribute(FND_SECURITY_NAMESPACE, 
                              DECIMAL_SEPARATOR, 
                              Character.toString(pDecimalSeparator));
    }

    /**
     * Set client encoding attribute from Session Namespace.
     * @param pClientEncoding client encoding string
     */
    public void setClientEncoding(String pClientEncoding) {
        setNamespaceAttribute(FND_SECURITY_NAMESPACE, CLIENT_ENCODING,
                              pClientEncoding);
    }

    /**
     * Set currency attribute from Session Namespace.
     * @param pCurrency currency string
     */
    public void setCurrency(String pCurrency) {
        setNamespaceAttribute(FND_SECURITY_NAMESPACE, CURRENCY, 
                              pCurrency);
    }

    /**
     * Set timeZoneattribute from Session Namespace.
     * @param pTimeZone timeZone string
     */
    public void setTimeZone(String pTimeZone) {
        setNamespaceAttribute(FND_SECURITY_NAMESPACE, TIMEZONE, 
                              pTimeZone);
    }
    
    /** Set user display name in the FND$SECURITY namespace.
     * @param pUserDisplayName user display name string
     */
    public void setUserDisplayName(String pUserDisplayName) {
        setNamespaceAttribute(FND_SECURITY_NAMESPACE, USER_DISPLAY_NAME, 
                              pUserDisplayName);
    }
    

    /**
     * Writes the cache only. convertGuestSession compares the stored copy with the language it
     * used.
     */
    public void setDisplayNameLanguage(String pLanguage)   {
        setNamespaceAttribute(FND_SECURITY_NAMESPACE, DISPLAY_NAME_LANGUAGE,
                              pLanguage);
    }
    
    /**
     * Get animation enabled flag indicating if animation needs to be enabled
     * @return animation enabled flag
     */
    public Boolean getAnimationEnabled()
    {
        // Null, or anything other than "true" in any letter case, gives false.
        String enabled = getNamespaceAttribute(FND_SECURITY_NAMESPACE, 
                                                                ANIMATION_ENABLED);
        
        return "true".equalsIgnoreCase(enabled);
    }
    
    /**
     * Set animation enabled flag indicating if animation needs to be enabled
     * @param pAnimationEnabled animation enabled flag
     */
    public void setAnimationEnabled(Boolean pAnimationEnabled)
    {
        // Boolean.toString takes a primitive here, so a null argument throws NullPointerException
        // on unboxing.
        setNamespaceAttribute(FND_SECURITY_NAMESPACE, ANIMATION_ENABLED, 
                              Boolean.toString(pAnimationEnabled));
    }
    
    /**
     * Get embedded help enabled flag indicating if embedded help needs to be enabled
     * @return embedded help enabled flag
     */
    public Boolean getEmbeddedHelpEnabled()
    {
        String enabled = getNamespaceAttribute(FND_SECURITY_NAMESPACE, 
                                                                EMBEDDED_HELP_ENABLED);

        return "true".equalsIgnoreCase(enabled);
    }
    
    /**
     * Set embedded help enabled flag indicating if embedded help needs to be enabled
     * @param pEmbeddedHelpEnabled embedded help enabled flag
     */
    public void setEmbeddedHelpEnabled(Boolean pEmbeddedHelpEnabled)
    {
        // Unboxes the argument the same way as setAnimationEnabled, so null throws.
        setNamespaceAttribute(FND_SECURITY_NAMESPACE, EMBEDDED_HELP_ENABLED, 
                              Boolean.toString(pEmbeddedHelpEnabled));
    }
    
    /**
     * Get color contrast flag indicating if color contrast needs to be enabled
     * @return Get color contrast setting
     */
    public String getColorContrast()
    {
        return getNamespaceAttribute(FND_SECURITY_NAMESPACE, COLOR_CONTRAST);
    }
    
    /**
     * Set color contrast flag indicating if color contrast needs to be enabled
     * @param pColorContrast
     */
    public void setColorContrast(String pColorContrast)
    {
        setNamespaceAttribute(FND_SECURITY_NAMESPACE, COLOR_CONTRAST, pColorContrast);
    }
    
    /**
     * Get font size indicating what font size needs to be used
     * @return font size
     */
    public String getFontSize()
    {
        return getNamespaceAttribute(FND_SECURITY_NAMESPACE, FONT_SIZE);
    }
    
    /**
     * Set font size indicating what font size needs to be used
     * @param pFontSize
     */
    public void setFontSize(String pFontSize)
    {
        setNamespaceAttribute(FND_SECURITY_NAMESPACE, FONT_SIZE, pFontSize);
    }
    
    public String getApplicationLanguage(){
        return getNamespaceAttribute(FND_SECURITY_NAMESPACE, APPLICATION_LANGUAGE);
    }
    
    public void setApplicationLanguage(String pApplicationLanguage){
        setNamespaceAttribute(FND_SECURITY_NAMESPACE, APPLICATION_LANGUAGE, pApplicationLanguage);
    }
    
    public String getNumberFormat() {
        return getNamespaceAttribute(FND_SECURITY_NAMESPACE, NUMBER_FORMAT);
    }
    
    public void setNumberFormat(String pNumberFormat) {
        setNamespaceAttribute(FND_SECURITY_NAMESPACE, NUMBER_FORMAT, pNumberFormat);
    }            
    
    /**
     * Cuts only at the last '.'. A format with none, such as "#,##0", comes back unchanged, and a
     * null number format gives null.
     */
    public String getIntegerFormat() {
        /* This is derived from number format by truncating fractional part 
             if number format is ###,###,###.## integer format is ###,###,### */
        
        String integerFormat = null;
        String numberFormat = getNumberFormat();
        if (numberFormat != null) {
            int index = numberFormat.lastIndexOf('.');
            if (index != -1)
                integerFormat = numberFormat.substring(0, index);            
            else
                integerFormat = numberFormat;            
        }
        return integerFormat;
    }
    
    /**
     * Set logout URL attribute in Session NS.
     * @param pLogoutURL Logout URL String
     */
    public void setLogoutURL(String pLogoutURL)
    {
        setNamespaceAttribute(FND_SESSION_NAMESPACE, LOGOUT_URL, pLogoutURL);
    }
    
    /**
     * Indicates whether this is a FUSE user
     * @param flag Y or null
     */
    public void setFUSEUserFlag(String  flag)
    {
        setNamespaceAttribute(FND_SESSION_NAMESPACE, FUSE_USER, flag);
    }

    /**
     * Sets trace level in UserPreferences
     * @param pTraceLevel trace level limited by user trace privilege
     */
    public void setTraceLevel(int pTraceLevel) {
        // Stored as a decimal string, which getTraceLevel parses back with Integer.parseInt.
        setNamespaceAttribute(FND_SECURITY_NAMESPACE, TRACE_LEVEL, 
                              String.valueOf(pTraceLevel));
    }

    /**
     * Set current module string in UserPreferences.
     * @param pModule module string
     */
    public void setModule(String pModule) {
        setNamespaceAttribute(FND_SECURITY_NAMESPACE, MODULE, pModule);
        
    }

    /**
     * Set current action in UserPreferences.
     * @param pAction action string
     */
    public void setAction(String pAction) {
        setNamespaceAttribute(FND_SECURITY_NAMESPACE, ACTION, pAction);
    }

    /**
     * Set trace information (trace level, module, and action) in UserPreferences
     * @param pTraceLevel trace level limited by user trace privilege
     * @param pModule module string
     * @param pAction action string
     */
    public void setTraceInfo(int pTraceLevel, String pModule,
                             String pAction) {
        // Sets all three values in the cached namespace only; the database sees them after
        // synchronize.
        setNamespaceAttribute(FND_SECURITY_NAMESPACE, 
                              TRACE_LEVEL, String.valueOf(pTraceLevel));
        setNamespaceAttribute(FND_SECURITY_NAMESPACE, 
                              MODULE, pModule);
        setNamespaceAttribute(FND_SECURITY_NAMESPACE, 
                              ACTION, pAction);
    }

    /** set request attribute value for maintenance status
     * @param pMaintenanceStatus
     */
    public static void setMaintenanceStatus(String pMaintenanceStatus) {
        setRequestAttribute(MAINTENANCE_STATUS, pMaintenanceStatus);

    }

    /** set request attribute value for banner message
     * @param pBannerMessage
     */
    public static void setBannerMessage(String pBannerMessage) {
        setRequestAttribute(BANNER_MESSAGE, pBannerMessage);

    }

    /** set namespace attribute value for read only mode
     * @param pReadOnlyMode
     */
    public void setReadOnlyMode(String pReadOnlyMode) {
        setNamespaceAttribute(FND_SECURITY_NAMESPACE, READ_ONLY_MODE, 
                              pReadOnlyMode);
    }

    /** set namespace attribute value for accessibility mode
     * @param pAccessibilityMode
     */
    public void setAccessibilityMode(String pAccessibilityMode) {
        setNamespaceAttribute(FND_SECURITY_NAMESPACE, ACCESSIBILITY_MODE, 
                              pAccessibilityMode);
    }

    /**
     * Set current sandbox ID in FND$SESSION namespace.
     * If passed sandbox ID is null, the sandbox becomes inactive.
     * @param pSandboxID sandbox ID string
     */
    public void setSandboxID(String pSandboxID) {
        // Keeps SANDBOX_DISABLED in step before storing the id. A non-null sandbox for which
        // SandboxUtils.isSandboxDSEnabled is false sets the flag to Y; anything else removes it.
        // synchronize is called only when the flag actually changes.
        String currDSEnabled = getSessionAttribute(SANDBOX_DISABLED);

        if (pSandboxID != null && !SandboxUtils.isSandboxDSEnabled(pSandboxID)) {
            if (!"Y".equals(currDSEnabled)) { //set only if changed
                setSessionAttribute(SANDBOX_DISABLED, "Y");
                synchronize();
            }
        } else { 
            if (currDSEnabled != null) { //clear only if set
                deleteNamespaceAttribute(FND_SESSION_NAMESPACE, 
                                         SANDBOX_DISABLED);
                synchronize();
            }
        }

        // Writes the id into the cache without flushing; null clears the active sandbox.
        setSessionAttribute(USER_SANDBOX_ID, pSandboxID);
    }

    /** populate cached namespace with db for specified namespace name.
     */
    public void loadNamespace(String nameSpace, Connection conn) {
        // Always fetches again. When the fetch returns a namespace, it replaces the cached object,
        // so changes not yet flushed in the old object are never written.
        getSessionNamespace(nameSpace, conn, true);
    }

    /** tells if namespace is in cache.
     */
    public boolean namespaceLoaded(String namespace) {
        return mNamespaces.get(namespace) != null;
    }

    /**
     * Obtain a ApplSessionNamespace object by name.
     * @param namespaceName
     * @return ApplSessionNamespace object
     */
    public ApplSessionNamespace getSessionNamespace(String namespaceName, 
                                                    Connection conn, 
                                                    boolean refetch) {
        // With refetch the cache is skipped. A null result from ApplSessionNamespace.getNamespace
        // is not cached, so the next call tries again. conn is passed through as given, including
        // null.
        ApplSessionNamespace namespace = null;
        if (!refetch) {
            namespace = mNamespaces.get(namespaceName);
        }

        if (namespace == null) {
            namespace = 
                    ApplSessionNamespace.getNamespace(this, namespaceName,
                                                            conn);
            if (namespace != null) {
                if (isLogEnabled(Level.FINE))
                    log(Level.FINE, "Caching namespace " + namespaceName + " on " + this);
                mNamespaces.put(namespaceName, namespace);
            }
        }
        return namespace;
    }

    public ApplSessionNamespace getSessionNamespace(String namespaceName, 
                                                    boolean refetch) {
        return getSessionNamespace(namespaceName, null, refetch);
    }

    /**
     * Obtain the names of the namespaces of this session
     * @return List
     */
    public List<String> 
    getNamespaceNames(Connection conn) {
        // Computed once and cached; the list starts with FND$SECURITY and FND$SESSION, followed by
        // the names found for the session. A connection opened here is not attached; it is used
        // only for the plain query.
        Connection sessionConn = conn;
        OraclePreparedStatement pStmt = null;

        try {
            if (sessionConn == null) {
                sessionConn = ApplSessionUtil.getNewConnection();
            }

            if (mNamespaceNames == null) {
                ArrayList<String> namespaceNames = new ArrayList<String>(2);
                namespaceNames.add(FND_SECURITY_NAMESPACE);
                namespaceNames.add(FND_SESSION_NAMESPACE);

                if (!NonOracleDatabaseUtil.isNonOracleDB(conn) && !ApplSessionUtil.isATGLiteApp()) {
                    pStmt = 
                        (OraclePreparedStatement)sessionConn.prepareStatement(GET_NAMESPACE_NAMES_SQL);
                    pStmt.setString(1, mSessionID);

                    ResultSet rs = pStmt.executeQuery();

                    while (rs.next()) {
                        String nsName = rs.getString(1);
                        namespaceNames.add(nsName);
                    }
                } else {
                    ApplSessionAMImpl sessAM = 
                        NonOracleDatabaseUtil.getCachedSessionAM();
                    ArrayList<String> namespaceNamesTemp = NonOracleDatabaseUtil.getNameSpaces(mSessionID, sessAM);
                    if (namespaceNamesTemp != null && !namespaceNamesTemp.isEmpty()) {
                        namespaceNames.addAll(namespaceNamesTemp);
                    }
                }
                
                mNamespaceNames = namespaceNames;
            }
        } catch (Exception e) {
            if (isLogEnabled(Level.WARNING)) {
                log(Level.WARNING, "getNamespaceNames for " + mSessionID, e);
            }
            throw new JboException(e);

        } finally {
            // Closes only a connection opened above; a connection passed by the caller stays open.
            if (sessionConn != null && conn == null) {
                try {
                    sessionConn.close();
                } catch (SQLException sqle) {
                }
            }
            if (pStmt != null) {
                try {
                    pStmt.close();
                } catch (SQLException sqle) {
                }
            }
        }

        return mNamespaceNames;
    }

    /**
     * Obtain a named ApplSessionNamespace object
     * @param namespaceName
     * @return ApplSessionNamespace object
     */
    public ApplSessionNamespace getSessionNamespace(String namespaceName) {
        return getSessionNamespace(namespaceName, false);
    }

    /**
     * Obtain namespace attribute value by namespace name and attribute name.
     * @param namespaceName namespace string
     * @param attrName attribute name string
     * @return attribute value if found, or null
     */
    public String getNamespaceAttribute(String namespaceName, 
                                              String attrName) {
        // Lookup order: GLOBAL and SITE in FND$SECURITY answer with their own names. A dummy
        // session then answers from system properties and fixed defaults, whatever the namespace.
        // SYSTEM$PROPERTY reads system properties. Anything else goes through the cached
        // namespace.
        if (FND_SECURITY_NAMESPACE.equals(namespaceName)) {
            // Global and site preferences return their own names as values.
            if (GLOBAL.equals(attrName) || SITE.equals(attrName)) {               
                return attrName;    
            }
        }
        
        // For a dummy session, a system property named after the attribute overrides the defaults
        // below; for example -DTERRITORY=GB makes getTerritory return GB. Attributes without a
        // default give null.
        if (isDummySession()) {
            String propValue = System.getProperty(attrName);
            if (propValue != null)
                return propValue;
            if (USER_NAME.equals(attrName))
                return "OPERATIONS";
            if (USER_GUID.equals(attrName))
                return DUMMY_SESSION_ID;
            if (PRODUCT_FAMILY.equals(attrName))
                return "FND";
            if (PRODUCT.equals(attrName))
                return "FND";
            if (INDUSTRY.equals(attrName))
                return "1000";
            if (TERRITORY.equals(attrName))
                return "US";
            if (INDUSTRY_IN_TERRITORY.equals(attrName))
                return "9995";
            if (APPLICATION_ID.equals(attrName))
                return DUMMY_SESSION_ID;
            if (APPLICATION_SHORT_NAME.equals(attrName))
                return "FND";
            if (LANGUAGE.equals(attrName))
                return "en";
            if (NLS_LANG.equals(attrName))
                return "US";
            if (NLS_LANGUAGE.equals(attrName))
                return "AMERICAN";
            if (DATE_FORMAT.equals(attrName))
                return "dd-MMM-yyyy";
            if (NLS_SORT.equals(attrName))
                return "BINARY";
            return null;
        } else if (SYSTEM_NAMESPACE.equals(namespaceName)) {
            return System.getProperty(attrName);
        } else {
            // A cache miss loads the namespace through getSessionNamespace and caches it. A
            // missing namespace or attribute gives null.
            ApplSessionNamespace namespace = getSessionNamespace(namespaceName);

            if (namespace != null) {
                ApplSessionAttribute attr = namespace.getAttribute(attrName);

                if (attr != null)
                    return attr.getValue();
            }
        }
        return null;
    }

    /**
     * Get int attribute
     * @param namespaceName
     * @param attrName
     * @return string
     */
    public Integer getNamespaceAttributeNum(String namespaceName, 
                                                  String attrName) {
        Integer valueInt = null;
        // For example, "15" gives 15, while "abc" makes Integer.parseInt throw
        // NumberFormatException, which is not caught here.
        String valueStr = getNamespaceAttribute(namespaceName, attrName);

        if (valueStr != null) {
            valueInt = Integer.parseInt(valueStr);
        }
        return valueInt;
    }

    /**
     * Set namespace attributes by namespace name, attribute name, and
     * attribute value.
     * @param namespaceName
     * @param attrName
     * @param attrValue
     * @return attribute value string
     */
    public String setNamespaceAttribute(String namespaceName, 
                                        String attrName, String attrValue) {
        // The public form always stores a non-transient attribute; only the package-level overload
        // can pass isTransient.
        return setNamespaceAttribute(namespaceName, attrName, attrValue, false);
    }
    
    String setNamespaceAttribute(String namespaceName, String attrName,
                                        String attrValue, boolean isTransient) {
        // Works on the cached namespace; synchronize writes it to the database later. In
        // FND$SECURITY, ENTERPRISE_ID and ENTERPRISE_NAME stay paired: setting either one also
        // sets the other to the value ApplSessionUtil derives from it.
        ApplSessionNamespace namespace = getSessionNamespace(namespaceName);
        if (namespace != null) {
            if (ENTERPRISE_ID.equals(attrName) && 
                FND_SECURITY_NAMESPACE.equals(namespaceName)) {
                String enterpriseName = 
                    ApplSessionUtil.getEnterpriseName(attrValue);
                namespace.setAttribute(ENTERPRISE_NAME, enterpriseName);
            }
            if (ENTERPRISE_NAME.equals(attrName) && FND_SECURITY_NAMESPACE.equals(namespaceName)) {
                String enterpriseId = ApplSessionUtil.getEnterpriseId(attrValue);
                namespace.setAttribute(ENTERPRISE_ID, enterpriseId);   
            }
            ApplSessionAttribute attr     = namespace.setAttribute(attrName, attrValue, isTransient);
            // An attribute listed in ApplSessionUtil.ldapUserPreferencesList also sets
            // COOKIE_UPDATE_REQUIRED in the ADF session scope. The method returns the stored
            // value, or null when the namespace is missing or setAttribute returns null.
            if (attr != null) {
              
                if(ApplSessionUtil.ldapUserPreferencesList.containsKey(attrName)) {
                    ADFContext ctx = ADFContext.getCurrent();  
                    Map sess= ctx.getSessionScope();
                    sess.put("COOKIE_UPDATE_REQUIRED", Boolean.TRUE);
                }
                return attr.getValue();
            }
        }
        return null;
    }
    
    /**
     * Set namespace attributes for context propagation by namespace name, attribute name, and
     * attribute value.
     * @param namespaceName
     * @param attrName
     * @param propagateFlag Y or N
     * @return Attribute (ApplSessionAttribute instance)
     */
    public ApplSessionAttribute setAttributeForContextPropagation(String namespaceName, 
                                                                 String attrName, boolean propagateFlag) {
        // Only an attribute already in the namespace gets the flag. Otherwise nothing is created
        // and null is returned.
        ApplSessionNamespace namespace = getSessionNamespace(namespaceName);
        if (namespace != null) {
            ApplSessionAttribute attr     = namespace.getAttribute(attrName);
            if (attr != null) {
                attr.setPropagateFlag(propagateFlag);
                return attr;
            }            
        }
        return null;
    }

    /**
     * Returns the removed value, or null when the namespace or the attribute is missing.
     */
    String deleteNamespaceAttribute(String namespaceName, String attrName) {
        ApplSessionNamespace namespace = getSessionNamespace(namespaceName);
        if (namespace != null) {
            ApplSessionAttribute attr     = namespace.deleteAttribute(attrName);

            if (attr != null)
                return attr.getValue();
        }
        return null;
    }

    /**
     * Get session attribute by attribute name, from the "FND$SESSION"
     * namespace
     * @param attrName attribute name string
     * @return attribute value string
     */
    public String getSessionAttribute(String attrName) {
        String attrValue = 
            getNamespaceAttribute(FND_SESSION_NAMESPACE, attrName);
        return attrValue;
    }

    /** 
     * Set session attribute value, by attr name and attr value. The attribute 
     * is stored in FND$SESSION namespace.
     * @param attrName attribute name string
     * @param attrValue attribute value string
     * @return value string
     */
    public String setSessionAttribute(String attrName, String attrValue) {
        return setNamespaceAttribute(FND_SESSION_NAMESPACE, attrName, 
                                     attrValue);
    }

    /**
     * Outside an ADF context this returns null, and setRequestAttribute does nothing. The value is
     * cast to String, so a non-String stored under the same key throws ClassCastException.
     */
    private static String getRequestAttribute(String attrName) {
        String attrValue = null;

        if (ADFContext.hasCurrent()) {
            ADFContext ctx = ADFContext.getCurrent();
            attrValue = (String)ctx.getRequestScope().get(attrName);
        }
        return attrValue;
    }

    private static void setRequestAttribute(String attrName, 
                                            String attrValue) {
        if (ADFContext.hasCurrent()) {
            ADFContext ctx = ADFContext.getCurrent();
            ctx.getRequestScope().put(attrName, attrValue);
        }
    }

    /**
     * Initialize namespace - creates and adds the namespace to cache
     * @param namespaceName
     */
    public ApplSessionNamespace initializeNamespace(String namespaceName) {
        // An already cached namespace is returned unchanged. Otherwise one is made by
        // ApplSessionNamespace.createNamespace rather than loaded. Its name is appended to
        // mNamespaceNames when that list already exists, so getNamespaceNames keeps including it.
        ApplSessionNamespace namespace = mNamespaces.get(namespaceName);

        if (namespace != null) { // already initialized
            return namespace;
        }

        namespace = 
                ApplSessionNamespace.createNamespace(this, namespaceName);
        if (namespace != null) {
            if (isLogEnabled(Level.FINE))
                log(Level.FINE, "Caching namespace " + namespaceName + " on " + this);
            mNamespaces.put(namespaceName, namespace);
            
            if (mNamespaceNames != null) { // don't let it get stale
                mNamespaceNames.add(namespaceName);
            }
        }
        return namespace;
    }

    /**
     * Checks the session stored in the DRS Session Manager,
     * using the VC session manager.
     * @return true if session exists and is still valid, false otherwise.
     */
    public boolean checkSession() {
        // Uses an attached connection, which is released even when the check throws.
        Connection conn = getConnection();
        try {
            return checkSession(conn);
        } finally {
            releaseConnection(conn);
        }
    }

    public boolean checkSession(Connection conn) {
        // Three cases. A disabled session is invalid. Once statistics are cached (mLastConnect not
        // null), the limits are judged locally with no database call. Otherwise the database
        // decides.
        boolean result = true;

        if (mDisabledFlag) {
            if (isLogEnabled(Level.FINE))
                log(Level.FINE, this + " was disabled, checkSession returns false");
            result = false;
            
        } else if (mLastConnect != null) {
            // Elapsed time is counted in whole minutes by integer division. With a limit of 30, 45
            // minutes (2,700,000 ms) fails, while 30 minutes 59 seconds gives 30, which is not
            // above 30, and passes. A limit of 0 or less skips the test.
            if (mLimitTime > 0) {
                long elapsedTime = 
                    System.currentTimeMillis() - mLastConnect.getTime();
                if (isLogEnabled(Level.FINE)) {
                    log(Level.FINE, "elapsedTime " + elapsedTime + "ms, " + elapsedTime / (60 * 1000) + " mins");
                }
                if (elapsedTime / (60 * 1000) > mLimitTime) {
                    if (isLogEnabled(Level.FINE)) {
                        log(Level.FINE, "elapsedTime exceeded limit time " + mLimitTime);
                    }                    
                    result = false;
                }
            }
            // The connect limit fails once the counter reaches or passes it. A counter or limit
            // of 0 or less skips the test.
            if (mLimitConnects > 0 && mCounter > 0 && 
                mCounter >= mLimitConnects) {
                if (isLogEnabled(Level.FINE))
                    log(Level.FINE, "exceeded limit connects " + mLimitConnects);
                result = false;
            }
        } else {
            // With no statistics cached, the non-Oracle path asks the session application module.
            // A non-empty returned id means valid, and it also fills a missing mSessionID.
            if (NonOracleDatabaseUtil.isNonOracleDB(conn) || ApplSessionUtil.isATGLiteApp()) {
                ApplSessionAMImpl sessAM = 
                    NonOracleDatabaseUtil.getCachedSessionAM();
                String sessionID = NonOracleDatabaseUtil.checkSession(this, sessAM);
                if (sessionID != null && !sessionID.isEmpty()) {
                    if (mSessionID == null) {
                        mSessionID = sessionID;
                    }                    
                    return true;
                }
                return false;
            } else {
                // Any SQL error is logged and leaves the status null, which counts as invalid; a
                // null conn is invalid as well.
                OracleCallableStatement cStmt = null;

                String sessionStatus = null;
                if (conn != null) {
                    try {
                        cStmt = 
                                (OracleCallableStatement)conn.prepareCall(CHECK_SESSION_SQL);
                        cStmt.setString(1, mSessionID);
                        cStmt.setString(2, mSessionCookie);
                        cStmt.registerOutParameter(3, Types.VARCHAR, 0, 
                                                   30);
                        cStmt.registerOutParameter(4, Types.VARCHAR, 0, 32);

                        cStmt.execute();
                        sessionStatus = cStmt.getString(3);
                        // Keeps the id the database resolved from the cookie, for later calls.
                        if (mSessionID == null)
                            mSessionID = cStmt.getString(4);

                    } catch (Exception e) {
                        if (isLogEnabled(Level.WARNING))
                            log(Level.WARNING, "checkSession " + mSessionID + " raised " + e, e);

                    } finally {
                        try {
                            if (cStmt != null) {
                                cStmt.close();
                            }
                        } catch (Exception e) {
                        }
                    }
                    result = 
                            sessionStatus != null && !sessionStatus.equals("INVALID") && 
                        !sessionStatus.equals("ERROR");
                } else {
                    result = false;
                }
            }
        }
        return result;
    }

    /**
     * Gets the session's disabled flag
     */
    boolean isDisabled() {
        return mDisabledFlag;
    }

    /**
     * Checks whether the Session ID exists or not.
     * This does not check for expired or stale sessions.
     * @param conn
     * @return whether session exists or not (true|false)
     */
    public boolean checkSessionIDExists(Connection conn) {
        // On the non-Oracle or ATGLite path no lookup is made and the result is false. On the
        // Oracle path, a null connection or a query error raises JboException.
        boolean result = false;

        if (!NonOracleDatabaseUtil.isNonOracleDB(conn) && !ApplSessionUtil.isATGLiteApp()) {
            OraclePreparedStatement pStmt = null;

            if (conn != null) {
                try {
                    pStmt = 
                            (OraclePreparedStatement)conn.prepareStatement(CHECK_SESSION_ID_EXISTS_SQL);
                    pStmt.setString(1, mSessionID);
                    ResultSet rs = pStmt.executeQuery();
                    while (rs.next()) {
                        String sessionId = rs.getString(1);
                        if (sessionId != null) {
                            result = true;
                        }
                    }
                } catch (Exception e) {
                    if (isLogEnabled(Level.WARNING)) {
                        log(Level.WARNING, "checkSessionIDExists " + mSessionID, 
                            e);
                    }
                    throw new JboException(e);

                } finally {
                    try {
                        if (pStmt != null) {
                            pStmt.close();
                        }
                    } catch (Exception e) {
                    }
                }
            } else {
                throw new JboException("Connection passed is not valid");
            }
        }
        
        return result;
    }

    /**
     * Attaches the DRS managed session to an apps fnd session.
     * @param conn connection
     */
    public void attachSession(Connection conn) {
        attachSession(conn, null, null, null);
    }

    /**
     * Attaches the DRS managed session to an apps fnd session.
     * @param conn connection
     */
    public void attachSession(Connection conn, LwsUser lwsUser, 
                              List<? extends LwsRole> roles, HashMap attrs) {
        // Dummy sessions are never attached.
        if (isDummySession())
            return;

        // A null connection is logged together with the caller's stack trace before the exception
        // is thrown.
        if (conn == null) {
            if (isLogEnabled(Level.SEVERE))
                logStackTrace(Level.SEVERE, "Null connection passed to attachSession");
            throw new JboException("Null connection passed to attachSession");
        }

        // lwsUser must be an ApplUser or null, or the cast fails. A named user first converts a
        // guest session when isConvertRequired says so; the decision is then cached as false, so
        // later attaches skip the check.
        ApplUser applUser = (ApplUser)lwsUser;

        if (applUser != null && !applUser.isAnonymousUser()) {
            if (isConvertRequired(applUser, conn)) {
                convertGuestSession(applUser, null, conn);
                setConvertRequired(false);
                if (roles == null) {
                    if (isLogEnabled(Level.FINE)) {
                        logStackTrace(Level.FINE, "attachSession requires conversion to " + applUser.getName() + ", roles not passed");
                    }
                }
            }
        }

        // The role lookup and stripe checks below use the application context id, or ALL_STRIPES
        // when the caller asked for every stripe.
        String currApp = JpsUtil.getApplicationContextID();
        if (attrs != null) {
            String allStripes = (String)attrs.get(APP_STRIPES);
            if (ALL_STRIPES.equals(allStripes)) {
                if (isLogEnabled(Level.FINE))
                    log(Level.FINE, "attachSession, loading ALL_STRIPES");
                currApp = ALL_STRIPES;
            }
        }

        ArrayList<String> roleGuidList = null;
        ArrayList<String> roleNameList = null;
        ArrayList<String> sortedRoleGuidList = null;

        String md5Sum = null; 
        // Roles are merged only when some are passed. getRoles(currApp, conn) runs first because
        // it also refreshes mAppStripes, so the check right after sees whether the stripe is
        // already loaded in the stored session.
        if (roles != null && !roles.isEmpty()) {
            List<ApplRole> currRoles = getRoles(currApp, conn);

            if (isAppStripeLoaded(currApp)) {
                if (isLogEnabled(Level.FINE))
                    log(Level.FINE, "currentapp " + currApp + 
                        " already loaded.");

                // When the stripe is already loaded, empty role lists are sent and no hash is
                // computed, so md5Sum stays null.
                int roleListSize = 0;
                roleGuidList = new ArrayList<String>(roleListSize);
                roleNameList = new ArrayList<String>(roleListSize);
            } else {

                // Otherwise the stored roles for the app become mRoles and the passed roles are
                // appended to them. Each element of roles must be an ApplRole, because the
                // iterator casts to it.
                mRoles = currRoles;
                int roleListSize = (mRoles.size() + roles.size());
                if (isLogEnabled(Level.FINE))
                    log(Level.FINE, "currentapp " + currApp + " has " + 
                        roles.size() + " roles, merging with " + 
                        mRoles.size() + " roles");

                roleGuidList = new ArrayList<String>(roleListSize);
                roleNameList = new ArrayList<String>(roleListSize);
                sortedRoleGuidList = new ArrayList<String>(roleListSize);
                Iterator iter = mRoles.iterator();
                while (iter.hasNext()) {
                    ApplRole applRole = (ApplRole)iter.next();
                    // Deduplicates by GUID. A repeated stored GUID is logged and kept out of the
                    // lists, but stays in mRoles.
                    if (roleGuidList.indexOf(applRole.getGuid()) == -1) {
                        roleGuidList.add(applRole.getGuid());
                        roleNameList.add(applRole.getName());
                        sortedRoleGuidList.add(applRole.getGuid());
                        if (isLogEnabled(Level.FINER))
                            log(Level.FINER, "existing role " + applRole);
                    } else {
                        if (isLogEnabled(Level.WARNING))
                            log(Level.WARNING, "Duplicate role " + 
                                applRole + " being added, ignoring");
                    }
                }
                iter = roles.iterator();
                while (iter.hasNext()) {
                    ApplRole applRole = (ApplRole)iter.next();
                    // A passed role is skipped silently when mRoles already holds an equal object.
                    // It is skipped with a warning when only its GUID is already listed.
                    if (mRoles.indexOf(applRole) == -1) {
                        if (roleGuidList.indexOf(applRole.getGuid()) == 
                            -1) { // in case getRoles has started returned duplicates
                            mRoles.add(applRole);
                            roleGuidList.add(applRole.getGuid());
                            roleNameList.add(applRole.getName());
                            sortedRoleGuidList.add(applRole.getGuid());
                            if (isLogEnabled(Level.FINER))
                                log(Level.FINER, "appending role " + 
                                    applRole);
                        } else {
                            if (isLogEnabled(Level.WARNING))
                                log(Level.WARNING, "Duplicate app role " + 
                                    applRole + " being added, ignoring");
                        }
                    }
                }
                
                // The hash covers the sorted GUIDs, so the order of roles does not matter. For
                // example, GUIDs B and A sort to A, B and are joined to "AB", which is digested
                // with MD5 and Base64-encoded.
                Collections.sort(sortedRoleGuidList);
                StringBuffer buff = new StringBuffer(5000);
                ListIterator li = sortedRoleGuidList.listIterator();
                while (li.hasNext()) {
                    buff.append((String)li.next());
                }
                String roleGuid = buff.toString();            
                
       try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(roleGuid.getBytes());
            byte[] enc = md.digest();
            md5Sum = Base64.getEncoder().encodeToString(enc);        
         } catch (NoSuchAlgorithmException nsae) {
                if (isLogEnabled(Level.WARNING))
                    log(Level.WARNING, nsae.getMessage(), nsae);
                    throw new JboException(nsae);
                }
 
                // The same hash is stored in the ADF session scope under FND_SESSION_ROLES_KEY,
                // when a context and session scope exist, and is bound as :7 below.
                ADFContext ctx = ADFContext.getCurrent();
                if(ctx != null){
                    Map session = ctx.getSessionScope();  
                    if(session != null){
                         session.put("FND_SESSION_ROLES_KEY",md5Sum);  
                    }
                }                               
            }
        } else {
            // No roles were passed: empty arrays are sent and md5Sum stays null.
            roleGuidList = new ArrayList<String>(0);
            roleNameList = new ArrayList<String>(0);
        }

        ArrayList<String> attrNameList;
        ArrayList<String> attrValueList;

        // Turns the attribute map into parallel name and value lists, in which one name may occur
        // several times.
        if (attrs != null) {
            int attrSize = attrs.size();

            attrNameList = new ArrayList<String>(attrSize);
            attrValueList = new ArrayList<String>(attrSize);

            Iterator it = attrs.entrySet().iterator();

            while (it.hasNext()) {
                Map.Entry attr = (Map.Entry)it.next();
                // TENANT_ID is forwarded only for an anonymous user, with ENTERPRISE_NAME added
                // when ApplSessionUtil finds one. For a named or null user, the tenant id is
                // dropped.
                if (TENANT_ID.equals(attr.getKey())) {
                    if (applUser != null && applUser.isAnonymousUser()) {
                        if (isLogEnabled(Level.FINE)) {
                            log(Level.FINE, "handling tenant id. passing " + attr.getKey() + " = " + attr.getValue() + " to attach");
                        }
                        attrNameList.add((String)attr.getKey());
                        attrValueList.add((String)attr.getValue());
                        String enterpriseName = ApplSessionUtil.getEnterpriseName((String)attr.getValue());
                        if (enterpriseName != null) {
                            if (isLogEnabled(Level.FINE)) {
                                log(Level.FINE, "handling tenant id. passing tenant name " + ENTERPRISE_NAME + " = " + enterpriseName + " to attach");
                            }
                            attrNameList.add(ENTERPRISE_NAME);
                            attrValueList.add(enterpriseName);                        
                        }
                    } else {
                        if (isLogEnabled(Level.FINE)) {
                            log(Level.FINE, "Ignoring tenantId " + attr.getKey() + " for non-guest user " + applUser);
                        }
                    }
                } else if (APP_STRIPES.equals(attr.getKey()) && 
                           ALL_STRIPES.equals(attr.getValue())) {
                    // For example, {APP_STRIPES=ALL_STRIPES} becomes three APP_STRIPES entries
                    // with the values hcm, fscm and crm.
                    attrNameList.add(APP_STRIPES);
                    attrValueList.add(HCM);
                    attrNameList.add(APP_STRIPES);
                    attrValueList.add(FSCM);
                    attrNameList.add(APP_STRIPES);
                    attrValueList.add(CRM);

                    if (isLogEnabled(Level.FINE))
                        log(Level.FINE, "passing APP_STRIPES hcm, fscm, crm to attach");
                } else {
                    if (isLogEnabled(Level.FINE))
                        log(Level.FINE, "Passing attribute " + attr.getKey() + " with value " + attr.getValue());
                    attrNameList.add((String)attr.getKey());
                    attrValueList.add((String)attr.getValue());
                }

            }
        } else {
            attrNameList = new ArrayList<String>(0);
            attrValueList = new ArrayList<String>(0);
        }

        // Every attach that is not ATGLite sends SHARED_KEY=JAVA. It also sends READ_ONLY=TRUE
        // while the request's maintenance status is ENABLED.
        if (!ApplSessionUtil.isATGLiteApp()) {
            if (isLogEnabled(Level.FINE))
                log(Level.FINE, "passing SHARED_KEY = JAVA to attach");
            attrNameList.add("SHARED_KEY");
            attrValueList.add("JAVA");

            if (MAINT_ENABLED.equals(getMaintenanceStatus())) {
                if (isLogEnabled(Level.FINE))
                    log(Level.FINE, "passing READ_ONLY = TRUE to attach");
                attrNameList.add("READ_ONLY");
                attrValueList.add("TRUE");
            }
        }

        // app stripes
        if (!ALL_STRIPES.equals(currApp) && !isAppStripeLoaded(currApp) && 
             !ApplSessionUtil.isATGLiteApp()) { 
            // The current app's stripe is requested only when it is not loaded yet; ALL_STRIPES
            // was already expanded above.
            if (isLogEnabled(Level.FINE))
                log(Level.FINE, "passing APP_STRIPES = " + currApp + 
                    " to attach");
            attrNameList.add(APP_STRIPES);
            attrValueList.add(currApp);
        }

        if (!NonOracleDatabaseUtil.isNonOracleDB() && !ApplSessionUtil.isATGLiteApp()) {
            OracleConnection oconn = (OracleConnection)conn;
            OracleCallableStatement cStmt = null;
            Array roleGuidArray = null;
            Array roleNameArray = null;
            Array attrNameArray = null;
            Array attrValueArray = null;
            
            try {
                if (isLogEnabled(Level.FINE))
                    log(Level.FINE, "attaching " + this + " to " + conn + "/" + conn.getMetaData().getURL() + " with " + attrNameList.size() + " attributes");

                // The four lists become collection arrays of the named types, in the bind order of
                // ATTACH_SESSION_SQL. Every list is non-null by this point, so empty lists are
                // sent as empty collections.
                roleGuidArray = 
                        oconn.createOracleArray("FND_TABLE_OF_VARCHAR2_120", 
                                                roleGuidList.toArray());
                roleNameArray = 
                        oconn.createOracleArray("FND_TABLE_OF_VARCHAR2_4000", 
                                                roleNameList.toArray());
                attrNameArray = 
                        oconn.createOracleArray("FND_TABLE_OF_VARCHAR2_120", 
                                                attrNameList.toArray());
                attrValueArray = 
                        oconn.createOracleArray("FND_TABLE_OF_VARCHAR2_4000", 
                                                attrValueList.toArray());
                cStmt = 
                        (OracleCallableStatement)conn.prepareCall(ATTACH_SESSION_SQL);
                cStmt.setString(1, mSessionID);
                cStmt.setString(2, mSessionCookie);
                cStmt.setArray(3, roleGuidArray);
                cStmt.setArray(4, roleNameArray);
                cStmt.setArray(5, attrNameArray);
                cStmt.setArray(6, attrValueArray);
                cStmt.setString(7, md5Sum);                
                cStmt.registerOutParameter(8, Types.VARCHAR, 0, 32);
                cStmt.registerOutParameter(9, Types.VARCHAR, 0, 64);
                cStmt.registerOutParameter(10, Types.TIMESTAMP);
                cStmt.registerOutParameter(11, Types.INTEGER);
                cStmt.registerOutParameter(12, Types.INTEGER);
                cStmt.registerOutParameter(13, Types.INTEGER);
                cStmt.registerOutParameter(14, Types.TIMESTAMP);
                cStmt.registerOutParameter(15, Types.VARCHAR, 0, 2000);

                cStmt.execute();
                // The id and cookie are filled only when missing, so a session built from a cookie
                // alone learns its id here.
                if (mSessionID == null)
                    mSessionID = cStmt.getString(8);
                if (mSessionCookie == null)
                    mSessionCookie = cStmt.getString(9);

                Timestamp lastConnect = cStmt.getTimestamp(10);
                // getLong returns 0 for SQL NULL, so these boxed values are never null and
                // setSessionStats overwrites all three counters. A 0 then turns off the matching
                // limit in checkSession.
                Long counter = cStmt.getLong(11);
                Long limitTime = cStmt.getLong(12);
                Long limitConnects = cStmt.getLong(13);
                Timestamp lastUpdateDate = cStmt.getTimestamp(14);
                mAppStripes = cStmt.getString(15);

                // replenish cache
                setSessionStats(lastConnect, counter, limitTime, 
                                limitConnects, lastUpdateDate);

            } catch (Exception e) {
                // Any failure is rethrown as JboException. The extra warning names a JDBC property
                // when ApplSessionUtil.s_useCurrentSchemaFlag is false.
                if (isLogEnabled(Level.WARNING)) {
                    log(Level.WARNING, "attachSession " + mSessionID + 
                        " failed for user " + applUser, e);
                    if (!ApplSessionUtil.s_useCurrentSchemaFlag) {
                        log(Level.WARNING, "oracle.jdbc.createDescriptorUseCurrentSchemaForSchemaName property not specified");
                    }
                }
                throw new JboException(e);
            } finally {
                try {
                    if (cStmt != null) {
                        cStmt.close();
                    }
                } catch (Exception e) {
                }            
            }            
        } else {
            // The non-Oracle path passes the same lists and hash to the session application
            // module.
            ApplSessionAMImpl sessAM = 
                NonOracleDatabaseUtil.getCachedSessionAM();
            NonOracleDatabaseUtil.attachSession(mSessionID, roleGuidList, roleNameList, attrNameList,
                  attrValueList, md5Sum, sessAM, conn);
        }
    }

    /**
     * Both the id and the cookie must equal the dummy values; an id equal to DUMMY_SESSION_ID with
     * any other cookie is an ordinary session.
     */
    boolean isDummySession() {
        if (DUMMY_SESSION_ID.equals(mSessionID) && DUMMY_SESSION_COOKIE.equals(mSessionCookie))
            return true;

        return false;
    }
    
    /**
     * Attaches the DRS managed session to an apps fnd session.
     * @param conn connection
     */
    public void attachSession(Connection conn, 
                              List<? extends LwsRole> roles) {
        attachSession(conn, null, roles, null);
    }

    /**
     * Attaches the DRS managed session to an apps fnd session.
     * @param conn connection
     */
    public void attachSession(Connection conn, LwsUser lwsUser, 
                              List<? extends LwsRole> roles) {
        attachSession(conn, lwsUser, roles, null);
    }

    /**
     * Converts this guest session to the given named user. It builds a NAME=value attribute list,
     * runs CONVERT_SESSION_SQL or the non-Oracle equivalent, stores the returned statistics, drops
     * both cached namespaces and finally sets mUser.
     */
    void convertGuestSession(ApplUser user, List<String> langAttrs, Connection conn) {

        OracleCallableStatement cStmt = null;

        try {
            // Callers may pass null; attachSession always does, so there the list starts empty.
            if (langAttrs == null)
                langAttrs = new ArrayList<String>(0);

            // set ent id if flex has one
            String overrideEnterpriseID = null;
            // Enterprise id precedence: the request's FLEX_ENTERPRISE_ID in multi-tenant mode
            // first, then s_eid. When one is found it replaces any ENTERPRISE_ID entry; for
            // example "ENTERPRISE_ID=1" with an override of 7 ends as "ENTERPRISE_ID=7".
            if (ApplSessionUtil.isMultiTenantModeEnabled()) {
                Map scope = ADFContext.getCurrent().getRequestScope();
                if (scope != null) {
                    overrideEnterpriseID = (String)scope.get("FLEX_ENTERPRISE_ID");
                    if (isLogEnabled(Level.FINE))
                        log(Level.FINE, "Using flex override enterprise ID " + overrideEnterpriseID + " during convert");
                }
            }

            // it's static and doesn't change based on runtime
            if (overrideEnterpriseID == null) { 
                overrideEnterpriseID = s_eid;
                if (isLogEnabled(Level.FINE))
                    log(Level.FINE, "Using OVERRIDE_ENTERPRISE_ID " + overrideEnterpriseID + " during convert");
            }
            
            if (overrideEnterpriseID != null) {
                int i = ApplSessionUtil.getIndex(langAttrs,ENTERPRISE_ID);
                if (i != -1) { // remove old entry
                    langAttrs.remove(i);
                }
                langAttrs.add(ENTERPRISE_ID+"="+overrideEnterpriseID); 
            }

            // Every entry has the form NAME=value, which is what array :4 carries.
            langAttrs.add("SHARED_KEY=JAVA");
            
            String displayNameLangAttr = null;
            String displayNameLang = null;
            String displayNameLangInDB = null;
            
            // The display name language comes from DISPLAY_NAME_LANGUAGE, else from LANGUAGE. It
            // is the text after "NAME=", so "LANGUAGE=fr" gives "fr" through substring(9). When a
            // language is found, USER_DISPLAY_NAME for it is added.
            int i = ApplSessionUtil.getIndex(langAttrs,DISPLAY_NAME_LANGUAGE);
            if (i != -1) {
                displayNameLangAttr = langAttrs.get(i);
                // get lang after the pattern name=                
                displayNameLang = displayNameLangAttr.substring(DISPLAY_NAME_LANGUAGE.length() +1);
            } else if ((i = ApplSessionUtil.getIndex(langAttrs, LANGUAGE)) != -1) {
                displayNameLangAttr = langAttrs.get(i);
                // set to language if DISPLAY_NAME_LANGUAGE isn't
                displayNameLang = displayNameLangAttr.substring(LANGUAGE.length() +1);
            }
            if (displayNameLang != null) {
                String displayName = 
                    ApplSessionUtil.fetchUserDisplayName(user.getName(),
                                                               displayNameLang);

                langAttrs.add(USER_DISPLAY_NAME + "=" + displayName);                
            }
				
			      if (isLogEnabled(Level.FINE)) {
                log(Level.FINE, 
                    "Converting to " + user + " with " + langAttrs.size() + " attributes");
                Iterator it = langAttrs.iterator();
                while (it.hasNext()) {
                    log(Level.FINE, String.valueOf(it.next()));
                }
				}

            // The attribute array here uses the FND_TABLE_OF_VARCHAR2_255 type, not the 120 and
            // 4000 types that attach uses.
            if (!NonOracleDatabaseUtil.isNonOracleDB(conn) && !ApplSessionUtil.isATGLiteApp()) {
                OracleConnection oconn = (OracleConnection)conn;
                Array langAttrsArray = 
                    oconn.createOracleArray("FND_TABLE_OF_VARCHAR2_255", 
                                            langAttrs.toArray());
     
                cStmt = (OracleCallableStatement)conn.prepareCall(CONVERT_SESSION_SQL);
                cStmt.setString(1, mSessionID);
                cStmt.setString(2, user.getGuid());
                cStmt.setString(3, user.getName());
                cStmt.setArray(4, langAttrsArray);

                cStmt.registerOutParameter(5, Types.VARCHAR, 0, 2000); //sandbox
                cStmt.registerOutParameter(6, Types.TIMESTAMP);
                cStmt.registerOutParameter(7, Types.INTEGER);
                cStmt.registerOutParameter(8, Types.INTEGER);
                cStmt.registerOutParameter(9, Types.INTEGER);
                cStmt.registerOutParameter(10, Types.TIMESTAMP);
                cStmt.registerOutParameter(11, Types.VARCHAR, 0, 64); //user_guid
                cStmt.registerOutParameter(12, Types.VARCHAR, 0, 1);  //disabled_flag
                cStmt.registerOutParameter(13, Types.VARCHAR, 0, 30); //display name lang
                cStmt.execute();

                String sandbox = cStmt.getString(5);
                // disable the sandbox in the session if it is not enabled
                checkSandboxEnabled(sandbox, conn);

                Timestamp lastConnect = cStmt.getTimestamp(6);
                Long counter = cStmt.getLong(7);
                Long limitTime = cStmt.getLong(8);
                Long limitConnects = cStmt.getLong(9);
                Timestamp lastUpdateDate = cStmt.getTimestamp(10);
                String userGuid = cStmt.getString(11);
                String disabledFlag = cStmt.getString(12);
                displayNameLangInDB = cStmt.getString(13);
                
                // A null user_guid means no fnd_sessions row matched. The session is marked
                // disabled and the method returns before the caches, mConvertRequired and mUser
                // are touched.
                if (userGuid == null) {
                    if (isLogEnabled(Level.FINE))
                        log(Level.FINE, "convertGuestSession, " + mSessionID + " does not exist on " + conn.getMetaData().getURL());
                    mDisabledFlag = true;
                    return; //no updated info, can't update cache
                }
                if (isLogEnabled(Level.FINE))
                    log(Level.FINE, "convertGuestSession synchronize got " + " - lastConnect " + lastConnect + ", limitTime " + limitTime + ", limitConnects " + limitConnects + ", counter " + counter + ", lastUpdateDate " + lastUpdateDate + ", disabledFlag " + disabledFlag);
                setSessionStats(lastConnect, counter, limitTime, limitConnects, lastUpdateDate);

                // A disabled row keeps its statistics and also returns early.
                if ("Y".equals(disabledFlag)) {
                    mDisabledFlag = true;
                    return; // no sense in populating cache
                }
            } else {
                ApplSessionAMImpl sessAM = 
                    NonOracleDatabaseUtil.getCachedSessionAM();
                NonOracleDatabaseUtil.convertGuestSession(this, user, langAttrs, sessAM, conn);
            }
            // Both namespaces are dropped, so the next read loads the converted user's values from
            // the database.
            mNamespaces.remove(FND_SECURITY_NAMESPACE);
            mNamespaces.remove(FND_SESSION_NAMESPACE);
            mConvertRequired = Boolean.FALSE;
            if (isLogEnabled(Level.FINE))
                log(Level.FINE, "Converted anonymous session " + getSessionID() + " to user " + user.getGuid() + "/" + user.getName());
                
            // If the database kept a different display name language, for example "de" while "fr"
            // was sent, the display name is fetched again for "de" and flushed at once.
            if (displayNameLangInDB != null && 
                displayNameLang != null &&
                !displayNameLangInDB.equals(displayNameLang)) {
                if (isLogEnabled(Level.FINE))
                    log(Level.FINE, "DISPLAY_NAME_LANGUAGE reset from " +
                        displayNameLang + " to " + 
                        displayNameLangInDB);
                // generate user display name for lang in DB
                String userDisplayName = 
                    ApplSessionUtil.fetchUserDisplayName(user.getName(),
                                                               displayNameLangInDB);

                // store display name and sync to DB
                setNamespaceAttribute(FND_SECURITY_NAMESPACE,
                                                  USER_DISPLAY_NAME, 
                                                  userDisplayName);                    
                // synchronize() writes through a new connection of its own, not through conn.
                synchronize();                
            }
            // mUser changes only after a successful conversion.
            mUser = user;
        } catch (Exception e) {
            if (isLogEnabled(Level.WARNING))
                log(Level.WARNING, "Error converting " + mSessionID + " to " + user, e);
            throw new JboException(e);

        } finally {
            try {
                if (cStmt != null) {
                    cStmt.close();
                }
            } catch (Exception e) {
                // A failure while closing the statement also surfaces as JboException.
                throw new JboException(e);
            }
        }

    }

    void setConvertRequired(boolean flag) {
        mConvertRequired = new Boolean(flag);
    }

    boolean isConvertRequired() {
        // Reports only the cached decision; an undecided flag counts as false, with no database
        // check.
        if (mConvertRequired != null)
            return mConvertRequired;
        else
            return false;
    }

    /**
     * A cached decision wins. Otherwise conversion is needed only when the stored USER_NAME
     * differs from applUser's name and belongs to an anonymous user. For example, a session still
     * under a guest name that is attached for a named user converts, while one under another named
     * user does not.
     */
    private boolean isConvertRequired(ApplUser applUser, Connection conn) {
        boolean status = false;

        if (mConvertRequired != null) {
            status = mConvertRequired;
        } else {
            String sessionUserName = 
                ApplSessionNamespace.getNamespaceAttributeValue("FND$SECURITY", "USER_NAME", mSessionID, conn);

            if (!applUser.getName().equals(sessionUserName))
                status = ApplUser.isAnonymousUser(sessionUserName);
        }
        return status;
    }

    /**
     * Detach the DRS managed session from an apps fnd session.
     */
    public void detachSession() {
    }

    /**
     * Detach the DRS managed session from an apps fnd session.
     * @param conn connection
     */
    public void detachSession(Connection conn) {

        // Runs only on the Oracle non-ATGLite path. The getConnectionSessionID call in the log
        // line runs an extra statement only when FINE logging is on.
        if (!NonOracleDatabaseUtil.isNonOracleDB(conn) && !ApplSessionUtil.isATGLiteApp()) {
            if (isLogEnabled(Level.FINE))
                log(Level.FINE, "ApplSession.detachSession. conn is " + conn + " ApplSessionId on conn is " + ApplSession.getConnectionSessionID(conn));

        try {
            // Inside a JEE container, a JTA transaction in any state other than
            // STATUS_NO_TRANSACTION leaves the session attached and returns. A failed lookup is
            // logged and the detach goes ahead.
            if (ADFContext.getCurrent().isJEE()) {
                UserTransaction ut = 
                    (UserTransaction)new InitialContext().lookup("javax.transaction.UserTransaction");
                if (isLogEnabled(Level.FINE))
                    log(Level.FINE, "ApplSession.detachSession. usertrans " + ut);
                if (ut != null) {
                    // abort if there's a transaction in progress
                    if (ut.getStatus() != Status.STATUS_NO_TRANSACTION) {
                        if (isLogEnabled(Level.FINE))
                            log(Level.FINE, "ApplSession.detachSession.  usertrans status " + ut.getStatus());
                        return;
                    }
                }
            }
        } catch (Exception e) {
            if (isLogEnabled(Level.FINE))
                log(Level.FINE, "ApplSession.detachSession. Exception " + e + " occurred trying to lookup usertransaction, ignoring ", e);
        }

        // Errors from detach_session are swallowed, so releaseConnection always goes on to close
        // the connection.
        OracleCallableStatement cStmt = null;
        if (conn != null) {
            try {
                cStmt = (OracleCallableStatement)conn.prepareCall(DETACH_SESSION_SQL);
                cStmt.execute();
            } catch (Exception e) {
            } finally {

                try {
                    if (cStmt != null) {
                        cStmt.close();
                    }
                } catch (Exception e) {
                }
            }
        }
        }
    }

    /**
     * Clear fnd_global values on this connection.
     * @param conn connection
     */
    public static void clearConnectionState(Connection conn) {
        // Static, so it needs no session object. It clears whatever session fnd_global holds on
        // the connection, and errors are only logged at FINE.
        if (!NonOracleDatabaseUtil.isNonOracleDB(conn) && !ApplSessionUtil.isATGLiteApp()) {
            if (conn != null) {
                String sql = "begin fnd_global.session_detached; end;";
                OraclePreparedStatement stmt = null;
                
                try {
                    stmt = (OraclePreparedStatement)conn.prepareCall(sql);
                    stmt.execute();
                } catch (Exception e) {
                    if (isLogEnabled(Level.FINE))
                        log(Level.FINE, "clearConnectionState " + conn + 
                                        " error", e);
                } finally {
                    if (stmt != null) {
                        try {
                            stmt.close();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
    }

    /** Return DRS managed sessionid assoicated with passed connection
     */
    private static String getConnectionSessionID(Connection conn) {
        // Returns null on the non-Oracle or ATGLite path, for a null connection, or when the call
        // fails. detachSession calls it only for its log message.
        if (!NonOracleDatabaseUtil.isNonOracleDB(conn) && !ApplSessionUtil.isATGLiteApp()) {
            if (conn == null) {
                if (isLogEnabled(Level.FINE))
                    log(Level.FINE, "ApplSession.getConnectionSessionID. conn is null.");
                return null;
            }

            String sql = "begin :1 := fnd_global.session_id; end;";
            String sessionId = null;

            OracleCallableStatement stmt = null;

            try {
                stmt = (OracleCallableStatement)conn.prepareCall(sql);
                stmt.registerOutParameter(1, Types.VARCHAR, 0, 32);
                // conn is replaced by the statement's own connection, which only the log message
                // uses.
                conn = stmt.getConnection();
                stmt.execute();
                sessionId = stmt.getString(1);
                if (isLogEnabled(Level.FINE))
                    log(Level.FINE, "ApplSession.getConnectionSessionID.  sessionId is " + sessionId + " from conn " + conn);
            } catch (Exception e) {
                if (isLogEnabled(Level.WARNING))
                    log(Level.WARNING, "getConnectionSessionID raised " + e, e);
            } finally {
                if (stmt != null) {
                    try {
                        stmt.close();
                    } catch (Exception e) {
                    }
                }
            }
            return sessionId;
        } else {
            return null;
        }
    }

    /**
     * Synchronize in memory namespace with DB.
     *  - synchronize session
     *  - synchronize all namespaces
     */
    public void synchronize() {
        // Opens a connection only when some cached namespace has pending changes, so a call with
        // nothing to write makes no database call. The connection is closed directly rather than
        // through releaseConnection, because it was never attached.
        boolean hasPendingChanges = false;

        Collection<ApplSessionNamespace> allNameSpaces = mNamespaces.values();

        if (allNameSpaces != null) {
            for (ApplSessionNamespace namespace : allNameSpaces) {
                hasPendingChanges |= namespace.hasPendingChanges();
                if (isLogEnabled(Level.FINE)) {
                    log(Level.FINE, "ns " + namespace + " has pending changes " + namespace.hasPendingChanges());
                }
            }
        }

        if (hasPendingChanges) {
            Connection conn = ApplSessionUtil.getNewConnection();
            try {
                if (conn != null) {
                    synchronize(conn);
                }
            } finally {
                if (conn != null) {
                    try {
                        conn.close();
                        if (isLogEnabled(Level.FINE))
                            log(Level.FINE, mSessionID + " released conn " + conn);
                    } catch (SQLException sqle) {
                    }
                }
            }
        }
    }

    /**
     * Synchronize in memory namespace with DB.
     *  - synchronize all namespaces
     * @param conn connection
     */
    public void synchronize(Connection conn) {
        // Flushes every cached namespace on conn. mLastUpdateDate takes the timestamp of the last
        // namespace visited that returns one; a null return leaves it unchanged.
        Timestamp lastUpdateDate = null;

        for (Iterator<ApplSessionNamespace> iter = mNamespaces.values().iterator(); 
             iter.hasNext(); ) {
            ApplSessionNamespace namespace = iter.next();
            
            Timestamp namespaceUpdateDate = namespace.flushToDB(conn);
            if (namespaceUpdateDate != null)
                mLastUpdateDate = namespaceUpdateDate;
        }
    }

    /**
     * Synchronize session info after checking session.
     * @param conn connection
     */
    public void synchronizeSessionInfo(Connection conn) {
        // Refreshes cached state from the fnd_sessions row. It reloads namespaces when the row is
        // newer, replaces the user when it differs, stores the statistics and applies the disabled
        // flag. Errors are only logged and leave the cache as it was.
        if (!NonOracleDatabaseUtil.isNonOracleDB(conn) && !ApplSessionUtil.isATGLiteApp()) {
            OracleCallableStatement cStmt = null;
            if (conn != null) {
                try {
                    cStmt = (OracleCallableStatement)conn.prepareCall(SYNCHRONIZE_SQL);
                    cStmt.setString(1, mSessionID);
                    cStmt.registerOutParameter(2, Types.TIMESTAMP);
                    cStmt.registerOutParameter(3, Types.INTEGER);
                    cStmt.registerOutParameter(4, Types.INTEGER);
                    cStmt.registerOutParameter(5, Types.INTEGER);
                    cStmt.registerOutParameter(6, Types.TIMESTAMP);
                    cStmt.registerOutParameter(7, Types.VARCHAR, 0, 64);
                    cStmt.registerOutParameter(8, Types.VARCHAR, 0, 2000);
                    cStmt.registerOutParameter(9, Types.VARCHAR, 0, 1);

                    cStmt.execute();

                    Timestamp lastConnect = cStmt.getTimestamp(2);
                    Long counter = cStmt.getLong(3);
                    Long limitTime = cStmt.getLong(4);
                    Long limitConnects = cStmt.getLong(5);
                    Timestamp lastUpdateDate = cStmt.getTimestamp(6);
                    String userGuid = cStmt.getString(7);
                    String userName = cStmt.getString(8);
                    String disabledFlag = cStmt.getString(9);

                    // Both user_guid and user_name must come back. Otherwise the row is gone and
                    // the session is marked disabled.
                    if (userGuid != null && userName != null) {
                        // check for updated namespace (session for attributes
                        // on another server
                        if (mLastUpdateDate != null && lastUpdateDate != null && lastUpdateDate.after(mLastUpdateDate)) {
                            // A stored last_update_date later than the cached one means the
                            // session changed since this object last flushed or fetched it. All
                            // cached namespaces are dropped and the two standard ones reloaded, so
                            // unflushed local changes are lost.
                            if (isLogEnabled(Level.FINE))
                                log(Level.FINE, "Session updated " + lastUpdateDate + " since last cached");
                            reinitializeNamespaces();
                            loadNamespace(FND_SECURITY_NAMESPACE, 
                                                      conn);
                            loadNamespace(FND_SESSION_NAMESPACE, conn);
                        }
                        // assume user doesn't change without full fetch
                        if (!userGuid.equals(getUserGuid()) || 
                            !userName.equals(getUserName())) {
                            // A different user replaces mUser and clears mRoles, so getRoles
                            // fetches again; only FND$SECURITY is reloaded here.
                            mUser = new ApplUser(userGuid, userName);
                            mRoles = null; //new user => get roles next time
                            loadNamespace(FND_SECURITY_NAMESPACE, 
                                                      conn);
                            if (isLogEnabled(Level.FINE))
                                log(Level.FINE, "User info changed to " + mUser + " since last cached");
                        }

                        // The statistics are stored after the comparison above, so mLastUpdateDate
                        // becomes the stored date for the next call.
                        setSessionStats(lastConnect, counter, limitTime, 
                                        limitConnects, lastUpdateDate);
                        if ("Y".equals(disabledFlag)) {
                            mDisabledFlag = true;
                        }
                        if (isLogEnabled(Level.FINE))
                            log(Level.FINE, "synchronized - lastConnect " + lastConnect + ", limitTime " + limitTime + ", limitConnects " + limitConnects + ", counter " + counter + ", lastUpdateDate " + lastUpdateDate + ", disabledFlag " + disabledFlag);

                    } else {
                        if (isLogEnabled(Level.FINE))
                            log(Level.FINE, "during synchronize, session " + mSessionID + " does not exist on " + conn.getMetaData().getURL());
                        mDisabledFlag = true;
                    }

                } catch (Exception e) {
                    if (isLogEnabled(Level.WARNING))
                        log(Level.WARNING, "synchronizeSession " + mSessionID + " raised " + e, e);
                } finally {
                    try {
                        if (cStmt != null) {
                            cStmt.close();
                        }
                    } catch (Exception e) {
                    }
                }
            }
        } else {
            ApplSessionAMImpl sessAM = 
                NonOracleDatabaseUtil.getCachedSessionAM();
            NonOracleDatabaseUtil.synchronizeSessionInfo(mSessionID, sessAM);
        }
    }

    /** Synchronizes the VC session with the DRS backed store,
     * using a new database connection.
     */
    public void synchronizeWithDB() {
        // Uses a new, unattached connection and closes it directly afterwards.
        Connection conn = ApplSessionUtil.getNewConnection();
        try {
            if (conn != null) {
                synchronizeWithDB(conn);
            }
        } finally {
            if (conn != null) {
                try {
                    conn.close();
                    if (isLogEnabled(Level.FINE))
                        log(Level.FINE, mSessionID + " released conn " + conn);
                } catch (SQLException sqle) {
                }
            }
        }
    }

    /** Synchronizes the VC session with the DRS backed store
     * @param conn Database connection used synchronize the VC session 
     */
    public void synchronizeWithDB(Connection conn) {
        // make sure session info is in sync
        synchronize(conn);
        // The flush must come first: it updates mLastUpdateDate, so this session's own writes are
        // not mistaken for outside changes, and any reload that follows cannot drop values that
        // were not yet written.
        synchronizeSessionInfo(conn);
    }

    public boolean isAttached() {
        // Returns true unconditionally; no attachment state is tracked here.
        return true;
    }

    public static ContextProvider getSessionContext() {
        // Returns a new ApplSessionContext on every call.
        return new ApplSessionContext();
    }

    public String toString() {
        // Formatted as id/cookie/user, with null parts printed as "null".
        return mSessionID + "/" + mSessionCookie + "/" + mUser;

    }

    /**
     * These package-level setters replace cached state directly, with no database write and no
     * checks.
     */
    void setSessionNamespace(String namespaceName, ApplSessionNamespace namespace) {
        mNamespaces.put(namespaceName, namespace);
    }

    void setSessionID(String sessionID) {
        mSessionID = sessionID;
    }
    
    void setSessionCookie(String sessionCookie) {
        mSessionCookie = sessionCookie;
    }

    void setSessionRoles(List<ApplRole> roles) {
        mRoles = roles;
    }

    /**
     * A null Long leaves the matching counter unchanged. Both timestamps are always overwritten,
     * even with null, and a null lastConnect sends checkSession back to the database check.
     */
    void setSessionStats(Timestamp lastConnect, Long counter, 
                          Long limitTime, Long limitConnects,
                          Timestamp lastUpdateDate) {
      
      mLastConnect = lastConnect;
      
      if (counter != null)
        mCounter = counter.intValue();
      
      if (limitTime != null)
        mLimitTime = limitTime.intValue();
      
      if (limitConnects != null)
        mLimitConnects = limitConnects.intValue();
      
      mLastUpdateDate = lastUpdateDate;
    }

    /**
     * Oracle path only. When the sandbox id is non-null and SandboxUtils.isSandboxDSEnabled is
     * false, CLEAR_SANDBOX_SQL marks the session's sandbox disabled; errors are logged, not
     * thrown.
     */
    void checkSandboxEnabled(String sandbox, Connection conn) {
        if (!NonOracleDatabaseUtil.isNonOracleDB(conn) && !ApplSessionUtil.isATGLiteApp()) {
            if (sandbox != null && !SandboxUtils.isSandboxDSEnabled(sandbox)) {
                if (isLogEnabled(Level.FINE))
                    log(Level.FINE, "Sandbox " + sandbox + " not enabled for session " + this);

                OracleCallableStatement cStmt = null;

                try {
                    cStmt = (OracleCallableStatement)conn.prepareCall(CLEAR_SANDBOX_SQL);
                    cStmt.setString(1, mSessionID);
                    cStmt.execute();
                } catch (Exception e) {
                    if (isLogEnabled(Level.WARNING))
                        log(Level.WARNING, " checkSandbox " + sandbox + " raised " + e, e);
                } finally {
                    try {
                        if (cStmt != null) {
                            cStmt.close();
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    // reinitialize a certain namespace
    void reinitializeNamespace(String namespaceName) {
        // The next read of that namespace loads it again, and unflushed changes in the removed
        // object are never written.
        mNamespaces.remove(namespaceName);
    }

    // reinitialize namespaces currently attached to this session
    void reinitializeNamespaces() {
        // Every namespace is loaded again on next use.
        mNamespaces = new ConcurrentHashMap<String, ApplSessionNamespace>();
    }

    // wrapper methods for ADF Logger
    public static boolean isLogEnabled(Level logLevel) {
        // Creates the logger on the first call. Callers check this before logging, and that check
        // is what makes log work, since log and logStackTrace do nothing while s_sessLogger is
        // null.
        boolean isEnabled = false;
        if (s_sessLogger == null) {
            s_sessLogger = 
                    ADFLogger.createADFLogger("oracle.apps.fnd.applcore.common.session");
        }

        if (s_sessLogger != null)
            isEnabled = s_sessLogger.isLoggable(logLevel);

        return isEnabled;
    }

    public static void log(Level logLevel, String logMessage) {
        if (s_sessLogger != null)
            s_sessLogger.log(logLevel, logMessage);
    }

    public static void log(Level logLevel, String logMessage, 
                           Throwable logException) {
        if (s_sessLogger != null)
            s_sessLogger.log(logLevel, logMessage, logException);
    }

    public static void logStackTrace(Level logLevel, String logMessage) {
        // The exception is never thrown; it only carries the caller's stack trace into the log
        // record.
        Exception debugE = new Exception("DebugStackTrace - not an exception");        
        if (s_sessLogger != null)
            s_sessLogger.log(logLevel, logMessage, debugE);
    }
}
