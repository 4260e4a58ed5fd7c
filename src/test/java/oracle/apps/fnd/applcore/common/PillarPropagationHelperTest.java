/*
 * Tests copying another pillar's session into the current one, with a JDK HttpServer playing that
 * pillar's ApplSessionService over SOAP and answering from the same session store the tests write
 * to. Before all tests the server starts on a free port, and its address is published under the
 * system property the helper resolves for pillar SES_PILLAR. After all tests the server stops, the
 * property is cleared and the helper's cached URL for that pillar is removed. Each test builds an
 * "other" session, detaches it, starts a current session, drives the helper and then reads the
 * copied territory and attribute back with SQL.
 */
package oracle.apps.fnd.applcore.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import commonj.sdo.DataObject;
import commonj.sdo.helper.XMLHelper;

import java.io.IOException;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPMessage;

import oracle.adf.share.ADFContext;
import oracle.apps.fnd.applcore.common.applicationModule.server.ApplSessionServiceImpl;
import oracle.apps.fnd.applcore.common.security.SessionContext;
import oracle.apps.fnd.applcore.testsupport.Db;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Copying the session of another pillar. Its session service is ApplSessionService answering
 * SOAP on a localhost port, the endpoint the topology setting gives for pillar SES_PILLAR.
 */
class PillarPropagationHelperTest {
    /**
     * System property key resolved for pillar SES_PILLAR; the resolved service URL must equal this
     * property's value followed by "/ApplSessionService".
     */
    private static final String ENDPOINT = "topology.pillar.SES_PILLAR.endpoint.ApplSessionService";
    private static HttpServer server;
    private ADFContext ctx;

    @BeforeAll
    static void start() throws IOException {
        // Port 0 lets the system pick a free port, which is read back after start to build the
        // endpoint value.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/ApplSessionService", PillarPropagationHelperTest::answer);
        server.start();
        System.setProperty(ENDPOINT, "http://localhost:" + server.getAddress().getPort());
    }

    @AfterAll
    static void stop() {
        server.stop(0);
        System.clearProperty(ENDPOINT);
        // Drops the URL the helper cached for SES_PILLAR, since that entry points at a server that
        // is now stopped.
        PillarPropagationHelper.pillarURLMap.remove("SES_PILLAR");
    }

    /**
     * The service's SOAP binding: a findSessionVO whose filter item is SessionCookie = v is
     * answered with findSessionVOgetByCookie(v), its result as the response's "result" element.
     */
    private static void answer(HttpExchange exchange) throws IOException {
        try {
            // Parses the raw request body as SOAP with no MIME headers and takes the text of the
            // first element named value in the NS2_VALUE namespace as the session cookie.
            SOAPMessage request = MessageFactory.newInstance().createMessage(null, exchange.getRequestBody());
            String cookie = request.getSOAPBody().getElementsByTagNameNS(PillarPropagationHelper.NS2_VALUE, "value").item(0).getTextContent();
            // Looks the session up in the local store by cookie; the result is cast to DataObject
            // and saved as XML under the NS1_VALUE namespace with root element "result".
            Object result = new ApplSessionServiceImpl().findSessionVOgetByCookie(null, cookie, null);
            String xml = XMLHelper.INSTANCE.save((DataObject) result, PillarPropagationHelper.NS1_VALUE, "result");
            DocumentBuilderFactory f = DocumentBuilderFactory.newDefaultInstance();
            f.setNamespaceAware(true);
            // Whitespace between tags is removed before parsing, so the imported element carries
            // no whitespace-only text nodes into the SOAP body.
            Document doc = f.newDocumentBuilder().parse(new InputSource(new StringReader(xml.replaceAll(">\\s+<", "><"))));
            SOAPMessage response = MessageFactory.newInstance().createMessage();
            // The parsed result element is imported into the response document and appended under
            // ns1:findSessionVOResponse.
            response.getSOAPBody().addBodyElement(new QName(PillarPropagationHelper.NS1_VALUE, "findSessionVOResponse", "ns1"))
                .appendChild(response.getSOAPPart().importNode(doc.getDocumentElement(), true));
            exchange.getResponseHeaders().add("Content-Type", "text/xml; charset=utf-8");
            // A length of 0 selects chunked transfer, so writeTo can stream the body without its
            // size being known first.
            exchange.sendResponseHeaders(200, 0);
            response.writeTo(exchange.getResponseBody());
        } catch (Exception e) {
            // Any failure while reading the request or building the answer is reported as HTTP 500
            // with no body (length -1).
            exchange.sendResponseHeaders(500, -1);
        }
        // Ends the exchange on both the success and the failure path.
        exchange.close();
    }

    @BeforeEach
    void context() {
        // Each test gets a fresh ADF context; clear() drops the thread's session context and
        // passes this value back to resetADFContext.
        ctx = ADFContext.initADFContext(null, null, null, null);
    }

    @AfterEach
    void clear() {
        SessionContext.removeLwsSessionContext();
        ADFContext.resetADFContext(ctx);
    }

    /** A session of another pillar (in the same store here) with a territory and an attribute. */
    private static ApplSession otherPillarSession(String colour) {
        // Creates a session, gives it territory JP and a COLOUR attribute, then detaches it with
        // terminateSession(false) so it stays in the store while the test starts its own session.
        ApplSession other = ApplSessionUtil.initializeSession("AMY_G", "amy", null, null, null);
        other.setTerritory("JP");
        other.setSessionAttribute("COLOUR", colour);
        ApplSessionUtil.terminateSession(false);
        return other;
    }

    private static String copied(ApplSession current) throws Exception {
        // Joins sessions to their COLOUR attribute; for a session copied from territory JP and
        // colour teal the single value is "JP teal".
        return Db.one("SELECT S.TERRITORY || ' ' || A.ATTRIBUTE_VALUE FROM FND_SESSIONS S, FND_SESSION_ATTRIBUTES A WHERE"
                      + " A.SESSION_ID = S.SESSION_ID AND A.ATTRIBUTE_NAME = 'COLOUR' AND S.SESSION_ID = ?", current.getSessionID());
    }

    @Test // SES-8: the other pillar's session, fetched over SOAP by its cookie, is copied into the current session
    void otherPillarSessionIsFetchedOverSoapAndCopied() throws Exception {
        ApplSession other = otherPillarSession("teal");
        ApplSession current = ApplSessionUtil.initializeSession("AMY_G", "amy", null, null, null);
        // Only the pillar name is given; the URL comes from the system property set in start().
        URL url = PillarPropagationHelper.getContextServiceUrl("SES_PILLAR");
        assertEquals(System.getProperty(ENDPOINT) + "/ApplSessionService", url.toString());
        // getContext sends the other session's cookie to the fake service and returns its SOAP
        // answer, which updateCurrentContext writes into the current session and must report as
        // true.
        SOAPMessage answer = PillarPropagationHelper.getContext(url, other.getSessionCookie());
        assertTrue(PillarPropagationHelper.updateCurrentContext(answer, current.getSessionID()));
        assertEquals("JP teal", copied(current));
        ApplSessionUtil.terminateSession(false);
    }

    @Test // SES-8: the session of the cookie is copied from the local store
    void sessionOfCookieIsCopiedFromLocalStore() throws Exception {
        ApplSession other = otherPillarSession("navy");
        ApplSession current = ApplSessionUtil.initializeSession("AMY_G", "amy", null, null, null);
        // Runs the whole copy from pillar name, cookie and target session id in one call; the
        // stored result is checked the same way as in the previous test.
        PillarPropagationHelper.synchronizeCrossPillarContext("SES_PILLAR", other.getSessionCookie(), current.getSessionID());
        assertEquals("JP navy", copied(current));
        ApplSessionUtil.terminateSession(false);
    }
}
