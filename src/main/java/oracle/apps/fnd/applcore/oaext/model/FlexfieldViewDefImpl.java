package oracle.apps.fnd.applcore.oaext.model;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.apps.fnd.applcore.flex.runtime.common.FlexCommonMsgBundle;
import oracle.apps.fnd.applcore.log.AppsLogger;
import oracle.jbo.AttributeDef;
import oracle.jbo.JboException;
import oracle.jbo.server.ApplicationModuleDefImpl;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.EntityReference;
import oracle.jbo.server.ViewDefImpl;

/**
 * Flexfield view definition that reads its metadata from FND_ACFF_* properties. Results are cached
 * on first use and never reset.
 */
public class FlexfieldViewDefImpl extends FlexfieldBaseViewDefImpl
  implements FlexfieldSdoSupport
{
  /**
   * No-arg constructor.
   */
  public FlexfieldViewDefImpl()
  {
    setUseGlueCode(false);
  }

  /**
   * Standard view definition constructor.
   * @param viewDefName The name of the view definition we are trying to create.
   */
  public FlexfieldViewDefImpl(int applicationModuleDef, String viewDefName)
  {
    super(applicationModuleDef, viewDefName);
    setUseGlueCode(false);
  }

  /**
   * Standard view definition constructor with a base view definition.
   * @param viewDefName The name of the view definition we are trying to create.
   * @param className Name of the base view definition.
   */
  public FlexfieldViewDefImpl(int applicationModuleDef, String viewDefName, String className)
  {
    super(applicationModuleDef, viewDefName, className);
  }

  public String getModelID()
  {
    return (String)getProperty("FND_ACFF_ModelID");
  }

  public Long getApplicationID()
  {
    // Long.valueOf throws NumberFormatException when the property is missing or not numeric.
    return Long.valueOf((String)getProperty("FND_ACFF_ApplicationID"));
  }

  /**
   * @return Flexfield's application-agnostic code.
   */
  public String getFlexfieldCode()
  {
    return (String)getProperty("FND_ACFF_Name");
  }

  /**
   * @return Fully qualified name of the owning application
   * module definition.
   */
  public String getFlexfieldApplicationModuleDefFullName()
  {
    return (String)getProperty("FND_ACFF_ApplicationModuleDefFullName");
  }

  /**
   * @return Application Module definition that owns the flexfield view definition.
   */
  ApplicationModuleDefImpl getFlexfieldApplicationModuleDef()
  {
    String name = getFlexfieldApplicationModuleDefFullName();
    // Fails with a named error instead of looking up a null definition name.
    if (name == null)
      throw new JboException(FlexCommonMsgBundle.class, "FND:::FND_FLEX_AM_DEF_PROPERTY_MISS", new Object[]
                             {"FND_ACFF_ApplicationModuleDefFullName", getDefFullName()});

    return ApplicationModuleDefImpl.findDefObject(name);
  }

  /**
   * @return Attribute definition found to be the discriminator.
   */
  public AttributeDef getDiscriminatorAttribute()
  {
    // The first attribute flagged as a discriminator column wins; having none is an error.
    if (_discrAttribute == null)
    {
      AttributeDef[] attrDefs = getAttributeDefs();
      for (AttributeDef attrDef : attrDefs)
      {
        if (attrDef.isDiscrColumn())
        {
          _discrAttribute = attrDef;
          break;
        }
      }

      if (_discrAttribute == null) throw new JboException(FlexCommonMsgBundle.class, "FND:::FND_FLEX_VIEW_DEF_NO_DISC", null);
    }

    return _discrAttribute;
  }

  /**
   * @return Delimiter of the flexfield.
   * @see #getDelimiter(ViewDefImpl)
   */
  public String getDelimiter()
  {
    return getDelimiter(this);
  }

  /**
   * @return Delimiter of the flexfield.
   */
  public static final String getDelimiter(ViewDefImpl viewDef)
  {
    return (String)viewDef.getProperty("FND_ACFF_Delimiter");
  }

  /**
   * @return Single character delimiter of the flexfield.
   * @see #getDelimiter()
   */
  public Character getDelimiterCharacter()
  {
    if (_delimiter == null)
    {
      String delimiterStr = getDelimiter(this);

      // No delimiter is defined.
      if (delimiterStr == null) return null;

      delimiterStr = delimiterStr.trim();
      // Exactly one character must remain after trimming: " | " gives '|', while "||" or a
      // whitespace-only value is rejected.
      if (delimiterStr.length() != 1)
      {
        UnsupportedOperationException ex = new UnsupportedOperationException("A delimiter that has more than one character " + "is not supported: " + delimiterStr);
        if (AppsLogger.isEnabled(AppsLogger.FINE)) AppsLogger.write(FlexfieldValueConverter.class, "getConverterToString-> exception:" + ex, AppsLogger.FINE);
        throw ex;
      }
      _delimiter = delimiterStr.charAt(0);
    }

    return _delimiter;
  }

  /**
   * Retrieves flexfield attribute based on a segment code.
   * @return Flexfield attribute by segment code.
   */
  public AttributeDef getSegmentAttribute(String segmentCode)
  {
    if (segmentCode == null)
    {
      IllegalArgumentException ex = new IllegalArgumentException("Invalid segment code: null.");
      if (AppsLogger.isEnabled(AppsLogger.FINE)) AppsLogger.write(FlexfieldValueConverter.class, "getSegmentAttribute(String segmentCode) -> exception:" + ex, AppsLogger.FINE);
      throw ex;
    }

    // Built once from the segment attributes. If two attributes share a segment code, the later
    // one wins, and an unknown code returns null.
    if (_flexfieldAttrMap == null)
    {
      List<AttributeDef> segAttrList = getFlexfieldAttributes();
      _flexfieldAttrMap = new HashMap<String, AttributeDef>(segAttrList.size());
      for (AttributeDef segAttr : segAttrList)
      {
        String segCode = (String)segAttr.getProperty("FND_ACFF_SegmentName");
        _flexfieldAttrMap.put(segCode, segAttr);
      }
    }

    return _flexfieldAttrMap.get(segmentCode);
  }

  /**
   * Retrieves all flexfield segment attributes of this view definition.
   * @return List of AttributeDef objects for flexfield segments.
   * @see #getFlexfieldAttributes(ViewDefImpl)
   */
  public List<AttributeDef> getFlexfieldAttributes()
  {
    if (_flexfieldAttributes == null)
    {
      _flexfieldAttributes = getFlexfieldAttributes(this, false);
    }

    return _flexfieldAttributes;
  }

  public List<AttributeDef> getFlexfieldAttributesForDisplay()
  {
    if (_flexAttrsForDisplay == null)
    {
      _flexAttrsForDisplay = getFlexfieldAttributes(this, true);
    }

    return _flexAttrsForDisplay;
  }

  /**
   * Utility method to retrieve the flexfield segment attributes of a view definition.
   * @param viewDef The view definition of interest to search.
   * @return List of AttributeDef objects for flexfield segments.
   */
  public static final List<AttributeDef> getFlexfieldAttributes(ViewDefImpl viewDef)
  {
    return getFlexfieldAttributes(viewDef, false);
  }

  /**
   * Keeps attribute definition order, so token positions in parseSegmentCombination follow it.
   * With forDisplay, a segment's display attribute replaces it when one is named.
   */
  private static List<AttributeDef> getFlexfieldAttributes(ViewDefImpl viewDef, boolean forDisplay)
  {
    ArrayList<AttributeDef> flexAttrs = new ArrayList<AttributeDef>();
    AttributeDef[] attrs = viewDef.getAttributeDefs();
    for (AttributeDef attr : attrs)
    {
      if (attr.getProperty("FND_ACFF_SegmentName") != null)
      {
        // A segment name on the concatenated storage attribute is rejected as invalid metadata.
        if ("FND_ACFF_ConcatenatedStorage".equals(attr.getName()))
          throw new JboException(FlexCommonMsgBundle.class, "FND:::FND_FLEX_INVALID_FLEX_ATTR", new Object[]
                               {"FND_ACFF_ConcatenatedStorage"});

        if (forDisplay)
        {
          String dispAttrName = (String)attr.getProperty("FND_ACFF_DisplayAttributeName");
          if (dispAttrName != null)
          {
            AttributeDef attrDef = viewDef.getAttributeDef(viewDef.getAttributeIndexOf(dispAttrName));
            if (attrDef == null)
              throw new JboException(FlexCommonMsgBundle.class, "FND:::FND_FLEX_INVALID_DISP_ATTR", new Object[]
                                     {dispAttrName});
            else
              flexAttrs.add(attrDef);
          }
          else
          {
            flexAttrs.add(attr);
          }
        }
        else
        {
          flexAttrs.add(attr);
        }
      }
    }
    return flexAttrs;
  }

  /**
   * Builds both label maps once. For example, FND_ACFF_LabelCodeNum "2" with LabelCode0 "A" and
   * LabelCode1 "B" gives the attribute labels [A, B] and adds it under A and under B. Codes are
   * trimmed, and a count of zero or less gives no labels.
   */
  private void initLabelMaps()
  {
    if (_labelCodeToAttrsMap == null)
    {
      _labelCodeToAttrsMap = new HashMap<String, List<AttributeDef>>(3);
      _attrNameToLabelsMap = new HashMap<String, List<String>>(3);

      AttributeDef[] attrs = getAttributeDefs();
      for (AttributeDef attr : attrs)
      {
        Object numPropValue = attr.getProperty("FND_ACFF_LabelCodeNum");
        if (numPropValue != null)
        {
          int num;
          try
          {
            num = Integer.parseInt(numPropValue.toString());
          }
          catch (NumberFormatException nfe)
          {
            throw new FlexfieldJboException("Invalid property value of " + "FND_ACFF_LabelCodeNum" + ": " + numPropValue +
                                            ": Must be an integer.");
          }

          List<String> labelList = new ArrayList<String>(3);
          for (int i = 0; i < num; i++)
          {
            String code = (String)attr.getProperty("FND_ACFF_LabelCode" + i);
            if ((code == null) || (code.trim().length() == 0))
              throw new FlexfieldJboException("Missing property or property value: " + "FND_ACFF_LabelCode" + i);
            
            code = code.trim();
            // Preserve the correct order per attribute name.
            labelList.add(code);
            List<AttributeDef> ads;
            if (_labelCodeToAttrsMap.containsKey(code))
            {
              ads = _labelCodeToAttrsMap.get(code);
            }
            else
            {
              ads = new ArrayList<AttributeDef>(3);
              _labelCodeToAttrsMap.put(code, ads);
            }
            ads.add(attr);
          }
          _attrNameToLabelsMap.put(attr.getName(), labelList);
        }
        else
        {
          // Unlabeled attributes are still registered, so getLabelCodes returns an empty list for
          // them instead of throwing.
          _attrNameToLabelsMap.put(attr.getName(), Collections.EMPTY_LIST);
        }
      }
    }
  }

  /**
   * Returns an unmodifiable list of flexfield attributes for a 
   * label code.
   */
  public List<AttributeDef> getLabeledAttributes(String labelCode)
  {
    initLabelMaps();

    // An unknown label code gives an empty list, not an error.
    if (_labelCodeToAttrsMap.containsKey(labelCode))
      return Collections.unmodifiableList(_labelCodeToAttrsMap.get(labelCode));
    else
      return Collections.EMPTY_LIST;
  }

  /**
   * Returns an unmodifiable list of label codes for a
   * flexfield segment attribute name.
   */
  public List<String> getLabelCodes(String attrName)
  {
    initLabelMaps();

    // Only names of this definition's attributes are accepted.
    if (!_attrNameToLabelsMap.containsKey(attrName))
    {
      IllegalArgumentException ex = new IllegalArgumentException("Invalid attribute name: " + attrName + ": attribute name does not exist.");
      if (AppsLogger.isEnabled(AppsLogger.FINE)) AppsLogger.write(FlexfieldValueConverter.class, "getLabelCodes(String attrName)-> exception:" + ex, AppsLogger.FINE);
      throw ex;
    }

    return Collections.unmodifiableList(_attrNameToLabelsMap.get(attrName));
  }

  /**
   * Returns true if a flexfield segment attribute is a global one.
   * 
   * @param attr A possible flexfield segment attribute to
   * check if it is a global segment.
   */
  public static boolean isGlobalSegment(AttributeDef attr)
  {
    // Only the exact string "true" counts, so "TRUE" or a Boolean value does not.
    if ("true".equals(attr.getProperty("FND_ACFF_IsGlobal")))
      return true;
    else
      return false;
  }

  /**
   * Returns runtime segment code of the segment attribute.
   */
  public static String getSegmentCode(AttributeDef attr)
  {
    return (String)attr.getProperty("FND_ACFF_SegmentName");
  }

  /**
   * Returns runtime default value of the segment attribute, parsed according to
   * its default value type, or null if it has no default value type.
   */
  public static Object getSegmentDefaultValue(AttributeDef attr)
  {
    String defaultValueType = getSegmentDefaultValueType(attr);
    if (defaultValueType != null)
    {
      String defaultValue = (String)attr.getProperty("FND_ACFF_DV");
      return OAEntityDefImpl.parseFlexfieldDefaultValue(attr, defaultValueType, defaultValue);
    }

    return null;
  }

  /**
   * Returns the default value type of the flexfield segment.
   */
  public static String getSegmentDefaultValueType(AttributeDef attr)
  {
    return (String)attr.getProperty("FND_ACFF_DVT");
  }

  /**
   * Returns true if this flexfield attribute is used to display a segment
   * attribute value.
   */
  public static boolean isSegmentDisplay(AttributeDef attr)
  {
    return (attr.getProperty("FND_ACFF_SegmentAttributeName") != null);
  }

  /**
   * Returns the segment attribute linked to the display attribute, the attribute
   * itself if it is a segment attribute, or null otherwise.
   */
  public AttributeDef getSegmentAttribute(AttributeDef displayAttr)
  {
    // A display attribute resolves through its linked segment attribute name. A segment attribute
    // resolves to itself.
    String segAttrName = (String)displayAttr.getProperty("FND_ACFF_SegmentAttributeName");
    if (segAttrName != null) return getAttributeDef(getAttributeIndexOf(segAttrName));

    String segCode = getSegmentCode(displayAttr);
    if (segCode != null) return displayAttr;

    return null;
  }

  /**
   * Returns the name of the display attribute of the segment attribute.
   */
  public static String getSegmentDisplayAttributeName(AttributeDef segAttr)
  {
    return (String)segAttr.getProperty("FND_ACFF_DisplayAttributeName");
  }

  /**
   * Returns true if the flexfield segment is required.
   */
  public static boolean isSegmentRequired(AttributeDef attr)
  {
    // Only the exact string "true" counts.
    if ("true".equals(attr.getProperty("FND_ACFF_IsRequired")))
      return true;
    else
      return false;
  }

  /**
   * Utility method to parse segment values delimited by the flexfield delimiter character.
   */
  public Map<String, Object> parseSegmentCombination(String combination)
  {
    return parseSegmentCombination(combination, false);
  }

  /**
   * Utility method to parse segment values delimited by the flexfield delimiter character. This
   * method returns segment values as String or BigDecimal according to the segment attribute types.
   * If nullFilled is true, missing trailing segments are mapped to null.
   */
  public Map<String, Object> parseSegmentCombination(String combination, boolean nullFilled)
  {
    // A null combination is a user-facing combination error, not a null result.
    if (combination == null) throw new FlexfieldCombinationException("FND:::FND_KF_CC_INVALID_EMPTY");

    Character delimiter = getDelimiterCharacter();
    if (delimiter == null)
      throw new UnsupportedOperationException("Parsing segment combinations is not supported: no delimiter is found.");

    String[] tokens = KeyCombinationUtil.tokenize(combination, delimiter);
    List<AttributeDef> flexAttrs = getFlexfieldAttributes();

    // More tokens than segments is always an error. Fewer is allowed only with nullFilled: with
    // three segments, "A.B" maps the third segment to null; without nullFilled it throws.
    if (tokens.length > flexAttrs.size())
      throw new FlexfieldCombinationException("FND:::FND_KF_CC_INVALID_SEG_NUM", "FLEX_COMBO_SEG_NUM", Integer.valueOf(flexAttrs.size()));
    
    if (!nullFilled && tokens.length < flexAttrs.size())
      throw new FlexfieldCombinationException("FND:::FND_KF_CC_INVALID_SEG_NUM", "FLEX_COMBO_SEG_NUM", Integer.valueOf(flexAttrs.size()));

    HashMap<String, Object> result = new HashMap<String, Object>(10);

    // Map the tokens to their attributes.
    int index;
    int bound = (tokens.length < flexAttrs.size() ? tokens.length : flexAttrs.size());
    for (index = 0; index < bound; index += 1)
    {
      Object value;
      Class javaClass = flexAttrs.get(index).getJavaType();

      // String tokens are kept untrimmed. A blank numeric token becomes null, and a non-numeric
      // one makes BigDecimal throw NumberFormatException. Date and timestamp segments cannot be
      // parsed.
      if (String.class.equals(javaClass))
      {
        value = tokens[index];
      }
      else if (BigDecimal.class.equals(javaClass))
      {
        if ((tokens[index] == null) || (tokens[index].trim().length() == 0))
          value = null;
        else
          value = new BigDecimal(tokens[index]);
      }
      else if (Date.class.equals(javaClass))
      {
        throw new JboException(FlexCommonMsgBundle.class, "FND:::FND_FLEX_SEG_PARSE_DATE", null);
      }
      else if (Timestamp.class.equals(javaClass))
      {
        throw new JboException(FlexCommonMsgBundle.class, "FND:::FND_FLEX_SEG_PARSE_TIMESTAMP", null);
      }
      else
      {
        throw new JboException(FlexCommonMsgBundle.class, "FND:::FND_FLEX_SEG_PARSE_ERROR", new Object[]
                               {javaClass.getName()});
      }

      result.put(flexAttrs.get(index).getName(), value);
    }

    // Fills the trailing segments left without tokens with null.
    bound = flexAttrs.size();
    for (; index < bound; index += 1) result.put(flexAttrs.get(index).getName(), null);

    return Collections.unmodifiableMap(result);
  }

  /**
   * Get the entity definition of the flexfield among the entity usages of the view
   * definition.
   */
  public EntityDefImpl getFlexfieldEntityDef()
  {
    // Matches the FND_ACFF_Entity full name against the entity usages; if several match, the last
    // one is kept.
    if (_flexfieldEntity == null)
    {
      String defFullName = (String)getProperty("FND_ACFF_Entity");

      if (defFullName == null)
        throw new JboException(FlexCommonMsgBundle.class, "FND:::FND_FLEX_ENTITY_PROPERTY_MISS", new Object[]
                               {"FND_ACFF_Entity"});

      EntityReference[] erefs = getEntityUsages();
      for (EntityReference eref : erefs)
      {
        if (defFullName.equals(eref.getEntityDef().getDefFullName()))
          _flexfieldEntity = eref.getEntityDef();
      }

      if (_flexfieldEntity == null)
        throw new JboException(FlexCommonMsgBundle.class, "FND:::FND_FLEX_NO_ENTITY_DEF", new Object[]
                               {defFullName});
    }

    return _flexfieldEntity;
  }

  /**
   * Lazily collects the derived attribute names by parameter code, excluding the
   * discriminator attribute.
   */
  Map<String, List<String>> getDerivedAttributesNoDiscriminator()
  {
    // Built once and keyed by parameter code; for example, X and Y derived from P give {P: [X,
    // Y]}. The discriminator lookup runs only when an attribute is derived, and throws if there is
    // no discriminator.
    if (_derivedAttributesNoDiscr == null)
    {
      _derivedAttributesNoDiscr = new HashMap<String, List<String>>(10);

      AttributeDef[] attrDefs = getAttributeDefs();
      for (AttributeDef attrDef : attrDefs)
      {
        String attrName = attrDef.getName();
        // Skip the derived segment values attribute.
        if (!"FND_ACFF_DerivedSegmentValues".equals(attrName))
        {
          String derivedFrom = (String)attrDef.getProperty("FND_ACFF_DerivedFromParameter");

          if (derivedFrom != null)
          {
            // The discriminator derivation is kept apart.
            if (attrDef.getName().equals(getDiscriminatorAttribute().getName()))
            {
              _paramCodeForDiscrAttrDerivation = derivedFrom;
            }
            else
            {
              List<String> list = _derivedAttributesNoDiscr.get(derivedFrom);
              if (list == null)
              {
                list = new ArrayList<String>(2);
                _derivedAttributesNoDiscr.put(derivedFrom, list);
              }
              list.add(attrName);
            }
          }
        }
      }
    }

    return _derivedAttributesNoDiscr;
  }

  /**
   * Returns the parameter code from which the discriminator attribute is derived.
   */
  String getParameterCodeForDiscrAttrDerivation()
  {
    // The parameter code is set only as a side effect of the scan, and stays null when the
    // discriminator is not derived.
    if (_derivedAttributesNoDiscr == null)
    {
      getDerivedAttributesNoDiscriminator();
    }

    return _paramCodeForDiscrAttrDerivation;
  }

  /**
   * @return SDO namespace.
   * @see #getSdoName()
   */
  @Override
  public String getSdoNamespace()
  {
    return super.getSdoNameSpace();
  }

  @Override
  public String getSdoName()
  {
    return super.getSdoName();
  }

  /**
   * @return SDO path of the discriminator attribute, or null if it has no entity definition.
   * @see #getDiscriminatorAttribute()
   */
  @Override
  public String getDiscriminatorSdoPath()
  {
    AttributeDefImpl attr = (AttributeDefImpl)getDiscriminatorAttribute();
    // A discriminator with no entity attribute has no SDO path; otherwise the path is the
    // attribute name.
    if (attr.getEntityDef() == null) return null;

    return attr.getName();
  }

  /**
   * Find the SDO path for the corresponding segment code.
   */
  @Override
  public String getSegmentSdoPath(String segmentCode)
  {
    AttributeDef attr = getSegmentAttribute(segmentCode);
    // An unknown segment code gives null.
    if (attr == null) return null;

    return attr.getName();
  }

  // Cached flexfield metadata.
  private List<AttributeDef> _flexfieldAttributes = null;
  private Map<String, AttributeDef> _flexfieldAttrMap = null;
  private List<AttributeDef> _flexAttrsForDisplay = null;
  private Character _delimiter = null;
  private AttributeDef _discrAttribute = null;
  private EntityDefImpl _flexfieldEntity = null;

  private Map<String, List<String>> _derivedAttributesNoDiscr = null;
  private String _paramCodeForDiscrAttrDerivation = null;

  private Map<String, List<AttributeDef>> _labelCodeToAttrsMap = null;
  private Map<String, List<String>> _attrNameToLabelsMap = null;
}
