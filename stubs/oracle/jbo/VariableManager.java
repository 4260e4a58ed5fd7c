/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo;

/** Holds variables by name. */
public interface VariableManager {
    /** The variable of that name, or null. */
    Variable lookupVariable(String name);

    /** The variable of that name; NoDefException when there is none. */
    Variable findVariable(String name);

    /** Adds a variable of that name (no value yet) and returns it. */
    Variable addVariable(String name);
}
