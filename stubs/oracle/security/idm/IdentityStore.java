/* Stand-in for the identity management host (oracle.security.idm); not the real library. */
package oracle.security.idm;

import java.util.ArrayList;
import java.util.List;

/**
 * A directory of users named by the system property "idm.users" (comma-separated); their
 * attributes come from "idm.user.&lt;name&gt;.&lt;attribute&gt;" (see UserProfile).
 */
public class IdentityStore {
  private boolean mClosed;

  IdentityStore() {
  }

  public SimpleSearchFilter getSimpleSearchFilter(String attribute, int type, Object value) {
    return new SimpleSearchFilter(attribute, type, value);
  }

  public ComplexSearchFilter getComplexSearchFilter(SearchFilter[] filters, int operator) {
    return new ComplexSearchFilter(filters, operator);
  }

  /** The users the filter matches (for identity type 2), in the order of "idm.users". */
  public SearchResponse search(SearchParameters params) {
    if (mClosed)
      throw new IllegalStateException("The identity store is closed");
    List<User> found = new ArrayList<User>();
    String names = System.getProperty("idm.users");
    if (params.getIdentityType() == 2 && names != null) {
      for (String name : names.split(",")) {
        User user = new User(name.trim());
        if (!name.trim().isEmpty() && (params.getFilter() == null || params.getFilter().matches(user)))
          found.add(user);
      }
    }
    return new SearchResponse(found);
  }

  /** The user of that name listed in "idm.users", null when there is none. */
  public User searchUser(String name) {
    if (mClosed)
      throw new IllegalStateException("The identity store is closed");
    String names = System.getProperty("idm.users");
    if (name != null && names != null) {
      for (String n : names.split(",")) {
        if (n.trim().equals(name))
          return new User(name);
      }
    }
    return null;
  }

  public void close() {
    mClosed = true;
  }
}
