/* Stand-in for the ADF data-binding host (oracle.adf.model); not the real library. */
package oracle.adf.model.binding;

import java.util.HashMap;
import java.util.Map;

/** A binding definition: a name and the definition values it was initialized with. */
public class DCDefBase {
    private String name;
    private final Map initValues = new HashMap();

    public DCDefBase() {
    }

    public DCDefBase(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Takes the definition values; they replace earlier values of the same names. */
    public void init(HashMap values) {
        if (values != null)
            initValues.putAll(values);
    }

    protected Object getInitValue(String key) {
        return initValues.get(key);
    }

    protected void setInitValue(String key, Object value) {
        initValues.put(key, value);
    }
}
