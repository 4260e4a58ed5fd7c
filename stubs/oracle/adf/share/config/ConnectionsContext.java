/* Stand-in for the ADF share host (oracle.adf.share.config); not the real library. */
package oracle.adf.share.config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.naming.NameNotFoundException;
import javax.naming.NamingException;

/** The named connections of the application. */
public class ConnectionsContext {
  private final Map<String, Object> mBindings = new ConcurrentHashMap<String, Object>();

  public void bind(String name, Object connection) {
    mBindings.put(name, connection);
  }

  /** The connection bound under the name; NameNotFoundException when there is none. */
  public Object lookup(String name) throws NamingException {
    Object value = (name == null) ? null : mBindings.get(name);
    if (value == null)
      throw new NameNotFoundException(name);
    return value;
  }
}
