package oracle.apps.fnd.applcore.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.sql.Connection;
import java.sql.Statement;

import javax.interceptor.InvocationContext;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.adf.model.config.AdfmConfig;
import oracle.adf.share.ADFContext;
import oracle.adf.share.config.ConfigUtils;
import oracle.adf.share.mds.MDSTransManager;
import oracle.apps.fnd.applcore.common.mds.ApplCoreSandboxSessionOptionsFactoryImpl;
import oracle.jbo.server.ApplicationModuleImpl;
import oracle.jbo.server.JdbcSetting;
import oracle.jbo.server.svc.ServiceContextInterceptor;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * What the session filter sets up for each request of the web application /crm (src/main/webapp in
 * Jetty): the maintenance, banner and read-only flags, the sandbox counter with its metadata flush
 * listener, and the page root module that request-level services nest under.
 */
class ApplSessionRequestFlagsTest {
    private static Server server;
    private static String base;

    /**
     * ?profile=N=V sets a site profile value; ?sandbox=S puts the session in a sandbox; ?flush
     * flushes the request's metadata; ?readonly makes the session read only. Each answers what it
     * did; otherwise the answer is "status|banner|read only".
     */
    public static class Probe extends HttpServlet {
        protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws java.io.IOException {
            ApplSession s = ApplSessionUtil.getSession();
            String out = ApplSessionUtil.getMaintenanceStatus() + "|" + ApplSessionUtil.getBannerMessage() + "|"
                + ApplSessionUtil.isReadOnly();
            if (req.getParameter("profile") != null) {
                String[] nv = req.getParameter("profile").split("=");
                out = ApplSessionUtil.setProfileValue(nv[0], "SITE", "SITE", nv[1]);
                ApplicationModuleImpl root = (ApplicationModuleImpl)req.getAttribute("APPL_SESSION_PAGE_ROOT_AM");
                out += " " + root.getClass().getSimpleName() + " " + root.findApplicationModule("ProfilesService").getClass().getSimpleName();
            } else if (req.getParameter("sandbox") != null) {
                out = ApplSessionUtil.getSessionAttribute("UserSandbox", req.getParameter("sandbox"), true);
            } else if (req.getParameter("flush") != null) {
                MDSTransManager.flushed(true);
                out = s.getNamespaceAttribute("FND$SESSION", "FND_SBOX_OVN_ID") + " " + req.getSession().getAttribute("FND_HS_SBOX_OVN_ID");
            } else if (req.getParameter("readonly") != null) {
                s.setReadOnlyMode("ENABLED");
            }
            resp.getWriter().print(out);
        }
    }

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("topology.contextRoot.crm.module", "FlagsCrmUI");
        System.setProperty("topology.module.FlagsCrmUI.app", "crm");
        server = new Server();
        ServerConnector connector = new ServerConnector(server);
        connector.setHost("localhost");
        server.addConnector(connector);
        WebAppContext webapp = new WebAppContext("src/main/webapp", "/crm");
        webapp.setParentLoaderPriority(true);
        webapp.addServlet(new ServletHolder(new Probe()), "/probe");
        server.setHandler(webapp);
        server.start();
        base = "http://localhost:" + connector.getLocalPort() + "/crm/probe";
    }

    @AfterAll
    static void stop() throws Exception {
        server.stop();
        try (Connection c = JdbcSetting.getDataSource().getConnection(); Statement st = c.createStatement()) {
            st.execute("DELETE FROM FND_PROFILE_OPTION_VALUES WHERE PROFILE_OPTION_ID IN (SELECT PROFILE_OPTION_ID FROM"
                       + " FND_PROFILE_OPTIONS WHERE PROFILE_OPTION_NAME IN ('FND_BANNER_MESSAGE', 'FND_MAINTENANCE_MODE',"
                       + " 'FND_MAINTENANCE_J2EE_APPS', 'FND_MAINTENANCE_START_TIME'))");
        }
    }

    /** The response to the query; the session cookie of the response is put into cookie[0]. */
    private static String get(String query, String[] cookie) throws Exception {
        HttpRequest.Builder b = HttpRequest.newBuilder(URI.create(base + query));
        if (cookie[0] != null)
            b.header("Cookie", cookie[0]);
        HttpResponse<String> r = HttpClient.newHttpClient().send(b.build(), HttpResponse.BodyHandlers.ofString());
        for (String h : r.headers().allValues("Set-Cookie"))
            if (h.startsWith(ApplSessionFilter.getSessionCookieName() + "="))
                cookie[0] = h.split(";")[0];
        return r.body();
    }

    @Test // SES-13: the banner of the profile, then the maintenance messages and the read-only session
    void maintenanceBannerAndReadOnlyFlags() throws Exception {
        String[] cookie = new String[1];
        ApplSessionUtil.setProfileValue("FND_BANNER_MESSAGE", "SITE", "SITE", "Welcome");
        assertEquals("DISABLED|Welcome|false", get("", cookie));

        ApplSessionUtil.setProfileValue("FND_MAINTENANCE_J2EE_APPS", "SITE", "SITE", "hcm:crm");
        ApplSessionUtil.setProfileValue("FND_MAINTENANCE_START_TIME", "SITE", "SITE", "31-12-26 22:00");
        ApplSessionUtil.setProfileValue("FND_MAINTENANCE_MODE", "SITE", "SITE", "WARNING");
        String warning = get("", cookie);
        assertTrue(warning.matches("WARNING\\|The application will be down for maintenance from .*2026.*\\|false"), warning);

        ApplSessionUtil.setProfileValue("FND_MAINTENANCE_J2EE_APPS", "SITE", "SITE", "fscm");
        assertEquals("DISABLED|Welcome|false", get("", cookie)); // not this application

        ApplSessionUtil.setProfileValue("FND_MAINTENANCE_J2EE_APPS", "SITE", "SITE", "FA_ALL");
        ApplSessionUtil.setProfileValue("FND_MAINTENANCE_MODE", "SITE", "SITE", "ENABLED");
        ApplSessionUtil.setProfileValue("FND_MAINTENANCE_END_TIME", "SITE", "SITE", "01-01-27 02:00");
        String enabled = get("", cookie);
        assertTrue(enabled.matches("ENABLED\\|The application is down for maintenance until .*2027.*\\|true"), enabled);
        ApplSessionUtil.removeProfileValue("FND_MAINTENANCE_MODE", "SITE", "SITE");

        get("?readonly=1", cookie);
        assertEquals("DISABLED|The application is in read-only mode. Changes cannot be saved.|true", get("", cookie));
    }

    @Test // SES-20: a flush of the metadata in a sandbox session counts up in the session and the HTTP session
    void sandboxCounterCountsFlushes() throws Exception {
        String[] cookie = new String[1];
        assertEquals("FlagsSandbox", get("?sandbox=FlagsSandbox", cookie));
        assertEquals("2 2", get("?flush=1", cookie)); // the filter started both at 1
    }

    @Test // SES-26: a profile set inside a request goes through the page root module of the request
    void requestServicesNestUnderThePageRoot() throws Exception {
        assertEquals("Welcome ApplSessionPageRootAMImpl ProfileServiceAMImpl",
                     get("?profile=FND_BANNER_MESSAGE=Welcome", new String[1]));
        assertEquals("Welcome", ApplSessionUtil.getProfileValue("FND_BANNER_MESSAGE"));
    }

    @Test // SES-20: a service call registers the sandbox session options factory when configured to
    void serviceCallRegistersSandboxOptionsFactory() throws Exception {
        ServiceContextInterceptor.addDelegate(new ApplSessionADFEJBFilter());
        InvocationContext call = (InvocationContext)Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] { InvocationContext.class }, (p, m, a) -> ConfigUtils.findSessionOptionsFactory(ADFContext.getCurrent()));
        ADFContext ctx = ADFContext.initADFContext(null, null, null, null);
        try {
            assertNull(new ServiceContextInterceptor().intercept(call)); // not configured
            AdfmConfig.setCustomProperty("fnd.useApplCoreSandboxSOFL", "TRUE");
            ctx.getRequestScope().put("fndSOFLInitDone", Boolean.TRUE);
            assertNull(new ServiceContextInterceptor().intercept(call)); // already done for the request
            ctx.getRequestScope().clear();
            assertTrue(new ServiceContextInterceptor().intercept(call) instanceof ApplCoreSandboxSessionOptionsFactoryImpl);
        } finally {
            AdfmConfig.setCustomProperty("fnd.useApplCoreSandboxSOFL", null);
            ADFContext.resetADFContext(ctx);
        }
    }
}
