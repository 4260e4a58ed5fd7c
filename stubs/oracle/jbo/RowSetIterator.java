/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo;

/** A (possibly named) iterator over the rows of a row set. */
public interface RowSetIterator extends RowIterator {
    /** Removes this iterator from its row set. */
    void closeRowSetIterator();

    /** The row set this iterator walks. */
    RowSet getRowSet();
}
