/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo;

/** A module of view objects sharing one transaction. */
public interface ApplicationModule {
    /** Creates a view object named viewObjectName over the given SELECT statement. */
    ViewObject createViewObjectFromQueryStmt(String viewObjectName, String sql);

    /** The view object of that instance name, or null when the module has none. */
    ViewObject findViewObject(String name);
}
