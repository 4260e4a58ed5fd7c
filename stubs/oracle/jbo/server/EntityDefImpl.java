/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.server;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import oracle.jbo.NoDefException;

/** An entity definition, registered under its full name when it is built with one. */
public class EntityDefImpl {
    private static final Map<String, EntityDefImpl> sDefs = new ConcurrentHashMap<String, EntityDefImpl>();
    private String mFullName;

    public EntityDefImpl() {
    }

    public EntityDefImpl(int defScope, String name) {
        mFullName = name;
        sDefs.put(name, this);
    }

    public String getFullName() {
        return mFullName;
    }

    /** The definition registered under that full name; NoDefException when there is none. */
    public static EntityDefImpl findDefObject(String fullName) {
        EntityDefImpl def = fullName == null ? null : sDefs.get(fullName);
        if (def == null)
            throw new NoDefException("Entity definition not found: " + fullName);
        return def;
    }
}
