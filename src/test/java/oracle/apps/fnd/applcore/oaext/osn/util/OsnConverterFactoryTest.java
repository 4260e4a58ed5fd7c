/*
 * Tests converters looked up by name with a parameter string, the rethrowing of a fatal error
 * raised inside a converter, and the quote-aware semicolon and CSV splitters.
 */
package oracle.apps.fnd.applcore.oaext.osn.util;

import static org.junit.jupiter.api.Assertions.*;

import oracle.apps.fnd.applcore.oaext.osn.publicutil.converter.OsnConversionContext;
import oracle.apps.fnd.applcore.oaext.osn.publicutil.converter.OsnFieldValueConverter;

import org.junit.jupiter.api.Test;

class OsnConverterFactoryTest {
    private final OsnConversionContext ctx = new OsnConversionContext("Flag", "boolean", null);

    @Test // OSN-6
    void builtInConvertersByNameWithParameters() {
        // Parameters are separated by semicolons and values by commas. The quoted 'si;ja' stays
        // one true value, and OUI matches oui regardless of case. y, in neither list, gives F.
        OsnFieldValueConverter bool = OsnConverterFactory.getConverterInstance("BooleanConv", "falseValues=n;trueValues='si;ja',oui");
        assertEquals("T", bool.run("OUI", ctx));
        assertEquals("T", bool.run("si;ja", ctx));
        assertEquals("F", bool.run("y", ctx));
        assertNull(bool.run(null, ctx));
        OsnFieldValueConverter pct = OsnConverterFactory.getConverterInstance("ZeroToOnePercentConv", null);
        // A fraction from 0 to 1 becomes a percent, so 0.25 gives 25.0; 1.5 is out of range and a
        // string is not a number, and both give null.
        assertEquals(25.0, pct.run(0.25, ctx));
        assertNull(pct.run(1.5, ctx));
        assertNull(pct.run("0.5", ctx));
        // An unknown name yields null, not an exception.
        assertNull(OsnConverterFactory.getConverterInstance("NoSuchConv", null));
    }

    @Test
    void fatalErrorInConvertIsRethrown() {
        OsnFieldValueConverter failing = new OsnFieldValueConverter() {
            protected Object convert(Object initialValue, OsnConversionContext context) {
                // run lets an Error through to the caller.
                throw new StackOverflowError();
            }
            public String getName() { return "Failing"; }
        };
        assertThrows(StackOverflowError.class, () -> failing.run("x", ctx));
    }

    @Test
    void splitterQuotesAndEmptyTokens() {
        // Single quotes keep a separator inside one token, two adjacent separators give an empty
        // token, and a doubled quote inside quotes stands for one quote.
        assertArrayEquals(new String[] { "a", "b;c", "", "it's" },
                          OsnValueSplitter.createSemiColonSplitter().split("a;'b;c';;'it''s'"));
        assertArrayEquals(new String[] { "x", "y,z" }, OsnValueSplitter.createCsvSplitter().split("x,\"y,z\""));
        // An unclosed quote is rejected.
        assertThrows(IllegalArgumentException.class, () -> OsnValueSplitter.createCsvSplitter().split("\"open"));
    }
}
