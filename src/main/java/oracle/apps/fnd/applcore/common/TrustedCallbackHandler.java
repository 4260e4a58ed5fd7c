/*
 * Answers JAAS callbacks with the fixed name given at construction, asserting it as the caller's
 * identity. handle walks the callbacks in order. Identity callbacks get the name and are marked
 * asserted, name callbacks get the name, and password callbacks are left as they are. Any other
 * kind stops processing with UnsupportedCallbackException.
 */
package oracle.apps.fnd.applcore.common;

import java.io.IOException;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;

import oracle.security.jps.callback.IdentityCallback;

public class TrustedCallbackHandler implements CallbackHandler {
  private String name = null;
  public TrustedCallbackHandler(String name) {
    this.name = name;
  }
  public void handle(Callback[] callbacks) throws IOException, UnsupportedCallbackException {
    for (Callback callback : callbacks) {
      if (callback instanceof IdentityCallback) // Assert identity of callers.
      {
        IdentityCallback cb = (IdentityCallback)callback;
        cb.setIdentity(name);
        cb.setIdentityAsserted(true);
      } else if (callback instanceof NameCallback) // Generate username token.
      {
        NameCallback ncb = (NameCallback)callback;
        ncb.setName(name);
      } else if (!(callback instanceof PasswordCallback)) // Passwords are left unset.
      {
        // Callbacks earlier in the array have already been filled when this is thrown.
        throw new UnsupportedCallbackException(callback);
      }
    }
  }
}
