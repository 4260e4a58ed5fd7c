package oracle.apps.fnd.applcore.filter.jaxb;

import java.util.List;

/**
 * Interface for the JAXB generated element type propertiesType
 */
public interface PropertiesType
{

  /**
   * Gets the List of property elements.
   * @return List of propertyType objects
   */
  List getProperty();
}
