package oracle.apps.fnd.applcore.util;

import java.util.List;
import java.util.Map;

/**
 * Friendly names for services: camel-cased identifiers made of ASCII letters and digits.
 */
public class ServiceFriendlyNames
  extends CdfsFriendlyNames
{
  private final boolean suppressUnsupportedCharEx;
  private final boolean initiallyCapitalized;
  public ServiceFriendlyNames(int maxLength)
  {
    this(maxLength, false);
  }
  public ServiceFriendlyNames(int maxLength, boolean suppressUnsupportedCharEx)
  {
    this(maxLength, suppressUnsupportedCharEx, false);
  }
  public ServiceFriendlyNames(int maxLength, boolean suppressUnsupportedCharEx, boolean initiallyCapitalized)
  {
    super(maxLength);
    this.suppressUnsupportedCharEx = suppressUnsupportedCharEx;
    this.initiallyCapitalized = initiallyCapitalized;
  }
  public ServiceFriendlyNames(int maxLength, List<String> reservedNames, boolean suppressUnsupportedCharEx, boolean initiallyCapitalized)
  {
    super(maxLength, reservedNames);
    this.suppressUnsupportedCharEx     = suppressUnsupportedCharEx;
    this.initiallyCapitalized          = initiallyCapitalized;
  }
  /**
   * Generate a friendly name from the hint.
   * 
   *  Non-alphanumeric ASCII characters start a new camel-cased word, other characters are
   *  americanized or, if unsupported, either rejected or encoded as "uXXXX".
   *  The name never starts with a digit and is cut to the maximum length.
   */
  @Override
  @SuppressWarnings("boxing")
  public String name(String hint)
  {
    StringBuilder sb = new StringBuilder(30);
    Map<Character,String> americanizationMap = getAmericanizationMap();
    boolean upperCaseNext = false;
    int len = hint.length();
    for (int i = 0; i < len; i++) {
      char c = hint.charAt(i);
      if (c >= 0x20 && c <= 0x7e) {
        if ((c >= '0' && c <= '9') || (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')) {
          if (upperCaseNext) {
            //  camelcase rule.  Example:  valid-scim-identifier -> validScimIdentifier
            sb.append(Character.toUpperCase(c));
            upperCaseNext = false;
          } else {
            sb.append(Character.toLowerCase(c));
          }
        } else {
          upperCaseNext = true;
        }
      } else if (americanizationMap.containsKey(c)) {
        String mapped = americanizationMap.get(c);
        if (upperCaseNext && mapped.length() > 0) {
          mapped = Character.toUpperCase(mapped.charAt(0)) + mapped.substring(1);
          upperCaseNext = false;
        }
        sb.append(mapped);
      } else {
        if (!suppressUnsupportedCharEx) {
          String charStr = new String(Character.toChars(hint.codePointAt(i))); 
          throw new UnsupportedCharacterException(charStr); 
        }
        String encodedCharStr;
        encodedCharStr = String.format("u%04x", Integer.valueOf(c));
        if (upperCaseNext) {
          encodedCharStr = "U" + encodedCharStr.substring(1);
          upperCaseNext = false;
        }
        sb.append(encodedCharStr);
      }
    }
    
    char firstChar;
    char initialChar = this.initiallyCapitalized ? 'A' : 'a';
    String defaultName = this.initiallyCapitalized ? "Name" : "name";

    if (sb.length() > 0) {
      firstChar = sb.charAt(0);
      if (firstChar >= '0' && firstChar <= '9') {
        sb.insert(0, initialChar);
      } else {
        if (this.initiallyCapitalized) {
          if (Character.isLowerCase(firstChar)) {
            sb.delete(0, 1);
            sb.insert(0, Character.toUpperCase(firstChar));
          }
        } else {
          if (Character.isUpperCase(firstChar)) {
            sb.delete(0, 1);
            sb.insert(0, Character.toLowerCase(firstChar));
          }          
        }
      }
    } else {
      sb.append(defaultName);
    }

    if (sb.length() > maxLength)
      return sb.substring(0, maxLength);
    return sb.toString();
  }

  /**
   * @param name
   * @return true if "name" consists of ASCII letters and digits only and does not start with a digit.
   */
  public static boolean isFriendly(String name)
  {  
    char c = '0'; 

    for (int i = name.length()-1;  i>= 0; i--) {
      c = name.charAt(i);
      if ((c < '0' || c > '9')
          && (c < 'A' || c > 'Z')
          && (c < 'a' || c > 'z'))
        return false;
    }
    //  c now holds the first character; a name may not start with a digit
    if (c >= '0' && c <= '9')
      return false;
    return true;
  }
}
