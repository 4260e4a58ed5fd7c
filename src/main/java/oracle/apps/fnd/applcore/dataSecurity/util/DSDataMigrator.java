package oracle.apps.fnd.applcore.dataSecurity.util;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import oracle.apps.fnd.applcore.log.AppsLogger;
import oracle.jbo.ApplicationModule;
import oracle.jbo.JboException;
import oracle.jbo.client.Configuration;
import oracle.jbo.server.ApplicationModuleImpl;
import oracle.jbo.server.DBTransaction;

/**
 * Reconciles data security data after an import. Grants are keyed by GUID, so a grant exported
 * from another environment arrives under a GUID of its own even when the same grant (object,
 * privilege, grantee role, instance predicate) already exists here. The migrator keeps one row of
 * each such grant, the one with the lowest GUID, and removes the others.
 */
public class DSDataMigrator {

    static final String REMOVE_DUPLICATE_GRANTS_SQL =
        "DELETE FROM FND_GRANTS G WHERE EXISTS (SELECT 1 FROM FND_GRANTS O" +
        " WHERE O.OBJECT_NAME = G.OBJECT_NAME AND O.PRIVILEGE_NAME = G.PRIVILEGE_NAME" +
        " AND O.GRANTEE_ROLE = G.GRANTEE_ROLE" +
        " AND COALESCE(O.INSTANCE_PREDICATE, ' ') = COALESCE(G.INSTANCE_PREDICATE, ' ')" +
        " AND O.GRANT_GUID < G.GRANT_GUID)";

    public DSDataMigrator() {
    }

    /**
     * Runs the reconciliation in a data security module of its own and commits it.
     */
    public void processDSDataInJ2EEMode() {
        ApplicationModule am =
            Configuration.createRootApplicationModule("oracle.apps.fnd.applcore.dataSecurity.dataSecurityService.applicationModule.DataSecurityAM",
                                                      "DataSecurityAMLocal");
        try {
            DBTransaction txn = ((ApplicationModuleImpl)am).getDBTransaction();
            PreparedStatement stmt = txn.createPreparedStatement(REMOVE_DUPLICATE_GRANTS_SQL, 1);
            int removed;
            try {
                removed = stmt.executeUpdate();
            } finally {
                stmt.close();
            }
            txn.commit();
            if (AppsLogger.isEnabled(AppsLogger.INFO))
                AppsLogger.write(DSDataMigrator.class, "Removed " + removed + " duplicate grants",
                                 AppsLogger.INFO);
        } catch (SQLException e) {
            throw new JboException(e);
        } finally {
            Configuration.releaseRootApplicationModule(am, true);
        }
    }
}
