/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.server;

import java.util.Hashtable;

import oracle.jbo.LocaleContext;
import oracle.jbo.Session;
import oracle.jbo.common.DefLocaleContext;

/** The session of a root module: its environment, user data and locale. */
public class SessionImpl implements Session {
    private final Hashtable mEnv = new Hashtable();
    private final Hashtable mUserData = new Hashtable();
    private LocaleContext mLocale = DefLocaleContext.getInstance();

    /** The environment (a live table). */
    public Hashtable getEnvironment() {
        return mEnv;
    }

    /** The user data (a live table). */
    public Hashtable getUserData() {
        return mUserData;
    }

    public LocaleContext getLocaleContext() {
        return mLocale;
    }
}
