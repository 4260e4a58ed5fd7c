/*
 * Applies specially named, empty view criteria to a secured view object and compares which lookup
 * types come back. setUp inserts VO1_A and VO1_B and a VIEW grant on VO1_OBJ whose predicate
 * admits application 11. It builds the view definition with adapter and flexfield properties and
 * one criteria per name. It then attaches a session that holds the granted role. rows() applies a
 * criteria, runs the query and lists the lookup types. tearDown detaches the session before
 * rolling back and releasing the module, so neither the role nor the rows leak into later tests.
 */
package oracle.apps.fnd.applcore.oaext.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oracle.apps.fnd.applcore.common.ApplRole;
import oracle.apps.fnd.applcore.common.ApplSession;
import oracle.apps.fnd.applcore.common.ApplSessionManagement;
import oracle.apps.fnd.applcore.common.security.SessionContext;
import oracle.jbo.AttributeDef;
import oracle.jbo.JboException;
import oracle.jbo.Row;
import oracle.jbo.ViewCriteria;
import oracle.jbo.client.Configuration;
import oracle.jbo.server.ViewAttributeDefImpl;
import oracle.jbo.server.ViewDefImpl;
import oracle.jbo.server.ViewObjectImpl;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Data security and custom view criteria turned into WHERE text by the default criteria adapter. */
class OAViewCriteriaAdapterTest {
    /**
     * The parts after FNDDS__ are privilege VIEW, object VO1_OBJ and alias QRSLT, matching the
     * grant inserted in setUp.
     */
    static final String DS_VC = "FNDDS__VIEW__VO1_OBJ__QRSLT";
    OAApplicationModuleImpl am;
    ViewObjectImpl vo;

    /** Restricts to one lookup type: the custom criteria adapter of a view definition. */
    public static class OnlyB implements OAVCAdapter {
        public String getWhereClause(String vcName, AttributeDef[] attrs, ViewCriteria vc) {
            // The arguments are ignored: any criteria served by this adapter narrows the result to
            // VO1_B.
            return "LOOKUP_TYPE = 'VO1_B'";
        }
    }

    /** Data security applies unless the criteria's property APPLY is "N". */
    public static class WhenOn implements OAVCDSAdapter {
        public boolean applyDSVC(String vcName, AttributeDef[] attrs, ViewCriteria vc) {
            // Any other value, including a missing property, keeps data security on.
            return !"N".equals(vc.getProperty("APPLY"));
        }
    }

    @BeforeEach
    void setUp() throws Exception {
        am = (OAApplicationModuleImpl)Configuration.createRootApplicationModule(
            "oracle.apps.fnd.applcore.lookups.lookupService.applicationModule.LookupServiceAM", "VcTestLocal");
        try (Statement s = am.getDBTransaction().createStatement(0)) {
            s.execute("INSERT INTO FND_LOOKUP_TYPES(LOOKUP_TYPE, VIEW_APPLICATION_ID) VALUES ('VO1_A', 11)");
            s.execute("INSERT INTO FND_LOOKUP_TYPES(LOOKUP_TYPE, VIEW_APPLICATION_ID) VALUES ('VO1_B', 12)");
            // The predicate admits only VO1_A (application 11); its &TABLE_ALIAS placeholder has
            // to be resolved before the predicate can run as SQL.
            s.execute("INSERT INTO FND_GRANTS(GRANT_GUID, OBJECT_NAME, PRIVILEGE_NAME, GRANTEE_ROLE, INSTANCE_PREDICATE) " +
                      "VALUES ('VO1G', 'VO1_OBJ', 'VIEW', 'VO1_ROLE', '&TABLE_ALIAS.VIEW_APPLICATION_ID = 11')");
        }
        ViewDefImpl def = new ViewDefImpl(0, "oracle.apps.fnd.applcore.oaext.model.test.SecuredVO");
        def.setComponentClass(OAViewObjectImpl.class);
        // LIKE 'VO1%' keeps other lookup types in the shared table out of the results, so the
        // expected strings hold.
        def.setQuery("SELECT LOOKUP_TYPE, VIEW_APPLICATION_ID FROM FND_LOOKUP_TYPES WHERE LOOKUP_TYPE LIKE 'VO1%'");
        def.setOrderBy("LOOKUP_TYPE");
        def.addAttribute(new ViewAttributeDefImpl("LookupType", "LOOKUP_TYPE", String.class));
        def.addAttribute(new ViewAttributeDefImpl("ViewApplicationId", "VIEW_APPLICATION_ID", Long.class));
        // The adapters are given by class name, which is why the classes above are public static
        // nested classes with implicit public constructors.
        def.setProperty("FND_CUSTOM_VC_ADAPTER", OnlyB.class.getName());
        def.setProperty("FND_DS_VC_ADAPTER", WhenOn.class.getName());
        // The ${{FND_ACFF_DS_SEC_VC:...}} token embeds the data security criteria, so
        // FNDACFFDS__BI yields only VO1_A.
        def.setProperty("FND_ACFF_DS_BI_WhereClause", "LOOKUP_TYPE <> 'X' AND ${{FND_ACFF_DS_SEC_VC:" + DS_VC + "}}");
        // Keeping application ids above 11 leaves only VO1_B for FNDACFF_BI_ValueCriteria.
        def.setProperty("FND_ACFF_BI_ValueCriteriaClause", "VIEW_APPLICATION_ID > 11");
        // Each criteria has no rows of its own, so its WHERE text comes only from its name and the
        // properties above.
        for (String name : new String[] { DS_VC, "FNDCUSTOMVC__ONLYB", "FNDCUSTOMDS__VIEW__VO1_OBJ__QRSLT", "FNDACFFDS__BI", "FNDACFF_BI_ValueCriteria",
                                          "FNDDS__BICVO", "FNDDS__VIEW" })
            def.addViewCriteria(name, Collections.<List<String[]>>emptyList());
        vo = (ViewObjectImpl)am.createViewObject("Secured", def);
        List<ApplRole> roles = new ArrayList<ApplRole>();
        roles.add(new ApplRole("G-VO1", "VO1_ROLE"));
        ApplSessionManagement mgmt = new ApplSessionManagement();
        // The session carries VO1_ROLE, the grantee of the inserted grant; without it the grant
        // matches nobody.
        mgmt.attachSession(new ApplSession("VO1-S", "VO1-C", null, roles));
        SessionContext.setLwsSessionContext(mgmt);
    }

    @AfterEach
    void tearDown() {
        SessionContext.removeLwsSessionContext();
        am.getTransaction().rollback();
        Configuration.releaseRootApplicationModule(am, true);
    }

    /**
     * Returns the lookup types of the matching rows in LOOKUP_TYPE order, separated by spaces, or
     * an empty string when there are none.
     */
    String rows(String vcName) {
        vo.applyViewCriteria(vo.getViewCriteria(vcName));
        vo.executeQuery();
        StringBuilder sb = new StringBuilder();
        for (Row r = vo.first(); r != null; r = vo.next())
            sb.append(r.getAttribute("LookupType")).append(' ');
        return sb.toString().trim();
    }

    @Test // VO-1
    void dataSecurityCriteriaRestrictTheQueryToTheGrantedRows() {
        // Only VO1_A passes, because the grant predicate requires application 11.
        assertEquals("VO1_A", rows(DS_VC));
        // The criteria manager makes data security criteria apply to cached rows too.
        assertEquals(ViewCriteria.CRITERIA_MODE_QUERY | ViewCriteria.CRITERIA_MODE_CACHE, vo.getViewCriteria(DS_VC).getCriteriaMode());
        // Without the granted role nothing is visible.
        SessionContext.removeLwsSessionContext();
        assertEquals("", rows(DS_VC));
    }

    @Test // VO-1: custom, custom data security and flexfield BI criteria; malformed names
    void customAndBICriteriaClauses() {
        assertEquals("VO1_B", rows("FNDCUSTOMVC__ONLYB"));
        // WhenOn sees no APPLY property, so data security applies and only VO1_A remains.
        assertEquals("VO1_A", rows("FNDCUSTOMDS__VIEW__VO1_OBJ__QRSLT"));
        vo.getViewCriteria("FNDCUSTOMDS__VIEW__VO1_OBJ__QRSLT").setProperty("APPLY", "N");
        // With APPLY set to N the adapter turns security off, so both rows come back.
        assertEquals("VO1_A VO1_B", rows("FNDCUSTOMDS__VIEW__VO1_OBJ__QRSLT"));
        assertEquals("VO1_A", rows("FNDACFFDS__BI"));
        assertEquals("VO1_B", rows("FNDACFF_BI_ValueCriteria"));
        // FNDDS__BICVO takes privilege, object and alias from these properties instead of from its
        // name.
        ViewCriteria bicvo = vo.getViewCriteria("FNDDS__BICVO");
        bicvo.setProperty("FND_DS_PRIVILEGE_NAME", "VIEW");
        bicvo.setProperty("FND_DS_OBJECT_NAME", "VO1_OBJ");
        bicvo.setProperty("FND_DS_OBJECT_ALIAS", "QRSLT");
        assertEquals("VO1_A", rows("FNDDS__BICVO"));
        // FNDDS__VIEW lacks the object and alias parts of a data security criteria name.
        JboException e = assertThrows(JboException.class, () -> rows("FNDDS__VIEW"));
        assertTrue(e.getMessage().contains("does not conform"), e.getMessage());
    }
}
