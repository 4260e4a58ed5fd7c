/*
 * Checks LocaleUtils on the ORA_FUSION_PREFS cookie value and on language checks. A generated
 * value decodes back to its three parts and its locale, and a value holding only a locale reads
 * the second part as true. Tags are normalized, and languages and locales are checked against
 * installed ones.
 */
package oracle.apps.fnd.applcore.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import oracle.i18n.fusion.PrefCookieUtil;

import org.junit.jupiter.api.Test;

class LocaleUtilsTest {
    @Test // PREF-5: the ORA_FUSION_PREFS value round-trips; languages are checked against the installed ones
    void cookieRoundTripsAndLanguagesAreCheckedAgainstTheInstalledOnes() {
        String cookie = LocaleUtils.generateCookie("fr-CA", false, "fr");
        // getLocaleInfo returns an array of the tag, the boolean and the third value given to
        // generateCookie.
        assertEquals(List.of("fr-CA", false, "fr"), List.of(LocaleUtils.getLocaleInfo(cookie)));
        assertEquals(Locale.CANADA_FRENCH, LocaleUtils.getLocale(cookie));
        Properties localeOnly = new Properties();
        localeOnly.setProperty("locale", "ja");
        assertEquals(Boolean.TRUE, LocaleUtils.getLocaleInfo(PrefCookieUtil.encode(localeOnly))[1]); // no marker: true
        // The underscore becomes a hyphen, the language lower case and the region upper case.
        assertEquals("fr-CA", LocaleUtils.normalizeLanguageTag("FR_ca"));

        assertTrue(LocaleUtils.isValidLanguage("en-GB")); // its language, the base language en
        assertFalse(LocaleUtils.isValidLocale("ko"));
        assertEquals(Map.of("NLS_LANG", "US", "NLS_LANGUAGE", "AMERICAN"), LocaleUtils.getNLSAttrs("en_US"));
    }
}
