/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo;

import groovy.lang.Binding;
import groovy.lang.GroovyObjectSupport;
import groovy.lang.GroovyShell;
import groovy.lang.Script;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A Groovy expression evaluated against a row. A name in the expression resolves first to an
 * entry of the given map, then to the row attribute of that name. "adf.object" (and "adf.source")
 * is the row: its attributes read as properties and unwrapObject() gives the row itself. A null
 * expression evaluates to null.
 */
public class ExprEval {
    private final String mExpression;
    private final int mKind;
    private Script mScript;

    public ExprEval(String expression, int kind) {
        mExpression = expression;
        mKind = kind;
    }

    public String getExpression() {
        return mExpression;
    }

    public Object evaluateForRow(Row row) {
        return evaluateForRow(row, null);
    }

    /** Runs the expression; a failure comes back as a JboException with the cause. */
    public synchronized Object evaluateForRow(final Row row, Map values) {
        if (mExpression == null)
            return null;
        final Map vals = values == null ? Collections.emptyMap() : values;
        final Map<String, Object> adf = new HashMap<String, Object>();
        adf.put("object", new RowObject(row));
        adf.put("source", adf.get("object"));
        Binding binding = new Binding() {
            public Object getVariable(String name) {
                if (vals.containsKey(name))
                    return vals.get(name);
                if ("adf".equals(name))
                    return adf;
                if (row != null && row.getAttributeIndexOf(name) >= 0)
                    return row.getAttribute(name);
                return super.getVariable(name);
            }

            public boolean hasVariable(String name) {
                return vals.containsKey(name) || "adf".equals(name)
                    || (row != null && row.getAttributeIndexOf(name) >= 0) || super.hasVariable(name);
            }
        };
        try {
            if (mScript == null)
                mScript = new GroovyShell().parse(mExpression);
            mScript.setBinding(binding);
            return mScript.run();
        } catch (RuntimeException e) {
            throw e instanceof JboException ? (JboException) e : new JboException(e);
        }
    }

    /** The row as Groovy sees it under adf.object. */
    private static final class RowObject extends GroovyObjectSupport {
        private final Row mRow;

        RowObject(Row row) {
            mRow = row;
        }

        public Object unwrapObject() {
            return mRow;
        }

        public Object getProperty(String name) {
            if (mRow != null && mRow.getAttributeIndexOf(name) >= 0)
                return mRow.getAttribute(name);
            return super.getProperty(name);
        }
    }
}
