/* Stand-in for the ADF share host (oracle.adf.share.mds); not the real library. */
package oracle.adf.share.mds;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import oracle.adf.share.ADFContext;

/**
 * Keeps the flush listeners registered for the metadata transaction of the current request (the
 * current context's request scope) and tells them the outcome of its flush.
 */
public class MDSTransManager {
  private static final String LISTENERS = MDSTransManager.class.getName() + ".listeners";

  public static void addListener(MDSTransResetListenerImpl listener) {
    getListeners().add(listener);
  }

  @SuppressWarnings("unchecked")
  public static List<MDSTransResetListenerImpl> getListeners() {
    Map<String, Object> scope = ADFContext.getCurrent().getRequestScope();
    List<MDSTransResetListenerImpl> listeners = (List<MDSTransResetListenerImpl>) scope.get(LISTENERS);
    if (listeners == null) {
      listeners = new ArrayList<MDSTransResetListenerImpl>();
      scope.put(LISTENERS, listeners);
    }
    return listeners;
  }

  /** The current request's metadata was flushed: each listener hears of the success or failure. */
  public static void flushed(boolean succeeded) {
    MDSTransContext context = new MDSTransContext();
    for (MDSTransResetListenerImpl listener : new ArrayList<MDSTransResetListenerImpl>(getListeners())) {
      if (succeeded)
        listener.postSuccessfulFlush(context);
      else
        listener.postFlushException(context);
    }
  }
}
