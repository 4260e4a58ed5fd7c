package oracle.apps.fnd.applcore.oaext.osn.publicutil.converter.lookup;

import oracle.apps.fnd.applcore.log.AppsLogger;
import oracle.apps.fnd.applcore.oaext.osn.publicutil.converter.OsnConversionContext;
import oracle.apps.fnd.applcore.oaext.osn.publicutil.converter.OsnConversionException;
import oracle.apps.fnd.applcore.oaext.osn.publicutil.converter.OsnFieldValueConverter;
import oracle.jbo.AttributeDef;
import oracle.jbo.Row;
import oracle.jbo.RowSetIterator;
import oracle.jbo.common.ListBindingDef;
import oracle.jbo.server.ViewRowSetImpl;

/**
 * <p>The OsnAttributeLookupLovConverter class can be used to convert a lookup code value to its equivalent description.
 * <br>This is achieved based on the LOV building block associated with the jbo transient attribute.
 *
 * <p>The converter name associated with this class is LovConv.
 * @see OsnFieldValueConverter
 */
public class OsnAttributeLookupLovConverter extends OsnFieldValueConverter
{
  /**
   * Holds the LOV view object name and the first lookup and display attribute names from the
   * attribute's list binding.
   */
  private class LovBindingInfo 
  {
    private String _lovAttrName = null;
    private String _lovLookupAttrName = null;
    private String _lovDisplayAttrName = null;
    
    public LovBindingInfo(String lovAttrName, String lovLookupAttrName, String lovDisplayAttrName)
    {
      setLovAttrName(lovAttrName);
      setLovLookupAttrName(lovLookupAttrName);
      setLovDisplayAttrName(lovDisplayAttrName);
    }
    
    public final void setLovAttrName(String lovAttrName)
    {
      this._lovAttrName = lovAttrName;
    }
    
    public final String getLovAttrName()
    {
      return this._lovAttrName;
    }
    
    public final void setLovLookupAttrName(String lovLookupAttrName)
    {
      this._lovLookupAttrName = lovLookupAttrName;
    }
    
    public final String getLovLookupAttrName()
    {
      return this._lovLookupAttrName;
    }
    
    public final void setLovDisplayAttrName(String lovDisplayAttrName)
    {
      this._lovDisplayAttrName = lovDisplayAttrName;
    }
    
    public final String getLovDisplayAttrName()
    {
      return this._lovDisplayAttrName;
    }
    
    /**
     * Compares attribute names, not values; when they are equal, the lookup code already is the
     * description.
     */
    boolean isLookupAttrSameAsDisplayAttr()
    {
      boolean result = this._lovLookupAttrName.equals(this._lovDisplayAttrName);
      return result;
    }
  }

  /**
   * the name of this converter.
   *
   * @return String  - Constant string: "LovConv".
   */
  @Override
  public String getName() {
    return CONVERTER_NAME;
  }

  private static final String CONVERTER_NAME = "LovConv";
  private static final String LOV_LOOKUP_ITERATOR = "osnAttributeLookupLovIter";
  
  /**
   * can be used to convert the current lookup code value to its equivalent description from the LOV building block definition associated with the jbo transient attribute.
   * 
   * @param initialValue the lookup code value (current jbo transient attribute value)
   * @param context details of the converter container (jbo row and attribute) and the row containing the associated transient value. The attribute name of the converter is also provided.
   * @return the equivalent description from the LOV building block definition for a successful conversion, the passed in initialValue if the lookup attribute is the same as the display attribute, and null if no matching LOV row is found.
   * @throws OsnConversionException - can be thrown for an internal processing error, e.g. the attribute has no usable list binding
   */
  @Override
  protected Object convert(Object initialValue,
                           OsnConversionContext context) throws
    OsnConversionException {

    if (AppsLogger.isEnabled(AppsLogger.FINEST)) {
      AppsLogger.write(this,
                       String.format("entering convert on '%1$s' for '%2$s",
                                     initialValue,                                    
                                     context == null ? "context:null" : context.getAttributeName()),
                       AppsLogger.FINEST);
    }
    long methodStartTime = System.currentTimeMillis();
    
    Object result = null;
    
    // Runs before getLovBindingInfo, which dereferences context without its own check.
    validateContext(context);

    LovBindingInfo lovBindingInfo = getLovBindingInfo(context);
    
    // getLovBindingInfo throws rather than returning null, so this branch is always taken.
    if (lovBindingInfo != null)
    {
      //no requirement to use a lov if the lookup attribute is same as display attribute
      if (lovBindingInfo.isLookupAttrSameAsDisplayAttr())
      {
        if (AppsLogger.isEnabled(AppsLogger.FINEST)) {
          AppsLogger.write(this,
                                 "convert: LOV lookup attribute is same as display attribute so returning passed in value",
                                 AppsLogger.FINEST);
          }
        // The lookup code is returned unchanged, without touching the LOV row set.
        result = initialValue;
      }
      else
      {
        RowSetIterator lovRsIter = getLovRowSetIterator(lovBindingInfo, context.getRow());
      
        if (lovRsIter != null)
        {
        try {
        // Closed in finally so the named iterator does not stay registered on the LOV row set,
        // even when the scan throws.
        result = findMatchingLovValue(lovBindingInfo, lovRsIter, initialValue);
        }
        finally {
          //clean up LOV iterator
          lovRsIter.closeRowSetIterator();
        }
        }
      }
    }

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

  private LovBindingInfo getLovBindingInfo(OsnConversionContext context) throws
    OsnConversionException {
    
    if (AppsLogger.isEnabled(AppsLogger.FINEST)) {
      AppsLogger.write(this,
                       "entering getLovBindingInfo",                                    
                       AppsLogger.FINEST);
    }
    
    LovBindingInfo lovBindingInfo = null;
    
    //get the LOV building block name from the transient attribute definition
    AttributeDef attrDef = context.getAttributeDef();
    ListBindingDef listBinding = attrDef.getListBindingDef();
    // A transient attribute without a list binding cannot be converted by this class.
    if (listBinding == null) {
      throw new OsnConversionException(String.format("Unable to load LOV definition as there is no list binding for attribute %1$s",
                                                     context.getAttributeName()));
    }

    String lovAttrName = listBinding.getListVOName();

    //the first list attribute is taken as the lookup code attribute
    String lovLookupAttrName  = getFirstElement(listBinding.getListAttrNames());
    
    //the first display attribute is taken as the description attribute
    String lovDisplayAttrName = getFirstElement(listBinding.getListDisplayAttrNames());
    
    // Rejecting nulls here guarantees every LovBindingInfo holds non-null names, which
    // isLookupAttrSameAsDisplayAttr relies on when calling equals.
    if (lovAttrName == null || lovLookupAttrName == null || lovDisplayAttrName == null)
    {
      throw new OsnConversionException(String.format("List binding for attribute %1$s is missing information. listVOName=%2$s listAttrName=%3$s listDisplayAttrName=%4$s",
                                                   context.getAttributeName(),
                                                   lovAttrName,
                                                   lovLookupAttrName,
                                                   lovDisplayAttrName));    
    }

    lovBindingInfo = new LovBindingInfo(lovAttrName, lovLookupAttrName, lovDisplayAttrName);
    
    if (AppsLogger.isEnabled(AppsLogger.FINEST)) {
      AppsLogger.write(this,
                       String.format("exiting getLovBindingInfo. listVOName=%1$s listAttrName=%2$s listDisplayAttrName=%3$s",
                                     lovAttrName,
                                     lovLookupAttrName,                                    
                                     lovDisplayAttrName),
                       AppsLogger.FINEST);
    }
    
    return lovBindingInfo;
  }

  /**
   * Returns null for a null or empty array instead of throwing, leaving the caller to report the
   * missing name.
   */
  private String getFirstElement(String[] strList)
  {
    String first = null;
    
    if (strList != null && strList.length > 0)
    {
      first = strList[0];
    }
    
    return first;
  }

  private RowSetIterator getLovRowSetIterator(LovBindingInfo lovBindingInfo, Row row)
  {
    if (AppsLogger.isEnabled(AppsLogger.FINEST)) {
      AppsLogger.write(this,
                       "entering getLovRowSetIterator",
                       AppsLogger.FINEST);
    }
    RowSetIterator lovRsIter = null; 
    String lovAttrName = lovBindingInfo.getLovAttrName();
    
    // The row attribute named by the list binding's view object name is expected to hold the LOV
    // row set; any other type fails here with a ClassCastException.
    ViewRowSetImpl lovRs = (ViewRowSetImpl)row.getAttribute(lovAttrName);
    
    //look for an existing iterator with our name on the LOV row set
    lovRsIter = lovRs.findRowSetIterator(LOV_LOOKUP_ITERATOR);

    if (lovRsIter != null)
    {
      //the iterator already exists - close it and create a fresh one
      lovRsIter.closeRowSetIterator();
      lovRsIter = lovRs.createRowSetIterator(LOV_LOOKUP_ITERATOR);
    }
    else
    {
      // A named secondary iterator walks the LOV rows without moving the current row of the row
      // set's default iterator.
      lovRsIter = lovRs.createRowSetIterator(LOV_LOOKUP_ITERATOR);
      
      if (AppsLogger.isEnabled(AppsLogger.FINEST)) {
        AppsLogger.write(this,
                         "getLovRowSetIterator. unable to find row set iterator so creating one",                                       
                         AppsLogger.FINEST);
        }
    }
    
    // Positions before the first row so the scan covers the whole LOV.
    lovRsIter.reset();
    
    if (AppsLogger.isEnabled(AppsLogger.FINEST)) {
      AppsLogger.write(this,
                       String.format("exiting getLovRowSetIterator. result-null=%1$s",
                                     (lovRsIter == null)),
                       AppsLogger.FINEST);
    }
    
    return lovRsIter;
  }
  




  /**
   * Linear scan from the iterator's current position; the first row whose lookup attribute equals
   * the value wins. A null value never matches, and equals is type-sensitive, so a String code
   * will not match a numeric lookup attribute. Returns null when nothing matches.
   */
  private Object findMatchingLovValue(LovBindingInfo lovBindingInfo, RowSetIterator lovRsIter, Object value)
  {
    if (AppsLogger.isEnabled(AppsLogger.FINEST)) {
      AppsLogger.write(this,
                       "entering findMatchingLovValue",
                       AppsLogger.FINEST);
    }
    Object matchingValue = null;
    
    while (lovRsIter.hasNext())
    {
      Row lovRow = lovRsIter.next();
      Object lovLookupValue = lovRow.getAttribute(lovBindingInfo.getLovLookupAttrName());
      if (value != null && value.equals(lovLookupValue)) {
        matchingValue = lovRow.getAttribute(lovBindingInfo.getLovDisplayAttrName());
        break;
      }
    }
    if (AppsLogger.isEnabled(AppsLogger.FINEST)) {
      AppsLogger.write(this,
                       String.format("exiting findMatchingLovValue=%1$s",
                                     matchingValue),
                       AppsLogger.FINEST);
    }
    return matchingValue;
  }
}
