/* Stand-in for the monitoring host (oracle.dms); not the real library. */
package oracle.dms.context;

import java.util.HashMap;
import java.util.Map;

/** The execution context of the current thread: named values that go with the work. */
public class ExecutionContext {
  private static final ThreadLocal<ExecutionContext> sCurrent = ThreadLocal.withInitial(ExecutionContext::new);
  private final Map<String, Object> mValues = new HashMap<String, Object>();

  private ExecutionContext() {
  }

  public static ExecutionContext get() {
    return sCurrent.get();
  }

  public void setGlobalValue(String name, Object value) {
    mValues.put(name, value);
  }

  public Object getGlobalValue(String name) {
    return mValues.get(name);
  }
}
