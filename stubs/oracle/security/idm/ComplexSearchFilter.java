/* Stand-in for the identity management host (oracle.security.idm); not the real library. */
package oracle.security.idm;

/** Joins filters: operator 1 needs all of them to match (AND), any other needs one (OR). Null entries are skipped. */
public class ComplexSearchFilter extends SearchFilter {
  private final SearchFilter[] mFilters;
  private final int mOperator;

  ComplexSearchFilter(SearchFilter[] filters, int operator) {
    mFilters = filters == null ? new SearchFilter[0] : filters.clone();
    mOperator = operator;
  }

  boolean matches(User user) {
    boolean all = mOperator == 1;
    for (SearchFilter f : mFilters) {
      if (f != null && f.matches(user) != all)
        return !all;
    }
    return all;
  }
}
