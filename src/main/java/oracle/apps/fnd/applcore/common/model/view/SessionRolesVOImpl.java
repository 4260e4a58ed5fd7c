package oracle.apps.fnd.applcore.common.model.view;

import oracle.jbo.server.ViewObjectImpl;

// ---------------------------------------------------------------------
// ---    Custom code may be added to this class.
// ---    Warning: Do not modify method signatures of generated methods.
// ---------------------------------------------------------------------
/**
 * The active roles of a session: the role set named by the session's SessionRoleSetKey.
 * Criteria getBySessionId (bindSessionId) picks the roles of one session.
 */
public class SessionRolesVOImpl extends ViewObjectImpl {
    /**
     * 
     * This is the default constructor (do not remove).
     */
    public SessionRolesVOImpl() {
    }

    /**
     * 
     * Gets the value of the bind variable bindSessionId.
     */
    public String getbindSessionId() {
        return (String)ensureVariableManager().getVariableValue("bindSessionId");
    }

    /**
     * 
     * Sets <code>value</code> for the bind variable bindSessionId.
     */
    public void setbindSessionId(String value) {
        ensureVariableManager().setVariableValue("bindSessionId", value);
    }
}
