/*
 * Checks FormatUtil's formatting and parsing of dates, times, numbers and currencies. It covers
 * per-user formatters built from a session whose preferences come from system properties, and
 * locale-independent canonical forms. It also covers currency masks driven by site profile values
 * and each currency's precision and symbol, and the class's static currency table loaded in
 * isolated class loaders. Tests that change global state (system properties, the thread's session,
 * profile values, the ADF context) undo it in finally blocks.
 */
package oracle.apps.fnd.applcore.i18n.text;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.math.BigDecimal;
import java.net.URL;
import java.net.URLClassLoader;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.sql.DataSource;

import oracle.adf.share.ADFContext;
import oracle.apps.fnd.applcore.common.ApplSession;
import oracle.apps.fnd.applcore.common.ApplSessionManagement;
import oracle.apps.fnd.applcore.common.ApplSessionUtil;
import oracle.apps.fnd.applcore.common.security.SessionContext;
import oracle.jbo.server.JdbcSetting;

import org.junit.jupiter.api.Test;

class FormatUtilTest {

  /** I18N-1: the session user's date, time and number formats (the dummy session reads them from system properties). */
  @Test
  void formatsAndParsesForTheSessionUser() throws Exception {
    // The same map both sets the system properties and supplies the keys that are cleared
    // afterwards.
    Map<String, String> prefs = Map.of("LANGUAGE", "de", "TERRITORY", "DE", "DATE_FORMAT", "dd.MM.yyyy",
                                       "TIME_FORMAT", "HH:mm", "DECIMAL_SEPARATOR", ",", "GROUPING_SEPARATOR", ".");
    prefs.forEach(System::setProperty);
    try {
      ApplSession session = new ApplSession("0", "0");
      ApplSessionManagement mgmt = new ApplSessionManagement();
      mgmt.attachSession(session);
      SessionContext.setLwsSessionContext(mgmt);
      TimeZone utc = TimeZone.getTimeZone("UTC");
      DateFormatter df = FormatUtil.getDateTimeFormatterInstance(session, utc);
      // 97440000 ms is 86400000 + 10800000 + 240000, that is 1 day, 3 hours and 4 minutes after
      // the epoch. In UTC with the dd.MM.yyyy HH:mm preferences this prints as 02.01.1970 03:04.
      assertEquals("02.01.1970 03:04", df.format(new Date(97440000L)));
      assertEquals(new Date(97440000L), df.parse("02.01.1970 03:04"));
      NumberFormatter nf = FormatUtil.getNumberFormatterInstance(session);
      // The input has four decimals but the output only three, so 1234567.8912 comes out as
      // 1234567.891. Dots group the digits and the comma separates the decimals.
      assertEquals("1.234.567,891", nf.format(new BigDecimal("1234567.8912")));
      assertEquals(new BigDecimal("1234.5"), nf.parse("1.234,5"));
      assertEquals(Locale.GERMANY, FormatUtil.getI18NContext(session).getUserLocale());
      // the static methods take the session attached to the thread
      assertEquals("1.234,5", FormatUtil.formatNumber(1234.5));
      assertEquals("03:04", FormatUtil.formatTime(new Date(97440000L), utc));
    } finally {
      // The thread's session context is removed so later tests on this thread do not run as this
      // German-preference user.
      SessionContext.removeLwsSessionContext();
      prefs.keySet().forEach(System::clearProperty);
    }
  }

  /** I18N-2 */
  @Test
  void canonicalFormatsRoundTrip() {
    Date d = new Date(97440123L);
    // 97440123 ms is the earlier instant plus 123 ms, which appears as the .123 fraction before
    // the Z suffix.
    assertEquals("1970-01-02T03:04:00.123Z", FormatUtil.formatDateTimeCanonical(d));
    assertEquals(d, FormatUtil.parseDateTimeCanonical("1970-01-02T03:04:00.123Z"));
    // The fraction is optional when parsing: without it the value has whole seconds, 97440000 ms.
    assertEquals(new Date(97440000L), FormatUtil.parseDateTimeCanonical("1970-01-02T03:04:00Z"));
    // Parsing accepts dots as date separators, while formatting writes hyphens.
    assertEquals("2024-05-01", FormatUtil.formatDateCanonical(FormatUtil.parseDateCanonical("2024.05.01")));
    // The trailing zero of 1234.50 survives the round trip, so the scale is kept.
    assertEquals("1234.50", FormatUtil.formatNumberCanonical(FormatUtil.parseNumberCanonical("1234.50")));
    // Text that is not a number gives null instead of an exception.
    assertNull(FormatUtil.parseNumberCanonical("12a"));
  }

  /** I18N-3: masks from the CURRENCY:POSITIVE/NEGATIVE_FORMAT profiles, the currency's precision and symbol. */
  @Test
  void currencyMasksFollowProfilesPrecisionAndSymbol() throws Exception {
    try (Connection c = JdbcSetting.newConnection(); Statement s = c.createStatement()) {
      // MERGE with KEY inserts or updates by PROFILE_OPTION_NAME, so a rerun leaves one row per
      // option.
      s.execute("MERGE INTO FND_PROFILE_OPTIONS KEY (PROFILE_OPTION_NAME) VALUES (9121, 'CURRENCY:POSITIVE_FORMAT')");
      s.execute("MERGE INTO FND_PROFILE_OPTIONS KEY (PROFILE_OPTION_NAME) VALUES (9122, 'CURRENCY:NEGATIVE_FORMAT')");
      c.commit();
    }
    ApplSessionUtil.setProfileValue("CURRENCY:POSITIVE_FORMAT", "SITE", "SITE", "1");
    ApplSessionUtil.setProfileValue("CURRENCY:NEGATIVE_FORMAT", "SITE", "SITE", "0");
    // a new context: the profile values are cached in its session scope
    ADFContext ctx = ADFContext.initADFContext(null, null, null, null);
    try {
      // Positive format 1 puts a plus sign before the symbol, and negative format 0 wraps
      // negatives in parentheses. EUR shows two decimals and the euro sign.
      assertEquals("+\u20ac1,234.50", FormatUtil.formatCurrencyWithSymbol(1234.5, "EUR"));
      assertEquals("(\u20ac1,234.50)", FormatUtil.formatCurrencyWithSymbol(-1234.5, "EUR"));
      // KWD is formatted with three decimals, with its code and a space in place of a symbol.
      assertEquals("(KWD 1,234.500)", FormatUtil.formatCurrencyWithCode(-1234.5, "KWD"));
      // JPY has no decimals here, so 1234.6 rounds to 1,235. formatCurrency adds neither symbol
      // nor code but keeps the plus sign.
      assertEquals("+1,235", FormatUtil.formatCurrency(1234.6, "JPY"));
    } finally {
      ADFContext.resetADFContext(ctx);
      ApplSessionUtil.removeProfileValue("CURRENCY:POSITIVE_FORMAT", "SITE", "SITE");
      ApplSessionUtil.removeProfileValue("CURRENCY:NEGATIVE_FORMAT", "SITE", "SITE");
    }
  }

  /** Masks cached for one code and precision are not handed out for another (X1 with 2 decimals, X with 12). */
  @Test
  void cachedMasksAreKeptApartByCodeAndPrecision() {
    ADFContext ctx = ADFContext.initADFContext(null, null, null, null);
    try {
      // Both pairs would read X12 if code and precision were simply joined, so the second call
      // must return its own twelve-decimal mask rather than the cached two-decimal one.
      assertEquals("#,##0.00;-#,##0.00", FormatUtil.getCurrencyFormat("X1", 2));
      assertEquals("#,##0.000000000000;-#,##0.000000000000", FormatUtil.getCurrencyFormat("X", 12));
    } finally {
      ADFContext.resetADFContext(ctx);
    }
  }

  /**
   * The class loads with the rows of fnd_currencies_b; with no database bound it still loads with the
   * built-in table. Each case loads the class afresh in a class loader of its own (its own database).
   */
  @Test
  void classLoadReadsCurrenciesAndSurvivesWithoutDatabase() throws Exception {
    // The isolated loader re-reads the class path with the platform loader as its parent.
    // FormatUtil, JdbcSetting and the H2 driver therefore load afresh, with static state kept
    // apart from the test's own copies.
    try (URLClassLoader world = isolatedWorld()) {
      Class.forName("org.h2.Driver", true, world);
      // The data source is taken reflectively from the isolated JdbcSetting, so the rows go into
      // that loader's database.
      DataSource ds = (DataSource) world.loadClass(JdbcSetting.class.getName()).getMethod("getDataSource").invoke(null);
      try (Connection c = ds.getConnection(); Statement s = c.createStatement()) {
        s.execute("INSERT INTO FND_CURRENCIES_B VALUES ('XBT', 4, 'B$')");
        s.execute("INSERT INTO FND_CURRENCIES_B VALUES ('JPY', 1, NULL)");
      }
      // Passing true initialises FormatUtil only now, after the inserts, so its class load sees
      // the XBT and JPY rows.
      Class<?> fu = Class.forName(FormatUtil.class.getName(), true, world);
      assertEquals(1, fu.getMethod("getPrecision", String.class).invoke(null, "JPY"));
      // XBT's precision 4 gives four decimals, and its symbol B$ comes from the inserted row.
      assertEquals("-B$1,234.5000", fu.getMethod("formatCurrencyWithSymbol", Number.class, String.class)
                                      .invoke(null, new BigDecimal("-1234.5"), "XBT"));
    }
    // With the naming factory property cleared, no database is bound, so the next class load falls
    // back to the built-in table, where JPY has precision 0. The old value is restored in finally.
    String factory = System.clearProperty("jbo.datasource_naming_factory");
    try (URLClassLoader world = isolatedWorld()) {
      Class<?> fu = Class.forName(FormatUtil.class.getName(), true, world);
      assertEquals(0, fu.getMethod("getPrecision", String.class).invoke(null, "JPY"));
    } finally {
      if (factory != null)
        System.setProperty("jbo.datasource_naming_factory", factory);
    }
  }

  /**
   * Builds a loader over each class path entry with the platform loader as parent, bypassing the
   * application loader so no already loaded class is shared.
   */
  private static URLClassLoader isolatedWorld() throws Exception {
    List<URL> urls = new ArrayList<URL>();
    for (String p : System.getProperty("java.class.path").split(File.pathSeparator))
      urls.add(new File(p).toURI().toURL());
    return new URLClassLoader(urls.toArray(new URL[0]), ClassLoader.getPlatformClassLoader());
  }
}
