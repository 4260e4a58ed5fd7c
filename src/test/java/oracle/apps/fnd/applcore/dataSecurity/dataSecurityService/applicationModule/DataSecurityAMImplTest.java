/*
 * Checks how DataSecurityAMImpl builds predicates and checks function grants, against FND_GRANTS
 * rows inserted in the transaction of a root module. Four grants on DST_OBJ go to three roles.
 * With no session the VIEW predicate is 1=2. Once a session holding DST_FIN and DST_AUDIT is
 * attached through SessionContext, the predicates of those roles' VIEW grants are OR-ed.
 */
package oracle.apps.fnd.applcore.dataSecurity.dataSecurityService.applicationModule;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import oracle.apps.fnd.applcore.common.ApplRole;
import oracle.apps.fnd.applcore.common.ApplSession;
import oracle.apps.fnd.applcore.common.ApplSessionManagement;
import oracle.apps.fnd.applcore.common.security.SessionContext;
import oracle.apps.fnd.applcore.dataSecurity.util.DataContext;
import oracle.apps.fnd.applcore.dataSecurity.util.Privilege;
import oracle.jbo.client.Configuration;
import oracle.jbo.server.ApplicationModuleImpl;
import oracle.jbo.server.DBTransaction;

import org.junit.jupiter.api.Test;

class DataSecurityAMImplTest {

    @Test
    void grantsOfTheSessionRolesGiveThePredicate() throws Exception {
        // The taxonomy module is used only for its database transaction; finally releases it with
        // remove.
        ApplicationModuleImpl am = (ApplicationModuleImpl)Configuration.createRootApplicationModule(
            "oracle.apps.fnd.applcore.taxonomy.taxonomyService.applicationModule.ApplTaxonomyAM", "DsTest");
        DBTransaction txn = am.getDBTransaction();
        // Rows are inserted through the module's transaction, the same one passed to every check
        // below.
        try (Statement s = txn.createStatement(0)) {
            String ins = "INSERT INTO FND_GRANTS(GRANT_GUID, OBJECT_NAME, PRIVILEGE_NAME, GRANTEE_ROLE, INSTANCE_PREDICATE) VALUES ";
            // &TABLE_ALIAS in a predicate is replaced by the alias argument, T in the first
            // session check.
            s.execute(ins + "('DST1', 'DST_OBJ', 'VIEW', 'DST_FIN', '&TABLE_ALIAS.ORG_ID = 1')");
            s.execute(ins + "('DST2', 'DST_OBJ', 'VIEW', 'DST_HR', 'ORG_ID = 2')");
            s.execute(ins + "('DST3', 'DST_OBJ', 'VIEW', 'DST_AUDIT', 'ORG_ID = 3')");
            // The create grant has a null predicate, which gives 1=1 for that privilege.
            s.execute(ins + "('DST4', 'DST_OBJ', 'create', 'DST_FIN', NULL)");
        }
        DataContext dc = new DataContext("DST_OBJ", null, null, null, null, null);
        // Without a session there are no roles, so the predicate selects nothing.
        assertEquals("1=2", DataSecurityAMImpl.getSecurityPredicate(new Privilege("VIEW"), dc, "UNIVERSAL", "OTHER", "T", txn));

        List<ApplRole> roles = new ArrayList<ApplRole>();
        roles.add(new ApplRole("G-FIN", "DST_FIN"));
        roles.add(new ApplRole("G-AUD", "DST_AUDIT"));
        ApplSessionManagement mgmt = new ApplSessionManagement();
        // The roles are DST_FIN and DST_AUDIT but not DST_HR, so grant DST2 must not appear.
        mgmt.attachSession(new ApplSession("DST-S", "DST-C", null, roles));
        SessionContext.setLwsSessionContext(mgmt);
        try {
            // Traced: DST1 with alias T gives T.ORG_ID = 1 and DST3 gives ORG_ID = 3, each
            // parenthesised and joined by OR.
            assertEquals("((T.ORG_ID = 1) OR (ORG_ID = 3))",
                         DataSecurityAMImpl.getSecurityPredicate(new Privilege("VIEW"), dc, "UNIVERSAL", "OTHER", "T", txn));
            // A null alias is fine here because the create grant has no predicate to substitute.
            assertEquals("1=1", DataSecurityAMImpl.getSecurityPredicate(new Privilege("create"), dc, "UNIVERSAL", "OTHER", null, txn));
            assertEquals("1=2", DataSecurityAMImpl.getSecurityPredicate(new Privilege("delete"), dc, "UNIVERSAL", "OTHER", null, txn));
            assertTrue(new DataSecurityAMImpl().checkFunctionSecurityGrant("create", "DST_OBJ", txn));
            // The create grant exists only for DST_OBJ.
            assertFalse(new DataSecurityAMImpl().checkFunctionSecurityGrant("create", "OTHER_OBJ", txn));
        } finally {
            // Removed even when an assertion fails, so later tests start without this session.
            SessionContext.removeLwsSessionContext();
            Configuration.releaseRootApplicationModule(am, true);
        }
    }
}
