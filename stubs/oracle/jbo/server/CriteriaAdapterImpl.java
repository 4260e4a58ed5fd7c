/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.server;

import oracle.jbo.AttributeDef;
import oracle.jbo.ViewCriteria;

/**
 * Turns view criteria into WHERE text. The default clause joins each criteria row's item clauses
 * (from the view object's getCriteriaItemClause) with the items' conjunctions and the rows with
 * OR (or the criteria's conjunction).
 */
public class CriteriaAdapterImpl {
    public CriteriaAdapterImpl() {
    }

    /** The WHERE text of the criteria, null when it restricts nothing. */
    protected String getCriteriaClause(AttributeDef[] attrDefs, ViewCriteria criteria) {
        return Criteria.clause(criteria);
    }

    /** Entry for the view criteria manager. */
    final String clauseFor(AttributeDef[] attrDefs, ViewCriteria criteria) {
        return getCriteriaClause(attrDefs, criteria);
    }
}
