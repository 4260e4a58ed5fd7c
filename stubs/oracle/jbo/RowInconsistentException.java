/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo;

/** Thrown by the host; carries its message or cause. */
public class RowInconsistentException extends JboException {
    public RowInconsistentException(String message) {
        super(message);
    }

    public RowInconsistentException(Throwable cause) {
        super(cause);
    }
}
