package oracle.apps.fnd.applcore.oaext.osn;

/**
 * Callers log in with osnLogin before sendObjectToOsn, which may throw any exception.
 */
public interface OsnObjectPublisher
{
    /**
     * Performs Social Login against the OSN Service.  This should be called
     * prior to calling OsnObjectPublisher.sendObjectToOsn or to ensure that
     * the current log in credentials are still valid.
     */
    public void osnLogin();
    
    /**
     * Publishes the object represented in the OsnObjectAdapter to OSN.
     * @param obj the adapter that needs to be published
     * @throws Exception
     */
    public void sendObjectToOsn(OsnObjectAdapter obj) throws Exception;
}
