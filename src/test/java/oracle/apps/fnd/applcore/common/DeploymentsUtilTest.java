/*
 * Tests the deployment lookups, which read topology settings from system properties prefixed
 * "topology." and page ownership from the taxonomy tables. The first test inserts a page, product
 * and family chain, checks the page's details and their caching, then maps a context root to a
 * module, pillars and endpoints. The second registers two MBeans on the platform server so that
 * the current domain's name can be read. It then follows domain, logical domain, apps and modules
 * to the external endpoint of the UI module.
 */
package oracle.apps.fnd.applcore.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.management.ManagementFactory;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Map;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.StandardMBean;

import oracle.jbo.JboException;
import oracle.jbo.server.JdbcSetting;

import org.junit.jupiter.api.Test;

/** Deployment lookups from the topology setting and the application taxonomy. */
class DeploymentsUtilTest {

    /**
     * Takes key and value pairs; an odd count fails with ArrayIndexOutOfBoundsException at the
     * last key.
     */
    private static void topology(String... keyValues) {
        for (int i = 0; i < keyValues.length; i += 2)
            System.setProperty("topology." + keyValues[i], keyValues[i + 1]);
    }

    @Test // SES-15: a page's product and family from the taxonomy; a web application's name, pillar and URLs
    void productOfAViewAndDeploymentOfAContextRoot() throws Exception {
        try (Connection c = JdbcSetting.getDataSource().getConnection(); Statement s = c.createStatement()) {
            s.execute("INSERT INTO FND_APPL_TAXONOMY VALUES ('DU-F', 'Financials', NULL), ('DU-P', 'Payables', NULL),"
                      + " ('DU-V', 'duInvoice.jspx', 'payablesApp')");
            // Links the page to its product and the product to its family; the expected details
            // show the lookup walking up both steps.
            s.execute("INSERT INTO FND_APPL_TAXONOMY_HIERARCHY VALUES ('DU-V', 'DU-P'), ('DU-P', 'DU-F')");
        }
        // Details are cached only once they have been looked up.
        assertFalse(DeploymentsUtil.isProductAppCached("duInvoice.jspx"));
        assertEquals(Map.of("PRODUCT", "Payables", "PRODUCT_FAMILY", "Financials", "WEBAPP_SHORT_NAME", "payablesApp"),
                     DeploymentsUtil.getProductAppDetails("duInvoice.jspx"));
        assertTrue(DeploymentsUtil.isProductAppCached("duInvoice.jspx"));
        // An unknown page gives a map without PRODUCT rather than null.
        assertNull(DeploymentsUtil.getProductAppDetails("duNone.jspx").get("PRODUCT"));

        topology("contextRoot.duPayables.module", "DuPayablesUI", "contextRoot.duPayables.pillars", "FIN,CRM",
                 "endpoint.external.DuPayablesUI", "https://localhost:4443/duPayables",
                 "endpoint.internal.DuPayablesUI", "http://localhost:7001/duPayables/", "endpoint.external.DuEmpty", "");
        String name = DeploymentsUtil.getDeploymentName("duPayables");
        // The pillars are "FIN,CRM", and the first one, "FIN", is returned.
        assertEquals("DuPayablesUI FIN", name + " " + DeploymentsUtil.getPillarName("duPayables"));
        // A trailing slash is added to an endpoint that lacks one; the internal endpoint already
        // ends in a slash and is returned unchanged.
        assertEquals("https://localhost:4443/duPayables/", DeploymentsUtil.getDeploymentURL(name));
        assertEquals("http://localhost:7001/duPayables/", DeploymentsUtil.getInternalDeploymentURL(name));
        // An empty endpoint yields null.
        assertNull(DeploymentsUtil.getExternalDeploymentURL("DuEmpty"));
        // An unknown context root or a null module name raises JboException instead of returning
        // null.
        assertThrows(JboException.class, () -> DeploymentsUtil.getDeploymentName("duUnknown"));
        assertThrows(JboException.class, () -> DeploymentsUtil.getPillarName("duUnknown"));
        assertThrows(JboException.class, () -> DeploymentsUtil.getExternalDeploymentURL(null));
    }

    /** The attributes of the server's runtime service and domain configuration MBeans. */
    public interface DomainMBean {
        ObjectName getDomainConfiguration();

        String getName();
    }

    @Test // SES-15: the diagnostic dashboard's endpoint in the current domain
    void diagnosticEndpointOfTheDomain() throws Exception {
        MBeanServer server = ManagementFactory.getPlatformMBeanServer();
        ObjectName runtime = new ObjectName("com.bea:Name=RuntimeService,Type=weblogic.management.mbeanservers.runtime.RuntimeServiceMBean");
        ObjectName domain = new ObjectName("com.bea:Name=DuDomain,Type=Domain");
        // One bean backs both MBeans: the runtime service's DomainConfiguration points at the
        // domain's name, and the domain's Name attribute gives "DuDomain".
        DomainMBean bean = new DomainMBean() {
            public ObjectName getDomainConfiguration() {
                return domain;
            }

            public String getName() {
                return "DuDomain";
            }
        };
        // Both MBeans are unregistered in the finally block, so a rerun in the same JVM can
        // register them again.
        server.registerMBean(new StandardMBean(bean, DomainMBean.class), runtime);
        server.registerMBean(new StandardMBean(bean, DomainMBean.class), domain);
        try {
            // Maps the domain to a logical domain, the logical domain to its apps and the
            // dashboard app to its modules; only the module of type UI has an external endpoint.
            topology("domain.DuDomain.logicalDomain", "DuLD", "logicalDomain.DuLD.apps", "DuFinApp,DiagnosticDashboardApp",
                     "app.DiagnosticDashboardApp.modules", "DiagnosticDashboardEss,DiagnosticDashboardUI",
                     "module.DiagnosticDashboardEss.type", "ESS", "module.DiagnosticDashboardUI.type", "UI",
                     "endpoint.external.DiagnosticDashboardUI", "http://localhost:7011/diag");
            // The trailing slash is added here as well.
            assertEquals("http://localhost:7011/diag/", DeploymentsUtil.getCurrentODFExternalEndPoint());
            // Without the mapping from domain to logical domain, the lookup throws instead of
            // returning null.
            System.clearProperty("topology.domain.DuDomain.logicalDomain");
            assertThrows(Exception.class, DeploymentsUtil::getCurrentODFExternalEndPoint);
        } finally {
            server.unregisterMBean(runtime);
            server.unregisterMBean(domain);
        }
    }
}
