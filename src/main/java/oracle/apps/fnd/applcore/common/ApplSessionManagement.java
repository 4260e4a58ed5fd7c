/*
 * Creates, attaches, validates and disables the database-backed application session behind a
 * user's HTTP session. On Oracle connections it runs PL/SQL blocks; on non-Oracle databases or
 * lite apps it goes through NonOracleDatabaseUtil and a cached session AM. The transient field
 * mSession holds the current session, and the attach, detach and destroy methods read or replace
 * it, so each instance tracks one current session at a time. As an HttpSessionBindingListener,
 * binding it into an HttpSession raises a DMS session count and unbinding lowers it, after
 * releasing the AppsLogger when a session is held. Cookies and generated IDs are random bytes from
 * one shared SecureRandom, Base64 encoded.
 */
package oracle.apps.fnd.applcore.common;

import java.io.Serializable;
import java.security.SecureRandom;
import java.sql.Array;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.security.auth.Subject;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

import oracle.adf.share.ADFContext;
import oracle.apps.fnd.applcore.common.applicationModule.ApplSessionAMImpl;
import oracle.apps.fnd.applcore.common.security.LwsRole;
import oracle.apps.fnd.applcore.common.security.LwsSession;
import oracle.apps.fnd.applcore.common.security.LwsSessionContext;
import oracle.apps.fnd.applcore.common.security.LwsUser;
import oracle.apps.fnd.applcore.common.security.SessionContext;
import oracle.apps.fnd.applcore.log.AppsLogger;
import oracle.dms.instrument.Noun;
import oracle.dms.instrument.State;
import oracle.jbo.JboException;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.security.crypto.util.Utils;

/**
 * Provides session management facilities for accessing a session.
 *
 */
public class ApplSessionManagement implements LwsSessionContext,
                                              HttpSessionBindingListener,
                                              Serializable {
    /**
     * Transient, so after the HttpSession is deserialized this is null and the instance acts as if
     * nothing is attached until a session is set again.
     */
    private transient ApplSession mSession = null;
    /**
     * One generator is shared by all instances and serves both session cookies and locally
     * generated session IDs.
     */
    private static SecureRandom sRandom = new SecureRandom();

    /**
     * Inputs :1 to :5 are the user GUID, user name, attribute collection (passed as
     * p_user_locale), requested session ID and cookie. :6 returns the ID actually created. :7 to
     * :12 return that fnd_sessions row's cookie, last connect, counter, limit time, limit connects
     * and last update date, and :13 returns the UserSandbox namespace attribute, all in one round
     * trip. These positions must match the binds and registrations in createSession.
     */
    private static final String CREATE_SESSION_SQL = 
        "DECLARE " +
        " l_sess_id  VARCHAR2(32); " +
        " l_sess_cookie  VARCHAR2(32); " +
        " cursor c1 is select session_cookie, last_connect, counter, " +
        "                     limit_time, limit_connects, last_update_date " +
        "                     from fnd_sessions " +
        "                     where session_id = l_sess_id;" +
        "BEGIN " +
        " l_sess_id := fnd_session_mgmt.create_session(p_user_guid=>:1, " +
        "                                         p_user_name=>:2, " +
        "                                          p_user_locale=>:3, " +
        "                                          p_session_id=>:4, " +
        "                                          p_session_cookie=>:5); " +
        " :6 := l_sess_id; " +
        " open c1; " +
        " fetch c1 into :7, :8, :9, :10, :11, :12; " +
        " close c1; " +
        " :13 := fnd_session_ns.get_namespace_attr(l_sess_id, " +
        "         fnd_global.FND_SESSION_NAMESPACE, 'UserSandbox'); END;";

    /**
     * Same shape as CREATE_SESSION_SQL, but the submitting user's GUID and name sit at :3 and :4
     * and no session ID is requested. The attribute collection therefore moves to :5, the cookie
     * to :6 and the outputs to :7 through :14.
     */
    private static final String CREATE_ELEVATED_SESSION_SQL = 
        "DECLARE " +
        " l_sess_id  VARCHAR2(32); " +
        " l_sess_cookie  VARCHAR2(32); " +
        " cursor c1 is select session_cookie, last_connect, counter, " +
        "                     limit_time, limit_connects, last_update_date " +
        "                     from fnd_sessions " +
        "                     where session_id = l_sess_id;" +
        "BEGIN " +
        " l_sess_id := fnd_session_mgmt.create_elevated_session(p_user_guid=>:1, " +
        "                                          p_user_name=>:2, " +
        "                                           p_submitting_user_guid=>:3, " +
        "                                           p_submitting_user_name=>:4, " +
        "                                           p_user_locale=>:5, " +
        "                                           p_session_cookie=>:6); " +
        " :7 := l_sess_id; " +
        " open c1; " +
        " fetch c1 into :8, :9, :10, :11, :12, :13; " +
        " close c1; " +
        " :14 := fnd_session_ns.get_namespace_attr(l_sess_id, " +
        "         fnd_global.FND_SESSION_NAMESPACE, 'UserSandbox'); END;";

    /**
     * The only bind is the session ID; destroySession runs this on the Oracle route.
     */
    private static final String DISABLE_SESSION_SQL = 
        "BEGIN fnd_session_mgmt.disable_session(:1); END;";

    //
    // Constructor, initializes the DMS session count sensor.
    //

    public ApplSessionManagement() {
        // Only this constructor creates the DMS noun and sensor; valueBound and valueUnbound
        // change the count only once they exist.
        initializeSessionCountSensor();
    }

    //
    // Constructor, wraps an existing session ID.
    //

    public ApplSessionManagement(String sessionID) {
        // Wraps the ID with a null cookie; nothing is checked against the database here.
        mSession = new ApplSession(sessionID, null);
    }

    /**
     * creates a new session, obtaining a new connection if none is provided
     */
    public LwsSession createSession(LwsUser user, List<String> langAttrs, Connection conn) {
        // A null session ID lets the PL/SQL choose one on the Oracle route; on the non-Oracle
        // route generateSessionID supplies one.
        return createSession(user, langAttrs, null, conn);
    }

    /**
     * creates/uses session ID passed in as param
     */
    LwsSession createSession(LwsUser user, List<String> langAttrs, 
                             String sessionID, Connection conn) {
        // conn itself is never reassigned, so the finally block can use conn == null to tell that
        // this method opened sessionConn and must close it.
        Connection sessionConn = conn;
        OracleCallableStatement cStmt = null;

        try {
            if (sessionConn == null) {
                sessionConn = 
                        ApplSessionUtil.getNewConnection();
            }

            // Any LwsUser that is not an ApplUser fails this cast, and the catch below rethrows
            // that as a JboException.
            String userGuid = ((ApplUser)user).getGuid();
            String userName = user.getName();
            String newSessionID = null;
            // The cookie is generated before the route is chosen; the Oracle route replaces it
            // with the cookie read back from :7.
            String sessionCookie = 
                generateSessionCookie();

            String sandbox = null;
            Array langAttrsArray;
            OracleConnection oconn;

            // A null list becomes an empty mutable list because entries are added below; a list
            // passed in is changed in place, so the caller sees the added entries.
            if (langAttrs == null) {
                langAttrs = new ArrayList<String>(0);
            }

            if (langAttrs == null) {
                langAttrs = new ArrayList<String>(0);
            }

            //Format of the EntepriseID to pass is
            //ENTERPRISE_ID=<enterprise_id_value>
            String overrideEnterpriseID = null;
            // In multi-tenant mode a FLEX_ENTERPRISE_ID in the request scope wins; if the scope
            // lacks that key the value stays null and the deployment override below is tried.
            if (ApplSessionUtil.isMultiTenantModeEnabled()) {
                Map scope = 
                    ADFContext.getCurrent().getRequestScope();
                if (scope != null) {
                    overrideEnterpriseID = 
                            (String)scope.get("FLEX_ENTERPRISE_ID");
                    if (ApplSession.isLogEnabled(Level.FINE)) {
                        ApplSession.log(Level.FINE, 
                                        "Using flex override enterprise ID " + 
                                        overrideEnterpriseID + 
                                        " during create");
                    }
                }
            }

            // At this point, if it is null and override attribute is set in deployment desc
            // then we need to use the same.
            if (overrideEnterpriseID == null) {
                // ApplSession.s_eid may also be null, in which case any ENTERPRISE_ID entry
                // already in langAttrs is kept as it is.
                overrideEnterpriseID = ApplSession.s_eid;
                if (ApplSession.isLogEnabled(Level.FINE)) {
                    ApplSession.log(Level.FINE, 
                                    "Using OVERRIDE_ENTERPRISE_ID " + 
                                    overrideEnterpriseID + 
                                    " during create");
                }
            }

            if (overrideEnterpriseID != null) {
                // Either a param passed or override flag set in deployment desc (FLEX_ENTERPRISE_ID)
                // then remove the previous and Replace the input enterprise ID value
                // with the override (param/deployment desc/Flex value passed by customizer).
                // If none done then the value existing value remains unchanged.

                // Search Current Enterprise ID index and delete that value.
                int i = 
                    ApplSessionUtil.getIndex(langAttrs, "ENTERPRISE_ID");
                // The old entry is removed by index and the override is appended, so it ends up
                // last. For example, ["LANGUAGE=US", "ENTERPRISE_ID=5"] with override 7 becomes
                // ["LANGUAGE=US", "ENTERPRISE_ID=7"].
                if (i != -1) {
                    langAttrs.remove(i);
                }
                // Replace the index entry with OverrideEnterpriseID;
                langAttrs.add("ENTERPRISE_ID=" + overrideEnterpriseID);
            }
            // ************** FND_SESSIONS enhancment - Start
            // Check if Enterprise ID / Shared Key set for the session and try to retrive the same.
            // If Enterprise ID is not set then set it to empty

            int i = 
                ApplSessionUtil.getIndex(langAttrs, "ENTERPRISE_ID");
            // After this point an ENTERPRISE_ID entry always exists, with an empty value when no
            // tenant is known, and SHARED_KEY=JAVA is appended on every call.
            if (i == -1) {
                langAttrs.add("ENTERPRISE_ID=");
            }
            //Setting SHARED_KEY=JAVA attribute
            langAttrs.add("SHARED_KEY=JAVA");


            String displayNameLangAttr = null;
            String displayNameLang = null;
            // check if the DISPLAY_NAME_LANGUAGE lang attribute is passed
            i = 
            ApplSessionUtil.getIndex(langAttrs, "DISPLAY_NAME_LANGUAGE");
            // An explicit DISPLAY_NAME_LANGUAGE entry takes priority; LANGUAGE is used only when
            // it is absent.
            if (i != -1) {
                // lang attr is found
                displayNameLangAttr = langAttrs.get(i);
                // The key has 21 characters, so substring(22) skips the key and the '=';
                // "DISPLAY_NAME_LANGUAGE=F" yields "F".
                displayNameLang = displayNameLangAttr.substring("DISPLAY_NAME_LANGUAGE".length() + 
                                                                1);
            }
            else {
                // check if we need to derive the DISPLAY_NAME_LANGUAGE from LANGUAGE
                if ( (
                i = 
                ApplSessionUtil.getIndex(langAttrs, "LANGUAGE")) != 
                    -1) {
                    displayNameLangAttr = langAttrs.get(i);
                    // "LANGUAGE" has 8 characters, so substring(9) of "LANGUAGE=US" yields "US".
                    displayNameLang = displayNameLangAttr.substring("LANGUAGE".length() + 
                                                                    1);
                }
            }
            // The display name is looked up once and sent as a USER_DISPLAY_NAME entry; when
            // neither language entry exists, none is added.
            if (displayNameLang != null){ 
                // fetch display name for the language
                String displayName = 
                    ApplSessionUtil.fetchUserDisplayName(user.getName(), displayNameLang);
                langAttrs.add("USER_DISPLAY_NAME=" + displayName);
            }
            // ************** FND_SESSIONS enhancment - End

            //check if session creation calling with non-oracle DB
            if (NonOracleDatabaseUtil.isNonOracleDB(sessionConn) || 
                ApplSessionUtil.isATGLiteApp()) {
                // Non-OracleDB / ATGLiteApp logic during session creation
                // Create the session through the cached session AM
                if (ApplSession.isLogEnabled(Level.FINE))
                    ApplSession.log(Level.FINE, 
                                    "createSession for non-OracleDB/ATGLITEAPP");

                // On this route the ID is made locally when none is given: 24 random bytes encode
                // to 32 Base64 characters.
                if (sessionID == null) {
                    sessionID = generateSessionID();
                }
                ApplSessionAMImpl sessAM = 
                    NonOracleDatabaseUtil.getCachedSessionAM();
                // The session object is built from the ID and cookie in the returned map, not from
                // the values passed in, and the statistics are read by their map keys.
                Map<String, Object> newSessInfo = 
                    NonOracleDatabaseUtil.createSession(sessionID, sessionCookie, 
                                                        userName, userGuid, 
                                                        sessAM);
                // Set session attr value to session object.
                sessionID = (String)newSessInfo.get("SessionID");
                sessionCookie = (String)newSessInfo.get("SessionCookie");
                Timestamp lastConnect = 
                    (Timestamp)newSessInfo.get("LastConnect");
                Long counter = (Long)newSessInfo.get("Counter");
                Long limitTime = (Long)newSessInfo.get("LimitTime");
                Long limitConnects = 
                    (Long)newSessInfo.get("LimitConnects");
                Timestamp lastUpdateDate = 
                    (Timestamp)newSessInfo.get("LastUpdateDate");
                // The user is stored on the session; the final null argument is passed through
                // unchanged on every creation path here.
                ApplSession session = new ApplSession(sessionID, 
                                                      sessionCookie, 
                                                      (ApplUser)user, null);

                session.setSessionStats(lastConnect, counter, limitTime, 
                                        limitConnects, lastUpdateDate);

                // No Session Fields but will be set through call to populateProfileValues
                session.checkSandboxEnabled(sandbox, sessionConn);

                // getMetaData() and getURL() can throw SQLException, which the catch below wraps
                // like any other creation failure.
                if (ApplSession.isLogEnabled(Level.FINE)) {
                    ApplSession.log(Level.FINE, "Created session " + 
                                    session + " for " + user + ", conn " +
                                    sessionConn.getMetaData().getURL());
                }

                // Profile values are populated only after the session object is complete and
                // receive the finished langAttrs, including ENTERPRISE_ID, SHARED_KEY and any
                // USER_DISPLAY_NAME.
                if (NonOracleDatabaseUtil.isNonOracleDB(sessionConn) || 
                    ApplSessionUtil.isATGLiteApp()) {
                    // Call additional method for non-OracleDB / ATGLITEAPP after session is created.
                    sessAM = NonOracleDatabaseUtil.getCachedSessionAM();
                    NonOracleDatabaseUtil.populateProfileValues(session, 
                                                                userGuid, 
                                                                langAttrs, 
                                                                false, 
                                                                sessAM, 
                                                                sessionConn);
                }

                // No statement is created on this route, so the finally block only closes the
                // connection, and only when this method opened it.
                return session;
            } else {
                // Original logic during session creation
                oconn = (OracleConnection)sessionConn;
                // Following is very Heavy can be used to debug

                if (ApplSession.isLogEnabled(Level.FINE)) {
                    // Each attribute is logged on its own line, and only at FINE.
                    ApplSession.log(Level.FINE, 
                                    "Creating session for " + user + " with " + 
                                    langAttrs.size() + " attributes");
                    for (Iterator it = langAttrs.iterator(); 
                         it.hasNext(); ) {
                        ApplSession.log(Level.FINE, String.valueOf(it.next()));
                    }
                }
                // Converting the List to Array
                langAttrsArray = 
                        oconn.createOracleArray("FND_TABLE_OF_VARCHAR2_255", 
                                                langAttrs.toArray());

                // create session and get session info back
                cStmt = 
                        (OracleCallableStatement)sessionConn.prepareCall(CREATE_SESSION_SQL);

                // A null GUID or session ID is bound with setNull and an explicit VARCHAR type;
                // langAttrs was converted just above into an FND_TABLE_OF_VARCHAR2_255 collection
                // for :3.
                if (userGuid != null) {
                    cStmt.setString(1, userGuid);
                } else {
                    cStmt.setNull(1, java.sql.Types.VARCHAR);
                }
                cStmt.setString(2, userName);
                cStmt.setArray(3, langAttrsArray);
                // A non-null ID is only a request; as the logging after execute shows, the
                // database may return a different one.
                if (sessionID != null) {
                    cStmt.setString(4, sessionID);
                } else {
                    cStmt.setNull(4, java.sql.Types.VARCHAR);
                }
                if (sessionCookie != null)
                    cStmt.setString(5, sessionCookie);
                else
                    cStmt.setNull(5, java.sql.Types.VARCHAR);

                // Register the out-parameters of the procedure
                cStmt.registerOutParameter(6, java.sql.Types.VARCHAR, 0, 
                                           32);
                // Size limits match the data: 32 characters for the ID (l_sess_id is VARCHAR2(32))
                // and 64 for the cookie, since 48 random bytes encode to exactly 48/3*4 = 64
                // Base64 characters.
                cStmt.registerOutParameter(7, java.sql.Types.VARCHAR, 0, 64);
                cStmt.registerOutParameter(8, oracle.jdbc.OracleTypes.TIMESTAMP);
                cStmt.registerOutParameter(9, oracle.jdbc.OracleTypes.INTEGER);
                cStmt.registerOutParameter(10, 
                                           oracle.jdbc.OracleTypes.INTEGER);
                cStmt.registerOutParameter(11, 
                                           oracle.jdbc.OracleTypes.INTEGER);
                cStmt.registerOutParameter(12, 
                                           oracle.jdbc.OracleTypes.TIMESTAMP);
                cStmt.registerOutParameter(13, 
                                           java.sql.Types.VARCHAR, 0, 2000);
                // The whole anonymous block runs in one call; a failure in any step throws here
                // and reaches the catch.
                cStmt.execute();

                // The ID from :6 is the one the session uses; the comparison with the requested ID
                // is only logged.
                newSessionID = cStmt.getString(6);
                if (ApplSession.isLogEnabled(Level.FINE) && 
                    sessionID != null) {
                    if (sessionID.equals(newSessionID)) {
                        ApplSession.log(Level.FINE, 
                                        "Using passed in session ID " + 
                                        sessionID);
                    } else {
                        ApplSession.log(Level.FINE, 
                                        "Unable to use passed in " + 
                                        sessionID + 
                                        ", generated new sessionID " + 
                                        newSessionID);
                    }
                }
                // JDBC getLong returns 0 for SQL NULL, so after autoboxing these counters are
                // never null on this route.
                sessionCookie = cStmt.getString(7);
                Timestamp lastConnect = cStmt.getTimestamp(8);
                Long counter = cStmt.getLong(9);
                Long limitTime = cStmt.getLong(10);
                Long limitConnects = cStmt.getLong(11);
                Timestamp lastUpdateDate = cStmt.getTimestamp(12);
                // The sandbox value exists only on this route; the non-Oracle route passes null to
                // checkSandboxEnabled.
                sandbox = cStmt.getString(13);
                // The session is built from the returned ID, not the requested one.
                ApplSession session = new ApplSession(newSessionID, 
                                                      sessionCookie, 
                                                      (ApplUser)user, null);

                session.setSessionStats(lastConnect, counter, limitTime, 
                                        limitConnects, lastUpdateDate);
                session.checkSandboxEnabled(sandbox, sessionConn);
                if (ApplSession.isLogEnabled(Level.FINE)) {
                    ApplSession.log(Level.FINE, "Created session " + 
                                    session + " for " + user + ", conn " +
                                    sessionConn.getMetaData().getURL());
                }
                return session;
            }

        } catch (Exception e) {
            // Every failure, including a failed cast of the user or connection, is logged only
            // when WARNING is enabled, with an extra hint when
            // ApplSessionUtil.s_useCurrentSchemaFlag is false, and is then rethrown as a
            // JboException.
            if (ApplSession.isLogEnabled(Level.WARNING)) {
                ApplSession.log(Level.WARNING, 
                                "Error creating session for " + user, e);
                if (!ApplSessionUtil.s_useCurrentSchemaFlag) {
                    ApplSession.log(Level.WARNING, 
                                    "oracle.jdbc.createDescriptorUseCurrentSchemaForSchemaName property not specified");
                }
            }

            //Unable to create a session
            throw new JboException(e);
        } finally {
            // The statement exists only on the Oracle route; a connection this method opened is
            // closed on every route.
            if (cStmt != null || conn == null) {
                // Each close sits in its own try, so a failed statement close still lets the
                // connection close.
                try {
                    if (cStmt != null) {
                        cStmt.close();
                    }
                } catch (SQLException sqle) {
                    //just swallow since connection may have already been closed
                }
                try {
                    // A connection passed in by the caller stays open for the caller to manage.
                    if ((sessionConn != null) && (conn == null)) {
                        sessionConn.close();
                    }
                } catch (SQLException sqle) {
                    //just swallow since connection may have already been closed
                }
            }
        }
    }


    /**
     * creates a new elevated session, obtaining a new connection if none is provided
     */

    public LwsSession createElevatedSession(LwsUser user, 
                                            LwsUser submittingUser, List<String> langAttrs, 
                                            Connection conn) {
        // Same ownership rule as createSession: only a connection opened here is closed in the
        // finally block.
        Connection sessionConn = conn;
        OracleCallableStatement cStmt = null;
        try {
            if (sessionConn == null) {
                sessionConn = ApplSessionUtil.getNewConnection();
            }
            // Both the target user and the submitting user must be ApplUser instances, or the
            // casts fail into the catch.
            String userGuid = ((ApplUser)user).getGuid();
            String userName = user.getName();
            String sessionID = null;
            String sessionCookie = 
                generateSessionCookie();
            String sandbox = null;
            String submittingUserGuid = 
                ((ApplUser)submittingUser).getGuid();
            String submittingUserName = submittingUser.getName();
            // Converting the List to Array
            OracleConnection oconn = (OracleConnection)sessionConn;
            // Unlike createSession, langAttrs is used exactly as given, with no ENTERPRISE_ID,
            // SHARED_KEY or display-name entries and no non-Oracle route. A null list or a
            // non-Oracle connection throws, and the catch wraps that as a JboException.
            Array langAttrsArray = 
                oconn.createOracleArray("FND_TABLE_OF_VARCHAR2_255", 
                                        langAttrs.toArray());

            // create session and get session info back
            cStmt = 
                    (OracleCallableStatement)sessionConn.prepareCall(CREATE_ELEVATED_SESSION_SQL);
            // The input positions are shifted relative to createSession because the submitting
            // user occupies :3 and :4.
            if (userGuid != null) {
                cStmt.setString(1, userGuid);
            } else {
                cStmt.setNull(1, java.sql.Types.VARCHAR);
            }
            cStmt.setString(2, userName);
            cStmt.setString(3, submittingUserGuid);
            cStmt.setString(4, submittingUserName);
            cStmt.setArray(5, langAttrsArray);
            if (sessionCookie != null)
                cStmt.setString(6, sessionCookie);
            else
                cStmt.setNull(6, java.sql.Types.VARCHAR);
            // Register the out-parameters of the procedure
            cStmt.registerOutParameter(7, java.sql.Types.VARCHAR, 0, 32);
            // The outputs are :7 to :14 here, one higher than in createSession, with the same 32
            // and 64 character limits for ID and cookie.
            cStmt.registerOutParameter(8, java.sql.Types.VARCHAR, 0, 64);
            cStmt.registerOutParameter(9, oracle.jdbc.OracleTypes.TIMESTAMP);
            cStmt.registerOutParameter(10, oracle.jdbc.OracleTypes.INTEGER);
            cStmt.registerOutParameter(11, oracle.jdbc.OracleTypes.INTEGER);
            cStmt.registerOutParameter(12, oracle.jdbc.OracleTypes.INTEGER);
            cStmt.registerOutParameter(13, 
                                       oracle.jdbc.OracleTypes.TIMESTAMP);
            cStmt.registerOutParameter(14, java.sql.Types.VARCHAR, 0, 
                                       2000);
            cStmt.execute();
            // The session ID always comes from the database on this path; none is requested.
            sessionID = cStmt.getString(7);
            sessionCookie = cStmt.getString(8);
            Timestamp lastConnect = cStmt.getTimestamp(9);
            Long counter = cStmt.getLong(10);
            Long limitTime = cStmt.getLong(11);
            Long limitConnects = cStmt.getLong(12);
            Timestamp lastUpdateDate = 
                cStmt.getTimestamp(13);
            sandbox = cStmt.getString(14);
            // The session belongs to the target user; the submitting user is sent only to the
            // database call.
            ApplSession session = new ApplSession(sessionID, sessionCookie, 
                                                  (ApplUser)user, null);

            // getLong maps SQL NULL to 0, so these counters are never null.
            session.setSessionStats(lastConnect, counter, limitTime, 
                                    limitConnects, lastUpdateDate);
            session.checkSandboxEnabled(sandbox, sessionConn);
            return session;
        } catch (Exception e) {
            if (ApplSession.isLogEnabled(Level.WARNING)) {
                ApplSession.log(Level.WARNING, 
                                "Error creating elevated session for " + user + 
                                ", submitting user " + submittingUser, e);
                if (!ApplSessionUtil.s_useCurrentSchemaFlag) {
                    ApplSession.log(Level.WARNING, 
                                    "oracle.jdbc.createDescriptorUseCurrentSchemaForSchemaName property not specified");
                }
            }
            //Unable to create a session
            throw new JboException(e);
        } finally {
            // The statement is closed first, then the connection, but the connection only when
            // this method opened it.
            try {
                if (cStmt != null) {
                    cStmt.close();
                }
            } catch (SQLException sqle) {
                //just swallow since connection may have already been closed
            }
            try {
                if ((sessionConn != null) && (conn == null)) {
                    sessionConn.close();
                }
            } catch (SQLException sqle) {
                //just swallow since connection may have already been closed
            }
        }
    }

    /**
     * creates a new session, obtaining a new connection if none is provided
     */
    public LwsSession createSession(LwsUser user, Connection conn) {
        // A null attribute list makes the core method start from an empty list and a null session
        // ID.
        return createSession(user, null, conn);
    }

    /**
     * creates a new session after retrieving db connection
     */
    @Override
    public LwsSession createSession(LwsUser user) {
        // The null resolves to the (LwsUser, Connection) overload, so a new connection is opened
        // and closed inside createSession.
        return createSession(user, null);
    }

    /**
     * creates a session for the current subject after retrieving user from the subject
     */
    @Override
    public LwsSession createSession() {
        // The cast is required because a bare null would be ambiguous between
        // createSession(Connection) and createSession(LwsUser).
        return createSession((Connection)null);
    }

    /**
     * creates a session for the current subject after retrieving db connection
     */
    public LwsSession createSession(Connection conn) {
        // The user comes from the current Subject, which ApplSessionUtil resolves using this
        // context.
        Subject subject = ApplSessionUtil.getSubject(this);
        ApplUser applUser = ApplSessionUtil.getApplUser(subject);
        return createSession(applUser, conn);
    }


    //
    // Attaches an available session if present otherwise creates a new session.
    //
    @Override
    public LwsSession createAttachedSession(Connection conn) {
        // No attach attributes are passed.
        return createAttachedSession(conn, null);
    }

    public LwsSession createAttachedSession(Connection conn, HashMap attachAttrs) {
        // A connection is mandatory; a null one falls through to the IllegalArgumentException at
        // the end.
        if (conn != null) {
            Subject subject = ApplSessionUtil.getSubject(this);
            ApplUser applUser = ApplSessionUtil.getApplUser(subject);
            if (ApplSession.isLogEnabled(Level.FINE)) {
                if (ApplSession.isLogEnabled(Level.FINEST)) 
                    ApplSession.logStackTrace(Level.FINEST, 
                                              "createAttachedSession for  subject: " + 
                                              subject);
                else
                    ApplSession.log(Level.FINE, 
                                    "createAttachedSession for subject: " + 
                                    subject);

            }
            // With no held session, a new one is created on the caller's connection (so
            // createSession leaves it open), stored in mSession and attached with the subject's
            // roles and no user.
            if (mSession == null) {
                List<ApplRole> applRoles = 
                    ApplSessionUtil.getApplRoles(subject);
                ArrayList<String> attrs = 
                    ApplSessionUtil.getUserLocale(applUser.getName());
                mSession = 
                        (ApplSession)createSession(applUser, attrs, conn);
                mSession.attachSession(conn, null, applRoles, attachAttrs);
            } else {
                // When the held session is already attached, a second ApplSession object with the
                // same ID and cookie is attached and returned instead, and mSession is left as it
                // was.
                if (mSession.isAttached()) {
                    // duplicate
                    ApplSession duplicateSession = 
                        new ApplSession(mSession.getSessionID(), 
                                        mSession.getSessionCookie(), 
                                        applUser, null);
                    // The duplicate is not stored in this instance, so detachSession and
                    // destroySession here never act on it.
                    duplicateSession.attachSession(conn, applUser, null, attachAttrs);
                    return duplicateSession;
                } else {
                    // A held but detached session is reattached for the current user, without
                    // roles.
                    mSession.attachSession(conn, applUser, null, attachAttrs);
                }
            }
            // Returned for both the newly created session and the reattached session.
            return mSession;
        }
        throw new IllegalArgumentException("ApplSessionManagement.createAttachedSession requires a connection");
    }

    //
    // Attaches from a cached session.
    //
    public void attachSession(LwsSession session, Connection conn, LwsUser lwsUser, 
                              List<? extends LwsRole> roles, HashMap attrs) throws
                                                                               Exception {
        // A session already held is replaced without being detached; the only effect of the check
        // is a FINE log entry.
        if (mSession != null) {
            if (ApplSession.isLogEnabled(Level.FINE)) {
                ApplSession.log(Level.FINE, 
                                "ApplSessionManagement already attached to " + 
                                mSession);
            }
        }
        // Any LwsSession that is not an ApplSession fails this cast.
        mSession = (ApplSession)session;
        mSession.attachSession(conn, lwsUser, roles, attrs);
    }

    public void attachSession(LwsSession session, Connection conn, LwsUser lwsUser, 
                              List<? extends LwsRole> roles) throws Exception {
        // No extra attach attributes are passed.
        attachSession(session, conn, lwsUser, roles, null);
    }

    @Override
    public void attachSession(LwsSession session, Connection conn) throws
                                                                            Exception {
        // Same replace-and-log behaviour as the overload with user and roles, but it attaches with
        // the connection alone.
        if (mSession != null) {
            if (ApplSession.isLogEnabled(Level.FINE)) {
                ApplSession.log(Level.FINE, 
                                "ApplSessionManagement already attached to " + 
                                mSession);
            }
        }
        mSession = (ApplSession)session;
        mSession.attachSession(conn);
    }

    //
    // Validates a session
    //
    ApplSession validateSession(String sessionID, String sessionCookie, 
                                ApplUser applUser, String tenantID,
                                Connection conn) {
        ApplSession session = null;
        // With neither an ID nor a cookie there is nothing to look up, so null is returned without
        // touching the database.
        if (sessionID == null && sessionCookie == null) {
            return (null);
        }
        // A candidate object is built from the given values and then confirmed by checkSession on
        // the given connection; if the check fails, null is returned.
        session = new ApplSession(sessionID, sessionCookie, applUser, null);
        boolean status = session.checkSession(conn);
        if (status) {
            // The user check runs only when a user is given, and it reads the user name stored in
            // the session's FND$SECURITY namespace.
            if (applUser != null) {
                String sessionUserName = 
                    ApplSessionNamespace.getNamespaceAttributeValue("FND$SECURITY", 
                                                                    "USER_NAME", 
                                                                    session.getSessionID(), 
                                                                    conn);

                // A mismatch is accepted only when the session belongs to the anonymous user; the
                // session is then marked for conversion and returned, and any other mismatch
                // returns null.
                if (!applUser.getName().equals(sessionUserName)) {
                    if (ApplSession.isLogEnabled(Level.FINE)) {
                        ApplSession.log(Level.FINE, 
                                        "session user " + sessionUserName + 
                                        " differs from " + applUser);
                    }
                    // only OK for anonymous user case
                    if (ApplUser.isAnonymousUser(sessionUserName)) {
                        // convert
                        session.setConvertRequired(true);
                    } else {
                        return (null);
                    }
                } else {
                    // In case of multitenancy, if the user is Anonymous user,
                    // then if the enterpriseID changes, a new session should be created.
                    if (ApplUser.isAnonymousUser(sessionUserName) && 
                        tenantID != null) {
                        String sessionEnterpriseID = 
                            ApplSessionNamespace.getNamespaceAttributeValue("FND$SECURITY", 
                                                                            "ENTERPRISE_ID", 
                                                                            session.getSessionID(), 
                                                                            conn);
                        if ((sessionEnterpriseID != null) && 
                            !(tenantID.equals(sessionEnterpriseID))) {
                            if (ApplSession.isLogEnabled(Level.FINE)) {
                                ApplSession.log(Level.FINE, 
                                                "enterpriseID changed from " + 
                                                sessionEnterpriseID + 
                                                " to " + tenantID + 
                                                ", new session required");
                            }
                            return null;
                        }
                    }
                }
            }
        } else {
            session = null;
        }
        return (session);
    }

    /**
     * Same rules as the ID-based variant, but applied to a cached ApplSession, with user and
     * enterprise taken from the object rather than the namespace, and a matching cookie is
     * required.
     */
    boolean validateSession(ApplSession session, ApplUser applUser, 
                            String sessionCookie, String tenantID,
                            Connection conn) {
        boolean status = session.checkSession(conn);
        if (!status) {
            return false;
        }
        // A null cookie or one that differs from the cached session's fails validation.
        if (sessionCookie != null && 
            sessionCookie.equals(session.getSessionCookie())) {
            //check if user needs to be re-validated
            String sessionUserName = session.getUserName();
            String applUserName = applUser.getName();
            boolean enterpriseChange = false;
            String sessionEnterpriseID = null;
            // The enterprise change is worked out before the user comparison; a null stored ID
            // never counts as a change.
            if (tenantID != null) {
                sessionEnterpriseID = session.getEnterpriseID();
                enterpriseChange =
                        (sessionEnterpriseID != null) && !(tenantID.equals(sessionEnterpriseID));
            }
            if (ApplSession.isLogEnabled(Level.FINE)) {
                ApplSession.log(Level.FINE, 
                                "validating cached session - session user " + 
                                sessionUserName + ", subject user " + 
                                applUserName);
            }
            // When the names differ, an anonymous session is marked for conversion and accepted
            // without synchronizeSessionInfo; any other user returns false.
            if (!applUserName.equals(sessionUserName)) {
                if (ApplSession.isLogEnabled(Level.FINE)) {
                    ApplSession.log(Level.FINE, 
                                    "session user " + sessionUserName + 
                                    " differs from " + applUser);
                }
                // only OK for anonymous user case
                if (ApplUser.isAnonymousUser(sessionUserName)) {
                    // convert
                    session.setConvertRequired(true);
                } else {
                    return (false);
                }
                status = true;
            } else {
                // In case of multitenancy, if the user is Anonymous user, 
                // then if the subject's EnterpriseID changes, a new session should be created.
                if (ApplUser.isAnonymousUser(applUserName) && enterpriseChange) {
                    if (ApplSession.isLogEnabled(Level.FINE)) {
                        ApplSession.log(Level.FINE, 
                                        "enterpriseID changed from " + 
                                        sessionEnterpriseID + " to " + 
                                        tenantID + " for " + applUserName);
                    }
                    return (false);
                }
                //  need to call procedure to re-evaluate security on cached session
                session.synchronizeSessionInfo(conn);
            }
            // The disabled check runs on both the conversion path and the matching path, so either
            // can still fail here.
            if (session.isDisabled()) {
                return (false);
            }
        } else {
            status = false;
        }
        return (status);
    }


    //
    // Sets the given session as the current session without attaching it.
    //
    public void attachSession(LwsSession session) throws Exception {
        // Replaces mSession without attaching and without any database call.
        mSession = (ApplSession)session;
    }


    //
    // Returns an attached LwsSession.
    // 
    @Override
    public LwsSession getAttachedSession() {
        // Returns null both when nothing is held and when the held session is not attached.
        if (isAttached()) {
            return mSession;
        }
        return null;
    }


    //
    // Method to indicate that a session is attached.
    //
    @Override
    public boolean isAttached() {
        // Attachment state belongs to the ApplSession, not to this instance.
        if (mSession != null) {
            return mSession.isAttached();
        }
        return false;
    }

    //
    // Detaches a session.
    //
    @Override
    public void detachSession() {
        detachSession(null);
    }

    public void detachSession(Connection conn) {
        // Does nothing when not attached. With a null connection, as from detachSession(), the
        // session is dropped without calling its own detach.
        if (isAttached()) {
            if (conn != null)
                mSession.detachSession(conn);
            // After this isAttached() returns false until another session is set.
            mSession = null;
        }
    }

    //
    // Destroys session.
    //
    @Override
    public void destroySession() {
        // A new connection is opened only when a session is held and is closed in the finally
        // block.
        Connection conn = null;
        if (mSession != null) {
            try {
                conn = 
                        ApplSessionUtil.getNewConnection();
                destroySession(conn, mSession);
            } finally {
                // Close the connection
                try {
                    conn.close();
                } catch (SQLException sqle) {
                }
            }
        }
    }

    //
    // Destroys session.
    //
    public void destroySession(Connection conn) {
        // Acts on the held session; a null mSession makes the call do nothing.
        destroySession(conn, mSession);
    }

    //
    // Destroy ApplSession.
    //
    public void destroySession(Connection conn, ApplSession session) {
        ApplSessionAMImpl sessAM = null;

        // With a null session or connection the method returns early, so mSession is not cleared
        // either.
        if (session == null || conn == null)
            return;

        // Choose a route for Non-OracleDB based on connection instance; without a cached session
        // module NonOracleDatabaseUtil uses one of its own
        if (NonOracleDatabaseUtil.isNonOracleDB(conn)) {
            // Non-Oracle connections go to NonOracleDatabaseUtil; DISABLE_SESSION_SQL is not used
            // on this route.
            sessAM = NonOracleDatabaseUtil.getCachedSessionAM();
            NonOracleDatabaseUtil.destroySession(session, sessAM);
        } else {
            OracleCallableStatement cStmt = null;
            try {
                cStmt = 
                        (OracleCallableStatement)conn.prepareCall(DISABLE_SESSION_SQL);
                cStmt.setString(1, session.getSessionID());
                cStmt.execute();
            } catch (Exception e) {
                if (ApplSession.isLogEnabled(Level.FINE)) {
                    ApplSession.log(Level.FINE, 
                                    "destroySession raised " + e);
                }
            } finally {
                try {
                    if (cStmt != null) {
                        cStmt.close();
                    }
                } catch (SQLException sqle) {
                    //just swallow since connection may have already been closed
                }
            }
        }
        // mSession is cleared even when the session passed in is a different object from the held
        // one, and even when the disable failed.
        mSession = null;

    }

    /**
     * 48 random bytes encode to 64 Base64 characters with no padding, because 48 is a multiple of
     * 3.
     */
    private String generateSessionCookie() throws Exception {
        byte[] cookieBytes = new byte[48];
        sRandom.nextBytes(cookieBytes);
        String sessionCookie = new String(cookieBytes);
        sessionCookie = 
                Utils.toBase64(cookieBytes, false); //without line separators

        return (sessionCookie);
    }

    /**
     * 24 random bytes encode to exactly 32 characters, within the 32-character limit used for
     * session IDs; only the non-Oracle route calls this.
     */
    private String generateSessionID() throws Exception {
        byte[] cookieBytes = new byte[24];
        sRandom.nextBytes(cookieBytes);
        String sessionID = new String(cookieBytes);
        sessionID = Utils.toBase64(cookieBytes, false);

        return (sessionID);
    }

    /**
     * Hex-Encode the given input as a string
     *
     * @param aInput input to encode
     *
     * @return the lowercase hex representation of the input
     */
    private static String hexEncode(byte[] aInput) {
        StringBuilder result = new StringBuilder();
        char[] digits = 
        { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
        // iterate one at a time because each byte only turns into 2 chars and we want lead 0s.
        for (int idx = 0; idx < aInput.length; ++idx) {
            byte b = aInput[idx];
            result.append(digits[(b & 0xf0) >> 4]);
            result.append(digits[b & 0x0f]);
        }

        return result.toString();
    }

    /**
     * The count changes only after the /ApplSession noun and its sessionCount sensor exist, as
     * initializeSessionCountSensor creates them; otherwise the call does nothing.
     */
    private void changeSessionCountForDMS(int value) {
        oracle.dms.instrument.Noun sessionNoun = 
            oracle.dms.instrument.Noun.get("/ApplSession");

        oracle.dms.instrument.State sessionCount = null;
        if (sessionNoun != null) {
            sessionCount = 
                    (oracle.dms.instrument.State)sessionNoun.getSensor("sessionCount");
        }

        if (sessionCount != null) {
            sessionCount.increment(value);
        }
    }

    /**
     * valueBound(HttpSessionBindingEvent event) is called when the ApplSessionManagement 
     * key is bound into HttpSession
     */
    public void valueBound(HttpSessionBindingEvent event) {
        // Paired with the decrement in valueUnbound so the sensor tracks how many instances are
        // bound.
        changeSessionCountForDMS(1);
    }

    /**
     * valueUnbound(HttpSessionBindingEvent event) is called when the 
     * ApplSessionManagement key is unbound from HttpSession
     */
    public void valueUnbound(HttpSessionBindingEvent event) {
        // Cleanup runs only when a session is held and no LwsSessionContext is already set. It
        // builds an ADF context from the HttpSession and its ServletContext, makes this object the
        // session context while releaseAppsLogger runs, then removes the context and resets ADF in
        // reverse order.
        if (mSession != null) {
            try {
                if (SessionContext.getLwsSessionContext() == null) {
                    HttpSession session = event.getSession();
                    ServletContext context = 
                        session.getServletContext();
                    ADFContext ctx = ADFContext.initADFContext(context, 
                                                               session, 
                                                               null, 
                                                               null);
                    SessionContext.setLwsSessionContext(this);
                    AppsLogger.releaseAppsLogger();
                    SessionContext.removeLwsSessionContext();
                    ADFContext.resetADFContext(ctx);
                }
            } catch (IllegalStateException ise) {
                // just swallow this since session has already been invalidated
            }
        }

        // The decrement comes after the cleanup attempt and runs whether or not a session was
        // held.
        changeSessionCountForDMS(-1);
    }

    /**
     * Creates a DMS State metric sessionCount for changing value of session count. 
     */
    private void initializeSessionCountSensor() {
        // First try to get the ApplSession Noun
        oracle.dms.instrument.Noun sessionNoun = 
            oracle.dms.instrument.Noun.get("/ApplSession");

        // This is get-or-create, so later constructions reuse the existing noun and sensor instead
        // of creating duplicates.
        oracle.dms.instrument.State sessionCount = null;
        // If noun does not exist, create it
        if (sessionNoun == null) {

            sessionNoun = 
                    oracle.dms.instrument.Noun.create("/ApplSession", 
                                                      "ATGPF_Session");

        }

        if (sessionNoun != null) {
            // If Session Count Sensor is not there already, create it.
            sessionCount = 
                    (oracle.dms.instrument.State)sessionNoun.getSensor("sessionCount");
            if (sessionCount == null) {
                // The sensor is created only when missing, under the noun obtained or created
                // above.
                sessionCount = 
                        oracle.dms.instrument.State.create(sessionNoun, 
                                                           "sessionCount", 
                                                           (byte)2, 
                                                           "Number of Sessions", 
                                                           "The number of Sessions at this point of time.");
                // The count starts at 0 only when the sensor is new, so a count already in place
                // is kept across instances.
                sessionCount.update(0);
            }
        }
    }

    @Override
    public String getName() {
        // A fixed name, the same for every instance.
        return "ApplSessionManagement";
    }

}
