package oracle.apps.fnd.applcore.oaext.osn.social;

import java.util.Map;

/**
 * This interface defines the contract for interacting with the OSN framework when publishing (or
 * un-publishing) activities to OSN.
 */
public interface SocialApiAdapter {
	
    /**
     * Each adapter must tell the framework what type to create for the object in the framework. 
     * @return The type of this object as defined in the Social API framework.
     **/
    public String getType();
    
    /**
     * @return The application id as defined in the Social API framework.
     */
    public String getAppId();
    
    /**
     * Allows the UI to request an ID from OSN for an activity.
     * @return The external identifier of an object.
     */
    public String getObjectExternalId();

    /**
     * @return The external identifier of the registration.
     */
    public String getRegistrationExternalId();
    
    /**
     * Returns human readable name of the Social Object.
     * @return The name of an object which can be used for displaying Objects in UI.
     */
    public String getObjectName();
    
    /**
     * Returns logged in UserId.This is used in addMember, removeMember, isPublished API methods.
     * 
     * @return The user id
     */
    public String getLoggedInUser();
    
    /**
     * Returns the Social Object Id (Usually a GUID) used to identify Social Object in Social Framework. 
     * OS UI's would need the Social Object Id to perform shareObject action which used to join or add 
     * members to a Social Object
     * @return The objectId of the object
     */
    public String getObjectId();
    
    /**
     * The action that was carried out on the object.
     *
     * @return The action that was carried out on the object
     */
    public byte getOsnAction();

    /**
     * This is a generic way of retrieving an attribute value using the API name for the attribute. This method can be
     * used with standard attribute names as well as custom attributes but the standard getters are preferred for the
     * standard attributes/fields if possible.
     * @return The map in which an entry key is an API name of an attribute and the value is the field value.
     */
    public Map<String, Object> getAllFieldsValues();
    
    /**
     * Retrieves the values of the updated attributes using the API name for the attribute.
     * @return The map in which an entry key is an API name of an updated attribute and the value is the field value.
     */
    public Map<String, Object> getUpdatedFieldsValues();

    /**
     * The automatic and manual upload flags are separate booleans. Nothing in this contract forces
     * exactly one of them to be true, so an implementation may return true or false for both.
     */
    boolean isOsnAutomaticUpload();

    /**
     * Callers reading these flags must handle both being true or both being false, because this
     * contract does not make them exclusive.
     */
    boolean isOsnManualUpload();

}
