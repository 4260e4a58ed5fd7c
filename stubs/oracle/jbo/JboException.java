/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Unchecked exception of the host. Built from a message text, a cause, or a resource bundle class
 * with a message key and its arguments; the message text is then read from that bundle.
 */
public class JboException extends RuntimeException {
    private final Class bundleClass;
    private final String errorCode;
    private final Object[] params;
    private int severity;
    private final java.util.List<Exception> details = new java.util.ArrayList<Exception>();

    public JboException(String message) {
        super(message);
        this.bundleClass = null;
        this.errorCode = null;
        this.params = null;
    }

    public JboException(Throwable cause) {
        super(cause);
        this.bundleClass = null;
        this.errorCode = null;
        this.params = null;
    }

    public JboException(Class bundleClass, String errorCode, Object[] params) {
        super(errorCode);
        this.bundleClass = bundleClass;
        this.errorCode = errorCode;
        this.params = params;
    }

    /** As the bundle constructor, with peer exceptions reported together with this one. */
    public JboException(Class bundleClass, String errorCode, Object[] params, Exception[] details) {
        this(bundleClass, errorCode, params);
        if (details != null)
            this.details.addAll(java.util.Arrays.asList(details));
    }

    /** The message severity, a level code chosen by the caller. */
    public void setSeverity(int severity) {
        this.severity = severity;
    }

    public int getSeverity() {
        return severity;
    }

    /** Adds a peer (detail) exception. */
    public void addToExceptions(Exception e) {
        synchronized (details) {
            details.add(e);
        }
    }

    /** The peer exceptions given to the constructor or added, in order; null when there are none. */
    public Object[] getDetails() {
        synchronized (details) {
            return details.isEmpty() ? null : details.toArray();
        }
    }

    /** The message key given to the bundle constructor, null otherwise. */
    public String getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return getLocalizedMessage(Locale.getDefault());
    }

    /**
     * The bundle text of the key in the given locale, its {n} places filled from the arguments.
     * A text that is no MessageFormat pattern (named tokens) is returned as it stands; a key the
     * bundle lacks gives the key itself.
     */
    public String getLocalizedMessage(Locale locale) {
        if (bundleClass == null)
            return super.getMessage();
        String text;
        try {
            text = ResourceBundle.getBundle(bundleClass.getName(), locale).getString(errorCode);
        } catch (MissingResourceException e) {
            return errorCode;
        }
        try {
            return new MessageFormat(text, locale).format(params == null ? new Object[0] : params);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }
}
