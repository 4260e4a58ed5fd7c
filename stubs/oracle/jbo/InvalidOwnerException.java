/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo;

/** Thrown by the host; carries its message or cause. */
public class InvalidOwnerException extends JboException {
    public InvalidOwnerException(String message) {
        super(message);
    }

    public InvalidOwnerException(Throwable cause) {
        super(cause);
    }
}
