/* Stand-in for the metadata store host (oracle.mds); not the real library. */
package oracle.mds.core;

import oracle.mds.config.MDSConfig;
import oracle.mds.persistence.PManager;

/** A metadata store instance: its configuration and its persistence manager. */
public class MDSInstance {
  private final MDSConfig mConfig;
  private final PManager mPManager;

  public MDSInstance(MDSConfig config, PManager pManager) {
    mConfig = config;
    mPManager = pManager;
  }

  public MDSConfig getMDSConfig() {
    return mConfig;
  }

  public PManager getPersistenceManager() {
    return mPManager;
  }
}
