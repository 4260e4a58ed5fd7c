package oracle.apps.fnd.applcore.taxonomy.taxonomyService.applicationModule;

import oracle.apps.fnd.applcore.taxonomy.taxonomyService.view.ApplTaxonomyHierarchyVOImpl;
import oracle.apps.fnd.applcore.taxonomy.taxonomyService.view.ApplTaxonomyVOImpl;
import oracle.jbo.server.ApplicationModuleImpl;

/**
 * Application taxonomy service: the modules (product families, products, applications and their
 * pages) and the links from each module to its parent.
 * <p>
 * A plain module, not one that attaches an applications session: the session code itself asks
 * it for the product of a page while the session is being set up.
 */
public class ApplTaxonomyAMImpl extends ApplicationModuleImpl {

    public ApplTaxonomyAMImpl() {
    }

    /**
     * Container's getter for ApplTaxonomyVO.
     */
    public ApplTaxonomyVOImpl getApplTaxonomyVO() {
        return (ApplTaxonomyVOImpl)findViewObject("ApplTaxonomyVO");
    }

    /**
     * Container's getter for ApplTaxonomyHierarchyVO.
     */
    public ApplTaxonomyHierarchyVOImpl getApplTaxonomyHierarchyVO() {
        return (ApplTaxonomyHierarchyVOImpl)findViewObject("ApplTaxonomyHierarchyVO");
    }
}
