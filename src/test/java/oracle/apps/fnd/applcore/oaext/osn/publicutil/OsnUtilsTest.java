/*
 * Tests the public social-network helpers on rows built in memory. Each row comes from a view
 * definition made by the fixture, with a two-part key, a Title attribute, a customer enablement
 * property and the module key crm. One test covers enablement, definition and object ids, and
 * endpoint lookup through system properties. The other shares a row by hand, changes its members,
 * updates it and deletes it, checking the server after each step. Every test signs in before it
 * runs and out after it.
 */
package oracle.apps.fnd.applcore.oaext.osn.publicutil;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Set;

import oracle.apps.fnd.applcore.oaext.model.OAViewRowImpl;
import oracle.apps.fnd.applcore.oaext.osn.OsnObjectPublisherFactory;
import oracle.apps.fnd.applcore.testsupport.OsnFixture;
import oracle.jbo.server.ViewDefImpl;
import oracle.social.server.SocialObjectServer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class OsnUtilsTest {
    /**
     * Tests append Off or Manual to get distinct definitions, and the suffix then appears in the
     * expected ids.
     */
    private static final String VO = "oracle.apps.fnd.applcore.oaext.osn.publicutil.UtilOrderVO";
    private SocialObjectServer server;

    @BeforeEach
    void signIn() throws Exception {
        server = OsnFixture.server();
        OsnFixture.signIn();
    }

    @AfterAll
    static void stopServer() {
        OsnFixture.stopServer();
    }

    @AfterEach
    void signOut() {
        OsnFixture.signOut();
    }

    /**
     * enabled is stored as the definition's enablement property, manual or never here. OrderId and
     * Code form the key, Title has both of its properties set to true, and values fill the
     * attributes in that order.
     */
    private static OAViewRowImpl order(String name, String enabled, Object... values) {
        ViewDefImpl def = OsnFixture.viewDef(name, "fnd:OSN_VO_ENABLED_BY_CUSTOMER", enabled,
                                             "OSN_APPLICATION_MODULE_KEY", "crm");
        OsnFixture.attr(def, "OrderId", Long.class).setPrimaryKey(true);
        OsnFixture.attr(def, "Code", String.class).setPrimaryKey(true);
        OsnFixture.attr(def, "Title", String.class, "fnd:OSN_ENABLED_ATTR_CUST", "true", "fnd:OSN_USER_KEY", "true");
        return OsnFixture.newRow(def, values);
    }

    @Test
    void enablementAndIds() { // OSN-4
        OAViewRowImpl row = order(VO, "manual", 100L, "A", "Chairs");
        assertTrue(OsnObjectPublisherFactory.isOsnClassLoaded());
        assertTrue(OsnUtils.isVoForRowOsnEnabled(row));
        assertEquals("crm." + VO, OsnUtils.getSocialDefinitionId(row));
        // The object id is the definition id plus the key values joined by an underscore: 100 and
        // A give 100_A.
        assertEquals("crm." + VO + ".100_A", OsnUtils.getSocialObjectId(row));

        OAViewRowImpl off = order(VO + "Off", "never", 1L, "B", "Desks");
        assertFalse(OsnUtils.isVoForRowOsnEnabled(off));
        // A definition set to never is not enabled and has no object id.
        assertNull(OsnUtils.getSocialObjectId(off));

        // the endpoint of another module name, found through the external lookup only
        System.setProperty("oracle.applcore.socialnetwork.testOsnModuleShortName", "OSN_DEV");
        try {
            assertNull(OsnObjectPublisherFactory.getOsnEndpoint());
            assertFalse(OsnUtils.isEnvironmentOsnEnabled());
            assertThrows(OsnPublishException.class, () -> OsnUtils.addMember(row, "bob"));
            System.setProperty("topology.endpoint.external.OSN_DEV", "http://localhost:1");
            assertEquals("http://localhost:1", OsnObjectPublisherFactory.getOsnEndpoint());
        } finally {
            System.clearProperty("oracle.applcore.socialnetwork.testOsnModuleShortName");
            System.clearProperty("topology.endpoint.external.OSN_DEV");
        }
        // Once the properties are cleared, signing out is enough for the environment to report
        // disabled.
        OsnFixture.signOut();
        assertFalse(OsnUtils.isEnvironmentOsnEnabled());
    }

    @Test
    void shareUpdateMembersAndDeleteByHand() { // OSN-3
        OAViewRowImpl row = order(VO + "Manual", "manual", 7L, "M", "Lamps");
        String id = "crm." + VO + "Manual.7_M";
        assertFalse(OsnUtils.isPublished(row));
        OsnUtils.shareOrJoinSocialObject(row);
        assertEquals("Lamps", server.getObject(id).get("Title"));
        // Title, flagged as the user key, is also sent as osn:name.
        assertEquals("Lamps", server.getObject(id).get("osn:name"));
        // Sharing makes the signed-in fixture user the only member.
        assertEquals(Set.of(OsnFixture.USER), server.getMembers(id));
        assertTrue(OsnUtils.isPublished(row));

        OsnUtils.addMember(row, "bob");
        OsnUtils.removeMember(row, OsnFixture.USER);
        assertEquals(Set.of("bob"), server.getMembers(id));
        // Removing someone who is not a member throws rather than being ignored.
        assertThrows(OsnPublishException.class, () -> OsnUtils.removeMember(row, "carol"));

        row.setAttribute("Title", "Floor lamps");
        OsnUtils.updateSocialObject(row);
        assertEquals("Floor lamps", server.getObject(id).get("Title"));

        OsnUtils.deleteSocialObject(row);
        assertNull(server.getObject(id));
        // After the delete the row no longer counts as published, which is why the update that
        // follows fails.
        assertFalse(OsnUtils.isPublished(row));
        // a manual operation's failure reaches the caller
        assertThrows(OsnPublishException.class, () -> OsnUtils.updateSocialObject(row));
    }
}
