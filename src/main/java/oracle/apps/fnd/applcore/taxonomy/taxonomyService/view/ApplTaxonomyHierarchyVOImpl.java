package oracle.apps.fnd.applcore.taxonomy.taxonomyService.view;

import oracle.jbo.server.ViewObjectImpl;

// ---------------------------------------------------------------------
// ---    Custom code may be added to this class.
// ---    Warning: Do not modify method signatures of generated methods.
// ---------------------------------------------------------------------
/**
 * The links of the taxonomy (FND_APPL_TAXONOMY_HIERARCHY): each row links a module
 * (SOURCE_MODULE_ID) to its parent module (TARGET_MODULE_ID).
 */
public class ApplTaxonomyHierarchyVOImpl extends ViewObjectImpl {
    /**
     * 
     * This is the default constructor (do not remove).
     */
    public ApplTaxonomyHierarchyVOImpl() {
    }
}
