package oracle.apps.fnd.applcore.common;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.StringTokenizer;
import java.util.logging.Level;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class ApplSessionView
{

  // Cookie related constants
  private static String s_sessionCookieName = null;

  // Whether cookie needs to be secure cookie or not. 
  // Null when FND_SESSION_COOKIE_SECURE_ENABLED is unset or is neither
  // "true" nor "false".
  private static Boolean s_cookieSecureEnabled = null;
  /**
   * A separate fetched flag is needed because null is a legitimate cached result. Without the
   * flag, every call would read the system property again.
   */
  private static boolean s_cookieSecureEnabledFetched = false;

  /*****************************************************************************
    Allowable characters in a session cookie value:
    alphabetical characters: A-Z, a-z
    numerical characters: 0-9
    other characters: / _ # $ & * + = . : ^
   *****************************************************************************/
  private static String s_validCookieChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789/_#$&*+=.:^&";

  /*****************************************************************************
    This method performs the logic needed to log out the currently logged
    in user from an ApplSession standpoint: it expires the session cookie,
    removes the ApplSession from the HttpSession and terminates the session.
    @param request The HttpServletRequest associated with the session request.
    @param response The HttpServletResponse associated with the session request.
   *****************************************************************************/
  public static void logoutApplSession(HttpServletRequest request, 
                                       HttpServletResponse response)
  {
    // End the application session.
    if (ApplSession.isLogEnabled(Level.FINE))
    {
      ApplSession.log(Level.FINE, "logoutApplSession, terminating current session");
    }
    // Find the session cookie and expire it so the pages think
    // the user is logged out.
    // Validate the cookie contents. If it isn't a simple, known format, leave it.
    String sessionCookieName = getSessionCookieName();
    // The cookie is expired only if its value passes validateCookie. An unrecognized value is left
    // in place, but the session is still terminated below.
    Cookie sessionCookie = getCookie(request, sessionCookieName);
    if (sessionCookie != null)
    {
      String cookieValue = sessionCookie.getValue();
      if (validateCookie(cookieValue))
      {
        // A browser replaces a cookie only when name, domain and path match, so the domain and "/"
        // path here must match how the cookie was first set.
        sessionCookie.setMaxAge(0);
        String domain = null;
        domain = getCookieDomain(request);
        if (domain != null)
        {
          sessionCookie.setDomain(domain);
        }
        sessionCookie.setPath("/");
        response.addCookie(sessionCookie);

      } // end if validateCookie()
    } // end if sessionCookie != null

    // Passing false avoids creating a new HTTP session just to log out.
    HttpSession hSession = request.getSession(false);
    if (hSession != null)
    {
      hSession.removeAttribute("APPL_SESSION");
    }

    // Termination runs whether or not a cookie was found or passed validation.
    ApplSessionUtil.terminateSession();
  } // End logoutApplSession()

  /*****************************************************************************
    Returns the session cookie name.
    @return The session cookie name, taken from the CROSSPILLARSESSIONCOOKIE
    system property, else "ORA_FND_SESSION_" + database name, else
    "ORA_FND_SESSION".
   *****************************************************************************/
  public static String getSessionCookieName()
  {
    // The name is resolved once and kept in a static field, so later changes to the property or
    // the database are not picked up.
    if (s_sessionCookieName == null)
    {
      // Get the cookie name from the system property
      s_sessionCookieName = 
          System.getProperty("CROSSPILLARSESSIONCOOKIE");

      if (s_sessionCookieName == null)
      {
        // Get the database instance
        Connection conn = ApplSessionUtil.getNewConnection();
        try
        {
          String dbURL = conn.getMetaData().getURL();
          if (dbURL != null)
          {
            String dbName = null;
            // For example,
            // "jdbc:oracle:thin:@(DESCRIPTION=(ADDRESS=(HOST=h)(PORT=1521))(CONNECT_DATA=(SERVICE_NAME=orcl)))"
            // yields "orcl", and the cookie name is "ORA_FND_SESSION_ORCL". When neither keyword
            // appears, dbName ends as the last token. For "jdbc:oracle:thin:@h:1521/orcl", that
            // last token is "orcl".
            StringTokenizer dbTokens = 
              new StringTokenizer(dbURL, ":@=()/ ");
            while (dbTokens.hasMoreTokens()) // Need to interate to next parameter
            {
              dbName = dbTokens.nextToken(); // Token could be SID or SERVICE_NAME
              if (dbName.equalsIgnoreCase("SID") || 
                  dbName.equalsIgnoreCase("SERVICE_NAME"))
              {
                // If SID or SERVICE_NAME is the last token, nextToken throws
                // NoSuchElementException. The catch below swallows it and the default name is
                // used.
                dbName = dbTokens.nextToken(); // Instance name follows SID or SERVICE_NAME
                break;
              }
            }

            if (dbName != null) // Use database name in Cookie name
              s_sessionCookieName = "ORA_FND_SESSION_" + dbName.toUpperCase();
          } // end if dbURL != null
        }
        catch (Exception e) { } // Nothing exceptional to do here
        finally
        {
          // The connection is closed on every path, and a failed close is ignored.
          if (conn != null)
          {
            try { conn.close(); } catch (SQLException sqle) { }
          } // end if conn != null
        }
        // If no database name, leave it as the default.
        if (s_sessionCookieName == null)
          s_sessionCookieName = "ORA_FND_SESSION";
        }
      }
      return s_sessionCookieName;
  }

  /*****************************************************************************
    Retrieves the session cookie from the specified HttpServletRequest instance.
    @param request The HttpServletRequest associated with the session request.
    @param cookieName The cookie.
   *****************************************************************************/
  static Cookie getCookie(HttpServletRequest request, String cookieName)
  {
    Cookie[] cookies = request.getCookies();
    if (cookies != null)
    {
      for (Cookie cookie : cookies)
      {
        // The first cookie whose name matches exactly, case included, is returned. Later
        // duplicates are ignored.
        if (cookieName.equals(cookie.getName()))
        {
          return cookie;
        } // end if cookie name matches
      } // end for each cookie
    } // end if cookies not null
    return null;  // No matching cookie
  }

  /*****************************************************************************
     Validates the HTTP cookie from a session request. Checks the format to make 
     sure it's a known, valid format (i.e. nothing weird like SQL injection or 
     some kind of script. 
     @param cookieStr The cookie string.
    *****************************************************************************/
  static boolean validateCookie(String cookieStr)
  {
    // Null and the empty string both count as valid. A single character outside s_validCookieChars
    // rejects the whole value.
    if (cookieStr != null)
    {
      int len = cookieStr.length();
      for (int i = 0; i < len; i++)
      {
        char ch = cookieStr.charAt(i); // If it isn't one of these characters then refuse it
        if (s_validCookieChars.indexOf(ch) == -1)
        {
          if (ApplSession.isLogEnabled(Level.FINE))
          {
            ApplSession.log(Level.FINE, "Invalid cookie " + cookieStr + " - contains " + ch);
          }
          return false;
        }
      }
    } // end if cookieStr != null
    return true;
  }

  /**************************************************************************
   * Returns the Boolean value for cookie secure attribute. This value is 
   * either set to true or false according to the value of the system
   * property FND_SESSION_COOKIE_SECURE_ENABLED, or null if the property
   * is neither "true" nor "false".
   *  
   * @return Boolean whether the cookie secure attribute is enabled, or null.
   **************************************************************************/
  static Boolean isCookieSecureEnabled()
  {
    // The property is read once. Later changes to it are ignored for the life of the class.
    if (s_cookieSecureEnabledFetched)
    {
      return s_cookieSecureEnabled;
    }

    String cookieSecureEnabled =
      System.getProperty("FND_SESSION_COOKIE_SECURE_ENABLED");

    if ("false".equalsIgnoreCase(cookieSecureEnabled))
    {
      s_cookieSecureEnabled = Boolean.FALSE;
    }
    else if ("true".equalsIgnoreCase(cookieSecureEnabled))
    {
      s_cookieSecureEnabled = Boolean.TRUE;
    }
    else
    {
      // is neither "false" nor "true" then ignore it
      s_cookieSecureEnabled = null;
    }

    s_cookieSecureEnabledFetched = true;

    if (ApplSession.isLogEnabled(Level.FINE))
    {
      ApplSession.log(Level.FINE, "FND_SESSION_COOKIE_SECURE_ENABLED " + 
                      cookieSecureEnabled + ", set flag to " + 
                      s_cookieSecureEnabled);
    } // end if isLogEnabled(Level.FINE)

    return s_cookieSecureEnabled;
  }

  /*****************************************************************************
    Returns the cookie domain where persistent session cookies should be valid.
    Cookies can be valid only in the domain of the server they originated from.
    Returns NULL (use default cookie domain) if server name is 127.0.0.1 or
    has fewer than two dots.
    @param request the HttpRequestObject associated with the session cookie
    @return The domain in which the cookie is valid.
   *****************************************************************************/
  public static String getCookieDomain(HttpServletRequest request)
  {
    String serverName = request.getServerName();
    // Only the literal loopback address gets no domain, so the browser scopes the cookie to the
    // host. Every other name goes through getDomainName.
    if (serverName != null && !serverName.equals("127.0.0.1"))
    { // For the loopback address, use default cookie domain (use host name).
      String domain = getDomainName(serverName);
      return domain;
    }  // end if serverName not null
    else
    return null;
  }


  /*****************************************************************************
    Returns the domain name given the server name
    @param hostName the name of the host
    @return The domain, specified to the most specific level possible. If unable to
    generate a domain name, it returns null so that the server name will be
    used by default.
   *****************************************************************************/
  private static String getDomainName(String hostName)
  {
    // COOKIE_DOMAIN_NAME takes precedence and is returned without validateDomain.
    String domain = System.getProperty("COOKIE_DOMAIN_NAME");

    // If a system property is set for the domain name, then that is
    // an explicit setting by the user, so simply use it.
    if (domain != null)
    {
      return domain;
    }

    // For example, "app.example.com" gives secondLastDot 3, so the domain is ".example.com". A
    // name with one dot, such as "host.local", or with no dot gets -1 here and returns null.
    int lastDot = hostName.lastIndexOf('.');
    int secondLastDot = hostName.lastIndexOf('.', lastDot - 1);

    // Only use a domain if there is more than one dot in the hostname.
    if (secondLastDot != -1)
    {
      // This may generate an invalid domain name (i.e. one that is too widely
      // scoped). Test for this condition (validation test)
      domain = hostName.substring(secondLastDot);
      // For example, "a.b.co.uk" first gives ".co.uk", which is rejected, and then ".b.co.uk" from
      // the third-last dot. Without a third-last dot, null is returned.
      if (!validateDomain(domain))
      {
        // Check whether we can generate a valid scoping for the cookie
        // with one more step back.
        int thirdLastDot = hostName.lastIndexOf('.', secondLastDot - 1);
        if (thirdLastDot != -1)
        {
          domain = hostName.substring(thirdLastDot);
        }
        else
        {
          // If there isn't a further section, use the default cookie domain (host name)
          domain = null;
        }
      }

      return domain;
    }  // end if two or more dots
    else // At most one period in the hostname.
    {
      return null;
    }

  } // end getDomainName()

  /*****************************************************************************
    Ensures that the cookie domain name being requested to browser to 
    assign persistent session cookie is not too widely scoped.
    @param domainName String containing the domain name
    @return Boolean true if the domain name is valid.
   *****************************************************************************/
  public static boolean validateDomain(String domainName)
  {
    boolean isValid = true;
    // Validate the domain to make sure it isn't too widely scoped. For example,
    // don't accept a string of the form .co.yy or .com.yy
    int lastDot = domainName.lastIndexOf('.');
    int secondLastDot = domainName.lastIndexOf('.', lastDot - 1);
    // Only domains with exactly two dots, the first at index 0, are checked. Every other shape
    // counts as valid. For example, ".co.uk" and ".com.au" are rejected because they have a listed
    // second level and a two-letter top level.
    if (secondLastDot == 0)
    // Domain name starts with a period and has exactly two periods.
    {
      String topLevel = domainName.substring(lastDot + 1);
      String secondLevel = null;
      secondLevel = domainName.substring(1, lastDot);
      if (secondLevel.equalsIgnoreCase("co") && topLevel.length() == 2)
      // e.g. xxx.co.yy
      {
        if (ApplSession.isLogEnabled(Level.FINE))
        {
          ApplSession.log(Level.FINE, "Domain " + domainName + " too widely scoped (xx.yy case)");
        }
        isValid = false;
      } // end if xx.yy
      else if ((secondLevel.equalsIgnoreCase("com") ||
                secondLevel.equalsIgnoreCase("net") ||
                secondLevel.equalsIgnoreCase("mil") ||
                secondLevel.equalsIgnoreCase("org") ||
                secondLevel.equalsIgnoreCase("gov") ||
                secondLevel.equalsIgnoreCase("edu") ||
                secondLevel.equalsIgnoreCase("int")) &&
               topLevel.length() == 2)
      { // e.g. xxx.com.yy
        if (ApplSession.isLogEnabled(Level.FINE))
        {
          ApplSession.log(Level.FINE, "Domain " +  domainName + " too widely scoped (com.yy case)");
        }
        isValid = false;
      } // end if com.yy
    } // end if two periods in domain name
    return isValid;
  } // end validateDomain()

} // ApplSessionView
