/* Stand-in for the ADF share host (oracle.adf.share.config); not the real library. */
package oracle.adf.share.config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The configuration of the application: its connections and its configuration objects by namespace. */
public class ADFConfig {
  private final ConnectionsContext mConnections = new ConnectionsContext();
  private final Map<String, Object> mConfigObjects = new ConcurrentHashMap<String, Object>();

  public ConnectionsContext getConnectionsContext() {
    return mConnections;
  }

  /** The object registered under the namespace, or null. */
  public Object getConfigObject(String namespace) {
    return mConfigObjects.get(namespace);
  }

  public void setConfigObject(String namespace, Object value) {
    mConfigObjects.put(namespace, value);
  }
}
