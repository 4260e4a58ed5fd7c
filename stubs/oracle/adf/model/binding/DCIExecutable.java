/* Stand-in for the ADF data-binding host (oracle.adf.model); not the real library. */
package oracle.adf.model.binding;

/** An executable of a binding container: a nested container or an iterator binding. */
public interface DCIExecutable {
    /** 0 for a binding container, 1 for an iterator binding. */
    int getExecutableType();
}
