/*
 * Looks up an application's short name by id in FND_APPLICATION on the module's own database
 * transaction, turning SQL errors into JboException.
 */
package oracle.apps.fnd.applcore.applications.applicationService.applicationModule;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.apps.fnd.applcore.oaext.model.OAApplicationModuleImpl;
import oracle.jbo.JboException;

/**
 * Application service: the registered applications (FND_APPLICATION).
 */
public class ApplicationAMImpl extends OAApplicationModuleImpl {

    private static final String SHORT_NAME_SQL =
        "SELECT APPLICATION_SHORT_NAME FROM FND_APPLICATION WHERE APPLICATION_ID = ?";

    public ApplicationAMImpl() {
    }

    /**
     * The short name of the application with the given id, null when there is none.
     */
    public String getApplicationShortName(Long applicationId) {
        // A null id returns null before any statement is created, so nothing needs closing.
        if (applicationId == null)
            return null;
        // The statement runs on this module's transaction; the finally block below closes it
        // whether the query succeeds or throws.
        PreparedStatement stmt = getDBTransaction().createPreparedStatement(SHORT_NAME_SQL, 1);
        try {
            stmt.setLong(1, applicationId.longValue());
            ResultSet rs = stmt.executeQuery();
            // Only the first row is read; an id with no matching row yields null.
            String shortName = rs.next() ? rs.getString(1) : null;
            rs.close();
            return shortName;
        } catch (SQLException e) {
            throw new JboException(e);
        } finally {
            try {
                stmt.close();
            } catch (SQLException e) {
            }
        }
    }
}
