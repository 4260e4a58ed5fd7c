/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo;

/** A value or row failed validation. */
public class ValidationException extends JboException {
    public ValidationException(String message) {
        super(message);
    }

    public ValidationException(Class bundleClass, String errorCode, Object[] params) {
        super(bundleClass, errorCode, params);
    }
}
