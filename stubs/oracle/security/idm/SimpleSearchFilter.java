/* Stand-in for the identity management host (oracle.security.idm); not the real library. */
package oracle.security.idm;

import java.util.regex.Pattern;

/**
 * Compares one attribute of a user with a value, ignoring case; "*" in the value stands for any
 * run of characters. A null value matches a user without the attribute. Every
 * filter type compares this way.
 */
public class SimpleSearchFilter extends SearchFilter {
  private final String mAttribute;
  private Object mValue;

  SimpleSearchFilter(String attribute, int type, Object value) {
    mAttribute = attribute;
    mValue = value;
  }

  public String getWildCardChar() {
    return "*";
  }

  public void setValue(Object value) {
    mValue = value;
  }

  boolean matches(User user) {
    String actual = user.getAttribute(mAttribute);
    if (mValue == null || actual == null)
      return mValue == null && actual == null;
    String[] parts = String.valueOf(mValue).split("\\*", -1);
    StringBuilder regex = new StringBuilder();
    for (int i = 0; i < parts.length; i++)
      regex.append(i > 0 ? ".*" : "").append(Pattern.quote(parts[i]));
    return Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE | Pattern.DOTALL)
      .matcher(actual).matches();
  }
}
