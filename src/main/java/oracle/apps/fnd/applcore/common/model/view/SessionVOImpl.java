package oracle.apps.fnd.applcore.common.model.view;

import oracle.jbo.server.ViewObjectImpl;

// ---------------------------------------------------------------------
// ---    Custom code may be added to this class.
// ---    Warning: Do not modify method signatures of generated methods.
// ---------------------------------------------------------------------
/**
 * The applications sessions (FND_SESSIONS), one row per session; rows are SessionVORowImpl.
 * Criteria getBySessionId (BindSessionId) and getByCookie (BindSessCookie) pick one session.
 */
public class SessionVOImpl extends ViewObjectImpl {
    /**
     * 
     * This is the default constructor (do not remove).
     */
    public SessionVOImpl() {
    }

    /**
     * 
     * Gets the value of the bind variable BindSessionId.
     */
    public String getBindSessionId() {
        return (String)ensureVariableManager().getVariableValue("BindSessionId");
    }

    /**
     * 
     * Sets <code>value</code> for the bind variable BindSessionId.
     */
    public void setBindSessionId(String value) {
        ensureVariableManager().setVariableValue("BindSessionId", value);
    }

    /**
     * 
     * Gets the value of the bind variable BindSessCookie.
     */
    public String getBindSessCookie() {
        return (String)ensureVariableManager().getVariableValue("BindSessCookie");
    }

    /**
     * 
     * Sets <code>value</code> for the bind variable BindSessCookie.
     */
    public void setBindSessCookie(String value) {
        ensureVariableManager().setVariableValue("BindSessCookie", value);
    }
}
