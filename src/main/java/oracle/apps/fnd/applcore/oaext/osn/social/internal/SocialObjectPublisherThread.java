package oracle.apps.fnd.applcore.oaext.osn.social.internal;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import oracle.apps.fnd.applcore.log.AppsLogger;
import oracle.apps.fnd.applcore.oaext.osn.OsnObjectAdapter;
import oracle.apps.fnd.applcore.oaext.osn.social.SocialObjectAsyncPublisher;
import oracle.apps.fnd.applcore.oaext.osn.social.SocialObjectPublisher;

/** 
 * This is the thread processing the upload of the social objects to OSN.
 * It's started up in the background by {@link SocialObjectAsyncPublisher} and is what
 * performs the asynchronous uploading to OSN. 
 */
public class SocialObjectPublisherThread extends Thread {

    private BlockingQueue<OsnObjectAdapter> _osnObjectQueue;

    public SocialObjectPublisherThread() {
        super();
        // daemon thread, so it does not keep the JVM alive
        setDaemon(true);
        // The queue is unbounded, so queueOsnObject does not block while the producer keeps
        // adding. Objects are published one at a time in FIFO order. LinkedBlockingQueue.add
        // rejects null with a NullPointerException.
        _osnObjectQueue = new LinkedBlockingQueue<OsnObjectAdapter>();
    }
  
    /**
     * This is the main processing method for the thread. It takes an OSN Object from the queue
     * (blocking if necessary) and attempts to Publish it to OSN.
     */
    @Override
    public void run() {
        // The loop ends only when KILLTHREAD is taken. An interrupt is logged, and the thread goes
        // back to waiting on take.
        while (true) {
            try {
                // take blocks until an object is available
                OsnObjectAdapter osnObject = _osnObjectQueue.take();
                
                try {    
                    // The sentinel is checked before publishing, so it is never sent. Objects
                    // queued after it stay on the queue unprocessed.
                    if (osnObject == SocialObjectAsyncPublisher.KILLTHREAD) {
                        // time to shut down the thread
                        if (AppsLogger.isEnabled(AppsLogger.SEVERE)) {
                            AppsLogger.write(this, 
                                             "Stopping Oracle Social Network Object publisher Thread", 
                                             AppsLogger.SEVERE);
                        }
                        return;
                    }
                    publishOsnObject(osnObject);
                } catch (Throwable e) {
                    // Need to catch and report any exceptions, otherwise the thread would stop.
                    e.printStackTrace();
                    if (AppsLogger.isEnabled(AppsLogger.SEVERE)) {
                        AppsLogger.write(this, 
                                         "Publish failed for OSN Object : " + osnObject.getName() +
                                         "Exception: " + e.getLocalizedMessage(), 
                                         AppsLogger.SEVERE);
                    }
                }
             } catch (InterruptedException ie) {
                 // thread interrupted, need to log it
                 if (AppsLogger.isEnabled(AppsLogger.SEVERE)) {
                     AppsLogger.write(this, 
                                      "OSN Object Publisher Thread Interrupted " + ie.getLocalizedMessage(), 
                                      AppsLogger.SEVERE);
                 }
             }
         }
     }
    
    /**
     * Adds an OSN Object to the processing queue.
     *
     * @param osnObject
     */
    public void queueOsnObject(OsnObjectAdapter osnObject) {
        // This is called from producer threads. The blocking queue handles the hand-off to this
        // worker thread.
        _osnObjectQueue.add(osnObject);
    }
    
    /**
     * Handles the actual interaction with OSN to upload the object.
     *
     * @param osnObject The OSN Object to be uploaded.
     */
    private void publishOsnObject(OsnObjectAdapter osnObject) {
        
        if (osnObject == null) {
            if (AppsLogger.isEnabled(AppsLogger.SEVERE)) {
                AppsLogger.write(this, 
                                 "OsnObjectPublisherThread.publishOsnObject: OSN Object is null.", 
                                 AppsLogger.SEVERE);
            }
            // returning doesn't cause a problem as each object is on the queue, the thread
            // will wait till the queue knows that it has something to do.
            return;
        }
        
        try {
            // A new publisher and login are used for every object, so a failed login affects only
            // the current object.
            SocialObjectPublisher osnPublisher = new SocialObjectPublisher();
            // osnLogin never throws. If it fails, sendObjectToOsn only logs that no connection
            // exists.
            osnPublisher.osnLogin();
            osnPublisher.sendObjectToOsn(osnObject);
        } catch (Exception ex) {
            // Send failures are logged and swallowed, and the object is not requeued or retried.
            if (AppsLogger.isEnabled(AppsLogger.WARNING)) {
                AppsLogger.write(this, 
                                 "publishOsnObject. Exception whilst trying to send to OSN", 
                                 AppsLogger.WARNING);
                AppsLogger.write(this, ex, AppsLogger.WARNING);
            }
        }
    }
}
