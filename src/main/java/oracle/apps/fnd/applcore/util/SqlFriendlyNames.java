/*
 * Turns an English phrase into an upper-case SQL identifier: name joins ASCII letter-and-digit
 * runs with underscores, maps or encodes other characters through inherited helpers, fixes the
 * first character, then abbreviates with abbreviateToUpperCase when the result exceeds maxLength.
 * The constructors reject any maxLength above 30.
 */
package oracle.apps.fnd.applcore.util;

import java.util.List;
import java.util.Map;

/**
 * Friendly names for SQL identifiers: upper-case words joined by underscores, at most 30 characters.
 */
public class SqlFriendlyNames
  extends CdfsFriendlyNames
{
  private static final int MAX_LEN = 30;

  public SqlFriendlyNames()
  {
    this(MAX_LEN);
  }

  public SqlFriendlyNames(int maxLength)
  {
    super(maxLength);
    checkLength();
  }

  public SqlFriendlyNames(int maxLength, List<String> reservedNames)
  {
    super(maxLength, reservedNames);
    checkLength();
  }

  /**
   * Called by both sized constructors after super has stored maxLength; 30 itself passes, 31
   * throws.
   */
  private void checkLength()
  {
    if (maxLength > MAX_LEN)
      throw new IllegalArgumentException("The maximum length must be less than " + MAX_LEN + " (inclusive).");
  }

  /**
   * Generate a friendly name from the hint.
   * 
   * @param hint an English phrase.
   * @return an upper-case SQL identifier, abbreviated if it is too long
   */
  @Override
  @SuppressWarnings("boxing")
  public String name(
    String hint)
  {
    StringBuilder sb = new StringBuilder(MAX_LEN);
    Map<Character,String> americanizationMap = getAmericanizationMap();
    // Set by any other ASCII char; the underscore is written only when the next word starts, so
    // trailing punctuation adds nothing.
    boolean wordBegin = false;
    int len = hint.length();
    for (int i = 0; i < len; i++) {
      char c = hint.charAt(i);
      // A non-ASCII char after punctuation also opens a new word, so it gets the pending
      // underscore before its mapped or encoded text.
      if (wordBegin && (c < 0x20 || c > 0x7e)) {
        sb.append("_");
        wordBegin = false;
      }
      if (c >= 0x20 && c <= 0x7e) {
        if ((c >= '0' && c <= '9') || (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')) {
          if (wordBegin) {
            sb.append("_");
            wordBegin = false;
          }
          sb.append(c);
        } else {
          wordBegin = true;
        }
      } else if (americanizationMap.containsKey(c)) {
        sb.append(americanizationMap.get(c));
      } else {
        String encodedCharStr;
        encodedCharStr = encode(String.valueOf(c));
        sb.append(encodedCharStr);
      }
    }
    if (sb.length() == 0)
      sb.append("C");

    // Leading punctuation yields a leading underscore, e.g. "-abc" builds "_abc", which is dropped
    // here before the digit check.
    char firstChar = sb.charAt(0);
    if (firstChar == '_') {
      sb.delete(0, 1);
      if (sb.length() == 0)
        sb.append("C");
      else
        firstChar = sb.charAt(0);
    }
    // Identifiers may not start with a digit: "1st" becomes "C1st", then "C1ST".
    if (firstChar >= '0' && firstChar <= '9')
      sb.insert(0, 'C');

    // Short names are only upper-cased, e.g. "order id" gives "ORDER_ID"; longer ones are
    // abbreviated and, if still too long, cut.
    if (sb.length() > maxLength) {
      String r;
      r = abbreviateToUpperCase(sb.toString());
      if (r.length() > maxLength)
        return r.substring(0, maxLength);
      return r;
    }
    return sb.toString().toUpperCase();
  }

  /**
   * @param name
   * @return true if "name" is a friendly name of 1 to 30 characters that does not start with a digit.
   */
  public static boolean isFriendly(
    String name)
  {
    if (CdfsFriendlyNames.isFriendly(name)) {
      if (name.length() > MAX_LEN || name.length() <= 0)
        return false;
      char firstChar = name.charAt(0);

      //  an identifier may not start with a digit
      if (firstChar >= '0' && firstChar <= '9')
        return false;
      return true;
    }
    return false;
  }

  /**
   * Shrinks a name by sound-based rewriting: the first letter is kept, later vowels fold to A,
   * letter groups are rewritten, then trailing S/A and every later A are removed and adjacent
   * repeats collapsed. Example: "CUSTOMER" becomes "CASTAMAR", M to N gives "CASTANAR", dropping
   * the As gives "CSTNR".
   */
  public static String abbreviateToUpperCase(
    String input)
  {
    input = input.trim().toUpperCase();
    String m, w, r;
    while (input.length() < 4)
      input = input + " ";
    m = input;
    w = "" + input.charAt(0);
    r = input.substring(1).replaceAll("E|I|O|U", "A");
    w = w + r;
    //  MAC must map to MCC, so must do this first before special parsing below
    w = w.replaceFirst("^MAC", "MCC");
    w = w.replaceFirst("^KN", "NN");
    w = w.replaceFirst("^K", "C");
    w = w.replaceFirst("^PF", "FF");
    w = w.replaceFirst("^SCH", "SSS");
    w = w.replaceFirst("^PH", "FF");

    r = w.substring(1);
    w = "" + w.charAt(0);

    r = r.replace("DG", "GG");
    r = r.replace("CAAN", "TAAN");
    r = r.replace("D", "T");
    r = r.replace("NST", "NSS");
    r = r.replace("AV", "AF");
    r = r.replace("Q", "G");
    r = r.replace("Z", "S");
    r = r.replace("M", "N");
    r = r.replace("KN", "NN");
    r = r.replace("K", "C");
    w = w + r;
    StringBuilder sb = new StringBuilder(w);
    for (int i = 0; i < sb.length(); i++) {
      // An H becomes A only when neither neighbour is A and it is not among the last two
      // characters.
      if (sb.charAt(i) == 'H' && i > 0 && i < (sb.length() - 2) && sb.charAt(i - 1) != 'A' && sb.charAt(i + 1) != 'A')
        sb.setCharAt(i, 'A');
    }
    w = sb.toString();
    r = w.charAt(0) + w.substring(1).replace("AW", "A");
    w = r;
    r = w.charAt(0) + w.substring(1).replace("PH", "FF");
    w = r;
    r = w.charAt(0) + w.substring(1).replace("SCH", "SSS");
    w = r;
    while (w.endsWith("S") || w.endsWith("A"))
      w = w.substring(0, w.length() - 1);

    while (m.length() < 4)
      m = m + " ";
    if (w.endsWith("NT")) {
      w = w.substring(0, w.length() - 2);
      w = w + "TT";
    }
    if (w.length() > 1) {
      r = w.charAt(0) + w.substring(1).replace("A", "");
      w = r;
    }
    while (m.length() < 4)
      m = m + " ";
    sb = new StringBuilder(w);
    // Starting at index 1 leaves the first letter unmerged; i-- rechecks the same position after a
    // deletion so runs of three or more collapse to one.
    for (int i = 1; i < sb.length() - 1; i++) {
      if (sb.charAt(i) == sb.charAt(i + 1)) {
        sb.deleteCharAt(i + 1);
        i--;
      }
    }
    return sb.toString().trim();
  }
}
