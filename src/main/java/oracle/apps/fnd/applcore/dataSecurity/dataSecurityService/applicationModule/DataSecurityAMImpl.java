package oracle.apps.fnd.applcore.dataSecurity.dataSecurityService.applicationModule;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import oracle.apps.fnd.applcore.common.ApplRole;
import oracle.apps.fnd.applcore.common.ApplSession;
import oracle.apps.fnd.applcore.common.ApplSessionUtil;
import oracle.apps.fnd.applcore.dataSecurity.util.DataContext;
import oracle.apps.fnd.applcore.dataSecurity.util.Privilege;
import oracle.apps.fnd.applcore.log.AppsLogger;
import oracle.apps.fnd.applcore.oaext.model.OAApplicationModuleImpl;
import oracle.jbo.JboException;
import oracle.jbo.server.DBTransaction;

/**
 * Data security service. Grants (FND_GRANTS) give a privilege on a secured object to a role,
 * optionally only for the instances an instance predicate selects. The questions are answered
 * for the roles of the current applications session.
 * <p>
 * Its view objects (FndObjects, FndFormFunctions, FndMenus, FndGrants) carry the data security
 * seed data.
 */
public class DataSecurityAMImpl extends OAApplicationModuleImpl {

    /** The predicate given when no grant applies: it selects nothing. */
    public static final String NO_ACCESS_PREDICATE = "1=2";

    /** The predicate given when a grant covers every instance. */
    public static final String ALL_ACCESS_PREDICATE = "1=1";

    /**
     * Token in an instance predicate that stands for the alias of the secured object, followed by
     * a dot; it becomes "alias." or nothing when no alias is given.
     */
    public static final String TABLE_ALIAS_TOKEN = "&TABLE_ALIAS.";

    private static final String GRANTS_SQL =
        "SELECT INSTANCE_PREDICATE FROM FND_GRANTS WHERE OBJECT_NAME = ? AND PRIVILEGE_NAME = ? " +
        "AND GRANTEE_ROLE IN (";

    public DataSecurityAMImpl() {
    }

    /**
     * True when a role of the session user is granted the privilege on the object, for any of its
     * instances.
     */
    public boolean checkFunctionSecurityGrant(String privilege, String objectName,
                                              DBTransaction txn) {
        return !getGrantPredicates(privilege, objectName, txn).isEmpty();
    }

    /**
     * The SQL predicate that selects the instances of the object on which the session user holds
     * the privilege; "1=2" when no grant applies, "1=1" when a grant covers all instances.
     * Instance type and statement type are as the callers pass them ("UNIVERSAL", "OTHER"): the
     * predicate covers all instances and is plain text for a WHERE clause.
     */
    public static String getSecurityPredicate(Privilege privilege, DataContext dataContext,
                                              String instanceType, String statementType,
                                              String objectAlias, DBTransaction txn) {
        if (privilege == null || dataContext == null)
            throw new JboException("getSecurityPredicate needs a privilege and a data context");
        List<String> predicates =
            getGrantPredicates(privilege.getName(), dataContext.getObjectName(), txn);
        String result;
        if (predicates.isEmpty())
            result = NO_ACCESS_PREDICATE;
        else if (predicates.contains(null))
            result = ALL_ACCESS_PREDICATE;
        else {
            StringBuilder sb = new StringBuilder("(");
            String prefix = objectAlias == null || objectAlias.isEmpty() ? "" : objectAlias + ".";
            for (int i = 0; i < predicates.size(); i++) {
                if (i > 0)
                    sb.append(" OR ");
                sb.append('(').append(predicates.get(i).replace(TABLE_ALIAS_TOKEN, prefix)).append(')');
            }
            result = sb.append(')').toString();
        }
        if (AppsLogger.isEnabled(AppsLogger.FINEST))
            AppsLogger.write(DataSecurityAMImpl.class, "getSecurityPredicate " + privilege + " on " +
                             dataContext.getObjectName() + " (" + instanceType + ", " +
                             statementType + "): " + result, AppsLogger.FINEST);
        return result;
    }

    /** As the static form, on this module's transaction. */
    public String getSecurityPredicate(Privilege privilege, DataContext dataContext,
                                       String instanceType, String statementType,
                                       String objectAlias) {
        return getSecurityPredicate(privilege, dataContext, instanceType, statementType,
                                    objectAlias, getDBTransaction());
    }

    /**
     * The instance predicates of the grants of the privilege on the object to the session user's
     * roles, one per grant; null stands for a grant on all instances (no predicate).
     */
    private static List<String> getGrantPredicates(String privilege, String objectName,
                                                   DBTransaction txn) {
        List<String> predicates = new ArrayList<String>();
        List<String> roles = getSessionRoleNames();
        if (privilege == null || objectName == null || roles.isEmpty())
            return predicates;
        StringBuilder sql = new StringBuilder(GRANTS_SQL);
        for (int i = 0; i < roles.size(); i++)
            sql.append(i == 0 ? "?" : ", ?");
        sql.append(") ORDER BY GRANT_GUID");
        PreparedStatement stmt = txn.createPreparedStatement(sql.toString(), 1);
        try {
            stmt.setString(1, objectName);
            stmt.setString(2, privilege);
            for (int i = 0; i < roles.size(); i++)
                stmt.setString(3 + i, roles.get(i));
            ResultSet rs = stmt.executeQuery();
            while (rs.next()) {
                String predicate = rs.getString(1);
                predicates.add(predicate == null || predicate.trim().isEmpty() ? null : predicate);
            }
            rs.close();
        } catch (SQLException e) {
            throw new JboException(e);
        } finally {
            try {
                stmt.close();
            } catch (SQLException e) {
            }
        }
        return predicates;
    }

    /** The role names of the current applications session; empty without a session. */
    private static List<String> getSessionRoleNames() {
        List<String> names = new ArrayList<String>();
        ApplSession session = ApplSessionUtil.getSession();
        List<ApplRole> roles = session == null ? null : session.getRoles();
        if (roles != null) {
            for (ApplRole role : roles) {
                if (role != null && role.getName() != null)
                    names.add(role.getName());
            }
        }
        return names;
    }
}
