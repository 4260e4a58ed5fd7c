/*
 * Translates character set names between the Oracle, Java and IANA naming schemes, and picks a
 * mail charset and a MIME header encoding for an application language code. Each of
 * getOracleCharset, getJavaCharset and getIANACharset first looks the name up in one of six
 * private HashMap tables, chosen by the source scheme. When that gives nothing, it hands the same
 * scheme number and name to oracle.i18n.util.LocaleMapper. The two mail methods read two more
 * tables keyed by upper-cased language code and fall back to UTF-8 and B. All eight tables are
 * filled once by the two static blocks during class initialization, and the class only reads them
 * afterwards; every entry point is static.
 */
package oracle.apps.fnd.applcore.i18n.util;

import java.util.HashMap;
import java.util.Locale;

import oracle.i18n.util.LocaleMapper;

/**
 * Every member is static and the class keeps no per-instance state. The scheme constants below are
 * plain ints: ORACLE is 1, IANA is 2 and JAVA is 3, so their declaration order does not follow
 * their values. Nothing checks a from argument against them. When its local table yields nothing,
 * a lookup method passes whatever int it received, unchanged, to LocaleMapper, so renumbering
 * these constants also changes what the fallback receives.
 */
public class CharsetMapper {
 


  /**
   * Identifies Oracle character set names.
   */
  public final static int ORACLE = 1;

  /**
   * Identifies Java character set names.
   */
  public final static int JAVA = 3;

  /**
   * Identifies IANA character set names.
   */
  public final static int IANA = 2;


  /**
   * The CharsetMapper class is never instantiated.
   */
  protected CharsetMapper() {
    // This is the only constructor, so every subclass constructor must chain to it and therefore
    // throws as well. No object of this class or of any subclass can be completed, and callers
    // reach the class only through its static methods.
    throw new UnsupportedOperationException();
  }


  /**
   * Returns the Oracle character set that corresponds to the
   * supplied charset and charset locale in the to charset.
   *
   * @param from one of <code>ORACLE</code>,
   * <code>JAVA</code> or <code>IANA</code>.
   * @param charset the character set for which the mapping is done.
   * @return the Oracle character set.
   */
  public static String getOracleCharset(int from, String charset) {

    // A null name returns null at once, before any table is touched, so neither the HashMap lookup
    // nor LocaleMapper ever receives null from this method.
    if (charset == null)
      return null;

    // Stays null when from is ORACLE or any value other than the three constants, because the
    // switch below has no case for them. A null here is what sends the name on to LocaleMapper.
    String retval = null;

    // Selects the local table by source scheme. There is no ORACLE case, so an Oracle-to-Oracle
    // request skips the tables entirely and goes straight to the fallback. An unknown scheme takes
    // the same path.
    switch (from) {
      case IANA:
        // This is an exact, case-sensitive HashMap lookup, and every key in _IANAToOracle is
        // written in upper case. So UTF-8 gives AL32UTF8 here, while utf-8 finds nothing and is
        // left to LocaleMapper.
        retval = (String)_IANAToOracle.get(charset);
        // The break is required. Without it an IANA request would fall through into the JAVA case
        // and overwrite retval with whatever _javaToOracle holds for the same string, which for
        // ISO-10646-UCS-2 is AL16UTF16 instead of UTF16.
        break;

      case JAVA:
        // Java names are matched verbatim too. MS932 gives JA16SJIS here, but Shift_JIS in mixed
        // case misses because the stored key is SHIFT_JIS.
        retval = (String)_javaToOracle.get(charset);
        break;
    }

    // not in the local tables: fall back to the Oracle i18n mapper
    if (retval == null)
      retval = LocaleMapper.getOraCharacterSet(from, charset);

    // The method adds no default of its own. A local table hit is returned as stored, and
    // otherwise whatever LocaleMapper returns for the name reaches the caller unchanged.
    return retval;

  }

  /**
   * Returns the Java character set that corresponds to the
   * supplied charset and charset locale in the to charset.
   *
   * @param from one of <code>ORACLE</code>,
   * <code>JAVA</code> or <code>IANA</code>.
   * @param charset the character set for which the mapping is done.
   * @return the Java character set.
   */
  public static String getJavaCharset(int from, String charset) {

    // Same null guard as getOracleCharset: null in, null out, without consulting either the tables
    // or the fallback.
    if (charset == null)
      return null;

    // Left null when from is JAVA or an unrecognised scheme, since only IANA and ORACLE have cases
    // in the switch below.
    String retval = null;

    // For example, getJavaCharset(ORACLE, "JA16SJIS") takes the ORACLE case, finds MS932 and never
    // calls LocaleMapper. getJavaCharset(ORACLE, "WE8DEC") finds no entry in _oracleToJava, so
    // LocaleMapper.getJavaCharacterSet answers instead.
    switch (from) {
      case IANA:
        // _IANAToJava often returns a Microsoft code page rather than the name it was given. BIG5
        // gives MS950, GB2312 and GBK both give MS936, and EUC-KR gives MS949.
        retval = (String)_IANAToJava.get(charset);
        break;

      case ORACLE:
        // Oracle names map many-to-one here. JA16SJIS, JA16SJISTILDE and JA16SJISYEN all give
        // MS932, so the Java result does not tell which Oracle variant was asked for.
        retval = (String)_oracleToJava.get(charset);
        break;

    }

    // Reached alike for a missing table entry, a JAVA-to-JAVA request and an unknown scheme. The
    // fallback receives the caller's own from and charset in every case, so it cannot tell these
    // situations apart from its arguments.
    if (retval == null)
      retval = LocaleMapper.getJavaCharacterSet(from, charset);

    return retval;
  }

  /**
   * Returns the IANA character set that corresponds to the
   * supplied charset and charset locale in the to charset.
   *
   * @param from one of <code>ORACLE</code>,
   * <code>JAVA</code> or <code>IANA</code>.
   * @param charset character set for which the mapping is done.
   * @return the IANA character set.
   */
  public static String getIANACharset(int from, String charset) {

    // Same null guard as the other two converters; a null name never reaches _oracleToIANA,
    // _javaToIANA or LocaleMapper.
    if (charset == null)
      return null;

    // Left null for an IANA source or an unknown scheme, because only ORACLE and JAVA have cases
    // below.
    String retval = null;

    switch (from) {
      case ORACLE:
        // _oracleToIANA and _oracleToJava give different answers for some keys. IW8ISO8859P8 gives
        // ISO-8859-8-I here but ISO-8859-8 from getJavaCharset. JA16SJIS gives WINDOWS-31J here
        // but MS932 there.
        retval = (String)_oracleToIANA.get(charset);
        break;

      case JAVA:
        // Many Java spellings resolve to one IANA name. LATIN1, 8859_1, CP819 and IBM819 all give
        // ISO-8859-1, so the result does not reveal which alias the caller used.
        retval = (String)_javaToIANA.get(charset);
        break;
    }

    // As in the other two directions, LocaleMapper gets the caller's unmodified from and charset,
    // including their letter case.
    if (retval == null)
      retval = LocaleMapper.getIANACharacterSet(from, charset);

    return retval;
  }


  /**
   * Utility method that returns the mail charset for a particular Apps Language Code.
   * Unknown or null language codes map to UTF-8.
   * @param appsLanguageCode A valid Apps Language Code.
   * @return Mail character set used for the language represented by the
   * supplied Apps Language Code.
   */
  public static String getMailCharset (String appsLanguageCode)  {

    // A null code returns UTF-8 immediately, the same answer as an unknown code, so this method
    // never returns null.
    if (appsLanguageCode == null)
      return "UTF-8";

    String charset = (String)_languageToMailCharset.get(appsLanguageCode.toUpperCase(Locale.ENGLISH));
    // For example, "pt-br" becomes PT-BR and returns ISO-8859-1. "ZH-HK" has no entry and returns
    // UTF-8, the same default as for null.
    if (charset == null)
      return "UTF-8";
    else
      return charset;
  }


  /**
   * Maps language code to mail charset. Keys are upper case, with a hyphen before any region part,
   * which matches what getMailCharset produces from its argument. The static block below fills it
   * with the same 44 keys it gives _languageToMailEncoding.
   */
  private static HashMap _languageToMailCharset = new HashMap();

  /**
   * Utility method that returns the encoding (MIME encoding B/Q) for a particular
   * Apps Language Code. Unknown or null language codes map to B.
   * @param appsLanguageCode A valid Apps Language Code.
   * @return MIME encoding type associated with the language represented by the
   * supplied Apps Language Code.
   */
  public static String getMailTransferEncoding (String appsLanguageCode)  {

    // Null maps to B, the same default as an unknown code, so this method never returns null.
    if (appsLanguageCode == null)
      return "B";

    // Uses the same ENGLISH-locale upper-casing as getMailCharset. Both methods therefore look up
    // an identical key, and a caller gets the charset and the encoding from the same language
    // entry.
    String encoding = (String)_languageToMailEncoding.get(appsLanguageCode.toUpperCase(Locale.ENGLISH));
    // For example, "de" becomes DE and returns Q, "ja" becomes JA and returns Q, and "ru" becomes
    // RU and returns B. An absent code such as "zh-hk" returns B.
    if (encoding == null)
      return "B";
    else
      return encoding;
  }

  /**
   * Maps language code to the MIME encoded-word scheme letter, Q or B. Static field initializers
   * and static blocks run in source order, so this declaration must stay above the static block
   * that fills it.
   */
  private static HashMap _languageToMailEncoding = new HashMap();

  /**
   * Runs once during class initialization, after both mail maps exist. The two maps list the same
   * set of keys in the same order, so every language with a charset also has an encoding. A
   * language added to only one map would get the other method's default.
   */
  static
  {
    // English and its region form EN-GB both map to ISO-8859-1. Region-specific codes need their
    // own keys, because the lookup compares the whole upper-cased code and never strips the region
    // part.
    _languageToMailCharset.put("EN", "ISO-8859-1");
    _languageToMailCharset.put("EN-GB", "ISO-8859-1");
    // Non-Latin scripts use other ISO-8859 parts: 6 for Arabic, 5 for Bulgarian and Russian, and 7
    // for Greek. Hebrew, Turkish and Lithuanian further down use parts 8, 9 and 4.
    _languageToMailCharset.put("AR", "ISO-8859-6");
    _languageToMailCharset.put("BG", "ISO-8859-5");
    _languageToMailCharset.put("CA", "ISO-8859-1");
    // The Central European codes CS, HR, HU, PL, RO, SK, SL and SQ all share ISO-8859-2.
    _languageToMailCharset.put("CS", "ISO-8859-2");
    _languageToMailCharset.put("DA", "ISO-8859-1");
    _languageToMailCharset.put("DE", "ISO-8859-1");
    _languageToMailCharset.put("EL", "ISO-8859-7");
    _languageToMailCharset.put("ES", "ISO-8859-1");
    // Spanish appears three times, as ES, ES-US and ES-MX, all with the same charset. Each
    // regional form needs its own entry, since ES-AR, for instance, would not match ES and would
    // get UTF-8.
    _languageToMailCharset.put("ES-US", "ISO-8859-1");
    _languageToMailCharset.put("ES-MX", "ISO-8859-1");
    // ET, KK, LV and UK map explicitly to UTF-8, which is also the default. Listing them keeps
    // them on UTF-8 even if the default at the end of getMailCharset is changed.
    _languageToMailCharset.put("ET", "UTF-8");
    _languageToMailCharset.put("FI", "ISO-8859-1");
    _languageToMailCharset.put("FR", "ISO-8859-1");
    _languageToMailCharset.put("FR-CA", "ISO-8859-1");
    _languageToMailCharset.put("HR", "ISO-8859-2");
    _languageToMailCharset.put("HU", "ISO-8859-2");
    _languageToMailCharset.put("IS", "ISO-8859-1");
    _languageToMailCharset.put("IT", "ISO-8859-1");
    _languageToMailCharset.put("HE", "ISO-8859-8");
    // Japanese uses ISO-2022-JP, a 7-bit stateful encoding. It is the one language whose charset
    // is not ISO-8859-1 yet is paired with Q in the encoding map.
    _languageToMailCharset.put("JA", "ISO-2022-JP");
    // Korean gets EUC-KR. The other East and South-East Asian entries below use TIS620 for Thai,
    // WINDOWS-1258 for Vietnamese, GB2312 for ZH and ZH-CN, and BIG5 for ZH-TW.
    _languageToMailCharset.put("KO", "EUC-KR");
    _languageToMailCharset.put("KK", "UTF-8");
    // LT uses ISO-8859-4, while LV, the other Baltic entry, uses UTF-8. They are separate entries
    // and neither is derived from the other.
    _languageToMailCharset.put("LT", "ISO-8859-4");
    _languageToMailCharset.put("LV", "UTF-8");
    _languageToMailCharset.put("NL", "ISO-8859-1");
    _languageToMailCharset.put("NO", "ISO-8859-1");
    _languageToMailCharset.put("PL", "ISO-8859-2");
    _languageToMailCharset.put("PT", "ISO-8859-1");
    _languageToMailCharset.put("PT-BR", "ISO-8859-1");
    _languageToMailCharset.put("RO", "ISO-8859-2");
    _languageToMailCharset.put("RU", "ISO-8859-5");
    _languageToMailCharset.put("SK", "ISO-8859-2");
    _languageToMailCharset.put("SL", "ISO-8859-2");
    _languageToMailCharset.put("SQ", "ISO-8859-2");
    _languageToMailCharset.put("SV", "ISO-8859-1");
    // The value is returned exactly as written, TIS620, without the hyphen that most other values
    // here carry.
    _languageToMailCharset.put("TH", "TIS620");
    _languageToMailCharset.put("TR", "ISO-8859-9");
    _languageToMailCharset.put("UK", "UTF-8");
    _languageToMailCharset.put("VI", "WINDOWS-1258");
    // ZH and ZH-CN both give GB2312 and ZH-TW gives BIG5. Any other Chinese region code matches
    // none of them and falls back to UTF-8.
    _languageToMailCharset.put("ZH", "GB2312");
    _languageToMailCharset.put("ZH-CN", "GB2312");
    _languageToMailCharset.put("ZH-TW", "BIG5");

    // Q goes to every language whose charset above is ISO-8859-1: EN, EN-GB, CA, DA, DE, ES and
    // its two regions, FI, FR, FR-CA, IS, IT, NL, NO, PT, PT-BR and SV. It also goes to JA. Every
    // other entry gets B, including the ones mapped to UTF-8.
    _languageToMailEncoding.put("EN", "Q");
    _languageToMailEncoding.put("EN-GB", "Q");
    // Nothing derives one mail map from the other. A language added above with ISO-8859-1 follows
    // the Q pattern only if it is also given Q here.
    _languageToMailEncoding.put("AR", "B");
    _languageToMailEncoding.put("BG", "B");
    _languageToMailEncoding.put("CA", "Q");
    _languageToMailEncoding.put("CS", "B");
    _languageToMailEncoding.put("DA", "Q");
    _languageToMailEncoding.put("DE", "Q");
    _languageToMailEncoding.put("EL", "B");
    _languageToMailEncoding.put("ES", "Q");
    _languageToMailEncoding.put("ES-US", "Q");
    _languageToMailEncoding.put("ES-MX", "Q");
    // ET is given B explicitly, which is also the value returned for unknown codes.
    _languageToMailEncoding.put("ET", "B");
    _languageToMailEncoding.put("FI", "Q");
    _languageToMailEncoding.put("FR", "Q");
    _languageToMailEncoding.put("FR-CA", "Q");
    _languageToMailEncoding.put("HR", "B");
    _languageToMailEncoding.put("HU", "B");
    _languageToMailEncoding.put("IS", "Q");
    _languageToMailEncoding.put("IT", "Q");
    _languageToMailEncoding.put("HE", "B");
    // JA gets Q even though its charset is ISO-2022-JP, the single exception to the
    // ISO-8859-1-means-Q pattern in this map.
    _languageToMailEncoding.put("JA", "Q");
    _languageToMailEncoding.put("KO", "B");
    _languageToMailEncoding.put("KK", "B");
    _languageToMailEncoding.put("LT", "B");
    _languageToMailEncoding.put("LV", "B");
    _languageToMailEncoding.put("NL", "Q");
    _languageToMailEncoding.put("NO", "Q");
    _languageToMailEncoding.put("PL", "B");
    _languageToMailEncoding.put("PT", "Q");
    _languageToMailEncoding.put("PT-BR", "Q");
    _languageToMailEncoding.put("RO", "B");
    _languageToMailEncoding.put("RU", "B");
    _languageToMailEncoding.put("SK", "B");
    _languageToMailEncoding.put("SL", "B");
    _languageToMailEncoding.put("SQ", "B");
    _languageToMailEncoding.put("SV", "Q");
    _languageToMailEncoding.put("TH", "B");
    _languageToMailEncoding.put("TR", "B");
    _languageToMailEncoding.put("UK", "B");
    _languageToMailEncoding.put("VI", "B");
    // All three Chinese codes use B, as do the other multi-byte charsets EUC-KR and UTF-8 in this
    // map.
    _languageToMailEncoding.put("ZH", "B");
    _languageToMailEncoding.put("ZH-CN", "B");
    _languageToMailEncoding.put("ZH-TW", "B");
  }


  /**
   * These are the six scheme-to-scheme tables. They stay null until the static block below creates
   * and fills them during class initialization. Every key is written in upper case, and the three
   * converter methods do not upper-case their argument. This one maps Oracle to IANA and is read
   * only by getIANACharset.
   */
  private static HashMap _oracleToIANA;
  /**
   * Maps Oracle to Java; read only by getJavaCharset, for the ORACLE source.
   */
  private static HashMap _oracleToJava;
  /**
   * Maps Java to Oracle; read only by getOracleCharset, for the JAVA source.
   */
  private static HashMap _javaToOracle;
  /**
   * Maps Java to IANA; read only by getIANACharset, for the JAVA source.
   */
  private static HashMap _javaToIANA;
  /**
   * Maps IANA to Oracle; read only by getOracleCharset, for the IANA source.
   */
  private static HashMap _IANAToOracle;
  /**
   * Maps IANA to Java; read only by getJavaCharset, for the IANA source.
   */
  private static HashMap _IANAToJava;

  static {
  // Each table is created just before its own puts, and the six groups are independent. Their
  // order within the block does not matter, but each new HashMap must come before the puts into
  // it. If a key were put twice, the later put would win.
  _oracleToIANA = new HashMap();
  // AL16UTF16 and AL16UTF16LE spell the byte order out in the IANA name, giving UTF-16BE and
  // UTF-16LE. UCS2 and UTF16 further down give plain UTF-16.
  _oracleToIANA.put("AL16UTF16", "UTF-16BE");
  _oracleToIANA.put("AL16UTF16LE", "UTF-16LE");
  // AL24UTFFSS, AL32UTF8 and UTF8 all give UTF-8, but _IANAToOracle maps UTF-8 back only to
  // AL32UTF8. So getOracleCharset(IANA, getIANACharset(ORACLE, "UTF8")) returns AL32UTF8, not
  // UTF8.
  _oracleToIANA.put("AL24UTFFSS", "UTF-8");
  _oracleToIANA.put("AL32UTF8", "UTF-8");
  // AR8EBCDIC420S and AR8EBCDICX both give CP420. Many Oracle names that differ only by a trailing
  // letter collapse onto one IANA name in the same way.
  _oracleToIANA.put("AR8EBCDIC420S", "CP420");
  _oracleToIANA.put("AR8EBCDICX", "CP420");
  _oracleToIANA.put("AR8ISO8859P6", "ISO-8859-6");
  _oracleToIANA.put("AR8MSAWIN", "WINDOWS-1256");
  _oracleToIANA.put("AR8MSWIN1256", "WINDOWS-1256");
  _oracleToIANA.put("BLT8ISO8859P13", "ISO-8859-13");
  _oracleToIANA.put("BLT8MSWIN1257", "WINDOWS-1257");
  _oracleToIANA.put("BLT8PC775", "CP775");
  _oracleToIANA.put("CDN8PC863", "CP863");
  _oracleToIANA.put("CEL8ISO8859P14", "ISO-8859-14");
  _oracleToIANA.put("CL8ISO8859P5", "ISO-8859-5");
  _oracleToIANA.put("CL8KOI8R", "KOI8-R");
  _oracleToIANA.put("CL8KOI8U", "KOI8-U");
  _oracleToIANA.put("CL8MSWIN1251", "WINDOWS-1251");
  // D7DEC and D7SIEMENS9780X both give DIN_66003, and _IANAToOracle maps DIN_66003 back only to
  // D7DEC.
  _oracleToIANA.put("D7DEC", "DIN_66003");
  _oracleToIANA.put("D7SIEMENS9780X", "DIN_66003");
  // The euro-capable EBCDIC sets come back with five digits, as in CP01141, while the older sets
  // use three digits, as in CP273. Values are returned exactly as written.
  _oracleToIANA.put("D8EBCDIC1141", "CP01141");
  _oracleToIANA.put("D8EBCDIC273", "CP273");
  _oracleToIANA.put("DK7SIEMENS9780X", "NS_4551-1");
  _oracleToIANA.put("DK8EBCDIC1142", "CP01142");
  _oracleToIANA.put("DK8EBCDIC277", "IBM277");
  // E7DEC gives the bare name ES, and I7DEC and I7SIEMENS9780X give IT. These short values are
  // charset aliases, even though the same strings appear as language keys in the mail maps.
  _oracleToIANA.put("E7DEC", "ES");
  _oracleToIANA.put("EL8EBCDIC423R", "CP423");
  _oracleToIANA.put("EE8EBCDIC870", "CP870");
  _oracleToIANA.put("EE8EBCDIC870C", "CP870");
  _oracleToIANA.put("EE8EBCDIC870S", "CP870");
  _oracleToIANA.put("EE8ISO8859P2", "ISO-8859-2");
  _oracleToIANA.put("EE8MSWIN1250", "WINDOWS-1250");
  _oracleToIANA.put("EE8PC852", "CP852");
  _oracleToIANA.put("EL8ISO8859P7", "ISO-8859-7");
  _oracleToIANA.put("EL8MSWIN1253", "WINDOWS-1253");
  _oracleToIANA.put("EL8PC851", "CP851");
  _oracleToIANA.put("EL8PC869", "CP869");
  _oracleToIANA.put("F7DEC", "NF_Z_62-010_(1973)");
  _oracleToIANA.put("F8EBCDIC1147", "CP01147");
  _oracleToIANA.put("F8EBCDIC297", "CP297");
  // HZ-GB-2312 is spelled the same in both schemes, so it maps to itself.
  _oracleToIANA.put("HZ-GB-2312", "HZ-GB-2312");
  _oracleToIANA.put("I7DEC", "IT");
  _oracleToIANA.put("I7SIEMENS9780X", "IT");
  _oracleToIANA.put("I8EBCDIC1144", "CP01144");
  _oracleToIANA.put("I8EBCDIC280", "CP280");
  _oracleToIANA.put("IS8PC861", "CP861");
  _oracleToIANA.put("ISO2022-CN", "ISO-2022-CN");
  _oracleToIANA.put("ISO2022-JP", "ISO-2022-JP");
  // The two OUTLOOK variants give plain ISO-2022-JP. The IANA name carries no variant, so
  // converting back through _IANAToOracle yields ISO2022-JP.
  _oracleToIANA.put("ISO2022-JP-OUTLOOK", "ISO-2022-JP");
  _oracleToIANA.put("ISO2022-JP-OUTLOOK-HWKANA", "ISO-2022-JP");
  _oracleToIANA.put("ISO2022-KR", "ISO-2022-KR");
  _oracleToIANA.put("IW8EBCDIC424", "CP424");
  _oracleToIANA.put("IW8EBCDIC424S", "CP424");
  // This table gives the -I form ISO-8859-8-I, while _oracleToJava gives ISO-8859-8 for the same
  // key.
  _oracleToIANA.put("IW8ISO8859P8", "ISO-8859-8-I");
  _oracleToIANA.put("IW8MSWIN1255", "WINDOWS-1255");
  _oracleToIANA.put("IW8PC1507", "CP862");
  // The four EUC-style Oracle Japanese names, JA16EUC, JA16EUCTILDE, JA16EUCYEN and JA16VMS,
  // collapse to EUC-JP. The three SJIS variants below all give WINDOWS-31J.
  _oracleToIANA.put("JA16EUC", "EUC-JP");
  _oracleToIANA.put("JA16EUCTILDE", "EUC-JP");
  _oracleToIANA.put("JA16EUCYEN", "EUC-JP");
  _oracleToIANA.put("JA16SJIS", "WINDOWS-31J");
  _oracleToIANA.put("JA16SJISTILDE", "WINDOWS-31J");
  _oracleToIANA.put("JA16SJISYEN", "WINDOWS-31J");
  _oracleToIANA.put("JA16VMS", "EUC-JP");
  // KO16KSC5601 and KO16MSWIN949 both give EUC-KR, and EUC-KR maps back only to KO16MSWIN949.
  _oracleToIANA.put("KO16KSC5601", "EUC-KR");
  _oracleToIANA.put("KO16MSWIN949", "EUC-KR");
  _oracleToIANA.put("N7SIEMENS9780X", "NS_4551-1");
  _oracleToIANA.put("N8PC865", "CP865");
  _oracleToIANA.put("NE8ISO8859P10", "ISO-8859-10");
  _oracleToIANA.put("NEE8ISO8859P4", "ISO-8859-4");
  _oracleToIANA.put("RU8PC855", "CP855");
  _oracleToIANA.put("RU8PC866", "CP866");
  _oracleToIANA.put("S7SIEMENS9780X", "SEN_850200_C");
  _oracleToIANA.put("S8EBCDIC1143", "CP01143");
  _oracleToIANA.put("S8EBCDIC278", "CP278");
  _oracleToIANA.put("SE8ISO8859P3", "ISO-8859-3");
  _oracleToIANA.put("SF7ASCII", "SEN_850200_B");
  _oracleToIANA.put("TH8TISASCII", "WINDOWS-874");
  _oracleToIANA.put("TR8EBCDIC1026", "CP1026");
  _oracleToIANA.put("TR8EBCDIC1026S", "CP1026");
  _oracleToIANA.put("TR8MSWIN1254", "WINDOWS-1254");
  _oracleToIANA.put("TR8PC857", "CP857");
  // UCS2 and UTF16 give UTF-16 with no byte-order suffix, unlike AL16UTF16 above.
  _oracleToIANA.put("UCS2", "UTF-16");
  _oracleToIANA.put("US7ASCII", "US-ASCII");
  _oracleToIANA.put("US8PC437", "CP437");
  _oracleToIANA.put("UTF16", "UTF-16");
  _oracleToIANA.put("UTF8", "UTF-8");
  _oracleToIANA.put("VN8MSWIN1258", "WINDOWS-1258");
  // WE8DEC and WE8NCR4970 further down both give DEC-MCS.
  _oracleToIANA.put("WE8DEC", "DEC-MCS");
  _oracleToIANA.put("WE8EBCDIC1047", "IBM1047");
  _oracleToIANA.put("WE8EBCDIC1047E", "IBM1047");
  _oracleToIANA.put("WE8EBCDIC1140", "CP01140");
  _oracleToIANA.put("WE8EBCDIC1140C", "CP01140");
  _oracleToIANA.put("WE8EBCDIC1145", "CP01145");
  _oracleToIANA.put("WE8EBCDIC1146", "CP01146");
  _oracleToIANA.put("WE8EBCDIC1148", "CP01148");
  _oracleToIANA.put("WE8EBCDIC1148C", "CP01148");
  _oracleToIANA.put("WE8EBCDIC284", "CP284");
  _oracleToIANA.put("WE8EBCDIC285", "CP285");
  _oracleToIANA.put("WE8EBCDIC37", "CP037");
  _oracleToIANA.put("WE8EBCDIC37C", "CP037");
  _oracleToIANA.put("WE8EBCDIC500", "CP500");
  _oracleToIANA.put("WE8EBCDIC500C", "CP500");
  _oracleToIANA.put("WE8EBCDIC871", "CP871");
  // WE8EBCDIC924 has entries here and in _IANAToOracle but none in _oracleToJava, so a Java name
  // for it can only come from LocaleMapper.
  _oracleToIANA.put("WE8EBCDIC924", "CP00924");
  _oracleToIANA.put("WE8ISO8859P1", "ISO-8859-1");
  _oracleToIANA.put("WE8ISO8859P15", "ISO-8859-15");
  _oracleToIANA.put("WE8ISO8859P9", "ISO-8859-9");
  // Both Mac Roman variants give MACINTOSH here, while _oracleToJava gives MacRoman for the same
  // keys.
  _oracleToIANA.put("WE8MACROMAN8", "MACINTOSH");
  _oracleToIANA.put("WE8MACROMAN8S", "MACINTOSH");
  _oracleToIANA.put("WE8MSWIN1252", "WINDOWS-1252");
  _oracleToIANA.put("WE8NCR4970", "DEC-MCS");
  _oracleToIANA.put("WE8PC850", "CP850");
  _oracleToIANA.put("WE8PC858", "CP00858");
  _oracleToIANA.put("WE8PC860", "CP860");
  _oracleToIANA.put("WE8ROMAN8", "HP-ROMAN8");
  _oracleToIANA.put("YUG7ASCII", "JUS_I.B1.002");
  // ZHS16CGB231280 gives GB2312 and ZHS16GBK gives GBK here, whereas _oracleToJava maps both to
  // MS936.
  _oracleToIANA.put("ZHS16CGB231280", "GB2312");
  _oracleToIANA.put("ZHS16GBK", "GBK");
  _oracleToIANA.put("ZHS32GB18030", "GB18030");
  _oracleToIANA.put("ZHT16BIG5", "BIG5");
  // ZHT16HKSCS and ZHT16HKSCS31 share BIG5-HKSCS. Only ZHT16HKSCS has an _oracleToJava entry.
  _oracleToIANA.put("ZHT16HKSCS", "BIG5-HKSCS");
  _oracleToIANA.put("ZHT16HKSCS31", "BIG5-HKSCS");
  // ZHT16BIG5 and ZHT16MSWIN950 both give BIG5, and _IANAToOracle maps BIG5 back only to
  // ZHT16MSWIN950.
  _oracleToIANA.put("ZHT16MSWIN950", "BIG5");

  // Values here are Java charset names in mixed styles, such as CP273, Cp1141, MS932 and MacRoman,
  // and they are returned exactly as stored. Java's own charset lookup ignores case, but code that
  // compares these strings must not assume one letter case.
  _oracleToJava = new HashMap();
  _oracleToJava.put("AL16UTF16", "UTF-16BE");
  _oracleToJava.put("AL16UTF16LE", "UTF-16LE");
  _oracleToJava.put("AL24UTFFSS", "UTF-8");
  _oracleToJava.put("AL32UTF8", "UTF-8");
  // The Mac families (MacArabic, MacCyrillic, MacCentralEurope, MacCroatian, MacHebrew,
  // MacIceland, MacThai, MacTurkish) have no entry in _oracleToIANA. getIANACharset therefore
  // passes those Oracle names to LocaleMapper.
  _oracleToJava.put("AR8ARABICMAC", "MacArabic");
  _oracleToJava.put("AR8ARABICMACS", "MacArabic");
  _oracleToJava.put("AR8ARABICMACT", "MacArabic");
  _oracleToJava.put("AR8EBCDIC420S", "CP420");
  _oracleToJava.put("AR8EBCDICX", "CP420");
  _oracleToJava.put("AR8ISO8859P6", "ISO-8859-6");
  _oracleToJava.put("AR8MSAWIN", "WINDOWS-1256");
  _oracleToJava.put("AR8MSWIN1256", "WINDOWS-1256");
  // BLT8CP921 and LT8MSWIN921 both give CP921, while _javaToOracle maps 921 and CP921 back only to
  // BLT8CP921.
  _oracleToJava.put("BLT8CP921", "CP921");
  _oracleToJava.put("BLT8EBCDIC1112", "CP1112");
  _oracleToJava.put("BLT8EBCDIC1112S", "CP1112");
  _oracleToJava.put("BLT8ISO8859P13", "ISO-8859-13");
  _oracleToJava.put("BLT8MSWIN1257", "WINDOWS-1257");
  _oracleToJava.put("BLT8PC775", "CP775");
  _oracleToJava.put("CDN8PC863", "CP863");
  // The five EBCDIC Cyrillic variants, CL8EBCDIC1025 plain and with suffixes C, R, S and X, all
  // give CP1025.
  _oracleToJava.put("CL8EBCDIC1025", "CP1025");
  _oracleToJava.put("CL8EBCDIC1025C", "CP1025");
  _oracleToJava.put("CL8EBCDIC1025R", "CP1025");
  _oracleToJava.put("CL8EBCDIC1025S", "CP1025");
  _oracleToJava.put("CL8EBCDIC1025X", "CP1025");
  _oracleToJava.put("CL8ISO8859P5", "ISO-8859-5");
  _oracleToJava.put("CL8KOI8R", "KOI8-R");
  _oracleToJava.put("CL8MACCYRILLIC", "MacCyrillic");
  _oracleToJava.put("CL8MACCYRILLICS", "MacCyrillic");
  _oracleToJava.put("CL8MSWIN1251", "WINDOWS-1251");
  // The euro EBCDIC sets use a Cp prefix with four digits here, such as Cp1141, unlike the CP01141
  // form that _oracleToIANA returns for the same key.
  _oracleToJava.put("D8EBCDIC1141", "Cp1141");
  _oracleToJava.put("D8EBCDIC273", "CP273");
  _oracleToJava.put("DK8EBCDIC1142", "Cp1142");
  _oracleToJava.put("DK8EBCDIC277", "IBM277");
  _oracleToJava.put("EE8EBCDIC870", "CP870");
  _oracleToJava.put("EE8EBCDIC870C", "CP870");
  _oracleToJava.put("EE8EBCDIC870S", "CP870");
  _oracleToJava.put("EE8ISO8859P2", "ISO-8859-2");
  _oracleToJava.put("EE8MACCE", "MacCentralEurope");
  _oracleToJava.put("EE8MACCES", "MacCentralEurope");
  _oracleToJava.put("EE8MACCROATIAN", "MacCroatian");
  _oracleToJava.put("EE8MACCROATIANS", "MacCroatian");
  _oracleToJava.put("EE8MSWIN1250", "WINDOWS-1250");
  _oracleToJava.put("EE8PC852", "CP852");
  _oracleToJava.put("EL8EBCDIC875", "CP875");
  _oracleToJava.put("EL8EBCDIC875R", "CP875");
  _oracleToJava.put("EL8EBCDIC875S", "CP875");
  _oracleToJava.put("EL8ISO8859P7", "ISO-8859-7");
  _oracleToJava.put("EL8MSWIN1253", "WINDOWS-1253");
  _oracleToJava.put("EL8PC737", "CP737");
  _oracleToJava.put("EL8PC869", "CP869");
  _oracleToJava.put("F8EBCDIC1147", "Cp1147");
  _oracleToJava.put("F8EBCDIC297", "CP297");
  _oracleToJava.put("I8EBCDIC1144", "Cp1144");
  _oracleToJava.put("I8EBCDIC280", "CP280");
  _oracleToJava.put("IS8MACICELANDIC", "MacIceland");
  _oracleToJava.put("IS8MACICELANDICS", "MacIceland");
  _oracleToJava.put("IS8PC861", "CP861");
  // ISO2022-CN gives ISO2022CN_GB here, a different string from the ISO-2022-CN that _oracleToIANA
  // returns.
  _oracleToJava.put("ISO2022-CN", "ISO2022CN_GB");
  _oracleToJava.put("ISO2022-JP", "ISO-2022-JP");
  _oracleToJava.put("ISO2022-JP-OUTLOOK", "ISO-2022-JP");
  _oracleToJava.put("ISO2022-JP-OUTLOOK-HWKANA", "ISO-2022-JP");
  _oracleToJava.put("ISO2022-KR", "ISO-2022-KR");
  _oracleToJava.put("IW8EBCDIC424", "CP424");
  _oracleToJava.put("IW8EBCDIC424S", "CP424");
  // Here the Hebrew ISO set maps to plain ISO-8859-8, without the -I suffix.
  _oracleToJava.put("IW8ISO8859P8", "ISO-8859-8");
  _oracleToJava.put("IW8MACHEBREW", "MacHebrew");
  _oracleToJava.put("IW8MACHEBREWS", "MacHebrew");
  _oracleToJava.put("IW8MSWIN1255", "WINDOWS-1255");
  _oracleToJava.put("IW8PC1507", "CP862");
  _oracleToJava.put("JA16EBCDIC930", "CP930");
  _oracleToJava.put("JA16EUC", "EUC-JP");
  _oracleToJava.put("JA16EUCTILDE", "EUC-JP");
  _oracleToJava.put("JA16EUCYEN", "EUC-JP");
  // The three Shift-JIS variants give MS932 here rather than the WINDOWS-31J returned toward IANA.
  _oracleToJava.put("JA16SJIS", "MS932");
  _oracleToJava.put("JA16SJISTILDE", "MS932");
  _oracleToJava.put("JA16SJISYEN", "MS932");
  _oracleToJava.put("JA16VMS", "EUC-JP");
  // KO16KSC5601 and KO16MSWIN949 both give MS949.
  _oracleToJava.put("KO16KSC5601", "MS949");
  _oracleToJava.put("KO16MSWIN949", "MS949");
  _oracleToJava.put("LT8MSWIN921", "CP921");
  _oracleToJava.put("N8PC865", "CP865");
  _oracleToJava.put("NEE8ISO8859P4", "ISO-8859-4");
  _oracleToJava.put("RU8PC855", "CP855");
  _oracleToJava.put("RU8PC866", "CP866");
  _oracleToJava.put("S8EBCDIC1143", "Cp1143");
  _oracleToJava.put("S8EBCDIC278", "CP278");
  _oracleToJava.put("SE8ISO8859P3", "ISO-8859-3");
  _oracleToJava.put("TH8MACTHAI", "MacThai");
  _oracleToJava.put("TH8MACTHAIS", "MacThai");
  // TH8TISASCII gives MS874, and the Thai EBCDIC pair below gives CP838.
  _oracleToJava.put("TH8TISASCII", "MS874");
  _oracleToJava.put("TH8TISEBCDIC", "CP838");
  _oracleToJava.put("TH8TISEBCDICS", "CP838");
  _oracleToJava.put("TR8EBCDIC1026", "CP1026");
  _oracleToJava.put("TR8EBCDIC1026S", "CP1026");
  _oracleToJava.put("TR8MACTURKISH", "MacTurkish");
  _oracleToJava.put("TR8MACTURKISHS", "MacTurkish");
  _oracleToJava.put("TR8MSWIN1254", "WINDOWS-1254");
  _oracleToJava.put("TR8PC857", "CP857");
  _oracleToJava.put("UCS2", "UTF-16");
  _oracleToJava.put("US7ASCII", "US-ASCII");
  _oracleToJava.put("US8PC437", "CP437");
  _oracleToJava.put("UTF16", "UTF-16");
  _oracleToJava.put("UTF8", "UTF-8");
  _oracleToJava.put("VN8MSWIN1258", "WINDOWS-1258");
  _oracleToJava.put("WE8EBCDIC1047", "Cp1047");
  _oracleToJava.put("WE8EBCDIC1047E", "Cp1047");
  _oracleToJava.put("WE8EBCDIC1140", "Cp1140");
  _oracleToJava.put("WE8EBCDIC1140C", "Cp1140");
  _oracleToJava.put("WE8EBCDIC1145", "Cp1145");
  _oracleToJava.put("WE8EBCDIC1146", "Cp1146");
  _oracleToJava.put("WE8EBCDIC1148", "Cp1148");
  _oracleToJava.put("WE8EBCDIC1148C", "Cp1148");
  _oracleToJava.put("WE8EBCDIC284", "CP284");
  _oracleToJava.put("WE8EBCDIC285", "CP285");
  _oracleToJava.put("WE8EBCDIC37", "CP037");
  _oracleToJava.put("WE8EBCDIC37C", "CP037");
  _oracleToJava.put("WE8EBCDIC500", "CP500");
  _oracleToJava.put("WE8EBCDIC500C", "CP500");
  _oracleToJava.put("WE8EBCDIC871", "CP871");
  _oracleToJava.put("WE8ISO8859P1", "ISO-8859-1");
  _oracleToJava.put("WE8ISO8859P15", "ISO-8859-15");
  _oracleToJava.put("WE8ISO8859P9", "ISO-8859-9");
  _oracleToJava.put("WE8MACROMAN8", "MacRoman");
  _oracleToJava.put("WE8MACROMAN8S", "MacRoman");
  _oracleToJava.put("WE8MSWIN1252", "WINDOWS-1252");
  _oracleToJava.put("WE8PC850", "CP850");
  _oracleToJava.put("WE8PC858", "Cp858");
  _oracleToJava.put("WE8PC860", "CP860");
  // ZHS16CGB231280 and ZHS16GBK both give MS936, and ZHT16BIG5 and ZHT16MSWIN950 both give MS950.
  _oracleToJava.put("ZHS16CGB231280", "MS936");
  _oracleToJava.put("ZHS16GBK", "MS936");
  _oracleToJava.put("ZHS32GB18030", "GB18030");
  _oracleToJava.put("ZHT16BIG5", "MS950");
  _oracleToJava.put("ZHT16HKSCS", "MS950_HKSCS");
  _oracleToJava.put("ZHT16MSWIN950", "MS950");
  // ZHT32EUC gives EUC-TW. It has no _oracleToIANA entry, so getIANACharset leaves it to
  // LocaleMapper.
  _oracleToJava.put("ZHT32EUC", "EUC-TW");

  // Keys cover many spellings of one Java charset: bare code-page numbers, CP and IBM prefixes
  // with and without a hyphen, ISO names with a hyphen, an underscore or an appended year, and
  // names like LATIN1 or L1. All are upper case, so the caller's exact spelling, including case,
  // decides whether a local entry is found.
  _javaToOracle = new HashMap();
  // Numeric keys are strings compared exactly, so "37" does not match "037"; only the zero-padded
  // form is listed.
  _javaToOracle.put("037", "WE8EBCDIC37");
  _javaToOracle.put("1025", "CL8EBCDIC1025");
  _javaToOracle.put("1026", "TR8EBCDIC1026");
  _javaToOracle.put("1089", "AR8ISO8859P6");
  _javaToOracle.put("1112", "BLT8EBCDIC1112");
  _javaToOracle.put("273", "D8EBCDIC273");
  _javaToOracle.put("277", "DK8EBCDIC277");
  _javaToOracle.put("278", "S8EBCDIC278");
  _javaToOracle.put("280", "I8EBCDIC280");
  _javaToOracle.put("284", "WE8EBCDIC284");
  _javaToOracle.put("285", "WE8EBCDIC285");
  _javaToOracle.put("297", "F8EBCDIC297");
  _javaToOracle.put("420", "AR8EBCDIC420S");
  _javaToOracle.put("424", "IW8EBCDIC424");
  _javaToOracle.put("437", "US8PC437");
  _javaToOracle.put("500", "WE8EBCDIC500");
  // 5601 gives KO16MSWIN949, the same value as EUC-KR, KSC5601, MS949 and every other Korean alias
  // in this table. None of them gives KO16KSC5601.
  _javaToOracle.put("5601", "KO16MSWIN949");
  // 646 gives US7ASCII, as do ASCII, ASCII7, ANSI_X3.4-1968, DEFAULT and US-ASCII below.
  _javaToOracle.put("646", "US7ASCII");
  _javaToOracle.put("737", "EL8PC737");
  _javaToOracle.put("775", "BLT8PC775");
  _javaToOracle.put("813", "EL8ISO8859P7");
  _javaToOracle.put("819", "WE8ISO8859P1");
  _javaToOracle.put("838", "TH8TISEBCDIC");
  _javaToOracle.put("850", "WE8PC850");
  _javaToOracle.put("852", "EE8PC852");
  _javaToOracle.put("855", "RU8PC855");
  _javaToOracle.put("857", "TR8PC857");
  _javaToOracle.put("860", "WE8PC860");
  _javaToOracle.put("861", "IS8PC861");
  _javaToOracle.put("862", "IW8PC1507");
  _javaToOracle.put("863", "CDN8PC863");
  _javaToOracle.put("865", "N8PC865");
  _javaToOracle.put("866", "RU8PC866");
  _javaToOracle.put("869", "EL8PC869");
  _javaToOracle.put("870", "EE8EBCDIC870");
  _javaToOracle.put("871", "WE8EBCDIC871");
  _javaToOracle.put("874", "TH8TISASCII");
  _javaToOracle.put("875", "EL8EBCDIC875");
  // 8859_1, 819, CP819, IBM819, IBM-819, ISO-8859-1, ISO8859-1, ISO8859_1, ISO_8859-1,
  // ISO_8859-1:1987, ISO-IR-100, L1, LATIN1 and CSISOLATIN1 all map to WE8ISO8859P1. Only the
  // CP1252 and WINDOWS-1252 keys give WE8MSWIN1252.
  _javaToOracle.put("8859_1", "WE8ISO8859P1");
  _javaToOracle.put("8859_13", "BLT8ISO8859P13");
  _javaToOracle.put("8859_15", "WE8ISO8859P15");
  _javaToOracle.put("8859_2", "EE8ISO8859P2");
  _javaToOracle.put("8859_3", "SE8ISO8859P3");
  _javaToOracle.put("8859_4", "NEE8ISO8859P4");
  _javaToOracle.put("8859_5", "CL8ISO8859P5");
  _javaToOracle.put("8859_6", "AR8ISO8859P6");
  _javaToOracle.put("8859_7", "EL8ISO8859P7");
  _javaToOracle.put("8859_8", "IW8ISO8859P8");
  _javaToOracle.put("8859_9", "WE8ISO8859P9");
  _javaToOracle.put("912", "EE8ISO8859P2");
  _javaToOracle.put("913", "SE8ISO8859P3");
  _javaToOracle.put("914", "NEE8ISO8859P4");
  _javaToOracle.put("915", "CL8ISO8859P5");
  _javaToOracle.put("916", "IW8ISO8859P8");
  _javaToOracle.put("920", "WE8ISO8859P9");
  _javaToOracle.put("921", "BLT8CP921");
  _javaToOracle.put("923", "WE8ISO8859P15");
  _javaToOracle.put("930", "JA16EBCDIC930");
  _javaToOracle.put("950", "ZHT16MSWIN950");
  _javaToOracle.put("ANSI-1251", "CL8MSWIN1251");
  _javaToOracle.put("ANSI_X3.4-1968", "US7ASCII");
  _javaToOracle.put("ARABIC", "AR8ISO8859P6");
  _javaToOracle.put("ASCII", "US7ASCII");
  _javaToOracle.put("ASCII7", "US7ASCII");
  _javaToOracle.put("ASMO-708", "AR8ISO8859P6");
  // BIG5 and BIG5_SOLARIS give ZHT16MSWIN950 rather than ZHT16BIG5, as do 950, CP950 and MS950.
  _javaToOracle.put("BIG5", "ZHT16MSWIN950");
  _javaToOracle.put("BIG5-HKSCS", "ZHT16HKSCS");
  // A key with a colon suffix, such as BIG5-HKSCS:UNICODE3.0, matches only in full, because
  // nothing parses the part after the colon.
  _javaToOracle.put("BIG5-HKSCS:UNICODE3.0", "ZHT16HKSCS");
  _javaToOracle.put("BIG5HK", "ZHT16HKSCS");
  _javaToOracle.put("BIG5_HKSCS", "ZHT16HKSCS");
  _javaToOracle.put("BIG5_SOLARIS", "ZHT16MSWIN950");
  _javaToOracle.put("CNS11643", "ZHT32EUC");
  _javaToOracle.put("CP-GR", "EL8PC869");
  _javaToOracle.put("CP-IS", "IS8PC861");
  // Most CP-prefixed keys also appear as IBM and IBM- keys further down with the same value. The
  // CP1140 to CP1148 group has no IBM twins, so an IBM1141 spelling is left to LocaleMapper.
  _javaToOracle.put("CP037", "WE8EBCDIC37");
  _javaToOracle.put("CP1025", "CL8EBCDIC1025");
  _javaToOracle.put("CP1026", "TR8EBCDIC1026");
  _javaToOracle.put("CP1089", "AR8ISO8859P6");
  _javaToOracle.put("CP1112", "BLT8EBCDIC1112");
  _javaToOracle.put("CP1140", "WE8EBCDIC1140");
  _javaToOracle.put("CP1141", "D8EBCDIC1141");
  _javaToOracle.put("CP1142", "DK8EBCDIC1142");
  _javaToOracle.put("CP1143", "S8EBCDIC1143");
  _javaToOracle.put("CP1144", "I8EBCDIC1144");
  _javaToOracle.put("CP1145", "WE8EBCDIC1145");
  _javaToOracle.put("CP1146", "WE8EBCDIC1146");
  _javaToOracle.put("CP1147", "F8EBCDIC1147");
  _javaToOracle.put("CP1148", "WE8EBCDIC1148");
  _javaToOracle.put("CP1250", "EE8MSWIN1250");
  _javaToOracle.put("CP1251", "CL8MSWIN1251");
  _javaToOracle.put("CP1252", "WE8MSWIN1252");
  _javaToOracle.put("CP1253", "EL8MSWIN1253");
  _javaToOracle.put("CP1254", "TR8MSWIN1254");
  _javaToOracle.put("CP1255", "IW8MSWIN1255");
  _javaToOracle.put("CP1256", "AR8MSWIN1256");
  _javaToOracle.put("CP1257", "BLT8MSWIN1257");
  // CP1250 to CP1258 map to the Oracle MSWIN sets, and the WINDOWS-1250 to WINDOWS-1258 keys near
  // the end give the same values.
  _javaToOracle.put("CP1258", "VN8MSWIN1258");
  _javaToOracle.put("CP273", "D8EBCDIC273");
  _javaToOracle.put("CP277", "DK8EBCDIC277");
  _javaToOracle.put("CP278", "S8EBCDIC278");
  _javaToOracle.put("CP280", "I8EBCDIC280");
  _javaToOracle.put("CP284", "WE8EBCDIC284");
  _javaToOracle.put("CP285", "WE8EBCDIC285");
  _javaToOracle.put("CP297", "F8EBCDIC297");
  _javaToOracle.put("CP420", "AR8EBCDIC420S");
  _javaToOracle.put("CP424", "IW8EBCDIC424");
  _javaToOracle.put("CP437", "US8PC437");
  _javaToOracle.put("CP500", "WE8EBCDIC500");
  _javaToOracle.put("CP737", "EL8PC737");
  _javaToOracle.put("CP775", "BLT8PC775");
  _javaToOracle.put("CP813", "EL8ISO8859P7");
  _javaToOracle.put("CP819", "WE8ISO8859P1");
  _javaToOracle.put("CP838", "TH8TISEBCDIC");
  _javaToOracle.put("CP850", "WE8PC850");
  _javaToOracle.put("CP852", "EE8PC852");
  _javaToOracle.put("CP855", "RU8PC855");
  _javaToOracle.put("CP857", "TR8PC857");
  _javaToOracle.put("CP858", "WE8PC858");
  _javaToOracle.put("CP860", "WE8PC860");
  _javaToOracle.put("CP861", "IS8PC861");
  _javaToOracle.put("CP862", "IW8PC1507");
  _javaToOracle.put("CP863", "CDN8PC863");
  _javaToOracle.put("CP865", "N8PC865");
  _javaToOracle.put("CP866", "RU8PC866");
  _javaToOracle.put("CP869", "EL8PC869");
  _javaToOracle.put("CP870", "EE8EBCDIC870");
  _javaToOracle.put("CP871", "WE8EBCDIC871");
  _javaToOracle.put("CP874", "TH8TISASCII");
  _javaToOracle.put("CP875", "EL8EBCDIC875");
  _javaToOracle.put("CP912", "EE8ISO8859P2");
  _javaToOracle.put("CP913", "SE8ISO8859P3");
  _javaToOracle.put("CP914", "NEE8ISO8859P4");
  _javaToOracle.put("CP915", "CL8ISO8859P5");
  _javaToOracle.put("CP916", "IW8ISO8859P8");
  _javaToOracle.put("CP920", "WE8ISO8859P9");
  _javaToOracle.put("CP921", "BLT8CP921");
  _javaToOracle.put("CP923", "WE8ISO8859P15");
  _javaToOracle.put("CP930", "JA16EBCDIC930");
  _javaToOracle.put("CP950", "ZHT16MSWIN950");
  _javaToOracle.put("CSEUCPKDFMTJAPANESE", "JA16EUC");
  _javaToOracle.put("CSIBM857", "TR8PC857");
  _javaToOracle.put("CSIBM860", "WE8PC860");
  _javaToOracle.put("CSIBM861", "IS8PC861");
  _javaToOracle.put("CSIBM863", "CDN8PC863");
  _javaToOracle.put("CSIBM865", "N8PC865");
  _javaToOracle.put("CSIBM866", "RU8PC866");
  _javaToOracle.put("CSIBM869", "EL8PC869");
  _javaToOracle.put("CSISO2022JP", "ISO2022-JP");
  _javaToOracle.put("CSISO2022KR", "ISO2022-KR");
  _javaToOracle.put("CSISOLATIN0", "WE8ISO8859P15");
  _javaToOracle.put("CSISOLATIN1", "WE8ISO8859P1");
  _javaToOracle.put("CSISOLATIN2", "EE8ISO8859P2");
  _javaToOracle.put("CSISOLATIN3", "SE8ISO8859P3");
  _javaToOracle.put("CSISOLATIN4", "NEE8ISO8859P4");
  _javaToOracle.put("CSISOLATIN5", "WE8ISO8859P9");
  _javaToOracle.put("CSISOLATIN9", "WE8ISO8859P15");
  _javaToOracle.put("CSISOLATINARABIC", "AR8ISO8859P6");
  _javaToOracle.put("CSISOLATINCYRILLIC", "CL8ISO8859P5");
  _javaToOracle.put("CSISOLATINGREEK", "EL8ISO8859P7");
  _javaToOracle.put("CSISOLATINHEBREW", "IW8ISO8859P8");
  _javaToOracle.put("CSJISENCODING", "ISO2022-JP");
  _javaToOracle.put("CSKOI8R", "CL8KOI8R");
  _javaToOracle.put("CSPC850MULTILINGUAL", "WE8PC850");
  _javaToOracle.put("CSPC862LATINHEBREW", "IW8PC1507");
  _javaToOracle.put("CSPC8CODEPAGE437", "US8PC437");
  _javaToOracle.put("CSPCP852", "EE8PC852");
  _javaToOracle.put("CSPCP855", "RU8PC855");
  _javaToOracle.put("CSSHIFTJIS", "JA16SJIS");
  _javaToOracle.put("CSWINDOWS31J", "JA16SJIS");
  _javaToOracle.put("CYRILLIC", "CL8ISO8859P5");
  // DEFAULT is matched as a literal key and gives US7ASCII; it has no link to the JVM's default
  // charset.
  _javaToOracle.put("DEFAULT", "US7ASCII");
  _javaToOracle.put("ECMA-114", "AR8ISO8859P6");
  _javaToOracle.put("ECMA-118", "EL8ISO8859P7");
  _javaToOracle.put("ELOT_928", "EL8ISO8859P7");
  _javaToOracle.put("EUC-CN", "ZHS16CGB231280");
  // EUC-JP, EUCJIS, EUCJP, EUC_JP, the two Linux forms and the X- forms near the end all give
  // JA16EUC.
  _javaToOracle.put("EUC-JP", "JA16EUC");
  _javaToOracle.put("EUC-JP-LINUX", "JA16EUC");
  // EUC-KR gives KO16MSWIN949 rather than KO16KSC5601, consistent with the other Korean aliases.
  _javaToOracle.put("EUC-KR", "KO16MSWIN949");
  _javaToOracle.put("EUC-TW", "ZHT32EUC");
  _javaToOracle.put("EUCCN", "ZHS16CGB231280");
  _javaToOracle.put("EUCJIS", "JA16EUC");
  _javaToOracle.put("EUCJP", "JA16EUC");
  _javaToOracle.put("EUCKR", "KO16MSWIN949");
  _javaToOracle.put("EUCTW", "ZHT32EUC");
  _javaToOracle.put("EUC_CN", "ZHS16CGB231280");
  _javaToOracle.put("EUC_JP", "JA16EUC");
  _javaToOracle.put("EUC_JP_LINUX", "JA16EUC");
  _javaToOracle.put("EUC_KR", "KO16MSWIN949");
  _javaToOracle.put("EUC_TW", "ZHT32EUC");
  _javaToOracle.put("EXTENDED_UNIX_CODE_PACKED_FORMAT_FOR_JAPANESE", "JA16EUC");
  // GB18030 gives ZHS32GB18030, GB2312 and its variants give ZHS16CGB231280, and GBK gives
  // ZHS16GBK. MS936 also gives ZHS16GBK, although _oracleToJava maps both Chinese sets to MS936.
  _javaToOracle.put("GB18030", "ZHS32GB18030");
  _javaToOracle.put("GB2312", "ZHS16CGB231280");
  _javaToOracle.put("GB2312-1980", "ZHS16CGB231280");
  _javaToOracle.put("GB2312-80", "ZHS16CGB231280");
  _javaToOracle.put("GBK", "ZHS16GBK");
  _javaToOracle.put("GREEK", "EL8ISO8859P7");
  _javaToOracle.put("GREEK8", "EL8ISO8859P7");
  _javaToOracle.put("HEBREW", "IW8ISO8859P8");
  _javaToOracle.put("HKSCS", "ZHT16HKSCS");
  _javaToOracle.put("IBM-037", "WE8EBCDIC37");
  _javaToOracle.put("IBM-1025", "CL8EBCDIC1025");
  _javaToOracle.put("IBM-1026", "TR8EBCDIC1026");
  _javaToOracle.put("IBM-1089", "AR8ISO8859P6");
  _javaToOracle.put("IBM-1112", "BLT8EBCDIC1112");
  _javaToOracle.put("IBM-273", "D8EBCDIC273");
  _javaToOracle.put("IBM-277", "DK8EBCDIC277");
  _javaToOracle.put("IBM-278", "S8EBCDIC278");
  _javaToOracle.put("IBM-280", "I8EBCDIC280");
  _javaToOracle.put("IBM-284", "WE8EBCDIC284");
  _javaToOracle.put("IBM-285", "WE8EBCDIC285");
  _javaToOracle.put("IBM-297", "F8EBCDIC297");
  _javaToOracle.put("IBM-420", "AR8EBCDIC420S");
  _javaToOracle.put("IBM-424", "IW8EBCDIC424");
  _javaToOracle.put("IBM-437", "US8PC437");
  _javaToOracle.put("IBM-500", "WE8EBCDIC500");
  _javaToOracle.put("IBM-737", "EL8PC737");
  _javaToOracle.put("IBM-775", "BLT8PC775");
  _javaToOracle.put("IBM-813", "EL8ISO8859P7");
  _javaToOracle.put("IBM-819", "WE8ISO8859P1");
  _javaToOracle.put("IBM-838", "TH8TISEBCDIC");
  _javaToOracle.put("IBM-850", "WE8PC850");
  _javaToOracle.put("IBM-852", "EE8PC852");
  _javaToOracle.put("IBM-855", "RU8PC855");
  _javaToOracle.put("IBM-857", "TR8PC857");
  _javaToOracle.put("IBM-860", "WE8PC860");
  _javaToOracle.put("IBM-861", "IS8PC861");
  _javaToOracle.put("IBM-862", "IW8PC1507");
  _javaToOracle.put("IBM-863", "CDN8PC863");
  _javaToOracle.put("IBM-865", "N8PC865");
  _javaToOracle.put("IBM-866", "RU8PC866");
  _javaToOracle.put("IBM-869", "EL8PC869");
  _javaToOracle.put("IBM-870", "EE8EBCDIC870");
  _javaToOracle.put("IBM-871", "WE8EBCDIC871");
  _javaToOracle.put("IBM-874", "TH8TISASCII");
  _javaToOracle.put("IBM-875", "EL8EBCDIC875");
  _javaToOracle.put("IBM-912", "EE8ISO8859P2");
  _javaToOracle.put("IBM-913", "SE8ISO8859P3");
  _javaToOracle.put("IBM-914", "NEE8ISO8859P4");
  _javaToOracle.put("IBM-915", "CL8ISO8859P5");
  _javaToOracle.put("IBM-916", "IW8ISO8859P8");
  _javaToOracle.put("IBM-920", "WE8ISO8859P9");
  _javaToOracle.put("IBM-921", "BLT8CP921");
  _javaToOracle.put("IBM-923", "WE8ISO8859P15");
  _javaToOracle.put("IBM-930", "JA16EBCDIC930");
  _javaToOracle.put("IBM-950", "ZHT16MSWIN950");
  _javaToOracle.put("IBM037", "WE8EBCDIC37");
  _javaToOracle.put("IBM1025", "CL8EBCDIC1025");
  _javaToOracle.put("IBM1026", "TR8EBCDIC1026");
  _javaToOracle.put("IBM1089", "AR8ISO8859P6");
  _javaToOracle.put("IBM1112", "BLT8EBCDIC1112");
  _javaToOracle.put("IBM273", "D8EBCDIC273");
  _javaToOracle.put("IBM277", "DK8EBCDIC277");
  _javaToOracle.put("IBM278", "S8EBCDIC278");
  _javaToOracle.put("IBM280", "I8EBCDIC280");
  _javaToOracle.put("IBM284", "WE8EBCDIC284");
  _javaToOracle.put("IBM285", "WE8EBCDIC285");
  _javaToOracle.put("IBM297", "F8EBCDIC297");
  _javaToOracle.put("IBM420", "AR8EBCDIC420S");
  _javaToOracle.put("IBM424", "IW8EBCDIC424");
  _javaToOracle.put("IBM437", "US8PC437");
  _javaToOracle.put("IBM500", "WE8EBCDIC500");
  _javaToOracle.put("IBM737", "EL8PC737");
  _javaToOracle.put("IBM775", "BLT8PC775");
  _javaToOracle.put("IBM813", "EL8ISO8859P7");
  _javaToOracle.put("IBM819", "WE8ISO8859P1");
  _javaToOracle.put("IBM838", "TH8TISEBCDIC");
  _javaToOracle.put("IBM850", "WE8PC850");
  _javaToOracle.put("IBM852", "EE8PC852");
  _javaToOracle.put("IBM855", "RU8PC855");
  _javaToOracle.put("IBM857", "TR8PC857");
  _javaToOracle.put("IBM860", "WE8PC860");
  _javaToOracle.put("IBM861", "IS8PC861");
  _javaToOracle.put("IBM862", "IW8PC1507");
  _javaToOracle.put("IBM863", "CDN8PC863");
  _javaToOracle.put("IBM865", "N8PC865");
  _javaToOracle.put("IBM866", "RU8PC866");
  _javaToOracle.put("IBM869", "EL8PC869");
  _javaToOracle.put("IBM870", "EE8EBCDIC870");
  _javaToOracle.put("IBM871", "WE8EBCDIC871");
  _javaToOracle.put("IBM874", "TH8TISASCII");
  _javaToOracle.put("IBM875", "EL8EBCDIC875");
  _javaToOracle.put("IBM912", "EE8ISO8859P2");
  _javaToOracle.put("IBM913", "SE8ISO8859P3");
  _javaToOracle.put("IBM914", "NEE8ISO8859P4");
  _javaToOracle.put("IBM915", "CL8ISO8859P5");
  _javaToOracle.put("IBM916", "IW8ISO8859P8");
  _javaToOracle.put("IBM920", "WE8ISO8859P9");
  _javaToOracle.put("IBM921", "BLT8CP921");
  _javaToOracle.put("IBM923", "WE8ISO8859P15");
  _javaToOracle.put("IBM930", "JA16EBCDIC930");
  _javaToOracle.put("IBM950", "ZHT16MSWIN950");
  // ISO-10646-UCS-2 gives AL16UTF16 here, but _IANAToOracle maps the same string to UTF16, so the
  // answer depends on which scheme the caller names.
  _javaToOracle.put("ISO-10646-UCS-2", "AL16UTF16");
  _javaToOracle.put("ISO-2022-JP", "ISO2022-JP");
  _javaToOracle.put("ISO-2022-KR", "ISO2022-KR");
  _javaToOracle.put("ISO-8859-1", "WE8ISO8859P1");
  _javaToOracle.put("ISO-8859-13", "BLT8ISO8859P13");
  _javaToOracle.put("ISO-8859-15", "WE8ISO8859P15");
  _javaToOracle.put("ISO-8859-2", "EE8ISO8859P2");
  _javaToOracle.put("ISO-8859-3", "SE8ISO8859P3");
  _javaToOracle.put("ISO-8859-4", "NEE8ISO8859P4");
  _javaToOracle.put("ISO-8859-5", "CL8ISO8859P5");
  _javaToOracle.put("ISO-8859-6", "AR8ISO8859P6");
  _javaToOracle.put("ISO-8859-7", "EL8ISO8859P7");
  _javaToOracle.put("ISO-8859-8", "IW8ISO8859P8");
  _javaToOracle.put("ISO-8859-9", "WE8ISO8859P9");
  _javaToOracle.put("ISO-IR-100", "WE8ISO8859P1");
  _javaToOracle.put("ISO-IR-101", "EE8ISO8859P2");
  _javaToOracle.put("ISO-IR-109", "SE8ISO8859P3");
  _javaToOracle.put("ISO-IR-110", "NEE8ISO8859P4");
  _javaToOracle.put("ISO-IR-126", "EL8ISO8859P7");
  _javaToOracle.put("ISO-IR-127", "AR8ISO8859P6");
  _javaToOracle.put("ISO-IR-138", "IW8ISO8859P8");
  _javaToOracle.put("ISO-IR-144", "CL8ISO8859P5");
  _javaToOracle.put("ISO-IR-148", "WE8ISO8859P9");
  // ISO2022CN_GB is the reverse of the _oracleToJava entry and gives ISO2022-CN.
  _javaToOracle.put("ISO2022CN_GB", "ISO2022-CN");
  _javaToOracle.put("ISO2022JP", "ISO2022-JP");
  _javaToOracle.put("ISO2022KR", "ISO2022-KR");
  _javaToOracle.put("ISO646-US", "US7ASCII");
  _javaToOracle.put("ISO8859-1", "WE8ISO8859P1");
  _javaToOracle.put("ISO8859-13", "BLT8ISO8859P13");
  _javaToOracle.put("ISO8859-15", "WE8ISO8859P15");
  _javaToOracle.put("ISO8859-2", "EE8ISO8859P2");
  _javaToOracle.put("ISO8859-3", "SE8ISO8859P3");
  _javaToOracle.put("ISO8859-4", "NEE8ISO8859P4");
  _javaToOracle.put("ISO8859-5", "CL8ISO8859P5");
  _javaToOracle.put("ISO8859-6", "AR8ISO8859P6");
  _javaToOracle.put("ISO8859-7", "EL8ISO8859P7");
  _javaToOracle.put("ISO8859-8", "IW8ISO8859P8");
  _javaToOracle.put("ISO8859-9", "WE8ISO8859P9");
  _javaToOracle.put("ISO8859_1", "WE8ISO8859P1");
  _javaToOracle.put("ISO8859_13", "BLT8ISO8859P13");
  _javaToOracle.put("ISO8859_15", "WE8ISO8859P15");
  // ISO8859_15_FDIS is one more alias for WE8ISO8859P15, alongside LATIN0, LATIN9, CSISOLATIN0 and
  // CSISOLATIN9.
  _javaToOracle.put("ISO8859_15_FDIS", "WE8ISO8859P15");
  _javaToOracle.put("ISO8859_2", "EE8ISO8859P2");
  _javaToOracle.put("ISO8859_3", "SE8ISO8859P3");
  _javaToOracle.put("ISO8859_4", "NEE8ISO8859P4");
  _javaToOracle.put("ISO8859_5", "CL8ISO8859P5");
  _javaToOracle.put("ISO8859_6", "AR8ISO8859P6");
  _javaToOracle.put("ISO8859_7", "EL8ISO8859P7");
  _javaToOracle.put("ISO8859_8", "IW8ISO8859P8");
  _javaToOracle.put("ISO8859_9", "WE8ISO8859P9");
  _javaToOracle.put("ISO_646.IRV:1983", "US7ASCII");
  _javaToOracle.put("ISO_8859-1", "WE8ISO8859P1");
  _javaToOracle.put("ISO_8859-13", "BLT8ISO8859P13");
  _javaToOracle.put("ISO_8859-15", "WE8ISO8859P15");
  _javaToOracle.put("ISO_8859-1:1987", "WE8ISO8859P1");
  _javaToOracle.put("ISO_8859-2", "EE8ISO8859P2");
  _javaToOracle.put("ISO_8859-2:1987", "EE8ISO8859P2");
  _javaToOracle.put("ISO_8859-3", "SE8ISO8859P3");
  _javaToOracle.put("ISO_8859-3:1988", "SE8ISO8859P3");
  _javaToOracle.put("ISO_8859-4", "NEE8ISO8859P4");
  _javaToOracle.put("ISO_8859-4:1988", "NEE8ISO8859P4");
  _javaToOracle.put("ISO_8859-5", "CL8ISO8859P5");
  _javaToOracle.put("ISO_8859-5:1988", "CL8ISO8859P5");
  _javaToOracle.put("ISO_8859-6", "AR8ISO8859P6");
  _javaToOracle.put("ISO_8859-6:1987", "AR8ISO8859P6");
  _javaToOracle.put("ISO_8859-7", "EL8ISO8859P7");
  _javaToOracle.put("ISO_8859-7:1987", "EL8ISO8859P7");
  _javaToOracle.put("ISO_8859-8", "IW8ISO8859P8");
  _javaToOracle.put("ISO_8859-8:1988", "IW8ISO8859P8");
  _javaToOracle.put("ISO_8859-9", "WE8ISO8859P9");
  // JIS, JIS_ENCODING, CSJISENCODING, ISO2022JP, ISO-2022-JP and CSISO2022JP all give ISO2022-JP,
  // never one of the OUTLOOK variants.
  _javaToOracle.put("JIS", "ISO2022-JP");
  _javaToOracle.put("JIS_ENCODING", "ISO2022-JP");
  _javaToOracle.put("KOI8", "CL8KOI8R");
  _javaToOracle.put("KOI8-R", "CL8KOI8R");
  _javaToOracle.put("KOI8_R", "CL8KOI8R");
  _javaToOracle.put("KSC5601", "KO16MSWIN949");
  _javaToOracle.put("KSC5601-1987", "KO16MSWIN949");
  _javaToOracle.put("KSC5601_1987", "KO16MSWIN949");
  _javaToOracle.put("KSC_5601", "KO16MSWIN949");
  _javaToOracle.put("KS_C_5601-1987", "KO16MSWIN949");
  // L5 and LATIN5 give WE8ISO8859P9, so for L5 the digit after L is not the ISO-8859 part number.
  _javaToOracle.put("L1", "WE8ISO8859P1");
  _javaToOracle.put("L2", "EE8ISO8859P2");
  _javaToOracle.put("L3", "SE8ISO8859P3");
  _javaToOracle.put("L4", "NEE8ISO8859P4");
  _javaToOracle.put("L5", "WE8ISO8859P9");
  _javaToOracle.put("LATIN0", "WE8ISO8859P15");
  _javaToOracle.put("LATIN1", "WE8ISO8859P1");
  _javaToOracle.put("LATIN2", "EE8ISO8859P2");
  _javaToOracle.put("LATIN3", "SE8ISO8859P3");
  _javaToOracle.put("LATIN4", "NEE8ISO8859P4");
  _javaToOracle.put("LATIN5", "WE8ISO8859P9");
  _javaToOracle.put("LATIN9", "WE8ISO8859P15");
  // Each MAC key maps to the base name of its Oracle Mac family, for example MACARABIC to
  // AR8ARABICMAC rather than the S or T variant.
  _javaToOracle.put("MACARABIC", "AR8ARABICMAC");
  _javaToOracle.put("MACCENTRALEUROPE", "EE8MACCE");
  _javaToOracle.put("MACCROATIAN", "EE8MACCROATIAN");
  _javaToOracle.put("MACCYRILLIC", "CL8MACCYRILLIC");
  _javaToOracle.put("MACHEBREW", "IW8MACHEBREW");
  _javaToOracle.put("MACICELAND", "IS8MACICELANDIC");
  _javaToOracle.put("MACROMAN", "WE8MACROMAN8");
  _javaToOracle.put("MACTHAI", "TH8MACTHAI");
  _javaToOracle.put("MACTURKISH", "TR8MACTURKISH");
  _javaToOracle.put("MS874", "TH8TISASCII");
  // MS932, MS_KANJI, PCK, SHIFT_JIS, SJIS, X-SJIS, WINDOWS-31J, CSSHIFTJIS and CSWINDOWS31J all
  // give JA16SJIS.
  _javaToOracle.put("MS932", "JA16SJIS");
  _javaToOracle.put("MS936", "ZHS16GBK");
  _javaToOracle.put("MS949", "KO16MSWIN949");
  _javaToOracle.put("MS950", "ZHT16MSWIN950");
  _javaToOracle.put("MS950_HKSCS", "ZHT16HKSCS");
  _javaToOracle.put("MS_KANJI", "JA16SJIS");
  _javaToOracle.put("PCK", "JA16SJIS");
  _javaToOracle.put("SHIFT_JIS", "JA16SJIS");
  _javaToOracle.put("SJIS", "JA16SJIS");
  _javaToOracle.put("TIS-620", "TH8TISASCII");
  _javaToOracle.put("TIS620", "TH8TISASCII");
  _javaToOracle.put("TIS620.2533", "TH8TISASCII");
  _javaToOracle.put("UNICODE-1-1", "AL16UTF16");
  _javaToOracle.put("UNICODE-1-1-UTF-8", "AL32UTF8");
  _javaToOracle.put("UNICODEBIGUNMARKED", "AL16UTF16");
  _javaToOracle.put("UNICODELITTLEUNMARKED", "AL16UTF16LE");
  _javaToOracle.put("US-ASCII", "US7ASCII");
  // UTF-16 and UTF16 give the Oracle UTF16 set, while UTF-16BE, UNICODEBIGUNMARKED, UNICODE-1-1
  // and X-UTF-16BE give AL16UTF16.
  _javaToOracle.put("UTF-16", "UTF16");
  _javaToOracle.put("UTF-16BE", "AL16UTF16");
  _javaToOracle.put("UTF-16LE", "AL16UTF16LE");
  // UTF-8, UTF8 and UNICODE-1-1-UTF-8 all give AL32UTF8, so no Java alias in this table maps to
  // the Oracle UTF8 set.
  _javaToOracle.put("UTF-8", "AL32UTF8");
  _javaToOracle.put("UTF16", "UTF16");
  _javaToOracle.put("UTF8", "AL32UTF8");
  _javaToOracle.put("WINDOWS-1250", "EE8MSWIN1250");
  _javaToOracle.put("WINDOWS-1251", "CL8MSWIN1251");
  _javaToOracle.put("WINDOWS-1252", "WE8MSWIN1252");
  _javaToOracle.put("WINDOWS-1253", "EL8MSWIN1253");
  _javaToOracle.put("WINDOWS-1254", "TR8MSWIN1254");
  _javaToOracle.put("WINDOWS-1255", "IW8MSWIN1255");
  _javaToOracle.put("WINDOWS-1256", "AR8MSWIN1256");
  _javaToOracle.put("WINDOWS-1257", "BLT8MSWIN1257");
  _javaToOracle.put("WINDOWS-1258", "VN8MSWIN1258");
  _javaToOracle.put("WINDOWS-31J", "JA16SJIS");
  _javaToOracle.put("WINDOWS-874", "TH8TISASCII");
  _javaToOracle.put("WINDOWS-949", "KO16MSWIN949");
  // The X- prefixed keys duplicate the targets of their unprefixed forms, so X-EUC-JP and EUC-JP
  // give the same Oracle name.
  _javaToOracle.put("X-EUC-JP", "JA16EUC");
  _javaToOracle.put("X-EUCJP", "JA16EUC");
  _javaToOracle.put("X-SJIS", "JA16SJIS");
  _javaToOracle.put("X-UTF-16BE", "AL16UTF16");
  _javaToOracle.put("X-UTF-16LE", "AL16UTF16LE");

  // Keys largely mirror _javaToOracle, but values are IANA names. Not every key is shared: 1025
  // and 737 appear only in _javaToOracle, so getIANACharset(JAVA, "737") is left to LocaleMapper.
  _javaToIANA = new HashMap();
  _javaToIANA.put("037", "CP037");
  _javaToIANA.put("1026", "CP1026");
  _javaToIANA.put("1089", "ISO-8859-6");
  _javaToIANA.put("273", "CP273");
  // 277 gives IBM277 rather than a CP-prefixed name, and CP277, IBM277 and IBM-277 do the same.
  _javaToIANA.put("277", "IBM277");
  _javaToIANA.put("278", "CP278");
  _javaToIANA.put("280", "CP280");
  _javaToIANA.put("284", "CP284");
  _javaToIANA.put("285", "CP285");
  _javaToIANA.put("297", "CP297");
  _javaToIANA.put("420", "CP420");
  _javaToIANA.put("424", "CP424");
  _javaToIANA.put("437", "CP437");
  _javaToIANA.put("500", "CP500");
  // 5601, like the KSC, EUC-KR, MS949 and WINDOWS-949 keys, gives EUC-KR.
  _javaToIANA.put("5601", "EUC-KR");
  _javaToIANA.put("646", "US-ASCII");
  _javaToIANA.put("775", "CP775");
  _javaToIANA.put("813", "ISO-8859-7");
  _javaToIANA.put("819", "ISO-8859-1");
  _javaToIANA.put("850", "CP850");
  _javaToIANA.put("852", "CP852");
  _javaToIANA.put("855", "CP855");
  _javaToIANA.put("857", "CP857");
  _javaToIANA.put("860", "CP860");
  _javaToIANA.put("861", "CP861");
  _javaToIANA.put("862", "CP862");
  _javaToIANA.put("863", "CP863");
  _javaToIANA.put("865", "CP865");
  _javaToIANA.put("866", "CP866");
  _javaToIANA.put("869", "CP869");
  _javaToIANA.put("870", "CP870");
  _javaToIANA.put("871", "CP871");
  // 874 and the Thai aliases such as TIS620, TIS-620 and MS874 give WINDOWS-874.
  _javaToIANA.put("874", "WINDOWS-874");
  _javaToIANA.put("8859_1", "ISO-8859-1");
  _javaToIANA.put("8859_13", "ISO-8859-13");
  _javaToIANA.put("8859_15", "ISO-8859-15");
  _javaToIANA.put("8859_2", "ISO-8859-2");
  _javaToIANA.put("8859_3", "ISO-8859-3");
  _javaToIANA.put("8859_4", "ISO-8859-4");
  _javaToIANA.put("8859_5", "ISO-8859-5");
  _javaToIANA.put("8859_6", "ISO-8859-6");
  _javaToIANA.put("8859_7", "ISO-8859-7");
  // In this table every Hebrew ISO alias, including 8859_8, 916 and HEBREW, gives the -I form
  // ISO-8859-8-I.
  _javaToIANA.put("8859_8", "ISO-8859-8-I");
  _javaToIANA.put("8859_9", "ISO-8859-9");
  _javaToIANA.put("912", "ISO-8859-2");
  _javaToIANA.put("913", "ISO-8859-3");
  _javaToIANA.put("914", "ISO-8859-4");
  _javaToIANA.put("915", "ISO-8859-5");
  _javaToIANA.put("916", "ISO-8859-8-I");
  _javaToIANA.put("920", "ISO-8859-9");
  _javaToIANA.put("923", "ISO-8859-15");
  _javaToIANA.put("950", "BIG5");
  _javaToIANA.put("ANSI-1251", "WINDOWS-1251");
  _javaToIANA.put("ANSI_X3.4-1968", "US-ASCII");
  _javaToIANA.put("ARABIC", "ISO-8859-6");
  _javaToIANA.put("ASCII", "US-ASCII");
  _javaToIANA.put("ASCII7", "US-ASCII");
  _javaToIANA.put("ASMO-708", "ISO-8859-6");
  _javaToIANA.put("BIG5", "BIG5");
  _javaToIANA.put("BIG5-HKSCS", "BIG5-HKSCS");
  _javaToIANA.put("BIG5-HKSCS:UNICODE3.0", "BIG5-HKSCS");
  _javaToIANA.put("BIG5HK", "BIG5-HKSCS");
  _javaToIANA.put("BIG5_HKSCS", "BIG5-HKSCS");
  _javaToIANA.put("BIG5_SOLARIS", "BIG5");
  _javaToIANA.put("CP-GR", "CP869");
  _javaToIANA.put("CP-IS", "CP861");
  _javaToIANA.put("CP037", "CP037");
  _javaToIANA.put("CP1026", "CP1026");
  _javaToIANA.put("CP1089", "ISO-8859-6");
  // CP1140 to CP1148 give the five-digit IANA spellings CP01140 to CP01148.
  _javaToIANA.put("CP1140", "CP01140");
  _javaToIANA.put("CP1141", "CP01141");
  _javaToIANA.put("CP1142", "CP01142");
  _javaToIANA.put("CP1143", "CP01143");
  _javaToIANA.put("CP1144", "CP01144");
  _javaToIANA.put("CP1145", "CP01145");
  _javaToIANA.put("CP1146", "CP01146");
  _javaToIANA.put("CP1147", "CP01147");
  _javaToIANA.put("CP1148", "CP01148");
  _javaToIANA.put("CP1250", "WINDOWS-1250");
  _javaToIANA.put("CP1251", "WINDOWS-1251");
  _javaToIANA.put("CP1252", "WINDOWS-1252");
  _javaToIANA.put("CP1253", "WINDOWS-1253");
  _javaToIANA.put("CP1254", "WINDOWS-1254");
  _javaToIANA.put("CP1255", "WINDOWS-1255");
  _javaToIANA.put("CP1256", "WINDOWS-1256");
  _javaToIANA.put("CP1257", "WINDOWS-1257");
  _javaToIANA.put("CP1258", "WINDOWS-1258");
  _javaToIANA.put("CP273", "CP273");
  _javaToIANA.put("CP277", "IBM277");
  _javaToIANA.put("CP278", "CP278");
  _javaToIANA.put("CP280", "CP280");
  _javaToIANA.put("CP284", "CP284");
  _javaToIANA.put("CP285", "CP285");
  _javaToIANA.put("CP297", "CP297");
  _javaToIANA.put("CP420", "CP420");
  _javaToIANA.put("CP424", "CP424");
  _javaToIANA.put("CP437", "CP437");
  _javaToIANA.put("CP500", "CP500");
  _javaToIANA.put("CP775", "CP775");
  _javaToIANA.put("CP813", "ISO-8859-7");
  _javaToIANA.put("CP819", "ISO-8859-1");
  _javaToIANA.put("CP850", "CP850");
  _javaToIANA.put("CP852", "CP852");
  _javaToIANA.put("CP855", "CP855");
  _javaToIANA.put("CP857", "CP857");
  _javaToIANA.put("CP858", "CP00858");
  _javaToIANA.put("CP860", "CP860");
  _javaToIANA.put("CP861", "CP861");
  _javaToIANA.put("CP862", "CP862");
  _javaToIANA.put("CP863", "CP863");
  _javaToIANA.put("CP865", "CP865");
  _javaToIANA.put("CP866", "CP866");
  _javaToIANA.put("CP869", "CP869");
  _javaToIANA.put("CP870", "CP870");
  _javaToIANA.put("CP871", "CP871");
  _javaToIANA.put("CP874", "WINDOWS-874");
  _javaToIANA.put("CP912", "ISO-8859-2");
  _javaToIANA.put("CP913", "ISO-8859-3");
  _javaToIANA.put("CP914", "ISO-8859-4");
  _javaToIANA.put("CP915", "ISO-8859-5");
  _javaToIANA.put("CP916", "ISO-8859-8-I");
  _javaToIANA.put("CP920", "ISO-8859-9");
  _javaToIANA.put("CP923", "ISO-8859-15");
  _javaToIANA.put("CP950", "BIG5");
  _javaToIANA.put("CSEUCPKDFMTJAPANESE", "EUC-JP");
  _javaToIANA.put("CSIBM857", "CP857");
  _javaToIANA.put("CSIBM860", "CP860");
  _javaToIANA.put("CSIBM861", "CP861");
  _javaToIANA.put("CSIBM863", "CP863");
  _javaToIANA.put("CSIBM865", "CP865");
  _javaToIANA.put("CSIBM866", "CP866");
  _javaToIANA.put("CSIBM869", "CP869");
  _javaToIANA.put("CSISO2022JP", "ISO-2022-JP");
  _javaToIANA.put("CSISO2022KR", "ISO-2022-KR");
  _javaToIANA.put("CSISOLATIN0", "ISO-8859-15");
  _javaToIANA.put("CSISOLATIN1", "ISO-8859-1");
  _javaToIANA.put("CSISOLATIN2", "ISO-8859-2");
  _javaToIANA.put("CSISOLATIN3", "ISO-8859-3");
  _javaToIANA.put("CSISOLATIN4", "ISO-8859-4");
  _javaToIANA.put("CSISOLATIN5", "ISO-8859-9");
  _javaToIANA.put("CSISOLATIN9", "ISO-8859-15");
  _javaToIANA.put("CSISOLATINARABIC", "ISO-8859-6");
  _javaToIANA.put("CSISOLATINCYRILLIC", "ISO-8859-5");
  _javaToIANA.put("CSISOLATINGREEK", "ISO-8859-7");
  _javaToIANA.put("CSISOLATINHEBREW", "ISO-8859-8-I");
  _javaToIANA.put("CSJISENCODING", "ISO-2022-JP");
  _javaToIANA.put("CSKOI8R", "KOI8-R");
  _javaToIANA.put("CSPC850MULTILINGUAL", "CP850");
  _javaToIANA.put("CSPC862LATINHEBREW", "CP862");
  _javaToIANA.put("CSPC8CODEPAGE437", "CP437");
  _javaToIANA.put("CSPCP852", "CP852");
  _javaToIANA.put("CSPCP855", "CP855");
  // CSSHIFTJIS, CSWINDOWS31J, MS932 and MS_KANJI give WINDOWS-31J, whereas SHIFT_JIS, SJIS, PCK
  // and X-SJIS give SHIFT_JIS. _javaToOracle maps both groups to JA16SJIS.
  _javaToIANA.put("CSSHIFTJIS", "WINDOWS-31J");
  _javaToIANA.put("CSWINDOWS31J", "WINDOWS-31J");
  _javaToIANA.put("CYRILLIC", "ISO-8859-5");
  // DEFAULT gives US-ASCII here, consistent with its _javaToOracle entry.
  _javaToIANA.put("DEFAULT", "US-ASCII");
  _javaToIANA.put("ECMA-114", "ISO-8859-6");
  _javaToIANA.put("ECMA-118", "ISO-8859-7");
  _javaToIANA.put("ELOT_928", "ISO-8859-7");
  _javaToIANA.put("EUC-CN", "GB2312");
  _javaToIANA.put("EUC-JP", "EUC-JP");
  _javaToIANA.put("EUC-JP-LINUX", "EUC-JP");
  _javaToIANA.put("EUC-KR", "EUC-KR");
  _javaToIANA.put("EUCCN", "GB2312");
  _javaToIANA.put("EUCJIS", "EUC-JP");
  _javaToIANA.put("EUCJP", "EUC-JP");
  _javaToIANA.put("EUCKR", "EUC-KR");
  _javaToIANA.put("EUC_CN", "GB2312");
  _javaToIANA.put("EUC_JP", "EUC-JP");
  _javaToIANA.put("EUC_JP_LINUX", "EUC-JP");
  _javaToIANA.put("EUC_KR", "EUC-KR");
  // EUCTW, EUC_TW and EUC-TW are distinct keys, so none overwrites another, and all give EUC-TW.
  _javaToIANA.put("EUCTW", "EUC-TW");
  _javaToIANA.put("EUC_TW", "EUC-TW");
  _javaToIANA.put("EUC-TW", "EUC-TW");
  _javaToIANA.put("EXTENDED_UNIX_CODE_PACKED_FORMAT_FOR_JAPANESE", "EUC-JP");
  _javaToIANA.put("GB18030", "GB18030");
  _javaToIANA.put("GB2312", "GB2312");
  _javaToIANA.put("GB2312-1980", "GB2312");
  _javaToIANA.put("GB2312-80", "GB2312");
  _javaToIANA.put("GBK", "GBK");
  _javaToIANA.put("GREEK", "ISO-8859-7");
  _javaToIANA.put("GREEK8", "ISO-8859-7");
  _javaToIANA.put("HEBREW", "ISO-8859-8-I");
  _javaToIANA.put("HKSCS", "BIG5-HKSCS");
  _javaToIANA.put("IBM-037", "CP037");
  _javaToIANA.put("IBM-1026", "CP1026");
  _javaToIANA.put("IBM-1089", "ISO-8859-6");
  _javaToIANA.put("IBM-273", "CP273");
  _javaToIANA.put("IBM-277", "IBM277");
  _javaToIANA.put("IBM-278", "CP278");
  _javaToIANA.put("IBM-280", "CP280");
  _javaToIANA.put("IBM-284", "CP284");
  _javaToIANA.put("IBM-285", "CP285");
  _javaToIANA.put("IBM-297", "CP297");
  _javaToIANA.put("IBM-420", "CP420");
  _javaToIANA.put("IBM-424", "CP424");
  _javaToIANA.put("IBM-437", "CP437");
  _javaToIANA.put("IBM-500", "CP500");
  _javaToIANA.put("IBM-775", "CP775");
  _javaToIANA.put("IBM-813", "ISO-8859-7");
  _javaToIANA.put("IBM-819", "ISO-8859-1");
  _javaToIANA.put("IBM-850", "CP850");
  _javaToIANA.put("IBM-852", "CP852");
  _javaToIANA.put("IBM-855", "CP855");
  _javaToIANA.put("IBM-857", "CP857");
  _javaToIANA.put("IBM-860", "CP860");
  _javaToIANA.put("IBM-861", "CP861");
  _javaToIANA.put("IBM-862", "CP862");
  _javaToIANA.put("IBM-863", "CP863");
  _javaToIANA.put("IBM-865", "CP865");
  _javaToIANA.put("IBM-866", "CP866");
  _javaToIANA.put("IBM-869", "CP869");
  _javaToIANA.put("IBM-870", "CP870");
  _javaToIANA.put("IBM-871", "CP871");
  _javaToIANA.put("IBM-874", "WINDOWS-874");
  _javaToIANA.put("IBM-912", "ISO-8859-2");
  _javaToIANA.put("IBM-913", "ISO-8859-3");
  _javaToIANA.put("IBM-914", "ISO-8859-4");
  _javaToIANA.put("IBM-915", "ISO-8859-5");
  _javaToIANA.put("IBM-916", "ISO-8859-8-I");
  _javaToIANA.put("IBM-920", "ISO-8859-9");
  _javaToIANA.put("IBM-923", "ISO-8859-15");
  _javaToIANA.put("IBM-950", "BIG5");
  _javaToIANA.put("IBM037", "CP037");
  _javaToIANA.put("IBM1026", "CP1026");
  _javaToIANA.put("IBM1089", "ISO-8859-6");
  _javaToIANA.put("IBM273", "CP273");
  _javaToIANA.put("IBM277", "IBM277");
  _javaToIANA.put("IBM278", "CP278");
  _javaToIANA.put("IBM280", "CP280");
  _javaToIANA.put("IBM284", "CP284");
  _javaToIANA.put("IBM285", "CP285");
  _javaToIANA.put("IBM297", "CP297");
  _javaToIANA.put("IBM420", "CP420");
  _javaToIANA.put("IBM424", "CP424");
  _javaToIANA.put("IBM437", "CP437");
  _javaToIANA.put("IBM500", "CP500");
  _javaToIANA.put("IBM775", "CP775");
  _javaToIANA.put("IBM813", "ISO-8859-7");
  _javaToIANA.put("IBM819", "ISO-8859-1");
  _javaToIANA.put("IBM850", "CP850");
  _javaToIANA.put("IBM852", "CP852");
  _javaToIANA.put("IBM855", "CP855");
  _javaToIANA.put("IBM857", "CP857");
  _javaToIANA.put("IBM860", "CP860");
  _javaToIANA.put("IBM861", "CP861");
  _javaToIANA.put("IBM862", "CP862");
  _javaToIANA.put("IBM863", "CP863");
  _javaToIANA.put("IBM865", "CP865");
  _javaToIANA.put("IBM866", "CP866");
  _javaToIANA.put("IBM869", "CP869");
  _javaToIANA.put("IBM870", "CP870");
  _javaToIANA.put("IBM871", "CP871");
  _javaToIANA.put("IBM874", "WINDOWS-874");
  _javaToIANA.put("IBM912", "ISO-8859-2");
  _javaToIANA.put("IBM913", "ISO-8859-3");
  _javaToIANA.put("IBM914", "ISO-8859-4");
  _javaToIANA.put("IBM915", "ISO-8859-5");
  _javaToIANA.put("IBM916", "ISO-8859-8-I");
  _javaToIANA.put("IBM920", "ISO-8859-9");
  _javaToIANA.put("IBM923", "ISO-8859-15");
  _javaToIANA.put("IBM950", "BIG5");
  // ISO-10646-UCS-2 gives UTF-16BE here, in line with AL16UTF16 in _javaToOracle. _IANAToJava maps
  // the same string to UTF-16.
  _javaToIANA.put("ISO-10646-UCS-2", "UTF-16BE");
  _javaToIANA.put("ISO-2022-JP", "ISO-2022-JP");
  _javaToIANA.put("ISO-2022-KR", "ISO-2022-KR");
  _javaToIANA.put("ISO-8859-1", "ISO-8859-1");
  _javaToIANA.put("ISO-8859-13", "ISO-8859-13");
  _javaToIANA.put("ISO-8859-15", "ISO-8859-15");
  _javaToIANA.put("ISO-8859-2", "ISO-8859-2");
  _javaToIANA.put("ISO-8859-3", "ISO-8859-3");
  _javaToIANA.put("ISO-8859-4", "ISO-8859-4");
  _javaToIANA.put("ISO-8859-5", "ISO-8859-5");
  _javaToIANA.put("ISO-8859-6", "ISO-8859-6");
  _javaToIANA.put("ISO-8859-7", "ISO-8859-7");
  _javaToIANA.put("ISO-8859-8", "ISO-8859-8-I");
  _javaToIANA.put("ISO-8859-9", "ISO-8859-9");
  _javaToIANA.put("ISO-IR-100", "ISO-8859-1");
  _javaToIANA.put("ISO-IR-101", "ISO-8859-2");
  _javaToIANA.put("ISO-IR-109", "ISO-8859-3");
  _javaToIANA.put("ISO-IR-110", "ISO-8859-4");
  _javaToIANA.put("ISO-IR-126", "ISO-8859-7");
  _javaToIANA.put("ISO-IR-127", "ISO-8859-6");
  _javaToIANA.put("ISO-IR-138", "ISO-8859-8-I");
  _javaToIANA.put("ISO-IR-144", "ISO-8859-5");
  _javaToIANA.put("ISO-IR-148", "ISO-8859-9");
  _javaToIANA.put("ISO2022CN_GB", "ISO-2022-CN");
  _javaToIANA.put("ISO2022JP", "ISO-2022-JP");
  _javaToIANA.put("ISO2022KR", "ISO-2022-KR");
  _javaToIANA.put("ISO646-US", "US-ASCII");
  _javaToIANA.put("ISO8859-1", "ISO-8859-1");
  _javaToIANA.put("ISO8859-13", "ISO-8859-13");
  _javaToIANA.put("ISO8859-15", "ISO-8859-15");
  _javaToIANA.put("ISO8859-2", "ISO-8859-2");
  _javaToIANA.put("ISO8859-3", "ISO-8859-3");
  _javaToIANA.put("ISO8859-4", "ISO-8859-4");
  _javaToIANA.put("ISO8859-5", "ISO-8859-5");
  _javaToIANA.put("ISO8859-6", "ISO-8859-6");
  _javaToIANA.put("ISO8859-7", "ISO-8859-7");
  _javaToIANA.put("ISO8859-8", "ISO-8859-8-I");
  _javaToIANA.put("ISO8859-9", "ISO-8859-9");
  _javaToIANA.put("ISO8859_1", "ISO-8859-1");
  _javaToIANA.put("ISO8859_13", "ISO-8859-13");
  _javaToIANA.put("ISO8859_15", "ISO-8859-15");
  _javaToIANA.put("ISO8859_15_FDIS", "ISO-8859-15");
  _javaToIANA.put("ISO8859_2", "ISO-8859-2");
  _javaToIANA.put("ISO8859_3", "ISO-8859-3");
  _javaToIANA.put("ISO8859_4", "ISO-8859-4");
  _javaToIANA.put("ISO8859_5", "ISO-8859-5");
  _javaToIANA.put("ISO8859_6", "ISO-8859-6");
  _javaToIANA.put("ISO8859_7", "ISO-8859-7");
  _javaToIANA.put("ISO8859_8", "ISO-8859-8-I");
  _javaToIANA.put("ISO8859_9", "ISO-8859-9");
  _javaToIANA.put("ISO_646.IRV:1983", "US-ASCII");
  _javaToIANA.put("ISO_8859-1", "ISO-8859-1");
  _javaToIANA.put("ISO_8859-13", "ISO-8859-13");
  _javaToIANA.put("ISO_8859-15", "ISO-8859-15");
  _javaToIANA.put("ISO_8859-1:1987", "ISO-8859-1");
  _javaToIANA.put("ISO_8859-2", "ISO-8859-2");
  _javaToIANA.put("ISO_8859-2:1987", "ISO-8859-2");
  _javaToIANA.put("ISO_8859-3", "ISO-8859-3");
  _javaToIANA.put("ISO_8859-3:1988", "ISO-8859-3");
  _javaToIANA.put("ISO_8859-4", "ISO-8859-4");
  _javaToIANA.put("ISO_8859-4:1988", "ISO-8859-4");
  _javaToIANA.put("ISO_8859-5", "ISO-8859-5");
  _javaToIANA.put("ISO_8859-5:1988", "ISO-8859-5");
  _javaToIANA.put("ISO_8859-6", "ISO-8859-6");
  _javaToIANA.put("ISO_8859-6:1987", "ISO-8859-6");
  _javaToIANA.put("ISO_8859-7", "ISO-8859-7");
  _javaToIANA.put("ISO_8859-7:1987", "ISO-8859-7");
  _javaToIANA.put("ISO_8859-8", "ISO-8859-8-I");
  _javaToIANA.put("ISO_8859-8:1988", "ISO-8859-8-I");
  _javaToIANA.put("ISO_8859-9", "ISO-8859-9");
  _javaToIANA.put("JIS", "ISO-2022-JP");
  _javaToIANA.put("JIS_ENCODING", "ISO-2022-JP");
  _javaToIANA.put("KOI8", "KOI8-R");
  _javaToIANA.put("KOI8-R", "KOI8-R");
  _javaToIANA.put("KOI8_R", "KOI8-R");
  _javaToIANA.put("KSC5601", "EUC-KR");
  _javaToIANA.put("KSC5601-1987", "EUC-KR");
  _javaToIANA.put("KSC5601_1987", "EUC-KR");
  _javaToIANA.put("KSC_5601", "EUC-KR");
  _javaToIANA.put("KS_C_5601-1987", "EUC-KR");
  _javaToIANA.put("L1", "ISO-8859-1");
  _javaToIANA.put("L2", "ISO-8859-2");
  _javaToIANA.put("L3", "ISO-8859-3");
  _javaToIANA.put("L4", "ISO-8859-4");
  _javaToIANA.put("L5", "ISO-8859-9");
  _javaToIANA.put("LATIN0", "ISO-8859-15");
  _javaToIANA.put("LATIN1", "ISO-8859-1");
  _javaToIANA.put("LATIN2", "ISO-8859-2");
  _javaToIANA.put("LATIN3", "ISO-8859-3");
  _javaToIANA.put("LATIN4", "ISO-8859-4");
  _javaToIANA.put("LATIN5", "ISO-8859-9");
  _javaToIANA.put("LATIN9", "ISO-8859-15");
  // MACROMAN is the only Mac key in this table. Other Mac names, such as MACARABIC, have no IANA
  // entry here and go to LocaleMapper.
  _javaToIANA.put("MACROMAN", "MACINTOSH");
  _javaToIANA.put("MS874", "WINDOWS-874");
  _javaToIANA.put("MS932", "WINDOWS-31J");
  // MS936 gives GBK, MS949 gives EUC-KR and MS950 gives BIG5.
  _javaToIANA.put("MS936", "GBK");
  _javaToIANA.put("MS949", "EUC-KR");
  _javaToIANA.put("MS950", "BIG5");
  _javaToIANA.put("MS950_HKSCS", "BIG5-HKSCS");
  _javaToIANA.put("MS_KANJI", "WINDOWS-31J");
  _javaToIANA.put("PCK", "SHIFT_JIS");
  _javaToIANA.put("SHIFT_JIS", "SHIFT_JIS");
  _javaToIANA.put("SJIS", "SHIFT_JIS");
  _javaToIANA.put("TIS-620", "WINDOWS-874");
  _javaToIANA.put("TIS620", "WINDOWS-874");
  _javaToIANA.put("TIS620.2533", "WINDOWS-874");
  _javaToIANA.put("UNICODE-1-1", "UTF-16BE");
  _javaToIANA.put("UNICODE-1-1-UTF-8", "UTF-8");
  _javaToIANA.put("UNICODEBIGUNMARKED", "UTF-16BE");
  _javaToIANA.put("UNICODELITTLEUNMARKED", "UTF-16LE");
  _javaToIANA.put("US-ASCII", "US-ASCII");
  // UTF-16 and UTF16 give UTF-16, while the unmarked and X- forms keep their byte-order suffix.
  _javaToIANA.put("UTF-16", "UTF-16");
  _javaToIANA.put("UTF-16BE", "UTF-16BE");
  _javaToIANA.put("UTF-16LE", "UTF-16LE");
  _javaToIANA.put("UTF-8", "UTF-8");
  _javaToIANA.put("UTF16", "UTF-16");
  _javaToIANA.put("UTF8", "UTF-8");
  _javaToIANA.put("WINDOWS-1250", "WINDOWS-1250");
  _javaToIANA.put("WINDOWS-1251", "WINDOWS-1251");
  _javaToIANA.put("WINDOWS-1252", "WINDOWS-1252");
  _javaToIANA.put("WINDOWS-1253", "WINDOWS-1253");
  _javaToIANA.put("WINDOWS-1254", "WINDOWS-1254");
  _javaToIANA.put("WINDOWS-1255", "WINDOWS-1255");
  _javaToIANA.put("WINDOWS-1256", "WINDOWS-1256");
  _javaToIANA.put("WINDOWS-1257", "WINDOWS-1257");
  _javaToIANA.put("WINDOWS-1258", "WINDOWS-1258");
  _javaToIANA.put("WINDOWS-31J", "WINDOWS-31J");
  _javaToIANA.put("WINDOWS-874", "WINDOWS-874");
  _javaToIANA.put("WINDOWS-949", "EUC-KR");
  _javaToIANA.put("X-EUC-JP", "EUC-JP");
  _javaToIANA.put("X-EUCJP", "EUC-JP");
  _javaToIANA.put("X-SJIS", "SHIFT_JIS");
  _javaToIANA.put("X-UTF-16BE", "UTF-16BE");
  _javaToIANA.put("X-UTF-16LE", "UTF-16LE");

  // Keys are IANA names and aliases, including bare numbers, CS-prefixed aliases, ISO-IR numbers,
  // EBCDIC-CP country names and short ISO 646 aliases. Where several Oracle sets could match one
  // name, a single one is stored; UTF-8, for example, gives AL32UTF8.
  _IANAToOracle = new HashMap();
  // Numeric keys such as 437 and 850 are strings compared exactly, with no padding or prefix
  // handling.
  _IANAToOracle.put("437", "US8PC437");
  _IANAToOracle.put("850", "WE8PC850");
  _IANAToOracle.put("851", "EL8PC851");
  _IANAToOracle.put("852", "EE8PC852");
  _IANAToOracle.put("855", "RU8PC855");
  _IANAToOracle.put("857", "TR8PC857");
  _IANAToOracle.put("860", "WE8PC860");
  _IANAToOracle.put("861", "IS8PC861");
  _IANAToOracle.put("862", "IW8PC1507");
  _IANAToOracle.put("863", "CDN8PC863");
  _IANAToOracle.put("865", "N8PC865");
  _IANAToOracle.put("866", "RU8PC866");
  _IANAToOracle.put("869", "EL8PC869");
  _IANAToOracle.put("ANSI_X3.4-1968", "US7ASCII");
  _IANAToOracle.put("ANSI_X3.4-1986", "US7ASCII");
  _IANAToOracle.put("ARABIC", "AR8ISO8859P6");
  _IANAToOracle.put("ASCII", "US7ASCII");
  _IANAToOracle.put("ASMO-708", "AR8ISO8859P6");
  // BIG5 and CSBIG5 give ZHT16MSWIN950, the same value _javaToOracle gives for BIG5.
  _IANAToOracle.put("BIG5", "ZHT16MSWIN950");
  _IANAToOracle.put("BIG5-HKSCS", "ZHT16HKSCS");
  // The CCSID, CP0 and IBM0 spellings of one euro EBCDIC set share a single Oracle name.
  // CCSID01141, CP01141 and IBM01141 all give D8EBCDIC1141.
  _IANAToOracle.put("CCSID00858", "WE8PC858");
  _IANAToOracle.put("CCSID00924", "WE8EBCDIC924");
  _IANAToOracle.put("CCSID01140", "WE8EBCDIC1140");
  _IANAToOracle.put("CCSID01141", "D8EBCDIC1141");
  _IANAToOracle.put("CCSID01142", "DK8EBCDIC1142");
  _IANAToOracle.put("CCSID01143", "S8EBCDIC1143");
  _IANAToOracle.put("CCSID01144", "I8EBCDIC1144");
  _IANAToOracle.put("CCSID01145", "WE8EBCDIC1145");
  _IANAToOracle.put("CCSID01146", "WE8EBCDIC1146");
  _IANAToOracle.put("CCSID01147", "F8EBCDIC1147");
  _IANAToOracle.put("CCSID01148", "WE8EBCDIC1148");
  // CESU-8 and CSCESU-8 give the Oracle UTF8 set, while UTF-8 gives AL32UTF8.
  _IANAToOracle.put("CESU-8", "UTF8");
  _IANAToOracle.put("CHINESE", "ZHS16GBK");
  _IANAToOracle.put("CP-GR", "EL8PC869");
  _IANAToOracle.put("CP-IS", "IS8PC861");
  _IANAToOracle.put("CP00858", "WE8PC858");
  _IANAToOracle.put("CP00924", "WE8EBCDIC924");
  _IANAToOracle.put("CP01140", "WE8EBCDIC1140");
  _IANAToOracle.put("CP01141", "D8EBCDIC1141");
  _IANAToOracle.put("CP01142", "DK8EBCDIC1142");
  _IANAToOracle.put("CP01143", "S8EBCDIC1143");
  _IANAToOracle.put("CP01144", "I8EBCDIC1144");
  _IANAToOracle.put("CP01145", "WE8EBCDIC1145");
  _IANAToOracle.put("CP01146", "WE8EBCDIC1146");
  _IANAToOracle.put("CP01147", "F8EBCDIC1147");
  _IANAToOracle.put("CP01148", "WE8EBCDIC1148");
  _IANAToOracle.put("CP037", "WE8EBCDIC37");
  _IANAToOracle.put("CP1026", "TR8EBCDIC1026");
  _IANAToOracle.put("CP273", "D8EBCDIC273");
  _IANAToOracle.put("CP278", "S8EBCDIC278");
  _IANAToOracle.put("CP280", "I8EBCDIC280");
  _IANAToOracle.put("CP284", "WE8EBCDIC284");
  _IANAToOracle.put("CP285", "WE8EBCDIC285");
  _IANAToOracle.put("CP297", "F8EBCDIC297");
  // CP367, CP891, CP903, IBM367, IBM891, IBM903, CSIBM891 and CSIBM903 all give US7ASCII.
  _IANAToOracle.put("CP367", "US7ASCII");
  _IANAToOracle.put("CP420", "AR8EBCDIC420S");
  _IANAToOracle.put("CP423", "EL8EBCDIC423R");
  _IANAToOracle.put("CP424", "IW8EBCDIC424");
  _IANAToOracle.put("CP437", "US8PC437");
  _IANAToOracle.put("CP500", "WE8EBCDIC500");
  _IANAToOracle.put("CP775", "BLT8PC775");
  _IANAToOracle.put("CP819", "WE8ISO8859P1");
  _IANAToOracle.put("CP850", "WE8PC850");
  _IANAToOracle.put("CP851", "EL8PC851");
  _IANAToOracle.put("CP852", "EE8PC852");
  _IANAToOracle.put("CP855", "RU8PC855");
  _IANAToOracle.put("CP857", "TR8PC857");
  _IANAToOracle.put("CP860", "WE8PC860");
  _IANAToOracle.put("CP861", "IS8PC861");
  _IANAToOracle.put("CP862", "IW8PC1507");
  _IANAToOracle.put("CP863", "CDN8PC863");
  _IANAToOracle.put("CP865", "N8PC865");
  _IANAToOracle.put("CP866", "RU8PC866");
  _IANAToOracle.put("CP869", "EL8PC869");
  _IANAToOracle.put("CP870", "EE8EBCDIC870");
  _IANAToOracle.put("CP871", "WE8EBCDIC871");
  _IANAToOracle.put("CP891", "US7ASCII");
  _IANAToOracle.put("CP903", "US7ASCII");
  _IANAToOracle.put("CP936", "ZHS16GBK");
  _IANAToOracle.put("CSASCII", "US7ASCII");
  _IANAToOracle.put("CSBIG5", "ZHT16MSWIN950");
  _IANAToOracle.put("CSCESU-8", "UTF8");
  _IANAToOracle.put("CSDECMCS", "WE8DEC");
  _IANAToOracle.put("CSEUCKR", "KO16MSWIN949");
  _IANAToOracle.put("CSEUCPKDFMTJAPANESE", "JA16EUC");
  _IANAToOracle.put("CSGB2312", "ZHS16CGB231280");
  _IANAToOracle.put("CSHPROMAN8", "WE8ROMAN8");
  _IANAToOracle.put("CSIBM037", "WE8EBCDIC37");
  _IANAToOracle.put("CSIBM1026", "TR8EBCDIC1026");
  _IANAToOracle.put("CSIBM273", "D8EBCDIC273");
  _IANAToOracle.put("CSIBM277", "DK8EBCDIC277");
  _IANAToOracle.put("CSIBM278", "S8EBCDIC278");
  _IANAToOracle.put("CSIBM280", "I8EBCDIC280");
  _IANAToOracle.put("CSIBM284", "WE8EBCDIC284");
  _IANAToOracle.put("CSIBM285", "WE8EBCDIC285");
  _IANAToOracle.put("CSIBM297", "F8EBCDIC297");
  _IANAToOracle.put("CSIBM420", "AR8EBCDIC420S");
  _IANAToOracle.put("CSIBM423", "EL8EBCDIC423R");
  _IANAToOracle.put("CSIBM424", "IW8EBCDIC424");
  _IANAToOracle.put("CSIBM500", "WE8EBCDIC500");
  _IANAToOracle.put("CSIBM851", "EL8PC851");
  _IANAToOracle.put("CSIBM855", "RU8PC855");
  _IANAToOracle.put("CSIBM857", "TR8PC857");
  _IANAToOracle.put("CSIBM860", "WE8PC860");
  _IANAToOracle.put("CSIBM861", "IS8PC861");
  _IANAToOracle.put("CSIBM863", "CDN8PC863");
  _IANAToOracle.put("CSIBM865", "N8PC865");
  _IANAToOracle.put("CSIBM866", "RU8PC866");
  _IANAToOracle.put("CSIBM869", "EL8PC869");
  _IANAToOracle.put("CSIBM870", "EE8EBCDIC870");
  _IANAToOracle.put("CSIBM871", "WE8EBCDIC871");
  _IANAToOracle.put("CSIBM891", "US7ASCII");
  _IANAToOracle.put("CSIBM903", "US7ASCII");
  // The CSISO national 7-bit aliases map to Oracle 7-bit DEC and Siemens sets, for example
  // CSISO21GERMAN to D7DEC and CSISO15ITALIAN to I7DEC.
  _IANAToOracle.put("CSISO10SWEDISH", "SF7ASCII");
  _IANAToOracle.put("CSISO11SWEDISHFORNAMES", "S7SIEMENS9780X");
  _IANAToOracle.put("CSISO141JUSIB1002", "YUG7ASCII");
  _IANAToOracle.put("CSISO15ITALIAN", "I7DEC");
  _IANAToOracle.put("CSISO17SPANISH", "E7DEC");
  _IANAToOracle.put("CSISO2022JP", "ISO2022-JP");
  _IANAToOracle.put("CSISO2022KR", "ISO2022-KR");
  _IANAToOracle.put("CSISO21GERMAN", "D7DEC");
  _IANAToOracle.put("CSISO25FRENCH", "F7DEC");
  _IANAToOracle.put("CSISO58GB231280", "ZHS16CGB231280");
  _IANAToOracle.put("CSISO60DANISHNORWEGIAN", "N7SIEMENS9780X");
  _IANAToOracle.put("CSISO60NORWEGIAN1", "N7SIEMENS9780X");
  _IANAToOracle.put("CSISO88596I", "AR8ISO8859P6");
  _IANAToOracle.put("CSISO88598I", "IW8ISO8859P8");
  _IANAToOracle.put("CSISOLATIN1", "WE8ISO8859P1");
  _IANAToOracle.put("CSISOLATIN2", "EE8ISO8859P2");
  _IANAToOracle.put("CSISOLATIN3", "SE8ISO8859P3");
  _IANAToOracle.put("CSISOLATIN4", "NEE8ISO8859P4");
  _IANAToOracle.put("CSISOLATIN5", "WE8ISO8859P9");
  _IANAToOracle.put("CSISOLATIN6", "NE8ISO8859P10");
  _IANAToOracle.put("CSISOLATINARABIC", "AR8ISO8859P6");
  _IANAToOracle.put("CSISOLATINCYRILLIC", "CL8ISO8859P5");
  _IANAToOracle.put("CSISOLATINGREEK", "EL8ISO8859P7");
  _IANAToOracle.put("CSISOLATINHEBREW", "IW8ISO8859P8");
  _IANAToOracle.put("CSJISENCODING", "ISO2022-JP");
  _IANAToOracle.put("CSKOI8R", "CL8KOI8R");
  _IANAToOracle.put("CSKSC56011987", "KO16MSWIN949");
  _IANAToOracle.put("CSMACINTOSH", "WE8MACROMAN8");
  _IANAToOracle.put("CSPC775BALTIC", "BLT8PC775");
  _IANAToOracle.put("CSPC850MULTILINGUAL", "WE8PC850");
  _IANAToOracle.put("CSPC862LATINHEBREW", "IW8PC1507");
  _IANAToOracle.put("CSPC8CODEPAGE437", "US8PC437");
  _IANAToOracle.put("CSPCP852", "EE8PC852");
  _IANAToOracle.put("CSSHIFTJIS", "JA16SJIS");
  _IANAToOracle.put("CSUNICODE", "UTF16");
  _IANAToOracle.put("CSUSDK", "US7ASCII");
  _IANAToOracle.put("CSWINDOWS30LATIN1", "WE8MSWIN1252");
  _IANAToOracle.put("CSWINDOWS31J", "JA16SJIS");
  _IANAToOracle.put("CSWINDOWS31LATIN1", "WE8MSWIN1252");
  _IANAToOracle.put("CSWINDOWS31LATIN2", "EE8MSWIN1250");
  _IANAToOracle.put("CSWINDOWS31LATIN5", "TR8MSWIN1254");
  _IANAToOracle.put("CYRILLIC", "CL8ISO8859P5");
  // The two-letter keys DE, ES, FI, IT, NO, SE, US and YU are charset aliases here. They are
  // unrelated to the same strings in the mail maps, where DE is a language code mapped to
  // ISO-8859-1.
  _IANAToOracle.put("DE", "D7DEC");
  _IANAToOracle.put("DEC", "WE8DEC");
  _IANAToOracle.put("DEC-MCS", "WE8DEC");
  _IANAToOracle.put("DIN_66003", "D7DEC");
  // The EBCDIC-CP aliases map by country suffix, and several share a set: CA, NL, US and WT all
  // give WE8EBCDIC37.
  _IANAToOracle.put("EBCDIC-CP-AR1", "AR8EBCDIC420S");
  _IANAToOracle.put("EBCDIC-CP-BE", "WE8EBCDIC500");
  _IANAToOracle.put("EBCDIC-CP-CA", "WE8EBCDIC37");
  _IANAToOracle.put("EBCDIC-CP-CH", "WE8EBCDIC500");
  _IANAToOracle.put("EBCDIC-CP-DK", "DK8EBCDIC277");
  _IANAToOracle.put("EBCDIC-CP-ES", "WE8EBCDIC284");
  _IANAToOracle.put("EBCDIC-CP-FI", "S8EBCDIC278");
  _IANAToOracle.put("EBCDIC-CP-FR", "F8EBCDIC297");
  _IANAToOracle.put("EBCDIC-CP-GB", "WE8EBCDIC285");
  _IANAToOracle.put("EBCDIC-CP-GR", "EL8EBCDIC423R");
  _IANAToOracle.put("EBCDIC-CP-HE", "IW8EBCDIC424");
  _IANAToOracle.put("EBCDIC-CP-IS", "WE8EBCDIC871");
  _IANAToOracle.put("EBCDIC-CP-IT", "I8EBCDIC280");
  _IANAToOracle.put("EBCDIC-CP-NL", "WE8EBCDIC37");
  _IANAToOracle.put("EBCDIC-CP-NO", "DK8EBCDIC277");
  _IANAToOracle.put("EBCDIC-CP-ROECE", "EE8EBCDIC870");
  _IANAToOracle.put("EBCDIC-CP-SE", "S8EBCDIC278");
  _IANAToOracle.put("EBCDIC-CP-US", "WE8EBCDIC37");
  _IANAToOracle.put("EBCDIC-CP-WT", "WE8EBCDIC37");
  _IANAToOracle.put("EBCDIC-CP-YU", "EE8EBCDIC870");
  // The +EURO aliases map to the euro EBCDIC sets. DK and NO share DK8EBCDIC1142, and FI and SE
  // share S8EBCDIC1143.
  _IANAToOracle.put("EBCDIC-DE-273+EURO", "D8EBCDIC1141");
  _IANAToOracle.put("EBCDIC-DK-277+EURO", "DK8EBCDIC1142");
  _IANAToOracle.put("EBCDIC-ES-284+EURO", "WE8EBCDIC1145");
  _IANAToOracle.put("EBCDIC-FI-278+EURO", "S8EBCDIC1143");
  _IANAToOracle.put("EBCDIC-FR-297+EURO", "F8EBCDIC1147");
  _IANAToOracle.put("EBCDIC-GB-285+EURO", "WE8EBCDIC1146");
  _IANAToOracle.put("EBCDIC-INTERNATIONAL-500+EURO", "WE8EBCDIC1148");
  _IANAToOracle.put("EBCDIC-IT-280+EURO", "I8EBCDIC1144");
  // EBCDIC-LATIN9--EURO is matched literally, double hyphen included, and gives WE8EBCDIC924.
  _IANAToOracle.put("EBCDIC-LATIN9--EURO", "WE8EBCDIC924");
  _IANAToOracle.put("EBCDIC-NO-277+EURO", "DK8EBCDIC1142");
  _IANAToOracle.put("EBCDIC-SE-278+EURO", "S8EBCDIC1143");
  _IANAToOracle.put("EBCDIC-US-37+EURO", "WE8EBCDIC1140");
  _IANAToOracle.put("ECMA-114", "AR8ISO8859P6");
  _IANAToOracle.put("ECMA-118", "EL8ISO8859P7");
  _IANAToOracle.put("ELOT_928", "EL8ISO8859P7");
  _IANAToOracle.put("ES", "E7DEC");
  _IANAToOracle.put("EUC-JP", "JA16EUC");
  _IANAToOracle.put("EUC-KR", "KO16MSWIN949");
  _IANAToOracle.put("EUC-TW", "ZHT32EUC");
  _IANAToOracle.put("EXTENDED_UNIX_CODE_PACKED_FORMAT_FOR_JAPANESE", "JA16EUC");
  _IANAToOracle.put("FI", "SF7ASCII");
  _IANAToOracle.put("GB18030", "ZHS32GB18030");
  _IANAToOracle.put("GB2312", "ZHS16CGB231280");
  _IANAToOracle.put("GBK", "ZHS16GBK");
  _IANAToOracle.put("GB_2312-80", "ZHS16CGB231280");
  _IANAToOracle.put("GREEK", "EL8ISO8859P7");
  _IANAToOracle.put("GREEK8", "EL8ISO8859P7");
  _IANAToOracle.put("HEBREW", "IW8ISO8859P8");
  _IANAToOracle.put("HP-ROMAN8", "WE8ROMAN8");
  _IANAToOracle.put("HZ-GB-2312", "HZ-GB-2312");
  _IANAToOracle.put("IBM-1047", "WE8EBCDIC1047");
  _IANAToOracle.put("IBM00858", "WE8PC858");
  _IANAToOracle.put("IBM00924", "WE8EBCDIC924");
  _IANAToOracle.put("IBM01140", "WE8EBCDIC1140");
  _IANAToOracle.put("IBM01141", "D8EBCDIC1141");
  _IANAToOracle.put("IBM01142", "DK8EBCDIC1142");
  _IANAToOracle.put("IBM01143", "S8EBCDIC1143");
  _IANAToOracle.put("IBM01144", "I8EBCDIC1144");
  _IANAToOracle.put("IBM01145", "WE8EBCDIC1145");
  _IANAToOracle.put("IBM01146", "WE8EBCDIC1146");
  _IANAToOracle.put("IBM01147", "F8EBCDIC1147");
  _IANAToOracle.put("IBM01148", "WE8EBCDIC1148");
  _IANAToOracle.put("IBM037", "WE8EBCDIC37");
  _IANAToOracle.put("IBM1026", "TR8EBCDIC1026");
  _IANAToOracle.put("IBM1047", "WE8EBCDIC1047");
  _IANAToOracle.put("IBM273", "D8EBCDIC273");
  _IANAToOracle.put("IBM277", "DK8EBCDIC277");
  _IANAToOracle.put("IBM278", "S8EBCDIC278");
  _IANAToOracle.put("IBM280", "I8EBCDIC280");
  _IANAToOracle.put("IBM284", "WE8EBCDIC284");
  _IANAToOracle.put("IBM285", "WE8EBCDIC285");
  _IANAToOracle.put("IBM297", "F8EBCDIC297");
  _IANAToOracle.put("IBM367", "US7ASCII");
  _IANAToOracle.put("IBM420", "AR8EBCDIC420S");
  _IANAToOracle.put("IBM423", "EL8EBCDIC423R");
  _IANAToOracle.put("IBM424", "IW8EBCDIC424");
  _IANAToOracle.put("IBM437", "US8PC437");
  _IANAToOracle.put("IBM500", "WE8EBCDIC500");
  _IANAToOracle.put("IBM775", "BLT8PC775");
  _IANAToOracle.put("IBM819", "WE8ISO8859P1");
  _IANAToOracle.put("IBM850", "WE8PC850");
  _IANAToOracle.put("IBM851", "EL8PC851");
  _IANAToOracle.put("IBM852", "EE8PC852");
  _IANAToOracle.put("IBM855", "RU8PC855");
  _IANAToOracle.put("IBM857", "TR8PC857");
  _IANAToOracle.put("IBM860", "WE8PC860");
  _IANAToOracle.put("IBM861", "IS8PC861");
  _IANAToOracle.put("IBM862", "IW8PC1507");
  _IANAToOracle.put("IBM863", "CDN8PC863");
  _IANAToOracle.put("IBM865", "N8PC865");
  _IANAToOracle.put("IBM866", "RU8PC866");
  _IANAToOracle.put("IBM869", "EL8PC869");
  _IANAToOracle.put("IBM870", "EE8EBCDIC870");
  _IANAToOracle.put("IBM871", "WE8EBCDIC871");
  _IANAToOracle.put("IBM891", "US7ASCII");
  _IANAToOracle.put("IBM903", "US7ASCII");
  _IANAToOracle.put("ISO-10646-UCS-2", "UTF16");
  _IANAToOracle.put("ISO-2022-CN", "ISO2022-CN");
  _IANAToOracle.put("ISO-2022-JP", "ISO2022-JP");
  _IANAToOracle.put("ISO-2022-KR", "ISO2022-KR");
  _IANAToOracle.put("ISO-8859-1", "WE8ISO8859P1");
  // The Windows-flavoured ISO aliases give MSWIN sets rather than the ISO sets their prefix names.
  // ISO-8859-1-WINDOWS-3.1-LATIN-1 gives WE8MSWIN1252, and ISO-8859-2-WINDOWS-LATIN-2 gives
  // EE8MSWIN1250.
  _IANAToOracle.put("ISO-8859-1-WINDOWS-3.0-LATIN-1", "WE8MSWIN1252");
  _IANAToOracle.put("ISO-8859-1-WINDOWS-3.1-LATIN-1", "WE8MSWIN1252");
  _IANAToOracle.put("ISO-8859-10", "NE8ISO8859P10");
  _IANAToOracle.put("ISO-8859-13", "BLT8ISO8859P13");
  _IANAToOracle.put("ISO-8859-14", "CEL8ISO8859P14");
  _IANAToOracle.put("ISO-8859-15", "WE8ISO8859P15");
  _IANAToOracle.put("ISO-8859-2", "EE8ISO8859P2");
  _IANAToOracle.put("ISO-8859-2-WINDOWS-LATIN-2", "EE8MSWIN1250");
  _IANAToOracle.put("ISO-8859-3", "SE8ISO8859P3");
  _IANAToOracle.put("ISO-8859-4", "NEE8ISO8859P4");
  _IANAToOracle.put("ISO-8859-5", "CL8ISO8859P5");
  _IANAToOracle.put("ISO-8859-6", "AR8ISO8859P6");
  _IANAToOracle.put("ISO-8859-6-I", "AR8ISO8859P6");
  _IANAToOracle.put("ISO-8859-7", "EL8ISO8859P7");
  _IANAToOracle.put("ISO-8859-8", "IW8ISO8859P8");
  // ISO-8859-8 and ISO-8859-8-I both give IW8ISO8859P8, and the Arabic -6 and -6-I forms likewise
  // share AR8ISO8859P6.
  _IANAToOracle.put("ISO-8859-8-I", "IW8ISO8859P8");
  _IANAToOracle.put("ISO-8859-9", "WE8ISO8859P9");
  _IANAToOracle.put("ISO-8859-9-WINDOWS-LATIN-5", "TR8MSWIN1254");
  _IANAToOracle.put("ISO-CELTIC", "CEL8ISO8859P14");
  _IANAToOracle.put("ISO-IR-10", "SF7ASCII");
  _IANAToOracle.put("ISO-IR-100", "WE8ISO8859P1");
  _IANAToOracle.put("ISO-IR-101", "EE8ISO8859P2");
  _IANAToOracle.put("ISO-IR-109", "SE8ISO8859P3");
  _IANAToOracle.put("ISO-IR-11", "S7SIEMENS9780X");
  _IANAToOracle.put("ISO-IR-110", "NEE8ISO8859P4");
  _IANAToOracle.put("ISO-IR-126", "EL8ISO8859P7");
  _IANAToOracle.put("ISO-IR-127", "AR8ISO8859P6");
  _IANAToOracle.put("ISO-IR-138", "IW8ISO8859P8");
  _IANAToOracle.put("ISO-IR-141", "YUG7ASCII");
  _IANAToOracle.put("ISO-IR-144", "CL8ISO8859P5");
  _IANAToOracle.put("ISO-IR-148", "WE8ISO8859P9");
  _IANAToOracle.put("ISO-IR-149", "KO16MSWIN949");
  _IANAToOracle.put("ISO-IR-15", "I7DEC");
  _IANAToOracle.put("ISO-IR-157", "NE8ISO8859P10");
  _IANAToOracle.put("ISO-IR-17", "E7DEC");
  _IANAToOracle.put("ISO-IR-199", "CEL8ISO8859P14");
  _IANAToOracle.put("ISO-IR-21", "D7DEC");
  _IANAToOracle.put("ISO-IR-25", "F7DEC");
  // ISO-IR-58 gives ZHS16GBK, while GB2312, GB_2312-80 and CSISO58GB231280 give ZHS16CGB231280.
  _IANAToOracle.put("ISO-IR-58", "ZHS16GBK");
  _IANAToOracle.put("ISO-IR-6", "US7ASCII");
  _IANAToOracle.put("ISO-IR-60", "N7SIEMENS9780X");
  _IANAToOracle.put("ISO646-DE", "D7DEC");
  _IANAToOracle.put("ISO646-ES", "E7DEC");
  _IANAToOracle.put("ISO646-FI", "SF7ASCII");
  _IANAToOracle.put("ISO646-FR1", "F7DEC");
  _IANAToOracle.put("ISO646-IT", "I7DEC");
  _IANAToOracle.put("ISO646-NO", "N7SIEMENS9780X");
  _IANAToOracle.put("ISO646-SE", "SF7ASCII");
  _IANAToOracle.put("ISO646-SE2", "S7SIEMENS9780X");
  _IANAToOracle.put("ISO646-US", "US7ASCII");
  _IANAToOracle.put("ISO646-YU", "YUG7ASCII");
  _IANAToOracle.put("ISO_646.IRV:1991", "US7ASCII");
  _IANAToOracle.put("ISO_8859-1", "WE8ISO8859P1");
  _IANAToOracle.put("ISO_8859-10:1992", "NE8ISO8859P10");
  _IANAToOracle.put("ISO_8859-14", "CEL8ISO8859P14");
  _IANAToOracle.put("ISO_8859-14:1998", "CEL8ISO8859P14");
  _IANAToOracle.put("ISO_8859-15", "WE8ISO8859P15");
  _IANAToOracle.put("ISO_8859-1:1987", "WE8ISO8859P1");
  _IANAToOracle.put("ISO_8859-2", "EE8ISO8859P2");
  _IANAToOracle.put("ISO_8859-2:1987", "EE8ISO8859P2");
  _IANAToOracle.put("ISO_8859-3", "SE8ISO8859P3");
  _IANAToOracle.put("ISO_8859-3:1988", "SE8ISO8859P3");
  _IANAToOracle.put("ISO_8859-4", "NEE8ISO8859P4");
  _IANAToOracle.put("ISO_8859-4:1988", "NEE8ISO8859P4");
  _IANAToOracle.put("ISO_8859-5", "CL8ISO8859P5");
  _IANAToOracle.put("ISO_8859-5:1988", "CL8ISO8859P5");
  _IANAToOracle.put("ISO_8859-6", "AR8ISO8859P6");
  _IANAToOracle.put("ISO_8859-6-I", "AR8ISO8859P6");
  _IANAToOracle.put("ISO_8859-6:1987", "AR8ISO8859P6");
  _IANAToOracle.put("ISO_8859-7", "EL8ISO8859P7");
  _IANAToOracle.put("ISO_8859-7:1987", "EL8ISO8859P7");
  _IANAToOracle.put("ISO_8859-8", "IW8ISO8859P8");
  _IANAToOracle.put("ISO_8859-8-I", "IW8ISO8859P8");
  _IANAToOracle.put("ISO_8859-8:1988", "IW8ISO8859P8");
  _IANAToOracle.put("ISO_8859-9", "WE8ISO8859P9");
  _IANAToOracle.put("ISO_8859-9:1989", "WE8ISO8859P9");
  _IANAToOracle.put("IT", "I7DEC");
  _IANAToOracle.put("JIS_ENCODING", "ISO2022-JP");
  _IANAToOracle.put("JS", "YUG7ASCII");
  _IANAToOracle.put("JUS_I.B1.002", "YUG7ASCII");
  _IANAToOracle.put("KOI8-R", "CL8KOI8R");
  _IANAToOracle.put("KOI8-U", "CL8KOI8U");
  _IANAToOracle.put("KOREAN", "KO16MSWIN949");
  _IANAToOracle.put("KSC_5601", "KO16MSWIN949");
  _IANAToOracle.put("KS_C_5601-1987", "KO16MSWIN949");
  _IANAToOracle.put("KS_C_5601-1989", "KO16MSWIN949");
  _IANAToOracle.put("L1", "WE8ISO8859P1");
  _IANAToOracle.put("L2", "EE8ISO8859P2");
  _IANAToOracle.put("L3", "SE8ISO8859P3");
  _IANAToOracle.put("L4", "NEE8ISO8859P4");
  _IANAToOracle.put("L5", "WE8ISO8859P9");
  // L6 and LATIN6 give NE8ISO8859P10, and L8 and LATIN8 give CEL8ISO8859P14. These have no
  // _IANAToJava entries, so getJavaCharset leaves them to LocaleMapper.
  _IANAToOracle.put("L6", "NE8ISO8859P10");
  _IANAToOracle.put("L8", "CEL8ISO8859P14");
  _IANAToOracle.put("LATIN-9", "WE8ISO8859P15");
  _IANAToOracle.put("LATIN1", "WE8ISO8859P1");
  _IANAToOracle.put("LATIN2", "EE8ISO8859P2");
  _IANAToOracle.put("LATIN3", "SE8ISO8859P3");
  _IANAToOracle.put("LATIN4", "NEE8ISO8859P4");
  _IANAToOracle.put("LATIN5", "WE8ISO8859P9");
  _IANAToOracle.put("LATIN6", "NE8ISO8859P10");
  _IANAToOracle.put("LATIN8", "CEL8ISO8859P14");
  _IANAToOracle.put("MAC", "WE8MACROMAN8");
  _IANAToOracle.put("MACINTOSH", "WE8MACROMAN8");
  _IANAToOracle.put("MS936", "ZHS16GBK");
  _IANAToOracle.put("MS_KANJI", "JA16SJIS");
  _IANAToOracle.put("NF_Z_62-010_(1973)", "F7DEC");
  _IANAToOracle.put("NO", "N7SIEMENS9780X");
  _IANAToOracle.put("NS_4551-1", "N7SIEMENS9780X");
  _IANAToOracle.put("PC-MULTILINGUAL-850+EURO", "WE8PC858");
  _IANAToOracle.put("R8", "WE8ROMAN8");
  _IANAToOracle.put("ROMAN8", "WE8ROMAN8");
  _IANAToOracle.put("SE", "SF7ASCII");
  _IANAToOracle.put("SE2", "S7SIEMENS9780X");
  _IANAToOracle.put("SEN_850200_B", "SF7ASCII");
  _IANAToOracle.put("SEN_850200_C", "S7SIEMENS9780X");
  _IANAToOracle.put("SHIFT_JIS", "JA16SJIS");
  _IANAToOracle.put("TIS-620", "TH8TISASCII");
  _IANAToOracle.put("US", "US7ASCII");
  _IANAToOracle.put("US-ASCII", "US7ASCII");
  _IANAToOracle.put("US-DK", "US7ASCII");
  // UTF-16 gives UTF16, while UTF-16BE and UTF-16LE give the AL16UTF16 and AL16UTF16LE forms.
  _IANAToOracle.put("UTF-16", "UTF16");
  _IANAToOracle.put("UTF-16BE", "AL16UTF16");
  _IANAToOracle.put("UTF-16LE", "AL16UTF16LE");
  _IANAToOracle.put("UTF-8", "AL32UTF8");
  _IANAToOracle.put("WINDOWS-1250", "EE8MSWIN1250");
  _IANAToOracle.put("WINDOWS-1251", "CL8MSWIN1251");
  _IANAToOracle.put("WINDOWS-1252", "WE8MSWIN1252");
  _IANAToOracle.put("WINDOWS-1253", "EL8MSWIN1253");
  _IANAToOracle.put("WINDOWS-1254", "TR8MSWIN1254");
  _IANAToOracle.put("WINDOWS-1255", "IW8MSWIN1255");
  _IANAToOracle.put("WINDOWS-1256", "AR8MSWIN1256");
  _IANAToOracle.put("WINDOWS-1257", "BLT8MSWIN1257");
  _IANAToOracle.put("WINDOWS-1258", "VN8MSWIN1258");
  _IANAToOracle.put("WINDOWS-31J", "JA16SJIS");
  _IANAToOracle.put("WINDOWS-874", "TH8TISASCII");
  _IANAToOracle.put("WINDOWS-936", "ZHS16GBK");
  _IANAToOracle.put("WINDOWS-949", "KO16MSWIN949");
  _IANAToOracle.put("WINDOWS-950", "ZHT16MSWIN950");
  _IANAToOracle.put("YU", "YUG7ASCII");

  // Keys are mostly the IANA aliases of _IANAToOracle, but without the 7-bit national, DEC and HP
  // entries. Values are Java names, often Microsoft code pages.
  _IANAToJava = new HashMap();
  _IANAToJava.put("437", "CP437");
  _IANAToJava.put("850", "CP850");
  _IANAToJava.put("852", "CP852");
  _IANAToJava.put("855", "CP855");
  _IANAToJava.put("857", "CP857");
  _IANAToJava.put("860", "CP860");
  _IANAToJava.put("861", "CP861");
  _IANAToJava.put("862", "CP862");
  _IANAToJava.put("863", "CP863");
  _IANAToJava.put("865", "CP865");
  _IANAToJava.put("866", "CP866");
  _IANAToJava.put("869", "CP869");
  _IANAToJava.put("ANSI_X3.4-1968", "US-ASCII");
  _IANAToJava.put("ANSI_X3.4-1986", "US-ASCII");
  _IANAToJava.put("ARABIC", "ISO-8859-6");
  _IANAToJava.put("ASCII", "US-ASCII");
  _IANAToJava.put("ASMO-708", "ISO-8859-6");
  // BIG5 gives MS950 and BIG5-HKSCS gives MS950_HKSCS.
  _IANAToJava.put("BIG5", "MS950");
  _IANAToJava.put("BIG5-HKSCS", "MS950_HKSCS");
  // The CCSID, CP0 and IBM0 aliases and the +EURO aliases give Cp-prefixed names; CCSID01141,
  // CP01141, IBM01141 and EBCDIC-DE-273+EURO all give Cp1141.
  _IANAToJava.put("CCSID00858", "Cp858");
  _IANAToJava.put("CCSID01140", "Cp1140");
  _IANAToJava.put("CCSID01141", "Cp1141");
  _IANAToJava.put("CCSID01142", "Cp1142");
  _IANAToJava.put("CCSID01143", "Cp1143");
  _IANAToJava.put("CCSID01144", "Cp1144");
  _IANAToJava.put("CCSID01145", "Cp1145");
  _IANAToJava.put("CCSID01146", "Cp1146");
  _IANAToJava.put("CCSID01147", "Cp1147");
  _IANAToJava.put("CCSID01148", "Cp1148");
  // CESU-8 and CSCESU-8 give UTF-8 here, although _IANAToOracle sends them to a different Oracle
  // set than UTF-8.
  _IANAToJava.put("CESU-8", "UTF-8");
  _IANAToJava.put("CHINESE", "MS936");
  _IANAToJava.put("CP-GR", "CP869");
  _IANAToJava.put("CP-IS", "CP861");
  _IANAToJava.put("CP00858", "Cp858");
  _IANAToJava.put("CP01140", "Cp1140");
  _IANAToJava.put("CP01141", "Cp1141");
  _IANAToJava.put("CP01142", "Cp1142");
  _IANAToJava.put("CP01143", "Cp1143");
  _IANAToJava.put("CP01144", "Cp1144");
  _IANAToJava.put("CP01145", "Cp1145");
  _IANAToJava.put("CP01146", "Cp1146");
  _IANAToJava.put("CP01147", "Cp1147");
  _IANAToJava.put("CP01148", "Cp1148");
  _IANAToJava.put("CP037", "CP037");
  _IANAToJava.put("CP1026", "CP1026");
  _IANAToJava.put("CP273", "CP273");
  _IANAToJava.put("CP278", "CP278");
  _IANAToJava.put("CP280", "CP280");
  _IANAToJava.put("CP284", "CP284");
  _IANAToJava.put("CP285", "CP285");
  _IANAToJava.put("CP297", "CP297");
  _IANAToJava.put("CP367", "US-ASCII");
  _IANAToJava.put("CP420", "CP420");
  _IANAToJava.put("CP424", "CP424");
  _IANAToJava.put("CP437", "CP437");
  _IANAToJava.put("CP500", "CP500");
  _IANAToJava.put("CP775", "CP775");
  _IANAToJava.put("CP819", "ISO-8859-1");
  _IANAToJava.put("CP850", "CP850");
  _IANAToJava.put("CP852", "CP852");
  _IANAToJava.put("CP855", "CP855");
  _IANAToJava.put("CP857", "CP857");
  _IANAToJava.put("CP860", "CP860");
  _IANAToJava.put("CP861", "CP861");
  _IANAToJava.put("CP862", "CP862");
  _IANAToJava.put("CP863", "CP863");
  _IANAToJava.put("CP865", "CP865");
  _IANAToJava.put("CP866", "CP866");
  _IANAToJava.put("CP869", "CP869");
  _IANAToJava.put("CP870", "CP870");
  _IANAToJava.put("CP871", "CP871");
  _IANAToJava.put("CP891", "US-ASCII");
  _IANAToJava.put("CP903", "US-ASCII");
  _IANAToJava.put("CP936", "MS936");
  _IANAToJava.put("CSASCII", "US-ASCII");
  _IANAToJava.put("CSBIG5", "MS950");
  _IANAToJava.put("CSCESU-8", "UTF-8");
  // Every Korean alias in this table, including CSEUCKR, EUC-KR, KOREAN, KSC_5601 and WINDOWS-949,
  // gives MS949.
  _IANAToJava.put("CSEUCKR", "MS949");
  _IANAToJava.put("CSEUCPKDFMTJAPANESE", "EUC-JP");
  _IANAToJava.put("CSGB2312", "MS936");
  _IANAToJava.put("CSIBM037", "CP037");
  _IANAToJava.put("CSIBM1026", "CP1026");
  _IANAToJava.put("CSIBM273", "CP273");
  _IANAToJava.put("CSIBM277", "IBM277");
  _IANAToJava.put("CSIBM278", "CP278");
  _IANAToJava.put("CSIBM280", "CP280");
  _IANAToJava.put("CSIBM284", "CP284");
  _IANAToJava.put("CSIBM285", "CP285");
  _IANAToJava.put("CSIBM297", "CP297");
  _IANAToJava.put("CSIBM420", "CP420");
  _IANAToJava.put("CSIBM424", "CP424");
  _IANAToJava.put("CSIBM500", "CP500");
  _IANAToJava.put("CSIBM855", "CP855");
  _IANAToJava.put("CSIBM857", "CP857");
  _IANAToJava.put("CSIBM860", "CP860");
  _IANAToJava.put("CSIBM861", "CP861");
  _IANAToJava.put("CSIBM863", "CP863");
  _IANAToJava.put("CSIBM865", "CP865");
  _IANAToJava.put("CSIBM866", "CP866");
  _IANAToJava.put("CSIBM869", "CP869");
  _IANAToJava.put("CSIBM870", "CP870");
  _IANAToJava.put("CSIBM871", "CP871");
  _IANAToJava.put("CSIBM891", "US-ASCII");
  _IANAToJava.put("CSIBM903", "US-ASCII");
  _IANAToJava.put("CSISO2022JP", "ISO-2022-JP");
  _IANAToJava.put("CSISO2022KR", "ISO-2022-KR");
  _IANAToJava.put("CSISO58GB231280", "MS936");
  _IANAToJava.put("CSISO88596I", "ISO-8859-6");
  // The Hebrew aliases, including the -I forms, give plain ISO-8859-8 here.
  _IANAToJava.put("CSISO88598I", "ISO-8859-8");
  _IANAToJava.put("CSISOLATIN1", "ISO-8859-1");
  _IANAToJava.put("CSISOLATIN2", "ISO-8859-2");
  _IANAToJava.put("CSISOLATIN3", "ISO-8859-3");
  _IANAToJava.put("CSISOLATIN4", "ISO-8859-4");
  _IANAToJava.put("CSISOLATIN5", "ISO-8859-9");
  _IANAToJava.put("CSISOLATINARABIC", "ISO-8859-6");
  _IANAToJava.put("CSISOLATINCYRILLIC", "ISO-8859-5");
  _IANAToJava.put("CSISOLATINGREEK", "ISO-8859-7");
  _IANAToJava.put("CSISOLATINHEBREW", "ISO-8859-8");
  _IANAToJava.put("CSJISENCODING", "ISO-2022-JP");
  _IANAToJava.put("CSKOI8R", "KOI8-R");
  _IANAToJava.put("CSKSC56011987", "MS949");
  // CSMACINTOSH, MAC and MACINTOSH give MacRoman.
  _IANAToJava.put("CSMACINTOSH", "MacRoman");
  _IANAToJava.put("CSPC775BALTIC", "CP775");
  _IANAToJava.put("CSPC850MULTILINGUAL", "CP850");
  _IANAToJava.put("CSPC862LATINHEBREW", "CP862");
  _IANAToJava.put("CSPC8CODEPAGE437", "CP437");
  _IANAToJava.put("CSPCP852", "CP852");
  _IANAToJava.put("CSSHIFTJIS", "MS932");
  _IANAToJava.put("CSUNICODE", "UTF-16");
  _IANAToJava.put("CSUSDK", "US-ASCII");
  _IANAToJava.put("CSWINDOWS30LATIN1", "WINDOWS-1252");
  _IANAToJava.put("CSWINDOWS31J", "MS932");
  _IANAToJava.put("CSWINDOWS31LATIN1", "WINDOWS-1252");
  _IANAToJava.put("CSWINDOWS31LATIN2", "WINDOWS-1250");
  _IANAToJava.put("CSWINDOWS31LATIN5", "WINDOWS-1254");
  _IANAToJava.put("CYRILLIC", "ISO-8859-5");
  _IANAToJava.put("EBCDIC-CP-AR1", "CP420");
  _IANAToJava.put("EBCDIC-CP-BE", "CP500");
  _IANAToJava.put("EBCDIC-CP-CA", "CP037");
  _IANAToJava.put("EBCDIC-CP-CH", "CP500");
  _IANAToJava.put("EBCDIC-CP-DK", "IBM277");
  _IANAToJava.put("EBCDIC-CP-ES", "CP284");
  _IANAToJava.put("EBCDIC-CP-FI", "CP278");
  _IANAToJava.put("EBCDIC-CP-FR", "CP297");
  _IANAToJava.put("EBCDIC-CP-GB", "CP285");
  _IANAToJava.put("EBCDIC-CP-HE", "CP424");
  _IANAToJava.put("EBCDIC-CP-IS", "CP871");
  _IANAToJava.put("EBCDIC-CP-IT", "CP280");
  _IANAToJava.put("EBCDIC-CP-NL", "CP037");
  _IANAToJava.put("EBCDIC-CP-NO", "IBM277");
  _IANAToJava.put("EBCDIC-CP-ROECE", "CP870");
  _IANAToJava.put("EBCDIC-CP-SE", "CP278");
  _IANAToJava.put("EBCDIC-CP-US", "CP037");
  _IANAToJava.put("EBCDIC-CP-WT", "CP037");
  _IANAToJava.put("EBCDIC-CP-YU", "CP870");
  _IANAToJava.put("EBCDIC-DE-273+EURO", "Cp1141");
  _IANAToJava.put("EBCDIC-DK-277+EURO", "Cp1142");
  _IANAToJava.put("EBCDIC-ES-284+EURO", "Cp1145");
  _IANAToJava.put("EBCDIC-FI-278+EURO", "Cp1143");
  _IANAToJava.put("EBCDIC-FR-297+EURO", "Cp1147");
  _IANAToJava.put("EBCDIC-GB-285+EURO", "Cp1146");
  _IANAToJava.put("EBCDIC-INTERNATIONAL-500+EURO", "Cp1148");
  _IANAToJava.put("EBCDIC-IT-280+EURO", "Cp1144");
  _IANAToJava.put("EBCDIC-NO-277+EURO", "Cp1142");
  _IANAToJava.put("EBCDIC-SE-278+EURO", "Cp1143");
  _IANAToJava.put("EBCDIC-US-37+EURO", "Cp1140");
  _IANAToJava.put("ECMA-114", "ISO-8859-6");
  _IANAToJava.put("ECMA-118", "ISO-8859-7");
  _IANAToJava.put("ELOT_928", "ISO-8859-7");
  _IANAToJava.put("EUC-JP", "EUC-JP");
  _IANAToJava.put("EUC-KR", "MS949");
  _IANAToJava.put("EUC-TW", "EUC-TW");
  _IANAToJava.put("EXTENDED_UNIX_CODE_PACKED_FORMAT_FOR_JAPANESE", "EUC-JP");
  _IANAToJava.put("GB18030", "GB18030");
  _IANAToJava.put("GB2312", "MS936");
  _IANAToJava.put("GBK", "MS936");
  _IANAToJava.put("GB_2312-80", "MS936");
  _IANAToJava.put("GREEK", "ISO-8859-7");
  _IANAToJava.put("GREEK8", "ISO-8859-7");
  _IANAToJava.put("HEBREW", "ISO-8859-8");
  _IANAToJava.put("IBM00858", "Cp858");
  _IANAToJava.put("IBM01140", "Cp1140");
  _IANAToJava.put("IBM01141", "Cp1141");
  _IANAToJava.put("IBM01142", "Cp1142");
  _IANAToJava.put("IBM01143", "Cp1143");
  _IANAToJava.put("IBM01144", "Cp1144");
  _IANAToJava.put("IBM01145", "Cp1145");
  _IANAToJava.put("IBM01146", "Cp1146");
  _IANAToJava.put("IBM01147", "Cp1147");
  _IANAToJava.put("IBM01148", "Cp1148");
  _IANAToJava.put("IBM037", "CP037");
  _IANAToJava.put("IBM1026", "CP1026");
  _IANAToJava.put("IBM273", "CP273");
  _IANAToJava.put("IBM277", "IBM277");
  _IANAToJava.put("IBM278", "CP278");
  _IANAToJava.put("IBM280", "CP280");
  _IANAToJava.put("IBM284", "CP284");
  _IANAToJava.put("IBM285", "CP285");
  _IANAToJava.put("IBM297", "CP297");
  _IANAToJava.put("IBM367", "US-ASCII");
  _IANAToJava.put("IBM420", "CP420");
  _IANAToJava.put("IBM424", "CP424");
  _IANAToJava.put("IBM437", "CP437");
  _IANAToJava.put("IBM500", "CP500");
  _IANAToJava.put("IBM775", "CP775");
  _IANAToJava.put("IBM819", "ISO-8859-1");
  _IANAToJava.put("IBM850", "CP850");
  // IBM1047 and IBM-1047 sit out of numeric order. A HashMap keeps no order, so their placement
  // has no effect.
  _IANAToJava.put("IBM1047", "Cp1047");
  _IANAToJava.put("IBM-1047", "Cp1047");
  _IANAToJava.put("IBM852", "CP852");
  _IANAToJava.put("IBM855", "CP855");
  _IANAToJava.put("IBM857", "CP857");
  _IANAToJava.put("IBM860", "CP860");
  _IANAToJava.put("IBM861", "CP861");
  _IANAToJava.put("IBM862", "CP862");
  _IANAToJava.put("IBM863", "CP863");
  _IANAToJava.put("IBM865", "CP865");
  _IANAToJava.put("IBM866", "CP866");
  _IANAToJava.put("IBM869", "CP869");
  _IANAToJava.put("IBM870", "CP870");
  _IANAToJava.put("IBM871", "CP871");
  _IANAToJava.put("IBM891", "US-ASCII");
  _IANAToJava.put("IBM903", "US-ASCII");
  // ISO-10646-UCS-2 gives UTF-16 here, whereas _javaToIANA maps the same string to UTF-16BE.
  _IANAToJava.put("ISO-10646-UCS-2", "UTF-16");
  // ISO-2022-CN gives ISO2022CN_GB, the same Java name _oracleToJava returns for ISO2022-CN.
  _IANAToJava.put("ISO-2022-CN", "ISO2022CN_GB");
  _IANAToJava.put("ISO-2022-JP", "ISO-2022-JP");
  _IANAToJava.put("ISO-2022-KR", "ISO-2022-KR");
  _IANAToJava.put("ISO-8859-1", "ISO-8859-1");
  _IANAToJava.put("ISO-8859-1-WINDOWS-3.0-LATIN-1", "WINDOWS-1252");
  _IANAToJava.put("ISO-8859-1-WINDOWS-3.1-LATIN-1", "WINDOWS-1252");
  _IANAToJava.put("ISO-8859-13", "ISO-8859-13");
  _IANAToJava.put("ISO-8859-15", "ISO-8859-15");
  _IANAToJava.put("ISO-8859-2", "ISO-8859-2");
  _IANAToJava.put("ISO-8859-2-WINDOWS-LATIN-2", "WINDOWS-1250");
  _IANAToJava.put("ISO-8859-3", "ISO-8859-3");
  _IANAToJava.put("ISO-8859-4", "ISO-8859-4");
  _IANAToJava.put("ISO-8859-5", "ISO-8859-5");
  _IANAToJava.put("ISO-8859-6", "ISO-8859-6");
  _IANAToJava.put("ISO-8859-6-I", "ISO-8859-6");
  _IANAToJava.put("ISO-8859-7", "ISO-8859-7");
  _IANAToJava.put("ISO-8859-8", "ISO-8859-8");
  _IANAToJava.put("ISO-8859-8-I", "ISO-8859-8");
  _IANAToJava.put("ISO-8859-9", "ISO-8859-9");
  _IANAToJava.put("ISO-8859-9-WINDOWS-LATIN-5", "WINDOWS-1254");
  _IANAToJava.put("ISO-IR-100", "ISO-8859-1");
  _IANAToJava.put("ISO-IR-101", "ISO-8859-2");
  _IANAToJava.put("ISO-IR-109", "ISO-8859-3");
  _IANAToJava.put("ISO-IR-110", "ISO-8859-4");
  _IANAToJava.put("ISO-IR-126", "ISO-8859-7");
  _IANAToJava.put("ISO-IR-127", "ISO-8859-6");
  _IANAToJava.put("ISO-IR-138", "ISO-8859-8");
  _IANAToJava.put("ISO-IR-144", "ISO-8859-5");
  _IANAToJava.put("ISO-IR-148", "ISO-8859-9");
  _IANAToJava.put("ISO-IR-149", "MS949");
  _IANAToJava.put("ISO-IR-58", "MS936");
  _IANAToJava.put("ISO-IR-6", "US-ASCII");
  _IANAToJava.put("ISO646-US", "US-ASCII");
  _IANAToJava.put("ISO_646.IRV:1991", "US-ASCII");
  _IANAToJava.put("ISO_8859-1", "ISO-8859-1");
  _IANAToJava.put("ISO_8859-15", "ISO-8859-15");
  _IANAToJava.put("ISO_8859-1:1987", "ISO-8859-1");
  _IANAToJava.put("ISO_8859-2", "ISO-8859-2");
  _IANAToJava.put("ISO_8859-2:1987", "ISO-8859-2");
  _IANAToJava.put("ISO_8859-3", "ISO-8859-3");
  _IANAToJava.put("ISO_8859-3:1988", "ISO-8859-3");
  _IANAToJava.put("ISO_8859-4", "ISO-8859-4");
  _IANAToJava.put("ISO_8859-4:1988", "ISO-8859-4");
  _IANAToJava.put("ISO_8859-5", "ISO-8859-5");
  _IANAToJava.put("ISO_8859-5:1988", "ISO-8859-5");
  _IANAToJava.put("ISO_8859-6", "ISO-8859-6");
  _IANAToJava.put("ISO_8859-6-I", "ISO-8859-6");
  _IANAToJava.put("ISO_8859-6:1987", "ISO-8859-6");
  _IANAToJava.put("ISO_8859-7", "ISO-8859-7");
  _IANAToJava.put("ISO_8859-7:1987", "ISO-8859-7");
  _IANAToJava.put("ISO_8859-8", "ISO-8859-8");
  _IANAToJava.put("ISO_8859-8-I", "ISO-8859-8");
  _IANAToJava.put("ISO_8859-8:1988", "ISO-8859-8");
  _IANAToJava.put("ISO_8859-9", "ISO-8859-9");
  _IANAToJava.put("ISO_8859-9:1989", "ISO-8859-9");
  _IANAToJava.put("JIS_ENCODING", "ISO-2022-JP");
  _IANAToJava.put("KOI8-R", "KOI8-R");
  _IANAToJava.put("KOREAN", "MS949");
  _IANAToJava.put("KSC_5601", "MS949");
  _IANAToJava.put("KS_C_5601-1987", "MS949");
  _IANAToJava.put("KS_C_5601-1989", "MS949");
  _IANAToJava.put("L1", "ISO-8859-1");
  _IANAToJava.put("L2", "ISO-8859-2");
  _IANAToJava.put("L3", "ISO-8859-3");
  _IANAToJava.put("L4", "ISO-8859-4");
  _IANAToJava.put("L5", "ISO-8859-9");
  _IANAToJava.put("LATIN-9", "ISO-8859-15");
  _IANAToJava.put("LATIN1", "ISO-8859-1");
  _IANAToJava.put("LATIN2", "ISO-8859-2");
  _IANAToJava.put("LATIN3", "ISO-8859-3");
  _IANAToJava.put("LATIN4", "ISO-8859-4");
  _IANAToJava.put("LATIN5", "ISO-8859-9");
  _IANAToJava.put("MAC", "MacRoman");
  _IANAToJava.put("MACINTOSH", "MacRoman");
  _IANAToJava.put("MS936", "MS936");
  _IANAToJava.put("MS_KANJI", "MS932");
  _IANAToJava.put("PC-MULTILINGUAL-850+EURO", "Cp858");
  // SHIFT_JIS gives MS932, as do MS_KANJI, CSSHIFTJIS, CSWINDOWS31J and WINDOWS-31J.
  _IANAToJava.put("SHIFT_JIS", "MS932");
  // TIS-620 and WINDOWS-874 both give MS874.
  _IANAToJava.put("TIS-620", "MS874");
  _IANAToJava.put("US", "US-ASCII");
  _IANAToJava.put("US-ASCII", "US-ASCII");
  _IANAToJava.put("US-DK", "US-ASCII");
  _IANAToJava.put("UTF-16", "UTF-16");
  _IANAToJava.put("UTF-16BE", "UTF-16BE");
  _IANAToJava.put("UTF-16LE", "UTF-16LE");
  _IANAToJava.put("UTF-8", "UTF-8");
  _IANAToJava.put("WINDOWS-1250", "WINDOWS-1250");
  _IANAToJava.put("WINDOWS-1251", "WINDOWS-1251");
  _IANAToJava.put("WINDOWS-1252", "WINDOWS-1252");
  _IANAToJava.put("WINDOWS-1253", "WINDOWS-1253");
  _IANAToJava.put("WINDOWS-1254", "WINDOWS-1254");
  _IANAToJava.put("WINDOWS-1255", "WINDOWS-1255");
  _IANAToJava.put("WINDOWS-1256", "WINDOWS-1256");
  _IANAToJava.put("WINDOWS-1257", "WINDOWS-1257");
  _IANAToJava.put("WINDOWS-1258", "WINDOWS-1258");
  _IANAToJava.put("WINDOWS-31J", "MS932");
  _IANAToJava.put("WINDOWS-874", "MS874");
  _IANAToJava.put("WINDOWS-936", "MS936");
  _IANAToJava.put("WINDOWS-949", "MS949");
  _IANAToJava.put("WINDOWS-950", "MS950");

  }// end of static
}
