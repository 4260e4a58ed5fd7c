/* Stand-in for the portlet container host (oracle.portlet); not the real library. */
package oracle.portlet.client.container;

import java.util.HashMap;
import java.util.Map;

/** Values kept for the current thread's portlet request, between init and release. */
public class PortletMap {
  private static final ThreadLocal<Map<String, Object>> sMap = new ThreadLocal<Map<String, Object>>();

  private PortletMap() {
  }

  public static void init() {
    sMap.set(new HashMap<String, Object>());
  }

  /** Fails when init has not been called on this thread. */
  public static void put(String key, Object value) {
    Map<String, Object> map = sMap.get();
    if (map == null)
      throw new IllegalStateException("PortletMap not initialised");
    map.put(key, value);
  }

  /** Null when absent or not initialised. */
  public static Object get(String key) {
    Map<String, Object> map = sMap.get();
    return map == null ? null : map.get(key);
  }

  public static void release() {
    sMap.remove();
  }
}
