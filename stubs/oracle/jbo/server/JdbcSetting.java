/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.server;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Logger;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * The one database setting of the stand-ins. A transaction's connection comes from the JNDI data
 * source {@value #JNDI_NAME} where a container provides it; else from the JDBC URL in the system
 * property {@value #URL_PROPERTY} (user and password in {@value #USER_PROPERTY} and
 * {@value #PASSWORD_PROPERTY}); else from {@value #DEFAULT_URL}, an in-memory H2 database in Oracle
 * mode. The first connection to a URL runs the script {@code schema.sql} from the classpath root
 * when there is one (statements separated by a ';' at a line end; "--" lines are comments; a
 * failing statement is reported through Diagnostic and skipped).
 */
public final class JdbcSetting {
    public static final String JNDI_NAME = "jdbc/ApplicationDBDS";
    public static final String URL_PROPERTY = "applcore.jdbc.url";
    public static final String USER_PROPERTY = "applcore.jdbc.user";
    public static final String PASSWORD_PROPERTY = "applcore.jdbc.password";
    public static final String DEFAULT_URL = "jdbc:h2:mem:applcore;MODE=Oracle;DB_CLOSE_DELAY=-1";

    private static final Set<String> sInitialized = new HashSet<String>();

    private JdbcSetting() {
    }

    /** The JDBC URL of the URL setting (the system property, else the default). */
    public static String getURL() {
        return System.getProperty(URL_PROPERTY, DEFAULT_URL);
    }

    /** A new connection: the JNDI data source when one is bound, else the URL setting. */
    public static Connection newConnection() throws SQLException {
        DataSource ds = null;
        try {
            Object o = new InitialContext().lookup(JNDI_NAME);
            if (o instanceof DataSource && !(o instanceof UrlDataSource))
                ds = (DataSource) o;
        } catch (NamingException | RuntimeException e) {
            ds = null;
        }
        return ds != null ? ds.getConnection() : getDataSource().getConnection();
    }

    /** A data source over the URL setting (never looks in JNDI), for binding under the JNDI name. */
    public static DataSource getDataSource() {
        return new UrlDataSource();
    }

    private static Connection open(String url) throws SQLException {
        Connection c = DriverManager.getConnection(url, System.getProperty(USER_PROPERTY, ""),
                                                   System.getProperty(PASSWORD_PROPERTY, ""));
        boolean first;
        synchronized (sInitialized) {
            first = sInitialized.add(url);
        }
        if (first)
            runSchema(c);
        return c;
    }

    private static void runSchema(Connection c) throws SQLException {
        InputStream in = JdbcSetting.class.getClassLoader().getResourceAsStream("schema.sql");
        if (in == null)
            return;
        StringBuilder stmt = new StringBuilder();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
             Statement s = c.createStatement()) {
            for (String line; (line = r.readLine()) != null;) {
                if (line.trim().startsWith("--"))
                    continue;
                stmt.append(line).append('\n');
                if (line.trim().endsWith(";")) {
                    String sql = stmt.toString().trim();
                    sql = sql.substring(0, sql.length() - 1);
                    stmt.setLength(0);
                    try {
                        s.execute(sql);
                    } catch (SQLException e) {
                        oracle.jbo.common.Diagnostic.println("schema.sql: " + e.getMessage());
                    }
                }
            }
        } catch (java.io.IOException e) {
            throw new SQLException(e);
        }
        if (!c.getAutoCommit())
            c.commit();
    }

    private static final class UrlDataSource implements DataSource {
        public Connection getConnection() throws SQLException {
            return open(getURL());
        }

        public Connection getConnection(String user, String password) throws SQLException {
            return getConnection();
        }

        public PrintWriter getLogWriter() {
            return null;
        }

        public void setLogWriter(PrintWriter out) {
        }

        public void setLoginTimeout(int seconds) {
        }

        public int getLoginTimeout() {
            return 0;
        }

        public Logger getParentLogger() throws SQLFeatureNotSupportedException {
            throw new SQLFeatureNotSupportedException();
        }

        public <T> T unwrap(Class<T> iface) throws SQLException {
            throw new SQLException("not a wrapper");
        }

        public boolean isWrapperFor(Class<?> iface) {
            return false;
        }
    }
}
