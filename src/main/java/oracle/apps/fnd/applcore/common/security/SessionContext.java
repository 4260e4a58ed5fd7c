/*
 * Keeps the current session context and session cookie per thread, with the ADF session scope as a
 * fallback store for the context. getLwsSessionContext checks the thread-local first. Only when
 * that is null and an ADFContext is current does it read the APPL_SESSION entry. The set and
 * remove methods each write one store, so callers choose which to fill and must clear
 * thread-locals themselves, since a ThreadLocal value stays with its thread until removed.
 * createLwsSessionContext builds a new context reflectively and stores it nowhere.
 */
package oracle.apps.fnd.applcore.common.security;

import java.lang.reflect.Constructor;
import java.util.Map;
import java.util.logging.Level;

import oracle.adf.share.ADFContext;
import oracle.apps.fnd.applcore.common.ApplSession;
import oracle.jbo.JboException;

public class SessionContext
{
  /**
   * Read before the ADF session scope, so a value set here hides whatever APPL_SESSION holds.
   */
  private static ThreadLocal  <LwsSessionContext> sessionThreadLocal = new ThreadLocal<LwsSessionContext>();
  private static ThreadLocal <String> sessionCookieThreadLocal = new ThreadLocal<String>();

  public static LwsSessionContext createLwsSessionContext(String sessionID)
  {
    // Only the exact value NO skips creation and returns null; an unset property or any other
    // value allows it.
    String sessionNeeded = System.getProperty("LWSSESSIONNEEDED");
    String sessionContextClass = "oracle.apps.fnd.applcore.common.ApplSessionManagement";
    Class lwsClass = null;
    if (!"NO".equals(sessionNeeded))
    {
      try
      {
        // The class is loaded by name at run time, so a missing class, a missing constructor or a
        // throwing constructor all end in the catch below.
        lwsClass = Class.forName(sessionContextClass);
        Class[] paramTypes;
        Object[] parameters;
        Constructor constructor;
        LwsSessionContext context;

        if(sessionID!=null)
        {
          
          // Because sessionID is typed String, this asks for a public constructor taking a single
          // String.
          paramTypes = new Class[] { sessionID.getClass() };
          parameters =  new Object[]{sessionID};
          constructor = lwsClass.getConstructor(paramTypes);
          context = (LwsSessionContext)constructor.newInstance(parameters);
          
        }
        else
        {
          context = (LwsSessionContext)lwsClass.newInstance();
        }
        return context;
      }
      catch (Exception e)
      {
        // Any failure to create the context yields null
      }
      return null;
    } 
    else
    {
      return null;
    }
  }

  public static LwsSessionContext createLwsSessionContext()
  {
    return createLwsSessionContext(null);


  }

  public static LwsSessionContext getLwsSessionContext()
  {
    LwsSessionContext context = sessionThreadLocal.get();

    if (context != null)
    { 
      return context;
    }
    else if (ADFContext.hasCurrent())
    {
      ADFContext ctx = ADFContext.getCurrent();
      Map map        = ctx.getSessionScope();

      // A missing session scope while an ADFContext is current is treated as an error, not as an
      // absent context.
      if (map == null)
      {
        throw new JboException("Invalid state");
      }
      Object contextObj = map.get("APPL_SESSION");
      if (contextObj != null)
      {
        if (contextObj instanceof LwsSessionContext)
        {
          context = (LwsSessionContext)map.get("APPL_SESSION");
        }
        else if (ApplSession.isLogEnabled(Level.FINE))
        {
          ApplSession.log(Level.FINE, 
                          "contextOBj " + contextObj + 
                          " is not instance of LwsSessionContext " + 
                          ", possible ClassLoader issue");
        }
      }
    }
    return context;
  }

  public static String getSessionCookie()
  {
    String sessionCookie = sessionCookieThreadLocal.get();
    return sessionCookie;
  }
  public static void setLwsSessionContext(LwsSessionContext lwsSessionContext)
  {
    sessionThreadLocal.set(lwsSessionContext);
  }
  public static void setLwsSessionContextOnADFContext(LwsSessionContext lwsSessionContext)
  {
     ADFContext ctx = ADFContext.getCurrent();
     Map map = ctx.getSessionScope();
     if (map == null) {
         throw new JboException("Invalid state");
     }
     map.put("APPL_SESSION", lwsSessionContext);
  }
  public static void setSessionCookie(String sessionCookie)
  {
    sessionCookieThreadLocal.set(sessionCookie);
  }
  public static void removeLwsSessionContext()
  {
    sessionThreadLocal.remove();
  }
  
  public static void removeLwsSessionContextOnADFContext()
  {
     ADFContext ctx = ADFContext.getCurrent();
     Map map = ctx.getSessionScope();
     if (map == null) {
         throw new JboException("Invalid state");
     }
     map.remove("APPL_SESSION");
  }
  
  public static void removeSessionCookie()
  {
    sessionCookieThreadLocal.remove();
  }
}
