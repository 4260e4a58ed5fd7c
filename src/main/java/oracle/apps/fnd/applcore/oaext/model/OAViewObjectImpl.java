/*
 * Extends the framework view object with application rules layered onto row creation, query
 * building and list-of-values accessors. Flexfield foreign-key metadata is derived once per view
 * definition from its view-link accessors and cached as transient properties. That metadata is
 * reused to add dynamic attributes in create(), initialize flexfield attributes of new rows, order
 * attributes for row duplication and append a flexfield security clause in buildWhereClause. View
 * accessor row sets are narrowed by lookup type, view application id and set id through one shared
 * view criteria, whose bind values are resolved through static caches. Data security criteria
 * named with the FNDDS__ prefix are turned into security predicates, tagged with entity references
 * before query preparation and copied to finder views, while MOAC-enabled definitions initialize
 * multi-org access and apply a privilege criteria whenever applied criteria are gathered.
 */
package oracle.apps.fnd.applcore.oaext.model;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Vector;

import oracle.apps.fnd.applcore.common.ApplSessionUtil;
import oracle.apps.fnd.applcore.dataSecurity.dataSecurityService.applicationModule.DataSecurityAMImpl;
import oracle.apps.fnd.applcore.dataSecurity.util.DataContext;
import oracle.apps.fnd.applcore.dataSecurity.util.Privilege;
import oracle.apps.fnd.applcore.log.AppsLogger;
import oracle.apps.fnd.applcore.moac.MOACCriteriaAdapter;
import oracle.apps.fnd.applcore.moac.MOACUtil;
import oracle.jbo.ApplicationModule;
import oracle.jbo.AttributeDef;
import oracle.jbo.JboException;
import oracle.jbo.Row;
import oracle.jbo.RowSet;
import oracle.jbo.StructureDef;
import oracle.jbo.Transaction;
import oracle.jbo.Variable;
import oracle.jbo.VariableValueManager;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaItem;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.common.BaseViewCriteriaManagerImpl;
import oracle.jbo.common.VariableImpl;
import oracle.jbo.server.ApplicationModuleDefImpl;
import oracle.jbo.server.ApplicationModuleImpl;
import oracle.jbo.server.AssociationDefImpl;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.DBTransaction;
import oracle.jbo.server.DBTransactionImpl;
import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.EntityEvent;
import oracle.jbo.server.EntityImpl;
import oracle.jbo.server.EntityReference;
import oracle.jbo.server.JboVOUsageExistsValidator;
import oracle.jbo.server.JboVOUsageListValidator;
import oracle.jbo.server.QueryCollection;
import oracle.jbo.server.RowImpl;
import oracle.jbo.server.ViewAccessorDef;
import oracle.jbo.server.ViewAttributeDefImpl;
import oracle.jbo.server.ViewCriteriaManagerImpl;
import oracle.jbo.server.ViewDefImpl;
import oracle.jbo.server.ViewLinkDefImpl;
import oracle.jbo.server.ViewObjectImpl;
import oracle.jbo.server.ViewRowImpl;
import oracle.jbo.server.ViewRowSetImpl;

// ---------------------------------------------------------------------------
// ---    O A V i e w O b j e c t I m p l
// ---------------------------------------------------------------------------
/**
 An extension of ViewObjectImpl that supports several Oracle
 Applications requirements. This includes:
 @see oracle.jbo.server.ViewObjectImpl<br/>
 <br/>
 <ul>
 <li>Flexfield master support (dynamic attributes and flexfield data security)</li>
 <li>Set id and lookup filtering of list of values view accessors</li>
 <li>Data security view criteria</li>
 <li>Multi-org access control (MOAC) view criteria</li>
</ul>
 */

public class OAViewObjectImpl extends ViewObjectImpl
{
  public final static String RCS_ID="$Header: atgpf/applcore/applications/Common/Model/src/oracle/apps/fnd/applcore/oaext/model/OAViewObjectImpl.java /st_atgpf_12.1.4.0.0/1 2014/03/13 14:04:39 jdoe Exp $";
  
  /**
   * Bind variable name shared by setViewCriteria, which defines and binds it and writes it into
   * the rightmost query text, and refreshSetIdDeterminantBind, which only rebinds it when the
   * variable already exists on the LOV view.
   */
  public final static String VAR_APPLCORE_SETID = "ApplCore_SetId";
  
  /**
   * Data security criteria names start with this prefix, followed by privilege, object name and an
   * optional alias joined by DS_VC_DELIMITER; getDSWhereClause and getDSVCInfo parse names in that
   * form.
   */
  static final String DS_VC_PREFIX = "FNDDS__";
  static final String DS_VC_DELIMITER = "__";
  
  /**
   * When a data security criteria names object FLEX_VALUE_SECURITY with privilege read,
   * getDSWhereClause replaces the object name with the value of the query parameter carrying this
   * bind name.
   */
  private static final String OA_FLEX_DS_BIND_OBJ_NAME = "Bind_DataSecurityObjectName";
  private static final String OA_FLEX_DS_VC_OBJ_NAME = "FLEX_VALUE_SECURITY";
  private static final String OA_FLEX_DS_PRIV_NAME = "read";

  /**
   * Name of the view-object variable that evaluateExpr reuses to evaluate the MOAC privilege name
   * expression.
   */
  private static final String OA_MOAC_PRIV_NAME = "OA_MOAC_PRIV_NAME";
  /**
   * View definition property holding the expression that initMOAC evaluates to a privilege name.
   */
  public static final String  MOAC_PRIV_PROPERTY_NAME = "MOAC_PRIVILEGE_NAME";
  /**
   * View definition property that must be exactly "true" for create() to install the MOAC criteria
   * adapter and for getApplyAllViewCriterias to initialize MOAC.
   */
  public static final String  MOAC_PROPERTY_NAME = "MOAC_ENABLED";

  /**
   * moacPropertyName is read from the view definition on the first getApplyAllViewCriterias call;
   * the separate Fetched flag lets a null property value count as already read.
   */
  private String moacPropertyName = null;
  private Boolean moacPropertyNameFetched = null;


  private Boolean filterProperyFetched = null;
  /**
   * Becomes true once isFilterVO sees FND_FILTER equal to "Y" and stays true afterwards.
   */
  private Boolean filterPresent = false;
  

  /**
   * Read from the VOMaxFetchSize system property by the static initializer; it stays null when the
   * property is unset, empty or not an integer, and then no cap applies.
   */
  private static Integer OA_MAX_FETCH_SIZE = null;
  private static Boolean systemWarnOnReachingMaxFetchSize = null;
  /**
   * Per-instance cache of the cap decision made by checkMaxFetchSize; null means not decided yet.
   */
  Boolean checkMaxFetchSize = null;
  Boolean warnOnReachingMaxFetchSize = null;
  
  /**
   * Decides once per view object whether the system fetch cap applies and caches the answer. If
   * the first call passes a non-negative size, the cache holds false for good. With a negative
   * size, meaning no limit of its own, the cap applies only when VOMaxFetchSize parsed to zero or
   * more and the view is not forward-only. Example: VOMaxFetchSize=500 and a first call with -1 on
   * a scrollable view caches true, and every later call then returns true whatever size it passes.
   */
  private boolean checkMaxFetchSize(int size)
  {
    if(checkMaxFetchSize == null)
    {
      checkMaxFetchSize = false;
      if(size >= 0)
      {
        return checkMaxFetchSize;
      }
      if((OA_MAX_FETCH_SIZE != null) && (OA_MAX_FETCH_SIZE.intValue() > -1) && (!isForwardOnly()))
      {
        checkMaxFetchSize = true;
      }
    }
    return checkMaxFetchSize;
  }
  
  private boolean warnOnReachingMaxFetchSize(int size)
  {
    if(warnOnReachingMaxFetchSize == null)
    {
      warnOnReachingMaxFetchSize = Boolean.FALSE;
      if(checkMaxFetchSize(size))
      {
        warnOnReachingMaxFetchSize = systemWarnOnReachingMaxFetchSize;
      }
    }
    return warnOnReachingMaxFetchSize;
  }

  protected ViewRowImpl createRowFromResultSet(Object qc, ResultSet resultSet) 
  {
      // getMaxFetchSize feeds the cached decision here, so the block below is reached only for
      // views on which checkMaxFetchSize first decided to apply the system cap.
      if (checkMaxFetchSize(getMaxFetchSize()))
      {     
          if(OA_MAX_FETCH_SIZE != null) 
          {
              // Diagnostics gathered when the collection reaches the fetch limit
              if ( ((QueryCollection)qc).size() == OA_MAX_FETCH_SIZE.intValue())
              {

                  String[] appliedVC = getApplyViewCriteriaNames();
                  if (appliedVC != null) 
                  {
                      boolean bFound = false;
                      for(int i=0; i < appliedVC.length; i++)
                      {
                          bFound = true;
                      }
                  }

                  // Any exception while reading the where-clause parameters is caught and printed
                  // to standard output, so gathering them can never stop the row from being
                  // created.
                  try 
                  {
                      //Get VO BindValues
                      Object[] currWhereClauseObj = getViewObject().getWhereClauseParams();
                      boolean bFound = false;
                      String bindVariableType = "";
                      
                      if (currWhereClauseObj != null)
                      {
                          for(int i=0; i < currWhereClauseObj.length;i++)
                          {
                              bFound = true;

                              if (currWhereClauseObj[i] instanceof Object[])
                              {
                                  if (bindVariableType.equals(""))
                                  {
                                      bindVariableType = "Oracle";
                                  }

                              }
                              else if (currWhereClauseObj[i] instanceof Object)
                              {
                                  if (bindVariableType.equals(""))
                                  {
                                      bindVariableType = "JDBC";
                                  }
                              }                   
                          }
                      }
                  } 
                  catch (Exception e)
                  {     
                      System.out.printf("PSR: Unexpected exception caught while attempting to retreive VO Bind Values:%n");
                      System.out.printf("PSR: Possible cause may be an unkown style of bind variables used within query.%n");
                      System.out.printf("PSR: Cannot gather bind variable values at this time.%n");                      
                      System.out.printf("PSR: Error Message Follows:%n");
                      System.out.printf("PSR: %s%n",e.getMessage());
                  }

                  StackTraceElement[] ste = Thread.currentThread().getStackTrace();

                  for(int i = 0; i < ste.length; i++)
                  {
                  }
              }
          }
      }
  
      // Row construction is always left to the superclass; nothing above changes the result set or
      // the row.
      ViewRowImpl r = super.createRowFromResultSet(qc,resultSet);  
      return r;
  }

  /**
   * Parses VOMaxFetchSize only while the cached value is null. A parse failure is swallowed and
   * leaves the value null, so a malformed property such as a non-numeric string simply means no
   * cap.
   */
  private static Integer getOA_MAX_FETCH_SIZE()
  {
    if(OA_MAX_FETCH_SIZE == null)
    {
      String maxFetchSize = System.getProperty("VOMaxFetchSize");
      if((maxFetchSize !=null) && (maxFetchSize.length() > 0))
      {
        try
        {
          OA_MAX_FETCH_SIZE = Integer.parseInt(maxFetchSize);        
        }
        catch(Exception e)
        {
        }
      }
    }
    return OA_MAX_FETCH_SIZE;
  }
  
  /**
   * When the system cap applies, the requested size is replaced by the cap plus one. Example: cap
   * 500 and a request of -1 gives 501, so one row past the cap can still be built and the size
   * check in createRowFromResultSet, which compares the collection size with the cap before each
   * new row, is reached at 500.
   */
  public void setMaxFetchSize(final int i)
  {
    int size = i;
    if(checkMaxFetchSize(i))
    {
      size = OA_MAX_FETCH_SIZE + 1;
    }
    super.setMaxFetchSize(size);
  }
  
  /**
   * Only the exact lowercase string "true" enables the flag; any other value, including "TRUE",
   * leaves it false, and the result is cached in the static field after the first read.
   */
  private static Boolean getSystemWarnOnReachingMaxFetchSize()
  {
    if(systemWarnOnReachingMaxFetchSize == null)
    {
      String systemwarnOnReachingMaxFetchSizeStr = System.getProperty("WarnOnReachingMaxFetchSize");       
      systemWarnOnReachingMaxFetchSize = false;
      if((systemwarnOnReachingMaxFetchSizeStr != null) &&
         ("true".equals(systemwarnOnReachingMaxFetchSizeStr)))
      {
        systemWarnOnReachingMaxFetchSize = true;
      }     
    }
    return systemWarnOnReachingMaxFetchSize;
  }

  protected int getEntityDefCount() 
  {
    return super.getEntityDefCount();
  }

  /**
   @exclude
    Returns the current database date.
   */
  public java.sql.Date getCurrentDatabaseDate() 
  {
    // Converts the transaction's current database time to a java.sql.Date using the JVM default
    // time zone, not a session time zone.
    return OAUtility.getSQLDate(((DBTransactionImpl)getDBTransaction()).getCurrentDbTime(),TimeZone.getDefault());
  }
  
  // Initialize the flexfield attribute values if the entity is new

  public void sourceChanged(EntityEvent event) 
  {
    super.sourceChanged(event);

    // Only event type 1 is handled, and only for OAEntityImpl sources; the superclass has already
    // processed the event before this check.
    if (event.getEntity() instanceof OAEntityImpl &&
        event.getEventType() == 1)
    {
      OAEntityImpl entity = (OAEntityImpl)event.getEntity();
      // Each flexfield foreign key of this view definition contributes its model id, so an entity
      // reached through several flexfield accessors is notified once per accessor.
      if((entity.getPostState() == EntityImpl.STATUS_NEW) && entity.containsFlexfields())
      {
        Map<String, FlexfieldForeignKey> map = getFlexfieldForeignKeys(getViewDef());
        for(FlexfieldForeignKey ffk : map.values())
        {
          entity.notifyFlexfieldInitialization(ffk.getModelID());
        }
      }
    }
  }

  // Initializes the flexfield attributes of the entities behind a newly
  // inserted row of a flexfield master.
  protected void notifyRowInserted(ViewRowSetImpl vrs, Row viewRow, int rowIndex) 
  {
    super.notifyRowInserted(vrs,viewRow,rowIndex);
    if (isFlexfieldMaster())
    {
        OAViewRowImpl row = (OAViewRowImpl)viewRow;
        // A row without an entity array returns right after the superclass notification, and null
        // slots in the array are skipped.
        EntityImpl[] entities = row.getEntities();
        if(entities == null)
        {
          return;
        }
        for(EntityImpl ei : entities)
        {
          if(ei != null)
          {
            OAEntityImpl newEntity = (OAEntityImpl)ei;
            // getFlexfieldForeignKeys is cached per view definition, so fetching it inside the
            // loop costs only a property lookup after the first build.
            Map<String, FlexfieldForeignKey> map = getFlexfieldForeignKeys(getViewDef());
            for(FlexfieldForeignKey ffk : map.values())
            {
              newEntity.initializeFlexfieldAttributes(ffk.getModelID());
            }           
          }
        }
    }
  }

  // ---------------------------------------------------------------------
  // ---   F l e x f i e l d   M a n a g e m e n t
  // ---------------------------------------------------------------------

  /**
    @exclude
   * Returns the attribute definitions to be used when duplicating a row.
   * Flexfield masters use a special listing of attributes.
   */
  public final AttributeDef[] getAttributeDefsForRowDuplication() 
  {
    if(isFlexfieldMaster())
    {
      return getFlexfieldMasterAttributeDefs();
    }
    else
    {
      return getAttributeDefs();
    }
  }


  /**
   * Supports getAttributeDefsForRowDuplication() for flexfield masters by
   * moving each CCID attribute to the end of the list and omitting the
   * concatenated storage attribute.
   */
  private AttributeDef[] getFlexfieldMasterAttributeDefs() 
  {
    Map<String, FlexfieldForeignKey> fks = getFlexfieldForeignKeys(getViewDef());
    AttributeDef[] originalAttrDefs = getAttributeDefs();
    // Copies the definitions into a mutable list so the reordering below leaves the array returned
    // by getAttributeDefs untouched.
    List<AttributeDef> attrDefList = new ArrayList<AttributeDef>(originalAttrDefs.length);

    for(AttributeDef adef : originalAttrDefs)
    {
      attrDefList.add(adef);
    }
    for(Iterator<String> it = fks.keySet().iterator(); it.hasNext(); /* nothing */)
    {
      String accessorName = it.next();
      FlexfieldForeignKey fk = fks.get(accessorName);

      // Flexfield keys without a CCID attribute leave the list unchanged.
      if(fk._codeCombinationAttribute == null)
      {
        continue;
      }
      String comboAttrName = "FND_ACFF_"+accessorName+"_ConcatenatedStorage";

      // Locate the ccid attribute and the view-level concatenated storage
      // attribute; the ccid attribute is moved last, the other is dropped.
      AttributeDef ccidAttrDef = null;
      AttributeDef comboAttrDef = null;
      for(AttributeDef adef : attrDefList)
      {
        String adefName = adef.getName();
        if(adefName.equals(fk._codeCombinationAttribute.getName()))
        {
          ccidAttrDef = adef;
        }
        if(adefName.equals(comboAttrName))
        {
          comboAttrDef = adef;
        }
      }

      // Removing and re-adding moves the CCID definition to the end. Example: for accessor Acc
      // with [A, CcId, B, FND_ACFF_Acc_ConcatenatedStorage] the result is [A, B, CcId]. With
      // several accessors their CCID attributes end up in the map's iteration order, which a
      // HashMap does not fix.
      attrDefList.remove(ccidAttrDef);
      attrDefList.add(ccidAttrDef);
      if(comboAttrDef != null)
      {
        attrDefList.remove(comboAttrDef);
      }
    }

    return attrDefList.toArray(new AttributeDef[attrDefList.size()]);
  }

  // nameMap map is from ccid attrname to view link accessor name
  static String getKeyFlexfieldViewLinkAccessorName(ViewDefImpl viewDef, String ccidAttrName)
  {
    // Cache key is qualified by the class name so it cannot collide with other transient
    // properties stored on the same view definition.
    final String cacheKey = OAViewObjectImpl.class.getName() + ".ccidToVLAccessorMap";
    Map<String, String> nameMap = (Map<String, String>)OAViewDefImpl.getTransientProperty(viewDef, cacheKey);
    // The map from CCID attribute name to accessor name is built once per view definition and kept
    // as a transient property on it, so every view object sharing the definition shares the map.
    if(nameMap == null)
    {
      // cache needs to be initialized
      Map<String, FlexfieldForeignKey> fkMap  = getFlexfieldForeignKeys(viewDef);
      nameMap = new HashMap<String, String>(fkMap.size());

      for(Iterator<String> it = fkMap.keySet().iterator(); it.hasNext(); /* nothing */)
      {
        String accessorName = it.next();
        FlexfieldForeignKey ffk = fkMap.get(accessorName);
        ViewAttributeDefImpl ccidAttrDef = ffk.getCodeCombinationAttribute();
        if(ccidAttrDef != null)
        {
          nameMap.put(ccidAttrDef.getName(), accessorName);
        }
      }
      OAViewDefImpl.setTransientProperty(viewDef, cacheKey, nameMap);
    }
    // Returns null for any attribute that is not a CCID attribute of a flexfield accessor.
    // Example: an accessor AcctKff whose CCID attribute is CodeCombinationId maps
    // "CodeCombinationId" to "AcctKff".
    if(!nameMap.containsKey(ccidAttrName))
    {
      return null;
    }
    else
    {
      return nameMap.get(ccidAttrName);
    }
  }

  // nameMap map is from flexfield view link fully qualified name to
  // the flexfield view link accessor name.
  static String getFlexfieldViewLinkAccessorName(ViewDefImpl viewDef, String viewLinkDefFullName)
  {
    final String cacheKey = OAViewObjectImpl.class.getName() + ".ffVLToVLAccessorMap";

    // Maps each flexfield view link's full name to its accessor name, built once per view
    // definition like the CCID map. Unlike that map, every accessor is entered whether or not it
    // has a CCID attribute. If two accessors share a view link, the later one in iteration order
    // wins.
    Map<String, String> nameMap = (Map<String, String>)OAViewDefImpl.getTransientProperty(viewDef, cacheKey);    
    if(nameMap == null)
    {
      //  cache needs to be initialized
      Map<String, FlexfieldForeignKey> fks = getFlexfieldForeignKeys(viewDef);
      Map<String, String> m = new HashMap<String, String>(fks.size());
      
      Iterator<String> it = fks.keySet().iterator();
      
      while(it.hasNext())
      {
        String accessorName = it.next();
        FlexfieldForeignKey fk = fks.get(accessorName);
        m.put(fk._viewLinkDefFullName, accessorName);
      }
      
      OAViewDefImpl.setTransientProperty(viewDef, cacheKey, m); 
      nameMap = m;
    }

    if(!nameMap.containsKey(viewLinkDefFullName))
    {
      return null;
    }
    else
    {
      return nameMap.get(viewLinkDefFullName);
    }
  }

  public ViewDefImpl getFlexfieldViewDef(String accessorName, Object discrValue)
  {
    // Returns null for accessors that are not flexfield accessors, which is turned into an
    // IllegalArgumentException below.
    FlexfieldForeignKey ffk = getFlexfieldForeignKey(getViewDef(), accessorName);

    if(ffk == null)
    {
      throw new IllegalArgumentException("Flexfield view link accessor not found: "+accessorName);
    }
    FlexfieldApplicationModuleImpl iflexAM = getFlexfieldApplicationModule(ffk);

    if(iflexAM == null)
    {
      throw new FlexfieldJboException("Flexfield application module associated with view link accessor '"+accessorName+"' is not found.");
    }
    // The flexfield application module picks the concrete view definition for the given
    // discriminator value; application module lookups are cached per instance by
    // getFlexfieldApplicationModule.
    return iflexAM.getViewDefImpl(discrValue);
  }


  // ---------------------------------------------------------------------
  // ---   F l e x f i e l d   F o r e i g n   K e y   M e t a d a t a
  // ---------------------------------------------------------------------

  static FlexfieldForeignKey getFlexfieldForeignKey(ViewDefImpl viewDef, String accessorName)
  {
    // Returns null when the accessor name does not belong to a flexfield view link.
    return getFlexfieldForeignKeys(viewDef).get(accessorName);
  }

  static Map<String, FlexfieldForeignKey> getFlexfieldForeignKeys(ViewDefImpl viewDef)
  {
    final String cacheKey = OAViewObjectImpl.class.getName()+".flexfieldForeignKeys";
    Map<String, FlexfieldForeignKey> fkeys = (Map<String, FlexfieldForeignKey>)OAViewDefImpl.getTransientProperty(viewDef, cacheKey);

    // Built once per view definition and stored under a class-qualified transient property key;
    // later calls return the same map instance.
    if(fkeys == null)
    {
      // need to initialize first
      fkeys = new HashMap<String, FlexfieldForeignKey>(2);

      // Iterate over all attributes and discover the view link accessors
      // associated with flexfields.
      AttributeDef[] ads = viewDef.getAttributeDefs();
      for(AttributeDef ad : ads)
      {
        ViewAttributeDefImpl vad = (ViewAttributeDefImpl)ad;
        // view link accessor
        if(AttributeDef.ATTR_ASSOCIATED_ROW == vad.getAttributeKind())
        {
          ViewLinkDefImpl vldi = vad.findViewLinkDefImpl();
          if(FlexfieldViewObjectImpl.class.isAssignableFrom(vldi.getDestinationOwner().getComponentClass()))
          {
            FlexfieldForeignKey fk = new FlexfieldForeignKey();
            
            fkeys.put(vad.getName(),fk);

            fk._viewLinkDefFullName = vldi.getFullName();
            
            // Dynamic combination creation counts as disabled, and the master as not secured by
            // the flexfield, only when the view link property is the exact string "false"; a
            // missing property keeps the defaults.
            if("false".equals(vldi.getProperty("FND_ACFF_DynamicCombinationCreationAllowed")))
            {
              fk._dynamicInsertionDisabled = true;
            }
            
            if("false".equals(vldi.getProperty("FND_ACFF_MasterSecuredByFlexfield")))
            {
              fk._masterSecuredByFlexfield = false;
            }

            FlexfieldViewDefImpl vdef = (FlexfieldViewDefImpl)vldi.getDestinationOwner();
            fk._destinationViewDefName = vdef.getDefFullName();
            fk._modelID = vdef.getModelID();

            // Locate the CCID and structure attributes
            AttributeDefImpl[] destAttrs = vldi.getOtherAttributeDefImpls();
            AttributeDefImpl[] masterAttrs = vldi.getAttributeDefImpls();

            for(int i = 0; i < destAttrs.length; i++)
            {
              if("true".equals(destAttrs[i].getProperty("FND_ACFF_IsCCID")))
              {
                fk._codeCombinationAttribute = (ViewAttributeDefImpl)masterAttrs[i];
              }
              if("true".equals(destAttrs[i].getProperty("FND_ACFF_IsStructureID")))
              {
                fk._structureInstanceNumberAttribute = (ViewAttributeDefImpl)masterAttrs[i];
              }
              if("true".equals(destAttrs[i].getProperty("FND_ACFF_IsDataSetNumber")))
              {
                fk._dataSetNumberAttribute = (ViewAttributeDefImpl)masterAttrs[i];
              }
            }
          }
        }
      }
      OAViewDefImpl.setTransientProperty(viewDef, cacheKey, fkeys);
    }
    return fkeys;
  }

  // package-private metadata class for specifying flexfield foreign
  // keys, including the codecombinationid (ccid) attribute as well as
  // the structure instance number and data set number
  // attributes
  static class FlexfieldForeignKey
  {
    private String _viewLinkDefFullName = null;
    private ViewAttributeDefImpl _codeCombinationAttribute = null;
    private ViewAttributeDefImpl _structureInstanceNumberAttribute = null;
    private ViewAttributeDefImpl _dataSetNumberAttribute = null;
    /**
     * Stored by full name and resolved again through findDefObject on each getDestinationViewDef
     * call, not held as a reference.
     */
    private String _destinationViewDefName = null;
    private boolean _dynamicInsertionDisabled = false;
    /**
     * Defaults to true; only a view link property of "false" clears it, and
     * getFlexfieldDSWhereClause skips keys where it is false.
     */
    private boolean _masterSecuredByFlexfield = true;
    private String _modelID = null;

    ViewAttributeDefImpl getCodeCombinationAttribute()
    {
      return _codeCombinationAttribute;
    }

    ViewAttributeDefImpl getDataSetNumberAttribute()
    {
      return _dataSetNumberAttribute;
    }

    ViewAttributeDefImpl getStructureInstanceNumberAttribute()
    {
      return _structureInstanceNumberAttribute;
    }

    FlexfieldViewDefImpl getDestinationViewDef()
    {
      return (FlexfieldViewDefImpl)ViewDefImpl.findDefObject(_destinationViewDefName);
    }

    boolean isDynamicInsertionDisabled()
    {
      return _dynamicInsertionDisabled;
    }

    boolean isMasterSecuredByFlexfield()
    {
      return _masterSecuredByFlexfield;
    }

    String getModelID()
    {
      return _modelID;
    }
  }

  FlexfieldApplicationModuleImpl getFlexfieldApplicationModule(FlexfieldForeignKey fk)
  {
    // The per-instance cache is keyed by the destination view definition's full name. A failed
    // lookup from the root application module is not cached, so it is retried on the next call.
    String viewDefFullName = fk.getDestinationViewDef().getFullName();
    FlexfieldApplicationModuleImpl _am = _flexAMCache.get(viewDefFullName);
    if(_am == null)
    {
      _am = FlexfieldViewObjectImpl.findFlexfieldApplicationModule(getRootApplicationModule(),
                                                                   fk.getDestinationViewDef());
      if(_am != null)
      {
        _flexAMCache.put(viewDefFullName, _am);
      }
    }
    return _am;
  }
  private Map<String, FlexfieldApplicationModuleImpl> _flexAMCache = new HashMap<String, FlexfieldApplicationModuleImpl>(3);

  protected boolean isFlexfieldMaster()
  {
    // Evaluated once from the FND_ACFF_Master property, where only the exact string "true" counts,
    // and cached in the field below.
    if(_isFlexfieldMaster == null)
    {
      _isFlexfieldMaster = "true".equals(getProperty("FND_ACFF_Master"));
    }
    return _isFlexfieldMaster;
  }
  private Boolean _isFlexfieldMaster = null;

  // ---------------------------------------------------------------------
  // ---   Supporting the Setid and Lookup ViewCriterias
  // ---------------------------------------------------------------------

  private static final int LOOKUP_CACHE_SIZE = 100;
  /**
   * Static synchronized maps shared by every instance and session. The constants only size them
   * initially; in this class set id entries leave only through invalidateSetIdCache, and the
   * lookup map has no removal at all.
   */
  private static Map sRefGrpNameForLookupCache = Collections.synchronizedMap(new HashMap(LOOKUP_CACHE_SIZE));
  private static final int SETID_CACHE_SIZE = 255;
  private static Map sSetIdCache = Collections.synchronizedMap(new HashMap(SETID_CACHE_SIZE));

  /*=================================================================*/
  /* ===                   Properties                            === */
  /*=================================================================*/

  public ViewDefImpl getViewDef()
  {
     return super.getViewDef();
  }

  protected void create() {
      // The MOAC criteria adapter is installed before super.create() runs, and only when the view
      // definition property is exactly "true".
      String moacEnabled = (String) getViewDef().getProperty(MOAC_PROPERTY_NAME);
      if (moacEnabled != null && moacEnabled.equals("true")) {
          setViewCriteriaAdapter(new MOACCriteriaAdapter());
      }

      super.create();
      

      // Dynamic attributes are added after super.create(), so they are appended to this instance's
      // attribute set once the base attributes exist.
      if(isFlexfieldMaster())
      {
        addFlexfieldDynamicAttributes();
      }
           
      if(isFilterVO())
      {
        addFilterDynamicHoverAttribute();
      }
  }
  
  
  
  protected boolean isFilterVO()
  {
    if(filterProperyFetched == null)
    {
     // Only the exact value "Y" marks the view as a filter view.
     String filterInfo = (String)getProperty("FND_FILTER");
     if(filterInfo!= null && "Y".equals(filterInfo))
     {
       filterPresent = true;
     }
    }
    return filterPresent;
  }
  
  private void addFilterDynamicHoverAttribute()
  {
    
    // For each attribute whose FND_ACFF_FILTER property names an accessor, a dynamic attribute
    // FND_Filter_<accessor> is added. Example: accessor Dept gives FND_Filter_Dept. It is typed
    // Object, not queriable, passivated as transient and tagged with the accessor and a hover
    // flag.
    for (AttributeDef adef : getAttributeDefs()){
      
      if(adef.getProperties()!= null && adef.getProperties().containsKey("FND_ACFF_FILTER") &&
         (String)adef.getProperties().get("FND_ACFF_FILTER")!= null)
      {
        String accessor = (String)adef.getProperties().get("FND_ACFF_FILTER");
        String expr =  accessor + " != null ?" + " " +
                      accessor + "."+
                      "FND_Filter_" +
                      accessor + " : \"\"";
        AttributeDefImpl dynAdef = (AttributeDefImpl) super.addDynamicAttribute("FND_Filter_" +
                      accessor);
        setPassivatableTransientAttribute((ViewAttributeDefImpl)dynAdef, Boolean.TRUE);
        dynAdef.setObjectType("java.lang.Object");
        dynAdef.setQueriable(false);
     
        dynAdef.getProperties().put("FND_ACFF_FILTER",accessor);
        dynAdef.getProperties().put("FND_ACFF_HOVER","Y");
      }
    }
  }
  
  private void addFlexfieldDynamicAttributes() {
      
      final String flag = "_ApplCore_Flex_" + "DynamicAttributesAdded";    
      // The flag property stops a second call on the same view object from adding the attributes
      // again.
      if(Boolean.TRUE.equals(getProperty(flag)))
          return;
    
      Map<String, FlexfieldForeignKey> fkeys = getFlexfieldForeignKeys(getViewDef());

      for(Iterator<String> it = fkeys.keySet().iterator(); it.hasNext(); /* nothing */ )
      {
        String accessorName = it.next();
        FlexfieldForeignKey ffk = fkeys.get(accessorName);

        // Only add the dynamic attributes for key flexfield views,
        // not for multi mode key flexfield views.
        ViewDefImpl destViewDef = ffk.getDestinationViewDef();
        // Only single-mode key flexfield destinations get the attributes; multi-mode key flexfield
        // view definitions are excluded.
        if ((destViewDef instanceof KFFViewDefImpl) && 
             !(destViewDef instanceof KFFMViewDefImpl)) {
                     
          // The expression reads the value from the accessor row or yields an empty string when
          // the accessor returns null. Example: accessor AcctKff gives attribute
          // FND_ACFF_AcctKff_ConcatenatedStorage with expression AcctKff != null ?
          // AcctKff.FND_ACFF_ConcatenatedStorage : "".
          String attrName = "FND_ACFF_" + accessorName + "_ConcatenatedStorage";
          String expr = 
              accessorName + " != null ?" + " " + accessorName + "." +
              "FND_ACFF_ConcatenatedStorage" + " : \"\"";
              
          // only add the attribute when not there yet.
          if (getAttributeIndexOf(attrName) == -1) {
              // Added as a String dynamic attribute that is passivated as transient and not
              // recalculated, then hidden and excluded from queries.
              AttributeDefImpl attr =
                  (AttributeDefImpl)addDynamicAttributeWithType(attrName, "java.lang.String", expr);
              setPassivatableTransientAttribute((ViewAttributeDefImpl) attr, Boolean.TRUE);

              attr.setRecalcExpression("false");

              // Do not publish these attributes
              attr.setQueriable(false);
              attr.setProperty("DISPLAYHINT", "Hide");
          }
          
          // The delimiter attribute follows the same pattern but is also made read-only through an
          // updateable flag of 0.
          attrName = "FND_ACFF_" + accessorName + "_Delimiter";
          
          
          expr = 
              accessorName + " != null ?" + " " + accessorName + "." +
              "FND_ACFF_Delimiter" + ": \"\""; 
              
          if (getAttributeIndexOf(attrName) == -1) {
              AttributeDefImpl attr =
                  (AttributeDefImpl)addDynamicAttributeWithType(attrName, "java.lang.String", expr);
              setPassivatableTransientAttribute((ViewAttributeDefImpl) attr, Boolean.TRUE);

              attr.setRecalcExpression("false");

              // read-only
              attr.setUpdateableFlag((byte) 0);
              

              // Do not publish these attributes
              attr.setQueriable(false);
              attr.setProperty("DISPLAYHINT", "Hide");
          }
        }
      }

      // The flag is set only after every accessor is processed; if an exception interrupts the
      // loop, a later call runs again, and the index checks above keep it from adding duplicates.
      setProperty(flag, Boolean.TRUE);
  }

  /*=================================================================*/
  /* ===                  View-Links                            === */
  /*=================================================================*/
  protected ViewObjectImpl createViewLinkAccessorVO(AssociationDefImpl assocDef, String voName,
                                                    ViewDefImpl vDef, ViewLinkDefImpl vlDef) 
  {
      // Flexfield accessor view objects receive per-accessor configuration keyed by the
      // association definition name; other accessor view objects are returned unchanged.
      ViewObjectImpl vo = super.createViewLinkAccessorVO(assocDef, voName, vDef, vlDef);
        
      if(vo instanceof FlexfieldViewObjectImpl)
      {
        ((FlexfieldViewObjectImpl)vo).setConfiguration(getFlexfieldViewUsageConfiguration(assocDef.getName()));
      }

      return vo;
  }

  protected Map<String, Object> getFlexfieldViewUsageConfiguration(String accessorName)
  {
    // The default is an empty immutable map; subclasses supply real settings by overriding.
    return Collections.EMPTY_MAP;
  }


  protected ViewRowSetImpl createViewAccessorRS(ViewAccessorDef accessorDef, Row masterRow,
                                                Object[] valuse, boolean addRSToMasterRow) 
  {
    ViewRowSetImpl rowSet  = super.createViewAccessorRS(accessorDef, masterRow, valuse, 
                                                        addRSToMasterRow);

    // The triggering attribute is found only for entity master rows that have a matching exists or
    // list validator; for view rows it is null and the row set stays unfiltered.
    String fkAttrName = getTriggeringAttrForViewAccessor(masterRow, accessorDef);

    if (fkAttrName != null)
    {
      applyAndBindSetIdAndLookupsCriteria(masterRow, fkAttrName, rowSet);
    }

    return rowSet;
  }

  /**
   *  Restricts a LOV row set by lookup type, view application id and/or
   *  set id, depending on the metadata of the triggering (foreign key)
   *  attribute of the master row.
   *
   *  Approach:
   *  =========
   *    (1) Get the lookup type and view application id of the foreign key
   *        attribute.
   *
   *    (2) If the attribute specifies a set id determinant attribute, get the
   *        reference group, either from the lookup type or from the
   *        referenced entity definition (which also supplies the set id
   *        pattern and the subscription table).
   *
   *    (3) Use the determinant value to look up the set id (-1 if none found).
   *
   *    (4) Apply and bind the set id and lookups view criteria on the LOV view.
   */
  static void applyAndBindSetIdAndLookupsCriteria(Row masterRow, String fkAttrName, RowSet lovRS)
  {

    ViewObjectImpl lovView = (ViewObjectImpl) lovRS.getViewObject();

    Long viewApplicationId = null;
    String lookupType = null;
    byte referenceSetIdPattern = 0;
    String childTableName = null;

    AttributeDef fkAttrDef = null;
    EntityImpl masterEO = null;
    EntityDefImpl masterEODef = null;

    OAApplicationModuleImpl am = null;

    // The master row must be a ViewRowImpl or an EntityImpl. For a view row the foreign key
    // attribute is resolved to its underlying entity attribute, and in both cases the root
    // application module is cast to OAApplicationModuleImpl.
    if (masterRow instanceof ViewRowImpl) {
        fkAttrDef = ((ViewRowImpl) masterRow).getEntityAttrForAttribute(fkAttrName);      
        masterEO = (EntityImpl)((ViewRowImpl) masterRow).getEntityForAttribute(fkAttrDef.getName());
        am = (OAApplicationModuleImpl)(masterEO.getDBTransaction().getRootApplicationModule());
        masterEODef = masterEO.getEntityCache().getEntityDef();
    }
    else if (masterRow instanceof EntityImpl) {
        fkAttrDef = ((EntityImpl) masterRow).getEntityCache().lookupAttributeDef(fkAttrName);
        masterEO = (EntityImpl) masterRow;
        am = (OAApplicationModuleImpl)(masterEO.getDBTransaction().getRootApplicationModule());
        masterEODef = masterEO.getEntityCache().getEntityDef();
    }

    //  Step (1)
    //
    lookupType = OAEntityDefImpl.getLookupType(fkAttrDef);
    viewApplicationId = OAEntityDefImpl.getLookupViewAppId(fkAttrDef);

    // Step (2) and Step (3)
    //
    AttributeDef setIdDeterminantDef = null;
    String setIdDeterminantName = null;
    String referenceGroupName = null;
    String setIdDeterminantType = null;
    Object setIdDeterminantValue = null;

    // The set id determinant is named by a property on the foreign key attribute and looked up on
    // the master entity definition; its determinant type comes from a property on that determinant
    // attribute.
    setIdDeterminantName = (String)fkAttrDef.getProperty("APPLCORE_SETID_DETERMINANT_ATTR");
    if (setIdDeterminantName != null) {
        setIdDeterminantDef = masterEODef.lookupAttributeDef(setIdDeterminantName);
        setIdDeterminantType = 
            (String)setIdDeterminantDef.getProperty("APPLCORE_SETID_DETERMINANT_TYPE");
    }
    
    // A lookup-based foreign key takes its reference group from the lookup type. Otherwise the
    // referenced entity definition supplies the group, the set id pattern and the subscription
    // table. In the lookup branch the pattern stays 0 and the subscription table stays null.
    if ((lookupType != null) && (viewApplicationId != null) &&
        (setIdDeterminantDef != null)) {
        referenceGroupName = 
            getReferenceGroupNameForLookup(am, viewApplicationId, lookupType);
    }
    else if (setIdDeterminantDef != null) {
        OAEntityDefImpl referenceEODef = 
            (OAEntityDefImpl)OAEntityImpl.getReferenceEntityDef(masterEODef, fkAttrDef);
           
        referenceGroupName = referenceEODef.getReferenceGroupName();
        referenceSetIdPattern = referenceEODef.getSetIdPattern();
        childTableName = referenceEODef.getSubscriptionTableName();
    }
  
    Long setId = null;
    // A set id is resolved only when group, determinant and determinant type are all known. A
    // determinant that yields no set id becomes -1 instead of null, so the set id criteria is
    // still applied.
    if ((referenceGroupName != null) && (setIdDeterminantDef != null) && 
        (setIdDeterminantType != null))  {

        setIdDeterminantValue = masterEO.getAttribute(setIdDeterminantDef.getIndex());
        setId = getSetId(am, setIdDeterminantValue, setIdDeterminantType, referenceGroupName);
        if (null == setId) {
            setId = new Long(-1);
        }
    }

    // With neither a lookup type nor a set id there is nothing to filter, and the row set is left
    // as the superclass built it.
    if ((lookupType == null) && (setId == null)) {
        return;
    }

    setViewCriteria(lovRS, lovView,
                    lookupType, viewApplicationId, setId,
                    referenceSetIdPattern, childTableName, masterEO);

    return;
  }

    /**
   * Step (4)
   * Apply the view criteria on the view to restrict view row set to:
   *  -  lookup type
   *  -  view application id
   *  -  set id (by equality, by set id or 0, or through a rightmost query
   *     joining the subscription table)
   */
  private static void setViewCriteria(RowSet rs, ViewObjectImpl view,
                                      String lookupType, Long viewApplicationId,
                                      Long setId, byte referenceSetIdPattern,
                                      String childTableName, EntityImpl masterEO)
  {
    ViewCriteria vc = null;
    // declare the names of the view attributes that are filtered
    //
    String varLookupType = "LookupType";
    String varViewApplicationId = "ViewApplicationId";
    String varSetId = "SetId";

    // define name for lookup view criteria
    //
    String varApplcoreSetIdAndLookupsVC = "ApplCore_SetIdAndLookupsVC";

    // define name for lookup bind variables
    //
    String varApplcoreLookupType = "ApplCore_LookupType";
    String varApplcoreViewApplicationId = "ApplCore_ViewApplicationId";
    String varApplcoreSetId = VAR_APPLCORE_SETID;
    String varBindDelimiter = ":";

    VariableValueManager lovVarMgr = null;
    VariableValueManager lovVarValueMgr = null;

    // Variable values are held by the row set, definitions by the view.
    //
    lovVarValueMgr  = rs.ensureVariableManager();
    lovVarMgr = view.ensureVariableManager();

    // check if any of the attributes, above, 
    // exist on the view.
    //
    boolean bindLookupType = (lookupType != null ? 
                              (view.lookupAttributeDef(varLookupType) != null) : false);
    boolean bindLookupViewApplicationId = (viewApplicationId != null ?
                                           (view.lookupAttributeDef(varViewApplicationId) != null) : false);
    // Set id filtering through this flag also needs lookup type binding. Example: lookup type
    // given, view has LookupType and SetId attributes and setId is null, so lSetId becomes 0.
    boolean bindLookupSetId =  bindLookupType &
                               (view.lookupAttributeDef(varSetId) != null);

    Long lSetId = setId;
    if (bindLookupSetId && (lSetId == null)) 
        lSetId = new Long(0);

    // The criteria is built once per view and reused. Which rows it contains depends on the inputs
    // of the first call; later calls with other inputs only rebind values.
    vc = view.getViewCriteria(varApplcoreSetIdAndLookupsVC);
    if (vc == null) 
    {
        // First, Construct the view criteria...
        //
        vc = view.createViewCriteria();
        vc.setCriteriaMode(ViewCriteria.CRITERIA_MODE_QUERY | ViewCriteria.CRITERIA_MODE_CACHE);
        vc.setName(varApplcoreSetIdAndLookupsVC);

        if (bindLookupType) 
        {
            ViewCriteriaRow vcr = vc.createViewCriteriaRow();
            vcr.setConjunction(1);

            ViewCriteriaItem vci = 
                vcr.ensureCriteriaItem(varLookupType);
            vci.setOperator("=");
        
            // A value starting with ":" marks the item value as the named bind variable, and a
            // rendered mode of Never keeps the item out of rendered search forms.
            vci.setValue(0, varBindDelimiter + varApplcoreLookupType);
            vci.setIsBindVarValue(true);
            vci.setProperty("renderedMode", "Never");

            vc.addElement(vcr);
        }

        if (bindLookupViewApplicationId) 
        {
            ViewCriteriaRow vcr2 = vc.createViewCriteriaRow();     
            vcr2.setConjunction(1);

            ViewCriteriaItem vci2 = 
                vcr2.ensureCriteriaItem(varViewApplicationId);
            vci2.setOperator("=");

            vci2.setValue(0, varBindDelimiter + varApplcoreViewApplicationId);
            vci2.setIsBindVarValue(true);
            vci2.setProperty("renderedMode", "Never");

            vc.addElement(vcr2);
        }

        // Add a setid criteria if the view has a SetId attribute or the
        // reference entity has a subscription table.
        //  
        if ((lSetId != null) && ((view.lookupAttributeDef(varSetId) != null) || 
                                 childTableName != null))
        {
            // pattern 0: set id equality
            if (referenceSetIdPattern == 0) 
            {
                ViewCriteriaRow vcr = vc.createViewCriteriaRow();
                vcr.setConjunction(1);

                ViewCriteriaItem vci = vcr.ensureCriteriaItem(varSetId);
                vci.setOperator("=");
        
                vci.setValue(0, varBindDelimiter + varApplcoreSetId);
                vci.setIsBindVarValue(true);
                vci.setProperty("renderedMode", "Never");

                vc.addElement(vcr);
            }
            // pattern 1: set id or the common set id 0
            else if (referenceSetIdPattern == 1) 
            {
                ViewCriteriaRow vcr = vc.createViewCriteriaRow();
                vcr.setConjunction(1);

                ViewCriteriaItem vci = vcr.ensureCriteriaItem(varSetId);
                // The IN operator with the bound set id and a literal 0 matches rows of either
                // set. Example: set id 42 gives SetId IN (42, 0).
                vci.setOperator("IN");

                vci.setValue(0, varBindDelimiter + varApplcoreSetId);
                vci.setValue(1, new Long(0));
                vci.setIsBindVarValue(true);
                vci.setProperty("renderedMode", "Never");

                vc.addElement(vcr);
            }
            // pattern 2: join the subscription table in a rightmost query
            else if ((referenceSetIdPattern == 2) && 
                     (!view.getQuery().contains("APPLCORE_QRSLT")))
            {
                // Construct rightmost query.  It will be in this format:
                //
                //    SELECT APPLCORE_QRSLT.* FROM ( <REGISTERED> ) APPLCORE_QRSLT, 
                //      <CHILD_TABLE> APPLCORE_CHILD WHERE APPLCORE_CHILD.SET_ID = 
                //      :ApplCore_SetId [AND APPLCORE_QRSLT.<key> = 
                //      APPLCORE_CHILD.<key>]*
                //
                view.setFullSqlMode(1);
                String voQuery = view.getQuery();
                int sqlBuffSize = 500;
                StringBuilder sqlBuffer = new StringBuilder(sqlBuffSize);
                sqlBuffer.append("SELECT APPLCORE_QRSLT.* FROM (");
                sqlBuffer.append(voQuery);
                sqlBuffer.append(") APPLCORE_QRSLT, ");
                sqlBuffer.append(childTableName).append(" APPLCORE_CHILD ");
                sqlBuffer.append("WHERE APPLCORE_CHILD.SET_ID = ");
                sqlBuffer.append(varBindDelimiter + varApplcoreSetId);

                // Each primary key joins the outer query alias to the child table column. Example:
                // key alias ORDER_ID and column ORDER_ID add AND APPLCORE_QRSLT.ORDER_ID =
                // APPLCORE_CHILD.ORDER_ID.
                AttributeDefImpl[] pks = view.getPrimaryKeys();
                for (int i = 0; pks != null && i < pks.length; i++)
                {
                    ViewAttributeDefImpl viewAttrDef = (ViewAttributeDefImpl) pks[i];
                    String colName = viewAttrDef.getColumnName();
                    String aliasName = viewAttrDef.getAliasName();
                    sqlBuffer.append(" AND ").append("APPLCORE_QRSLT.").append(aliasName);
                    sqlBuffer.append(" = ").append("APPLCORE_CHILD.").append(colName);
                }

                String[] appliedVCNames = view.getViewCriteriaManager().getApplyViewCriteriaNames();
                if (appliedVCNames != null)
                {
                    // When other criteria are already applied, full SQL mode is switched back to 0
                    // before the wrapped query is set.
                    view.setFullSqlMode(0);
                }
                view.setQuery(sqlBuffer.toString());
	        }
        }
    }

    // Now bind the bind variables
    //
    Variable lookupTypeVar;
    //  Bind the lookup type
    if (bindLookupType) 
    {
        // Each bind variable is defined once on the view's variable manager, with a null default
        // and extended data {0}; every call then sets its value on the row set's manager.
        lookupTypeVar = lovVarMgr.lookupVariable(varApplcoreLookupType);
        if (lookupTypeVar == null) 
        {
            lookupTypeVar = lovVarMgr.addVariable(varApplcoreLookupType);
            lookupTypeVar.setVariableKind("viewcriteria");

            lookupTypeVar.setExtendedData(new int[] {0});
            lookupTypeVar.setDefaultValue(null);
        }
        lovVarValueMgr.setVariableValue(lookupTypeVar, lookupType);
    }

    if (bindLookupViewApplicationId) 
    {
        Variable viewAppIdVar = lovVarMgr.lookupVariable(varApplcoreViewApplicationId);

        if (viewAppIdVar == null) 
        {
            viewAppIdVar = lovVarMgr.addVariable(varApplcoreViewApplicationId);
            viewAppIdVar.setVariableKind("viewcriteria");

            viewAppIdVar.setExtendedData(new int[] {0});
            viewAppIdVar.setDefaultValue(null);
        }
        lovVarValueMgr.setVariableValue(viewAppIdVar,viewApplicationId);
    }

    if ((lSetId != null) && ((view.lookupAttributeDef(varSetId) != null) ||
                             (childTableName != null)))
    {
        Variable lookupVar = lovVarMgr.lookupVariable(varApplcoreSetId);
        if (lookupVar == null) 
        {
            lookupVar = lovVarMgr.addVariable(varApplcoreSetId);

            // With a subscription table the set id is bound through the query text, so the
            // variable is a where-clause variable and is hidden from display; otherwise it is a
            // criteria variable.
            if (childTableName != null) {
                lookupVar.setVariableKind("where");
                // Hide the variable from display
                VariableImpl vi = (VariableImpl) lookupVar;
                vi.setProperty("DISPLAYHINT","Hide");                                  
            }
            else
                lookupVar.setVariableKind("viewcriteria");

            lookupVar.setExtendedData(new int[] {0});
            lookupVar.setDefaultValue(null);
        }
        lovVarValueMgr.setVariableValue(lookupVar, lSetId);
    }

    String[] appliedVCNames = view.getViewCriteriaManager().getApplyViewCriteriaNames();

    // With a subscription table (rightmost query) the VC is only applied
    // when no other view criteria are applied.
    //
    if (childTableName == null || appliedVCNames == null) 
    {
        putAndApplyViewCriteria(view, vc);
    }
  }


    /**
   * Puts a view criteria on the view object and applies it if it isn't
   * applied yet.
   */
  private static void putAndApplyViewCriteria(ViewObjectImpl vo, ViewCriteria vc) 
  {
    BaseViewCriteriaManagerImpl vcMgr = (BaseViewCriteriaManagerImpl) vo.getViewCriteriaManager();
    // The criteria name is appended to the names already applied instead of replacing them.
    // Example: ["A"] becomes ["A", "ApplCore_SetIdAndLookupsVC"].
    if (!vcMgr.isViewCriteriaNameApplied(vc.getName())) 
    {
      String[] appliedVCNames = vo.getApplyViewCriteriaNames();
      if (appliedVCNames == null) 
      {
        appliedVCNames = new String[] {vc.getName()};
      } else 
      {
        int size = appliedVCNames.length;
        String[] newAppliedVCNames = new String[size+1];
        System.arraycopy(appliedVCNames, 0, newAppliedVCNames, 0, size);
        appliedVCNames = newAppliedVCNames;
        appliedVCNames[size] = vc.getName();
      }

      // Add the view criteria to the view criteria manager
      vo.putViewCriteria(vc.getName(), vc);
      vo.setApplyViewCriteriaNames(appliedVCNames);
    } else 
    {
      // When the name is already applied, the definition is only stored again under the same name
      // and the applied list is left unchanged.
      vo.putViewCriteria(vc.getName(), vc);
    }
  }

   /**
   *  Method that determines the attribute associated with this view
   *  accessor that is used to trigger the execution of the LOV.  This
   *  method uses the accessor's name to find the validator of the master
   *  entity which drives the LOV, and returns its first triggering attribute.
   */
  private static String getTriggeringAttrForViewAccessor(Row masterRow, ViewAccessorDef accessorDef)
  {
      String viewAccessorName = accessorDef.getName();
      String trigAttrName = null;

      //  Does the entity object (masterRow) have an exists or list
      //      validator for this accessor
      //  if so, then get the triggering attribute names from the validator
      //      and take the first one in the list
      //
      //  view rows have no triggering attribute
      //
      if (masterRow instanceof EntityImpl) 
      {
          EntityImpl eo = (EntityImpl) masterRow;
          EntityDefImpl eoDef = eo.getEntityCache().getEntityDef();

          List alValidators = eoDef.getValidators();
          if (null != alValidators) 
          {
              int size = alValidators.size();
              for (int i=0;i<size;i++) 
              {
                  //
                  //  see if the validator's accessor name matches
                  //
                  if ((((alValidators.get(i) instanceof JboVOUsageExistsValidator) && 
                        (viewAccessorName.equals(((JboVOUsageExistsValidator) 
                                                    alValidators.get(i)).getTargetName())))
                       || accessorDef.isPreferredCriteriaAccessor()) 
                      && (alValidators.get(i) instanceof JboVOUsageExistsValidator))
                  {
                      JboVOUsageExistsValidator validator =
                          (JboVOUsageExistsValidator) alValidators.get(i);
                       
                      String[] names = validator.getTriggeringAttributeNames();
                      // Validators are scanned in list order. The first matching one with a
                      // non-empty triggering list supplies its first name; a matching validator
                      // with no names does not stop the scan.
                      if (names != null && names.length > 0) 
                      {
                          trigAttrName = names[0];                 
                          break;
                      }
                  }
                  
                  if ((((alValidators.get(i) instanceof JboVOUsageListValidator) && 
                        (viewAccessorName.equals(((JboVOUsageListValidator) 
                                                    alValidators.get(i)).getViewAccName())))
                       || accessorDef.isPreferredCriteriaAccessor()) 
                      && (alValidators.get(i) instanceof JboVOUsageListValidator)) 
                  {
                      JboVOUsageListValidator validator =
                          (JboVOUsageListValidator) alValidators.get(i);
                       
                      String[] names = validator.getTriggeringAttributeNames();
                      if (names != null && names.length > 0) 
                      {
                          trigAttrName = names[0];                 
                          break;
                      }
                  }
              }
          }

      } else if (masterRow instanceof ViewRowImpl) 
      {
          trigAttrName = null;
      }
        
      return trigAttrName;
  }

  /**
   *  Method that returns array of attributes used in the usage validator
   *  of the master entity for this view accessor.
   */
  static String[] getTriggeringAttrListForViewAccessor(Row masterRow, ViewAccessorDef accessorDef)
  {
    String viewAccessorName = accessorDef.getName();
    String[] trigAttrNames = null;

    //  Does the entity object (masterRow) have an exists or list
    //      validator for this accessor
    //  if so, then return the triggering attribute names of the validator
    //
    //  view rows have no triggering attributes
    //
    if (masterRow instanceof EntityImpl) 
    {
        EntityImpl eo = (EntityImpl) masterRow;
        EntityDefImpl eoDef = eo.getEntityCache().getEntityDef();

        List alValidators = eoDef.getValidators();
        if (null != alValidators) 
        {
            int size = alValidators.size();
            for (int i=0;i<size;i++) {
                //
                //  see if the validator's accessor name matches
                //
                if ((((alValidators.get(i) instanceof JboVOUsageExistsValidator) && 
                      (viewAccessorName.equals(((JboVOUsageExistsValidator) 
                                                  alValidators.get(i)).getTargetName())))
                     || accessorDef.isPreferredCriteriaAccessor()) 
                    && (alValidators.get(i) instanceof JboVOUsageExistsValidator))
                {
                    JboVOUsageExistsValidator validator =
                        (JboVOUsageExistsValidator) alValidators.get(i);
             
                    // Unlike the single-name variant, the array is kept even when it is null or
                    // empty. A later match overwrites it, so the result can be the empty array of
                    // the last matching validator.
                    trigAttrNames = validator.getTriggeringAttributeNames();
                    if (trigAttrNames != null && trigAttrNames.length > 0) 
                    {                
                        break;
                    }
                }
                
                if ((((alValidators.get(i) instanceof JboVOUsageListValidator) && 
                      (viewAccessorName.equals(((JboVOUsageListValidator) 
                                                  alValidators.get(i)).getViewAccName())))
                     || accessorDef.isPreferredCriteriaAccessor()) 
                    && (alValidators.get(i) instanceof JboVOUsageListValidator)) 
                {
                    JboVOUsageListValidator validator =
                        (JboVOUsageListValidator) alValidators.get(i);

                    trigAttrNames = validator.getTriggeringAttributeNames();
                    if (trigAttrNames != null && trigAttrNames.length > 0) 
                    {                
                        break;
                    }
                }
            }
        }
    } else if (masterRow instanceof ViewRowImpl) 
    {
        trigAttrNames = null;
    }

    return trigAttrNames;
  }

  /**
   *  This method refreshes the set id bind variable of the
   *  lov view object of the given view accessor.
   *
   *  @param masterRow    Represents the (VO or EO) row whose getSetId
   *                      method will be invoked to fetch the value.
   *  @param va           The viewaccessorDef
   */
  static void refreshSetIdDeterminantBind(RowImpl masterRow, ViewAccessorDef va)
  {
    String fkAttrName = getTriggeringAttrForViewAccessor(masterRow, va);
    if (fkAttrName != null)
    {
      Object setId = null;
      AttributeDef fkAttrDef = null;

      if (masterRow instanceof OAViewRowImpl) 
      {
          fkAttrDef = ((OAViewRowImpl) masterRow).getViewDef().lookupAttributeDef(fkAttrName);

          setId = ((OAViewRowImpl) masterRow).getSetId(fkAttrName);
      }
      else if (masterRow instanceof OAEntityImpl) 
      {
          fkAttrDef = ((OAEntityImpl) masterRow).getEntityCache().getEntityDef().lookupAttributeDef(fkAttrName);

          setId = ((OAEntityImpl) masterRow).getSetId(fkAttrName);
      }

      // Rebinding needs a set id from the master row. The LOV row set is read from the master
      // attribute at the accessor's result index, and the value is set only if setViewCriteria
      // already defined ApplCore_SetId on the LOV view.
      if (setId != null) 
      {
          RowSet rs = (RowSet) masterRow.getAttribute(va.getResultIndex());
          ViewObjectImpl view = (ViewObjectImpl) rs.getViewObject();
          
          VariableValueManager lovVarMgr  = view.ensureVariableManager();
          VariableValueManager lovVarValueMgr = rs.ensureVariableManager();

          if (null != lovVarMgr.lookupVariable(VAR_APPLCORE_SETID))
          {
            lovVarValueMgr.setVariableValue("ApplCore_SetId", setId);
          }
      }
    }
  }

  static String getReferenceGroupNameForLookup(ApplicationModule am, 
                                               Long viewApplicationId,
                                               String lookupType)
  {
      // Check in the cache first
      //
      String key = viewApplicationId + lookupType;
      Object cachedRefGroup = sRefGrpNameForLookupCache.get(key);

      if (cachedRefGroup != null)
          return (String)cachedRefGroup;
    
      Transaction tr = am.getTransaction();
      DBTransaction dtr = (DBTransaction)tr;

      ApplicationModule lookupServiceAM = 
          OAApplicationModuleImpl.getFNDNestedService("LookupService", dtr);
        
      ViewObjectImpl vo = (ViewObjectImpl)lookupServiceAM.findViewObject("SetIdLookupTypeP1");
      // Returns null when the nested LookupService lacks the expected view object or criteria. A
      // null result is never cached, so such lookups query again on the next call.
      if (vo == null)
        return null;

      ViewCriteria vc = vo.getViewCriteria("ByLookupType");
      if (vc == null)
        return null;

      vo.applyViewCriteria(vc);

      vo.setNamedWhereClauseParam("BindLookupType", lookupType);
      vo.executeQuery();

      // use the first row
      Row row = vo.first();
      String refGroup = null;
      if (row != null) 
      {

          refGroup = (String)row.getAttribute("ReferenceGroupName");
          sRefGrpNameForLookupCache.put(key, refGroup);
      }
      return refGroup;
  }
    
  static Long getSetId(ApplicationModule am, 
                         Object setIdDeterminantValue, 
                         String setIdDeterminantType,
                         String referenceGroupName)
    {                         
      Long lSetId = null;
      
      // Any null input returns null without a query.
      if ((setIdDeterminantValue != null) && (setIdDeterminantType != null) &&
          (referenceGroupName != null)) {
          
          // Check in the cache first
          //
          String key = setIdDeterminantValue.toString() + setIdDeterminantType +
              referenceGroupName;
          Object cachedSetId = sSetIdCache.get(key);

          if (cachedSetId != null)
              return (Long)cachedSetId;
          
          Transaction tr = am.getTransaction();

          DBTransaction dtr = (DBTransaction)tr;

          ApplicationModule setIdServiceAM = 
              OAApplicationModuleImpl.getFNDNestedService("SetIdService", dtr);

          ViewObjectImpl vo = (ViewObjectImpl)setIdServiceAM.findViewObject("SetIdAssignment");
          if (vo == null)
            return null;

          ViewCriteria vc = vo.getViewCriteria("ByRefGrpDetTypeDetVal");
          if (vc == null)
            return null;

          vo.applyViewCriteria(vc);

          vo.setNamedWhereClauseParam("BindReferenceGroup", referenceGroupName);
          vo.setNamedWhereClauseParam("BindDetType", setIdDeterminantType);
          vo.setNamedWhereClauseParam("BindDetValue", setIdDeterminantValue.toString());
          vo.executeQuery();

          // use the first row
          Row row = vo.first();
          if (row != null && row.getAttribute("SetId") != null)
          { 
              String setId = row.getAttribute("SetId").toString();
              // A SetId that is not a valid long yields null and is not cached, so the next call
              // queries again; only parsed values enter the cache.
              try 
              {
                  lSetId = Long.valueOf(setId);
                  sSetIdCache.put(key, lSetId);
              }
              catch (Exception e)
              {
                  lSetId = null;
              }
          }
          else
          {  
              lSetId = null;
          }
      } 

      return lSetId;
  }
  
  static void invalidateSetIdCache()
  {
    sSetIdCache.clear();
  }
  
  /**
   * Removes every cache entry whose value equals the given set id. The long is boxed to a Long, so
   * equality compares Long values, and removal through the values view deletes entries one at a
   * time until none is left.
   */
  static void invalidateSetIdCache(long setId)
  {
    Collection list = sSetIdCache.values();
    while(list.contains(setId))
    {
      list.remove(setId);
    }
  }

  /*=================================================================*/
  /* ===                 Data Security Handling                   === */
  /*=================================================================*/
  
  protected boolean buildWhereClause(StringBuffer sqlBuffer, int noUserParams) 
  {
    // The superclass result reports whether a WHERE keyword is already in the buffer, which
    // decides below between appending AND and WHERE.
    boolean chk = super.buildWhereClause(sqlBuffer,noUserParams);

    // Support for Flexfield Data Security:
    if(isFlexfieldMaster())
    {
      String ffDSWhereClause = getFlexfieldDSWhereClause();
      if(ffDSWhereClause == null)
      {
        // nothing to do
        return chk;
      }
      else
      {
        // Example: superclass text " WHERE a = 1" returns true, giving " WHERE a = 1 AND
        // (<flexfield clause>)". Returning true tells the caller that a where clause now exists.
        if(chk)
        {
          sqlBuffer.append(" AND ");
        }
        else
        {
          sqlBuffer.append(" WHERE ");
        }
        sqlBuffer.append("(").append(ffDSWhereClause).append(")");
        return true; // we have a where clause to return
      }
    }

    return chk;
  }

  boolean processDSVC(StringBuffer sqlBuffer, String[] vcNames, boolean chk, Vector appliedVC)
  {
    /*
      [[Fnd Data Security View Criteria Name Format Example]]:
      
      FNDDS__read__FND_PRIVILEGED_ADS_EMP_FULL__EmpE
      
      There are 4 parts to this view criteria name - delimited by
      double underscore (__) - the first of which is fixed
    
      - 1st part is a fixed value that used to indicate a Fnd DS view criteria
      - 2nd part is the privilege name (in this case 'read')
      - 3rd part is the object name (in this case FND_PRIVILEGED_ADS_EMP_FULL)
      - 4th part is the object alias (in this case 'EmpE') - this
             is an optional part of the view criteria name
    */
    boolean check = chk;

    if (vcNames != null) 
    {
      for (String vcName : vcNames) 
      {
        // Only prefixed names not yet in appliedVC are processed. Each name whose predicate is
        // produced is added to appliedVC, so a second pass with the same vector appends nothing
        // twice.
        if (vcName != null && vcName.startsWith(DS_VC_PREFIX) && !appliedVC.contains(vcName)) 
        {
          String secPredicate = getDSWhereClause(vcName);
          // A null predicate leaves the buffer unchanged and the name unrecorded. Example:
          // ["FNDDS__read__OBJ"] with chk false appends " WHERE <predicate>" and returns true.
          if (secPredicate != null) {                    
            if (!check) 
            {
              sqlBuffer.append(" WHERE ");
              sqlBuffer.append(secPredicate);
              check = true;
            } 
            else 
            {
              sqlBuffer.append(" AND ");
              sqlBuffer.append(secPredicate);
            }
            appliedVC.add(vcName);
          }
        }
      }
    }
    return check;
  }

  String getDSWhereClause(String vcName) {

    if (vcName != null && vcName.startsWith(DS_VC_PREFIX))
    {
      String privName = null;
      String objectName = null;
      String objectAlias = null;

      if (vcName.length() <= DS_VC_PREFIX.length()) 
      {
        return null;
      }

      // Example: FNDDS__read__OBJ__Alias gives privilege read, object OBJ and alias Alias;
      // FNDDS__read__OBJ gives a null alias.
      String tmp = vcName.substring(DS_VC_PREFIX.length());
      int ind = tmp.indexOf(DS_VC_DELIMITER);

      if (ind != -1) 
      {
        privName = tmp.substring(0, ind);
        if ( tmp.length() > (privName.length() + DS_VC_DELIMITER.length()) ) 
        {
          String tmp1 = tmp.substring(ind + DS_VC_DELIMITER.length());
          int ind1 = tmp1.indexOf(DS_VC_DELIMITER);
          if (ind1 == -1) 
          {
            objectName = tmp1;
          } 
          else 
          {
            objectName = tmp1.substring(0, ind1);
            if ( tmp1.length() > (objectName.length() + DS_VC_DELIMITER.length()) ) 
            {
              objectAlias = tmp1.substring(ind1 + DS_VC_DELIMITER.length());
            }
          }
        }
      }

      // Names such as FNDDS__read, with no second delimiter, or FNDDS__read__, with nothing after
      // it, leave the object name null and raise this exception.
      if (privName == null || objectName == null) 
      {
        throw new JboException("ViewCriteria Name for Data Security does not conform to standard. It should be of the form " +
            "FND_DATASEC__privName__objectName__objectAlias, where objectAlias is optional depending on the instance sets." );
      }

      // If this is a flexfield DS value set VC
      // name then replace the corresponding object name
      //  with the object name determined from the bind variable.
      //
      String objName = objectName;

      if (objectName.equals(OA_FLEX_DS_VC_OBJ_NAME) && privName.equals(OA_FLEX_DS_PRIV_NAME)) {

        // The current parameters are set only while executeQueryForCollection runs. Each one is
        // read as an Object[] of name and value, and the first parameter with the flexfield bind
        // name supplies the object name.
        if (mCurrQCParams != null)
        {

          for (int i = 0; i < mCurrQCParams.length; i++)
          {
            Object[] mParam =  (Object[])mCurrQCParams[i];

            if (mParam != null && OA_FLEX_DS_BIND_OBJ_NAME.equals(mParam[0]))
            {
              objName = (String)mParam[1];
              break;
            }
          }
        }
        //
        //  Raise error if the name could not be resolved here
        //
        if (objName == null)
        {
          throw new JboException("Flex DS Value Set Code Object Name could not be resolved.");
        }
      }

      String secPredicate;
      DataSecurityAMImpl dam = 
          (DataSecurityAMImpl) OAApplicationModuleImpl.getFNDNestedService("DataSecurityService", getDBTransaction());
      // The predicate comes from the nested DataSecurityService for the privilege, the object and
      // the optional alias; null is returned when that service is not found.
      if (dam != null) 
      {

        Privilege priv = new Privilege(privName.toString());
        DataContext dc = new DataContext(objName.toString(), null, null, null, null, null);

        secPredicate = dam.getSecurityPredicate(priv, dc, "UNIVERSAL", "OTHER", objectAlias);

        return secPredicate;
      }
    }
    return null;
  }
  
  /**
   * Caches the combined token list, not the clause text, so each call still builds the clause from
   * the tokens for this view object.
   */
  private List<String> _flexfieldDSWhereClauseTokenListCache = null;

  private String getFlexfieldDSWhereClause()
  {
    ViewDefImpl thisViewDef = getViewDef();

    if(_flexfieldDSWhereClauseTokenListCache != null)
    {
      return KFFViewDefImpl.getSecurityClauseFromTokens(this, _flexfieldDSWhereClauseTokenListCache);
    }
    
    List<List<String>> tokenLists = new ArrayList<List<String>>(3);
    Map<String, FlexfieldForeignKey> fks = getFlexfieldForeignKeys(thisViewDef);

    for(Iterator<String> iter = fks.keySet().iterator(); iter.hasNext(); /* nothing */)
    {
      String accessorName = iter.next();

      FlexfieldForeignKey ffk = fks.get(accessorName);

      FlexfieldViewDefImpl ffViewDef = ffk.getDestinationViewDef();
      // Only key flexfield accessors whose application module definition is data secured, and
      // whose view link leaves the master secured, contribute tokens.
      if(ffViewDef instanceof KFFViewDefImpl)
      {
        ApplicationModuleDefImpl ffAMDef = ffViewDef.getFlexfieldApplicationModuleDef();
        if(KFFApplicationModuleImpl.isDataSecured(ffAMDef))
        {
          if(ffk.isMasterSecuredByFlexfield())
          {
            ViewAttributeDefImpl sinAttr = ffk.getStructureInstanceNumberAttribute();
            ViewAttributeDefImpl ccidAttr = ffk.getCodeCombinationAttribute();
            ViewAttributeDefImpl dsnAttr = ffk.getDataSetNumberAttribute();
            if(ccidAttr == null)
            {
              throw new FlexfieldJboException("Invalid flexfield view link: the view link (accessor: "+accessorName+") does not include a CCID attribute.");
            }
            // skip flexfields whose attributes are not mapped to query columns
            else if(((sinAttr == null) || (sinAttr.getColumnNameForQuery()!= null)) &&
                    ((ccidAttr== null)|| (ccidAttr.getColumnNameForQuery() != null)) &&
                    ((dsnAttr ==null) || (dsnAttr.getColumnNameForQuery() != null)))
            {
              String sinCol = sinAttr == null ? null : sinAttr.getColumnNameForQuery();
              String ccidCol = ccidAttr.getColumnNameForQuery();
              String dsnCol = dsnAttr==null ? null : dsnAttr.getColumnNameForQuery();
              
              List<String> clauseTokens = KFFApplicationModuleImpl.getSecurityWhereClauseTokens(ffAMDef, sinCol, ccidCol, dsnCol);
              if(clauseTokens == null || clauseTokens.isEmpty())
              {
                throw new JboException("Corrupted data model: flexfield application module "+ffAMDef.getFullName()+" is marked secured, but the security where clause is missing.");
              }
              else
              {
                tokenLists.add(clauseTokens);
              }
            }
          }
        }
      }
    }

    final List<String> allTokens;
    if(!tokenLists.isEmpty())
    {
      // Each token list is wrapped in parentheses and joined by AND inside an outer pair. Example:
      // lists [t1] and [t2] give "(", "(", t1, ") AND ", "(", t2, ")", ")"; a single list gives
      // "(", "(", t1, ")", ")".
      allTokens = new ArrayList<String>(30);
      allTokens.add("(");
      
      int size = tokenLists.size();
      for(int i = 0, n = size-1; i < n; i++)
      {
        List<String> list = tokenLists.get(i);
        if(!list.isEmpty())
        {
          allTokens.add("(");
          allTokens.addAll(tokenLists.get(i));
          allTokens.add(") AND ");
        }
      }

      if(!tokenLists.isEmpty())
      {
        List<String> lastList = tokenLists.get(tokenLists.size()-1);
        if(!lastList.isEmpty())
        {
          allTokens.add("(");
          allTokens.addAll(lastList);
          allTokens.add(")");
        }
      }

      allTokens.add(")");
    }
    else
    {
      allTokens = Collections.EMPTY_LIST;
    }
    // The result is cached even when empty, so later calls skip the metadata scan and reuse the
    // tokens.
    _flexfieldDSWhereClauseTokenListCache = allTokens;

    return KFFViewDefImpl.getSecurityClauseFromTokens(this, allTokens);
  }

  static
  {
      // Reads both system properties once at class load; any exception, for example from
      // getProperty, is swallowed so that class initialization cannot fail.
      try 
      {
        getOA_MAX_FETCH_SIZE();
        getSystemWarnOnReachingMaxFetchSize();
      }
      catch(Exception e)
      {
      }
  }

  
  protected void executeQueryForCollection(Object qc, Object[] params, int noUserParams) 
  {
      synchronized(getSyncLock())
      {
      int maxFetchSize = getMaxFetchSize();
      // A negative limit is passed back through setMaxFetchSize so the system cap is applied
      // before the query runs. Example: VOMaxFetchSize=500 turns -1 into 501.
      if(maxFetchSize < 0)
      {
        setMaxFetchSize(maxFetchSize);
      }

      // The parameters are visible to getDSWhereClause only during the superclass call; the
      // finally block clears them even when the query fails, and the sync lock is held throughout.
      mCurrQCParams = params;
      try
      {
        super.executeQueryForCollection(qc,params,noUserParams);
      }
      finally
      {
        mCurrQCParams = null;
      }
      }
  }

  public int getMaxFetchSize() {
      ApplicationModule am = 
          getDBTransaction().getRootApplicationModule();
      if (am instanceof OAApplicationModuleImpl) 
      {
          OAApplicationModuleImpl impl = (OAApplicationModuleImpl) am;
          // In seed data mode, and only when the root application module is an
          // OAApplicationModuleImpl, the limit is Integer.MAX_VALUE instead of the configured one.
          if(OAApplicationModuleImpl.isSeedDataMode())
          {
              return Integer.MAX_VALUE;
          }
      }

      return super.getMaxFetchSize();
  }

  protected long getRowLimit() 
  {
    // In seed data mode the row limit is -1 instead of the superclass value, without checking the
    // application module type.
    if(OAApplicationModuleImpl.isSeedDataMode())
    {
      return -1;
    }
    else
    {
      return super.getRowLimit();
    }
  }

  /**
   * Holds the query parameters only while executeQueryForCollection runs and is null at all other
   * times.
   */
  private Object[] mCurrQCParams = null;


  // ---------------------------------------------------------------------
  // ---   M u l t i   O r g   M o d e
  // ---------------------------------------------------------------------

  /** 
    For MOAC enabled ViewDefs, in addition to the application of the other VCs,
    initialize MOAC and apply the privilege-specific VC.
    The name of the privilege is read from the ApplSession attribute
    LAST_MOAC_PRIV; if MOAC is initialized for that privilege, the
    MOAC VC is created, bound and applied.
    @exclude 
  */
    public ViewCriteria[] getApplyAllViewCriterias(int criteriaMode, boolean getAllReqdVC) {
        // Do not add the MOAC view criteria while the root AM is resetting
        ApplicationModuleImpl am = getRootApplicationModule();
        // While the root application module is resetting, the superclass result is returned
        // without any MOAC work.
        if (am != null && am instanceof OAApplicationModuleImpl) {
            if (((OAApplicationModuleImpl)am).isResetting()) {
                return super.getApplyAllViewCriterias(criteriaMode, getAllReqdVC);
              }
          }
        if (moacPropertyNameFetched == null) {
          moacPropertyName = (String)getViewDef().getProperty(MOAC_PROPERTY_NAME);
          moacPropertyNameFetched = Boolean.TRUE;
        }
         
        String moacEnabled = moacPropertyName;
         
        if (moacEnabled != null && moacEnabled.equals("true")) 
        {
          // MOAC is initialized again on every call for an enabled view, before the session's last
          // MOAC privilege is read.
          initMOAC();

          String lastMOACPrivName = 
              ApplSessionUtil.getSessionAttribute("LAST_MOAC_PRIV");

          // A missing LAST_MOAC_PRIV session attribute is logged at FINE level and then raised as
          // an exception, so queries on MOAC views fail until MOAC has been initialized for the
          // session.
          if (lastMOACPrivName == null)
          {
            if (AppsLogger.isEnabled(AppsLogger.FINE)) 
            {
              AppsLogger.write(this, "MOAC privilege name from session is null. View Object Name is "
                               + this.getName() + " ViewDef Name is " + this.getViewDef().getDefFullName() + " ApplSession ID is " + 
                               ApplSessionUtil.getSessionID(), AppsLogger.FINE);
            }
      
            throw new JboException("MOAC Priv Name cannot be null; Initialize MOAC");
          }
      
          Privilege priv = new Privilege(lastMOACPrivName);

          // The MOAC criteria is bound and applied only when MOACUtil reports that the privilege
          // is initialized; the superclass then gathers the applied criteria.
          if (MOACUtil.isMOACInitialized(priv)) 
          {
                  //  Bind and apply the VC
                  //
                  MOACUtil.createBindAndApplyMOACVC(this, priv);
              }
          }
        
        return super.getApplyAllViewCriterias(criteriaMode, getAllReqdVC);
       }
  
  /** 
   * Tags the applied data security view criteria with the entity
   * references they need before the query is prepared.
   */

  public void prepareVOForQuery() 
  {
      String[] vcs = getApplyViewCriteriaNames();
      // Tagging happens before super.prepareVOForQuery, so the includeEntityReferences property is
      // already set when the superclass prepares the query.
      processDSVCForSqlIndMode(vcs);
      
      super.prepareVOForQuery();
  }
  
  private void processDSVCForSqlIndMode(String[] vcs)
  {
    // For applied VC's, determine if this is a fnd DS vc, and 
    // if it is, determine whether entity reference tag is needed:
    if (vcs != null) 
    {
        for (int i = 0; i < vcs.length; i++) 
        {
            if (vcs[i] != null) 
            {
                String vcName = vcs[i];                    
                ViewCriteria criteria = getViewCriteria(vcName);

                List entRefs = new ArrayList();                     

                tagDSVCIfNeededR(criteria, entRefs);

                // The collected usage names are joined with spaces. Example: EmpE and DeptE give
                // "EmpE DeptE". When none are found the property keeps any earlier value.
                if (entRefs.size() > 0)
                {
                    StringBuffer sbuf = new StringBuffer();
                    for (int j = 0; j < entRefs.size(); j++)
                    {
                        sbuf.append((String) entRefs.get(j));
                        sbuf.append(" ");
                    }
                    
                    String entRef = sbuf.toString().trim();
                    criteria.setProperty(
                        "includeEntityReferences", entRef);
                }
            }
        }
    }
  }
    
  public static void processDSVCERHintForBI(String fullViewDefName, String vcName)
  {
    ViewDefImpl viewDef = ViewDefImpl.findDefObject(fullViewDefName);
    if(viewDef != null)
    {
      ViewCriteria vc =  viewDef.getViewCriteria(vcName);  
      if(vc != null)
      {
        // Tags only when the property is absent. Lookups by view definition name and criteria name
        // that find nothing return silently.
        String propVal = (String)vc.getProperty("includeEntityReferences");
        if(propVal == null)
        {
          synchronized(  OAViewObjectImpl.class)
          {
            if(propVal == null)
            {
              List entRefs = new ArrayList();                     
              tagDSVCIfNeededR(vc, entRefs);
              if (entRefs.size() > 0)
              {
                StringBuffer sbuf = new StringBuffer();
                for (int j = 0; j < entRefs.size(); j++)
                {
                    sbuf.append((String) entRefs.get(j));
                    sbuf.append(" ");
                }
                
                String entRef = sbuf.toString().trim();
                vc.setProperty(  "includeEntityReferences", entRef);
              }
            }
          }
        }
      }
    }
  }
  
  private static void tagDSVCIfNeededR(ViewCriteria vc, List entRefs)
  {
    // Depth-first: nested criteria are tagged before the criteria itself, and every level adds to
    // the same list.
    for (int j = 0; vc != null && j < vc.size(); j++)
    {
       // Pick up each element in the collection
       Object elem = vc.get(j);
       if (elem instanceof ViewCriteria)
       {
           ViewCriteria nvc = (ViewCriteria) elem;
           tagDSVCIfNeededR(nvc, entRefs);
       }
    }

    tagDSVCIfNeeded(vc, entRefs);
  }    

  private static void tagDSVCIfNeeded(ViewCriteria criteria, List entRefs)
  {
      if (criteria == null) return;

      StructureDef sdef = criteria.getStructureDef();
      ViewDefImpl vdef = null;      
      
      // The structure definition may be the view object or its definition; anything else, or a
      // definition without runtime SQL generation, is left untagged.
      if (sdef != null && sdef instanceof OAViewObjectImpl){
          vdef = ((OAViewObjectImpl)sdef).getViewDef();
      }
      else if (sdef != null && sdef instanceof ViewDefImpl){
          vdef = (ViewDefImpl)sdef;
      }
      if (vdef == null) return;

      if (!vdef.isRuntimeSQLGeneration()) return;

      if (criteria == null) return;

      String vcName = criteria.getName();          
      if (vcName == null) return;

      // If its an instance specific DS VC then convert it to 
      // standard DS VC
      if (!vcName.startsWith(DS_VC_PREFIX)) {
      // Only FNDDS__ and FNDCUSTOMDS__ names are tagged; the custom prefix is rewritten to FNDDS__
      // only for parsing, and the criteria name itself is not changed.
      if (!vcName.startsWith("FNDCUSTOMDS__"))
        return;
      }
      if (vcName.startsWith("FNDCUSTOMDS__")) {
      vcName = vcName.replaceFirst("FNDCUSTOMDS__",DS_VC_PREFIX);
      }

      // When there is only one entity usage in the VDEF, 
      // avoid the entity reference tagging of the VC as there  
      // will be no ambiguity for entity for this single entity in VO def
      EntityReference[] er =null;
      er = vdef.getEntityUsages();
      // A view definition with exactly one entity usage is never tagged.
      if (er != null && er.length == 1) return;

      String[] dsVCInfo = getDSVCInfo(vcName);
      String dsVCObjName = dsVCInfo[0];
      String dsVCTableAlias = dsVCInfo[1];
      if (dsVCObjName == null)
          return;

      boolean tagNeeded = false;
      String  tagEntityReference = null;
      List dsEDUsed = new ArrayList();
      String dsERUsedName = null;
      boolean dsEDUsedAlready = false;

      for (int j = 0; er != null && j < er.length; j++)
      {
          if (er[j] != null)
          {
              EntityDefImpl ed = er[j].getEntityDef();               
              String dsObjName = getDSObjName(ed);
              // A usage whose entity data security object matches and whose usage name equals the
              // alias is chosen at once. Otherwise the last usage of a not-yet-seen entity
              // definition is remembered, and a second usage of the same definition is flagged.
              if (dsObjName.equals(dsVCObjName))
              {
                  String euName = er[j].getName();
                  if (euName != null && euName.equals(dsVCTableAlias))
                  {
                      tagNeeded = true;
                      tagEntityReference = euName;
                      break;
                  }
                  if (dsEDUsed.contains(ed.getName())) {
                      dsEDUsedAlready=true;
                  }
                  else
                  {
                      dsERUsedName = euName;
                      dsEDUsed.add(ed.getName());
                  } 
              }
          }
      }
      // Without an alias match, a tag is added only when no matching entity definition appeared
      // twice. Example: usages EmpE and MgrE of one entity definition and no alias give no tag;
      // alias MgrE tags MgrE.
      if (!tagNeeded && !dsEDUsedAlready && dsERUsedName != null) {
          tagNeeded = true;
          tagEntityReference = dsERUsedName;
      }

      if (tagNeeded && !entRefs.contains(tagEntityReference)) {
          entRefs.add(tagEntityReference);
      }
  }
  
  /**
   * Parses like getDSWhereClause, but it never throws and drops the privilege; a malformed name
   * leaves null entries in the returned pair.
   */
  private static String[] getDSVCInfo(String vcName)
  {
      String[] result = new String[2];

      String privName = null;
      String objectName = null;
      String objectAlias = null;

      if (vcName != null && vcName.startsWith(DS_VC_PREFIX))
      {
          if (vcName.length() <= DS_VC_PREFIX.length())
            return result;

          String tmp = vcName.substring(DS_VC_PREFIX.length());
          int ind = tmp.indexOf(DS_VC_DELIMITER);

          if (ind != -1) 
          {
              privName = tmp.substring(0, ind);
              if ( tmp.length() > (privName.length() + DS_VC_DELIMITER.length()) )
              {
                  String tmp1 = tmp.substring(ind + DS_VC_DELIMITER.length());
                  int ind1 = tmp1.indexOf(DS_VC_DELIMITER);
                  if (ind1 == -1) 
                  {
                      objectName = tmp1;
                  } else 
                  {
                      objectName = tmp1.substring(0, ind1);
                      if ( tmp1.length() > (objectName.length() + DS_VC_DELIMITER.length()) ) 
                      {
                          objectAlias = tmp1.substring(ind1 + DS_VC_DELIMITER.length());                          
                      }
                  }
              }
          }
      }
      
      result[0] = objectName;
      result[1] = objectAlias;      
      return result;
  }
  
  private static String getDSObjName(EntityDefImpl ed)
  {

      // The data security object name is OA_DS_BASE_TABLE, then OA_BASE_TABLE, then the entity
      // source.
      String baseTableName = (String)(ed.getProperty("OA_DS_BASE_TABLE"));
      if (baseTableName == null) {
          baseTableName = (String)(ed.getProperty("OA_BASE_TABLE"));
      }
      String source = baseTableName;
      if (source == null) {
          source = ed.getSource();
      }
      return source;
  }


  /**
    Initializes MOAC for this view object. The privilege name is evaluated
    from the MOAC privilege name property of the view definition and passed
    to doInitMOAC(Privilege).
   */
  public void initMOAC() 
  {
      Privilege priv = null;
      
      String privNameExpr = (String)getViewDef().getProperty(MOAC_PRIV_PROPERTY_NAME);

      // Without the privilege property nothing happens. An expression that evaluates to null is
      // logged and raised as an exception.
      if (privNameExpr != null) 
      {
          // evaluate the property value to a privilege name
          String privName = (String) evaluateExpr(privNameExpr);

          if (privName == null)
          {
            if (AppsLogger.isEnabled(AppsLogger.FINE)) 
            {
              AppsLogger.write(this, "MOAC privilege name is null based on ViewDef. View Object Name is "
                               + this.getName() + " ViewDef Name is " + this.getViewDef().getDefFullName() + " ApplSession ID is " + 
                               ApplSessionUtil.getSessionID(), AppsLogger.FINE);
            }
      
            throw new JboException("MOAC Priv Name cannot be null");
          }
      
          // grab the priv
          priv = new Privilege(privName);
        doInitMOAC(priv);
        }
    }
    
  /**
    Initializes MOAC for the given privilege through
    MOACUtil.doMOACInit using the root application module.
   */
  public void doInitMOAC(Privilege priv)
  {
      // initialize Multi Org Access Control (MOAC)
      MOACUtil.doMOACInit(priv,(OAApplicationModuleImpl)getRootApplicationModule());
  }
  
  private Object evaluateExpr(String expr)
  {

    // create variable on the view object
    Variable var = ensureVariableManager().lookupVariable(OA_MOAC_PRIV_NAME);
    // A single variable is created on first use and reused. Each call replaces its transient
    // expression and passes on whatever getVariableValue returns.
    if(var == null)
        var = ensureVariableManager().addVariable(OA_MOAC_PRIV_NAME);

    var.setTransientExpression(expr);

    Object obj = ensureVariableManager().getVariableValue(var);

    return obj;
  }
 
    /**
       * Passes the data security view criteria applied on this view object
       * on to the finder VO so that its SQL can be correctly generated.
      * @param  suffix
      * @return the finder view object
      */
    protected ViewObjectImpl createFinderVO(String suffix) {
        ViewObjectImpl finderVO = super.createFinderVO(suffix);
        
        
        if(finderVO != null) 
        {
            String[] vcNames = getApplyViewCriteriaNames();

            if (vcNames != null)
            {
                 Vector finderVCList = new Vector();

                 // Existing view criteria of the finder view
                 String[] finderVCNames = finderVO.getApplyViewCriteriaNames();
                 for(int i = 0; finderVCNames != null && i < finderVCNames.length; i++) 
                 {

                   if (finderVCNames[i] != null) 
                     finderVCList.add(finderVCNames[i]);                
                 }

                 for (int j = 0; j < vcNames.length; j++) 
                 {

                   ViewCriteria vc = getViewCriteria(vcNames[j]);
                   if (vc != null) 
                   {
                       String vcName = vc.getName();
                       // Only prefixed criteria not already applied on the finder are copied, as
                       // empty criteria with the same name and mode. The predicate is derived from
                       // the name alone, and applying with true adds to the finder's applied
                       // criteria.
                       if (vcName != null && vcName.startsWith(DS_VC_PREFIX) && (!finderVCList.contains(vcName))) 
                       {
                         ViewCriteria secViewCriteria = finderVO.createViewCriteria();

                         secViewCriteria.setCriteriaMode(vc.getCriteriaMode());
                         secViewCriteria.setName(vcName);
                         finderVO.applyViewCriteria(secViewCriteria, true);


                       }
                   }
                 }
            }
        }      
        return finderVO;
    }

protected ViewCriteriaManagerImpl createViewCriteriaManagerImpl() {
      // Gives the view a criteria manager of the application subclass, bound to this view object.
      return new OAViewCriteriaManagerImpl(this);
  }
  
  public String getCriteriaItemClause(ViewCriteriaItem vci) 
  {
      if (vci != null) 
      {
          String moacEnabled = (String)getProperty("MOAC_ENABLED");
          // Multi-mode MOAC clauses apply when this view object's MOAC_ENABLED property and the
          // item criteria's MULTI_MODE property are both exactly "true".
          if ("true".equals(moacEnabled) && vci.getViewCriteria() != null) 
          {
              String isMulti = (String)vci.getViewCriteria().getProperty("MULTI_MODE");
              if (Boolean.TRUE.toString().equals(isMulti)) 
              {
                  return MOACUtil.getMultiModeQueryClause(vci);
              }
          }
      }
      
      // flexfield nested query criteria
      byte attrKind = vci.getAttributeKind();
      // Only attribute kinds 2 and 6 are checked for flexfield nested criteria; every other kind
      // falls through to the superclass clause.
      if(attrKind == 2 || 
         attrKind == 6) 
      {
          ViewCriteria nestedCriteria = vci.getNestedViewCriteria();
          if(nestedCriteria != null && nestedCriteria.size() == 1)
          {
            Object flag = nestedCriteria.getProperty("FND_ACFF_IsQueryNestedCriteria");

            if(AppsLogger.isEnabled(AppsLogger.FINER))
            {
              AppsLogger.write(this, "FND_ACFF_IsQueryNestedCriteria on "+nestedCriteria.getName()+" = "+flag, AppsLogger.FINER);
            }

            if("true".equals(flag))
            {
              // check whether the SIN attribute as used in query, and
              // replace the clause with an always true clause.
              Object vcrObj = nestedCriteria.get(0);

              // The always-true clause replaces the item only when the nested criteria has one row
              // holding a single item on an attribute flagged as the structure id.
              if((vcrObj instanceof ViewCriteriaRow) &&
                 (((ViewCriteriaRow)vcrObj).getCriteriaItems().size() == 1))
              {
                List vcItemObjList = ((ViewCriteriaRow)vcrObj).getCriteriaItems();
                Object vcItemObj = vcItemObjList.get(0);
                if(vcItemObj instanceof ViewCriteriaItem)
                {
                  ViewCriteriaItem vcItem = (ViewCriteriaItem)vcItemObj;
                  AttributeDef attrDef = vcItem.getAttributeDef();
                  Object isSinAttrObj = attrDef.getProperty("FND_ACFF_IsStructureID");
                  if("true".equals(isSinAttrObj))
                  {
                    // return a tautological clause
                    return "(19=19)";
                  }
                }
              }
            }
          }
      }
      return super.getCriteriaItemClause(vci);
  }
  
  public String getCriteriaItemClauseWhenKffExposedinQueryPanel(ViewCriteriaItem vci , String criteriaName , String kffAccessorName) 
  {
    if(criteriaName!=null && vci!=null && kffAccessorName!=null)
    {
    ViewCriteria vc=vci.getViewCriteria().getRootViewCriteria();
    // Applies only when the root criteria name matches and the item name equals the accessor name.
    // A single nested item on _STRUCTURE_INSTANCE_NUMBER becomes "1=1"; everything else gets the
    // superclass clause.
    if(vc!=null && criteriaName.equals(vc.getName())  && vci.getName().equals(kffAccessorName))
    {
        ViewCriteria nvc=vci.getNestedViewCriteria();
        if(nvc.size() == 1)
        {
            Object vcElem = nvc.get(0);
            if (vcElem instanceof ViewCriteriaRow &&  ((ViewCriteriaRow)vcElem).getCriteriaItems().size() == 1) 
            {
                java.util.List<ViewCriteriaItem> vcItemList =  ((ViewCriteriaRow)vcElem).getCriteriaItems();
                for (ViewCriteriaItem vcitem : vcItemList) 
                {
                    if (vcitem.getAttributeDef() instanceof AttributeDef) 
                    {
                        AttributeDef adef = vcitem.getAttributeDef();
                        if ("_STRUCTURE_INSTANCE_NUMBER".equals(adef.getName())) 
                        {
                            return "1=1";
                        }
                    }
                }
            }
        }
    }
    }
  return super.getCriteriaItemClause(vci);	  
  }

	/**
	 * Runs buildWhereClause, including the flexfield security clause, and returns the same buffer.
	 * The boolean result is dropped, so callers see only the buffer's text.
	 */
	public StringBuffer fetchBuiltWhereClause(StringBuffer sqlBuffer, int noUserParams) {
		buildWhereClause(sqlBuffer, noUserParams);
		return sqlBuffer;
	}
  
}
