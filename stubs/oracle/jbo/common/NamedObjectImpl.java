/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.common;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/** A named object (definition) that holds custom properties. */
public class NamedObjectImpl {
    private String name;
    private final Hashtable properties = new Hashtable();

    public NamedObjectImpl() {
    }

    public NamedObjectImpl(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getProperty(String name) {
        return properties.get(name);
    }

    /** Stores the value; a null value removes the property. */
    public void setProperty(String name, Object value) {
        if (value == null)
            properties.remove(name);
        else
            properties.put(name, value);
    }

    /**
     * A new map of the properties whose names start with namePrefix (all of them when it is null).
     * Values are kept as given, so the locale has nothing to resolve.
     */
    public Map getAllProperties(oracle.jbo.LocaleContext locale, String namePrefix) {
        Hashtable all = new Hashtable();
        for (Iterator it = properties.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            if (namePrefix == null || e.getKey().toString().startsWith(namePrefix))
                all.put(e.getKey(), e.getValue());
        }
        return all;
    }
}
