/* Stand-in for the metadata store host (oracle.mds); not the real library. */
package oracle.mds.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** A metadata document; callers may attach their own objects to it by key. */
public class MetadataObject {
  private final String mName;
  private final Map<String, Object> mClientObjects = new ConcurrentHashMap<String, Object>();

  public MetadataObject(String name) {
    mName = name;
  }

  public String getName() {
    return mName;
  }

  public Object getClientObject(String key) {
    return mClientObjects.get(key);
  }

  public void setClientObject(String key, Object value) {
    if (value == null)
      mClientObjects.remove(key);
    else
      mClientObjects.put(key, value);
  }
}
