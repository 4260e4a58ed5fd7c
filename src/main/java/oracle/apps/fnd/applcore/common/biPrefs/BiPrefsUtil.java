/*
 * Finds the most recently used pillar session in a request cookie, and flattens a SOAP
 * session-context reply into a name/value map. PreferencesExtractorImpl uses both results to judge
 * whether cached preferences are stale and to build new ones. The cookie name is read from
 * ApplSessionView on every call. The parsers keep no state between calls.
 */
package oracle.apps.fnd.applcore.common.biPrefs;

import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.servlet.http.Cookie;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPMessage;

import oracle.apps.fnd.applcore.common.ApplSessionView;

/**
 * A utility class which provides all the necessary utility methods for 
 * handling the user preferences requirements across pillars.
 *
 */
public class BiPrefsUtil {

  private static String s_sessionCookieName = null;

  public BiPrefsUtil() {
    super();

    getSessionCookieName();
  }

  /**
   * Splits the cookie value on '^' into pillar:sessionCookie:time entries and keeps the entry with
   * the largest time, so "A:s1:100^B:s2:250" gives B, s2 and "250". Returns null when the cookie
   * is absent. All three keys are always put, so if no entry qualifies the map holds a null pillar
   * and cookie and a time of "0".
   */
  public static HashMap<String, String> getlastAccessedPillarInfo(Cookie[] cookies) {

    String latestPillar = null;
    String latestSessCookie = null;
    // Starting at zero means an entry whose time is zero or negative is never chosen.
    Long latesTime= new Long(0);

    HashMap<String, String> currentPillarInfo = new HashMap<String, String>();
    String requestCookie = getApplSessionCookie(cookies, getSessionCookieName());
    if(requestCookie == null)
      return null;

    // Cookie value holds "^"-separated entries of the form pillar:sessionCookie:time
    StringTokenizer allPillarTok = new StringTokenizer(requestCookie,"^");
    while(allPillarTok.hasMoreElements()) {
      // Each entry needs three ':'-separated fields, and the third must be numeric; other entries
      // are skipped.
      StringTokenizer pillarTok = new StringTokenizer(allPillarTok.nextToken(),":");
      if(pillarTok.countTokens() < 3)
        continue;
      String currPillarName = pillarTok.nextToken();
      String currSessCookie = pillarTok.nextToken();
      Long currTime;
      try {
        currTime = new Long(pillarTok.nextToken());
      } catch (NumberFormatException e) {
        continue;
      }

      // The strict comparison keeps the first of several entries with equal times.
      if(currTime > latesTime) {
        latestPillar = currPillarName;
        latestSessCookie = currSessCookie;
        latesTime = currTime;
      }
    }

    currentPillarInfo.put(UserPreferences.PILLAR_NAME,latestPillar);
    currentPillarInfo.put(UserPreferences.SESSION_COOKIE,latestSessCookie);
    currentPillarInfo.put(UserPreferences.LAST_ACCESSED_TIME,latesTime.toString());

    return currentPillarInfo;
  }

  /**
   * Returns the value of the first cookie whose name matches. Returns null when the array is null
   * or nothing matches. cookieName must be non-null.
   */
  private static String getApplSessionCookie(Cookie[] cookies,
    String cookieName) {

    if (cookies != null) {
      for (Cookie cookie : cookies) {

        if (cookieName.equals(cookie.getName())) {
          return cookie.getValue();
        }
      }
    }

    return null;
  }

  public static String getSessionCookieName() {
    return ApplSessionView.getSessionCookieName();
  }

  /**
   * Follows the first child at each of three levels below the body and reads the children of the
   * last one as attributes. A SessionAttribute element maps its AttributeName text to its
   * AttributeValue text. Any other element maps its local tag name to its text. Returns null for a
   * null message, a missing level or any exception.
   */
  public static HashMap<String, String> extractContext(SOAPMessage message) {

    HashMap<String, String> sessAttrs = null;
    if(message == null)
      return sessAttrs;

    try {

      SOAPBody soapBody = message.getSOAPPart().getEnvelope().getBody();
      Iterator ce = soapBody.getChildElements();

      if(ce.hasNext()) {

        Iterator result = ((SOAPElement)ce.next()).getChildElements();

        if(result.hasNext()) {

          Iterator values = ((SOAPElement)result.next()).getChildElements();

          if(values.hasNext()) {

            Iterator attrs = ((SOAPElement)values.next()).getChildElements();
            sessAttrs = new HashMap<String, String>();

            while(attrs.hasNext()) {

              SOAPElement attr = (SOAPElement)attrs.next();
              String tagName = attr.getTagName();

              // Keeps the part after the first ':', so "ns:Foo" gives "Foo". A tag without a
              // prefix makes the second nextToken throw, and the whole result becomes null.
              StringTokenizer st = new StringTokenizer(tagName, ":");
              st.nextToken();
              tagName = st.nextToken();

              if(tagName.equals("SessionAttribute")) {

                Iterator att = attr.getChildElements();
                String attTagValue = null;
                String attTagName = null;

                while(att.hasNext()) {
                  SOAPElement at = (SOAPElement)att.next();
                  String attTagNameParse = at.getTagName();
                  StringTokenizer st1 = new StringTokenizer(attTagNameParse, ":");
                  st1.nextToken();
                  attTagNameParse = st1.nextToken();

                  if("AttributeName".equals(attTagNameParse)) {
                    attTagName = at.getTextContent();
                  }

                  if("AttributeValue".equals(attTagNameParse)) {
                    attTagValue = at.getTextContent();
                  }
                }

                // A missing name or value is stored as null, and a repeated name overwrites the
                // earlier value.
                sessAttrs.put(attTagName, attTagValue);
              } else {
                String tagValue = attr.getTextContent();
                sessAttrs.put(tagName, tagValue);
              }
            }
          }
        }
      }

      return sessAttrs;

    } catch (Exception soapEx) {

      soapEx.printStackTrace();

      return null;
    }
  }
}
