/*
 * Application module with no members; everything comes from OAApplicationModuleImpl.
 */
package oracle.apps.fnd.applcore.common.applicationModule;

import oracle.apps.fnd.applcore.oaext.model.OAApplicationModuleImpl;

/**
 * Empty Application Module.
 */
public class OAAppModuleImpl extends OAApplicationModuleImpl {
    public OAAppModuleImpl() {
    }
}
