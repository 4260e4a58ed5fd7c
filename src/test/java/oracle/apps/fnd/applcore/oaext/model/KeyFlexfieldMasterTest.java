/*
 * Checks a master view object, Lines, whose Ccid attribute refers to a key flexfield combination.
 * The framework adds display and delimiter attributes, resolves entered combinations to ids, and
 * restricts queries by the user's grants. It also creates new combinations through a separate
 * module and looks up structure codes. Each test takes a root module, loads flexfield data with
 * kffData and releases the module in finally. asGlUser runs a block in a session that holds the
 * grant; outside it there is none.
 */
package oracle.apps.fnd.applcore.oaext.model;

import static oracle.apps.fnd.applcore.oaext.model.FlexFixtures.*;
import static org.junit.jupiter.api.Assertions.*;

import java.sql.Statement;

import oracle.apps.fnd.applcore.testsupport.RecordingJdbc;
import oracle.jbo.AttributeDef;
import oracle.jbo.server.ApplicationModuleImpl;

import org.junit.jupiter.api.Test;

class KeyFlexfieldMasterTest {

    @Test
    void masterViewObjectGetsDynamicAttributesAndInitializesNewEntities() throws Exception { // FLEX-21
        ApplicationModuleImpl root = root(LINES_AM);
        kffData(root);
        try (Statement s = root.getDBTransaction().createStatement(0)) {
            s.execute("MERGE INTO FND_KF_EXAMPLE_LINES KEY (LINE_ID) VALUES (7101, 101, 5001)");
            root.getDBTransaction().commit();
        }
        try {
            OAViewObjectImpl lines = (OAViewObjectImpl) root.findViewObject("Lines");
            // The dynamic attributes are named after the view link accessor Acct that belongs to
            // Ccid.
            assertTrue(lines.getAttributeIndexOf("FND_ACFF_Acct_ConcatenatedStorage") >= 0);
            assertTrue(lines.getAttributeIndexOf("FND_ACFF_Acct_Delimiter") >= 0);
            // Row duplication leaves the display attribute out and puts Ccid last.
            AttributeDef[] dup = lines.getAttributeDefsForRowDuplication();
            assertEquals("Ccid", dup[dup.length - 1].getName());
            for (AttributeDef a : dup)
                assertNotEquals("FND_ACFF_Acct_ConcatenatedStorage", a.getName());
            assertEquals("Acct", OAViewObjectImpl.getKeyFlexfieldViewLinkAccessorName(lines.getViewDef(), "Ccid"));
            // The definition for one structure is the flexfield name with the structure number
            // appended.
            assertEquals(ACCT_KFF + "_101", lines.getFlexfieldViewDef("Acct", 101L).getFullName());
            lines.setWhereClause("LINE_ID = 7101");
            asGlUser(() -> { // a queried line shows its combination
                lines.executeQuery();
                assertEquals("01-1000", lines.first().getAttribute("FND_ACFF_Acct_ConcatenatedStorage"));
                assertEquals("-", lines.first().getAttribute("FND_ACFF_Acct_Delimiter"));
            });

            OAViewRowImpl line = (OAViewRowImpl) lines.createRow();
            lines.insertRow(line);
            // A new row shows an empty string, whereas clearing Ccid later makes the display null.
            assertEquals("", line.getAttribute("FND_ACFF_Acct_ConcatenatedStorage"));
            assertEquals(101L, line.getAttribute("Sin")); // the new entity's flexfield defaults
            assertEquals(ACCT_KFF + "_101", line.getKeyFlexfieldViewDefImpl("Acct").getFullName());
        } finally {
            release(root);
        }
    }

    @Test
    void combinationIsEnteredAndValidatedOnTheMasterRow() { // FLEX-20
        ApplicationModuleImpl root = root(LINES_AM);
        kffData(root);
        asGlUser(() -> {
            try {
                OAViewObjectImpl lines = (OAViewObjectImpl) root.findViewObject("Lines");
                OAViewRowImpl line = (OAViewRowImpl) lines.createRow();
                lines.insertRow(line);
                // Entering the concatenated string resolves it to 5001 and stores that id in Ccid.
                // getKeyFlexfieldCombinationID only looks up and returns null for an unknown
                // combination.
                line.setKeyFlexfieldCombinationID("Acct", "01-1000");
                assertEquals(5001L, line.getAttribute("Ccid"));
                assertEquals(5001L, line.getKeyFlexfieldCombinationID("Acct", "01-1000"));
                assertNull(line.getKeyFlexfieldCombinationID("Acct", "01-2000"));
                assertTrue(line.validateKeyFlexfieldCombinationID("Acct", 5001L));
                assertFalse(line.validateKeyFlexfieldCombinationID("Acct", 5004L));

                line.setAttribute("Ccid", null);
                assertNull(line.getAttribute("FND_ACFF_Acct_ConcatenatedStorage"));
                line.setAttribute("Ccid", 5001L); // the display follows the combination
                assertEquals("01-1000", line.getAttribute("FND_ACFF_Acct_ConcatenatedStorage"));
                // Combination 5003 cannot be chosen in this session, so setting it throws
                // FND_KF_CC_INVALID_ID and Ccid keeps 5001.
                FlexfieldCombinationException e = assertThrows(FlexfieldCombinationException.class, () -> line.setAttribute("Ccid", 5003L));
                assertEquals("FND:::FND_KF_CC_INVALID_ID", e.getErrorCode());
                assertEquals(5001L, line.getAttribute("Ccid"));

                // With true as the third argument, "99-1000" is refused with a
                // KeyCombinationException whose cause is SECURITY. A single segment for a
                // two-segment structure is a combination error.
                KeyCombinationException k = assertThrows(KeyCombinationException.class,
                                                          () -> line.setKeyFlexfieldCombinationID("Acct", "99-1000", true));
                assertEquals(KFFAccessViolation.Cause.SECURITY, k.getAccessViolation().getCause());
                assertThrows(FlexfieldCombinationException.class, () -> line.setKeyFlexfieldCombinationID("Acct", "01"));
            } finally {
                release(root);
            }
        });
    }

    /**
     * Runs the query again on each call, so the session current at the call decides which lines
     * are visible, and collects every LineId.
     */
    private static java.util.Set<Object> lineIds(OAViewObjectImpl lines) {
        lines.executeQuery();
        java.util.Set<Object> ids = new java.util.HashSet<Object>();
        while (lines.hasNext())
            ids.add(lines.next().getAttribute("LineId"));
        return ids;
    }

    @Test
    void masterOfMaintenanceViewHasNoDisplayToRefresh() { // FLEX-20
        // The maintenance view has no display attribute, and its Ccid accepts 5003, which the
        // secured view refuses.
        ApplicationModuleImpl root = root(LINES_AM + "M");
        kffData(root);
        try {
            OAViewObjectImpl lines = (OAViewObjectImpl) root.findViewObject("Lines");
            assertEquals(-1, lines.getAttributeIndexOf("FND_ACFF_Acct_ConcatenatedStorage"));
            OAViewRowImpl line = (OAViewRowImpl) lines.createRow();
            lines.insertRow(line);
            line.setAttribute("Ccid", 5003L); // the maintenance view is not secured
            assertEquals(5003L, line.getAttribute("Ccid"));
            line.setAttribute("Ccid", null);
            assertNull(line.getAttribute("Ccid"));
        } finally {
            release(root);
        }
    }

    @Test
    void securedFlexfieldRestrictsTheMasterQuery() throws Exception { // FLEX-22
        ApplicationModuleImpl root = root(LINES_AM);
        kffData(root);
        try (Statement s = root.getDBTransaction().createStatement(0)) {
            s.execute("MERGE INTO FND_KF_EXAMPLE_LINES KEY (LINE_ID) VALUES (7101, 101, 5001), (7103, 101, 5003), (7105, 101, NULL)");
            root.getDBTransaction().commit();
        }
        try {
            OAViewObjectImpl lines = (OAViewObjectImpl) root.findViewObject("Lines");
            lines.setWhereClause("LINE_ID BETWEEN 7101 AND 7105");
            // 7103 refers to a combination the user may not see
            asGlUser(() -> assertEquals(java.util.Set.of(7101L, 7105L), lineIds(lines)));
            // no session, no grant: only lines without a combination
            assertEquals(java.util.Set.of(7105L), lineIds(lines));
        } finally {
            release(root);
        }
    }

    @Test
    void combinationIsCreatedDynamicallyInItsOwnTransaction() throws Exception { // FLEX-14
        // The scratch module only supplies a recorder on its transaction. The recorder wraps the
        // data source bound for the creator module, so the calls that create the combination can
        // be inspected afterwards.
        ApplicationModuleImpl scratch = root(ACCT_AM);
        RecordingJdbc rec = RecordingJdbc.connect(scratch.getTransaction());
        ApplicationModuleImpl root = root(LINES_AM);
        kffData(root);
        // the creator module's configuration names a data source whose connections record the calls
        TestNaming.BOUND.put("jdbc/FlexRecording", recordingDataSource(rec));
        // TestNaming becomes the naming factory so the data source bound just above can be found.
        // Both properties and the binding are cleared in finally so later tests resolve data
        // sources normally.
        System.setProperty("java.naming.factory.initial", TestNaming.class.getName());
        System.setProperty("jbo.datasource.AcctCreatorAMLocal", "jdbc/FlexRecording");
        try {
            asGlUser(() -> {
                OAViewObjectImpl lines = (OAViewObjectImpl) root.findViewObject("Lines");
                OAViewRowImpl line = (OAViewRowImpl) lines.createRow();
                lines.insertRow(line);
                line.setKeyFlexfieldCombinationID("Acct", "01-3000");
                Long ccid = (Long) line.getAttribute("Ccid");
                assertTrue(ccid >= 100000);
                assertEquals(ccid, line.getKeyFlexfieldCombinationID("Acct", "01-3000")); // committed by the creator
                assertEquals("01-3000", line.getAttribute("FND_ACFF_Acct_ConcatenatedStorage"));
            });
            // last returns the most recent recorded call containing that name, with binds keyed by
            // parameter position. The validation ran once and got the structure number 101 among
            // its binds.
            RecordingJdbc.Stmt validation = rec.last("fnd_flex_private.kff_new_combo_validation");
            assertEquals(1, validation.executions);
            assertEquals(0L, validation.binds.get(1));
            assertEquals(101L, validation.binds.get(3));
            assertEquals("Y", validation.binds.get(6));
            assertEquals(2, validation.binds.get(9));
            // The lock call gets the structure code GLX and, in segment order, each segment's
            // column, type and value split from "01-3000".
            RecordingJdbc.Stmt lock = rec.last("fnd_flex_private.kff_lock_combination");
            assertEquals(1, lock.executions);
            assertEquals("GLX", lock.binds.get(2));
            assertArrayEquals(new Object[] { "SEGMENT1", "SEGMENT2" }, (Object[]) lock.binds.get(5));
            assertArrayEquals(new Object[] { "VARCHAR2", "VARCHAR2" }, (Object[]) lock.binds.get(6));
            assertArrayEquals(new Object[] { "01", "3000" }, (Object[]) lock.binds.get(7));
        } finally {
            System.clearProperty("java.naming.factory.initial");
            System.clearProperty("jbo.datasource.AcctCreatorAMLocal");
            TestNaming.BOUND.clear();
            release(root); // (scratch only lent its recorder: its connection was closed with the creator's)
        }
    }

    @Test
    void structureCodeOfTheStructureNumber() { // FLEX-25
        ApplicationModuleImpl root = root(LINES_AM);
        kffData(root);
        try {
            OAViewObjectImpl lines = (OAViewObjectImpl) root.findViewObject("Lines");
            OAViewRowImpl line = (OAViewRowImpl) lines.createRow();
            lines.insertRow(line);
            OAEntityImpl entity = (OAEntityImpl) line.getEntities()[0];
            assertEquals("US_ACCT", entity.getFlexfieldStructureCode("Sin"));
            // Structure 102 maps to UK_ACCT, and 103 has no structure, so it gives null.
            line.setAttribute("Sin", 102L); // a new number is looked up again
            assertEquals("UK_ACCT", entity.getFlexfieldStructureCode("Sin"));
            line.setAttribute("Sin", 103L);
            assertNull(entity.getFlexfieldStructureCode("Sin"));
            entity.setAttribute("Ccid", 5001L);
            // Ccid is not a structure number attribute, so asking for its structure code throws
            // JboException.
            assertThrows(oracle.jbo.JboException.class, () -> entity.getFlexfieldStructureCode("Ccid")); // not a structure number
        } finally {
            release(root);
        }
    }

    @Test
    void singleSegmentUsageFindsItsLabeledColumn() throws Exception { // FLEX-16
        // Builds a partial labeled usage in code: Sin is marked as the structure id, and the
        // structure instance code UK_ACCT is the default of a query-only attribute. Usage type
        // PART_LBL and usage code LINES_CO tie it to the table usage stored below.
        KFFPViewDefImpl def = new KFFPViewDefImpl(0, KFF + "LineCompanyKFFP");
        def.setComponentClass(KFFPViewObjectImpl.class);
        def.setRowClass(KFFPViewRowImpl.class);
        def.addEntityUsage(new oracle.jbo.server.EntityReference("Line", oracle.jbo.server.EntityDefImpl.findDefObject(KFF + "LineEO"), false));
        voAttr(def, "LineId").setPrimaryKey(true);
        voAttr(def, "Sin", "FND_ACFF_IsStructureID", "true");
        qAttr(def, "_FLEX_StructureInstanceCode", null, String.class).setDefaultValue("UK_ACCT");
        def.setProperty("FND_ACFF_Entity", KFF + "LineEO");
        def.setProperty("FND_ACFF_UsageType", "PART_LBL");
        def.setProperty("FND_ACFF_UsageCode", "LINES_CO");
        ApplicationModuleImpl root = root(LINES_AM);
        try (Statement s = root.getDBTransaction().createStatement(0)) {
            // The table usage gives the lines table's usage code LINES_CO the label BALANCING.
            // COMPANY is SEGMENT1 in structure 1001 but SEGMENT3 in 1002, and both carry that
            // label.
            s.execute("MERGE INTO FND_KF_TABLE_USAGES KEY (TABLE_NAME, TABLE_USAGE_CODE)"
                      + " VALUES (0, 'GLX', 'FND_KF_EXAMPLE_LINES', 'LINES_CO', 'PART_LBL', 'BALANCING')");
            s.execute("MERGE INTO FND_KF_SEGMENTS_B KEY (STRUCTURE_ID, SEGMENT_CODE) VALUES (1001, 'COMPANY', 1, 'SEGMENT1'),"
                      + " (1001, 'ACCOUNT', 2, 'SEGMENT2'), (1002, 'ACCOUNT', 1, 'SEGMENT1'), (1002, 'COMPANY', 2, 'SEGMENT3')");
            s.execute("MERGE INTO FND_KF_LABELED_SEGMENTS KEY (STRUCTURE_ID, SEGMENT_CODE, SEGMENT_LABEL_CODE)"
                      + " VALUES (1001, 'COMPANY', 'BALANCING'), (1002, 'COMPANY', 'BALANCING')");
            kffData(root);
            assertTrue(def.isSingleSegmentUsage());
            assertEquals("Sin", def.getStructureInstanceNumberAttribute().getName());
            // the column of the segment that carries the usage's label in the structure instance UK_ACCT
            assertEquals("SEGMENT3", def.getMainLabeledSegmentColumn((OAApplicationModuleImpl) root));
            KFFPViewRowImpl row = (KFFPViewRowImpl) root.createViewObject("Companies", def).createRow();
            // A row of a view object built on this definition reports the same definition as its
            // flexfield definition.
            assertSame(def, row.getFlexfieldViewDef());
        } finally {
            release(root);
        }
    }
}
