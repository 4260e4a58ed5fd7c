package oracle.apps.fnd.applcore.oaext.osn.publicutil.converter.lookup;

import oracle.apps.fnd.applcore.log.AppsLogger;
import oracle.apps.fnd.applcore.oaext.osn.publicutil.converter.OsnConversionContext;
import oracle.apps.fnd.applcore.oaext.osn.publicutil.converter.OsnConversionException;
import oracle.apps.fnd.applcore.oaext.osn.publicutil.converter.OsnFieldValueConverter;
import oracle.apps.fnd.applcore.oaext.osn.publicutil.converter.annotations.OsnConverterParam;
import oracle.jbo.Row;
import oracle.jbo.StructureDef;

/**
 * <p>The OsnAttributeLookupValueConverter class can be used to return the description of a lookup code.
 * <br>This is achieved based on the "display" attribute of the row containing the transient lookup attribute.
 *
 * <p>The converter name associated with this class is LookupConv.
 * @see OsnFieldValueConverter
 */
public class OsnAttributeLookupValueConverter extends OsnFieldValueConverter
{
  /**
   * the name of this converter.
   *
   * @return String  - Constant string: "LookupConv".
   */
  @Override
  public String getName() {
    return CONVERTER_NAME;
  }

  private static final String CONVERTER_NAME = "LookupConv";
  /**
   * Null until setDisplayAttributeName is called; convert fails while it is null.
   */
  private String _displayAttributeName = null;
  
  /**
   * can be used to return the description of a lookup code value using this converter.
   * 
   * @param initialValue the lookup code value (current jbo transient attribute value)
   * @param context details of the converter container (jbo row and attribute) and the row containing the associated transient value. The attribute name of the converter is also provided.
   * @return the description value from the display attribute associated with its lookup attribute
   * @throws OsnConversionException - thrown if an internal processing error occurs. For example, an exception will occur if the display attribute doesn't exist or a null display attribute name was specified on the converter.
   */
  @Override
  protected Object convert(Object initialValue,
                           OsnConversionContext context) throws
    OsnConversionException
    {
    if (AppsLogger.isEnabled(AppsLogger.FINEST)) {
      AppsLogger.write(this,
                       String.format("entering convert on '%1$s' for '%2$s",
                                     initialValue,                                    
                                     context == null ? "context:null" : context.getAttributeName()),
                       AppsLogger.FINEST);
    }
    long methodStartTime = System.currentTimeMillis();
    
    Object result = null;
    
    validateContext(context);
    
    //for this simple converter to work, a display attribute name must be set on the
    //converter
    if (_displayAttributeName == null)
    {
      throw new OsnConversionException("a null display attribute name was provided");
    }
    
    // The display attribute is read from the same row that holds the transient lookup attribute.
    Row row = context.getRow();
    // getAttributeIndexOf returns -1 for an unknown name; that case becomes a conversion exception
    // naming the view object.
    int displayAttrIndex = row.getAttributeIndexOf(_displayAttributeName);
    
    if (displayAttrIndex == -1)
    {
      // The structure definition may be null, in which case the message shows "null" as the view
      // object name.
      StructureDef def = row.getStructureDef();
      throw new OsnConversionException(String.format("attribute '%1$s' does not exist in View Object '%2$s'",
                     _displayAttributeName,
                     (def == null ? "null" : def.getDefFullName())));
    }
    
    // initialValue is only logged; the result is whatever the row's display attribute holds, read
    // by index, and may itself be null.
    result = row.getAttribute(displayAttrIndex);
    
    if (AppsLogger.isEnabled(AppsLogger.FINEST)) {
      long methodEndTime = System.currentTimeMillis();
      
      AppsLogger.write(this,
                       String.format("exiting convert with '%1$s' for '%2$s'. [%3$d]",
                                     result,
                                     context == null ? "context:null" : context.getAttributeName(),
                                     (methodEndTime - methodStartTime)),
                       AppsLogger.FINEST);
    }
    
    return result;
    }
  
  /**
   * sets the name of the attribute to be used when returning the description of the lookup code value.
   *
   * @param displayAttributeName the name of the display attribute. <br>A null value will cause the converter to fail.
   */
  public final void setDisplayAttributeName(String displayAttributeName) {
    // No check here; a null or misspelled name is only reported when convert runs.
    this._displayAttributeName = displayAttributeName;
  }

  /**
   * gets the name of the attribute to be used when returning the description of the lookup code value.
   *
   * @return the name of the display attribute
   */
  @OsnConverterParam
  public final String getDisplayAttributeName() {
    return this._displayAttributeName;
  }
}
