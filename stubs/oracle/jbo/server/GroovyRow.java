/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.server;

import java.util.HashMap;
import java.util.Map;

import groovy.lang.Binding;
import groovy.lang.GroovyObjectSupport;
import groovy.lang.GroovyShell;

import oracle.jbo.Row;

/**
 * Runs a Groovy expression against a row: the row's attributes are variables by name, and
 * adf.object is the row (its attributes read as properties, unwrapObject() gives the row itself).
 */
final class GroovyRow extends GroovyObjectSupport {
    private final Row mRow;

    private GroovyRow(Row row) {
        mRow = row;
    }

    public Object unwrapObject() {
        return mRow;
    }

    public Object getProperty(String name) {
        if (mRow != null && mRow.getAttributeIndexOf(name) >= 0)
            return wrap(mRow.getAttribute(name));
        return super.getProperty(name);
    }

    /** A row value as Groovy sees it: its attributes read as properties. */
    private static Object wrap(Object value) {
        return value instanceof Row ? new GroovyRow((Row) value) : value;
    }

    static Object evaluate(String expression, Row row) {
        return evaluate(expression, row, null);
    }

    static Object evaluate(String expression, Row row, Map vars) {
        Binding binding = new Binding() {
            public Object getVariable(String name) {
                if (getVariables().containsKey(name))
                    return super.getVariable(name);
                if (row != null && row.getAttributeIndexOf(name) >= 0)
                    return wrap(row.getAttribute(name));
                return super.getVariable(name);
            }
        };
        Map adf = new HashMap();
        adf.put("object", new GroovyRow(row));
        binding.setVariable("adf", adf);
        if (vars != null)
            for (Object k : vars.keySet())
                binding.setVariable(k.toString(), vars.get(k));
        return new GroovyShell(binding).evaluate(expression);
    }
}
