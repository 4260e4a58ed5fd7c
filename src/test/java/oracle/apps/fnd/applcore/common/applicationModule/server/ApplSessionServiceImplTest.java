/*
 * Checks that ApplSessionServiceImpl returns stored sessions as the service's Session and
 * SessionAttribute objects. A session with one attribute is created and then terminated with
 * false, and the test still expects the service to find it. It is looked up once by its cookie and
 * once in the unfiltered list. The ADF context set up first is reset at the end whatever happens.
 */
package oracle.apps.fnd.applcore.common.applicationModule.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import oracle.adf.share.ADFContext;
import oracle.apps.fnd.applcore.common.ApplSession;
import oracle.apps.fnd.applcore.common.ApplSessionUtil;
import oracle.apps.fnd.applcore.common.model.Session;
import oracle.apps.fnd.applcore.common.model.SessionAttribute;

import org.junit.jupiter.api.Test;

class ApplSessionServiceImplTest {
    @Test // SES-9: the service finds sessions, by cookie with their attributes, as the SDO types of its schema
    void findsSessionsAsSdoSessions() throws Exception {
        // The session utilities and the service run inside this context; the finally block resets
        // it so later tests do not inherit it.
        ADFContext ctx = ADFContext.initADFContext(null, null, null, null);
        try {
            ApplSession s = ApplSessionUtil.initializeSession("ZOE_G", "zoe", null, null, null);
            s.setSessionAttribute("COLOUR", "gold");
            ApplSessionUtil.terminateSession(false);

            ApplSessionServiceImpl service = new ApplSessionServiceImpl();
            // The null arguments leave the other finder inputs unset, so the cookie alone picks
            // the row, and exactly one row is expected.
            List<?> found = service.findSessionVOgetByCookie(null, s.getSessionCookie(), null).getValue();
            Session row = (Session) found.get(0);
            // One list comparison checks the count, the ID and the user name together, so a
            // failure shows all three values.
            assertEquals(Arrays.asList(1, s.getSessionID(), "zoe"), Arrays.asList(found.size(), row.getSessionId(), row.getUserName()));
            boolean carried = false;
            // An attribute counts only if a single entry has both the name and the value set
            // earlier.
            for (Object a : row.getSessionAttribute())
                carried |= "COLOUR".equals(((SessionAttribute) a).getAttributeName()) && "gold".equals(((SessionAttribute) a).getAttributeValue());
            assertTrue(carried);
            boolean listed = false;
            // The unfiltered finder may return other sessions too; this session only has to be
            // among them.
            for (Object o : service.findSessionVO(null, null).getValue())
                listed |= s.getSessionID().equals(((Session) o).getSessionId());
            assertTrue(listed);
        } finally {
            ADFContext.resetADFContext(ctx);
        }
    }
}
