/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo;

/** A named variable (bind variable or container variable). */
public interface Variable {
    String getName();
}
