/* Stand-in for the ADF data-binding host (oracle.adf.model); not the real library. */
package oracle.adf.model;

import java.util.HashMap;

/**
 * The binding context of the current thread: a map of data controls by name (for example an
 * application module), plus the binding container of the page being processed.
 */
public class BindingContext extends HashMap<String, Object> {
    private static final ThreadLocal<BindingContext> CURRENT = new ThreadLocal<BindingContext>() {
        protected BindingContext initialValue() {
            return new BindingContext();
        }
    };

    private Object currentBindingsEntry;

    /** The context of this thread; never null. */
    public static BindingContext getCurrent() {
        return CURRENT.get();
    }

    /** The binding container of the page being processed, or null. */
    public Object getCurrentBindingsEntry() {
        return currentBindingsEntry;
    }

    public void setCurrentBindingsEntry(Object bindings) {
        this.currentBindingsEntry = bindings;
    }
}
