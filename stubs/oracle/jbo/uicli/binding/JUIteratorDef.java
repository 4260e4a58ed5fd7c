/* Stand-in for the ADF Business Components UI-binding host (oracle.jbo.uicli); not the real library. */
package oracle.jbo.uicli.binding;

import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCDefBase;
import oracle.adf.model.binding.DCIteratorBinding;

/**
 * Definition of an iterator binding. The data control defaults to the module name and the view
 * object (Binds) to voName; init values DataControl and Binds replace them.
 */
public class JUIteratorDef extends DCDefBase {
    public JUIteratorDef(String name, String amName, String voName, String rsiName, int rangeSize) {
        super(name);
        setInitValue("DataControl", amName);
        setInitValue("Binds", voName);
        setInitValue("RSIName", rsiName);
        setInitValue("RangeSize", rangeSize);
    }

    /** A new iterator binding of this definition for the container. */
    public DCIteratorBinding createIterBinding(BindingContext context, DCBindingContainer container) {
        return new JUIteratorBinding(context, container, getName(), (String) getInitValue("DataControl"),
                                     (String) getInitValue("Binds"));
    }
}
