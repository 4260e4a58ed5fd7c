package oracle.apps.fnd.applcore.common.model.view;

import oracle.jbo.server.ViewObjectImpl;

/**
 * Extends ViewObjectImpl directly, unlike the other view objects here, which extend
 * OAViewObjectImpl.
 */
public class FndSessionUsersVOImpl extends ViewObjectImpl {
    /**
     * This is the default constructor (do not remove).
     */
    public FndSessionUsersVOImpl() {
    }


    /**Gets the bind value from the VO without populating it.
     *@return String 
     */
    public String getbindUserName() {
        // The name must match the declared bind variable exactly. A non-String value fails on this
        // cast.
        return (String) ensureVariableManager().getVariableValue("bindUserName");
    }

    /**Sets the bind Value in the VO.
     *@param value - String
     */
    public void setbindUserName(String value) {
        ensureVariableManager().setVariableValue("bindUserName", value);
    }

    /**Gets the bind value from the VO without populating it.
     *@return String 
     */
    public String getbindGuid() {
        // Same rule as bindUserName: exact name, String value only.
        return (String) ensureVariableManager().getVariableValue("bindGuid");
    }

    /**Sets the bind Value in the VO.
     *@param value - String
     */
    public void setbindGuid(String value) {
        ensureVariableManager().setVariableValue("bindGuid", value);
    }
}
