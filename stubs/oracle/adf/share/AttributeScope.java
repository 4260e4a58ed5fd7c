/* Stand-in for the ADF share host (oracle.adf.share); not the real library. */
package oracle.adf.share;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * A scope map that is a live view of servlet attributes: those of a request, or those of an HTTP
 * session (given, or the request's session, created on the first write).
 */
final class AttributeScope extends AbstractMap<String, Object> {
  private final ServletRequest mRequest;
  private final HttpSession mSession;
  private final boolean mSessionScope;

  AttributeScope(ServletRequest request, HttpSession session, boolean sessionScope) {
    mRequest = request;
    mSession = session;
    mSessionScope = sessionScope;
  }

  private HttpSession session(boolean create) {
    if (mSession != null)
      return mSession;
    return (mRequest instanceof HttpServletRequest) ?
      ((HttpServletRequest) mRequest).getSession(create) : null;
  }

  private List<String> names() {
    if (!mSessionScope)
      return Collections.list(mRequest.getAttributeNames());
    HttpSession s = session(false);
    return s == null ? new ArrayList<String>() : Collections.list(s.getAttributeNames());
  }

  @Override
  public Object get(Object key) {
    if (!(key instanceof String))
      return null;
    if (!mSessionScope)
      return mRequest.getAttribute((String) key);
    HttpSession s = session(false);
    return s == null ? null : s.getAttribute((String) key);
  }

  @Override
  public boolean containsKey(Object key) {
    return get(key) != null;
  }

  @Override
  public Object put(String key, Object value) {
    Object old = get(key);
    if (mSessionScope)
      session(true).setAttribute(key, value);
    else
      mRequest.setAttribute(key, value);
    return old;
  }

  @Override
  public Object remove(Object key) {
    Object old = get(key);
    if (old != null) {
      if (mSessionScope)
        session(true).removeAttribute((String) key);
      else
        mRequest.removeAttribute((String) key);
    }
    return old;
  }

  @Override
  public Set<Entry<String, Object>> entrySet() {
    return new AbstractSet<Entry<String, Object>>() {
      public int size() {
        return names().size();
      }

      public Iterator<Entry<String, Object>> iterator() {
        final Iterator<String> it = names().iterator();
        return new Iterator<Entry<String, Object>>() {
          private String mLast;

          public boolean hasNext() {
            return it.hasNext();
          }

          public Entry<String, Object> next() {
            mLast = it.next();
            return new SimpleEntry<String, Object>(mLast, get(mLast)) {
              public Object setValue(Object v) {
                super.setValue(v);
                return put(getKey(), v);
              }
            };
          }

          public void remove() {
            AttributeScope.this.remove(mLast);
          }
        };
      }
    };
  }
}
