/*
 * Checks that SecuredTokenBean.getTrustToken builds a three-part signed token naming the user of
 * the Subject that is current for the call, and that it returns null when no Subject is current.
 */
package oracle.apps.fnd.applcore.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.security.PrivilegedAction;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.security.auth.Subject;

import com.sun.security.auth.UserPrincipal;

import org.junit.jupiter.api.Test;

class SecuredTokenBeanTest {

    @Test // SES-19: a signed token naming the current Subject's user, valid for four hours
    void tokenNamesTheCurrentUser() {
        Subject subject = new Subject();
        subject.getPrincipals().add(new UserPrincipal("tok-user"));
        // Subject.doAs makes subject the current Subject for the call, which is where the bean
        // finds the user name.
        String token = Subject.doAs(subject, (PrivilegedAction<String>) () -> new SecuredTokenBean().getTrustToken());
        String[] parts = token.split("\\.");
        assertEquals(3, parts.length);
        // Header and payload are base64url-encoded; the header must name RS256 and the payload
        // must carry sub "tok-user".
        String header = new String(Base64.getUrlDecoder().decode(parts[0]), StandardCharsets.UTF_8);
        String payload = new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8);
        assertTrue(header.contains("\"RS256\""), header);
        assertTrue(payload.contains("\"sub\":\"tok-user\""), payload);
        // The pattern requires iat followed directly by exp; their difference must be 4 * 3600 =
        // 14400 seconds.
        Matcher m = Pattern.compile("\"iat\":(\\d+),\"exp\":(\\d+)").matcher(payload);
        assertTrue(m.find(), payload);
        assertEquals(4 * 3600, Long.parseLong(m.group(2)) - Long.parseLong(m.group(1)));

        assertNull(new SecuredTokenBean().getTrustToken()); // no Subject: no token
    }
}
