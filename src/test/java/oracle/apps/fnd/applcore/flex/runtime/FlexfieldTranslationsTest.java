/*
 * Checks that flexfield labels are read from the translation tables in the session language. Also
 * provides inSession, which other tests reuse to run code with a US session, a module for the
 * lookups and freshly seeded rows.
 */
package oracle.apps.fnd.applcore.flex.runtime;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Statement;

import oracle.adf.share.ADFContext;
import oracle.apps.fnd.applcore.common.ApplSession;
import oracle.apps.fnd.applcore.common.ApplSessionManagement;
import oracle.apps.fnd.applcore.common.security.SessionContext;
import oracle.jbo.ApplicationModule;
import oracle.jbo.client.Configuration;
import oracle.jbo.server.ApplicationModuleDefImpl;
import oracle.jbo.server.ApplicationModuleImpl;

import org.junit.jupiter.api.Test;

class FlexfieldTranslationsTest {

    /** Runs r with a session in language US and a module for the lookups in request scope. */
    static void inSession(Runnable r, String... sql) throws Exception {
        // Registers the module definition under this name so the root module can be created from
        // it.
        new ApplicationModuleDefImpl(0, "test.flex.TranslationsAM");
        ApplicationModule am = Configuration.createRootApplicationModule("test.flex.TranslationsAM", "TranslationsAMLocal");
        ApplSessionManagement mgmt = new ApplSessionManagement();
        mgmt.attachSession(new ApplSession("0", "0")); // the session of a caller without sign-in: language US
        SessionContext.setLwsSessionContext(mgmt);
        // FlexfieldTranslations looks its module up under this request-scope key.
        ADFContext.getCurrent().getRequestScope().put("FLEX_TRANSLATIONS_AM", am);
        // All seed SQL runs on one statement on the module's transaction and is committed before r
        // runs, so r sees the rows.
        try (Statement s = ((ApplicationModuleImpl) am).getDBTransaction().createStatement(0)) {
            for (String q : sql)
                s.execute(q);
            ((ApplicationModuleImpl) am).getDBTransaction().commit();
            r.run();
        } finally {
            // Tears down whether r passed or failed: the request-scope entry and the session
            // context go first, then the module is released.
            ADFContext.getCurrent().getRequestScope().remove("FLEX_TRANSLATIONS_AM");
            SessionContext.removeLwsSessionContext();
            Configuration.releaseRootApplicationModule(am, true);
        }
    }

    @Test
    void labelsComeFromTheTlTablesInTheSessionLanguage() throws Exception { // FLEX-6
        // The key is built from application 0, flexfield TRX, kind d4p, context CTX1 and segment
        // SEG1.
        String prompt = FlexfieldTranslations.newMultipartKey("0", "TRX", FlexfieldTranslations.d4p, "CTX1", "SEG1");
        assertEquals("rev.a0.dTRX..d4p.CTX1.SEG1", prompt);
        // With no session, the key itself comes back unchanged.
        assertEquals(prompt, FlexfieldTranslations.get(prompt)); // no session: the key itself
        inSession(() -> {
            // Only the US row is read; the row in language F is ignored.
            assertEquals("Grade", FlexfieldTranslations.get(prompt));
            // one query fills the texts of the peers and of the other segments of the context
            assertEquals("Pay grade", FlexfieldTranslations.get(FlexfieldTranslations.newMultipartKey("0", "TRX", FlexfieldTranslations.d4t, "CTX1", "SEG1")));
            assertEquals("Step", FlexfieldTranslations.get(FlexfieldTranslations.newMultipartKey("0", "TRX", FlexfieldTranslations.d4p, "CTX1", "SEG2")));
            // Inside a session a segment with no row yields null, unlike the no-session case,
            // which returns the key.
            assertNull(FlexfieldTranslations.get(FlexfieldTranslations.newMultipartKey("0", "TRX", FlexfieldTranslations.d4p, "CTX1", "SEG9")));
            // A key without kind, context and segment comes back as is.
            assertEquals("rev.a0.dTRX", FlexfieldTranslations.get("rev.a0.dTRX"));
            // key flexfield segments are found by structure
            assertEquals("Company", FlexfieldTranslations.get(FlexfieldTranslations.newMultipartKey("0", "TRK", FlexfieldTranslations.k2p, "71", "CO")));
        }, "INSERT INTO FND_DF_SEGMENTS_TL VALUES (0, 'TRX', 'CTX1', 'SEG1', 'US', 'Grade', 'Pay grade', 'G1'),"
           + " (0, 'TRX', 'CTX1', 'SEG2', 'US', 'Step', NULL, NULL), (0, 'TRX', 'CTX1', 'SEG1', 'F', 'Niveau', NULL, NULL)",
           "INSERT INTO FND_KF_SEGMENTS_TL VALUES (71, 'CO', 'US', 'Company'), (72, 'CO', 'US', 'Firm')");
    }
}
