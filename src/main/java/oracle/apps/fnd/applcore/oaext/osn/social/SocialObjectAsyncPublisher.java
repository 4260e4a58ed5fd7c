package oracle.apps.fnd.applcore.oaext.osn.social;

import oracle.apps.fnd.applcore.log.AppsLogger;
import oracle.apps.fnd.applcore.oaext.osn.OsnObjectAdapter;
import oracle.apps.fnd.applcore.oaext.osn.OsnObjectPublisher;
import oracle.apps.fnd.applcore.oaext.osn.social.internal.SocialObjectPublisherThread;

/** 
 * Implementation of OsnObjectPublisher to handle sending to OSN asynchronously.
 */
public final class SocialObjectAsyncPublisher implements OsnObjectPublisher {

    /**
     * Both fields are static. Each constructor call replaces _worker with a new thread, so only
     * one instance should exist at a time.
     */
    private static SocialObjectAsyncPublisher _instance = null;
    private static volatile SocialObjectPublisherThread _worker;

    /**
     * Starts up the thread that performs the send to OSN. 
     */
    private SocialObjectAsyncPublisher() {
        // The worker starts in the constructor, so a thread starts only when getInstance actually
        // creates an instance.
        _worker = new SocialObjectPublisherThread();
        _worker.start();
    }

    /**
     * Singleton constructor method.
     * @return _instance a singleton instance of SocialObjectAsyncPublisher.
     */
    public static synchronized SocialObjectAsyncPublisher getInstance() {
        // The method is synchronized on the class, so concurrent first calls produce one instance
        // and one worker.
        if (null == _instance) {
            _instance = new SocialObjectAsyncPublisher();
        }
        return _instance;
    }

    @Override
    public void osnLogin() {
        // no need to login to OSN in this implementation as this is handled by the 
        // SocialObjectPublisherThread.
    }
    
    @Override
    public void sendObjectToOsn(OsnObjectAdapter osnObject) throws Exception {
        // This method only queues the object. Publishing and its failures happen later on the
        // worker thread, so publish errors never surface here.
        SocialObjectPublisherThread worker = _worker;
        if (worker != null) {
            worker.queueOsnObject(osnObject);
        } else {
            if (AppsLogger.isEnabled(AppsLogger.SEVERE)) {
                AppsLogger.write(this, 
                                 "SocialObjectAsyncPublisher is being used after it has been released.  Call SocialObjectAsyncPublisher.getInstance() + " + 
                                 " to get a new instance.", 
                                 AppsLogger.SEVERE);
            }
        }
    }

    /**
     * This method should be called to clean up the thread that sends messages to OSN
     * (it should be called just before SocialObjectAsyncPublisher is no longer required).
     */
    public void release() {
        // KILLTHREAD is queued behind pending objects, so those objects are published before the
        // worker stops. Clearing _instance lets the next getInstance build a new instance and
        // worker; clearing _worker makes a later send on this instance log instead of queueing.
        synchronized (SocialObjectAsyncPublisher.class) {
            if (_instance != this) {
                return;
            }
            if (_worker != null) {
                _worker.queueOsnObject(KILLTHREAD);
                _worker = null;
            }
            _instance = null;
        }
    }

    /**
     * The worker compares this sentinel by identity. Its getters return null because it is never
     * published.
     */
    public static final OsnObjectAdapter KILLTHREAD = new OsnObjectAdapter() {
        @Override
        public String getName() {
            return "killthread";
        }

        @Override
        public String getObjectExternalId() {
            return null;
        }

        @Override
        public String getRegistrationExternalId() {
            return null;
        }
    };
}
