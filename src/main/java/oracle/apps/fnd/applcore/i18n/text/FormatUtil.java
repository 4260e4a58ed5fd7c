/*
 * Formats and parses dates, numbers and currency amounts. Locale-sensitive work goes to
 * DateFormatter and NumberFormatter, with an I18NContext built from an ApplSession; canonical
 * forms use fixed en_US SimpleDateFormat instances and BigDecimal. A currency pattern is a
 * positive;negative decimal pattern: each half's style number is looked up by locale, remapped by
 * the two CURRENCY profile values through static tables, and placed around a grouping mask sized
 * by the currency precision. The static initializer fills every table once and merges rows from
 * fnd_currencies_b when a connection is available. Patterns, profile values and the user locale
 * are memoised in ADFContext session or request scope.
 */
package oracle.apps.fnd.applcore.i18n.text;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;

import oracle.adf.share.ADFContext;
import oracle.apps.fnd.applcore.Profile;
import oracle.apps.fnd.applcore.common.ApplSession;
import oracle.apps.fnd.applcore.common.ApplSessionUtil;

/**
 * This class provides convenient static methods to format and parse data based on canonical format,
 * user locale, default locale or invariant locale.
 * Users can also obtain format masks from here to be used in UI components.
 */
public class FormatUtil
{
  //  ---------------------------- Private Constants ----------------------------
  private static final Locale CANONICAL_LOCALE = Locale.US;
  /**
   * Captured once at class load. Date-only canonical strings are read and written in the JVM
   * default zone as it was then, so a later TimeZone.setDefault does not move them. Full
   * timestamps use UTC instead.
   */
  private static final TimeZone CANONICAL_DATE_TIMEZONE = TimeZone.getDefault();
  /**
   * The canonical datetime patterns end in a quoted literal Z rather than a zone field, so the
   * text only tells the truth because this formatter's zone really is UTC.
   */
  private static final TimeZone CANONICAL_DATETIME_TIMEZONE = TimeZone.getTimeZone("UTC");
  private static final String CANONICAL_DATE_FORMAT = "yyyy-MM-dd";
  /**
   * Shared by all threads. SimpleDateFormat keeps mutable calendar and parse state, so outside the
   * static initializer it is used only inside the synchronized blocks of formatDateCanonicalImpl
   * and parseDateCanonicalImpl, which lock on the formatter itself.
   */
  private static final SimpleDateFormat CANONICAL_DATE_FORMATTER = new SimpleDateFormat(CANONICAL_DATE_FORMAT, CANONICAL_LOCALE);
  
  /**
   * Millisecond form, written by formatDateTimeCanonical and tried first by
   * parseDateTimeCanonical. Both T and Z are quoted literals, so the pattern carries no zone field
   * of its own.
   */
  private static final String CANONICAL_DATETIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
  /**
   * Second-precision variant, used only as a parse fallback for text of the shape
   * yyyy-MM-ddTHH:mm:ssZ that lacks the .SSS part. Nothing formats with it.
   */
  private static final String CANONICAL_DATETIME_FORMAT_NO_MILLISEC = "yyyy-MM-dd'T'HH:mm:ss'Z'";
  /**
   * Slash-separated local timestamp with no zone marker. parseDateTimeCanonical uses it for any
   * text that lacks a T at index 10 and a trailing Z, reading it in the default zone set in the
   * static initializer.
   */
  private static final String CANONICAL_DATETIME_EBS_FORMAT = "yyyy/MM/dd HH:mm:ss";
  
  private static final SimpleDateFormat CANONICAL_DATETIME_FORMATTER = new SimpleDateFormat(CANONICAL_DATETIME_FORMAT, CANONICAL_LOCALE);
  private static final SimpleDateFormat CANONICAL_DATETIME_FORMATTER_NO_MILLISEC = new SimpleDateFormat(CANONICAL_DATETIME_FORMAT_NO_MILLISEC, CANONICAL_LOCALE);
  /**
   * Parser only. The static initializer gives it the default zone rather than UTC, so the same
   * wall-clock digits give a different instant than they would through the ISO parsers.
   */
  private static final SimpleDateFormat CANONICAL_DATETIME_EBS_PARSER = new SimpleDateFormat(CANONICAL_DATETIME_EBS_FORMAT, CANONICAL_LOCALE);
  
  /**
   * Maps a precision to its grouping mask and is shared by every session. getNumberFormatMask
   * fills it lazily, and it is never cleared, holding one entry per distinct precision requested.
   */
  private static Hashtable<Integer, String> NUMBER_FORMAT_MASK_CACHE = null;
  
  // Currency style
  private static final int POSITIVE_STYLE_$X = 0;           // $1,234.56
  private static final int POSITIVE_STYLE_X$ = 1;           // 1,234.56$
  private static final int POSITIVE_STYLE_$_X = 2;          // $ 1,234.56
  private static final int POSITIVE_STYLE_X_$ = 3;          // 1,234.56 $
  private static final int POSITIVE_STYLE_S$X = 4;          // +$1,234.56
  private static final int POSITIVE_STYLE_$SX = 5;          // $+1,234.56
  private static final int POSITIVE_STYLE_$XS = 6;          // $1,234.56+
  private static final int POSITIVE_STYLE_SX$ = 7;          // +1,234.56$
  private static final int POSITIVE_STYLE_XS$ = 8;          // 1,234.56+$
  private static final int POSITIVE_STYLE_X$S = 9;          // 1,234.56$+
  private static final int POSITIVE_STYLE_S$_X = 10;        // +$ 1,234.56
  private static final int POSITIVE_STYLE_$_SX = 11;        // $ +1,234.56
  private static final int POSITIVE_STYLE_$_XS = 12;        // $ 1,234.56+
  private static final int POSITIVE_STYLE_SX_$ = 13;        // +1,234.56 $
  private static final int POSITIVE_STYLE_XS_$ = 14;        // 1,234.56+ $
  private static final int POSITIVE_STYLE_X_$S = 15;        // 1,234.56 $+
  /**
   * Styles 16 to 18 put no symbol in the pattern. getStyleWithoutSymbolFromProfile yields only
   * these: every locale positive style (0, 2 or 3) maps to 16, and the profile can only swap in 17
   * or 18.
   */
  private static final int POSITIVE_STYLE_X = 16;           //1,234.56
  private static final int POSITIVE_STYLE_SX = 17;          //+1,234.56
  private static final int POSITIVE_STYLE_XS = 18;          //1,234.56+
  /**
   * One past the highest positive style, so getCurrencyFormatWithSymbolInternal accepts 0 to 18
   * only. A new style needs this count raised and a matching case in buildJavaPositiveFormat, or
   * its number is refused.
   */
  private static final int POSITVE_STYLE_COUNT = 19;

  /**
   * In these names $ is the symbol, S the sign, X the number, _ a space, P parentheses and B angle
   * brackets. Styles 0 to 11 show both sign and symbol, 12 to 19 replace the sign with brackets
   * around symbol and number, and 20 to 23 carry no symbol.
   */
  private static final int NEGATIVE_STYLE_S$X = 0;          // -$1,234.56
  private static final int NEGATIVE_STYLE_$SX = 1;          // $-1,234.56
  private static final int NEGATIVE_STYLE_$XS = 2;          // $1,234.56-
  private static final int NEGATIVE_STYLE_SX$ = 3;          // -1,234.56$
  private static final int NEGATIVE_STYLE_XS$ = 4;          // 1,234.56-$
  private static final int NEGATIVE_STYLE_X$S = 5;          // 1,234.56$-
  private static final int NEGATIVE_STYLE_S$_X = 6;         // -$ 1,234.56
  private static final int NEGATIVE_STYLE_$_SX = 7;         // $ -1,234.56
  private static final int NEGATIVE_STYLE_$_XS = 8;         // $ 1,234.56-
  private static final int NEGATIVE_STYLE_SX_$ = 9;         // -1,234.56 $
  private static final int NEGATIVE_STYLE_XS_$ = 10;        // 1,234.56- $
  private static final int NEGATIVE_STYLE_X_$S = 11;        // 1,234.56 $-
  /**
   * Bracketed styles contain no minus character; the brackets alone mark the amount as negative in
   * the built pattern.
   */
  private static final int NEGATIVE_STYLE_P$XP = 12;        // ($1,234.56)
  private static final int NEGATIVE_STYLE_P$_XP = 13;       // ($ 1,234.56)
  private static final int NEGATIVE_STYLE_PX$P = 14;        // (1,234.56$)
  private static final int NEGATIVE_STYLE_PX_$P = 15;       // (1,234.56 $)
  private static final int NEGATIVE_STYLE_B$XB = 16;        // <$1,234.56>
  private static final int NEGATIVE_STYLE_B$_XB = 17;       // <$ 1,234.56>
  private static final int NEGATIVE_STYLE_BX$B = 18;        // <1,234.56$>
  private static final int NEGATIVE_STYLE_BX_$B = 19;       // <1,234.56 $>
  private static final int NEGATIVE_STYLE_SX = 20;          //-1,234.56
  private static final int NEGATIVE_STYLE_XS = 21;          //1,234.56-
  private static final int NEGATIVE_STYLE_PXP = 22;          //(1,234.56)
  private static final int NEGATIVE_STYLE_BXB = 23;          //<1,234.56>
  /**
   * One past the highest negative style, so the range check admits 0 to 23. A new style also needs
   * a case in buildJavaNegativeFormat.
   */
  private static final int NEGATIVE_STYLE_COUNT = 24;

  /**
   * Values of the CURRENCY:POSITIVE_FORMAT profile, as the two style pickers compare them. '1'
   * puts a plus sign ahead of the number and '2' puts a plus after it. '0', or any other value,
   * leaves positive amounts unsigned in the locale layout.
   */
  private static final String PROFILE_POSITIVE_STYLE_X = "0";
  private static final String PROFILE_POSITIVE_STYLE_SX = "1";
  private static final String PROFILE_POSITIVE_STYLE_XS = "2";
  /**
   * Values of the CURRENCY:NEGATIVE_FORMAT profile. '0' and '1' both select parentheses, '2' angle
   * brackets, '3' a leading minus and '4' a trailing minus. '5' matches no branch, so the locale's
   * own negative layout is kept, with the symbol dropped in the no-symbol path.
   */
  private static final String PROFILE_NEGATIVE_STYLE_PXP = "0";
  private static final String PROFILE_NEGATIVE_STYLE_SBXSB = "1";
  private static final String PROFILE_NEGATIVE_STYLE_BXB = "2";
  private static final String PROFILE_NEGATIVE_STYLE_SX = "3";
  private static final String PROFILE_NEGATIVE_STYLE_XS = "4";
  private static final String PROFILE_NEGATIVE_STYLE_X = "5";

  /**
   * Used when neither the full locale string nor its language is in the locale style tables.
   * Together with DEFAULT_CURRENCY_NEGATIVE_STYLE, a locale such as sw_KE gets $ 1,234.56 and $
   * -1,234.56 before profile adjustments.
   */
  private static final int DEFAULT_CURRENCY_POSITIVE_STYLE = POSITIVE_STYLE_$_X;
  private static final int DEFAULT_CURRENCY_NEGATIVE_STYLE = NEGATIVE_STYLE_$_SX;

  /**
   * Keyed by Locale.toString(), such as de_DE, or by the bare language, such as de.
   * getPositiveStyle and getNegativeStyle try the full key first, so country entries override
   * language entries. Positive values stay within 0 to 3 and negative values within 0 to 11, which
   * keeps every later lookup inside the remapping tables.
   */
  private static Hashtable<String, Integer> LOCALE_POSITIVE_STYLES = null;
  private static Hashtable<String, Integer> LOCALE_NEGATIVE_STYLES = null;
  /**
   * Maps a currency code to its display symbol. Non-empty symbols read from fnd_currencies_b
   * replace built-in entries in the static initializer. getSymbol returns the code itself for any
   * code missing here.
   */
  private static Hashtable<String, String> DEFAULT_CURRENCY_SYMBOLS = null;
  private static Hashtable<String, String[][]> LOCAL_CURRENCY_SYMBOLS = null;
  private static final boolean ENABLE_LOCAL_CURRENCY_SYMBOL = false;
  /**
   * Maps a currency code to its number of decimal places, which sizes the mask. Rows from
   * fnd_currencies_b overwrite the built-in values. getPrecision adds an entry of 2 for each
   * unknown code it is asked about, so the table grows at run time.
   */
  private static Hashtable<String, Integer> CURRENCY_PRECISION_INFO = null;
  /**
   * The static initializer reads the columns by position (1 code, 2 precision, 3 symbol), so their
   * order in the select list must stay as it is.
   */
  private static final String QUERY_STRING_FOR_FND_CURRENCIES = "select currency_code, precision, symbol from fnd_currencies_b";

  
  /**
   * Used when a code, or a symbol made only of capital letters, is displayed. These maps move the
   * locale style to the matching spaced layout: positive 0 ($1,234.56) becomes 2 and prints USD
   * 1,234.56, and negative 0 (-$1,234.56) becomes 7 and prints USD -1,234.56. Keys cover positive
   * 0 to 3 and negative 0 to 11.
   */
  private static final Hashtable<Integer, Integer> SYMBOL_TO_CODE_POSITIVE_STYLE_MAP;
  private static final Hashtable<Integer, Integer> SYMBOL_TO_CODE_NEGATIVE_STYLE_MAP;
 
  
  /**
   * For each negative style 0 to 11, gives the positive style with the same layout and a plus
   * sign, which is always the negative number plus 4. getStyleWithSymbolFromProfile uses it to
   * derive a signed positive layout from the negative one.
   */
  private static final Hashtable<Integer, Integer> NEGATIVE_TO_POSITIVE_STYLE_MAP;

  /**
   * Moves the minus ahead of the number and keeps the symbol on its side. For example, 2
   * ($1,234.56-) becomes 0 (-$1,234.56) and 5 (1,234.56$-) becomes 3 (-1,234.56$). Styles whose
   * sign already leads map to themselves.
   */
  private static final Hashtable<Integer, Integer> PATTERN_SXXX_MAP;
  /**
   * Moves the minus behind the number. For example, 0 (-$1,234.56) becomes 2 ($1,234.56-) and 9
   * (-1,234.56 $) becomes 11 (1,234.56 $-). Trailing-sign styles map to themselves.
   */
  private static final Hashtable<Integer, Integer> PATTERN_XXXS_MAP;
  /**
   * Replaces the minus with parentheses around symbol and number. It keeps the side the symbol is
   * on and whether a space separates it, so 7 ($ -1,234.56) becomes 13 (($ 1,234.56)).
   */
  private static final Hashtable<Integer, Integer> PATTERN_PXXXP_MAP;
  /**
   * Same as the parenthesis map but with angle brackets, so 9 (-1,234.56 $) becomes 19 (<1,234.56
   * $>).
   */
  private static final Hashtable<Integer, Integer> PATTERN_BXXXB_MAP;
  
 
  /**
   * Drop the symbol from a locale style. Every positive style becomes 16 (plain number). A
   * negative style becomes 20 when its minus precedes the number and 21 when it follows, so 8 ($
   * 1,234.56-) becomes 21 (1,234.56-).
   */
  private static final Hashtable<Integer, Integer> SYMBOL_TO_NO_SYMBOL_POSITIVE_STYLE_MAP;
  private static final Hashtable<Integer, Integer> SYMBOL_TO_NO_SYMBOL_NEGATIVE_STYLE_MAP;


  /**
   * getProfileValue reads these option names; their values are the PROFILE_ strings declared
   * above.
   */
  private static final String PROFILE_POSITIVE_FORMAT = "CURRENCY:POSITIVE_FORMAT";
  private static final String PROFILE_NEGATIVE_FORMAT = "CURRENCY:NEGATIVE_FORMAT";
  private static final String DEFAULT_PROFILE_POSITIVE_FORMAT = PROFILE_POSITIVE_STYLE_X;
  private static final String DEFAULT_PROFILE_NEGATIVE_FORMAT = PROFILE_NEGATIVE_STYLE_SX;

  /**
   * Only capital A to Z count. isAllUpperASCIIChars reports false for any digit, lower-case
   * letter, punctuation or non-ASCII character, so Ft or R$ stay symbols while CHF is laid out
   * like a code.
   */
  private static final String ASCII_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
  /**
   * Memoises isAllUpperASCIIChars per symbol string across all sessions. It is static, never
   * cleared, and gains one entry per distinct symbol tested.
   */
  private static final Hashtable<String, Boolean> IS_SYMBOL_CODE_CACHE;

  /**
   * Set by the static initializer from the TEST_MODE_I18N system property. When true, the context,
   * user locale and profile values come from system properties, bypassing the locale and profile
   * caches. The pattern caches are still used.
   */
  private static boolean s_testMode = false;
  /**
   * Holds the context that getI18NContext chose most recently in test mode; every such call
   * overwrites it.
   */
  private static I18NContext s_context = null;

  // Used for unit tests
  // -DTEST_MODE_I18N=ON in command line
  private static final String TEST_MODE = "TEST_MODE_I18N";
  /**
   * Compared with equals, so only the exact upper-case text ON enables test mode.
   */
  private static final String TEST_MODE_ON = "ON";

  // No of entries the currency pattern cache can hold
  private static final int CACHE_MAX_ENTRIES = 50;
  /**
   * Name of the session-scope map that holds the two cached profile values under the two keys that
   * follow. Like every cache putCachedData creates, it is an LRU map of at most CACHE_MAX_ENTRIES
   * entries.
   */
  private static final String POSITIVE_NEGATIVE_STYLE_PROFILE = "FND_I18N_CURRENCY_FORMAT_STYLE_CACHE";
  private static final String POSITIVE_STYLE = "POSITIVE_STYLE_CACHE_KEY";
  private static final String NEGATIVE_STYLE = "NEGATIVE_STYLE_CACHE_KEY";
  /**
   * Request-scope key under which getUserLocaleInternal stores the user locale, so each request
   * resolves the locale through the context at most once.
   */
  private static final String USER_LOCALE_CACHE = "FND_I18N_USER_LOCALE_CACHE";

  /**
   * Separate session-scope caches for patterns without a symbol, with a symbol, and with the
   * code-style layout. Each holds at most 50 patterns and drops the least recently used.
   */
  private static final String CURRENCY_PATTERN_CACHE = "FND_I18N_CURRENCY_PATTERN_CACHE";
  private static final String CURRENCY_PATTERN_SYMBOL_CACHE = "FND_I18N_CURRENCY_PATTERN_SYMBOL_CACHE";
  private static final String CURRENCY_PATTERN_CODE_CACHE = "FND_I18N_CURRENCY_PATTERN_CODE_CACHE";
  
  //  --------------------------- Constructor--------------------------------
  protected FormatUtil()
  {
    // Every instantiation fails, including through a subclass's super call, so the class is usable
    // only through its static methods.
    throw new UnsupportedOperationException();
  }

  // ---------------------------- Static Fog Import  ----------------------------------------------

  /**
   * Returns a string representation of <code>Date</code> based on ApplI18NContext.
   * @param date  input
   * @return   a string representation of <code>Date</code> based on ApplI18NContext.
   */
  public static String formatDate(Date date)
  {
    // Builds a fresh context from the current session on each call, so the output follows whatever
    // that session holds now. 10 is the same code that getDateFormatterInstance passes.
    DateFormatter formatter = DateFormatter.getInstance(getI18NContext(), 10);
    return formatter.format(date);
  }

  /**
   * Returns a string representation of <code>Date</code> based on ApplI18NContext.
   * @param datetime  input
   * @return   a string representation of <code>Date</code> based on ApplI18NContext.
   */
  public static String formatDateTime(Date datetime)
  {
    // Same path as formatDate, with the code 20 that getDateTimeFormatterInstance also passes.
    DateFormatter formatter = DateFormatter.getInstance(getI18NContext(), 20);
    return formatter.format(datetime);
  }

  /**
   * Returns a string representation of <code>Date</code> based on ApplI18NContext.
   * @param datetime  input
   * @param timezone  alternate time zone
   * @return   a string representation of <code>Date</code> based on ApplI18NContext.
   */
  public static String formatDateTime(Date datetime, TimeZone timezone)
  {
    // The zone argument goes to DateFormatter.getInstance together with the context; the session
    // itself is not modified here.
    DateFormatter formatter = DateFormatter.getInstance(getI18NContext(), 20, timezone);
    return formatter.format(datetime);
  }

  /**
   * Returns a string representation of <code>Date</code> based on ApplI18NContext.
   * @param time  input
   * @return   a string representation of <code>Date</code> based on ApplI18NContext.
   */
  public static String formatTime(Date time)
  {
    // Same path with the code 30, matching getTimeFormatterInstance.
    DateFormatter formatter = DateFormatter.getInstance(getI18NContext(), 30);
    return formatter.format(time);
  }

  /**
   * Returns a string representation of <code>Date</code> based on ApplI18NContext.
   * @param time  input
   * @param timezone  alternate time zone
   * @return   a string representation of <code>Date</code> based on ApplI18NContext.
   */
  public static String formatTime(Date time, TimeZone timezone)
  {
    DateFormatter formatter = DateFormatter.getInstance(getI18NContext(), 30, timezone);
    return formatter.format(time);
  }

  /**
   * Returns a string representation of <code>Number</code> based on ApplI18NContext.
   * @param numericValue  input
   * @return   a string representation of <code>Number</code> based on ApplI18NContext.
   */
  public static String formatNumber(Number numericValue)
  {
    // Keeps no instance: each call builds the context and formatter again, so formatting many
    // values pays that cost per value. getNumberFormatterInstance returns a formatter that can be
    // reused instead.
    NumberFormatter formatter = NumberFormatter.getInstance(getI18NContext());
    return formatter.format(numericValue);
  }

  /**
   * Returns a string representation of <code>Number</code> based on ApplI18NContext
   * and pattern.
   * @param numericValue    input
   * @param pattern  format mask
   * @return   a string representation of <code>Number</code> based on ApplI18NContext
   * and pattern.
   */
  public static String formatNumber(Number numericValue, String pattern)
  {
    // Passes the same pattern as both the format mask and the parse mask.
    NumberFormatter formatter = NumberFormatter.getInstance(getI18NContext(),
                                                            pattern, pattern);
    return formatter.format(numericValue);
  }

  /**
   * Returns a string representation of <code>Number</code> based on ApplI18NContext,
   * pattern and maxFractionDigits.
   * @param numericValue    input
   * @param pattern  format mask
   * @param maxFractionDigits maximum number of decimal places
   * @return   a string representation of <code>Number</code> based on ApplI18NContext,
   * pattern and maxFractionDigits.
   */
  public static String formatNumber(Number numericValue, String pattern, int maxFractionDigits)
  {
    NumberFormatter formatter = NumberFormatter.getInstance(getI18NContext(),
                                                            pattern, pattern);
    // Sets the limit on the freshly made instance after construction, so it affects only this
    // call.
    formatter.setMaximumFractionDigits(maxFractionDigits);                                                        
    return formatter.format(numericValue);
  }

  /**
   * Returns a string representation of <code>Number</code> based on ApplI18NContext
   * and maxFractionDigits.
   * @param numericValue    input
   * @param maxFractionDigits maximum number of decimal places
   * @return   a string representation of <code>Number</code> based on ApplI18NContext
   * and maxFractionDigits.
   */
  public static String formatNumber(Number numericValue, int maxFractionDigits)
  {
    // Uses the context's default mask, then limits fraction digits on this one instance.
    NumberFormatter formatter = NumberFormatter.getInstance(getI18NContext());
    formatter.setMaximumFractionDigits(maxFractionDigits);                                                        
    return formatter.format(numericValue);
  }

  /**
   * Returns a string representation of <code>Number</code> based on ApplI18NContext.
   * @param currencyAmount  amount to be formatted
   * @param currencyCode    currency code
   * @return   a string representation of <code>Number</code> based on ApplI18NContext.
   */
  public static String formatCurrency(Number currencyAmount, String currencyCode)
  {
    // Goes through getCurrencyFormat, whose patterns never show a code or symbol. For USD at
    // precision 2 with the default profile values '0' and '3', the pattern is #,##0.00;-#,##0.00,
    // so amounts print with two decimals and a leading minus.
    return formatNumber(currencyAmount, getCurrencyFormat(currencyCode));
  }

  /**
   * Returns a string representation of <code>Number</code> based on ApplI18NContext.
   * @param currencyAmount  amount to be formatted
   * @param currencyCode    currency code
   * @return   a string representation of <code>Number</code> based on ApplI18NContext.
   */
  public static String formatCurrencyWithSymbol(Number currencyAmount, String currencyCode) 
  {
    // Uses the symbol table. For USD under an English locale (styles 0 and 0) with default profile
    // values, the pattern is '$'#,##0.00;-'$'#,##0.00. A symbol made only of capital letters, such
    // as CHF, switches to the spaced code layout.
    return formatNumber(currencyAmount, getCurrencyFormatWithSymbol(currencyCode));
  }

  /**
   * Returns a string representation of <code>Number</code> based on ApplI18NContext.
   * @param currencyAmount  amount to be formatted
   * @param currencyCode    currency code   
   * @return   a string representation of <code>Number</code> based on ApplI18NContext.
   */
  public static String formatCurrencyWithCode(Number currencyAmount, String currencyCode)
  {
    // Uses the code itself in the spaced layout. For USD under an English locale with default
    // profile values, the styles become 2 and 7, giving 'USD' #,##0.00;'USD' -#,##0.00.
    return formatNumber(currencyAmount, getCurrencyFormatWithCode(currencyCode));
  }

  // ---------------------------- Static Fog Export ------------------------------------------------
  /**
   * Returns a canonical string representation of <code>Date</code>.  Canonical locale is en_US and
   * the pattern is <code>yyyy-MM-dd</code>.
   * @param date Date
   * @return   string
   */
  public static String formatDateCanonical(Date date)
  {
    // Writes yyyy-MM-dd in the default zone captured at class load, so a Date near midnight can
    // show a different calendar day than it would in UTC.
    return formatDateCanonicalImpl(CANONICAL_DATE_FORMATTER, date);
  }

  /**
   * Parses a canonical string representation of date back to a Date object.
   * @param text  text
   * @return  <code>Date</code>
   */
  public static Date parseDateCanonical(String text)
  {
    // Returns null for null or unparseable text instead of throwing. Besides the hyphen form, the
    // fallbacks in parseDateCanonicalImpl accept slash and dot separators such as yyyy/MM/dd.
    return parseDateCanonicalImpl(CANONICAL_DATE_FORMATTER, CANONICAL_DATE_FORMAT, text);
  }

  /**
   * Returns a canonical string representation of <code>Date</code>.  Canonical locale is en_US,
   * the time zone is UTC and the pattern is <code>yyyy-MM-dd'T'HH:mm:ss.SSS'Z'</code>.
   * @param datetime Date with time portion
   * @return   string
   */
  public static String formatDateTimeCanonical(Date datetime)
  {
    // Always written in UTC with three millisecond digits, so values written here come back
    // unchanged through parseDateTimeCanonical.
    return formatDateCanonicalImpl(CANONICAL_DATETIME_FORMATTER, datetime);
  }

  /**
   * Parses a canonical string representation of date back to a Date object.
   * @param text  text
   * @return  <code>Date</code>
   */
  public static Date parseDateTimeCanonical(String text)
  {
    // ISO-looking text tries the millisecond pattern first, then the second-precision one.
    // Anything else is treated as the slash-separated local form.
    if(isISOCanonicalPattern(text))
    {
      // A null result means every separator variant of the millisecond pattern failed, for example
      // because the text has no .SSS part; that is what triggers the second attempt.
      Date retval = parseDateCanonicalImpl(CANONICAL_DATETIME_FORMATTER, CANONICAL_DATETIME_FORMAT, text);
      if (retval == null) {
        retval = parseDateCanonicalImpl(CANONICAL_DATETIME_FORMATTER_NO_MILLISEC, CANONICAL_DATETIME_FORMAT_NO_MILLISEC, text);
      }
      return retval;
    }
    else {
      // Reads slash-separated local time in the default zone. Through the last fallback in
      // parseDateCanonicalImpl, text of the form yyyy-MM-dd HH:mm:ss is also accepted.
      return parseDateCanonicalImpl(CANONICAL_DATETIME_EBS_PARSER, CANONICAL_DATETIME_EBS_FORMAT, text);
    }
  }

  /**
   * The lock makes concurrent callers take turns on the shared formatter; without it, one call's
   * internal calendar state would be overwritten by another mid-format.
   */
  static String formatDateCanonicalImpl(SimpleDateFormat formatter, Date date)
  {
    synchronized(formatter) {
      String s = formatter.format(date);
      return s;
    }
  }

  /**
   * Tries the canonical pattern, then hyphens turned into slashes, then into dots, then slashes
   * turned into hyphens, all under the parser's lock because applyPattern changes the shared
   * instance. For yyyy-MM-dd the last step changes nothing, so the canonical pattern is simply
   * retried. For the slash-based timestamp the first two steps change nothing and the third gives
   * yyyy-MM-dd HH:mm:ss. DateFormat.parse(String) can stop before the end of the text, so trailing
   * characters after a match are ignored.
   */
  static Date parseDateCanonicalImpl(SimpleDateFormat parser, String canonicalFormat, String text)
  {
    // Null text returns null before locking, so null never reaches the parser.
    if (text == null) return null;
    synchronized(parser) {
      try {
        return parser.parse(text);
      } catch (ParseException e) {
        // try slash (/) separater
        try {
          // Switches the shared parser temporarily; the matching finally block puts the canonical
          // pattern back whether this attempt succeeds or throws.
          parser.applyPattern(canonicalFormat.replace('-', '/'));
          return parser.parse(text);
        } catch (ParseException ex) { // try period (.) separater
          try {
            parser.applyPattern(canonicalFormat.replace('-', '.'));
            return parser.parse(text);
          } catch (ParseException exeption) { 
            try {
              parser.applyPattern(canonicalFormat.replace('/', '-'));
              return parser.parse(text);
            } catch (ParseException parseExeption) {
              return null;
            } finally {
              parser.applyPattern(canonicalFormat);
            }
          } finally {
            parser.applyPattern(canonicalFormat);
          }

        } finally {
          // Each nested level restores the canonical pattern on the way out. The shared parser
          // therefore never keeps a fallback pattern for the next caller, even after returning
          // null.
          parser.applyPattern(canonicalFormat);
        }
      }
    }
  }

  /**
   * Returns a canonical string representation of <code>Number</code>, as given by
   * <code>toString()</code>.
   * @param numericValue Number
   * @return   string
   */
  public static String formatNumberCanonical(Number numericValue)
  {
    try {
      // Relies on the value's own toString, so a BigDecimal of 1E+3 stays in exponent form and a
      // Double prints like 1.0E10. A null argument throws inside the try and yields null.
      return numericValue.toString();
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * Parses a canonical string representation of number back to a Number object.
   * @param text  text
   * @return  <code>numericValue</code>
   */
  public static Number parseNumberCanonical(String text)
  {
    try {
      // Accepts only BigDecimal syntax such as -12.50 or 1E+3 and always returns a BigDecimal.
      // Grouping separators as in 1,234, surrounding spaces, or null text raise an exception that
      // is turned into null.
      return new BigDecimal(text);
    } catch (Exception e) {
      return null;
    }
  }

  // ---------------------------- Non-Static Import Factory ----------------------------------------

  /**
   * Returns a non-static instance of Date formatter
   * based on session object
   * @param session ApplSession
   * @return  date formatter
   */
  public static DateFormatter getDateFormatterInstance(ApplSession session)
  {
    // Unlike the static methods, builds the context from the given session, and the returned
    // formatter can be reused for many values. The codes 10, 20 and 30 match those used by
    // formatDate, formatDateTime and formatTime.
    return DateFormatter.getInstance(new ApplI18NContext(session), 10);
  }

  /**
   * Returns a non-static instance of Date formatter
   * based on session object
   * @param session ApplSession
   * @return  date formatter
   */
  public static DateFormatter getDateTimeFormatterInstance(ApplSession session)
  {
    return DateFormatter.getInstance(new ApplI18NContext(session), 20);
  }

  /**
   * Returns a non-static instance of Date formatter
   * based on session object and alternate time zone
   * @param session ApplSession
   * @param timezone alternate time zone
   * @return  date formatter
   */
  public static DateFormatter getDateTimeFormatterInstance(ApplSession session, TimeZone timezone)
  {
    return DateFormatter.getInstance(new ApplI18NContext(session), 20, timezone);
  }

  /**
   * Returns a non-static instance of Time formatter
   * based on session object
   * @param session ApplSession
   * @return  time formatter
   */
  public static DateFormatter getTimeFormatterInstance(ApplSession session)
  {
    return DateFormatter.getInstance(new ApplI18NContext(session), 30);
  }

  /**
   * Returns a non-static instance of Time formatter
   * based on session object and alternate time zone
   * @param session ApplSession
   * @param timezone alternate time zone
   * @return  date formatter
   */
  public static DateFormatter getTimeFormatterInstance(ApplSession session, TimeZone timezone)
  {
    return DateFormatter.getInstance(new ApplI18NContext(session), 30, timezone);
  }

  /**
   * Returns a non-static instance of Number formatter
   * based on session object
   * @param session ApplSession
   * @return  number formatter
   */
  public static NumberFormatter getNumberFormatterInstance(ApplSession session)
  {
    // Returns a new instance per call; nothing is cached or shared between callers.
    return NumberFormatter.getInstance(new ApplI18NContext(session));
  }

  /**
   * Returns a non-static instance of Number formatter
   * based on session object, format mask and parse mask
   * @param session ApplSession
   * @param formatMask format mask used for formatting.
   * @param parseMask parse mask used for parsing.
   * @return  number formatter
   */
  public static NumberFormatter getNumberFormatterInstance(ApplSession session, String formatMask, String parseMask)
  {
    // Keeps the two masks apart, unlike the static formatNumber overloads, which pass one pattern
    // as both.
    return NumberFormatter.getInstance(new ApplI18NContext(session), formatMask, parseMask);
  }

  /**
   * Returns a non-static number formatter instance with default currency format.
   * @param session ApplSession
   * @param currencyCode ISO currency code
   * @return  number formatter
   */
  public static NumberFormatter getCurrencyFormatterInstance(ApplSession session, String currencyCode)
  {
    // The locale comes from the given session, but cached profile values and patterns are read
    // from the calling thread's ADFContext session scope, not from that session.
    ApplI18NContext context = new ApplI18NContext(session);
    Locale locale = context.getUserLocale();
    String pattern = getCurrencyFormatInternal(currencyCode, locale);
    NumberFormatter formatter = NumberFormatter.getInstance(context, pattern, pattern); 
    return formatter;
  }

  /**
   * Returns a non-static number formatter instance with currency format with symbol.
   * @param session ApplSession
   * @param currencyCode ISO currency code
   * @return  number formatter
   */
  public static NumberFormatter getCurrencyFormatterWithSymbolInstance(ApplSession session, String currencyCode)
  {
    ApplI18NContext context = new ApplI18NContext(session);
    Locale locale = context.getUserLocale();
    // Same split as the code-less factory: the given session supplies the locale, and the calling
    // thread's session scope supplies the cached values.
    String pattern = getCurrencyFormatWithSymbolInternal(currencyCode, locale);
    NumberFormatter formatter = NumberFormatter.getInstance(context, pattern, pattern); 
    return formatter;
  }

  /**
   * Returns a non-static number formatter instance with currency format with currency code.
   * @param session ApplSession
   * @param currencyCode ISO currency code
   * @return  number formatter
   */
  public static NumberFormatter getCurrencyFormatterWithCodeInstance(ApplSession session, String currencyCode)
  {
    ApplI18NContext context = new ApplI18NContext(session);
    Locale locale = context.getUserLocale();
    String pattern = getCurrencyFormatWithCodeInternal(currencyCode, locale);
    NumberFormatter formatter = NumberFormatter.getInstance(context, pattern, pattern);     
    return formatter;
  }

  // ---------------------------- Static Methods ---------------------------------------------------

  private static I18NContext getI18NContext()
  {
    // In test mode, reads the context from the TEST_I18NCONTEXT system property on each call and
    // falls back to the current session when the property is absent. Outside test mode, a new
    // context wraps ApplSessionUtil.getSession() every time.
    if(s_testMode)
    {
      Properties prop = System.getProperties();
      s_context = (I18NContext)prop.get("TEST_I18NCONTEXT");

      if(s_context != null) {
        return s_context;
      } else {
        s_context = new ApplI18NContext(ApplSessionUtil.getSession());
        return s_context;
      }
    } else {
      return new ApplI18NContext(ApplSessionUtil.getSession());
    }
  }

  /**
   * Returns I18N Context of specified session.
   * @param session Session
   * @return I18NContext i18nContext
   */
  public static I18NContext getI18NContext(ApplSession session)
  {
    // Builds a new context on each call; nothing is cached.
    return new ApplI18NContext(session);
  }

  /**
   * Returns a currency decimal format mask pattern for the user locale based on profile options.
   * @param currencyCode ISO Currency Code
   * @return currencyFormat  
   */
  public static String getCurrencyFormat(String currencyCode) {
    // Takes the precision from CURRENCY_PRECISION_INFO, so an unknown code gets 2 decimals and a
    // null code throws NullPointerException from the Hashtable lookup.
    int precision = getPrecision(currencyCode);
    return getCurrencyFormat(currencyCode, precision);
  }

  /**
   * Returns a currency decimal format mask pattern for the user locale based on profile options.
   * @param currencyCode ISO Currency Code
   * @param precision Number of decimal numbers to round to
   * @return currencyFormat  
   */
  public static String getCurrencyFormat(String currencyCode, int precision) {
    // Takes the locale from the request-scope cache when one exists, so every currency call in a
    // request uses the same locale.
    Locale userLocale = getUserLocaleInternal();
    return getCurrencyFormatInternal(currencyCode, precision, userLocale); 
  }

  private static String getCurrencyFormatInternal(String currencyCode, Locale locale) {
    int precision = getPrecision(currencyCode);
    return getCurrencyFormatInternal(currencyCode, precision, locale); 
  }

  private static String getCurrencyFormatInternal(String currencyCode, int precision, Locale locale) {
    // Zero is accepted and yields a mask without a decimal point; only a negative precision is
    // refused.
    if (precision < 0) {
      throw new IllegalArgumentException("Precision has to be positive number.");
    }
    // Builds a key such as USD.2.en_US.NULL; the symbol slot is NULL because these patterns never
    // contain a symbol.
    String cacheKey = getCacheKey(currencyCode, Integer.toString(precision), locale.toString() , null);
    // Null is also returned when no ADFContext or session scope exists. In that case the pattern
    // is rebuilt on every call and never stored.
    String retval = getCashedData(cacheKey, CURRENCY_PATTERN_CACHE);
    if (retval == null) {
      String formatMask = getNumberFormatMask(precision);
      // Yields only styles 16 to 18 and 20 to 23, none of which place a symbol.
      Integer[] styles = getStyleWithoutSymbolFromProfile(locale);
      int positiveStyle = styles[0];
      int negativeStyle = styles[1]; 
      //use currency code as a symbol
      retval = getCurrencyFormatWithSymbolInternal(positiveStyle, negativeStyle, currencyCode, formatMask);
      putCachedData(cacheKey, retval, CURRENCY_PATTERN_CACHE);
    }
    return retval;
  }

  /**
   * Returns a currency ddecimal format mask pattern with symbol
   * in currency code(en_US) based on the user locale, profile options.
   * @param currencyCode ISO Currency Code
   * @return currencyFormat
   */
  public static String getCurrencyFormatWithSymbol(String currencyCode) {
    int precision = getPrecision(currencyCode);
    return getCurrencyFormatWithSymbol(currencyCode, precision);
  }

  /**
   * Returns a currency ddecimal format mask pattern with symbol
   * in currency code(en_US) based on the user locale, profile options.
   * @param currencyCode ISO Currency Code
   * @param precision Number of decimal numbers to round to
   * @return currencyFormat
   * NOTE: AFAIK, decimal format mask pattern may not be an international
   *       one. I believe a few pattern symbol are fixed. (e.g. #,0)
   *       This API needs to find a good way to handle this.
   */
  public static String getCurrencyFormatWithSymbol(String currencyCode, int precision) {
    Locale userLocale = getUserLocaleInternal();
    // getSymbol returns the table symbol, or the code itself when the code is not in the table,
    // and an empty string for a null or empty code. An empty string passes the upper-case test, as
    // do CHF or an unlisted code such as XYZ.
    String currencySymbol =getSymbol(currencyCode, userLocale);
    if(isAllUpperASCIIChars(currencySymbol)) { // a symbol made only of upper-case letters is laid out like a code
      return getCurrencyFormatWithSymbolInternal(currencyCode, userLocale, precision, currencySymbol, true);
    } else {
      return getCurrencyFormatWithSymbolInternal(currencyCode, userLocale, precision, currencySymbol, false);
    }
  }

  /**
   * Returns a currency decimal format mask pattern with symbol
   * in currency code(en_US) based on the user locale, profile options.
   * @param currencyCode ISO Currency Code
   * @param precision Number of decimal numbers to round to
   * @param currencySymbol currency symbol to use in the pattern
   * @return currencyFormat
   * NOTE: AFAIK, decimal format mask pattern may not be an international
   *       one. I believe a few patter symbol are fixed. (e.g. #,0)
   *       This API needs to find a good way to handle this.
   */
  public static String getCurrencyFormatWithSymbol(String currencyCode, int precision, String currencySymbol) {
    Locale userLocale = getUserLocaleInternal();
    // Always lays out an explicit symbol as a symbol (isCode false), even when it is made only of
    // capital letters.
    return getCurrencyFormatWithSymbolInternal(currencyCode, userLocale, precision, currencySymbol, false);
  }

  private static String getCurrencyFormatWithSymbolInternal(String currencyCode, Locale locale) {
    int precision = getPrecision(currencyCode);
    String currencySymbol =getSymbol(currencyCode, locale);
    // Makes the same choice as the public overload, but for the given locale instead of the user
    // locale.
    return getCurrencyFormatWithSymbolInternal(currencyCode, locale, precision, currencySymbol, isAllUpperASCIIChars(currencySymbol)); 
  }

  private static String getCurrencyFormatWithSymbolInternal(String currencyCode, Locale locale, int precision, String currencySymbol, boolean isCode) {
    if (precision < 0) {
      throw new IllegalArgumentException("Precision has to be positive number.");
    }
    // The key includes the symbol, as in USD.2.en_US.$, so the same code with a different symbol
    // gets its own entry.
    String cacheKey = getCacheKey(currencyCode, Integer.toString(precision), locale.toString(), currencySymbol);
    // The same key can arise in both layouts: CHF with the symbol CHF passed explicitly (isCode
    // false), or through getCurrencyFormatWithCode (isCode true). The two layouts are therefore
    // kept in different caches.
    String retval = getCashedData(cacheKey, isCode ? CURRENCY_PATTERN_CODE_CACHE : CURRENCY_PATTERN_SYMBOL_CACHE);

    if (retval == null) {
      String formatMask = getNumberFormatMask(precision);
      // For a code layout, the locale styles are first moved to their spaced versions; then the
      // profile values adjust sign placement and brackets.
      Integer[] styles = getStyleWithSymbolFromProfile(locale, isCode);
      int positiveStyle = styles[0];
      int negativeStyle = styles[1]; 
      retval = getCurrencyFormatWithSymbolInternal(positiveStyle, negativeStyle, currencySymbol, formatMask);
      putCachedData(cacheKey, retval, isCode ? CURRENCY_PATTERN_CODE_CACHE : CURRENCY_PATTERN_SYMBOL_CACHE);
    }
    return retval;
  }

  /**
   * Returns a currency decimal format mask pattern with symbol
   * in currency code (en_US) based on the user locale, profile options.
   * @param currencyCode ISO Currency Code
   * @return currencyFormat
   */
  public static String getCurrencyFormatWithCode(String currencyCode) {
    int precision = getPrecision(currencyCode);
    return getCurrencyFormatWithCode(currencyCode, precision);
  }

  /**
   * Returns a currency decimal format mask pattern with symbol
   * in currency code(en_US) based on the user locale, profile options.
   * @param currencyCode ISO Currency Code
   * @param precision Number of decimal numbers to round to
   * @return currencyFormat
   *
   */
  public static String getCurrencyFormatWithCode(String currencyCode, int precision) {
    Locale userLocale = getUserLocaleInternal();
    // Passes the code as its own symbol with isCode true, so it always gets the spaced layout
    // whatever its letters, for example 'USD' #,##0.00.
    return getCurrencyFormatWithSymbolInternal(currencyCode, userLocale, precision, currencyCode, true);
  }  

  private static String getCurrencyFormatWithCodeInternal(String currencyCode, Locale locale) {
    int precision = getPrecision(currencyCode);
    return getCurrencyFormatWithSymbolInternal(currencyCode, locale, precision, currencyCode, true); 
  }

  /**
   * A null symbol, or a style number outside 0 to 18 (positive) or 0 to 23 (negative), is refused
   * here.
   */
  private static String getCurrencyFormatWithSymbolInternal(int positiveStyle, int negativeStyle, String currencySymbol, String formatMask)
  {
    if ((positiveStyle < 0) || (positiveStyle >= POSITVE_STYLE_COUNT)) // 0 - 18
    {
      throw new IllegalArgumentException("Unsupported positive style.");
    }

    if ((negativeStyle < 0) || (negativeStyle >= NEGATIVE_STYLE_COUNT)) // 0 - 23
    {
      throw new IllegalArgumentException("Unsupported negative style.");
    }

    if (currencySymbol == null)
    {
      throw new IllegalArgumentException("Currency symbol cannot be null.");
    }

    // Joins the two halves with ';'. In DecimalFormat pattern syntax, the part after ';' supplies
    // only the negative prefix and suffix, so any minus or brackets must be written into it, as
    // buildJavaNegativeFormat does. For example, styles 2 and 7 with symbol $ and mask #,##0.00
    // give '$' #,##0.00;'$' -#,##0.00.
    return buildJavaPositiveFormat(positiveStyle, currencySymbol, formatMask) + ";" +
           buildJavaNegativeFormat(negativeStyle, currencySymbol, formatMask);
  }

  private static int getPositiveStyle(Locale loc)
  {
    // Tries the full locale string, then the language, then the default. de_AT has no entry of its
    // own and takes the de style 2 ($ 1,234.56), while de_DE has style 3 (1,234.56 $). A locale
    // with a variant, such as de_DE_X, never matches a country entry and drops to the language.
    int style = DEFAULT_CURRENCY_POSITIVE_STYLE;
    Integer styleVal = LOCALE_POSITIVE_STYLES.get(loc.toString());
    if (styleVal == null) styleVal = LOCALE_POSITIVE_STYLES.get(loc.getLanguage());
    if (styleVal != null) {
      style = styleVal.intValue();
    }
    return style;
  }

  private static int getNegativeStyle(Locale loc)
  {
    // Same three-step lookup for negatives. da_DK has only a negative entry, so its negative style
    // is 7 ($ -1,234.56) while its positive style comes from da.
    int style = DEFAULT_CURRENCY_NEGATIVE_STYLE;
    Integer styleVal = LOCALE_NEGATIVE_STYLES.get(loc.toString());
    if (styleVal == null) styleVal = LOCALE_NEGATIVE_STYLES.get(loc.getLanguage());
    if (styleVal != null)
    {
      style = styleVal.intValue();
    }
    return style;
  }

  private static String getSymbol(String currencyCode, Locale loc)
  {
    String symbol;
    // Takes the symbol from DEFAULT_CURRENCY_SYMBOLS and returns a code with no entry unchanged;
    // KMF gives KMF, which then passes the upper-case test.
    if ((currencyCode != null) && (!"".equals(currencyCode)))
    {
      symbol = DEFAULT_CURRENCY_SYMBOLS.get(currencyCode);
      if (symbol == null) {
        symbol = currencyCode;
      }
      return symbol;
    }
    else
    {
      return "";
    }
  }


  /**
   * Returns the precision of the given currency.
   * Returns 2, if undefined.
   * @param currencyCode ISO Currency Code
   * @return precision Precision
   */
  public static int getPrecision(String currencyCode)
  {
    
    // Records an unknown code with precision 2 on its first request, so later lookups hit the
    // table. A null code throws NullPointerException because Hashtable refuses null keys.
    Integer prec = CURRENCY_PRECISION_INFO.get(currencyCode);
    if(prec != null) {
      return prec.intValue();
    } else {
      //currencycode not exists on CURRENCY_PRECISION_INFO map. Add that currency to the map
      CURRENCY_PRECISION_INFO.put(currencyCode, new Integer("2"));
      return 2;
    }
  }

  /**
   * Builds only the negative half of the pattern. The symbol is wrapped in single quotes so
   * characters such as the dot in S/. are taken literally rather than as pattern characters. For
   * example, style 12 with symbol $ and mask #,##0.00 gives ('$'#,##0.00).
   */
  private static String buildJavaNegativeFormat(int style, String currencySymbol, String numberFormatPattern)
  {
    String format = "";
      
    String quotedSymbol = "'" + currencySymbol + "'";
    String sign = "-";
    String x = numberFormatPattern;
    String s = quotedSymbol;
    String space = " ";
    String leftPren = "(";
    String rightPren = ")";
    String leftAngle = "<";
    String rightAngle = ">";

    // Each case writes the pieces in the order shown in its label, with the quoted symbol standing
    // where $ appears.
    switch (style)
    {
      case NEGATIVE_STYLE_S$X:      // -$1,234.56
        format = sign + s + x;
        break;
      case NEGATIVE_STYLE_$SX:      // $-1,234.56
        format = s + sign + x;
        break;
      case NEGATIVE_STYLE_$XS:      // $1,234.56-
        format = s + x + sign;
        break;
      case NEGATIVE_STYLE_SX$:      // -1,234.56$
        format = sign + x + s;
        break;
      case NEGATIVE_STYLE_XS$:      // 1,234.56-$
        format = x + sign + s;
        break;
      case NEGATIVE_STYLE_X$S:      // 1,234.56$-
        format = x + s + sign;
        break;
      case NEGATIVE_STYLE_S$_X:     // -$ 1,234.56
        format = sign + s + space + x;  
        break;
      case NEGATIVE_STYLE_$_SX:     // $ -1,234.56
        format = s + space + sign + x;
        break;
      case NEGATIVE_STYLE_$_XS:     // $ 1,234.56-
        format = s + space + x + sign;
        break;
      case NEGATIVE_STYLE_SX_$:     // -1,234.56 $
        format = sign + x + space + s;
        break;
      case NEGATIVE_STYLE_XS_$:     // 1,234.56- $
        format = x + sign + space + s;
        break;
      case NEGATIVE_STYLE_X_$S:     // 1,234.56 $-
        format = x + space + s + sign;
        break;
      case NEGATIVE_STYLE_P$XP:      // ($1,234.56)
        format= leftPren + s + x + rightPren;
        break;
      case NEGATIVE_STYLE_P$_XP:     // ($ 1,234.56)
        format = leftPren + s + space + x + rightPren;
        break;
      case NEGATIVE_STYLE_PX$P:     // (1,234.56$)
        format = leftPren + x + s + rightPren;
        break;
      case NEGATIVE_STYLE_PX_$P:     // (1,234.56 $)
        format = leftPren + x + space + s + rightPren;
        break;
      case NEGATIVE_STYLE_B$XB:     // <$1,234.56>
        format = leftAngle + s + x + rightAngle;
        break;
      case NEGATIVE_STYLE_B$_XB:    // <$ 1,234.56>
        format = leftAngle + s + space + x + rightAngle;
        break;
      case NEGATIVE_STYLE_BX$B:     // <1,234.56$>
        format = leftAngle + x + s + rightAngle;
        break;
      case NEGATIVE_STYLE_BX_$B:    // <1,234.56 $>
        format = leftAngle + x + space + s + rightAngle;
        break;
      case NEGATIVE_STYLE_SX:       // -1,234.56
        format = sign + x;
        break;
      case NEGATIVE_STYLE_XS:       // 1,234.56-
        format = x + sign;
        break;
      case NEGATIVE_STYLE_PXP:       // (1,234.56)
        format = leftPren + x + rightPren;
        break;
      case NEGATIVE_STYLE_BXB:       // <1,234.56>
        format = leftAngle + x + rightAngle;
        break;
      default:                      // $-1,234.56
        format = s + sign + x;
        break;
    }
     
    return format;
  }

  /**
   * Builds the positive half. For example, style 13 with symbol kr and mask #,##0.00 gives
   * +#,##0.00 'kr', and style 16 gives just the mask.
   */
  private static String buildJavaPositiveFormat(int style, String currencySymbol, String numberFormatPattern)
  {
    String format = "";
    String quotedSymbol = "'" + currencySymbol + "'";
    String sign = "+";
    String x = numberFormatPattern;
    String s = quotedSymbol;
    String space = " ";
         
    switch (style) {
      case POSITIVE_STYLE_$X:       // $1,234.56
        format = s + x;
        break;
      case POSITIVE_STYLE_X$:       // 1,234.56$
        format = x + s;
        break;
      case POSITIVE_STYLE_$_X:      // $ 1,234.56
        format = s + space + x;
        break;
      case POSITIVE_STYLE_X_$:      // 1,234.56 $
        format = x + space + s;
        break;
      case POSITIVE_STYLE_S$X:      // +$1,234.56
        format = sign + s + x;
        break;
      case POSITIVE_STYLE_$SX:      // $+1,234.56
        format = s + sign + x;
        break;
      case POSITIVE_STYLE_$XS:      // $1,234.56+
        format = s + x + sign;
        break;
      case POSITIVE_STYLE_SX$:      // +1,234.56$
        format = sign + x + s;
        break;
      case POSITIVE_STYLE_XS$:      // 1,234.56+$
        format = x + sign + s;
        break;
      case POSITIVE_STYLE_X$S:      // 1,234.56$+
        format = x + s + sign;
        break;
      case POSITIVE_STYLE_S$_X:     // +$ 1,234.56
        format = sign + s + space +x;
        break;
      case POSITIVE_STYLE_$_SX:     // $ +1,234.56
        format = s + space + sign + x;
        break;
      case POSITIVE_STYLE_$_XS:     // $ 1,234.56+
        format = s + space + x + sign;
        break;
      case POSITIVE_STYLE_SX_$:     // +1,234.56 $
        format = sign + x + space + s;
        break;
      case POSITIVE_STYLE_XS_$:     // 1,234.56+ $
        format = x + sign + space + s;
        break;
      case POSITIVE_STYLE_X_$S:     // 1,234.56 $+
        format = x + space + s + sign;
        break;
      case POSITIVE_STYLE_X:   // 1,234.56
        format = x;
        break;
      case POSITIVE_STYLE_SX:   // +1,234.56
        format = sign + x;
        break;
      case POSITIVE_STYLE_XS:   // 1,234.56+
        format = x + sign;
        break;
      default:                      // $1,234.56
        format = s + x;
        break;
    }
  
    return format;
  }

  /**
   * Builds #,##0, then a point and one 0 per decimal, so every amount shows exactly that many
   * decimals: precision 0 gives #,##0 and precision 3 gives #,##0.000. Each result is stored per
   * precision in the static cache.
   */
  private static String getNumberFormatMask(int precision) {

    String format = NUMBER_FORMAT_MASK_CACHE.get(new Integer(precision)); 
    if (format == null) {
      format = "#,##0";

      if (precision != 0) {
        format += ".";
      }

      for (int j=0; j < precision; ++j) {
        format += "0";
      }
      NUMBER_FORMAT_MASK_CACHE.put(new Integer(precision), format);
    }
    return format;
  }

  /**
   * Returns the value of 'CURRENCY:POSITIVE_FORMAT' and 'CURRENCY:NEGATIVE_FORMAT' profile options.
   * The return value contains:
   * ret[0] - Positive format
   * ret[1] - Negative format
   * @return profile options matrix
   */
  public static String[] getProfileValue()
  {
    // In test mode, reads the values from the TEST_I18N_POSITIVE_STYLE and
    // TEST_I18N_NEGATIVE_STYLE system properties, defaulting to '0' and '3'. Otherwise, takes them
    // from the session cache when both are present, or reads them from the profile, defaults nulls
    // to '0' and '3', and caches them. A new array is returned each time.
    String []retval = new String[2];
    
    if(s_testMode)
    {
      Properties prop = System.getProperties();
      String positiveStyle = (String) prop.get("TEST_I18N_POSITIVE_STYLE");
      String negativeStyle = (String) prop.get("TEST_I18N_NEGATIVE_STYLE");

      if(positiveStyle != null) {
        retval[0] = positiveStyle;
      } else {
        retval[0] = PROFILE_POSITIVE_STYLE_X;
      }

      if(negativeStyle != null) {
        retval[1] = negativeStyle;
      } else {
        retval[1] = PROFILE_NEGATIVE_STYLE_SX;
      }
      return retval;
    }

    String cachedPositiveProfileValue = getCashedData(POSITIVE_STYLE, POSITIVE_NEGATIVE_STYLE_PROFILE);
    String cachedNegativeProfileValue = getCashedData(NEGATIVE_STYLE, POSITIVE_NEGATIVE_STYLE_PROFILE);
    
    // Both values must be cached; if either is missing, both are read again. This map only ever
    // holds these two keys, so the LRU limit never evicts them, and a profile change later in the
    // same session is not picked up.
    if((cachedPositiveProfileValue != null) && (cachedNegativeProfileValue != null)) {
      retval[0] = cachedPositiveProfileValue;
      retval[1] = cachedNegativeProfileValue;
      return retval;
    }
    

    String positiveProfileValue = PROFILE_POSITIVE_STYLE_X;
    String negativeProfileValue = PROFILE_NEGATIVE_STYLE_SX;
    try
    {
      positiveProfileValue = (String) Profile.get(FormatUtil.PROFILE_POSITIVE_FORMAT);
      negativeProfileValue = (String) Profile.get(FormatUtil.PROFILE_NEGATIVE_FORMAT);
  
      // Null profile values fall back to '0' and '3', the same defaults used in test mode.
      if (positiveProfileValue == null) positiveProfileValue = FormatUtil.DEFAULT_PROFILE_POSITIVE_FORMAT;
      if (negativeProfileValue == null) negativeProfileValue = FormatUtil.DEFAULT_PROFILE_NEGATIVE_FORMAT;
    }
    catch (Exception e) {
      // profile not readable: keep the values obtained so far
    }
    putCachedData(POSITIVE_STYLE, positiveProfileValue, POSITIVE_NEGATIVE_STYLE_PROFILE);
    putCachedData(NEGATIVE_STYLE, negativeProfileValue, POSITIVE_NEGATIVE_STYLE_PROFILE);
    retval[0] = positiveProfileValue;
    retval[1] = negativeProfileValue;
    return retval;
  }
  /**
   * Starts from the locale styles and moves them to spaced layouts for codes. The positive profile
   * then derives a signed positive style from the negative one, before the negative profile
   * rewrites the negative. For example, fr_FR uses the fr entries 3 and 9; with profile values '1'
   * and '0' the positive becomes 13 (+1,234.56 $) and the negative 15 ((1,234.56 $)).
   */
  private static Integer[] getStyleWithSymbolFromProfile(Locale locale, boolean isCode) {
    String[] profileValues = getProfileValue();
    String positiveProfileValue = profileValues[0];
    String negativeProfileValue = profileValues[1];

    Integer negativeStyle = new Integer(getNegativeStyle(locale));
    Integer positiveStyle = new Integer(getPositiveStyle(locale));
    Integer negStyle;

    if(isCode) {
      negativeStyle = SYMBOL_TO_CODE_NEGATIVE_STYLE_MAP.get(negativeStyle);
      positiveStyle = SYMBOL_TO_CODE_POSITIVE_STYLE_MAP.get(positiveStyle);
    }

    // Derives the positive style from the negative style as it stands here, before the negative
    // profile below changes it, so the positive layout follows the locale's negative layout rather
    // than its positive one.
    if(FormatUtil.PROFILE_POSITIVE_STYLE_SX.equals(positiveProfileValue)) {             //"1"
      negStyle = PATTERN_SXXX_MAP.get(negativeStyle);
      positiveStyle = NEGATIVE_TO_POSITIVE_STYLE_MAP.get(negStyle);
    } else if(FormatUtil.PROFILE_POSITIVE_STYLE_XS.equals(positiveProfileValue)) {      //"2"
      negStyle = PATTERN_XXXS_MAP.get(negativeStyle);
      positiveStyle = NEGATIVE_TO_POSITIVE_STYLE_MAP.get(negStyle);
    }

    // Each branch replaces the negative style with the bracketed or re-signed form of the same
    // layout. '1' uses the parenthesis map just like '0', and '5' leaves the style unchanged.
    if(FormatUtil.PROFILE_NEGATIVE_STYLE_PXP.equals(negativeProfileValue)) {            //"0"
      negativeStyle = PATTERN_PXXXP_MAP.get(negativeStyle);
    } else if(FormatUtil.PROFILE_NEGATIVE_STYLE_BXB.equals(negativeProfileValue)) {     //"2"
      negativeStyle = PATTERN_BXXXB_MAP.get(negativeStyle);
    } else if(FormatUtil.PROFILE_NEGATIVE_STYLE_XS.equals(negativeProfileValue)) {      //"4" 
      negativeStyle = PATTERN_XXXS_MAP.get(negativeStyle);
    } else if(FormatUtil.PROFILE_NEGATIVE_STYLE_SX.equals(negativeProfileValue)) {      //"3"
      negativeStyle = PATTERN_SXXX_MAP.get(negativeStyle);
    } else if(FormatUtil.PROFILE_NEGATIVE_STYLE_SBXSB.equals(negativeProfileValue)) {   //"1"
      negativeStyle = PATTERN_PXXXP_MAP.get(negativeStyle);
    } 

    Integer[] retval = new Integer[2];
    retval[0] = positiveStyle;
    retval[1] = negativeStyle;
    return retval;
  }

  /**
   * Removes the symbol from both locale styles, then applies the profile directly, because without
   * a symbol only sign placement or brackets can vary. For example, de_DE (negative 9) gives 20
   * under profile '5' and 22 under profile '0'.
   */
  private static Integer[] getStyleWithoutSymbolFromProfile(Locale locale) {
    String[] profileValues = getProfileValue();
    String positiveProfileValue = profileValues[0];
    String negativeProfileValue = profileValues[1];

    Integer negativeStyle = new Integer(getNegativeStyle(locale));
    Integer positiveStyle = new Integer(getPositiveStyle(locale));


    negativeStyle = SYMBOL_TO_NO_SYMBOL_NEGATIVE_STYLE_MAP.get(negativeStyle);
    positiveStyle = SYMBOL_TO_NO_SYMBOL_POSITIVE_STYLE_MAP.get(positiveStyle);

    // Without a symbol, the positive profile maps straight to 17 (+1,234.56) or 18 (1,234.56+);
    // any other value keeps 16.
    if(FormatUtil.PROFILE_POSITIVE_STYLE_SX.equals(positiveProfileValue)) {             //"1"
      positiveStyle = POSITIVE_STYLE_SX;
    } else if(FormatUtil.PROFILE_POSITIVE_STYLE_XS.equals(positiveProfileValue)) {      //"2"
      positiveStyle = POSITIVE_STYLE_XS;
    }

    if(FormatUtil.PROFILE_NEGATIVE_STYLE_PXP.equals(negativeProfileValue)) {            //"0"
      negativeStyle = NEGATIVE_STYLE_PXP;
    } else if(FormatUtil.PROFILE_NEGATIVE_STYLE_BXB.equals(negativeProfileValue)) {     //"2"
      negativeStyle = NEGATIVE_STYLE_BXB;
    } else if(FormatUtil.PROFILE_NEGATIVE_STYLE_XS.equals(negativeProfileValue)) {      //"4" 
      negativeStyle = NEGATIVE_STYLE_XS;
    } else if(FormatUtil.PROFILE_NEGATIVE_STYLE_SX.equals(negativeProfileValue)) {      //"3" 
      negativeStyle = NEGATIVE_STYLE_SX;
    } else if(FormatUtil.PROFILE_NEGATIVE_STYLE_SBXSB.equals(negativeProfileValue)) {   //"1"
      negativeStyle = NEGATIVE_STYLE_PXP;
    } 

    Integer[] retval = new Integer[2];
    retval[0] = positiveStyle;
    retval[1] = negativeStyle;
    return retval;
  }

  /**
   * Memoises results in IS_SYMBOL_CODE_CACHE. An empty string has no character to fail the test,
   * so it counts as all capitals. A null symbol throws NullPointerException from the Hashtable
   * lookup.
   */
  private static boolean isAllUpperASCIIChars(String symbol) {
    Boolean retval = IS_SYMBOL_CODE_CACHE.get(symbol);
    if(retval != null) {
      return retval;
    } else {
      retval = new Boolean (true);
      char[] ch = symbol.toCharArray();
      for(int i=0; i < ch.length; i++) {
        if(ASCII_CHARS.indexOf(ch[i]) == -1) {
          // Stops at the first character outside A to Z; R$ fails on the dollar sign.
          retval = new Boolean (false);
          break;
        }
      }  
      IS_SYMBOL_CODE_CACHE.put(symbol, retval);
      return retval;
    }
  }

  /**
   * Outside test mode, the first call in a request stores the context's locale in request scope
   * and later calls reuse it. Without an ADFContext or request scope, the locale is resolved from
   * a new context every time. Test mode always goes to getI18NContext.
   */
  private static Locale getUserLocaleInternal() {
    Locale locale;
    if(s_testMode) {
      return getI18NContext().getUserLocale();
    } else {
      ADFContext ctx = ADFContext.getCurrent();
      if(ctx != null) {
        // Request scope lasts one request, so a locale change in the session shows from the next
        // request on.
        Map requestScope = ctx.getRequestScope();
        if(requestScope != null) {
          locale = (Locale)requestScope.get(USER_LOCALE_CACHE);
          if (locale == null) {
            locale = getI18NContext().getUserLocale();
            requestScope.put(USER_LOCALE_CACHE, locale);
          }
          return locale;
        }
      }
      return getI18NContext().getUserLocale();
    }
  }

  /**
   * Returns null when there is no ADFContext, no session scope, no map under cacheName or no entry
   * for key. Callers treat all of these as a miss and rebuild the value.
   */
  private static String getCashedData(String key, String cacheName) {
    ADFContext ctx = ADFContext.getCurrent();
    if (ctx != null) {
      Map sessionScope = ctx.getSessionScope();

      if (sessionScope != null) {
        Map cache = (Map) sessionScope.get(cacheName);
        if (cache != null) {
          return (String) cache.get(key);
        }
      }
    }
    return null;
  }

  /**
   * Creates the named map in session scope on first use. Without an ADFContext or session scope,
   * the value is simply dropped.
   */
  private static void putCachedData( final String key, String value, String cacheName) {
    ADFContext ctx = ADFContext.getCurrent();
    if (ctx != null) {
      Map sessionScope = ctx.getSessionScope();
      if (sessionScope != null) {
        Map cache = (Map) sessionScope.get(cacheName);
        if(cache == null) {
          // access-ordered map that drops the least recently used entry
          cache = new LinkedHashMap (CACHE_MAX_ENTRIES+1, 0.75f, true) {
                     // LinkedHashMap calls this after each put. With access order on, reads also
                     // count as use, so the 51st distinct key evicts whichever entry was read or
                     // written least recently, keeping at most CACHE_MAX_ENTRIES.
                     @Override
                     public boolean removeEldestEntry(Map.Entry eldest) {
                        return size() > CACHE_MAX_ENTRIES;
                     }
                  };
          sessionScope.put(cacheName, cache);
        }
        cache.put(key, value);
      }
    }
  }

  /**
   * Joins the parts with dots and writes NULL for an absent precision, locale or symbol. USD, 2,
   * en_US and $ give USD.2.en_US.$; StringBuilder writes a null code as null.
   */
  private static String getCacheKey(String code, String precision, String localeString, String symbol) {
    StringBuilder sb = new StringBuilder();
    sb.append(code);
    sb.append("." + (precision == null ? "NULL" : precision));
    sb.append("." + (localeString == null ? "NULL" : localeString));
    sb.append("." + (symbol == null ? "NULL" : symbol));
    return sb.toString();
  }

  private static boolean isISOCanonicalPattern(String text) {
    // True only when the character at index 10 is T and the text ends with Z, which fits a
    // ten-character yyyy-MM-dd prefix. A year with more or fewer than four digits shifts the T and
    // sends the text down the slash-separated path.
    if (text.indexOf('T') == 10 && text.endsWith("Z")) {
      return true;
    } else {
      return false;
    }
  }



  static {
    // Gives each canonical formatter a Gregorian calendar in its own zone and the US locale,
    // independent of the JVM's default locale.
    CANONICAL_DATE_FORMATTER.setCalendar(
                 new GregorianCalendar (CANONICAL_DATE_TIMEZONE, CANONICAL_LOCALE));
    CANONICAL_DATE_FORMATTER.setTimeZone(CANONICAL_DATE_TIMEZONE);

    CANONICAL_DATETIME_FORMATTER.setCalendar(
                 new GregorianCalendar (CANONICAL_DATETIME_TIMEZONE, CANONICAL_LOCALE));
    CANONICAL_DATETIME_FORMATTER.setTimeZone(CANONICAL_DATETIME_TIMEZONE);

    CANONICAL_DATETIME_FORMATTER_NO_MILLISEC.setCalendar(
                 new GregorianCalendar (CANONICAL_DATETIME_TIMEZONE, CANONICAL_LOCALE));
    CANONICAL_DATETIME_FORMATTER_NO_MILLISEC.setTimeZone(CANONICAL_DATETIME_TIMEZONE);

    // The slash-separated parser reads local times in the JVM default zone as of class load.
    CANONICAL_DATETIME_EBS_PARSER.setCalendar(
                 new GregorianCalendar (TimeZone.getDefault(), CANONICAL_LOCALE));
    CANONICAL_DATETIME_EBS_PARSER.setTimeZone(TimeZone.getDefault());
                 
    NUMBER_FORMAT_MASK_CACHE = new Hashtable<Integer, String>();

    LOCALE_POSITIVE_STYLES = new Hashtable<String, Integer>();
    LOCALE_NEGATIVE_STYLES = new Hashtable<String, Integer>();
    
    // Create currency format style maps.  If a locale is not defined in one of these maps, the default
    // style is used.  Locales with country codes override the same languages without country
    // codes, e.g. en_US overrides en
    LOCALE_POSITIVE_STYLES.put("ar", new Integer(POSITIVE_STYLE_$_X));
    LOCALE_NEGATIVE_STYLES.put("ar", new Integer(NEGATIVE_STYLE_$_XS));
    
    LOCALE_POSITIVE_STYLES.put("be", new Integer(POSITIVE_STYLE_$_X));
    LOCALE_NEGATIVE_STYLES.put("be", new Integer(NEGATIVE_STYLE_S$_X));

    // Country entries override the language entry: be_BY uses styles 0 and 0 ($1,234.56 and
    // -$1,234.56), while other be locales get 2 and 6.
    LOCALE_POSITIVE_STYLES.put("be_BY", new Integer(POSITIVE_STYLE_$X));
    LOCALE_NEGATIVE_STYLES.put("be_BY", new Integer(NEGATIVE_STYLE_S$X));

    LOCALE_POSITIVE_STYLES.put("bg", new Integer(POSITIVE_STYLE_$_X));
    LOCALE_NEGATIVE_STYLES.put("bg", new Integer(NEGATIVE_STYLE_S$_X));

    LOCALE_POSITIVE_STYLES.put("bg_BG", new Integer(POSITIVE_STYLE_$X));
    LOCALE_NEGATIVE_STYLES.put("bg_BG", new Integer(NEGATIVE_STYLE_S$X));

    LOCALE_POSITIVE_STYLES.put("ca", new Integer(POSITIVE_STYLE_$_X));
    LOCALE_NEGATIVE_STYLES.put("ca", new Integer(NEGATIVE_STYLE_S$_X));

    LOCALE_POSITIVE_STYLES.put("cs", new Integer(POSITIVE_STYLE_$_X));
    LOCALE_NEGATIVE_STYLES.put("cs", new Integer(NEGATIVE_STYLE_S$_X));

    LOCALE_POSITIVE_STYLES.put("cs_CZ", new Integer(POSITIVE_STYLE_X_$));
    LOCALE_NEGATIVE_STYLES.put("cs_CZ", new Integer(NEGATIVE_STYLE_SX_$));

    LOCALE_POSITIVE_STYLES.put("da", new Integer(POSITIVE_STYLE_$_X));
    LOCALE_NEGATIVE_STYLES.put("da", new Integer(NEGATIVE_STYLE_S$_X));

    // Has only a negative entry: da_DK keeps the da positive style 2 and overrides the negative
    // with 7.
    LOCALE_NEGATIVE_STYLES.put("da_DK", new Integer(NEGATIVE_STYLE_$_SX));

    LOCALE_POSITIVE_STYLES.put("de", new Integer(POSITIVE_STYLE_$_X));
    LOCALE_NEGATIVE_STYLES.put("de", new Integer(NEGATIVE_STYLE_S$_X));

    // de_CH likewise overrides only the negative style, with 1 ($-1,234.56).
    LOCALE_NEGATIVE_STYLES.put("de_CH", new Integer(NEGATIVE_STYLE_$SX));

    LOCALE_POSITIVE_STYLES.put("de_DE", new Integer(POSITIVE_STYLE_X_$));
    LOCALE_NEGATIVE_STYLES.put("de_DE", new Integer(NEGATIVE_STYLE_SX_$));

    LOCALE_POSITIVE_STYLES.put("de_LU", new Integer(POSITIVE_STYLE_X_$));
    LOCALE_NEGATIVE_STYLES.put("de_LU", new Integer(NEGATIVE_STYLE_SX_$));

    LOCALE_POSITIVE_STYLES.put("el", new Integer(POSITIVE_STYLE_$_X));
    LOCALE_NEGATIVE_STYLES.put("el", new Integer(NEGATIVE_STYLE_S$_X));

    LOCALE_POSITIVE_STYLES.put("el_CY", new Integer(POSITIVE_STYLE_$X));
    LOCALE_NEGATIVE_STYLES.put("el_CY", new Integer(NEGATIVE_STYLE_S$X));

    LOCALE_POSITIVE_STYLES.put("el_GR", new Integer(POSITIVE_STYLE_X_$));
    LOCALE_NEGATIVE_STYLES.put("el_GR", new Integer(NEGATIVE_STYLE_SX_$));

    LOCALE_POSITIVE_STYLES.put("en", new Integer(POSITIVE_STYLE_$X));
    LOCALE_NEGATIVE_STYLES.put("en", new Integer(NEGATIVE_STYLE_S$X));

    LOCALE_POSITIVE_STYLES.put("en_ZA", new Integer(POSITIVE_STYLE_$_X));
    LOCALE_NEGATIVE_STYLES.put("en_ZA", new Integer(NEGATIVE_STYLE_$SX));

    LOCALE_POSITIVE_STYLES.put("es", new Integer(POSITIVE_STYLE_$X));
    LOCALE_NEGATIVE_STYLES.put("es", new Integer(NEGATIVE_STYLE_S$X));

    // These Spanish-speaking countries override only the negative style, with 1 ($-1,234.56), and
    // keep the es positive style 0.
    LOCALE_NEGATIVE_STYLES.put("es_AR", new Integer(NEGATIVE_STYLE_$SX));
    LOCALE_NEGATIVE_STYLES.put("es_CL", new Integer(NEGATIVE_STYLE_$SX));
    LOCALE_NEGATIVE_STYLES.put("es_EC", new Integer(NEGATIVE_STYLE_$SX));

    LOCALE_POSITIVE_STYLES.put("es_ES", new Integer(POSITIVE_STYLE_X_$));
    LOCALE_NEGATIVE_STYLES.put("es_ES", new Integer(NEGATIVE_STYLE_SX_$));

    LOCALE_NEGATIVE_STYLES.put("es_PE", new Integer(NEGATIVE_STYLE_$SX));

    LOCALE_POSITIVE_STYLES.put("es_UY", new Integer(POSITIVE_STYLE_$_X));
    LOCALE_NEGATIVE_STYLES.put("es_UY", new Integer(NEGATIVE_STYLE_S$_X));

    LOCALE_NEGATIVE_STYLES.put("es_VE", new Integer(NEGATIVE_STYLE_$_SX));

    LOCALE_POSITIVE_STYLES.put("et", new Integer(POSITIVE_STYLE_$_X));
    LOCALE_NEGATIVE_STYLES.put("et", new Integer(NEGATIVE_STYLE_S$_X));

    LOCALE_POSITIVE_STYLES.put("et_EE", new Integer(POSITIVE_STYLE_X_$));
    LOCALE_NEGATIVE_STYLES.put("et_EE", new Integer(NEGATIVE_STYLE_SX_$));

    LOCALE_POSITIVE_STYLES.put("fi", new Integer(POSITIVE_STYLE_$_X));
    LOCALE_NEGATIVE_STYLES.put("fi", new Integer(NEGATIVE_STYLE_S$_X));

    LOCALE_POSITIVE_STYLES.put("fi_FI", new Integer(POSITIVE_STYLE_X_$));
    LOCALE_NEGATIVE_STYLES.put("fi_FI", new Integer(NEGATIVE_STYLE_SX_$));

    LOCALE_POSITIVE_STYLES.put("fr", new Integer(POSITIVE_STYLE_X_$));
    LOCALE_NEGATIVE_STYLES.put("fr", new Integer(NEGATIVE_STYLE_SX_$));

    LOCALE_POSITIVE_STYLES.put("fr_CH", new Integer(POSITIVE_STYLE_$_X));
    LOCALE_NEGATIVE_STYLES.put("fr_CH", new Integer(NEGATIVE_STYLE_$SX));
    
    LOCALE_POSITIVE_STYLES.put("ga", new Integer(POSITIVE_STYLE_$_X));
    LOCALE_NEGATIVE_STYLES.put("ga", new Integer(NEGATIVE_STYLE_S$_X));

    LOCALE_POSITIVE_STYLES.put("ga_IE", new Integer(POSITIVE_STYLE_$X));
    LOCALE_NEGATIVE_STYLES.put("ga_IE", new Integer(NEGATIVE_STYLE_S$X));

    LOCALE_POSITIVE_STYLES.put("hi_IN", new Integer(POSITIVE_STYLE_$_X));
    LOCALE_NEGATIVE_STYLES.put("hi_IN", new Integer(NEGATIVE_STYLE_S$_X));

    LOCALE_POSITIVE_STYLES.put("hr", new Integer(POSITIVE_STYLE_$_X));
    LOCALE_NEGATIVE_STYLES.put("hr", new Integer(NEGATIVE_STYLE_S$_X));

    LOCALE_POSITIVE_STYLES.put("hu", new Integer(POSITIVE_STYLE_$_X));
    LOCALE_NEGATIVE_STYLES.put("hu", new Integer(NEGATIVE_STYLE_S$_X));

    LOCALE_POSITIVE_STYLES.put("hu_HU", new Integer(POSITIVE_STYLE_$X));
    LOCALE_NEGATIVE_STYLES.put("hu_HU", new Integer(NEGATIVE_STYLE_S$X));

    LOCALE_POSITIVE_STYLES.put("in", new Integer(POSITIVE_STYLE_$X));
    LOCALE_NEGATIVE_STYLES.put("in", new Integer(NEGATIVE_STYLE_S$X));

    LOCALE_POSITIVE_STYLES.put("is", new Integer(POSITIVE_STYLE_$_X));
    LOCALE_NEGATIVE_STYLES.put("is", new Integer(NEGATIVE_STYLE_S$_X));

    LOCALE_POSITIVE_STYLES.put("is_IS", new Integer(POSITIVE_STYLE_X_$));
    LOCALE_NEGATIVE_STYLES.put("is_IS", new Integer(NEGATIVE_STYLE_SX_$));

    LOCALE_POSITIVE_STYLES.put("it", new Integer(POSITIVE_STYLE_$_X));
    LOCALE_NEGATIVE_STYLES.put("it", new Integer(NEGATIVE_STYLE_S$_X));

    LOCALE_NEGATIVE_STYLES.put("it_CH", new Integer(NEGATIVE_STYLE_$SX));

    LOCALE_POSITIVE_STYLES.put("iw", new Integer(POSITIVE_STYLE_$_X));
    LOCALE_NEGATIVE_STYLES.put("iw", new Integer(NEGATIVE_STYLE_S$_X));

    LOCALE_POSITIVE_STYLES.put("iw_IL", new Integer(POSITIVE_STYLE_X_$));
    LOCALE_NEGATIVE_STYLES.put("iw_IL", new Integer(NEGATIVE_STYLE_SX_$));

    LOCALE_POSITIVE_STYLES.put("ja", new Integer(POSITIVE_STYLE_$_X));
    LOCALE_NEGATIVE_STYLES.put("ja", new Integer(NEGATIVE_STYLE_S$_X));

    LOCALE_POSITIVE_STYLES.put("ja_JP", new Integer(POSITIVE_STYLE_$X));
    LOCALE_NEGATIVE_STYLES.put("ja_JP", new Integer(NEGATIVE_STYLE_S$X));

    LOCALE_POSITIVE_STYLES.put("ko", new Integer(POSITIVE_STYLE_$_X));
    LOCALE_NEGATIVE_STYLES.put("ko", new Integer(NEGATIVE_STYLE_S$_X));

    LOCALE_POSITIVE_STYLES.put("ko_KR", new Integer(POSITIVE_STYLE_$X));
    LOCALE_NEGATIVE_STYLES.put("ko_KR", new Integer(NEGATIVE_STYLE_S$X));

    LOCALE_POSITIVE_STYLES.put("lt", new Integer(POSITIVE_STYLE_$_X));
    LOCALE_NEGATIVE_STYLES.put("lt", new Integer(NEGATIVE_STYLE_S$_X));

    LOCALE_POSITIVE_STYLES.put("lt_LT", new Integer(POSITIVE_STYLE_X_$));
    LOCALE_NEGATIVE_STYLES.put("lt_LT", new Integer(NEGATIVE_STYLE_SX_$));

    LOCALE_POSITIVE_STYLES.put("lv", new Integer(POSITIVE_STYLE_$_X));
    LOCALE_NEGATIVE_STYLES.put("lv", new Integer(NEGATIVE_STYLE_S$_X));

    LOCALE_POSITIVE_STYLES.put("lv_LV", new Integer(POSITIVE_STYLE_X_$));
    LOCALE_NEGATIVE_STYLES.put("lv_LV", new Integer(NEGATIVE_STYLE_SX_$));

    LOCALE_POSITIVE_STYLES.put("mk", new Integer(POSITIVE_STYLE_$_X));
    LOCALE_NEGATIVE_STYLES.put("mk", new Integer(NEGATIVE_STYLE_S$_X));

    LOCALE_POSITIVE_STYLES.put("ms", new Integer(POSITIVE_STYLE_$_X));
    LOCALE_NEGATIVE_STYLES.put("ms", new Integer(NEGATIVE_STYLE_S$_X));

    LOCALE_POSITIVE_STYLES.put("ms_MY", new Integer(POSITIVE_STYLE_$X));
    LOCALE_NEGATIVE_STYLES.put("ms_MY", new Integer(NEGATIVE_STYLE_S$X));

    LOCALE_POSITIVE_STYLES.put("mt", new Integer(POSITIVE_STYLE_$_X));
    LOCALE_NEGATIVE_STYLES.put("mt", new Integer(NEGATIVE_STYLE_S$_X));

    LOCALE_POSITIVE_STYLES.put("mt_MT", new Integer(POSITIVE_STYLE_$X));
    LOCALE_NEGATIVE_STYLES.put("mt_MT", new Integer(NEGATIVE_STYLE_S$X));

    LOCALE_POSITIVE_STYLES.put("nl", new Integer(POSITIVE_STYLE_$_X));
    LOCALE_NEGATIVE_STYLES.put("nl", new Integer(NEGATIVE_STYLE_S$_X));

    LOCALE_POSITIVE_STYLES.put("nl_BE", new Integer(POSITIVE_STYLE_X_$));
    LOCALE_NEGATIVE_STYLES.put("nl_BE", new Integer(NEGATIVE_STYLE_SX_$));

    // nl_NL keeps the nl positive style 2 and uses negative 8 ($ 1,234.56-).
    LOCALE_NEGATIVE_STYLES.put("nl_NL", new Integer(NEGATIVE_STYLE_$_XS));

    LOCALE_POSITIVE_STYLES.put("no", new Integer(POSITIVE_STYLE_$_X));
    LOCALE_NEGATIVE_STYLES.put("no", new Integer(NEGATIVE_STYLE_S$_X));

    LOCALE_NEGATIVE_STYLES.put("no_NO", new Integer(NEGATIVE_STYLE_$_SX));

    LOCALE_POSITIVE_STYLES.put("pl", new Integer(POSITIVE_STYLE_$_X));
    LOCALE_NEGATIVE_STYLES.put("pl", new Integer(NEGATIVE_STYLE_S$_X));

    LOCALE_POSITIVE_STYLES.put("pl_PL", new Integer(POSITIVE_STYLE_X_$));
    LOCALE_NEGATIVE_STYLES.put("pl_PL", new Integer(NEGATIVE_STYLE_SX_$));

    LOCALE_POSITIVE_STYLES.put("pt", new Integer(POSITIVE_STYLE_$_X));
    LOCALE_NEGATIVE_STYLES.put("pt", new Integer(NEGATIVE_STYLE_S$_X));

    LOCALE_POSITIVE_STYLES.put("pt_PT", new Integer(POSITIVE_STYLE_X_$));
    LOCALE_NEGATIVE_STYLES.put("pt_PT", new Integer(NEGATIVE_STYLE_SX_$));

    LOCALE_POSITIVE_STYLES.put("ro", new Integer(POSITIVE_STYLE_$_X));
    LOCALE_NEGATIVE_STYLES.put("ro", new Integer(NEGATIVE_STYLE_S$_X));

    LOCALE_POSITIVE_STYLES.put("ro_RO", new Integer(POSITIVE_STYLE_X_$));
    LOCALE_NEGATIVE_STYLES.put("ro_RO", new Integer(NEGATIVE_STYLE_SX_$));

    LOCALE_POSITIVE_STYLES.put("ru", new Integer(POSITIVE_STYLE_$_X));
    LOCALE_NEGATIVE_STYLES.put("ru", new Integer(NEGATIVE_STYLE_S$_X));

    LOCALE_POSITIVE_STYLES.put("ru_RU", new Integer(POSITIVE_STYLE_X_$));
    LOCALE_NEGATIVE_STYLES.put("ru_RU", new Integer(NEGATIVE_STYLE_SX_$));

    LOCALE_POSITIVE_STYLES.put("sk", new Integer(POSITIVE_STYLE_$_X));
    LOCALE_NEGATIVE_STYLES.put("sk", new Integer(NEGATIVE_STYLE_S$_X));

    LOCALE_POSITIVE_STYLES.put("sk_SK", new Integer(POSITIVE_STYLE_X_$));
    LOCALE_NEGATIVE_STYLES.put("sk_SK", new Integer(NEGATIVE_STYLE_SX_$));

    LOCALE_POSITIVE_STYLES.put("sl", new Integer(POSITIVE_STYLE_$_X));
    LOCALE_NEGATIVE_STYLES.put("sl", new Integer(NEGATIVE_STYLE_S$_X));

    LOCALE_POSITIVE_STYLES.put("sq", new Integer(POSITIVE_STYLE_$_X));
    LOCALE_NEGATIVE_STYLES.put("sq", new Integer(NEGATIVE_STYLE_S$_X));

    LOCALE_POSITIVE_STYLES.put("sq_AL", new Integer(POSITIVE_STYLE_$X));
    LOCALE_NEGATIVE_STYLES.put("sq_AL", new Integer(NEGATIVE_STYLE_S$X));

    LOCALE_POSITIVE_STYLES.put("sr", new Integer(POSITIVE_STYLE_$_X));
    LOCALE_NEGATIVE_STYLES.put("sr", new Integer(NEGATIVE_STYLE_S$_X));

    LOCALE_POSITIVE_STYLES.put("sv", new Integer(POSITIVE_STYLE_$_X));
    LOCALE_NEGATIVE_STYLES.put("sv", new Integer(NEGATIVE_STYLE_S$_X));

    LOCALE_POSITIVE_STYLES.put("sv_SE", new Integer(POSITIVE_STYLE_X_$));
    LOCALE_NEGATIVE_STYLES.put("sv_SE", new Integer(NEGATIVE_STYLE_SX_$));

    LOCALE_POSITIVE_STYLES.put("th", new Integer(POSITIVE_STYLE_$_X));
    LOCALE_NEGATIVE_STYLES.put("th", new Integer(NEGATIVE_STYLE_S$_X));

    LOCALE_POSITIVE_STYLES.put("th_TH", new Integer(POSITIVE_STYLE_$X));
    LOCALE_NEGATIVE_STYLES.put("th_TH", new Integer(NEGATIVE_STYLE_$SX));

    LOCALE_POSITIVE_STYLES.put("tr", new Integer(POSITIVE_STYLE_$_X));
    LOCALE_NEGATIVE_STYLES.put("tr", new Integer(NEGATIVE_STYLE_S$_X));

    LOCALE_POSITIVE_STYLES.put("tr_TR", new Integer(POSITIVE_STYLE_X_$));
    LOCALE_NEGATIVE_STYLES.put("tr_TR", new Integer(NEGATIVE_STYLE_SX_$));

    LOCALE_POSITIVE_STYLES.put("uk", new Integer(POSITIVE_STYLE_$_X));
    LOCALE_NEGATIVE_STYLES.put("uk", new Integer(NEGATIVE_STYLE_S$_X));

    LOCALE_POSITIVE_STYLES.put("uk_UA", new Integer(POSITIVE_STYLE_X_$));
    LOCALE_NEGATIVE_STYLES.put("uk_UA", new Integer(NEGATIVE_STYLE_SX_$));

    LOCALE_POSITIVE_STYLES.put("vi", new Integer(POSITIVE_STYLE_$_X));
    LOCALE_NEGATIVE_STYLES.put("vi", new Integer(NEGATIVE_STYLE_S$_X));

    LOCALE_POSITIVE_STYLES.put("vi_VN", new Integer(POSITIVE_STYLE_X_$));
    LOCALE_NEGATIVE_STYLES.put("vi_VN", new Integer(NEGATIVE_STYLE_SX_$));

    LOCALE_POSITIVE_STYLES.put("zh", new Integer(POSITIVE_STYLE_$_X));
    LOCALE_NEGATIVE_STYLES.put("zh", new Integer(NEGATIVE_STYLE_S$_X));

    LOCALE_POSITIVE_STYLES.put("zh_CN", new Integer(POSITIVE_STYLE_$X));
    LOCALE_NEGATIVE_STYLES.put("zh_CN", new Integer(NEGATIVE_STYLE_S$X));

    LOCALE_POSITIVE_STYLES.put("zh_HK", new Integer(POSITIVE_STYLE_$X));
    LOCALE_NEGATIVE_STYLES.put("zh_HK", new Integer(NEGATIVE_STYLE_S$X));

    LOCALE_POSITIVE_STYLES.put("zh_SG", new Integer(POSITIVE_STYLE_$X));
    LOCALE_NEGATIVE_STYLES.put("zh_SG", new Integer(NEGATIVE_STYLE_S$X));

    LOCALE_POSITIVE_STYLES.put("zh_TW", new Integer(POSITIVE_STYLE_$X));
    LOCALE_NEGATIVE_STYLES.put("zh_TW", new Integer(NEGATIVE_STYLE_S$X));

    // The symbol and precision tables are filled before the database merge below, so database rows
    // overwrite these entries rather than the reverse.
    DEFAULT_CURRENCY_SYMBOLS = new Hashtable<String, String>();
    LOCAL_CURRENCY_SYMBOLS   = new Hashtable<String, String[][]>();

//  ---------------------------- C U R R E N C Y   S Y M B O L   L O O K U P   T A B L E ----------
    
    DEFAULT_CURRENCY_SYMBOLS.put("AED", "\u062f.\u0625.\u200f");
    DEFAULT_CURRENCY_SYMBOLS.put("AFN", "\u060b");
    DEFAULT_CURRENCY_SYMBOLS.put("ALL", "Lek");
    DEFAULT_CURRENCY_SYMBOLS.put("AMD", "\u0564\u0580.");
    DEFAULT_CURRENCY_SYMBOLS.put("ANG", "\u0192");
    DEFAULT_CURRENCY_SYMBOLS.put("AOA", "Kz");
    DEFAULT_CURRENCY_SYMBOLS.put("ARS", "$");
    DEFAULT_CURRENCY_SYMBOLS.put("AUD", "$");
    DEFAULT_CURRENCY_SYMBOLS.put("AWG", "\u0192");
    DEFAULT_CURRENCY_SYMBOLS.put("AZM", "\u043c\u0430\u043d.");
    DEFAULT_CURRENCY_SYMBOLS.put("AZN", "\u043c\u0430\u043d");
    DEFAULT_CURRENCY_SYMBOLS.put("BAM", "KM");
    DEFAULT_CURRENCY_SYMBOLS.put("BBD", "$");
    DEFAULT_CURRENCY_SYMBOLS.put("BEF", "\u20a3");
    DEFAULT_CURRENCY_SYMBOLS.put("BGL", "\u043b\u0432");
    DEFAULT_CURRENCY_SYMBOLS.put("BGN", "\u043b\u0432");
    DEFAULT_CURRENCY_SYMBOLS.put("BHD", "\u062f.\u0628.\u200f");
    DEFAULT_CURRENCY_SYMBOLS.put("BIF", "FBu");
    DEFAULT_CURRENCY_SYMBOLS.put("BMD", "$");
    DEFAULT_CURRENCY_SYMBOLS.put("BND", "$");
    DEFAULT_CURRENCY_SYMBOLS.put("BOB", "$b");
    DEFAULT_CURRENCY_SYMBOLS.put("BRC", "\u20a2");
    DEFAULT_CURRENCY_SYMBOLS.put("BRL", "R$");
    DEFAULT_CURRENCY_SYMBOLS.put("BSD", "$");
    DEFAULT_CURRENCY_SYMBOLS.put("BTN", "Nu.");
    DEFAULT_CURRENCY_SYMBOLS.put("BWP", "P");
    DEFAULT_CURRENCY_SYMBOLS.put("BYB", "\u0440.");
    DEFAULT_CURRENCY_SYMBOLS.put("BYR", "p.");
    DEFAULT_CURRENCY_SYMBOLS.put("BZD", "BZ$");
    DEFAULT_CURRENCY_SYMBOLS.put("CAD", "$");
    DEFAULT_CURRENCY_SYMBOLS.put("CDF", "F");
    // A symbol made only of capital letters, like this one, makes the with-symbol methods use the
    // spaced code layout.
    DEFAULT_CURRENCY_SYMBOLS.put("CHF", "CHF");
    DEFAULT_CURRENCY_SYMBOLS.put("CLP", "$");
    DEFAULT_CURRENCY_SYMBOLS.put("CNY", "\uffe5"); //"0xffe5"
    DEFAULT_CURRENCY_SYMBOLS.put("COP", "$");
    DEFAULT_CURRENCY_SYMBOLS.put("CRC", "\u20a1"); //"0x20a1"
    DEFAULT_CURRENCY_SYMBOLS.put("CSD", "Din.");
    DEFAULT_CURRENCY_SYMBOLS.put("CUP", "\u20b1"); //"0x20b1"
    DEFAULT_CURRENCY_SYMBOLS.put("CYP", "\u00a3"); //"0xa3"
    DEFAULT_CURRENCY_SYMBOLS.put("CZK", "K\u010d");
    DEFAULT_CURRENCY_SYMBOLS.put("DJF", "Fdj");
    DEFAULT_CURRENCY_SYMBOLS.put("DKK", "kr");
    DEFAULT_CURRENCY_SYMBOLS.put("DOP", "RD$");
    DEFAULT_CURRENCY_SYMBOLS.put("DZD", "\u062f.\u062c.\u200f");
    DEFAULT_CURRENCY_SYMBOLS.put("EEK", "kr");
    DEFAULT_CURRENCY_SYMBOLS.put("EGP", "\u00a3");
    DEFAULT_CURRENCY_SYMBOLS.put("ERN", "Nfk");
    DEFAULT_CURRENCY_SYMBOLS.put("ESP", "\u20a7");
    DEFAULT_CURRENCY_SYMBOLS.put("ETB", "Br");
    DEFAULT_CURRENCY_SYMBOLS.put("EUR", "\u20ac");
    DEFAULT_CURRENCY_SYMBOLS.put("FJD", "$");
    DEFAULT_CURRENCY_SYMBOLS.put("FKP", "\u00a3");
    DEFAULT_CURRENCY_SYMBOLS.put("FRF", "\u20a3");
    DEFAULT_CURRENCY_SYMBOLS.put("GBP", "\u00a3");
    DEFAULT_CURRENCY_SYMBOLS.put("GEL", "Lari");
    DEFAULT_CURRENCY_SYMBOLS.put("GGP", "\u00a3");
    DEFAULT_CURRENCY_SYMBOLS.put("GHC", "\u00a2");
    DEFAULT_CURRENCY_SYMBOLS.put("GIP", "\u00a3");
    DEFAULT_CURRENCY_SYMBOLS.put("GMD", "D");
    DEFAULT_CURRENCY_SYMBOLS.put("GNF", "FG");
    DEFAULT_CURRENCY_SYMBOLS.put("GRD", "\u20af");
    DEFAULT_CURRENCY_SYMBOLS.put("GTQ", "Q");
    DEFAULT_CURRENCY_SYMBOLS.put("GYD", "$");
    DEFAULT_CURRENCY_SYMBOLS.put("HKD", "HK$");
    DEFAULT_CURRENCY_SYMBOLS.put("HNL", "L");
    DEFAULT_CURRENCY_SYMBOLS.put("HRK", "kn");
    DEFAULT_CURRENCY_SYMBOLS.put("HTG", "G");
    DEFAULT_CURRENCY_SYMBOLS.put("HUF", "Ft");
    DEFAULT_CURRENCY_SYMBOLS.put("IDR", "Rp");
    DEFAULT_CURRENCY_SYMBOLS.put("IEP", "\u00a3");
    DEFAULT_CURRENCY_SYMBOLS.put("ILS", "\u20aa");
    DEFAULT_CURRENCY_SYMBOLS.put("IMP", "\u00a3");
    DEFAULT_CURRENCY_SYMBOLS.put("INR", "\u20a8");
    DEFAULT_CURRENCY_SYMBOLS.put("IQD", "\u062f.\u0639.\u200f");
    DEFAULT_CURRENCY_SYMBOLS.put("IRR", "\ufdfc");
    DEFAULT_CURRENCY_SYMBOLS.put("ISK", "kr");
    DEFAULT_CURRENCY_SYMBOLS.put("ITL", "\u20a4");
    DEFAULT_CURRENCY_SYMBOLS.put("JEP", "\u00a3");
    DEFAULT_CURRENCY_SYMBOLS.put("JMD", "J$");
    DEFAULT_CURRENCY_SYMBOLS.put("JOD", "\u062f.\u0627.\u200f");
    DEFAULT_CURRENCY_SYMBOLS.put("JPY", "\u00a5");
    DEFAULT_CURRENCY_SYMBOLS.put("KES", "S");
    DEFAULT_CURRENCY_SYMBOLS.put("KGS", "\u043b\u0432");
    DEFAULT_CURRENCY_SYMBOLS.put("KHR", "\u17db");
    DEFAULT_CURRENCY_SYMBOLS.put("KPW", "\u20a9");
    DEFAULT_CURRENCY_SYMBOLS.put("KRW", "\u20a9");
    DEFAULT_CURRENCY_SYMBOLS.put("KWD", "\u062f.\u0643.\u200f");
    DEFAULT_CURRENCY_SYMBOLS.put("KYD", "$");
    DEFAULT_CURRENCY_SYMBOLS.put("KZT", "\u043b\u0432");
    DEFAULT_CURRENCY_SYMBOLS.put("LAK", "\u20ad");
    DEFAULT_CURRENCY_SYMBOLS.put("LBP", "\u00a3");
    DEFAULT_CURRENCY_SYMBOLS.put("LKR", "\u20a8");
    DEFAULT_CURRENCY_SYMBOLS.put("LRD", "$");
    DEFAULT_CURRENCY_SYMBOLS.put("LTL", "Lt");
    DEFAULT_CURRENCY_SYMBOLS.put("LUF", "\u20a3");
    DEFAULT_CURRENCY_SYMBOLS.put("LVL", "Ls");
    DEFAULT_CURRENCY_SYMBOLS.put("LYD", "\u062f.\u0644.\u200f");
    DEFAULT_CURRENCY_SYMBOLS.put("MAD", "\u062f.\u0645.\u200f");
    DEFAULT_CURRENCY_SYMBOLS.put("MKD", "\u0434\u0435\u043d");
    DEFAULT_CURRENCY_SYMBOLS.put("MMK", "K");
    DEFAULT_CURRENCY_SYMBOLS.put("MNT", "\u20ae");
    DEFAULT_CURRENCY_SYMBOLS.put("MOP", "P");
    DEFAULT_CURRENCY_SYMBOLS.put("MRO", "UM");
    DEFAULT_CURRENCY_SYMBOLS.put("MTL", "Lm");
    DEFAULT_CURRENCY_SYMBOLS.put("MUR", "\u20a8");
    DEFAULT_CURRENCY_SYMBOLS.put("MVR", "\u0783.");
    DEFAULT_CURRENCY_SYMBOLS.put("MWK", "MK");
    DEFAULT_CURRENCY_SYMBOLS.put("MXN", "$");
    DEFAULT_CURRENCY_SYMBOLS.put("MYR", "RM");
    DEFAULT_CURRENCY_SYMBOLS.put("MZN", "MT");
    DEFAULT_CURRENCY_SYMBOLS.put("NAD", "$");
    DEFAULT_CURRENCY_SYMBOLS.put("NGN", "\u20a6");
    DEFAULT_CURRENCY_SYMBOLS.put("NIO", "C$");
    DEFAULT_CURRENCY_SYMBOLS.put("NLG", "\u0192");
    DEFAULT_CURRENCY_SYMBOLS.put("NOK", "kr");
    DEFAULT_CURRENCY_SYMBOLS.put("NPR", "\u20a8");
    DEFAULT_CURRENCY_SYMBOLS.put("NZD", "$");
    DEFAULT_CURRENCY_SYMBOLS.put("OMR", "\ufdfc");
    DEFAULT_CURRENCY_SYMBOLS.put("PAB", "B/.");
    DEFAULT_CURRENCY_SYMBOLS.put("PEN", "S/.");
    DEFAULT_CURRENCY_SYMBOLS.put("PGK", "K");
    DEFAULT_CURRENCY_SYMBOLS.put("PHP", "Php");
    DEFAULT_CURRENCY_SYMBOLS.put("PKR", "\u20a8");
    DEFAULT_CURRENCY_SYMBOLS.put("PLN", "z\u0142");
    DEFAULT_CURRENCY_SYMBOLS.put("PYG", "Gs");
    DEFAULT_CURRENCY_SYMBOLS.put("QAR", "\ufdfc");
    DEFAULT_CURRENCY_SYMBOLS.put("ROL", "lei");
    DEFAULT_CURRENCY_SYMBOLS.put("RON", "lei");
    DEFAULT_CURRENCY_SYMBOLS.put("RSD", "\u0414\u0438\u043d.");
    DEFAULT_CURRENCY_SYMBOLS.put("RUB", "\u0440\u0443\u0431");
    DEFAULT_CURRENCY_SYMBOLS.put("RUR", "\u0440.");
    DEFAULT_CURRENCY_SYMBOLS.put("RWF", "RF");
    DEFAULT_CURRENCY_SYMBOLS.put("SAR", "\u0631.\u0633.\u200f");
    DEFAULT_CURRENCY_SYMBOLS.put("SBD", "$");
    DEFAULT_CURRENCY_SYMBOLS.put("SCR", "\u20a8");
    DEFAULT_CURRENCY_SYMBOLS.put("SEK", "kr");
    DEFAULT_CURRENCY_SYMBOLS.put("SGD", "$");
    DEFAULT_CURRENCY_SYMBOLS.put("SHP", "\u00a3");
    DEFAULT_CURRENCY_SYMBOLS.put("SIT", "SIT");
    DEFAULT_CURRENCY_SYMBOLS.put("SKK", "SIT");
    DEFAULT_CURRENCY_SYMBOLS.put("SLL", "Le");
    DEFAULT_CURRENCY_SYMBOLS.put("SOS", "S");
    DEFAULT_CURRENCY_SYMBOLS.put("SRD", "$");
    DEFAULT_CURRENCY_SYMBOLS.put("STD", "Db");
    DEFAULT_CURRENCY_SYMBOLS.put("SVC", "$");
    DEFAULT_CURRENCY_SYMBOLS.put("SYP", "\u00a3");
    DEFAULT_CURRENCY_SYMBOLS.put("THB", "\u0e3f");
    DEFAULT_CURRENCY_SYMBOLS.put("TMM", "m");
    DEFAULT_CURRENCY_SYMBOLS.put("TND", "\u062f.\u062a.\u200f");
    DEFAULT_CURRENCY_SYMBOLS.put("TOP", "T$");
    DEFAULT_CURRENCY_SYMBOLS.put("TRL", "\u20a4");
    DEFAULT_CURRENCY_SYMBOLS.put("TRY", "YTL");
    DEFAULT_CURRENCY_SYMBOLS.put("TTD", "TT$");
    DEFAULT_CURRENCY_SYMBOLS.put("TVD", "$");
    DEFAULT_CURRENCY_SYMBOLS.put("TWD", "NT$");
    DEFAULT_CURRENCY_SYMBOLS.put("UAH", "\u20b4");
    DEFAULT_CURRENCY_SYMBOLS.put("UGX", "USh");
    DEFAULT_CURRENCY_SYMBOLS.put("USD", "$");
    DEFAULT_CURRENCY_SYMBOLS.put("UYU", "$U");
    DEFAULT_CURRENCY_SYMBOLS.put("UZS", "\u043b\u0432");
    DEFAULT_CURRENCY_SYMBOLS.put("VAL", "\u20a4");
    DEFAULT_CURRENCY_SYMBOLS.put("VEB", "Bs");
    DEFAULT_CURRENCY_SYMBOLS.put("VND", "\u20ab");
    DEFAULT_CURRENCY_SYMBOLS.put("VUV", "Vt");
    DEFAULT_CURRENCY_SYMBOLS.put("WST", "WS$");
    DEFAULT_CURRENCY_SYMBOLS.put("XCD", "$");
    DEFAULT_CURRENCY_SYMBOLS.put("XEU", "\u20a0");
    DEFAULT_CURRENCY_SYMBOLS.put("XOF", "CFA");
    DEFAULT_CURRENCY_SYMBOLS.put("XPF", "F");
    DEFAULT_CURRENCY_SYMBOLS.put("YER", "\ufdfc");
    DEFAULT_CURRENCY_SYMBOLS.put("ZAR", "R");
    DEFAULT_CURRENCY_SYMBOLS.put("ZMK", "ZK");
    DEFAULT_CURRENCY_SYMBOLS.put("ZWD", "Z$");


    LOCAL_CURRENCY_SYMBOLS.put("AZM", new String[][] {
                          {"az_AZ", "man."}
                       });

    LOCAL_CURRENCY_SYMBOLS.put("CHF", new String[][] {
                          {"fr_CH", "SFr."},
                          {"de_CH", "SFr."},
                          {"it_CH", "SFr."}
                       });

    LOCAL_CURRENCY_SYMBOLS.put("CSD", new String[][] {
                          {"sr_SP", "\u0414\u0438\u043d."}
                       });

    LOCAL_CURRENCY_SYMBOLS.put("EGP", new String[][] {
                          {"ar_EG", "\u062c.\u0645.\u200f"}
                       });

    LOCAL_CURRENCY_SYMBOLS.put("HNL", new String[][] {
                          {"es_HN", "L."}
                       });

    LOCAL_CURRENCY_SYMBOLS.put("INR", new String[][] {
                          {"hi_IN", "\u0930\u0941"},
                          {"te_IN", "\u0c30\u0c42"},
                          {"kok_IN", "\u0930\u0941"},
                          {"kn_IN", "\u0cb0\u0cc2"},
                          {"gu_IN", "\u0ab0\u0ac2"},
                          {"sa_IN", "\u0930\u0941"},
                          {"bn_IN", "\u099f\u09be"},
                          {"ml_IN", "\u0d15"},
                          {"ta_IN", "\u0bb0\u0bc2"},
                          {"mr_IN", "\u0930\u0941"},
                          {"pa_IN", "\u0a30\u0a41"}
                       });

    LOCAL_CURRENCY_SYMBOLS.put("IRR", new String[][] {
                          {"fa_IR", "\u0631\u064a\u0627\u0644"}
                       });

    LOCAL_CURRENCY_SYMBOLS.put("ISK", new String[][] {
                          {"is_IS", "kr."}
                       });

    LOCAL_CURRENCY_SYMBOLS.put("KGS", new String[][] {
                          {"ky_KG", "\u0441\u043e\u043c"}
                       });

    LOCAL_CURRENCY_SYMBOLS.put("KZT", new String[][] {
                          {"kk_KZ", "\u0422"}
                       });

    LOCAL_CURRENCY_SYMBOLS.put("LBP", new String[][] {
                          {"ar_LB", "\u0644.\u0644.\u200f"}
                       });

    LOCAL_CURRENCY_SYMBOLS.put("MKD", new String[][] {
                          {"mk_MK", "\u0434\u0435\u043d."}
                       });

    LOCAL_CURRENCY_SYMBOLS.put("MYR", new String[][] {
                          {"ms_MY", "R"}
                       });

    LOCAL_CURRENCY_SYMBOLS.put("OMR", new String[][] {
                          {"ar_OM", "\u0631.\u0639.\u200f"}
                       });

    LOCAL_CURRENCY_SYMBOLS.put("PKR", new String[][] {
                          {"ur_PK", "Rs"}
                       });

    LOCAL_CURRENCY_SYMBOLS.put("QAR", new String[][] {
                          {"ar_QA", "\u0631.\u0642.\u200f"}
                       });

    LOCAL_CURRENCY_SYMBOLS.put("SAR", new String[][] {
                          {"ar_SA", "\u0631.\u0633.\u200f"}
                       });

    LOCAL_CURRENCY_SYMBOLS.put("SKK", new String[][] {
                          {"sk_SK", "Sk"}
                       });

    LOCAL_CURRENCY_SYMBOLS.put("SYP", new String[][] {
                          {"syr_SY", "\u0644.\u0633.\u200f"},//Syriac
                          {"ar_SY", "\u0644.\u0633.\u200f"}
                       });

    LOCAL_CURRENCY_SYMBOLS.put("TRL", new String[][] {
                          {"tr_TR", "TL"}
                       });

    LOCAL_CURRENCY_SYMBOLS.put("UAH", new String[][] {
                          {"uk_UA", "\u0433\u0440\u043d."}
                       });

    LOCAL_CURRENCY_SYMBOLS.put("UZS", new String[][] {
                          {"uz_UZ", "\u0441\u045e\u043c"}
                       });

    LOCAL_CURRENCY_SYMBOLS.put("YER", new String[][] {
                          {"ar_YE", "\u0631.\u064a.\u200f"}
                       });

    // Built-in precisions keyed by code; the fnd_currencies_b rows read next replace any of them.
    CURRENCY_PRECISION_INFO = new Hashtable<String, Integer>();
    CURRENCY_PRECISION_INFO.put("ADP", new Integer(0));
    CURRENCY_PRECISION_INFO.put("AED", new Integer(2));
    CURRENCY_PRECISION_INFO.put("AFA", new Integer(2));
    CURRENCY_PRECISION_INFO.put("AFN", new Integer(2));
    CURRENCY_PRECISION_INFO.put("ALL", new Integer(2));
    CURRENCY_PRECISION_INFO.put("AMD", new Integer(2));
    CURRENCY_PRECISION_INFO.put("ANG", new Integer(2));
    CURRENCY_PRECISION_INFO.put("AOA", new Integer(2));
    CURRENCY_PRECISION_INFO.put("AOK", new Integer(0));
    CURRENCY_PRECISION_INFO.put("AON", new Integer(2));
    CURRENCY_PRECISION_INFO.put("ARA", new Integer(2));
    CURRENCY_PRECISION_INFO.put("ARS", new Integer(2));
    CURRENCY_PRECISION_INFO.put("ATS", new Integer(2));
    CURRENCY_PRECISION_INFO.put("AUD", new Integer(2));
    CURRENCY_PRECISION_INFO.put("AWG", new Integer(2));
    CURRENCY_PRECISION_INFO.put("AZM", new Integer(2));
    CURRENCY_PRECISION_INFO.put("BAM", new Integer(2));
    CURRENCY_PRECISION_INFO.put("BBD", new Integer(2));
    CURRENCY_PRECISION_INFO.put("BDT", new Integer(2));
    CURRENCY_PRECISION_INFO.put("BEF", new Integer(0));
    CURRENCY_PRECISION_INFO.put("BGL", new Integer(2));
    CURRENCY_PRECISION_INFO.put("BGN", new Integer(2));
    CURRENCY_PRECISION_INFO.put("BHD", new Integer(3));
    CURRENCY_PRECISION_INFO.put("BIF", new Integer(0));
    CURRENCY_PRECISION_INFO.put("BMD", new Integer(2));
    CURRENCY_PRECISION_INFO.put("BND", new Integer(2));
    CURRENCY_PRECISION_INFO.put("BOB", new Integer(2));
    CURRENCY_PRECISION_INFO.put("BOV", new Integer(2));
    CURRENCY_PRECISION_INFO.put("BRC", new Integer(2));
    CURRENCY_PRECISION_INFO.put("BRL", new Integer(2));
    CURRENCY_PRECISION_INFO.put("BSD", new Integer(2));
    CURRENCY_PRECISION_INFO.put("BTN", new Integer(2));
    CURRENCY_PRECISION_INFO.put("BUK", new Integer(2));
    CURRENCY_PRECISION_INFO.put("BWP", new Integer(2));
    CURRENCY_PRECISION_INFO.put("BYB", new Integer(0));
    CURRENCY_PRECISION_INFO.put("BYR", new Integer(0));
    CURRENCY_PRECISION_INFO.put("BZD", new Integer(2));
    CURRENCY_PRECISION_INFO.put("CAD", new Integer(2));
    CURRENCY_PRECISION_INFO.put("CDF", new Integer(2));
    CURRENCY_PRECISION_INFO.put("CHE", new Integer(2));
    CURRENCY_PRECISION_INFO.put("CHF", new Integer(2));
    CURRENCY_PRECISION_INFO.put("CHW", new Integer(2));
    CURRENCY_PRECISION_INFO.put("CLF", new Integer(0));
    CURRENCY_PRECISION_INFO.put("CLP", new Integer(0));
    CURRENCY_PRECISION_INFO.put("CNY", new Integer(2));
    CURRENCY_PRECISION_INFO.put("COP", new Integer(2));
    CURRENCY_PRECISION_INFO.put("COU", new Integer(2));
    CURRENCY_PRECISION_INFO.put("CRC", new Integer(2));
    CURRENCY_PRECISION_INFO.put("CSK", new Integer(2));
    CURRENCY_PRECISION_INFO.put("CUP", new Integer(2));
    CURRENCY_PRECISION_INFO.put("CVE", new Integer(2));
    CURRENCY_PRECISION_INFO.put("CYP", new Integer(2));
    CURRENCY_PRECISION_INFO.put("CZK", new Integer(2));
    CURRENCY_PRECISION_INFO.put("DEM", new Integer(2));
    CURRENCY_PRECISION_INFO.put("DJF", new Integer(0));
    CURRENCY_PRECISION_INFO.put("DKK", new Integer(2));
    CURRENCY_PRECISION_INFO.put("DOP", new Integer(2));
    CURRENCY_PRECISION_INFO.put("DZD", new Integer(2));
    CURRENCY_PRECISION_INFO.put("ECS", new Integer(2));
    CURRENCY_PRECISION_INFO.put("ECV", new Integer(2));
    CURRENCY_PRECISION_INFO.put("EEK", new Integer(2));
    CURRENCY_PRECISION_INFO.put("EGP", new Integer(2));
    CURRENCY_PRECISION_INFO.put("ERN", new Integer(2));
    CURRENCY_PRECISION_INFO.put("ESB", new Integer(0));
    CURRENCY_PRECISION_INFO.put("ESP", new Integer(0));
    CURRENCY_PRECISION_INFO.put("ETB", new Integer(2));
    CURRENCY_PRECISION_INFO.put("EUR", new Integer(2));
    CURRENCY_PRECISION_INFO.put("FIM", new Integer(2));
    CURRENCY_PRECISION_INFO.put("FJD", new Integer(2));
    CURRENCY_PRECISION_INFO.put("FKP", new Integer(2));
    CURRENCY_PRECISION_INFO.put("FRF", new Integer(2));
    CURRENCY_PRECISION_INFO.put("GBP", new Integer(2));
    CURRENCY_PRECISION_INFO.put("GEK", new Integer(0));
    CURRENCY_PRECISION_INFO.put("GEL", new Integer(2));
    CURRENCY_PRECISION_INFO.put("GHC", new Integer(2));
    CURRENCY_PRECISION_INFO.put("GHS", new Integer(2));
    CURRENCY_PRECISION_INFO.put("GIP", new Integer(2));
    CURRENCY_PRECISION_INFO.put("GMD", new Integer(2));
    CURRENCY_PRECISION_INFO.put("GNF", new Integer(0));
    CURRENCY_PRECISION_INFO.put("GRD", new Integer(0));
    CURRENCY_PRECISION_INFO.put("GTQ", new Integer(2));
    CURRENCY_PRECISION_INFO.put("GWP", new Integer(2));
    CURRENCY_PRECISION_INFO.put("GYD", new Integer(2));
    CURRENCY_PRECISION_INFO.put("HKD", new Integer(2));
    CURRENCY_PRECISION_INFO.put("HNL", new Integer(2));
    CURRENCY_PRECISION_INFO.put("HRD", new Integer(0));
    CURRENCY_PRECISION_INFO.put("HRK", new Integer(2));
    CURRENCY_PRECISION_INFO.put("HTG", new Integer(2));
    CURRENCY_PRECISION_INFO.put("HUF", new Integer(2));
    CURRENCY_PRECISION_INFO.put("IDR", new Integer(2));
    CURRENCY_PRECISION_INFO.put("IEP", new Integer(2));
    CURRENCY_PRECISION_INFO.put("ILS", new Integer(2));
    CURRENCY_PRECISION_INFO.put("INR", new Integer(2));
    CURRENCY_PRECISION_INFO.put("IQD", new Integer(3));
    CURRENCY_PRECISION_INFO.put("IRR", new Integer(2));
    CURRENCY_PRECISION_INFO.put("ISK", new Integer(2));
    CURRENCY_PRECISION_INFO.put("ITL", new Integer(0));
    CURRENCY_PRECISION_INFO.put("JMD", new Integer(2));
    CURRENCY_PRECISION_INFO.put("JOD", new Integer(3));
    CURRENCY_PRECISION_INFO.put("JPY", new Integer(0));
    CURRENCY_PRECISION_INFO.put("KES", new Integer(2));
    CURRENCY_PRECISION_INFO.put("KGS", new Integer(2));
    CURRENCY_PRECISION_INFO.put("KHR", new Integer(2));
    CURRENCY_PRECISION_INFO.put("KMF", new Integer(0));
    CURRENCY_PRECISION_INFO.put("KPW", new Integer(2));
    CURRENCY_PRECISION_INFO.put("KRW", new Integer(0));
    CURRENCY_PRECISION_INFO.put("KWD", new Integer(3));
    CURRENCY_PRECISION_INFO.put("KYD", new Integer(2));
    CURRENCY_PRECISION_INFO.put("KZT", new Integer(2));
    CURRENCY_PRECISION_INFO.put("LAK", new Integer(2));
    CURRENCY_PRECISION_INFO.put("LBP", new Integer(2));
    CURRENCY_PRECISION_INFO.put("LKR", new Integer(2));
    CURRENCY_PRECISION_INFO.put("LRD", new Integer(2));
    CURRENCY_PRECISION_INFO.put("LSL", new Integer(2));
    CURRENCY_PRECISION_INFO.put("LTL", new Integer(2));
    CURRENCY_PRECISION_INFO.put("LUC", new Integer(0));
    CURRENCY_PRECISION_INFO.put("LUF", new Integer(0));
    CURRENCY_PRECISION_INFO.put("LUL", new Integer(0));
    CURRENCY_PRECISION_INFO.put("LVL", new Integer(2));
    CURRENCY_PRECISION_INFO.put("LVR", new Integer(2));
    CURRENCY_PRECISION_INFO.put("LYD", new Integer(3));
    CURRENCY_PRECISION_INFO.put("MAD", new Integer(2));
    CURRENCY_PRECISION_INFO.put("MDL", new Integer(2));
    CURRENCY_PRECISION_INFO.put("MGA", new Integer(2));
    CURRENCY_PRECISION_INFO.put("MGF", new Integer(0));
    CURRENCY_PRECISION_INFO.put("MKD", new Integer(2));
    CURRENCY_PRECISION_INFO.put("MMK", new Integer(2));
    CURRENCY_PRECISION_INFO.put("MNT", new Integer(2));
    CURRENCY_PRECISION_INFO.put("MOP", new Integer(2));
    CURRENCY_PRECISION_INFO.put("MRO", new Integer(2));
    CURRENCY_PRECISION_INFO.put("MTL", new Integer(2));
    CURRENCY_PRECISION_INFO.put("MUR", new Integer(2));
    CURRENCY_PRECISION_INFO.put("MVR", new Integer(2));
    CURRENCY_PRECISION_INFO.put("MWK", new Integer(2));
    CURRENCY_PRECISION_INFO.put("MXN", new Integer(2));
    CURRENCY_PRECISION_INFO.put("MXP", new Integer(0));
    CURRENCY_PRECISION_INFO.put("MXV", new Integer(2));
    CURRENCY_PRECISION_INFO.put("MYR", new Integer(2));
    CURRENCY_PRECISION_INFO.put("MZM", new Integer(2));
    CURRENCY_PRECISION_INFO.put("NAD", new Integer(2));
    CURRENCY_PRECISION_INFO.put("NGN", new Integer(2));
    CURRENCY_PRECISION_INFO.put("NIC", new Integer(2));
    CURRENCY_PRECISION_INFO.put("NIO", new Integer(2));
    CURRENCY_PRECISION_INFO.put("NLG", new Integer(2));
    CURRENCY_PRECISION_INFO.put("NOK", new Integer(2));
    CURRENCY_PRECISION_INFO.put("NPR", new Integer(2));
    CURRENCY_PRECISION_INFO.put("NZD", new Integer(2));
    CURRENCY_PRECISION_INFO.put("OMR", new Integer(3));
    CURRENCY_PRECISION_INFO.put("PAB", new Integer(2));
    CURRENCY_PRECISION_INFO.put("PEI", new Integer(2));
    CURRENCY_PRECISION_INFO.put("PEN", new Integer(2));
    CURRENCY_PRECISION_INFO.put("PGK", new Integer(2));
    CURRENCY_PRECISION_INFO.put("PHP", new Integer(2));
    CURRENCY_PRECISION_INFO.put("PKR", new Integer(2));
    CURRENCY_PRECISION_INFO.put("PLN", new Integer(2));
    CURRENCY_PRECISION_INFO.put("PLZ", new Integer(2));
    CURRENCY_PRECISION_INFO.put("PTE", new Integer(0));
    CURRENCY_PRECISION_INFO.put("PYG", new Integer(0));
    CURRENCY_PRECISION_INFO.put("QAR", new Integer(2));
    CURRENCY_PRECISION_INFO.put("ROL", new Integer(2));
    CURRENCY_PRECISION_INFO.put("RON", new Integer(2));
    CURRENCY_PRECISION_INFO.put("RSD", new Integer(2));
    CURRENCY_PRECISION_INFO.put("RUB", new Integer(2));
    CURRENCY_PRECISION_INFO.put("RUR", new Integer(2));
    CURRENCY_PRECISION_INFO.put("RWF", new Integer(0));
    CURRENCY_PRECISION_INFO.put("SAR", new Integer(2));
    CURRENCY_PRECISION_INFO.put("SBD", new Integer(2));
    CURRENCY_PRECISION_INFO.put("SCR", new Integer(2));
    CURRENCY_PRECISION_INFO.put("SDD", new Integer(2));
    CURRENCY_PRECISION_INFO.put("SDG", new Integer(2));
    CURRENCY_PRECISION_INFO.put("SDP", new Integer(2));
    CURRENCY_PRECISION_INFO.put("SEK", new Integer(2));
    CURRENCY_PRECISION_INFO.put("SGD", new Integer(2));
    CURRENCY_PRECISION_INFO.put("SHP", new Integer(2));
    CURRENCY_PRECISION_INFO.put("SIT", new Integer(2));
    CURRENCY_PRECISION_INFO.put("SKK", new Integer(2));
    CURRENCY_PRECISION_INFO.put("SLL", new Integer(2));
    CURRENCY_PRECISION_INFO.put("SOS", new Integer(2));
    CURRENCY_PRECISION_INFO.put("SRG", new Integer(2));
    CURRENCY_PRECISION_INFO.put("SRD", new Integer(2));
    CURRENCY_PRECISION_INFO.put("STAT", new Integer(2));
    CURRENCY_PRECISION_INFO.put("STD", new Integer(2));
    CURRENCY_PRECISION_INFO.put("SUR", new Integer(2));
    CURRENCY_PRECISION_INFO.put("SVC", new Integer(2));
    CURRENCY_PRECISION_INFO.put("SYP", new Integer(2));
    CURRENCY_PRECISION_INFO.put("SZL", new Integer(2));
    CURRENCY_PRECISION_INFO.put("THB", new Integer(2));
    CURRENCY_PRECISION_INFO.put("TJR", new Integer(0));
    CURRENCY_PRECISION_INFO.put("TJS", new Integer(2));
    CURRENCY_PRECISION_INFO.put("TMM", new Integer(2));
    CURRENCY_PRECISION_INFO.put("TND", new Integer(3));
    CURRENCY_PRECISION_INFO.put("TOP", new Integer(2));
    CURRENCY_PRECISION_INFO.put("TPE", new Integer(0));
    CURRENCY_PRECISION_INFO.put("TRL", new Integer(0));
    CURRENCY_PRECISION_INFO.put("TRY", new Integer(2));
    CURRENCY_PRECISION_INFO.put("TTD", new Integer(2));
    CURRENCY_PRECISION_INFO.put("TWD", new Integer(2));
    CURRENCY_PRECISION_INFO.put("TZS", new Integer(2));
    CURRENCY_PRECISION_INFO.put("UAH", new Integer(2));
    CURRENCY_PRECISION_INFO.put("UAK", new Integer(2));
    CURRENCY_PRECISION_INFO.put("UGS", new Integer(2));
    CURRENCY_PRECISION_INFO.put("UGX", new Integer(2));
    CURRENCY_PRECISION_INFO.put("USD", new Integer(2));
    CURRENCY_PRECISION_INFO.put("USN", new Integer(2));
    CURRENCY_PRECISION_INFO.put("USS", new Integer(2));
    CURRENCY_PRECISION_INFO.put("UYI", new Integer(0));
    CURRENCY_PRECISION_INFO.put("UYP", new Integer(2));
    CURRENCY_PRECISION_INFO.put("UYU", new Integer(2));
    CURRENCY_PRECISION_INFO.put("UZS", new Integer(2));
    CURRENCY_PRECISION_INFO.put("VEB", new Integer(2));
    CURRENCY_PRECISION_INFO.put("VEF", new Integer(2));
    CURRENCY_PRECISION_INFO.put("VND", new Integer(2));
    CURRENCY_PRECISION_INFO.put("VUV", new Integer(0));
    CURRENCY_PRECISION_INFO.put("WST", new Integer(2));
    CURRENCY_PRECISION_INFO.put("XAF", new Integer(0));
    CURRENCY_PRECISION_INFO.put("XAG", new Integer(0));
    CURRENCY_PRECISION_INFO.put("XAU", new Integer(0));
    CURRENCY_PRECISION_INFO.put("XB5", new Integer(0));
    CURRENCY_PRECISION_INFO.put("XBA", new Integer(0));
    CURRENCY_PRECISION_INFO.put("XBB", new Integer(0));
    CURRENCY_PRECISION_INFO.put("XBC", new Integer(0));
    CURRENCY_PRECISION_INFO.put("XBD", new Integer(0));
    CURRENCY_PRECISION_INFO.put("XCD", new Integer(2));
    CURRENCY_PRECISION_INFO.put("XDR", new Integer(0));
    CURRENCY_PRECISION_INFO.put("XEU", new Integer(2));
    CURRENCY_PRECISION_INFO.put("XFO", new Integer(0));
    CURRENCY_PRECISION_INFO.put("XFU", new Integer(0));
    CURRENCY_PRECISION_INFO.put("XOF", new Integer(0));
    CURRENCY_PRECISION_INFO.put("XPD", new Integer(0));
    CURRENCY_PRECISION_INFO.put("XPF", new Integer(0));
    CURRENCY_PRECISION_INFO.put("XPT", new Integer(0));
    CURRENCY_PRECISION_INFO.put("XTS", new Integer(0));
    CURRENCY_PRECISION_INFO.put("XXX", new Integer(0));
    CURRENCY_PRECISION_INFO.put("YDD", new Integer(3));
    CURRENCY_PRECISION_INFO.put("YER", new Integer(2));
    CURRENCY_PRECISION_INFO.put("YUD", new Integer(0));
    CURRENCY_PRECISION_INFO.put("YUM", new Integer(2));
    CURRENCY_PRECISION_INFO.put("YUN", new Integer(2));
    CURRENCY_PRECISION_INFO.put("ZAL", new Integer(2));
    CURRENCY_PRECISION_INFO.put("ZAR", new Integer(2));
    CURRENCY_PRECISION_INFO.put("ZMK", new Integer(2));
    CURRENCY_PRECISION_INFO.put("ZRN", new Integer(2));
    CURRENCY_PRECISION_INFO.put("ZRZ", new Integer(2));
    CURRENCY_PRECISION_INFO.put("ZWD", new Integer(2));

    //Added information dynamically for currency-codes from DB
    Connection conn = null;
    // The database merge runs once, when the class loads. If no connection can be had, the
    // built-in tables are used for the life of the class.
    try {
      conn = ApplSessionUtil.getConnection();
    } catch (Exception ex) {
      // no connection: keep the built-in tables
    }
    if(conn != null) {
      Statement pstmt = null;
      ResultSet rs = null;
      
      try {
        pstmt = conn.createStatement();
        rs = pstmt.executeQuery(QUERY_STRING_FOR_FND_CURRENCIES);
        // Each row overwrites the built-in entries for its code; a null precision, or a null or
        // empty symbol, leaves the existing value. BigDecimal.intValue drops any fraction, so a
        // precision of 2.7 would become 2.
        while(rs.next()) {
          String code = rs.getString(1);
          BigDecimal precision = rs.getBigDecimal(2);
          String symbol = rs.getString(3);
          if(precision != null) {
            CURRENCY_PRECISION_INFO.put(code, new Integer(precision.intValue()));
          }
          if( (symbol != null) && (!"".equals(symbol)) ) {
            DEFAULT_CURRENCY_SYMBOLS.put(code, symbol);
          }
        }
      } catch (SQLException ex) {
        // query failed: keep the built-in tables
      } finally{
        if(rs != null) {
          try {
            rs.close();
          } catch (Exception ex) 
          {
            // ignored
          }
        }
        if(pstmt != null) {
          try {
            pstmt.close();
          } catch (Exception ex) {
            // ignored
          }
        }
        // Runs in the finally block, so the connection goes back even when the query throws.
        ApplSessionUtil.returnConnection(conn);
      }
    }

    SYMBOL_TO_CODE_POSITIVE_STYLE_MAP = new Hashtable<Integer, Integer>();
    SYMBOL_TO_CODE_NEGATIVE_STYLE_MAP = new Hashtable<Integer, Integer>();

    // Layouts 0 and 1, where the symbol touches the number, gain a space and become 2 and 3;
    // layouts that already have a space map to themselves.
    SYMBOL_TO_CODE_POSITIVE_STYLE_MAP.put(new Integer(0), new Integer(2));
    SYMBOL_TO_CODE_POSITIVE_STYLE_MAP.put(new Integer(1), new Integer(3));
    SYMBOL_TO_CODE_POSITIVE_STYLE_MAP.put(new Integer(2), new Integer(2));
    SYMBOL_TO_CODE_POSITIVE_STYLE_MAP.put(new Integer(3), new Integer(3));

//-----------------

    SYMBOL_TO_CODE_NEGATIVE_STYLE_MAP.put(new Integer(0), new Integer(7));
    // Every negative layout moves to the spaced one with the minus on the same side of the number.
    // 0, 1, 6 and 7 become 7 ($ -X); 2 and 8 become 8; 3 and 9 become 9; 4, 5, 10 and 11 become 10
    // (X- $).
    SYMBOL_TO_CODE_NEGATIVE_STYLE_MAP.put(new Integer(1), new Integer(7));
    SYMBOL_TO_CODE_NEGATIVE_STYLE_MAP.put(new Integer(2), new Integer(8));
    SYMBOL_TO_CODE_NEGATIVE_STYLE_MAP.put(new Integer(3), new Integer(9));
    SYMBOL_TO_CODE_NEGATIVE_STYLE_MAP.put(new Integer(4), new Integer(10));
    SYMBOL_TO_CODE_NEGATIVE_STYLE_MAP.put(new Integer(5), new Integer(10));
    SYMBOL_TO_CODE_NEGATIVE_STYLE_MAP.put(new Integer(6), new Integer(7));
    SYMBOL_TO_CODE_NEGATIVE_STYLE_MAP.put(new Integer(7), new Integer(7));
    SYMBOL_TO_CODE_NEGATIVE_STYLE_MAP.put(new Integer(8), new Integer(8));
    SYMBOL_TO_CODE_NEGATIVE_STYLE_MAP.put(new Integer(9), new Integer(9));
    SYMBOL_TO_CODE_NEGATIVE_STYLE_MAP.put(new Integer(10), new Integer(10));
    SYMBOL_TO_CODE_NEGATIVE_STYLE_MAP.put(new Integer(11), new Integer(10));

    NEGATIVE_TO_POSITIVE_STYLE_MAP = new Hashtable<Integer, Integer>();

    // Symbol in Negative : Symbol in Positive
    NEGATIVE_TO_POSITIVE_STYLE_MAP.put(new Integer(0), new Integer(4));   // -$1,234.56 : +$1,234.56
    NEGATIVE_TO_POSITIVE_STYLE_MAP.put(new Integer(1), new Integer(5));   // $-1,234.56 : $+1,234.56
    NEGATIVE_TO_POSITIVE_STYLE_MAP.put(new Integer(2), new Integer(6));   // $1,234.56- : $1,234.56+
    NEGATIVE_TO_POSITIVE_STYLE_MAP.put(new Integer(3), new Integer(7));   // -1,234.56$ : +1,234.56$
    NEGATIVE_TO_POSITIVE_STYLE_MAP.put(new Integer(4), new Integer(8));   // 1,234.56-$ : 1,234.56+$
    NEGATIVE_TO_POSITIVE_STYLE_MAP.put(new Integer(5), new Integer(9));   // 1,234.56$- : 1,234.56$+
    NEGATIVE_TO_POSITIVE_STYLE_MAP.put(new Integer(6), new Integer(10));  // -$ 1,234.56 : +$ 1,234.56
    NEGATIVE_TO_POSITIVE_STYLE_MAP.put(new Integer(7), new Integer(11));  // $ -1,234.56 : $ +1,234.56
    NEGATIVE_TO_POSITIVE_STYLE_MAP.put(new Integer(8), new Integer(12));  // $ 1,234.56- : $ 1,234.56+
    NEGATIVE_TO_POSITIVE_STYLE_MAP.put(new Integer(9), new Integer(13));  // -1,234.56 $ : +1,234.56 $
    NEGATIVE_TO_POSITIVE_STYLE_MAP.put(new Integer(10), new Integer(14)); // 1,234.56- $ : 1,234.56+ $
    NEGATIVE_TO_POSITIVE_STYLE_MAP.put(new Integer(11), new Integer(15)); // 1,234.56 $- : 1,234.56 $+

    PATTERN_SXXX_MAP = new Hashtable<Integer, Integer>();

    // For Positive Profile with '1'
    // Negative : Original Negative
    PATTERN_SXXX_MAP.put(new Integer(0), new Integer(0));   // -$1,234.56    : -$1,234.56
    PATTERN_SXXX_MAP.put(new Integer(1), new Integer(1));   // $-1,234.56    : $-1,234.56
    PATTERN_SXXX_MAP.put(new Integer(3), new Integer(3));   // -1,234.56$    : -1,234.56$
    PATTERN_SXXX_MAP.put(new Integer(6), new Integer(6));   // -$ 1,234.56   : -$ 1,234.56
    PATTERN_SXXX_MAP.put(new Integer(7), new Integer(7));   // $ -1,234.56   : $ -1,234.56
    PATTERN_SXXX_MAP.put(new Integer(9), new Integer(9));   // -1,234.56 $   : -1,234.56 $

    // Negative : Modified Symbol to S and Original Negative
    PATTERN_SXXX_MAP.put(new Integer(2), new Integer(0));   // $1,234.56-    : -$1,234.56
    PATTERN_SXXX_MAP.put(new Integer(4), new Integer(3));   // 1,234.56-$    : -1,234.56$
    PATTERN_SXXX_MAP.put(new Integer(5), new Integer(3));   // 1,234.56$-    : -1,234.56$
    PATTERN_SXXX_MAP.put(new Integer(8), new Integer(6));   // $ 1,234.56-   : -$ 1,234.56
    PATTERN_SXXX_MAP.put(new Integer(10), new Integer(9));  // 1,234.56- $   : -1,234.56 $
    PATTERN_SXXX_MAP.put(new Integer(11), new Integer(9));  // 1,234.56 $-   : -1,234.56 $
    
    PATTERN_XXXS_MAP = new Hashtable<Integer, Integer>();

    // For Positive Profile with '2'
    // Negative : Original Negative
    PATTERN_XXXS_MAP.put(new Integer(0), new Integer(2));     // $1,234.56-    : $1,234.56-
    PATTERN_XXXS_MAP.put(new Integer(1), new Integer(2));     // $1,234.56-    : $1,234.56-
    PATTERN_XXXS_MAP.put(new Integer(3), new Integer(5));     // 1,234.56$-    : 1,234.56$-
    PATTERN_XXXS_MAP.put(new Integer(6), new Integer(8));     // $ 1,234.56-   : $ 1,234.56-
    PATTERN_XXXS_MAP.put(new Integer(7), new Integer(8));     // $ 1,234.56-   : $ 1,234.56-
    PATTERN_XXXS_MAP.put(new Integer(9), new Integer(11));    // 1,234.56 $-   : 1,234.56 $-

    // Negative : Modified Symbol to S and Original Negative
    PATTERN_XXXS_MAP.put(new Integer(2), new Integer(2));     // $1,234.56-    : $1,234.56-
    PATTERN_XXXS_MAP.put(new Integer(4), new Integer(4));     // 1,234.56-$    : 1,234.56-$
    PATTERN_XXXS_MAP.put(new Integer(5), new Integer(5));     // 1,234.56$-    : 1,234.56$-
    PATTERN_XXXS_MAP.put(new Integer(8), new Integer(8));     // $ 1,234.56-   : $ 1,234.56-
    PATTERN_XXXS_MAP.put(new Integer(10), new Integer(10));   // 1,234.56- $   : 1,234.56- $
    PATTERN_XXXS_MAP.put(new Integer(11), new Integer(11));   // 1,234.56 $-   : 1,234.56 $-
    
    PATTERN_PXXXP_MAP = new Hashtable<Integer, Integer>();

    // For Negative Profile with '0'
    // Negative : Modified to P Symbol and PXXXP
    PATTERN_PXXXP_MAP.put(new Integer(0), new Integer(12));    // -$1,234.56     : ($1,234.56)
    PATTERN_PXXXP_MAP.put(new Integer(1), new Integer(12));    // $-1,234.56     : ($1,234.56)
    PATTERN_PXXXP_MAP.put(new Integer(3), new Integer(14));    // -1,234.56$     : (1,234.56$)
    PATTERN_PXXXP_MAP.put(new Integer(6), new Integer(13));    // -$ 1,234.56    : ($ 1,234.56)
    PATTERN_PXXXP_MAP.put(new Integer(7), new Integer(13));    // $ -1,234.56    : ($ 1,234.56)
    PATTERN_PXXXP_MAP.put(new Integer(9), new Integer(15));    // -1,234.56 $    : (1,234.56 $)

    // Negative : Modified Symbol to S and PXXXP
    PATTERN_PXXXP_MAP.put(new Integer(2), new Integer(12));    // $1,234.56-     : ($1,234.56)
    PATTERN_PXXXP_MAP.put(new Integer(4), new Integer(14));    // 1,234.56-$     : (1,234.56$)
    PATTERN_PXXXP_MAP.put(new Integer(5), new Integer(14));    // 1,234.56$-     : (1,234.56$)
    PATTERN_PXXXP_MAP.put(new Integer(8), new Integer(13));    // $ 1,234.56-    : ($ 1,234.56)
    PATTERN_PXXXP_MAP.put(new Integer(10), new Integer(15));   // 1,234.56- $    : (1,234.56 $)
    PATTERN_PXXXP_MAP.put(new Integer(11), new Integer(15));   // 1,234.56 $-    : (1,234.56 $)
    
    PATTERN_BXXXB_MAP = new Hashtable<Integer, Integer>();

    // For Negative Profile with '2'
    // Negative : Modified to B Symbol and BXXXB
    PATTERN_BXXXB_MAP.put(new Integer(0), new Integer(16));    // -$1,234.56     : <$1,234.56>
    PATTERN_BXXXB_MAP.put(new Integer(1), new Integer(16));    // $-1,234.56     : <$1,234.56>
    PATTERN_BXXXB_MAP.put(new Integer(3), new Integer(18));    // -1,234.56$     : <1,234.56$>
    PATTERN_BXXXB_MAP.put(new Integer(6), new Integer(17));    // -$ 1,234.56    : <$ 1,234.56>
    PATTERN_BXXXB_MAP.put(new Integer(7), new Integer(17));    // $ -1,234.56    : <$ 1,234.56>
    PATTERN_BXXXB_MAP.put(new Integer(9), new Integer(19));    // -1,234.56 $    : <1,234.56 $>

    // Negative : Modified Symbol to B and BXXXB
    PATTERN_BXXXB_MAP.put(new Integer(2), new Integer(16));    // $1,234.56-     : <$1,234.56>
    PATTERN_BXXXB_MAP.put(new Integer(4), new Integer(18));    // 1,234.56-$     : <1,234.56$>
    PATTERN_BXXXB_MAP.put(new Integer(5), new Integer(18));    // 1,234.56$-     : <1,234.56$>
    PATTERN_BXXXB_MAP.put(new Integer(8), new Integer(17));    // $ 1,234.56-    : <$ 1,234.56>
    PATTERN_BXXXB_MAP.put(new Integer(10), new Integer(19));   // 1,234.56- $    : <1,234.56 $>
    PATTERN_BXXXB_MAP.put(new Integer(11), new Integer(19));   // 1,234.56 $-    : <1,234.56 $>

    SYMBOL_TO_NO_SYMBOL_POSITIVE_STYLE_MAP = new Hashtable<Integer, Integer>();
    SYMBOL_TO_NO_SYMBOL_NEGATIVE_STYLE_MAP = new Hashtable<Integer, Integer>();

    SYMBOL_TO_NO_SYMBOL_POSITIVE_STYLE_MAP.put(new Integer(0), new Integer(16));
    SYMBOL_TO_NO_SYMBOL_POSITIVE_STYLE_MAP.put(new Integer(1), new Integer(16));
    SYMBOL_TO_NO_SYMBOL_POSITIVE_STYLE_MAP.put(new Integer(2), new Integer(16));
    SYMBOL_TO_NO_SYMBOL_POSITIVE_STYLE_MAP.put(new Integer(3), new Integer(16));

//-----------------

    SYMBOL_TO_NO_SYMBOL_NEGATIVE_STYLE_MAP.put(new Integer(0), new Integer(20));
    SYMBOL_TO_NO_SYMBOL_NEGATIVE_STYLE_MAP.put(new Integer(1), new Integer(20));
    SYMBOL_TO_NO_SYMBOL_NEGATIVE_STYLE_MAP.put(new Integer(2), new Integer(21));
    SYMBOL_TO_NO_SYMBOL_NEGATIVE_STYLE_MAP.put(new Integer(3), new Integer(20));
    SYMBOL_TO_NO_SYMBOL_NEGATIVE_STYLE_MAP.put(new Integer(4), new Integer(21));
    SYMBOL_TO_NO_SYMBOL_NEGATIVE_STYLE_MAP.put(new Integer(5), new Integer(21));
    SYMBOL_TO_NO_SYMBOL_NEGATIVE_STYLE_MAP.put(new Integer(6), new Integer(20));
    SYMBOL_TO_NO_SYMBOL_NEGATIVE_STYLE_MAP.put(new Integer(7), new Integer(20));
    SYMBOL_TO_NO_SYMBOL_NEGATIVE_STYLE_MAP.put(new Integer(8), new Integer(21));
    SYMBOL_TO_NO_SYMBOL_NEGATIVE_STYLE_MAP.put(new Integer(9), new Integer(20));
    SYMBOL_TO_NO_SYMBOL_NEGATIVE_STYLE_MAP.put(new Integer(10), new Integer(21));
    SYMBOL_TO_NO_SYMBOL_NEGATIVE_STYLE_MAP.put(new Integer(11), new Integer(21));

    IS_SYMBOL_CODE_CACHE = new Hashtable<String, Boolean>();
    s_testMode = false;
    // Read once, during class initialization; setting TEST_MODE_I18N afterwards has no effect on
    // the loaded class.
    String testMode = System.getProperty(TEST_MODE);
    if(	TEST_MODE_ON.equals(testMode) ) {
      s_testMode = true;
    }
  }//end static initializer
}//end class FormatUtil
