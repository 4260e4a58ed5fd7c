/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.server;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.Statement;

import oracle.jbo.ApplicationModule;
import oracle.jbo.Transaction;

/**
 * The database transaction of a root module: hands out JDBC statements on its connection, posts
 * and commits the changed entities, and calls its listeners.
 */
public interface DBTransaction extends Transaction {
    /** A statement on the transaction's connection (the int is a fetch-size hint). */
    Statement createStatement(int noRowsPrefetch);

    PreparedStatement createPreparedStatement(String sql, int noRowsPrefetch);

    CallableStatement createCallableStatement(String sql, int noRowsPrefetch);

    ApplicationModule getRootApplicationModule();

    boolean isConnected();

    /** Posts the changed entities without committing. */
    void postChanges();

    void addTransactionListener(TransactionListener listener);

    void removeTransactionListener(TransactionListener listener);

    boolean isBundledExceptionMode();

    void setBundledExceptionMode(boolean bundled);
}
