/*
 * Tests how the session utility reads a user's preferences from a directory simulated through
 * system properties: the "idm.users" list and per-user keys of the form
 * "idm.user.<user>.<attribute>". It also checks the session's formatting preferences as seen
 * through a preferences bean and a settings provider, the pairing of tenant id and name, and the
 * switch of data source names in lite mode. The directory entries are added before all tests, and
 * the user list is restored afterwards. Any session a test opens is terminated after that test, so
 * the next test starts without one.
 */
package oracle.apps.fnd.applcore.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

import oracle.adf.share.ADFContext;
import oracle.jbo.client.Configuration;
import oracle.jbo.server.JdbcSetting;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Directory preferences, UI formatting preferences, tenant and lite switches of a plain caller's session. */
class ApplSessionPreferencesTest {
    /**
     * Holds the "idm.users" value found before the class ran, so restore can put it back; null
     * means the property was unset.
     */
    private static String sUsers;

    @BeforeAll
    static void directory() {
        sUsers = System.getProperty("idm.users");
        // Appends instead of replacing: an existing "a" becomes "a,pref-u,nf-u", and no earlier
        // value gives "pref-u,nf-u". nf-u gets no attributes here, because numberFormat sets its
        // number format for each case.
        System.setProperty("idm.users", (sUsers == null ? "" : sUsers + ",") + "pref-u,nf-u");
        String p = "idm.user.pref-u.";
        System.setProperty(p + "orclFALanguage", "fr");
        System.setProperty(p + "orclFATerritory", "FR");
        System.setProperty(p + "orclTimeZone", "Asia/Tokyo");
        // In the Java literal the backslash is doubled, so the property holds a literal
        // backslash-u escape. The parser decodes it because its hex digits are upper case. The
        // bracketed suffix holds the grouping separator and then the decimal separator.
        System.setProperty(p + "orclNumberFormat", "#,##0.00[\\u00A0,]"); // the directory escapes the space
        // The display name is keyed by a language suffix, which fetchUserDisplayName is given as
        // its second argument.
        System.setProperty(p + "displayName.fr", "Jean Dupont");
    }

    @AfterAll
    static void restore() {
        // Only the user list is restored; the idm.user.* keys set by this class stay set.
        if (sUsers == null)
            System.clearProperty("idm.users");
        else
            System.setProperty("idm.users", sUsers);
    }

    @AfterEach
    void endSession() {
        // Some tests never open a session, so termination runs only when one exists.
        if (ApplSessionUtil.getSession() != null)
            ApplSessionUtil.terminateSession();
    }

    private static ApplSession session(String user) {
        // The session id is "G-" plus the user, for example "G-pref-v"; the two lists are empty
        // and the last argument is null.
        return ApplSessionUtil.initializeSession("G-" + user, user, new ArrayList<String>(), new ArrayList<String>(), null);
    }

    @Test // SES-11: the directory's preferences, the display name, and "now" in the user's time zone
    void directoryPreferencesAndUserTimeZoneDate() {
        Map<String, String> prefs = ApplSessionUtil.getUserPrefsFromLdap("pref-u");
        assertEquals("fr FR Asia/Tokyo #,##0.00 \u00A0 ,", prefs.get("LANGUAGE") + " " + prefs.get("TERRITORY") + " "
                     + prefs.get("TIMEZONE") + " " + prefs.get("NUMBER_FORMAT") + " " + prefs.get("GROUPING_SEPARATOR")
                     + " " + prefs.get("DECIMAL_SEPARATOR"));
        assertEquals("EUR", prefs.get("CURRENCY")); // unset: the default of the locale fr_FR
        assertEquals("Jean Dupont", ApplSessionUtil.fetchUserDisplayName("pref-u", "fr"));
        // A user with no display name gets the user name back.
        assertEquals("nobody", ApplSessionUtil.fetchUserDisplayName("nobody", "fr"));

        // The local date is computed for the session's user, so a session for pref-u is opened
        // first.
        session("pref-u");
        long now = System.currentTimeMillis();
        long shift = ApplSessionUtil.getCurrentLocalDate().getTime() - now;
        // The expected shift is Tokyo's offset minus the JVM default offset; with a UTC default
        // this is 9 h, or 32,400,000 ms. The 60,000 ms tolerance covers time passing between the
        // two readings.
        long want = TimeZone.getTimeZone("Asia/Tokyo").getOffset(now) - TimeZone.getDefault().getOffset(now);
        assertTrue(Math.abs(shift - want) < 60000, shift + " " + want);
    }

    private static String numberFormat(String ldapValue) {
        // Overwrites nf-u's number format on each call, so every case sees only its own value.
        System.setProperty("idm.user.nf-u.orclNumberFormat", ldapValue);
        Map<String, String> prefs = ApplSessionUtil.getUserPrefsFromLdap("nf-u");
        return prefs.get("NUMBER_FORMAT") + "|" + prefs.get("GROUPING_SEPARATOR") + "|" + prefs.get("DECIMAL_SEPARATOR");
    }

    @Test // SES-11: the separators of a number format; only upper-case escapes are decoded
    void numberFormatSeparators() {
        // Without brackets, the separators come from the pattern itself: "," for grouping and "."
        // for decimal.
        assertEquals("#,##0.##|,|.", numberFormat("#,##0.##"));
        // "[.,]" gives "." for grouping and "," for decimal, the reverse of the plain case.
        assertEquals("#.##0|.|,", numberFormat("#.##0[.,]"));
        // With a single bracketed character, the expected grouping separator is the space from the
        // pattern, and the decimal separator is ",".
        assertEquals("# ##0| |,", numberFormat("# ##0[,]"));
        // Only the escape with upper-case hex digits becomes é; the lower-case one stays as
        // literal text.
        assertEquals("a\u00e9b\\u00e9", ApplSessionUtil.parseNumberFormat("a\\u00E9b\\u00e9"));
    }

    @Test // SES-17: the bean and the settings provider read and write the session's formats
    void formattingPreferencesFollowTheSession() throws Exception {
        PreferencesBean bean = new PreferencesBean();
        GeneralSettingsProviderImpl settings = new GeneralSettingsProviderImpl();
        // With no session, the bean returns its default patterns and the provider's setter returns
        // false.
        assertEquals("dd-MMM-yyyy HH:mm", bean.getDateFormatPattern() + " " + bean.getTimeFormatPattern()); // no session
        assertEquals(false, settings.setTimePattern("HH:mm"));

        ApplSession s = session("pref-v");
        // The && short-circuits, so the time pattern is set only if setting the date pattern
        // succeeded.
        assertTrue(settings.setDatePattern("yyyy-MM-dd") && settings.setTimePattern("hh.mm a"));
        assertEquals("yyyy-MM-dd hh.mm a", settings.getDateTimePattern());
        // The seconds variant of "hh.mm a" adds ".ss" after the minutes.
        assertEquals("yyyy-MM-dd hh.mm.ss a", bean.getDateFormatPattern() + " " + bean.getTimeFormatPatternWithSeconds());
        s.setDecimalSeparator(',');
        assertEquals(',', bean.getDecimalSeparator());

        try (Connection c = JdbcSetting.getDataSource().getConnection(); Statement st = c.createStatement()) {
            // MERGE keyed on TERRITORY_CODE inserts or updates the BE row, so a rerun does not
            // fail on a duplicate key.
            st.execute("MERGE INTO FND_TERRITORIES KEY (TERRITORY_CODE) VALUES ('BE', 'nl-BE')");
        }
        s.setTerritory("BE");
        assertEquals("nl-BE", bean.getFormattingLocale());
        s.setTerritory("ZZ");
        assertEquals("en-US", bean.getFormattingLocale()); // no such territory: the bean's own

        // A site-level profile value; removing it in the finally block lets the next assertion and
        // later tests see the default "fusionFx".
        ApplSessionUtil.setProfileValue("FND_CSS_SKIN_FAMILY", "SITE", "SITE", "skyros");
        try {
            assertEquals("skyros", bean.getSkinFamily());
        } finally {
            ApplSessionUtil.removeProfileValue("FND_CSS_SKIN_FAMILY", "SITE", "SITE");
        }
        assertEquals("fusionFx", bean.getSkinFamily());
        // With display "code", the quoted code precedes both the positive and the negative
        // subpattern, and precision 2 gives "#,##0.00".
        assertEquals("'USD' #,##0.00;'USD' -#,##0.00", Preferences.currencyPatternWithPrecisionAndSymbol("USD", 2, "code"));
    }

    @Test // SES-14: setting the tenant's id sets its name from the directory, and the other way round
    void tenantIdAndNameGoTogether() {
        // Simulates the directory's name for tenant id T-PREF-1.
        System.setProperty("idm.tenant.T-PREF-1", "acme");
        ApplSession s = session("pref-w");
        s.setNamespaceAttribute("FND$SECURITY", "ENTERPRISE_ID", "T-PREF-1");
        assertEquals("acme", ApplSessionUtil.getEnterpriseName());
        // A name the directory does not know clears the id to null rather than keeping the old
        // one.
        s.setNamespaceAttribute("FND$SECURITY", "ENTERPRISE_NAME", "unknown-corp");
        assertNull(ApplSessionUtil.getEnterpriseId());
        // Setting the known name again finds the id by reverse lookup.
        s.setNamespaceAttribute("FND$SECURITY", "ENTERPRISE_NAME", "acme");
        assertEquals("T-PREF-1", ApplSessionUtil.getEnterpriseId());
    }

    /** Naming of the lite test: every name is the database of the setting; the names looked up are kept. */
    public static class Naming implements InitialContextFactory {
        /**
         * Static and never cleared, so the lite test's exact-list assertion assumes no earlier
         * lookup went through this factory.
         */
        static final List<String> LOOKUPS = new ArrayList<String>();

        public Context getInitialContext(Hashtable<?, ?> environment) throws NamingException {
            // The lazy constructor skips building a default context, so the factory is not asked
            // again from inside itself.
            return new InitialContext(true) {
                public Object lookup(String name) {
                    LOOKUPS.add(name);
                    return JdbcSetting.getDataSource();
                }
            };
        }
    }

    @Test // SES-14: in lite mode the modules' data sources are the lite ones
    void liteModeSwitchesDataSources() {
        Map appScope = ADFContext.getCurrent().getApplicationScope();
        ADFContext.getCurrent().getADFConfig().setConfigObject("http://xmlns.oracle.com/atg/config", Map.of("atglite-mode", "true"));
        // The ATG_CONFIG_FOUND entry is dropped both after lite mode is switched on and after it
        // is switched off, so neither change is masked by a value kept from before.
        appScope.remove("ATG_CONFIG_FOUND");
        // setProperty returns the previous factory, which the finally block puts back or clears.
        String naming = System.setProperty(Context.INITIAL_CONTEXT_FACTORY, Naming.class.getName());
        try {
            assertEquals("jdbc/ApplicationLiteDBDS", ApplSessionUtil.getApplicationDBDSName());
            String am = "oracle.apps.fnd.applcore.common.applicationModule.FndDeploymentsAM";
            // Each root module is created and then released with true; the two info providers, in
            // this order, account for the two lookups in the list below.
            Configuration.releaseRootApplicationModule(Configuration.createRootApplicationModule(am, "FndDeploymentsAMLocal", new FndEnvInfoProvider()), true);
            Configuration.releaseRootApplicationModule(Configuration.createRootApplicationModule(am, "FndDeploymentsAMLocal", new FndAppMasterInfoProvider()), true);
            assertEquals(List.of("jdbc/ApplicationLiteDBDS", "jdbc/AppMasterLiteDBDS"), Naming.LOOKUPS);
        } finally {
            if (naming == null)
                System.clearProperty(Context.INITIAL_CONTEXT_FACTORY);
            else
                System.setProperty(Context.INITIAL_CONTEXT_FACTORY, naming);
            ADFContext.getCurrent().getADFConfig().setConfigObject("http://xmlns.oracle.com/atg/config", Map.of());
            appScope.remove("ATG_CONFIG_FOUND");
        }
        assertEquals("jdbc/ApplicationDBDS", ApplSessionUtil.getApplicationDBDSName());
        // The Hashtable is filled from an immutable map so that getInfo can change DsName in
        // place.
        Hashtable<String, String> env = new Hashtable<String, String>(Map.of("DsName", "jdbc/ApplicationDBDS"));
        new FndEnvInfoProvider().getInfo("JDBCProperties", env);
        assertEquals("jdbc/ApplicationDBDS", env.get("DsName")); // not lite: unchanged
    }
}
