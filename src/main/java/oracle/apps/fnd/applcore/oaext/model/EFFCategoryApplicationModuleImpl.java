package oracle.apps.fnd.applcore.oaext.model;

import java.util.ArrayList;
import java.util.Hashtable;

import oracle.apps.fnd.applcore.flex.runtime.common.FlexCommonMsgBundle;
import oracle.apps.fnd.applcore.log.AppsLogger;
import oracle.jbo.AttributeDef;
import oracle.jbo.AttributeList;
import oracle.jbo.JboException;
import oracle.jbo.Row;
import oracle.jbo.RowSet;
import oracle.jbo.ViewObject;
import oracle.jbo.server.ApplicationModuleImpl;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.AttributeListImpl;
import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.EntityImpl;
import oracle.jbo.server.EntityReference;
import oracle.jbo.server.RowImpl;
import oracle.jbo.server.ViewAttributeDefImpl;
import oracle.jbo.server.ViewDefImpl;
import oracle.jbo.server.ViewLinkDefImpl;
import oracle.jbo.server.ViewObjectImpl;
import oracle.jbo.server.ViewRowImpl;

/**
 * This class defines methods for Category AM to facilitate the basic functionality
 * of EFF Mulitple Segment plugs
 */
public class EFFCategoryApplicationModuleImpl extends OAApplicationModuleImpl
{
  /**
   * These levels are read once, at class load. Later changes to logging levels are not seen by
   * checks that use these fields.
   */
  static boolean severe = AppsLogger.isEnabled(AppsLogger.SEVERE);
  static boolean finest = AppsLogger.isEnabled(AppsLogger.FINEST);
  static boolean info = AppsLogger.isEnabled(AppsLogger.INFO);
  
  /**
   * Shared instance used as the log source where no instance is at hand, such as in static
   * methods.
   */
  private static final EFFCategoryApplicationModuleImpl LIKE_THIS = 
    new EFFCategoryApplicationModuleImpl();

  public EFFCategoryApplicationModuleImpl()
  {
  }

  /**This method creates detail rows for each Multiple Segment plug.
   * This is needed to track the availability of EFF Context detail row.<br>
   * @param categoryViewUsageName The name of the root category view Usage as configured
   * in the AM
   * @param contextViewLinkAccName The name of the associated context view accessor.
   * @param category_pk1 The first of the  5 default primary key columns,
   * @param category_pk2 The second of 5 default primary key columns,
   * @param category_pk3 The third of 5 default primary key columns,
   * @param category_pk4 The fourth of 5 default primary key columns,
   * @param category_pk5 The fifth of 5 default primary key columns
   */
  public void createDetailRowIfNotExist(String categoryViewUsageName,
                                        String contextViewLinkAccName, 
                                        String category_pk1,
                                        String category_pk2,
                                        String category_pk3,
                                        String category_pk4,
                                        String category_pk5)
  {
    boolean finest = AppsLogger.isEnabled(AppsLogger.FINEST);
    AppsLogger.isEnabled(AppsLogger.FINER);
    
    if (finest) 
          AppsLogger.write(LIKE_THIS, "entering createDetailRowIfNotExist...", AppsLogger.FINEST);
    try
    {
      EFFCategoryViewObjectInterface categoryVO = (EFFCategoryViewObjectInterface)findViewObject(categoryViewUsageName);
      if ( categoryVO != null )
      {
        // Find master row
        Row masterRow = getMasterRow(categoryVO, category_pk1, category_pk2, category_pk3, category_pk4, category_pk5);
        
        // Locate context iterator
        if ( masterRow != null )
        {
          // The accessor value decides the path. Null means a single-row context with no detail
          // row yet. A RowImpl means a single detail row already exists. Anything else is treated
          // as a RowSet.
          Object categoryContextIter = masterRow.getAttribute(contextViewLinkAccName);
     
          Row detailRow = null;
        
          if ( categoryContextIter == null )
          {
            if (info)
              AppsLogger.write(this, "Associated context with " +
                               contextViewLinkAccName + " is a Single Row Context and the"+
                               "detail row does not already exist" , AppsLogger.INFO);
            
            // createDetailRow reads the category view object's current row, not masterRow, so the
            // two must be the same row here.
            detailRow = createDetailRow(this, categoryViewUsageName, contextViewLinkAccName);
            // set the in memory computed values
            initializeUEAttrs(detailRow);
          }
          else if ( !(categoryContextIter instanceof RowImpl) )
          {
            ViewObject contextVO= ((RowSet)categoryContextIter).getViewObject();
            
            // Re-query the rows when the context is based on a cross context target entity
            ViewDefImpl vDef = (ViewDefImpl)((ViewObjectImpl)contextVO).getDef();
            
            EntityReference[] ers = vDef.getEntityUsages() ;
            for (EntityReference er : ers)
            {
              EntityDefImpl ed = (EntityDefImpl)er.getEntityDef();
              // One cross-context entity usage is enough to re-query. The break keeps the row set
              // from being executed more than once.
              if ( ("Y").equals((String)ed.getProperty("FND_ACFF_IS_CROSS_CONTEXT_TARGET_ENTITY")) )
              {
                ((RowSet)categoryContextIter).executeQuery();
                break;
              }
            }
      
            // If there is a detail row for it already, then nothing to do
            if ( ((RowSet)categoryContextIter).getRowCount() == 0 )
            {
              if (info)
                AppsLogger.write(this, "Associated context with " +
                                 contextViewLinkAccName + " is a Multi Row Context and the"+
                                 "detail row does not already exist" , AppsLogger.INFO);

              if ( contextVO == null )
                throw new JboException("Context VO based on the Category Context View link: " +
                                       contextViewLinkAccName + " is not found");
              
              // try to find the multi row context property
              Object propertyValue = contextVO.getProperty("FND_ACFF_EFF_MULTI_ROW");
              if ( info )
                AppsLogger.write(LIKE_THIS, "Multi Row Property FND_ACFF_EFF_MULTI_ROW = " +
                                 propertyValue + "\nin the Context VO based on :" +
                                 contextViewLinkAccName, AppsLogger.INFO );
              
              // A missing property is an error rather than a default. Any value other than "Y" is
              // treated as single-row.
              if ( propertyValue == null )
              {
                throw new JboException(FlexCommonMsgBundle.class,
                                       "FND:::FND_ACFF_EFF_MULTI_ROW_MISS",
                                       new Object[] {"FND_ACFF_EFF_MULTI_ROW",
                                                     contextVO.getName()});
              }
              else if ( !"Y".equals(propertyValue) )
              {
                // single row context accessor. so go ahead with old logic
                if ( info )
                  AppsLogger.write(LIKE_THIS, "Context Accessor: " +
                                   contextViewLinkAccName + " is a SINGLE-ROW Context based."+
                                   " A detail row will be created for this Context", AppsLogger.INFO);
                try
                {
                  // The row is inserted before its state is set, so the state applies to a row
                  // already in the row set.
                  detailRow = ((RowSet)categoryContextIter).createRow();
                  ((RowSet)categoryContextIter).insertRow(detailRow);
                  // STATUS_NEW makes the row post on commit. STATUS_INITIALIZED keeps an untouched
                  // row from being posted.
                  if ( isDefaultValuePresent(contextVO) )
                  {
                    //Mark the row as needing post
                    detailRow.setNewRowState(Row.STATUS_NEW);
                  }
                  else
                  {
                    //Mark the row as not need to post
                    detailRow.setNewRowState(Row.STATUS_INITIALIZED);
                  }
                  //
                  // Initialize the UE attrs
                  //
                  initializeUEAttrs(detailRow);
                }
                catch (JboException ej)
                {
                  // The privilege failure is recognized only by this text in the message. The
                  // original exception is logged at INFO but not chained to the new one.
                  if ( ej.getMessage().contains("JBO-FND:::FND_ACFF_EFF_ROW_CREATION_DENIED_AS_NO_PRIVILEGE") )
                  {
                    if (info)
                    {
                      AppsLogger.write(LIKE_THIS, "Cannot create a row as user does not have the edit privilege or security filter criteria does not match", AppsLogger.INFO);
                      AppsLogger.write(LIKE_THIS, ej, AppsLogger.INFO);
                    }
              
                    throw new JboException("Cannot create a row as" +
                               "user does not have the edit privilege or filter criteria does not match");
                  }
                  else
                  {
                    if (severe)
                    {
                      AppsLogger.write(LIKE_THIS, "Failed to create a new EFF Row", AppsLogger.SEVERE);
                      AppsLogger.write(LIKE_THIS, ej, AppsLogger.SEVERE);
                    }
                    throw new JboException("Row creation failed for an EFF Context VO : " +
                    contextVO.getName() + " Error : " + ej.getMessage());
                  }
                }
              }
              else
              {
                // multi row context, insert is not allowed by design
                if ( info )
                  AppsLogger.write(LIKE_THIS, "Context Accessor: " +
                                   contextViewLinkAccName + " is a MULTI-ROW Context based. Detail row is not created for this", AppsLogger.INFO);
                // Returns without creating a row, because multi-row contexts never get an
                // automatic detail row.
                return;
              }
            }
            else
            {
              if (info)
                AppsLogger.write(this, "Associated context with " +
                                 contextViewLinkAccName + " is a Multi Row Context and the"+
                                 "detail row already exists" , AppsLogger.INFO);
            }
          }
          else
          {
            if (info)
              AppsLogger.write(this, "Associated context with " +
                               contextViewLinkAccName + " is a Single Row Context and the"+
                               "detail row already exists" , AppsLogger.INFO);
          }
        }
      }
    }
    finally
    {
      if (finest)
          AppsLogger.write(this, "exiting createDetailRowIfNotExist", AppsLogger.FINEST);
    }
  }

  /**
   * Reuses the category view object's current row when the same keys were used last time by this
   * instance. Otherwise it queries by primary key.
   */
  private OAViewRowImpl getMasterRow(EFFCategoryViewObjectInterface categoryVO,
                                String pk1,
                                String pk2,
                                String pk3,
                                String pk4,
                                String pk5)
  {
    OAViewRowImpl masterRow = null;
    Hashtable userData = getSession().getUserData();
    // pk1 must be non-null, since the StringBuilder constructor throws on null. pk2 to pk5 may be
    // null and then appear as "null". Example: "10", null, null, null, null gives
    // "10_null_null_null_null".
    String currentPKs = new StringBuilder(pk1).append("_").append(pk2).append("_").
    append(pk3).append("_").append(pk4).append("_").append(pk5).toString();
    // The session key includes this instance's hashCode, so separate instances in one session keep
    // separate key sets.
    String sessionPKs = (String)userData.get("_applcore_eff_pk" + this.hashCode() + "_" +
                                             ((OAViewObjectImpl)categoryVO).getName());
    
    if (AppsLogger.isEnabled(AppsLogger.FINEST))
      AppsLogger.write(this, "EFFRUNTIME: In EFFCategoryApplicationModuleImpl#getMasterRow method: current PK set: "+ currentPKs +
                       "and the PK set in session is :" + sessionPKs, AppsLogger.FINEST);
    
    if ( currentPKs.equals(sessionPKs) && 
         ((OAViewObjectImpl)categoryVO).getCurrentRow() != null )
    {
      masterRow = (OAViewRowImpl)(((OAViewObjectImpl)categoryVO).getCurrentRow());
    }
    else
    {
      masterRow = (OAViewRowImpl)categoryVO.queryCategoryRowByPrimaryKey(pk1, pk2, pk3, pk4, pk5);
      // The key set is stored only when the query finds a row. A later call with the same keys
      // on the same view object then returns the current row if there is one.
      if ( masterRow != null )
        userData.put("_applcore_eff_pk" + this.hashCode() + "_" +
                     ((OAViewObjectImpl)categoryVO).getName(), currentPKs);
    }
    if (AppsLogger.isEnabled(AppsLogger.FINEST))
      AppsLogger.write(this, "masterRow obtained..", AppsLogger.FINEST);

    return masterRow;
  }

  /**
   * Checks whether any of the segment per contextual VO have defaulted values
   */
  private boolean isDefaultValuePresent(ViewObject contextVO)
  {
    if (AppsLogger.isEnabled(AppsLogger.FINEST))
      AppsLogger.write(this, "Entered into isDefaultValuePresent..", AppsLogger.FINEST);
    
    EntityDefImpl currentContextEO = null;
    ViewDefImpl defImpl = (ViewDefImpl)((OAViewObjectImpl)contextVO).getDef();
    EntityReference[] er  = defImpl.getEntityUsages();
    if (er != null && er[0]!= null)
      currentContextEO = (EntityDefImpl)er[0].getEntityDef();
    
    boolean isDefaultValExist = false;
    if (currentContextEO != null)
      isDefaultValExist =  currentContextEO.getProperties().containsKey("FND_ACFF_IS_ANY_SEGMENT_DEFAULTED") ? true : false;
    
    if (AppsLogger.isEnabled(AppsLogger.FINEST))
      AppsLogger.write(this, "return value for FND_ACFF_isAnySegDefaulted of the context " + contextVO.getName() + " is " +
                             isDefaultValExist, AppsLogger.FINEST);
    
    return isDefaultValExist;
  }

  /**
    * When no detail row exists, this creates a new detail row.
    * This runs through the view object and view link definitions to identify
    * the source of the master table primary key to initialize the detail
    * foreign key
    * @param applicationModule
    * @param categoryViewUsageName
    * @param contextViewLinkAccName
    * @return new detailRow
    */
  public static Row createDetailRow(ApplicationModuleImpl applicationModule,
                                    String categoryViewUsageName,
                                    String contextViewLinkAccName)
  {
    if (finest)
      AppsLogger.write(LIKE_THIS, "entered createDetailRow...", AppsLogger.FINEST);
    try
    {
      // Find root category view object usage
      ViewObjectImpl catVO = (ViewObjectImpl)applicationModule.findViewObject(categoryViewUsageName);
      ViewObject contextVO = (catVO.findAttributeDef(contextViewLinkAccName)).getAccessorVO(catVO);
      if (info)
        AppsLogger.write(LIKE_THIS, "Category VO Found: " + catVO.getName() + " Context VO Found: " + contextVO.getName(), AppsLogger.INFO);      
      // Get the view object definition of the category view object
      ViewDefImpl catVODef = ((OAViewObjectImpl)catVO).getViewDef();
      if (info)
        AppsLogger.write(LIKE_THIS, "Category View Def Found: " + catVODef.getName(), AppsLogger.INFO);
      // Getting all the AttributeDefs of the category view object defn. Looking for the one that's named same as the View link accessor
      AttributeDef[] attrDefs = catVODef.getAttributeDefs();
      // Stays null when no attribute has the accessor's name, and is then passed to
      // findViewLinkDefImpl as is.
      ViewAttributeDefImpl viewLinkAttributeDef = null;
      for (AttributeDef attrDef : attrDefs)
        if ( attrDef.getName().equals(contextViewLinkAccName) )
        {
          if (info)
            AppsLogger.write(LIKE_THIS, "AttributeDef " + contextViewLinkAccName +  " Found in the attrDef List", AppsLogger.INFO);
          viewLinkAttributeDef = (ViewAttributeDefImpl)attrDef;
          break;
        }
       
      // On the found attribute def, find the view link definition on the view object definition
        
      ViewLinkDefImpl vlDef = catVODef.findViewLinkDefImpl(viewLinkAttributeDef);
      if (info)
        AppsLogger.write(LIKE_THIS, "View Link Definition:  " + vlDef.getName() + " Found using the View link attribute def", AppsLogger.INFO);  
        
      AttributeDefImpl[] sourceAttributeDefImpls = vlDef.getSourceEnd().getAttributeDefImpls();
      AttributeDefImpl[] destinationAttributeDefImpls = vlDef.getDestinationEnd().getAttributeDefImpls();
      ArrayList<String> sourceAttributeNames = new ArrayList();
      ArrayList<String> destinationAttributeNames = new ArrayList();
      ArrayList<Object> sourceAttributeValues = new ArrayList();
        
      for (AttributeDefImpl adefSrcImpl : sourceAttributeDefImpls)
      {
        sourceAttributeNames.add(adefSrcImpl.getName());
        if (info)
          AppsLogger.write(LIKE_THIS, "SourceAttribute:  " + adefSrcImpl.getName(), AppsLogger.INFO);          
      }
      for (AttributeDefImpl adefDstImpl : destinationAttributeDefImpls)
      {
        destinationAttributeNames.add(adefDstImpl.getName());
        if (info)
          AppsLogger.write(LIKE_THIS, "DestinationAttribute:  " + adefDstImpl.getName(), AppsLogger.INFO);
      }
            
      Row catVOCurrentRow = catVO.getCurrentRow();      
      for (String srcAttribName : sourceAttributeNames)
      {
        sourceAttributeValues.add(catVOCurrentRow.getAttribute(srcAttribName));
        if (info)
          AppsLogger.write(LIKE_THIS, "SourceAttributeValues:  " + catVOCurrentRow.getAttribute(srcAttribName), AppsLogger.INFO);          
      }
        
      String [] destinationAttributeNamesStringArray = new String[destinationAttributeNames.size()];
      destinationAttributeNames.toArray(destinationAttributeNamesStringArray);
      AttributeList attribList = new AttributeListImpl(destinationAttributeNamesStringArray, sourceAttributeValues.toArray());
      // The foreign key values are set during creation, before the row is inserted into the
      // context view object.
      Row detailRow = (OAViewRowImpl)contextVO.createAndInitRow(attribList);
      contextVO.insertRow(detailRow);
      if (info)
          AppsLogger.write(LIKE_THIS, "Successfully created the detail row" , AppsLogger.INFO);   
      return detailRow; 
          
    }catch(RuntimeException re){
      if (severe)
      {
          AppsLogger.write(LIKE_THIS, "A runtime exception occured while creating the detail row", AppsLogger.SEVERE);
          AppsLogger.write(LIKE_THIS, re, AppsLogger.SEVERE);
      }
        throw re;
    }
    finally
    {
      if (finest) 
        AppsLogger.write(LIKE_THIS, "completed createDetailRow...", AppsLogger.FINEST);
    }
  }


  /**
    * Populates the transient attributes of the detail row whose names start
    * with "u" and end with "UE" from the values of their base attributes.
    * @param detailRow 
    */
  private void initializeUEAttrs(Row detailRow)
  {
    boolean finer = AppsLogger.isEnabled(AppsLogger.FINER);
    if (finer)
      AppsLogger.write(this, "entering initializeUEAttrs with Row:" + detailRow, AppsLogger.FINER);
    try
    {
      String[] attrNames = detailRow.getAttributeNames();
      if ( attrNames != null )
        for (int i = 0; i < attrNames.length; i++)
        {
          String attrName =  attrNames[i];
          int attrIndex = -1;
          if ((attrName != null) && attrName.startsWith("u") && attrName.endsWith("UE"))
          {
            //this is the transient attribute with computed value
            //get the name of its base attribute
            int attrNameLen = attrName.length();
            // Strips the leading "u" and trailing "UE". Example: "uColorUE", length 8, gives
            // substring(1, 6) = "Color".
            String defAttrName = attrName.substring(1, attrNameLen - 2) ;
            
            //get the handle to the current eo
            EntityImpl contextEO = ((ViewRowImpl)(detailRow)).getEntities()[0];
            if (contextEO != null)
              attrIndex = contextEO.getAttributeIndexOf(attrName);
            
            //populate the transient attribute with the base attribute's value
            contextEO.populateAttribute(attrIndex, detailRow.getAttribute(defAttrName), false,true, true);
          }
        }
    }
    finally
    {
      if (finer)
        AppsLogger.write(this, "exiting initializeUEAttrs", AppsLogger.FINER);
    }
  }
}
