package oracle.apps.fnd.applcore.oaext.model;

import java.io.PrintStream;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.jbo.AttributeDef;
import oracle.jbo.Row;
import oracle.jbo.server.ViewRowImpl;

/** View Row class for Master Key Flexfields.
 *  Supports accessing value attributes and segment values,
 *  and implements the KFFCombinationAttributes interface.
 */
public class KFFMViewRowImpl extends KFFBaseViewRowImpl 
  implements KFFCombinationAttributes {
  
  public KFFMViewRowImpl() {
  }
  
  ////////////////////////////////////////////////////////////////////////////////////////////
  //
  // Implementation of KFFCombinationAttributes interface
  //
  
  @Override
  public Long getCodeCombinationID()
  {
    // The view definition is cast to KFFViewDefImpl and the CCID attribute is found by name on
    // each call. The attribute must hold a Long or null, or the cast fails.
    KFFViewDefImpl vdi = getFlexfieldViewDef();
    return (Long) getAttribute(vdi.getCCIDAttribute().getName());
  }
  
  ////////////////////////////////////////////////////////////////////////////////////////////
  //
  // Private implementations of standard value attributes
  //
  
  /**
   *  Reference equality should be used.
   */
  private static class _ValueAttributeValue implements FlexfieldSegmentValue.ValueAttributeValue {
    
    /**
     * Holds one value attribute of one segment: its code, the default from its definition, and the
     * value read from the value row. It has no equals or hashCode, so two instances are equal only
     * when they are the same object.
     */
    _ValueAttributeValue(String code, Object defaultValue, Object value) {
      _code = code;
      _defaultValue = defaultValue;
      _value = value;
    }
    
    @Override
    public String getValueAttributeCode() {
      return _code;
    }
    
    @Override
    public Object getDefaultValue() {
      return _defaultValue;
    }
    
    @Override
    public Object getValue() {
      return _value;
    }
    
    @Override
    public String toString() {
      return _code + " (" + _defaultValue + ")" + " = " + _value;
    }

    private final String _code;
    private final Object _defaultValue;
    private final Object _value;
  }
  
  /**
   *  Retrieve the value map of the specified label.
   *  @param label segment label code.
   *  @param valueRow corresponding value view Row (set to null for blank segment values).
   *  @return map from value attribute code to ValueAttributeValue objects.
   */
  private Map<String, FlexfieldSegmentValue.ValueAttributeValue> _getValueAttrValues(String label, Row valueRow)
  {
    // A new map is built on each call, with one entry for each value attribute definition of the
    // label. A definition that repeats a code replaces the earlier entry.
    final KFFViewDefImpl vdi = getFlexfieldViewDef();
    List<KFFViewDefImpl.ValueAttributeDef> valAttrs = vdi.getValueAttributeDefs(label);
    Map<String, FlexfieldSegmentValue.ValueAttributeValue> vavMap = 
      new HashMap<String, FlexfieldSegmentValue.ValueAttributeValue>(3);
    
    for (KFFViewDefImpl.ValueAttributeDef vaDef : valAttrs) {
      
      //  Get value attribute value.
      String code = vaDef.code;
      String defaultValue = vaDef.defaultValue;
      Object value;
      
      // With no value row, every code still gets an entry with a null value, and the default value
      // is kept.
      if (valueRow != null) {
        //  Resolve the value attribute name against the view definition of the value row.
        String viewAttrName = 
          vdi.findValueAttrViewAttrName(((ViewRowImpl)valueRow).getViewDef(), 
                                        vaDef.sourceColumnName,
                                        (label != null));
                                        
        // If the value row's view definition has no attribute for the source column, the value is
        // null rather than an error.
        if (viewAttrName == null)
        {
          value = null;
        }
        else
          value = valueRow.getAttribute(viewAttrName);
      }
      else {
        value = null;
      }
      
      //  Create new VAV object and put into map.
      vavMap.put(code, new _ValueAttributeValue(code, defaultValue, value));
    }
    
    return vavMap;
  }
 
  /**
   *  Refresh the vav cache with new values and store after retrieving specified code combination.  
   */
  private void refreshValueAttrMap()
  {
    // The cache is keyed only on the concatenated segments string. It is rebuilt on the first
    // call, when the combination changes, or whenever that string is null.
    String currentCombo = getConcatenatedSegments();
    if (_valueAttrMapCombo != null && _valueAttrMapCombo.equals(currentCombo))
      return;

    //  Create VAV map cache.
    _valueAttrMap = new HashMap<String, Map<String, Map<String, FlexfieldSegmentValue.ValueAttributeValue>>>(5);
    
    List<AttributeDef> flexAttrs = getFlexfieldViewDef().getFlexfieldAttributes();
    for (AttributeDef flexAttr : flexAttrs) {
      String flexAttrName = flexAttr.getName();
      Row valueRow = getValueRow(flexAttr);
  
      //  Create label map and put into cache
      final KFFViewDefImpl viewDef = getFlexfieldViewDef();
      Map<String, Map<String, FlexfieldSegmentValue.ValueAttributeValue>> labelMap = 
        new HashMap<String, Map<String, FlexfieldSegmentValue.ValueAttributeValue>>(5);
        
      _valueAttrMap.put(flexAttrName, labelMap);
      
      // Retrieve the LabelCodes that this segment supports
      List<String> labels = viewDef.getLabelCodes(flexAttrName);
  
      // Create a set of VAV map for each label, as well as one for null label.
      for (String label : labels)
        labelMap.put(label, Collections.unmodifiableMap(_getValueAttrValues(label, valueRow)));
      
      // The null key holds the value attributes of the null label. _getSegmentValues(null) depends
      // on this entry existing for every flexfield attribute.
      labelMap.put(null, Collections.unmodifiableMap(_getValueAttrValues(null, valueRow)));
    }
    
    // The combination is recorded only after the whole map is built. If a step throws, the next
    // call with the same combination rebuilds the map.
    _valueAttrMapCombo = currentCombo;
  }
  
  /**
   * Derives combination-level standard value attributes from all segments: the latest start date,
   * the earliest end date, and "N" if any segment is disabled. For example, start dates d1 < d2
   * give d2, and end dates e1 < e2 give e1. The result is written through the null label.
   */
  void updateStandardValueAttributes()
  {
    Date startDate = null;
    Date endDate = null;
    String enabledFlag = null;
    
    List<FlexfieldSegmentValue> svList = getSegmentValues();
    for (FlexfieldSegmentValue sv : svList) {
      // Assumes the null-label value attributes of every segment include these three codes. For a
      // missing code, getValueAttributeValue returns null and the getValue call fails.
      Date sd = (Date)sv.getValueAttributeValue("@_FLEX_START_DATE_ACTIVE$").getValue();
      Date ed = (Date)sv.getValueAttributeValue("@_FLEX_END_DATE_ACTIVE$").getValue();
      String ef = (String)sv.getValueAttributeValue("@_FLEX_ENABLED_FLAG$").getValue();
      
      //  Start date take the later of the start dates.
      if (sd != null) {
        if (startDate == null || sd.after(startDate))
          startDate = sd;
      }
      
      //  End date take the earlier of the end dates. 
      if (ed != null) {
        if (endDate == null || ed.before(endDate))
          endDate = ed;
      }
      
      //  Enabled flag: "N" if any one of them is disabled.
      if (ef != null) {
        // The first non-null flag is kept, and only a later "N" overrides it. So "Y" then "N"
        // gives "N", and "N" then "Y" also gives "N".
        if (enabledFlag == null)
          enabledFlag = ef;
        else if (ef.equals("N"))
          enabledFlag = "N";
      }
    }
    
    Map<String, Object> values = new HashMap<String, Object>(4);
    // A date that no segment supplies is left out of the map, so the existing attribute stays
    // unchanged rather than being cleared.
    if (startDate != null)
      values.put("@_FLEX_START_DATE_ACTIVE$", startDate);
    if (endDate != null)
      values.put("@_FLEX_END_DATE_ACTIVE$", endDate);
    // If no segment has a flag, the combination defaults to "Y".
    if (enabledFlag != null)
      values.put("@_FLEX_ENABLED_FLAG$", enabledFlag);
    else
      values.put("@_FLEX_ENABLED_FLAG$", "Y");
    
    _setValueAttributes(null, values);
  }
  
  ////////////////////////////////////////////////////////////////////////////////////////////
  //
  // Segment values and value attributes
  //
  
  /**
   *  Private implementation of FlexfieldSegmentValue interface.
   */
  private static class _FlexfieldSegmentValue implements FlexfieldSegmentValue {
    
    /**
     *  Reference parameters should all not be null!!
     *  @param segCode segment code.
     *  @param segValue segment view attribute value.
     *  @param map map from vaCode to ValueAttributeValue.
     */
    _FlexfieldSegmentValue(String segCode, Object segValue, Map<String, FlexfieldSegmentValue.ValueAttributeValue> map)
    {
      // The map is the unmodifiable per-label map held in the row's cache, shared rather than
      // copied.
      _segCode = segCode;
      _segValue = segValue;
      _map = map;
    }
    
    @Override
    public String getSegmentCode() {
      return _segCode;
    }
    
    @Override
    public Object getValue() {
      return _segValue;
    }
    
    @Override
    public FlexfieldSegmentValue.ValueAttributeValue getValueAttributeValue(String valAttrCode) {
      // An unknown code returns null rather than throwing.
      if (valAttrCode == null)
        throw new IllegalArgumentException("Invalid value attribute code: null.");

      return _map.get(valAttrCode);
    }
        
    @Override
    public String toString() {
      return _segCode + " = " + _segValue + "(" + _map + ")";
    }
    
    private final String _segCode;
    private final Object _segValue;
    private final Map<String, FlexfieldSegmentValue.ValueAttributeValue> _map;
  }
  
  /**
   *  Create the segment value including the VAVs that are valid for the given label.
   *  @param labelCode segment label code, null implies the null label (!= "no label").
   */
  private List<FlexfieldSegmentValue> _getSegmentValues(String labelCode)
  {
    // The cache must match the current combination before _valueAttrMap is read below.
    refreshValueAttrMap();

    //  Create SV objects.
    final FlexfieldViewDefImpl viewDef = getFlexfieldViewDef();
    List<AttributeDef> attrs;
    // A named label limits the list to attributes carrying that label. The null label takes every
    // flexfield attribute.
    if (labelCode != null)
      attrs = viewDef.getLabeledAttributes(labelCode);
    else
      attrs = viewDef.getFlexfieldAttributes();
      
    List<FlexfieldSegmentValue> svList = new ArrayList<FlexfieldSegmentValue>(attrs.size());
  
    for (AttributeDef adef : attrs) {
      //  Retrieve the value attributes for this combination of flexfield attribute and label.
      if (!_valueAttrMap.get(adef.getName()).containsKey(labelCode))
        throw new FlexfieldJboException("Internal error: value-attribute values are not loaded for label " + labelCode);
      
      Map<String, FlexfieldSegmentValue.ValueAttributeValue> vavMap = _valueAttrMap.get(adef.getName()).get(labelCode);
      if (vavMap == null)
        throw new FlexfieldJboException("Internal error: VauleAttributeValue map is null.");
      
      //  Create segment value object.
      String segCode = FlexfieldViewDefImpl.getSegmentCode(adef);
      Object segValue = getAttribute(adef.getName());
      svList.add(new _FlexfieldSegmentValue(segCode, segValue, vavMap));
    }
    
    // The list is read-only. Segment values capture attribute values as of this call.
    return Collections.unmodifiableList(svList);
  }
  
  /**
   *  Set the value-attribute values for the given valid labels.
   *  @param labelCode segment label code, null implies null label only.
   *  @param values map from value attribute codes to their attribute values.
   */
  private void _setValueAttributes(String labelCode, Map<String, Object> values)
  {
    // Only definitions of the given label are considered. Map keys matching no definition are
    // ignored, and a key mapped to null sets the attribute to null.
    if (values == null)
      throw new IllegalArgumentException("Invalid value map: null.");
    
    //  Get one value attribute at time.
    List<KFFViewDefImpl.ValueAttributeDef> vadList 
      = getFlexfieldViewDef().getValueAttributeDefs(labelCode);
    
    for (KFFViewDefImpl.ValueAttributeDef vad : vadList) {
      //  Populate values whose keys are found in the map.
      if (values.containsKey(vad.code)) {
        
        // Fails at the first matching code with no view attribute. Codes earlier in the definition
        // list have already been set.
        if (vad.viewAttributeName == null)
          throw new FlexfieldJboException("Attempt to set value attribute " 
                                          + vad.code
                                          + " but no corresponding view attribute is found.");

        setAttribute(vad.viewAttributeName, values.get(vad.code));
      }
    }
  }
  
  @Override
  @SuppressWarnings("synthetic-access")
  public List<FlexfieldSegmentValue> getSegmentValues(String labelCode)
  {
    // The public label methods reject null. The null label is reached only through the overloads
    // without a label.
    if (labelCode == null)
      throw new IllegalArgumentException("Invalid label code: null.");

    return _getSegmentValues(labelCode);
  }

  @Override
  @SuppressWarnings("synthetic-access")
  public List<FlexfieldSegmentValue> getSegmentValues()
  {
    return _getSegmentValues(null);
  }
      
  @Override
  @SuppressWarnings("synthetic-access")
  public Iterator<String> getValueAttrCodeIterator(String labelCode) {
    
    if (labelCode == null)
      throw new IllegalArgumentException("Invalid label code: null.");
      
    final List<KFFViewDefImpl.ValueAttributeDef> list 
      = getFlexfieldViewDef().getValueAttributeDefs(labelCode);
    
    // A null definition list gives an empty iterator.
    if (list == null)
      return Collections.EMPTY_LIST.iterator();
        
    // Return an in-place iterator over the value attribute definitions
    // of the selected label; no additional list is built.
    //
    final Iterator<KFFViewDefImpl.ValueAttributeDef> it = list.iterator();
    
    // The iterator reads the definition list directly and does not support remove.
    return new Iterator<String>() {
      
      @Override
      public boolean hasNext() {
        return it.hasNext();
      }
      
      @Override
      public String next() {
        return it.next().code;
      }
      
      @Override
      public void remove() {
        throw new UnsupportedOperationException("Operation remove() is not supported.");
      }
    };
  }
  
  @Override
  @SuppressWarnings("synthetic-access")
  public Object getValueAttribute(String labelCode, String valAttrCode) {
    
    if (valAttrCode == null)
      throw new IllegalArgumentException("Invalid value attribute code: null.");

    KFFViewDefImpl viewDef = getFlexfieldViewDef();
    
    // Unlike the other public label methods, a null label is accepted here and checked like any
    // other.
    if (viewDef.containsValueAttributeDefs(labelCode) == false)
      throw new IllegalArgumentException(
        "Invalid label code: this label is undefined or never used in any structure: " + labelCode);           
        
    List<KFFViewDefImpl.ValueAttributeDef> valAttrDefs 
      = getFlexfieldViewDef().getValueAttributeDefs(labelCode);

    // The first definition with a matching code wins.
    for (KFFViewDefImpl.ValueAttributeDef vad : valAttrDefs)
      if (valAttrCode.equals(vad.code))
        return getAttribute(vad.viewAttributeName);

    throw new IllegalArgumentException(
      "Value attribute " + valAttrCode + " is not associated with segment label " + labelCode);   
  }
  
  @Override
  public void setValueAttributes(String labelCode, Map<String, Object> values)
  {
    if (labelCode == null)
      throw new IllegalArgumentException("Invalid label code: null.");

    _setValueAttributes(labelCode, values);
  }
  
  @Override
  public void setValueAttributes(Map<String, Object> values)
  {
    _setValueAttributes(null, values);
  }

  ////////////////////////////////////////////////////////////////////////////////////////////
  //
  // Debug methods
  //
  
  @Override
  public void printAllValueAttributes(PrintStream out) 
  {
    // Builds the cache only if it was never built. Otherwise it prints the cache as last built,
    // which may belong to an earlier combination.
    if (_valueAttrMap == null)
      refreshValueAttrMap();
    
    // attrName -> labelCode -> vavMap

    Iterator<String> it = _valueAttrMap.keySet().iterator();

    while (it.hasNext()) {
      String attrName = it.next();
      out.println("AttributeName = " + attrName);
      Map<String, Map<String, FlexfieldSegmentValue.ValueAttributeValue>> labelMap 
        = _valueAttrMap.get(attrName);
      
      Iterator<String> it2 = labelMap.keySet().iterator();
      while (it2.hasNext()) {
        String labelCode = it2.next();
        out.println("    LabelCode = " + labelCode);
        Map<String, FlexfieldSegmentValue.ValueAttributeValue> vavMap = labelMap.get(labelCode);
        Iterator<FlexfieldSegmentValue.ValueAttributeValue> it3 = vavMap.values().iterator();
        while (it3.hasNext()) {
          FlexfieldSegmentValue.ValueAttributeValue vav = it3.next();
          out.println("        [" + vav + "]");
        }
      }
    }
  }
      
  ////////////////////////////////////////////////////////////////////////////////////////////
  //
  // Value attribute cache 
  //
  
  /**  Value attribute cache: attribute name -> label code -> value attribute code -> value.
   *   Built by refreshValueAttrMap().
   */
  private Map<String, Map<String, Map<String, FlexfieldSegmentValue.ValueAttributeValue>>> _valueAttrMap 
    = null;
  
  /**  Last combination that initialized the cache. 
   *   WARNING: this field should not be used independent of _valueAttrMap.
   */
  private String _valueAttrMapCombo = null;
    
  
}
