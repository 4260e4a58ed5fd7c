/*
 * Covers the static helpers of OAUtility: creating and releasing root application modules,
 * null-aware equality, date ranges, day truncation in a time zone, reflective calls, row
 * filtering, row-count queries, connection lookup and document sequence calls. Tests that touch
 * the database create a root module from the LookupServiceAMLocal configuration of LOOKUP_AM. They
 * release it in a finally block, and the filtering test rolls back its uncommitted inserts first.
 * The sequence test scripts the PL/SQL results through RecordingJdbc and checks the binds of the
 * built call.
 */
package oracle.apps.fnd.applcore.oaext.model;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.Serializable;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Collections;
import java.util.Date;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.apps.fnd.applcore.testsupport.RecordingJdbc;
import oracle.jbo.ApplicationModule;
import oracle.jbo.JboException;
import oracle.jbo.Row;
import oracle.jbo.ValidationException;
import oracle.jbo.ViewObject;
import oracle.jbo.server.ApplicationModuleDefImpl;
import oracle.jbo.server.DBTransaction;

import org.junit.jupiter.api.Test;

class OAUtilityTest {
    /**
     * The full name of the module definition that every module-creating test here instantiates.
     */
    static final String LOOKUP_AM = "oracle.apps.fnd.applcore.lookups.lookupService.applicationModule.LookupServiceAM";

    /** A bean whose methods the reflection helper calls. */
    public static class Target {
        /**
         * The brackets in the result show that the argument passed through invokeMethod unchanged.
         */
        public String echo(String s) {
            return "<" + s + ">";
        }

        /**
         * The ValidationException must reach the caller as that same type, which the reflection
         * test asserts.
         */
        public String invalid() {
            throw new ValidationException("bad value");
        }
    }

    @Test // UTL-1
    void rootModuleCreatedFromItsConfigurationAndReleased() {
        ApplicationModule am = OAUtility.createRootApplicationModule(LOOKUP_AM, "LookupServiceAMLocal");
        assertTrue(am instanceof OAApplicationModuleImpl);
        // The string "true" under AMFROMCONFIG marks a module made from a configuration.
        assertEquals("true", am.getProperty("AMFROMCONFIG"));
        assertTrue(((OAApplicationModuleImpl)am).getDBTransaction().isConnected());
        OAUtility.releaseRootApplicationModule(am, true);
        assertFalse(((OAApplicationModuleImpl)am).getDBTransaction().isConnected());
        // A module not made from a configuration is only disconnected.
        OAApplicationModuleImpl other = (OAApplicationModuleImpl)ApplicationModuleDefImpl.findDefObject(LOOKUP_AM).createInstance("X", null);
        // Creating a statement makes sure the transaction is connected before release, so the
        // disconnect that follows can be observed.
        other.getDBTransaction().createStatement(0);
        OAUtility.releaseRootApplicationModule(other, false);
        assertFalse(other.getDBTransaction().isConnected());
    }

    @Test // UTL-2
    void valueDateAndReflectionHelpers() {
        // Two nulls count as equal, while a value compared with null counts as not equal.
        assertTrue(OAUtility.isEqual(null, null) && OAUtility.isNotEqual("a", null) && OAUtility.isEqual(1, 1));
        Timestamp t = new Timestamp(1000), later = new Timestamp(2000);
        // A null third argument leaves the range open: 2000 is in the range starting at 1000, 1000
        // is not in the range starting at 2000, and a null date is in no range.
        assertTrue(OAUtility.isInDateRange(later, t, null));
        assertFalse(OAUtility.isInDateRange(t, later, null) || OAUtility.isInDateRange(null, null, null));
        // Midnight of the day in the given zone: 23:30 UTC is already the next day at UTC+2.
        Date d = new Date(86400000L - 1800000L);
        // 86,400,000 − 1,800,000 ms is 23:30 UTC on day 0, which is 01:30 on day 1 at UTC+2.
        // Midnight of day 1 there is 22:00 UTC on day 0, that is 86,400,000 − 7,200,000 ms.
        assertEquals(86400000L - 7200000L, OAUtility.getSQLDate(d, TimeZone.getTimeZone("GMT+2")).getTime());
        Target target = new Target();
        // Arguments are passed as a Serializable array that matches the parameters of echo.
        assertEquals("<x>", OAUtility.invokeMethod("echo", new Serializable[] { "x" }, target));
        assertThrows(ValidationException.class, () -> OAUtility.invokeMethod("invalid", target));
        // An unknown method name surfaces as a JboException.
        assertThrows(JboException.class, () -> OAUtility.invokeMethod("missing", target));
    }

    @Test // UTL-3
    void filterRowsCountRowsAndConnections() throws Exception {
        OAApplicationModuleImpl am = (OAApplicationModuleImpl)OAUtility.createRootApplicationModule(LOOKUP_AM, "LookupServiceAMLocal");
        try {
            DBTransaction txn = am.getDBTransaction();
            try (Statement s = txn.createStatement(0)) {
                // The doubled quote stores O'Neil UTL3; the map filter below must match it by its
                // plain value.
                s.execute("INSERT INTO FND_LOOKUP_TYPES(LOOKUP_TYPE, VIEW_APPLICATION_ID, MEANING) VALUES ('UTL3_A', 3301, 'O''Neil UTL3')");
                s.execute("INSERT INTO FND_LOOKUP_TYPES(LOOKUP_TYPE, VIEW_APPLICATION_ID, MEANING) VALUES ('UTL3_B', 3302, 'Other')");
            }
            ViewObject vo = am.findViewObject("StandardLookupType1");
            // Filters by one attribute name and value; only UTL3_B has application 3302.
            Row[] rows = OAUtility.filterRow(vo, "ViewApplicationId", "3302");
            assertEquals(1, rows.length);
            assertEquals("UTL3_B", rows[0].getAttribute("LookupType"));
            rows = OAUtility.filterRow(vo, Collections.singletonMap("Meaning", "O'Neil UTL3"));
            assertEquals(1, rows.length);
            assertEquals("UTL3_A", rows[0].getAttribute("LookupType"));

            String q = "SELECT 1 FROM FND_LOOKUP_TYPES WHERE LOOKUP_TYPE LIKE 'UTL3_%'";
            assertEquals(1, OAUtility.executeCustomQueryForRowCount(q, txn));
            // Appending AND 1 = 0 keeps the query valid but selects nothing.
            assertEquals(0, OAUtility.executeCustomQueryForRowCount(q + " AND 1 = 0", txn));
            // A failing query throws even while SEVERE logging is off.
            Logger root = Logger.getLogger("oracle.apps.fnd.applcore");
            // The current level is saved so the finally block can restore it for the rest of the
            // run.
            Level level = root.getLevel();
            root.setLevel(Level.OFF);
            try {
                // Both malformed SQL and a missing table must surface as JboException.
                assertThrows(JboException.class, () -> OAUtility.executeCustomQueryForRowCount("SELECT FROM WHERE", txn));
                assertThrows(JboException.class, () -> OAUtility.executeCustomQueryForRowCount("SELECT X FROM NO_SUCH_TABLE", txn));
            } finally {
                root.setLevel(level);
            }
            // Looking up a data source name that is not bound fails with a JboException.
            assertThrows(JboException.class, () -> OAUtility.getConnection("jdbc/NotBoundDS"));
        } finally {
            // The inserts were never committed, so rolling back before release removes the
            // inserted lookup types.
            am.getDBTransaction().rollback();
            OAUtility.releaseRootApplicationModule(am, true);
        }
    }

    @Test // UTL-3: the document sequence call of fnd_seqnum (Oracle only) is built and bound
    void documentSequenceCallIsBuiltAndBound() throws Exception {
        OAApplicationModuleImpl am = (OAApplicationModuleImpl)OAUtility.createRootApplicationModule(LOOKUP_AM, "LookupServiceAMLocal");
        try {
            RecordingJdbc rec = RecordingJdbc.connect(am.getTransaction());
            // Bind 8 supplies the sequence value and bind 9 its id, and the result array holds
            // them in that order: {1001, 7}.
            rec.answer("fnd_seqnum", 8, 1001L).answer("fnd_seqnum", 9, 7L);
            Timestamp date = new Timestamp(0);
            // The arguments map to named binds: 200 becomes app_id at bind 2, INV becomes cat_code
            // at bind 3, and the date goes to bind 7.
            Long[] r = OAUtility.getDocSequenceValueWithId(200L, "INV", 1L, "A", date, null, null, "Y", am.getDBTransaction());
            assertArrayEquals(new Long[] { 1001L, 7L }, r);
            RecordingJdbc.Stmt call = rec.last("fnd_seqnum.get_seq_val2");
            assertTrue(call.sql.startsWith("begin :1 := fnd_seqnum.get_seq_val2(app_id=>:2,cat_code=>:3,det_type=>:4"), call.sql);
            assertEquals(200L, call.binds.get(2));
            assertEquals("INV", call.binds.get(3));
            assertNull(call.binds.get(4));
            assertEquals(date, call.binds.get(7));
            assertEquals("Y", call.binds.get(10));
            // Bind 11 holds N even though no argument in this call is N.
            assertEquals("N", call.binds.get(11));
            assertEquals(1, call.executions);
            // getDocSequence returns only the value part, the 1001 scripted for bind 8.
            assertEquals(1001L, OAUtility.getDocSequence(200L, "INV", 1L, "A", date, null, "N", "N", am.getDBTransaction()));
        } finally {
            OAUtility.releaseRootApplicationModule(am, true);
        }
    }
}
