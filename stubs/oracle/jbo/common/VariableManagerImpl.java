/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.common;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import oracle.jbo.Variable;
import oracle.jbo.VariableValueManager;

/** Keeps variables in the order added and a value per variable name. */
public class VariableManagerImpl implements VariableValueManager {
    private final Map<String, Variable> variables = new LinkedHashMap<String, Variable>();
    private final Map<String, Object> values = new HashMap<String, Object>();

    public synchronized Variable lookupVariable(String name) {
        return variables.get(name);
    }

    /** The variable of that name; NoDefException when there is none. */
    public synchronized Variable findVariable(String name) {
        Variable v = variables.get(name);
        if (v == null)
            throw new oracle.jbo.NoDefException("Variable not found: " + name);
        return v;
    }

    /** The variables in the order added. */
    public synchronized Variable[] getVariables() {
        return variables.values().toArray(new Variable[variables.size()]);
    }

    public synchronized Variable addVariable(String name) {
        Variable v = new VariableImpl(name);
        variables.put(name, v);
        values.remove(name);
        return v;
    }

    /** The value set for the variable; when none was set, the result of its value expression. */
    public synchronized Object getVariableValue(String name) {
        Variable v = variables.get(name);
        if (!values.containsKey(name) && v instanceof VariableImpl
            && ((VariableImpl) v).getTransientExpression() != null)
            return ((VariableImpl) v).getExprEval().evaluateForRow(null);
        return values.get(name);
    }

    public Object getVariableValue(Variable variable) {
        return getVariableValue(variable.getName());
    }

    /** Sets the value of an existing variable; an unknown name throws JboException. */
    public synchronized void setVariableValue(String name, Object value) {
        if (!variables.containsKey(name))
            throw new oracle.jbo.JboException("Variable not found: " + name);
        values.put(name, value);
    }

    public void setVariableValue(Variable variable, Object value) {
        setVariableValue(variable.getName(), value);
    }
}
