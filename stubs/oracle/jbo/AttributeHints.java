/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo;

/** The UI hints of an attribute. */
public interface AttributeHints {
    /** The name of the hint that holds the control type. */
    String CONTROLTYPE = "CONTROLTYPE";

    /** The value of the named hint in the locale, or null when it is not set. */
    String getHint(LocaleContext locale, String hintName);

    /** The label of the attribute in the locale, or null when it has none. */
    String getLabel(LocaleContext locale);

    /** Control types an attribute hint can name. */
    enum ControlType {
        COMBOLOV;

        /** The control type named (case ignored) by the CONTROLTYPE hint; null when unset or unknown. */
        public static ControlType getControlType(AttributeHints hints, LocaleContext locale) {
            String value = hints == null ? null : hints.getHint(locale, CONTROLTYPE);
            for (ControlType type : values()) {
                if (type.name().equalsIgnoreCase(value))
                    return type;
            }
            return null;
        }
    }
}
