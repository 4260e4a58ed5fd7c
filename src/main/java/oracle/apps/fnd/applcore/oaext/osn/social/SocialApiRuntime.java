package oracle.apps.fnd.applcore.oaext.osn.social;

import oracle.apps.fnd.applcore.oaext.osn.publicutil.OsnPublishException;

/** 
 * Interface which provides the contract for Social Object specific runtime 
 * functionality.
 * 
 * This interface is used for creating differnt runtime Social Network APIs,
 * such as {@link SocialApiImpl}.
 */
public interface SocialApiRuntime {
	
    /**
     * Initialize the Social API.
     * @param isRequired whether the connection should be checked.
     *
     * @throws OsnPublishException if there's an issue or the request is not successful.
     */
    void init(boolean isRequired) throws OsnPublishException;

    /**
     * Initialize the Social API with the default settings.
     *
     * @throws OsnPublishException if there's an issue or the request is not successful.
     */
    void init() throws OsnPublishException;

    /**
     * This is the main method for uploading an object to the Social Framework.
     *
     * @param osnObject The object to be uploaded
     * @throws OsnPublishException if there is an issue with publishing the object.
     */
    void sendObjectToOsn(SocialApiAdapter osnObject) throws OsnPublishException;
    /**
     * Adds a member to a Social Object.
     * @param socialObjectId
     * @param osnUserId
     * @throws OsnPublishException
     */
    public void addMember(String socialObjectId, String osnUserId)
        throws OsnPublishException ;
    /**
     * Removes a member from a Social Object.
     * @param socialObjectId
     * @param osnUserId
     * @throws OsnPublishException
     */
    public void removeMember(String socialObjectId, String osnUserId)
        throws OsnPublishException;
    
    /**
     * Method used to check if the object is published in OSN
     * @param socialObjectId
     * @return whether the social object is published
     */
    public boolean isPublished(String socialObjectId) throws OsnPublishException;

}
