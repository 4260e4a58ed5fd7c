/* Stand-in for the ADF share host (oracle.adf.share.config); not the real library. */
package oracle.adf.share.config;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import javax.naming.NameNotFoundException;
import javax.naming.NamingException;

import oracle.jbo.server.JdbcSetting;
import oracle.jdeveloper.db.adapter.DatabaseProvider;

/**
 * The named connections of the application. The application's database, ApplicationDB
 * (ApplicationLiteDB in lite mode), is the stand-ins' database setting (JdbcSetting: URL, user,
 * password), as the host's connections file gives it, unless another connection is bound.
 */
public class ConnectionsContext {
  private final Map<String, Object> mBindings = new ConcurrentHashMap<String, Object>();

  public void bind(String name, Object connection) {
    mBindings.put(name, connection);
  }

  /** The connection bound under the name; NameNotFoundException when there is none. */
  public Object lookup(String name) throws NamingException {
    Object value = (name == null) ? null : mBindings.get(name);
    if (value == null && ("ApplicationDB".equals(name) || "ApplicationLiteDB".equals(name)))
      value = applicationDB();
    if (value == null)
      throw new NameNotFoundException(name);
    return value;
  }

  private static DatabaseProvider applicationDB() throws NamingException {
    try (Connection c = JdbcSetting.getDataSource().getConnection()) {
      // the setting's first connection runs schema.sql, so the provider's connections see its tables
    } catch (SQLException e) {
      NamingException ne = new NamingException(e.getMessage());
      ne.setRootCause(e);
      throw ne;
    }
    Properties properties = new Properties();
    properties.setProperty("user", System.getProperty(JdbcSetting.USER_PROPERTY, ""));
    properties.setProperty("password", System.getProperty(JdbcSetting.PASSWORD_PROPERTY, ""));
    return new DatabaseProvider(JdbcSetting.getURL(), properties);
  }
}
