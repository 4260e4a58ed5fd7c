/* Stand-in for the platform security host (oracle.security.jps); not the real library. */
package oracle.security.jps.internal.api.runtime;

/**
 * The application (policy stripe) the current thread works for: the one set on the thread, else
 * the system property "jps.applicationID" (null when unset).
 */
public class AppSecurityContext {
  private static final ThreadLocal<String> sApplicationID = new ThreadLocal<String>();

  private AppSecurityContext() {
  }

  public static String getApplicationID() {
    String id = sApplicationID.get();
    return id != null ? id : System.getProperty("jps.applicationID");
  }

  public static void setApplicationID(String applicationID) {
    sApplicationID.set(applicationID);
  }
}
