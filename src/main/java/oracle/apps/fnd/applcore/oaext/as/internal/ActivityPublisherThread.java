package oracle.apps.fnd.applcore.oaext.as.internal;

import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import oracle.apps.fnd.applcore.log.AppsLogger;
import oracle.apps.fnd.applcore.oaext.as.BusinessActivity;
import oracle.apps.fnd.applcore.oaext.as.BusinessActivityPublisher;

/**
 * The worker of {@link BusinessActivityPublisher}: takes the queued activities in FIFO order and
 * hands each to the activity service. It ends when it takes BusinessActivityPublisher.KILLTHREAD.
 */
public class ActivityPublisherThread extends Thread{

    private static final Class[] PUBLISH_PARAMS = { String.class, String.class, String.class, String[].class,
                                                    String[].class, String.class, Map.class };

    private final BlockingQueue<BusinessActivity> mQueue = new LinkedBlockingQueue<BusinessActivity>();
    private final String mApplicationName;

    /**
     * @param applicationName the application name the activities are published under
     */
    public ActivityPublisherThread(String applicationName) {
        super("ActivityPublisherThread");
        // daemon thread, so it does not keep the JVM alive
        setDaemon(true);
        mApplicationName = applicationName;
    }

    /**
     * Queues an activity. Its values are read here, on the caller's thread, as they may come from
     * the caller's context (ApplcoreBusinessActivity takes its actor from the signed-in user).
     */
    public void queueActivity(BusinessActivity activity) {
        if (activity == BusinessActivityPublisher.KILLTHREAD)
            mQueue.add(activity);
        else if (activity != null)
            mQueue.add(new QueuedActivity(activity));
    }

    @Override
    public void run() {
        while (true) {
            BusinessActivity activity;
            try {
                activity = mQueue.take();
            } catch (InterruptedException ie) {
                if (AppsLogger.isEnabled(AppsLogger.SEVERE))
                    AppsLogger.write(this, "Activity Publisher Thread Interrupted " + ie.getLocalizedMessage(),
                                     AppsLogger.SEVERE);
                continue;
            }
            if (activity == BusinessActivityPublisher.KILLTHREAD)
                return;
            publishActivity(activity);
        }
    }

    // Hands the activity to the activity service. Failures are logged; the activity is not retried.
    private void publishActivity(BusinessActivity activity) {
        try {
            if (!ActivityStreamUtils.isWebCenterActivityServiceClassLoaded()) {
                if (AppsLogger.isEnabled(AppsLogger.WARNING))
                    AppsLogger.write(this, "No activity service: activity " + activity.getName() + " dropped",
                                     AppsLogger.WARNING);
                return;
            }
            ActivityStreamUtils.callActivityService("publishActivity", PUBLISH_PARAMS,
                                                    new Object[] { mApplicationName, activity.getServiceId(),
                                                                   activity.getName(), activity.getActors(),
                                                                   activity.getAdditionalServiceIds(),
                                                                   activity.getObjectTypeNames(),
                                                                   activity.getPayload() });
        } catch (Throwable e) {
            // caught so that the thread keeps running
            if (AppsLogger.isEnabled(AppsLogger.SEVERE)) {
                AppsLogger.write(this, "Publish failed for activity " + activity.getName(), AppsLogger.SEVERE);
                AppsLogger.write(this, e, AppsLogger.SEVERE);
            }
        }
    }

    // an activity's values as read when it was queued
    private static final class QueuedActivity extends BusinessActivity {
        private final String mServiceId;
        private final String[] mActors;
        private final String[] mAdditionalServiceIds;
        private final String mObjectTypeNames;
        private final Map mPayload;

        QueuedActivity(BusinessActivity activity) {
            super(activity.getName());
            mServiceId = activity.getServiceId();
            mActors = activity.getActors();
            mAdditionalServiceIds = activity.getAdditionalServiceIds();
            mObjectTypeNames = activity.getObjectTypeNames();
            mPayload = activity.getPayload();
        }

        public String getServiceId() {
            return mServiceId;
        }

        public String[] getActors() {
            return mActors;
        }

        public String[] getAdditionalServiceIds() {
            return mAdditionalServiceIds;
        }

        public String getObjectTypeNames() {
            return mObjectTypeNames;
        }

        public Map getPayload() {
            return mPayload;
        }
    }
}
