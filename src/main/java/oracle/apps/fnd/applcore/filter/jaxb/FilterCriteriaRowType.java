/*
 * Declares the bound form of one criteria row: its criteria items, a conjunction and optional
 * properties.
 */
package oracle.apps.fnd.applcore.filter.jaxb;

import java.util.List;

public interface FilterCriteriaRowType {
    List getFilterCriteriaItem();

    void setConjunction(String value);

    String getConjunction();

    void setProperties(PropertiesType value);

    PropertiesType getProperties();
}
