/* Stand-in for the ADF data-binding host (oracle.adf.model); not the real library. */
package oracle.adf.model.binding;

/** A control binding: a named binding of a definition to an iterator, held by a container. */
public class DCControlBinding {
    private final DCControlBindingDef def;
    private final DCIteratorBinding iterator;
    private String name;
    private DCBindingContainer bindingContainer;

    public DCControlBinding(DCControlBindingDef def, DCIteratorBinding iterator, String name) {
        this.def = def;
        this.iterator = iterator;
        this.name = name;
        if (iterator != null)
            iterator.addValueBinding(this);
    }

    public DCControlBindingDef getDef() {
        return def;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** Moves the binding to the given container (removed from the one it was in). */
    public synchronized void setBindingContainer(DCBindingContainer ctr) {
        if (bindingContainer != null)
            bindingContainer.removeControlBinding(this);
        bindingContainer = ctr;
        if (ctr != null)
            ctr.addControlBinding(this);
    }
}
