/* Stand-in for the identity management host (oracle.security.idm); not the real library. */
package oracle.security.idm;

/** What to search: a filter and the kind of identity (2 = users; other kinds hold no entries here). */
public class SearchParameters {
  private final SearchFilter mFilter;
  private final int mIdentityType;

  public SearchParameters(SearchFilter filter, int identityType) {
    mFilter = filter;
    mIdentityType = identityType;
  }

  SearchFilter getFilter() {
    return mFilter;
  }

  int getIdentityType() {
    return mIdentityType;
  }
}
