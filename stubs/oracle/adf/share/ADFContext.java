/* Stand-in for the ADF share host (oracle.adf.share); not the real library. */
package oracle.adf.share;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The context of the running thread: one per thread, never null. The application scope is one map
 * shared by every thread.
 */
public class ADFContext {
  private static final Map<String, Object> sApplicationScope =
    Collections.synchronizedMap(new HashMap<String, Object>());
  private static final ThreadLocal<ADFContext> sCurrent = ThreadLocal.withInitial(ADFContext::new);

  protected ADFContext() {
  }

  public static ADFContext getCurrent() {
    return sCurrent.get();
  }

  public Map<String, Object> getApplicationScope() {
    return sApplicationScope;
  }
}
