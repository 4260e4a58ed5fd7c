package oracle.apps.fnd.applcore.common.adfdi;

import java.util.Locale;

import oracle.apps.fnd.applcore.common.PreferencesBean;

/**
 *This public class should be used to retrieve the locale in the framework from ADFdi  in a get activation.
 *
 *
 */
public class FndADFdiPrefHandler {
    public FndADFdiPrefHandler() {
        super();
    }
    /**
     * Never returns null; a preference object of any type other than Locale is ignored like a
     * missing one.
     */
    public Locale getLocale() {
        Locale locale = Locale.ENGLISH;
        PreferencesBean pBean = new PreferencesBean(); 
        Object localeObject = pBean.getLocale();
        // Falls back to English when no locale preference is available
        if ( localeObject != null && (localeObject instanceof Locale) ) {
            locale = (Locale)localeObject;
        }       
        return locale;
    }
}
