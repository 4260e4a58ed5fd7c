package oracle.apps.fnd.applcore.dataSecurity.util;

import java.io.Serializable;

/**
 * A data security privilege, named as in the grants (for example a view or edit
 * function of a secured object). The name may be null.
 */
public class Privilege implements Serializable {
    private final String mName;

    public Privilege(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public String toString() {
        return mName;
    }
}
