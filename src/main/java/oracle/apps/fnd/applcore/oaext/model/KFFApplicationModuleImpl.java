/*
 * Serves key flexfields at the application-module tier. It maps structure instance codes to
 * numbers and back through a structure lookup view object, and converts both into whichever
 * discriminator type the default view object's definition declares. It finds code combination IDs
 * from segment values, checks whether an ID is still usable, and explains why a combination fails
 * (missing, secured, ruled out, inactive or disabled). It inserts new combinations through a
 * separately created root application module. Query view object instances are cached by caller,
 * subtype and constraint tag and are reconfigured on every call under a lock on the instance. The
 * flexfield code, application ID, discriminator type and dynamic-creation flag are read once and
 * cached in fields.
 */
package oracle.apps.fnd.applcore.oaext.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;

import oracle.apps.fnd.applcore.log.AppsLogger;
import oracle.apps.fnd.applcore.messages.messageService.MessageVORow;
import oracle.apps.fnd.applcore.messages.messageService.applicationModule.MessageServiceAMImpl;
import oracle.jbo.AttrSetValException;
import oracle.jbo.AttributeDef;
import oracle.jbo.AttributeList;
import oracle.jbo.ConfigException;
import oracle.jbo.CreateRowPrivilegeException;
import oracle.jbo.JboException;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.RowIterator;
import oracle.jbo.ValidationException;
import oracle.jbo.Variable;
import oracle.jbo.ViewCriteria;
import oracle.jbo.client.Configuration;
import oracle.jbo.common.ListBindingDef;
import oracle.jbo.common.VariableImpl;
import oracle.jbo.server.ApplicationModuleDefImpl;
import oracle.jbo.server.PDefViewCriteria;
import oracle.jbo.server.ViewAccessorDef;
import oracle.jbo.server.ViewAttributeDefImpl;
import oracle.jbo.server.ViewDefImpl;
import oracle.jbo.server.ViewObjectImpl;

/**------------------------------------------------------------------------------------
 * Overrides FlexfieldApplicationModuleImpl to add common methods to manage 
 * Key flexfields at the application module tier.
 --------------------------------------------------------------------------------------*/
public class KFFApplicationModuleImpl extends FlexfieldApplicationModuleImpl
{
  /*------------------------------------------------------------------------------------
   *Creates a new KFFApplicationModuleImpl object.
  ------------------------------------------------------------------------------------*/

  public KFFApplicationModuleImpl()
  {
    super();
  }

  /**
   * Finds the structure row through the "StructureInstanceCodeAltKey" alternate key, built from
   * the application ID, the flexfield code and the given code, and reads at most one row. Returns
   * null when no row matches. Either key part can throw a JboException when its view object
   * property is missing.
   */
  public Long getStructureInstanceNumber(String sic)
  {
    // The level check is read once so that the entry and exit messages are written or skipped
    // together.
    boolean loggingEnabled = AppsLogger.isEnabled(AppsLogger.FINEST);
    if (loggingEnabled)
      AppsLogger.write(this, "entering getStructureInstanceNumber-> code:" + sic, AppsLogger.FINEST);
    Long sin = null;
    try
    {
      // The three key values are given in the order application ID, flexfield code, structure
      // code, which is the order the alternate key is matched in.
      Key structAltKey = new Key(new Object[] { getApplicationId(), getFlexfieldCode(), sic });
      RowIterator ri =
        getStructureViewObject().findByAltKey("StructureInstanceCodeAltKey", structAltKey, 1,
                                              false);
      // With no iterator or no row, sin keeps its null value and null is returned.
      if (ri != null && ri.hasNext())
      {
        Row row = ri.next();
        sin = (Long)row.getAttribute("StructureInstanceNumber");
      }
      // The return is inside the try so that the finally block logs the value actually returned.
      return sin;
    }
    finally
    {
      if (loggingEnabled)
        AppsLogger.write(this, "exiting getStructureInstanceNumber->sin:" + sin, AppsLogger.FINEST);
    }
  }

  /**
   * Delegates to getStructureInstanceCode; both names give the same result for the same number.
   */
  public String getStructureCode(long sin)
  {
    return getStructureInstanceCode(sin);
  }

  /**
   * The code is first turned into the discriminator value that the superclass keys on: either the
   * code itself or its looked-up number, depending on the discriminator's Java type.
   */
  public FlexfieldSdoSupport getSdoSupport(String sic)
  {
    return super.getSdoSupport(getDiscriminatorValue(sic));
  }

  /**
   * Reverse of getStructureInstanceNumber: matches (application ID, flexfield code, number)
   * against "StructureInstanceNumberAltKey" and returns the code of the first row, or null when
   * nothing matches.
   */
  public String getStructureInstanceCode(long sin)
  {
     boolean loggingEnabled = AppsLogger.isEnabled(AppsLogger.FINE);
    if (loggingEnabled)
      AppsLogger.write(this, "entering  getStructureInstanceCode-> sin:" + sin, AppsLogger.FINE);
    String sic = null;
    try
    {
      Key structAltKey = new Key(new Object[] { getApplicationId(), getFlexfieldCode(), sin });
      RowIterator ri =
        getStructureViewObject().findByAltKey("StructureInstanceNumberAltKey", structAltKey, 1,
                                              false);
      if (ri != null && ri.hasNext())
      {
        Row row = ri.next();
        sic = (String)row.getAttribute("StructureInstanceCode");
        // sic is assigned before the return so the finally block logs the found code. On the miss
        // path it logs null.
        return sic;
      }
      return null;
    }
    finally
    {
      if (loggingEnabled)
        AppsLogger.write(this, "exiting  getStructureInstanceCode with sic:" + sic, AppsLogger.FINE);
    }
  }

  /**
   * Lazily reads the FND_ACFF_Name property of the default view object and caches it in
   * _flexfieldCode. After the first success the property is never read again. A missing property
   * is logged through the message service, when that message is enabled, and raised as a
   * JboException. Later calls therefore keep failing until the property exists.
   */
  private String getFlexfieldCode()
  {
    boolean loggingEnabled = AppsLogger.isEnabled(AppsLogger.FINER);
    if (loggingEnabled)
      AppsLogger.write(this, "entering getFlexfieldCode", AppsLogger.FINER);
    if (_flexfieldCode == null)
    {
      String flexfieldCode = (String)getDefaultViewObject().getProperty("FND_ACFF_Name");
      if (flexfieldCode == null)
      {
       
        // The message service is fetched from the root application module of the current
        // transaction. The message is used only for logging; the exception is thrown whether or
        // not logging happens.
        MessageServiceAMImpl msgsvc = (MessageServiceAMImpl)((OAApplicationModuleImpl)getDBTransaction().getRootApplicationModule())
         .getFNDNestedService("MessagesService");
        MessageVORow msg = msgsvc.getMessage("FND", "FND_KF_SEG_BAD_COLUMN");        
        JboException ex =
          new JboException("Property FND_ACFF_Name is not defined in " + getDefaultViewObject().getDefFullName()
                                );
        if (AppsLogger.isEnabled(msg))
        {
          // The token map names the missing property through the COLUMN_NAME token of the message.
          Map<String,Object> tokenMap =new TreeMap();
          tokenMap.put("COLUMN_NAME","FND_ACFF_Name");
          AppsLogger.write(this,msg ,tokenMap, ex);
        }
        throw ex;
      }
      _flexfieldCode = flexfieldCode;
    }
    if (loggingEnabled)
      AppsLogger.write(this,
                       "exiting  getFlexfieldCode with flexfieldCode:" +
                       _flexfieldCode, AppsLogger.FINER);
    return _flexfieldCode;
  }

  /**
   * Same lazy pattern as getFlexfieldCode, for FND_ACFF_ApplicationID. The property may be any
   * object: its toString() is parsed, so an Integer 101 or a String "101" both give 101L, while a
   * non-numeric value fails with NumberFormatException from Long.valueOf.
   */
  private Long getApplicationId()
  {
    if (_applicationId == null)
    {
      Object applicationId_Obj = getDefaultViewObject().getProperty("FND_ACFF_ApplicationID");
      if (applicationId_Obj == null)
      {
        MessageServiceAMImpl msgsvc = (MessageServiceAMImpl)((OAApplicationModuleImpl)getDBTransaction().getRootApplicationModule())
         .getFNDNestedService("MessagesService");
        MessageVORow msg = msgsvc.getMessage("FND", "SQL-GENERIC-ERROR");        
        JboException ex =
          new JboException("Property FND_ACFF_ApplicationID is not defined in " + getDefaultViewObject().getDefFullName()
                                );
        if (AppsLogger.isEnabled(msg))
        {
          Map<String,Object> tokenMap =new TreeMap();
          tokenMap.put("TOKEN1",getDefaultViewObject().getDefFullName());
          AppsLogger.write(this,msg ,tokenMap , ex);
        }
        throw ex;
      }
      // The value is cached only after a successful parse, so a failed parse is retried on the
      // next call.
      _applicationId = Long.valueOf(applicationId_Obj.toString()); 
    }
    if (AppsLogger.isEnabled(AppsLogger.FINER))
      AppsLogger.write(this, "exiting  getApplicationId with applicationId:" + _applicationId,
                       AppsLogger.FINER);
    return _applicationId;
  }

    /**
     * Caches filled on first use by the two getters above. A null value means the property has not
     * been read yet, not that it is empty.
     */
    private String _flexfieldCode = null;
    private Long _applicationId = null;

  
  
  /**
   * Returns the structure lookup view object. It is created once under the instance name
   * "_StructureVO" from the public structure definition and afterwards found by name and reused.
   * Both alternate-key lookups in this class run against it.
   */
  private ViewObjectImpl getStructureViewObject()
  {
    final String VO_NAME = "_StructureVO";
    final String structVO_defName =
      "oracle.apps.fnd.applcore.flex.kff.model.publicView.KeyFlexfieldStructureInstancePVO";
    ViewObjectImpl structVO = (ViewObjectImpl)findViewObject(VO_NAME);
    if (structVO == null)
      structVO = (ViewObjectImpl)createViewObject(VO_NAME, structVO_defName);
    if (AppsLogger.isEnabled(AppsLogger.FINER))
      AppsLogger.write(this, "exiting  getStructureViewObject with ViewObjectImpl:" + structVO,
                       AppsLogger.FINER);
    return structVO;
  }

  /**
   * Converts a structure number into the form the discriminator attribute uses. When that
   * attribute is typed String, the number is translated to its code, which is null if no structure
   * matches. Otherwise the number is returned unchanged. A null input gives null without any
   * lookup.
   */
  public Object getDiscriminatorValue(Long sin)
  {
    boolean loggingEnabled = AppsLogger.isEnabled(AppsLogger.FINEST);
    if (loggingEnabled)
      AppsLogger.write(this, "entering  getDiscriminatorValue(Long)-> sin:" + sin, AppsLogger.FINEST);
    try
    {
      if (sin == null)
        return null;
      // String.class.equals is used so that the comparison works even if the cached type were
      // null; any non-String type, such as Long, takes the else branch.
      if (String.class.equals(getDiscriminatorJavaType()))
        return getStructureInstanceCode(sin);
      else
        return sin;
    }
    finally
    {
      if (loggingEnabled)
        AppsLogger.write(this, "exiting getDiscriminatorValue(Long)", AppsLogger.FINEST);
    }
  }

  /**
   * Mirror of the Long overload. A String discriminator returns the code as is, and any other type
   * looks up the structure number, which may be null when the code is unknown.
   */
  public Object getDiscriminatorValue(String sic)
  {
    boolean loggingEnabled = AppsLogger.isEnabled(AppsLogger.FINEST);
    if (loggingEnabled)
      AppsLogger.write(this, "entering  getDiscriminatorValue(String)-> sic:" + sic, AppsLogger.FINEST);
    try
    {
      if (sic == null)
        return null;
      if (String.class.equals(getDiscriminatorJavaType()))
        return sic;
      else
        return getStructureInstanceNumber(sic);
    }finally
    {
      if (loggingEnabled)
        AppsLogger.write(this, "exiting getDiscriminatorValue(String)", AppsLogger.FINEST);
    }
    
  }

  /**
   * Finds the definition of the default view object by full name, casts it to the flexfield
   * definition type and caches the Java type of its discriminator attribute in _discrJavaType.
   * Both getDiscriminatorValue overloads depend on this value.
   */
  private Class getDiscriminatorJavaType()
  {
    if (_discrJavaType == null)
    {
      FlexfieldViewObjectImpl defaultVO = getDefaultViewObject();
      FlexfieldViewDefImpl defaultDef =
        (FlexfieldViewDefImpl) ViewDefImpl.findDefObject(defaultVO.getDefFullName());
      _discrJavaType = defaultDef.getDiscriminatorAttribute().getJavaType();
    }
    if (AppsLogger.isEnabled(AppsLogger.FINEST))
      AppsLogger.write(this, "exiting  getDiscriminatorJavaType with  _discrJavaType:" +
                       _discrJavaType, AppsLogger.FINEST);
    return _discrJavaType;
  }

  /**
   * Null until getDiscriminatorJavaType first runs; it is filled once per instance.
   */
  private Class _discrJavaType = null;

  /**
   * Converts the number to a discriminator value, parses the combination string with that
   * subtype's view definition into a segment map, and runs the combination query with no data set
   * number and no constraints. Returns null when no combination matches, because the lookup then
   * yields an empty map.
   */
  public Long getCodeCombinationID(long sin, String combination)
  {
    boolean loggingEnabled = AppsLogger.isEnabled(AppsLogger.FINEST);
    if (loggingEnabled)
      AppsLogger.write(this, "entering  getCodeCombinationID(long,string)-> sin:" + sin + " combination:" +
                       combination, AppsLogger.FINEST);
    Long ccid=null;
    try
    {
      // The primitive long is boxed to Long here, so the Long overload of getDiscriminatorValue is
      // chosen.
      Object discrValue = getDiscriminatorValue(sin);
      Map<String,Object> segValues =
        getSubTypeViewDef(discrValue).parseSegmentCombination(combination);
      Map<String,Object> map = getCodeCombinationKey(discrValue, segValues);
   
      // The map holds "ccid" only when a row was found; otherwise it is the empty map and get
      // returns null.
      ccid= (Long)map.get("ccid");
      return ccid;
    }
    finally
    {
      if (loggingEnabled)
        AppsLogger.write(this, "exiting  getCodeCombinationID(long,string)-> ccid:" + ccid, 
                         AppsLogger.FINEST); 
    }

  }

    /**
     * Same lookup as getCodeCombinationID(long, String), but returns the whole key as a read-only
     * view. On a match it has "ccid" and, when the view defines a data set number attribute,
     * "dsn"; on no match it is empty.
     */
    public Map<String,Object> getCodeCombinationKey(long sin,
                                        String combination)
    {
        boolean loggingEnabled = AppsLogger.isEnabled(AppsLogger.FINE);
        if (loggingEnabled)
            AppsLogger.write(this,
                             "entering  getCodeCombinationKey(long, String)-> sin:" +
                             sin + " combination:" + combination, AppsLogger.FINE);
        try
        {
            // Long.valueOf is used explicitly so the Long overload is chosen rather than the
            // String one.
            Object discrValue = getDiscriminatorValue(Long.valueOf(sin));
            Map<String,Object> segValues =
                getSubTypeViewDef(discrValue).parseSegmentCombination(combination);
            return Collections.unmodifiableMap(getCodeCombinationKey(discrValue,
                                                         segValues));
        }
        finally
        {
            if (loggingEnabled)
                AppsLogger.write(this, "exiting getCodeCombinationKey(long, String)",
                                 AppsLogger.FINE);
        }
    }

    /**
     * Code-based variant: the structure code is turned into a discriminator value (a String or a
     * looked-up number), and then the same parse-and-query path is used. An unknown code with a
     * numeric discriminator gives a null discriminator value.
     */
    public Long getCodeCombinationID(String sic, String combination)
    {
        boolean loggingEnabled = AppsLogger.isEnabled(AppsLogger.FINE);
        if (loggingEnabled)
            AppsLogger.write(this,
                             "entering  getCodeCombinationID(String, String)-> sic:" + sic +
                             " combination:" + combination, AppsLogger.FINE);
        Long ccid=null;
        try
        {
            Object discrValue = getDiscriminatorValue(sic);
            Map<String,Object> segValues =
                getSubTypeViewDef(discrValue).parseSegmentCombination(combination);
            Map<String,Object> map =
                getCodeCombinationKey(discrValue, segValues);
            ccid = (Long) map.get("ccid");
            return ccid;
        }
        finally
        {
            if (loggingEnabled)
                AppsLogger.write(this,
                                 "exiting  getCodeCombinationID(String, String)-> ccid:" + ccid, AppsLogger.FINE);
        }
    }

    /**
     * Convenience form with no data set number, no constraint tag and an empty constraint map. No
     * extra where clause or validation rules apply, and the validation date falls back to the
     * current database date.
     */
    protected Map<String,Object> getCodeCombinationKey(Object discrValue,
                                        Map<String,Object> segValues)
    {
        return getCodeCombinationKey(discrValue, (Long)null, (String)null, (Map<String,Object>)Collections.EMPTY_MAP, segValues);
    }

    /**
     * Core combination lookup. It takes the cached query instance for this caller, subtype and
     * tag, resets its active, enabled and data-set filters, sets the where clause to the
     * definition's combination-match clause, binds the discriminator and each segment value, and
     * returns the first matching row's key columns. constraintData must not be null, since its
     * entries are read directly.
     */
    Map<String,Object> getCodeCombinationKey(Object discrValue, Long dsnValue,
                                String constraintTag,
                                Map<String,Object> constraintData,
                                Map<String,Object> segValues)
    {
        boolean loggingEnabled = AppsLogger.isEnabled(AppsLogger.FINE);
        if (loggingEnabled)
            AppsLogger.write(this,
                             "entering  getCodeCombinationKey(Object, String, Map, Map)-> discrValue:" +
                             discrValue + " constraintTag:" + constraintTag, AppsLogger.FINE);
        try
        {
            // A null segment map is rejected before any view object is touched. An empty map is
            // passed on to the definition's combination criteria.
            if (segValues == null)
            {
             
                MessageServiceAMImpl msgsvc = (MessageServiceAMImpl)((OAApplicationModuleImpl)getDBTransaction().getRootApplicationModule())
                 .getFNDNestedService("MessagesService");
                MessageVORow msg = msgsvc.getMessage("FND", "SQL-GENERIC-ERROR");        
                FlexfieldJboException ex =
                    new FlexfieldJboException(
                                          "Invalid segment vlaues: null.");
                if (AppsLogger.isEnabled(msg))
                {
                  Map<String,Object> tokenMap =new TreeMap();
                  tokenMap.put("TOKEN1",getDefaultViewObject().getDefFullName());
                  AppsLogger.write(this,msg ,tokenMap, ex);
                }
                   throw ex;


            }
            // The caller name "getCodeCombinationKey" is part of the instance name, so this method
            // never shares a query instance with validateCombinationID or combinationExists.
            KFFViewObjectImpl kffVO =
                _getViewObjectForQuery(discrValue, constraintTag,
                                       (String)constraintData.get("Bind_ExtraWhereClause"),
                                       (String)constraintData.get("Bind_ValidationRules"),
                                       "getCodeCombinationKey");
            // All calls with the same instance name share one view object. Binding, criteria
            // changes, execution and reading the first row must therefore happen together, without
            // another thread rebinding the instance in between.
            synchronized (kffVO)
            {
                kffVO.setExtraWhereClauseParams(constraintData);
                // Each criterion is removed before it is applied in append mode. Because the
                // instance is reused across calls, this keeps it from being added a second time.
                kffVO.removeApplyViewCriteriaName("ActiveValuesCriteria");
                kffVO.applyViewCriteria(kffVO.getViewCriteria("ActiveValuesCriteria"),
                                        true);
                kffVO.removeApplyViewCriteriaName("EnabledValuesCriteria");
                // With no validation date in the constraint data, the current database date is
                // bound, so a combination is checked as of now.
                if (constraintData.get("Bind_ValidationDate") == null)
                {
                    kffVO.setNamedWhereClauseParam("Bind_ValidationDate",
                                                   kffVO.getCurrentDatabaseDate());
                }
                else
                {
                    kffVO.setNamedWhereClauseParam("Bind_ValidationDate",
                                                   constraintData.get("Bind_ValidationDate"));
                }
                kffVO.applyViewCriteria(kffVO.getViewCriteria("EnabledValuesCriteria"),
                                        true);
                // The data-set filter is always cleared first, so a number bound by an earlier
                // call does not linger when this call passes null.
                kffVO.removeApplyViewCriteriaName("DataSetNumberCriteria");
                if (dsnValue != null)
                {
                    kffVO.applyViewCriteria(kffVO.getViewCriteria("DataSetNumberCriteria"),
                                            true);
                    kffVO.setNamedWhereClauseParam("Bind_DataSetNumber", dsnValue);
                }
                KFFViewDefImpl viewDef =
                    (KFFViewDefImpl)kffVO.getViewDef();
                KFFViewDefImpl.ComboQueryCriteria cqc =
                    viewDef.getNamedComboQueryCriteria(segValues);
                // Positional parameters are cleared before the where clause is replaced, so
                // nothing from the earlier clause is bound to the new one.
                kffVO.setWhereClauseParams(null);
                kffVO.setWhereClause(cqc.whereClause);
                // A negative discrBindIndex means the combination clause has no discriminator
                // placeholder, so nothing is bound for it.
                if (cqc.discrBindIndex >= 0)
                {
                    String discrBindVarName =
                        cqc.getSetVariableName(cqc.discrBindIndex);
                    kffVO.defineNamedWhereClauseParam(discrBindVarName, null,
                                                      null);
                    kffVO.setNamedWhereClauseParam(discrBindVarName, discrValue);
                }
                // Segment variables are numbered from comboBindStartIndex in the order of
                // comboBindSourceAttrs. For example, a start of 2 with three source attributes
                // defines and binds the variables for indexes 2, 3 and 4.
                int index = cqc.comboBindStartIndex;
                for (int i = 0; i < cqc.comboBindSourceAttrs.size(); i++)
                {
                    Object value =
                        segValues.get(cqc.comboBindSourceAttrs.get(i));
                    // An empty string is bound as null, so an unset segment and a blank segment
                    // match the same rows.
                    if ("".equals(value))
                        value = null;
                    String segBindVarName = 
                        cqc.getSetVariableName(index);
                    // Each variable is defined before it is set. The previous call's definitions
                    // were removed by _getViewObjectForQuery, since they are recognized as
                    // combination query variables.
                    kffVO.defineNamedWhereClauseParam(segBindVarName, null,
                                                      null);
                    kffVO.setNamedWhereClauseParam(segBindVarName, value);
                    index++;
                }
                kffVO.executeQuery();
                Map<String,Object> r;
                // Only the first row is read; any further matches are ignored.
                if (kffVO.hasNext())
                {
                    Row firstRow = kffVO.next();
                    r = new HashMap(2);
                    r.put("ccid",
                          (Long)firstRow.getAttribute(cqc.comboKey.ccidAttrName));
                    // "dsn" is added only when the definition names a data set number attribute,
                    // so callers must allow it to be missing.
                    if (cqc.comboKey.dsnAttrName != null)
                        r.put("dsn",
                              (Long)firstRow.getAttribute(cqc.comboKey.dsnAttrName));
                }
                else
                    r = Collections.EMPTY_MAP;
                // A match returns a new, mutable HashMap, and a miss returns the shared immutable
                // empty map. Callers must not modify the result.
                return r ;
            }
        }
        finally
        {
            if (loggingEnabled)
                AppsLogger.write(this,
                                 "exiting  getCodeCombinationKey(Object, String, Map, Map)",
                                 AppsLogger.FINE);
        }
    }

    /**
     * Checks that a combination ID exists for the subtype and data set, and is active at the
     * validation date and enabled, under the given constraints. A null ID counts as valid and
     * returns true without any query. constraintData must not be null.
     */
    boolean validateCombinationID(Object discrValue, Long dataSetNumber,
                                  String constraintTag,
                                  Map<String,Object> constraintData, Long ccid)
    {
        boolean loggingFiner = AppsLogger.isEnabled(AppsLogger.FINER);

        if (ccid == null)
        {
            if (loggingFiner)
            {
                AppsLogger.write(this,
                                 "validateCombinationID returning true as ccid = null",
                                 AppsLogger.FINER);
            }
            return true;
        }
      
      // The instance is cached under the name "validateCombinationID" plus the subtype and tag, so
      // these filters never leak into other methods' instances.
      KFFViewObjectImpl kffVO =
        _getViewObjectForQuery(discrValue, constraintTag, (String)constraintData.get("Bind_ExtraWhereClause"),
                               (String)constraintData.get("Bind_ValidationRules"), "validateCombinationID");
        synchronized(kffVO)
        {
        kffVO.setExtraWhereClauseParams(constraintData);
        
        kffVO.removeApplyViewCriteriaName("ActiveValuesCriteria");
        kffVO.applyViewCriteria(kffVO.getViewCriteria("ActiveValuesCriteria"), true);
        kffVO.removeApplyViewCriteriaName("EnabledValuesCriteria");
        
        if (constraintData.get("Bind_ValidationDate") == null)
          kffVO.setNamedWhereClauseParam("Bind_ValidationDate", kffVO.getCurrentDatabaseDate());
        else
          kffVO.setNamedWhereClauseParam("Bind_ValidationDate", constraintData.get("Bind_ValidationDate"));
        
        kffVO.applyViewCriteria(kffVO.getViewCriteria("EnabledValuesCriteria"), true);
        
        kffVO.removeApplyViewCriteriaName("StructureInstanceCodeCriteria");
        // The structure criterion compares codes, so a Long discriminator is first translated to
        // its code. An unknown number binds null. A null discriminator leaves the structure filter
        // removed.
        if (discrValue != null)
        {
          String structInstanceCode;
          if (discrValue instanceof Long)
            structInstanceCode = getStructureInstanceCode((Long)discrValue);
          else
            structInstanceCode = (String)discrValue;
          kffVO.applyViewCriteria(kffVO.getViewCriteria("StructureInstanceCodeCriteria"), true);
          kffVO.setNamedWhereClauseParam("Bind_StructureInstanceCode", structInstanceCode);
        }
        kffVO.removeApplyViewCriteriaName("DataSetNumberCriteria");
        if (dataSetNumber != null)
        {
          kffVO.applyViewCriteria(kffVO.getViewCriteria("DataSetNumberCriteria"), true);
          kffVO.setNamedWhereClauseParam("Bind_DataSetNumber", dataSetNumber);
        }
        // The where clause is replaced by a single equality on the view's CCID column. The bind
        // name ACFFCCID1 is defined before it is set, because the instance may not yet have it.
        KFFViewDefImpl viewDef = (KFFViewDefImpl)kffVO.getViewDef();
        kffVO.setWhereClauseParams(null);
        kffVO.setWhereClause(viewDef.getCCIDAttribute().getColumnNameForQuery() + " = :ACFFCCID1");
        kffVO.defineNamedWhereClauseParam("ACFFCCID1", null, null);
        kffVO.setNamedWhereClauseParam("ACFFCCID1", ccid);
        kffVO.executeQuery();
        // Any row means the ID passes every filter applied above. Zero rows means it fails at
        // least one, without telling which.
        if (kffVO.hasNext())
        {
          if (loggingFiner)
          {
            AppsLogger.write(this,
                             "validateCombinationID returning true as combination ID exists",
                             AppsLogger.FINER);
          }
          return true;
        }
        else
        {
          if (loggingFiner)
          {
            AppsLogger.write(this, "validateCombinationID returning false",
                             AppsLogger.FINER);
          }
          return false;
        }
      }
    }

    /**
     * Returns the superclass's view definition for the discriminator value, cast to the key
     * flexfield definition type. When there is none, the message is logged if enabled and
     * FlexfieldViewDefNotFoundException is thrown, so callers never get null.
     */
    private FlexfieldViewDefImpl getSubTypeViewDef(Object discrValue)
    {
        if (AppsLogger.isEnabled(AppsLogger.FINER))
            AppsLogger.write(this,
                             "entering  getSubTypeViewDef-> discrValue:" +
                             discrValue, AppsLogger.FINER);
        KFFViewDefImpl realDef =
            (KFFViewDefImpl)super.getViewDefImpl(discrValue);
        if (realDef == null)
        {
           
            MessageServiceAMImpl msgsvc = (MessageServiceAMImpl)((OAApplicationModuleImpl)getDBTransaction().getRootApplicationModule())
             .getFNDNestedService("MessagesService");
            MessageVORow msg = msgsvc.getMessage("FND", "SQL-GENERIC-ERROR");        
            FlexfieldViewDefNotFoundException ex =
                new FlexfieldViewDefNotFoundException(discrValue);
            if (AppsLogger.isEnabled(msg))
            {
              Map<String,Object> tokenMap =new TreeMap();
              tokenMap.put("TOKEN1", getDefaultViewObject().getDefFullName());
              AppsLogger.write(this,msg ,tokenMap , ex);
            }
               throw ex;
        }
        return realDef;
    }

    /**
     * Finds the reason each non-empty segment value fails. It builds a fresh query instance and a
     * scratch row for the subtype. For each flexfield attribute it either sets the value on the
     * row, when there is no list binding, or re-runs the attribute's value-set search with one
     * filter added at a time. The first check that finds no rows decides the recorded cause.
     * Returns a map from attribute to exception; segments that pass have no entry.
     */
    private Map<AttributeDef,ValidationException> checkAccess(Object discrValue,
                                             Map<String,Object> constraintData,
                                             Map<String,Object> segValues,
                                             boolean checkWriteAccess)
    {
        KFFViewDefImpl realDef =
            (KFFViewDefImpl)super.getViewDefImpl(discrValue);
        if (realDef == null)
            throw new FlexfieldViewDefNotFoundException(discrValue);
        // The instance name depends only on the subtype, so the lock on the shared definition
        // keeps two checks for the same subtype from removing each other's instance.
        synchronized (realDef)
        {
            // The name is built from the encoded discriminator text. For a null discriminator it
            // is "KffCheckSegAccess_subtype__VO".
            String voKey =
                "KffCheckSegAccess_subtype_" +
                (discrValue == null ? "" :
                 UTF8NameConverter.encode(discrValue.toString())) + "_VO";
            KFFViewObjectImpl kffVO =
                (KFFViewObjectImpl)findViewObject(voKey);
            // Any instance left behind under this name is removed and a new one is created, so no
            // criteria or binds carry over from an earlier check.
            if (kffVO != null)
                kffVO.remove();
            kffVO = (KFFViewObjectImpl)createViewObject(voKey, realDef);
            try
            {
                String vruleList =
                    (String)constraintData.get("Bind_ValidationRules");
                kffVO.setValidationRules(KFFViewDefImpl.tokenizeValidationRuleList(vruleList));
                if (constraintData.get("Bind_ValidationDate") == null)
                {
                    kffVO.setNamedWhereClauseParam("Bind_ValidationDate",
                                                   kffVO.getCurrentDatabaseDate());
                }
                else
                {
                    kffVO.setNamedWhereClauseParam("Bind_ValidationDate",
                                                   constraintData.get("Bind_ValidationDate"));
                }

                KFFViewRowImpl kffRow;
                try
                {
                    // A create-row privilege failure is rethrown unchecked and wrapped, so the
                    // original cause stays attached.
                    kffRow = (KFFViewRowImpl)kffVO.createRow();
                }
                catch (CreateRowPrivilegeException e)
                {
                    throw new UnsupportedOperationException(e);
                }
                // Attribute updates are switched on for the scratch row before any segment is
                // assigned to it in the loop below.
                kffRow.setAttributeUpdateAllowed(true);

                try
                {
                    Map<AttributeDef,ValidationException> result =
                        KeyCombinationException.newSegmentValidationExceptionMap();
                    List<AttributeDef> attrDefs =
                        realDef.getFlexfieldAttributes();
                    for (AttributeDef attrDef : attrDefs)
                    {
                        String segAttrName = attrDef.getName();
                        Object segValue = segValues.get(segAttrName);
                        // Null and empty segments are skipped and get no map entry, so only
                        // supplied values are reported.
                        if ((segValue == null) || ("".equals(segValue)))
                            continue;
                        ViewAttributeDefImpl viewAttrDef =
                            (ViewAttributeDefImpl)attrDef;
                        ListBindingDef lbDef =
                            viewAttrDef.getListBindingDef();
                        if (lbDef == null)
                        {
                            // Bundled exception mode is turned off so that a failed setAttribute
                            // throws at once and is caught per segment. The saved mode is restored
                            // in finally, even when the set fails.
                            boolean bundleExceptionMode =
                                kffVO.getDBTransaction().isBundledExceptionMode();
                            try
                            {
                                kffVO.getDBTransaction().setBundledExceptionMode(false);
                                kffRow.setAttribute(segAttrName, segValue);
                            }
                            catch (AttrSetValException e)
                            {
                                result.put(attrDef, e);
                            }
                            finally
                            {
                                kffVO.getDBTransaction().setBundledExceptionMode(bundleExceptionMode);
                            }
                            continue;
                        }
                      
                        // The list binding names a view accessor on the row. That accessor's view
                        // definition is used to create a separate value-set instance for the
                        // searches below.
                        String vaName = lbDef.getListVOName();
                        ViewAccessorDef accessorDef =
                            (ViewAccessorDef)kffRow.findViewAccessorDef(vaName);
                        String vsoDefName = accessorDef.getViewDefFullName();
                        ViewDefImpl vsoDef =
                            ViewDefImpl.findDefObject(vsoDefName);
                        ArrayList<String> criteriaNames = 
                            new ArrayList<String>(5);
                        String securityCriteriaName = null;
                        List<PDefViewCriteria> vcs = 
                            accessorDef.getAppliedViewCriterias();
                        // Every applied criterion is collected. One whose name starts with
                        // "FNDDS__" is remembered as the security criterion; if there are several,
                        // the last one wins.
                        for (PDefViewCriteria pdvc : vcs)
                        {
                            String pdvcName = pdvc.getName();
                            if (pdvcName.startsWith("FNDDS__"))
                                securityCriteriaName = pdvcName;
                            criteriaNames.add(pdvcName);
                        }
                        ArrayList bvs = 
                            accessorDef.getBoundParameterList();
                        Map<String,Object> paramValueMap =
                            new HashMap<String,Object>(5);
                        // Bound parameters are evaluated against the scratch row. That row already
                        // holds the earlier segments that passed, since each passing value is set
                        // at the end of its iteration, so the attribute order can affect later
                        // parameter values.
                        if (bvs != null && bvs.size() > 0)
                        {
                            for (Object bv : bvs)
                            {
                                VariableImpl var = (VariableImpl)bv;
                                paramValueMap.put(var.getName(),
                                                  var.getExprEval().evaluateForRow(kffRow));
                            }
                        }
                       
                        // These criteria are taken out of the base list because they are applied
                        // one at a time below, each with its own failure cause. Removing a null
                        // security name, or a name that is absent, changes nothing.
                        criteriaNames.remove("EnabledValuesCriteria");
                        criteriaNames.remove("ActiveValuesCriteria");
                        criteriaNames.remove("ValueSelectionCriteria");
                        criteriaNames.remove(securityCriteriaName);
                       
                        // The validation date and value-selection clause are moved out of the
                        // general parameter map, so they are bound only when their own checks run.
                        String[] testVarNames =
                            { "Bind_ValidationDate", "Bind_ValueSelectionClause" };
                        HashMap<String,Object> testParamValueMap =
                            new HashMap<String,Object>(4);
                        for (String testVarName : testVarNames)
                        {
                            if (paramValueMap.containsKey(testVarName))
                            {
                                testParamValueMap.put(testVarName,
                                                      paramValueMap.get(testVarName));
                                paramValueMap.remove(testVarName);
                            }
                        }

                        String vsoInstanceName =
                            "KffCheckSegAccess" + System.currentTimeMillis();
                        ViewObjectImpl voi =
                            (ViewObjectImpl)createViewObject(vsoInstanceName,
                                                             vsoDef);
                        // A value-set instance of any other class cannot be searched this way. It
                        // is removed and the segment is skipped, with no map entry.
                        if (!(voi instanceof FlexfieldValueViewObjectImpl))
                        {
                            voi.remove();
                            continue;
                        }
                        FlexfieldValueViewObjectImpl vso =
                            (FlexfieldValueViewObjectImpl)voi;
                        try
                        {
                            for (String cName : criteriaNames)
                                vso.applyViewCriteria(vso.getViewCriteria(cName),
                                                      true);

                            Iterator<String> it = paramValueMap.keySet().iterator();
                            while (it.hasNext())
                            {
                                String pName = it.next();
                                vso.setNamedWhereClauseParam(pName,
                                                             paramValueMap.get(pName));
                            }
                           
                            // The definition supplies the criteria name (element 0) and its bind
                            // variable name (element 1) used to search the value set for one
                            // value.
                            String[] cInfo =
                                KFFBaseViewRowImpl.getValueSearchCriteria(attrDef,
                                                                          vsoDef);
                            String vcName = cInfo[0];
                            String bvName = cInfo[1];
                            ViewCriteria valVC =
                                vso.getViewCriteria(vcName);
                            Variable valVar =
                                vso.ensureVariableManager().findVariable(bvName);
                            // Every later check repeats this same search for the segment value.
                            // The only thing that changes is which extra criteria have been
                            // appended in between.
                            RowIterator ri =
                                vso.findByViewCriteriaWithBindVars(valVC, -1,
                                                                   5,
                                                                   new Variable[] { valVar },
                                                                   new Object[] { segValue });
                            // No row with only the accessor's own criteria means the value is not
                            // in the value set at all.
                            if (!ri.hasNext())
                            {
                                KFFSegmentAccessException e =
                                    new KFFSegmentAccessException(new KFFAccessViolation(KFFAccessViolation.Cause.NONEXISTENCE));
                                result.put(attrDef, e);
                                continue;
                            }
                            // The query is marked as changed before the next criterion is appended
                            // and the search is repeated.
                            vso.queryChanged();
                            // The security check runs only when the accessor applied an "FNDDS__"
                            // criterion. Because criteria are appended, it also keeps the base
                            // filters.
                            if (securityCriteriaName != null)
                            {
                                vso.applyViewCriteria(vso.getViewCriteria(securityCriteriaName),
                                                      true);
                                ri =
                                        vso.findByViewCriteriaWithBindVars(valVC,
                                                                           -1,
                                                                           5,
                                                                           new Variable[] { valVar },
                                                                           new Object[] { segValue });
                                if (!ri.hasNext())
                                {
                                    KFFSegmentAccessException e =
                                        new KFFSegmentAccessException(new KFFAccessViolation(KFFAccessViolation.Cause.SECURITY));
                                    result.put(attrDef, e);
                                    continue;
                                }
                                vso.queryChanged();
                            }
                           
                            // The application-rules check runs only when the accessor bound a
                            // value-selection clause. The remaining parameters are passed along as
                            // the selection parameter values.
                            Object paramValueAppRules =
                                testParamValueMap.get("Bind_ValueSelectionClause");
                            if (paramValueAppRules != null)
                            {
                                vso.applyViewCriteria(vso.getViewCriteria("ValueSelectionCriteria"),
                                                      true);
                                vso.setNamedWhereClauseParam("Bind_ValueSelectionClause",
                                                             paramValueAppRules);
                                vso.setValueSelectionParamValues(paramValueMap);
                                ri =
                                        vso.findByViewCriteriaWithBindVars(valVC,
                                                                           -1,
                                                                           5,
                                                                           new Variable[] { valVar },
                                                                           new Object[] { segValue });
                                if (!ri.hasNext())
                                {
                                    KFFSegmentAccessException e =
                                        new KFFSegmentAccessException(new KFFAccessViolation(KFFAccessViolation.Cause.APP_RULES));
                                    result.put(attrDef, e);
                                    continue;
                                }
                                vso.queryChanged();
                            }
                          
                            // Date activity and the enabled flag are checked only for write
                            // access. A read-only check stops after application rules. The causes
                            // are therefore found in the order nonexistence, security, application
                            // rules, date activity, enabled flag.
                            if (checkWriteAccess)
                            {
                                Object paramValueVDate =
                                    testParamValueMap.get("Bind_ValidationDate");
                                // The date check runs only when the accessor bound a validation
                                // date, which was set on the new instance from the constraint data
                                // or the database date.
                                if (paramValueVDate != null)
                                {
                                    vso.applyViewCriteria(vso.getViewCriteria("ActiveValuesCriteria"),
                                                          true);
                                    vso.setNamedWhereClauseParam("Bind_ValidationDate",
                                                                 paramValueVDate);
                                    ri =
                                            vso.findByViewCriteriaWithBindVars(valVC,
                                                                               -1,
                                                                               5,
                                                                               new Variable[] { valVar },
                                                                               new Object[] { segValue });
                                    if (!ri.hasNext())
                                    {
                                        KFFSegmentAccessException e =
                                            new KFFSegmentAccessException(new KFFAccessViolation(KFFAccessViolation.Cause.DATE_ACTIVITY));
                                        result.put(attrDef, e);
                                        continue;
                                    }
                                    vso.queryChanged();
                                }
                                vso.applyViewCriteria(vso.getViewCriteria("EnabledValuesCriteria"),
                                                      true);
                                ri =
                                        vso.findByViewCriteriaWithBindVars(valVC,
                                                                           -1,
                                                                           5,
                                                                           new Variable[] { valVar },
                                                                           new Object[] { segValue });
                                if (!ri.hasNext())
                                {
                                    KFFSegmentAccessException e =
                                        new KFFSegmentAccessException(new KFFAccessViolation(KFFAccessViolation.Cause.ENABLED_FLAG));
                                    result.put(attrDef, e);
                                    continue;
                                }
                                vso.queryChanged();
                            }
                           
                            // A value that passed every search is also set on the scratch row, so
                            // attribute-level validators still run. A successful set also makes
                            // the value visible to later segments' bound parameters.
                            boolean bundleExceptionMode =
                                kffVO.getDBTransaction().isBundledExceptionMode();
                            try
                            {
                                kffVO.getDBTransaction().setBundledExceptionMode(false);
                                kffRow.setAttribute(segAttrName, segValue);
                            }
                            catch (AttrSetValException e)
                            {
                                result.put(attrDef, e);
                            }
                            finally
                            {
                                kffVO.getDBTransaction().setBundledExceptionMode(bundleExceptionMode);
                            }
                        }finally
                        {
                          // The value-set instance is removed after every segment, including on
                          // continue and exception paths, so none accumulate on the application
                          // module.
                          vso.remove();
                        }
                    }
                    return result;
                }finally
                {
                    // The scratch row and then the instance are removed in nested finally blocks,
                    // so both go away even when a check throws.
                    if (kffRow != null)
                        kffRow.remove();
                }
            }finally
            {
                if (kffVO != null)
                    kffVO.remove();
            }
        }  
    }
  
  /**
   * Builds a KeyCombinationException that explains why a combination cannot be used. Each stage
   * adds a filter to a fresh instance, and the first stage that returns no rows sets the cause:
   * nonexistence (with data security off), security, application rules, date activity, then the
   * enabled flag. If all stages pass, the returned exception has no access violation. The caller's
   * constraint map is copied and never modified.
   */
  KeyCombinationException checkAccess(String msgKey, Object combination, 
                                      boolean hasDynamicInsertionOccurred, boolean hasDynamicInsertionSucceeded,
                                      Object discrValue, Long dsnValue,
                                      Map<String,Object> _constraintData, Map<String,Object> segValues,
                                      boolean checkWriteAccess)
    {
        // The copy is sized one above the original because a validation date may be added to it
        // below.
        Map<String,Object> constraintData =
            new HashMap<String,Object>(_constraintData.size() + 1);
        constraintData.putAll(_constraintData);
        
        KFFViewDefImpl realDef =
            (KFFViewDefImpl)super.getViewDefImpl(discrValue);
        if (realDef == null)
            throw new FlexfieldViewDefNotFoundException(discrValue);

        // Locked on the definition because the instance name depends only on the subtype, as in
        // the per-segment check.
        synchronized (realDef)
        {
            String voKey =
                "KffCheckAccess_subtype_" +
                (discrValue == null ? "" : UTF8NameConverter.encode(discrValue.toString())) + "_VO";
            KFFViewObjectImpl kffVO =
                (KFFViewObjectImpl)findViewObject(voKey);
            if (kffVO != null)
                kffVO.remove();
            kffVO = (KFFViewObjectImpl)createViewObject(voKey, realDef);
            try
            {
                // Data security is turned off first, so the first query tests plain existence of
                // the combination.
                kffVO.disableDataSecurity();
                if (dsnValue != null)
                {
                    kffVO.applyViewCriteria(kffVO.getViewCriteria("DataSetNumberCriteria"),
                                            true);
                    kffVO.setNamedWhereClauseParam("Bind_DataSetNumber",
                                                   dsnValue);
                }
             
                KFFViewDefImpl viewDef =
                    (KFFViewDefImpl)kffVO.getViewDef();
                KFFViewDefImpl.ComboQueryCriteria cqc =
                    viewDef.getNamedComboQueryCriteria(segValues);
                kffVO.setWhereClauseParams(null);
                kffVO.setWhereClause(cqc.whereClause);
                if (cqc.discrBindIndex >= 0)
                {
                    String discrBindVarName =
                        cqc.getSetVariableName(cqc.discrBindIndex);
                    kffVO.defineNamedWhereClauseParam(discrBindVarName, null,
                                                      null);
                    kffVO.setNamedWhereClauseParam(discrBindVarName,
                                                   discrValue);
                }
                int index = cqc.comboBindStartIndex;
                for (int i = 0; i < cqc.comboBindSourceAttrs.size(); i++)
                {
                    Object value =
                        segValues.get(cqc.comboBindSourceAttrs.get(i));
                    if ("".equals(value))
                        value = null;
                    String segBindVarName =
                        cqc.getSetVariableName(index);
                    kffVO.defineNamedWhereClauseParam(segBindVarName, null,
                                                      null);
                    kffVO.setNamedWhereClauseParam(segBindVarName, value);
                    index++;
                }
                kffVO.executeQuery();
                // Per-segment details for a missing combination are computed only for write
                // access, and then with the write checks included; otherwise the details are null.
                if (!kffVO.hasNext())
                {
                    Map<AttributeDef,ValidationException> details = null;
                    if (checkWriteAccess)
                        details =
                                checkAccess(discrValue, constraintData, segValues, true);
                    KFFAccessViolation kffav =
                        new KFFAccessViolation(KFFAccessViolation.Cause.NONEXISTENCE);
                    return new KeyCombinationException(msgKey, combination, null,  
                                                       false, false, hasDynamicInsertionOccurred, hasDynamicInsertionSucceeded,
                                                       details, kffav);
                }
                // The same combination query is re-run with data security on. A row that
                // disappears now is reported as a security violation, with per-segment details
                // from the read-only checks.
                kffVO.queryChanged();
                kffVO.enableDataSecurity();
                kffVO.executeQuery();
                if (!kffVO.hasNext())
                {
                    Map<AttributeDef,ValidationException> details =
                        checkAccess(discrValue, constraintData, segValues,
                                    false);
                    KFFAccessViolation kffav =
                        new KFFAccessViolation(KFFAccessViolation.Cause.SECURITY);
                    return new KeyCombinationException(msgKey, combination, null,  
                                                       false, true, hasDynamicInsertionOccurred, hasDynamicInsertionSucceeded,
                                                       details, kffav);
                }
                kffVO.queryChanged();
               
                // The extra where clause and the rule expression are each wrapped in parentheses
                // and joined with AND. For example, "A=1" and a rule clause "B=2" give "(A=1) AND
                // (B=2)", and only the rule gives "(B=2)". With neither, no extra clause is set.
                String extraWhere =
                    (String)constraintData.get("Bind_ExtraWhereClause");
                String vruleList =
                    (String)constraintData.get("Bind_ValidationRules");
                StringBuilder ewc = new StringBuilder();
                if (extraWhere != null)
                {
                    ewc.append("(");
                    ewc.append(extraWhere);
                    ewc.append(")");
                }
                String vruleClause =
                    realDef.getCombinationValidationExpression(vruleList);
                if (vruleClause != null)
                {
                    if (extraWhere != null)
                        ewc.append(" AND ");
                    ewc.append("(");
                    ewc.append(vruleClause);
                    ewc.append(")");
                }
                if (ewc.length() > 0)
                    kffVO.setExtraWhereClause(ewc.toString());
                kffVO.setValidationRules(KFFViewDefImpl.tokenizeValidationRuleList(vruleList));
                // The database date is stored in the copy when no date was given. Both the extra
                // where parameters and the later date bind then use the same value.
                if (constraintData.get("Bind_ValidationDate") == null)
                {
                    constraintData.put("Bind_ValidationDate",
                                       kffVO.getCurrentDatabaseDate());
                }
                kffVO.setExtraWhereClauseParams(constraintData);
                kffVO.executeQuery();
                if (!kffVO.hasNext())
                {
                    Map<AttributeDef,ValidationException> details =
                        checkAccess(discrValue, constraintData, segValues,
                                    false);
                    KFFAccessViolation kffav =
                        new KFFAccessViolation(KFFAccessViolation.Cause.APP_RULES);
                    return new KeyCombinationException(msgKey, combination, null,
                                                       false, true, hasDynamicInsertionOccurred, hasDynamicInsertionSucceeded,
                                                       details, kffav);
                }
                kffVO.queryChanged();
               
                kffVO.applyViewCriteria(kffVO.getViewCriteria("ActiveValuesCriteria"),
                                        true);
                if (constraintData.get("Bind_ValidationDate") == null)
                {
                    kffVO.setNamedWhereClauseParam("Bind_ValidationDate",
                                                   kffVO.getCurrentDatabaseDate());
                }
                else
                {
                    kffVO.setNamedWhereClauseParam("Bind_ValidationDate",
                                                   constraintData.get("Bind_ValidationDate"));
                }
                kffVO.executeQuery();
                // Date and enabled failures report no per-segment details, unlike the three
                // earlier stages.
                if (!kffVO.hasNext())
                {
                    KFFAccessViolation kffav =
                        new KFFAccessViolation(KFFAccessViolation.Cause.DATE_ACTIVITY);
                    return new KeyCombinationException(msgKey, combination, null,
                                                       false, true,  hasDynamicInsertionOccurred, hasDynamicInsertionSucceeded, null,
                                                       kffav);
                }
                kffVO.queryChanged();
              
                kffVO.applyViewCriteria(kffVO.getViewCriteria("EnabledValuesCriteria"),
                                        true);
                kffVO.executeQuery();
                if (!kffVO.hasNext())
                {
                    KFFAccessViolation kffav =
                        new KFFAccessViolation(KFFAccessViolation.Cause.ENABLED_FLAG);
                    return new KeyCombinationException(msgKey, combination, null,
                                                       false, true,   hasDynamicInsertionOccurred, hasDynamicInsertionSucceeded, null,
                                                       kffav);
                }
                kffVO.queryChanged();
            }finally
            {
                // The instance is removed on every path, including the early returns, so each
                // check starts from a new one.
                if (kffVO != null)
                    kffVO.remove();
            }
        }
        // Reached only when every stage found a row. The exception carries a null violation and
        // null details, and the caller must treat that as success.
        return new KeyCombinationException(msgKey, combination, null, false, true,
                                           hasDynamicInsertionOccurred, hasDynamicInsertionSucceeded, null, null);
    }

    /**
     * Tests whether the segment values match any stored combination for the subtype and, if given,
     * the data set number. It ignores data security, activity dates and enabled flags. Returns
     * true as soon as the query has any row.
     */
    boolean combinationExists(Object discrValue,
                              Long dataSetNumber, Map<String,Object> segValues)
    {
        boolean loggingEnabled = AppsLogger.isEnabled(AppsLogger.FINE);
        if (loggingEnabled)
            AppsLogger.write(this,
                             "entering  combinationExists->discrValue:" +
                             discrValue + " dataSetNumber:" + dataSetNumber, AppsLogger.FINE);

        // With no tag, extra clause or rules, the instance name is just
        // "combinationExists_subtype_" plus the encoded discriminator plus "_VO". Turning data
        // security off on it therefore affects only this method's instance.
        KFFViewObjectImpl kffVO =
            _getViewObjectForQuery(discrValue, null, null, null, "combinationExists");
        kffVO.disableDataSecurity();
        kffVO.setWhereClauseParams(null);
        // Active, enabled and data-set filters left from an earlier run of this instance are
        // removed, so only the data set number of this call applies.
        kffVO.removeApplyViewCriteriaName("ActiveValuesCriteria");
        kffVO.removeApplyViewCriteriaName("EnabledValuesCriteria");
        kffVO.removeApplyViewCriteriaName("DataSetNumberCriteria");
        if (dataSetNumber != null)
        {
          kffVO.applyViewCriteria(kffVO.getViewCriteria("DataSetNumberCriteria"), true);
          kffVO.setNamedWhereClauseParam("Bind_DataSetNumber", dataSetNumber);
        }
        KFFViewDefImpl viewDef = (KFFViewDefImpl)kffVO.getViewDef();
        KFFViewDefImpl.ComboQueryCriteria cqc = viewDef.getNamedComboQueryCriteria(segValues);
        kffVO.setWhereClauseParams(null);
        kffVO.setWhereClause(cqc.whereClause);
        if (cqc.discrBindIndex >= 0)
        {
          String discrBindVarName = cqc.getSetVariableName(cqc.discrBindIndex);
          kffVO.defineNamedWhereClauseParam(discrBindVarName, null, null);
          kffVO.setNamedWhereClauseParam(discrBindVarName, discrValue);
        }
        int index = cqc.comboBindStartIndex;
        for (int i = 0; i < cqc.comboBindSourceAttrs.size(); i++)
        {
          // As in the lookup, an empty segment string is bound as null.
          Object value = segValues.get(cqc.comboBindSourceAttrs.get(i));
          if ("".equals(value))
            value = null;
          String segBindVarName = cqc.getSetVariableName(index);
          kffVO.defineNamedWhereClauseParam(segBindVarName, null, null);
          kffVO.setNamedWhereClauseParam(segBindVarName, value);
          index++;
        }
        kffVO.executeQuery();
        return kffVO.hasNext();
    }

    /**
     * Prepares and returns, without executing, a cached query instance filtered to rows active at
     * the validation date, enabled, in the given structure and, if given, in the data set. The
     * caller sets its own where clause and executes it. The method is synchronized on this
     * application module, so two preparations never overlap, but nothing locks the returned
     * instance afterwards.
     */
    synchronized KFFViewObjectImpl getViewObjectForQuery(Object discrValue,
                                          Long dataSetNumber,
                                          String constraintTag,
                                          Map<String,Object> constraintData)
    {
        boolean loggingEnabled = AppsLogger.isEnabled(AppsLogger.FINE);
        if (loggingEnabled)
            AppsLogger.write(this,
                             "entering  getViewObjectForQuery->discrValue:" +
                             discrValue + " dataSetNumber:" + dataSetNumber +
                             " constraintTag:" + constraintTag, AppsLogger.FINE);
        try
        {
            KFFViewObjectImpl kffVO =
                _getViewObjectForQuery(discrValue, constraintTag,
                                       (String)constraintData.get("Bind_ExtraWhereClause"),
                                       (String)constraintData.get("Bind_ValidationRules"),
                                       "getViewObjectForQuery");
            // Positional parameters from earlier use are cleared before the constraint's extra
            // where parameters are set.
            kffVO.setWhereClauseParams(null);
            kffVO.setExtraWhereClauseParams(constraintData);
            kffVO.removeApplyViewCriteriaName("ActiveValuesCriteria");
            kffVO.applyViewCriteria(kffVO.getViewCriteria("ActiveValuesCriteria"),
                                    true);
            kffVO.removeApplyViewCriteriaName("EnabledValuesCriteria");
            if (constraintData.get("Bind_ValidationDate") == null)
            {
                kffVO.setNamedWhereClauseParam("Bind_ValidationDate",
                                               kffVO.getCurrentDatabaseDate());
            }
            else
            {
                kffVO.setNamedWhereClauseParam("Bind_ValidationDate",
                                               constraintData.get("Bind_ValidationDate"));
            }
            kffVO.applyViewCriteria(kffVO.getViewCriteria("EnabledValuesCriteria"),
                                    true);
            kffVO.removeApplyViewCriteriaName("StructureInstanceCodeCriteria");
            if (discrValue != null)
            {
                String structInstanceCode;
                // The structure criterion binds a code, so a Long discriminator is translated
                // first; an unknown number binds null.
                if (discrValue instanceof Long)
                    structInstanceCode =
                            getStructureInstanceCode((Long)discrValue);
                else
                    structInstanceCode = (String)discrValue;
                kffVO.applyViewCriteria(kffVO.getViewCriteria("StructureInstanceCodeCriteria"),
                                        true);
                kffVO.setNamedWhereClauseParam("Bind_StructureInstanceCode",
                                               structInstanceCode);
            }
            kffVO.removeApplyViewCriteriaName("DataSetNumberCriteria");
            if (dataSetNumber != null)
            {
                kffVO.applyViewCriteria(kffVO.getViewCriteria("DataSetNumberCriteria"),
                                        true);
                kffVO.setNamedWhereClauseParam("Bind_DataSetNumber",
                                               dataSetNumber);
            }
            return kffVO;
        }finally
        {
            if (loggingEnabled)
                AppsLogger.write(this, "exiting  getViewObjectForQuery",
                                 AppsLogger.FINE);
        }
    }

    /**
     * Finds or creates the cached query instance named caller + "_subtype_" + encoded
     * discriminator + tag + "_VO". The extra where clause and validation rules are set only when
     * the instance is created. A reused instance keeps the clause it was created with, and only
     * the tag separates instances that have different clauses. On every call, combination query
     * variables left by earlier use are removed.
     */
    private KFFViewObjectImpl _getViewObjectForQuery(Object discrValue,
                                          String constraintTag,
                                          String extraWhere,
                                          String vruleList,
                                          String callerMethodName)
    {
        boolean loggingFiner = AppsLogger.isEnabled(AppsLogger.FINER);
        if (loggingFiner)
            AppsLogger.write(this,
                             "entering  _getViewObjectForQuery-> discrValue:" +
                             discrValue + " constraintTag:" + constraintTag +
                             " extraWhere:" + extraWhere + " vruleList:" +
                             vruleList + " callerMethodName:" +
                             callerMethodName, AppsLogger.FINER);
        try
        {
            String instanceKey = constraintTag;
            // The tag is dropped when there is no extra clause and no rule list. All unconstrained
            // calls from one caller and subtype therefore share a single instance, whatever tag
            // they pass.
            if (extraWhere == null && vruleList == null)
                instanceKey = null;
            String voKey =
                callerMethodName + "_subtype_" +
                (discrValue== null ? "" : UTF8NameConverter.encode(discrValue.toString())) +
                (instanceKey == null ? "" : instanceKey) + "_VO";
            KFFViewObjectImpl kffVO = 
                (KFFViewObjectImpl)findViewObject(voKey);
            if (kffVO == null)
            {
                KFFViewDefImpl realDef =
                    (KFFViewDefImpl)super.getViewDefImpl(discrValue);
                if (realDef == null)
                {
                    
                    MessageServiceAMImpl msgsvc = (MessageServiceAMImpl)((OAApplicationModuleImpl)getDBTransaction().getRootApplicationModule())
                     .getFNDNestedService("MessagesService");
                    MessageVORow msg = msgsvc.getMessage("FND", "SQL-GENERIC-ERROR");        
                    FlexfieldViewDefNotFoundException ex =
                            new FlexfieldViewDefNotFoundException(discrValue);
                    if (AppsLogger.isEnabled(msg))
                    {
                      Map<String,Object> tokenMap =new TreeMap();
                      tokenMap.put("TOKEN1", getDefaultViewObject().getDefFullName());
                      AppsLogger.write(this,msg ,tokenMap,  ex);
                    }
                       throw ex;
                
                }
                // Same clause building as in checkAccess. For example, extraWhere "X" with no rule
                // clause gives "(X)".
                StringBuilder ewc = new StringBuilder();
                if (extraWhere != null)
                {
                    ewc.append("(");
                    ewc.append(extraWhere);
                    ewc.append(")");
                }
                String vruleClause =
                    realDef.getCombinationValidationExpression(vruleList);
                if (vruleClause != null)
                {
                    if (extraWhere != null)
                        ewc.append(" AND ");
                    ewc.append("(");
                    ewc.append(vruleClause);
                    ewc.append(")");
                }
                kffVO =
                        (KFFViewObjectImpl)createViewObject(voKey, realDef);
                if (ewc.length() > 0)
                    kffVO.setExtraWhereClause(ewc.toString());
                kffVO.setValidationRules(KFFViewDefImpl.tokenizeValidationRuleList(vruleList));
            }
           
            // Locked on the instance because other threads may be using it. Names are collected
            // first and removed afterwards, so the parameter list is not changed while it is being
            // read.
            synchronized (kffVO)
            {
            AttributeList wcParams = kffVO.getNamedWhereClauseParams();
            if (wcParams != null)
            {
                List<String> wcParamsToRemove =
                    new ArrayList<String>(5);
                String[] wcParamNames = wcParams.getAttributeNames();
                for (String wcParamName : wcParamNames)
                {
                    if (KFFViewDefImpl.isComboQueryVariable(wcParamName))
                    {
                        wcParamsToRemove.add(wcParamName);
                    }
                }
                for (String wcParamName : wcParamsToRemove)
                {
                    kffVO.removeNamedWhereClauseParam(wcParamName);
                }
            }
            }
            return kffVO;
        }
        finally
        {
            if (loggingFiner)
                AppsLogger.write(this,
                                 "exiting  _getViewObjectForQuery", AppsLogger.FINER);
        }
    }

    /**
     * Inserts a new combination through a separate root application module named by the
     * FND_ACFF_CombinationCreator property. It passes the segment values in the subtype's
     * attribute order and commits that module's own transaction, rolling back if anything fails.
     * The module is created on every call and always released in the outer finally.
     */
    void insertCombinationImmediately(Long sin, Long dsn,
                                      Map<String,Object> valueMap, Map<String,Object> constraintData)
    {
        boolean loggingEnabled = AppsLogger.isEnabled(AppsLogger.FINE);
        if (loggingEnabled)
            AppsLogger.write(this,
                             "entering  insertCombinationImmediatelye-> sin:" + sin + " dsn:"
                             + dsn, AppsLogger.FINE);
        KFFCombinationCreator _comboCreator = null;
       


        try
        {
            if (_comboCreator == null)
            {
               
                String  creatorName =
                    (String)getProperty("FND_ACFF_CombinationCreator");
                // Without the creator property nothing is created: the message is logged when
                // enabled and a FlexfieldJboException is thrown.
                if (creatorName == null)
                {
                   
                    MessageServiceAMImpl msgsvc = (MessageServiceAMImpl)((OAApplicationModuleImpl)getDBTransaction().getRootApplicationModule())
                     .getFNDNestedService("MessagesService");
                    MessageVORow msg = msgsvc.getMessage("FND", "SQL-GENERIC-ERROR");        
                    FlexfieldJboException ex =
                            new FlexfieldJboException("Unable to insert combination: property FND_ACFF_CombinationCreator is not defined.");
                    if (AppsLogger.isEnabled(msg))
                    {
                      Map<String,Object> tokenMap =new TreeMap();
                      tokenMap.put("TOKEN1", getDefaultViewObject().getDefFullName());
                      AppsLogger.write(this,msg ,tokenMap ,ex);
                    }
                       throw ex;


                }
                ApplicationModuleDefImpl amDef =
                    ApplicationModuleDefImpl.findDefObject(creatorName);
                if (amDef == null)
                    throw new FlexfieldJboException("Maintenance application module definition " +
                                                    creatorName + " is not found.");
                // The configuration name is the part after the last dot plus "Local". For example,
                // "a.b.ComboAM" gives "ComboAMLocal", and a name with no dot is used whole.
                int sindex = creatorName.lastIndexOf(".");
                String creatorShortName;
                if (sindex < 0)
                    creatorShortName = creatorName;
                else
                    creatorShortName =
                            creatorName.substring(sindex + 1);
                String configName = creatorShortName + "Local";
                
                try
                {
                    _comboCreator =
                            (KFFCombinationCreator)Configuration.createRootApplicationModule(creatorName,
                                                                                             configName);
                    // A creator built from the local configuration is marked through
                    // FND_ACFF_IsLocalComboCreator. The shared fallback below is not marked.
                    if (_comboCreator instanceof OAApplicationModuleImpl)
                    {
                      ((OAApplicationModuleImpl)_comboCreator).setProperty("FND_ACFF_IsLocalComboCreator",
                                                                           "true");
                    }
                }catch (ConfigException ce)
                {
                    // When the local configuration cannot be used, the "Shared" configuration is
                    // tried, and its loaded proxy application modules are then removed.
                    configName = creatorShortName + "Shared";
                    _comboCreator =
                            (KFFCombinationCreator)Configuration.createRootApplicationModule(creatorName,
                                                                                             configName);
                    KFFCombinationCreatorImpl.removeLoadedProxyApplicationModules(_comboCreator);
                    
                }
            }
            // Values are listed in the order of the subtype's flexfield attributes. An attribute
            // missing from valueMap adds null, so positions stay aligned with the attributes.
            List<Object> segValues =
                new ArrayList<Object>(valueMap.size());
            FlexfieldViewDefImpl viewDef =
                getSubTypeViewDef(getDiscriminatorValue(sin));
            List<AttributeDef> flexAttrs =
                viewDef.getFlexfieldAttributes();
            for (AttributeDef flexAttr : flexAttrs)
                segValues.add(valueMap.get(flexAttr.getName()));
            boolean success = false;
            try
            {
               
                // A proxy creator also receives a context. The context is null when there is no
                // constraint data or it is empty.
                if (_comboCreator instanceof KFFCombinationCreatorProxy)
                {
                    KFFCombinationCreatorProxy.Context context;
                    if (constraintData == null || constraintData.size()==0)
                        context = null;
                    else      
                        context =
                                new KFFCombinationCreatorProxy.Context()
                                {


                                    // The context answers only the validation date, taken from the
                                    // constraint data; every other property gives null.
                                    public Object get(KFFCombinationCreatorProxy.Context.Property p)
                                    {
                                        switch (p)
                                        {
                                        case VALIDATION_DATE:
                                            return constraintData.get("Bind_ValidationDate");
                                        default:
                                            return null;
                                        }
                                    }

                                    
                                };
                    KFFCombinationCreatorProxy proxy =
                        (KFFCombinationCreatorProxy)_comboCreator;
                    proxy.createKeyFlexfieldCombination(sin, dsn,
                                                        Collections.unmodifiableList(segValues),
                                                        context);
                }
                else
                {
                  _comboCreator.createKeyFlexfieldCombination(sin, dsn,
                                                      Collections.unmodifiableList(segValues));
                }
                // success is set only after commit returns, so a failed commit also leads to a
                // rollback.
                _comboCreator.getTransaction().commit();
                success = true;
            }
            finally
            {
                if (!success)
                    _comboCreator.getTransaction().rollback();
            }
        }
        finally
        {
            if (_comboCreator != null)
                Configuration.releaseRootApplicationModule(_comboCreator,
                                                           false);
            if (loggingEnabled)
                AppsLogger.write(this,
                                 "exiting  insertCombinationImmediately", AppsLogger.FINE);
        }
    }


    /**
     * Answers for the application module as a whole by passing a null discriminator, which skips
     * the subtype check.
     */
    public boolean isDynamicCombinationCreationAllowed()
    {  
      boolean loggingEnabled = AppsLogger.isEnabled(AppsLogger.FINE);
      if(loggingEnabled)
        AppsLogger.write(this, "entering isDynamicCombinationCreationAllowed",
                        AppsLogger.FINE);
      try
        {
        return isDynamicCombinationCreationAllowed(null); 
      }finally
      {
        if(loggingEnabled)
          AppsLogger.write(this, "exiting isDynamicCombinationCreationAllowed",
                          AppsLogger.FINE);
      }
    }
  
  /**
   * Both levels must allow creation: the application module property (exactly "true", read once
   * and cached) and, when a discriminator is given, the subtype definition's own flag. A disabled
   * module returns false without looking up the subtype. A null discriminator returns the module
   * flag alone.
   */
  public boolean isDynamicCombinationCreationAllowed(Object discrValue)
  { 
    boolean loggingEnabled = AppsLogger.isEnabled(AppsLogger.FINE);
    if(loggingEnabled)
      AppsLogger.write(this, "entering isDynamicCombinationCreationAllowed-> discrValue:"  + discrValue,
                      AppsLogger.FINE);    
    
    try{
    if(_dynamicComboCreationAllowed == null)
    {    
    Object allowed =
                getProperty("FND_ACFF_DynamicCombinationCreationAllowed");
        _dynamicComboCreationAllowed = "true".equals(allowed);
      }
      if (!_dynamicComboCreationAllowed)
        {
            return false;
        }
        
        if(discrValue==null)
          return _dynamicComboCreationAllowed;
       
        KFFViewDefImpl kvdi =(KFFViewDefImpl)getSubTypeViewDef(discrValue);
        return kvdi.isDynamicCombinationCreationAllowed();
    }finally{
    if(loggingEnabled)
      AppsLogger.write(this, "exiting isDynamicCombinationCreationAllowed",
                      AppsLogger.FINE); }
     }
  
  /**
   * Null until the first isDynamicCombinationCreationAllowed call; afterwards a later change to
   * the property is not seen.
   */
  private Boolean _dynamicComboCreationAllowed = null; 
    
   /**
    * Placeholders in the FND_ACFF_DS_MasterWhereClause property that stand for the structure
    * number, combination ID and data set number columns. They are replaced with the caller's
    * column references.
    */
   private static final String TOKEN_SIN_COL_REF = "${{FND_ACFF_DS_FK_SIN}}";
   private static final String TOKEN_CCID_COL_REF ="${{FND_ACFF_DS_FK_CCID}}";
   private static final String TOKEN_DSN_COL_REF ="${{FND_ACFF_DS_FK_DSN}}"; 

  /**
   * Only the exact string "true" marks the definition as data secured; a missing property counts
   * as not secured.
   */
  static boolean isDataSecured(ApplicationModuleDefImpl amDef)
  {
    return "true".equals(amDef.getProperty("FND_ACFF_DS_Secured"));
  }
  
  /**
   * Turns the definition's master security clause into parsed tokens for a query. The combination
   * ID column reference is required; the structure and data set references are optional, and their
   * placeholders are left in place when those references are null. With no master clause, an empty
   * immutable list is returned.
   */
  static List<String> getSecurityWhereClauseTokens(ApplicationModuleDefImpl amDef,
                                                   String sinColNameForQuery, 
                                                   String ccidColNameForQuery, 
                                                   String dsnColNameForQuery)
  {
    boolean loggingEnabledFiner = AppsLogger.isEnabled(AppsLogger.FINER);
    if(ccidColNameForQuery==null)
    {
      if(loggingEnabledFiner)
        AppsLogger.write(KFFApplicationModuleImpl.class, "getSecurityWhereClauseTokens ccidColNameForQuery is null",
                         AppsLogger.FINER);
      
      throw new  IllegalArgumentException ("Invalid SQL reference of code combination ID column: null.");
    }
    String s = (String)amDef.getProperty("FND_ACFF_DS_MasterWhereClause");
    if(s==null)
    {
      if(loggingEnabledFiner)
      AppsLogger.write(KFFApplicationModuleImpl.class, "getSecurityWhereClauseTokensamDef.getProperty() returned null",
                       AppsLogger.FINER);
      
      return  (Collections.EMPTY_LIST);
    }
    // \Q...\E makes the placeholder match literally, and quoteReplacement keeps any $ or backslash
    // in the column reference literal in the output.
    s = s.replaceAll("\\Q"+TOKEN_CCID_COL_REF+"\\E",Matcher.quoteReplacement(ccidColNameForQuery));
    
    if(sinColNameForQuery!=null)
      s = s.replaceAll("\\Q"+TOKEN_SIN_COL_REF+"\\E", Matcher.quoteReplacement(sinColNameForQuery));
     
    if(dsnColNameForQuery!=null)
      s = s.replaceAll("\\Q"+TOKEN_DSN_COL_REF+"\\E", Matcher.quoteReplacement(dsnColNameForQuery));
    
    // The clause is OR-ed with a null check on the ID column, so rows with no combination ID
    // always pass. For example, "${{FND_ACFF_DS_FK_CCID}} > 0" with column "T.CCID" becomes
    // "(T.CCID is null) OR (T.CCID > 0)".
    s = "("+ccidColNameForQuery+" is null) OR ("+s+")";
      
    return  KFFViewDefImpl.parseSecurityClause(s, (String)null);
  }
  
  
}
