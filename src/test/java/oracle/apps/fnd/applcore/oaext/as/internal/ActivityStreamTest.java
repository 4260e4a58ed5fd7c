/*
 * Checks three activity stream features. An event raised on an entity with publishing enabled
 * reaches ActivityService as an activity. Follow, unfollow and flip act per category on the
 * signed-in user's subscriptions. The IS_ACTIVITY_ENABLED property turns publishing on per
 * service. Users are signed in by attaching a session to the thread's session context, and
 * teardown removes it together with the property.
 */
package oracle.apps.fnd.applcore.oaext.as.internal;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.function.BooleanSupplier;

import oracle.activitystream.ActivityService;
import oracle.apps.fnd.applcore.common.ApplSession;
import oracle.apps.fnd.applcore.common.ApplSessionManagement;
import oracle.apps.fnd.applcore.common.ApplUser;
import oracle.apps.fnd.applcore.common.security.SessionContext;
import oracle.apps.fnd.applcore.oaext.as.BusinessActivity;
import oracle.apps.fnd.applcore.oaext.as.BusinessActivityPublisher;
import oracle.apps.fnd.applcore.oaext.model.OAEntityImpl;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.EntityImpl;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ActivityStreamTest {

    /**
     * Entity class that enables activity publishing and reports Order as its object type names.
     */
    public static class OrderEntity extends OAEntityImpl {
        protected boolean isActivityPublishingEnabled() { return true; }
        protected String getActivityObjectTypeNames() { return "Order"; }
    }

    /**
     * Attaches a new session for the given GUID to the thread's session context and returns it for
     * tests that pass the session explicitly.
     */
    static ApplSession signIn(String guid) throws Exception {
        ApplSessionManagement mgmt = new ApplSessionManagement();
        ApplSession session = new ApplSession("0", "0", new ApplUser(guid, "as4user"), null);
        mgmt.attachSession(session);
        SessionContext.setLwsSessionContext(mgmt);
        return session;
    }

    @AfterEach
    void signOut() {
        SessionContext.removeLwsSessionContext();
        System.clearProperty("IS_ACTIVITY_ENABLED");
    }

    @Test
    void entityEventIsPublishedAsActivity() throws Exception { // AS-2
        EntityDefImpl def = new EntityDefImpl(0, "as.test.OrderEO");
        def.addAttribute(new AttributeDefImpl("OrderNumber", "ORDER_NUMBER", String.class));
        // The actor GUID attribute has no column and names the user the activity is delivered to.
        def.addAttribute(new AttributeDefImpl(BusinessActivity.WC_ACTIVITY_ACTOR_GUID_1, null, String.class));
        def.setComponentClass(OrderEntity.class);
        EntityImpl order = def.createInstance2(null, null);
        order.setAttribute("OrderNumber", "42");
        order.setAttribute(BusinessActivity.WC_ACTIVITY_ACTOR_GUID_1, "G-AS2");
        // Both attributes named in the event are passed with it, so OrderNumber arrives in the
        // payload as 42.
        order.raiseEvent("OrderShipped", new String[] { "OrderNumber", BusinessActivity.WC_ACTIVITY_ACTOR_GUID_1 });
        // After release, the loop below polls until the activity has been delivered.
        BusinessActivityPublisher.getInstance().release();

        for (int i = 0; i < 100 && ActivityService.getActivities("G-AS2").isEmpty(); i++)
            Thread.sleep(50);
        List<ActivityService.Activity> got = ActivityService.getActivities("G-AS2");
        // Exactly one activity is expected, since no other test uses G-AS2.
        assertEquals(1, got.size());
        ActivityService.Activity a = got.get(0);
        assertEquals("OrderShipped", a.name);
        // no service id from the payload or the entity: the entity definition's name
        assertEquals("as.test.OrderEO", a.serviceId);
        assertEquals("Order", a.objectTypeNames);
        assertEquals("42", a.payload.get("OrderNumber"));
    }

    @Test
    void followUnfollowFlipAndStatus() throws Exception { // AS-4
        signIn("G-AS4");
        // Each row holds follow, status and unfollow for one category as BooleanSupplier, so a
        // single loop checks all six categories.
        BooleanSupplier[][] categories = {
            { ActivityStreamUtils::followAllPageCustomizations, ActivityStreamUtils::determineAllPageCustomizationsFollowStatus, ActivityStreamUtils::unFollowAllPageCustomizations },
            { ActivityStreamUtils::followAllDataSecurity, ActivityStreamUtils::determineAllDataSecurityFollowStatus, ActivityStreamUtils::unFollowAllDataSecurity },
            { ActivityStreamUtils::followAllSandboxesPublishing, ActivityStreamUtils::determineAllSandboxesPublishingFollowStatus, ActivityStreamUtils::unFollowAllSandboxesPublishing },
            { ActivityStreamUtils::followAllFlexFields, ActivityStreamUtils::determineAllFlexFieldsFollowStatus, ActivityStreamUtils::unFollowAllFlexFields },
            { ActivityStreamUtils::followAllTrees, ActivityStreamUtils::determineAllTreesFollowStatus, ActivityStreamUtils::unFollowAllTrees },
            { ActivityStreamUtils::followAllProfiles, ActivityStreamUtils::determineAllProfilesFollowStatus, ActivityStreamUtils::unFollowAllProfiles } };
        for (BooleanSupplier[] c : categories) {
            // Per category the status is false at first, follow succeeds, a repeated follow
            // returns false, the status is true, unfollow succeeds and the status is false again.
            assertFalse(c[1].getAsBoolean());
            assertTrue(c[0].getAsBoolean());
            assertFalse(c[0].getAsBoolean()); // already followed
            assertTrue(c[1].getAsBoolean());
            assertTrue(c[2].getAsBoolean());
            assertFalse(c[1].getAsBoolean());
        }
        // After the loop nothing is followed, so the flip follows data security and returns true,
        // while trees stay unfollowed.
        assertTrue(ActivityStreamUtils.flipDataSecurityFollowStatus());
        assertTrue(ActivityStreamUtils.determineAllDataSecurityFollowStatus());
        assertFalse(ActivityStreamUtils.determineAllTreesFollowStatus());
        // A second flip unfollows and returns false.
        assertFalse(ActivityStreamUtils.flipDataSecurityFollowStatus());
        // Sandbox subscriptions are kept per name: SB4 is followed and SB5 is not.
        assertTrue(ActivityStreamUtils.flipSandboxFollowStatus("SB4"));
        assertTrue(ActivityStreamUtils.determineSandboxFollowStatus("SB4"));
        assertFalse(ActivityStreamUtils.determineSandboxFollowStatus("SB5"));
        // subscriptions are the session user's
        signIn("G-AS4b");
        assertFalse(ActivityStreamUtils.determineSandboxFollowStatus("SB4"));
        // With the session removed from both the thread and the ADF context there is no user, and
        // the flip returns false.
        SessionContext.removeLwsSessionContext();
        SessionContext.removeLwsSessionContextOnADFContext();
        assertFalse(ActivityStreamUtils.flipFlexFieldsFollowStatus());
    }

    @Test
    void settingsTurnPublishingOnPerService() throws Exception { // AS-4 settings
        ApplSession session = signIn("G-AS4s");
        // Without the property, publishing is off for svc.A.
        assertFalse(ActivityStreamUtils.IsActivityPublishEnabled("svc.A"));
        // A comma list with spaces after the commas still matches svc.B.
        System.setProperty("IS_ACTIVITY_ENABLED", "svc.A, svc.B");
        assertTrue(ActivityStreamUtils.IsActivityPublishEnabled("svc.B"));
        assertFalse(ActivityStreamUtils.isActivityStreamSettingsOn(session, "svc.C"));
        // A null session gives false even for a listed service.
        assertFalse(ActivityStreamUtils.isActivityStreamSettingsOn(null, "svc.A"));
        // Y turns publishing on for an unlisted service as well.
        System.setProperty("IS_ACTIVITY_ENABLED", "Y");
        assertTrue(ActivityStreamUtils.isActivityStreamSettingsOn(session, "svc.C"));
    }
}
