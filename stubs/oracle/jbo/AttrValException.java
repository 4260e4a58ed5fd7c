/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo;

/**
 * An attribute value failed validation. Keeps the kind of object (a numeric type code), the object
 * and attribute names, and the key of the row it was raised on.
 */
public class AttrValException extends ValidationException {
    private int mObjType;
    private String mObjName;
    private String mAttrName;
    private Key mRowKey;
    private String mCode;

    public AttrValException(Class bundleClass, String errorCode, Object[] params) {
        super(bundleClass, errorCode, params);
    }

    /** The message is read from the bundle; its arguments are the object and attribute names. */
    public AttrValException(int objType, Class bundleClass, String errorCode, String objName, String attrName) {
        super(bundleClass, errorCode, new Object[] { objName, attrName });
        mObjType = objType;
        mObjName = objName;
        mAttrName = attrName;
    }

    /** The message is read from the bundle and filled from the given arguments. */
    public AttrValException(int objType, Class bundleClass, String errorCode, String objName, String attrName,
                            Object[] params) {
        super(bundleClass, errorCode, params);
        mObjType = objType;
        mObjName = objName;
        mAttrName = attrName;
    }

    /** A message already resolved, with its error code. */
    public AttrValException(int objType, String message, String errorCode, String objName, String attrName) {
        super(message);
        mObjType = objType;
        mObjName = objName;
        mAttrName = attrName;
        mCode = errorCode;
    }

    public String getErrorCode() {
        return mCode != null ? mCode : super.getErrorCode();
    }

    public int getObjType() {
        return mObjType;
    }

    public String getObjName() {
        return mObjName;
    }

    public String getAttrName() {
        return mAttrName;
    }

    /** Records the row the exception belongs to: its object type and key. */
    public void setRowKey(int objType, Key key) {
        mObjType = objType;
        mRowKey = key;
    }

    public Key getRowKey() {
        return mRowKey;
    }
}
