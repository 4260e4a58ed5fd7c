/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo;

/** Walks a collection of rows and adds rows to it. */
public interface RowIterator {
    boolean hasNext();

    /** The next row, null past the last one. */
    Row next();

    /** The first row, null when there is none; it becomes the current row. */
    Row first();

    /** Goes back to before the first row. */
    void reset();

    /** The row with that key, null when the collection has none. */
    Row getRow(Key key);

    /** A new row of the collection's structure; it is not in the collection until insertRow. */
    Row createRow();

    /** A new row with the given initial values. */
    Row createAndInitRow(AttributeList initValues);

    void insertRow(Row row);

    void removeCurrentRow();

    /** Whether moving off a row validates it first. */
    void setRowValidation(boolean validate);
}
