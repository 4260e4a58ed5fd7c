/* Stand-in for the ADF data-binding host (oracle.adf.model); not the real library. */
package oracle.adf.model.binding;

/**
 * Definition of a control binding of a subtype (e.g. DCTextField). Its values name the iterator
 * (IterBinding) and the binding (Name).
 */
public class DCControlBindingDef extends DCDefBase {
    private final String subType;

    public DCControlBindingDef(String subType) {
        this.subType = subType;
    }

    public String getSubType() {
        return subType;
    }

    /** A new control binding on the container's iterator named by IterBinding, added to ctr. */
    public Object createControlBinding(DCBindingContainer ctr) {
        DCIteratorBinding iterator = ctr.findIteratorBinding((String) getInitValue("IterBinding"));
        DCControlBinding binding = new DCControlBinding(this, iterator, (String) getInitValue("Name"));
        binding.setBindingContainer(ctr);
        return binding;
    }
}
