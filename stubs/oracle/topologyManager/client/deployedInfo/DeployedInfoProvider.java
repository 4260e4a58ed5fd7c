/* Stand-in for the topology manager host (oracle.topologyManager); not the real library. */
package oracle.topologyManager.client.deployedInfo;

/**
 * Deployment facts read from system properties: "topology.app.&lt;app short name&gt;.provisioned"
 * ("true" when provisioned) and "topology.domain.&lt;domain&gt;.logicalDomain". Null or false when unset.
 */
public class DeployedInfoProvider {
  private DeployedInfoProvider() {
  }

  public static boolean isAppProvisioned(String appShortName) {
    return Boolean.parseBoolean(System.getProperty("topology.app." + appShortName + ".provisioned"));
  }

  public static DeployedDomain getDeployedDomain(String domainName) {
    String logical = System.getProperty("topology.domain." + domainName + ".logicalDomain");
    return logical == null ? null : new DeployedDomain(logical);
  }
}
