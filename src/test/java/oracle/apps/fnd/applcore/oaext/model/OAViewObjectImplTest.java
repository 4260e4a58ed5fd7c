/*
 * Tests two behaviours of OAViewObjectImpl. First, a list of values reached through an entity view
 * accessor is restricted by lookup type, view application id and the set id assigned to the row's
 * determinant value. Second, VOMaxFetchSize caps queries that set no fetch limit. lookupValues
 * builds the view definitions that both tests query from literal rows, and codes concatenates
 * their LookupCode values. The fetch test loads a second copy of the classes in a fresh class
 * loader, so the system property set just before is the one read.
 */
package oracle.apps.fnd.applcore.oaext.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.URL;
import java.net.URLClassLoader;
import java.sql.Statement;
import java.util.concurrent.Callable;

import oracle.jbo.RowSet;
import oracle.jbo.client.Configuration;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.EntityImpl;
import oracle.jbo.server.JboVOUsageListValidator;
import oracle.jbo.server.ViewAccessorDef;
import oracle.jbo.server.ViewAttributeDefImpl;
import oracle.jbo.server.ViewDefImpl;
import oracle.jbo.server.ViewObjectImpl;

import org.junit.jupiter.api.Test;

class OAViewObjectImplTest {
    /**
     * Package prefix of the definition names built in code here.
     */
    static final String PKG = "oracle.apps.fnd.applcore.oaext.model.test.";

    /** A view object of the literal rows (LookupType, ViewApplicationId, SetId, LookupCode). */
    static ViewDefImpl lookupValues(String name, String rows) {
        // The given query supplies the rows directly; each attribute maps to the column alias of
        // the same name.
        ViewDefImpl def = new ViewDefImpl(0, PKG + name);
        def.setComponentClass(OAViewObjectImpl.class);
        def.setQuery(rows);
        // Ordering by LOOKUP_CODE makes the strings returned by codes() deterministic.
        def.setOrderBy("LOOKUP_CODE");
        def.addAttribute(new ViewAttributeDefImpl("LookupType", "LOOKUP_TYPE", String.class));
        def.addAttribute(new ViewAttributeDefImpl("ViewApplicationId", "VIEW_APPLICATION_ID", Long.class));
        def.addAttribute(new ViewAttributeDefImpl("SetId", "SET_ID", Long.class));
        def.addAttribute(new ViewAttributeDefImpl("LookupCode", "LOOKUP_CODE", String.class));
        return def;
    }

    static String codes(RowSet rs) {
        StringBuilder sb = new StringBuilder();
        // reset() starts the iteration from the beginning even if the set was read before.
        rs.reset();
        while (rs.hasNext())
            sb.append(rs.next().getAttribute("LookupCode"));
        return sb.toString();
    }

    @Test // VO-2
    void valueListRestrictedByLookupTypeAndSetId() throws Exception {
        String row = "SELECT '%s' AS LOOKUP_TYPE, %d AS VIEW_APPLICATION_ID, %d AS SET_ID, '%s' AS LOOKUP_CODE FROM DUAL";
        // Only A has type VO2_TYPE, application 0 and set 7. B differs by set, C by application
        // and D by type, so restricting to set 7 leaves only A.
        ViewDefImpl lov = lookupValues("Vo2LookupValuesVO", String.format(row, "VO2_TYPE", 0, 7, "A") + " UNION ALL " +
                                       String.format(row, "VO2_TYPE", 0, 8, "B") + " UNION ALL " +
                                       String.format(row, "VO2_TYPE", 1, 7, "C") + " UNION ALL " +
                                       String.format(row, "VO2_OTHER", 0, 7, "D"));
        EntityDefImpl master = new EntityDefImpl(0, PKG + "Vo2MasterEO");
        AttributeDefImpl fk = master.addAttribute(new AttributeDefImpl("LookupCode", "LOOKUP_CODE", String.class));
        // These properties name the lookup type, the view application id and the determinant
        // attribute whose value selects the set id.
        fk.setProperty("APPLCORE_SETID_LOOKUP_TYPE", "VO2_TYPE");
        fk.setProperty("APPLCORE_VIEW_APPLICATION_ID", "0");
        fk.setProperty("APPLCORE_SETID_DETERMINANT_ATTR", "BusinessUnitId");
        master.addAttribute(new AttributeDefImpl("BusinessUnitId", "BU_ID", Long.class))
              .setProperty("APPLCORE_SETID_DETERMINANT_TYPE", "BU");
        // The list validator ties LookupCode to the LookupCodes accessor declared next; the
        // accessor's rows are what the restriction applies to.
        master.getValidators().add(new JboVOUsageListValidator(new String[] { "LookupCode" }, "LookupCodes"));
        master.addViewAccessor(new ViewAccessorDef("LookupCodes", lov.getFullName()));

        OAApplicationModuleImpl am = (OAApplicationModuleImpl)Configuration.createRootApplicationModule(
            "oracle.apps.fnd.applcore.lookups.lookupService.applicationModule.LookupServiceAM", "Vo2Local");
        try (Statement s = am.getDBTransaction().createStatement(0)) {
            s.execute("INSERT INTO FND_LOOKUP_TYPES(LOOKUP_TYPE, VIEW_APPLICATION_ID, REFERENCE_GROUP_NAME) VALUES ('VO2_TYPE', 0, 'VO2_RG')");
            // Assigns set 7 to determinant value 204 of type BU under reference group VO2_RG,
            // which the lookup type above refers to.
            s.execute("INSERT INTO FND_SETID_ASSIGNMENTS VALUES ('VO2_RG', 'BU', '204', 7)");
            EntityImpl order = master.createInstance2(am.getDBTransaction(), null);
            // The determinant is set before the accessor is read, so its value is known when the
            // list query is built.
            order.setAttribute("BusinessUnitId", 204L);
            RowSet values = (RowSet)order.getAttribute("LookupCodes");
            assertEquals("A", codes(values));
            ViewObjectImpl lovVO = (ViewObjectImpl)values.getViewObject();
            // The restriction is applied as the named criteria ApplCore_SetIdAndLookupsVC with the
            // set id bound as ApplCore_SetId.
            assertEquals("ApplCore_SetIdAndLookupsVC", lovVO.getApplyViewCriteriaNames()[0]);
            assertEquals(7L, lovVO.getNamedWhereClauseParam("ApplCore_SetId"));
            // A determinant without an assignment binds the set id -1, which no row carries.
            EntityImpl unassigned = master.createInstance2(am.getDBTransaction(), null);
            unassigned.setAttribute("BusinessUnitId", 999L);
            assertEquals("", codes((RowSet)unassigned.getAttribute("LookupCodes")));
        } finally {
            am.getTransaction().rollback();
            Configuration.releaseRootApplicationModule(am, true);
        }
    }

    /** Runs in a class loader of its own, so the fetch limit is read from the setting anew. */
    public static class FetchProbe implements Callable<String> {
        public String call() {
            // H2's SYSTEM_RANGE(1, 10) yields X from 1 to 10, so the view has ten rows.
            ViewDefImpl def = lookupValues("Vo3VO", "SELECT 'T' AS LOOKUP_TYPE, 0 AS VIEW_APPLICATION_ID, X AS SET_ID, " +
                                           "'C' || X AS LOOKUP_CODE FROM SYSTEM_RANGE(1, 10)");
            OAApplicationModuleImpl am = (OAApplicationModuleImpl)Configuration.createRootApplicationModule(
                "oracle.apps.fnd.applcore.lookups.lookupService.applicationModule.LookupServiceAM", "Vo3Local");
            try {
                ViewObjectImpl vo = (ViewObjectImpl)am.createViewObject("Limited", def);
                vo.executeQuery();
                // Records the row count and the max fetch size of a view object that set no limit
                // of its own.
                String r = vo.getRowCount() + " " + vo.getMaxFetchSize();
                // A view object whose first size is explicit keeps it; seed data runs fetch everything.
                ViewObjectImpl sized = (ViewObjectImpl)am.createViewObject("Sized", def);
                sized.setMaxFetchSize(5);
                sized.executeQuery();
                r += " " + sized.getRowCount();
                // Seed data extract mode is reset in finally, so it does not outlast the probe.
                OASeedDataProperty.getInstance().setSeedDataExtractMode(true);
                vo.executeQuery();
                return r + " " + vo.getRowCount();
            } finally {
                OASeedDataProperty.getInstance().setSeedDataExtractMode(false);
                Configuration.releaseRootApplicationModule(am, true);
            }
        }
    }

    @Test // VO-3
    void fetchSizeGuardCapsUnlimitedQueries() throws Exception {
        // The old value is saved so the finally block can restore it or clear it.
        String old = System.getProperty("VOMaxFetchSize");
        // With a limit of 3, the expected result 4 4 5 10 is the capped count, the fetch size of
        // limit plus one, the explicit 5, and all 10 rows in seed mode.
        System.setProperty("VOMaxFetchSize", "3");
        // The platform loader as parent makes the application classes load again from the class
        // path instead of being shared with this test's loader.
        try (URLClassLoader fresh = new URLClassLoader(classPath(), ClassLoader.getPlatformClassLoader())) {
            Class.forName("org.h2.Driver", true, fresh); // registers the database driver of that loader
            // The cast works because Callable comes from the platform and is shared by both
            // loaders, while FetchProbe itself is the fresh copy.
            Callable<?> probe = (Callable<?>)fresh.loadClass(FetchProbe.class.getName()).getDeclaredConstructor().newInstance();
            // Unlimited becomes the limit plus one row.
            assertEquals("4 4 5 10", probe.call());
        } finally {
            if (old == null)
                System.clearProperty("VOMaxFetchSize");
            else
                System.setProperty("VOMaxFetchSize", old);
        }
    }

    static URL[] classPath() throws Exception {
        // Each entry of java.class.path is turned into a file URL, keeping the order of the class
        // path.
        String[] parts = System.getProperty("java.class.path").split(java.io.File.pathSeparator);
        URL[] urls = new URL[parts.length];
        for (int i = 0; i < parts.length; i++)
            urls[i] = new java.io.File(parts[i]).toURI().toURL();
        return urls;
    }
}
