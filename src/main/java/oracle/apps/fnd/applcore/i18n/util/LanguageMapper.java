package oracle.apps.fnd.applcore.i18n.util;

import java.util.HashMap;
import java.util.Locale;

import oracle.i18n.util.LocaleMapper;

/**
 * This class provides the ability to lookup a specific Oracle language by supplying an Apps language identification string.
 * The lookup <b>returns Null</b> if it is unable to find the specified Oracle language parameters.
 *
 *
 * <b>Following utility methods are provided:</br></b>
 * Function name	         Input                   Output
 * getAppsLanguageCode	      10-Oracle              Apps Language Code
 *                            11-Http                e.g. fr|pt-BR
 *                            12-Oracle(short)
 *
 * getOracleLanguageCode      10-Oracle              Oracle short code
 *                            20-APPS
 *
 * getOracleLanguage          12-Oracle(short)       Oracle Language
 *                            20-APPS
 *
 * getViewLocale              10-Oracle              Locale|null
 *                            20-APPS
 *                            11-Http
 *                            12-Oracle(short)
 *
 *
 */
public class LanguageMapper {
    //mapperId  Variable
    //Indicate which type of language identifier is passed in:
    //  ORACLE = Oracle language name
    //  ORACLE_CODE = Oracle short language code
    //  HTTP = HTTP language tag
    //  APPS = Apps language code

    public static final int ORACLE =10;
    public static final int  ORACLE_CODE =12;
    public static final int HTTP = 11;
    public static final int  APPS =20;


    /**
     * Any subclass constructor must call this one, so no instance of this class or a subclass can
     * be created; use the static methods.
     */
    protected LanguageMapper() {
        throw new UnsupportedOperationException();
    }

    /**
     * A public method to get the Oracle language name matching the specified language identification code.
     * The lookup <b>returns Null</b> if it is unable to find the specified Oracle language parameters
     * or if the mapperId is not supported.
     *
     * @param mapperId  The type of invocation (ORACLE_CODE or APPS)
     *
     * @param language A string identifying the language
     *
     * @returns Oracle Language
     */

    public static String getOracleLanguage(int mapperId, String language) {
        // Stays null for any mapperId other than ORACLE_CODE or APPS, since the switch has no
        // default.
        String oracleLang = null;

        if (language == null) {
            return null;
        }
        //Process request
        switch (mapperId) {
        //Get the Oracle language from the short code
        case ORACLE_CODE: {
                oracleLang = LocaleMapper.getOraLanguageFromShortName(language);
                break;
            }
        //Get the Oracle language from the Apps code
        case APPS:
            // Keys in _appsToOracle are upper case, so the code is upper-cased first, e.g. "pt-br"
            // becomes "PT-BR" and gives "BRAZILIAN PORTUGUESE".
            oracleLang = _appsToOracle.get(language.toUpperCase(Locale.ENGLISH));
            break;
    }
    return oracleLang;
}

/**
     * A public method to get the Oracle short code matching the specified language.
     * The lookup <b>returns Null</b> if it is unable to find the specified Oracle language parameters
     * or if the mapperId is not supported.
 * @param mapperId  The type of invocation (ORACLE or APPS)
     *
     * @param language A string identifying the language
     *
     * @returns Oracle short code
     */

public static String getOracleLanguageCode(int mapperId, String language) {
        String oracleCode = null;

        if (language == null) {
            return null;
        }
        //Process request
        switch (mapperId) {
        //Gets the short code for the Oracle language
        case ORACLE:
                oracleCode = LocaleMapper.getOraShortNameFromLanguage(language);
                break;

        //Gets the Oracle language for the Apps code, then its short code
        case APPS:{
            // Two steps: Apps code to Oracle language name, then name to short code. "fr-ca"
            // becomes "FR-CA", which gives "CANADIAN FRENCH".
            String oraLanguage = _appsToOracle.get(language.toUpperCase(Locale.ENGLISH));
            oracleCode = LocaleMapper.getOraShortNameFromLanguage(oraLanguage);
            break;
            }

        default:
            break;
        }
        return oracleCode;
    }

    //getAppsLanguageCode()--returns short form of Apps Language
    //An HTTP language that cannot be mapped falls back to "en"
public static String getAppsLanguageCode(int mapperId, String language) {
        // "en" is returned only on the HTTP path when no mapping is found. Null input still
        // returns null, and unsupported ids return null.
        String appsLangCode = "en";

        if (language == null) {
            return null;
}
                    //Process request
                switch (mapperId) {
            //Get the Apps Language, given the Oracle language
             case ORACLE:
                // Keys in _oracleToApps are upper case, so "french" and "FRENCH" both give "fr".
                // An unknown name gives null.
                appsLangCode = _oracleToApps.get(language.toUpperCase(Locale.ENGLISH));
                    break;
             // Tries the whole tag first, then only the part before the first dash. "fr-BE" is not
             // in the table, so "FR" gives "FRENCH" and then "fr". An unknown tag with no dash,
             // such as "xx", gives "en". Only a dash is split, never an underscore.
             case HTTP:{
                 //Look for Direct Match
                String oracleLang = _appsToOracle.get(language.toUpperCase(Locale.ENGLISH));
                    //If dont find oracle lang, try the language part before the dash
                if (oracleLang == null) {
                     //Parse for the Index of the Dash
                    int strIndex = language.indexOf("-");
                    //Get lang code
                    if (strIndex == -1) {
                        //use the default language
                        return appsLangCode;
                        }
                    //Get the first part of the language
                    String strIndexString = language.substring(0, strIndex);
                    //Get the Oracle language from the first part of the string
                    oracleLang = _appsToOracle.get(strIndexString.toUpperCase(Locale.ENGLISH));
                    // An unknown primary subtag, e.g. "xx-YY", also falls back to "en".
                    if (oracleLang == null) {
                        //use the default language
                        return appsLangCode;
                        }
                    //Now translate the Oracle code to Apps Code
                    appsLangCode = _oracleToApps.get(oracleLang.toUpperCase());
                    } else {
                    //Now translate the Oracle code to Apps Code
                    appsLangCode = _oracleToApps.get(oracleLang.toUpperCase());
                    }
                // The result goes back through _oracleToApps and need not equal the input. "ZH"
                // gives "SIMPLIFIED CHINESE" and then "zh-CN".
                break;
            }
             //Apps language from Short Code
             case ORACLE_CODE: {
                 //Get the Oracle language from the short code
                 String oracleLang = LocaleMapper.getOraLanguageFromShortName(language);
                 appsLangCode = oracleLang == null ? null : _oracleToApps.get(oracleLang.toUpperCase());
                 break;
                
                }           
             // APPS input is not handled here and gives null; getViewLocale handles APPS itself.
             default:
                appsLangCode = null;
                break;
            }
            return appsLangCode;
    }

    /**
     * Builds a Locale from an Apps code. Other ids are first mapped with getAppsLanguageCode; an
     * APPS value is used as given, without checking the tables. For example, ORACLE "BRAZILIAN
     * PORTUGUESE" gives "pt-BR", which gives Locale("pt", "BR").
     */
    public static Locale getViewLocale(int mapperId, String language) {
        Locale viewLocale = null;

        //Validate Input
        if (language == null) {
            // Unlike the other lookups, null input throws here instead of returning null.
            throw new IllegalArgumentException("Null is not allowed for the language.");
            }

        String appsLang = null;

        //Get the language code we would like to use
        if (mapperId == LanguageMapper.APPS) {
            //Already have that information
            appsLang = language;
            } else {
           //Get the Apps language code for the given language
            appsLang = getAppsLanguageCode(mapperId, language);
            }
        //Cant find its Java compatible Locale, return null
        if (appsLang == null) {
            // Reached for unmapped Oracle names, unmapped short codes and unsupported ids. HTTP
            // input never gets here, because it falls back to "en".
            return null;
        }
        //Parsing LANG-COUNTRY or LANG_COUNTRY into 2 parts
        //get the Index of the Dash
         int strIndex = appsLang.indexOf("-");
         //Get lang code for use
         if (strIndex == -1) {
             // A dash is checked before an underscore, so "en_US" splits only when it has no dash.
             // "en_US" gives Locale("en", "US"); "ja" gives Locale("ja").
             int gapIndex = appsLang.indexOf("_");
             if (gapIndex == -1) {
                 viewLocale = new Locale(appsLang);
             } else {
                 viewLocale = parseLang(appsLang, gapIndex);
             }
         } else {
             viewLocale = parseLang(appsLang, strIndex);
             }
             return viewLocale;
    }

    //Support Functions
    private static Locale parseLang(String appsLang, int strIndex) {
          //Get the first part of the language
                 //Language part is everything before the separator
                 String lang = appsLang.substring(0, strIndex);
                 //country part is everything after the separator
                 String terr = appsLang.substring(strIndex + 1, appsLang.length());
                 //construct the Desired Locale
                 return new Locale(lang, terr);
    }


//Oracle language name to Apps language code
//_oracleToApps.put("<Oracle Language>","<Apps Language Code>");
//
//Apps language code (upper case) to Oracle language name
//_appsToOracle.put("<Apps Language Code>","<Oracle Language>");
private static HashMap<String,String> _oracleToApps= new HashMap<String,String>();
    /**
     * Filled by the second static block. Both maps are complete before any static method can run.
     */
    private static HashMap<String, String> _appsToOracle;

   //Oracle language names to Apps language codes
     static {
       //All Apps Languages
        _oracleToApps.put("ALBANIAN","sq");
       // Several names share one code (AMERICAN and ENGLISH, SPANISH and MEXICAN SPANISH), so this
       // map is not the exact inverse of _appsToOracle.
       _oracleToApps.put("AMERICAN","en");
       _oracleToApps.put("ARABIC","ar");
       _oracleToApps.put("ASSAMESE","as");
       _oracleToApps.put("BANGLA","bn");
       _oracleToApps.put("BENGALI","bn");
       _oracleToApps.put("BRAZILIAN PORTUGUESE","pt-BR");
       _oracleToApps.put("BULGARIAN","bg");
       _oracleToApps.put("CANADIAN FRENCH","fr-CA");
       _oracleToApps.put("CATALAN","ca");
       _oracleToApps.put("CROATIAN","hr");
       _oracleToApps.put("CYRILLIC KAZAKH","kk");
       _oracleToApps.put("CZECH","cs");
       _oracleToApps.put("DANISH","da");
       _oracleToApps.put("DUTCH","nl");
       _oracleToApps.put("EGYPTIAN","ar");
       _oracleToApps.put("ENGLISH","en");
       _oracleToApps.put("ESTONIAN","et");
       _oracleToApps.put("FINNISH","fi");
       _oracleToApps.put("FRENCH","fr");
       _oracleToApps.put("GERMAN","de");
       _oracleToApps.put("GREEK","el");
       _oracleToApps.put("GUJARATI","gu");
       _oracleToApps.put("HEBREW","he");
       _oracleToApps.put("HINDI","hi");
       _oracleToApps.put("HUNGARIAN","hu");
       _oracleToApps.put("ICELANDIC","is");
       _oracleToApps.put("INDONESIAN","in");
       _oracleToApps.put("ITALIAN","it");
       _oracleToApps.put("JAPANESE","ja");
       _oracleToApps.put("KANNADA","kn");
       _oracleToApps.put("KOREAN","ko");
       _oracleToApps.put("LATIN AMERICAN SPANISH","es-US");
       _oracleToApps.put("LATVIAN","lv");
       _oracleToApps.put("LITHUANIAN","lt");
       _oracleToApps.put("MALAY","ms");
       _oracleToApps.put("MALAYALAM","ml");
       _oracleToApps.put("MARATHI","mr");
       _oracleToApps.put("MEXICAN SPANISH","es");
       _oracleToApps.put("NORWEGIAN","no");
       _oracleToApps.put("ORIYA","or");
       _oracleToApps.put("POLISH","pl");
       _oracleToApps.put("PORTUGUESE","pt");
       _oracleToApps.put("PUNJABI","pa");
       _oracleToApps.put("ROMANIAN","ro");
       _oracleToApps.put("RUSSIAN","ru");
       _oracleToApps.put("SIMPLIFIED CHINESE","zh-CN");
       _oracleToApps.put("SLOVAK","sk");
       _oracleToApps.put("SLOVENIAN","sl");
       _oracleToApps.put("SPANISH","es");
       _oracleToApps.put("SWEDISH","sv");
       _oracleToApps.put("TAMIL","ta");
       _oracleToApps.put("TELUGU","te");
       _oracleToApps.put("THAI","th");
       _oracleToApps.put("TRADITIONAL CHINESE","zh-TW");
       _oracleToApps.put("TURKISH","tr");
       _oracleToApps.put("UKRAINIAN","uk");
       _oracleToApps.put("VIETNAMESE","vi");
              //Indian names
       _oracleToApps.put("BENGALI","bn");
   }
   //Apps language codes to Oracle language names
static {
      // Keys must be upper case because every lookup upper-cases its key. Both "ZH" and "ZH-CN"
      // give SIMPLIFIED CHINESE, and "EN" gives AMERICAN.
      _appsToOracle = new HashMap<String, String>();

      _appsToOracle.put("EN", "AMERICAN");
      _appsToOracle.put("AR", "ARABIC");
      _appsToOracle.put("BG", "BULGARIAN");
      _appsToOracle.put("CA", "CATALAN");
      _appsToOracle.put("CS", "CZECH");
      _appsToOracle.put("DA", "DANISH");
      _appsToOracle.put("DE", "GERMAN");
      _appsToOracle.put("EL", "GREEK");
      _appsToOracle.put("ES", "SPANISH");
      _appsToOracle.put("ES-US","LATIN AMERICAN SPANISH");
      _appsToOracle.put("ET", "ESTONIAN");
      _appsToOracle.put("FI", "FINNISH");
      _appsToOracle.put("FR", "FRENCH");
      _appsToOracle.put("FR-CA", "CANADIAN FRENCH");
      _appsToOracle.put("HR", "CROATIAN");
      _appsToOracle.put("HU", "HUNGARIAN");
      _appsToOracle.put("IS", "ICELANDIC");
      _appsToOracle.put("IT", "ITALIAN");
      _appsToOracle.put("HE", "HEBREW");
      _appsToOracle.put("JA", "JAPANESE");
      _appsToOracle.put("KO", "KOREAN");
      _appsToOracle.put("KK", "CYRILLIC KAZAKH");
      _appsToOracle.put("LT", "LITHUANIAN");
      _appsToOracle.put("LV", "LATVIAN");
      _appsToOracle.put("NL", "DUTCH");
      _appsToOracle.put("NO", "NORWEGIAN");
      _appsToOracle.put("PL", "POLISH");
      _appsToOracle.put("PT", "PORTUGUESE");
      _appsToOracle.put("PT-BR", "BRAZILIAN PORTUGUESE");
      _appsToOracle.put("RO", "ROMANIAN");
      _appsToOracle.put("RU", "RUSSIAN");
      _appsToOracle.put("SK", "SLOVAK");
      _appsToOracle.put("SL", "SLOVENIAN");
      _appsToOracle.put("SQ", "ALBANIAN");
      _appsToOracle.put("SV", "SWEDISH");
      _appsToOracle.put("TH", "THAI");
      _appsToOracle.put("TR", "TURKISH");
      _appsToOracle.put("UK", "UKRAINIAN");
      _appsToOracle.put("VI", "VIETNAMESE");
      _appsToOracle.put("ZH", "SIMPLIFIED CHINESE");
      _appsToOracle.put("ZH-CN", "SIMPLIFIED CHINESE");
      _appsToOracle.put("ZH-TW","TRADITIONAL CHINESE");
   }
   }
