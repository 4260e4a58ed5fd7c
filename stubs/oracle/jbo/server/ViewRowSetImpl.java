/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.jbo.Row;
import oracle.jbo.RowSetIterator;

/**
 * A set of rows with named secondary iterators. An iterator stays registered under its name until
 * it is closed.
 */
public class ViewRowSetImpl {
    private final List<Row> mRows = new ArrayList<Row>();
    private final Map<String, RowSetIterator> mIterators = new HashMap<String, RowSetIterator>();

    public ViewRowSetImpl(List<? extends Row> rows) {
        mRows.addAll(rows);
    }

    public synchronized RowSetIterator findRowSetIterator(String name) {
        return mIterators.get(name);
    }

    public synchronized RowSetIterator createRowSetIterator(String name) {
        RowSetIterator iter = new Iter(name);
        if (name != null)
            mIterators.put(name, iter);
        return iter;
    }

    private class Iter implements RowSetIterator {
        private final String mName;
        private int mIndex = -1;

        Iter(String name) {
            mName = name;
        }

        public boolean hasNext() {
            return mIndex + 1 < mRows.size();
        }

        public Row next() {
            if (!hasNext())
                return null;
            return mRows.get(++mIndex);
        }

        public void reset() {
            mIndex = -1;
        }

        public void closeRowSetIterator() {
            synchronized (ViewRowSetImpl.this) {
                mIterators.remove(mName, this);
            }
        }
    }
}
