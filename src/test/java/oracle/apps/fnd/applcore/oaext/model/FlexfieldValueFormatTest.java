/*
 * Checks how segment values convert between Java types and the canonical flexfield strings.
 * FlexfieldValueConverter hands out a converter chosen by a format code and a source class.
 * OAEntityImpl supplies static format, parse and validate helpers, which the tests round-trip
 * through one another. An unsupported format and class pair fails when the converter is requested,
 * not when it converts.
 */
package oracle.apps.fnd.applcore.oaext.model;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class FlexfieldValueFormatTest {

    @Test
    void convertersFollowTheSegmentFormat() { // FLEX-19
        // Format "n 5 2" pads to two decimals, so 12.5 becomes "12.50".
        assertEquals("12.50", FlexfieldValueConverter.getConverterToString("n 5 2", BigDecimal.class).convert(new BigDecimal("12.5")));
        assertEquals("123", FlexfieldValueConverter.getConverterToString("n 3 0", Long.class).convert(123L));
        assertEquals("7", FlexfieldValueConverter.getConverterToString("c", Integer.class).convert(7));
        Timestamp t = Timestamp.valueOf("2020-03-04 14:35:27.123");
        // Format "dt" keeps whole seconds and drops the fraction; "d" keeps the date and writes
        // midnight.
        assertEquals("2020/03/04 14:35:27", FlexfieldValueConverter.getConverterToString("dt", Timestamp.class).convert(t));
        assertEquals("2020/03/04 00:00:00", FlexfieldValueConverter.getConverterToString("d", Timestamp.class).convert(t));
        assertEquals(new BigDecimal(42), FlexfieldValueConverter.getConverterToBigDecimal("n", Integer.class).convert(42));
        assertEquals(Date.valueOf("2020-03-04"), FlexfieldValueConverter.getConverterToSQLDate("d", Timestamp.class).convert(t));
        // Format "t5" keeps hours and minutes on the epoch day, so the seconds (27) are lost.
        assertEquals(Timestamp.valueOf("1970-01-01 14:35:00"), FlexfieldValueConverter.getConverterToTimestamp("t5", Timestamp.class).convert(t));
        // Each failure is thrown by the getter itself: a character format cannot give a number,
        // "N" is refused while "n" is accepted, and t8 cannot come from java.sql.Date.
        assertThrows(IllegalArgumentException.class, () -> FlexfieldValueConverter.getConverterToBigDecimal("c", String.class));
        assertThrows(IllegalArgumentException.class, () -> FlexfieldValueConverter.getConverterToString("N", String.class));
        assertThrows(IllegalArgumentException.class, () -> FlexfieldValueConverter.getConverterToString("t8", Date.class));
    }

    @Test
    void canonicalFormatParseAndValidate() { // FLEX-23
        // The default locale is switched to one with a comma decimal separator to show that
        // canonical strings still use a dot. It is restored in finally so later tests keep their
        // locale.
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals("12.60", OAEntityImpl.toFlexfieldString(new BigDecimal("12.6"), 4, 2));
            // With scale 2, 7.126 is written as "7.13", and that string parses back to 7.13.
            assertEquals(new BigDecimal("7.13"), OAEntityImpl.parseFlexfieldNumber(OAEntityImpl.toFlexfieldString(new BigDecimal("7.126"), 5, 2)));
        } finally {
            Locale.setDefault(before);
        }
        // A null scale rounds to a whole number (12.6 to "13"). A negative scale rounds left of
        // the point, so 12345 with -2 becomes "12300".
        assertEquals("13", OAEntityImpl.toFlexfieldString(new BigDecimal("12.6"), 3, null));
        assertEquals("12300", OAEntityImpl.toFlexfieldString(new BigDecimal("12345"), 5, -2));
        assertThrows(IllegalArgumentException.class, () -> OAEntityImpl.toFlexfieldString(new BigDecimal("-999.5"), 3, null));
        Timestamp t = Timestamp.valueOf("2020-03-04 14:35:27");
        assertEquals(t, OAEntityImpl.parseFlexfieldDateTime(OAEntityImpl.toFlexfieldStringDateTime(t)));
        assertEquals(Timestamp.valueOf("2020-03-04 00:00:00"), OAEntityImpl.parseFlexfieldDate(OAEntityImpl.toFlexfieldString(Date.valueOf("2020-03-04"))));
        assertEquals("14:35", OAEntityImpl.toFlexfieldStringTime5(OAEntityImpl.parseFlexfieldTime8("14:35:27")));
        // Parsing does not follow the locale: a comma separator throws JboException.
        assertThrows(oracle.jbo.JboException.class, () -> OAEntityImpl.parseFlexfieldNumber("1,5"));

        // Precision 4 with scale 2 leaves two integer digits, so "123.4" fails. A leading zero
        // fails for plain numbers. Scale -2 needs the last two digits to be zero, so "1210" and
        // "210" fail while "1200" passes.
        assertTrue(OAEntityImpl.validateFlexfieldNumber("-12.34", 4, 2, true));
        assertFalse(OAEntityImpl.validateFlexfieldNumber("012", 4, null, true));
        assertFalse(OAEntityImpl.validateFlexfieldNumber("123.4", 4, 2, true));
        assertTrue(OAEntityImpl.validateFlexfieldNumber("1200", 4, -2, true));
        assertFalse(OAEntityImpl.validateFlexfieldNumber("1210", 4, -2, true));
        assertFalse(OAEntityImpl.validateFlexfieldNumber("210", 4, -2, true));
        // Right-justified zero-filled numbers must fill the full width: "0042" passes for width 4,
        // "42" does not.
        assertTrue(OAEntityImpl.validateFlexfieldRJZFNumber("0042", 4, true));
        assertFalse(OAEntityImpl.validateFlexfieldRJZFNumber("42", 4, true));
        // Date-only values must carry midnight as their time. Time5 needs a two-digit hour, so
        // "9:30" fails.
        assertTrue(OAEntityImpl.validateFlexfieldDate("2020/03/04 00:00:00", true));
        assertFalse(OAEntityImpl.validateFlexfieldDate("2020/03/04 10:00:00", true));
        assertFalse(OAEntityImpl.validateFlexfieldTime5("9:30", true));
        assertTrue(OAEntityImpl.validateFlexfieldRange("A", "B"));
        assertFalse(OAEntityImpl.validateFlexfieldRequired("", true));
        // The maximum compares numerically, so 1.0 against 1.00 passes despite the different
        // scales.
        assertTrue(OAEntityImpl.validateFlexfieldMaxValue(new BigDecimal("1.0"), new BigDecimal("1.00"), true));
    }
}
