/* Stand-in for the ADF data-binding host (oracle.adf.model); not the real library. */
package oracle.adf.model.binding;

import java.util.ArrayList;

import oracle.adf.model.BindingContext;
import oracle.jbo.ApplicationModule;
import oracle.jbo.Row;
import oracle.jbo.ViewObject;

/**
 * Binds a view object instance of a data control (an application module registered in the binding
 * context under the data control name) to a binding container.
 */
public class DCIteratorBinding implements DCIExecutable {
    private final BindingContext context;
    private final DCBindingContainer bindingContainer;
    private final String dataControlName;
    private final String viewObjectName;
    private final ArrayList valueBindings = new ArrayList();
    private String name;
    private ViewObject viewObject;
    private boolean executed;

    public DCIteratorBinding(BindingContext context, DCBindingContainer bindingContainer, String name,
                             String dataControlName, String viewObjectName) {
        this.context = context;
        this.bindingContainer = bindingContainer;
        this.name = name;
        this.dataControlName = dataControlName;
        this.viewObjectName = viewObjectName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getExecutableType() {
        return 1;
    }

    public DCBindingContainer getBindingContainer() {
        return bindingContainer;
    }

    /** The view object found in the data control; null when the data control is not registered. */
    public synchronized ViewObject getViewObject() {
        if (viewObject == null && context != null) {
            Object dc = context.get(dataControlName);
            if (dc instanceof ApplicationModule)
                viewObject = ((ApplicationModule) dc).findViewObject(viewObjectName);
        }
        return viewObject;
    }

    /** Runs the query once, the first time it is needed. */
    public synchronized void executeQueryIfNeeded() {
        ViewObject vo = getViewObject();
        if (vo != null && !executed) {
            vo.executeQuery();
            executed = true;
        }
    }

    /** The current row of the view object, or null. */
    public Row getCurrentRow() {
        ViewObject vo = getViewObject();
        return vo == null ? null : vo.getCurrentRow();
    }

    /** The control bindings created on this iterator. */
    public ArrayList getValueBindingList() {
        return valueBindings;
    }

    synchronized void addValueBinding(DCControlBinding binding) {
        valueBindings.add(binding);
    }
}
