/*
 * Sends social objects synchronously through a SocialApiImpl. osnLogin must run first: it builds
 * and initialises the runtime and stores it in _socialNetwork, and sendObjectToOsn forwards only
 * objects that implement SocialApiAdapter, and only while that field is set. Login failures and
 * skipped objects are logged, not thrown.
 */
package oracle.apps.fnd.applcore.oaext.osn.social;

import oracle.apps.fnd.applcore.log.AppsLogger;
import oracle.apps.fnd.applcore.oaext.osn.OsnObjectAdapter;
import oracle.apps.fnd.applcore.oaext.osn.OsnObjectPublisher;

/** 
 * Implementation of OsnObjectPublisher to handle sending to Social Framework synchronously.
 */
public class SocialObjectPublisher implements OsnObjectPublisher {
    /**
     * Null until a login succeeds, and reset to null when one fails.
     */
    private SocialApiRuntime _socialNetwork = null;

    @Override
    public void osnLogin() {
        if (AppsLogger.isEnabled(AppsLogger.FINEST)) {
            AppsLogger.write(this, 
                             "entering osnLogin", 
                             AppsLogger.FINEST);
        }

        try {
            _socialNetwork = new SocialApiImpl();
            // init() also probes the server, so an unreachable server fails the login here.
            _socialNetwork.init();
        } catch (Exception ex) {
            // Clearing the field makes later sends log and skip rather than use a runtime whose
            // init failed.
            _socialNetwork = null;
            if (AppsLogger.isEnabled(AppsLogger.WARNING)) {
                AppsLogger.write(this, 
                                 "osnLogin. Exception whilst trying to login", 
                                 AppsLogger.WARNING);
                AppsLogger.write(this, ex, AppsLogger.WARNING);
            }
        } finally {
            if (AppsLogger.isEnabled(AppsLogger.FINEST)) {
                AppsLogger.write(this, 
                                 "exiting osnLogin", 
                                 AppsLogger.FINEST);
            }
        }
    }
    
    @Override
    public void sendObjectToOsn(OsnObjectAdapter osnObject) throws Exception {
        if (AppsLogger.isEnabled(AppsLogger.FINEST)) {
            AppsLogger.write(this, 
                             "entering sendObjectToOsn", 
                             AppsLogger.FINEST);
        }

        try {
            // Errors from the runtime, such as a non-2xx status, are not caught here and reach the
            // caller; the finally block only logs the exit.
            if (_socialNetwork != null) {
                if (osnObject instanceof SocialApiAdapter) {
                    SocialApiAdapter socialObject = (SocialApiAdapter)osnObject;
                    _socialNetwork.sendObjectToOsn(socialObject);
                } else if (AppsLogger.isEnabled(AppsLogger.INFO)) {
                    AppsLogger.write(this, 
                                     "sendObjectToOsn. osnObject passed in is not a SocialApiAdapter", 
                                     AppsLogger.INFO);
                }
            } else {
                if (AppsLogger.isEnabled(AppsLogger.INFO)) {
                    AppsLogger.write(this, 
                                     "sendObjectToOsn. No connection to OSN, login required", 
                                     AppsLogger.INFO);
                }
            }
        } finally {
            if (AppsLogger.isEnabled(AppsLogger.FINEST)) {
                AppsLogger.write(this, 
                                 "exiting sendObjectToOsn", 
                                 AppsLogger.FINEST);
            }
        }
        
    }

}
