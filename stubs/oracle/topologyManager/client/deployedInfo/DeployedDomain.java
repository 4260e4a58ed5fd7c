/* Stand-in for the topology manager host (oracle.topologyManager); not the real library. */
package oracle.topologyManager.client.deployedInfo;

/** A deployed domain and the logical domain it belongs to. */
public class DeployedDomain {
  private final String mLogicalDomainName;

  DeployedDomain(String logicalDomainName) {
    mLogicalDomainName = logicalDomainName;
  }

  public String getLogicalDomainName() {
    return mLogicalDomainName;
  }
}
