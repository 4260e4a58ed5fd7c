/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide property defaults. A value set directly wins; else the system property of the same
 * name; else null.
 */
public class PropertyDefaultContext {
    private static final PropertyDefaultContext INSTANCE = new PropertyDefaultContext();

    private final Map<String, Object> mValues = new ConcurrentHashMap<String, Object>();

    public static PropertyDefaultContext getInstance() {
        return INSTANCE;
    }

    /** Sets the value; a null value removes it. */
    public void setDirect(String name, Object value) {
        if (value == null)
            mValues.remove(name);
        else
            mValues.put(name, value);
    }

    public Object getProperty(String name) {
        Object v = mValues.get(name);
        return v != null ? v : System.getProperty(name);
    }

    /** The value of the property, its default when none is set. */
    public Object getProperty(PropertyMetadata property) {
        Object v = getProperty(property.pName);
        return v != null ? v : property.pDefault;
    }
}
