/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.common;

import java.util.Locale;

import oracle.jbo.LocaleContext;

/** A locale context for a given locale; the shared instance follows the JVM default locale. */
public class DefLocaleContext implements LocaleContext {
    private static final DefLocaleContext DEFAULT = new DefLocaleContext(null);

    private final Locale mLocale;

    public DefLocaleContext(Locale locale) {
        mLocale = locale;
    }

    public static DefLocaleContext getInstance() {
        return DEFAULT;
    }

    public Locale getLocale() {
        return mLocale != null ? mLocale : Locale.getDefault();
    }
}
