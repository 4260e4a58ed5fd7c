package oracle.apps.fnd.applcore.oaext.model;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import oracle.apps.fnd.applcore.common.ApplSessionUtil;
import oracle.apps.fnd.applcore.i18n.util.LanguageMapper;
import oracle.apps.fnd.applcore.log.AppsLogger;
import oracle.jbo.ApplicationModule;
import oracle.jbo.AttributeDef;
import oracle.jbo.AttributeList;
import oracle.jbo.Key;
import oracle.jbo.RowIterator;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.domain.NullValue;
import oracle.jbo.server.AssociationDefImpl;
import oracle.jbo.server.AssociationEnd;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.DBTransactionImpl;
import oracle.jbo.server.EntityCache;
import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.EntityImpl;
import oracle.jbo.server.ViewRowSetImpl;
import oracle.xml.parser.v2.XMLElement;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class OAEntityImpl extends EntityImpl {

    /**
     * Snapshot of one flexfield attribute taken before it is cleared.
     */
    interface FlexfieldAttrState {
        public int getAttributeIndex();
        public Object getValue();
        public boolean isChanged();
    }

    /**
     * Replaces every occurrence of original in source, starting from indexInOriginal, which the
     * caller must pass as the index of the first match in source; -1 returns source unchanged. A
     * passed retVal is appended to, not cleared, so its earlier contents lead the result. A passed
     * subString is reused only when it is at least as long as source.
     */
    private static String replaceInternal(String source, String original,
                                          String replacement, StringBuffer
                                          retVal,
                                          char[] subString,
                                          int indexInOriginal) {
        if ((original == null) || ("".equals(original))) {
            return source;
        }
        int index = indexInOriginal;
        if (index == -1) {
            return source;
        }

        int originalLen = original.length();
        int sourceLen = source.length();
        String tmpReplacement = replacement;

        if (replacement == null) {
            tmpReplacement = "";
        }


        if (retVal == null) {
            retVal = new StringBuffer(sourceLen);
        }


        int start = 0;

        if ((subString == null) || (subString.length < sourceLen)) {
            subString = new char[sourceLen];
        }

        source.getChars(0, source.length(), subString, 0);

        // The loop never rescans the inserted text and restarts the search just past each match,
        // so matches do not overlap. For example, source "a-b-c", original "-", replacement "+"
        // and indexInOriginal 1 copy "a+", then "b+", then the tail "c", giving "a+b+c".
        for (; index != -1; index = source.indexOf(original, start)) {
            retVal.append(subString, start, index - start);
            retVal.append(tmpReplacement);
            start = index + originalLen;
        }

        retVal.append(subString, start, sourceLen - start);

        return retVal.toString();
    }
    public String getCurrentLanguage() {
        String lang = null;
        if (ApplSessionUtil.getSession() == null) {
            ApplicationModule aam = 
                this.getDBTransaction().getRootApplicationModule();
            if (!(aam instanceof OAApplicationModuleImpl)) {
                if (Diagnostic.isOn()) {
                    Diagnostic.println("Entity containing AM not instance of OAApplicationModuleImpl, returning US as current language code." + 
                                       getEntityDef().getName());
                }
                return "US";
            } else {
                OAApplicationModuleImpl am = (OAApplicationModuleImpl)aam;
                lang = "US";
                // In seed-data mode the seed-data language is mapped. If a call throws, lang keeps
                // what was last assigned, which is either "US" or the unmapped seed-data value.
                if (am.isSeedDataMode()) {
                    try {
                        lang = am.getNLSLanguageForSeedData();
                        // map the seed data language to an Oracle language code
                        lang = 
                                LanguageMapper.getOracleLanguageCode(10, 
                                                                     lang);
                    } catch (UnsupportedOperationException uoe) {
                        if (Diagnostic.isOn()) {
                            Diagnostic.println("UnsupportedException raised while getting current languge in seed data mode." + 
                                               getEntityDef().getName() + "  " + 
                                               getStackTrace(uoe));
                        }
                    } catch (SQLException se) {
                        if (Diagnostic.isOn()) {
                            Diagnostic.println("SQL Exception raised while getting current languge in seed data mode." + 
                                               getEntityDef().getName() + "  " + 
                                               getStackTrace(se));
                        }
                    }
                }
                return lang;
            }
        }
        // When there is a session, a null NLS language falls back to "US".
        lang = ApplSessionUtil.getNLSLang();

        if (lang != null) {

            return lang;
        }

        return "US";
    }
    
  /**
   * Renders the full stack trace as text for the diagnostic messages.
   */
  static String getStackTrace(Throwable e) {
    StringWriter sw = new StringWriter();
    e.printStackTrace(new PrintWriter(sw));
    return sw.toString();
  }
    public String getWhoUser() {
        ApplicationModule am = 
            getDBTransaction().getRootApplicationModule();
        if (am instanceof OAApplicationModuleImpl) {
            OAApplicationModuleImpl impl = (OAApplicationModuleImpl)am;
            // Seed-data mode records a fixed who-user instead of the session user.
            if (impl.isSeedDataMode()) {
                return "SEED_DATA_FROM_APPLICATION";
            }
        }
        String who = getUserIdInternal();

        return who;
    }
    private String getUserIdInternal() {
        String userId;
        // Without a session the user id is "-1".
        if (ApplSessionUtil.getSession() == null) {
            userId = "-1";
        } else {
                // A non-empty history-override user name takes precedence over the session user
                // and is cut to 64 characters.
                if (ApplSessionUtil.getHistoryOverrideUserName()!= null && !"".equals(ApplSessionUtil.getHistoryOverrideUserName()))
                {                         
                  userId = ApplSessionUtil.getHistoryOverrideUserName();
                  if(userId.length() > 64)
                    userId = userId.substring(0,64);
                  return userId;     
                }               
            userId = ApplSessionUtil.getUserName();
            // In multi-tenant mode the unprefixed name is used, falling back to the full user name
            // when it is null. The result can still be null.
            if (ApplSessionUtil.isMultiTenantModeEnabled()) {
              userId = ApplSessionUtil.getUserNameUnPrefixed();
              if (userId == null)
                userId = ApplSessionUtil.getUserName();
            }
            
            if (userId != null && !"".equals(userId)) {
                if(userId.length() > 64)
                    userId = userId.substring(0,64);
            }
        }
        return userId;
    }
    private String getLoginIdInternal() {
        return getUserIdInternal();
    }
    private String getSessionIdInternal() {
        String sessionId;
        // Without a session the session id is "-1".
        if (ApplSessionUtil.getSession() == null)
            sessionId = "-1";
        else
            sessionId = ApplSessionUtil.getSessionID();
        return sessionId;
    }

    private AttributeList getTemporaryKey() {
        // The factory field is transient, so it is null again after deserialization and is rebuilt
        // here on demand.
        if (mTempKeyFactory == null) {
            mTempKeyFactory = 
                    new OATemporaryKeyFactory(getDBTransaction(), getEntityDef());
        }
        return mTempKeyFactory.getTemporaryKey();
    }

    public static Date getCurrentSystemDate() {
        // This uses the JVM clock and default time zone, not the database clock.
        Date d = new Date (System.currentTimeMillis());
        // this will cause only the date part to return, time part will be silently truncated
        return Date.valueOf(d.toString());
    }
    
    public Timestamp getCurrentDBTime() {
        Timestamp ts = 
            ((DBTransactionImpl)this.getDBTransaction()).getCurrentDbTime();
        ts.setNanos(0); // drop the fractional seconds
        return ts;
    }
    
    //Returns the reference entity which has the same alternate key value as this entity's actual context code attribute 
    protected EntityImpl getEFFSourceContextEntity(OAEntityDefImpl 
                                                   sourceEntityDefImpl) {
        EntityImpl sourceEntityImpl = null;
        //Get the alternate key from the source entity's entity def
        AttributeDef[] ads = 
            sourceEntityDefImpl.getAltKeyAttrDefs("EFF_ALT_KEY");
        List altKeyNames = new ArrayList(ads.length);
        for (AttributeDef ad : ads) {
            altKeyNames.add(ad.getName());
            if (AppsLogger.isEnabled(AppsLogger.FINEST))
                AppsLogger.write(this, 
                                 "Found Alt Key : " + ad.getName(), 
                                 AppsLogger.FINEST);
        }
        //Find out the attribute-values for each key attribute
        Object[] keyValues = new Object[ads.length];
        for (int i = 0; i < ads.length; i++) {
            String altKeyAttrName = altKeyNames.get(i).toString();
            // The context code is never read from this entity. It comes from the source
            // definition's property, while every other key part is read from this entity's
            // attribute of the same name.
            if (altKeyAttrName.equals("ContextCode")) {
                //The context code comes from a property of the source entity def
                keyValues[i] = 
                        sourceEntityDefImpl.getProperty("FND_ACFF_EFF_CONTEXT_CODE");
            } else {
                keyValues[i] = getAttribute(altKeyAttrName);
            }
            if (AppsLogger.isEnabled(AppsLogger.FINEST))
                AppsLogger.write(this, 
                                 "For Alt Key Name : " + altKeyAttrName + 
                                 " : Found Alt Key Value: " + keyValues[i], 
                                 AppsLogger.FINEST);
        }

        //If the alt key values are not filled up, then we should not do the lookup
        Key altkey = new Key(keyValues);
        // If any key part is null, no lookup is done and null is returned.
        boolean anyNull = false;
        for (int j = 0; j < keyValues.length; j++) {
            if (keyValues[j] == null) {
                anyNull = true;
                break;
            }
        }
        if (anyNull) {
            if (AppsLogger.isEnabled(AppsLogger.FINEST))
                AppsLogger.write(this, 
                                 "One or all the Alt Key Values resulted in null", 
                                 AppsLogger.FINEST);
            return null;
        }

        sourceEntityImpl = 
                sourceEntityDefImpl.findByAltKey(getDBTransaction(), "EFF_ALT_KEY", 
                                                 altkey, true, true);

        return sourceEntityImpl;
    }
    
    /**
     * Returns the same value as getCurrentDBTime: the database time to whole seconds.
     */
    public Timestamp getCurrentDBDate() {
        Timestamp ts = 
            ((DBTransactionImpl)this.getDBTransaction()).getCurrentDbTime();
        ts.setNanos(0); // drop the fractional seconds
        return ts;
    }
    
    /**
     * Keeps the fractional seconds that the other database-time getters drop.
     */
    public Timestamp getCurrentDBTimeWithNanos() {
        Timestamp ts = 
            ((DBTransactionImpl)this.getDBTransaction()).getCurrentDbTime();
        return ts;
    }
    
    public Date getCurrentDatabaseDate() {        
        // Converts the database time using the JVM's default time zone.
        return OAUtility.getSQLDate(((DBTransactionImpl)this.getDBTransaction()).getCurrentDbTime(), TimeZone.getDefault());
    }
            
    /*
    Returns null if no container found. 
    Else return container entity instance retrieved using applcore specific findByPk logic.
    */
    EntityImpl getApplcoreLocalContainerEntity() {
        Object container = null;
        AssociationDefImpl[] ads = this.getEntityDef().getAssociationDefImpls();
        if (ads != null) {
            for (int i = 0; i < ads.length; i++) {
                if (ads[i].hasContainer()) {
                    // This retries while the previous association gave null or a non-entity, and
                    // returns the first container that is an EntityImpl.
                    if (container == null || !(container instanceof EntityImpl)) {
                        container = 
                                getApplcoreLocalAssociationContainer(ads[i]);
                    }
                    if (container != null &&
                        container instanceof EntityImpl) {
                        return (EntityImpl)container;
                    }
                }
            }
        }
        return null;

    }
    
    Object getApplcoreLocalAssociationContainer(AssociationDefImpl   ad) {
        AssociationEnd assocEnd = ad.getOtherAssociationEnd();
        if (assocEnd != null) {
            // Builds the container's primary key from this entity's foreign-key attributes. The
            // key values follow the container's attribute-definition order, and each one is
            // matched by name against the association's other-end attributes. fAttrs[j] is the
            // foreign key at the same position as attrs[j].
            EntityDefImpl eDef = (EntityDefImpl)(Object)assocEnd.getOwner();
            AttributeDefImpl[] attrs = ad.getOtherAttributeDefImpls();
            AttributeDefImpl[] fAttrs = ad.getAttributeDefImpls(); // foreign keys
            // get entity's primary keys
            AttributeDef[] attrDefs = eDef.getAttributeDefs();
            List<AttributeDef> pkDefs = new ArrayList<AttributeDef>(5);
            for (int i = 0; i < attrDefs.length; i++) {
                if (attrDefs[i].isPrimaryKey()) {
                    pkDefs.add(attrDefs[i]);
                }
            }
            // attrs correspond to pkDefs
            // The number should also match
            if (pkDefs.size() != attrs.length) {
                return null;
            }
            Object[] pkValues = new Object[pkDefs.size()];
            for (int i = 0; i < pkValues.length; i++) {
                AttributeDefImpl adef = 
                    (AttributeDefImpl)pkDefs.get(i);
                AttributeDefImpl fadef = null;
                // Find corresponding container AttributeDefImpl
                for (int j = 0; j < attrs.length; j++) {
                    if (attrs[j].getName().equals(adef.getName())) {
                        fadef = fAttrs[j];
                        break;
                    }
                }
                if (fadef == null) {
                    return null;
                } else {
                    Object val = this.getAttribute(fadef.getIndex());
                    // A null foreign key becomes a NullValue typed with the key column's SQL type.
                    // Other values are converted to the key attribute's Java type.
                    pkValues[i] = val == null ? 
                                  new NullValue(adef.getSQLType()) : 
                                  adef.convertToJava(val);
                }
            }
            
            
            return eDef.findByPKExtended(this.getDBTransaction(), 
                                         new Key(pkValues), true);
        }
        return null;
    }
    /* Temporary key */
    private transient OATemporaryKeyFactory mTempKeyFactory = null;
    
    
    
    
    /**
     * Appends all the nodes required to represent this entity as XML to the Node passed in
     * @param xmlDoc the XML document to which new nodes are added.
     * @param node root node
     * @param nContainees containee batch
     * @param options XMLOption flags
     * @param attrs attribute defs array
     **/
    @Override
    protected void appendXMLElementNodes(Document xmlDoc, Node node, 
                                         int nContainees, long options, 
                                         AttributeDefImpl[] attrs) {
        super.appendXMLElementNodes(xmlDoc, node, nContainees, options, 
                                    attrs);

        // The TL element is added even when no translation row qualifies. Only rows whose post
        // state is -1 are written, each as an EO child.
        if (isTranslatable()) {
            Node e = xmlDoc.createElement("TL");
            node.appendChild(e);
            for (RowIterator tlRows = getTLEOIterator();
                 tlRows != null && tlRows.hasNext(); ) {
                EntityImpl tlRow = (EntityImpl)tlRows.next();
                if (tlRow.getPostState() == -1) {
                    XMLElement enode = 
                        (XMLElement)xmlDoc.createElement("EO");
                    e.appendChild(enode);
                    ((OAEntityImpl)tlRow).appendXMLElementNodes(xmlDoc, 
                                                                enode, 
                                                                -1, options, 
                                                                (AttributeDefImpl[])
                                                                ((OAEntityImpl)tlRow).getEntityDef().getAttributeDefs());
                }
            }
        }
    }

    /*
     * Import XML into this entity
     * @param element element
     * @param attributeDefImpl attribute defs
     * @param i param i for iteration
     * @return boolean for condition
     **/
    @Override
    protected boolean readAttrsFromXML(Element element, 
                                       AttributeDefImpl[] attributeDefImpl, 
                                       int i) {
        boolean chk = super.readAttrsFromXML(element, attributeDefImpl, i);
        if (isTranslatable()) {
            // load TL attributes
            NodeList nl = element.getElementsByTagName("TL");
            if (nl != null) {
                // pick first only
                Element tl = (Element)nl.item(0);
                if (tl != null) {
                    nl = tl.getElementsByTagName("EO");
                    if (nl != null) {
                        RowIterator tlIterator = getTLEOIterator();
                        // The translation row set is refreshed before new rows are inserted into
                        // it.
                        if (tlIterator instanceof ViewRowSetImpl) {
                            ((ViewRowSetImpl)tlIterator).refreshCollection(null, 
                                                                           false, 
                                                                           false);
                        }
                        if (tlIterator != null) {
                            int length = nl.getLength();
                            for (int j = 0; j < length; j++) {
                                Element tlEOElement = 
                                    (Element)nl.item(j);
                                if (tlEOElement != null) {
                                    EntityImpl tlRow = 
                                        (EntityImpl)tlIterator.createRow();
                                    ((OAEntityImpl)tlRow).readAttrsFromXML(tlEOElement, 
                                                                           (AttributeDefImpl[])
                                                                           ((OAEntityImpl)tlRow).getEntityDef().getAttributeDefs(), 
                                                                           i);
                                    // Each EO element becomes a new row with new-row state -1. The
                                    // return value is the base import's result only.
                                    tlRow.setNewRowState((byte) -1);
                                    tlIterator.insertRow(tlRow);
                                }
                            }
                        }
                    }
                }
            }
        }
        return chk;
    }

    /* START: code to support behavior of FlexfieldDiscriminatorValue and FlexfieldParameter mappings */
    
    // flex field related methods
    private Boolean _isFlexfieldEntity = null;

    protected boolean containsFlexfields() {
        if (_isFlexfieldEntity == null) {
            Object value = getEntityCache().getProperty("FND_ACFF_FlexfieldEntity");
            // Only the exact string "true" counts. When the property is absent, "false" is stored
            // on the entity cache so that later instances find an explicit value.
            _isFlexfieldEntity = "true".equals(value);
            if (value == null)
                getEntityCache().setProperty("FND_ACFF_FlexfieldEntity", "false");
        }
        return _isFlexfieldEntity;
    }

    /* Flexfield default value initialization logic */
    
    void notifyFlexfieldInitialization(String localFlexID) {
        // Marks the flexfield as a candidate for default value initialization
        if (_getFlexfieldInitializationCandidates().get(localFlexID) == null) {
            _getFlexfieldInitializationCandidates().put(localFlexID, Boolean.TRUE);
        }
    }

    private Map<String, Boolean> _flexInitCandidates = null;

    private Map<String, Boolean> _getFlexfieldInitializationCandidates() {
        if (_flexInitCandidates == null) {
            _flexInitCandidates = new HashMap<String, Boolean>(2);
        }
        return _flexInitCandidates;
    }

    private String getFlexfieldDiscrValueKey(OAEntityDefImpl.FlexfieldAttribute discrAttr,
                                             boolean structureLookupRequired) {
        Object discrAttrValue = 
            getAttribute(discrAttr.getAttributeName());
        if (discrAttrValue != null) {
            if (structureLookupRequired) {
                discrAttrValue = 
                        getFlexfieldStructureCode(discrAttr.getAttributeName());
            }
        }
        
        // A null discriminator value, or a null structure code, becomes the key "".
        return discrAttrValue == null ? "" : 
               discrAttrValue.toString();
    }

    void populateFlexfieldAttribute(String name, Object value) {
        populateAttribute(getAttributeIndexOf(name), value, false, true, true);
        // Populating bypasses the normal set path, so the row is marked invalid to make validation
        // run again.
        if (isValid()) {
            setInvalid();
        }
    }

    /**
     * Captures the index, value and changed flag of each attribute before nulling it, in the order
     * of names, so the caller can restore them.
     */
    List<FlexfieldAttrState> clearFlexfieldAttributes(List<String> names) {
        List<FlexfieldAttrState> r = 
            new ArrayList<FlexfieldAttrState>(names.size());
        for (String name : names) {
            final int index = getAttributeIndexOf(name);
            final Object value = getAttribute(name);
            final boolean isChanged = isAttributeChanged(index);
            populateAttribute(index, null, false, true, true);
            FlexfieldAttrState flexAttrState = 
                new FlexfieldAttrState() {
                    public int getAttributeIndex() {
                        return index;
                    }
                    public Object getValue() {
                        return value;
                    }
                    public boolean isChanged() {
                        return isChanged;
                    }
                };
            r.add(flexAttrState);
        }
        return r;
    }

    void initializeFlexfieldAttributes(String localFlexID) {
        Map<String, Boolean> candiMap = 
            _getFlexfieldInitializationCandidates();
        // Defaults run only while the candidate flag is TRUE. The early returns below leave the
        // flag TRUE, so a later call tries again.
        if (!candiMap.containsKey(localFlexID) || 
            Boolean.FALSE.equals(candiMap.get(localFlexID))) {
            return;
        }

        //Access the EntityDef to get the flexfields metadata information
        OAEntityDefImpl entityDef = 
            (OAEntityDefImpl)getEntityDef();
        EntityCache ec = 
            ((DBTransactionImpl)getDBTransaction()).findEntityCache(entityDef);
        OAEntityDefImpl.FlexfieldUsage flexUsage = 
            OAEntityDefImpl.getFlexfieldUsage(ec, localFlexID);
        if (flexUsage == null) {
            return;
        }
        // The discriminator is defaulted first because the context-specific attribute list below
        // is looked up by its value.
        OAEntityDefImpl.FlexfieldAttribute discrAttr = 
            flexUsage.getDiscriminator();
        if (discrAttr != null) {
            if (discrAttr.defaultValueType != null) {
                OAEntityDefImpl.applyFlexfieldDefaultValue(this, localFlexID, 
                                                           discrAttr);
            }
        }
        // A null key selects the attributes that apply whatever the discriminator value is.
        List<OAEntityDefImpl.FlexfieldAttribute> globalAttrList = 
            OAEntityDefImpl.getFlexfieldAttributesForInitialization(ec, 
                                                                    localFlexID, 
                                                                    null);
        for (OAEntityDefImpl.FlexfieldAttribute attr : globalAttrList) {
            OAEntityDefImpl.applyFlexfieldDefaultValue(this, localFlexID, attr);
        }
        if (discrAttr != null) {
            List<OAEntityDefImpl.FlexfieldAttribute> attrList = 
                OAEntityDefImpl.getFlexfieldAttributesForInitialization(ec, 
                                                                        localFlexID, 
                                                                        getFlexfieldDiscrValueKey(discrAttr, 
                                                                                                  flexUsage.isStructureLookupRequired()));
            for (OAEntityDefImpl.FlexfieldAttribute attr : attrList) {
                OAEntityDefImpl.applyFlexfieldDefaultValue(this, localFlexID, 
                                                           attr);
            }
        }

        // defaults are applied only once per flexfield
        candiMap.put(localFlexID, Boolean.FALSE);
        return;

    }

    /**
     * Unlike initializeFlexfieldAttributes, this checks no candidate flag and applies only the
     * discriminator-specific defaults, every time it is called.
     */
    void initializeFlexfieldSubTypeAttributes(String localFlexID) {
        //Access the EntityDef to get the flexfields metadata information
        OAEntityDefImpl entityDef = 
            (OAEntityDefImpl)getEntityDef();
        EntityCache ec = 
            ((DBTransactionImpl)getDBTransaction()).findEntityCache(entityDef);
        OAEntityDefImpl.FlexfieldUsage flexUsage = 
            OAEntityDefImpl.getFlexfieldUsage(ec, localFlexID);
        if (flexUsage == null) {
            return;
        }
        OAEntityDefImpl.FlexfieldAttribute discrAttr = 
            flexUsage.getDiscriminator();
        if (discrAttr != null) {
            List<OAEntityDefImpl.FlexfieldAttribute> attrList = 
                OAEntityDefImpl.getFlexfieldAttributesForInitialization(ec, 
                                                                        localFlexID, 
                                                                        getFlexfieldDiscrValueKey(discrAttr, 
                                                                                                  flexUsage.isStructureLookupRequired()));
            for (OAEntityDefImpl.FlexfieldAttribute attr : attrList) {
                OAEntityDefImpl.applyFlexfieldDefaultValue(this, localFlexID, 
                                                           attr);
            }
        }
    }
    
    /* START: methods to support FlexfieldParameter mapping values evaluation */

    public Object getFlexfieldParameterValue(String localFlexID, String 
                                                                paramName) {
        OAEntityDefImpl def = (OAEntityDefImpl)getEntityDef();
        List<String> attrPath = def.getFlexfieldParameterAttributePath(localFlexID, 
                                                                       paramName);
        if (attrPath == null || attrPath.size() == 0) {
            return null;
        }

        // follow the attribute path through the related entities
        Object value = getAttribute(attrPath.get(0));
        // start with 1 since master to itself takes the value at 0 
        for (int index = 1, size = attrPath.size();
             index < size; index++) {
            if (value == null || !(value instanceof EntityImpl)) {
                break;
            }
            value = 
                    ((EntityImpl)value).getAttribute(attrPath.get(index));
        }

        return value;
    }

    boolean isFlexfieldParameterValueUpdated(String localFlexID, String 
                                                                 paramCode) {
        Map<String, Boolean> status = 
            _getFlexParamChangeStatus().get(localFlexID);
        // An unknown flexfield or parameter reads as not updated.
        if (status == null) {
            return false;
        }
        if (status.containsKey(paramCode)) {
            return status.get(paramCode);
        }
        return false;
    }

    void updateFlexfieldParameterValueChangeStatus(String localFlexID) {
        // we traverse the EO containement and get the last EO and its attribute
        // and check whether attribute is changed or not
        OAEntityDefImpl def = (OAEntityDefImpl)getEntityDef();
        Map<String, List<String> > params = 
            def.getFlexfieldParameters(localFlexID);
        if (params == null) {
            return;
        }
        Map<String, Map<String, Boolean> > changeStatusMap = 
            _getFlexParamChangeStatus();
        Map<String, Boolean> status = changeStatusMap.get(localFlexID);
        if (status == null) {
            status = new HashMap<String, Boolean>(5);
            changeStatusMap.put(localFlexID, status);
        }
        for (Iterator<String> it = params.keySet().iterator(); 
             it.hasNext(); ) {
            boolean changed;
            String paramName = it.next();
            List<String> attrPath = params.get(paramName);
            if (attrPath == null || attrPath.size() == 0) {
                changed = false;
            } else {
                OAEntityImpl entityImpl = this;
                int attributeIndex = 
                    entityImpl.getAttributeIndexOf(attrPath.get(0));
                Object value = getAttribute(attrPath.get(0));
                // start with 1 since master to itself takes the value at 0 
                for (int index = 1, size = attrPath.size(); 
                     index < size; index++) {
                    if (value == null || !(value instanceof EntityImpl)) {
                        break;
                    }
                    entityImpl = (OAEntityImpl)value;
                    attributeIndex = 
                            entityImpl.getAttributeIndexOf(attrPath.get(index));
                    value = 
                            entityImpl.getAttribute(attrPath.get(index));
                }
                // The parameter counts as changed only when the attribute reached by the walk is
                // marked changed on its own entity and its value also differs from the last stored
                // value. If the walk stopped early, entityImpl and attributeIndex belong to the
                // last entity reached, not to the path's final attribute.
                if (!entityImpl._isAttributeChanged(attributeIndex)) {
                    changed = false;
                } else {
                    // This call must come before the get below: on the first change for a
                    // flexfield it creates that flexfield's old-value map, so oldValMap is never
                    // null here.
                    changed = isFlexfieldParamValueChanged(localFlexID, 
                                                           attrPath, 
                                                           value);
                    if (changed) {
                        // only when changed store the value
                        Map<List<String>, Object> oldValMap = 
                            _getFlexParamSrcOldValues().get(localFlexID);
                        oldValMap.put(attrPath, value);
                    }
                }
            }
            status.put(paramName, changed);
        }
    }


    /**
     * The first call for a flexfield, or for a path not seen before, always reports a change.
     * After that, values are compared with equals, and null is treated as equal only to null.
     */
    private boolean isFlexfieldParamValueChanged(String localFlexID, 
                                                 List<String> attrPath, 
                                                 Object newValue) {
        Map<String, Map<List<String>, Object> > oldValueMap = 
            _getFlexParamSrcOldValues();
        Map<List<String>, Object> oldValMap = oldValueMap.get(localFlexID);
        if (oldValMap == null) {
            oldValueMap.put(localFlexID, new HashMap<List<String>, Object>(5));
            return true;
        }
        if (!oldValMap.containsKey(attrPath)) {
            return true;
        }
        Object oldValue = oldValMap.get(attrPath);
        if (newValue != null) {
            if (!newValue.equals(oldValue)) {
                return true;
            }
        } else if (oldValue != null) {
            return true;
        }
        return false;
    }

    private Map<String, Map<String, Boolean> > flexParamChangeStatus = null;

    /**
     * Maps a flexfield ID to its parameters' changed flags.
     */
    private Map<String, Map<String, Boolean> > _getFlexParamChangeStatus() {
        if (flexParamChangeStatus == null) {
            flexParamChangeStatus = 
                    new HashMap<String, Map<String, Boolean> >(2);
        }
        return flexParamChangeStatus;
    }

    private Map<String, Map<List<String>, Object> > flexParamSrcOldValues = 
        null;

    /**
     * Maps a flexfield ID to the last changed value seen for each attribute path.
     */
    private Map<String, Map<List<String>, Object> > 
    _getFlexParamSrcOldValues() {
        if (flexParamSrcOldValues == null) {
            flexParamSrcOldValues = 
                    new HashMap<String, Map<List<String>, Object> >(5);
        }
        return flexParamSrcOldValues;
    }
   

    /**
     * Makes isAttributeChanged callable from other classes in this package.
     */
    boolean _isAttributeChanged(int index) {
        return isAttributeChanged(index);
    }
    /* END: methods to support FlexfieldParameter mapping values evaluation */
}
