/*
 * Application module that adds nothing beyond OAApplicationModuleImpl; it declares only a
 * constructor.
 */
package oracle.apps.fnd.applcore.common.applicationModule;

import oracle.apps.fnd.applcore.oaext.model.OAApplicationModuleImpl;

public class ApplSessionPageRootAMImpl extends OAApplicationModuleImpl  {
    public ApplSessionPageRootAMImpl() {
    }

}
