/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo;

import java.util.Hashtable;

/** The transaction of a root module, over one database connection. */
public interface Transaction {
    void commit();

    void rollback();

    /** Connects with a JDBC URL and connection properties (user, password). */
    void connect(String url, java.util.Properties info);

    /** Connects through the data source of that JNDI name (looked up with the given environment). */
    void connectToDataSource(Hashtable initialContextEnv, String dataSourceName, boolean autoCommit);

    /** Closes the connection; the transaction can connect again. */
    void disconnect();
}
