/*
 * Checks that the flexfield common message bundle resolves one message key to English, German and
 * Canadian French texts when looked up by locale. It also checks that a JboException built from
 * the bundle class fills its positional arguments into the localized message.
 */
package oracle.apps.fnd.applcore.flex.runtime.common;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Locale;
import java.util.ResourceBundle;

import oracle.jbo.JboException;

import org.junit.jupiter.api.Test;

class FlexCommonMsgBundleTest {

    @Test
    void errorTextsInLocales() { // FLEX-8
        // The bundle class's name serves as the ResourceBundle base name, so each getBundle call
        // below picks the variant for the given locale.
        String name = FlexCommonMsgBundle.class.getName(), key = "FND:::FND_FLEX_INVALID_VO_NAME";
        assertEquals("KFF view object name is null.", ResourceBundle.getBundle(name, Locale.ROOT).getString(key));
        assertEquals("Name des KFF-View-Objekts ist null.", ResourceBundle.getBundle(name, Locale.GERMANY).getString(key));
        assertEquals("Le nom d'objet de vue de clé flexible est vide.",
                     ResourceBundle.getBundle(name, Locale.CANADA_FRENCH).getString(key));

        JboException e = new JboException(FlexCommonMsgBundle.class, "FND:::FND_FLEX_AM_NOT_FOUND",
                                          new Object[] { "FlexAM", "RootAM" });
        assertEquals("Could not find flexfield application module FlexAM for root application module RootAM.",
                     e.getLocalizedMessage(Locale.ROOT));
        assertTrue(e.getLocalizedMessage(Locale.FRENCH).contains("module d'application de champ flexible FlexAM"));
    }
}
