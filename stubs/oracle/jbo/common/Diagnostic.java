/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.common;

/**
 * Debug trace output. It is on when the system property "jbo.diagnostic" is "true", and then
 * writes to System.err.
 */
public class Diagnostic {
    private Diagnostic() {
    }

    public static boolean isOn() {
        return Boolean.getBoolean("jbo.diagnostic");
    }

    public static void println(String message) {
        if (isOn())
            System.err.println(message);
    }

    public static void printStackTrace(Throwable t) {
        if (isOn() && t != null)
            t.printStackTrace();
    }
}
