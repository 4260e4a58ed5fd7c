/* Stand-in for the platform security host (oracle.security.jps); not the real library. */
package oracle.security.jps;

/** A checked failure of the security services. */
public class JpsException extends Exception {
  public JpsException(String message) {
    super(message);
  }

  public JpsException(String message, Throwable cause) {
    super(message, cause);
  }
}
