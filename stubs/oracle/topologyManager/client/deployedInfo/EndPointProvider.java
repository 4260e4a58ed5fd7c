/* Stand-in for the topology manager host (oracle.topologyManager); not the real library. */
package oracle.topologyManager.client.deployedInfo;

/**
 * Endpoints of deployed modules, read from system properties:
 * "topology.endpoint.internal.&lt;module short name&gt;" and
 * "topology.endpoint.external.&lt;module short name&gt;", and for a service of a pillar
 * "topology.pillar.&lt;pillar&gt;.endpoint.&lt;service&gt;". Null when unset.
 */
public class EndPointProvider {
    private static final String PREFIX = "topology.endpoint.";

    private EndPointProvider() {
    }

    public static String getInternalEndpointByModuleShortName(String moduleShortName) {
        return moduleShortName == null ? null : System.getProperty(PREFIX + "internal." + moduleShortName);
    }

    public static String getExternalEndpointByModuleShortName(String moduleShortName) {
        return moduleShortName == null ? null : System.getProperty(PREFIX + "external." + moduleShortName);
    }

    public static String getExternalEndpointForSpecificPillar(String pillar, String service) {
        return pillar == null ? null : System.getProperty("topology.pillar." + pillar + ".endpoint." + service);
    }
}
