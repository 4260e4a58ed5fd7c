/* Stand-in for the ADF data-binding host (oracle.adf.model.config); not the real library. */
package oracle.adf.model.config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Custom properties of the data-binding configuration; a system property of the same name is the fallback. */
public class AdfmConfig {
  private static final Map<String, Object> sProperties = new ConcurrentHashMap<String, Object>();

  public static Object getCustomProperty(String name) {
    Object value = sProperties.get(name);
    return value != null ? value : System.getProperty(name);
  }

  public static void setCustomProperty(String name, Object value) {
    if (value == null)
      sProperties.remove(name);
    else
      sProperties.put(name, value);
  }
}
