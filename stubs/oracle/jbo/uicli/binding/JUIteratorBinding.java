/* Stand-in for the ADF Business Components UI-binding host (oracle.jbo.uicli); not the real library. */
package oracle.jbo.uicli.binding;

import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCIteratorBinding;

/** Iterator binding created from a JUIteratorDef. */
public class JUIteratorBinding extends DCIteratorBinding {
    public JUIteratorBinding(BindingContext context, DCBindingContainer bindingContainer, String name,
                             String dataControlName, String viewObjectName) {
        super(context, bindingContainer, name, dataControlName, viewObjectName);
    }
}
