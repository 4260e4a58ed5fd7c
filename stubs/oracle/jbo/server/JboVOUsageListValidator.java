/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.server;

/** A list validator of an entity: the attributes that trigger it and the view accessor it checks. */
public class JboVOUsageListValidator {
    private final String[] mTriggering;
    private final String mViewAccName;

    public JboVOUsageListValidator(String[] triggeringAttributeNames, String viewAccName) {
        mTriggering = triggeringAttributeNames;
        mViewAccName = viewAccName;
    }

    public String[] getTriggeringAttributeNames() {
        return mTriggering;
    }

    public String getViewAccName() {
        return mViewAccName;
    }
}
