/* Stand-in for the platform security host (oracle.security.jps); not the real library. */
package oracle.security.jps.internal.api.jaas.module;

import java.io.IOException;
import java.util.Map;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;

import com.sun.security.auth.UserPrincipal;

import oracle.security.jps.callback.IdentityCallback;

/** Logs in the identity a handler asserts; adds its UserPrincipal to the Subject on commit. */
public class AssertionLoginModule implements LoginModule {
  private Subject mSubject;
  private CallbackHandler mHandler;
  private UserPrincipal mUser;

  public void initialize(Subject subject, CallbackHandler handler, Map<String, ?> sharedState,
                         Map<String, ?> options) {
    mSubject = subject;
    mHandler = handler;
  }

  public boolean login() throws LoginException {
    if (mHandler == null)
      throw new LoginException("No callback handler");
    IdentityCallback cb = new IdentityCallback();
    try {
      mHandler.handle(new Callback[] { cb });
    } catch (IOException | UnsupportedCallbackException e) {
      throw new LoginException(e.toString());
    }
    if (cb.getIdentity() == null || !cb.isIdentityAsserted())
      throw new FailedLoginException("Identity not asserted");
    mUser = new UserPrincipal(cb.getIdentity());
    return true;
  }

  public boolean commit() {
    if (mUser == null)
      return false;
    mSubject.getPrincipals().add(mUser);
    return true;
  }

  public boolean abort() {
    mUser = null;
    return true;
  }

  public boolean logout() {
    if (mUser != null)
      mSubject.getPrincipals().remove(mUser);
    mUser = null;
    return true;
  }
}
