/* Stand-in for the ADF share host (oracle.adf.share.mds); not the real library. */
package oracle.adf.share.mds;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Keeps the sandboxes whose cached metadata state was flagged to be cleaned. */
public class MDSUtil {
  private static final Set<String> sCleanFlags = Collections.synchronizedSet(new HashSet<String>());

  public static void setMetaDataStateCleanFlag(String sandboxName) {
    sCleanFlags.add(sandboxName);
  }

  public static boolean isMetaDataStateCleanFlagSet(String sandboxName) {
    return sCleanFlags.contains(sandboxName);
  }
}
