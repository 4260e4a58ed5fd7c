package oracle.apps.fnd.applcore.oaext.as.internal;

import oracle.apps.fnd.applcore.common.ApplSession;
import oracle.apps.fnd.applcore.common.ApplSessionUtil;
import oracle.apps.fnd.applcore.log.AppsLogger;

/**
 * Activity Stream related convenience service methods.
 */
public class ActivityStreamUtils {

    // ActivityStreamUtils follows-activity (get/set subscription status of or flip its status)
    
    // for all page customizations
    public static final String ALL_PAGE_CUSTOMIZATIONS_SERVICE_ID = 
        "oracle.apps.fnd.applcore.pageType";
    /**
     * Every category shares the object name "FollowObject". Categories differ only by service id
     * and object id, and for each category those two hold the same string.
     */
    public static final String ALL_PAGE_CUSTOMIZATIONS_OBJECT_NAME = 
        "FollowObject";
    public static final String ALL_PAGE_CUSTOMIZATIONS_OBJECT_ID = "oracle.apps.fnd.applcore.pageType";
    
    // for all data security
    public static final String ALL_DATA_SECURITY_SERVICE_ID = 
        "oracle.apps.fnd.applcore.dataSecurity.model.entity.FndObjectsEO";
    public static final String ALL_DATA_SECURITY_OBJECT_NAME = 
        "FollowObject";
    public static final String ALL_DATA_SECURITY_OBJECT_ID = "oracle.apps.fnd.applcore.dataSecurity.model.entity.FndObjectsEO";
    
    // publishing all sandboxes
    public static final String ALL_SANDBOXES_PUBLISHING_SERVICE_ID = 
        "oracle.apps.fnd.applcore.publishSandbox";
    public static final String ALL_SANDBOXES_PUBLISHING_OBJECT_NAME = 
        "FollowObject";
    public static final String ALL_SANDBOXES_PUBLISHING_OBJECT_ID = 
        "oracle.apps.fnd.applcore.publishSandbox";
    
    // for all flex fields
    public static final String ALL_FLEX_FIELDS_SERVICE_ID = 
        "oracle.apps.fnd.applcore.flex";
    /**
     * The flex, KFF and DFF constants hold identical values. Following, unfollowing or checking
     * any one of them uses exactly the same service id, object name and object id.
     */
    public static final String ALL_FLEX_FIELDS_OBJECT_NAME = 
        "FollowObject";
    public static final String ALL_FLEX_FIELDS_OBJECT_ID = 
        "oracle.apps.fnd.applcore.flex";
        
    // for all KFF flex fields
    public static final String ALL_KFF_FLEX_FIELDS_SERVICE_ID = 
        "oracle.apps.fnd.applcore.flex";
    /**
     * Same values as the flex field set above, so these keys cannot tell KFF apart from the other
     * flex targets.
     */
    public static final String ALL_KFF_FLEX_FIELDS_OBJECT_NAME = 
        "FollowObject";
    public static final String ALL_KFF_FLEX_FIELDS_OBJECT_ID = 
        "oracle.apps.fnd.applcore.flex";

    // for all DFF flex fields
    public static final String ALL_DFF_FLEX_FIELDS_SERVICE_ID = 
        "oracle.apps.fnd.applcore.flex";
    public static final String ALL_DFF_FLEX_FIELDS_OBJECT_NAME = 
        "FollowObject";
    public static final String ALL_DFF_FLEX_FIELDS_OBJECT_ID = 
        "oracle.apps.fnd.applcore.flex";
    
    // for all trees
    public static final String ALL_TREES_SERVICE_ID = 
        "oracle.apps.fnd.applcore.trees.model.entity.FndTreeEO";
    public static final String ALL_TREES_OBJECT_NAME = 
        "FollowObject";
    public static final String ALL_TREES_OBJECT_ID = "oracle.apps.fnd.applcore.trees.model.entity.FndTreeEO";
    
    // for all profiles
    public static final String ALL_PROFILES_SERVICE_ID = 
        "oracle.apps.fnd.applcore.profiles.model.entity.ProfileOptionEO";
    public static final String ALL_PROFILES_OBJECT_NAME = 
        "FollowObject";
    public static final String ALL_PROFILES_OBJECT_ID = "oracle.apps.fnd.applcore.profiles.model.entity.ProfileOptionEO";
    

    // for sandbox along with serviceId and objectName 
    // objectId will contain the sandbox name instead
    public static final String SANDBOX_SERVICE_ID = 
        "oracle.apps.fnd.applcore.sandbox";
    /**
     * The sandbox methods pass the caller's sandbox name as the object id in place of
     * SANDBOX_OBJECT_ID. The object name here is "SandboxName", not "FollowObject".
     */
    public static final String SANDBOX_OBJECT_NAME = 
        "SandboxName";
    public static final String SANDBOX_OBJECT_ID = "oracle.apps.fnd.applcore.sandbox";

    
    private static final String IS_ACTIVITY_ENABLED = "IS_ACTIVITY_ENABLED";
    private static Boolean isWebcenterActivityServiceClassLoaded = null;
    // the activity service class, loaded by name (the host supplies it where activities are on)
    private static final String ACTIVITY_SERVICE_CLASS = "oracle.activitystream.ActivityService";
    private static final Class[] FOLLOW_PARAMS = { String.class, String.class, String.class, String.class };

    /**
     * Private constructor: only static methods are offered.
     */
    private ActivityStreamUtils() {
    }


    /**
     * Tells performFollowTask which operation is requested. FLIP_FOLLOW is offered only for data
     * security, flex fields and sandboxes.
     */
    private static enum FollowType {
        FOLLOW, 
        UNFOLLOW, 
        IS_FOLLOWED,
        FLIP_FOLLOW
    }

    /**
     * Returns true if user follow all page customizations
     * Returns false if user does not follow all page customizations
     * @return boolean 
     */
    public static boolean determineAllPageCustomizationsFollowStatus() {
        // Each public wrapper fixes the service id, object name and object id of one category and
        // picks a FollowType. All wrappers share performFollowTask, so they all behave alike.
        return performFollowTask(ALL_PAGE_CUSTOMIZATIONS_SERVICE_ID, 
                                 ALL_PAGE_CUSTOMIZATIONS_OBJECT_NAME, 
                                 ALL_PAGE_CUSTOMIZATIONS_OBJECT_ID, FollowType.IS_FOLLOWED);
    }
    
    /**
     * Make user follow all page customizations if
     * user doesn't follow.
     * @return boolean 
     */
    public static boolean followAllPageCustomizations() {
        return performFollowTask(ALL_PAGE_CUSTOMIZATIONS_SERVICE_ID, 
                                 ALL_PAGE_CUSTOMIZATIONS_OBJECT_NAME, 
                                 ALL_PAGE_CUSTOMIZATIONS_OBJECT_ID, FollowType.FOLLOW);
    }
    
    /**
     * Make user unfollow all page customizations if
     * user follows.
     * @return boolean 
     */
    public static boolean unFollowAllPageCustomizations() {
        return performFollowTask(ALL_PAGE_CUSTOMIZATIONS_SERVICE_ID, 
                                 ALL_PAGE_CUSTOMIZATIONS_OBJECT_NAME, 
                                 ALL_PAGE_CUSTOMIZATIONS_OBJECT_ID, FollowType.UNFOLLOW);
    }

    /**
     * Returns true if user follow all data security
     * Returns false if user does not follow all data security
     * @return boolean 
     */
    public static boolean determineAllDataSecurityFollowStatus() {
        return performFollowTask(ALL_DATA_SECURITY_SERVICE_ID, 
                                 ALL_DATA_SECURITY_OBJECT_NAME, 
                                 ALL_DATA_SECURITY_OBJECT_ID, FollowType.IS_FOLLOWED);
    }
    
    /**
     * Make user follow all data security if
     * user doesn't follow.
     * @return boolean 
     */
    public static boolean followAllDataSecurity() {
        return performFollowTask(ALL_DATA_SECURITY_SERVICE_ID, 
                                 ALL_DATA_SECURITY_OBJECT_NAME, 
                                 ALL_DATA_SECURITY_OBJECT_ID, FollowType.FOLLOW);
    }

    /**
     * Make user unfollow all data security if
     * user follows.
     * @return boolean 
     */
    public static boolean unFollowAllDataSecurity() {
        return performFollowTask(ALL_DATA_SECURITY_SERVICE_ID, 
                                 ALL_DATA_SECURITY_OBJECT_NAME, 
                                 ALL_DATA_SECURITY_OBJECT_ID, FollowType.UNFOLLOW);
    }

    /**
     * follow data security if not followed, unfollow data security if followed
     * @return boolean 
     */
    public static boolean flipDataSecurityFollowStatus() {
        // Only data security, flex fields and sandboxes have a flip method. Page customizations,
        // sandbox publishing, trees and profiles offer follow, unfollow and status only.
        return performFollowTask(ALL_DATA_SECURITY_SERVICE_ID, 
                                 ALL_DATA_SECURITY_OBJECT_NAME, 
                                 ALL_DATA_SECURITY_OBJECT_ID, FollowType.FLIP_FOLLOW);
    }

    /**
     * Returns true if user follow all Publishing activity
     * Returns false if user does not follow all Publishing activity 
     * @return boolean 
     */
    public static boolean determineAllSandboxesPublishingFollowStatus() {
        return performFollowTask(ALL_SANDBOXES_PUBLISHING_SERVICE_ID, 
                                 ALL_SANDBOXES_PUBLISHING_OBJECT_NAME, 
                                 ALL_SANDBOXES_PUBLISHING_OBJECT_ID, FollowType.IS_FOLLOWED);
    }
    
    /**
     * Make user follow all Publishing activity if
     * user doesn't follow.
     * @return boolean 
     */
    public static boolean followAllSandboxesPublishing() {
        return performFollowTask(ALL_SANDBOXES_PUBLISHING_SERVICE_ID, 
                                 ALL_SANDBOXES_PUBLISHING_OBJECT_NAME, 
                                 ALL_SANDBOXES_PUBLISHING_OBJECT_ID, FollowType.FOLLOW);
    }
    
    /**
     * Make user unfollow all Publishing activity if
     * user follows.
     * @return boolean 
     */
    public static boolean unFollowAllSandboxesPublishing() {
        return performFollowTask(ALL_SANDBOXES_PUBLISHING_SERVICE_ID, 
                                 ALL_SANDBOXES_PUBLISHING_OBJECT_NAME, 
                                 ALL_SANDBOXES_PUBLISHING_OBJECT_ID, FollowType.UNFOLLOW);
    }
    
    
    /**
     * Returns true if user follow all Flex Fields
     * Returns false if user does not follow all Flex Fields
     * @return boolean 
     */
    public static boolean determineAllFlexFieldsFollowStatus() {
        return performFollowTask(ALL_FLEX_FIELDS_SERVICE_ID, 
                                 ALL_FLEX_FIELDS_OBJECT_NAME, 
                                 ALL_FLEX_FIELDS_OBJECT_ID, FollowType.IS_FOLLOWED);
    }
    
    /**
     * Make user follow all Flex Fields if
     * user doesn't follow.
     * @return boolean 
     */
    public static boolean followAllFlexFields() {
        return performFollowTask(ALL_FLEX_FIELDS_SERVICE_ID, 
                                 ALL_FLEX_FIELDS_OBJECT_NAME, 
                                 ALL_FLEX_FIELDS_OBJECT_ID, FollowType.FOLLOW);
    }
    
    /**
     * Make user unfollow all Flex Fields if
     * user follows.
     * @return boolean 
     */
    public static boolean unFollowAllFlexFields() {
        return performFollowTask(ALL_FLEX_FIELDS_SERVICE_ID, 
                                 ALL_FLEX_FIELDS_OBJECT_NAME, 
                                 ALL_FLEX_FIELDS_OBJECT_ID, FollowType.UNFOLLOW);
    }
    
    /**
     * follow flex fields if not followed, unfollow flex fields if followed
     * @return boolean 
     */
    public static boolean flipFlexFieldsFollowStatus() {
        return performFollowTask(ALL_FLEX_FIELDS_SERVICE_ID, 
                                 ALL_FLEX_FIELDS_OBJECT_NAME, 
                                 ALL_FLEX_FIELDS_OBJECT_ID, FollowType.FLIP_FOLLOW);
    }

    /**
     * Returns true if user follow all Trees
     * Returns false if user does not follow all Trees
     * @return boolean 
     */
    public static boolean determineAllTreesFollowStatus() {
        return performFollowTask(ALL_TREES_SERVICE_ID, 
                                 ALL_TREES_OBJECT_NAME, 
                                 ALL_TREES_OBJECT_ID, FollowType.IS_FOLLOWED);
    }
    
    /**
     * Make user follow all Trees if
     * user doesn't follow.
     * @return boolean 
     */
    public static boolean followAllTrees() {
        return performFollowTask(ALL_TREES_SERVICE_ID, 
                                 ALL_TREES_OBJECT_NAME, 
                                 ALL_TREES_OBJECT_ID, FollowType.FOLLOW);
    }
    
    /**
     * Make user unfollow all Trees if
     * user follows.
     * @return boolean 
     */
    public static boolean unFollowAllTrees() {
        return performFollowTask(ALL_TREES_SERVICE_ID, 
                                 ALL_TREES_OBJECT_NAME, 
                                 ALL_TREES_OBJECT_ID, FollowType.UNFOLLOW);
    }
    
    /**
     * Returns true if user follow all Profiles
     * Returns false if user does not follow all Profiles
     * @return boolean 
     */
    public static boolean determineAllProfilesFollowStatus() {
        return performFollowTask(ALL_PROFILES_SERVICE_ID, 
                                 ALL_PROFILES_OBJECT_NAME, 
                                 ALL_PROFILES_OBJECT_ID, FollowType.IS_FOLLOWED);
    }
    
    /**
     * Make user follow all Profiles if
     * user doesn't follow.
     * @return boolean 
     */
    public static boolean followAllProfiles() {
        return performFollowTask(ALL_PROFILES_SERVICE_ID, 
                                 ALL_PROFILES_OBJECT_NAME, 
                                 ALL_PROFILES_OBJECT_ID, FollowType.FOLLOW);
    }
    
    /**
     * Make user unfollow all Profiles if
     * user follows.
     * @return boolean 
     */
    public static boolean unFollowAllProfiles() {
        return performFollowTask(ALL_PROFILES_SERVICE_ID, 
                                 ALL_PROFILES_OBJECT_NAME, 
                                 ALL_PROFILES_OBJECT_ID, FollowType.UNFOLLOW);
    }
    

    /**
     * Returns true if a user follows the sandox
     * Returns false if a user does not follow the sandbox
     * @return boolean 
     */
    public static boolean determineSandboxFollowStatus(String sandboxName) {
        // sandboxName is passed through unchecked as the object id. A null or empty name reaches
        // performFollowTask as is.
        return performFollowTask(SANDBOX_SERVICE_ID,
                                 SANDBOX_OBJECT_NAME, sandboxName,
                                 FollowType.IS_FOLLOWED);
    }

    /**
     * follow sandbox if not followed, unfollow sandbox if followed
     * @return boolean 
     */
    public static boolean flipSandboxFollowStatus(String sandboxName) {
        // Same keys as determineSandboxFollowStatus, with the flip operation requested.
        return performFollowTask(SANDBOX_SERVICE_ID, 
                                 SANDBOX_OBJECT_NAME, sandboxName,
                                 FollowType.FLIP_FOLLOW);
    }

    // Carries out the follow task for the session user through the activity service. FOLLOW and
    // UNFOLLOW return true when the subscription changed; IS_FOLLOWED and FLIP_FOLLOW return whether
    // the user follows afterwards. Without a session user or the service the status is false.
    private static boolean performFollowTask(String serviceId, 
                                             String objectName, 
                                             String objectId, 
                                             FollowType followType) {
        boolean status = false;
        ApplSession session = ApplSessionUtil.getSession();
        String userGuid = (session == null) ? null : session.getUserGuid();
        if (userGuid == null || !isWebCenterActivityServiceClassLoaded())
            return status;
        Object[] args = new Object[] { userGuid, serviceId, objectName, objectId };
        try {
            switch (followType) {
            case FOLLOW:
                status = (Boolean)callActivityService("follow", FOLLOW_PARAMS, args);
                break;
            case UNFOLLOW:
                status = (Boolean)callActivityService("unfollow", FOLLOW_PARAMS, args);
                break;
            case IS_FOLLOWED:
                status = (Boolean)callActivityService("isFollowed", FOLLOW_PARAMS, args);
                break;
            case FLIP_FOLLOW:
                status = !(Boolean)callActivityService("isFollowed", FOLLOW_PARAMS, args);
                callActivityService(status ? "follow" : "unfollow", FOLLOW_PARAMS, args);
                break;
            }
        } catch (Exception e) {
            status = false;
            if (AppsLogger.isEnabled(AppsLogger.WARNING)) {
                AppsLogger.write(ActivityStreamUtils.class, "Follow task " + followType + " failed for " + 
                                 serviceId + "/" + objectId, AppsLogger.WARNING);
                AppsLogger.write(ActivityStreamUtils.class, e, AppsLogger.WARNING);
            }
        }
        return status;
    }

    /**
     * Calls a static method of the activity service, whose class is loaded by name.
     */
    static Object callActivityService(String methodName, Class[] paramTypes, Object[] args) throws Exception {
        Class serviceClass = Thread.currentThread().getContextClassLoader().loadClass(ACTIVITY_SERVICE_CLASS);
        return serviceClass.getMethod(methodName, paramTypes).invoke(null, args);
    }

    /**
     * Reads the session setting IS_ACTIVITY_ENABLED: "Y" turns activities on for every service,
     * otherwise it lists (comma-separated) the service ids they are on for. False without a
     * session, a service id or the setting.
     */
    public static boolean isActivityStreamSettingsOn(ApplSession session, String serviceId) {
        if (session == null || serviceId == null)
            return false;
        String setting = session.getSessionAttribute(IS_ACTIVITY_ENABLED);
        if (setting == null)
            return false;
        if ("Y".equals(setting))
            return true;
        for (String id : setting.split(",")) {
            if (serviceId.equals(id.trim()))
                return true;
        }
        return false;
    }


    /**
     * Loads the activity service class by name, the first time only; true when it can be had.
     */
    public static synchronized boolean isWebCenterActivityServiceClassLoaded() {
        if (isWebcenterActivityServiceClassLoaded != null)
            return isWebcenterActivityServiceClassLoaded.booleanValue();
        // Set before loading, so a failure leaves false cached and the lookup is not retried.
        isWebcenterActivityServiceClassLoaded = Boolean.FALSE;
        try {
            ClassLoader cLoader = Thread.currentThread().getContextClassLoader();
            if (cLoader.loadClass(ACTIVITY_SERVICE_CLASS) != null)
                isWebcenterActivityServiceClassLoaded = Boolean.TRUE;
        } catch (ClassNotFoundException e) {
            if (AppsLogger.isEnabled(AppsLogger.WARNING))
                AppsLogger.write(ActivityStreamUtils.class, "Class " + ACTIVITY_SERVICE_CLASS + " not found.",
                                 AppsLogger.WARNING);
        }
        return isWebcenterActivityServiceClassLoaded.booleanValue();
    }

    /**
     * True when the activity service can be had and the current session's settings turn
     * activities on for the service id.
     */
    public static boolean IsActivityPublishEnabled(String serviceId) {
        boolean isPublishEnabled = isWebCenterActivityServiceClassLoaded() && 
            isActivityStreamSettingsOn(ApplSessionUtil.getSession(), serviceId);
    return isPublishEnabled;
    }


}
