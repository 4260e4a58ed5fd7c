package oracle.apps.fnd.applcore.oaext.model;

/**
 * This interface represents the value of a segment.
 */
public interface FlexfieldSegmentValue
{
  /**
   * Value attribute codes for the start and end of a segment value's active date range and its
   * enabled flag.
   */
  public static final String VALUE_ATTR_START_DATE_ACTIVE = "@_FLEX_START_DATE_ACTIVE$";
  public static final String VALUE_ATTR_END_DATE_ACTIVE = "@_FLEX_END_DATE_ACTIVE$";
  public static final String VALUE_ATTR_ENABLED_FLAG = "@_FLEX_ENABLED_FLAG$";
  
  /**
   * Returns the unique code for the segment in the key flexfield 
   * structure for which this segment value is captured.
   *
   * @return The unique code for the segment in the key flexfield 
   * structure for which this segment value is captured.
   */
  public String getSegmentCode ();

  
  /**
   * Returns the value of this segment of the key flexfield.
   *
   * @return The value of this segment of the key flexfield.   
   */  
  public Object getValue ();
  
    
  
  /** 
   * Returns the current value of the specified value attribute.
   *
   * @param valueAttributeCode A String representing the code of the value 
   * attribute value to retrieve.
   *
   * @return The value of the value attribute in the segment value.
   */
  public ValueAttributeValue getValueAttributeValue (String valueAttributeCode);
  
  
  /**
   * One value attribute of a segment value, holding its code, its default value and its current
   * value, as returned by getValueAttributeValue.
   */
  public static interface ValueAttributeValue
  {
    /** 
     * Returns the code for the value attribute.
     *
     * @return The code for the value attribute.
     */
    public String getValueAttributeCode ();

    /** 
     * Returns the default value for the value attribute.
     *
     * @return The default value for the value attribute.
     */
    public Object getDefaultValue ();
    
    
    /** 
     * Returns the current value of the value attribute.
     *
     * @return The current value of the value attribute.
     */
    public Object getValue ();
  
  }  
}
