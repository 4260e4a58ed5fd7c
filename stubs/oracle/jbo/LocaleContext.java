/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo;

import java.util.Locale;

/** The locale a translatable property value is asked for. */
public interface LocaleContext {
    Locale getLocale();
}
