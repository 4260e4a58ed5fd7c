/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo;

import oracle.jbo.common.CheckedListResourceBundle;

/** Messages of the host by code; {0} is the object name and {1} the attribute name. */
public class CSMessageBundle extends CheckedListResourceBundle {
    public static final String EXC_ATTR_VALUE_REQUIRED = "27027";
    public static final String EXC_VALUE_NOT_IN_LIST = "25072";

    private static final Object[][] CONTENTS = {
        { EXC_ATTR_VALUE_REQUIRED, "A value is required for attribute {1} of {0}." },
        { EXC_VALUE_NOT_IN_LIST, "The value {2} of attribute {1} of {0} is not in its list." },
    };

    protected Object[][] getContents() {
        return CONTENTS;
    }
}
