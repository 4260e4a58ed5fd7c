/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo;

import java.util.Hashtable;

/** The user session a module runs in. */
public interface Session {
    /** The session environment (settings by name). */
    Hashtable getEnvironment();

    /** Data kept for the session by the application. */
    Hashtable getUserData();

    LocaleContext getLocaleContext();
}
