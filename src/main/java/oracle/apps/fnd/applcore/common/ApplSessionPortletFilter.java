/*
 * Wraps each request in a freshly initialized ADF context and marks the thread as serving a
 * portlet. The chain then runs. Afterwards, even if the chain throws, it synchronizes the current
 * ApplSession, resets the ADF context, removes the session context and clears the portlet flag.
 * The FilterConfig saved by init supplies the servlet context, so init must run before doFilter.
 */
package oracle.apps.fnd.applcore.common;

import java.io.IOException;
import java.util.logging.Level;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import oracle.adf.share.ADFContext;
import oracle.apps.fnd.applcore.common.security.SessionContext;

// ---------------------------------------------------------------------
// ---    Description: This filter sets up general session related info 
// ---------------------------------------------------------------------
public class ApplSessionPortletFilter implements Filter
{
  private final String APPL_SESSION_OBJECT_KEY = "APPL_SESSION";
  private FilterConfig m_filterConfig = null;

  public void init(FilterConfig filterConfig)
  {
    m_filterConfig = filterConfig;
  }

  public void destroy()
  {
  }

  public void doFilter(ServletRequest request, ServletResponse response,
                       FilterChain chain) throws IOException, ServletException
  {
    ADFContext ctx = null;
    try
    {
      // The cast assumes an HTTP request. A non-HTTP request throws ClassCastException before any
      // context exists, and the finally block still runs.
      HttpServletRequest httpRequest =
        (HttpServletRequest)request;
      String requestURI =
        httpRequest.getRequestURI();
      if (ApplSession.isLogEnabled(Level.FINE))
      {
        ApplSession.log(Level.FINE, "----------------------------------------------");
        ApplSession.log(Level.FINE, "ApplSessionPortletFilter filtering request " + 
                        requestURI + ", current thread " + 
                        Thread.currentThread().getName());
      } // end if ApplSession.isLogEnabled(Level.FINE)
        
      // Mark the request as being processed inside the session filter
      request.setAttribute("IN_FND_APPL_SESSION_FILTER", Boolean.TRUE);

      // Initialize the ADF Context
      ctx = ADFContext.initADFContext(m_filterConfig.getServletContext(), 
                                      null, request, response);
      // The flag is raised only after the context exists and is lowered in finally, so it holds
      // only while the chain runs.
      ApplSessionContext.setPortletFlag(true);
      chain.doFilter(request, response);
    }
    finally
    {
      // This runs whether or not the chain threw. When there is no current session,
      // synchronization is skipped.
      ApplSession session =
        ApplSessionUtil.getSession();
      if (session != null)
      {
        session.synchronize();
      }

      // Reset the ADFContext back to its original state
      if (ctx != null)
      {
        // ctx is still null if the cast or initADFContext failed. In that case there is nothing of
        // this filter's to reset.
        ADFContext.resetADFContext(ctx);
      }
      // Both clean-up calls run unconditionally, whether or not the chain set a session context or
      // the portlet flag was ever raised.
      SessionContext.removeLwsSessionContext();
      ApplSessionContext.setPortletFlag(false);
    }
  }
}
