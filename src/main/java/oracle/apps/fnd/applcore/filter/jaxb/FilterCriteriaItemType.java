/*
 * Declares the bound form of one filter criterion: attribute and column names, operator,
 * conjunction, value data type, a list of values and an optional properties child.
 */
package oracle.apps.fnd.applcore.filter.jaxb;

import java.util.List;

public interface FilterCriteriaItemType {
    void setAttributeName(String value);

    String getAttributeName();

    void setColumnName(String value);

    String getColumnName();

    void setOperator(String value);

    String getOperator();

    void setConjunction(String value);

    String getConjunction();

    void setValueDataType(String value);

    String getValueDataType();

    List getValue();

    void setProperties(PropertiesType value);

    PropertiesType getProperties();
}
