package oracle.apps.fnd.applcore.taxonomy.taxonomyService.extn.util;

import java.util.HashMap;
import java.util.Map;

import oracle.topologyManager.client.deployedInfo.EndPointProvider;

/**
 * Taxonomy lookups that reach other pillars (deployments of the applications).
 */
public class TaxonomyExtnUtil {

    /** Key of the pillar's external end point in the map returned by getEndPointInfoFromPillar. */
    public static final String EXTERNAL_END_POINT = "ExternalEndPoint";

    private TaxonomyExtnUtil() {
    }

    /**
     * The end point information of a service in a pillar, as the topology knows it: the external
     * end point (key "ExternalEndPoint") to which the service name is appended. Null when the
     * topology knows no end point for the pillar.
     */
    public static Map<String, String> getEndPointInfoFromPillar(String serviceName,
                                                                String pillarName) {
        String endPoint = EndPointProvider.getExternalEndpointForSpecificPillar(pillarName, serviceName);
        if (endPoint == null)
            return null;
        Map<String, String> info = new HashMap<String, String>();
        info.put(EXTERNAL_END_POINT, endPoint);
        return info;
    }
}
