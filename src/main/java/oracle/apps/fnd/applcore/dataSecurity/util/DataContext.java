package oracle.apps.fnd.applcore.dataSecurity.util;

import java.io.Serializable;

/**
 * The secured object a data security question is asked about: the object name and up to five
 * primary key values of one instance (null when the question is about all instances).
 */
public class DataContext implements Serializable {
    private final String mObjectName;
    private final String[] mPrimaryKeys;

    public DataContext(String objectName, String pk1, String pk2, String pk3, String pk4,
                       String pk5) {
        mObjectName = objectName;
        mPrimaryKeys = new String[] { pk1, pk2, pk3, pk4, pk5 };
    }

    public String getObjectName() {
        return mObjectName;
    }

    /** The key value at position 1 to 5, null when it was not given. */
    public String getPrimaryKey(int position) {
        return mPrimaryKeys[position - 1];
    }
}
