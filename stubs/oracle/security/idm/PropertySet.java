/* Stand-in for the identity management host (oracle.security.idm); not the real library. */
package oracle.security.idm;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/** Attributes by name, in the order they were asked for. */
public class PropertySet {
  private final Map<String, Property> mProperties = new LinkedHashMap<String, Property>();

  void put(Property p) {
    mProperties.put(p.getName(), p);
  }

  public Property get(String name) {
    return mProperties.get(name);
  }

  public Iterator<Property> getAll() {
    return mProperties.values().iterator();
  }
}
