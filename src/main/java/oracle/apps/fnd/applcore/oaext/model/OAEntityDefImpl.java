/*
 * Extends the framework's entity definition with application metadata read from definition and
 * attribute properties. Translation is keyed off a base table name, and SetId settings come from a
 * reference group, a pattern and a subscription table. Globally unique attributes and
 * document-sequence attributes are found during resolveDefObject, and translated static info is
 * built in finishedLoading after the base loading completes. Flexfield usages are built once per
 * EntityCache and cached in its properties, default values are parsed once per usage and
 * discriminator key, and applyFlexfieldDefaultValue then writes them to each row as constants,
 * parameter values, SQL results or expression results.
 */
package oracle.apps.fnd.applcore.oaext.model;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.apps.fnd.applcore.flex.common.sql.BindVariable;
import oracle.apps.fnd.applcore.flex.common.sql.BindVariableFormatException;
import oracle.apps.fnd.applcore.flex.common.sql.Clause;
import oracle.apps.fnd.applcore.flex.common.sql.ExtensibleFlexfieldSegmentBindVariable;
import oracle.apps.fnd.applcore.flex.runtime.OAEntityFlexfieldUsage;
import oracle.apps.fnd.applcore.log.AppsLogger;
import oracle.jbo.AttributeDef;
import oracle.jbo.ExprEval;
import oracle.jbo.JboException;
import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.EntityCache;
import oracle.jbo.server.EntityDefImpl;

/**
 * Per-definition state here is filled while the definition loads and resolves, and is then read by
 * entity rows; no method shown clears the document-sequence maps or the translated info once they
 * are set.
 */
public class OAEntityDefImpl extends EntityDefImpl {
  public static final String RCS_ID = "$Header: atgpf/applcore/applications/Common/Model/src/oracle/apps/fnd/applcore/oaext/model/OAEntityDefImpl.java /st_atgpf_12.1.4.0.0/1 2014/03/13 14:04:38 jdoe Exp $";

  /**
   * Possible values of mSetIdPattern, chosen in loadProperties: ROWSTRIPE gives 0, COMMON gives 1,
   * SUBSCRIPTION gives 2, and any other value or no property falls back to 0.
   */
  public static final byte PATTERN_ROW_STRIPING        = 0;
  public static final byte PATTERN_ROW_STRIPING_COMMON = 1;
  public static final byte PATTERN_SETID_SUBSCRIPTION  = 2;

  private String mReferenceGroupName; // if it is set, SetId is enabled.
  private byte   mSetIdPattern;
  /**
   * Filled from APPLCORE_SETID_SUBSCRIPTION_TABLE whatever pattern was chosen, and returned by
   * getSubscriptionTableName.
   */
  private String mSetIdChildTableName;
  
  public OAEntityDefImpl() {
    super();
  }

  public OAEntityDefImpl(int defScope, String name) {
    super(defScope, name);
  }
  
  /**
   * Method to read the metadata from entity definition.
   * @return Name of the Base Table in DB specified for this entity definition.
   */
  private String mBaseTableName = null;
  /**
   * Caches the OA_BASE_TABLE property on the first call; when the property is absent the field
   * stays null, so every later call reads the property again.
   */
  public String getBaseTableName() {
    if(mBaseTableName == null)
     mBaseTableName = (String) getProperty("OA_BASE_TABLE");
    return mBaseTableName;
  }

  /**
   * Decided once from whether a base table name exists and kept in mIsTranslatable; a false answer
   * is cached as well as a true one.
   */
  public boolean isTranslatable() {
    if(mIsTranslatable == null){
      String tableName = getBaseTableName();
      if(tableName != null)
        mIsTranslatable = Boolean.TRUE; //Since the Base table name is specified, entity is translatable
      else
        mIsTranslatable = Boolean.FALSE; //entity is not translatable     
    }
    return mIsTranslatable;
  }
  
  private Boolean mIsTranslatable = null;
  
  /**
   * An attribute is translated only when the entity has OA_BASE_TABLE and the translated static
   * info's mTcMap has a non-null entry under the attribute's index; for example, an attribute at
   * index 3 is translated when mTcMap holds a value under Integer 3.
   */
  public boolean isTranslatable(AttributeDefImpl attrDef)
  {
    boolean translated=false;
    String baseTableName = (String) getProperty("OA_BASE_TABLE");
    if(baseTableName==null)
      return false;  //If the baseTableName is null, then no attribute is translated
    else
    {
      OATranslatedEntityStaticInfo translatedEntityStaticInfo = OAEntityImpl.getTranslatedEntityStaticInfo(this);
      if ( translatedEntityStaticInfo.mTcMap.get(new Integer(attrDef.getIndex())) != null)
        translated=true;  
    }
    
    return translated;
  }
  
  /**
   * Runs the base resolution first, then the two scans that read per-attribute properties: the
   * unique-id expression setup and the document-sequence indexing.
   */
  @Override
  public void resolveDefObject() {
    super.resolveDefObject();
    loadUniqueIdColumnGroovyExpression();
    resolveDocSeqProperties();

  }
  
  /**
   * Translated static info is built only after the base class has finished loading, because
   * isTranslatable reads the OA_BASE_TABLE property of the loaded definition.
   */
  @Override
  protected void finishedLoading() {
    super.finishedLoading();
    finishTLMetaDataLoading();
    
  }
  
  protected void finishTLMetaDataLoading(){
    //Initialize the translated entity static info if the entity is translatable
    if(isTranslatable())
      initTranslatedEntityStaticInfo();
  }

  /**
   * Six parallel maps keyed by the same attribute objects, each holding the raw property string
   * for one document-sequence setting; all stay null until an attribute with DOC_SEQUENCE set to
   * true is found, so every getter checks for null first.
   */
  private HashMap mDocSeqAppIdExpr = null;
  private HashMap mDocSeqCategoryCodeExpr = null;
  private HashMap mDocSeqSobIdExpr = null;
  private HashMap mDocSeqDetTypeExpr = null;
  private HashMap mDocSeqMethodCodeExpr = null;
  private HashMap mDocSeqTxnDateExpr = null;
  private boolean mDocSeqColumnExists = false;

  /**
   * Attribute property names: GLOBALLY_UNIQUE drives the unique-id expression and the DOC_SEQ
   * names feed the maps above.
   */
  private static String OA_UNIQUENESS = "GLOBALLY_UNIQUE";
  private static String OA_DOC_SEQ = "DOC_SEQUENCE";
  private static String OA_DOC_SEQ_APP_ID = "DOC_SEQ_APPLICATION_ID";
  private static String OA_DOC_SEQ_CATEGORY_CODE = "DOC_SEQ_CATEGORY_CODE";
  private static String OA_DOC_SEQ_DETERMINANT_TYPE = "DOC_SEQ_DETERMINANT_TYPE";
  private static String OA_DOC_SEQ_SOB_ID = "DOC_SEQ_SET_OF_BOOKS_ID";
  private static String OA_DOC_SEQ_METHOD_CODE = "DOC_SEQ_METHOD_CODE";
  private static String OA_DOC_SEQ_TXN_DATE = "DOC_SEQ_TXN_DATE";

  /**
   * For each attribute whose DOC_SEQUENCE property is exactly the string true, sets
   * mDocSeqColumnExists and records the six related property values; the comparison is
   * case-sensitive, so a value such as TRUE is ignored.
   */
  void resolveDocSeqProperties()
  {
     AttributeDef[] adefs = getAttributeDefs();
     for (int i = 0; i < adefs.length; i++)
     {
        AttributeDefImpl ad = (AttributeDefImpl)adefs[i];
        ad = (AttributeDefImpl)mAttrAccessors.get(i);
        String uniqueStr = (String) ad.getProperty(OA_DOC_SEQ);
        if ("true".equals(uniqueStr))
        {
          mDocSeqColumnExists = true;
          
           if (mDocSeqAppIdExpr == null)
           {
              mDocSeqAppIdExpr = new HashMap(1);
           }
           // The stored value is null when the attribute lacks that property, so a getter
           // returning null cannot tell an unset expression from an attribute that is not
           // document-sequenced.
           mDocSeqAppIdExpr.put(ad, (String) ad.getProperty(OA_DOC_SEQ_APP_ID));
           
           if (mDocSeqCategoryCodeExpr == null)
           {
              mDocSeqCategoryCodeExpr = new HashMap(1);
           }
           mDocSeqCategoryCodeExpr.put(ad, (String) ad.getProperty(OA_DOC_SEQ_CATEGORY_CODE));

           if (mDocSeqSobIdExpr == null)
           {
              mDocSeqSobIdExpr = new HashMap(1);
           }
           mDocSeqSobIdExpr.put(ad, (String) ad.getProperty(OA_DOC_SEQ_SOB_ID));

           if (mDocSeqDetTypeExpr == null)
           {
              mDocSeqDetTypeExpr = new HashMap(1);
           }
           mDocSeqDetTypeExpr.put(ad, (String) ad.getProperty(OA_DOC_SEQ_DETERMINANT_TYPE));

           if (mDocSeqMethodCodeExpr == null)
           {
              mDocSeqMethodCodeExpr = new HashMap(1);
           }
           mDocSeqMethodCodeExpr.put(ad, (String) ad.getProperty(OA_DOC_SEQ_METHOD_CODE));

           if (mDocSeqTxnDateExpr == null)
           {
              mDocSeqTxnDateExpr = new HashMap(1);
           }
           mDocSeqTxnDateExpr.put(ad, (String) ad.getProperty(OA_DOC_SEQ_TXN_DATE));
        }
     }
  }

  public boolean hasDocSeqColumns()
  {
    return mDocSeqColumnExists;
  }

  /*
   * @return a set of AttributeDefImpl objects.
   */
  Set getDocSeqColumnDefinitions()
  {
     // The application id map's keys serve as the set of document-sequence attributes because
     // every such attribute gets an entry there, even with a null value; null rather than an empty
     // set is returned when there are none.
     if (mDocSeqAppIdExpr == null)
        return (Set)null;

     // keySet returns a live view backed by the map, not a copy.
     return mDocSeqAppIdExpr.keySet();
  }

  /**
   * This and the following getters return null both when no document-sequence attribute exists and
   * when the given attribute has no entry or no value for that property.
   */
  String getDocSeqAppIdExpr(AttributeDefImpl ad)
  {
    if (mDocSeqAppIdExpr == null)
    {
       return null;
    }
    return (String) mDocSeqAppIdExpr.get(ad);
  }

  String getDocSeqCategoryCodeExpr(AttributeDefImpl ad)
  {
    if (mDocSeqCategoryCodeExpr == null)
    {
       return null;
    }
    return (String) mDocSeqCategoryCodeExpr.get(ad);
  }

  String getDocSeqSobIdExpr(AttributeDefImpl ad)
  {
    if (mDocSeqSobIdExpr == null)
    {
       return null;
    }
    return (String) mDocSeqSobIdExpr.get(ad);
  }

  String getDocSeqDetTypeExpr(AttributeDefImpl ad)
  {
    if (mDocSeqDetTypeExpr == null)
    {
       return null;
    }
    return (String) mDocSeqDetTypeExpr.get(ad);
  }

  String getDocSeqMethodCodeExpr(AttributeDefImpl ad)
  {
    if (mDocSeqMethodCodeExpr == null)
    {
       return null;
    }
    return (String) mDocSeqMethodCodeExpr.get(ad);
  }

  String getDocSeqTxnDateExpr(AttributeDefImpl ad)
  {
    if (mDocSeqTxnDateExpr == null)
    {
       return null;
    }
    return (String) mDocSeqTxnDateExpr.get(ad);
  }

  /**
   * Attributes whose GLOBALLY_UNIQUE property is exactly true get a Groovy transient expression
   * that calls UniqueIdHelper.getUniqueId with the unwrapped row object.
   */
  void loadUniqueIdColumnGroovyExpression()
  {
     AttributeDef[] adefs = getAttributeDefs();
     for (int i = 0; i < adefs.length; i++)
     {
        AttributeDefImpl ad = (AttributeDefImpl)adefs[i];
        ad = (AttributeDefImpl)mAttrAccessors.get(i);
        String uniqueStr = (String) ad.getProperty(OA_UNIQUENESS);
        if ("true".equals(uniqueStr))
        {
          ad.setTransientExpression("oracle.jbo.server.uniqueid.UniqueIdHelper.getUniqueId(adf.object.unwrapObject());");
        }
     }
  }

  /**
   * Holds the OATranslatedEntityStaticInfo made in initTranslatedEntityStaticInfo; it is typed as
   * Object and exposed through package-level accessors, so other classes in the package can read
   * or replace it.
   */
  private Object mTranslatedEntityInfo = null;

  Object getTranslatedEntityInfo(){
    return mTranslatedEntityInfo;
  }
  
  void setTranslatedEntityInfo(Object value){
    mTranslatedEntityInfo = value;
  }

  
  /**
   * SetId is enabled by a reference group name alone; the pattern and the subscription table are
   * read independently of it.
   */
  public boolean isSetIdEnabled() {
    return getReferenceGroupName() != null ; 
  }
  
  public String getReferenceGroupName() {
    return mReferenceGroupName;
  }
  
  public byte getSetIdPattern() {
    return mSetIdPattern;
  }
  
  public String getSubscriptionTableName() {
    return mSetIdChildTableName;
  }
                                                                                                                                
  private static final String APPLCORE_SETID_DETERMINANT_TYPE = "APPLCORE_SETID_DETERMINANT_TYPE";

  /**
   * Collects the attributes whose APPLCORE_SETID_DETERMINANT_TYPE is non-blank, in definition
   * order; values that are empty or only whitespace are skipped, and an empty array, never null,
   * is returned when none qualify or there are no attribute definitions.
   */
  public AttributeDef[] getDeterminantAttributeDefs() {
    List           l  = new ArrayList(1);
    AttributeDef[] ad = getAttributeDefs();
    for (int i = 0; ad != null && i < ad.length; i++) {
      AttributeDef _ad = ad[i];
      String detType = (String) _ad.getProperty(APPLCORE_SETID_DETERMINANT_TYPE);
      if (detType == null || detType.trim().length() == 0) 
        continue;
      l.add(_ad);
    }
    
    AttributeDef[] result = new AttributeDef[l.size()];
    result = (AttributeDef[]) l.toArray(result);
    return result;
  }
  
  /**
   * Returns the raw property, which can be null or blank for attributes that
   * getDeterminantAttributeDefs leaves out.
   */
  public String getDeterminantAttributeType(AttributeDef determinantAttr){
      return (String)determinantAttr.getProperty(APPLCORE_SETID_DETERMINANT_TYPE);
    }
  
  /**
   * Resolves the attribute by the fixed name SetId and returns whatever lookupAttributeDef gives
   * for it.
   */
  public AttributeDef getSetIdAttributeDef() {
    return lookupAttributeDef("SetId");
  }

  /**
   * Reads APPLCORE_SETID_LOOKUP_TYPE from a foreign-key attribute; the result is null when the
   * property is unset.
   */
  static String getLookupType(AttributeDef foreignKey) {
    String type = (String) foreignKey.getProperty("APPLCORE_SETID_LOOKUP_TYPE"); 
    if(type != null)
      return type;
    return null;
  }
  
  /**
   * Parses APPLCORE_VIEW_APPLICATION_ID as a decimal long, so a value of 0 gives Long 0 and a
   * non-numeric value makes Long.valueOf throw NumberFormatException; an absent property gives
   * null.
   */
  static Long getLookupViewAppId(AttributeDef foreignKey) {
    String appIdStr = (String) foreignKey.getProperty("APPLCORE_VIEW_APPLICATION_ID"); 
    if(appIdStr != null)
      return new Long(Long.valueOf(appIdStr).longValue());
    return null;
  
  }
  
  /**
   * A blank APPLCORE_SETID_DETERMINANT_ATTR returns null at once; a non-blank value is treated as
   * an attribute name and looked up, and an absent property also leaves the result null.
   */
  public AttributeDef getDeterminantAttributeForReference(AttributeDef foreignKey) {
    AttributeDef attrDef = null;
    String name = (String) foreignKey.getProperty("APPLCORE_SETID_DETERMINANT_ATTR");
    if (name != null && name.trim().length() == 0) return null;
    if(name != null)
      attrDef = lookupAttributeDef(name); 
    return attrDef;
  }
  
  /**
   * Runs after the base class fills the property map; when that map is null nothing is set, so
   * mSetIdPattern keeps its default 0, which is row striping, and both name fields stay null.
   */
  protected void loadProperties(DefElement xmlElement) {
    super.loadProperties(xmlElement);
    Map props = getPropertyMap();
    if (props == null)
      return;
    mReferenceGroupName = (String) props.get("APPLCORE_REFERENCE_GROUP_NAME");
    String pattern = (String) getProperty("APPLCORE_SETID_PATTERN");
    if ("ROWSTRIPE".equals(pattern)) 
      mSetIdPattern = PATTERN_ROW_STRIPING;  
    else if ("COMMON".equals(pattern))
      mSetIdPattern = PATTERN_ROW_STRIPING_COMMON;
    else if ("SUBSCRIPTION".equals(pattern))
      mSetIdPattern = PATTERN_SETID_SUBSCRIPTION;
    else 
      mSetIdPattern = PATTERN_ROW_STRIPING;
      
    mSetIdChildTableName = (String) getProperty("APPLCORE_SETID_SUBSCRIPTION_TABLE");
  }
  
  /**
   * This override and the next two delegate unchanged to the base class.
   */
  protected boolean hasLOBAttrs() {
    return super.hasLOBAttrs(); 
  }
  
  protected AttributeDefImpl getAttributeDefImplByColumnName(String colName) {
    return super.getAttributeDefImplByColumnName(colName);
  }
  
  public AttributeDefImpl getChangeIndicatorColumn() {
    return super.getChangeIndicatorColumn();
  }
  
  /**
   * Builds the static info from this definition; finishTLMetaDataLoading calls it only when
   * isTranslatable is true.
   */
  private void initTranslatedEntityStaticInfo() {
    mTranslatedEntityInfo = new OATranslatedEntityStaticInfo(this);
    
  }

  /**
   * One flexfield attribute with its default: defaultValueType is one of C, P, S or E as accepted
   * by parseFlexfieldDefaultValue, defaultValue holds the parsed or raw value, and valueFormat is
   * an empty string when no format property exists; the loaders set these fields after
   * construction.
   */
  static class FlexfieldAttribute {
    private final String _attributeName;
    /**
     * Null for a discriminator attribute itself; for attributes collected by
     * getFlexfieldAttributesForInitialization it is the key, with an empty string standing for a
     * null key.
     */
    private final String _discrValueKey;
    // default value type and default value, e.g. from FND_ACFF_DVT and FND_ACFF_DV
    String defaultValueType; 
    Object defaultValue;
    
    String valueFormat;

    FlexfieldAttribute(String attrName, String discrVK) {
      _attributeName = attrName;
      _discrValueKey = discrVK;
    }
    String getAttributeName() {
      return _attributeName;
    }
    String getDiscrValueKey() {
      return _discrValueKey;
    }
  }

  /**
   * Read-only view of a usage returned by getFlexfieldUsage; the mutable cache fields stay on
   * FlexfieldUsageImpl.
   */
  static interface FlexfieldUsage {
    String getID();
    //The value can be null if the usage has no discriminator.
    FlexfieldAttribute getDiscriminator();
    boolean isStructureLookupRequired();
  }

  /**
   * Created for each attribute carrying FND_ACFF_ModelID, with that attribute as discriminator,
   * and for each FND_ACFF_MonoUsage_ entity property, with no discriminator; a null ID is
   * rejected.
   */
  private static class FlexfieldUsageImpl implements FlexfieldUsage {
    private final String _id;
    private final FlexfieldAttribute _discriminator;
    FlexfieldUsageImpl(String mid, FlexfieldAttribute discr) {
      if (mid == null)
        throw new IllegalArgumentException ("Invalid ID: null.");    
      _id = mid;
      _discriminator = discr;
    }
    public String getID() {
      return _id;
    }
    public FlexfieldAttribute getDiscriminator() {
      return _discriminator;
    }
    /**
     * Set by getFlexfieldUsages when the discriminator's FND_ACFF_StructureLookupRequired property
     * is the string true; usages without a discriminator keep false.
     */
    boolean _structureLookupRequired = false;

    public boolean isStructureLookupRequired() {
      return _structureLookupRequired;
    }
    
    // the discriminator's attribute name, or the ID if there is no discriminator
    String getIDTag() {
      if (_discriminator != null)
        return _discriminator.getAttributeName();
      return _id;
    }
    
    // keyed by discriminator value key
    Map<String, List<FlexfieldAttribute>> attrsToBeInitialized;
  } // end of FlexfieldUsageImpl
  
  /**
   * Returns null when the cached usages have no entry for the ID.
   */
  static FlexfieldUsage getFlexfieldUsage(EntityCache ec, String flesUsageID) {
    return getFlexfieldUsageImpl(ec, flesUsageID);
  }



  // discrValueKey can be null
  // may return an empty list
  static List<FlexfieldAttribute> getFlexfieldAttributesForInitialization(EntityCache ec, String flesUsageID, String discrVK) {
    // Results are cached on the usage for each discriminator value key, so the property scan runs
    // once per key; an unknown usage ID yields the shared immutable empty list.
    FlexfieldUsageImpl fu = getFlexfieldUsageImpl(ec, flesUsageID);
    if (fu == null)
      return Collections.EMPTY_LIST;
    if (fu.attrsToBeInitialized == null)
      fu.attrsToBeInitialized = new HashMap(25);
    // A null key is cached under the empty string, but the original discrVK, which may be null, is
    // still passed when the property names are built.
    String discrValueKey = discrVK == null? "" : discrVK; 
    List<FlexfieldAttribute> r = fu.attrsToBeInitialized.get(discrValueKey);
    if (r == null) {
      // The list is cached before the scan and filled in place, so later calls for the same key
      // return this same list.
      r = new ArrayList(10);
      fu.attrsToBeInitialized.put(discrValueKey, r);
      // FlexfieldProperty derives the property names from the usage's ID tag (the discriminator
      // attribute name, or the usage ID without one) and the key, and they are then looked up on
      // every attribute of the cache.
      String dvtPropName = FlexfieldProperty.getDefaultValueTypePropertyName(fu.getIDTag(), discrVK);
      String dvPropName = FlexfieldProperty.getDefaultValuePropertyName(fu.getIDTag(), discrVK);
      String vfPropName = FlexfieldProperty.getValueFormatPropertyName(fu.getIDTag(), discrVK);
      AttributeDef[] attrDefs = ec.getAttributeDefs();
      for (AttributeDef attrDef : attrDefs) { 
        String dvt = (String) attrDef.getProperty(dvtPropName);
        String dv = (String) attrDef.getProperty(dvPropName);
        // An attribute is included only when it has both a default value type and a default value;
        // a missing format becomes an empty string.
        if (dvt == null || dv == null)
          continue;
        FlexfieldAttribute fattr = new FlexfieldAttribute(attrDef.getName(), discrValueKey);
        fattr.defaultValueType = dvt;
        // Parsing happens here once per key, so a C default of 42 for a BigDecimal attribute is
        // stored already converted to BigDecimal 42.
        fattr.defaultValue = parseFlexfieldDefaultValue(attrDef, dvt, dv);
        String vf = (String) attrDef.getProperty(vfPropName);
        if (vf == null)
          fattr.valueFormat = "";
        else
          fattr.valueFormat = vf;
        r.add(fattr);
      }
    }
    return r;
  }

  private static FlexfieldUsageImpl getFlexfieldUsageImpl(EntityCache ec, String flesUsageID) {
    // The usage map is built on first access and cached on the entity cache.
    Map<String, FlexfieldUsageImpl> flexUsages = getFlexfieldUsages(ec); 
    return flexUsages.get(flesUsageID);
  }
  
  /**
   * IDs come out in HashMap iteration order, which is unspecified.
   */
  static String[] getFlexfieldUsageIDs(EntityCache ec) {
    Map<String, FlexfieldUsageImpl> flexUsages = getFlexfieldUsages(ec); 
    String[] r = new String[flexUsages.size()];
    return flexUsages.keySet().toArray(r);
  }
  
  /**
   * Builds the usage map in two passes: attributes with FND_ACFF_ModelID become usages keyed by
   * that ID with the attribute as discriminator, then every entity property whose name starts with
   * FND_ACFF_MonoUsage_ adds a usage without a discriminator, keyed by the property value.
   */
  private static Map<String, FlexfieldUsageImpl> getFlexfieldUsages(EntityCache ec) {
    final String cacheKey = "oracle.apps.fnd.applcore.oaext.model.OAEntityDefImpl._flexfieldUsages";
    Map<String, FlexfieldUsageImpl> flexUsages = (Map) ec.getProperty(cacheKey);
    if (flexUsages != null)
      return flexUsages;
    
    flexUsages = new HashMap(2);
    // The map is stored under the fixed key before it is filled, so every later call gets this
    // same instance back.
    ec.setProperty(cacheKey, flexUsages);

    AttributeDef[] attrDefs = ec.getAttributeDefs();

    for (AttributeDef attrDef : attrDefs) {
      String mid = (String) attrDef.getProperty("FND_ACFF_ModelID");
      if (mid != null) {
        // the attribute is a discriminator
        FlexfieldAttribute discrAttr = new FlexfieldAttribute(
          attrDef.getName(), null);
        String dvType = (String) attrDef.getProperty("FND_ACFF_DVT");
        String dv = (String) attrDef.getProperty("FND_ACFF_DV");
        // The discriminator's own default is parsed only when both FND_ACFF_DVT and FND_ACFF_DV
        // exist; otherwise its defaultValueType stays null.
        if (dvType != null && dv != null) {
          discrAttr.defaultValueType = dvType;
          discrAttr.defaultValue = parseFlexfieldDefaultValue(attrDef, dvType, dv);
        }
        String vf = (String) attrDef.getProperty("FND_ACFF_VF");
        if (vf == null)
          discrAttr.valueFormat = "";
        else
          discrAttr.valueFormat = vf;
        FlexfieldUsageImpl fu = new FlexfieldUsageImpl(mid, discrAttr);
        flexUsages.put(mid, fu);
        if ("true".equals(attrDef.getProperty("FND_ACFF_StructureLookupRequired")))
          fu._structureLookupRequired = true;
      }
    }

    // look for associated single usages
    Hashtable propMap = ec.getProperties();
    Iterator it = propMap.keySet().iterator();
    while (it.hasNext()) {
      Object key = it.next();
      // A single usage whose ID equals a discriminated usage's ID replaces that entry, because put
      // overwrites the earlier value.
      if (key.toString().startsWith("FND_ACFF_MonoUsage_")) {
        String mid = (String) propMap.get(key);
        flexUsages.put(mid, new FlexfieldUsageImpl(mid, null));
      }      
    }

    return flexUsages;
  }

  // returns a String, BigDecimal, java.sql.Date or java.sql.Timestamp representation of the value
  static Object parseFlexfieldDefaultValue(AttributeDef attrDef, String type, String value) {
    // Only type C is converted here, by the attribute's Java type: a Date or Timestamp value is
    // read as epoch milliseconds, and a malformed number throws NumberFormatException. P, S and E
    // values are kept raw and interpreted per row in applyFlexfieldDefaultValue; an unknown type
    // or attribute class throws JboException.
    if ("C".equals(type)) {
        Class attrType = attrDef.getJavaType();
       if (String.class.equals(attrType)) {
        return value;
      } else if (BigDecimal.class.equals(attrType)) {
        return new BigDecimal(value);
      } else if (java.sql.Date.class.equals(attrType)) {
        return new java.sql.Date(Long.valueOf(value));
      } else if (java.sql.Timestamp.class.equals(attrType)) {
        return new java.sql.Timestamp(Long.valueOf(value));
      } else { // no other types are supported
        throw new JboException("Unsupported flexfield attribute type: " + attrType.getName());
      }
    } else if ("P".equals(type)) {
      return value;
      
    } else if ("S".equals(type)) {
      return value;
      
    } else if ("E".equals(type)) {
      return value;
      
    } else {
      throw new JboException("Unrecognized type of flexfield default value: " + type);
    }
  }

    /**
     * Dispatches on defaultValueType: C writes the preconverted value, P fetches the named
     * flexfield parameter from the entity and requires its type to match the attribute, S runs the
     * stored SQL with the entity's values bound, and E evaluates the stored expression against the
     * row.
     */
    static void applyFlexfieldDefaultValue(OAEntityImpl entity, String flesUsageID, FlexfieldAttribute flexAttr) {
        if ("C".equals(flexAttr.defaultValueType)) {
            // already converted default value
            entity.populateFlexfieldAttribute(flexAttr.getAttributeName(), flexAttr.defaultValue);
          
        } else if ("P".equals(flexAttr.defaultValueType)) {
            entity.populateFlexfieldAttribute(flexAttr.getAttributeName(), 
              convertFlexfieldParameterValue(entity.getFlexfieldParameterValue(flesUsageID, (String)flexAttr.defaultValue),
                          entity.getAttributeDef(flexAttr.getAttributeName()).getJavaType()));
            
        } else if ("S".equals(flexAttr.defaultValueType)) {
            entity.populateFlexfieldAttribute(flexAttr.getAttributeName(), 
              runSql((String)flexAttr.defaultValue, entity.getAttributeDef(flexAttr.getAttributeName()).getJavaType(), entity));

        } else if ("E".equals(flexAttr.defaultValueType)) {
          String expr = flexAttr.defaultValue.toString();
          // The expression is parsed again each time a default is applied.
          ExprEval ee = new ExprEval(expr, -1);
          Object value = ee.evaluateForRow(entity);
          // A null result is written as null without any type check.
          if (value != null) {
            Class destJavaType = entity.getAttributeDef(flexAttr.getAttributeName()).getJavaType();
            // A value of another type is converted only for a String target via toString, for a
            // BigDecimal target from any Number (Integer 7 becomes BigDecimal 7), and for a
            // java.sql.Date target from a Timestamp; anything else is logged at SEVERE when
            // enabled and then thrown.
            if (!destJavaType.isInstance(value)) {
              // do ad hoc conversions
              if (String.class.equals(destJavaType)) {
                value = value.toString();
              } else if (BigDecimal.class.equals(destJavaType) &&
                value instanceof Number)  {
                value = new BigDecimal(value.toString());
              } else if (java.sql.Date.class.equals(destJavaType) &&
                value instanceof java.sql.Timestamp) {
                value = new java.sql.Date(((java.sql.Timestamp)value).getTime());
              } else {
                JboException e = new JboException("The return object of expression ("+expr+") " +
                  "cannot be assigned to attribute "+flexAttr.getAttributeName()+
                  ": type mismatch: expected: "+destJavaType+", actual: "+value.getClass());
                if (AppsLogger.isEnabled(AppsLogger.SEVERE))
                  AppsLogger.write(entity, e, AppsLogger.SEVERE);
                throw e;
              }
            }
          }
          entity.populateFlexfieldAttribute(flexAttr.getAttributeName(), value);
        } else {
            throw new JboException("Unrecognized type of flexfield default value: " + flexAttr.defaultValueType);
        }
    }

  // because the result set can be empty, this means the value can be absent. 
  // hence it doesn't return primitive types.
  private static Object runSql(String rawStmt, Class javaType, OAEntityImpl entity) {
    String stmt;
    List<Object> varValues;
    // A statement without the :{ marker runs as written with no binds; otherwise Clause parses the
    // bind variables and each placeholder is replaced by a JDBC question mark.
    if (rawStmt.indexOf(":{") >= 0) {
      try {
        Clause c = Clause.parseBindVariables(rawStmt);
        stmt = c.getSQL();
        List<BindVariable> list = c.getBindVariables();
        varValues = new ArrayList(list.size());
        // iterate from the end to avoid confusion with numeric placeholders.
        for (int i = list.size()-1; i >= 0; i--) {
          BindVariable var = list.get(i);
          Object varValue;
          // Only extensible flexfield segment variables are resolved, from the entity by context
          // code and segment code; a variable of any other kind binds null after a SEVERE log
          // entry.
          if (var instanceof ExtensibleFlexfieldSegmentBindVariable) {
            String contextCode = ((ExtensibleFlexfieldSegmentBindVariable)var).getContextCode();
            String segmentCode = var.getName();
            varValue = EFFSegmentBindVariable.getValue((Object)entity, contextCode, segmentCode);
          } else {
            varValue = null;
            if (AppsLogger.isEnabled(AppsLogger.SEVERE))
              AppsLogger.write(entity, "Variable of type "+var.getClass().getName() +
              " is not supported in default value.", AppsLogger.SEVERE);
          }
          // Inserting at index 0 while walking backwards keeps varValues in the clause's original
          // order, which is the order of the question marks.
          varValues.add(0, varValue);
          stmt = stmt.replace(":"+var.getPlaceholderName(), "?");
        } // end of for
      } catch (BindVariableFormatException e) {
        throw new JboException(e);
      } // end of catch
    } else {
      stmt = rawStmt;
      varValues = null;
    }
    
    PreparedStatement pstmt = null;
        ResultSet rs = null;
    try {
      // The statement is prepared through the entity's transaction, and the values are bound in
      // list order starting at parameter index 1.
      pstmt = entity.getDBTransaction().createPreparedStatement(stmt, -1);
      if (varValues != null) {
        int index = 1;
        for (Object varValue : varValues) {
          pstmt.setObject(index, varValue);
          ++index;
        }
      }

                rs = pstmt.executeQuery();

      // Only the first column of the first row is used: an empty result or a null column gives
      // null, a value of the segment's type is returned as is, and any Number is converted when
      // the segment is a BigDecimal.
      if (rs.next()) { 
        Object r = rs.getObject(1);
        if (r == null) {
          return r;
        } else if (javaType.isInstance(r)) {
          return r;
        } else if (BigDecimal.class.equals(javaType) && r instanceof Number) {
          return new BigDecimal(r.toString());
        } else if (java.sql.Date.class.equals(javaType) && r instanceof java.sql.Timestamp) {
          return new java.sql.Date(((java.sql.Timestamp)r).getTime());
        } else {
          JboException e =  new JboException("The Java type of the first column of ("+stmt+") " +
          "does not match the Java type of the segment: " + r.getClass().getName() +
          ", expected: " +  javaType);
          if (AppsLogger.isEnabled(AppsLogger.SEVERE))
            AppsLogger.write(entity, e, AppsLogger.SEVERE);
          throw e;
        }
      }
      return null;
    } catch (SQLException e) {
      if (AppsLogger.isEnabled(AppsLogger.SEVERE))
        AppsLogger.write(entity, e, AppsLogger.SEVERE);
      throw new JboException(e);
    } finally {
            // The finally block closes the result set and statement whether the query returned a
            // value, found no row or threw; close failures are only logged at WARNING.
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException ee) {
                    if (AppsLogger.isEnabled(AppsLogger.WARNING))
                      AppsLogger.write(entity, ee, AppsLogger.WARNING);
                }
            }
      if (pstmt != null) {
        try {
          pstmt.close();
        } catch (SQLException ee) {
          if (AppsLogger.isEnabled(AppsLogger.WARNING))
            AppsLogger.write(entity, ee, AppsLogger.WARNING);
        }
      }
    } // end of finally
  }

  /**
   * Parameter values are never converted: null passes through, an instance of the target type is
   * returned as is, and anything else throws UnsupportedOperationException.
   */
  private static Object convertFlexfieldParameterValue(Object value, Class targetJavaType) {
    if (value == null) {
      return null;
    } else if (targetJavaType.isInstance(value)) {
      return value;
    } else { // they have to be the same
      throw new UnsupportedOperationException("The Java type of the flexfield parameter " +
        "must match the Java type of the segment that uses it.");
    }
  }

  /**
   * Loads the parameter map on first use, then returns the attribute path list for one parameter
   * of one local flexfield, or null when the flexfield ID is unknown.
   */
  List<String> getFlexfieldParameterAttributePath(String localFlexID, String paramName) {
    loadFlexfieldParameters();
    if (_flexParamMap.containsKey(localFlexID))
      return _flexParamMap.get(localFlexID).get(paramName);
    return null;
  }

  // loaded lazily by loadFlexfieldParameters()
  private Map<String, Map<String, List<String>>> _flexParamMap = null;

  /**
   * Returns null for an unknown local flexfield ID.
   */
  Map<String,List<String>> getFlexfieldParameters(String localFlexID){
    loadFlexfieldParameters();
    return _flexParamMap.get(localFlexID);
  }

  /**
   * The map is built once from all properties of this definition; if getFlexfieldParameters
   * returns null, the load is repeated on each access.
   */
  private void loadFlexfieldParameters() {
    if (_flexParamMap == null)
      _flexParamMap = OAEntityFlexfieldUsage.getFlexfieldParameters(getAllProperties(null, null));
  }


}
