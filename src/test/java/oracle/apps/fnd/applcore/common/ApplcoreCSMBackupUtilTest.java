/*
 * Tests the backup utility's calls to three stored procedures and the backup module's list of
 * enabled backup tables. For the procedures, the module's data source property names a JNDI name
 * served by a proxy naming factory. That factory's data source hands out recording connections
 * preset with out-parameter answers; the test then inspects the recorded SQL, binds and execution
 * counts. After both properties are cleared, it checks the answer given when the call fails. The
 * table test inserts rows in the module's own transaction and rolls them back.
 */
package oracle.apps.fnd.applcore.common;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.spi.InitialContextFactory;
import javax.sql.DataSource;

import oracle.apps.fnd.applcore.common.applicationModule.ApplcoreCSMBackupAMImpl;
import oracle.apps.fnd.applcore.oaext.model.OAUtility;
import oracle.apps.fnd.applcore.testsupport.RecordingJdbc;

import org.junit.jupiter.api.Test;

class ApplcoreCSMBackupUtilTest {
    static final String DS = "jdbc/CsmRecordingDS";
    /**
     * Every recording connection opened so far. The list is kept so that last can search across
     * modules, since each module closes its own connection; it is never cleared.
     */
    static final List<RecordingJdbc> sRecs = new ArrayList<RecordingJdbc>();

    /** A new recording connection (each module closes its own) answering the procedures' out values. */
    static java.sql.Connection record() throws Exception {
        RecordingJdbc rec = RecordingJdbc.open();
        // Answers are keyed by procedure and out-parameter index (2 for the status, 3 for the
        // message). RESTORE_BACKUPS is given none.
        rec.answer("PURGE_OLD_CSIDS", 2, "S").answer("PURGE_OLD_CSIDS", 3, "purged")
           .answer("CREATE_BACKUPS", 2, "E").answer("CREATE_BACKUPS", 3, "no space");
        sRecs.add(rec);
        return rec.getConnection();
    }

    /**
     * Returns the last matching statement from the first recording that has one, or null when no
     * recording has one.
     */
    static RecordingJdbc.Stmt last(String sqlPart) {
        for (RecordingJdbc rec : sRecs)
            if (rec.last(sqlPart) != null)
                return rec.last(sqlPart);
        return null;
    }

    /** A naming context that binds the recording data source under DS, nothing else. */
    public static class Naming implements InitialContextFactory {
        public Context getInitialContext(Hashtable env) {
            return (Context)Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { Context.class }, (p, m, a) -> {
                // Any other Context method, including close, returns null.
                if (!m.getName().equals("lookup"))
                    return null;
                if (!DS.equals(String.valueOf(a[0])))
                    throw new NameNotFoundException(String.valueOf(a[0]));
                // Either getConnection overload gives a fresh recording connection; every other
                // method returns null.
                return Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { DataSource.class },
                                              (p2, m2, a2) -> m2.getName().equals("getConnection") ? record() : null);
            });
        }
    }

    @Test // CSM-3
    void backupProceduresCalledWithTheSetId() throws Exception {
        // Routes the module's data source to DS, which the naming factory below resolves.
        System.setProperty("jbo.datasource.ApplcoreCSMBackupAMLocal", DS);
        System.setProperty(Context.INITIAL_CONTEXT_FACTORY, Naming.class.getName());
        try {
            ApplcoreCSMBackupUtil util = new ApplcoreCSMBackupUtil();
            // The set id 31 is passed into the call, and the two out values come from the preset
            // answers.
            assertArrayEquals(new String[] { "S", "purged" }, util.purgeOldCustomizationSets(31));
            assertArrayEquals(new String[] { "E", "no space" }, util.createBackupForCsm(31));
            // No answer: the out values are null.
            assertArrayEquals(new String[] { null, null }, util.restoreBackupForCsm(31));
            // Each procedure is called in named notation with binds :1 to :3; the regex allows an
            // optional space before the closing parenthesis.
            for (String proc : new String[] { "PURGE_OLD_CSIDS", "CREATE_BACKUPS", "RESTORE_BACKUPS" }) {
                RecordingJdbc.Stmt call = last("FND_CSM_BKUP_UTIL." + proc);
                assertTrue(call.sql.matches("BEGIN FND_CSM_BKUP_UTIL\\." + proc +
                                            "\\(P_CSM_ID\\s+=>:1,X_RETURN_STATUS\\s+=>:2,X_RETURN_MESSAGE =>:3 ?\\); END;"), call.sql);
                // The id is bound as the string "31" and executed exactly once.
                assertEquals("31", call.binds.get(1));
                assertEquals(1, call.executions);
            }
        } finally {
            // Clearing both properties means the last call below cannot reach the procedures.
            System.clearProperty(Context.INITIAL_CONTEXT_FACTORY);
            System.clearProperty("jbo.datasource.ApplcoreCSMBackupAMLocal");
        }
        // Where the procedures cannot be called, the status is "U" with the stack trace.
        String[] r = new ApplcoreCSMBackupUtil().purgeOldCustomizationSets(31);
        // On failure the status is "U", and the message holds the exception text.
        assertEquals("U", r[0]);
        assertTrue(r[1].contains("Exception"), r[1]);
    }

    @Test // CSM-4
    void enabledBackupTablesListed() throws Exception {
        ApplcoreCSMBackupAMImpl am = (ApplcoreCSMBackupAMImpl)OAUtility.createRootApplicationModule(
            "oracle.apps.fnd.applcore.common.applicationModule.ApplcoreCSMBackupAM", "ApplcoreCSMBackupAMLocal");
        try {
            // Inserts through the module's own transaction, so its view object sees the
            // uncommitted rows and the rollback removes them.
            try (Statement s = am.getDBTransaction().createStatement(0)) {
                s.execute("INSERT INTO FND_CSM_BACKUP_TABLES VALUES ('CSM4_A', 'CSM4_A_BKP', 'Y')");
                s.execute("INSERT INTO FND_CSM_BACKUP_TABLES VALUES ('CSM4_B', 'CSM4_B_BKP', 'N')");
            }
            List<String> tables = am.getApplcoreTableName();
            // Only rows flagged 'Y' are listed, by their backup table name.
            assertTrue(tables.contains("CSM4_A_BKP"), tables.toString());
            assertFalse(tables.contains("CSM4_B_BKP"));
            // The view object is left before its first row for the next caller.
            assertEquals(tables, am.getApplcoreTableName());
        } finally {
            // The rollback runs before the release, so the inserted rows do not persist.
            am.getTransaction().rollback();
            OAUtility.releaseRootApplicationModule(am, true);
        }
    }
}
