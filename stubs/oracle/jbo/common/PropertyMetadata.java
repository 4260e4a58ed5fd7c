/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.common;

/** A configuration property of the host: its name and default value. */
public class PropertyMetadata {
    /** The environment entry naming the data source for row-id access. */
    public static final PropertyMetadata ENV_ROWID_AM_DS_NAME = new PropertyMetadata("jbo.rowid_am_datasource_name", null);
    /** The class name of the view criteria adapter that turns criteria into SQL. */
    public static final PropertyMetadata PN_VIEWCRITERIA_ADAPTER = new PropertyMetadata("jbo.ViewCriteriaAdapter", null);
    /** The environment entry that, when "true", holds back business event publication. */
    public static final PropertyMetadata ENV_BUSEVENT_SUSPENDPUBLICATION =
        new PropertyMetadata("jbo.busevent.suspendpublication", "false");

    public final String pName;
    public final String pDefault;

    public PropertyMetadata(String name, String defaultValue) {
        pName = name;
        pDefault = defaultValue;
    }

    public String getName() {
        return pName;
    }

    public String getDefault() {
        return pDefault;
    }
}
