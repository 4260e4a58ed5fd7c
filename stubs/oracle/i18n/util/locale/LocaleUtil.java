/* Stand-in for the i18n host (oracle.i18n.util.locale); not the real library. */
package oracle.i18n.util.locale;

/**
 * Reduces a locale string ("en_US", "de-AT") to its language. The few language tags that carry
 * a region of their own (pt-BR, zh-CN, zh-TW) keep it. Null or empty input gives null.
 */
public class LocaleUtil {
  private static final String[] REGIONAL_LANGUAGES = {"pt-BR", "zh-CN", "zh-TW"};

  public static String getLanguageFromLocale(String locale) {
    if (locale == null || locale.trim().isEmpty())
      return null;
    String tag = locale.trim().replace('_', '-');
    int dash = tag.indexOf('-');
    String lang = (dash == -1 ? tag : tag.substring(0, dash)).toLowerCase();
    if (dash != -1) {
      int end = tag.indexOf('-', dash + 1);
      String region = end == -1 ? tag.substring(dash + 1) : tag.substring(dash + 1, end);
      for (String regional : REGIONAL_LANGUAGES)
        if (regional.equalsIgnoreCase(lang + "-" + region))
          return regional;
    }
    return lang;
  }
}
