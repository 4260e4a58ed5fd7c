/*
 * Tests the base application module against a lookup service root that is created before each test
 * and released after it. The tests cover session attachment on connect and detachment on reset,
 * commit refusal in read-only or maintenance mode, finding nested services by name, seed data
 * upload and extract with the loader language, and sequence and set id lookups. The release step
 * also switches off seed data upload mode, because that flag lives on the OASeedDataProperty
 * instance returned by getInstance and would otherwise carry into later tests. Statements run
 * through sql share the module's transaction, so each test that changes data commits or rolls back
 * itself.
 */
package oracle.apps.fnd.applcore.oaext.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import oracle.adf.share.ADFContext;
import oracle.apps.fnd.applcore.common.ApplSession;
import oracle.apps.fnd.applcore.common.ApplSessionUtil;
import oracle.apps.fnd.applcore.common.security.SessionContext;
import oracle.apps.fnd.applcore.messages.ApplcoreException;
import oracle.apps.fnd.applcore.testsupport.RecordingJdbc;
import oracle.jbo.ApplicationModule;
import oracle.jbo.JboException;
import oracle.jbo.Key;
import oracle.jbo.client.Configuration;
import oracle.jbo.server.ApplicationModuleImpl;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OAApplicationModuleImplTest {
    /**
     * The root module for the current test, assigned in root and released in release.
     */
    OAApplicationModuleImpl am;

    @BeforeEach
    void root() {
        am = (OAApplicationModuleImpl)Configuration.createRootApplicationModule(
            "oracle.apps.fnd.applcore.lookups.lookupService.applicationModule.LookupServiceAM", "AmTestLocal");
    }

    @AfterEach
    void release() {
        OASeedDataProperty.getInstance().setSeedDataUploadMode(false);
        // Passing true removes the module from its pool rather than returning it for reuse.
        Configuration.releaseRootApplicationModule(am, true);
    }

    /**
     * Executes the statements in order on a single statement object from the module's transaction
     * and closes it afterwards; nothing is committed here.
     */
    void sql(String... statements) throws Exception {
        try (Statement s = am.getDBTransaction().createStatement(0)) {
            for (String q : statements)
                s.execute(q);
        }
    }

    @Test // AM-1
    void moduleAttachesTheSessionToItsConnectionAndDetachesOnReset() throws Exception {
        // Clears any session context and the request-scope maintenance flag, so the new root must
        // create and publish its own session.
        SessionContext.removeLwsSessionContext();
        SessionContext.removeLwsSessionContextOnADFContext();
        ADFContext.getCurrent().getRequestScope().remove("MAINTENANCE_STATUS_CHECKED");
        OAApplicationModuleImpl first = (OAApplicationModuleImpl)Configuration.createRootApplicationModule(
            "oracle.apps.fnd.applcore.lookups.lookupService.applicationModule.LookupServiceAM", "Am1Local");
        OAApplicationModuleImpl second = null;
        try {
            // Connecting made a session, attached it and published it for the modules that follow.
            ApplSession session = first.mLwsSession;
            assertNotNull(session);
            assertSame(session, ApplSessionUtil.getSession());
            assertEquals(Boolean.TRUE, ADFContext.getCurrent().getRequestScope().get("MAINTENANCE_STATUS_CHECKED"));
            // A second root on the same configuration finds the published session and does not
            // create one of its own, so its field stays null.
            second = (OAApplicationModuleImpl)Configuration.createRootApplicationModule(
                "oracle.apps.fnd.applcore.lookups.lookupService.applicationModule.LookupServiceAM", "Am1Local");
            assertNull(second.mLwsSession);
            assertSame(session, ApplSessionUtil.getSession());
            // A session that is gone from the store cannot be attached, and the caller learns it.
            sql("DELETE FROM FND_SESSIONS WHERE SESSION_ID = '" + session.getSessionID() + "'");
            am.getTransaction().commit();
            assertThrows(JboException.class, () -> Configuration.createRootApplicationModule(
                "oracle.apps.fnd.applcore.lookups.lookupService.applicationModule.LookupServiceAM", "Am1Local"));
            // resetState drops the module's session and the session context, and the resetting
            // flag is cleared once it finishes.
            first.resetState(0);
            assertNull(first.mLwsSession);
            assertNull(SessionContext.getLwsSessionContext());
            assertFalse(first.isResetting());
        } finally {
            Configuration.releaseRootApplicationModule(first, true);
            Configuration.releaseRootApplicationModule(second, true);
        }
    }

    @Test // AM-2
    void commitRefusedWhileReadOnly() throws Exception {
        ApplSession session = ApplSessionUtil.getSession();
        assertNotNull(session);
        try {
            // The audit property is set before the refused commit to show that a refusal leaves it
            // in place, while a successful commit clears it.
            am.setProperty("FND_AUDIT_LUD_WITHIN_TRANS", "Y");
            // Read-only mode is set on the session and the maintenance status statically, and
            // either one alone makes commit throw an ApplcoreException; the finally block resets
            // both so later tests can commit.
            session.setReadOnlyMode("ENABLED");
            ApplcoreException e = assertThrows(ApplcoreException.class, () -> am.getTransaction().commit());
            assertEquals("The application is in read-only mode. Changes cannot be saved.", e.getMessage());
            assertEquals("Y", am.getProperty("FND_AUDIT_LUD_WITHIN_TRANS"));
            session.setReadOnlyMode("DISABLED");
            ApplSession.setMaintenanceStatus("ENABLED");
            assertThrows(ApplcoreException.class, () -> am.getTransaction().commit());
            ApplSession.setMaintenanceStatus(null);
            am.getTransaction().commit();
            // The audit flag does not outlive the transaction.
            assertNull(am.getProperty("FND_AUDIT_LUD_WITHIN_TRANS"));
        } finally {
            ApplSession.setMaintenanceStatus(null);
            session.setReadOnlyMode(null);
        }
    }

    @Test // AM-3
    void nestedServicesFoundOrCreatedByName() {
        // Each named service is created under the root on the first request, and the same instance
        // comes back both from the module and from the static lookup by transaction.
        String[] services = { "ProfilesService", "MessagesService", "ApplicationService", "LanguageService", "LookupService",
                              "TaxonomyService", "AttachmentsService", "DataSecurityService", "SetIdService" };
        for (String name : services) {
            ApplicationModule svc = am.getFNDNestedService(name);
            assertNotNull(svc, name);
            assertSame(am, ((ApplicationModuleImpl)svc).getRootApplicationModule());
            assertSame(svc, OAApplicationModuleImpl.getFNDNestedService(name, am.getDBTransaction()));
        }
        // A nested module finds the services of its root.
        OAApplicationModuleImpl nested = (OAApplicationModuleImpl)am.getFNDNestedService("SetIdService");
        assertSame(am.findApplicationModule("MessagesService"), nested.getFNDNestedService("MessagesService"));
        // An unknown name yields null rather than an exception.
        assertNull(am.getFNDNestedService("NoSuchService"));
    }

    /**
     * Builds a one-row seed file for StandardLookupType1 with the given lookup type and meaning
     * and a fixed view application id.
     */
    static String seedFile(String lookupType, String meaning) {
        return "<SeedData viewObject=\"StandardLookupType1\"><Row><Attribute name=\"LookupType\">" + lookupType +
            "</Attribute><Attribute name=\"ViewApplicationId\">4404</Attribute><Attribute name=\"Meaning\">" + meaning +
            "</Attribute></Row></SeedData>";
    }

    @Test // AM-4
    void seedUploadExtractFlagsAndLoaderLanguage(@TempDir Path dir) throws Exception {
        Path in = dir.resolve("StandardLookupTypeSD.xml");
        Files.writeString(in, seedFile("AM4_TYPE", "Uploaded"));
        Map args = new HashMap();
        // seedUpload accepts a path string and a URL, each returning status 0, while an input
        // stream is refused with UnsupportedOperationException.
        assertEquals(0, am.seedUpload(in.toString(), args).getStatusCode());
        assertEquals(0, am.seedUpload(in.toUri().toURL(), args).getStatusCode());
        assertEquals("Uploaded", am.findViewObject("StandardLookupType1").findByKey(new Key(new Object[] { "AM4_TYPE", 4404L }), 1)[0].getAttribute("Meaning"));
        assertThrows(UnsupportedOperationException.class, () -> am.seedUpload(new ByteArrayInputStream(new byte[0]), args));
        // seedExtract writes under ROOT_PATH and reports the files it wrote; an unknown view
        // instance name gives status 4.
        args.put("ROOT_PATH", dir.resolve("out").toString());
        OASeedStatus st = am.seedExtract("StandardLookupType1", args);
        assertEquals(0, st.getStatusCode());
        assertTrue(Files.readString(Path.of(st.getExtractFiles().get(0))).contains("AM4_TYPE"));
        assertEquals(4, am.seedExtract("NoSuchInstance", args).getStatusCode());

        // The loader language is only for the seed data framework.
        assertFalse(OAApplicationModuleImpl.isSeedDataMode());
        assertThrows(UnsupportedOperationException.class, () -> am.getNLSLanguageForSeedData());
        OASeedDataProperty.getInstance().setSeedDataUploadMode(true);
        assertTrue(OAApplicationModuleImpl.isSeedDataMode() && OAApplicationModuleImpl.isSeedDataValidateFullMode());
        // Recording the module's JDBC calls lets the test check which statement the setter runs
        // and how many times it runs.
        RecordingJdbc rec = RecordingJdbc.connect(am.getTransaction());
        sql("INSERT INTO FND_CLIENT_LANGUAGE_VL VALUES ('AMERICAN')");
        // Before any language is set, the getter reads the language from FND_CLIENT_LANGUAGE_VL.
        assertEquals("AMERICAN", am.getNLSLanguageForSeedData());
        // The language set goes to the database package (Oracle only) and is remembered.
        am.setNLSLanguageForSeedData("FRENCH");
        RecordingJdbc.Stmt call = rec.last("FND_SET_CLIENT_LANG");
        assertEquals(" CALL FND_CLIENT_LANG_UTIL.FND_SET_CLIENT_LANG(?)", call.sql);
        assertEquals("FRENCH", call.binds.get(1));
        assertEquals("FRENCH", am.getNLSLanguageForSeedData());
        // Setting the same language again does not call the database, so the recorded call still
        // shows one execution.
        am.setNLSLanguageForSeedData("FRENCH");
        assertEquals(1, call.executions);
        // Removes the test rows and commits, so the lookup type and the language row do not carry
        // into other tests.
        sql("DELETE FROM FND_CLIENT_LANGUAGE_VL", "DELETE FROM FND_LOOKUP_TYPES WHERE LOOKUP_TYPE = 'AM4_TYPE'");
        am.getTransaction().commit();
    }

    @Test // AM-5
    void sequencesAndSetIds() throws Exception {
        sql("CREATE SEQUENCE IF NOT EXISTS AM5_SEQ START WITH 10",
            "INSERT INTO FND_SETID_ASSIGNMENTS VALUES ('AM5_RG', 'BU', '204', 7)");
        // Consecutive calls return consecutive values. The starting value is not asserted, because
        // the sequence may already exist from an earlier run.
        long first = am.getSequenceValue("AM5_SEQ");
        assertEquals(first + 1, (long)am.getSequenceValue("AM5_SEQ"));

        // getSetId takes the determinant value, the determinant type and the reference group in
        // that order; an unmatched or null determinant value gives null.
        assertEquals(7L, am.getSetId("204", "BU", "AM5_RG"));
        assertNull(am.getSetId("205", "BU", "AM5_RG"));
        assertNull(am.getSetId(null, "BU", "AM5_RG"));
        sql("DELETE FROM FND_SETID_ASSIGNMENTS WHERE REFERENCE_GROUP_NAME = 'AM5_RG'");
        // Found set ids are cached until the cache is invalidated.
        assertEquals(7L, am.getSetId("204", "BU", "AM5_RG"));
        // Invalidating a different set id leaves the cached entry in place, while invalidating the
        // cached id 7 drops it, so the deleted row is no longer found.
        am.invalidateSetIdCache(8);
        assertEquals(7L, am.getSetId("204", "BU", "AM5_RG"));
        am.invalidateSetIdCache(7);
        assertNull(am.getSetId("204", "BU", "AM5_RG"));
        // Rolling back undoes the set id row changes made through this transaction.
        am.getTransaction().rollback();
    }
}
