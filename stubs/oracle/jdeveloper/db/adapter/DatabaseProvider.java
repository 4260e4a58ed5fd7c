/* Stand-in for the database connection host (oracle.jdeveloper); not the real library. */
package oracle.jdeveloper.db.adapter;

import java.util.Properties;

/** A named database connection: its JDBC URL and properties (e.g. user, password). */
public class DatabaseProvider {
  private final String mUrl;
  private final Properties mProperties;

  public DatabaseProvider(String url, Properties properties) {
    mUrl = url;
    mProperties = properties;
  }

  public String getConnectionURL() {
    return mUrl;
  }

  public String getProperty(String name) {
    return mProperties == null ? null : mProperties.getProperty(name);
  }
}
