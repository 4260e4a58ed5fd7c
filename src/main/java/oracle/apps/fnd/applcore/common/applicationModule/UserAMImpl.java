/*
 * Application module exposing its User view object instance, looked up by name and cast to
 * OAViewObjectImpl.
 */
package oracle.apps.fnd.applcore.common.applicationModule;

import oracle.apps.fnd.applcore.oaext.model.OAApplicationModuleImpl;
import oracle.apps.fnd.applcore.oaext.model.OAViewObjectImpl;

public class UserAMImpl extends OAApplicationModuleImpl {
    public UserAMImpl() {
    }

    public OAViewObjectImpl getUser() {
        return (OAViewObjectImpl)findViewObject("User");
    }
}
