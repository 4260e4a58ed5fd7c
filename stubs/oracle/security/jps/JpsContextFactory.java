/* Stand-in for the platform security host (oracle.security.jps); not the real library. */
package oracle.security.jps;

/** Hands out the security context of the process (one, created on first use). */
public class JpsContextFactory {
  private static final JpsContextFactory sFactory = new JpsContextFactory();
  private JpsContext mContext;

  private JpsContextFactory() {
  }

  public static JpsContextFactory getContextFactory() throws JpsException {
    return sFactory;
  }

  public synchronized JpsContext getContext() throws JpsException {
    if (mContext == null)
      mContext = new JpsContext();
    return mContext;
  }
}
