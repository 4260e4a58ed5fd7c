/* Stand-in for the platform security host (oracle.security.jps); not the real library. */
package oracle.security.jps.principals;

/** A role defined in an application's policy stripe. */
public class JpsApplicationRole extends JpsRole {
  private final String mStripe;

  public JpsApplicationRole(String stripe, String name, String guid) {
    super(name, guid);
    mStripe = stripe;
  }

  public String toString() {
    return mStripe + ":" + super.toString();
  }
}
