/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo;

/** Holds variables by name and their values. */
public interface VariableValueManager {
    /** The variable of that name, or null. */
    Variable lookupVariable(String name);

    /** Adds a variable of that name (no value yet) and returns it. */
    Variable addVariable(String name);

    Object getVariableValue(String name);

    Object getVariableValue(Variable variable);

    void setVariableValue(String name, Object value);

    void setVariableValue(Variable variable, Object value);
}
