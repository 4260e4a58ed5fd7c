/*
 * Checks that encode escapes non-ASCII bytes and spaces and that decode reverses it, that convert
 * also escapes a leading digit and a hyphen, and that makeJaxbSafe keeps a hyphen.
 */
package oracle.apps.fnd.applcore.oaext.model;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class UTF8NameConverterTest {

    @Test
    void encodesNamesToIdentifierSafeAscii() { // UTIL-4
        String encoded = UTF8NameConverter.encode("Äbc def");
        assertEquals("_C3_84bc__def", encoded);
        assertEquals("Äbc def", UTF8NameConverter.decode(encoded));
        assertEquals("_5F1abc_2Dd", UTF8NameConverter.convert("1abc-d"));
        assertEquals("a-b", UTF8NameConverter.makeJaxbSafe("a-b"));
    }
}
