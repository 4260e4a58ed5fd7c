package oracle.apps.fnd.applcore.oaext.osn;

import oracle.apps.fnd.applcore.log.AppsLogger;
import oracle.apps.fnd.applcore.oaext.osn.social.SocialObjectAdapter;
import oracle.apps.fnd.applcore.oaext.osn.social.SocialObjectAsyncPublisher;
import oracle.jbo.ViewObject;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.server.ViewRowImpl;
import oracle.topologyManager.client.deployedInfo.EndPointProvider;

/**
 * <p>This utility class provides methods that are common to the different
 * publisher implementations.</p>
 * 
 * <p>To use, invoke the getPublishInstance method to retrieve the handle/
 * pointer to the OsnObjectPublisher.  This object handle can then be used
 * to invoke the sendObjectToOsn, passing in the object in a OsnObjectAdapter
 * form that the Publisher can use.</p>.
 * Asynchronous implementation is the default.
 */
public final class OsnObjectPublisherFactory
{
    private final static String DEV_OSN_DEBUG_MODULE_SHORT_NAME = "oracle.applcore.socialnetwork.testOsnModuleShortName";
    private final static String OSN_ENDPOINT_NAME = "OSN";

    
    // Cached result of isOsnClassLoaded
    private static Boolean _isOsnClassLoaded = null;

    /**
     * Publisher override; when null the asynchronous publisher is used.
     */
    private static OsnObjectPublisher _publisher = null;

    /**
     * Utility method that will perform a simple classload of the OSN
     * client classes (waggle.core.api.XAPI and
     * oracle.social.client.util.ConnectionManager).  If these classes can be
     * succesfully loaded, then it is safe for the callee to further
     * use other OSN classes.
     * @return true if successful, otherwise false
     */
    public static boolean isOsnClassLoaded()
    {
        if (_isOsnClassLoaded != null)
        {
            return _isOsnClassLoaded.booleanValue();
        }

        try
        {
            // Set before loading so that any failure, including one the catch does not handle,
            // leaves false cached and the lookup is not retried.
            _isOsnClassLoaded = Boolean.FALSE;
            ClassLoader cLoader = Thread.currentThread().getContextClassLoader();
            Class osnApiClass = cLoader.loadClass("waggle.core.api.XAPI");
            Class osnConnectionClass = cLoader.loadClass("oracle.social.client.util.ConnectionManager");
            if (osnApiClass != null && osnConnectionClass != null)
            {
                _isOsnClassLoaded = Boolean.TRUE;
            }
        }
        catch (Exception e)
        {
            if (Diagnostic.isOn())
                Diagnostic.println("WARNING::Class waggle.core.api.XAPI not found.");
        }
        return _isOsnClassLoaded.booleanValue();
    }

    /**
     * Provides the internal/external endpoint to the OSN Webserver or
     * will return null
     * @return String representing the Endpoint of the OSN Webserver
     */
    public static String getOsnEndpoint()
    {
        if (AppsLogger.isEnabled(AppsLogger.FINEST))
        {
            AppsLogger.write(OsnObjectPublisherFactory.class, "entering getOsnEndpoint", AppsLogger.FINEST);            
        }    
        
        String endpoint = null;
        String osnModuleShortName; // default name to give to the OSN Module in Topology

        // A system property with this name overrides the topology module short name, which
        // defaults to "OSN".
        osnModuleShortName = System.getProperty(DEV_OSN_DEBUG_MODULE_SHORT_NAME, OSN_ENDPOINT_NAME);

        // try to retrieve the InternalEndpoint
        try
        {
            if (Diagnostic.isOn())
                Diagnostic.println("getOsnEndpoint; connecting to module short name: " + osnModuleShortName);
            if (AppsLogger.isEnabled(AppsLogger.FINEST))
            {
                AppsLogger.write(OsnObjectPublisherFactory.class, "getOsnEndpoint; connecting to module short name: " + osnModuleShortName, AppsLogger.FINEST);            
            }

            // The internal endpoint is tried first. An exception, a null or an empty value falls
            // through to the external lookup.
            endpoint = EndPointProvider.getInternalEndpointByModuleShortName(osnModuleShortName);
            
            if (AppsLogger.isEnabled(AppsLogger.FINEST))
            {
                AppsLogger.write(OsnObjectPublisherFactory.class, String.format("getOsnEndpoint; %1$s internal endpoint: %2$s", osnModuleShortName, endpoint), AppsLogger.FINEST);
            }
        }
        catch (Exception ex)
        {
            endpoint = null;
            if (Diagnostic.isOn())
            {
                Diagnostic.println("getOsnEndpoint; Exception occurred whilst retrieving the internal endpoint from topology manger");
                Diagnostic.printStackTrace(ex);
            }
            if (AppsLogger.isEnabled(AppsLogger.INFO))
            {
                AppsLogger.write(OsnObjectPublisherFactory.class, String.format("getOsnEndpoint; Exception whilst trying to retrieve internal endpoint for: %1$s. Setting to null to attempt external failover",osnModuleShortName), AppsLogger.INFO);
                AppsLogger.write(OsnObjectPublisherFactory.class, ex, AppsLogger.INFO);
            }            
        }

        // try to retrieve the ExternalEndPoint if the InternalEndpoint was
        // not found
        if (endpoint == null || "".equals(endpoint))
        {
            // An empty internal endpoint counts as missing. If the external lookup also fails,
            // null is returned, so callers must handle null.
            try
            {
                endpoint = EndPointProvider.getExternalEndpointByModuleShortName(osnModuleShortName);
                if (AppsLogger.isEnabled(AppsLogger.FINEST))
                {
                    AppsLogger.write(OsnObjectPublisherFactory.class, String.format("getOsnEndpoint; %1$s external endpoint: %2$s", osnModuleShortName, endpoint), AppsLogger.FINEST);
                }                
            }
            catch (Exception ex)
            {
                endpoint = null;
                if (Diagnostic.isOn())
                {
                    Diagnostic.println("getOsnEndpoint; Exception occurred whilst retrieving the external endpoint from topology manger");
                    Diagnostic.printStackTrace(ex);
                }   
                if (AppsLogger.isEnabled(AppsLogger.INFO))
                {
                    AppsLogger.write(OsnObjectPublisherFactory.class, String.format("getOsnEndpoint; Exception occurred whilst retrieving the external endpoint from topology manger for %1$s. returning null.", osnModuleShortName), AppsLogger.INFO);
                    AppsLogger.write(OsnObjectPublisherFactory.class, ex, AppsLogger.INFO);
                }    
            }
        }
        
        if (AppsLogger.isEnabled(AppsLogger.FINEST))
        {
            AppsLogger.write(OsnObjectPublisherFactory.class, String.format("exiting getOsnEndpoint: %1$s", endpoint), AppsLogger.FINEST);            
        }
        
        return endpoint;
    }

    /**
     * Factory method that is responsible for constructing the
     * OsnObjectAdapter for use with the OsnObjectPublisher.  Here
     * the OsnObjectAdapter will utilize the ViewObject and the given
     * list of Osn Attributes to populate itself.
     * 
     * @param osnVo the ViewObject from which the OSN Adapter can use for it's meta 
     * data to populate itself
     * @param osnRow the Row that the caller wants to publish to OSN
     * @param osnAction a byte that represents the OsnAction (OSN_ACTION_*)
     * @param osnAttributes an array of ViewAttribute Names that are defined as 
     * Osn Enabled and need to be Published.
     * @return an OsnObjectAdapter built from the ViewObject, Row and attribute
     * definitions.
     */
    public static OsnObjectAdapter createOsnAdapter(ViewObject osnVo, ViewRowImpl osnRow, byte osnAction,
                                           String[] osnAttributes)
    {
        // Each call builds a new adapter. Its action is fixed here, and its fields come from
        // parseViewObject.
        SocialObjectAdapter socialAdapter = new SocialObjectAdapter(osnAction);
        socialAdapter.parseViewObject(osnVo,osnRow,osnAttributes);
        return socialAdapter;
    }

    /**
     * Retrieves the Social Definition Id based on the provided ViewObject
     * @param osnVo the viewObject to retrieve the Definition for
     * @return the Definition Id as String
     */
    public static String getSocialDefinitionId(ViewObject osnVo)
    {        
        // A throwaway adapter with the unknown action is used only to derive the registration id
        // from the view object.
        SocialObjectAdapter socialAdapter = new SocialObjectAdapter(OsnObjectAdapter.OSN_ACTION_UNKNOWN);
        socialAdapter.buildSocialDefinition(osnVo);
        return socialAdapter.getRegistrationExternalId();
    }

    /**
     * Gets the publisher override if set, otherwise the Asynchronous
     * Publisher implementation. 
     * @return the OsnObjectPublisher
     */
    public static synchronized OsnObjectPublisher getPublishInstance()
    {
        // Without an override, SocialObjectAsyncPublisher.getInstance is called each time, and
        // nothing is cached here.
        if (_publisher != null)
        {
            return _publisher;
        }
        else
        {
            return SocialObjectAsyncPublisher.getInstance();
        }    
    }
    
}
