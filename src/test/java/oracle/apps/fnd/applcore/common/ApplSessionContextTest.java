package oracle.apps.fnd.applcore.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.io.StringReader;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.adf.share.ADFContext;
import oracle.apps.fnd.applcore.common.security.SessionContext;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.ls.DOMImplementationLS;
import org.xml.sax.InputSource;

/**
 * The session context a service call carries: written to XML on the caller's side (getContext,
 * toXML), read on the service's side (fromXML, setContext), in between as text.
 */
class ApplSessionContextTest {
    private ADFContext ctx;

    @BeforeEach
    void context() {
        ctx = ADFContext.initADFContext(null, null, null, null);
    }

    @AfterEach
    void clear() {
        SessionContext.removeLwsSessionContext();
        ADFContext.resetADFContext(ctx);
    }

    /** The caller's context of its current session as the XML text that travels. */
    private static String callerContext(ApplSessionContext provider) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newDefaultInstance();
        f.setNamespaceAware(true);
        Document doc = f.newDocumentBuilder().newDocument();
        Element xml = provider.toXML(doc, provider.getContext(true));
        return ((DOMImplementationLS) doc.getImplementation()).createLSSerializer().writeToString(xml);
    }

    private static Object received(ApplSessionContext provider, String text) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newDefaultInstance();
        f.setNamespaceAware(true);
        return provider.fromXML(f.newDocumentBuilder().parse(new InputSource(new StringReader(text))).getDocumentElement());
    }

    @Test // SES-7: the service call of the same user goes on in the caller's session, with its attributes
    void contextRoundTripContinuesSessionOnServiceSide() throws Exception {
        ADFContext.getCurrent().getSecurityContext().setSubject(PlainCallerSessionTest.subject("xena"));
        ApplSession s = ApplSessionUtil.initializeSession(ApplSessionUtil.getSubject(), null);
        s.initializeNamespace("APP7").setAttribute("K", "carried");
        ApplSessionContext provider = (ApplSessionContext) ApplSession.getSessionContext();
        String text = callerContext(provider);
        SessionContext.removeLwsSessionContext(); // the caller's side is done (K not flushed)
        SessionContext.removeLwsSessionContextOnADFContext();

        provider.setContext(false, received(provider, text));
        assertEquals(s.getSessionID(), ApplSessionUtil.getSessionID());
        assertEquals("carried", ApplSessionUtil.getNamespaceAttribute("APP7", "K"));
        ApplSessionUtil.terminateSession(false);
    }

    @Test // SES-7: another user on the service side gets a session of its own; the caller becomes its history user
    void otherUserGetsOwnSessionWithCallersNameAsHistoryUser() throws Exception {
        ADFContext.getCurrent().getSecurityContext().setSubject(PlainCallerSessionTest.subject("yuri"));
        ApplSession s = ApplSessionUtil.initializeSession(ApplSessionUtil.getSubject(), null);
        s.setSessionAttribute("COLOUR", "plum");
        ApplSessionContext provider = (ApplSessionContext) ApplSession.getSessionContext();
        Map<String, Map<String, String>> received = (Map<String, Map<String, String>>) received(provider, callerContext(provider));
        ApplSessionUtil.terminateSession(false);

        ADFContext.getCurrent().getSecurityContext().setSubject(PlainCallerSessionTest.subject("zack"));
        provider.setContext(false, received);
        assertNotEquals(s.getSessionID(), ApplSessionUtil.getSessionID());
        assertEquals("zack plum yuri", ApplSessionUtil.getUserName() + " " + ApplSessionUtil.getSessionAttribute("COLOUR") + " "
                     + ApplSessionUtil.getHistoryOverrideUserName());
        ApplSessionUtil.terminateSession(false);
    }
}
