/* Stand-in for the platform security host (oracle.security.jps); not the real library. */
package oracle.security.jps.callback;

import javax.security.auth.callback.Callback;

/** Asks a callback handler for the identity to log in as, and whether it is asserted (no password). */
public class IdentityCallback implements Callback {
  private String mIdentity;
  private boolean mAsserted;

  public String getIdentity() {
    return mIdentity;
  }

  public void setIdentity(String identity) {
    mIdentity = identity;
  }

  public boolean isIdentityAsserted() {
    return mAsserted;
  }

  public void setIdentityAsserted(boolean asserted) {
    mAsserted = asserted;
  }
}
