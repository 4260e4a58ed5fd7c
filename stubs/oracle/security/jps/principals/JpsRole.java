/* Stand-in for the platform security host (oracle.security.jps); not the real library. */
package oracle.security.jps.principals;

import java.security.Principal;
import java.util.Objects;

/** A role held by a Subject, with its GUID. */
public class JpsRole implements Principal {
  private final String mName;
  private final String mGuid;

  public JpsRole(String name, String guid) {
    mName = name;
    mGuid = guid;
  }

  public String getName() {
    return mName;
  }

  public String getGuid() {
    return mGuid;
  }

  public boolean equals(Object o) {
    return o != null && o.getClass() == getClass() && Objects.equals(toString(), o.toString());
  }

  public int hashCode() {
    return toString().hashCode();
  }

  public String toString() {
    return mName + "/" + mGuid;
  }
}
