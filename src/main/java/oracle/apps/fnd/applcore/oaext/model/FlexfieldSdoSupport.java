package oracle.apps.fnd.applcore.oaext.model;

/**
 * This interface represents an entity that provides Service Data Object (SDO) 
 * properties based on a key flexfield structure.
 *
 * <p/>
 * This interface represents an entity that provides SDO properties based on the discriminator
 * column and segments in a key flexfield structure.
 */
public interface FlexfieldSdoSupport
{
  /**
   * Gets the name of the Service Data Object (SDO) namespace.
   *
   * @return The name of the SDO namespace.
   */
  public String getSdoNamespace ();  

  /**
   * Gets the name of the Service Data Object (SDO) that this object knows about.
   *
   * @return The name of the SDO about which this object has information.
   */
  public String getSdoName ();
  
  
  /**
   * Gets the SDO property path of the discriminator column in the key flexfield structure.
   *
   * @return The name of the SDO property path of the discriminator column in the key flexfield structure.
   */
  public String getDiscriminatorSdoPath ();

  
  /**
   * Gets the SDO property path of the specified segment.
   *
   * @param segmentCode The name of the segment.
   *
   * @return The name of the SDO property path of the specified segment. 
   */
  public String getSegmentSdoPath (String segmentCode);
}
