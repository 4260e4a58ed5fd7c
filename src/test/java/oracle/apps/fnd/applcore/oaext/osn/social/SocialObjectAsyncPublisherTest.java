/*
 * Checks that the singleton asynchronous publisher hands queued objects to a background thread in
 * the order they were sent. It also checks that release stops that thread, even when called twice.
 * A stub adapter records its name and the current thread whenever its external id is read, and the
 * test treats that as the sign the worker handled it.
 */
package oracle.apps.fnd.applcore.oaext.osn.social;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import oracle.apps.fnd.applcore.oaext.osn.OsnObjectAdapter;
import oracle.apps.fnd.applcore.testsupport.OsnFixture;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

class SocialObjectAsyncPublisherTest {
    /**
     * Synchronized because the worker appends while the test thread reads; worker is volatile for
     * the same reason.
     */
    static final List<String> sent = Collections.synchronizedList(new ArrayList<String>());
    static volatile Thread worker;

    static class Obj extends OsnObjectAdapter implements SocialApiAdapter {
        final String name;
        Obj(String name) { this.name = name; }
        public byte getOsnAction() { return OSN_ACTION_UPDATE; }
        public String getName() { return name; }
        /**
         * The assertion on exactly a, b, c relies on this being read once per object.
         */
        public String getObjectExternalId() { sent.add(name); worker = Thread.currentThread(); return name; }
        public String getRegistrationExternalId() { return null; }
        public String getType() { return null; }
        public String getAppId() { return null; }
        public String getObjectName() { return name; }
        public String getLoggedInUser() { return null; }
        public String getObjectId() { return name; }
        public Map<String, Object> getAllFieldsValues() { return null; }
        public Map<String, Object> getUpdatedFieldsValues() { return null; }
        public boolean isOsnAutomaticUpload() { return true; }
        public boolean isOsnManualUpload() { return false; }
    }

    @AfterAll
    static void stopServer() {
        OsnFixture.stopServer();
    }

    @Test // OSN-7
    void queuedObjectsReachWorkerInOrderAndReleaseStopsIt() throws Exception {
        OsnFixture.server();
        SocialObjectAsyncPublisher publisher = SocialObjectAsyncPublisher.getInstance();
        for (String n : new String[] { "a", "b", "c" })
            publisher.sendObjectToOsn(new Obj(n));
        publisher.release();
        // A second release must be tolerated.
        publisher.release();
        // Polls up to 500 times at 10 ms, about five seconds, until three names have arrived.
        for (int i = 0; i < 500 && sent.size() < 3; i++)
            Thread.sleep(10);
        assertEquals(List.of("a", "b", "c"), sent);
        worker.join(5000);
        assertFalse(worker.isAlive());
        // Shows the objects were handled on a thread other than the caller's.
        assertNotSame(worker, Thread.currentThread());
    }
}
