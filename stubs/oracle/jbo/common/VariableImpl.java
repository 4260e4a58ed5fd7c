/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.common;

import java.util.Hashtable;

import oracle.jbo.ExprEval;
import oracle.jbo.Variable;

/**
 * A variable definition: name, declared type and kind, default value, value expression and
 * properties. Values are held by the variable manager.
 */
public class VariableImpl implements Variable {
    private final String name;
    private Class javaType;
    private String columnType;
    private String elemType;
    private String kind;
    private boolean mandatory;
    private boolean dirty;
    private Object defaultValue;
    private int[] extendedData;
    private String expression;
    private final Hashtable properties = new Hashtable();

    public VariableImpl(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Class getJavaType() {
        return javaType;
    }

    public void setJavaType(Class javaType) {
        this.javaType = javaType;
    }

    public String getColumnType() {
        return columnType;
    }

    public void setColumnType(String columnType) {
        this.columnType = columnType;
    }

    /** The Java type of the elements when the variable holds a collection. */
    public String getElemType() {
        return elemType;
    }

    public void setElemType(String elemType) {
        this.elemType = elemType;
    }

    public String getVariableKind() {
        return kind;
    }

    public void setVariableKind(String kind) {
        this.kind = kind;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public Object getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(Object value) {
        this.defaultValue = value;
    }

    public void setExtendedData(int[] data) {
        this.extendedData = data;
    }

    public int[] getExtendedData() {
        return extendedData;
    }

    public String getTransientExpression() {
        return expression;
    }

    public void setTransientExpression(String expression) {
        this.expression = expression;
    }

    /** An evaluator of the value expression; with no expression it gives the default value. */
    public ExprEval getExprEval() {
        return expression != null ? new ExprEval(expression, 0) : new ExprEval(null, 0) {
            public Object evaluateForRow(oracle.jbo.Row row, java.util.Map values) {
                return defaultValue;
            }
        };
    }

    public Object getProperty(String name) {
        return properties.get(name);
    }

    /** Stores the value; a null value removes the property. */
    public void setProperty(String name, Object value) {
        if (value == null)
            properties.remove(name);
        else
            properties.put(name, value);
    }
}
