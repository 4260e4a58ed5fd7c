/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo;

/** No definition is registered under the name looked up. */
public class NoDefException extends JboException {
    public NoDefException(String message) {
        super(message);
    }
}
