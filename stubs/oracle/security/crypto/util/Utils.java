/* Stand-in for the security toolkit host (oracle.security.crypto); not the real library. */
package oracle.security.crypto.util;

import java.util.Base64;

/** Base64 text of bytes and back. */
public class Utils {
  private Utils() {
  }

  /** Standard Base64; with lineBreaks, MIME style (lines of 76 characters). */
  public static String toBase64(byte[] data, boolean lineBreaks) {
    return (lineBreaks ? Base64.getMimeEncoder() : Base64.getEncoder()).encodeToString(data);
  }

  /** Decodes Base64 text, line breaks allowed. */
  public static byte[] fromBase64(String text) {
    return Base64.getMimeDecoder().decode(text);
  }
}
