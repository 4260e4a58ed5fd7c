/* Stand-in for the platform security host (oracle.security.jps); not the real library. */
package oracle.security.jps.util;

import oracle.security.jps.internal.api.runtime.AppSecurityContext;

/** The application context of the current thread. */
public class JpsUtil {
  private JpsUtil() {
  }

  /** The current application's policy stripe (see AppSecurityContext). */
  public static String getApplicationContextID() {
    return AppSecurityContext.getApplicationID();
  }
}
