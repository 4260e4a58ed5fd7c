/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.server;

import java.util.ArrayList;
import java.util.List;

import oracle.jbo.AttributeList;

/** Attribute names and values in the order set; setting a name again replaces its value. */
public class AttributeListImpl implements AttributeList {
    private final List<String> mNames = new ArrayList<String>();
    private final List<Object> mValues = new ArrayList<Object>();

    public AttributeListImpl() {
    }

    public AttributeListImpl(String[] names, Object[] values) {
        for (int i = 0; i < names.length; i++)
            setAttribute(names[i], values[i]);
    }

    public synchronized Object getAttribute(String name) {
        int i = mNames.indexOf(name);
        return i < 0 ? null : mValues.get(i);
    }

    public synchronized void setAttribute(String name, Object value) {
        int i = mNames.indexOf(name);
        if (i < 0) {
            mNames.add(name);
            mValues.add(value);
        } else
            mValues.set(i, value);
    }

    public synchronized String[] getAttributeNames() {
        return mNames.toArray(new String[mNames.size()]);
    }

    public synchronized Object[] getAttributeValues() {
        return mValues.toArray();
    }
}
