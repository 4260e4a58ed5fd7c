package oracle.apps.fnd.applcore.oaext.as.internal;

/**
 * Adds no behaviour to Thread, so run() does nothing unless a Runnable or override supplies it.
 */
public class ActivityPublisherThread extends Thread{
}
