/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.server;

/** One attribute of a business event payload: its name and new value. */
public class EventAttrVals {
    private final String mName;
    private final Object mNew;

    public EventAttrVals(String attrName, Object newValue) {
        mName = attrName;
        mNew = newValue;
    }

    public String getAttrName() {
        return mName;
    }

    public Object getNewValue() {
        return mNew;
    }
}
