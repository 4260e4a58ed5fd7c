/*
 * Runs four procedures of the FND_CSM_BKUP_UTIL database package for one customization set id and
 * returns each outcome as a two-element array holding the status, then the message. Each of the
 * four methods takes the same path: it gets a fresh root application module, prepares an anonymous
 * PL/SQL block on that module's transaction, binds the id as a string, executes the block and
 * copies the two OUT values into the array. The calls share no state, because each method gets and
 * releases its own module. Failures while preparing, running or closing the statement come back as
 * status "U" with the stack trace as the message, rather than being thrown.
 */
package oracle.apps.fnd.applcore.common;

import java.io.PrintWriter;
import java.io.StringWriter;

import oracle.apps.fnd.applcore.common.applicationModule.ApplcoreCSMBackupAMImpl;
import oracle.apps.fnd.applcore.log.AppsLogger;
import oracle.apps.fnd.applcore.oaext.model.OAUtility;
import oracle.jbo.ApplicationModule;
import oracle.jdbc.OracleCallableStatement;

public class ApplcoreCSMBackupUtil {

    public ApplcoreCSMBackupUtil() {
        super();
    }

    /**
     * Returns {status, message} from PURGE_OLD_CSIDS. Element 0 is "U" whenever a Java-side
     * exception occurred; otherwise it is whatever status the procedure wrote.
     */
    public String[] purgeOldCustomizationSets(Number customizationSetId) {

        // These defaults are overwritten by the OUT values after a successful execute. They stay
        // in place only if an exception occurs before that point, and the catch then replaces them
        // anyway.
        String[] results = new String[2];
        results[0] = "S";
        results[1] = " ";


        // The named-notation bind positions :1, :2 and :3 must match the indices used in setString
        // and registerOutParameter below. The id is passed as text through :1.
        String backupSql =
            "BEGIN FND_CSM_BKUP_UTIL.PURGE_OLD_CSIDS(" + "P_CSM_ID" + "         =>:1," +   // IN
                "X_RETURN_STATUS" +
                "  =>:2," +
                "X_RETURN_MESSAGE" + " =>:3); END;";
        OracleCallableStatement stmt = null;
        // The module is acquired outside the try, so a failure here reaches the caller directly.
        // In that case no "U" result is built and no release is attempted.
        ApplcoreCSMBackupAMImpl am = getApplcoreCSMBackupAMImpl();
        try {

            stmt =
(OracleCallableStatement)am.getDBTransaction().createCallableStatement(backupSql, 1);
            // set parameters
            stmt.setString(1, customizationSetId.toString());
            // The Oracle four-argument form is (index, SQL type, scale, maximum length). The
            // status OUT value is therefore capped at 30 characters and the message at 6000.
            stmt.registerOutParameter(2, java.sql.Types.VARCHAR, 0, 30);
            stmt.registerOutParameter(3, java.sql.Types.VARCHAR, 0, 6000);
            stmt.execute();

            // If the procedure leaves an OUT parameter as SQL NULL, getString returns null and
            // that null is stored in the result array.
            String returnStatus = stmt.getString(2);
            String returnMessage = stmt.getString(3);
            results[0] = returnStatus;
            results[1] = returnMessage;
            if (AppsLogger.isEnabled(AppsLogger.INFO))
                AppsLogger.write(ApplcoreCSMBackupUtil.class,
                                     "ApplcoreCSMBackupUtil.purgeOldCustomizationSets: pCustomizationId = " +
                                     customizationSetId.toString() + " returnStatus: " + returnStatus,
                                     AppsLogger.INFO);
        } catch (Exception e) {
            // The trace goes to standard error and is also captured as the message returned to the
            // caller.
            e.printStackTrace();
            results[1] = getStackTraceString(e);
            if (AppsLogger.isEnabled(AppsLogger.SEVERE))
                AppsLogger.write(ApplcoreCSMBackupUtil.class,
                                     "ApplcoreCSMBackupUtil.purgeOldCustomizationSets: Exception: " + results[1] +
                                     " customizationSetId: " + customizationSetId.toString(), AppsLogger.SEVERE);
            results[0] = "U";
            // The finally block still runs after this return. Because it mutates the same array, a
            // close failure there replaces this trace with the close exception's trace.
            return results;
        } finally {
            // Close errors are caught so that the module release below is still reached. A close
            // failure marks the result "U" even when the procedure itself reported success.
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (Exception e) {
                if (AppsLogger.isEnabled(AppsLogger.SEVERE))
                    AppsLogger.write(ApplcoreCSMBackupUtil.class,
                                     "ApplcoreCSMBackupUtil.purgeOldCustomizationSets: Exception while closing Statement pCustomizationId = " +
                                     customizationSetId.toString(), AppsLogger.SEVERE);
                results[1] = getStackTraceString(e);
                results[0] = "U";
            }
            // This runs on every path that got past acquiring the module, including the early
            // return from the catch block.
            releaseApplcoreCSMBackupAMImpl(am);
        }


        return results;
    }

    /**
     * Does the same as purgeOldCustomizationSets but calls CREATE_BACKUPS. The id is converted
     * before any module is acquired, so a null id throws NullPointerException out of this method.
     */
    public String[] createBackupForCsm(Number customizationSetId) {
        String pcustomizationSetId = customizationSetId.toString();

        String[] results = new String[2];
        results[0] = "S";
        results[1] = " ";


        String backupSql =
            "BEGIN FND_CSM_BKUP_UTIL.CREATE_BACKUPS(" + "P_CSM_ID" + "         =>:1," +   // IN
                "X_RETURN_STATUS" +
                "  =>:2," +
                "X_RETURN_MESSAGE" + " =>:3 ); END;";
        OracleCallableStatement stmt = null;
        // As in the other methods, an acquisition failure propagates and skips both the catch and
        // the finally block.
        ApplcoreCSMBackupAMImpl am = getApplcoreCSMBackupAMImpl();
        try {

            stmt =
(OracleCallableStatement)am.getDBTransaction().createCallableStatement(backupSql, 1);
            // set parameters
            stmt.setString(1, pcustomizationSetId);
            // Status is limited to 30 characters and message to 6000, matching the limits in the
            // other calls.
            stmt.registerOutParameter(2, java.sql.Types.VARCHAR, 0, 30);
            stmt.registerOutParameter(3, java.sql.Types.VARCHAR, 0, 6000);
            stmt.execute();


            String returnStatus = stmt.getString(2);
            String returnMessage = stmt.getString(3);

            results[0] = returnStatus;
            results[1] = returnMessage;
            if (AppsLogger.isEnabled(AppsLogger.INFO))
                AppsLogger.write(ApplcoreCSMBackupUtil.class,
                                     "ApplcoreCSMBackupUtil.createBackupForCsm: pCustomizationId = " +
                                     customizationSetId + " returnStatus: " + returnStatus,
                                     AppsLogger.INFO);
        } catch (Exception e) {
            e.printStackTrace();
            // Element 1 gets the full stack trace; element 0 is set to "U" only after the SEVERE
            // log is written.
            results[1] = getStackTraceString(e);
            if (AppsLogger.isEnabled(AppsLogger.SEVERE))
                AppsLogger.write(ApplcoreCSMBackupUtil.class,
                                     "ApplcoreCSMBackupUtil.createBackupForCsm: Exception: " + results[1] +
                                     " customizationSetId: " + customizationSetId.toString(), AppsLogger.SEVERE);
            results[0] = "U";
            // The finally block may still overwrite both elements if closing the statement fails.
            return results;
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (Exception e) {
                if (AppsLogger.isEnabled(AppsLogger.SEVERE))
                    AppsLogger.write(ApplcoreCSMBackupUtil.class,
                                     "ApplcoreCSMBackupUtil.createBackupForCsm: pCustomizationId = " +
                                     customizationSetId + " Exception while closing Statement ",
                                     AppsLogger.SEVERE);
                results[1] = getStackTraceString(e);
                results[0] = "U";
            }
            // The module is released here whether the call succeeded or failed.
            releaseApplcoreCSMBackupAMImpl(am);
        }

        return results;
    }

    /**
     * Calls RESTORE_BACKUPS with the same binding and result rules. Unlike the two methods above,
     * it writes no INFO log on success.
     */
    public String[] restoreBackupForCsm(Number customizationSetId) {

        String[] results = new String[2];
        results[0] = "S";
        results[1] = " ";
        String backupSql =
            "BEGIN FND_CSM_BKUP_UTIL.RESTORE_BACKUPS(" + "P_CSM_ID" + "         =>:1," +   // IN
                "X_RETURN_STATUS" +
                "  =>:2," +
                "X_RETURN_MESSAGE" + " =>:3 ); END;";
        OracleCallableStatement stmt = null;
        ApplcoreCSMBackupAMImpl am = getApplcoreCSMBackupAMImpl();
        try {

            stmt =(OracleCallableStatement)am.getDBTransaction().createCallableStatement(backupSql, 1);
            stmt.setString(1, customizationSetId.toString());
            stmt.registerOutParameter(2, java.sql.Types.VARCHAR, 0, 30);
            stmt.registerOutParameter(3, java.sql.Types.VARCHAR, 0, 6000);
            stmt.execute();

            String returnStatus = stmt.getString(2);
            String returnMessage = stmt.getString(3);
            results[0] = returnStatus;
            results[1] = returnMessage;
        } catch (Exception e) {
            e.printStackTrace();
            results[1] = getStackTraceString(e);
            if (AppsLogger.isEnabled(AppsLogger.SEVERE))
                AppsLogger.write(ApplcoreCSMBackupUtil.class,
                                     "ApplcoreCSMBackupUtil.restoreBackupForCsm: Exception: " + results[1] +
                                     " customizationSetId: " + customizationSetId.toString(), AppsLogger.SEVERE);
            results[0] = "U";
            return results;
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (Exception e) {
                // A close failure is reported only on standard output here, not through
                // AppsLogger, but it still marks the result "U".
                System.out.println("Restore Backup : Exception while closing Statement");
                results[1] = getStackTraceString(e);
                results[0] = "U";
            }
            releaseApplcoreCSMBackupAMImpl(am);
        }


        return results;
    }


    /**
     * Calls PURGE_BACKUPS with the same binding, result and error rules as restoreBackupForCsm.
     */
    private String[] purgeBackupForCsm(Number customizationSetId) {

        String[] results = new String[2];
        results[0] = "S";
        results[1] = " ";
        String backupSql =
            "BEGIN FND_CSM_BKUP_UTIL.PURGE_BACKUPS(" + "P_CSM_ID" + "         =>:1," +   // IN
                "X_RETURN_STATUS" +
                "  =>:2," +
                "X_RETURN_MESSAGE" + " =>:3 ); END;";
        OracleCallableStatement stmt = null;
        ApplcoreCSMBackupAMImpl am = getApplcoreCSMBackupAMImpl();
        try {

            stmt =
(OracleCallableStatement)am.getDBTransaction().createCallableStatement(backupSql, 1);
            stmt.setString(1, customizationSetId.toString());
            stmt.registerOutParameter(2, java.sql.Types.VARCHAR, 0, 30);
            stmt.registerOutParameter(3, java.sql.Types.VARCHAR, 0, 6000);
            stmt.execute();

            String returnStatus = stmt.getString(2);
            String returnMessage = stmt.getString(3);
            results[0] = returnStatus;
            results[1] = returnMessage;
        } catch (Exception e) {
            e.printStackTrace();
            results[1] = getStackTraceString(e);
            if (AppsLogger.isEnabled(AppsLogger.SEVERE))
                AppsLogger.write(ApplcoreCSMBackupUtil.class,
                                     "ApplcoreCSMBackupUtil.purgeBackupForCsm: Exception: " + results[1] +
                                     " customizationSetId: " + customizationSetId.toString(), AppsLogger.SEVERE);
            results[0] = "U";
            return results;
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (Exception e) {
                // As in restoreBackupForCsm, a close failure is reported only on standard output
                // and still marks the result "U".
                System.out.println("Purge Backup : Exception while closing Statement");
                results[1] = getStackTraceString(e);
                results[0] = "U";
            }
            releaseApplcoreCSMBackupAMImpl(am);
        }


        return results;
    }

    /**
     * Renders the exception's printed stack trace, including any "Caused by" chain, into a string
     * by writing through a PrintWriter into an in-memory StringWriter.
     */
    private String getStackTraceString(Exception e) {
        StringWriter stackTraceWriter = new StringWriter();
        PrintWriter stackTrackPrinter = new PrintWriter(stackTraceWriter);
        e.printStackTrace(stackTrackPrinter);
        return stackTraceWriter.toString();
    }

    /**
     * Every call creates a new root module from the fixed definition name and local configuration,
     * so each caller must release it. The cast throws ClassCastException if the configured
     * definition does not produce this implementation class.
     */
    private ApplcoreCSMBackupAMImpl getApplcoreCSMBackupAMImpl() {
        String amDef =
            "oracle.apps.fnd.applcore.common.applicationModule.ApplcoreCSMBackupAM";

        String config = "ApplcoreCSMBackupAMLocal";

        ApplicationModule am = OAUtility.createRootApplicationModule(amDef, config);

        ApplcoreCSMBackupAMImpl amImpl = (ApplcoreCSMBackupAMImpl)am;
        return amImpl;
    }

    /**
     * This is the only release path, and it is called from each method's finally block with the
     * module that method acquired.
     */
    private void releaseApplcoreCSMBackupAMImpl(ApplicationModule am) {
        OAUtility.releaseRootApplicationModule(am, true);
    }

}
