/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.common;

import oracle.jbo.Variable;

/** A variable definition: its name. Values are held by the variable manager. */
public class VariableImpl implements Variable {
    private final String name;

    public VariableImpl(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
