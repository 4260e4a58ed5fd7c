/* Stand-in for the ADF share host (oracle.adf.share.mds); not the real library. */
package oracle.adf.share.mds;

/** A listener told about the outcome of each metadata flush; does nothing by default. */
public class MDSTransResetListenerImpl {
  public MDSTransResetListenerImpl() {
  }

  public void postSuccessfulFlush(MDSTransContext context) {
  }

  public void postFlushException(MDSTransContext context) {
  }
}
