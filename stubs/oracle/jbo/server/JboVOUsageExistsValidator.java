/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.server;

/** A key-exists validator of an entity: the attributes that trigger it and its target accessor. */
public class JboVOUsageExistsValidator {
    private final String[] mTriggering;
    private final String mTargetName;

    public JboVOUsageExistsValidator(String[] triggeringAttributeNames, String targetName) {
        mTriggering = triggeringAttributeNames;
        mTargetName = targetName;
    }

    public String[] getTriggeringAttributeNames() {
        return mTriggering;
    }

    public String getTargetName() {
        return mTargetName;
    }
}
