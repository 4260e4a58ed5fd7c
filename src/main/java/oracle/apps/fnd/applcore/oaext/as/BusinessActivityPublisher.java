package oracle.apps.fnd.applcore.oaext.as;

import java.util.Map;
import java.util.logging.Logger;

import oracle.apps.fnd.applcore.oaext.as.internal.ActivityPublisherThread;

/**
 * Singleton business activity publisher.
 */
public final class BusinessActivityPublisher {

    /**
     *  Singleton variable reference
     */
    private static BusinessActivityPublisher mInstance = null;
    
    /**
     * publisher worker thread
     */
    private static ActivityPublisherThread mWorker;
    
    private static Object lock = new Object();
    
    public static String DEFAULT_APP_NAME = "DEFAULT_APP_NAME";

    /**
     private constructor
     */
    private BusinessActivityPublisher() {
        // Each instance starts its own worker; release ends it.
        synchronized (lock) {
            mWorker = new ActivityPublisherThread(getApplicationName());
            mWorker.start();
        }
    }

    /** 
     * Singleton accessor
     */
    public static synchronized BusinessActivityPublisher getInstance() {
        // getInstance is synchronized on the class, so concurrent first calls still create only
        // one instance.
        if (mInstance == null) {
            mInstance = new BusinessActivityPublisher();
        }
        return mInstance;
    }    

    /**
     * Queues the activity to the worker thread, which hands it to the activity service.
     * @param activity
     */
    public void publishActivity(BusinessActivity activity){
        synchronized (lock) {
            if (mWorker != null) {
                mWorker.queueActivity(activity);
            } else {
                getLogger().severe("BusinessActivityPublisher is being used after it has been released. " +
                                   "Call BusinessActivityPublisher.getInstance() to get a new instance.");
            }
        }
    }


    /**
     * Ends the worker thread. KILLTHREAD is queued behind the pending activities, so those are
     * still published; the next getInstance builds a new instance and worker.
     */
    public void release() {
        synchronized (lock) {
            if (mWorker != null) {
                mWorker.queueActivity(KILLTHREAD);
                mWorker = null;
            }
            mInstance = null;
        }
    }

    /**
     * @return String - activity service host application name
     */
    public String getApplicationName() {
        String ret = null;
       // ret starts as null, so the result is always the current value of DEFAULT_APP_NAME.
       if (ret==null) ret=DEFAULT_APP_NAME;
        return ret;        
    }

    /**
     * returns a logger for this class
     * @return Logger
     */
    private Logger getLogger() {
        // The logger is named after the runtime class.
        return Logger.getLogger(this.getClass().getName());
    }
    
    
    /**
     * A single shared anonymous activity named "killthread". getServiceId returns an empty string
     * and the other getters return null.
     */
    public static BusinessActivity KILLTHREAD = new BusinessActivity("killthread") {

        @Override
        public java.lang.String getServiceId() {
            return "";
        }

        @Override
        public java.lang.String[] getAdditionalServiceIds() {
            return null;
        }

        @Override
        public java.lang.String[] getActors() {
            return null;
        }

        @Override
        public Map getPayload() {
            return null;
        }
    };
}
