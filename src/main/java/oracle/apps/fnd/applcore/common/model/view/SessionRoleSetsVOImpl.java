package oracle.apps.fnd.applcore.common.model.view;

import oracle.jbo.server.ViewObjectImpl;

// ---------------------------------------------------------------------
// ---    Custom code may be added to this class.
// ---    Warning: Do not modify method signatures of generated methods.
// ---------------------------------------------------------------------
/**
 * Role sets (FND_SESSION_ROLE_SETS): the roles stored under one role set key, which sessions
 * with the same roles share. Criteria findByRoleSetKey (bindRoleSetKey) picks one set.
 */
public class SessionRoleSetsVOImpl extends ViewObjectImpl {
    /**
     * 
     * This is the default constructor (do not remove).
     */
    public SessionRoleSetsVOImpl() {
    }

    /**
     * 
     * Gets the value of the bind variable bindRoleSetKey.
     */
    public String getbindRoleSetKey() {
        return (String)ensureVariableManager().getVariableValue("bindRoleSetKey");
    }

    /**
     * 
     * Sets <code>value</code> for the bind variable bindRoleSetKey.
     */
    public void setbindRoleSetKey(String value) {
        ensureVariableManager().setVariableValue("bindRoleSetKey", value);
    }
}
