/*
 * Checks how FlexfieldResourceBundle builds and parses resource ids and how it resolves them from
 * view definition properties, seeded texts and the message tables. It also checks that flexfield
 * exceptions take their text from the bundle. Lookups through the bundle run inside the session
 * that FlexfieldTranslationsTest.inSession sets up.
 */
package oracle.apps.fnd.applcore.flex.runtime;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ResourceBundle;

import oracle.apps.fnd.applcore.oaext.model.FlexfieldCombinationException;
import oracle.apps.fnd.applcore.oaext.model.FlexfieldJboException;
import oracle.jbo.server.ViewDefImpl;

import org.junit.jupiter.api.Test;

class FlexfieldResourceBundleTest {

    @Test
    void bundleResolvesFlexKeysAndExceptionsCarryMessageTexts() throws Exception { // FLEX-7
        // Unit texts for bundle LabelsMsj in US come from properties named
        // FND_ACFF_NLS_UNIT_<unit> on a view definition named after the bundle plus "_US"; the
        // separator is itself such a unit.
        ViewDefImpl units = new ViewDefImpl(0, "test.flex.bundle.LabelsMsj_US");
        units.setProperty("FND_ACFF_NLS_UNIT_Ctx", "Context");
        units.setProperty("FND_ACFF_NLS_UNIT_FND_FFRES_ID_Separator", " / ");
        units.setProperty("FND_ACFF_NLS_UNIT_Empty", FlexfieldResourceBundle.NULL_RESOURCE);
        // Traced through the units: "Ctx|Seg|Empty" resolves to "Context", then "Seg" as itself
        // since it has no property, then "" for the NULL_RESOURCE unit, all joined by " / ",
        // giving "Context / Seg / ".
        String resId = FlexfieldResourceBundle.getResId("test.flex.bundle.LabelsMsj", "Ctx|Seg|Empty");
        assertEquals("test.flex.bundle.LabelsMsj", FlexfieldResourceBundle.parseResId(resId).getBundleName());
        // An id of this malformed shape is rejected.
        assertThrows(IllegalArgumentException.class, () -> FlexfieldResourceBundle.parseResId("FND:::FND_FFRES_a.bMsj"));
        assertEquals("${adfBundle['oracle.apps.fnd.applcore.flex.runtime.FlexfieldResourceBundle']['X']}",
                     FlexfieldResourceBundle.getAdfExpression("X"));

        FlexfieldTranslationsTest.inSession(() -> {
            ResourceBundle rb = ResourceBundle.getBundle(FlexfieldResourceBundle.getResourceBundleClass().getName());
            assertEquals("Context / Seg / ", rb.getString(resId));
            // An id built from plain text resolves back to that same text.
            assertEquals("a.b c", rb.getString(FlexfieldResourceBundle.getResId("a.b c")));
            assertEquals(" ", rb.getString("FND:::FND_VS_LOV_NULL_VALUE"));
            assertEquals("(Description)", rb.getString("FND:::FND_BI_DESC")); // a seeded text label
            // The FND_MESSAGES text uses named tokens; the bundle returns them as positional {0}
            // and {1} in order and doubles the single quotes for MessageFormat, and the exception
            // below then formats 3 and "X" into that text.
            assertEquals("Enter {0} segments, ''{1}''.", rb.getString("FLEXT:::SEG_COUNT"));
            // Resolves from the FND_DF_FLEXFIELDS_TL row inserted below.
            assertEquals("Transactions", FlexfieldResourceBundle.getResource("rev.a0.dTRB..d0n"));
            // The no-argument exception takes its text from the FND_KF_CC_INVALID message seeded
            // below.
            assertEquals("The combination is not valid.", new FlexfieldCombinationException().getMessage());
            assertEquals("Enter 3 segments, 'X'.", new FlexfieldJboException("FLEXT:::SEG_COUNT", new Object[] { 3, "X" }).getMessage());
        }, "MERGE INTO FND_MESSAGES(APPLICATION_SHORT_NAME, MESSAGE_NAME, LANGUAGE_CODE, MESSAGE_TEXT)"
           + " KEY(APPLICATION_SHORT_NAME, MESSAGE_NAME, LANGUAGE_CODE) VALUES ('FND', 'FND_KF_CC_INVALID', 'US', 'The combination is not valid.'),"
           + " ('FLEXT', 'SEG_COUNT', 'US', 'Enter {COUNT} segments, ''{NAME}''.')",
           "INSERT INTO FND_DF_FLEXFIELDS_TL VALUES (0, 'TRB', 'US', 'Transactions')");
    }
}
