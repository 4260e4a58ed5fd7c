/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo;

/** The SQL clauses built from view criteria: one for the database query, one for in-memory filtering. */
public class CriteriaClauses {
    private final String mClauseForCache;
    private final String mClauseForQuery;

    public CriteriaClauses(String clauseForCache, String clauseForQuery) {
        mClauseForCache = clauseForCache;
        mClauseForQuery = clauseForQuery;
    }

    public String getClauseForQuery() {
        return mClauseForQuery;
    }

    public String getClauseForCache() {
        return mClauseForCache;
    }
}
