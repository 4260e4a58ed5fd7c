/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo;

/** Walks a collection of rows. */
public interface RowIterator {
    boolean hasNext();

    Row next();

    /** Goes back to before the first row. */
    void reset();
}
