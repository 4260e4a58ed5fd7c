/*
 * Checks the prefs PreferencesExtractor against pillar cookies, and for the stale check also the
 * biPrefs PreferencesExtractorImpl. Helpers build the pillar cookie and the common preferences
 * cookie for a locale, and run SQL on the test data source. One test traces when a cached key is
 * stale. Another reads preferences from the local session of the newest pillar entry and lets an
 * installed cookie language override it. The last falls back to the directory when the session is
 * unknown.
 */
package oracle.apps.fnd.applcore.common.prefs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.Statement;
import java.util.List;
import java.util.Map;
import java.util.function.BiPredicate;

import javax.naming.Context;
import javax.servlet.http.Cookie;

import oracle.apps.fnd.applcore.common.ApplSession;
import oracle.apps.fnd.applcore.common.ApplSessionUtil;
import oracle.apps.fnd.applcore.common.biPrefs.PreferencesExtractorImpl;
import oracle.apps.fnd.applcore.common.util.LocaleUtils;
import oracle.apps.fnd.applcore.testsupport.TestNamingFactory;
import oracle.jbo.server.JdbcSetting;

import org.junit.jupiter.api.Test;

class PreferencesExtractorTest {
    static Cookie pillars(String value) {
        return new Cookie(PrefsUtil.getSessionCookieName(), value);
    }

    static Cookie prefs(String locale) {
        // The false and null become the second and third parts of the preferences cookie value.
        return new Cookie(LocaleUtils.COMMON_PREF_COOKIE_NAME, LocaleUtils.generateCookie(locale, false, null));
    }

    static void sql(String s) throws Exception {
        // Each call opens its own connection and closes it.
        try (Connection c = JdbcSetting.getDataSource().getConnection(); Statement st = c.createStatement()) {
            st.execute(s);
        }
    }

    @Test // PREF-1: the cache key against the newest pillar entry, in both extractors
    void cachedPreferencesAreStaleUnlessTheNewestPillarEntryIsTheirs() {
        // P2's number 250 beats P1's 100, so P2:xyz:250 is the newest entry.
        Cookie[] c = { pillars("P1:abc:100^P2:xyz:250") };
        Cookie[] none = { new Cookie("OTHER", "x") };
        List<BiPredicate<Cookie[], String>> checks =
            List.of(PreferencesExtractor::checkPrefsUpdateRequired, new PreferencesExtractorImpl()::checkPrefsUpdateRequired);
        for (BiPredicate<Cookie[], String> stale : checks) {
            // A null cached key counts as stale.
            assertTrue(stale.test(c, null));
            assertFalse(stale.test(c, "P2:xyz:250"));
            assertTrue(stale.test(c, "P2:xyz:200")); // the pillar was used since
            assertTrue(stale.test(c, "P2:new:250"));
            assertTrue(stale.test(c, "P1:abc:100")); // another pillar is newer
            // A directory key is stale once a pillar cookie exists, but not while there is none.
            assertTrue(stale.test(c, UserPreferences.FROM_LDAP));
            assertFalse(stale.test(none, UserPreferences.FROM_LDAP));
            // Without a pillar cookie a pillar key cannot match, so it is stale.
            assertTrue(stale.test(none, "P2:xyz:250"));
        }
    }

    @Test // PREF-2: the local session of the newest pillar entry; an installed cookie language overrides
    void preferencesComeFromTheLocalSessionOfTheNewestPillarEntry() throws Exception {
        ApplSession s = ApplSessionUtil.initializeSession("PREF2-G", "pref2user", null, null, null);
        s.setLanguage("en");
        s.setNLSSort("BINARY");
        s.setTerritory("US");
        // Terminated with false, the session stays findable by its cookie.
        ApplSessionUtil.terminateSession(false);
        // P1's number 700 beats P0's 5.
        Cookie pillars = pillars("P0:old:5^P1:" + s.getSessionCookie() + ":700");
        Map<String, String> p = PreferencesExtractor.getPreferences(new Cookie[] { pillars }, "pref2user").getSessionProperties();
        assertEquals(s.getSessionID() + " en US AMERICAN BINARY US", p.get(UserPreferences.SESSION_ID) + " " + p.get(UserPreferences.LANGUAGE)
                     + " " + p.get(UserPreferences.NLS_LANG) + " " + p.get(UserPreferences.NLS_LANGUAGE) + " "
                     + p.get(UserPreferences.NLS_SORT) + " " + p.get(UserPreferences.TERRITORY));

        // Values in column order: code D, tag de, GERMAN, flag I, GERMANY; finally changes the
        // flag to D.
        sql("MERGE INTO FND_LANGUAGES KEY (LANGUAGE_CODE) VALUES ('D', 'de', 'GERMAN', 'I', 'GERMANY')");
        // languageList is a static cache; nulling it makes the next call read the new row, and
        // finally nulls it again after the flag changes.
        PreferencesExtractor.languageList = null;
        System.setProperty(Context.INITIAL_CONTEXT_FACTORY, TestNamingFactory.class.getName()); // the container's JNDI
        try {
            UserPreferences up = PreferencesExtractor.getPreferences(new Cookie[] { pillars, prefs("de-DE") }, "pref2user");
            p = up.getSessionProperties();
            // Traced: cookie de-DE gives language de, whose row supplies D and GERMAN in place of
            // the session's en, US and AMERICAN.
            assertEquals("de D GERMAN", p.get(UserPreferences.LANGUAGE) + " " + p.get(UserPreferences.NLS_LANG) + " "
                         + p.get(UserPreferences.NLS_LANGUAGE));
            // The cookie language leaves the cache key unchanged; it is still the pillar entry.
            assertEquals("P1:" + s.getSessionCookie() + ":700", up.getCacheKey());
        } finally {
            System.clearProperty(Context.INITIAL_CONTEXT_FACTORY);
            sql("UPDATE FND_LANGUAGES SET INSTALLED_FLAG = 'D' WHERE LANGUAGE_CODE = 'D'");
            PreferencesExtractor.languageList = null;
        }
    }

    @Test // PREF-2: an unknown session falls back to the directory, where any cookie language applies
    void unknownSessionFallsBackToTheDirectory() {
        // nosuch names no stored session.
        UserPreferences up = PreferencesExtractor.getPreferences(new Cookie[] { pillars("P1:nosuch:9"), prefs("ko-KR") }, "pref2user");
        // FROM_LDAP as the key marks preferences read from the directory; the stale check above
        // treats it as stale once a pillar cookie exists.
        assertEquals(UserPreferences.FROM_LDAP, up.getCacheKey());
        // ko-KR gives ko even though no language row is set up for it, unlike de above.
        assertEquals("ko", up.getSessionProperties().get(UserPreferences.LANGUAGE));
    }
}
