/* Stand-in for the i18n host (oracle.i18n.util); not the real library. */
package oracle.i18n.util;

import java.util.Locale;

/**
 * Maps Oracle language, territory and character set names to their short, ISO, IANA and Java
 * forms through a small table of the entries the project and its tests use. Input is matched
 * ignoring case; unknown or null input gives null.
 */
public class LocaleMapper {
  // Oracle language, Oracle short name, ISO language, ISO country (null: any country)
  private static final String[][] LANGUAGES = {
    {"AMERICAN", "US", "en", null},
    {"ENGLISH", "GB", "en", "GB"},
    {"FRENCH", "F", "fr", null},
    {"CANADIAN FRENCH", "FRC", "fr", "CA"},
    {"GERMAN", "D", "de", null},
    {"ITALIAN", "I", "it", null},
    {"SPANISH", "E", "es", null},
    {"JAPANESE", "JA", "ja", null},
    {"PORTUGUESE", "PT", "pt", null},
    {"BRAZILIAN PORTUGUESE", "PTB", "pt", "BR"},
    {"SIMPLIFIED CHINESE", "ZHS", "zh", "CN"},
    {"TRADITIONAL CHINESE", "ZHT", "zh", "TW"},
  };

  // Oracle territory, ISO territory
  private static final String[][] TERRITORIES = {
    {"AMERICA", "US"}, {"UNITED KINGDOM", "GB"}, {"FRANCE", "FR"}, {"GERMANY", "DE"},
    {"ITALY", "IT"}, {"SPAIN", "ES"}, {"JAPAN", "JP"}, {"CANADA", "CA"},
    {"BRAZIL", "BR"}, {"CHINA", "CN"}, {"TAIWAN", "TW"},
  };

  // Columns by the callers' scheme numbers: 1 Oracle, 2 IANA, 3 Java (index = scheme - 1)
  private static final String[][] CHARSETS = {
    {"AL32UTF8", "UTF-8", "UTF-8"},
    {"WE8ISO8859P1", "ISO-8859-1", "ISO-8859-1"},
    {"US7ASCII", "US-ASCII", "US-ASCII"},
    {"WE8MSWIN1252", "WINDOWS-1252", "WINDOWS-1252"},
    {"D8EBCDIC1141", "CP01141", "Cp1141"},
  };

  private static final int ORACLE = 1, IANA = 2, JAVA = 3;

  private static String lookup(String[][] table, int fromCol, int toCol, String value) {
    if (value == null || fromCol < 0 || toCol < 0)
      return null;
    for (String[] row : table)
      if (row[fromCol] != null && row[fromCol].equalsIgnoreCase(value))
        return row[toCol];
    return null;
  }

  public static String getOraTerrFromJavaTerr(String territory) {
    return lookup(TERRITORIES, 1, 0, territory);
  }

  public static String getJavaTerrFromOraTerr(String territory) {
    return lookup(TERRITORIES, 0, 1, territory);
  }

  public static String getOraLanguageFromShortName(String shortName) {
    return lookup(LANGUAGES, 1, 0, shortName);
  }

  public static String getOraShortNameFromLanguage(String language) {
    return lookup(LANGUAGES, 0, 1, language);
  }

  /** The Oracle language of a Locale: language and country first, then the language alone. */
  public static String getOraLanguage(Locale locale) {
    if (locale == null)
      return null;
    String general = null;
    for (String[] row : LANGUAGES) {
      if (!row[2].equalsIgnoreCase(locale.getLanguage()))
        continue;
      if (row[3] != null && row[3].equalsIgnoreCase(locale.getCountry()))
        return row[0];
      if (row[3] == null && general == null)
        general = row[0];
    }
    return general;
  }

  public static String getOraCharacterSet(int from, String charset) {
    return lookup(CHARSETS, column(from), ORACLE - 1, charset);
  }

  public static String getIANACharacterSet(int from, String charset) {
    return lookup(CHARSETS, column(from), IANA - 1, charset);
  }

  public static String getJavaCharacterSet(int from, String charset) {
    return lookup(CHARSETS, column(from), JAVA - 1, charset);
  }

  private static int column(int scheme) {
    return scheme >= ORACLE && scheme <= JAVA ? scheme - 1 : -1;
  }
}
