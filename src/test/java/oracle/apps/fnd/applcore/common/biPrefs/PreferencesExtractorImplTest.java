/*
 * Checks that PreferencesExtractorImpl reads a user's session preferences over SOAP from the
 * session service of another pillar. Here that service is a small HTTP server running in this JVM.
 * Its handler parses the request, takes the cookie from the first value element, and answers with
 * that session's fields and attributes read from the local store through PillarPropagationHelper.
 * The test creates a session and builds a pillar cookie whose newest entry names P2. It then
 * passes a resolver that maps only P2 to the server URL, so the extractor must choose that entry
 * and call this endpoint.
 */
package oracle.apps.fnd.applcore.common.biPrefs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Map;

import javax.servlet.http.Cookie;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

import oracle.apps.fnd.applcore.common.ApplSession;
import oracle.apps.fnd.applcore.common.ApplSessionUtil;
import oracle.apps.fnd.applcore.common.PillarPropagationHelper;

import org.junit.jupiter.api.Test;

class PreferencesExtractorImplTest {
    /** The other pillar's session service: findSessionVO by SessionCookie, answered from its session store. */
    static void findSessionVO(HttpExchange x) throws IOException {
        try {
            MimeHeaders h = new MimeHeaders();
            // The request's own Content-Type is passed on so the SAAJ factory parses the body as
            // the sender encoded it.
            h.addHeader("Content-Type", x.getRequestHeaders().getFirst("Content-Type"));
            MessageFactory mf = MessageFactory.newInstance();
            SOAPMessage req = mf.createMessage(h, x.getRequestBody());
            // Only the first value element in the NS2 namespace is read; the cookie is expected
            // there.
            String cookie = req.getSOAPBody().getElementsByTagNameNS(PillarPropagationHelper.NS2_VALUE, "value").item(0).getTextContent();
            SOAPMessage resp = mf.createMessage();
            // The nesting findSessionVOResponse, result, Value in the NS1 namespace mirrors the
            // reply the extractor reads; each child of Value is one session field.
            SOAPElement session = resp.getSOAPBody().addChildElement("findSessionVOResponse", "ns0", PillarPropagationHelper.NS1_VALUE)
                .addChildElement("result", "ns0").addChildElement("Value", "ns0");
            Map<String, String> row = PillarPropagationHelper.getLocalSessionContext(cookie);
            // Null fields are skipped, so absent values are left out rather than sent as empty
            // elements.
            for (Map.Entry<String, String> e : row.entrySet())
                if (e.getValue() != null)
                    session.addChildElement(e.getKey(), "ns0").setTextContent(e.getValue());
            // Attributes are looked up by the SessionId field of the same row, so the row must
            // carry it.
            for (Map<String, String> a : PillarPropagationHelper.getLocalSessionAttrsContext(row.get("SessionId"))) {
                SOAPElement attr = session.addChildElement("SessionAttribute", "ns0");
                attr.addChildElement("AttributeName", "ns0").setTextContent(a.get("AttributeName"));
                attr.addChildElement("AttributeValue", "ns0").setTextContent(a.get("AttributeValue"));
            }
            x.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            // Length 0 makes the server use chunked encoding, since the body size is unknown until
            // writeTo.
            x.sendResponseHeaders(200, 0);
            resp.writeTo(x.getResponseBody());
        } catch (SOAPException e) {
            // SOAP failures are wrapped because the handler may only throw IOException.
            throw new IOException(e);
        } finally {
            // Closing in finally ends the exchange even on failure, so the client is not left
            // waiting.
            x.close();
        }
    }

    @Test // PREF-3: the newest pillar's session, read over SOAP from the endpoint the caller's provider names
    void preferencesComeFromTheRemotePillarsSessionService() throws Exception {
        ApplSession s = ApplSessionUtil.initializeSession("PREF3-G", "pref3user", null, null, null);
        s.setLanguage("en");
        s.setNLSSort("BINARY");
        s.setTerritory("US");
        // Terminated with false, the session stays in the store where the handler finds it by
        // cookie.
        ApplSessionUtil.terminateSession(false);
        // Port 0 lets the system choose a free port, which the URL below reads back.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/ApplSessionService", PreferencesExtractorImplTest::findSessionVO);
        server.start();
        try {
            String url = "http://localhost:" + server.getAddress().getPort() + "/ApplSessionService";
            // Entries are pillar:cookie:number joined by ^; P2's number 800 beats P1's 5, so P2 is
            // the newest entry.
            Cookie[] cookies = { new Cookie(BiPrefsUtil.getSessionCookieName(), "P1:old:5^P2:" + s.getSessionCookie() + ":800") };
            // The resolver returns null for every pillar but P2, so only P2's endpoint can be
            // called.
            UserPreferences up = new PreferencesExtractorImpl().getPreferences(p -> p.equals("P2") ? url : null, cookies, "pref3user");
            Map<String, String> p = up.getSessionProperties();
            // One joined string checks all seven properties; US and AMERICAN are the NLS values
            // expected for language en.
            assertEquals(s.getSessionID() + " en US AMERICAN BINARY US pref3user", p.get(UserPreferences.SESSION_ID) + " "
                         + p.get(UserPreferences.LANGUAGE) + " " + p.get(UserPreferences.NLS_LANG) + " " + p.get(UserPreferences.NLS_LANGUAGE)
                         + " " + p.get(UserPreferences.NLS_SORT) + " " + p.get(UserPreferences.TERRITORY) + " " + p.get(UserPreferences.IMPERSONATE));
            // The cache key is the chosen pillar entry as it appears in the cookie.
            assertEquals("P2:" + s.getSessionCookie() + ":800", up.getCacheKey());
        } finally {
            server.stop(0);
        }
    }
}
