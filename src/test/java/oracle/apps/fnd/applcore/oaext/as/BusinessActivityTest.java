/*
 * Checks an ApplcoreBusinessActivity subclass: its name, actors and payload under a signed-in
 * session with a sandbox. It also checks delivery through BusinessActivityPublisher to
 * ActivityService, which is polled until the activity arrives. Setup signs the user in through
 * system properties, an attached session, the thread's session context and an ADF context carrying
 * a subject, and teardown undoes each step.
 */
package oracle.apps.fnd.applcore.oaext.as;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.security.auth.Subject;

import com.sun.security.auth.UserPrincipal;

import oracle.activitystream.ActivityService;
import oracle.adf.share.ADFContext;
import oracle.apps.fnd.applcore.common.ApplSession;
import oracle.apps.fnd.applcore.common.ApplSessionManagement;
import oracle.apps.fnd.applcore.common.ApplUser;
import oracle.apps.fnd.applcore.common.security.SessionContext;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BusinessActivityTest {
    private ADFContext ctx;

    /**
     * Minimal activity whose payload holds only what appendSandboxPayload adds, so the assertions
     * see exactly the sandbox entries.
     */
    static class Edit extends ApplcoreBusinessActivity {
        Edit(boolean sandboxable) { super("Edit", sandboxable); }
        public String getServiceId() { return "as.test.Edit"; }
        public Map getPayload() { Map m = new HashMap(); appendSandboxPayload(m); return m; }
    }

    @BeforeEach
    void signIn() throws Exception {
        // These properties supply the sandbox name SB1 and the GUID that the activity reports as
        // its actor.
        System.setProperty("UserSandbox", "SB1");
        System.setProperty("idm.user.asuser.guid", "G-AS1");
        ApplSessionManagement mgmt = new ApplSessionManagement();
        // the dummy session reads its session attributes from system properties
        mgmt.attachSession(new ApplSession("0", "0", new ApplUser("G-AS1", "asuser"), null));
        SessionContext.setLwsSessionContext(mgmt);
        ctx = ADFContext.initADFContext(null, null, null, null);
        // The subject carries the principal asuser, whose GUID is given by the property set above.
        Subject subject = new Subject();
        subject.getPrincipals().add(new UserPrincipal("asuser"));
        ctx.getSecurityContext().setSubject(subject);
    }

    @AfterEach
    void signOut() {
        ADFContext.resetADFContext(ctx);
        SessionContext.removeLwsSessionContext();
        System.clearProperty("UserSandbox");
        System.clearProperty("idm.user.asuser.guid");
    }

    @Test
    void sandboxActivityNameActorAndPayload() { // AS-1
        Edit edit = new Edit(true);
        // A sandboxable activity under a session sandbox gets Sandbox appended to its name.
        assertEquals("EditSandbox", edit.getName());
        assertArrayEquals(new String[] { "G-AS1" }, edit.getActors());
        assertEquals(Map.of("SandboxName", "SB1"), edit.getPayload());
        // an activity that is not sandboxable ignores the session sandbox
        Edit plain = new Edit(false);
        assertEquals("Edit", plain.getName());
        assertEquals(Map.of(), plain.getPayload());
    }

    @Test
    void publishedActivityArrivesAtTheService() throws Exception { // AS-3
        BusinessActivityPublisher publisher = BusinessActivityPublisher.getInstance();
        publisher.publishActivity(new Edit(true));
        // Delivery does not happen on this thread, so the test releases the publisher and then
        // polls the service.
        publisher.release();
        // the actor is read on the publishing thread, where the user is signed in
        List<ActivityService.Activity> got = awaitActivities("G-AS1");
        // The newest activity is checked, in case the list holds more than one.
        ActivityService.Activity a = got.get(got.size() - 1);
        assertEquals("EditSandbox", a.name);
        assertEquals("as.test.Edit", a.serviceId);
        assertEquals(publisher.getApplicationName(), a.applicationName);
        assertEquals("SB1", a.payload.get("SandboxName"));
    }

    /**
     * Polls up to 100 times at 50 ms, about five seconds in all, and fails with the GUID in the
     * message if nothing arrived.
     */
    static List<ActivityService.Activity> awaitActivities(String userGuid) throws InterruptedException {
        for (int i = 0; i < 100 && ActivityService.getActivities(userGuid).isEmpty(); i++)
            Thread.sleep(50);
        List<ActivityService.Activity> got = ActivityService.getActivities(userGuid);
        assertFalse(got.isEmpty(), "no activity arrived for " + userGuid);
        return got;
    }
}
