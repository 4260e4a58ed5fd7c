package oracle.apps.fnd.applcore.oaext.as;

import java.util.Map;

import javax.security.auth.Subject;

import oracle.adf.share.ADFContext;
import oracle.apps.fnd.applcore.common.ApplSession;
import oracle.apps.fnd.applcore.common.ApplSessionUtil;
import oracle.apps.fnd.applcore.log.AppsLogger;
import oracle.security.jps.util.PrincipalHolder;
import oracle.security.jps.util.SubjectUtil;

/**
 * Subclass of BusinessActivity.
 * Adds sandbox support: when the activity is sandboxable and a sandbox is
 * active in the session, the sandbox name is used for the activity name and payload.
 */

public abstract class ApplcoreBusinessActivity extends BusinessActivity {    

    // session attribute holding the current user sandbox name
    private static final String SANDBOX_NAME = "UserSandbox";
    // sandboxing support variables
    protected boolean _isSandboxable=false;
    /**
     * Stays null unless the activity is sandboxable. It is set only in the constructor, so a later
     * change of the session sandbox is not seen.
     */
    protected String _sandboxName = null;
    protected static final String SANDBOX_SUFFIX = "Sandbox";
    
    public ApplcoreBusinessActivity(String name) {
        this(name,false);
    }

    /**
     * @param name - action name for generated activities
     * @param isSandboxable true if the activity should pick up the session sandbox name
     */
    public ApplcoreBusinessActivity(String name,boolean isSandboxable) {
        super(name);
        _isSandboxable = isSandboxable;
        if (_isSandboxable) {
            // Read once, at construction. A null result leaves the sandbox inactive, whether from
            // no session or an unset attribute.
            _sandboxName = getSessionSandboxName();
        }
    }    

    /**
     * Returns the activity name, with the sandbox suffix appended
     * if there is a sandbox active in the session.
     * @return name of activity
     */
    @Override
    public String getName() {
        if (AppsLogger.isEnabled(AppsLogger.FINEST)){
            AppsLogger.write(this, "Entering getName", AppsLogger.FINEST);
        }
        String name = null;
        try{
            StringBuilder nameBuilder = new StringBuilder();
            // With a base name "Edit" and an active sandbox, the result is "EditSandbox".
            nameBuilder.append(super.getName());
            if (isSandboxActive()) {
                   nameBuilder.append(SANDBOX_SUFFIX);
            }
            name = nameBuilder.toString();
        } 
        finally{
            if (AppsLogger.isEnabled(AppsLogger.FINEST)){
                AppsLogger.write(this, "Exiting getName. name=" + name, AppsLogger.FINEST);
            }
        }
        return name;
    }
    
    
    /**
     * @see oracle.apps.fnd.applcore.oaext.as.BusinessActivity#getActors()
     * @return the GUID of the current user as the single actor
     */
    @Override
    public String[] getActors() {        
        if (AppsLogger.isEnabled(AppsLogger.FINEST)){
            AppsLogger.write(this, "Entering getActors", AppsLogger.FINEST);
        }
        String[] actors = null;
        try{
            
            // Always a one-element array. If the GUID lookup fails, the element stays null and
            // callers get {null}, never a null array.
            actors = new String[1];
            try{
                Subject subject = 
                    ADFContext.getCurrent().getSecurityContext().getSubject();
                PrincipalHolder pHolder = 
                    SubjectUtil.getUserPrincipalHolder(subject);
                actors[0] = pHolder.getGUID();
            }
            catch(Exception npe){
                if (AppsLogger.isEnabled(AppsLogger.WARNING)){
                    AppsLogger.write(this, "Exception while getting actor(user) GUID",AppsLogger.WARNING);
                    AppsLogger.write(this, npe, AppsLogger.WARNING);
                }
            }
        }
        finally{
            if (AppsLogger.isEnabled(AppsLogger.FINEST)){
                AppsLogger.write(this, "Exiting getActors. Actor[0]=" + (actors != null && actors.length > 0 ? actors[0]:""), 
                                 AppsLogger.FINEST);
            }
        }
        return actors;
    }
    
    
    /**
     * @see oracle.apps.fnd.applcore.oaext.as.BusinessActivity#getAdditionalServiceIds()
     * @return an empty array; subclasses can override it.
     */
    @Override
    public String[] getAdditionalServiceIds(){
        // An empty array rather than the base class's null, so callers can iterate without a null
        // check.
        return new String[0];
    }

    /**
      * convenience method for checking on sandbox status
      * @return true if sandboxable and a sandbox name is set
      */
     protected boolean isSandboxActive() {
        // Both must hold. A non-sandboxable activity ignores any session sandbox.
        return( _isSandboxable && _sandboxName != null );
     }

 // adds the sandbox name to the payload when a sandbox is active
 protected void appendSandboxPayload(Map payload) {
        if (isSandboxActive()) {
            // payload must be non-null and mutable. An unmodifiable map throws
            // UnsupportedOperationException here.
            payload.put("SandboxName", _sandboxName);
        }
    }
    
    
    /**
     * Get the current sandbox name from the session attributes
     * @return the sandbox name, or null if there is no session
     */
    public static String getSessionSandboxName() {
        String sessionSandboxName = null;
        ApplSession appsSession = ApplSessionUtil.getSession();
        if (appsSession != null) {
            // Null when there is no session. Otherwise this is whatever the session attribute
            // holds.
            sessionSandboxName = appsSession.getSessionAttribute(SANDBOX_NAME);
        }
        return sessionSandboxName;
    }
}
