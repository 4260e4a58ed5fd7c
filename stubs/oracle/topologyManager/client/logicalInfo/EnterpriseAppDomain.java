/* Stand-in for the topology manager host (oracle.topologyManager); not the real library. */
package oracle.topologyManager.client.logicalInfo;

/** An enterprise application mapped to a logical domain. */
public class EnterpriseAppDomain {
  private final String mAppShortName;

  EnterpriseAppDomain(String appShortName) {
    mAppShortName = appShortName;
  }

  public String getAppShortName() {
    return mAppShortName;
  }
}
