package oracle.apps.fnd.applcore.taxonomy.taxonomyService.view;

import oracle.jbo.server.ViewObjectImpl;

// ---------------------------------------------------------------------
// ---    Custom code may be added to this class.
// ---    Warning: Do not modify method signatures of generated methods.
// ---------------------------------------------------------------------
/**
 * The modules of the application taxonomy (FND_APPL_TAXONOMY). Criteria ModuleNameCriteria
 * (bModuleName) and ModuleIdCriteria (bModuleId) pick one module.
 */
public class ApplTaxonomyVOImpl extends ViewObjectImpl {
    /**
     * 
     * This is the default constructor (do not remove).
     */
    public ApplTaxonomyVOImpl() {
    }

    /**
     * 
     * Gets the value of the bind variable bModuleName.
     */
    public String getbModuleName() {
        return (String)ensureVariableManager().getVariableValue("bModuleName");
    }

    /**
     * 
     * Sets <code>value</code> for the bind variable bModuleName.
     */
    public void setbModuleName(String value) {
        ensureVariableManager().setVariableValue("bModuleName", value);
    }

    /**
     * 
     * Gets the value of the bind variable bModuleId.
     */
    public String getbModuleId() {
        return (String)ensureVariableManager().getVariableValue("bModuleId");
    }

    /**
     * 
     * Sets <code>value</code> for the bind variable bModuleId.
     */
    public void setbModuleId(String value) {
        ensureVariableManager().setVariableValue("bModuleId", value);
    }
}
