/* Stand-in for the topology manager host (oracle.topologyManager); not the real library. */
package oracle.topologyManager.client.logicalInfo;

/** A pillar (product family) of the topology. */
public class Pillar {
  private final String mShortName;

  Pillar(String shortName) {
    mShortName = shortName;
  }

  public String getShortName() {
    return mShortName;
  }
}
