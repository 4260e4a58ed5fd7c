package oracle.apps.fnd.applcore.oaext.model;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.adf.share.ADFContext;
import oracle.apps.fnd.applcore.common.ApplSession;
import oracle.apps.fnd.applcore.common.ApplSessionUtil;
import oracle.apps.fnd.applcore.log.AppsLogger;
import oracle.apps.fnd.applcore.messages.ApplcoreException;
import oracle.apps.fnd.applcore.oaext.osn.OsnObjectAdapter;
import oracle.apps.fnd.applcore.oaext.osn.OsnObjectPublisher;
import oracle.apps.fnd.applcore.oaext.osn.OsnObjectPublisherFactory;
import oracle.apps.fnd.applcore.oaext.osn.OsnSendRouter;
import oracle.jbo.ApplicationModule;
import oracle.jbo.AttributeDef;
import oracle.jbo.Key;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.ViewObject;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.EntityImpl;
import oracle.jbo.server.PDefEntityObject;
import oracle.jbo.server.TransactionEvent;
import oracle.jbo.server.ViewAttributeDefImpl;
import oracle.jbo.server.ViewObjectImpl;

public class OAEntityImpl extends EntityImpl
{

  private String[]            osnAttributes                    =
    null;
  private Map<String, Object> osnVoRegisteredAttributes         =
    null;
  private Map<String, String> osnTrackingAttributes             =
    null;
  private Map<String,
              String[]> osnTrackingEntities                =
    null;
  private String[]            osnCascadedEntities              =
    null;
  private Set<String>         osnExternalEoAccessorAttributes  =
    null;
  private OsnObjectAdapter    osnDeleteEoAdapter               = null;
  private OsnSendRouter       osnSendRouter                    = null;

  /*****
   *              Prepare attribute list to be sent to OSN. A set of attributes is achieved by 
   *              obtaining the list of the Entity attributes that are registered for OSN in VO.
   *              For an UPDATE, only registered attributes that changed (plus attributes of
   *              kind 3 or 1) are kept; for other actions all registered attributes are kept.
   *              
   *              The resulting attribute list and the list of cascaded entities are stored
   *              for the later send operation.
   */
  private void prepareForOsn()
  {
    // getPersDef may give null, so every property read below is guarded.
    PDefEntityObject pDefEO  =
      (PDefEntityObject)(Object)getEntityDef().getPersDef();
    byte              osnAction         =
      OsnObjectAdapter.convertEntityStateToAction(getEntityState());
    /*****
     *     Determine if sending to OSN required - based on whether EO or externally-tracked
     */
    boolean           sendToOsn         = canSendToOsn(pDefEO, osnAction, true);

    if (sendToOsn)
    {
      // Registered attributes are built once per entity instance and reused. Because an empty map
      // is stored as null, an entity with no registered attributes rebuilds on every call.
      if (osnVoRegisteredAttributes == null)
      {
        String           osnViewObjectDefn  =
          (pDefEO == null)? null: (String)pDefEO.getProperty("fnd:OSN_VIEW_OBJECT_NAME");
        ViewObject       osnViewObject      = getOsnViewObject(osnViewObjectDefn, "prepareForOsn");
         

        try
        {
          /*****
           *     Reset old values before reevaluating registered atributes
           */
          osnTrackingAttributes  = null;
          osnTrackingEntities    = null;

          LinkedHashMap<String,
              Object> attributeMap           = new LinkedHashMap<String, Object>();
          LinkedHashMap<String,
              String> trackingAttributesMap  = new LinkedHashMap<String, String>();
          LinkedHashMap<String,
              String[]> trackingEntitiesMap  =
            new LinkedHashMap<String, String[]>();
          /*****
           *              Based on entity load, view object and empty attribute map, build the
           *              superset of all registered attributes
           */
          buildOsnVOAttributeMapForEntity(this, osnViewObject, true, attributeMap,
                                          trackingAttributesMap, trackingEntitiesMap, null);
          osnVoRegisteredAttributes  = (attributeMap.size() == 0)? null: attributeMap;

          // Tracking is kept only when both maps are non-empty; otherwise both stay null from the
          // reset above.
          if ((trackingAttributesMap.size() > 0) && (trackingEntitiesMap.size() > 0))
          {
            osnTrackingAttributes  = trackingAttributesMap;
            osnTrackingEntities    = trackingEntitiesMap;
          }
        }
        finally
        {
          // The view object exists only for this evaluation and is removed even if the build
          // throws.
          if (osnViewObject != null)
          {
            osnViewObject.remove();
          }
        }
      }

      /*****
       *          Initial attribute and related entities to be included in payload.
       */
      Set<String> fieldsInPayload          = new LinkedHashSet<String>();
      Set<String> cascadeEntitiesInPayload = new LinkedHashSet<String>();

      if (osnVoRegisteredAttributes != null)
      {
        /*****
         *       Add transient attributes to be cascaded
         */
        Set<String> voTransientAttributes  =
          (Set<String>)osnVoRegisteredAttributes.get("osn:vo:transient:attributes");

        if (voTransientAttributes != null)
        {
          fieldsInPayload.addAll(voTransientAttributes);
        }

        AttributeDef[] attributes = 
          getEntityCache().getAttributeDefs();

        for (AttributeDef attribute: attributes)
        {
          /*****
           *              For an UPDATE action, only changed attributes (and those of kind 3 or 1)
           *              are sent to OSN; for any other action all registered attributes are sent.
           */
          String eoAttrName  = attribute.getName();

          // Map values are view object attribute names keyed by entity attribute name, so the
          // payload holds view object names. For an update, an unchanged attribute is skipped
          // unless its kind is 3 or 1.
          if ((osnVoRegisteredAttributes.containsKey(eoAttrName)) &&
              ((osnAction != 1) ||
               isAttributeChanged(getAttributeIndexOf(eoAttrName)) || (attribute.getAttributeKind() == 3) ||
               (attribute.getAttributeKind() == 1)))
          {
            fieldsInPayload.add((String)osnVoRegisteredAttributes.get(eoAttrName));  /*****Send only if registered
             *******                          for OSN sending
             */
          }
          // Cascade entities are recorded only for changed tracking attributes on an update. The
          // LinkedHashSet keeps first-seen order and drops duplicates when several attributes map
          // to one entity.
          if ((osnTrackingAttributes != null) && osnTrackingAttributes.containsKey(eoAttrName) &&
              (osnAction == 1) && isAttributeChanged(getAttributeIndexOf(eoAttrName)) /*****
             *              Only if this is UPDATE action
             */)
          {
            cascadeEntitiesInPayload.add(osnTrackingAttributes.get(eoAttrName));
          }
        }
      }
      // An empty payload is stored as null, not as an empty array; the same holds for cascaded
      // entities below.
      if (fieldsInPayload.size() > 0)
      {
        osnAttributes  = fieldsInPayload.toArray(new String[fieldsInPayload.size()]);
      }
      else
      {
        osnAttributes  = null;
      }

      if (Diagnostic.isOn())
      {
        Diagnostic.println(String.format("prepareForOsn: %1$s initial attribute list to be sent to OSN - %2$s",
                                         getEntityDef().getName(),
                                         (osnAttributes == null)? null: Arrays.toString(osnAttributes)));
      }
      if (cascadeEntitiesInPayload.size() > 0)
      {
        osnCascadedEntities  =
          cascadeEntitiesInPayload.toArray(new String[cascadeEntitiesInPayload.size()]);
      }
      else
      {
        osnCascadedEntities  = null;
      }
      if (Diagnostic.isOn())
      {
        Diagnostic.println(String.format("prepareForOsn: %1$s cascade entity list - %2$s",
                                         getEntityDef().getName(),
                                         (osnCascadedEntities == null)? null: Arrays.toString(osnCascadedEntities)));
      }
    }
  }

  @Override
  public void beforeCommit(TransactionEvent e)
  {
    // Commit is refused when impersonation audit is on and the audit table name is blank or lacks
    // the impersonator column. The checks run before super.beforeCommit, so a failure throws
    // before the superclass step.
    if (isImpersonationAuditEnabled())
    {
      String auditTableName  = getAuditTable(null);
      if (auditTableName == null || auditTableName.trim().isEmpty())
      {
        if (AppsLogger.isEnabled(AppsLogger.SEVERE))
        {
          AppsLogger.write(this, "beforeCommit invoked without audit table in ImpersonationAudit enabled mode" + this,
                           AppsLogger.SEVERE);
        }
        throw new ApplcoreException("FND:::FND_IMPERSONATION_AUDIT_ERR", new String[]{ });
      }
      if (!isImpersonatorColumnPresent(auditTableName))
      {
        if (AppsLogger.isEnabled(AppsLogger.SEVERE))
        {
          AppsLogger.write(this,
                           "beforeCommit invoked for audit table without IMPERSONATOR column in ImpersonationAudit enabled mode" +
                           this, AppsLogger.SEVERE);
        }
        throw new ApplcoreException("FND:::FND_IMPERSONATION_AUDIT_ERR", new String[]{ });
      }
    }
    super.beforeCommit(e);
  }

  private boolean isImpersonationAuditEnabled()
  {
    // Enabled only for proxy sessions whose profile value is exactly "Y".
    if (ApplSessionUtil.isProxy() && "Y".equals(ApplSessionUtil.getProfileValue("FND_AUDIT_IMPERSONATIONS")))
    {
      if (AppsLogger.isEnabled(AppsLogger.FINEST))
      {
        AppsLogger.write(this, "Impersonation Audit is enabled" + this, AppsLogger.FINEST);
      }
      return true;
    }
    else
    {
      if (AppsLogger.isEnabled(AppsLogger.FINEST))
      {
        AppsLogger.write(this, "Impersonation Audit is disabled  - isProxy : " + ApplSessionUtil.isProxy() + this,
                         AppsLogger.FINEST);
      }
      return false;
    }
  }

  /**
   * The answer is cached per table as "Y" or "N" so repeated commits skip the column query. It
   * goes in the cache handle map under table name plus "_IMP_COL", or in a session-scoped map when
   * there is no cache handle. With neither available, the table is queried on every call.
   */
  private boolean isImpersonatorColumnPresent(String shadowTableName)
  {
    Map auditCache = getCacheHandle();
    String IMP_COL  = "_IMP_COL";
    boolean isColumnPresent  = false;
    
    if(auditCache != null) // MDS cache path
    {
        // Each cache entry is itself a map holding only the "_IMP_COL" key.
        HashMap auditProxyCache  = (HashMap)auditCache.get(shadowTableName+IMP_COL);
        if(auditProxyCache != null)
        {
            if (AppsLogger.isEnabled(AppsLogger.FINEST))
            {
              AppsLogger.write(this, "MDS cache is not null - shadowTableName : " + shadowTableName + " -  auidtProxyCache - " + auditProxyCache.get(IMP_COL) + " - " +this, AppsLogger.FINEST);
            }
            // Any cached value other than "Y" counts as absent.
            if("Y".equals(auditProxyCache.get(IMP_COL)))
            {
                isColumnPresent  = true;
            }
            else
            {
                isColumnPresent  = false;
            }
        }
        else
        {
            isColumnPresent  = isImpersonatorColumnPresentInTable(shadowTableName);
            auditProxyCache = new HashMap();
            auditProxyCache.put(IMP_COL, (isColumnPresent)?"Y":"N");
            auditCache.put(shadowTableName+IMP_COL,auditProxyCache);
            
            if (AppsLogger.isEnabled(AppsLogger.FINEST))
            {
              AppsLogger.write(this, "MDS cache is null - shadowTableName : " + shadowTableName + " -  isColumnPresent - " + isColumnPresent + " - " +this, AppsLogger.FINEST);
            }
        }
        
    }
    else // session scoped map path
    {
        ADFContext ctx = ADFContext.getCurrent();
        if(ctx != null)
        {
            Map sessionMap  = ctx.getSessionScope();
            if(sessionMap != null)
            {
                HashMap auditImpersonatorMap  = (HashMap)sessionMap.get("FND_AUDIT_TABLE_IMPERSONATOR_COLUMN");
                if(auditImpersonatorMap != null)
                {
                    String value  = (String)auditImpersonatorMap.get(shadowTableName);
                    if(value == null)
                    {
                        isColumnPresent  = isImpersonatorColumnPresentInTable(shadowTableName);
                        auditImpersonatorMap.put(shadowTableName, (isColumnPresent)?"Y":"N");

                    }
                    else if ("Y".equals(value))
                    {
                        isColumnPresent  = true;
                    }
                    else
                    {
                        isColumnPresent  = false;
                    }
                    if (AppsLogger.isEnabled(AppsLogger.FINEST))
                    {
                      AppsLogger.write(this, "SessionMap is not null - shadowTableName : " + shadowTableName + " -  isColumnPresent - " + isColumnPresent + " - " +this, AppsLogger.FINEST);
                    }
                }
                else
                {
                    auditImpersonatorMap  = new HashMap();
                    isColumnPresent  = isImpersonatorColumnPresentInTable(shadowTableName);
                    auditImpersonatorMap.put(shadowTableName, (isColumnPresent)?"Y":"N");
                    sessionMap.put("FND_AUDIT_TABLE_IMPERSONATOR_COLUMN", auditImpersonatorMap);
                    if (AppsLogger.isEnabled(AppsLogger.FINEST))
                    {
                      AppsLogger.write(this, "SessionMap is  null - shadowTableName : " + shadowTableName + " -  isColumnPresent - " + isColumnPresent + " - " +this, AppsLogger.FINEST);
                    }
                }
            }
            else
            {
                isColumnPresent  = isImpersonatorColumnPresentInTable(shadowTableName);
                if (AppsLogger.isEnabled(AppsLogger.FINEST))
                {
                  AppsLogger.write(this, "MDSCAche & SessionMap is  null - shadowTableName : " + shadowTableName + " -  isColumnPresent - " + isColumnPresent + " - " +this, AppsLogger.FINEST);
                }
            }
        }
    }
    
    return isColumnPresent;
  }

  private boolean isImpersonatorColumnPresentInTable(String shadowTableName)
  {
    String voDefName  = "oracle.apps.fnd.applcore.audit.model.view.FndColumnVO";
    String voName  = "FndColumnVO";
    ApplicationModule rootAM  = getDBTransaction().getRootApplicationModule();
    
    // A view object found by name is reused only when its definition matches; otherwise one is
    // created.
    ViewObjectImpl columnVO  = (ViewObjectImpl)rootAM.findViewObject(voName);
    if(columnVO == null || !voDefName.equals(columnVO.getDefFullName()))
    {
        columnVO  = (ViewObjectImpl)rootAM.createViewObject(voName, voDefName);
        
    }
        
    // If no view object is available, the column is reported as absent.
    if(columnVO != null)
    {
		ViewCriteria columnVC = columnVO.createViewCriteria();
		ViewCriteriaRow columnVCRow = columnVC.createViewCriteriaRow();
		// The criteria match a column named exactly AUDIT_IMPERSONATOR_ in the given table; one
		// row is enough.
		columnVCRow.setAttribute("ColumnName", "='AUDIT_IMPERSONATOR_'");
		columnVCRow.setAttribute("TableName", "='"+ shadowTableName +"'");
		columnVC.addElement(columnVCRow);
		columnVO.applyViewCriteria(columnVC);
		columnVO.executeQuery();
   

		if(columnVO.hasNext())
		{
		    if (AppsLogger.isEnabled(AppsLogger.FINEST))
		    {
		      AppsLogger.write(this, "Impersonator column is present for " + shadowTableName + " - " +this, AppsLogger.FINEST);
		    }
		    return true;
		}
	}
    if (AppsLogger.isEnabled(AppsLogger.FINEST))
    {
      AppsLogger.write(this, "Impersonator column is not present for " + shadowTableName + " - " +this, AppsLogger.FINEST);
    }
    return false;
  }
    


    ///// OSN Transaction handlers

  @Override
  public void afterCommit(TransactionEvent e) 
  {
    // super.afterCommit can change both states, so the values this transaction had are captured
    // first. They decide whether and what to send, and they are handed on to the direct send or to
    // the router.
    byte    preEntityState    =  getEntityState();
    byte    prePostState      =  getPostState();

    super.afterCommit(e);
    
    boolean    osnReady          = isEOAndEnvironmentOSNEnabled(preEntityState, prePostState);
    if(osnReady)
    {
      // With no router, the send happens here right away. With a router, the router decides when
      // to call performSendToOsn with these two states.
      if(osnSendRouter == null)
      {
        if (Diagnostic.isOn())
        {
          Diagnostic.println(String.format("afterCommit: No OSN router defined for %1$s so directly calling send", getEntityDef().getName()));
        }
        internalPerformSendToOsn(preEntityState, prePostState);
      }
      else
      {
        if (Diagnostic.isOn())
        {
          Diagnostic.println(String.format("afterCommit: Multiple-EO's registered so calling OSN router for %1$s to send", getEntityDef().getName()));
        }
        osnSendRouter.sendToOsn(this, preEntityState, prePostState);            
      }
    }
  }

  private boolean  isEOAndEnvironmentOSNEnabled(byte preEntityState, byte prePostState)
  {
    boolean    osnEnabledForEO  = false;
    try
    {
      // An entity whose state equals its post state counts as unchanged by this commit. It is
      // still considered when external accessor attributes are set.
      boolean    stateReadyForOsn  = preEntityState != prePostState;
      
      ApplSession  session          = ApplSessionUtil.getSession();

      if(session == null)
      {
        if (Diagnostic.isOn())
        {
          Diagnostic.println("isEOAndEnvironmentOSNEnabled: OSN integration session-disabled for: " + getEntityDef().getName());
        }
      }
      else if(ApplSessionUtil.isATGLiteApp())
      {
        if (Diagnostic.isOn())
        {
          Diagnostic.println("isEOAndEnvironmentOSNEnabled: OSN integration disabled for ATGLite: " + getEntityDef().getName());
        }
      }
      else if(!OsnObjectPublisherFactory.isOsnClassLoaded())
      {
        if (Diagnostic.isOn())
        {
          Diagnostic.println("isEOAndEnvironmentOSNEnabled: OSN integration disabled as OSN classes not loaded: " + getEntityDef().getName());
        }
      }
      else if(!(stateReadyForOsn || (osnExternalEoAccessorAttributes != null)))
      {
        if (Diagnostic.isOn())
        {
          Diagnostic.println(String.format("isEOAndEnvironmentOSNEnabled: %1$s not sending to OSN as states same: %2$d", getEntityDef().getName(), preEntityState));
        }
      }
      else
      {
        PDefEntityObject   pDefEO            = (PDefEntityObject)(Object)getEntityDef().getPersDef();
        byte               osnAction         = getOsnAction(preEntityState);

        osnEnabledForEO = canSendToOsn(pDefEO, osnAction, false);
      }
    }
    catch(Exception    ex)
    {
      if (Diagnostic.isOn())
      {
        Diagnostic.println("isEOAndEnvironmentOSNEnabled: OSN enablement test due to exception: " + getEntityDef().getName());
        Diagnostic.printStackTrace(ex);
      }
    }
    finally
    {
      if (Diagnostic.isOn())
      {
        Diagnostic.println(String.format("isEOAndEnvironmentOSNEnabled: OSN enabled for EO %1$s: %2$b", getEntityDef().getName(), osnEnabledForEO));
      }  
    }
    return osnEnabledForEO;
  }

  private byte getOsnAction(byte preEntityState)
  {
    byte   osnAction  = OsnObjectAdapter.convertEntityStateToAction(preEntityState);
    
    // Action -1 means the commit state is unknown. With external accessor attributes it is treated
    // as an update (1).
    if((osnAction == -1) && (osnExternalEoAccessorAttributes != null))
    {
      /*****
       *    Where an external accessor modifies tables on behalf of EO's, the EO may be unmodified,
       *    therefore the commit state is unknown; treat it as an update.
       */
      osnAction  =  1;
    }
    if (Diagnostic.isOn())
    {
      Diagnostic.println(String.format("getOsnAction: EO=%1$s state=%2$d external=%3$b action=%4$d", getEntityDef().getName(), preEntityState, osnExternalEoAccessorAttributes != null, osnAction));
    }  
    return osnAction;
  }
  
  public void performSendToOsn(Map<String,Object> sendParams) throws NullPointerException, IllegalArgumentException
  {
    String      notPassed  = "%1$s not passed to performSendToOSN";

    if(sendParams == null) throw new NullPointerException("sendParams passed to performSendToOsn as null");
    // Both states must be present under these exact keys. A missing one throws rather than sending
    // with a guessed state.
    Byte   preEntityState  = (Byte)sendParams.get("osn:preEntityState");
    if(preEntityState == null)
    {
      throw new IllegalArgumentException(String.format(notPassed, "osn:preEntityState"));
    }
    Byte   prePostState    = (Byte)sendParams.get("osn:prePostState");
    if(prePostState == null)
    {
      throw new IllegalArgumentException(String.format(notPassed, "osn:prePostState"));
    }

    internalPerformSendToOsn(preEntityState, prePostState);
  }


  private void internalPerformSendToOsn(byte preEntityState, byte prePostState)
  {
    try
    {
      if (Diagnostic.isOn())
      {
        Diagnostic.println(String.format("internalPerformSendToOsn: preEntityState=%1$d prePostState=%2$d", preEntityState, prePostState));
      }
      // Enablement is checked again here because a router may call performSendToOsn separately
      // from afterCommit.
      boolean  sendToOsn = isEOAndEnvironmentOSNEnabled(preEntityState, prePostState);
      if (sendToOsn)
      {
        PDefEntityObject   pDefEO            = (PDefEntityObject)(Object)getEntityDef().getPersDef();
        byte               osnAction         = getOsnAction(preEntityState);
  
        // For action 2 no view object row is read. The adapter kept in osnDeleteEoAdapter is sent,
        // and nothing is sent if it is absent or not valid.
        if(osnAction == 2)
        {
          if((osnDeleteEoAdapter == null) || (!osnDeleteEoAdapter.isValid()))
          {
            if (Diagnostic.isOn())
            {
              Diagnostic.println(String.format("OAEntityImpl.afterCommit Delete called on EO but no adapter stored or is invalid: %1$s %2$s", getEntityDef().getName(), osnDeleteEoAdapter != null));
            }
          }
          else
          {
            OsnObjectPublisher      osn  = OsnObjectPublisherFactory.getPublishInstance();
            osn.osnLogin();
            osn.sendObjectToOsn(osnDeleteEoAdapter);
          }
        }
        else
        {
          String           osnViewObjectDefn  =
            (pDefEO == null)? null: (String)pDefEO.getProperty("fnd:OSN_VIEW_OBJECT_NAME");
          OAViewObjectImpl osnViewObject      = getOsnViewObject(osnViewObjectDefn, "afterCommit");

          if(osnViewObject != null)
          {
            try
            {
              // The view object stays locked while the key is built, the row fetched and the
              // payload sent.
              synchronized(osnViewObject)
              {  
                Key                   voKey                =
                  getOsnVoPrimaryKey(osnViewObject);
                if (Diagnostic.isOn())
                {
                  Diagnostic.println("OAEntityImpl.afterCommit before call to getOsnRow");
                }
                OAViewRowImpl         osnRow               = getOsnRow(osnViewObject, voKey);
                if (Diagnostic.isOn())
                {
                  Diagnostic.println("OAEntityImpl.afterCommit after call to getOsnRow. null=" + (osnRow == null));
                }
                if (osnRow != null)
                {
                  // Action 0 sends every view object attribute. Other actions send the list built
                  // by prepareForOsn, which this call resets.
                  String[]              attributes           =
                    (osnAction == 0)? getAllOsnVOAttributes(osnViewObject):
                    retrieveAndResetAllOsnAttributes(osnViewObject);
                  osnRow.sendToOsn(osnAction, attributes);
                  // The prepared lists are cleared only when a row was found and sent; otherwise
                  // they carry over to the next send.
                  osnAttributes        = null;
                  osnCascadedEntities  = null;
                }
              }
            }
            finally
            {
              osnViewObject.remove();
            }
          }
        }
      }
    }
    catch(Exception    ex)
    {
      if (Diagnostic.isOn())
      {
        Diagnostic.println("OSN integration send failed : " + getEntityDef().getName());
        Diagnostic.printStackTrace(ex);
      }
    }
  }

  
  /**
   * The key follows the view object's key attribute order. Key attributes from another entity, and
   * effective-date attributes, get null. For example, keys (Id of this entity, EffectiveStartDate)
   * give Key[Id value, null].
   */
  private Key getOsnVoPrimaryKey(ViewObject osnViewObject)
  {
    List<Object>  keyVals = new ArrayList<Object>();
    EntityDefImpl entityDef = getEntityDef();
    AttributeDef[] keyAttributes = osnViewObject.getKeyAttributeDefs();
    for (AttributeDef keyAttr : keyAttributes)
    {
      ViewAttributeDefImpl voAttrDef = (ViewAttributeDefImpl)keyAttr;
      EntityDefImpl attrEntityDef = voAttrDef.getEntityDef();
      if (entityDef.equals(attrEntityDef) &&
          !voAttrDef.isEffectiveStartDate() &&
          !voAttrDef.isEffectiveEndDate() &&
          !voAttrDef.isEffectiveDateSequence() &&
          !voAttrDef.isEffectiveDateSequenceFlag())
      {
        AttributeDefImpl eoAttr = voAttrDef.getEntityAttributeDef();
        keyVals.add(getAttribute(eoAttr.getName()));
      }
      else keyVals.add(null);
    }
    Key voKey = new Key(keyVals.toArray(new Object[keyVals.size()]));
    return voKey;
  }

}
