package oracle.apps.fnd.applcore.oaext.model;

import oracle.apps.fnd.applcore.log.AppsLogger;

/**
 * Flexfield Properties to manipulate with definition properties.
 */
public final class FlexfieldProperty
{


  /**
   * Kept private. Callers read it through getDefaultViewUsageName.
   */
  private static final String DEFAULT_VIEW_USAGE_NAME = "DefaultFlexViewUsage";

  // Creates a new FlexfieldProperty instance.  Never called.
  private FlexfieldProperty()
  {
  }

  /**
   * Common property name prefix.
   */
  public static final String PREFIX = "FND_ACFF_";

  /**
   * Flexfield ID property.
   */
  public static final String MODEL_ID = PREFIX + "ModelID";


  /**
   * Flexfield model version property.
   */
  public static final String MODEL_VERSION = PREFIX + "Version";


  /**
   * Flexfield short code name.
   */
  public static final String NAME = PREFIX + "Name";


  /**
   * Flexfield type.
   */
  public static final String TYPE = PREFIX + "Type";


  /**
   * Flexfield application short name.
   */
  public static final String APP_SHORT_NAME = PREFIX + "ApplicationShortName";

  
  /**
   * Flexfield CONTEXT VO ATTR
   */
  public static final String CONTEXT_VO_ATTR_NAME = PREFIX + "EFF_CONTEXT_VO_ATTR_NAME";

  
  /**
   * Is Description Attribute
   */
  public static final String VALUE_DESCRIPTION = PREFIX + "IsValueDescription";


  /**
   * Entity name.
   */

  public static final String ENTITY = PREFIX + "Entity";


  /**
   * Is CCID property name.
   */
  public static final String IS_CCID_ATTRIBUTE = PREFIX + "IsCCID";


  /**
   * Is Structure ID property name.
   */
  public static final String IS_SIN_ATTRIBUTE = PREFIX + "IsStructureID";


  /**
   * Is Data Set Number property name.
   */
  public static final String IS_DSN_ATTRIBUTE = PREFIX + "IsDataSetNumber";


  /**
   * Main Entity Usage Name.
   */
  public static final String MAIN_ENTITY_USAGE_NAME = PREFIX + "MainEntityUsageName";


  /**
   * Flexfield delimiter property.
   */
  public static final String DELIMITER = PREFIX + "Delimiter";


  /**
   * Parameter property prefix, followed by the parameter name,
   * e.g. FND_ACFF_Param.NAME.
   */
  public static final String PARAMETER_PROPERTY_PREFIX = PREFIX + "Param.";


  /**
   * Segment Name attribute property.
   */
  public static final String SEGMENT_NAME = PREFIX + "SegmentName";


  /**
   * Label Code Number property.
   */
  public static final String LABEL_CODE_NUM = PREFIX + "LabelCodeNum";


  /**
   * Label Code property.
   */
  public static final String LABEL_CODE = PREFIX + "LabelCode";
  
  /**
   * Resolves to "FND_ACFF_Conf.". The trailing dot is part of the constant, so any appended name
   * begins right after it.
   */
  public static final String CONF_PROPERTY_PREFIX = PREFIX + "Conf.";


  /**
   * IS ReadOnly
   */
  public static final String IS_READ_ONLY = PREFIX + "IsReadOnly";

  /**
   * IS Referenced
   */
  public static final String IS_REFERENCED = PREFIX + "IsReferenced";
 


  /**
   * Description Attribute Name
   */
  public static final String DESCRIPTION_ATTRIBUTE_NAME = PREFIX + "DescriptionAttributeName";

  
  /**
   * Segment Attribute Name
   */
  public static final String SEGMENT_ATTRIBUTE_NAME = PREFIX + "SegmentAttributeName";

  /**
   * Is Required
   */
  public static final String IS_REQUIRED = PREFIX + "IsRequired";


  /**
   * Is Global
   */
  public static final String IS_GLOBAL = PREFIX + "IsGlobal";
  
  /**
   * Flexfield type for a DFF.
   */
  public static final String TYPE_DFF = "DFF";
  
  /**
   * Flexfield type for a EFF.
   */
  public static final String TYPE_EFF = "EFF";

  /**
   * Flexfield Type for a KFF
   */
  public static final String TYPE_KFF = "KFF";

  /**
   * Flexfield Type KFFP
   */
  public static final String TYPE_KFFP = "KFFP";

  /**
   * Master view property.
   */
  public static final String IS_MASTER_VIEW = PREFIX + "Master";

  /**
   * Attribute name for attributes that mark indicators for storage-by-parts
   * "concatenated segments" attributes.
   */
  public static final String CONCATENATED_STORAGE_ATTR_NAME = PREFIX + "ConcatenatedStorage";

  /**
   * Attribute name postfix for attributes that mark indicators for storage-by-parts
   * "concatenated segments" attributes.
   */
  public static final String CONCATENATED_STORAGE_ATTR_POSTFIX = "_ConcatenatedStorage";

  /**
   * Attribute name for attributes that mark the delimiter for storage-by-parts
   *  attributes.
   */
  public static final String DELIMITER_ATTR_NAME = PREFIX + "Delimiter";

  /**
   * Attribute name postfix for attributes that mark the delimiter for storage-by-parts
   *  attributes.
   */
  public static final String DELIMITER_ATTR_POSTFIX = "_Delimiter";
  
  /**
   * Attribute name for derived segment values
   */
  public static final String DERIVED_SEGMENT_VALUES_ATTR_NAME = PREFIX + "DerivedSegmentValues";
  
  /**
   * KFF: application ID
   */
  public static final String APPLICATION_ID = PREFIX + "ApplicationID";

  /**
   * KFF: flex ID
   */
  public static final String FLEXFIELD_CODE = PREFIX + "FlexfieldCode";

  /**
   * KFF: flex entity name
   */
  public static final String FLEXFIELD_ENTITY = PREFIX + "FlexfieldEntity";

  /**
   * KFF: sin lookup required
   */
  public static final String STRUCTURE_LOOKUP_REQUIRED = PREFIX + "StructureLookupRequired";

  /**
   * CCID attribute defined derived from a parameter attribute?
   */
  public static final String DERIEVED_FROM_PARAMETER = PREFIX + "DerivedFromParameter";
  
  /**
   * Combination creation application module name
   */
  public static final String COMBINATION_CREATION_AM_NAME = PREFIX + "CombinationCreationAM";
  
  /**
   * dynamic cc creation property
   */
  public static final String DYNAMIC_COMBINATION_CREATION_ALLOWED = PREFIX + "DynamicCombinationCreationAllowed";

  /**
   * Application module def full name
   */
  public static final String APPLICATION_MODULE_DEF_FULL_NAME = PREFIX + "ApplicationModuleDefFullName";
  
  /**
   * EFF data switch property on view object
   */
  public static final String FND_ACFF_EFF_MULTI_ROW_NAME = PREFIX+"EFF_MULTI_ROW";
  
  /**
   * Is this flexfield date and time sensitive
   */
  public static final String FLEX_DATE_TIME_SENSITIVE = PREFIX + "DATE_TIME_SENSITIVE";
  
  /** 
   * Date time sensitive property name
   */
  public static final String DATE_TIME_SENSITIVE = "DATE_TIME_SENSITIVE";
  
  /**
   * Name of optional properties with usage names for attributes which may be monousages
   */
  public static final String MONO_USAGE_PREFIX = PREFIX + "MonoUsage_";

  /**
   * Name for default/initial UI value, that can be a parameter name, a constant,
   * a SQL string or an expression
   */
  public static final String DEFAULT_VALUE_TYPE = PREFIX + "DVT";

  /**
   * Name for the actual default value property
   */
  public static final String DEFAULT_VALUE = PREFIX + "DV";

  /**
   * Name for the value format property 
   */
  public static final String VALUE_FORMAT = PREFIX + "VF";
  
  /**
   * KEY CONSTANT: When used as value for DEFAULT_VALUE_TYPE
   * indicates DEFAULT_VALUE is the name of a parameter
   */
  public static final String DEFAULT_VALUE_TYPE_PARAMETER = "P";
  
  /**
   * KEY CONSTANT: When used as value for DEFAULT_VALUE_TYPE
   * indicates DEFAULT_VALUE is a constant value.
   */
  public static final String DEFAULT_VALUE_TYPE_CONSTANT = "C";
  
  /**
   * KEY CONSTANT: When used as value for DEFAULT_VALUE_TYPE
   * indicates DEFAULT_VALUE is a SQL statement string
   */
  public static final String DEFAULT_VALUE_TYPE_SQL = "S";

  /**
   * KEY CONSTANT: When used as value for DEFAULT_VALUE_TYPE
   * indicates DEFAULT_VALUE is an expression
   */
  public static final String DEFAULT_VALUE_TYPE_EXPR = "E"; 

  /*****************************************************************************************
   * Names for value set attribute properties
   *****************************************************************************************/
  // SQL derived attribute
  public static final String EFF_TL_IND_VS_SQL_DERIEVED_ATTR = PREFIX +"EFF_TL_IND_VS_SQL_DERIEVED_ATTR";

  // internal name attribute
  public static final String EFF_TL_IND_VS_INTERNAL_ATTR = PREFIX +"EFF_TL_IND_VS_INTERNAL_NAME";  

  // code attribute
  public static final String EFF_TL_IND_VS_CODE = PREFIX +"EFF_TL_IND_VS_CODE";  

  // Class Name of VST PEO
  public static final String VALUE_SET_TYPED_VALUE_PEO = "oracle.apps.fnd.applcore.flex.vst.model.publicEntity.ValueSetTypedValuePEO";
  
  // name of the segment column
  public static final String EFF_TL_IND_VS_SEGMENT_COLUMN = PREFIX +"EFF_TL_IND_VS_SEGMENT_COLUMN";
  
  // name of the segment
  public static final String EFF_TL_IND_VS_SEGMENT_NAME = PREFIX +"EFF_TL_IND_VS_SEGMENT_NAME";
  
  // name of the Association
  public static final String EFF_TL_IND_VS_ASSOCIATION = "FND_ACFF_EFF_TL_IND_VS_CONTEXT_TO_VS_ASSOC_FULL_NAME"; 

  // base value to fill into view attribute
  public static final String EFF_TL_IND_VS_BASE_VALUE = PREFIX + "EFF_TL_IND_VS_BASEVALUE";

  // translated value to fill into view attribute
  public static final String EFF_TL_IND_VS_TRANSLATED_VALUE = PREFIX + "EFF_TL_IND_VS_TRANSLATEDVALUE";

  /**
   * EFF: property name prefix
   */
  public static final String EFF_PREFIX = PREFIX + "EFF_";

  /**
   * EFF: ATTR name
   */
  public static final String EFF_EVTAC_NAME = PREFIX + "EFF_EVTAC_NAME";

  /**
   * EFF: ATTR namespace
   */
  public static final String EFF_EVTAC_NAMESPACE = PREFIX + "EFF_EVTAC_NAMESPACE";

  /**
   * EFF: ATTR flag
   */
  public static final String EFF_EVTAC_FLAG = EFF_PREFIX + "EVTAC_FLAG";
  
  /**
   * EFF: Is UOM Base Attribute
   */
  public static final String EFF_IS_UOM_BASE_ATTR = EFF_PREFIX + "IS_UOM_BASE";
  
  /**
   * EFF: Attribute has LOV
   */
  public static final String EFF_ATTR_HAS_LOV = EFF_PREFIX + "HAS_LOV";
  
  /** 
   * EFF: Flexfield Usage Name
   */
  public static final String EFF_FLEX_USAGE_NAME = EFF_PREFIX + "FLEX_USAGE_NAME";
  
  /**
   * EFF: Context code
   */
  public static final String EFF_CONTEXT_CODE = EFF_PREFIX + "CONTEXT_CODE";
  
  /**
   * EFF : generic segment indicator
   */
  public static final String EFF_SEG_ATTR = EFF_PREFIX + "SEGMENT_ATTRIBUTE";
  
  /**
   * EFF: translatable property name
   */
  public static final String TRANSLATABLE = EFF_PREFIX + "TRANSLATABLE";
  
  /** 
   * EFF : Multi row property name
   */
  public static final String EFF_MULTI_ROW = EFF_PREFIX + "MULTI_ROW";
  
  /**
   * EFF : Buried Attribute - Segment Name property
   */
  public static final String EFF_EA_VS_SEG_NAME = EFF_PREFIX + "SEGMENT_NAME_USED";
  
  /**
   * EFF: Buried Attribute - VS ID property
   */
  public static final String EFF_EA_VS_ID = EFF_PREFIX + "VALUE_SET_ID";

  /**
   * EFF: Context Ext Attr1
   */
  public static final String EFF_CTX_ATTR1 = EFF_PREFIX + "CONTEXT_C_EXT_ATTRIBUTE1";

  /**
   * EFF: Context Ext Attr2
   */
  public static final String EFF_CTX_ATTR2 = EFF_PREFIX + "CONTEXT_C_EXT_ATTRIBUTE2";

  /**
   * EFF: Context Ext Attr3
   */
  public static final String EFF_CTX_ATTR3 = EFF_PREFIX + "CONTEXT_C_EXT_ATTRIBUTE3";

  /**
   * EFF: Context Ext Attr4
   */
  public static final String EFF_CTX_ATTR4 = EFF_PREFIX + "CONTEXT_C_EXT_ATTRIBUTE4";

  /**
   * EFF: Context Ext Attr5
   */
  public static final String EFF_CTX_ATTR5 = EFF_PREFIX + "CONTEXT_C_EXT_ATTRIBUTE5";

  /**
   * EFF: Flexfield Usage Extenstion1
   */
  public static final String EFF_USG_ATTR1 = EFF_PREFIX + "USAGES_C_EXT_ATTRIBUTE1";

  /**
   * EFF: Flexfield Usage Extenstion2
   */
  public static final String EFF_USG_ATTR2 = EFF_PREFIX + "USAGES_C_EXT_ATTRIBUTE2";

  /**
   * EFF: Flexfield Usage Extenstion3
   */
  public static final String EFF_USG_ATTR3 = EFF_PREFIX + "USAGES_C_EXT_ATTRIBUTE3";

  /**
   * EFF: Flexfield Usage Extenstion4
   */
  public static final String EFF_USG_ATTR4 = EFF_PREFIX + "USAGES_C_EXT_ATTRIBUTE4";

  /**
   * EFF: Flexfield Usage Extenstion5
   */
  public static final String EFF_USG_ATTR5 = EFF_PREFIX + "USAGES_C_EXT_ATTRIBUTE5";
  
  /**
   * EFF: Context Edit Privilege Flag
   */
  public static final String EFF_EDIT_PRIVILEGE = EFF_PREFIX + "EDIT_PRIVILEGE";

  /**
   * EFF: Table name for the table where this EVTAC column resides
   */
  public static final String EFF_TABLE_NAME = EFF_PREFIX + "TABLE_NAME";
  
  /**
   * EFF: View Privilege Name for this attribute
   */
  public static final String EFF_VIEW_PRIVILEGE = EFF_PREFIX + "VIEW_PRIVILEGE";
  
  /**
   * EFF: security object
   */
  public static final String EFF_SECURITY_OBJECT = EFF_PREFIX + "SECURITY_OBJECT";
  
  /**
   * EFF: Flex Attribute indexable
   */
  public static final String EFF_INDEXED_FLAG = EFF_PREFIX + "INDEXED_FLAG";
  
  /** 
   * EFF: ATTR VS UOM Class name
   */
  public static final String EFF_UOM_CLASS = EFF_PREFIX + "UOM_CLASS";
  
  /**
   * EFF: Category Table name
   */
  public static final String EFF_CATEGORY_TABLE_NAME = EFF_PREFIX + "CATEGORY_TABLE_NAME";
  
  /**
   * Resolves to FND_ACFF_IS_ANY_SEGMENT_DEFAULTED.
   */
  public static final String FND_ACFF_IS_ANY_SEG_DEFAULTED  = PREFIX+"IS_ANY_SEGMENT_DEFAULTED";
  
  
  /**
   * Get default view usage name.
   * @return view usage name
   */
  public static String getDefaultViewUsageName()
  {
    // Always "DefaultFlexViewUsage". It does not depend on any definition.
    return DEFAULT_VIEW_USAGE_NAME;
  }


  /**
   * Return the default value type property name for a discriminator attribute
   * and discriminator value.
   * @param discrAttrName - discriminator attribute name
   * @param discrValue - discriminator value
   * @return - property name
   */
  public static String getDefaultValueTypePropertyName(String discrAttrName,
                                                       Object discrValue)
  {
    // Stays null if building the name throws, and the exit log then reports null.
    String propertyName = null;
    if(AppsLogger.isEnabled(AppsLogger.FINEST))
      AppsLogger.write(FlexfieldProperty.class,
                       "entering getDefaultValueTypePropertyName(String discrAttrName,Object discrValue) with discrAttrName:" +
                       discrAttrName + " discrValue:" + discrValue,
                       AppsLogger.FINEST);
    // The try/finally writes the exit log even when the value conversion throws.
    try
    {
      // Format FND_ACFF_DVT_<attr>_<converted value>. For example, attribute Ctx with a null value
      // gives FND_ACFF_DVT_Ctx_ with a trailing underscore. A null attribute name is concatenated
      // as the text "null". The value is passed through UTF8NameConverter and never used raw.
      propertyName =
          FlexfieldProperty.DEFAULT_VALUE_TYPE + "_" + discrAttrName + "_" +
          (discrValue == null ? "" : UTF8NameConverter.convert(discrValue.toString()));
    }
    finally
    {
      if(AppsLogger.isEnabled(AppsLogger.FINEST))
        AppsLogger.write(FlexfieldProperty.class,
                         "exiting getDefaultValueTypePropertyName(String discrAttrName,Object discrValue) with String:" +
                         propertyName,
                         AppsLogger.FINEST);
    }
    // The same attribute and value always produce the same name, so it can serve as a lookup key.
    return propertyName;
  }
  
  /**
   * Return the default value property name for a discriminator attribute
   * and discriminator value.
   * @param discrAttrName - discriminator attribute name
   * @param discrValue - discriminator value
   * @return - property name
   */
  public static String getDefaultValuePropertyName(String discrAttrName,
                                                       Object discrValue)
  {
    // Stays null if building the name throws, and the exit log then reports null.
    String propertyName = null;
    if(AppsLogger.isEnabled(AppsLogger.FINEST))
      AppsLogger.write(FlexfieldProperty.class,
                       "entering getDefaultValuePropertyName(String discrAttrName,Object discrValue) with discrAttrName:" +
                       discrAttrName + " discrValue:" + discrValue,
                       AppsLogger.FINEST);
    try
    {
      // Same scheme as the type name with prefix FND_ACFF_DV. For example, attribute Ctx with a
      // null value gives FND_ACFF_DV_Ctx_. The underscore after DV keeps these names distinct from
      // the FND_ACFF_DVT_ names.
      propertyName =
          FlexfieldProperty.DEFAULT_VALUE + "_" + discrAttrName + "_" +
          (discrValue == null ? "" : UTF8NameConverter.convert(discrValue.toString()));
    }
    finally
    {
      if(AppsLogger.isEnabled(AppsLogger.FINEST))
        AppsLogger.write(FlexfieldProperty.class,
                         "exiting getDefaultValuePropertyName(String discrAttrName,Object discrValue) with String:" +
                         propertyName,
                         AppsLogger.FINEST);
    }
    // Uses the same suffix as getDefaultValueTypePropertyName for the same arguments, so the type
    // and value properties of one pair line up.
    return propertyName;
  }
  
  /**
   * Return the value format property name for a discriminator attribute
   * and discriminator value.
   * @param discrAttrName - discriminator attribute name
   * @param discrValue - discriminator value
   * @return - property name
   */
  public static String getValueFormatPropertyName(String discrAttrName,
                                                       Object discrValue)
  {
    // Stays null if building the name throws, and the exit log then reports null.
    String propertyName = null;
    if(AppsLogger.isEnabled(AppsLogger.FINEST))
      AppsLogger.write(FlexfieldProperty.class,
                       "entering getValueFormatPropertyName(String discrAttrName,Object discrValue) with discrAttrName:" +
                       discrAttrName + " discrValue:" + discrValue,
                       AppsLogger.FINEST);
    try
    {
      // Same scheme with prefix FND_ACFF_VF. For example, attribute Ctx with a null value gives
      // FND_ACFF_VF_Ctx_.
      propertyName =
          FlexfieldProperty.VALUE_FORMAT + "_" + discrAttrName + "_" +
          (discrValue == null ? "" : UTF8NameConverter.convert(discrValue.toString()));
    }
    finally
    {
      if(AppsLogger.isEnabled(AppsLogger.FINEST))
        AppsLogger.write(FlexfieldProperty.class,
                         "exiting getValueFormatPropertyName(String discrAttrName,Object discrValue) with String:" +
                         propertyName,
                         AppsLogger.FINEST);
    }
    // Uses the same suffix as the default value names for the same attribute and value.
    return propertyName;
  } 
 

}
