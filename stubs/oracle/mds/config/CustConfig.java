/* Stand-in for the metadata store host (oracle.mds); not the real library. */
package oracle.mds.config;

/** The customization configuration: its class-list mappings in order. */
public class CustConfig {
  private final CustClassListMapping[] mMappings;

  public CustConfig(CustClassListMapping[] mappings) {
    mMappings = mappings;
  }

  public CustClassListMapping[] getMappings() {
    return mMappings;
  }
}
