/* Stand-in for the ADF data-binding host (oracle.adf.model); not the real library. */
package oracle.adf.model.binding;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.jbo.VariableValueManager;
import oracle.jbo.common.VariableManagerImpl;

/** The bindings of one page: executables (iterators) by name, control bindings, variables. */
public class DCBindingContainer implements DCIExecutable {
    private final String name;
    private final Map<String, DCIExecutable> executables = new LinkedHashMap<String, DCIExecutable>();
    private final List<DCControlBinding> controlBindings = new ArrayList<DCControlBinding>();
    private VariableValueManager variableManager;

    public DCBindingContainer(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getExecutableType() {
        return 0;
    }

    /** The variables of this container, created on first use. */
    public synchronized VariableValueManager ensureVariableManager() {
        if (variableManager == null)
            variableManager = new VariableManagerImpl();
        return variableManager;
    }

    /** The executables in the order added. */
    public synchronized List getExecutableBindings() {
        return new ArrayList<DCIExecutable>(executables.values());
    }

    /** The executable of that name, or null. */
    public synchronized DCIExecutable findExecutableBinding(String name) {
        return executables.get(name);
    }

    public synchronized void addIteratorBinding(String name, DCIteratorBinding iterator) {
        executables.put(name, iterator);
    }

    /** The iterator binding of that name, or null. */
    public synchronized DCIteratorBinding findIteratorBinding(String name) {
        DCIExecutable e = executables.get(name);
        return e instanceof DCIteratorBinding ? (DCIteratorBinding) e : null;
    }

    /** The control binding of that name, or null. */
    public synchronized DCControlBinding findCtrlBinding(String name) {
        for (DCControlBinding b : controlBindings) {
            if (name != null && name.equals(b.getName()))
                return b;
        }
        return null;
    }

    synchronized void addControlBinding(DCControlBinding binding) {
        controlBindings.add(binding);
    }

    synchronized void removeControlBinding(DCControlBinding binding) {
        controlBindings.remove(binding);
    }
}
