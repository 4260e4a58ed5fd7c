package oracle.apps.fnd.applcore.flex.runtime.util.common;

import oracle.apps.fnd.applcore.oaext.model.UTF8NameConverter;

/**
 * Names of the generated extensible flexfield objects, made from the codes of the flexfield
 * metadata. Codes may hold any character; the names hold only ASCII letters, digits and '_'.
 */
public class ExtensibleFlexfieldInternalUtil {

    private ExtensibleFlexfieldInternalUtil() {
    }

    /**
     * The attribute name of a segment: its code as a Java name ("_" in front of a leading digit,
     * other characters escaped).
     */
    public static String convertedAttrName(String segmentCode) {
        return UTF8NameConverter.convert(segmentCode, false);
    }

    /**
     * A context code encoded for use inside generated names: letters and digits stay, every other
     * character becomes a '_'-prefixed escape.
     */
    public static String encodeContextCode(String contextCode) {
        return UTF8NameConverter.encode(contextCode);
    }
}
