/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo;

/** Thrown by the host; carries its message or cause. */
public class DMLException extends JboException {
    public DMLException(String message) {
        super(message);
    }

    public DMLException(Throwable cause) {
        super(cause);
    }
}
