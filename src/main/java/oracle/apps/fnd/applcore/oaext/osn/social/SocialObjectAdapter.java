package oracle.apps.fnd.applcore.oaext.osn.social;

import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.adf.share.ADFContext;
import oracle.apps.fnd.applcore.common.DeploymentsUtil;
import oracle.apps.fnd.applcore.i18n.text.FormatUtil;
import oracle.apps.fnd.applcore.log.AppsLogger;
import oracle.apps.fnd.applcore.oaext.model.FlexfieldViewDefImpl;
import oracle.apps.fnd.applcore.oaext.model.FlexfieldViewRowImpl;
import oracle.apps.fnd.applcore.oaext.osn.OsnObjectAdapter;
import oracle.apps.fnd.applcore.oaext.osn.publicutil.converter.OsnConversionContext;
import oracle.apps.fnd.applcore.oaext.osn.publicutil.converter.OsnFieldValueConverter;
import oracle.apps.fnd.applcore.oaext.osn.util.OsnConverterFactory;
import oracle.jbo.AttributeDef;
import oracle.jbo.JboException;
import oracle.jbo.LocaleContext;
import oracle.jbo.Row;
import oracle.jbo.RowSetIterator;
import oracle.jbo.ViewObject;
import oracle.jbo.common.DefLocaleContext;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.common.ListBindingDef;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.ViewAttributeDefImpl;
import oracle.jbo.server.ViewDefImpl;
import oracle.jbo.server.ViewLinkDefImpl;
import oracle.jbo.server.ViewRowImpl;
import oracle.jbo.server.ViewRowSetImpl;

/**
 * Object adapter exposing an OSN enabled view object row through the social API.
 */
public class SocialObjectAdapter extends OsnObjectAdapter implements SocialApiAdapter, Serializable
{
  /**
   * Changing this value stops adapters serialized with it from deserializing.
   */
  private static final long serialVersionUID = 6477273570845278392L;
  /**
   * This is a regex for String.split. An unescaped "|" would split between every character.
   */
  protected static final String ATTRIBUTE_PROPERTY_SEPARATOR = "\\|";

  // -------------------------------------------------------------------------
  // View object property tags used for OSN integration.
  // -------------------------------------------------------------------------
  private static final String OSN_IS_ENABLED = "fnd:OSN_VO_ENABLED_BY_CUSTOMER";
  private static final String OSN_APPLICATION = "fnd:OSN_APPLICATION_MODULE_KEY";
  private static final String OSN_DEFINITION_NAME = "fnd:OSN_DEFINITION_NAME";
  private static final String OSN_FA_WEBAPP = "fnd:OSN_FA_WEBAPP";
  private static final String OSN_FA_VIEW_ID = "fnd:OSN_FA_VIEW_ID";
  private static final String OSN_FA_PAGE_PARAMS_LIST = "fnd:OSN_FA_PAGE_PARAMS_LIST";
  private static final String OSN_FA_NAV_TASKFLOW_ID = "fnd:OSN_FA_NAV_TASKFLOW_ID";
  private static final String OSN_FA_NAV_TASK_KEY_LIST = "fnd:OSN_FA_NAV_TASK_KEY_LIST";
  private static final String OSN_FA_NAV_TASK_PARAMS_LIST = "fnd:OSN_FA_NAV_TASK_PARAMS_LIST";
  private static final String OSN_FA_NAV_TASK_LABEL = "fnd:OSN_FA_NAV_TASK_LABEL";
  private static final String OSN_FA_NAV_TASK_LABEL_ATTR = "fnd:OSN_FA_NAV_TASK_LABEL_ATTR";
 
  // -------------------------------------------------------------------------
  // Column property tags used for OSN integration.
  // -------------------------------------------------------------------------
  private static final String OSN_USER_KEY = "fnd:OSN_USER_KEY";
  private static final String OSN_OBJECT_KEY = "fnd:OSN_OBJECT_KEY";
  private static final String OSN_IS_ATTR_ENABLED = "fnd:OSN_ENABLED_ATTR_CUST";
  private static final String OSN_ATTR_SENSITIVE = "fnd:OSN_SENSITIVE";
  private static final String OSN_ATTR_GADGET_TYPE = "fnd:OSN_GADGET_TYPE";
  private static final String OSN_ATTR_CURRENCY_CODE_LOOKUP = "fnd:OSN_CURRENCY_CODE_ATTR";
  private static final String OSN_ATTR_CONVERTER = "fnd:OSN_CONVERTER";
  private static final String OSN_ATTR_CONVERTER_PARAM = "fnd:OSN_CONVERTER_PARAM";
  private static final String OSN_ATTR_IGNORE_UPDATE_STATE = "fnd:OSN_IGNORE_UPDATE_STATE";
  private static final String OSN_ATTR_DEFINITION_NAME = "fnd:OSN_ATTR_DEFINITION_NAME";
 
  /** Attribute property prefix mapping a property to a field in a child view row. */
  private static final String OSN_ACCESSOR_ATTR_PREFIX = "fnd:OSN_SEND_";
 
  /**
   * Booleans go to OSN as these letters. convertToOsnBoolean passes through only these two
   * strings.
   */
  private static final String OSN_TRUE = "T";
  private static final String OSN_FALSE = "F";
  /**
   * Joins two values with a dot, e.g. "A" and "b.C" give "A.b.C".
   */
  private static final String TYPE_CONCAT_PATTERN = "%1$s.%2$s";
 
  private static final String DEV_OSN_REGISTRATION_PREFIX = 
    "oracle.applcore.socialnetwork.registrationprefix";
 
  /**
   * Suffix applied to attribute values that have units appended to the attribute name, to
   * identify that an additional attribute contains the units.
   */
  private static final String UNIT_SUFFIX = "_UNITS";
 
  /** Suffix applied to attribute values to identify the scale of the value. */
  private static final String SCALE_SUFFIX = "_SCALE";
  private static final String ATTR_OSN_EFFECTED_DATE_AS_OF = "osn_effectivedate_asof";
  /**
   * Appended to the registration id to form the key of the view details URL field.
   */
  private static final String VIEW_DETAILS_FIELD_SUFFIX = "_ViewDetails";
  private static final String UTF_8 = "UTF-8";
  /**
   * These defaults fill the last two fnd segments as "false" and "256".
   */
  private static final boolean DEFAULT_CONTEXTUAL_AREA_COLLAPSED = false;
  private static final int DEFAULT_CONTEXTUAL_AREA_WIDTH = 256;
  private static final String FND = "fnd";
  private static final String PAGE_PARAMS = "pageParams";
  private static final String FACES = "faces";
  private static final String SEPARATOR = "/";
 
  private static final String LOV_LOOKUP_ITERATOR = "lookupOsnAttributeValueIter";
  private boolean _isOsnManual = false;
  private boolean _isOsnAutomatic = false;
  private String _userKeyAttribute = null;
  private String _objectIdKeyAttribute = null;
  private String _osnDefinitionName = null;
  private String _osnFaWebApp = null;
  private String _osnFaViewId = null;
  private String _osnFaPageParamsList = null;
  private String _osnFaNavTaskflowId = null;
  private String _osnFaNavTaskKeyList = null;
  private String _osnFaNavTaskParamsList = null;
  private String _osnFaNavTaskLabel = null;
  private String _osnFaNavTaskLabelAttr = null;
  private String _type = null;
  private String _appId = null;
  private String _objectId = null;
  private String _objectName = null;
  private String _externalRegistrationId = null;
  private String _externalObjectId = null;
  /**
   * Unlike the field maps, the user name survives serialization.
   */
  private String _loggedInUser;
  /**
   * The maps are transient, so after deserialization they are null until loadOsnData runs again.
   */
  private transient Map<String, Object> _allFields = null;
  private transient Map<String, Object> _updatedFields = null;
  /**
   * Group 1 is the text between the braces, e.g. "{EmpId}" yields "EmpId". A placeholder ends at
   * the first '}', so braces cannot be nested.
   */
  private static final Pattern _evaluteAttributeValuesPattern = Pattern.compile("\\{([^}]*)\\}");
  /**
   * The action is fixed here, and every parse path checks it before loading data.
   */
  public SocialObjectAdapter(byte osnAction)
  {
    _osnAction = osnAction;
  }
  /**
   * Return the object id as the display name.
   * @see SocialApiAdapter
   */
  public String getName()
  {
    // This is the object id, not the user friendly object name.
    return _objectId;
  }
  /**
   * Return the application module's OSN application id.
   *
   * @see SocialApiAdapter
   */
  public String getAppId()
  {
    return _appId;
  }
  /**
   * Return the View Object's definition full name.
   *
   * @see SocialApiAdapter
   */
  public String getType()
  {
    return _type;
  }
  /**
   * Return the registration external ID, for OSN API static definition 
   * registration.
   * @see SocialApiAdapter
   */
  public String getRegistrationExternalId()
  {
    return _externalRegistrationId;
  }
  /**
   * Return the object external ID (the concatenated View Object key value, 
   * prefixed by the registration external ID) for the object contained in this 
   * object adapter.
   *
   * @see SocialApiAdapter
   */
  public String getObjectExternalId()
  {
    return _externalObjectId;
  }
  /**
   * Return the unique primary key identifier of this object.
   *
   * @see SocialApiAdapter
   */
  public String getObjectId()
  {
    return _objectId;
  }
  /**
   * Return a user friendly name for the object represented by this object.
   *
   * @see SocialApiAdapter
   */
  public String getObjectName()
  {
    return _objectName;
  }
  /**
   * Return a map of all the fields and values from this object adapters object.
   * <p>
   * The map keys will follow this conditions:
   * <li> keys will be the Oracle Social Network's static object registration key names.
   * <li> keys will be Java Strings.
   * 
   *
   * @see SocialApiAdapter
   */
  public Map<String, Object> getAllFieldsValues()
  {
    return _allFields;
  }
  /**
   * Return a map of all the fields and values from this object adapters object where there
   * has been a change detected to the field value.
   * <p>
   * The map keys will follow this conditions:
   * <li> keys will be a unique identified for a field in the object.
   * <li> keys will be Java Strings.
   * 
   *
   * @see SocialApiAdapter
   */
  public Map<String, Object> getUpdatedFieldsValues()
  {
    return _updatedFields;
  }
  /** 
   * Return the number of fields in this Social Object 
   * @see SocialApiAdapter
   */
  public int getFieldCount()
  {
    // Zero before any load and after deserialization.
    if (_allFields == null)
      return 0;
    return _allFields.size();
  }
  /**
   * Parse an OSN enabled view object and load the OSN set up data.
   * @param osnVo The view object to load OSN set up information.
   * @param osnRow The row with the osn view object definition.
   * @param osnAttributes The array of attributes to send.
   */
  public void parseViewObject(ViewObject osnVo, ViewRowImpl osnRow, String[] osnAttributes)
  {
    // Properties must be loaded first, because validation reads the manual and automatic flags
    // they set.
    loadViewObjectProperties(osnVo);
    if (validateOsnAction(osnVo))
    {
      loadOsnData(osnVo, osnRow, osnAttributes);
    }
  }
  /**
   * Build the social definition ID from an OSN enabled view object.
   * @param osnVo - view object defining the social definition.
   */
  public void buildSocialDefinition(ViewObject osnVo)
  {
    loadViewObjectProperties(osnVo);
    if (validateOsnAction(osnVo))
    {
      // save the external registration id and type.
      generateSocialDefinitionId(osnVo);
    }
  }
  private void generateSocialDefinitionId(ViewObject osnVo)
  {
    _type = osnVo.getDefFullName();
    // An explicit definition name replaces "<appId>.<type>" outright; it is not combined with the
    // app id.
    if (_osnDefinitionName == null)
    {
      _externalRegistrationId = String.format(TYPE_CONCAT_PATTERN, _appId, _type);
    }
    else
    {
      _externalRegistrationId = _osnDefinitionName;
    }
    // check for a developer prefixed social registration ID...
    String devOsnPrefix = System.getProperty(DEV_OSN_REGISTRATION_PREFIX);
    // The prefix is prepended as it stands, with no separator added.
    if (devOsnPrefix != null)
    {
      _externalRegistrationId = devOsnPrefix + _externalRegistrationId;
    }
  }
  /**
   * Action -1 is always accepted. Action 0 needs automatic sharing, and actions 1 to 4 need manual
   * or automatic sharing. Any other value is rejected.
   */
  private boolean validateOsnAction(ViewObject osnVo)
  {
    // The flag is reset on each call so that an earlier result never carries over.
    _isValid = false;
    // known actions are 0 to 4 and -1
    if (_osnAction == 0 || 
        _osnAction == 1 || 
        _osnAction == 2 || 
        _osnAction == 3 || 
        _osnAction == 4 || 
        _osnAction == -1)
    {
      if (_osnAction == -1)
      {
        _isValid = true;
      }
      else if (_osnAction == 0 &&
               _isOsnAutomatic)
      {
        _isValid = true;
      }
      else if (_osnAction == 3 && 
              (_isOsnManual || _isOsnAutomatic))
      {
        _isValid = true;
      }
      else if ((_osnAction == 1 || 
                _osnAction == 4 ||
                _osnAction == 2) && 
                (_isOsnAutomatic || _isOsnManual))
      {
        _isValid = true;
      }
      else if (Diagnostic.isOn())
      {
        Diagnostic.println(String.format("SocialObjectAdapter.validateOsnSettings for %1$s not " +
               "sending to OSN VO sharing type not valid for action: " + "%2$d %3$b-%4$b", 
              osnVo.getName(), _osnAction, _isOsnAutomatic, _isOsnManual));
      }
    }
    else if (Diagnostic.isOn())
    {
      Diagnostic.println(String.format("SocialObjectAdapter.validateOsnSettings for %1$s " +
                                       "not sending to OSN action invalid: %3$s (%2$d)", 
              osnVo.getName(), _osnAction, getOsnActionAsString(_osnAction)));
    }
    return _isValid;
  }
  /**
   * Store the view object instance's data into this object adapter.
   * @param osnVo - OSN enabled view object
   * @param osnRow - OSN enabled view row instance
   * @param osnAttributes - updated OSN attributes
   */
  public void loadOsnData(ViewObject osnVo, ViewRowImpl osnRow, String[] osnAttributes)
  {
    // Properties are compared to "true" case sensitively.
    String strTrue = Boolean.TRUE.toString();
    // Every load resets the keys and replaces both maps rather than clearing them, so maps
    // returned by an earlier load keep their old content.
    _userKeyAttribute = null;
    _objectIdKeyAttribute = null;
    _allFields = new HashMap<String, Object>();
    _updatedFields = new HashMap<String, Object>();
    _loggedInUser = getCurrentUser();
    List<String> updatedAttributesList = null;
    // action 2 uses an empty updated attributes list
    if (_osnAction != 2 && osnAttributes != null)
    {
      updatedAttributesList = Arrays.asList(osnAttributes);
    }
    else
    {
      updatedAttributesList = Collections.emptyList();
    }
    boolean isEffectiveDated = osnRow.getViewDef().isEffectiveDated();
    AttributeDef[] voAttributes = osnVo.getAttributeDefs();
    for(AttributeDef attribute : voAttributes)
    {
      String attrName = attribute.getName();
      String fieldName = (String) getOsnProperty(attribute, OSN_ATTR_DEFINITION_NAME);
      if (fieldName == null)
      {
        fieldName = attrName;
      }
      // check for a user key attribute, if no attribute is identified
      // as a user key then the object key will be used.
      String attrUserKey = (String) getOsnProperty(attribute, OSN_USER_KEY);
      // Only the first attribute marked as user key is kept, and the same holds for the object key
      // below, so attribute order decides between duplicates.
      if (strTrue.equals(attrUserKey) && _userKeyAttribute == null)
      {
        _userKeyAttribute = attrName;
      }
      // if this attribute is a unique key then record it as the object key.
      String objectKey = (String) getOsnProperty(attribute, OSN_OBJECT_KEY);
      if (strTrue.equals(objectKey) && _objectIdKeyAttribute == null)
      {
        _objectIdKeyAttribute = attrName;
      }
      // if the view is effective dated add attribute the view base startDate attribute
      if (isEffectiveDated && attribute instanceof ViewAttributeDefImpl && 
          ((ViewAttributeDefImpl) attribute).isEffectiveStartDate())
      {
        // This value goes into the updated map on every load, whether or not the date changed. If
        // several attributes are effective start dates, the last one wins.
        Object effectiveDatedStartAttrValue = getOsnFieldValue(osnRow, attrName, false);
        _allFields.put(ATTR_OSN_EFFECTED_DATE_AS_OF, effectiveDatedStartAttrValue);
        _updatedFields.put(ATTR_OSN_EFFECTED_DATE_AS_OF, effectiveDatedStartAttrValue);
      }
      // add the field to the OSN field list, the field will be added
      // if it is marked as OSN_ENABLED_ATTR_CUST and it is not sensitive.
      Object attrEnabled = getOsnProperty(attribute, OSN_IS_ATTR_ENABLED);
      Object attrSensitive = getOsnProperty(attribute, OSN_ATTR_SENSITIVE);
      // Enabled must be exactly the string "true". Sensitive excludes the field only when it is
      // exactly "true"; any other value, or no value, still sends it.
      boolean putFieldInPayload = strTrue.toString().equals(attrEnabled) &&
                                  !strTrue.equals(attrSensitive);
      if (putFieldInPayload)
      {
        // Single-row accessor attributes are not read as values. Their fields come from the row the accessor
        // returns, and they go into both maps regardless of the updated list.
        if (attribute.getAttributeKind() == AttributeDef.ATTR_ASSOCIATED_ROW)
        {
          Map<String, Object> accessorOsnFields = loadAccessorOsnFields(attribute, osnRow);
          _allFields.putAll(accessorOsnFields);
          _updatedFields.putAll(accessorOsnFields);
        }
        else
        {
          // A missing property parses as false.
          boolean ignoreAttrUpdateState = Boolean.parseBoolean(
            (String) getOsnProperty(attribute, OSN_ATTR_IGNORE_UPDATE_STATE));
          // retrieve the value for regular view attributes
          Object attrValue = getOsnFieldValue(osnRow, attrName, false);
          _allFields.put(fieldName, attrValue);
          // The updated list holds view attribute names, not OSN field names, so attrName is
          // tested even when a definition name overrides the field.
          if (ignoreAttrUpdateState || updatedAttributesList.contains(attrName))
          {
            _updatedFields.put(fieldName, attrValue);
          }
          // workout if this is a currency type attribute, if it has a a currency
          // code defined then copy the currency code attribute and set the fraction
          // digits of the value as _SCALE.
          String currencyCodeAttrName = 
            (String) getOsnProperty(attribute, OSN_ATTR_CURRENCY_CODE_LOOKUP);
          if (currencyCodeAttrName != null)
          {
            Object currencyCode = osnRow.getAttribute(currencyCodeAttrName);
            if (currencyCode != null)
            {
              int currencyCodeScale = 0;
              // Integer typed attributes keep a scale of 0 and are not passed to
              // FormatUtil.getPrecision.
              if ((attrValue != null)  && 
                  isIntegerType(attrValue.getClass().getName()))
              {
                if (Diagnostic.isOn())
                {
                  Diagnostic.println(String.format("SocialObjectAdapter.loadOsnData currency " + 
                  "attribute %1$s is an Integer type, setting SCALE_SUFFIX to 0", attrName));
                }
              }
              else
              {
                // Determine the currency scale, and add as the SCALE_SUFFIX attribute, the value
                // should be added/updated as the UNIT_SUFFIX attribute.
                currencyCodeScale = FormatUtil.getPrecision(currencyCode.toString());
              }
              // Keys use the OSN field name. A field "Amount" with code "USD" adds "Amount_UNITS"
              // = "USD" and "Amount_SCALE" = the precision FormatUtil gives for "USD", or 0 for
              // integer values.
              _allFields.put(fieldName + UNIT_SUFFIX, currencyCode);
              _allFields.put(fieldName + SCALE_SUFFIX, currencyCodeScale);
              // Units and scale follow only the updated list. OSN_IGNORE_UPDATE_STATE does not
              // make them count as updated.
              if (updatedAttributesList.contains(attrName))
              {
                // if the attribute is updated then add the currency units and scale
                // to this OSN object adapter.
                _updatedFields.put(fieldName + UNIT_SUFFIX, currencyCode);
                _updatedFields.put(fieldName + SCALE_SUFFIX, currencyCodeScale);
              }
            }
          }
        }
      }
    }
    // assign the object ID from the view object key attributes if a specific 
    // object key attribute is not provided.
    generateSocialDefinitionId(osnVo);
    // _externalRegistrationId was set by the call just above, and the external object id needs it.
    // Registration "R" with object id "100_A" gives "R.100_A".
    _objectId = buildObjectId(osnVo, osnRow);
    // _externalObjectId is of the form: <_externalRegistrationId>.<_objectId>
    _externalObjectId = String.format(TYPE_CONCAT_PATTERN, _externalRegistrationId, _objectId);
    // With no user key attribute, or a null value in it, the object id doubles as the display
    // name.
    Object objectNameVal = _userKeyAttribute == null ? null : 
                                                       osnRow.getAttribute(_userKeyAttribute);
    _objectName = objectNameVal == null ? _objectId : objectNameVal.toString();
    // The URL field is added last because its key uses _externalRegistrationId.
    addViewDetailsField(osnRow);
  }
  /**
   * A non-null value in the nominated object key is used alone. Otherwise the key attribute values
   * are joined with "_", skipping effective date parts; keys 100 and "A" give "100_A". A null key
   * value is appended as the text "null".
   */
  private String buildObjectId(ViewObject osnVo, ViewRowImpl osnRow)
  {
    StringBuilder objectIdBuilder = new StringBuilder();
    Object nominatedObjectId = getOsnFieldValue(osnRow, _objectIdKeyAttribute, false);
    if (nominatedObjectId == null)
    {
      boolean appendConcatenator = false;
      AttributeDef[] keyAttrDefs = osnVo.getKeyAttributeDefs();
      for(AttributeDef keyAttr : keyAttrDefs)
      {
        String attrName = keyAttr.getName();
        // Bypass effective date attributes from the key identifier...
        AttributeDefImpl attrDef = osnRow.getEntityAttrForAttribute(attrName);
        // Key attributes without an entity attribute are always kept in the identifier.
        if (attrDef != null)
        {
          if (attrDef.isEffectiveStartDate() || attrDef.isEffectiveEndDate() || 
              attrDef.isEffectiveDateSequenceFlag() || attrDef.isEffectiveDateSequence())
          {
            // do not include this attribute in the identifier
            continue;
          }
        }
        Object keyVal = getOsnFieldValue(osnRow, attrName, false);
        if (appendConcatenator)
        {
          objectIdBuilder.append("_");
        }
        else
        {
          appendConcatenator = true;
        }
        objectIdBuilder.append(keyVal);
      }
    }
    else
    {
      objectIdBuilder.append(nominatedObjectId);
    }
    // Only the first 256 characters of the identifier are kept.
    if (objectIdBuilder.length() > 256)
    {
      if (Diagnostic.isOn())
      {
        Diagnostic.println("SocialObjectAdapter.buildObjectId the concatenated " + 
                           "primary key longer than 256 characters, truncating.");
      }
      return objectIdBuilder.substring(0, 256);
    }
    return objectIdBuilder.toString();
  }
  /**
   * Load the OSN properties from the view object definition into the object adapter instance.
   * @param osnVo - view object instance
   */
  private void loadViewObjectProperties(ViewObject osnVo)
  {
    // A null view object leaves every setting from the previous call unchanged.
    if (osnVo != null)
    {
      String osnEnabled = (String) getOsnProperty(osnVo, OSN_IS_ENABLED);
      // The match is exact and case sensitive. Any other value, or none, leaves both flags false,
      // so only action -1 then validates.
      _isOsnManual = "manual".equals(osnEnabled);
      _isOsnAutomatic = "automatic".equals(osnEnabled);
      _appId = (String) getOsnProperty(osnVo, OSN_APPLICATION);
      _osnDefinitionName = (String) getOsnProperty(osnVo, OSN_DEFINITION_NAME);
      _osnFaWebApp = (String) getOsnProperty(osnVo, OSN_FA_WEBAPP);
      _osnFaViewId = (String) getOsnProperty(osnVo, OSN_FA_VIEW_ID);
      _osnFaPageParamsList = (String) getOsnProperty(osnVo, OSN_FA_PAGE_PARAMS_LIST);
      _osnFaNavTaskflowId = (String) getOsnProperty(osnVo, OSN_FA_NAV_TASKFLOW_ID);
      _osnFaNavTaskKeyList = (String) getOsnProperty(osnVo, OSN_FA_NAV_TASK_KEY_LIST);
      _osnFaNavTaskParamsList = (String) getOsnProperty(osnVo, OSN_FA_NAV_TASK_PARAMS_LIST);
      LocaleContext localeContext = DefLocaleContext.getInstance();
      _osnFaNavTaskLabelAttr = (String) getOsnProperty(osnVo, OSN_FA_NAV_TASK_LABEL_ATTR);
      // Only the task label is read through the default locale context; the other properties are
      // read without one.
      _osnFaNavTaskLabel = (String) getOsnProperty(osnVo, OSN_FA_NAV_TASK_LABEL, localeContext);
    }
  }
  /**
   * The value of the attribute as it goes to OSN. A null or unknown name gives null, and a null
   * value stays null unless a converter takes nulls. With useLovLookup the code is first swapped
   * for its description from the attribute's list of values. An attribute with fnd:OSN_CONVERTER
   * has its value converted by that converter (with fnd:OSN_CONVERTER_PARAM), otherwise
   * fnd:OSN_GADGET_TYPE decides: boolean gives "T"/"F", date milliseconds, integer a whole number,
   * double, percent and currency a double; any other or no gadget type keeps the value as it is.
   */
  private Object getOsnFieldValue(ViewRowImpl osnRow, String attributeName, boolean useLovLookup)
  {
    Object fieldValue = null;
    int attributeIndex = attributeName == null ? -1 : osnRow.getAttributeIndexOf(attributeName);
    if (attributeIndex == -1)
    {
      return fieldValue;
    }
    AttributeDef attrDef = osnRow.getStructureDef().getAttributeDef(attributeIndex);
    fieldValue = osnRow.getAttribute(attributeIndex);
    if (useLovLookup && fieldValue != null && attrDef.getListBindingDef() != null)
    {
      fieldValue = lookupLovDescription(osnRow, attrDef.getListBindingDef(), fieldValue);
    }
    String gadgetType = (String) getOsnProperty(attrDef, OSN_ATTR_GADGET_TYPE);
    String converterName = (String) getOsnProperty(attrDef, OSN_ATTR_CONVERTER);
    if (converterName != null)
    {
      // A converter that cannot be made leaves the value to the gadget type below.
      OsnFieldValueConverter converter = OsnConverterFactory.getConverterInstance(converterName, 
                                  (String) getOsnProperty(attrDef, OSN_ATTR_CONVERTER_PARAM));
      if (converter != null)
      {
        return converter.run(fieldValue, new OsnConversionContext(attributeName, 
                 gadgetType == null ? OsnConversionContext.GADGET_UNKNOWN : gadgetType, osnRow));
      }
    }
    if (fieldValue == null || gadgetType == null)
    {
      return fieldValue;
    }
    if (OsnConversionContext.GADGET_BOOLEAN.equals(gadgetType))
    {
      fieldValue = convertToOsnBoolean(fieldValue, attributeName, osnRow);
    }
    else if (OsnConversionContext.GADGET_DATE.equals(gadgetType))
    {
      fieldValue = convertToOsnDate(fieldValue, attributeName, osnRow);
    }
    else if (OsnConversionContext.GADGET_INTEGER.equals(gadgetType))
    {
      fieldValue = convertToOsnInteger(fieldValue, gadgetType, attributeName, osnRow);
    }
    else if (OsnConversionContext.GADGET_DOUBLE.equals(gadgetType) || 
             OsnConversionContext.GADGET_PERCENT.equals(gadgetType) || 
             OsnConversionContext.GADGET_CURRENCY.equals(gadgetType))
    {
      fieldValue = convertToOsnDecimal(fieldValue, gadgetType, attributeName, osnRow);
    }
    return fieldValue;
  }
  /**
   * The description of a code from the list of values of the list binding: the first display
   * attribute of the first list row whose first list attribute equals the code. The code is kept
   * when the list cannot be read or holds no such row.
   */
  private Object lookupLovDescription(ViewRowImpl osnRow, ListBindingDef listBinding, Object code)
  {
    String lookupAttrName = getFirstElement(listBinding.getListAttrNames());
    String displayAttrName = getFirstElement(listBinding.getListDisplayAttrNames());
    // The list row set is the row attribute (view accessor or view link accessor) named by the
    // list binding.
    Object lovRowSet = osnRow.getAttribute(listBinding.getListVOName());
    // Through a view link accessor the list rows' definition is known, and it must have both
    // attributes.
    ViewDefImpl lovDef = getDestinationViewDef(
                           osnRow.getViewDef().lookupAttributeDef(listBinding.getListVOName()));
    if (lookupAttrName == null || displayAttrName == null || !(lovRowSet instanceof ViewRowSetImpl) ||
        (lovDef != null && (lovDef.getAttributeIndexOf(lookupAttrName) == -1 || 
                            lovDef.getAttributeIndexOf(displayAttrName) == -1)))
    {
      if (Diagnostic.isOn())
        Diagnostic.println(String.format("SocialObjectAdapter.lookupLovDescription list of values " + 
                "%1$s can not be read, sending the code '%2$s'", listBinding.getListVOName(), code));
      return code;
    }
    ViewRowSetImpl lovRs = (ViewRowSetImpl) lovRowSet;
    // A named iterator walks the list without moving the current row of the row set.
    RowSetIterator lovRsIter = lovRs.findRowSetIterator(LOV_LOOKUP_ITERATOR);
    if (lovRsIter == null)
    {
      lovRsIter = lovRs.createRowSetIterator(LOV_LOOKUP_ITERATOR);
    }
    try
    {
      lovRsIter.reset();
      while (lovRsIter.hasNext())
      {
        Row lovRow = lovRsIter.next();
        if (code.equals(lovRow.getAttribute(lookupAttrName)))
        {
          return lovRow.getAttribute(displayAttrName);
        }
      }
    }
    finally
    {
      lovRsIter.closeRowSetIterator();
    }
    return code;
  }
  private String getFirstElement(String[] strList)
  {
    String first = null;
    if (strList != null && strList.length > 0)
    {
      first = strList[0];
    }
    return first;
  }
  private String convertToOsnBoolean(Object value, String attributeName, ViewRowImpl osnRow)
  {
    String osnBooleanValue = null;
    // Only a Boolean or the exact strings "T" and "F" convert. Anything else, including "true" or
    // null, gives null.
    if (value instanceof Boolean)
    {
      osnBooleanValue = Boolean.TRUE.equals(value) ? OSN_TRUE : OSN_FALSE;
    }
    else if (value instanceof String && (OSN_TRUE.equals(value) || 
                                         OSN_FALSE.equals(value)))
    {
      osnBooleanValue = (String) value;
    }
    else if (Diagnostic.isOn())
    {
      Diagnostic.println(String.format("SocialObjectAdapter.convertToOsnBoolean " + 
                                       "unable to convert '%1$s' to BOOLEAN for attribute " +
                                       "'%2$s' for row %3$s, this attribute will not be sent to OSN.", 
                                       value, attributeName, osnRow.getKey()));
    }
    return osnBooleanValue;
  }
  private Long convertToOsnDate(Object value, String attributeName, ViewRowImpl osnRow)
  {
    Long osnMillisecondsValue = null;
    // Value must not be null. java.sql.Date and java.sql.Timestamp match the java.util.Date branch
    // as subclasses. Other subclasses of java.util.Date are not listed and fall through to null.
    if (isDateType(value.getClass().getName()))
    {
      if (value instanceof oracle.jbo.domain.Date)
      {
        osnMillisecondsValue = ((oracle.jbo.domain.Date) value).getValue().getTime();
      }
      else if (value instanceof java.util.Date)
      {
        osnMillisecondsValue = ((java.util.Date) value).getTime();
      }
      else if (value instanceof oracle.jbo.domain.Timestamp)
      {
        osnMillisecondsValue = ((oracle.jbo.domain.Timestamp) value).getTime();
      }
    }
    else if (value instanceof Long)
    {
      osnMillisecondsValue = (Long) value;
    }
    else if (Diagnostic.isOn())
    {
      Diagnostic.println(String.format("SocialObjectAdapter.convertToOsnDate " + 
                                       "unable to convert '%1$s' to DATE for attribute " + 
                                       "'%2$s' for row %3$s, this attribute will not be sent to OSN.", 
                                       value, attributeName, osnRow.getKey()));
    }
    return osnMillisecondsValue;
  }
  /**
   * This is a helper method assists in converting a view object integer type to an OSN long.
   * Java language integer values are returned unchanged, other integer types are converted
   * to a Long, and values of any other type give null.
   * 
   * @param value the value to convert to an OSN long type.
   * @param fieldType a field type string.
   * @param attributeName a view object attribute name containing the converted value
   * @param osnRow an OSN view row
   * @return view object value downsized to an OSN long data type conversion.
   */
  private Object convertToOsnInteger(Object value, String fieldType, String attributeName, 
                                    ViewRowImpl osnRow)
  {
    Object integerValue = null;
    Class valueClass = value.getClass();
    if (isIntegerType(valueClass.getName()))
    {
      // java.lang values such as Short or Integer are returned as they are, not widened to Long.
      if ("java.lang".equals(valueClass.getPackage().getName()))
      {
        // preserve the Java goodness of existing
        // java types value representation.
        integerValue = value;
      }
      else
      {
        try
        {
          // longValue keeps only the low 64 bits of a larger BigInteger.
          integerValue = ((Number) value).longValue();
          if (Diagnostic.isOn())
          {
            Diagnostic.println(String.format("SocialObjectAdapter.convertToOsnInteger OSN " + 
             "only support long values.  Converting '%1$s' to '%2$s' for attribute '%3$s' for " +
              "row %4$s, this attribute may have a downsizing conversion issue.", 
              value, integerValue, attributeName, osnRow.getKey()));
          }
        }
        catch (NumberFormatException nfe)
        {
          if (Diagnostic.isOn())
          {
            Diagnostic.println(String.format("SocialObjectAdapter.convertToOsnInteger " +
             "NumberFormatException while trying to convert '%1$s' to %2$s for attribute " +
              "'%3$s' for row %4$s, this attribute will not be sent to OSN.", 
             value, fieldType, attributeName, osnRow.getKey()));
          }
        }
      }
    }
    else if (Diagnostic.isOn())
    {
      Diagnostic.println(String.format("SocialObjectAdapter.convertToOsnInteger unable to " +
       "convert '%1$s' to %2$s for attribute '%3$s' for row %4$s, this attribute will " + 
        "not be sent to OSN.", value, fieldType, attributeName, osnRow.getKey()));
    }
    return integerValue;
  }
  private Object convertToOsnDecimal(Object value, String fieldType, 
                                     String attributeName, ViewRowImpl osnRow)
  {
    Object decimalValue = null;
    Class valueClass = value.getClass();
    // Any Number subclass passes, so integer values also reach this method.
    if (isDecimalType(valueClass))
    {
      if ("java.lang".equals(valueClass.getPackage().getName()))
      {
        // preserve java!  
        decimalValue = value;
      }
      else
      {
        try
        {
          if (value instanceof oracle.jbo.domain.Number)
          {
            // Converting to double can lose precision for BigDecimal and domain Number values.
            decimalValue = ((oracle.jbo.domain.Number) value).doubleValue();
          }
          else
          {
            decimalValue = ((Number) value).doubleValue();
          }
          if (Diagnostic.isOn())
          {
            Diagnostic.println(String.format("SocialObjectAdapter.convertToOsnDecimal OSN " + 
             "only support double values.  Converting '%1$s' to '%2$s' for attribute '%3$s' " +
             "for row %4$s, this attribute may have a downsizing conversion issue.", 
             value, decimalValue, attributeName, osnRow.getKey()));
          }
        }
        catch (NumberFormatException nfe)
        {
          if (Diagnostic.isOn())
          {
            Diagnostic.println(String.format("SocialObjectAdapter.convertToOsnDecimal " + 
             "NumberFormatException while trying to convert '%1$s' to %2$s for attribute " +
              "'%3$s' for row %4$s, this attribute will not be sent to OSN.", 
             value, fieldType, attributeName, osnRow.getKey()));
          }
        }
      }
    }
    else if (Diagnostic.isOn())
    {
      Diagnostic.println(String.format("SocialObjectAdapter.convertToOsnDecimal unable" +
       " to convert '%1$s' to %2$s for attribute '%3$s' for row %4$s, this attribute " +
        "will not be sent to OSN.", value, fieldType, attributeName, osnRow.getKey()));
    }
    return decimalValue;
  }
  // Core Date data type.
  private static boolean isDateType(String javaType)
  {
    if ("oracle.jbo.domain.Date".equals(javaType) || 
        "java.util.Date".equals(javaType) || 
        "oracle.jbo.domain.Timestamp".equals(javaType) || 
        "java.sql.Timestamp".equals(javaType) || 
        "java.sql.Date".equals(javaType))
    {
      return true;
    }
    return false;
  }
  // Core integer data type.
  private static boolean isIntegerType(String javaType)
  {
    // The match is on exact class names, so subclasses and types not listed, such as Byte, are not
    // integer types.
    if ("java.lang.Integer".equals(javaType) || 
        "java.lang.Long".equals(javaType) || 
        "java.lang.Short".equals(javaType) || 
        "java.math.BigInteger".equals(javaType) || 
        "java.util.concurrent.atomic.AtomicInteger".equals(javaType) || 
        "java.util.concurrent.atomic.AtomicLong".equals(javaType))
    {
      return true;
    }
    return false;
  }
  // Core decimal data type.
  private static boolean isDecimalType(Class javaClass)
  {
    if (javaClass == null)
    {
      return false;
    }
    String javaType = javaClass.getName();
    if ("java.lang.Float".equals(javaType) || 
        "java.lang.Double".equals(javaType) || 
        "java.math.BigDecimal".equals(javaType) || 
        "oracle.jbo.domain.Number".equals(javaType) || 
         Number.class.isAssignableFrom(javaClass))
    {
      return true;
    }
    return false;
  }
  /**
   * All three settings are needed; page and task parameter lists and the label may be null.
   */
  private boolean isViewDetailsLinkAvailable()
  {
    return _osnFaWebApp != null && 
           _osnFaViewId != null && 
           _osnFaNavTaskflowId != null;  
  }
  private void addViewDetailsField(ViewRowImpl osnRow)
  {
    if (isViewDetailsLinkAvailable())
    {
      String viewDetailUrl = null;
      try
      {
        String pageParamsList = evaluateAttributeValues(osnRow, _osnFaPageParamsList, 
                                                        "Nav Page Params List");
        String navTaskKeyList = evaluateAttributeValues(osnRow, _osnFaNavTaskKeyList, 
                                                        "Nav Task Key List");
        String navTaskParamsList = evaluateAttributeValues(osnRow, _osnFaNavTaskParamsList, 
                                                          "Nav Task Params List");
        String navTaskLabel = replaceAttributeValue(osnRow, _osnFaNavTaskLabelAttr, 
                                                    "Task Label Attribute");
        // A label attribute with a non-null value takes precedence. The templated label is used
        // only if that attribute is unset or its value is null.
        if (navTaskLabel == null)
        {
          navTaskLabel = evaluateAttributeValues(osnRow, _osnFaNavTaskLabel, "Task Label");
        }
        viewDetailUrl = getURLInternal(_osnFaWebApp, _osnFaViewId, pageParamsList, 
                                       _osnFaNavTaskflowId, navTaskKeyList, 
                                       navTaskParamsList, navTaskLabel);
      } 
      catch (Exception ex)
      {
        if (Diagnostic.isOn())
        {
          Diagnostic.println("addViewDetailsField::Unable to build 'View Details' URL to send " + 
                             "to OSN due to exception");
          Diagnostic.printStackTrace(ex);
        }
      }
      if (viewDetailUrl != null)
      {
        _allFields.put(_externalRegistrationId + VIEW_DETAILS_FIELD_SUFFIX, viewDetailUrl);
        _updatedFields.put(_externalRegistrationId + VIEW_DETAILS_FIELD_SUFFIX, viewDetailUrl);
      }
    }
  }
  /**
   * private helper method to get the URL given the parameters
   * @param webApp the servlet web-app tag (context root)
   * @param viewId the xhtml or jspx path of the jsf target page
   * @param pageParametersList the page parameters expressed as a 
   *                         semicolon-delimited list of key=value pairs.
   * @return a fully qualified, URLEncoded URL String
   *
   */
  private static String getURLInternal(String webApp, String viewId, String pageParametersList, 
                                       String navTaskFlowId, String navTaskKeyList, 
                                       String navTaskParametersList, String navTaskLabel) 
    throws IOException
  {
    if (Diagnostic.isOn())
    {
      Diagnostic.println(String.format("getURLInternal::called with parameters: viewId=%1$s," + 
       "webApp=%2$s,navTaskFlowId=%3$s,pageParametersList=%4$s,navTaskKeyList=%5$s," + 
        "navTaskParametersList%6$s,navTaskLabel=%7$s", viewId, webApp, navTaskFlowId, 
        pageParametersList, navTaskKeyList, navTaskParametersList, navTaskLabel));
    }
    // Both checks throw before any encoding happens. IOException comes only from URLEncoder's
    // charset lookup.
    if ((webApp == null) || (webApp.length() == 0)) {
      throw new IllegalArgumentException("Require a webApp");
    }
    if ((viewId == null) || (viewId.length() == 0)) {
      throw new IllegalArgumentException("Require a viewId");
    }
    /*
     * fnd = navTaskFlowId;navTaskParametersList;navTaskKeyList;
     *       navTaskLabel;contextualAreaCollapsed;contextualAreaWidth
     */
    StringBuilder fndBuffer = new StringBuilder();
    
    // navigationTaskFlowId
    if (navTaskFlowId != null) {
       fndBuffer.append(URLEncoder.encode(navTaskFlowId, UTF_8));
    }
    // The ';' is always written, so empty segments keep the six positions fixed: taskflow, task
    // params, task keys, label, collapsed, width.
    fndBuffer.append(';');
    
    //navigationTaskParametersList
    if (navTaskParametersList != null) {
      fndBuffer.append(URLEncoder.encode(navTaskParametersList, UTF_8));
    }
    fndBuffer.append(';');
    
    // navigationTaskKeyList
    if (navTaskKeyList != null) {
      fndBuffer.append(URLEncoder.encode(navTaskKeyList, UTF_8));
    }
    fndBuffer.append(';');
   
    // navigationTaskLabel
    if (navTaskLabel != null) {
      fndBuffer.append(URLEncoder.encode(navTaskLabel, UTF_8));
    }
    fndBuffer.append(';');
    
    // contextual area collapsed
    fndBuffer.append(URLEncoder.encode(String.valueOf(DEFAULT_CONTEXTUAL_AREA_COLLAPSED), UTF_8));
    fndBuffer.append(';');
    
    // contextual area width
    fndBuffer.append(URLEncoder.encode(String.valueOf(DEFAULT_CONTEXTUAL_AREA_WIDTH), UTF_8));

    if (Diagnostic.isOn())
    {
      Diagnostic.println("getURLInternal::calling ExternalServicesAdapter.getURLForNavigate(" +
        webApp + ") to get " + "urlStr");
    }
    String urlStr = getURLForNavigate(webApp);
    // A null URL, including the case where the lookup failed with a JboException, is turned into
    // IllegalArgumentException. addViewDetailsField catches it.
    if (null == urlStr)
      throw new IllegalArgumentException("getURLInternal::Cannot find webapp for: " + 
                                          webApp);
    urlStr = addViewId(urlStr, viewId);
    StringBuilder url = new StringBuilder(FND);
    // The whole fnd buffer is encoded a second time, so the ';' separators arrive as %3B and each
    // segment is double encoded. With only a taskflow "tf", the buffer "tf;;;;false;256" is sent
    // as fnd=tf%3B%3B%3B%3Bfalse%3B256.
    url.append('=').append(URLEncoder.encode(fndBuffer.toString(), UTF_8));
    if (pageParametersList != null && 0 < pageParametersList.length())
    {
      url.append('&');    
      String paramName;
      String paramValue;
      paramName = PAGE_PARAMS;
      paramValue = pageParametersList;
      url.append(paramName).append('=');
      url.append(URLEncoder.encode(paramValue, UTF_8));
      // The raw list goes out once as a single encoded pageParams value, and then again as
      // separate name=value pairs. For "a=1;b=2" the query gains
      // "pageParams=a%3D1%3Bb%3D2&a=1&b=2", with the pairs in HashMap order.
      String pageParams = constructPageParamsForNav(pageParametersList);
      url.append('&').append(pageParams);
    }
    StringBuilder ret = new StringBuilder(urlStr).append('?').append(url);
    return ret.toString();
  }
  private static String addViewId(String hostPort, String viewId)
  {
    StringBuilder tempBuf = new StringBuilder(hostPort);
    // The result always has exactly one "/" around "faces". "base" with "p.jspx" and "base/" with
    // "/p.jspx" both give "base/faces/p.jspx".
    if (!hostPort.endsWith(SEPARATOR)) {
      tempBuf.append(SEPARATOR);
    }
    tempBuf.append(FACES);
    if (viewId.startsWith(SEPARATOR)) {
      tempBuf.append(viewId);
    } else {
      tempBuf.append(SEPARATOR).append(viewId);
    }
    return tempBuf.toString();
  }

  private static String getURLForNavigate(String webappName)
  {
    if (Diagnostic.isOn())
      Diagnostic.println("entering getURLForNavigate for webapp=" + webappName);
    String deploymentUrl = null;
    try
    {
      deploymentUrl = DeploymentsUtil.getDeploymentURL(webappName);
    }
    catch (JboException je)
    {
      if (Diagnostic.isOn())
      {
        Diagnostic.println("getURLForNavigate::WARNING!!!! Web Application not found");
        Diagnostic.printStackTrace(je);
      }
    }
    if (Diagnostic.isOn())
      Diagnostic.println("getURLForNavigate::deploymentUrl returned: " + deploymentUrl);
    return deploymentUrl;
  }

  
  private static String constructPageParamsForNav(String pageParametersList)
  {
    if(Diagnostic.isOn()) 
      Diagnostic.println("entering constructPageParamsForNav with=" + 
                         " pageParametersList=" + pageParametersList);
    
    StringBuffer pageParamsBuffer = new StringBuffer();
    
    Map pageParametersMap = splitParameters(pageParametersList);
    
    if(pageParametersMap != null) 
    {
      Set pageParamsKeySet = pageParametersMap.keySet();
     
      Iterator pageParamsIter = pageParamsKeySet.iterator();
      
      int paramCount = 0;
      
      while(pageParamsIter.hasNext()) 
      {
        paramCount ++;
        
        String curKey =(String) pageParamsIter.next();
        
        Object curValueObj = pageParametersMap.get(curKey);
        
        if(curKey != null && curValueObj != null) 
        {
          String curValueStr = curValueObj.toString();
          try 
          {
            // If encoding fails, the raw key and value are appended.
            curKey = URLEncoder.encode(curKey, UTF_8);
            curValueStr = URLEncoder.encode(curValueStr, UTF_8);
          } 
          catch(UnsupportedEncodingException ue) 
          {
            if(Diagnostic.isOn()) 
            {
              Diagnostic.println("constructPageParamsForNav::Exception occurred while encoding.");
              Diagnostic.printStackTrace(ue);
            }
          }
          
          if(paramCount == 1) 
          {
            pageParamsBuffer.append(curKey).append('=').append(curValueStr);
          } 
          else 
          {
            pageParamsBuffer.append('&').append(curKey).append('=').append(curValueStr);
          }
        }
      }
    }
    if(Diagnostic.isOn()) 
      Diagnostic.println("exiting constructPageParamsForNav with returned pageParameters=" + 
    pageParamsBuffer.toString());
    
    return pageParamsBuffer.toString();
  }
  
  private static Map splitParameters(String parametersList)
  {
    if (Diagnostic.isOn())
      Diagnostic.println("entering resolveParametersMap with " + 
                         ",parametersList=" + parametersList);
    Map parametersMap = new HashMap();
    if (parametersList != null)
    {
      // Entries without '=' are dropped. Each entry splits at its first '=', so a value may itself
      // contain '='. A repeated name keeps its last value, and "a=" maps "a" to "".
      String[] paramsListPairs = parametersList.split(";");
      if (paramsListPairs != null)
      {
        for (int i = 0; i < paramsListPairs.length; i++)
        {
          String paramPair = paramsListPairs[i];
          int delimiterIndex = paramPair.indexOf('=');
          if (delimiterIndex > -1)
          {
            String paramName = paramPair.substring(0, delimiterIndex);
            String paramValue = paramPair.substring(delimiterIndex + 1, paramPair.length());
            parametersMap.put(paramName, paramValue);
          }
        }
      }
    }
    if (Diagnostic.isOn())
      Diagnostic.println("exiting resolveParametersMap with returned" + "parametersMap=" + 
                          parametersMap);
    return parametersMap;
  }
  
  private static String replaceAttributeValue(ViewRowImpl osnRow, String attributeName, 
                                              String valueDescription)
  {
    String result = null;
    if (osnRow != null && attributeName != null)
    {
      int attributeIndex = osnRow.getAttributeIndexOf(attributeName);
      // An attribute name that is not in the view object is a configuration error and throws,
      // unlike a null value, which just gives null.
      if (attributeIndex == -1)
      {
        throw new IllegalArgumentException(String.format("%1$s: Attribute '%2$s' does not " + 
                "exist in View Object '%3$s'", valueDescription, attributeName, 
                 osnRow.getViewObject().getName()));
      }
      Object attributeValue = osnRow.getAttribute(attributeIndex);
      if (attributeValue != null)
      {
        result = attributeValue.toString();
      }
    }
    return result;
  }
  
  private static String evaluateAttributeValues(ViewRowImpl osnRow, String valueString, 
                                                String valueDescription)
  {
    String result = null;
    if (osnRow != null && valueString != null)
    {
      Matcher m = _evaluteAttributeValuesPattern.matcher(valueString);
      StringBuffer sb = new StringBuffer();
      while (m.find())
      {
        String attributeName = m.group(1);
        int attributeIndex = osnRow.getAttributeIndexOf(attributeName);
        if (attributeIndex == -1)
        {
          throw new IllegalArgumentException(String.format("%1$s: Attribute '%2$s' does not " + 
                  "exist in View Object '%3$s'", valueDescription, attributeName, 
                   osnRow.getViewObject().getName()));
        }
        // When the value is null, no replacement is made and the "{Name}" placeholder stays in the
        // text as written. For example, "id={EmpId}" with EmpId 7 becomes "id=7".
        Object attributeValue = osnRow.getAttribute(attributeIndex);
        if (attributeValue != null)
        {
          // quoteReplacement keeps any '$' or '\' in the value literal instead of reading it as a
          // group reference.
          m.appendReplacement(sb, Matcher.quoteReplacement(attributeValue.toString()));
        }
      }
      m.appendTail(sb);
      // A string that is empty after evaluation gives null, so the caller treats it the same as a
      // missing setting.
      if (sb.length() > 0)
      {
        result = sb.toString();
      }
    }
    return result;
  }
  /**
   * Indicates whether the view object definition for this object has manual OSN payload 
   * generation enabled.
   * @return boolean flag true indicates manual mode.
   */
  public boolean isOsnManualUpload()
  {
    return _isOsnManual;
  }
  /**
   * Indicates whether the view object definition for this object has automatic uploads of 
   * payload data to OSN enabled.
   */
  public boolean isOsnAutomaticUpload()
  {
    return _isOsnAutomatic;
  }
  /**
   * Retrive the user name of the logged in user.
   * @return String user name of the current user logged into the application.
   */
  private static String getCurrentUser()
  {
    ADFContext adfContext = ADFContext.getCurrent();
    String userName = adfContext.getSecurityContext().getUserName();
    if (AppsLogger.isEnabled(AppsLogger.FINE))
    {
      AppsLogger.write(SocialObjectAdapter.class, "getLoggedInUser : " + 
                       userName, AppsLogger.FINE);
    }
    return userName;
  }
  /**
   * Return the username for the currently logged in user or null if 
   * it not available.
   * 
   * @return the current logged in user.
   */
  public String getLoggedInUser()
  {
    return _loggedInUser;
  }
  /**
   * Helper method, determining and returning the 
   * destination ViewDef for an Attribute Definition.
   * @param attrDef - attribute definition
   * @return destination view definition of the attribute definition instance.
   */
  private ViewDefImpl getDestinationViewDef(AttributeDef attrDef)
  {
    if (Diagnostic.isOn())
      Diagnostic.println(String.format("entering getDestinationViewDef: name=%1$s", 
        attrDef == null ? null : attrDef.getName()));
    ViewDefImpl destViewDef = null;
    try
    {
      if (attrDef instanceof ViewAttributeDefImpl)
      {
        ViewAttributeDefImpl viewAttrDef = (ViewAttributeDefImpl)attrDef;
        ViewLinkDefImpl viewLinkDef = viewAttrDef.findViewLinkDefImpl();
        if (viewLinkDef != null)
        {
          if (Diagnostic.isOn())
            Diagnostic.println(String.format("getDestinationViewDef: attribute %1$s has " +
             "view link: %2$s", viewAttrDef.getName(), viewLinkDef.getName()));
          destViewDef = (ViewDefImpl)viewLinkDef.getDestinationOwner();
        }
        else
        {
          if (Diagnostic.isOn())
            Diagnostic.println(String.format("getDestinationViewDef: there was no view link " +
                                             "definition associated with attribute %1$s", 
                 viewAttrDef.getName()));
        }
      }
      return destViewDef;
    }
    finally
    {
      if (Diagnostic.isOn())
        Diagnostic.println(String.format("exiting getDestinationViewDef: name=%1$s, class=%2$s", 
         destViewDef == null ? null : destViewDef.getName(), 
         destViewDef == null ? null : destViewDef.getClass().getName()));
    }
  }
  /**
   * Pull the OSN fields from the view row reached through an accessor attribute.
   * @param accessorAttribute the accessor attribute carrying the OSN field properties
   * @param osnRow the OSN view row owning the accessor
   * @return map of OSN field names to values
   */
  private Map<String, Object> loadAccessorOsnFields(AttributeDef accessorAttribute, 
                                                    ViewRowImpl osnRow)
  {
    // LinkedHashMap keeps fields in the order the property table was iterated.
    Map<String, Object> accessForFields = new LinkedHashMap<String, Object>();
    // The accessor must return a single row. A null row gives an empty map.
    ViewRowImpl accessedRow = (ViewRowImpl) osnRow.getAttribute(
                                   accessorAttribute.getName());
    if (accessedRow != null)
    {
      Hashtable accessorProperties = accessorAttribute.getProperties();
      for(Object keyObj : accessorProperties.keySet())
      {
        Object osnFieldObj = accessorProperties.get(keyObj);
        if (keyObj != null && osnFieldObj != null)
        {
          String key = keyObj.toString();
          if (key.startsWith(OSN_ACCESSOR_ATTR_PREFIX))
          {
            // Each property value reads "viewAttr|osnField|lookupFlag" with an optional fourth
            // part naming a flexfield context, e.g. "Name|OwnerName|F|CTX1". Part 0 is read from
            // the accessed row and its value is stored under part 1. Part 2 equal to "T" asks for
            // a list of values lookup.
            String[] osnFieldInfo = ((String) osnFieldObj).split(ATTRIBUTE_PROPERTY_SEPARATOR);
            Object attributeValue = null;
            if (runCustomRowTest(accessedRow, osnFieldInfo))
            {
              boolean useLovLookup = "T".equals(osnFieldInfo[2]);
              attributeValue = getOsnFieldValue(accessedRow, osnFieldInfo[0], useLovLookup);
            }
            // Fields that fail the row test are still sent, with a null value, so the OSN field is
            // present for every matching property.
            accessForFields.put(osnFieldInfo[1], attributeValue);
          }
        }
      }
    }
    return accessForFields;
  }
  /**
   * Run a test on the accessor row data; a fourth field entry must match the
   * flexfield context value of the row.
   * @param accessorRow the accessed view row
   * @param osnFieldInfo the split OSN field property value
   * @return true of false depending on test outcome
   */
  private boolean runCustomRowTest(ViewRowImpl accessorRow, String[] osnFieldInfo)
  {
    boolean result = false;
    boolean validParams = osnFieldInfo != null && accessorRow != null;
    if (validParams)
    {
      // Up to three parts always passes. Exactly four parts passes only on a flexfield row whose
      // discriminator value equals the fourth part; String.equals means a context value that is
      // not a String never matches. Five or more parts never pass.
      result = osnFieldInfo.length <= 3;
      if (!result && accessorRow instanceof FlexfieldViewRowImpl && 
          osnFieldInfo.length == 4)
      {
        FlexfieldViewDefImpl flexDef = ((FlexfieldViewRowImpl) accessorRow).getFlexfieldViewDef();
        Object contextValue = accessorRow.getAttribute(
                                flexDef.getDiscriminatorAttribute().getName());
        result = osnFieldInfo[3].equals(contextValue);
      }
    }
    return result;
  }
}
