/*
 * Stores one message text in FND_MESSAGES through an application module's transaction and then
 * resolves it three ways. FlexfieldJboException takes the tokens untokenized, ApplcoreException
 * takes name and value pairs, and Message.getUserText takes a token map.
 */
package oracle.apps.fnd.applcore.messages;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Statement;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import oracle.apps.fnd.applcore.flex.runtime.FlexfieldResourceBundle;
import oracle.apps.fnd.applcore.oaext.model.FlexfieldJboException;
import oracle.jbo.ApplicationModule;
import oracle.jbo.client.Configuration;
import oracle.jbo.server.ApplicationModuleImpl;

import org.junit.jupiter.api.Test;

class MessagesTest {

    @Test
    void messageTextsGetTheirTokens() throws Exception {
        ApplicationModule am = Configuration.createRootApplicationModule(
            "oracle.apps.fnd.applcore.messages.messageService.applicationModule.MessageServiceAM", "MessagesTest");
        try (Statement s = ((ApplicationModuleImpl)am).getDBTransaction().createStatement(0)) {
            // The text repeats NUM and contains a doubled SQL quote, so the checks show a repeated
            // token filled at each place and the apostrophe surviving formatting.
            s.execute("INSERT INTO FND_MESSAGES(APPLICATION_SHORT_NAME, MESSAGE_NAME, LANGUAGE_CODE, MESSAGE_TEXT) "
                      + "VALUES ('MSGT', 'SEG', 'US', '{NUM} of {FLEX} isn''t valid; {NUM} is out.')");
            am.getTransaction().commit();
        } finally {
            // The module is released straight after the commit, since the lookups below do not use
            // it.
            Configuration.releaseRootApplicationModule(am, true);
        }
        // named tokens become MessageFormat places in the order of the text, quotes kept
        Map<String, Object> tokens = new HashMap<String, Object>();
        tokens.put("NUM", 3);
        tokens.put("FLEX", "KFF");
        assertEquals("3 of KFF isn't valid; 3 is out.",
                     new FlexfieldJboException("MSGT:::SEG", FlexfieldResourceBundle.untokenize("MSGT:::SEG", tokens)).getMessage());
        assertEquals("7 of KFF isn't valid; 7 is out.",
                     new ApplcoreException("MSGT:::SEG", new String[] { "FLEX", "KFF", "NUM", "7" }).getMessage());
        // A key with no stored text comes back unchanged as the message.
        assertEquals("MSGT:::NONE", new ApplcoreException("MSGT:::NONE", new String[] { }).getMessage());
        // A token missing from the map stays in the output as {FLEX}.
        assertEquals("1 of {FLEX} isn't valid; 1 is out.",
                     Message.getUserText("MSGT", "SEG", Collections.singletonMap("NUM", "1")));
    }
}
