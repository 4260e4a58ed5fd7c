/*
 * Checks the security package's escaping and HTML filtering against exact expected strings.
 * HTMLTagProcessor takes sets of banned tags, attributes and URL schemes plus a mode, and each
 * test reads back both its output and the findings it collected.
 */
package oracle.apps.fnd.security;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Hashtable;

import oracle.apps.fnd.security.util.HTMLLatin1CharEncoder;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

class SecurityTest {

    /**
     * Maps each name to itself, the form the processor constructors take for their name sets.
     */
    private static Hashtable<String, String> set(String... keys) {
        Hashtable<String, String> h = new Hashtable<>();
        for (String k : keys)
            h.put(k, k);
        return h;
    }

    @Test
    void escapesTextAndJavaScriptAttributeValues() { // SEC-1
        assertEquals("&#60;a href=&#34;x&#34;&#62;&#38;", CSS.process("<a href=\"x\">&"));
        assertEquals("it\\'s \\\"a\\\"\\/\\\\\\n", CSS.preformatJavaScriptStr("it's \"a\"/\\\n"));
        // A quote comes out as a backslash followed by a character reference, so both JavaScript
        // and HTML escaping apply here.
        assertEquals("alert&#40;\\&#39;&#60;x&#62;\\&#39;&#41;", CSS.JavascriptAsAttrVal("alert('<x>')"));
        assertEquals("d&#38;e ü", new HTMLLatin1CharEncoder().process("d&e ü"));
        assertNull(CSS.process(null));
    }

    @Test
    void sanitisesUnsafeTagsAttributesAndSchemes() { // SEC-2
        String html = "<b onclick=\"x()\">hi</b><script>alert(1)</script>"
                + "<a href=\"jav&#x09;ascript&colon;x\">l</a><i>ok</i>";
        // Mode 0 drops the banned attribute, the whole script element and the href, even though a
        // tab reference and a named colon reference split the scheme.
        HTMLTagProcessor remove = new HTMLTagProcessor(set("script"), set("onclick"), set("javascript"), 0);
        assertEquals("<b >hi</b><a >l</a><i>ok</i>", remove.process(html));
        assertEquals(3, remove.getBadTags().size());

        // Mode 1 returns the input unchanged but still records the same three findings.
        HTMLTagProcessor record = new HTMLTagProcessor(set("script"), set("onclick"), set("javascript"), 1);
        assertEquals(html, record.process(html));
        assertEquals(3, record.getBadTags().size());

        // Mode 2 escapes only the offending opening tag, and its closing tag stays as markup.
        HTMLTagProcessor escape = new HTMLTagProcessor(set("script"), set("onclick"), set("javascript"), 2);
        assertEquals("&#60;b onclick=&#34;x&#40;&#41;&#34;&#62;hi</b><i>ok</i>", escape.process("<b onclick=\"x()\">hi</b><i>ok</i>"));
    }

    @Test
    @Timeout(value = 5, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void inspectsHtmlAndInput() { // SEC-2
        HTMLProcessor inspect = new HTMLProcessor(HTMLProcessor.INSPECT);
        String html = "<p>x</p><script>y</script><img src=x onerror=alert(1)>";
        assertEquals(html, inspect.process(html));
        assertEquals(2, inspect.getBadTags().size());
        // The result is the offset of the first unsafe construct, 6 here after "hello ", or -1
        // when there is none.
        assertEquals(6, HTMLProcessor.processInput("hello javascript:alert(1)"));
        assertEquals(-1, HTMLProcessor.processInput("hello world"));
        // References too large for a code point give -1, not an error.
        assertEquals(-1, HTMLProcessor.processInput("refs &#x123456789; &#12345678901;"));
        assertEquals(-1, HTMLProcessor.processInput("<b>bold</b> a=b"));
        assertEquals(8, HTMLProcessor.processInput("<b>x</b><script>y</script>"));
        // 13 is where onerror starts: "x " (2) plus "<img " (5) plus "src=a " (6).
        assertEquals(13, HTMLProcessor.processInput("x <img src=a onerror=alert(1)>"));
        assertThrows(IllegalArgumentException.class, () -> new HTMLProcessor(0));
    }
}
