/* Stand-in for the platform security host (oracle.security.jps); not the real library. */
package oracle.security.jps.util;

/** The name and GUID of a user or role of a Subject. */
public class PrincipalHolder {
  private final String mName;
  private final String mGuid;

  PrincipalHolder(String name, String guid) {
    mName = name;
    mGuid = guid;
  }

  public String getName() {
    return mName;
  }

  public String getGUID() {
    return mGuid;
  }
}
