/*
 * Checks two MDS session-options factories that derive options from the current application
 * session. Helpers build customization class mappings and install an MDS instance with given
 * namespaces into the ADF context. Another helper starts a session whose UserSandbox attribute
 * names a sandbox. After each test the session is ended and the MDS instance cleared. The sandbox
 * factory turns an active sandbox into a version context over the store namespaces other than the
 * profiles one. The site factory cuts each class list at site and keeps the caller's mainline
 * context when the sandbox has no row.
 */
package oracle.apps.fnd.applcore.common.mds;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import oracle.adf.share.ADFContext;
import oracle.apps.fnd.applcore.common.ApplSession;
import oracle.apps.fnd.applcore.common.ApplSessionUtil;
import oracle.jbo.server.JdbcSetting;
import oracle.mds.config.CustClassListMapping;
import oracle.mds.config.CustConfig;
import oracle.mds.config.MDSConfig;
import oracle.mds.core.MDSInstance;
import oracle.mds.core.SessionOptions;
import oracle.mds.cust.CustClassList;
import oracle.mds.cust.CustomizationClass;
import oracle.mds.naming.Namespace;
import oracle.mds.persistence.PManager;
import oracle.mds.sandbox.SandboxUsage;
import oracle.mds.versioning.VersionContext;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class SessionOptionsFactoryTest {
    /**
     * A version context built from null, passed in by both tests and expected back unchanged when
     * no sandbox applies.
     */
    final VersionContext mainline = new VersionContext(null);

    static CustClassListMapping mapping(String pattern, String... layers) {
        List<CustomizationClass> ccs = new ArrayList<CustomizationClass>();
        for (String layer : layers)
            ccs.add(new CustomizationClass() {
                public String getName() {
                    return layer;
                }
            });
        // The two nulls leave the mapping's other settings unset; the list keeps the order of the
        // layers given.
        return new CustClassListMapping(pattern, null, null, new CustClassList(ccs.toArray(new CustomizationClass[0])));
    }

    /** The metadata store of this context: its customization config and store namespaces. */
    static void mds(CustConfig cust, String... namespaces) {
        List<Namespace> nss = new ArrayList<Namespace>();
        for (String ns : namespaces)
            nss.add(new Namespace(ns));
        // Replaces whatever MDS instance the current context holds; release() sets it back to
        // null.
        ADFContext.getCurrent().setMDSInstance(new MDSInstance(new MDSConfig(cust), new PManager(nss)));
    }

    /** A session of the user whose UserSandbox attribute names the sandbox. */
    static ApplSession session(String user, String sandbox) {
        // The GUID is the user name with -G appended.
        ApplSession s = ApplSessionUtil.initializeSession(user + "-G", user, null, null, null);
        s.setSessionAttribute("UserSandbox", sandbox);
        return s;
    }

    @AfterEach
    void release() {
        // Both tests leave a session open, so it is ended here even when an assertion failed.
        ApplSessionUtil.terminateSession();
        ADFContext.getCurrent().setMDSInstance(null);
    }

    @Test // MDS-1: an active sandbox of the session gives the version context, over all store namespaces but the profiles'
    void sandboxOfTheSessionGivesTheVersionContext() throws Exception {
        try (Connection db = JdbcSetting.getDataSource().getConnection(); Statement st = db.createStatement()) {
            // MERGE keyed on SANDBOX_NAME leaves an ACTIVE row whether or not an earlier run
            // already inserted it.
            st.execute("MERGE INTO FND_SANDBOXES KEY (SANDBOX_NAME) VALUES ('MDS1_SB', 'ACTIVE', 'N')");
        }
        String profiles = "/oracle/apps/fnd/applcore/profiles/profileService/mds";
        CustConfig cust = new CustConfig(new CustClassListMapping[] { mapping("/**", "global", "user") });
        // The profiles namespace appears twice; both copies must be dropped, leaving a and b in
        // order.
        mds(cust, "/oracle/apps/a", profiles, profiles, "/oracle/apps/b");
        ApplSession s = session("mds1user", "MDS1_SB");
        SessionOptions o = new ApplCoreSandboxSessionOptionsFactoryImpl()
            .createSessionOptions(new SessionOptions("ISO", Locale.FRENCH, null, mainline, "creator", "POLICY"));
        SandboxUsage usage = o.getVersionContext().getSandboxUsage();
        assertEquals("MDS1_SB [/oracle/apps/a, /oracle/apps/b]", usage.getSandboxName() + " " + Arrays.toString(usage.getNamespaces()));
        // The session gains validSandboxName once the factory accepts the sandbox.
        assertEquals("mds1user ISO fr POLICY true", o.getVersionCreatorName() + " " + o.getIsolationLevel() + " " + o.getLocale() + " "
                     + o.getCustomizationPolicy() + " " + s.getSessionAttribute("validSandboxName"));
        // The customization config passes through as the same object.
        assertSame(cust, o.getCustConfig());
    }

    @Test // MDS-2: each class list ends at site, SiteCC appended where missing; a sandbox no longer there is dropped
    void customizationLayersAreCutAtSite() {
        mds(new CustConfig(new CustClassListMapping[] { mapping("/a/**", "global", "Site", "user"), mapping("/b/**", "global", "user") }));
        // No FND_SANDBOXES row is inserted for MDS2_GONE, which makes it the sandbox that is no
        // longer there.
        ApplSession s = session("mds2user", "MDS2_GONE");
        SessionOptions o = new ApplCoreSiteSessionOptionsFactoryImpl()
            .createSessionOptions(new SessionOptions("ISO", Locale.FRENCH, null, mainline, "creator", "POLICY", "SERVLET"));
        StringBuilder layers = new StringBuilder();
        for (CustClassListMapping m : o.getCustConfig().getMappings()) {
            layers.append(m.getNamePattern()).append(':');
            for (int i = 0; i < m.getCustClassList().size(); i++)
                layers.append(' ').append(m.getCustClassList().item(i).getName());
            layers.append("; ");
        }
        // Traced: global, Site, user is cut after Site and keeps its capital S; global, user has
        // no site, so lowercase site is appended.
        assertEquals("/a/**: global Site; /b/**: global user site; ", layers.toString());
        assertSame(mainline, o.getVersionContext());
        // The unusable sandbox name is removed from the session.
        assertNull(s.getSessionAttribute("UserSandbox"));
        // The seventh constructor argument comes back as the servlet context.
        assertEquals("mds2user SERVLET", o.getVersionCreatorName() + " " + o.getServletContextAsObject());
    }
}
