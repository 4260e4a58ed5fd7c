/* Stand-in for the ADF share host (oracle.adf.share.http); not the real library. */
package oracle.adf.share.http;

import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import oracle.adf.share.ADFContext;

/** The context of a servlet request: its session scope is the request's HTTP session. */
public class ServletADFContext extends ADFContext {
  protected ServletADFContext(ServletContext sc, ServletRequest request, ServletResponse response) {
    super(sc, null, request, response);
  }

  /** Installs a context for the request on this thread. */
  public static ADFContext initThreadContext(ServletContext sc, ServletRequest request,
                                             ServletResponse response) {
    return install(new ServletADFContext(sc, request, response));
  }

  /** Removes the context that initThreadContext set up for this request, if it is current. */
  public static void resetThreadContext(ServletRequest request) {
    if (hasCurrent()) {
      ADFContext ctx = getCurrent();
      if (ctx instanceof ServletADFContext && ctx.getEnvironment().getRequest() == request)
        resetADFContext(ctx);
    }
  }
}
