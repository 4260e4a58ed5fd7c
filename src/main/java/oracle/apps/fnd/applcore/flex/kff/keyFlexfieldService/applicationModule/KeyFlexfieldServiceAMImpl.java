package oracle.apps.fnd.applcore.flex.kff.keyFlexfieldService.applicationModule;

import oracle.apps.fnd.applcore.oaext.model.OAApplicationModuleImpl;

/**
 * Key flexfield service: the registered key flexfields (view object KeyFlexfield). Their seed
 * data is loaded and extracted through the module's seed entry points.
 */
public class KeyFlexfieldServiceAMImpl extends OAApplicationModuleImpl {

    public KeyFlexfieldServiceAMImpl() {
    }
}
