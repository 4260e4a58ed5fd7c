/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo;

/** A query and the rows it returns. */
public interface ViewObject {
    /** Sets the positional where-clause parameter at the zero-based index. */
    void setWhereClauseParam(int index, Object value);

    void executeQuery();

    Row getCurrentRow();

    /** Removes the view object from its module. */
    void remove();
}
