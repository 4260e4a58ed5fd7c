/*
 * Exercises the session API as a plain Java caller would: creating, detaching, reattaching and
 * destroying sessions; sessions built from a Subject, a sign-in, a trusted user or an elevated
 * database call; storing attributes and namespaces; loading roles and interning role objects; and
 * handing out connections. Before each test a fresh ADF context is opened. After each test the
 * thread's session context and the application id are cleared and the ADF context is reset. Most
 * results are read back from FND_SESSIONS through Db.one, while one test starts a separate JVM and
 * inspects its printed output.
 */
package oracle.apps.fnd.applcore.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.security.auth.Subject;

import com.sun.security.auth.UserPrincipal;

import oracle.adf.share.ADFContext;
import oracle.apps.fnd.applcore.common.security.SessionContext;
import oracle.apps.fnd.applcore.testsupport.Db;
import oracle.apps.fnd.applcore.testsupport.RecordingJdbc;
import oracle.jbo.JboException;
import oracle.jbo.server.JdbcSetting;
import oracle.security.jps.internal.api.runtime.AppSecurityContext;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The session API as plain Java callers use it (no servlet filter), on the session store of the
 * test database; each test runs in an ADF context of its own.
 */
class PlainCallerSessionTest {
    /**
     * Value returned by initADFContext before each test, passed back to resetADFContext
     * afterwards.
     */
    private ADFContext ctx;

    @BeforeEach
    void context() {
        ctx = ADFContext.initADFContext(null, null, null, null);
    }

    @AfterEach
    void clear() {
        SessionContext.removeLwsSessionContext();
        // Clears the application id that a roles test sets to crm, so it does not carry over to a
        // later test on the same thread.
        AppSecurityContext.setApplicationID(null);
        ADFContext.resetADFContext(ctx);
    }

    /**
     * Subject holding one UserPrincipal, used wherever a session or elevated call is built from a
     * Subject.
     */
    static Subject subject(String user) {
        Subject subject = new Subject();
        subject.getPrincipals().add(new UserPrincipal(user));
        return subject;
    }

    private static String sessionColumn(String column, ApplSession s) throws Exception {
        // The column text is concatenated into the SQL so callers can pass expressions such as
        // "USER_GUID || ' ' || USER_NAME"; only the session id is bound.
        return Db.one("SELECT " + column + " FROM FND_SESSIONS WHERE SESSION_ID = ?", s.getSessionID());
    }

    @Test // SES-3: create, detach, attach again by cookie and by id, terminate
    void sessionIsCreatedAttachedAgainAndTerminated() throws Exception {
        ApplSession s = ApplSessionUtil.initializeSession("LIAM_G", "liam", null, null, null);
        // initializeSession also attaches the new session to the thread, so getSessionID returns
        // its id.
        assertEquals(s.getSessionID(), ApplSessionUtil.getSessionID());
        ApplSessionUtil.terminateSession(false); // detached, kept in the store
        assertNull(ApplSessionUtil.getSession());

        // Reattaching works by cookie alone (id null) and, below, by session id alone; both must
        // give back the same session id.
        assertEquals(s.getSessionID(), ApplSessionUtil.attachToSession(null, s.getSessionCookie(), null).getSessionID());
        assertEquals("liam", ApplSessionUtil.getUserName());
        ApplSessionUtil.terminateSession(false);
        assertEquals(s.getSessionID(), ApplSessionUtil.initializeSession(s.getSessionID(), null).getSessionID());
        // Unlike terminateSession(false), the no-argument form leaves the row in the store but
        // with DISABLED_FLAG set to Y.
        ApplSessionUtil.terminateSession(); // destroyed
        assertEquals("Y", sessionColumn("DISABLED_FLAG", s));
    }

    @Test // SES-3: a plain Java program on the jar (no naming factory, no test class) gets a session in the store
    void plainProgramGetsSessionWithoutNamingFactory() throws Exception {
        // Writes a one-file program that the java launcher compiles and runs from source, so no
        // separate compile step is needed.
        Path dir = Files.createTempDirectory("plain");
        Path program = Files.writeString(dir.resolve("Plain.java"), """
            import java.sql.*;
            import oracle.apps.fnd.applcore.common.*;
            public class Plain {
                public static void main(String[] args) throws Exception {
                    Connection c = ApplSessionUtil.getNewConnection(); // the program's first connection
                    ResultSet rs = c.createStatement().executeQuery("SELECT NLS_LANGUAGE FROM FND_LANGUAGES WHERE INSTALLED_FLAG = 'B'");
                    System.out.println("base: " + (rs.next() ? rs.getString(1) : null));
                    ApplSession s = ApplSessionUtil.initializeSession("PLAIN_G", "plain", null, null, null);
                    PreparedStatement ps = c.prepareStatement("SELECT USER_NAME FROM FND_SESSIONS WHERE SESSION_ID = ?");
                    ps.setString(1, s.getSessionID());
                    rs = ps.executeQuery();
                    System.out.println("stored: " + (rs.next() ? rs.getString(1) : null));
                }
            }
            """);
        // Directory of the compiled test classes, found through this class's code source so it can
        // be removed from the child's class path.
        Path testClasses = Paths.get(PlainCallerSessionTest.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        String classPath = Arrays.stream(System.getProperty("java.class.path").split(File.pathSeparator))
            .filter(entry -> !Paths.get(entry).equals(testClasses)).collect(Collectors.joining(File.pathSeparator));
        // Error output is merged into standard output, so the assertion message below shows any
        // stack trace the child printed.
        Process java = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-cp", classPath,
                                          program.toString()).redirectErrorStream(true).start();
        // Reading all output before waitFor keeps the child from blocking on a full pipe; waitFor
        // then bounds the wait to 60 seconds.
        String out = new String(java.getInputStream().readAllBytes());
        assertTrue(java.waitFor(60, TimeUnit.SECONDS));
        // The child must print base language AMERICAN from its first connection and stored user
        // name "plain", and must not print "Error creating session".
        assertTrue(out.contains("base: AMERICAN") && out.contains("stored: plain") && !out.contains("Error creating session"), out);
    }

    @Test // SES-3: sessions for a subject, after a sign-in and for a trusted user of an application
    void sessionsForSubjectSignInAndTrustedUser() throws Exception {
        // Maps user mia to GUID MIA_G, which the stored row must show next to the user name as
        // "MIA_G mia".
        System.setProperty("idm.user.mia.guid", "MIA_G");
        try (Connection c = JdbcSetting.getDataSource().getConnection()) {
            ApplSession s = ApplSessionUtil.initializeSession(subject("mia"), c);
            assertEquals("MIA_G mia", sessionColumn("USER_GUID || ' ' || USER_NAME", s));
            ApplSessionUtil.terminateSession(c, false);
            // A sign-in by user name and password on the caller's connection must store a session
            // for noah.
            assertEquals("noah", sessionColumn("USER_NAME", ApplSessionUtil.initializeSession("noah", "secret", c)));
            ApplSessionUtil.terminateSession(c, false);
        }
        // A trusted session for olga in application hcm records the application under namespace
        // FND$SECURITY, attribute APP_STRIPES.
        ApplSession t = ApplSessionUtil.initializeTrustedSession("olga", "hcm", null);
        assertEquals("olga", sessionColumn("USER_NAME", t));
        assertEquals("hcm", ApplSessionUtil.getNamespaceAttribute("FND$SECURITY", "APP_STRIPES"));
        ApplSessionUtil.terminateSession(false);
    }

    @Test // SES-3: an elevated session comes from the Oracle call (recorded here) and is attached in the store
    void elevatedSessionCallIsBuiltAndBound() throws Exception {
        ApplSession base = ApplSessionUtil.initializeSession("PAUL_G", "paul", null, null, null);
        ApplSessionUtil.terminateSession(false);
        RecordingJdbc rec = RecordingJdbc.open();
        // The recorded answer hands back the detached base session's id, so the elevated session
        // attaches to that stored session rather than to a new one.
        rec.answer("create_elevated_session", 7, base.getSessionID());
        try (Connection c = rec.getConnection()) {
            ApplSessionUtil.initializeElevatedSession(subject("paul"), new ApplUser("QUINN_G", "quinn"), c);
            assertEquals(base.getSessionID(), ApplSessionUtil.getSessionID());
            Map<Object, Object> binds = rec.last("fnd_session_mgmt.create_elevated_session").binds;
            // Bind positions 2, 3 and 4 of the recorded call must carry the subject's user name,
            // the target user's GUID and the target user's name, in that order.
            assertEquals(Arrays.asList("paul", "QUINN_G", "quinn"), Arrays.asList(binds.get(2), binds.get(3), binds.get(4)));
            ApplSessionUtil.terminateSession(c, false);
        }
    }

    @Test // SES-3: a caller's connection joins a known session only; no connection is left open by a create
    void connectionJoinsKnownSessionOnly() throws Exception {
        ApplSession s = ApplSessionUtil.initializeSession("RITA_G", "rita", null, null, null);
        ApplSessionUtil.terminateSession(false);
        try (Connection c = JdbcSetting.getDataSource().getConnection()) {
            // Attaching a caller's connection to a known session and then looking it up by id and
            // cookie on the same connection must give back that session; an unknown id throws
            // JboException.
            ApplSessionUtil.attachConnectionToSession(s.getSessionID(), s.getSessionCookie(), c);
            ApplSessionManagement m = ApplSessionUtil.getSessionFromSessionCookie(s.getSessionID(), s.getSessionCookie(), c);
            assertEquals(s.getSessionID(), m.getAttachedSession().getSessionID());
            assertThrows(JboException.class, () -> ApplSessionUtil.attachConnectionToSession("NO_SUCH_SESSION", "x", c));
        }
        Timestamp before = new Timestamp(System.currentTimeMillis());
        // createSession is given no connection, and the count below shows it leaves none of its
        // own open.
        new ApplSessionManagement().createSession(new ApplUser("SARA_G", "sara"), (Connection) null);
        // open since then: only the connection of this query
        assertEquals("1", Db.one("SELECT COUNT(*) FROM INFORMATION_SCHEMA.SESSIONS WHERE SESSION_START >= ?", before));
    }

    @Test // SES-4: attributes of the session and of a namespace of its own reach the store and come back
    void attributesAreFlushedToStoreAndReadBack() throws Exception {
        ApplSession s = ApplSessionUtil.initializeSession("TOM_G", "tom", null, null, null);
        // The first group of changes is flushed by synchronize(); the later ones reach the store
        // only through the flush done by terminateSession(false).
        s.setSessionAttribute("COLOUR", "red");
        s.setTerritory("FR");
        s.initializeNamespace("APP1").setAttribute("A", "1");
        s.getSessionNamespace("APP1").setAttribute("B", "2");
        s.synchronize();
        s.setSessionAttribute("COLOUR", "green");
        s.getSessionNamespace("APP1").deleteAttribute("A");
        // Passing true keeps T in memory only, so it must read back as null after reattaching.
        s.getSessionNamespace("APP1").setAttribute("T", "kept in memory only", true);
        ApplSessionUtil.terminateSession(false); // synchronizes before it detaches
        assertEquals("FR", sessionColumn("TERRITORY", s));

        ApplSession back = ApplSessionUtil.attachToSession(s.getSessionID(), s.getSessionCookie(), null);
        // Expected after reattach: COLOUR is the later value green, territory FR, A is null
        // because it was deleted, B is 2, and the in-memory T is null.
        assertEquals(Arrays.asList("green", "FR", null, "2", null),
                     Arrays.asList(back.getSessionAttribute("COLOUR"), back.getTerritory(), back.getNamespaceAttribute("APP1", "A"),
                                   back.getNamespaceAttribute("APP1", "B"), back.getNamespaceAttribute("APP1", "T")));
        back.setLanguage("en"); // stored with its NLS language from the installed languages
        assertEquals("en AMERICAN", sessionColumn("LANGUAGE_TAG || ' ' || NLS_LANGUAGE", back));
        ApplSessionUtil.terminateSession(false);
    }

    @Test // SES-5: the subject's roles, those of the other stripes loaded on demand, and the roles key
    void rolesOfAllStripesAndRolesKey() throws Exception {
        // Identity settings for vera: role SALES_REP with GUID SALES_G in her own grants, and
        // HR_MANAGER with GUID HR_G granted in application hcm while the current application is
        // crm.
        System.setProperty("idm.user.vera.roles", "SALES_REP");
        System.setProperty("idm.role.SALES_REP.guid", "SALES_G");
        System.setProperty("jps.policy.hcm.grant.vera", "HR_MANAGER");
        System.setProperty("jps.policy.hcm.role.HR_MANAGER.guid", "HR_G");
        AppSecurityContext.setApplicationID("crm");
        ADFContext.getCurrent().getSecurityContext().setSubject(subject("vera"));
        ApplSession s = ApplSessionUtil.initializeSession(ApplSessionUtil.getSubject(), null);
        Connection c = ApplSessionUtil.getConnection();
        // Loads the roles of the other applications on demand; the stored roles key must then
        // cover both GUIDs.
        s.loadAppRoles(c);
        ApplSessionUtil.returnConnection(c);
        // Expected key: Base64 of the MD5 digest of the GUIDs joined as "HR_GSALES_G".
        String key = Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5").digest("HR_GSALES_G".getBytes()));
        assertEquals(key, sessionColumn("SESSION_ROLE_SET_KEY", s));
        ApplSessionUtil.terminateSession(false);

        ApplSession back = ApplSessionUtil.attachToSession(s.getSessionID(), s.getSessionCookie(), null);
        List<String> names = new ArrayList<String>();
        for (ApplRole role : back.getRoles())
            names.add(role.getName());
        // After reattaching, the roles come back as HR_MANAGER then SALES_REP, and
        // getSessionRolesKey returns the same stored key.
        assertEquals(Arrays.asList("HR_MANAGER", "SALES_REP"), names);
        assertEquals(key, ApplSessionUtil.getSessionRolesKey());
        ApplSessionUtil.terminateSession(false);
    }

    @Test // SES-5: one role object per GUID; another name under a known GUID gets none
    void rolesAreInternedByGuid() {
        // The same GUID and name give the identical object, and another name under that GUID gives
        // null. A GUID first asked for with a null name gives null but can still be created later
        // with a name. A null GUID with "anonymous-role" maps to ANONYMOUS_ROLE_GUID.
        assertSame(ApplRole.getApplRole("INTERN_G", "INTERNED"), ApplRole.getApplRole("INTERN_G", "INTERNED"));
        assertNull(ApplRole.getApplRole("INTERN_G", "OTHER"));
        assertNull(ApplRole.getApplRole("NAMED_LATER_G", null));
        assertEquals("NAMED_LATER", ApplRole.getApplRole("NAMED_LATER_G", "NAMED_LATER").getName());
        assertEquals("ANONYMOUS_ROLE_GUID", ApplRole.getApplRole(null, "anonymous-role").getGuid());
    }

    @Test // SES-6: a connection of the attached session, and one without a session, are closed on return
    void connectionsAreHandedOutAndTakenBack() throws Exception {
        ApplSession s = ApplSessionUtil.initializeSession("WES_G", "wes", null, null, null);
        // A connection handed out while a session is attached can read that session's row;
        // returnConnection must close it.
        Connection c = ApplSessionUtil.getConnection();
        try (PreparedStatement ps = c.prepareStatement("SELECT USER_NAME FROM FND_SESSIONS WHERE SESSION_ID = ?")) {
            ps.setString(1, s.getSessionID());
            ResultSet rs = ps.executeQuery();
            assertTrue(rs.next() && "wes".equals(rs.getString(1)));
        }
        ApplSessionUtil.returnConnection(c);
        assertTrue(c.isClosed());
        ApplSessionUtil.terminateSession(false);
        // With the session detached, getConnection still hands out a connection, which is also
        // closed on return.
        Connection plain = ApplSessionUtil.getConnection();
        ApplSessionUtil.returnConnection(plain);
        assertTrue(plain.isClosed());
    }
}
