package oracle.apps.fnd.applcore.oaext.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.jbo.AttributeDef;
import oracle.jbo.LocaleContext;
import oracle.jbo.Row;
import oracle.jbo.server.ViewDefImpl;
import oracle.jbo.server.ViewObjectImpl;
import oracle.jbo.server.ViewRowImpl;

/**
 * <p>A base class for all the key flexfield view rows.  This exposes a number
 * of methods for developers to get to the key combination information in a 
 * key flexfield view row.
 */
public class KFFViewRowImpl extends KFFBaseViewRowImpl
{
  
  /**
   * A buffer that stores the original attribute values set by the caller.
   */
  Map<Integer, Object> _buffer = null;

  /**
   * Flag that indicates if the view attributes can be updated or not.
   */
  private boolean attributeUpdateAllowed;

  /**
   * Called by the framework to enable and disable updates to entity attributes
   * exposed through this FlexfieldViewRow.
   * 
   * @param allowed true if updates to flexfield view attributes are allowed, otherwise false
   */
  void setAttributeUpdateAllowed(boolean allowed)
  {
    this.attributeUpdateAllowed = allowed;
  }

  /**
   * This override checks to see if flexfield (view) attribute updates are allowed 
   * prior to passing off the value to be set to the base class implementation.
   * 
   * <em>This method should not be called by users of this framework.</em>
   * 
   * @param index the attribute index
   * @param value the attribute value 
   */
  @Override
  protected void setAttributeInternal(int index, Object value)
  {
    // For a read-only entity every value is buffered, even when it is not forwarded, so
    // getBufferedAttribute returns what the caller set. For an updatable entity the set is
    // rejected unless updates are allowed.
    if (getFlexfieldEntity() instanceof KFFReadOnlyEntityImpl)
    {
      // for the read-only entity, remember the values passed to us
      if (_buffer == null)
        _buffer = new HashMap<Integer, Object>(getAttributeNames().length);
        
      _buffer.put(index, value);
      // only call the JBO framework if the master attribute update is allowed
      if (attributeUpdateAllowed)
      {
        super.setAttributeInternal(index, value);
      }
    }
    else // updatable entity
    {
      if (!attributeUpdateAllowed)
      {
        throw new FlexfieldJboException("Attribute \"" + getAttributeNames()[index] + 
                                        "\" of " + getViewObject().getDefFullName() + " is read-only.");
      }
      
      super.setAttributeInternal(index, value);
    }
  }

  /**
   * Gets the original value of an attribute set on this row.  This method is to be used for read-only
   * key flexfield VOs only.
   * @param index the attribute's index 
   * @return the original value set on this row.
   */
  protected Object getBufferedAttributeInternal(int index)
  {
    // containsKey is used so an explicitly buffered null is returned as null. Indexes never set
    // fall back to the row's own value.
    if (_buffer == null)
      return super.getAttributeInternal(index);
    if (_buffer.containsKey(index))
      return _buffer.get(index);
    return super.getAttributeInternal(index);
  }
  
  /**
   * Gets the original value of an attribute set on this row.  This method is to be used for read-only
   * key flexfield VOs only.
   * @param attrName the name of the attribute
   * @return the original value set on this row.
   */
  public Object getBufferedAttribute(String attrName)
  {
    return getBufferedAttributeInternal(getAttributeIndexOf(attrName));
  }
  
  /**
   * Gets the concatenated value of the row containing user-entered segment 
   * values as opposed to the combination's display value.
   * 
   * <p>The delimiter must be a single character defined in the view definition.
   * 
   * @param row the row in question
   * @return the concatenated segment values, or null if there are no segments
   */
  public static final String getConcatenatedSegments(ViewRowImpl row)
  {
    // The delimiter is trimmed and must then be exactly one character: " - " gives '-', while "--"
    // is rejected. Returns null when there are no segments, whereas
    // getBufferedConcatenatedSegments returns "".
    ViewDefImpl viewDef = row.getViewDef();

    String dStr = FlexfieldViewDefImpl.getDelimiter(viewDef);
    if (dStr == null)
    {
      throw new IllegalArgumentException(
        "Delimiter is not found in the view definition of the given row.");
    }
  
    dStr = dStr.trim();
  
    if (dStr.length() != 1)
    {
      throw new UnsupportedOperationException(
        "A delimiter that has more than one character is not supported: " + dStr);
    }
  
    char delimiter = dStr.charAt(0);
    
    List<AttributeDef> flexAttrList = FlexfieldViewDefImpl.getFlexfieldAttributes(viewDef);
    
    if (flexAttrList.size() == 0) return null;
  
    Object[] segValues = new Object[flexAttrList.size()];
    int i = 0;
    for (AttributeDef segAttr : flexAttrList)
    {
      // Reads current row values, not buffered ones.
      segValues[i] = row.getAttribute(segAttr.getName());
      ++i;
    }
  
    return KeyCombinationUtil.concatenate(segValues, delimiter);
  }


  /**
   * Gets the concatenated segments built from the buffered attribute values.
   * @return the concatenated segment values; an empty string if there are no segments
   */
  public String getBufferedConcatenatedSegments()
  {
    FlexfieldViewDefImpl flexViewDef = getFlexfieldViewDef();
    List<AttributeDef> flexAttrs = flexViewDef.getFlexfieldAttributes();
    
    if (flexAttrs == null || flexAttrs.size() == 0)
    {
      return "";
    }
    
    Object[] values = new Object[flexAttrs.size()];
    
    for (int i = 0; i < values.length; ++i)
    {
      String attrName = flexAttrs.get(i).getName();
      values[i] = getBufferedAttribute(attrName);
    }
    
    // concatenate rejects a backslash delimiter with IllegalArgumentException. Without a delimiter
    // there is no concatenated value.
    return flexViewDef.getDelimiterCharacter() == null ? null : KeyCombinationUtil.concatenate(values, flexViewDef.getDelimiterCharacter());
  }
  
  /**
   * <p>Returns a key flexfield combination's detail information such as the
   * segment level information, etc.
   * 
   * @return a {@link List} of key-value pairs that contain the segment
   *         information; returns an empty list if there is no segment 
   *         displayed
   */
  public List<Map<String, Object>> getCombinationDetails() 
  {
    List<AttributeDef> flexAttrsDisp = getFlexfieldViewDef().getFlexfieldAttributesForDisplay();
    
    if (flexAttrsDisp == null || flexAttrsDisp.size() == 0)
    {
      return Collections.<Map<String, Object>>emptyList();
    }
  
    List<Map<String, Object>> details = 
      new ArrayList<Map<String, Object>>(flexAttrsDisp.size());
  
    // Description i comes from the list built over getFlexfieldAttributes and is paired by
    // position with display attribute i.
    List<String> segDescList = getSegmentValueDescriptions(); 
  
    // Segment labels are resolved in the session's locale.
    LocaleContext localeContext = 
      ((ViewObjectImpl)getViewObject()).getRootApplicationModule().getSession().getLocaleContext();
  
    for (int i = 0, size = flexAttrsDisp.size(); i < size; ++i)
    {
      AttributeDef adefDisp = flexAttrsDisp.get(i);
      // Each entry has exactly the keys ValueDisplay, ShortPrompt and ValueDescription.
      Map<String, Object> info = new HashMap<String, Object>(3);
      details.add(info);
  
      info.put("ValueDisplay", getAttribute(adefDisp.getName()));
      String label = adefDisp.getUIHelper().getLabel(localeContext);
      info.put("ShortPrompt", label);
      info.put("ValueDescription", segDescList.get(i));
    }
    return details;
  }

  /**
   * Gets the value descriptions of the segments in this row.
   * 
   * @return a list with one description per segment; null entries where no
   *         description is available
   */
  public List<String> getSegmentValueDescriptions()
  {
    List<AttributeDef> flexAttrs = getFlexfieldViewDef().getFlexfieldAttributes();
    
    if (flexAttrs == null || flexAttrs.size() == 0) 
    {
      return Collections.<String>emptyList();
    }
    
    String descAttrName = "Description";
    List<String> descriptions = new ArrayList<String>(flexAttrs.size());
    
    for (AttributeDef flexAttr : flexAttrs)
    {
      // Every path adds exactly one entry, so the list stays aligned with the segment order. Null
      // segment values get a null description without a value lookup.
      if (getAttribute(flexAttr.getName()) == null)
      {
        descriptions.add(null);
        continue;
      }
      
      Row valueRow;
      try 
      { 
        // An invalid value yields a null description rather than failing the whole list.
        valueRow = getValueRow(flexAttr);
      } 
      catch (InvalidValueException ive) 
      {
        descriptions.add(null);
        continue;
      }
            
      if (valueRow != null)
      {
        // A value row without a Description attribute also yields null.
        if (valueRow.getAttributeIndexOf(descAttrName) >= 0)
        {
          descriptions.add((String)valueRow.getAttribute(descAttrName));
        }
        else
        {
          descriptions.add(null);
        }
      }
      else
      {
        descriptions.add(null);
      }
    }
    return descriptions;
  }

}
