/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo;

/** A named variable (bind variable or container variable) and how it is declared. */
public interface Variable {
    String getName();

    Class getJavaType();

    void setJavaType(Class javaType);

    /** The database type name for binding, e.g. a collection type. */
    void setColumnType(String columnType);

    /** Where the variable is used: "where", "viewcriteria", ... */
    void setVariableKind(String kind);

    void setMandatory(boolean mandatory);

    void setDefaultValue(Object value);

    Object getDefaultValue();

    void setExtendedData(int[] data);

    /** A Groovy expression giving the value. */
    void setTransientExpression(String expression);
}
