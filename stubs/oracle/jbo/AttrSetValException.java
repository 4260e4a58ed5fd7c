/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo;

/** Setting an attribute value failed; also keeps the rejected value and the operation. */
public class AttrSetValException extends AttrValException {
    private final Object mValue;
    private final String mOperation;

    public AttrSetValException(int objType, Class bundleClass, String errorCode, String objName, String attrName,
                               Object value, String operation) {
        super(bundleClass, errorCode, new Object[] { objName, attrName, value });
        setRowKey(objType, null);
        mValue = value;
        mOperation = operation;
    }

    public Object getValue() {
        return mValue;
    }

    public String getOperation() {
        return mOperation;
    }
}
