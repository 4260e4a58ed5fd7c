/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.common;

/**
 * A list binding of an attribute: the value-list view object name, the list attributes that take
 * the codes, and the attributes shown to the user. Keeps what it is given.
 */
public class ListBindingDef {
    private final String mListVOName;
    private final String[] mListAttrNames;
    private final String[] mListDisplayAttrNames;

    public ListBindingDef(String listVOName, String[] listAttrNames, String[] listDisplayAttrNames) {
        mListVOName = listVOName;
        mListAttrNames = listAttrNames;
        mListDisplayAttrNames = listDisplayAttrNames;
    }

    public String getListVOName() {
        return mListVOName;
    }

    public String[] getListAttrNames() {
        return mListAttrNames;
    }

    public String[] getListDisplayAttrNames() {
        return mListDisplayAttrNames;
    }
}
