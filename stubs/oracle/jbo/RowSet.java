/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo;

/** The rows of a query, with its bind variables. */
public interface RowSet extends RowSetIterator {
    /** Runs the query again and goes back to before the first row. */
    void executeQuery();

    /** The number of rows. */
    int getRowCount();

    ViewObject getViewObject();

    /** The bind variables of the row set, made on first use. */
    VariableValueManager ensureVariableManager();

    /** A secondary iterator over the rows; a named one can be found again until it is closed. */
    RowSetIterator createRowSetIterator(String name);
}
