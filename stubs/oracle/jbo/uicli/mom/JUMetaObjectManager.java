/* Stand-in for the ADF Business Components UI-binding host (oracle.jbo.uicli); not the real library. */
package oracle.jbo.uicli.mom;

import oracle.adf.model.binding.DCDefFactory;
import oracle.jbo.uicli.binding.JUBindingDefFactoryImpl;

/** Process-wide registry; holds the control definition factory. */
public class JUMetaObjectManager {
    private static final JUMetaObjectManager MOM = new JUMetaObjectManager();

    private final DCDefFactory controlDefFactory = new JUBindingDefFactoryImpl();

    public static JUMetaObjectManager getJUMom() {
        return MOM;
    }

    public DCDefFactory getControlDefFactory() {
        return controlDefFactory;
    }
}
