package oracle.apps.fnd.applcore.oaext.model;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import oracle.adf.share.ADFContext;
import oracle.apps.fnd.applcore.common.ApplSessionUtil;
import oracle.apps.fnd.applcore.dataSecurity.dataSecurityService.applicationModule.DataSecurityAMImpl;
import oracle.apps.fnd.applcore.log.AppsLogger;
import oracle.jbo.ApplicationModule;
import oracle.jbo.AttributeDef;
import oracle.jbo.JboException;
import oracle.jbo.Key;
import oracle.jbo.NoDefException;
import oracle.jbo.Row;
import oracle.jbo.ViewCriteria;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.EntityImpl;
import oracle.jbo.server.PDefEntityObject;
import oracle.jbo.server.TransactionEvent;
import oracle.jbo.server.ViewObjectImpl;
import oracle.mds.core.MDSSession;
import oracle.mds.core.MetadataNotFoundException;
import oracle.mds.core.MetadataObject;
import oracle.mds.naming.ReferenceException;

/**
 * Entity base that shares one last-update date per transaction, looks up audit-enabled columns
 * through session and MDS caches, and checks the site audit profile.
 */
public class OAEntityImpl extends EntityImpl {

  /**
   * Null until first checked, then fixed for the life of the class. A failed lookup is never
   * retried.
   */
  private static Boolean mdsCacheAvailable = null;


  /**
   * Returns the last-update date to write for this row. The first row processed in a transaction
   * stores its value in the root module. Later rows with a different key reuse that value, so rows
   * saved together carry one timestamp. When the root is not an OAApplicationModuleImpl, nothing
   * is shared.
   */
  private Object processLUDForAudit(int operation, Object oldValue, Object newValue) {
    
    if (AppsLogger.isEnabled(AppsLogger.FINEST)){
        AppsLogger.write (this, "OAEntityImpl.processLUDForAudit: LUD value passed in " +newValue, AppsLogger.FINEST);
      }

    OAApplicationModuleImpl rootAM = null;
    if (getDBTransaction().getRootApplicationModule() instanceof OAApplicationModuleImpl)
      rootAM = (OAApplicationModuleImpl) getDBTransaction().getRootApplicationModule();
          
    String entityName;
    Key   entityKey;
    entityName = getEntityDef().getDefFullName();
    entityKey = this.getPrimaryKey();
    String ludKey;
    // Without a primary key, all rows of the entity share one entry, so only the first of them
    // reuses the cached value.
    if (entityKey != null)
      ludKey = entityName + entityKey.toStringFormat(false);
    else  
    {
      ludKey = entityName;
      if (AppsLogger.isEnabled (AppsLogger.FINEST)){
          AppsLogger.write(this, "OAEntityImpl.processLUDForAudit: entity key is null for " +" "+entityName, AppsLogger.FINEST );
      }
    }

    ArrayList entityKeyList = null;
    HashMap ludMap = null;
    if (AppsLogger.isEnabled (AppsLogger.FINEST)){
        AppsLogger.write(this, "OAEntityImpl.processLUDForAudit: LUD key "+ludKey, AppsLogger.FINEST );
    }
    if (rootAM != null && rootAM.getProperty ("FND_AUDIT_LUD_WITHIN_TRANS")!= null)
    {
      ludMap = (HashMap) rootAM.getProperty ("FND_AUDIT_LUD_WITHIN_TRANS");
      entityKeyList = (ArrayList) ludMap.get ("FND_AUDIT_LUD_EO_LIST");
      // A key already in the list falls through and is recomputed, and the list is then replaced
      // by one holding only this key.
      if (entityKeyList != null && !entityKeyList.contains(ludKey))
      {
        newValue = (Object)ludMap.get ("FND_AUDIT_LUD");
        entityKeyList.add (ludKey);
        if (AppsLogger.isEnabled (AppsLogger.FINEST)){
            AppsLogger.write(this, "OAEntityImpl.processLUDForAudit: LUD value returned from cache in "+newValue, AppsLogger.FINEST );
        }
        return newValue;
      }
    }
    Object parentLUD = null;
    // A non-translatable row takes the last-update date of a translatable parent that is new or
    // modified, keeping both rows in step.
    if (!isTranslatable())
    {
      EntityImpl parent = (EntityImpl) getApplcoreLocalContainerEntity ();
      if (parent == null)
      {
        parent = (EntityImpl) getContainerEntity ();
      }
      if ( parent != null && parent instanceof OAEntityImpl && ((OAEntityImpl)parent).isTranslatable())
      {
        if (parent.getEntityState()==EntityImpl.STATUS_MODIFIED || parent.getEntityState() == EntityImpl.STATUS_NEW)
        {
          int parentLUDPos =  ((OAEntityImpl) parent).getLUDAttrPostition();
          if (parentLUDPos != -1)
          {
            parentLUD = (Object) parent.getAttribute(parentLUDPos);
          }
        }
      }
    }
    // Insert, and an update whose value changed, keep the given value, or the parent's when one
    // was found. Delete, and an update whose value did not change, are stamped with the current
    // time. On update oldValue must not be null.
    if (operation != DML_DELETE && (operation != DML_UPDATE || !oldValue.equals(newValue)))
    {
      if (parentLUD !=  null) {
        newValue  =  parentLUD;
      }
      
    } else
    {
      Timestamp ts = new Timestamp(System.currentTimeMillis());
      newValue = ts;
    }
    if (rootAM != null)
    {
      if (ludMap == null) 
        ludMap = new HashMap ();
      // Always a fresh list, so sharing restarts with this row as its first member.
      entityKeyList = new ArrayList ();
      entityKeyList.add (ludKey);
      ludMap.put ("FND_AUDIT_LUD", newValue);
      ludMap.put ("FND_AUDIT_LUD_EO_LIST", entityKeyList);
      rootAM.setProperty ("FND_AUDIT_LUD_WITHIN_TRANS",  ludMap);
      
    }
    if (AppsLogger.isEnabled (AppsLogger.FINEST)){
        AppsLogger.write(this, "OAEntityImpl.processLUDForAudit: LUD value not found in cachec:"+newValue, AppsLogger.FINEST );
    }
    return newValue;
    
    
  }

  private String getAuditTable(String baseTableName)
  {
    if (AppsLogger.isEnabled (AppsLogger.FINEST)){
        AppsLogger.write(this, "OAEntityImpl.getAuditTable: getting audit table for "+baseTableName, AppsLogger.FINEST );
    }

    // The entity property is tried first, then the definition from getPersDef. A failure there is
    // logged and null is returned. baseTableName is used only in logging.
    String auditTableName = (String) getEntityDef().getProperty ("fnd:FND_AUDIT_TABLENAME");
    if (auditTableName == null || auditTableName.trim().length()==0)
    {
      try {
        PDefEntityObject pDef = (PDefEntityObject) (Object) getEntityDef().getPersDef();
        if (pDef != null)
          auditTableName = (String)pDef.getProperty ("fnd:FND_AUDIT_TABLENAME");
      }
      catch (Exception e)
      {
        if (AppsLogger.isEnabled (AppsLogger.WARNING))
          AppsLogger.write(this, "OAEntityImpl.getAuditTable: Problem when reading Entity PersDef.", AppsLogger.WARNING);
      }
    }
    
    if (AppsLogger.isEnabled (AppsLogger.FINEST))
        AppsLogger.write(this, "OAEntityImpl.getAuditTable: Audit table obtained from property \"FND_AUDIT_TABLENAME\" is "+auditTableName, AppsLogger.FINEST);
    return auditTableName;
  }

  /**
   * Cached per session under FA_AUDIT_ENABLED_ATTRIBUTES, keyed by table. The lookup never returns
   * null, so an empty result is cached too and the table is not queried again in that session.
   */
  protected Map getAuditEnabledAttributes(String baseTableName)
  {
     if (AppsLogger.isEnabled (AppsLogger.FINEST)){
        AppsLogger.write(this, "OAEntityImpl.getAuditEnabledAttributes: getting audit table for "+baseTableName, AppsLogger.FINEST );
     }

     HashMap auditableAttrs = null;
     HashMap attrsByTable = null;
     boolean auditAttrsFoundInCache = false;
     ADFContext ctx = ADFContext.getCurrent();

     if (ctx != null) {
         Map sessionMap = ctx.getSessionScope();
         if (sessionMap != null){
             attrsByTable = (HashMap)sessionMap.get("FA_AUDIT_ENABLED_ATTRIBUTES");
             if (attrsByTable != null)
                auditableAttrs = (HashMap)attrsByTable.get(baseTableName); 
         }
     }
    if (auditableAttrs == null) {
       auditableAttrs = getAuditAttributesInternal(baseTableName);
    }
    else
    {
    	auditAttrsFoundInCache = true;
    }
     //Cache the audit enabled attributes of this table in the session scope
    if (ctx!=null && !auditAttrsFoundInCache) {
         Map sessionMap = ctx.getSessionScope();
         if (sessionMap != null){
             if (attrsByTable == null) {
                 attrsByTable = new HashMap();
             }
             attrsByTable.put(baseTableName,auditableAttrs);
             sessionMap.put("FA_AUDIT_ENABLED_ATTRIBUTES",attrsByTable);
             
         }
     } 
     return auditableAttrs;
   }

  /**
   * Returns null for any operation other than insert, update or delete.
   */
  protected String getAuditActionType(int operation, TransactionEvent e) {
    String actionType = null;
    
    if (operation == DML_INSERT){
      actionType = "INSERT";
    }
    else if (operation == DML_UPDATE){
      actionType = "UPDATE";
    }
    else if (operation == DML_DELETE){
      actionType = "DELETE";
    }

    return actionType;
  }

  /**
   * Rows with AuditSwitch OFF are skipped. A disabled row is kept only when PkFlag is not N, so
   * key columns stay in the map. Each column maps to its PkFlag.
   */
  private HashMap getAuditAttributesInternal (String baseTableName)
  {
     Row r;

     HashMap auditableAttrs = new HashMap();
     String voDefName = "oracle.apps.fnd.applcore.audit.model.view.FndAuditAttributesVO";
     String voName = "FndAuditAttributesVO";
     Timestamp audit_last_update_date = null;
   
     ApplicationModule rootAM = getDBTransaction().getRootApplicationModule();
     ViewObjectImpl auditVO = (ViewObjectImpl) rootAM.findViewObject (voName);
 
     // The named view object is reused only if it has the expected definition.
     if (auditVO == null || !(voDefName.equals (auditVO.getDefFullName())))
        auditVO = (ViewObjectImpl)rootAM.createViewObject (voName, voDefName);
     
     ViewCriteria tableNameVC = (ViewCriteria) auditVO.getViewCriteria ("TableNameCriteria");
     auditVO.applyViewCriteria (tableNameVC);
     auditVO.setNamedWhereClauseParam ("tableName", baseTableName);
     auditVO.executeQuery();
     boolean enabledAttrsFound = false;
     String auditSwitch ="";
     String pkFlag = "";
     while(auditVO.hasNext())
     {
        r = auditVO.next();
        try {
          auditSwitch = (String)r.getAttribute ("AuditSwitch");
        } catch (Exception e) {}
        if ("OFF".equalsIgnoreCase (auditSwitch)) 
          continue;

        pkFlag = (String) r.getAttribute("PkFlag");
        if (!r.getAttribute("EnabledFlag").equals("Y"))
         if ("N".equalsIgnoreCase(pkFlag))
            continue;
        
        auditableAttrs.put (r.getAttribute ("ColumnName"), pkFlag);
        // Keeps the earliest LastUpdateDate among kept rows. It is stored under
        // AUDIT_LAST_CHANGED_VALUE_FOR_SETUP when any column was kept.
        if(audit_last_update_date == null || audit_last_update_date.after(((Timestamp)r.getAttribute ("LastUpdateDate")))) {
          audit_last_update_date = (Timestamp) r.getAttribute ("LastUpdateDate");
          if (AppsLogger.isEnabled (AppsLogger.FINEST))
            AppsLogger.write(this, "OAEntityImpl.getAuditEnabledAttributes: Last Update date set as : "+audit_last_update_date +
                                      " from attribute:"+r.getAttribute ("ViewAttribute") ,
                             AppsLogger.FINEST);
        }

        if (r.getAttribute ("EnabledFlag").equals("Y"))
            enabledAttrsFound = true;
        if (AppsLogger.isEnabled (AppsLogger.FINEST))
          AppsLogger.write(this, "OAEntityImpl.getAuditEnabledAttributes: Column name enabled for auditing " + r.getAttribute ("ColumnName"),
                           AppsLogger.FINEST);
        }
      
      if (AppsLogger.isEnabled (AppsLogger.FINEST))
        AppsLogger.write(this, "OAEntityImpl.getAuditEnabledAttributes: Returning ", AppsLogger.FINEST);

      if (auditableAttrs.size() > 0)
         auditableAttrs.put ("AUDIT_LAST_CHANGED_VALUE_FOR_SETUP", audit_last_update_date);

      // The MDS cache receives the map before the enabled check below. So for a table with only
      // key columns, it holds those columns while the caller gets an empty map. A cache failure is
      // only logged.
      try {
            Map auditCache = getCacheHandle();
            if (auditCache != null) {
              auditCache.put(baseTableName, auditableAttrs);
            }
          }
          catch (Exception e) {
            if (AppsLogger.isEnabled (AppsLogger.WARNING))
              AppsLogger.write(this, "OAEntityImpl.getAuditEnabledAttributes: Problem with adding values to MDS", AppsLogger.WARNING);
          }

      // With no column enabled, key-only entries are dropped. The earliest date is returned alone
      // when impersonation audit is on, else an empty map.
      if (!enabledAttrsFound) {
        auditableAttrs = new HashMap();
        if (isImpersonationAuditEnabled ())
        {
          auditableAttrs.put ("AUDIT_LAST_CHANGED_VALUE_FOR_SETUP", audit_last_update_date);
          if (AppsLogger.isEnabled (AppsLogger.FINEST))
            AppsLogger.write(this, "OAEntityImpl.getAuditEnabledAttributes: IMPERSONATIONAUDITENABLED : Returning list with only last changed value as no attrs found", AppsLogger.FINEST);
          
        }
        else 
          if (AppsLogger.isEnabled (AppsLogger.FINEST))
            AppsLogger.write(this, "OAEntityImpl.getAuditEnabledAttributes: Returning empty list as no attrs found", AppsLogger.FINEST);
      }
      return auditableAttrs;

  }

  /**
   * Returns -1 when neither LastUpdateDate nor a history kind 2 attribute exists. Callers then
   * skip the parent value.
   */
  private int getLUDAttrPostition()
  {
    int lastUpdateDatePos = -1;
    AttributeDef[] attrDefs = (AttributeDef[]) getEntityDef().getAttributeDefs ();
    try {
      lastUpdateDatePos = getAttributeIndexOf ("LastUpdateDate");
      return lastUpdateDatePos;
    }
    catch (NoDefException nde){}
      // No LastUpdateDate attribute: fall back to the attribute with history kind 2
      for (int i = 0; i < attrDefs.length; i++)
      {
        if (((AttributeDefImpl)attrDefs[i]).getHistoryKind() == 2)
        {
          lastUpdateDatePos = ((AttributeDefImpl)attrDefs[i]).getIndex();
          return lastUpdateDatePos;
        }
      }

    return lastUpdateDatePos;
  }

  protected Map getAttributeChangesForAudit (int operation, TransactionEvent e) {
    return null;
  }

  protected boolean isShadowTableRowNonAuditRelated() {
    return false;
  }

  /**
   * Double-checked lazy initialization. Any failure, including a missing session, leaves the flag
   * FALSE for good. The lock is on DataSecurityAMImpl.class, so it contends with any other code
   * locking that class.
   */
  private static boolean isMDSCacheAvailable()
  {
    if (mdsCacheAvailable == null)
    {
      synchronized (DataSecurityAMImpl.class)
      {
        if (mdsCacheAvailable == null)
        {
          ADFContext ctx = ADFContext.getCurrent();
          MDSSession mMDSSession = null;
          MetadataObject mDSMO = null;
          try {
            mMDSSession = (MDSSession) ctx.getMDSSessionAsObject();
            if (Diagnostic.isOn())
              Diagnostic.println("Audit - OAEntityImpl - Looking Up MDS Cache in VM");
            if (mMDSSession == null)
              mdsCacheAvailable = Boolean.FALSE;
            mDSMO = mMDSSession.getMetadataObject("/oracle/apps/fnd/applcore/audit/auditService/mds/AuditMO.xml");
            if (mDSMO != null)
              mdsCacheAvailable = Boolean.TRUE;
            else
              mdsCacheAvailable = Boolean.FALSE;
          }
          catch (MetadataNotFoundException e)
          {
            mdsCacheAvailable = Boolean.FALSE;
            if (Diagnostic.isOn())
              Diagnostic.println("Audit - OAEntityImpl MDS Cache disabled. MetadataNotFoundException raised");
          }
          catch (ReferenceException e)
          {
            mdsCacheAvailable = Boolean.FALSE;
            if (Diagnostic.isOn())
              Diagnostic.println("Audit - OAEntityImpl MDS Cache disabled. ReferenceException raised");
          }
          catch (Exception e)
          {
            mdsCacheAvailable = Boolean.FALSE;
            if (Diagnostic.isOn())
              Diagnostic.println("Audit - OAEntityImpl MDS Cache disabled. Exception raised");
          }
          // Ensures the flag is never left null once the lock is released.
          if (mdsCacheAvailable == null)
          {
            mdsCacheAvailable = Boolean.FALSE;
            if (Diagnostic.isOn())
              Diagnostic.println("Audit - OAEntityImpl MDS Cache disabled. Invalid state");
          }
        }
      }
    }
    return mdsCacheAvailable;
  }

  /**
   * Null when the metadata object was not available at the first check.
   */
  private static Map getCacheHandle()
  {
    if (isMDSCacheAvailable())
    {
      Map auditMDSCache = getMDSCacheHandle();
      return auditMDSCache;
    }
    return null;
  }

  /**
   * Never returns null. A missing session, a missing object or any lookup error ends in
   * JboException. The map is kept as a client object on AuditMO, so later calls find the same
   * instance.
   */
  private static Map getMDSCacheHandle()
  {
    ADFContext ctx = ADFContext.getCurrent();
    MDSSession mMDSSession = null;
    MetadataObject mAuditMO = null;
    Map auditMDSCache = null;
    try {
      mMDSSession = (MDSSession) ctx.getMDSSessionAsObject();
      if (Diagnostic.isOn())
        Diagnostic.println("Audit - OAEntityImpl - Looking Up MDS Cache in VM");
      if (mMDSSession == null)
        throw new JboException("Audit - OAEntityImpl - Unexpected state");
      mAuditMO = mMDSSession.getMetadataObject("/oracle/apps/fnd/applcore/audit/auditService/mds/AuditMO.xml");
      if (mAuditMO != null)
      {
        auditMDSCache = (Map) mAuditMO.getClientObject("_FndAuditCache");
        if (auditMDSCache == null)
        {
          // Access-ordered map that keeps at most 100 tables
          auditMDSCache = new LinkedHashMap(101, 0.75F, true) {
            @Override
            public boolean removeEldestEntry(Map.Entry eldest) {
              // Checked after each put. With access order, the 101st table evicts the least
              // recently read or written one.
              return size() > 100;
            }
          };
          mAuditMO.setClientObject("_FndAuditCache", auditMDSCache);
        }
      }
    }
    catch (MetadataNotFoundException e)
    {
      if (Diagnostic.isOn())
        Diagnostic.println("Audit - OAEntityImpl MDS Cache disabled. MetadataNotFoundException raised");
    }
    catch (ReferenceException e)
    {
      if (Diagnostic.isOn())
        Diagnostic.println("Audit - OAEntityImpl MDS Cache disabled. ReferenceException raised");
    }
    catch (Exception e)
    {
      if (Diagnostic.isOn())
        Diagnostic.println("Audit - OAEntityImpl MDS Cache disabled. Exception raised");
    }
    if (auditMDSCache == null)
      throw new JboException("Audit - OAEntityImpl Invalid state");
    return auditMDSCache;
  }

  /**
   * It checks the site level Audit profile value FA_AUDIT_LEVEL
   * It will return true if profile value returns Auditing else false
   */
  protected boolean isSiteLevelAuditEnabled() {
    // Outside seed-data mode the profile is read on every call. In seed-data mode it is cached in
    // session scope, but a null profile is stored as null and so is read again next time.
    ApplicationModule appMod = getDBTransaction().getRootApplicationModule();
    boolean isSeedData = false;
    if (appMod instanceof  OAApplicationModuleImpl) {
      OAApplicationModuleImpl impl = (OAApplicationModuleImpl)(OAApplicationModuleImpl)appMod;
      if (impl.isSeedDataMode ())
        isSeedData = true;
    }
    String profileValue = null;
    if (!isSeedData ) {
    	profileValue = ApplSessionUtil.getProfileValue("FA_AUDIT_LEVEL");
    }
    else {
        // Maintaining Audit Enable Profile Value in Session Scope
    	ADFContext ctx = ADFContext.getCurrent();
    	boolean profileFoundInCache = false;
    	if (ctx!=null) {
            Map sessionMap = ctx.getSessionScope();
            if (sessionMap != null){
               profileValue = (String)sessionMap.get("FA_AUDIT_LEVEL_PROFILE_VALUE");
            }
    	}
    	if (profileValue == null) {
          profileValue = ApplSessionUtil.getProfileValue("FA_AUDIT_LEVEL");
    	}
    	else {
    		profileFoundInCache = true;
    	}

        //Put the profile value in the session scope
        if (ctx!=null && !profileFoundInCache) {
          Map sessionMap = ctx.getSessionScope();
          if (sessionMap != null){
            sessionMap.put("FA_AUDIT_LEVEL_PROFILE_VALUE",profileValue);
          }
        }
    }
    if (AppsLogger.isEnabled (AppsLogger.FINEST))
        AppsLogger.write (this,"OAEntityImpl.isSiteLevelAuditEnabled: profile value" + profileValue,AppsLogger.FINEST);
    // The comparison ignores case. Null or any other value means auditing is off.
    if (!"Auditing".equalsIgnoreCase(profileValue))
        return false;
      return true;
  }

  /**
   * Returns boolean to indicate a specific entity requires an entry in the audit table or not.
   * It returns true by default from the base class definition.
   * Derived classes may override this method to change that.
   * @return boolean
   */
  protected boolean createAuditRowForThisEntity(){
     return true;
  }  
}
