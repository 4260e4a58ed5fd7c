package oracle.apps.fnd.applcore.oaext.as;

import java.util.Map;

/**
 * The BusinessActivity class represents generic business activity.
 */

public abstract class BusinessActivity {
    /**
     * Fixed at construction. Subclasses may override getName() to derive a different name from it.
     */
    private String mName;
    /**
     * custom attribute name for the service reference id
     */
    public static final String CUST_ATTR_SERVICE_REF_ID = "service-ref-id";
    /**
     * custom attribute name for the object id
     */
    public static final String CUST_ATTR_OBJECT_ID = "object-id-attr";
    /**
     * custom attribute name for the display name
     */
    public static final String CUST_ATTR_DISP_NAME = "display-name-attr";
    /**
     * represents the variable name for the service Id
     */
    public static final String WC_ACTIVITY_SERVICE_ID = "WCActivityServiceId";
    /**
     * represents the variable name for first actor GUID
     */
    public static final String WC_ACTIVITY_ACTOR_GUID_1 = "WCActivityActorGuid1";
    /**
     * represents the variable name for second actor GUID
     */
    public static final String WC_ACTIVITY_ACTOR_GUID_2 = "WCActivityActorGuid2";
    /**
     * represents the variable name for first additional service Id
     */
    public static final String WC_ADDITIONAL_ACTIVITY_SERVICEID1 = "WCAdditionalActivityServiceId1";
    /**
     * represents the variable name for second additional service Id
     */
    public static final String WC_ADDITIONAL_ACTIVITY_SERVICEID2 = "WCAdditionalActivityServiceId2";
    /**
     * represents the variable name for the Object Type Names
     */
    public static final String WC_OBJECT_TYPE_NAMES = "WCActivityObjectTypeNames";
    
    public static final String OBJECT_NAME_LIST_DELIMITER = ",";
    
    /**
     * Creates an activity with the given name
     * @param name The name of the activity
     */
    public BusinessActivity(String name) {
        // No check is made here, so a null name is accepted.
        mName=name;
    }

    /**
     * Returns a String named activity name
     */
    public String getName() {
        return mName;
    }

    /**
     * Abstract method to return activity service Id to be used as activity type
     */
    public abstract String getServiceId();
    
    /**
     * Returns activity's additional service Ids
     */
    public String[] getAdditionalServiceIds() {
        // Null by default, meaning no additional ids. Callers must handle null.
        // ApplcoreBusinessActivity overrides this with an empty array.
        return null;
    }
    
    /**
     * Returns names of the object upon with the action is performed
     */
    public String getObjectTypeNames() {
        // Null by default, meaning no object type names.
        return null;
    }

    /**
     * Abstract method to return activity's actors GUIDs to be published
     */
    public abstract String[] getActors();
    
    /**
     * Abstract method to return activity's payload to be published
     */
    public abstract Map getPayload();
}
