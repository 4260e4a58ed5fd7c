/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo;

/** A query, its criteria and the rows it returns. */
public interface ViewObject extends RowSet, StructureDef, Properties {
    String getName();

    ApplicationModule getApplicationModule();

    /** The SELECT statement of the view object. */
    String getQuery();

    /** The positional where-clause parameters, in index order. */
    Object[] getWhereClauseParams();

    /** Sets the positional where-clause parameter at the zero-based index. */
    void setWhereClauseParam(int index, Object value);

    void setNamedWhereClauseParam(String name, Object value);

    Row getCurrentRow();

    /** New criteria of this view object, not yet applied. */
    ViewCriteria createViewCriteria();

    /** Applies the criteria in place of those applied before. */
    void applyViewCriteria(ViewCriteria criteria);

    /** Applies the criteria, in addition to those applied before when bAppend is true. */
    void applyViewCriteria(ViewCriteria criteria, boolean bAppend);

    ViewCriteriaManager getViewCriteriaManager();

    /** The key attributes, in key order. */
    AttributeDef[] getKeyAttributeDefs();

    /** The rows held now whose attribute equals the value. */
    Row[] getFilteredRows(String attrName, Object value);

    /** The rows with that key, at most maxNumOfRows of them (a negative number: all). */
    Row[] findByKey(Key key, int maxNumOfRows);

    /** The most rows a query fetches (-1: all). */
    void setMaxFetchSize(int size);

    /** Removes the view object from its module. */
    void remove();
}
