/* Stand-in for the ADF share host (oracle.adf.share.mds); not the real library. */
package oracle.adf.share.mds;

import java.util.ArrayList;
import java.util.List;

/** Keeps the flush listeners registered on this thread. */
public class MDSTransManager {
  private static final ThreadLocal<List<MDSTransResetListenerImpl>> sListeners =
    ThreadLocal.withInitial(ArrayList::new);

  public static void addListener(MDSTransResetListenerImpl listener) {
    sListeners.get().add(listener);
  }

  public static List<MDSTransResetListenerImpl> getListeners() {
    return sListeners.get();
  }
}
