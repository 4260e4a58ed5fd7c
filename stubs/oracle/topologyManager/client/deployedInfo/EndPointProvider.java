/* Stand-in for the topology manager host (oracle.topologyManager); not the real library. */
package oracle.topologyManager.client.deployedInfo;

/**
 * Endpoints of deployed modules, read from system properties:
 * "topology.endpoint.internal.&lt;module short name&gt;" and
 * "topology.endpoint.external.&lt;module short name&gt;". Null when unset.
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
}
