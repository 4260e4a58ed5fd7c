/*
 * Finds the pillar the user accessed most recently from the session cookie, and turns pillar
 * session data into one flat map of attribute names to values. getlastAccessedPillarInfo reads the
 * cookie named by getSessionCookieName. That cookie holds "^"-separated entries of the form
 * "pillar:sessionCookie:time", and the method keeps the entry with the largest time. The session
 * cookie it returns can be passed to extractContext(String), which merges the local session's
 * attribute rows into its session map. extractContext(SOAPMessage) builds the same kind of map
 * from a SOAP response instead. Both variants turn an empty value whose encoded value is "SPACE"
 * into a single space.
 */
package oracle.apps.fnd.applcore.common.prefs;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.http.Cookie;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPMessage;

import oracle.apps.fnd.applcore.common.ApplSessionView;
import oracle.apps.fnd.applcore.common.PillarPropagationHelper;

public class PrefsUtil {
    public PrefsUtil() {
        getSessionCookieName();
    }

    /**
     * These are the local tag names matched once the namespace prefix is stripped in the SOAP
     * parse, and also the keys read from each attribute row of the local session.
     */
    public static final String AttributeName = "AttributeName";
    public static final String AttributeValue = "AttributeValue";
    public static final String EncodedAttributeValue =
        "EncodedAttributeValue";

    private static String s_sessionCookieName = null;


    /**
     * Returns null when the cookie is absent; otherwise it returns a map that always has all three
     * keys. If no entry is well formed, the pillar and the session cookie are null and the time is
     * "0". For example, "A:s1:100^B:s2:250" gives PillarName B, SessionCookie s2 and
     * LastAccessedTime "250". Tokens after the third in an entry are ignored.
     */
    public static HashMap<String, String> getlastAccessedPillarInfo(Cookie cookies[]) {
        String latestPillar = null;
        String latestSessCookie = null;
        String currSessCookie;
        // The latest time starts at 0, so an entry only wins with a positive time.
        Long currTime, latesTime = new Long(0L);
        HashMap<String, String> currentPillarInfo = new HashMap<String, String>();

        String requestCookie =
            getApplSessionCookie(cookies, getSessionCookieName());
        if (requestCookie == null) {
            return null;
        }
        // StringTokenizer skips empty tokens, so doubled or trailing "^" separators yield no
        // entry.
        StringTokenizer allPillarTok = new StringTokenizer(requestCookie, "^");

        while (allPillarTok.hasMoreElements()) {
            StringTokenizer pillarTok =
                new StringTokenizer(allPillarTok.nextToken(), ":");
            // Each entry needs all three tokens and a numeric time; other entries are skipped.
            if (pillarTok.countTokens() < 3)
                continue;
            String currPillarName = pillarTok.nextToken();
            currSessCookie = pillarTok.nextToken();
            try {
                currTime = new Long(pillarTok.nextToken());
            } catch (NumberFormatException e) {
                continue;
            }
            // The strict comparison keeps the first of several entries with equal times.
            if (currTime > latesTime) {
                latestPillar = currPillarName;
                latestSessCookie = currSessCookie;
                latesTime = currTime;
            }
        }
        currentPillarInfo.put(UserPreferences.PILLAR_NAME, latestPillar);
        currentPillarInfo.put(UserPreferences.SESSION_COOKIE,
                              latestSessCookie);
        currentPillarInfo.put(UserPreferences.LAST_ACCESSED_TIME,
                              latesTime.toString());

        return currentPillarInfo;
    }

    private static String getApplSessionCookie(Cookie cookies[],
                                               String cookieName) {
        if (cookies != null) {
            for (Cookie cookie : cookies) {
                // cookieName must not be null, because equals is called on it; the first cookie
                // with that name wins.
                if (cookieName.equals(cookie.getName()))
                    return cookie.getValue();
            }

        }
        return null;
    }

    public static String getSessionCookieName() {
      // Delegates on each call; nothing is cached here.
      return ApplSessionView.getSessionCookieName();
    }

    /**
     * This method extracts session attributes from SOAPMessage context received
     * from Pillar
     *
     * @param message SOAPMessage received from pillar
     * @return HashMap<String, String> containing AttributeName and AttributeValue,
     *         or null if the message is null or cannot be parsed
     */
    public static HashMap<String, String> extractContext(SOAPMessage message) {
        // Follows only the first child at each level: body, then operation response, then result,
        // then session info. It then reads every child of the session info. Returns null when the
        // message is null or the body, response or result has no child. Any exception, such as a
        // child that is not a SOAPElement, is printed and gives null.
        try {
            HashMap<String, String> sessAttrs = null;
            if (message == null)
                return sessAttrs;
            SOAPBody soapBody = message.getSOAPPart().getEnvelope().getBody();
            Iterator ce = soapBody.getChildElements();
            if (ce.hasNext()) {
                SOAPElement orrG =
                    (SOAPElement)ce.next(); // Get OperationResponse and GetSessionInfoResponse
                Iterator result = orrG.getChildElements();
                if (result.hasNext()) {
                    SOAPElement values =
                        (SOAPElement)result.next(); //Get Result
                    Iterator attrs = values.getChildElements();
                    if (attrs.hasNext()) {
                        SOAPElement sif =
                            (SOAPElement)attrs.next(); //SessionInfo
                        attrs = sif.getChildElements();
                        sessAttrs = new HashMap<String, String>();
                        while (attrs.hasNext()) {
                            SOAPElement attr = (SOAPElement)attrs.next();
                            String tagName = attr.getTagName();
                            StringTokenizer st =
                                new StringTokenizer(tagName, ":");
                            // Tag names are read as "prefix:local". A name without a colon makes
                            // the next nextToken throw, and the whole parse then returns null.
                            st.nextToken();
                            tagName = st.nextToken();

                            // A SessionAttribute carries a name/value pair in its children; any
                            // other child is stored under its own local name with its text.
                            if (tagName.equals("SessionAttribute")) {
                                Iterator att = attr.getChildElements();
                                String attTagName = null;
                                String attTagValue = null;
                                String encodedTagValue = null;

                                while (att.hasNext()) {
                                    SOAPElement at = (SOAPElement)att.next();
                                    String attTagNameParse = at.getTagName();
                                    StringTokenizer st1 =
                                        new StringTokenizer(attTagNameParse,
                                                            ":");
                                    st1.nextToken();
                                    attTagNameParse = st1.nextToken();

                                    if (PrefsUtil.AttributeName.equals(attTagNameParse)) {
                                        attTagName = at.getTextContent();
                                    }

                                    if (PrefsUtil.AttributeValue.equals(attTagNameParse)) {
                                        attTagValue = at.getTextContent();
                                    }

                                    if (PrefsUtil.EncodedAttributeValue.equals(attTagNameParse)) {
                                        encodedTagValue = at.getTextContent();
                                    }
                                }

                                // check the attrValue nullness
                                if (attTagValue == null ||
                                    attTagValue.isEmpty()) {
                                    // An empty or missing value becomes one space only with the
                                    // "SPACE" encoding; otherwise an empty value stays empty and a
                                    // missing one stays null.
                                    if ("SPACE".equals(encodedTagValue)) {
                                        attTagValue = " ";
                                    }
                                }

                                // A missing AttributeName puts the value under a null key, and a
                                // repeated name overwrites the earlier value.
                                sessAttrs.put(attTagName, attTagValue);
                            } else {
                                String tagValue = attr.getTextContent();
                                sessAttrs.put(tagName, tagValue);
                            }
                        } //sif
                    } //values
                } //orrG
            } //ce

            return sessAttrs;
        } catch (Exception soapEx) {
            soapEx.printStackTrace();
        }
        return null;
    }

    /**
     * This method returns session attributes for local pillar
     *
     * @param sessionCookie
     * @return session context merged with its session attributes
     */

    public static Map<String, String> extractContext(String sessionCookie) {
        // Returns null when the cookie has no local session context. If the attribute lookup or
        // merge throws, the trace is printed and the map is returned as far as it was filled.
        Map<String, String> sessMap = null;
        List<Map<String, String>> sessAttrsMap = null;
        try {
            sessMap = PillarPropagationHelper.getLocalSessionContext(sessionCookie);
            if (sessMap != null && !sessMap.isEmpty()) {
                // Attribute rows are looked up by the session map's "SessionId" entry.
                sessAttrsMap = PillarPropagationHelper.getLocalSessionAttrsContext(sessMap.get("SessionId"));
            }
            if (sessAttrsMap != null && !sessAttrsMap.isEmpty()) {
                String attTagName = null;
                String attTagValue = null;
                String encodedTagValue = null;
                for (Map<String, String> sessAttrRow : sessAttrsMap) {
                    attTagName = sessAttrRow.get(PrefsUtil.AttributeName);
                    attTagValue = sessAttrRow.get(PrefsUtil.AttributeValue);
                    encodedTagValue = sessAttrRow.get(PrefsUtil.EncodedAttributeValue);
                    if (attTagValue == null || attTagValue.isEmpty()) {
                        if ("SPACE".equals(encodedTagValue)) {
                            attTagValue = " ";
                        }
                    }

                    // Writes into the map returned for the session context, so an attribute named
                    // like a session key replaces that key's value.
                    sessMap.put(attTagName, attTagValue);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return sessMap;
    }

}
