package oracle.apps.fnd.applcore.flex.dff.descriptiveFlexfieldService.applicationModule;

import oracle.apps.fnd.applcore.oaext.model.OAApplicationModuleImpl;

/**
 * Descriptive flexfield service: the registered descriptive flexfields (view object
 * DescriptiveFlexfield). Their seed data is loaded and extracted through the module's seed entry
 * points.
 */
public class DescriptiveFlexfieldServiceAMImpl extends OAApplicationModuleImpl {

    public DescriptiveFlexfieldServiceAMImpl() {
    }
}
