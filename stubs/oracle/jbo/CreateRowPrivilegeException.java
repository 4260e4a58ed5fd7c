/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo;

/** Thrown by the host; carries its message or cause. */
public class CreateRowPrivilegeException extends JboException {
    public CreateRowPrivilegeException(String message) {
        super(message);
    }

    public CreateRowPrivilegeException(Throwable cause) {
        super(cause);
    }
}
