/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.service.errors;

/** A service operation failed (checked). */
public class ServiceException extends Exception {
    public ServiceException(String message) {
        super(message);
    }

    public ServiceException(Throwable cause) {
        super(cause);
    }
}
