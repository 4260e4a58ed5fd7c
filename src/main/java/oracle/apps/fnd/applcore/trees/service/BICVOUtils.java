package oracle.apps.fnd.applcore.trees.service;

import oracle.apps.fnd.applcore.dataSecurity.dataSecurityService.applicationModule.DataSecurityAMImpl;
import oracle.apps.fnd.applcore.dataSecurity.util.DataContext;
import oracle.apps.fnd.applcore.dataSecurity.util.Privilege;
import oracle.jbo.JboException;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewObject;
import oracle.jbo.server.ViewObjectImpl;

/**
 * Helpers for the column-flattened (BI) view objects of trees.
 */
public class BICVOUtils {

    /** Criteria property naming the privilege the rows are secured by. */
    public static final String DS_PRIVILEGE_NAME = "FND_DS_PRIVILEGE_NAME";
    /** Criteria property naming the secured object. */
    public static final String DS_OBJECT_NAME = "FND_DS_OBJECT_NAME";
    /** Criteria property giving the alias of the secured object in the query (optional). */
    public static final String DS_OBJECT_ALIAS = "FND_DS_OBJECT_ALIAS";

    private BICVOUtils() {
    }

    /**
     * The data security clause of the "FNDDS__BICVO" criteria: the predicate of the privilege and
     * object its properties name, for the session user, on the transaction of its view object.
     */
    public static String getDSWhereClause(ViewCriteria criteria) {
        Object privName = criteria.getProperty(DS_PRIVILEGE_NAME);
        Object objName = criteria.getProperty(DS_OBJECT_NAME);
        Object alias = criteria.getProperty(DS_OBJECT_ALIAS);
        if (privName == null || objName == null)
            throw new JboException(criteria.getName() + ": the properties " + DS_PRIVILEGE_NAME +
                                   " and " + DS_OBJECT_NAME + " must name the privilege and the object.");
        ViewObject vo = criteria.getViewObject(true);
        if (!(vo instanceof ViewObjectImpl))
            throw new JboException(criteria.getName() + ": Currently only ViewObjectImpl is supported.");
        return DataSecurityAMImpl.getSecurityPredicate(new Privilege(privName.toString()),
                                                       new DataContext(objName.toString(), null, null, null, null, null),
                                                       "UNIVERSAL", "OTHER",
                                                       alias == null ? null : alias.toString(),
                                                       ((ViewObjectImpl)vo).getDBTransaction());
    }
}
