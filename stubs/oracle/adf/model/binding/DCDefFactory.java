/* Stand-in for the ADF data-binding host (oracle.adf.model); not the real library. */
package oracle.adf.model.binding;

/** Creates binding definitions by subtype name. */
public interface DCDefFactory {
    /** A new definition of the subtype. */
    Object createControlDef(String subType);
}
