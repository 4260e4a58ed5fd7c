/*
 * Exercises the FndDeployments application module against the test database. Two deployment rows
 * are inserted through the view object and committed, and the stored protocol, port and creation
 * date are checked with plain JDBC. Then the view object is filtered by pillar through a named
 * view criteria and its bind. The one match has its port changed and committed, and its row is
 * checked again. The module is released in finally whether or not an assertion fails.
 */
package oracle.apps.fnd.applcore.common.applicationModule;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import oracle.apps.fnd.applcore.common.ApplSessionUtil;
import oracle.apps.fnd.applcore.common.model.view.FndDeploymentsVOImpl;
import oracle.apps.fnd.applcore.common.model.view.FndDeploymentsVORowImpl;
import oracle.apps.fnd.applcore.common.security.SessionContext;
import oracle.jbo.client.Configuration;
import oracle.jbo.server.JdbcSetting;

import org.junit.jupiter.api.Test;

class FndDeploymentsAMImplTest {

    private static String row(String name) throws Exception {
        // NVL2 yields 'who' when CREATION_DATE is set and '-' otherwise, so a committed row reads
        // like "https 4443 who"; returns null when no row has that name.
        try (Connection c = JdbcSetting.getDataSource().getConnection(); Statement s = c.createStatement();
             ResultSet rs = s.executeQuery("SELECT PROTOCOL || ' ' || PORT || ' ' || NVL2(CREATION_DATE, 'who', '-')"
                                           + " FROM FND_DEPLOYMENTS WHERE DEPLOYMENT_NAME = '" + name + "'")) {
            return rs.next() ? rs.getString(1) : null;
        }
    }

    @Test // SES-25: deployments written through the registry module and found by their binds
    void registryKeepsAndFindsDeployments() throws Exception {
        // Clears any session context left on the thread or the ADF context, so the getSession
        // check below sees only what creating the module set up.
        SessionContext.removeLwsSessionContext();
        SessionContext.removeLwsSessionContextOnADFContext();
        FndDeploymentsAMImpl am = (FndDeploymentsAMImpl)Configuration.createRootApplicationModule(
            "oracle.apps.fnd.applcore.common.applicationModule.FndDeploymentsAM", "FndDeploymentsAMLocal");
        try {
            assertNull(ApplSessionUtil.getSession()); // a module that prepares no applications session
            FndDeploymentsVOImpl vo = am.getFndDeployments();
            for (String[] d : new String[][] { { "FdCrmUI", "fdcrm", "CRM" }, { "FdHcmUI", "fdhcm", "HCM" } }) {
                FndDeploymentsVORowImpl r = (FndDeploymentsVORowImpl)vo.createRow();
                r.setDeploymentName(d[0]);
                r.setDocumentRoot(d[1]);
                r.setPillarName(d[2]);
                r.setProtocol("https");
                r.setHost("localhost");
                r.setPort("4443");
                vo.insertRow(r);
            }
            am.getTransaction().commit();
            assertEquals("https 4443 who", row("FdCrmUI"));

            // View criteria PillarNameCriteria with bind HCM must select only FdHcmUI; hasNext()
            // being false confirms the single match.
            vo.setApplyViewCriteriaName("PillarNameCriteria");
            vo.setbPillarName("HCM");
            vo.executeQuery();
            FndDeploymentsVORowImpl found = (FndDeploymentsVORowImpl)vo.first();
            assertEquals("FdHcmUI localhost fdhcm", found.getDeploymentName() + " " + found.getHost() + " " + found.getDocumentRoot());
            assertFalse(vo.hasNext());
            // Port is changed through the generic attribute name; after commit the row reads
            // "https 8443 who", so CREATION_DATE is still set.
            found.setAttribute("Port", "8443");
            am.getTransaction().commit();
            assertEquals("https 8443 who", row("FdHcmUI"));
        } finally {
            // Passing true removes the root module on release instead of keeping it for reuse.
            Configuration.releaseRootApplicationModule(am, true);
        }
    }
}
