/* Stand-in for the topology manager host (oracle.topologyManager); not the real library. */
package oracle.topologyManager.client.logicalInfo;

/** A logical module of an application, with its type (e.g. UI). */
public class LogicalModule {
  private final String mShortName;
  private final String mType;
  private final String mAppShortName;

  LogicalModule(String shortName, String type, String appShortName) {
    mShortName = shortName;
    mType = type;
    mAppShortName = appShortName;
  }

  public String getShortName() {
    return mShortName;
  }

  public String getType() {
    return mType;
  }

  public String getAppShortName() {
    return mAppShortName;
  }
}
