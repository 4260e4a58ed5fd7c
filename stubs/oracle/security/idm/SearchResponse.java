/* Stand-in for the identity management host (oracle.security.idm); not the real library. */
package oracle.security.idm;

import java.util.Iterator;
import java.util.List;

/** The identities a search found, in order. */
public class SearchResponse {
  private final Iterator<User> mUsers;

  SearchResponse(List<User> users) {
    mUsers = users.iterator();
  }

  public boolean hasNext() {
    return mUsers.hasNext();
  }

  public User next() {
    return mUsers.next();
  }
}
