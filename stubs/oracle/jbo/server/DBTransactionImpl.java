/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.server;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import oracle.jbo.ApplicationModule;
import oracle.jbo.JboException;

/**
 * The transaction of a root module over one JDBC connection (see JdbcSetting). Commit validates
 * and posts the changed entities in the order they changed (each through its postChanges and
 * doDML), calls beforeCommit on the module, the entities and the listeners, commits the
 * connection, then calls afterCommit on them. Rollback undoes the entities' changes.
 */
public class DBTransactionImpl implements DBTransaction {
    private final ApplicationModuleImpl mRoot;
    private Connection mConn;
    private final Map<EntityDefImpl, EntityCache> mCaches = new HashMap<EntityDefImpl, EntityCache>();
    private final LinkedHashSet<EntityImpl> mPending = new LinkedHashSet<EntityImpl>();
    private final List<TransactionListener> mListeners = new ArrayList<TransactionListener>();
    private boolean mBundled;

    public DBTransactionImpl(ApplicationModuleImpl root) {
        mRoot = root;
    }

    public ApplicationModule getRootApplicationModule() {
        return mRoot;
    }

    // connection

    /** The connection, opened from the database setting on first use. */
    public synchronized Connection getConnection() {
        if (mConn == null) {
            try {
                setConnection(JdbcSetting.newConnection());
            } catch (SQLException e) {
                throw new JboException(e);
            }
        }
        return mConn;
    }

    /** Takes the connection; the root module's prepareSession is called for it. */
    private void setConnection(Connection c) throws SQLException {
        c.setAutoCommit(false);
        mConn = c;
        if (mRoot != null)
            mRoot.prepareSession(mRoot.getSession());
    }

    public synchronized boolean isConnected() {
        return mConn != null;
    }

    public synchronized void connect(String url, java.util.Properties info) {
        disconnect();
        try {
            setConnection(java.sql.DriverManager.getConnection(url, info == null ? new java.util.Properties() : info));
        } catch (SQLException e) {
            throw new JboException(e);
        }
    }

    /** Connects through the named JNDI data source; when none is bound, through the URL setting. */
    public synchronized void connectToDataSource(Hashtable env, String dataSourceName, boolean autoCommit) {
        disconnect();
        DataSource ds;
        try {
            ds = (DataSource) new InitialContext(env).lookup(dataSourceName);
        } catch (NamingException | RuntimeException e) {
            // When the JNDI lookup fails, this stub logs a line and connects through the
            // configured URL's data source instead. ADF fails the connect with a JNDI lookup
            // exception.
            oracle.jbo.common.Diagnostic.println(dataSourceName + " not bound, using " + JdbcSetting.getURL());
            ds = JdbcSetting.getDataSource();
        }
        try {
            setConnection(ds.getConnection());
            mConn.setAutoCommit(autoCommit);
        } catch (SQLException e) {
            throw new JboException(e);
        }
    }

    /** Closes the connection after the root module's beforeDisconnect. */
    public synchronized void disconnect() {
        if (mConn != null) {
            if (mRoot != null)
                mRoot.beforeDisconnect();
            try {
                mConn.close();
            } catch (SQLException e) {
                oracle.jbo.common.Diagnostic.printStackTrace(e);
            }
            mConn = null;
        }
    }

    /**
     * The prefetch count given to this method and the two below is ignored in this stub; the
     * statement comes straight from the JDBC connection, whereas ADF applies the count as the
     * statement's row prefetch.
     */
    public Statement createStatement(int noRowsPrefetch) {
        try {
            return getConnection().createStatement();
        } catch (SQLException e) {
            throw new JboException(e);
        }
    }

    public PreparedStatement createPreparedStatement(String sql, int noRowsPrefetch) {
        try {
            return getConnection().prepareStatement(sql);
        } catch (SQLException e) {
            throw new JboException(e);
        }
    }

    public CallableStatement createCallableStatement(String sql, int noRowsPrefetch) {
        try {
            return getConnection().prepareCall(sql);
        } catch (SQLException e) {
            throw new JboException(e);
        }
    }

    /** The database's current time (the JVM's when the database does not give it). */
    public Timestamp getCurrentDbTime() {
        try (Statement s = getConnection().createStatement();
             ResultSet rs = s.executeQuery("SELECT CURRENT_TIMESTAMP FROM DUAL")) {
            if (rs.next())
                return rs.getTimestamp(1);
        } catch (SQLException | JboException e) {
            oracle.jbo.common.Diagnostic.println("getCurrentDbTime: " + e.getMessage());
        }
        return new Timestamp(System.currentTimeMillis());
    }

    /** The user recorded in who-columns by default: the JVM user. */
    String getUserName() {
        return System.getProperty("user.name");
    }

    // entities

    /** The cache of the definition's entities in this transaction. */
    public synchronized EntityCache findEntityCache(EntityDefImpl def) {
        EntityCache c = mCaches.get(def);
        if (c == null) {
            c = new EntityCache(def, this);
            mCaches.put(def, c);
        }
        return c;
    }

    synchronized void changed(EntityImpl e) {
        findEntityCache(e.getEntityDef()).add(e);
        mPending.add(e);
    }

    synchronized void forget(EntityImpl e) {
        findEntityCache(e.getEntityDef()).remove(e);
        mPending.remove(e);
    }

    private synchronized List<EntityImpl> pending() {
        return new ArrayList<EntityImpl>(mPending);
    }

    /** Validates and posts the changed entities in the order they changed. */
    public void postChanges() {
        TransactionEvent ev = new TransactionEvent(this);
        for (EntityImpl e : pending())
            if (e.getEntityState() == EntityImpl.STATUS_NEW || e.getEntityState() == EntityImpl.STATUS_MODIFIED)
                e.validate();
        for (EntityImpl e : pending()) {
            try {
                e.postChanges(ev);
            } catch (RuntimeException ex) {
                e.handlePostChangesError();
                throw ex;
            }
        }
    }

    public void commit() {
        postChanges();
        TransactionEvent ev = new TransactionEvent(this);
        List<EntityImpl> entities = pending();
        if (mRoot != null)
            mRoot.beforeCommit(ev);
        for (EntityImpl e : entities)
            e.beforeCommit(ev);
        for (TransactionListener l : listeners())
            l.beforeCommit(ev);
        try {
            getConnection().commit();
        } catch (SQLException e) {
            throw new JboException(e);
        }
        synchronized (this) {
            mPending.clear();
        }
        for (EntityImpl e : entities) {
            e.afterCommit(ev);
            if (e.isDead())
                findEntityCache(e.getEntityDef()).remove(e);
        }
        if (mRoot != null)
            mRoot.afterCommit(ev);
        for (TransactionListener l : listeners())
            l.afterCommit(ev);
        dropTransientListeners();
    }

    public void rollback() {
        TransactionEvent ev = new TransactionEvent(this);
        for (TransactionListener l : listeners())
            l.beforeRollback(ev);
        if (mConn != null) {
            try {
                mConn.rollback();
            } catch (SQLException e) {
                throw new JboException(e);
            }
        }
        List<EntityImpl> entities = pending();
        synchronized (this) {
            mPending.clear();
            for (EntityCache c : mCaches.values())
                c.clear();
        }
        for (EntityImpl e : entities)
            e.undo();
        for (TransactionListener l : listeners())
            l.afterRollback(ev);
        dropTransientListeners();
    }

    // listeners

    public synchronized void addTransactionListener(TransactionListener listener) {
        if (!mListeners.contains(listener))
            mListeners.add(listener);
    }

    public synchronized void removeTransactionListener(TransactionListener listener) {
        mListeners.remove(listener);
    }

    private synchronized List<TransactionListener> listeners() {
        return new ArrayList<TransactionListener>(mListeners);
    }

    private synchronized void dropTransientListeners() {
        for (TransactionListener l : new ArrayList<TransactionListener>(mListeners))
            if (l.isTransientTransactionListener())
                mListeners.remove(l);
    }

    /** Tells the listeners the transaction's module is being removed, then closes the connection. */
    void removed() {
        TransactionEvent ev = new TransactionEvent(this);
        for (TransactionListener l : listeners())
            l.afterRemove(ev);
        disconnect();
    }

    public synchronized boolean isBundledExceptionMode() {
        return mBundled;
    }

    /**
     * This stub only stores the flag. postChanges still stops at the first validation exception in
     * either mode, whereas ADF in bundled mode gathers the entities' validation exceptions and
     * throws them together.
     */
    public synchronized void setBundledExceptionMode(boolean bundled) {
        mBundled = bundled;
    }
}
