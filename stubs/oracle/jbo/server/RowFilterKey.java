/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.server;

import oracle.jbo.Key;

/** Restricts a row set to the rows whose columns carry the key values (a view link's detail rows). */
public class RowFilterKey extends RowFilter {
    private final Key mKey;
    private final String[] mColumns;

    public RowFilterKey(Key key, String[] columns) {
        mKey = key;
        mColumns = columns;
    }

    public Key getKey() {
        return mKey;
    }

    String[] getColumns() {
        return mColumns;
    }
}
