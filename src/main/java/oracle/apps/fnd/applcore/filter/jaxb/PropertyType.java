package oracle.apps.fnd.applcore.filter.jaxb;

/**
 * Interface for the JAXB generated element type propertyType
 */
public interface PropertyType
{

  /**
   * Sets element name
   * @param name to set
   */
  void setName(String name);

  /**
   * Gets element name
   * @return element of type string
   */
  String getName();

  /**
   * Sets element value
   * @param value to set
   */
  void setValue(String value);

  /**
   * Gets element value
   * @return element of type string
   */
  String getValue();
}
