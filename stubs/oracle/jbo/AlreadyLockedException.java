/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo;

/** The row is locked by another transaction. */
public class AlreadyLockedException extends JboException {
    public AlreadyLockedException(String message) {
        super(message);
    }

    public AlreadyLockedException(Throwable cause) {
        super(cause);
    }
}
