/* Stand-in for the globalization host (oracle.i18n); not the real library. */
package oracle.i18n.fusion;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Properties;
import java.util.TreeSet;

/**
 * The preferences cookie value: "key=value" pairs joined by '&amp;', keys in order, keys and
 * values URL-encoded (UTF-8), so the value holds only characters a cookie allows.
 */
public class PrefCookieUtil {
  private static final String UTF8 = "UTF-8";

  private PrefCookieUtil() {
  }

  public static String encode(Properties props) {
    StringBuilder b = new StringBuilder();
    try {
      for (String key : new TreeSet<String>(props.stringPropertyNames())) {
        if (b.length() > 0)
          b.append('&');
        b.append(URLEncoder.encode(key, UTF8)).append('=').append(URLEncoder.encode(props.getProperty(key), UTF8));
      }
    } catch (UnsupportedEncodingException e) {
      throw new IllegalStateException(e);
    }
    return b.toString();
  }

  /** The pairs of an encoded value; a part without '=' is skipped; null gives none. */
  public static Properties decode(String value) {
    Properties props = new Properties();
    if (value == null)
      return props;
    try {
      for (String pair : value.split("&")) {
        int eq = pair.indexOf('=');
        if (eq > 0)
          props.setProperty(URLDecoder.decode(pair.substring(0, eq), UTF8), URLDecoder.decode(pair.substring(eq + 1), UTF8));
      }
    } catch (UnsupportedEncodingException e) {
      throw new IllegalStateException(e);
    }
    return props;
  }
}
