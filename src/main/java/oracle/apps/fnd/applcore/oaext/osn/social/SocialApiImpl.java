package oracle.apps.fnd.applcore.oaext.osn.social;

import oracle.apps.fnd.applcore.log.AppsLogger;
import oracle.apps.fnd.applcore.oaext.osn.publicutil.OsnPublishException;

/**
 * Implementation of {@link SocialApiRuntime}
 *
 */
public class SocialApiImpl implements SocialApiRuntime{
	/**
	 * In String.format order, %1$s takes the social object id and, in the members path, %2$s takes
	 * the user id.
	 */
	private static final String SOCIAL_OBJECT_PATH =
        "/social/api/v1/socialObjects/%1$s"; //Social Object Id
    private static final String SOCIAL_OBJECT_MEMBERS_PATH =
        "/social/api/v1/socialObjects/%1$s/members/%2$s"; //Social Object Id and User Id

	@Override
	public void init() throws OsnPublishException {
		// The no-argument form always asks for the connection check.
		this.init(true);

	}

	@Override
	public void init(boolean checkConnection) throws OsnPublishException {
	}
	
	@Override
	public void sendObjectToOsn(SocialApiAdapter osnObject) throws OsnPublishException {
		// Action codes are dispatched as follows: 0 creates, 1 and 4 update, 2 deletes and 3
		// shares or joins. Any other value is only logged at FINE, and no exception is thrown.
		switch (osnObject.getOsnAction()) {
        case 0:
            createSocialObject(osnObject);
            break;
        case 1:
        case 4:
            updateSocialObject(osnObject);
            break;
        case 2:
            deleteSocialObject(osnObject);
            break;
        case 3:
            shareOrJoinSocialObject(osnObject);
            break;
        default:
            if (AppsLogger.isEnabled(AppsLogger.FINE)) {
                AppsLogger.write(this, 
                                 "sendObjectToOsn: Unknown OSN action " + osnObject.getOsnAction(), 
                                 AppsLogger.FINE);
            }
        } 
	}

	private void createSocialObject(SocialApiAdapter socialObject) 
	                      throws OsnPublishException {
	}
	
	private void updateSocialObject(SocialApiAdapter socialObject) 
	                      throws OsnPublishException {
	}
	
	private void deleteSocialObject(SocialApiAdapter socialObject) 
	                      throws OsnPublishException {
	}
	
	private void shareOrJoinSocialObject(SocialApiAdapter socialObject) 
	                      throws OsnPublishException {
	}

	@Override
	public void addMember(String socialObjectId, String osnUserId) 
	                      throws OsnPublishException {
	}

	@Override
	public void removeMember(String socialObjectId, String osnUserId) 
	                       throws OsnPublishException {
	}

    @Override
    public boolean isPublished(String socialObjectId) throws OsnPublishException {
        return false;
    }

}
