/* Stand-in for the ADF share host (oracle.adf.share); not the real library. */
package oracle.adf.share;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpSession;

import oracle.adf.share.config.ADFConfig;
import oracle.adf.share.security.SecurityContext;

/**
 * The context of the running thread: one per thread, never null. The application scope is one map
 * shared by every thread. A context set up for a servlet request has the HTTP session's attributes
 * as its session scope and the request's attributes as its request scope; otherwise both are maps
 * of the context. initADFContext installs a new context on the thread and remembers the one it
 * replaced; resetADFContext puts that one back.
 */
public class ADFContext {
  private static final Map<String, Object> sApplicationScope =
    Collections.synchronizedMap(new HashMap<String, Object>());
  private static final ThreadLocal<ADFContext> sCurrent = new ThreadLocal<ADFContext>();
  private static final ThreadLocal<Map<Object, Object>> sThreadValues =
    ThreadLocal.withInitial(HashMap::new);
  private static final ADFConfig sConfig = new ADFConfig();

  private final ServletContext mServletContext;
  private final Environment mEnvironment;
  private final Map<String, Object> mSessionScope;
  private final Map<String, Object> mRequestScope;
  private final SecurityContext mSecurityContext;
  private ADFContext mPrevious;
  private Object mMDSSession;
  private Object mMDSInstance;

  protected ADFContext() {
    this(null, null, null, null);
  }

  protected ADFContext(ServletContext sc, HttpSession session, ServletRequest request,
                       ServletResponse response) {
    mServletContext = sc;
    mEnvironment = new Environment(request);
    mSessionScope = (session != null || request != null) ?
      new AttributeScope(request, session, true) :
      Collections.synchronizedMap(new HashMap<String, Object>());
    mRequestScope = (request != null) ? new AttributeScope(request, null, false) :
      Collections.synchronizedMap(new HashMap<String, Object>());
    mSecurityContext = new SecurityContext(mEnvironment);
  }

  public static ADFContext getCurrent() {
    ADFContext ctx = sCurrent.get();
    if (ctx == null) {
      ctx = new ADFContext();
      sCurrent.set(ctx);
    }
    return ctx;
  }

  /** True when a context has been set up (or asked for) on this thread and not reset since. */
  public static boolean hasCurrent() {
    return sCurrent.get() != null;
  }

  /** Installs a context over the given servlet objects (any may be null); returns it. */
  public static ADFContext initADFContext(ServletContext sc, HttpSession session,
                                          ServletRequest request, ServletResponse response) {
    return install(new ADFContext(sc, session, request, response));
  }

  /** Makes ctx current on this thread, remembering the context it replaces. */
  protected static ADFContext install(ADFContext ctx) {
    ctx.mPrevious = sCurrent.get();
    sCurrent.set(ctx);
    return ctx;
  }

  /** Puts back the context that ctx replaced, when ctx is the current one. */
  public static void resetADFContext(ADFContext ctx) {
    if (ctx != null && sCurrent.get() == ctx) {
      if (ctx.mPrevious == null)
        sCurrent.remove();
      else
        sCurrent.set(ctx.mPrevious);
    }
  }

  public static Object getThreadLocalValue(Object key) {
    return sThreadValues.get().get(key);
  }

  public static Object setThreadLocalValue(Object key, Object value) {
    return sThreadValues.get().put(key, value);
  }

  public static Object removeThreadLocalValue(Object key) {
    return sThreadValues.get().remove(key);
  }

  public Map getApplicationScope() {
    return sApplicationScope;
  }

  public Map getSessionScope() {
    return mSessionScope;
  }

  public Map getRequestScope() {
    return mRequestScope;
  }

  public Environment getEnvironment() {
    return mEnvironment;
  }

  /** True inside a servlet container, that is when the context was set up with a servlet context. */
  public boolean isJEE() {
    return mServletContext != null;
  }

  /** The request's locale, or null without a request. */
  public Locale getLocale() {
    Object req = mEnvironment.getRequest();
    return (req instanceof ServletRequest) ? ((ServletRequest) req).getLocale() : null;
  }

  public SecurityContext getSecurityContext() {
    return mSecurityContext;
  }

  /** The configuration of the application, shared by every context. */
  public ADFConfig getADFConfig() {
    return sConfig;
  }

  public Object getMDSSessionAsObject() {
    return mMDSSession;
  }

  public void setMDSSession(Object mdsSession) {
    mMDSSession = mdsSession;
  }

  public Object getMDSInstanceAsObject() {
    return mMDSInstance;
  }

  public void setMDSInstance(Object mdsInstance) {
    mMDSInstance = mdsInstance;
  }
}
