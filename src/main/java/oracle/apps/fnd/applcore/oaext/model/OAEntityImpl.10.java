package oracle.apps.fnd.applcore.oaext.model;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import oracle.apps.fnd.applcore.oaext.osn.OsnObjectAdapter;
import oracle.apps.fnd.applcore.oaext.osn.OsnObjectPublisherFactory;
import oracle.apps.fnd.applcore.oaext.osn.OsnSendRouter;
import oracle.jbo.ApplicationModule;
import oracle.jbo.AttributeDef;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.ViewObject;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.server.ApplicationModuleImpl;
import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.EntityImpl;
import oracle.jbo.server.PDefEntityObject;

/**
 * OSN support in the EO. This manages the work of validating and invoking send
 * via the OSN infrastructure.
 */

public class OAEntityImpl extends EntityImpl {
    
    // Transient Entity Object attributes used to track OSN handling during the transaction. 
     
    /** ordered list of Entity Object attributes to be sent  */                                                             
    private String[] osnAttributes = null;     
        
    /** map of attributes defined in the Entity Attribute Mapping custom property */
    private Map<String,Object>   osnVoRegisteredAttributes = null; 
    
    /** set of attributes defined in the <tracking> custom property */
    private Map<String,String> osnTrackingAttributes = null; 
    
    /**  set of attributes defined in the <tracking> custom property */
    private Map<String,String[]> osnTrackingEntities = null;
    
    /**  ordered array of entity object names to be cascaded */
    private String[] osnCascadedEntities = null;
    
    /** TRUE if EO has been configured via a self accessor for OSN */
    private boolean osnIsExternalEoOverride = false;
    
    /** set of accessor attributes for configuring a set of EO's for OSN */
    private Set<String> osnExternalEoAccessorAttributes = null;
    
    /** Store prior to EO delete performing OSN send later on */
    private OsnObjectAdapter osnDeleteEoAdapter = null;
    
    /** OSN router for this EO instance. Is shared with any external EO's registered via accessor */
    private OsnSendRouter osnSendRouter = null;
    
    /**
     * Get a row to be synchronized. Either returns a valid row or null if the row is not valid
     * for updating via OSN.
     * 
     * @param osnViewObject View object from which to search for rows
     * @param primaryKey    Key to find row via findByKey().
     * 
     * @return OAViewRowImpl Row identified by primaryKey. Null if the row cannot be found or
     *                       cannot be OSN updated for other reasons (ie effective dated
     *                       record that is not the end of time record).
     */
    protected OAViewRowImpl getOsnRow(OAViewObjectImpl osnViewObject, Key primaryKey) {
      if (Diagnostic.isOn()) {
        Diagnostic.println("OAEntityImpl.getOsnRow: Entering.");
      }
        
      OAViewRowImpl osnRow = null;
      boolean dateEffected = osnViewObject.isEffectiveDated();
    
      // Remember the current system effective date of the Application Module (AM)
      // so that it can be restored afterwards.
      ApplicationModuleImpl am = osnViewObject.getRootApplicationModule();
      Object oldAmEffDtProperty = am.getProperty("SysEffectiveDate");
      // Set to true only after the end-of-time check passes. An early return before that leaves
      // the AM property untouched, and the finally block then restores nothing.
      boolean amDatePropertyChanged = false;
      
        try {
            // If the view object is effective dated, get the end of time value and set it
            // on the Application Module (AM) so that all view objects based on this AM will
            // filter on end of time. Otherwise we won't find the row via a find by key for
            // effective dated records.
            if (dateEffected) {
                AttributeDef effectiveDateDef = getEntityDef().getEffectiveEndDateAttr();

                Object endOfTimeDate = getOsnDefaultEffDtEndDateValue(effectiveDateDef);

                // Confirm the entity's effective end date attribute contains the end of
                // time date.
                if (effectiveDateDef != null) {
                    Object effectiveEndDate = getAttribute(effectiveDateDef.getName());

                    // endOfTimeDate is never null here because a default is always built. A null
                    // or differently typed end date therefore fails equals(), and the row is
                    // skipped.
                    if (!endOfTimeDate.equals(effectiveEndDate)) {
                        // Abort synchronization early because we don't have an end of time row
                        return null;
                    }
                }
      
                if (Diagnostic.isOn()) {
                    Diagnostic.println("OAEntityImpl.getOsnRow: Effected Date EO so setting AM EFF_DT property");
                }
                // Raised before setProperty so that the finally block restores the old value even
                // if setProperty itself throws.
                amDatePropertyChanged = true;
                am.setProperty("SysEffectiveDate", endOfTimeDate);
            }

            // At most one row is fetched, and only the first is used.
            Row[] rows = osnViewObject.findByKey(primaryKey, 1);
            if (rows != null && rows.length >= 1) {
                // Throws ClassCastException if the VO's row class is not OAViewRowImpl.
                osnRow =  (OAViewRowImpl)rows[0];
            } else {
                if (Diagnostic.isOn()) {
                    Diagnostic.println(String.format("OAEntityImpl.getOsnRow for %1$s, could not find any rows in the VO for this EO",
                                                      getEntityDef().getName()));
                }
            }
            
            return osnRow;
        }
         finally  {
             // If we have changed the SysEffectiveDate property defined on the AM
             // the original value is reset.
              if (amDatePropertyChanged) {
                // The earlier value is restored even when it was null, so the AM ends in its
                // original state.
                am.setProperty("SysEffectiveDate", oldAmEffDtProperty);
            }

            if (Diagnostic.isOn()) {
                Diagnostic.println("OAEntityImpl.getOsnRow: Exiting.");
            }
        }
    
    }

    /**
     * 
     * @param endDateAttribute AttributeDef identifying the effective end date attribute. When null
     *                         the default end of time is used.
     * @return                 Returns the end of time value.
     */
    private Object getOsnDefaultEffDtEndDateValue(AttributeDef endDateAttribute) {
        Object endOfTime = null;
        if (endDateAttribute != null) {
            if (Diagnostic.isOn()) {
                Diagnostic.println(String.format("OAEntityImpl.getOsnDefaultEffDtEndDateValue: Getting end of time using attribute: %1$s", endDateAttribute.getName()));

            }
            try {
                // Any exception here is swallowed and results in the built default end of time
                // below.
                endOfTime = getEffDtInitEndDateValue();
            } catch (Exception ex) {
                if (Diagnostic.isOn()) {
                    Diagnostic.println("OAEntityImpl.getOsnDefaultEffDtEndDateValue: Unable to determine EOT using attribute due to exception below. Recovering to try defaulting EOT");
                    Diagnostic.printStackTrace(ex);
                }
                
                endOfTime = null;
            }
        }
        
        // If either the attribute is null or the end of time could not be determined,
        // then resort to the default 31-DEC-4712 date.
        if (endOfTime == null)
        {
            if (Diagnostic.isOn()) {
                Diagnostic.println("OAEntityImpl.getOsnDefaultEffDtEndDateValue: Building EOT using default");
            }
            // clear() zeroes every field, including the time of day, so only the three date fields
            // below count. Calendar.getInstance() uses the JVM default time zone, so the resulting
            // millis depend on that zone.
            Calendar cal = Calendar.getInstance();
            cal.clear();
            cal.set(Calendar.DAY_OF_MONTH, 31);
            cal.set(Calendar.MONTH, Calendar.DECEMBER);
            cal.set(Calendar.YEAR, 4712);

            // A java.sql.Date is built, so the value compares with other java.sql.Date end dates.
            endOfTime = new Date(cal.getTimeInMillis()); 

        }
        
        // The %tY, %tm and %te conversions throw IllegalFormatConversionException for anything but
        // a Date, Calendar or Long, so other values are printed with %s.
        if (Diagnostic.isOn()){
            // Protect ourselves in case the end of time attribute returns a object that is not a Date or
            // Calendar type
            if (endOfTime instanceof java.util.Date || endOfTime instanceof java.util.Calendar) {
                Diagnostic.println(String.format("OAEntityImpl.getOsnDefaultEffDtEndDateValue: EOT is: %1$tY-%1$tm-%1$te", endOfTime));
            } else {
                Diagnostic.println(String.format("OAEntityImpl.getOsnDefaultEffDtEndDateValue: EOT string is: %1$s", endOfTime));
            }
        }
        
        
        return endOfTime;
    }
    
    /**
     * Retrieve a non-null ordered list of OSN Entity Object attributes to be sent to OSN and reset
     * them. The list of attributes returned is the combination of the ordered attribute members
     * first followed by the tracking attributes of the cascaded entities.
     * 
     * @return OSN Entity object attributes to identify for synchronization
     */ 
    private List<String> retrieveAndResetOsnAttributes() {
        List<String> result = new ArrayList<String>();
        if (osnAttributes != null) {
            result.addAll(Arrays.asList(osnAttributes));

        }
        if (osnCascadedEntities != null && osnTrackingEntities != null) {
            String[] cascadedAttributes;
            for (String cascadeEntity : osnCascadedEntities) {
                // A cascaded entity with no tracking entry adds nothing. Duplicates are kept in
                // this list, and the caller removes them.
                cascadedAttributes = osnTrackingEntities.get(cascadeEntity);
                if (cascadedAttributes != null) {
                    result.addAll(Arrays.asList(cascadedAttributes));
                }
            }
        }

        // Only the per-transaction lists are cleared. The tracking maps stay, so later calls can
        // still resolve cascaded entities.
        osnAttributes = null;
        osnCascadedEntities = null;
        
        return result;
    }
    
    /**
     * Retrieve the final ordered list of OSN Entity Object (EO) attributes to be sent to OSN and
     * reset them. The list of attributes returned is the combination of the following:  
     * <ul>
     * <li> Attributes registered for synchronization for this EO </li>
     * <li> Any tracking attibutes defined for any listed cascaded entities </li>
     * <li> All attributes and any cascaded atributes defined for accessor EO instances which have
     *      been registered as external entities. </li>
     * </ul>
     * 
     * @return OSN Entity object attributes to identify for synchronization
     */ 
    private String[] retrieveAndResetAllOsnAttributes(ViewObject osnViewObject) {
        List<String> cascadedEntities;
                
        // Capture the cascaded entity names before Step 1, because retrieveAndResetOsnAttributes()
        // sets osnCascadedEntities to null. Reading the field after that call would always give an
        // empty list and drop every cascaded accessor's tracking attributes. Arrays.asList keeps a
        // view of the old array, and the field is only reassigned, never written into, so the view
        // stays valid.
        if (osnCascadedEntities == null) {
            cascadedEntities = Collections.emptyList();
        } else {
            cascadedEntities = Arrays.asList(osnCascadedEntities);
        }

        // The LinkedHashSet drops duplicates and keeps the order they were first seen in. For
        // example, this EO giving [A, B] and an accessor EO giving [B, C] yields [A, B, C].
        Set<String> attributes = new LinkedHashSet<String>();
        
        // Step1: Retrieve the list of attributes for this EO
        attributes.addAll(retrieveAndResetOsnAttributes());
        
        //Step2: If there are no registered accessor attributes defined for synchronizing
        //       external EO's then this processing is skipped.
        if (osnExternalEoAccessorAttributes != null) {
            for (String accessorAttribute : osnExternalEoAccessorAttributes) {
                        
                // Retrieve the dependent EO from which we can pull the set of external attributes.  
                OAEntityImpl accessorEo = this.getOsnSecondaryEntity(accessorAttribute);

                if (accessorEo != null) {
                    // The value of the accessor attribute may have changed, so a different
                    // external EO may now have to be synchronized. Set it up if it isn't yet.
                    if (!accessorEo.osnIsExternalEoOverride) {
                        // osnSetupExternalEo flags the EO as external only when it finds
                        // attributes. An accessor EO with none is set up again on every call.
                        osnSetupExternalEo(accessorEo, osnViewObject);
                    }
                    
                    // Add the accessor EO's attributes.
                    attributes.addAll(accessorEo.retrieveAndResetOsnAttributes());
                    
                    // If the accessor EO is in the cascaded entity list, also include the
                    // tracking attributes via the list of tracked entities.
                    if (cascadedEntities.contains(accessorEo.getEntityDef().getName())) {
                        if (accessorEo.osnTrackingEntities != null) {
                            for (Map.Entry<String, String[]> mapEntries : accessorEo.osnTrackingEntities.entrySet()) {
                                attributes.addAll(Arrays.asList(mapEntries.getValue()));
                            }
                        }
                    }     
                }
            }
        }
        
        if (Diagnostic.isOn()) {
          Diagnostic.println(String.format("retrieveAndResetAllOsnAttributes: %1$s final attribute list to be sent to OSN - %2$s", getEntityDef().getName(), attributes));
        } 
            

        return attributes.toArray(new String[attributes.size()]);
    }

    
    /**
     * Returns the entity object held by the given accessor attribute, which is to be
     * synchronized with OSN together with this EO instance.
     * 
     * @param accessorAttribute The name of the accessor attribute to retrieve the entity to be used for OSN
     *                          synchronization
     * @return The other Entity object. Null when the accessor attribute doesn't find any entity instance.
     */
    protected OAEntityImpl getOsnSecondaryEntity(String accessorAttribute) {
        
      // Throws ClassCastException if the accessor returns anything other than an OAEntityImpl. A
      // null value passes the cast and is returned as null.
      OAEntityImpl accessorEo = (OAEntityImpl) getAttribute(accessorAttribute);
        
        return accessorEo;
    }
    
    
    /**
     * Returns a view object instance used for OSN. This is either found in the
     * root Application Module or will be created if not yet available. 
     * @param osnVoDef Fully qualified name of the view object used to 
     *                 synchronize the payload object. This may be null if this 
     *                 was not set.
     * @param usage    Text descriptor of the context in which the OSN VO
     *                 instance is used; it is part of the instance name.
     * @return the instance of the VO, or null when no definition name was supplied.
     */
    private OAViewObjectImpl getOsnViewObject(String osnVoDef, String usage) {
        OAViewObjectImpl osnViewObject = null;

            if (osnVoDef != null) {
                // For example, entity "Foo" with usage "doOsnRemove" gives
                // "Foo_doOsnRemove_OAAfterCommitVO". The usage keeps the instances of different
                // callers apart within the same root AM.
                String voName
                        =
                        String.format("%1$s_%2$s%3$s", getEntityDef().getName(),
                                      usage, "_OAAfterCommitVO");

                ApplicationModule rootAM =
                    getDBTransaction().getRootApplicationModule();


                osnViewObject = (OAViewObjectImpl)rootAM.findViewObject(voName);

                // The VO was not found, so create it.
                if (osnViewObject == null) {
                    if (Diagnostic.isOn()) {
                        Diagnostic.println(String.format("OAEntityImpl.getOsnViewObject for %1$s, could not find VO %2$s so creating it",
                                                           getEntityDef().getName(), voName));
                    }
                    // Both callers remove() this instance in a finally block, so it normally
                    // exists only for the duration of one call.
                    osnViewObject =
                            (OAViewObjectImpl)rootAM.createViewObject(voName,
                                                                      osnVoDef);
                }
            } else {
                if (Diagnostic.isOn()) {
                    Diagnostic.println(String.format("OAEntityImpl.getOsnViewObject for %1$s, no VO name supplied",
                                                       getEntityDef().getName()));
                }
            }

        return osnViewObject;
    }
    
    /**
     * Builds and caches the OSN delete adapter for this EO from the row of the OSN
     * view object, so that the OSN send can be performed later on. Any exception is
     * only traced.
     */
    private void doOsnRemove() {
        try {
            // Get the EO meta data definition from which to retrieve extensible properties from
            PDefEntityObject pDefEO = (PDefEntityObject) (Object) getEntityDef().getPersDef();

            // Action 2 is the same code buildOsnEntityDeleteAdapter uses for delete adapters.
            // Passing true lets the external EO override flag enable the send.
            byte osnAction = 2;
            boolean sendToOsn = canSendToOsn(pDefEO, osnAction, true);
            
            // If the EO appears to be registered for OSN synchronization then
            // obtain its view object and perform the find by primary key.
            if (sendToOsn) {
                String osnViewObjectDefn = pDefEO == null ? null : (String)pDefEO.getProperty("fnd:OSN_VIEW_OBJECT_NAME");
                
                OAViewObjectImpl osnViewObject = getOsnViewObject(osnViewObjectDefn, "doOsnRemove");
                if (osnViewObject != null) {
                    try {
                        // Access to the shared, named VO instance is serialized while its key and
                        // row are read.
                        synchronized(osnViewObject) {
                            
                            Key voKey = getOsnVoPrimaryKey(osnViewObject);
                        
                            OAViewRowImpl osnRow = getOsnRow(osnViewObject, voKey);

                            if (osnRow != null) {
                                OsnObjectAdapter osnAdapter = OsnObjectPublisherFactory.createOsnAdapter(osnViewObject,
                                                                          osnRow, osnAction,
                                                                          null);
                                if (osnAdapter.isValid()) {
                                    // Unlike buildOsnEntityDeleteAdapter, this replaces any
                                    // adapter already cached. An invalid adapter leaves the field
                                    // unchanged.
                                    osnDeleteEoAdapter = osnAdapter;
                                }
                            }
                        }
                    }
                    finally {
                        // Removed in finally, so the VO instance is gone even when the lookup
                        // throws.
                        osnViewObject.remove();
                    }
                }
            }
        } catch (Exception ex) {
            if (Diagnostic.isOn()) {
                Diagnostic.println("OAEntityImpl.doOsnRemove failed with an exception : "+getEntityDef().getName());
                Diagnostic.printStackTrace(ex);
            }
        }
    }
    
    /**
     * If the delete adapter is currently null and we have a view object and row,
     * we populate the delete adapter here.
     */
    void buildOsnEntityDeleteAdapter(OAViewObjectImpl osnVo, OAViewRowImpl osnRow) {
        if (Diagnostic.isOn()) {
          Diagnostic.println(String.format("OAEntityImpl.buildOsnEntityDeleteAdapter entering vo=%3$s row=%1$s, deleteAdapter=%2$s", osnRow, osnDeleteEoAdapter, osnVo));
        } 

        // The first valid adapter wins, and it is never replaced here. An invalid adapter leaves
        // the field null.
        if (osnVo != null && osnRow != null && osnDeleteEoAdapter == null) {
            OsnObjectAdapter osnAdapter = OsnObjectPublisherFactory.createOsnAdapter(osnVo, osnRow, (byte) 2, null);
            if (osnAdapter.isValid()) {
                osnDeleteEoAdapter = osnAdapter;
            }
        }
        
        if (Diagnostic.isOn()) {
          Diagnostic.println(String.format("OAEntityImpl.buildOsnEntityDeleteAdapter exiting deleteAdapter=%1$s", osnDeleteEoAdapter));
        } 
    }
    
    /**
     * Builds the delete adapter for the row. When there is no OSN router the adapter is
     * built directly on this EO, otherwise the OSN router builds it.
     */
    void buildOsnPrimaryEoDeleteAdapterForRow(OAViewObjectImpl osnVo, OAViewRowImpl osnRow) {
        if (Diagnostic.isOn()) {
          Diagnostic.println(String.format("OAEntityImpl.buildOsnPrimaryEoDeleteAdapterForRow entering vo=%1$s, row=%2$s, deleteAdapter=%3$s", osnVo, osnRow, osnDeleteEoAdapter));
        } 

        // Only this EO's cached adapter is checked before delegating to the router.
        if (osnVo != null && osnRow != null && osnDeleteEoAdapter == null) {
        
            if (osnSendRouter == null) {
                if (Diagnostic.isOn()) {
                  Diagnostic.println(String.format("OAEntityImpl.buildOsnPrimaryEoDeleteAdapterForRow: No OSN router defined for %1$s so directly calling send", getEntityDef().getName()));
                }
                buildOsnEntityDeleteAdapter(osnVo, osnRow);
            }
            else {
                if (Diagnostic.isOn()) {
                  Diagnostic.println(String.format("OAEntityImpl.buildOsnPrimaryEoDeleteAdapterForRow: Multiple-EO's registered so calling OSN router for %1$s to send", getEntityDef().getName()));
                }
            
                osnSendRouter.buildOsnDeleteAdapter(osnVo, osnRow);
            }
        }
        
        if (Diagnostic.isOn()) {
          Diagnostic.println(String.format("OAEntityImpl.buildOsnPrimaryEoDeleteAdapterForRow exiting deleteAdapter=%1$s", osnDeleteEoAdapter));
        } 
    }
    
    /**
     * Returns true if the EO can be sent to OSN for the given action. For action 0 the EO
     * must be flagged "automatic" via the fnd:OSN_EO_ENABLED_BY_CUSTOMER custom property;
     * for actions 1 and 2 it must be flagged "automatic" or "manual". In both cases the
     * external EO override flag is accepted instead when collecting attributes.
     * 
     * @param pDefEO Entity definition to retrieve the meta data property from.
     * @param osnAction The OSN action.
     * @param collectingAttributes True when the osnIsExternalEoOverride flag is also to be considered.
     * @return true when the EO can be sent to OSN.
     */
    private boolean canSendToOsn(PDefEntityObject pDefEO, byte osnAction, boolean collectingAttributes) {
        // A missing persistence definition or property leaves only the override flag able to
        // enable sending.
        String osnEnabled = pDefEO == null ? null : (String)pDefEO.getProperty("fnd:OSN_EO_ENABLED_BY_CUSTOMER");

        boolean isOsnManual = "manual".equals(osnEnabled);
        boolean isOsnAutomatic = "automatic".equals(osnEnabled);

        boolean sendToOsn = false;
        
        // Action 0 needs "automatic"; "manual" is not enough. Actions 1 and 2 accept either value.
        // Any other action code always returns false.
        if (osnAction == 0 &&
            (isOsnAutomatic ||
            (collectingAttributes && osnIsExternalEoOverride))) {
            sendToOsn = true;
        }
        else if ((osnAction == 1 || osnAction == 2) &&
                 (isOsnAutomatic ||
                 isOsnManual ||
                 (collectingAttributes && osnIsExternalEoOverride))) {
            sendToOsn = true;  
        }
        else {
            if (Diagnostic.isOn())
            {
                Diagnostic.println(String.format("OAEntityImpl.canSendToOsn for %1$s not sending to OSN EO sharing type not valid for state: %2$d %3$s %4$s, %5$s", getEntityDef().getName(), osnAction, osnEnabled, collectingAttributes, osnIsExternalEoOverride)); 
            }
  
        }
                
            
        return sendToOsn;   
    }
    
     /**
     * Registers the entity object held by the given accessor attribute as an external EO
     * to be synchronized via OSN together with this EO. Only done when this EO is in the
     * unmodified or modified post state, the accessor attribute is not yet registered and
     * this EO is OSN enabled ("manual" or "automatic").
     * <br>
     * The attributes of the external EO are set up on it, and the OSN send router of this
     * EO is shared with it.
     * 
     * @param accessorAttribute name of the accessor attribute holding the external entity object
     */

    public final  void registerOsnExternalListener(String accessorAttribute) {

      // Only pick up changes on an unmodified (1) or modified (2) state. 
      byte state = getPostState();
      // Any other post state makes this call a no-op apart from tracing.
      if (1 != state && 2 != state) {
        if (Diagnostic.isOn())
        {
            Diagnostic.println(String.format("registerOsnExternalListener unable to due to Entity Object not in modified/unmodified state: %1$d", state));         
        }
 
      }
      
      // Is the accessor attribute already registered? Nothing more to do here.
      else if (osnExternalEoAccessorAttributes != null &&
               osnExternalEoAccessorAttributes.contains(accessorAttribute))
      {
        if (Diagnostic.isOn())
        {
            Diagnostic.println(String.format("registerOsnExternalListener attempt to re-register accessor attribute EO: %1$s", accessorAttribute));
        }
      }
      else {
        // Verify that OSN is enabled for this EO via its custom property.
        PDefEntityObject pDefEO = (PDefEntityObject) (Object) getEntityDef().getPersDef();

        String osnEnabled = pDefEO == null ? null : (String)pDefEO.getProperty("fnd:OSN_EO_ENABLED_BY_CUSTOMER");

        // Unlike canSendToOsn, the external EO override flag is not considered here. The EO's own
        // property must enable OSN.
        if ("manual".equals(osnEnabled) ||
            "automatic".equals(osnEnabled))
        {
               
            String osnViewObjectDefn = pDefEO == null ? null : (String)pDefEO.getProperty("fnd:OSN_VIEW_OBJECT_NAME");
    
            // Null when the VO name property is unset. The attribute map then stays empty, and the
            // accessor is not registered.
            ViewObject osnViewObject = getOsnViewObject(osnViewObjectDefn, "registerOsnExternalListener");
            
            try {
            
                // Recover the entity object instance held by the accessor attribute.
                OAEntityImpl externalOsnEo = getOsnSecondaryEntity(accessorAttribute);
                
                if (Diagnostic.isOn())
                {
                    Diagnostic.println(String.format("registerOsnExternalListener attempt register of EO post transaction listener for accessor attribute '%1$s' (%2$s) with primary key '%3$s' to this EO (%4$s) with primary key '%5$s'", accessorAttribute, externalOsnEo == null ? null : externalOsnEo.getEntityDef().getName(), externalOsnEo == null ? null : externalOsnEo.getPrimaryKey(), getEntityDef().getName(), getPrimaryKey()));         
                }
                
                if (externalOsnEo != null) {
                    osnSetupExternalEo(externalOsnEo, osnViewObject);

                    // Register the accessor attribute only if the external entity has
                    // attributes to be sent.
                    if (externalOsnEo.osnVoRegisteredAttributes != null &&
                        externalOsnEo.osnVoRegisteredAttributes.size() > 0) {
                        if (osnExternalEoAccessorAttributes == null) {
                            osnExternalEoAccessorAttributes = new LinkedHashSet<String>();
                        }
                        
                        osnExternalEoAccessorAttributes.add(accessorAttribute);

                    }
                }

            }
            finally {
          
                if (osnViewObject != null) {
                    // Only the attribute maps copied onto the external EO outlive this call, not
                    // the VO instance.
                    osnViewObject.remove();
                }
            }
        }
      }
    }
        
     
    /**
     * Sets up the given external EO for OSN synchronization with this EO: builds its
     * registered and tracking attributes from the view object and, if it has registered
     * attributes, flags it as external and shares this EO's OSN send router with it.
     */
    private void osnSetupExternalEo(OAEntityImpl externalOsnEo, ViewObject osnViewObject) {
      
        // Map of all registered attributes built by processing the VO definition.
        Map<String, Object> externalEoOsnAttributes = new LinkedHashMap<String, Object>();

        // Tracking attributes for cascaded entities.
        LinkedHashMap<String, String> externalEoTrackingAttributes = new LinkedHashMap<String, String>();

        // Tracking entities definitions.
        LinkedHashMap<String, String[]> externalEoTrackingEntities = new LinkedHashMap<String, String[]>();
        
        // Load the set of attributes that must be sent for this external EO instance, excluding
        // this EO.
        buildOsnVOAttributeMapForEntity(externalOsnEo, osnViewObject, false, externalEoOsnAttributes, externalEoTrackingAttributes, externalEoTrackingEntities, this.getEntityDef().getName());

        // When no attributes are found, the external EO keeps whatever OSN state it had before.
        if (externalEoOsnAttributes.size() > 0) {
            
            // Store on the secondary EO the setup for OSN. 
            externalOsnEo.osnIsExternalEoOverride = true;
            externalOsnEo.osnVoRegisteredAttributes = externalEoOsnAttributes;
            
            // Both tracking maps are kept or both are cleared, so they are never half set.
            if (externalEoTrackingAttributes.size() > 0 && externalEoTrackingEntities.size() > 0) {
                externalOsnEo.osnTrackingAttributes = externalEoTrackingAttributes;
                externalOsnEo.osnTrackingEntities = externalEoTrackingEntities;
            }
            else {
                externalOsnEo.osnTrackingAttributes = null;
                externalOsnEo.osnTrackingEntities = null;
            }
            
            // The router is created lazily and owned by this primary EO, then shared with each
            // external EO. An external EO's previous router reference is overwritten.
            if (osnSendRouter == null) {
                osnSendRouter = new OsnSendRouter(this);
            }
            osnSendRouter.addSecondaryEO(externalOsnEo);
            
            // Store the router against the external EO instance so that we can find this valid router.
            externalOsnEo.osnSendRouter = osnSendRouter;
        }
    }
    
    /**
     * Builds a Map of attribute names to be sent to OSN for the given entity from the view
     * object, and optionally the tracking attributes of its tracking entities.
     * 
     * @param entity    EO entity to be queried. If null this method returns without state altered
     * @param osnViewObject View Object configured from meta data definition to be queried
     * @param includeVoTransients True to include the transient attributes of the view object
     * @param attributeMap Map to be filled with the attributes to be sent. Must not be null
     * @param trackingAttributes Map to be filled with the tracking attributes
     * @param trackingEntities Map to be filled with the tracking entities
     * @param excludeEO Name of an entity object to be excluded
     */
    private void buildOsnVOAttributeMapForEntity(OAEntityImpl entity, ViewObject osnViewObject, 
                                                 boolean includeVoTransients,  
                                                 Map<String, Object> attributeMap,
                                                 Map<String,String> trackingAttributes,
                                                 Map<String,String[]> trackingEntities,
                                                 String excludeEO)
    {
        if(Diagnostic.isOn())
        {
           Diagnostic.println(String.format("buildOsnVOAttributeMapForEntity entity:%1$s, vo:%2$s do_transients:%3$b map_exists:%4$b tracking_attributes_exists:%5$b tracking_entities_exists:%6$b excludeEO=%7$s",
                              (entity == null ? null : entity.getEntityDef().getName()),
                              (osnViewObject == null ? null : osnViewObject.getDefFullName()),
                              (includeVoTransients),
                              (attributeMap != null), (trackingAttributes != null), (trackingEntities != null), excludeEO ));
        }
            
      // This is only checked when assertions are enabled. Otherwise a null map reaches the
      // extraction call.
      assert attributeMap != null; 

      // A null entity or VO leaves all three maps untouched.
      if (entity != null && osnViewObject != null) {
        EntityDefImpl entityDef = entity.getEntityDef();

         // Extract the mapping of EO attributes to VO attributes.
         extractOsnEoToVoMappings(entityDef, osnViewObject, includeVoTransients, attributeMap, trackingEntities, excludeEO);
        
         // Extract the list of attributes that are identified as dependent attributes that
         // exist in the tracking entities.
         if (trackingEntities != null && trackingAttributes != null)
         {
             extractOsnDependentVoAttributes(entityDef, trackingEntities, trackingAttributes);
         }
       }
       else {
         if (Diagnostic.isOn())
         {
           Diagnostic.println(String.format("buildOsnVOAttributeMapForEntity entity (%1$s) or view object (%2$s) was null", 
                   (entity == null), (osnViewObject == null)));
         }
       }
    }
}
