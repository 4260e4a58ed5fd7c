/*
 * Tests TrustedCallbackHandler, which answers JAAS callbacks for a user name fixed at
 * construction. It is used once in a real user-assertion login built by the JPS login module
 * factory and once by calling handle directly.
 */
package oracle.apps.fnd.applcore.common;

import static org.junit.jupiter.api.Assertions.*;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.TextOutputCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.LoginContext;

import oracle.security.jps.internal.api.jaas.module.JpsLoginModuleFactory;
import oracle.security.jps.internal.api.jaas.module.JpsLoginModuleType;
import oracle.security.jps.util.SubjectUtil;

import org.junit.jupiter.api.Test;

class TrustedCallbackHandlerTest {
  @Test // SES-22
  void assertsItsIdentityInAnAssertionLogin() throws Exception {
    // A USER_ASSERTION login takes the identity from the handler without a password; after login()
    // the Subject's user must be alice.
    LoginContext ctx = JpsLoginModuleFactory.getLoginModuleFactory()
        .getLoginContext(JpsLoginModuleType.USER_ASSERTION, new Subject(), new TrustedCallbackHandler("alice"));
    ctx.login();
    assertEquals("alice", SubjectUtil.getUserName(ctx.getSubject()));
  }

  @Test
  void namesTheUserLeavesPasswordsAndRejectsOthers() throws Exception {
    NameCallback name = new NameCallback("user");
    PasswordCallback pwd = new PasswordCallback("pwd", false);
    TrustedCallbackHandler handler = new TrustedCallbackHandler("bob");
    // The NameCallback receives bob, and the PasswordCallback is left unanswered, so getPassword
    // stays null.
    handler.handle(new Callback[] { name, pwd });
    assertEquals("bob", name.getName());
    assertNull(pwd.getPassword());
    // Any other callback type, here a TextOutputCallback, must be rejected with
    // UnsupportedCallbackException.
    assertThrows(UnsupportedCallbackException.class,
        () -> handler.handle(new Callback[] { new TextOutputCallback(TextOutputCallback.INFORMATION, "x") }));
  }
}
