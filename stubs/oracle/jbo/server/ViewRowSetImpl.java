/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.jbo.AttributeList;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.RowIterator;
import oracle.jbo.RowSet;
import oracle.jbo.RowSetIterator;
import oracle.jbo.Variable;
import oracle.jbo.VariableValueManager;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewObject;
import oracle.jbo.common.VariableManagerImpl;

/**
 * A set of rows with a current position and named secondary iterators (an iterator stays
 * registered under its name until it is closed). A row set of a view object runs the view
 * object's query on first access or executeQuery; its rows come back in query order and stay
 * until the next query.
 */
public class ViewRowSetImpl implements RowSet {
    private final List<Row> mRows = new ArrayList<Row>();
    private final Map<String, RowSetIterator> mIterators = new HashMap<String, RowSetIterator>();
    private final ViewObjectImpl mVO;
    private RowFilter mRowFilter;
    private boolean mExecuted;
    private int mIndex = -1;
    private VariableValueManager mVariableManager;

    public ViewRowSetImpl(List<? extends Row> rows) {
        mVO = null;
        mRows.addAll(rows);
        mExecuted = true;
    }

    ViewRowSetImpl(ViewObjectImpl vo) {
        mVO = vo;
    }

    public ViewObject getViewObject() {
        return mVO;
    }

    RowFilter getRowFilter() {
        return mRowFilter;
    }

    void setRowFilter(RowFilter filter) {
        mRowFilter = filter;
    }

    public VariableValueManager ensureVariableManager() {
        if (mVO != null)
            return mVO.ensureVariableManager();
        synchronized (this) {
            if (mVariableManager == null)
                mVariableManager = new VariableManagerImpl();
            return mVariableManager;
        }
    }

    // query

    /** Runs the view object's query for this row set; the fetched rows replace the old ones. */
    public void executeQuery() {
        if (mVO == null) {
            reset();
            return;
        }
        mVO.prepareVOForQuery();
        mVO.prepareRowSetForQuery(this, null);
        QueryCollection qc = new QueryCollection(this);
        Object[] params = mVO.userParams();
        List<Row> fetched = new ArrayList<Row>();
        try {
            mVO.executeQueryForCollection(qc, params, params.length);
            int max = mVO.getMaxFetchSize();
            while (!qc.isFetchComplete() && (max < 0 || qc.size() < max) && mVO.hasNextForCollection(qc)) {
                ViewRowImpl row = mVO.createRowFromResultSet(qc, qc.getResultSet());
                if (row == null)
                    break;
                row.resolveEntities();
                row.evaluateTransientAttributes();
                qc.rows().add(row);
            }
        } finally {
            qc.setFetchComplete(true);
        }
        fetched.addAll(qc.rows());
        synchronized (this) {
            mRows.clear();
            mRows.addAll(fetched);
            mExecuted = true;
            mIndex = -1;
        }
    }

    /** Runs the query again. */
    public void refreshCollection(Object qc, boolean notify, boolean b) {
        executeQuery();
    }

    private void ensureExecuted() {
        boolean run;
        synchronized (this) {
            run = !mExecuted && mVO != null;
        }
        if (run)
            executeQuery();
    }

    synchronized Row[] getAllRows() {
        return mRows.toArray(new Row[mRows.size()]);
    }

    // navigation

    public int getRowCount() {
        ensureExecuted();
        synchronized (this) {
            return mRows.size();
        }
    }

    public boolean hasNext() {
        ensureExecuted();
        synchronized (this) {
            return mIndex + 1 < mRows.size();
        }
    }

    public Row next() {
        ensureExecuted();
        synchronized (this) {
            if (mIndex + 1 >= mRows.size())
                return null;
            return mRows.get(++mIndex);
        }
    }

    public Row first() {
        ensureExecuted();
        synchronized (this) {
            mIndex = mRows.isEmpty() ? -1 : 0;
            return mIndex < 0 ? null : mRows.get(0);
        }
    }

    public synchronized void reset() {
        mIndex = -1;
    }

    public synchronized Row getCurrentRow() {
        return mIndex >= 0 && mIndex < mRows.size() ? mRows.get(mIndex) : null;
    }

    public synchronized boolean setCurrentRow(Row row) {
        int i = mRows.indexOf(row);
        if (i >= 0)
            mIndex = i;
        return i >= 0;
    }

    /** The fetched row of that key, null when none. */
    public Row getRow(Key key) {
        ensureExecuted();
        for (Row r : getAllRows())
            if (r instanceof RowImpl && key.equals(((RowImpl) r).getKey()))
                return r;
        return null;
    }

    /**
     * The rows of that key (at most maxNumOfRows when positive): the fetched ones, else (for a
     * view object with a query) those a query restricted to the key finds.
     */
    public Row[] findByKey(Key key, int maxNumOfRows, boolean skipWhere) {
        ensureExecuted();
        List<Row> found = new ArrayList<Row>();
        for (Row r : getAllRows())
            if (r instanceof RowImpl && key.equals(((RowImpl) r).getKey())
                    && (maxNumOfRows <= 0 || found.size() < maxNumOfRows))
                found.add(r);
        if (found.isEmpty() && mVO != null && mVO.getQuery() != null)
            return mVO.queryByKey(key, maxNumOfRows, skipWhere);
        return found.toArray(new Row[found.size()]);
    }

    public RowIterator findByViewCriteriaWithBindVars(ViewCriteria vc, int maxNumOfRows, int queryMode, Variable[] vars,
                                                      Object[] values) {
        return mVO.findByViewCriteriaWithBindVars(vc, maxNumOfRows, queryMode, vars, values);
    }

    /** Puts the row in place of the old one (same position). */
    synchronized void replaceRow(Row old, Row row) {
        int i = mRows.indexOf(old);
        if (i >= 0)
            mRows.set(i, row);
    }

    // changes

    /** A new row of the view object (not yet in the row set). */
    public Row createRow() {
        return createAndInitRow(null);
    }

    public Row createAndInitRow(AttributeList initValues) {
        ViewRowImpl row = mVO.createNewRowForCollection(null);
        row.init(mVO, false);
        row.evaluateTransientAttributes();
        row.callCreate(initValues);
        EntityReference[] usages = row.getViewDef().getEntityUsages();
        for (int i = 0; i < usages.length; i++)
            if (!usages[i].isReference())
                mVO.sourceChanged(new EntityEvent(row.getEntity(i), 1));
        return row;
    }

    /** Inserts the row after the current one and makes it current. */
    public void insertRow(Row row) {
        ensureExecuted();
        int at;
        synchronized (this) {
            at = Math.min(mIndex + 1, mRows.size());
            mRows.add(at, row);
            mIndex = at;
        }
        if (mVO != null)
            mVO.notifyRowInserted(this, row, at);
    }

    /** Removes the current row (its entities are deleted on commit). */
    public void removeCurrentRow() {
        Row row;
        synchronized (this) {
            if (mIndex < 0 || mIndex >= mRows.size())
                return;
            row = mRows.remove(mIndex);
            mIndex--;
        }
        row.remove();
    }

    /**
     * The flag is ignored here and no row is ever validated on navigation, unlike ADF, where
     * setting it to true validates the current row before the iterator moves off it.
     */
    public void setRowValidation(boolean validate) {
    }

    // iterators

    public synchronized RowSetIterator findRowSetIterator(String name) {
        return mIterators.get(name);
    }

    public synchronized RowSetIterator createRowSetIterator(String name) {
        RowSetIterator iter = new Iter(name);
        if (name != null)
            mIterators.put(name, iter);
        return iter;
    }

    public void closeRowSetIterator() {
    }

    public RowSet getRowSet() {
        return this;
    }

    private class Iter implements RowSetIterator {
        private final String mName;
        private int mPos = -1;

        Iter(String name) {
            mName = name;
        }

        public boolean hasNext() {
            return mPos + 1 < getRowCount();
        }

        public Row next() {
            if (!hasNext())
                return null;
            return getAllRows()[++mPos];
        }

        public Row first() {
            mPos = getRowCount() > 0 ? 0 : -1;
            return mPos < 0 ? null : getAllRows()[0];
        }

        public void reset() {
            mPos = -1;
        }

        public Row getRow(Key key) {
            return ViewRowSetImpl.this.getRow(key);
        }

        public Row createRow() {
            return ViewRowSetImpl.this.createRow();
        }

        public Row createAndInitRow(AttributeList initValues) {
            return ViewRowSetImpl.this.createAndInitRow(initValues);
        }

        public void insertRow(Row row) {
            ViewRowSetImpl.this.insertRow(row);
        }

        public void removeCurrentRow() {
            Row[] rows = getAllRows();
            if (mPos >= 0 && mPos < rows.length) {
                synchronized (ViewRowSetImpl.this) {
                    mRows.remove(rows[mPos]);
                }
                rows[mPos].remove();
                mPos--;
            }
        }

        public void setRowValidation(boolean validate) {
        }

        public RowSet getRowSet() {
            return ViewRowSetImpl.this;
        }

        public void closeRowSetIterator() {
            synchronized (ViewRowSetImpl.this) {
                mIterators.remove(mName, this);
            }
        }
    }
}
