package oracle.apps.fnd.applcore.oaext.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import oracle.jbo.AttributeDef;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.ViewDefImpl;

/**
 * In this package, we use shorthand CC.id (CCID) to mean codeCombination Id;
 * CC for code combination; ds_coa_id for data set number;
 * SIN for Structure Instance Number;  coa_id for Chart of Accounts Id;

 */
public class KFFViewDefImpl
  extends FlexfieldViewDefImpl
{
  public KFFViewDefImpl()
  {
  }

  public KFFViewDefImpl(int scope, String name)
  {
    super(scope, name);
  }

  public AttributeDef getStructureInstanceNumberAttribute()
  {
    // A separate flag is needed because null is a valid result, meaning no attribute is marked.
    // The result is computed once, so attribute definitions added later are not seen.
    if (!_SINAttributeInited)
    {
      AttributeDef attrs[] = getAttributeDefs();
      for (AttributeDef ad : attrs)
      {
        if ("true".equals(ad.getProperty("FND_ACFF_IsStructureID")))
        {
          _SINAttribute = ad;
          break;
        }
      }
      _SINAttributeInited = true;
    }
    return _SINAttribute;
  }

  public String getStructureInstanceCode()
  {
    AttributeDef attrs[] = getAttributeDefs();
    for (AttributeDef ad : attrs)
    {
      if ("true".equals(ad.getProperty("FND_ACFF_IsStructureCode")))
      {
        // The marked attribute must be an AttributeDefImpl whose default value is a String, or the
        // casts throw. This lookup is not cached.
        return (String) ((AttributeDefImpl) ad).getDefaultValue();
      }
    }
    return null;
  }

  public AttributeDef getCCIDAttribute()
  {
    // Null can serve as the "not yet looked up" marker here, because a missing CCID attribute
    // throws instead of being cached.
    if (_CCIDAttribute == null)
    {
      AttributeDef attrs[] = getAttributeDefs();
      for (AttributeDef adi : attrs)
      {
        if ("true".equals(adi.getProperty("FND_ACFF_IsCCID")))
        {
          _CCIDAttribute = adi;
          break;
        }
      }
      if (_CCIDAttribute == null)
      {
        // This should never happen
        throw new FlexfieldJboException(
          "Unable to find the CCID attribute: flexfield code-combination view objects must have a CCID attribute.");
      }
    }
    return _CCIDAttribute;
  }

  public AttributeDef getDSNAttribute()
  {
    // The flag lets a missing data set number attribute be cached as null. Callers treat null as
    // "no DSN".
    if (!_isDSNAttrInited)
    {
      AttributeDef[] attrs = getAttributeDefs();
      for (AttributeDef adi : attrs)
      {
        if ("true".equals(adi.getProperty(
          "FND_ACFF_IsDataSetNumber")))
        {
          _DSNAttribute = adi;
          break;
        }
      }
      _isDSNAttrInited = true;
    }
    return _DSNAttribute;
  }

  public boolean isDynamicCombinationCreationAllowed()
  {
    // The Boolean stays null until the property is first read. A missing property reads as false.
    if (_dynamicComboCreationAllowed == null)
    {
      _dynamicComboCreationAllowed =
          "true".equals(getProperty("FND_ACFF_DynamicCombinationCreationAllowed"));
    }
    return _dynamicComboCreationAllowed;
  }

  private Boolean _dynamicComboCreationAllowed = null;

  private AttributeDef _CCIDAttribute = null;
  private AttributeDef _SINAttribute = null;
  private AttributeDef _DSNAttribute = null;

  private boolean _SINAttributeInited = false;
  private boolean _isDSNAttrInited = false;

  //-------------------  ComboQueryCriteria ----------------------
  private static final String BIND_VAR_PREFIX = "CQC";

  /**
   * Both null and the empty string count as no value. Such segments are matched with "is NULL" and
   * get no bind variable.
   */
  private static boolean isNull(Object value)
  {
    if (value == null)
    {
      return true;
    }
    if ("".equals(value))
    {
      return true;
    }
    return false;
  }

  /**
   * Create a ComboQueryCriteria object based on attribute values.
   */
  ComboQueryCriteria getNamedComboQueryCriteria(Map<String, Object> segValues)
  {
    ComboQueryCriteria cqc = new ComboQueryCriteria();
    cqc.isNamed = true;
    List<AttributeDef> attrDefs = getFlexfieldAttributes();
    List<String> paramList = new ArrayList<String>(attrDefs.size() * 2 + 1);
    List<String> clauseItems = new ArrayList<String>(attrDefs.size() + 1);

    int startIndex = 0;
    // add a entry for discriminator attribute
    if (this.getStructureInstanceNumberAttribute() != null)
    {
      AttributeDef discrAttr = this.getDiscriminatorAttribute();
      clauseItems.add("(" + discrAttr.getColumnNameForQuery() + "=:" +
                      getClauseVariableName(startIndex + 1) + ")");
      cqc.discrBindIndex = startIndex;
      startIndex++;
    }
    else
    {
      cqc.discrBindIndex = -1;
    }
    cqc.comboBindStartIndex = startIndex;
    int index = startIndex;

    for (AttributeDef attrDef : attrDefs)
    {
      String attrName = attrDef.getName();
      String segColName = attrDef.getColumnNameForQuery();
      if (isNull(segValues.get(attrName)))
      {
        StringBuilder sb = new StringBuilder(64);
        sb.append("(").append(segColName).append(" is NULL)");
        clauseItems.add(sb.toString());
      }
      else
      {
        // Segment variables share one numbering with the discriminator, and empty segments take no
        // number, so the names stay contiguous. With a discriminator and segments A=5, B empty,
        // C=7 the clause is "((DISCR=:CQC1) AND (A_COL=:CQC2) AND (B_COL is NULL) AND
        // (C_COL=:CQC3))", comboBindSourceAttrs is [A, C], discrBindIndex is 0 and
        // comboBindStartIndex is 1.
        String varName = getClauseVariableName(index + 1); // add 1 since
        // index applying the bind starts with 1
        StringBuilder sb = new StringBuilder(64);
        sb.append("(").append(segColName).append("=:").append(varName).append(")");
        clauseItems.add(sb.toString());
        paramList.add(attrName);
        index++;
      }
    }
    StringBuilder whereClause = new StringBuilder(128);
    whereClause.append("(");
    // At least one clause item is required. With no flexfield attributes and no structure instance
    // number attribute, lastIndex is -1 and get(-1) throws.
    int lastIndex = clauseItems.size() - 1;
    for (int i = 0; i < lastIndex; i++)
    {
      whereClause.append(clauseItems.get(i)).append(" AND ");
    }
    whereClause.append(clauseItems.get(lastIndex)).append(")");
    cqc.comboBindSourceAttrs = paramList;
    cqc.whereClause = whereClause.toString();
    cqc.comboKey = new ComboKey();
    cqc.comboKey.ccidAttrName = this.getCCIDAttribute().getName();
    if (this.getDSNAttribute() != null)
    {
      cqc.comboKey.dsnAttrName = this.getDSNAttribute().getName();
    }
    else
    {
      cqc.comboKey.dsnAttrName = null;
    }
    return cqc;
  }

  /**
   * Holds names of the ID and DSN attributes.
   */
  public static class ComboKey
  {
    public static final String CODE_COMBINATION_ID = "ccid";
    public static final String DATA_SET_NUMBER = "dsn";

    String ccidAttrName;
    String dsnAttrName;
  }

  /**
   * Return the variable name for one SQL clause
   */
  private static String getClauseVariableName(int index)
  {
    return BIND_VAR_PREFIX + index;
  }

  /**
   * Return true if the specified variable is for a combination query.
   */
  static boolean isComboQueryVariable(String name)
  {
    // Any name starting with "CQC" counts, so other bind variables must not use this prefix.
    return name.startsWith(BIND_VAR_PREFIX);
  }

  /**
   * A simple struct that define how to query combinations using a SQL clause.
   * This class might work with SQL table, or a view object query.
   */
  static class ComboQueryCriteria
  {
    /**
     * Whether the variable is named.
     */
    boolean isNamed;
    /**
     * SQL WHERE clause for filtering combinations.
     */
    String whereClause;

    /**
     * Index of the bind variable representing the discriminator, or -1 if
     * there is none.
     */
    int discrBindIndex;

    /**
     * A list of attribute names, each the source of one combination bind
     * parameter.
     */
    List<String> comboBindSourceAttrs;

    /**
     * Starting index in the bind index range from which combination
     * parameters are defined.
     */
    int comboBindStartIndex;

    /**
     * Combination key within this query.
     */
    ComboKey comboKey;

    /**
     * Bind variable name for the specified zero-based index.
     */
    String getSetVariableName(int index)
    {
      // The same scheme as getClauseVariableName(index + 1). Zero-based index 0 gives "CQC1",
      // which is the discriminator variable when there is one.
      return BIND_VAR_PREFIX + (index + 1);
    }
  }

  //-------------------  ValueAttributeDef ----------------------
  /**
   * A simple struct for a value attribute definition
   */
  static class ValueAttributeDef
  {
    /**
     * Value attribute code.
     */
    String code;
    /**
     * Default value expression.  May be null.
     */
    String defaultValue = null;
    /**
     * Attribute name defined on the view attribute.  May be null.
     */
    String viewAttributeName = null;
    /**
     * Column name in the source database.
     */
    String sourceColumnName;

    ValueAttributeDef(String c, String d, String v, String s)
    {
      code = c;
      defaultValue = d;
      viewAttributeName = v;
      sourceColumnName = s;
    }
  }

  static class VRuleInstance
  {
    String code;
    String comboSql;
    String valueSql;
    String attrName;
    String labelCode;
    boolean isMandatory;
  }

  /**
   * Get the default value attribute definition list.
   */
  private List<ValueAttributeDef> getStandardValueAttrDefList()
  {
    if (_standardValAttrDefList != null)
      return _standardValAttrDefList;

    _standardValAttrDefList = new ArrayList<ValueAttributeDef>(4);
    _standardValAttrDefList.add(new ValueAttributeDef("@_FLEX_START_DATE_ACTIVE$",
              null, "StartDateActive", "START_DATE_ACTIVE"));
    _standardValAttrDefList.add(new ValueAttributeDef("@_FLEX_END_DATE_ACTIVE$",
              null, "EndDateActive", "END_DATE_ACTIVE"));
    _standardValAttrDefList.add(new ValueAttributeDef("@_FLEX_ENABLED_FLAG$",
              null, "EnabledFlag", "ENABLED_FLAG"));
    return _standardValAttrDefList;
  }

  private List<ValueAttributeDef> _standardValAttrDefList = null;
  private static final char VRULE_DELIMITER = ';';

  private void _init()
  {
    // Both steps return early once they have run, so every public entry point can call _init
    // freely.
    _initValueAttrDefMap();
    _initAttrAndVRCodeToVRuleMap();
  }

  /**
   * Initialize the value attribute definition map.
   */
  private void _initValueAttrDefMap()
  {
    if (_valAttrDefMap != null)
    {
      return;
    }
    _valAttrDefMap = new HashMap<String, List<ValueAttributeDef>>(5);
    // Initialize value attributes for each applied label:
    int labelNum = 0;
    String labelNumObj = (String) getProperty("FND_ACFF_AppliedLabelCodeNum");
    if (labelNumObj != null)
    {
      labelNum = Integer.parseInt(labelNumObj);
    }
    // Labels are read from FND_ACFF_AppliedLabelCode0 up to FND_ACFF_AppliedLabelCode(Num-1). A
    // missing count means zero labels, and a non-numeric count throws NumberFormatException.
    for (int i = 0; i < labelNum; i++)
    {
      String label = (String) getProperty("FND_ACFF_AppliedLabelCode" +
                                          i);
      if (label == null)
      {
        // This should never happen
        throwPropertyException("FND_ACFF_AppliedLabelCode" + i);
      }
      String prefix = "FND_ACFF_ValAttr" + i;
      int valAttrNum = 0;
      String valAttrNumObj = (String) getProperty(prefix + "Num");
      if (valAttrNumObj != null)
      {
        valAttrNum = Integer.parseInt(valAttrNumObj);
      }
      List<ValueAttributeDef> vadList = new ArrayList<ValueAttributeDef>(valAttrNum);
      for (int j = 0; j < valAttrNum; j++)
      {
        // For label 0 and value attribute 1 the keys are FND_ACFF_ValAttr0Code1,
        // FND_ACFF_ValAttr0Default1, FND_ACFF_ValAttr0CAttr1 and FND_ACFF_ValAttr0VCol1. Only Code
        // and VCol are required.
        String vaCode = (String) getProperty(prefix + "Code" + j);
        if (vaCode == null)
        {
          // This should not happen.
          throwPropertyException(prefix + "Code" + j);
        }
        String vaDefault = (String) getProperty(prefix + "Default" + j);
        String vaCAttr = (String) getProperty(prefix + "CAttr" + j);
        String vaVCol = (String) getProperty(prefix + "VCol" + j);
        if (vaVCol == null)
        {
          // This should not happen.
          throwPropertyException(prefix + "VCol" + j);
        }
        ValueAttributeDef vad;
        vad = new ValueAttributeDef(vaCode, vaDefault, vaCAttr, vaVCol);
        vadList.add(vad);
      }
      // If two indexes carry the same label code, the later list replaces the earlier one.
      _valAttrDefMap.put(label, vadList);
    }
    // The null key holds the three standard value attributes, so getValueAttributeDefs(null)
    // returns them.
    _valAttrDefMap.put(null, this.getStandardValueAttrDefList());
  }

  /**
   * Collect all validation rule attributes (name, code valueSql, others), and
   * append them into _attrAndVRCodeToVRuleMap.
   */
  private void _initAttrAndVRCodeToVRuleMap()
  {
    if (_attrAndVRCodeToVRuleMap != null)
    {
      // already inited
      return;
    }
    _attrAndVRCodeToVRuleMap = new HashMap<String, VRuleInstance>(10);
    _mandatoryVRuleCodes = new ArrayList<String>(3);
    List<AttributeDef> flexAttrs = getFlexfieldAttributes();
    for (AttributeDef flexAttr : flexAttrs)
    {
      String propPrefix = "FND_ACFF_VRule";
      int vruleNum = 0;
      String vruleNumObj = (String) flexAttr.getProperty(propPrefix + "Num");
      if (vruleNumObj != null)
      {
        vruleNum = Integer.parseInt(vruleNumObj);
      }
      for (int vruleIndex = 0; vruleIndex < vruleNum; vruleIndex++)
      {
        String vruleCode = (String) flexAttr.getProperty(propPrefix + "Code" +
                                                         vruleIndex);
        String vruleVSQL = (String) flexAttr.getProperty(propPrefix + "VSQL" +
                                                         vruleIndex);
        String vruleCSQL = (String) flexAttr.getProperty(propPrefix + "CSQL" +
                                                         vruleIndex);
        String vruleLabel = (String) flexAttr.getProperty(propPrefix + "Label" +
                                                          vruleIndex);
        boolean vruleRequired =
            "true".equals(flexAttr.getProperty(propPrefix + "Mandatory" +
                                               vruleIndex));
        if (vruleCode == null)
        {
          // Should never happen
          throwPropertyException(propPrefix + "Code" + vruleIndex);
        }
        if (vruleCSQL == null)
        {
          // Should never happen
          throwPropertyException(propPrefix + "CSQL" + vruleIndex);
        }
        if (vruleVSQL == null)
        {
          // Should never happen
          throwPropertyException(propPrefix + "VSQL" + vruleIndex);
        }
        VRuleInstance vri = new VRuleInstance();
        vri.code = vruleCode;
        vri.valueSql = vruleVSQL;
        vri.comboSql = vruleCSQL;
        vri.labelCode = vruleLabel;
        vri.isMandatory = vruleRequired;
        vri.attrName = flexAttr.getName();
        // Rules are keyed per attribute as attrName + "_" + code, so one code can map to a
        // different rule on each attribute.
        _attrAndVRCodeToVRuleMap.put(vri.attrName + "_" + vri.code, vri);
        if (vri.isMandatory)
          _mandatoryVRuleCodes.add(vri.code);
      }
    }
  }

  private static void throwPropertyException(String propertyName)
  {
    throw new FlexfieldJboException("Property " + propertyName +
                                    " is not found.  This view object definition may be corrupted.");
  }

  /**
   * Merge in to the specified list of validation rule codes mandatory
   * validation rules. The input list is not modified.
   */
  private List<String> addMandatoryVRules(List<String> list)
  {
    this._init();
    if (_mandatoryVRuleCodes.isEmpty())
    {
      // The list given in, or the shared empty list, may be returned as is. Callers must not
      // modify the result.
      if (list == null)
        return Collections.EMPTY_LIST;
      return list;
    }
    if (list == null)
    {
      List<String> r = new ArrayList<String>(_mandatoryVRuleCodes.size());
      r.addAll(_mandatoryVRuleCodes);
      return r;
    }

    List<String> r = new ArrayList<String>(_mandatoryVRuleCodes.size());
    r.addAll(list);
    r.addAll(_mandatoryVRuleCodes);
    return r;
  }

   String getCombinationValidationExpression(String vrules)
  {
    // addMandatoryVRules copies the fixed-size list from Arrays.asList before adding mandatory
    // codes.
    List<String> vruleCodes = Arrays.asList(KeyCombinationUtil.tokenize(vrules, VRULE_DELIMITER));
    vruleCodes = this.addMandatoryVRules(vruleCodes);
    if (vruleCodes.isEmpty())
    {
      return null;
    }
    List<AttributeDef> attrList = this.getFlexfieldAttributes();
    Map<String, Boolean> comboSqlMap = new HashMap<String, Boolean>(10);
    for (AttributeDef adef : attrList)
    {
      List<VRuleInstance> alist = this.getApplicableVRules(adef.getName(), vruleCodes);
      if (alist == null || alist.size() == 0)
        continue;
      int size = alist.size();
      for (int i = 0; i < size; i++)
      {
        VRuleInstance vrd = alist.get(i);
        // The map removes duplicates, so identical combination SQL from several attributes or
        // repeated codes is ANDed only once. Key order is HashMap order, which does not change the
        // meaning of an AND.
        comboSqlMap.put(vrd.comboSql, Boolean.TRUE);
      }
    }
    if (comboSqlMap.isEmpty())
    {
      return null;
    }

    StringBuilder sb = new StringBuilder(128);
    final String AND_STR = " AND ";
    for (Iterator<String> it = comboSqlMap.keySet().iterator(); it.hasNext(); )
    {
      sb.append("(").append(it.next()).append(")").append(AND_STR);
    }
    StringBuilder sb2 = new StringBuilder(sb.length());
    // Drops the trailing " AND ". For combination SQL A and B the result is "((A) AND (B))".
    sb2.append("(").append(sb.substring(0, sb.length() -
                                        AND_STR.length())).append(")");
    return sb2.toString();
  }

  /**
   * Tokenize the specified vrule expression into a list of vrule codes
   */
  static List<String> tokenizeValidationRuleList(String vrules)
  {
    return Arrays.asList(KeyCombinationUtil.tokenize(vrules, VRULE_DELIMITER));
  }

  /**
   * Get the value validation SQL expression for the specified attribute
   */
  String getSegmentValidationExpression(String attrName,
                                        List<String> vrules)
  {
    if (attrName == null)
    {
      throw new IllegalArgumentException("Invalid segment attribute name: " +
                                         attrName + ".");
    }
    // vrules must be non-null. It is copied before mandatory codes are merged in.
    List<String> vruleCodes = new ArrayList<String>(vrules.size());
    vruleCodes.addAll(vrules);
    vruleCodes = this.addMandatoryVRules(vruleCodes);
    if (vruleCodes.isEmpty())
    {
      return null;
    }
    List<VRuleInstance> alist = this.getApplicableVRules(attrName, vruleCodes);
    if (alist.size() == 0)
    {
      return null;
    }
    StringBuilder sb = new StringBuilder(128);
    int size = alist.size();
    for (int i = 0; i < size; i++)
    {
      VRuleInstance vrd = alist.get(i);
      sb.append("(");
      sb.append(vrd.valueSql);
      sb.append(")");
      if (i != size - 1)
      {
        sb.append(" AND ");
      }
    }
    // Unlike the combination expression, there are no outer parentheses: "(v1) AND (v2)".
    // Duplicate codes repeat their clause.
    return sb.toString();
  }

  /**
   * Get the validation rules among the specified rule codes that apply to the
   * specified attribute.
   */
  private List<VRuleInstance> getApplicableVRules(String attrName,
                                                  List<String> vrules)
  {
    if (vrules == null || vrules.size() == 0)
    {
      return Collections.EMPTY_LIST;
    }
    // An attribute with no label codes gets no rules, even when rules are registered for it.
    List<String> labels = this.getLabelCodes(attrName);
    if (labels == null || labels.size() == 0)
    {
      // the specified attribute does not have any labels:
      return Collections.EMPTY_LIST;
    }
    // Must run before the map is read, because the map is built lazily.
    this._init();
    List<VRuleInstance> r = new ArrayList<VRuleInstance>(vrules.size());
    for (String vruleCode : vrules)
    {
      VRuleInstance vrd = _attrAndVRCodeToVRuleMap.get(attrName + "_" +
                                                       vruleCode);
      if (vrd != null)
        r.add(vrd);
    }
    return r;
  }

  /**
   * Get a list of value attribute definitions bound to the specified label
   * code.
   */
  List<ValueAttributeDef> getValueAttributeDefs(String labelCode)
  {
    this._init();
    List<ValueAttributeDef> list = _valAttrDefMap.get(labelCode);
    if (list == null)
    {
      return Collections.EMPTY_LIST;
    }
    // The list is wrapped, so callers cannot change the cached definitions.
    return Collections.unmodifiableList(list);
  }

  /**
   * Return true if this is a value attribute definition list bound to the
   * specified label.
   * @see #getValueAttributeDefs
   */
  boolean containsValueAttributeDefs(String labelCode)
  {
    this._init();
    return _valAttrDefMap.containsKey(labelCode);
  }

  /**
   * Returns the view attribute name in the view whose definition is specified
   * as <code>vdi</code> for the specified DB column. This is useful
   * when the caller needs to know the view attribute names for attributes like
   * chart_of_accounts_id, and id_flex_num.
   * 
   * @param required
   *          if true, then this method throws FlexfieldJboException when
   *          unable to find the view attribute name. This is useful when the
   *          caller needs to make operations on a specific set of known
   *          attributes, for instance, the value attributes.
   */
  String findValueAttrViewAttrName(ViewDefImpl vdi, String colName,
                                   boolean required)
  {
    // The cache key includes the full definition name, so the same column in different view
    // definitions is kept apart.
    String key = vdi.getDefFullName() + "#" + colName;
    // containsKey is used rather than a null check, because a miss is cached as null when the
    // column is not required.
    if (_valueRowAttrNameCache.containsKey(key))
    {
      return _valueRowAttrNameCache.get(key);
    }
    else
    {
      String r = null;
      AttributeDef adefs[] = vdi.getAttributeDefs();
      for (AttributeDef adef : adefs)
      {
        if (colName.equals(adef.getColumnName()))
        {
          r = adef.getName();
          _valueRowAttrNameCache.put(key,
                                     r); // put the result into the cache
          break;
        }
      }
      if (r == null)
      {
        if (required)
        {
          throw new FlexfieldJboException("Unable to find a corresponding view attribute in " +
                                          vdi.getDefFullName() +
                                          " for value attribute column " +
                                          colName);
        }
        else
        {
          // the value is null. set the result into the cache:
          _valueRowAttrNameCache.put(key, null);
        }
      }
      return r;
    }

  }

  /**
   * Cache to store entries from column names to view attribute names.
   */
  private Map<String, String> _valueRowAttrNameCache =
    new HashMap<String, String>(10);

  private Map<String, List<ValueAttributeDef>> _valAttrDefMap = null;
  private Map<String, VRuleInstance> _attrAndVRCodeToVRuleMap = null;
  private List<String> _mandatoryVRuleCodes = null;

  //------------------------ HANDLE DATA SECURITY ---------------------------

  /**
   * Token used by Flex Domain Wizard to represent the name of current data
   * security view criteria. When we read the data security where clause, we
   * replace this token with the real view-criteria name and retrieve the
   * corresponding where clause from the server.
   */
  private static final String TOKEN_DATA_SECURITY_VIEW_CRITERIA_NAME =
    "${{FND_ACFF_DS_VC_NAME}}";
  /**
   * Token used by Flex Domain Wizard to represent the alias name of the DB
   * entity in the SQL select. When we read from the where clause, we replace
   * this token with the real SQL alias.
   */
  private static final String TOKEN_TABLE_ALIAS = "${{FND_ACFF_DS_DB_OBJ}}";
  /**
   * Token prefix indicating a start of the security wherer clause token
   * sequence.
   **/
  private static final String TOKEN_SEC_VC_NAME_PREFIX =
    "${{FND_ACFF_DS_SEC_VC:";
  /**
   * Token prefix postfix indicating an end of the security wherer clause token
   * sequence.
   **/
  private static final String TOKEN_SEC_VC_NAME_POSTFIX = "}}";

  /**
   * Return true if this VO implementation has been configured to run in the
   * secured mode
   */
  boolean isDataSecured()
  {
    return "true".equals(getProperty("FND_ACFF_DS_Secured"));
  }

  /**
   * Get the the security-enforcement WHERE clause for the specified VO
   * @param viewObj
   */
  String getSecurityWhereClause(OAViewObjectImpl viewObj)
  {
    return getSecurityClauseFromTokens(viewObj, getSecurityWhereClauseTokens());
  }

  /**
   * Parse the security WHERE clause into tokens
   */
  private List<String> getSecurityWhereClauseTokens()
  {
    if (_dsWhereClauseTokens != null)
    {
      // use cache:
      return _dsWhereClauseTokens;
    }
    String s = (String) getProperty("FND_ACFF_DS_WhereClause");
    if (s == null)
    {
      // A missing clause is cached as an empty list, so getSecurityWhereClause returns null.
      _dsWhereClauseTokens = Collections.EMPTY_LIST;
    }
    else
    {
      _dsWhereClauseTokens = parseSecurityClause(s, getDataTableAlias());
    }
    return _dsWhereClauseTokens;
  }

  /** Get the data table alias. */
  private String getDataTableAlias()
  {
    String r =
      (String) getProperty("FND_ACFF_MainEntityUsageName");
    if (r == null)
    {
      // Because this throws, parseSecurityClause is never given a null alias from here, although
      // it accepts one.
      throw new FlexfieldJboException("Corrupted view definition: unable to find property FND_ACFF_MainEntityUsageName");
    }
    return r;
  }

  /**
   * Get thesecurity clause from the specified tokens
   */
  static String getSecurityClauseFromTokens(OAViewObjectImpl viewObj,
                                                    List<String> tokens)
  {
    // Empty tokens give null rather than an empty clause. An empty clause string parses to no
    // tokens and also ends here.
    if (!tokens.isEmpty())
    {
      StringBuilder whereClause = new StringBuilder(256);
      Iterator<String> iter = tokens.iterator();
      while (iter.hasNext())
      {
        String token = iter.next();
        if (TOKEN_DATA_SECURITY_VIEW_CRITERIA_NAME.equals(token))
        {
          String vcName = iter.next();
          // The marker is replaced by the clause the view object returns for the named criteria.
          whereClause.append(viewObj.getDSWhereClause(vcName));
        }
        else
        {
          whereClause.append(token);
        }
      }
      return whereClause.toString();
    }
    else
    {
      return null;
    }
  }

  /**
   * Parse the specified security view criteria where clause s into a list of
   * tokens.
   */
  static List<String> parseSecurityClause(String s,
                                                  String dataTableAlias)
  {
    // replace
    String r;
    if (dataTableAlias != null)
    {
      // The alias is replaced before tokenizing. Pattern.quote makes the token match literally,
      // but replaceAll still reads '$' and '\' in the alias as group references and escapes.
      r = s.replaceAll(Pattern.quote(TOKEN_TABLE_ALIAS), dataTableAlias);
    }
    else
    {
      r = s;
    }
    List<String> list = new ArrayList<String>(10);
    String prefix = TOKEN_SEC_VC_NAME_PREFIX;
    String postfix = TOKEN_SEC_VC_NAME_POSTFIX;
    final int prefix_len = prefix.length();
    final int postfix_len = postfix.length();
    int pos = 0;
    while (pos < r.length())
    {
      int startIndex = r.indexOf(TOKEN_SEC_VC_NAME_PREFIX, pos);
      if (startIndex < 0)
      {
        list.add(r.substring(pos));
        pos = r.length();
        continue;
      }
      // The search starts at the prefix, which has no "}}" of its own, so the first "}}" after it
      // ends the name. A criteria name therefore cannot contain "}}".
      int endIndex = r.indexOf(TOKEN_SEC_VC_NAME_POSTFIX, startIndex);
      if (endIndex < 0)
      {
        throw new IllegalArgumentException("No matching " +
                                           TOKEN_SEC_VC_NAME_POSTFIX +
                                           " is found after index " +
                                           startIndex);
      }
      list.add(r.substring(pos, startIndex));
      // The token list keeps a fixed shape: literal text, then this marker, then the view criteria
      // name. getSecurityClauseFromTokens reads the name with iter.next() right after the marker,
      // so the three must stay together in this order.
      list.add(TOKEN_DATA_SECURITY_VIEW_CRITERIA_NAME);
      // For "X AND ${{FND_ACFF_DS_SEC_VC:VC1}} AND Y" the list becomes ["X AND ", marker, "VC1", "
      // AND Y"]. A clause that starts with the prefix yields an empty first literal.
      list.add(r.substring(startIndex + prefix_len, endIndex));
      pos = endIndex + postfix_len;
    }
    return list;
  }

  /**
   * Cache of security-enforcement token list.
   */
  private List<String> _dsWhereClauseTokens = null;
}
