/*
 * Declares the content of the filter root: a generic filter child and a key flexfield filter
 * child, each with a setter and getter. GenericFilterType carries a filter name, properties and a
 * list of criteria rows. KeyFlexFilterType names a key flexfield by flexfield code, structure
 * instance code and application short name, plus a BigInteger data set number, with its own
 * properties and criteria rows.
 */
package oracle.apps.fnd.applcore.filter.jaxb;

import java.math.BigInteger;
import java.util.List;

public interface FndFilterType {
    void setGenericFilter(GenericFilterType value);

    GenericFilterType getGenericFilter();

    void setKeyFlexFilter(KeyFlexFilterType value);

    KeyFlexFilterType getKeyFlexFilter();

    public static interface GenericFilterType {
        void setFilterName(String value);

        String getFilterName();

        void setProperties(PropertiesType value);

        PropertiesType getProperties();

        List getFilterCriteriaRow();
    }

    public static interface KeyFlexFilterType {
        void setKeyFlexfieldCode(String value);

        String getKeyFlexfieldCode();

        void setStructureInstanceCode(String value);

        String getStructureInstanceCode();

        void setApplicationShortName(String value);

        String getApplicationShortName();

        void setDataSetNumber(BigInteger value);

        BigInteger getDataSetNumber();

        void setProperties(PropertiesType value);

        PropertiesType getProperties();

        List getFilterCriteriaRow();
    }
}
