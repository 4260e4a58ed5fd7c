package oracle.apps.fnd.applcore.lookups.lookupService.applicationModule;

import oracle.apps.fnd.applcore.oaext.model.OAApplicationModuleImpl;

/**
 * Lookup service: the standard, common and set-id lookup types (view objects StandardLookupType1,
 * CommonLookupType1, SetIdLookupType1 and SetIdLookupTypeP1). Their seed data is loaded and
 * extracted through the module's seed entry points.
 */
public class LookupServiceAMImpl extends OAApplicationModuleImpl {

    public LookupServiceAMImpl() {
    }
}
