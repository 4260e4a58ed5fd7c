/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.server;

import oracle.jbo.VariableValueManager;
import oracle.jbo.common.VariableManagerImpl;

/** A view object: its query and bind variables. */
public class ViewObjectImpl {
    private VariableValueManager mVariableManager;

    public ViewObjectImpl() {
    }

    /** The bind-variable manager of this view object, made on first use. */
    public synchronized VariableValueManager ensureVariableManager() {
        if (mVariableManager == null)
            mVariableManager = new VariableManagerImpl();
        return mVariableManager;
    }
}
