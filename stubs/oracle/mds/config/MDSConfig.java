/* Stand-in for the metadata store host (oracle.mds); not the real library. */
package oracle.mds.config;

/** The configuration of a metadata store instance. */
public class MDSConfig {
  private final CustConfig mCustConfig;

  public MDSConfig(CustConfig custConfig) {
    mCustConfig = custConfig;
  }

  public CustConfig getCustConfig() {
    return mCustConfig;
  }
}
