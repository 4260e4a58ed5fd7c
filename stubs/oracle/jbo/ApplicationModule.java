/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo;

/** A module of view objects and nested modules sharing one transaction. */
public interface ApplicationModule extends ComponentObject {
    /** The full name of the module definition. */
    String getDefFullName();

    /** Creates a view object named viewObjectName over the given SELECT statement. */
    ViewObject createViewObjectFromQueryStmt(String viewObjectName, String sql);

    /** Creates a view object instance of the named definition. */
    ViewObject createViewObject(String name, String viewDefName);

    /** The view object of that instance name, or null when the module has none. */
    ViewObject findViewObject(String name);

    /** Creates a nested module instance of the named definition. */
    ApplicationModule createApplicationModule(String name, String defName);

    /** The nested module of that instance name, or null when there is none. */
    ApplicationModule findApplicationModule(String name);

    /** The names of the nested modules: with bRecurse also theirs, with bIncludeLoaded those made so far. */
    String[] getApplicationModuleNames(boolean bRecurse, boolean bIncludeLoaded);

    /** The names of the nested modules made so far. */
    String[] getApplicationModuleNames();

    Object getProperty(String name);

    Session getSession();

    Transaction getTransaction();

    /** Removes the module (and what it holds). */
    void remove();
}
