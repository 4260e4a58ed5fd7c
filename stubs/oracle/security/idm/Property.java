/* Stand-in for the identity management host (oracle.security.idm); not the real library. */
package oracle.security.idm;

import java.util.Collections;
import java.util.List;

/** A named attribute of a user with its values. */
public class Property {
  private final String mName;
  private final List<String> mValues;

  Property(String name, List<String> values) {
    mName = name;
    mValues = Collections.unmodifiableList(values);
  }

  public String getName() {
    return mName;
  }

  public List<String> getValues() {
    return mValues;
  }
}
