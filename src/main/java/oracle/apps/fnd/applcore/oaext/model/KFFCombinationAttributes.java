package oracle.apps.fnd.applcore.oaext.model;

import java.io.PrintStream;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Provides access to key flexfield combination data entity attributes.
 * Code combination (<code>KFFMViewRowImpl</code>) implements this interface.
 * @see KFFMViewRowImpl
 */
public interface KFFCombinationAttributes
{
  /**
   * Return the segment value entities for the given segment code.
   * @param segmentCode the segment code
   * @return list of value entities
   */
  List<FlexfieldSegmentValue> getSegmentValues(String segmentCode);
  /**
   * Return all the segment value entities for the combination.
   * @return the list of value entities
   */
  List<FlexfieldSegmentValue> getSegmentValues();
  /**
   * An iterator over the value attribute codes for given segment code.
   * @param segmentCode segment code
   * @return value attribute codes iterator
   */
  Iterator<String> getValueAttrCodeIterator(String segmentCode);

  /**
   * Returns non-key attribute value associated with the given segment 
   * @param segCode the segment code
   * @param valueAttrCode the entity attribute code of the value attribute
   * @return a value
   */
  Object getValueAttribute(String segCode, String valueAttrCode);

  /** 
   * Set non-key attributes 
   * @param segCode the segment code
   * @param attrs a map of attribute settings where the key is a valueattr code and the value is the attribute value to be set 
   */
  void setValueAttributes(String segCode, Map<String,Object> attrs);

  /** 
   * Set all non-key attributes 
   * @param attrs a map of attribute settings. The key is the attribute name and the value the attribute value.
   */
  void setValueAttributes(Map<String,Object> attrs);


  /**
   * Get code combination ID. 
   * @return code combination ID
   */
  public Long getCodeCombinationID();


  /**
   * Entity method that provides debug dump of all non-key entity attributes
   * @param out output stream 
   */
  public void printAllValueAttributes(PrintStream out);

}
