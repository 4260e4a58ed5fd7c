/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.server;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The fetched rows of one query of a row set, with the query's result set (closed when the fetch
 * completes) and the user data the view object attaches to it.
 */
public class QueryCollection {
    private final ViewRowSetImpl mRowSet;
    private final List<ViewRowImpl> mRows = new ArrayList<ViewRowImpl>();
    private ResultSet mResultSet;
    private Map<String, Integer> mColumns;
    private Object mUserData;
    private boolean mFetchComplete;
    private boolean mSkipQuery;

    QueryCollection(ViewRowSetImpl rowSet) {
        mRowSet = rowSet;
    }

    public ViewRowSetImpl getRowSetImpl() {
        return mRowSet;
    }

    public RowFilter getRowFilter() {
        return mRowSet.getRowFilter();
    }

    /** True when the query is not to be run (the collection keeps no rows from the database). */
    public boolean isSkipQuery() {
        return mSkipQuery;
    }

    void setSkipQuery(boolean skip) {
        mSkipQuery = skip;
    }

    /** The number of rows fetched so far. */
    public int size() {
        return mRows.size();
    }

    List<ViewRowImpl> rows() {
        return mRows;
    }

    ResultSet getResultSet() {
        return mResultSet;
    }

    void setResultSet(ResultSet rs) {
        mResultSet = rs;
        mColumns = null;
    }

    /** Upper-case column labels of the result set to their positions. */
    Map<String, Integer> columns() throws SQLException {
        if (mColumns == null)
            mColumns = DefLoader.columns(mResultSet);
        return mColumns;
    }

    Object getUserData() {
        return mUserData;
    }

    void setUserData(Object data) {
        mUserData = data;
    }

    boolean isFetchComplete() {
        return mFetchComplete;
    }

    /** Marks the fetch complete and closes the result set with its statement. */
    void setFetchComplete(boolean complete) {
        mFetchComplete = complete;
        if (complete && mResultSet != null) {
            try {
                java.sql.Statement st = mResultSet.getStatement();
                mResultSet.close();
                if (st != null)
                    st.close();
            } catch (SQLException e) {
                oracle.jbo.common.Diagnostic.printStackTrace(e);
            }
            mResultSet = null;
        }
    }
}
