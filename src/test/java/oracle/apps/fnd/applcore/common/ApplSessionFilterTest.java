package oracle.apps.fnd.applcore.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.adf.share.ADFContext;
import oracle.apps.fnd.applcore.common.applicationModule.ApplSessionAMImpl;
import oracle.apps.fnd.applcore.common.model.view.SessionVOImpl;
import oracle.apps.fnd.applcore.common.model.view.SessionVORowImpl;
import oracle.dms.instrument.Noun;
import oracle.dms.instrument.State;
import oracle.jbo.RowIterator;
import oracle.jbo.server.JdbcSetting;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The program as it starts: src/main/webapp (web.xml registers the filters) in Jetty on a free
 * localhost port, the session store on the H2 database; a probe servlet uses the session API from
 * inside the requests.
 */
class ApplSessionFilterTest {
    private static Server server;
    private static String base;
    private static final HttpClient http = HttpClient.newHttpClient();

    /**
     * Answers the current session's id; ?set=N=V writes a session attribute and the same one in a
     * namespace of its own (PROBE), ?get=N reads both, ?territory adds the session's territory.
     */
    public static class Probe extends HttpServlet {
        protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws java.io.IOException {
            String out = ApplSessionUtil.getSessionID();
            if (req.getParameter("set") != null) {
                String[] nv = req.getParameter("set").split("=");
                ApplSessionUtil.getSessionAttribute(nv[0], nv[1], true);
                ApplSessionUtil.getSession().initializeNamespace("PROBE");
                ApplSessionUtil.getSession().setNamespaceAttribute("PROBE", nv[0], nv[1]);
            }
            if (req.getParameter("get") != null)
                out += " " + ApplSessionUtil.getSessionAttribute(req.getParameter("get")) + " "
                    + ApplSessionUtil.getNamespaceAttribute("PROBE", req.getParameter("get"));
            if (req.getParameter("territory") != null)
                out += " " + ApplSessionUtil.getTerritory();
            if (req.getParameter("logout") != null)
                ApplSessionView.logoutApplSession(req, resp);
            if (req.getPathInfo() != null) // the portlet request
                out += " " + ApplSessionContext.isFromPortlet() + " " + (ADFContext.getCurrent().getEnvironment().getRequest() == req);
            resp.getWriter().print(out);
        }
    }

    @BeforeAll
    static void start() throws Exception {
        try (Connection c = JdbcSetting.getDataSource().getConnection(); Statement s = c.createStatement()) {
            s.execute("MERGE INTO FND_PROFILE_OPTION_VALUES KEY (PROFILE_OPTION_ID, LEVEL_NAME, LEVEL_VALUE) SELECT"
                      + " PROFILE_OPTION_ID, 'SITE', 'SITE', 'US' FROM FND_PROFILE_OPTIONS WHERE PROFILE_OPTION_NAME = 'FND_TERRITORY'");
        }
        server = new Server();
        ServerConnector connector = new ServerConnector(server);
        connector.setHost("localhost");
        server.addConnector(connector);
        WebAppContext webapp = new WebAppContext("src/main/webapp", "/");
        webapp.setParentLoaderPriority(true);
        webapp.addServlet(new ServletHolder(new Probe()), "/probe");
        webapp.addServlet(new ServletHolder(new Probe()), "/portlets/*");
        server.setHandler(webapp);
        server.start();
        base = "http://localhost:" + connector.getLocalPort();
    }

    @AfterAll
    static void stop() throws Exception {
        server.stop();
    }

    private static HttpResponse<String> get(String path, String cookie) throws Exception {
        HttpRequest.Builder b = HttpRequest.newBuilder(URI.create(base + path));
        if (cookie != null)
            b.header("Cookie", cookie);
        return http.send(b.build(), HttpResponse.BodyHandlers.ofString());
    }

    /** "name=value" of the response's session cookie, or null. */
    private static String sessionCookie(HttpResponse<String> r) {
        String h = setCookie(r, ApplSessionFilter.getSessionCookieName() + "=");
        return h == null ? null : h.split(";")[0];
    }

    /** The response's Set-Cookie header of the cookie, or null. */
    private static String setCookie(HttpResponse<String> r, String name) {
        for (String h : r.headers().allValues("Set-Cookie"))
            if (h.startsWith(name))
                return h;
        return null;
    }

    private static String query(String sql) throws Exception {
        try (Connection c = JdbcSetting.getDataSource().getConnection(); Statement s = c.createStatement();
             ResultSet rs = s.executeQuery(sql)) {
            return rs.next() ? rs.getString(1) : null;
        }
    }

    @Test // SES-1, SES-16, SES-24: a new session, then the same one again through its cookie
    void requestWithoutCookieGetsSessionThatItsCookieBringsBack() throws Exception {
        HttpResponse<String> first = get("/probe", null);
        String cookie = sessionCookie(first);
        String id = first.body();
        // the value is pillar:cookie:time, set with path / and HttpOnly
        assertTrue(cookie.matches(".*=DEFAULT_PILLAR:[^:]+:\\d+"), cookie);
        String header = setCookie(first, cookie);
        assertTrue(header.contains("; Path=/") && header.contains("; HttpOnly"), header);
        String row = query("SELECT SESSION_COOKIE || ' ' || USER_NAME FROM FND_SESSIONS WHERE SESSION_ID = '" + id + "'");
        assertEquals(cookie.split(":")[1] + " anonymous", row);

        HttpResponse<String> second = get("/probe?territory=1", cookie); // the site's territory
        assertEquals(id + " US", second.body());
        assertEquals("1", query("SELECT COUNT(*) FROM FND_SESSIONS WHERE SESSION_COOKIE = '" + cookie.split(":")[1] + "'"));
    }

    @Test // SES-1, SES-8: coming from another pillar, the new session takes that session's language, and keeps it
    void sessionOfAnotherPillarIsCopiedWithItsLanguage() throws Exception {
        String other = sessionCookie(get("/probe", null)).split(":")[1];
        try (Connection c = JdbcSetting.getDataSource().getConnection(); Statement s = c.createStatement()) {
            s.execute("UPDATE FND_SESSIONS SET LANGUAGE_TAG = 'fr', NLS_LANGUAGE = 'FRENCH' WHERE SESSION_COOKIE = '" + other + "'");
        }
        HttpResponse<String> r = get("/probe", ApplSessionFilter.getSessionCookieName() + "=OTHER_PILLAR:" + other + ":1");
        String prefs = setCookie(r, "ORA_FUSION_PREFS=").split(";")[0];
        assertEquals("fr", oracle.i18n.fusion.PrefCookieUtil.decode(prefs.substring(prefs.indexOf('=') + 1)).getProperty("locale"));
        get("/probe", sessionCookie(r) + "; " + prefs);
        assertEquals("fr", query("SELECT LANGUAGE_TAG FROM FND_SESSIONS WHERE SESSION_ID = '" + r.body() + "'"));
    }

    @Test // SES-16, SES-23: an attribute set in one request is read in the next (another HTTP session)
    void sessionAttributeWrittenInOneRequestIsReadInTheNext() throws Exception {
        String cookie = sessionCookie(get("/probe?set=COLOUR=blue", null));
        HttpResponse<String> r = get("/probe?get=COLOUR", cookie);
        assertTrue(r.body().endsWith(" blue blue"), r.body());
        String id = r.body().split(" ")[0];
        assertEquals("blue", query("SELECT ATTRIBUTE_VALUE FROM FND_SESSION_ATTRIBUTES WHERE NAMESPACE = 'FND$SESSION'"
                                   + " AND ATTRIBUTE_NAME = 'COLOUR' AND SESSION_ID = '" + id + "'"));
        assertEquals(List.of("PROBE", "FND$SECURITY", "FND$SESSION"), List.of(ApplSessionNamespace.getAllNameSpaces(id)));
    }

    @Test // SES-24: the module's instances (each of its class) and links; a session row's attributes by its view link
    void sessionModuleGivesItsViewObjectsAndLinks() throws Exception {
        String id = get("/probe?set=SHAPE=round", null).body();
        ApplSessionAMImpl am = NonOracleDatabaseUtil.getApplSessionAMImpl();
        try {
            Object[] all = { am.getSessionAttribute1(), am.getSessionNamespace1(), am.getSessionAttributeVO(),
                am.getSessionNamespaceVO(), am.getProfileOptionExptVO(), am.getProfileOptionValuesExptVO(),
                am.getSessionRolesVO(), am.getLanguageVO(), am.getSessionRoleSetsVO(), am.getFndLanguagesExptVO(),
                am.getValidLanguageVO(), am.getFndSessionUsersVO(), am.getSessionToSessionAttributeVL1(),
                am.getSessionToNamespaceVL1() };
            assertTrue(List.of(all).stream().allMatch(o -> o != null));
            SessionVOImpl vo = (SessionVOImpl) am.getSessionVO();
            vo.setApplyViewCriteriaName("getBySessionId");
            vo.setBindSessionId(id);
            vo.executeQuery();
            RowIterator attrs = ((SessionVORowImpl) vo.first()).getSessionAttribute();
            boolean found = false;
            while (attrs.hasNext())
                found |= "round".equals(attrs.next().getAttribute("AttributeValue"));
            assertTrue(found);
        } finally {
            NonOracleDatabaseUtil.releaseApplSessionAMImpl(am);
        }
    }

    @Test // SES-10, SES-21, SES-1: log out ends the session, expires the cookie and counts the session out; its cookie then gets a new session
    void logoutEndsSessionAndExpiresCookie() throws Exception {
        get("/probe", null);
        State count = (State) Noun.get("/ApplSession").getSensor("sessionCount");
        long before = count.getValue();
        HttpResponse<String> r = get("/probe", null);
        assertEquals(before + 1, count.getValue());

        HttpResponse<String> out = get("/probe?logout=1", sessionCookie(r) + "; " + setCookie(r, "JSESSIONID=").split(";")[0]);
        assertEquals(200, out.statusCode());
        assertTrue(setCookie(out, ApplSessionFilter.getSessionCookieName() + "=").contains("Max-Age=0"));
        assertEquals("Y", query("SELECT DISABLED_FLAG FROM FND_SESSIONS WHERE SESSION_ID = '" + r.body() + "'"));
        assertEquals(before, count.getValue());

        HttpResponse<String> ended = get("/probe", sessionCookie(r)); // the ended session's cookie
        String cookie = sessionCookie(ended);
        assertTrue(cookie != null && !ended.body().equals(r.body()), ended.body());
        assertEquals(ended.body(), get("/probe", cookie).body());
    }

    @Test // SES-1: a cookie not in pillar:cookie:time form gets a new session, not an error
    void malformedCookieGetsNewSession() throws Exception {
        HttpResponse<String> r = get("/probe", ApplSessionFilter.getSessionCookieName() + "=garbage");
        assertEquals(200, r.statusCode());
        String row = query("SELECT SESSION_COOKIE FROM FND_SESSIONS WHERE SESSION_ID = '" + r.body() + "'");
        assertTrue(sessionCookie(r).contains("DEFAULT_PILLAR:" + row + ":"), sessionCookie(r));

        // a pillar:cookie:time entry whose time is no number is skipped too
        r = get("/probe", ApplSessionFilter.getSessionCookieName() + "=DEFAULT_PILLAR:" + row + ":x");
        row = query("SELECT SESSION_COOKIE FROM FND_SESSIONS WHERE SESSION_ID = '" + r.body() + "'");
        assertTrue(String.valueOf(sessionCookie(r)).contains("DEFAULT_PILLAR:" + row + ":"), r.body());
    }

    @Test // SES-2: a portlet request runs with the portlet flag in a context of its own request
    void portletRequestRunsInPortletScope() throws Exception {
        HttpResponse<String> r = get("/portlets/p", null);
        assertTrue(r.body().endsWith(" true true"), r.body());
    }
}
