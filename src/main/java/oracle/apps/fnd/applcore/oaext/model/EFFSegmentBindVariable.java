/*
 * Resolves an extensible flexfield segment value, given a context code and a segment code, from a
 * view row, an entity or a data control row. The public static getValue overloads feed into the
 * five-argument one. It dispatches on the object's runtime type to protected methods of a shared
 * instance, and any exception there is logged at SEVERE and turns into null. View rows are reduced
 * to one flagged entity and then, like entities, go through getValueFromEntity. That method reads
 * flexfield metadata from the entity definition, finds the context's source entity definition,
 * gets the source context entity and reads the attribute tagged with the segment code. Data
 * control rows instead read an attribute whose name is built from the usage code, the encoded
 * context code and a segment attribute name.
 */
package oracle.apps.fnd.applcore.oaext.model;

import oracle.adf.model.bean.DCDataRow;
import oracle.apps.fnd.applcore.flex.runtime.util.common.ExtensibleFlexfieldInternalUtil;
import oracle.apps.fnd.applcore.flex.runtime.util.common.ExtensibleFlexfieldUtil;
import oracle.apps.fnd.applcore.log.AppsLogger;
import oracle.jbo.AttributeDef;
import oracle.jbo.NoDefException;
import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.EntityImpl;

public class EFFSegmentBindVariable {
    public EFFSegmentBindVariable() {
        super();
    }


    /**
    * Retrieves the value of a segment for an EFF context, given the context
    * code and the segment code. No flex usage code is passed on.
    * @param adfObject
    * @param contextCode
    * @param segmentCode
    * @return The retrieved value, or <code>null</code>
    */
    public static final Object getValue(final Object adfObject,
                                        final String contextCode,
                                        final String segmentCode) {
        // Starts as null so that every early exit and every failed lookup returns null.
        Object value = null;
        if (adfObject == null) {
            return value;
        }

        final EFFSegmentBindVariable modelBean = EFFSegmentBindVariable.INSTANCE;
        // The flex usage code is null here, so for a DCDataRow the lookup always returns null,
        // because that branch reads an attribute only when a usage code is given. View rows and
        // entities ignore the usage code and still resolve normally.
        value =
                getValue(adfObject, contextCode, segmentCode, null);
        return value;
    }
    /**
    * Retrieves the value of a segment for an EFF context, given the context
    * code, the segment code and the flex usage code.
    * @param adfObject
    * @param contextCode
    * @param segmentCode
    * @param flexUsageCode
    * @return The retrieved value, or <code>null</code>
    */
    public static final Object getValue(final Object adfObject,
                                        final String contextCode,
                                        final String segmentCode,
                                        final String flexUsageCode) {
        Object value = null;
        if (adfObject == null) {
            return value;
        }
        final EFFSegmentBindVariable modelBean = EFFSegmentBindVariable.INSTANCE;
        value =
                getValue(adfObject, contextCode, segmentCode, null, flexUsageCode); //Default segmentAttrName null.
        return value;
    }
    /**
    * Retrieves the value of a segment for an EFF context from a view row,
    * an entity or a data control row. Exceptions are logged and result in
    * a <code>null</code> value.
    * @param adfObject
    * @param contextCode
    * @param segmentCode
    * @param segmentAttrName
    * @param flexUsageCode
    * @return The retrieved value, or <code>null</code>
    */
    public static final Object getValue(final Object adfObject,
                                        final String contextCode,
                                        final String segmentCode,
                                        final String segmentAttrName,
                                        final String flexUsageCode) {
        Object value = null;
        if (adfObject == null) {
            return value;
        }

        // The instanceof tests decide the branch. Any other object type matches none of them and
        // falls through to return null without logging. Only the DCDataRow branch uses
        // segmentAttrName and flexUsageCode.
        if (adfObject instanceof OAViewRowImpl) {
            try {
                value =
                        INSTANCE.getValue((OAViewRowImpl)adfObject, contextCode, segmentCode);
            } catch (Exception ex) {
                if (AppsLogger.isEnabled(AppsLogger.SEVERE)) {
                    AppsLogger.write(EFFSegmentBindVariable.class,
                                     "Exception in getValue ",
                                     AppsLogger.SEVERE);
                    AppsLogger.write(EFFSegmentBindVariable.class, ex,
                                     AppsLogger.SEVERE);
                }
            }
        } 
        else if (adfObject instanceof OAEntityImpl) {
            try {
                value =
                        INSTANCE.getValue((OAEntityImpl)adfObject, contextCode, segmentCode);
                
            } catch (Exception ex) {
                if (AppsLogger.isEnabled(AppsLogger.SEVERE)) {
                    AppsLogger.write(EFFSegmentBindVariable.class,
                                     "Exception in getValue ",
                                     AppsLogger.SEVERE);
                    AppsLogger.write(EFFSegmentBindVariable.class, ex,
                                     AppsLogger.SEVERE);
                }
            }
        } 
        else if (adfObject instanceof DCDataRow) {
            try {
                value =
                        INSTANCE.getValue((DCDataRow)adfObject, contextCode, segmentCode,
                                          segmentAttrName, flexUsageCode);
                
            } catch (Exception ex) {
                if (AppsLogger.isEnabled(AppsLogger.SEVERE)) {
                    AppsLogger.write(EFFSegmentBindVariable.class,
                                     "Exception in getValue ",
                                     AppsLogger.SEVERE);
                    AppsLogger.write(EFFSegmentBindVariable.class, ex,
                                     AppsLogger.SEVERE);
                }
            }
        }
 
        return value;
    }


    /**
     * Returns null unless flexUsageCode is non-null. A caller-supplied segmentAttrName takes
     * precedence over the name derived from the segment code. Any exception from name conversion,
     * encoding or getAttribute is logged here and yields null, so the caller's own catch is not
     * reached for these calls.
     */
    protected Object getValue(DCDataRow adfObject, String contextCode,
                              String segmentCode, String segmentAttrName,
                              String flexUsageCode) {

        Object value = null;
        String sourceAttrName = null;
        try {
            sourceAttrName = segmentAttrName;

            if (flexUsageCode != null) {
                    if (sourceAttrName == null) {
                        sourceAttrName =
                                ExtensibleFlexfieldInternalUtil.convertedAttrName(segmentCode);
                    }
                    // Attribute name is <usage>_<encoded context>_<segment attribute>
                    StringBuffer lSrcAttrName = new StringBuffer();
                    // For a usage code U, an encoded context E and a segment attribute A, the name
                    // becomes "U_E_A". The context code is always encoded, but the segment
                    // attribute name is used exactly as given or converted.
                    lSrcAttrName.append(flexUsageCode).append("_").append(ExtensibleFlexfieldInternalUtil.encodeContextCode(contextCode)).append("_").append(sourceAttrName);
                    sourceAttrName = lSrcAttrName.toString();
                    if (AppsLogger.isEnabled(AppsLogger.FINER)) {
                    AppsLogger.write(EFFSegmentBindVariable.class,
                                     "calling get attribute for " +
                                     sourceAttrName, AppsLogger.FINER);
                    }
                // Reached only inside the usage-code check, so without a usage code no attribute
                // is read.
                value = adfObject.getAttribute(sourceAttrName);
            }
        } catch (Exception ex) {
            if (AppsLogger.isEnabled(AppsLogger.SEVERE)) {
                AppsLogger.write(EFFSegmentBindVariable.class,
                                 "Exception in getValue during DCDataRow call ",
                                 AppsLogger.SEVERE);
                AppsLogger.write(EFFSegmentBindVariable.class, ex,
                                 AppsLogger.SEVERE);
            }
        }
        return value;
    }

    /**
     * Every static getValue overload dispatches to this single shared instance. The shown class
     * declares no instance fields, so calls through it share no mutable state.
     */
    private static EFFSegmentBindVariable INSTANCE =
        new EFFSegmentBindVariable();

    protected Object getValue(OAViewRowImpl row, String contextCode,
                            String segmentCode) {
        Object value = null;
        // Scans the row's entities in order and casts each non-null one to OAEntityImpl. Only the
        // first entity whose definition property FND_ACFF_FlexfieldEntity is the exact string
        // "true" is used; any later flagged entities are ignored.
        EntityImpl[] eImpls = row.getEntities();
        int sizeof = eImpls.length;
        OAEntityImpl sourceEntity = null;
        for (int i = 0 ; i < sizeof; i++) {
            
            if (eImpls[i] != null){
            OAEntityImpl eoImpl = (OAEntityImpl) eImpls[i];
            EntityDefImpl ed = (EntityDefImpl) eoImpl.getEntityDef();
                if ("true".equals(ed.getProperty("FND_ACFF_FlexfieldEntity"))) {
                    sourceEntity = eoImpl;
                    break;
                }
            }
        }
        
        // When no entity carries the flag, the result is null without any metadata lookup.
        if (sourceEntity != null) {
            value = getValueFromEntity(sourceEntity, contextCode, segmentCode);
        }
        return value;
    }

    /**
     * Entities skip the flag check that view rows need and go straight to the metadata-driven
     * lookup.
     */
    protected Object getValue(OAEntityImpl row, String contextCode, String segmentCode) {
        Object value = getValueFromEntity(row, contextCode, segmentCode);
        
        return value;
    }

    /*
     * Retrieve source entity definition object; falls back to the TL table type
     * when the standard one cannot be found.
     */
    private EntityDefImpl getEntityObjectFromName(String appId,
                                                  String flexCode,
                                                  String flexUsageCode,
                                                  OAEntityImpl targetRow,
                                                  String sourceContextCode,
                                                  String tableType,
                                                  String effGroupName) {

        // Any tableType containing "INTERFACE" selects the interface pair, so
        // "EXTENSION_INTERFACE" is tried first and "EXTENSION_INTERFACE_TL" second. Any other
        // value, for example "EXTENSION", tries "EXTENSION" and then "EXTENSION_TL". tableType is
        // non-null here because getValueFromEntity rejects null or empty values before calling.
        String tableType1 = null;
        String tableType2 = null;

        if (!tableType.contains("INTERFACE")) {
            tableType1 = "EXTENSION";
            tableType2 = "EXTENSION_TL";
        } else {
            tableType1 = "EXTENSION_INTERFACE";
            tableType2 = "EXTENSION_INTERFACE_TL";
        }

        EntityDefImpl sourceEntityDefImpl = null;
        String sourceEntityDefFullName = null;

        try {
            // appId must parse as a long. A NumberFormatException is not handled here and
            // propagates to the caller, because only NoDefException triggers the fallback.
            sourceEntityDefFullName =
                    ExtensibleFlexfieldUtil.getContextEoName(Long.parseLong(appId),
                                                             flexCode,
                                                             flexUsageCode,
                                                             targetRow.getDBTransaction(),
                                                             sourceContextCode,
                                                             tableType1,
                                                             effGroupName);

            sourceEntityDefImpl =
                    (EntityDefImpl)EntityDefImpl.findDefObject(sourceEntityDefFullName);

            return sourceEntityDefImpl;

        } catch (NoDefException ex) {
            if (AppsLogger.isEnabled(AppsLogger.INFO)) {
                AppsLogger.write(this,
                                 ("tried to load the standard" + tableType1 +
                                  "but " +
                                  "failed to do so. Will now try to load as TL Context"),
                                 AppsLogger.INFO);
                AppsLogger.write(this, ex, AppsLogger.INFO);
            }

            sourceEntityDefFullName =
                    ExtensibleFlexfieldUtil.getContextEoName(Long.parseLong(appId),
                                                             flexCode,
                                                             flexUsageCode,
                                                             targetRow.getDBTransaction(),
                                                             sourceContextCode,
                                                             tableType2,
                                                             effGroupName);

            sourceEntityDefImpl =
                    (EntityDefImpl)EntityDefImpl.findDefObject(sourceEntityDefFullName);

            return sourceEntityDefImpl;
        }

    }

    private Object getValueFromEntity(OAEntityImpl targetRow,
                                      String sourceContextCode,
                                      String sourceSegmentCode) {
        if (AppsLogger.isEnabled(AppsLogger.FINER)) {
            AppsLogger.write(this, "entered getValueFromEntity...",
                             AppsLogger.FINER);
        }
        
        // Null or empty context and segment codes, or a null row, return null before any entity
        // definition metadata is read.
        if  ( ( targetRow == null ) || 
                    ( sourceContextCode == null ) || 
                    ( sourceContextCode.equals("") ) || 
                    ( sourceSegmentCode == null ) || 
                    ( sourceSegmentCode.equals("") ) ) {
                if (AppsLogger.isEnabled(AppsLogger.FINEST)) {
                    AppsLogger.write(this, "invalid Parameters to this API...",
                                     AppsLogger.FINEST);
                }
                return null;
            } 
        
        EntityDefImpl targetEntityDef =
            (EntityDefImpl)targetRow.getEntityDef();

        if (targetEntityDef == null) {
            return null;
        }

        // The application ID and flexfield code come from properties of the target definition's
        // ContextCode attribute. The usage code, table type and group name come from properties of
        // the entity definition itself.
        AttributeDef context =
            targetEntityDef.getAttributeDefImpl("ContextCode");
        String appId =
            (String)context.getProperty("FND_ACFF_ApplicationID");
        String flexCode =
            (String)context.getProperty("FND_ACFF_FlexfieldCode");
        String flexUsageCode =
            (String)targetEntityDef.getProperty("FND_ACFF_EFF_FLEX_USAGE_CODE");
        String tableType =
            (String)targetEntityDef.getProperty("FND_ACFF_EFF_TABLE_TYPE");
        String effGroupName =
            (String)targetEntityDef.getProperty("FND_ACFF_EFF_GROUP_NAME");
        
            
        // effGroupName is not validated and may be null when it is passed on to the context entity
        // name lookup; the other four values must each be non-empty to continue.
        if  ( ( appId == null ) || 
                ( appId.equals("") ) || 
                ( flexCode == null ) || 
                ( flexCode.equals("") ) || 
                ( flexUsageCode == null ) || 
                ( flexUsageCode.equals("") ) ||
                ( tableType == null ) || 
                ( tableType.equals("") ) ) {

                if (AppsLogger.isEnabled(AppsLogger.FINEST)) {
                    AppsLogger.write(this,
                                     "invalid Entity Def Object Parameters",
                                     AppsLogger.FINEST);
                }
                return null;
        } 


        EntityDefImpl sourceEntityDefImpl = null;

        sourceEntityDefImpl =
                getEntityObjectFromName(appId, flexCode, flexUsageCode,
                                        targetRow, sourceContextCode,
                                        tableType, effGroupName);
        
        if (sourceEntityDefImpl == null) {

            return null;
        }

        // The found definition is cast to OAEntityDefImpl, and the target row supplies the entity
        // instance holding that context's data. A null result means the row has no source entity
        // for this context.
        EntityImpl sourceEntityImpl =
            targetRow.getEFFSourceContextEntity((OAEntityDefImpl)sourceEntityDefImpl);
        
        if (sourceEntityImpl == null) {
            if (AppsLogger.isEnabled(AppsLogger.FINEST)) {
                AppsLogger.write(this,
                                 "The Source Entity Impl is found to be null.",
                                 AppsLogger.FINEST);
            }
            return null;
        }

        Object foundValue = null;
        String propertyValue = null;

        // Every attribute of the source definition is inspected. An attribute matches when its
        // FND_ACFF_EFF_CONTEXT_SEGMENT_CODE property equals the segment code exactly, using
        // case-sensitive String.equals.
        AttributeDef[] adefs = sourceEntityDefImpl.getAttributeDefs();

        // The loop does not stop at a match, so if several attributes carry the same segment code,
        // the last one wins.
        for (AttributeDef adef: adefs) {

            propertyValue =
                    (String)adef.getProperty("FND_ACFF_EFF_CONTEXT_SEGMENT_CODE");

            if ((propertyValue != null) && (!propertyValue.equals("")) &&
                (propertyValue.equals(sourceSegmentCode))) {

                foundValue =
sourceEntityImpl.getAttribute(adef.getName());
            }


        }
        
        // Null when no attribute matched, or when the matching attribute itself holds null.
        return foundValue;
    }

}
