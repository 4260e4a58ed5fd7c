package oracle.apps.fnd.applcore.flex.runtime.util.common;

import oracle.jbo.server.DBTransaction;

/**
 * Extensible flexfield lookups.
 */
public class ExtensibleFlexfieldUtil {

    /** Package under which the context entities of extensible flexfields are registered. */
    public static final String CONTEXT_EO_PACKAGE = "oracle.apps.fnd.applcore.flex.eff.context";

    private ExtensibleFlexfieldUtil() {
    }

    /**
     * The full name of the entity definition generated for one context of an extensible flexfield
     * usage and one table type (EXTENSION, EXTENSION_TL, EXTENSION_INTERFACE or
     * EXTENSION_INTERFACE_TL), optionally of an extension group:
     * <code>&lt;package&gt;.a&lt;appId&gt;.&lt;flex&gt;.&lt;usage&gt;.&lt;context&gt;[_&lt;group&gt;]_&lt;tableType&gt;EO</code>,
     * each code converted to a Java name. The name follows from the codes alone; the transaction is
     * not read.
     */
    public static String getContextEoName(long applicationId, String flexfieldCode,
                                          String usageCode, DBTransaction txn,
                                          String contextCode, String tableType,
                                          String effGroupName) {
        if (flexfieldCode == null || usageCode == null || contextCode == null || tableType == null)
            throw new IllegalArgumentException("Flexfield, usage and context codes and the table type are required: " +
                                               flexfieldCode + ", " + usageCode + ", " +
                                               contextCode + ", " + tableType);
        StringBuilder sb = new StringBuilder(CONTEXT_EO_PACKAGE);
        sb.append(".a").append(applicationId);
        sb.append('.').append(ExtensibleFlexfieldInternalUtil.convertedAttrName(flexfieldCode));
        sb.append('.').append(ExtensibleFlexfieldInternalUtil.convertedAttrName(usageCode));
        sb.append('.').append(ExtensibleFlexfieldInternalUtil.convertedAttrName(contextCode));
        if (effGroupName != null && effGroupName.length() > 0)
            sb.append('_').append(ExtensibleFlexfieldInternalUtil.encodeContextCode(effGroupName));
        sb.append('_').append(tableType).append("EO");
        return sb.toString();
    }
}
