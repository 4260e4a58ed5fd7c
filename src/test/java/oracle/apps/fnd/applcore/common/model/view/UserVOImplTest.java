/*
 * Checks that the User view object of UserAMImpl turns view criteria into identity-store searches.
 * Before each test the directory is filled with three users through idm.* system properties, and a
 * root module is created. After each test the module is released and idm.users is restored. The
 * tests cover CONTAINS, STARTSWITH and ENDSWITH joined by OR and AND, and restriction to the
 * session's tenant in multi-tenant mode. They also check that the query returns no rows when
 * jps.idstore is none.
 */
package oracle.apps.fnd.applcore.common.model.view;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import oracle.apps.fnd.applcore.common.ApplSession;
import oracle.apps.fnd.applcore.common.ApplSessionUtil;
import oracle.apps.fnd.applcore.common.applicationModule.UserAMImpl;
import oracle.jbo.Row;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaItem;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.ViewObject;
import oracle.jbo.client.Configuration;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class UserVOImplTest {
    UserAMImpl am;
    /**
     * Value of idm.users before the test, or null if unset; release() puts it back.
     */
    String users;

    @BeforeEach
    void directory() {
        users = System.getProperty("idm.users");
        // Only the users listed here are in the directory; their display names and GUIDs follow in
        // idm.user.<name>.* properties.
        System.setProperty("idm.users", "usr1ann,usr1bob,usr1carl");
        String[][] u = { { "usr1ann", "Ann Smith", "G-ANN" }, { "usr1bob", "Bob Smithers", "G-BOB" }, { "usr1carl", "Carl Jones", "G-CARL" } };
        for (String[] a : u) {
            System.setProperty("idm.user." + a[0] + ".displayName", a[1]);
            System.setProperty("idm.user." + a[0] + ".guid", a[2]);
        }
        // The module is created after the properties are set.
        am = (UserAMImpl) Configuration.createRootApplicationModule("oracle.apps.fnd.applcore.common.applicationModule.UserAM", "UserAMLocal");
    }

    @AfterEach
    void release() {
        Configuration.releaseRootApplicationModule(am, true);
        // An originally unset property must be cleared, because System.setProperty rejects a null
        // value.
        if (users == null)
            System.clearProperty("idm.users");
        else
            System.setProperty("idm.users", users);
        // Cleared because one test sets it.
        System.clearProperty("jps.idstore");
    }

    /** Applies criteria of one row: items {attribute, operator, value}, each joined by conj. */
    static ViewObject search(ViewObject vo, String conj, String[]... items) {
        ViewCriteria vc = vo.createViewCriteria();
        ViewCriteriaRow row = vc.createViewCriteriaRow();
        for (String[] i : items) {
            // ensureCriteriaItem returns the row's item for that attribute, creating it when
            // absent.
            ViewCriteriaItem item = row.ensureCriteriaItem(i[0]);
            item.setOperator(i[1]);
            item.setValue(i[2]);
            // Each item carries the conjunction that joins it to the other items of the row.
            item.setConjunctionString(conj);
        }
        vc.add(row);
        // Calls reuse am.getUser(); applying these criteria replaces those of the previous search
        // before the query runs.
        vo.applyViewCriteria(vc);
        vo.executeQuery();
        return vo;
    }

    /**
     * Reads the remaining rows as name|display name|GUID in query order; it moves the cursor, so
     * call it once per query.
     */
    static List<String> rows(ViewObject vo) {
        List<String> out = new ArrayList<String>();
        while (vo.hasNext()) {
            Row r = vo.next();
            out.add(r.getAttribute("Name") + "|" + r.getAttribute("DisplayName") + "|" + r.getAttribute("Guid"));
        }
        return out;
    }

    @Test // USR-1: the criteria become a directory search with the store's wildcards; matches become rows
    void criteriaSearchTheIdentityStore() {
        ViewObject vo = search(am.getUser(), "OR", new String[] { "DisplayName", "CONTAINS", "smith" });
        // Traced: smith matches Ann Smith and Bob Smithers regardless of case, but not Carl Jones.
        assertEquals(List.of("usr1ann|Ann Smith|G-ANN", "usr1bob|Bob Smithers|G-BOB"), rows(vo));
        vo = search(am.getUser(), "AND", new String[] { "Name", "STARTSWITH", "usr1" }, new String[] { "DisplayName", "ENDSWITH", "s" });
        // Every name starts with usr1; the display names ending in s are Bob Smithers and Carl
        // Jones, so both conditions leave those two.
        assertEquals(List.of("usr1bob|Bob Smithers|G-BOB", "usr1carl|Carl Jones|G-CARL"), rows(vo));
    }

    @Test // USR-1: in multi-tenant mode only users of the session's tenant match, whatever the conjunction
    void multiTenantSearchKeepsToTheSessionsTenant() throws Exception {
        System.setProperty("idm.user.usr1ann.orclMTTenantGUID", "T-USR1");
        System.setProperty("idm.user.usr1bob.orclMTTenantGUID", "T-USR1-OTHER");
        System.setProperty("idm.user.usr1carl.orclMTTenantGUID", "T-USR1");
        ApplSession s = ApplSessionUtil.initializeSession("G-usr1carl", "usr1carl", new ArrayList<String>(), new ArrayList<String>(), null);
        // The session's tenant is ENTERPRISE_ID in the FND$SECURITY namespace, T-USR1 here.
        s.setNamespaceAttribute("FND$SECURITY", "ENTERPRISE_ID", "T-USR1");
        System.setProperty("oracle.multitenant.enabled", "true");
        Field mt = ApplSessionUtil.class.getDeclaredField("isMultiTenantEnabled"); // the setting is read once: read it again
        mt.setAccessible(true);
        // A null in the static field is refilled from the system property on the next read;
        // finally nulls it again after the property is cleared.
        mt.set(null, null);
        try {
            // Bob matches smith but is in another tenant, and Carl is in the tenant but does not
            // match, so only Ann remains.
            assertEquals(List.of("usr1ann|Ann Smith|G-ANN"), rows(search(am.getUser(), "OR", new String[] { "DisplayName", "CONTAINS", "smith" })));
        } finally {
            System.clearProperty("oracle.multitenant.enabled");
            mt.set(null, null);
            ApplSessionUtil.terminateSession();
            for (String u : List.of("usr1ann", "usr1bob", "usr1carl"))
                System.clearProperty("idm.user." + u + ".orclMTTenantGUID");
        }
    }

    @Test // USR-1: without a directory the query ends with no rows
    void noDirectoryGivesNoRows() {
        // With the store type none there is no directory to search; release() clears the property.
        System.setProperty("jps.idstore", "none");
        assertEquals(List.of(), rows(search(am.getUser(), "OR", new String[] { "Guid", "=", "G-ANN" })));
    }
}
