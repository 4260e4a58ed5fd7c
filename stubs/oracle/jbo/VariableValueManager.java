/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo;

/** Holds variables by name and their values. */
public interface VariableValueManager extends VariableManager {
    Object getVariableValue(String name);

    Object getVariableValue(Variable variable);

    void setVariableValue(String name, Object value);

    void setVariableValue(Variable variable, Object value);
}
