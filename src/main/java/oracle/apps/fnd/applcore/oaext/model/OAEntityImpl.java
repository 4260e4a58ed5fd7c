package oracle.apps.fnd.applcore.oaext.model;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import oracle.apps.fnd.applcore.oaext.osn.OsnMultiEOSendTrigger;
import oracle.apps.fnd.applcore.oaext.osn.OsnObjectAdapter;
import oracle.apps.fnd.applcore.oaext.osn.OsnSendRouter;
import oracle.jbo.ApplicationModule;
import oracle.jbo.AttributeDef;
import oracle.jbo.JboException;
import oracle.jbo.RowIterator;
import oracle.jbo.Variable;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.DBTransactionImpl;
import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.EntityImpl;
import oracle.jbo.server.EntityReference;
import oracle.jbo.server.EventAttrVals;
import oracle.jbo.server.RowImpl;
import oracle.jbo.server.TransactionEvent;
import oracle.jbo.server.ViewDefImpl;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import oracle.apps.fnd.applcore.dataSecurity.dataSecurityService.applicationModule.DataSecurityAMImpl;
import oracle.apps.fnd.applcore.flex.runtime.common.FlexCommonMsgBundle;
import oracle.apps.fnd.applcore.log.AppsLogger;
import oracle.jbo.AttributeList;
import oracle.jbo.InvalidOwnerException;
import oracle.jbo.Key;
import oracle.jbo.domain.BlobDomain;
import oracle.jbo.domain.ClobDomain;
import oracle.jbo.server.AssociationDefImpl;
import oracle.jbo.server.AttributeListImpl;
import oracle.jbo.server.DBTransaction;
import oracle.jbo.server.ViewAttributeDefImpl;
import oracle.jbo.server.ViewRowImpl;
import oracle.jbo.server.ViewRowSetImpl;
import java.sql.Connection;
import java.util.Hashtable;
import oracle.apps.fnd.applcore.filter.FilterUtil;
import oracle.jbo.ExprEval;
import oracle.jbo.Row;
import oracle.jbo.RowSet;
import oracle.jbo.RowSetIterator;
import oracle.jbo.common.VariableImpl;
import oracle.jbo.server.ApplicationModuleImpl;
import oracle.jbo.server.AssociationEnd;
import oracle.jbo.server.SparseArray;
import oracle.jbo.server.ViewAccessorDef;
import oracle.xdb.XMLType;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Date;
import java.util.TimeZone;
import oracle.apps.fnd.applcore.common.ApplSessionUtil;
import oracle.apps.fnd.applcore.i18n.util.LanguageMapper;
import oracle.jbo.domain.NullValue;
import oracle.jbo.server.EntityCache;
import oracle.xml.parser.v2.XMLElement;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import oracle.apps.fnd.applcore.common.ApplSession;
import oracle.apps.fnd.applcore.i18n.text.DateFormatter;
import oracle.apps.fnd.applcore.i18n.text.FormatUtil;
import oracle.jbo.server.ViewObjectImpl;
import oracle.apps.fnd.applcore.common.DeploymentsUtil;
import oracle.apps.fnd.applcore.dataSecurity.util.DataContext;
import oracle.apps.fnd.applcore.dataSecurity.util.Privilege;
import oracle.jbo.AttrValException;
import oracle.jbo.CSMessageBundle;
import oracle.jbo.ViewObject;
import java.sql.Types;
import java.util.Calendar;
import oracle.adf.share.ADFContext;
import oracle.jbo.ViewCriteria;
import oracle.jdbc.OracleCallableStatement;
import java.util.LinkedHashMap;
import oracle.jbo.NoDefException;
import oracle.jbo.server.PDefEntityObject;
import oracle.mds.core.MDSSession;
import oracle.mds.core.MetadataNotFoundException;
import oracle.mds.core.MetadataObject;
import oracle.mds.naming.ReferenceException;
import java.util.LinkedHashSet;
import oracle.apps.fnd.applcore.messages.ApplcoreException;
import oracle.apps.fnd.applcore.oaext.osn.OsnObjectPublisher;
import oracle.apps.fnd.applcore.oaext.osn.OsnObjectPublisherFactory;
import oracle.jbo.ViewCriteriaRow;
import java.util.Collections;
import java.util.HashSet;
import oracle.jbo.server.Entity;

/**  
 * This class extends the system's default entity impl class.
 */
@SuppressWarnings("oracle.jdeveloper.java.serialversionuid-non-serializable-class")
public class OAEntityImpl extends EntityImpl
{
    public final static String RCS_ID = "$Header: atgpf/applcore/applications/Common/Model/src/oracle/apps/fnd/applcore/oaext/model/OAEntityImpl.java /st_atgpf_12.1.4.0.0/3 2014/03/17 09:26:33 devuser Exp $";

    private static final int MAX_INSTALLED_LANGUAGES = 40;
    static final String OA_PLSQL_ENTITY = "OA_PLSQL_ENTITY";
    static final String OA_TRANSLATABLE = "OA_TRANSLATABLE";
    static final String TENANT_NAME_DELIMITER = ".";
    
    // tl properties
    static final String OA_TL_ENTITIES = "OA_TL_ENTITIES";
    static final String OA_TL_ENTITY_ACCESSOR = "OA_TL_ENTITY_ACCESSOR";
    static final String OA_BASE_TABLE = "OA_BASE_TABLE";
    static final String OA_DS_BASE_TABLE = "OA_DS_BASE_TABLE";

    private HashMap mDocSeqFlag = new HashMap(1);
    
    public static final String SEED_DATA_USER = "SEED_DATA_FROM_APPLICATION";
    static final int LAST_UPDATE_LOGIN = 11;

    private static final String LANG_FETCH_MSG = 
      "ERROR: OAEntityImpl, could not fetch languages from database";

    // Used by OSN
    private static final String OSN_VIEW_OBJECT     = "fnd:OSN_VIEW_OBJECT_NAME";
    private static final String OSN_IS_ENABLED      = "fnd:OSN_EO_ENABLED_BY_CUSTOMER";
    private static final String OSN_EOVO_SUFFIX     = "_OAAfterCommitVO";
    private static final String OSN_VO_TRANSIENTS   = "osn:vo:transient:attributes";

    public static final String  OSN_PARAM_PRE_ENTITY_STATE = "osn:preEntityState";
    public static final String  OSN_PARAM_PRE_POST_STATE    = "osn:prePostState";


    // Cached installed languages
    private transient static volatile String[] sInstalledLanguages = null;
    // Cached base language
    private transient static String sBaseLanguage = null;
    // Gets set lazily the first time it is asked for.
    private transient Boolean mIsTranslatable = null;

    // Gets set lazily from the OA_PLSQL_ENTITY property
    private transient Boolean mIsPlsqlEntity = null;

    // whether any filters are applied on this entity
    private Boolean filterPresent = null;

    private List<FilterKey> filterList = null;
    /**
     * Pairs an entity attribute name with its table column name.
     */
    private class FilterKey
    {
        private String _attributeName = null;
        private String _columnName = null;

        public FilterKey(String attributeName, String columnName)
        {
            this._attributeName = attributeName;
            this._columnName = columnName;
        }
        
        public String getColumnName()
        {
            return this._columnName;
        }
        
        public String getAttributeName()
        {
            return this._attributeName;
        }
    }
    
    public static final String AUDIT_INSERT_ACTION_TYPE = "INSERT";
    public static final String AUDIT_UPDATE_ACTION_TYPE = "UPDATE";
    public static final String AUDIT_DELETE_ACTION_TYPE = "DELETE";
    public static final String NON_AUDIT_ROW_ACTION_TYPE = "NONAUDIT";
    public static final String HISTORY_ROW_ACTION_TYPE = "HISTORY";
    
    // OSN cache variables.
    // Attributes registered for OSN
    private String[] osnAttributes                                = null;
    // Attributes with values registered for OSN from the VO
    private Map<String, Object> osnVoRegisteredAttributes         = null;
    // Attributes and VOs we need to send (tracked entities)
    private Map<String, String> osnTrackingAttributes             = null;
    // Cascaded Attribute VOs (tracked entities)
    private Map<String, String[]> osnTrackingEntities             = null;
    // Cascaded Update EOs
    private String[] osnCascadedEntities                          = null;
    // Return EO on delete is overriden
    private boolean osnIsExternalEoOverride                       = false;
    private Set<String> osnExternalEoAccessorAttributes           = null;

    // OSN Support for delete EO override
    private OsnObjectAdapter osnDeleteEoAdapter                   = null;

    private OsnSendRouter osnSendRouter                           = null;


    // Operation codes
    protected static final int UPDATE = 1;
    protected static final int INSERT = 2;
    protected static final int DELETE = 3;
    protected static final int SELECT = 4;
    protected static final int LOCK = 5;

    private boolean skipLock = false;

    private transient Boolean mIsTLEntity = null;
    
    private transient String mCurrentTLRowLangCode = null;
    
    private static final String FILTER_KEY = "FND_FILTER";
    private static final String FND_FILTER_TABLE = "FND_FILTER_TABLE";
    private static final String FND_FILTER_COL = "FND_FILTER_COL";
    private static final String FND_FILTER_TABLE_COL_PK = "FND_FILTER_TABLE_COL_PK";
    private static final String FND_FILTER_TABLE_ATTR_PK = "FND_FILTER_TABLE_ATTR_PK";
    private static final String UPDATE_STMT = " UPDATE TABLE_NAME set COLUMN_NAME= ? where ";
    private static Boolean mdsCacheAvailable = null;
    private static final int DS_CACHE_MAX_ENTRIES = 100;

    /**
     * By default activity publishing is off and no service ids, actors or object type names are
     * supplied.
     */
    protected boolean isActivityPublishingEnabled()
    {
        return false;
    }

    protected String getActivityStreamServiceId()
    {
        return null;
    }
    
    protected String[] getActivityActorsGUIDs()
    {
        return null;
    }

    protected String[] getAdditionalServiceIds()
    {
        return null;
    }
    protected String getActivityObjectTypeNames()
    {
        return null;
    }

    /**
     * Hook for extending classes to implement event raising.
     *
     * @param eventName name of the event being raised.
     * @param payload list of EventAttrVals for the event being raised.
     */
    protected void notifyEventRaised(String eventName, ArrayList<EventAttrVals> payload)
    {
         // When activity publishing is enabled, the event is published as an activity built from
         // the activity hooks above and the payload; otherwise it is dropped.
         if (isActivityPublishingEnabled())
             oracle.apps.fnd.applcore.oaext.as.BusinessActivityPublisher.getInstance().publishActivity(
                 new oracle.apps.fnd.applcore.oaext.as.internal.BusinessActivityAdapter(eventName, this,
                     getActivityStreamServiceId(), getActivityActorsGUIDs(), getAdditionalServiceIds(),
                     getActivityObjectTypeNames(), payload));
         return;
    }


    /**
     * returns a boolean value indicating if this row is plsql readonly type 
     * of not
     */
    public boolean isPlsqlEntity()
    {
        // Only the exact value "Y" makes the entity PL/SQL; a missing or other value gives false,
        // and the result is cached on the first call.
        if (mIsPlsqlEntity != null)
        {
             return mIsPlsqlEntity;
        }
        String plsql= (String)getEntityDef().getProperty(OA_PLSQL_ENTITY);
        if (plsql == null)
        {
            mIsPlsqlEntity = Boolean.FALSE;
            return mIsPlsqlEntity;
        }
        else if (plsql.equals("Y"))
        {
            mIsPlsqlEntity =  Boolean.TRUE;
        }
        else
            mIsPlsqlEntity =Boolean.FALSE;
        
        return mIsPlsqlEntity;
    }
    
    protected void insertRow()
    {
         // Calls the framework's doDML directly, bypassing this class's override, so the PL/SQL
         // branch of doDML does not re-enter itself; overriding these methods replaces the write.
         super.doDML(1, new TransactionEvent(getDBTransaction()));
    }

    protected void updateRow()
    {
        super.doDML(2, new TransactionEvent(getDBTransaction()));
    }
    protected void deleteRow()
    {
        super.doDML(3, new TransactionEvent(getDBTransaction()));
    }
    protected void lockRow()
    {
        // Calls the framework's doSelect so it does not re-enter the override below.
        super.doSelect(true);
    }
    protected void doSelect(boolean forUpdate)
    {
        if (!isPlsqlEntity())
            super.doSelect(forUpdate);
        else
        {
            // A lock request on a PL/SQL entity goes through lockRow, and the row is marked locked
            // once lockRow returns.
            if (forUpdate)
            {
                 lockRow();
                 setLocked(true);
            }
            else
                super.doSelect(forUpdate);
        }

    }

    /**
     * This function is expected to be overridden by extending classes. It is
     * called for each TL row language before that row is written.
     *
     * @param newLangCode the new language code to be set.
     */
    protected void changeSessionLanguageForTL(String newLangCode)
    {
    }
    /**
     * Writes a row according to its kind: extensible translatable flexfields write nothing, other
     * entities use the framework DML plus an audit row, and PL/SQL entities use the
     * insertRow/updateRow/deleteRow hooks plus one write per changed TL row in another language.
     */
    protected void doDML(int operation, TransactionEvent event)
    {
        if (this.isExtensibleTranslatableFlexfield())
        {
            // nothing to do for an extensible translatable entity object
            return;
        }
        // Non-PL/SQL entities go through the framework DML and an audit row; PL/SQL entities skip
        // both and use the hooks below instead.
        if (!this.isPlsqlEntity())
        {
            ApplicationModule appMod =
            this.getDBTransaction().getRootApplicationModule();
            if (appMod instanceof OAApplicationModuleImpl)
            {
                 if (OAApplicationModuleImpl.isSeedDataMode())
                 {
                         if (!this.isTranslatable())
                          {
                              // not translatable: proceed with normal dml
                              super.doDML(operation, event);
                              createAuditRow(operation, event);
                              return;
                          }
                        // In seed data mode a translatable entity always posts for the DELETE and
                        // UPDATE codes; the INSERT code posts only when a real base-table change
                        // exists.
                        if (operation == DELETE || operation == UPDATE)
                        {
                             super.doDML(operation, event);
                             createAuditRow(operation, event);
                            return;
                        }
                        else if (operation == INSERT)
                        {
                            // only post when a non pk, non history and
                            // non translatable attribute has changed
                            boolean changesDone = false;
                           // History kinds 1, 2, 4, 5 and LAST_UPDATE_LOGIN are excluded, as are
                           // keys and translatable attributes; changes to only those do not cause
                           // the base row to be posted in seed data mode.
                           AttributeDef[] aDefs = this.getEntityDef().getAttributeDefs();
                            for (int i =0 ;i < aDefs.length ; i++ )
                            {
                               AttributeDefImpl attr = (AttributeDefImpl)aDefs[i];
                                byte historyKind = attr.getHistoryKind();
                                if (this.isAttributeChanged(attr.getIndex())
                                    && historyKind != 1 
                                    && historyKind != 2 
                                    && historyKind != 4 
                                    && historyKind != 5
                                    && historyKind != LAST_UPDATE_LOGIN 
                                    && !attr.isPrimaryKey() 
                                    && !this.isTranslatableAttribute(attr.getIndex())
                                  )
                                {
                                    changesDone=true;
                                    break;
                                }
                            }
                            if (changesDone)
                            {
                                super.doDML(operation, event);
                                createAuditRow(operation, event);
                            }     
                            else
                            {
                                if (Diagnostic.isOn())
                                {
                                    Diagnostic.println(
                                       "No changes were made to base translatable entity's non pk/history/translatable attrs," +
                                       " hence dml for update skipped " + this.getEntityDef().getName()
                                    );
                                }
                            }
                        }
                    // Returns without reaching the general DML below, so a skipped row posts
                    // nothing and gets no audit row.
                    return;
                 }
                 
              }
            // This path is taken when the root application module is not an
            // OAApplicationModuleImpl or seed data mode is off; one audit row follows each posted
            // operation.
            super.doDML (operation,  event);
            createAuditRow(operation, event);
            return;    
                 
        }
        // do nothing for the child entity nested within a  plsql entity
        if (this.isTLEntity())
        {

            return;
        }
        
        // Starts as the session language so the hooks called by the main operation see it; the
        // loop below overwrites it per row and leaves the last row's code.
        if (this.isTranslatable()) {
          //Initialize the TL Row LanguageCode
          mCurrentTLRowLangCode = this.getCurrentLanguage();
        }
        
        switch (operation) {
            case 1:
                insertRow();
                break;
            case 2:
                updateRow();
                break;
            case 3:
                deleteRow();
                break;
            default:
                break;
        }

        // write the new or modified TL rows of the other languages
        if (this.isTranslatable() )
        {
            // Only inserts and updates write the other-language TL rows; a delete leaves them to the
            // main operation.
            if ((operation == DML_INSERT) || (operation == DML_UPDATE)) {
               RowIterator tlRows = getTLEOIterator();
               String currentLangCode = this.getCurrentLanguage();
               while(tlRows != null && tlRows.hasNext()){
                 EntityImpl tlRow = (EntityImpl)tlRows.next();
                 String rowLangCode = (String)tlRow.getAttribute(getTLLanguageAttributeIndex());
                 // Set before the state check so that updateRow in a subclass can read this row's
                 // language through getCurrentTLRowLangCode.
                 mCurrentTLRowLangCode = rowLangCode;
                 // Only new or modified TL rows in a language other than the session's are written
                 // here; the current-language row was handled by the main operation above, so it
                 // is skipped to avoid writing it twice.
                 if (((tlRow.getEntityState() == STATUS_NEW) || (tlRow.getEntityState() == STATUS_MODIFIED)) && !currentLangCode.equals(rowLangCode)) { 
                   changeSessionLanguageForTL(rowLangCode);
                   updateRow();
                 }
               }
               // Restores the session language only if a hook call changed it; with the default
               // no-op changeSessionLanguageForTL the two stay equal.
               if (!currentLangCode.equals(this.getCurrentLanguage())) {
                 changeSessionLanguageForTL(currentLangCode);
               } 

                
            } 
                
        }    
        
        return;       
        
    }
    
    /**
     * returns true if this is the TL entity nested within a translatable plsql entity
     */
    private boolean isTLEntity()
    {
        // Computed once per row and cached; the parent's TL entity def is compared by identity, so
        // only a row of that exact def counts as the nested TL child that doDML skips.
        if (mIsTLEntity == null)
        {
            mIsTLEntity = Boolean.FALSE;
            // if the value is not computed then find the parent 
            // and determine what is the value
            EntityImpl parent = this.getContainerEntity();
            if (parent != null && 
                parent instanceof OAEntityImpl && 
                ((OAEntityImpl)parent).isPlsqlEntity() &&
                ((OAEntityImpl)parent).isTranslatable() && 
                ((OAEntityImpl)parent).getTranslatedEntityStaticInfo().getTLEntityDef() == this.getEntityDef())
            {
                mIsTLEntity = Boolean.TRUE;
            }
            
        }          
        return mIsTLEntity.booleanValue();
    }

    protected String getCurrentTLRowLangCode() {
      return mCurrentTLRowLangCode;
    }

    /**
     * added to support accessing dynamic history columns for translatable entity objects
     */
    protected Object getHistoryContextForAttribute(AttributeDefImpl attr)
    {
        Object data = null;
        byte historyKind = ((AttributeDefImpl) attr).getHistoryKind();
        ApplicationModule am = this.getDBTransaction().getRootApplicationModule();
        switch (historyKind) {
            case 1 :

                // For DATE attributes the DB time is cut to whole seconds, since an Oracle DATE
                // holds no fractions; e.g. 10:15:30.482 becomes 10:15:30.
                data = ((DBTransactionImpl) getDBTransaction()).getCurrentDbTime();
                if ("DATE".equals(attr.getObjectType()))
                {
                      ((Timestamp) data).setNanos(0);
                }
                // Every kind-2 attribute is set to this same time and marked changed, so all of
                // them carry one timestamp for this row.
                AttributeDef[] aDefs = this.getEntityDef().getAttributeDefs();
                for (int i = 0; i < aDefs.length; i++) {
                    AttributeDefImpl ad = (AttributeDefImpl) aDefs[i];

                    if (ad.getHistoryKind() == 2) {
                        populateAttribute(ad.getIndex(), ad.convertToJava(data));
                        setAttributeChanged(ad.getIndex(), true);

                    }

                }
                break;

            case 2 :
                data = ((DBTransactionImpl) getDBTransaction()).getCurrentDbTime();
                if ("DATE".equals(attr.getObjectType()))
                  ((Timestamp) data).setNanos(0);
                break;

            case 3 :
                // String typed history columns get the user id,
                // others get -1
                if (String.class.equals(attr.getJavaType())) {
                    data = getUserIdInternal();
                } else {
                    data = new Long(-1);
                }
                if (am instanceof OAApplicationModuleImpl) {
                    OAApplicationModuleImpl impl = (OAApplicationModuleImpl) am;
                    // In seed data mode outside T2P mode the user value is replaced by
                    // SEED_DATA_USER, whatever the attribute's type.
                    if ((OAApplicationModuleImpl.isSeedDataMode()) && (!((OAApplicationModuleImpl) am).isT2PMode()))
                    {
                    
                        data = SEED_DATA_USER;
                    }
                }

                // Kind 3 also fills every kind-4 attribute with the same user value and every
                // LAST_UPDATE_LOGIN attribute with the session id, or -1 for non-String types,
                // marking each one changed.
                AttributeDef[] aDefs1 = this.getEntityDef().getAttributeDefs();
                // iterate through all the attributes
                for (int i = 0; i < aDefs1.length; i++) {
                    AttributeDefImpl ad = (AttributeDefImpl) aDefs1[i];
                    
                    if (ad.getHistoryKind() == 4) {
                        populateAttribute(ad.getIndex(), ad.convertToJava(data));
                        setAttributeChanged(ad.getIndex(), true);
                    } else if(ad.getHistoryKind() == LAST_UPDATE_LOGIN){
                        Object tdata = null;
                        if (String.class.equals(ad.getJavaType()))
                        {
                             tdata = getSessionIdInternal();
                        } else {
                                 tdata =  new Long(-1);
                        }
                        
                        populateAttribute(ad.getIndex(), ad.convertToJava(tdata));
                        setAttributeChanged(ad.getIndex(), true);

                    }


                }
                break;

            case 4 :
                // String typed history columns get the user id,
                // others get -1
                if (String.class.equals(attr.getJavaType())) {
                    data = getUserIdInternal();
                } else {
                    data = new Long(-1);
                }
                if (am instanceof OAApplicationModuleImpl) {
                    OAApplicationModuleImpl impl = (OAApplicationModuleImpl) am;
                    if ((OAApplicationModuleImpl.isSeedDataMode()) && (!((OAApplicationModuleImpl) am).isT2PMode()))
                    {
                    
                        
                        data = SEED_DATA_USER;
                    }
                }
                break;

            case 5 :
                // Kind 5 is left to the framework's own history handling.
                data = super.getHistoryContextForAttribute(attr);
                break;

            // session id history kind
            case LAST_UPDATE_LOGIN :
                if (String.class.equals(attr.getJavaType())) {
                    data = getSessionIdInternal();
                } else {
                    data = new Long(-1);
                }
                break;

            default :
                break;
        }
        // convert to the correct dynamic type
        data = attr.convertToJava(data);
        return data;

    }

    /*
     * This method will return null if the attribute indicated by parameter 'attributeName' is
     * not a valid attribute of this entity object
     * or will return the attribute def object
     */
    public AttributeDef getAttributeDef(String attributeName) {
        // Unknown names and any exception from the lookup both give null rather than an error.
        int attrIndex = -1;
        AttributeDef attrDef = null;
        try {
            attrIndex = this.getAttributeIndexOf(attributeName);
            if (attrIndex >=0)
                attrDef = this.getEntityDef().getAttributeDefImpl(attrIndex);
            else
                attrDef = null;
        }
        catch (Exception e)
        {
            // Null will be returned
            attrDef = null;
        }
        
        return attrDef;
    }


    protected void validateEntity() {
        // Framework validation runs first; the UOM setup applies only to extensible flexfields.
        super.validateEntity();

        // Perform the Extensible uom setup if this is an 
        // extensible Flexfield else do nothing.
        if (this.isExtensibleFlexfield()) {
                performExtensibleUomSetup();
        }
    }

    /**
     * Locks the entity unless locking is skipped.
     */

    public void lock() {
        // When skipLock is set, lock() takes no lock at all.
        if (!this.skipLock) {
            super.lock();
        }
    }

    protected void prepareForDML(int operation, TransactionEvent e) {
        
        super.prepareForDML(operation, e);
        // OSN preparation runs while osnAttributes is still null, and always after the framework's
        // own preparation.
        if (this.osnAttributes == null) {
            this.prepareForOsn();
        }

        // on the empty row just return back...
        if (this.isExtensibleFlexfield() && checkExtensibleFlexfieldEmptyRow(operation)) {
            return;
        }
        EntityDefImpl ed = this.getEntityDef();
        
        if (ed != null && ed instanceof OAEntityDefImpl) {
            OAEntityDefImpl eDef = (OAEntityDefImpl) ed;
            if (eDef.hasDocSeqColumns()) {
                // Document sequence values are assigned only to rows being inserted, never on
                // update or delete.
                if (this.getPostState() == STATUS_NEW) {
                    Set cols = eDef.getDocSeqColumnDefinitions();
                    
                    // Start iterating and getting document sequence value for each of these columns
                    Iterator it = cols.iterator();
                    
                    while (it.hasNext()) {
                        AttributeDefImpl ad = (AttributeDefImpl) it.next();
                        if (ad != null) {
                            String appIdExpr = eDef.getDocSeqAppIdExpr(ad);
                            String catCodeExpr = eDef.getDocSeqCategoryCodeExpr(ad);
                            String sobIdExpr = eDef.getDocSeqSobIdExpr(ad);
                            String detTypeExpr = eDef.getDocSeqDetTypeExpr(ad);
                            String methodCodeExpr = eDef.getDocSeqMethodCodeExpr(ad);
                            String txnDateExpr = eDef.getDocSeqTxnDateExpr(ad);
                            // Start evaluating these expression
                            Long appId = (Long) evaluateExpr(appIdExpr, this);
                            String categoryCode = (String) evaluateExpr(catCodeExpr, this);
                            Long sobId = (Long) evaluateExpr(sobIdExpr, this);
                            String detType = (String) evaluateExpr(detTypeExpr, this);
                            String methodCode = (String) evaluateExpr(methodCodeExpr, this);
                            Timestamp txnDate = (Timestamp) evaluateExpr(txnDateExpr, this);
                            // Get the groovy expression if defined
                            String docSeqGroovyExpr = (String) ad.getProperty("OA_DOC_SEQ_GROOVY");
                            boolean useDocSeq = true;
                            // When OA_DOC_SEQ_GROOVY is set it must evaluate to a Boolean; false
                            // leaves this column unsequenced.
                            if (docSeqGroovyExpr != null) {
                                useDocSeq = ((Boolean) (evaluateExpr(docSeqGroovyExpr, this))).booleanValue();
                            }
                            if (!useDocSeq) {
                                continue;
                            }
                            //Now get the column value
                            Long seqVal = null;
                            Long docSeq = null;
                            Long docSeqId = null;
                            Long[] docVals = null;
                            seqVal = (Long) this.getAttribute(ad.getIndex());
                            
                            // The current attribute value is passed in; index 0 of the result is
                            // the sequence value and index 1 the sequence id.
                            docVals = this.getDocSequenceValueWithId(appId, categoryCode, detType, sobId, methodCode, txnDate, seqVal,"Y",null);
                            docSeq = docVals[0];
                            docSeqId = docVals[1];
                  
                            // Set it to current row
                            setAttribute(ad.getIndex(), docSeq);
                            // Mark the attribute as set from a document sequence
                            setDocSeqFlag(ad, true);
                            // Set doc_Seqid to related variable
                            setDocId(ad, docSeqId);

                        }
                    }
                }
            }
        }
    }

    /**
     * Stores the id in a variable named after the attribute plus "DocSeqId", e.g. "InvoiceNum"
     * gives "InvoiceNumDocSeqId"; it is registered on first use and overwritten on later calls.
     */
    private void setDocId(AttributeDefImpl ad, Long docSeqId) {
        //1. Check if variable is already reg
        Variable var = this.ensureVariableManager().lookupVariable(ad.getName() + "DocSeqId");
        if (var == null) {
            this.ensureVariableManager().addVariable(ad.getName() + "DocSeqId");
        }
        this.ensureVariableManager().setVariableValue(ad.getName() + "DocSeqId", docSeqId);
    }

    protected void handlePostChangesError() {

        super.handlePostChangesError();

        
    }
    
    /**
     * Checks whether any non reference entity usage of the view object
     * has the OA_BASE_TABLE property set.
     * @param vo
     * @return
     */
    public static boolean isTranslatable( OAViewObjectImpl vo)
    {
        ViewDefImpl vd = vo.getViewDef();
        EntityReference[] er =  vd.getEntityUsages();
        // Reference usages are ignored; a null usage array, or no updatable usage with
        // OA_BASE_TABLE, gives false.
        for (int j=0; er != null && j<er.length; j++)
        {
            if (er[j] != null && !er[j].isReference())
            {
                EntityDefImpl ed = er[j].getEntityDef();
                String tableName = (String)ed.getProperty(OA_BASE_TABLE);
                if (tableName != null)
                {
                        return true;  
                }
            }
        }
        return false;

    }

    @Override
    public EntityDefImpl getEntityDef() {
        return super.getEntityDef();
    }

    @Override
    protected EntityImpl getContainerEntity() {
        // Non-OA parents are reported as null, so callers such as isTLEntity see a container only
        // when it is an OAEntityImpl.
        EntityImpl p = super.getContainerEntity();
        if (p instanceof OAEntityImpl) {
            return p;
        } else {
            return null;
        }
    }

    public EntityImpl getTLContainerEntity() {
      // Unlike getContainerEntity, this throws when the OA parent is not translatable; a non-OA
      // parent still yields null.
      EntityImpl p = super.getContainerEntity();
      if (p instanceof OAEntityImpl) {
        if (((OAEntityImpl) p).isTranslatable()) {
          return p;
        } else {
          throw new JboException("getTLContainerEntity() is being called and the parent entity is not translatable! ");  
        }
      } else {
        return null;
      }
    }
    
    /**
     * @return true if this entity has a base table name
     */
    public boolean isTranslatable() {
        // Cached per row on the first call, so a later change in getBaseTableName's result is not
        // seen.
        if (mIsTranslatable == null) {
            String tableName = getBaseTableName();
            
            if (tableName != null) {
                mIsTranslatable = Boolean.TRUE;
            } else {
                mIsTranslatable = Boolean.FALSE;
            }
        }
        return mIsTranslatable.booleanValue();
    }

    /**
     * @return a HashMap (or null, if not a translatable entity) containing all History attributes for the TL row having the same language code as "lang".
     */
    public HashMap getHistoryColumnsOfTLEntity(String lang) {

        // Null is also returned when no TL row has language lang or the match is not an
        // OAEntityImpl; if several rows match, the last one wins.
        if (!isTranslatable()) {
            return null;
        }
        RowIterator ri = getTLEOIterator();



        HashMap historyAttrs = null;
        while (ri != null && ri.hasNext()) {
            RowImpl row = (RowImpl) ri.next();
            String rowLang = (String) row.getAttribute(getTLLanguageAttributeIndex());
            if (rowLang.equals(lang)) {
                // copy out history attributes to a hashmap
                if (row instanceof OAEntityImpl) {
                    historyAttrs = new HashMap();
                    AttributeDef[] attrDefs = ((OAEntityImpl) row).getEntityDef().getAttributeDefs();
                    for (int i = 0; i < attrDefs.length; i++) {
                        
                        byte historyKind = ((AttributeDefImpl) attrDefs[i]).getHistoryKind();
                        if(historyKind != 0 ){
                            // Keys are the AttributeDef objects, not names; every non-zero history
                            // kind is copied.
                            historyAttrs.put(attrDefs[i], row.getAttribute(attrDefs[i].getIndex()));
                        }
                    }
                }


            }
        } // end while rows iterator

        return historyAttrs;
    }

    public String[] getTranslatedLanguages() {

        // A non-translatable entity reports only the base language.
        if (!isTranslatable()) {
            // return base languages
            return new String[] { getBaseLanguage() };
        }

        List<String> v = new Vector<String>();
        int sourceLangIndex = getTLSourceLangAttributeIndex();
        int langIndex = getTLLanguageAttributeIndex();
        RowIterator ri = getTLEOIterator();
        while (ri.hasNext()) {
            RowImpl r = (RowImpl) ri.next();
            String sourceLang = (String) r.getAttribute(sourceLangIndex);
            String language = (String) r.getAttribute(langIndex);

            // only if it is base translation add it
            if (language.equals(sourceLang)) {
                v.add(language);
            }

        }
        String[] retval = new String[v.size()];
        for (int i = 0; i < v.size(); i++) {
            retval[i] = v.get(i);
        }
        return retval;
    }

    /**
     * @return true if this entity has a base translation in a language other than the base language.
     */
    public boolean isTranslated() {
        if (!isTranslatable()) {
            return false;
        }

        int sourceLangIndex = getTLSourceLangAttributeIndex();
        int langIndex = getTLLanguageAttributeIndex();
        String baseLang = getBaseLanguage();
        RowIterator ri = getTLEOIterator();
        while (ri.hasNext()) {
            RowImpl r = (RowImpl) ri.next();
            String sourceLang = (String) r.getAttribute(sourceLangIndex);
            String language = (String) r.getAttribute(langIndex);
            // only base translations in a non base language count
            if (language.equals(sourceLang) && !language.equals(baseLang)) {
                return true;
            }
        }
        return false;
    }

   /**
    * The languages are cached statically and shared by all rows until clearInstalledLanguagesCache
    * resets them.
    */
   public String[] getInstalledLanguages()
   {
       if (sInstalledLanguages != null)
           return sInstalledLanguages;
       else
        ensureLoadInstalledLanguages();
        return sInstalledLanguages;
   }

   public String getBaseLanguage()
   {
       // sInstalledLanguages serves as the loaded marker for both cached values.
       if (sInstalledLanguages != null)
           return sBaseLanguage;
       else
        ensureLoadInstalledLanguages();
       return sBaseLanguage;
   }
    
   /**
    * Clears both values together under the class lock; the next call to either getter loads them
    * again.
    */
   public final static void clearInstalledLanguagesCache()
   {
       synchronized (OAEntityImpl.class) {
           sInstalledLanguages = null;
           sBaseLanguage = null;
       }
   }

    private Map<String, String> _kffStructureCodesCache = null;
    private Map<Integer, String> _kffStructureAttrsCache = null;

    /*
         Loads the installed languages (and the base language) from the database,
         only once. Synchronized because the results are kept in static fields.
         */
    private void ensureLoadInstalledLanguages() {
        // Class-level lock, since the results go into static fields shared by every instance. The
        // first caller loads them; later callers return at once.
        synchronized (OAEntityImpl.class) {
            if (sInstalledLanguages != null)
                return;
            List<String> languages = new Vector<>();
            PreparedStatement ps = null;
            try {
                ps = getDBTransaction().createPreparedStatement("SELECT LANGUAGE_CODE, INSTALLED_FLAG FROM FND_LANGUAGES WHERE INSTALLED_FLAG IN ('I', 'B')",
                                                                40);
                ResultSet rs = ps.executeQuery();
                while (rs.next()) {
                    languages.add(rs.getString(1));
                    // The base-language row is both listed as installed and recorded as the base
                    // language.
                    if ("B".equals(rs.getString(2)))
                        sBaseLanguage = rs.getString(1);
                }
            } catch (SQLException se) {
                if (Diagnostic.isOn())
                    Diagnostic.println("ERROR: OAEntityImpl, could not fetch languages from database");
                throw new JboException(se);
            } finally {
                if (ps != null)
                    try {
                        ps.close();
                    } catch (SQLException se) {
                        if (Diagnostic.isOn())
                            Diagnostic.println("ERROR: OAEntityImpl, could not fetch languages from database");
                    }
            }
            // A failed query throws and leaves the cache empty, so a later call loads again. The
            // array is filled completely before it is published.
            String[] loaded = new String[languages.size()];
            for (int i = 0; i < languages.size(); i++)
                loaded[i] = languages.get(i);
            sInstalledLanguages = loaded;
        }
    }

    public static OATranslatedEntityStaticInfo getTranslatedEntityStaticInfo(EntityDefImpl entityDef) {
        OAEntityDefImpl oaEntityDef = (OAEntityDefImpl) entityDef;
        OATranslatedEntityStaticInfo info = (OATranslatedEntityStaticInfo) oaEntityDef.getTranslatedEntityInfo();
        // Built once per entity definition. The second read under the lock stops two threads that
        // both saw null from each building and storing an instance.
        if (info == null) {
            synchronized (entityDef) {
                info = (OATranslatedEntityStaticInfo) oaEntityDef.getTranslatedEntityInfo();
                if (info == null) {
                    info = new OATranslatedEntityStaticInfo(entityDef);
                    oaEntityDef.setTranslatedEntityInfo(info);
                }
            }
        }
        return info;
    }

    public OATranslatedEntityStaticInfo getTranslatedEntityStaticInfo() {
        return getTranslatedEntityStaticInfo(this.getEntityDef());
    }

    protected Map getTranslatedAttributesIndexMap() {
        return getTranslatedEntityStaticInfo().mTcMap;
    }

    protected Map getKeyAttributesIndexMap() {
        return getTranslatedEntityStaticInfo().mKeyMap;
    }

    int getTLLanguageAttributeIndex() {
        int retval = getTranslatedEntityStaticInfo().mLang;
        // A negative index means the TL entity has no such attribute.
        if (retval < 0)
            throw new JboException("No TL attribute named Language. Make sure you have a 'Language' attribute in your TL enity.");
        return retval;
    }

    private int getTLSourceLangAttributeIndex() {
        int retval = getTranslatedEntityStaticInfo().mSourceLang;
        if (retval < 0)
            throw new JboException("No TL attribute named SourceLang. Make sure you have a 'SourceLang' attribute in your TL enity.");
        return retval;
    }

    /**
     * Builds the TL row key from the piece list. A piece of -1 stands for the language column; any
     * other piece is a base attribute index. For example, pieces {3, -1} with lang "L2" give
     * Key(value of attribute 3, "L2").
     */
    private Key keyForTranslatedTable(String lang) {
        OATranslatedEntityStaticInfo si = getTranslatedEntityStaticInfo();
        Object[] oa = new Object[si.mTlKeyPieces.length];
        for (int i = 0; i < si.mTlKeyPieces.length; i++) {
            if (-1 == si.mTlKeyPieces[i])
                oa[i] = lang;
            else
                oa[i] = getAttributeInternal(si.mTlKeyPieces[i]);
        }
        return new Key(oa);
    }


    /**
     * A non-translatable entity has no translated attributes.
     */
    public boolean isTranslatableAttribute(int baseIndex) {
        if (isTranslatable())
            return null != getTranslatedAttributesIndexMap().get(new Integer(baseIndex));
        else
            return false;
    }

    /**
     * Gives FALSE, never null, when the attribute has no entity definition or the entity has no
     * OA_BASE_TABLE property.
     */
    public static Boolean isTranslatable(ViewAttributeDefImpl attrDef) {

        Boolean result = Boolean.FALSE;
        EntityDefImpl entityDef = attrDef.getEntityDef();
        AttributeDef attr = attrDef.getEntityAttributeDef();
        if (entityDef != null) {
            String baseTableName = (String) entityDef.getProperty("OA_BASE_TABLE");
            if (baseTableName == null) {
                result = Boolean.FALSE;
            } else {
                OATranslatedEntityStaticInfo info = getTranslatedEntityStaticInfo(entityDef);
                if (info.mTcMap.get(new Integer(attr.getIndex()))
                    != null) {
                    result = Boolean.TRUE;
                }
            }
        }
        return result;
    }

    private int mapTranslatedIndexBToTl(int baseIndex) {
        Object o = getTranslatedAttributesIndexMap().get(new Integer(baseIndex));
        if (o == null) {
            return -1;
        }
        return ((Integer) o).intValue();
    }

    private int mapKeyIndexBToTl(int baseIndex) {
        Object o = getKeyAttributesIndexMap().get(new Integer(baseIndex));
        if (o == null) {
            return -1;
        }
        return ((Integer) o).intValue();
    }

    RowIterator getTLEOIterator() {
        RowIterator ri = (RowIterator) getAttributeInternal(getTranslatedEntityStaticInfo().mAdi.getIndex());
        // Row validation is turned off while TL rows are walked, and the iterator is reset so
        // callers start before the first row. Gives null when the accessor has no value.
        if (ri != null) {
            ri.setRowValidation(false);
            ri.reset();
        }
        return ri;
    }


    /**
     * TL rows are given the same new-row state as the base row before the base row itself. -1 is
     * the initialized state and 0 the new state.
     */
    public void setNewRowState(byte state) {
        if (isTranslatable()) {
            RowIterator ri = getTLEOIterator();
            // -1: initialized, 0: new
            if (state == -1 && ri != null) {
                // run though the TL iterator & set this state in all rows
                while (ri.hasNext()) {
                    RowImpl r = (RowImpl) ri.next();
                    r.setNewRowState(state);
                }
            } else if (state == 0 && ri != null) {
                // to break old array
                ri.reset();
                while (ri.hasNext()) {
                    RowImpl r = (RowImpl) ri.next();
                    r.setNewRowState(state);
                }
            }
        }
        super.setNewRowState(state);
    }

    private void ensureTLRI(RowIterator ri) {
        ri.reset();
        while (ri.hasNext()) {
            ri.next();
        }
        // to break old array;
        ri.reset();
    }

    private void removeTranslatableAssociations() {
        RowIterator ri = getTLEOIterator();
        while (ri != null && ri.hasNext()) {
            ri.next().remove();
        }
    }

    public void remove() {
        // Children are removed first: the TL rows go before the base row.
        doOsnRemove();
        if (isTranslatable()) {
            removeTranslatableAssociations();
        }
        super.remove();
    }

    /**
     * The key counts as populated if any single part is non-null. A null key, or one with every
     * part null, gives false.
     */
    private boolean isPrimaryKeyPopulated() {
        boolean populated = false;
        Key key = this.getPrimaryKey();
        if (key != null) {
            for (int i = 0; i < key.getAttributeCount(); i++) {
                if (key.getAttribute(i) != null) {
                    populated = true;
                    break;
                }
            }
        }
        return populated;
    }

    /* Creates one TL row per installed language for this entity.
   Returns the TL row iterator holding the created rows.
   */
    private RowIterator createTranslated(AttributeList attributeList) {
        RowIterator ri = null;
        // A new row may still have an empty primary key. The temporary key values are copied in
        // first, marked as changed, so the TL rows created next have a parent key to carry.
        if (!isPrimaryKeyPopulated()) {
            // Populate the empty primary key from the temporary key first
            AttributeList bal = getTemporaryKey();
            String[] bids = bal.getAttributeNames();
            Object[] bos = bal.getAttributeValues();
            for (int i = 0; i < bids.length; i++) {
                super.populateAttributeAsChanged(this.getAttributeIndexOf(bids[i]),
                                                 bos[i]);
            }

            ri = getTLEOIterator();
            if (ri instanceof ViewRowSetImpl) {

                // For VORowsetimpl

                ((ViewRowSetImpl) ri).refreshCollection(null, false, false);
            }

            createTranslatedRow(ri, false);
        } else {
            ri = getTLEOIterator();
            if (ri instanceof ViewRowSetImpl) {

                // For VORowsetimpl

                ((ViewRowSetImpl) ri).refreshCollection(null, false, false);
            }
            createTranslatedRow(ri, true);
        }
        return ri;
    }

    private void createTranslatedRow(RowIterator ri,
                                     boolean baseEntityPrimaryKeyPopulated) {
        String currLang = getCurrentLanguage();
        String[] langs = getInstalledLanguages();
        int langAttr = getTLLanguageAttributeIndex();
        int sourceLangAttr = getTLSourceLangAttributeIndex();

        // One TL row per installed language. Language is set to that language and SourceLang to
        // the current language. With installed {L1, L2} and current L1, the rows are (L1, L1) and
        // (L2, L1).
        for (int i = 0; i < langs.length; i++) {

            RowImpl r = null;
            String name =
                getTranslatedEntityStaticInfo().mAdi.getAssociation().getName() +
                "." +
                getTranslatedEntityStaticInfo().mAdi.getAssociationEnd().getName();
            AttributeList tmp = new AttributeListImpl();
            // Sets the association end to this entity so each new TL row is created as owned by
            // this base row.
            tmp.setAttribute(name, this);
            try {
                r = (RowImpl) (ri.createAndInitRow(tmp));

            } catch (InvalidOwnerException ioe) {
                StringBuffer sbuf = new StringBuffer();
                sbuf.append("Invalid Owner Exception happened for entity: " +
                            this.getEntityDef().getName() +
                            " " +
                            getKey().toString());
                sbuf.append(" oa entity assoc end: " + name);
                EntityDefImpl tldef =
                    getTranslatedEntityStaticInfo().getTLEntityDef();
                AssociationDefImpl[] ads =
                    tldef.getAssociationDefImpls();
                if (ads != null) {
                    for (int l = 0; l < ads.length; l++) {
                        if (ads[l].hasContainer()) {
                            sbuf.append(" entityimpl assoc end: " +
                                        ads[l].getAssociation().getName() +
                                        "." +
                                        ads[l].getOtherEndName());
                            sbuf.append(" Is a validOwner: " +
                                        ads[l].getOtherAssociationEnd().getOwner().isBaseDefFor(this.getEntityDef()));
                        }
                    }

                }
                Diagnostic.println(sbuf.toString());
                // The owner details are logged, then the original exception is rethrown; no row is
                // inserted for this language.
                throw ioe;
            }
            r.setAttribute(langAttr, langs[i]);
            r.setAttribute(sourceLangAttr, currLang);
            ri.insertRow(r);

        }
    }


    /**
     * Name for the security check. OA_DS_BASE_TABLE is used first, then OA_BASE_TABLE, then the
     * entity's source.
     */
    private String getDSObjectName() {
        String baseTableName = (String) getEntityCache().getProperty("OA_DS_BASE_TABLE");
        if (baseTableName == null) {
            baseTableName = (String) getEntityCache().getProperty("OA_BASE_TABLE");
        }
        String source = baseTableName == null ? getEntityDef().getSource() : baseTableName;
        return source;
    }

    protected void create(AttributeList nameValuePair) {
        if(Diagnostic.isOn()){
            Diagnostic.println("In create(AttributeList) of OAEntityImpl.");
        }
        // The function security check runs only when the property is exactly "Y", and it is
        // skipped when there is no transaction.
        String fsChk = (String) getEntityCache().getProperty("OA_DS_FS_CREATE_CHECK");
        if ("Y".equals(fsChk)) {
            DBTransaction dbTxn = getDBTransaction();
            if (dbTxn != null) {
                DataSecurityAMImpl dsAM =
                    (DataSecurityAMImpl) OAApplicationModuleImpl.getFNDNestedService("DataSecurityService",
                                                                                     dbTxn);
                String dsObjName = getDSObjectName();
                boolean chk = dsAM.checkFunctionSecurityGrant("create", dsObjName, dbTxn);
                if (!chk)
                    throw new JboException("User does not have privilege to create this entity");
            }
        }

        {
            // When this entity is a TL row of a translatable parent and the parent's TL iterator
            // already holds a row with the same primary key, remove that row from the iterator;
            // this entity is inserted into the iterator in its place after creation.

            boolean deleteExistingTranslationRow = false;
            EntityImpl parent = null;
            // A loop used as a breakable block. It runs at most once, and each break means no
            // conflicting TL row needs replacing.
            while (true) {
                if (nameValuePair == null)
                    break;
                parent = this.getContainerEntity();
                if (parent == null)
                    parent = this.getApplcoreLocalContainerEntity();
                if (parent == null)
                    break;
                if (!(parent instanceof OAEntityImpl))
                    break;
                if (!((OAEntityImpl) parent).isTranslatable())
                    break;
                if (((OAEntityImpl) parent).getTranslatedEntityStaticInfo().getTLEntityDef() !=
                    this.getEntityDef())
                    break;
                // the parent entity is translatable and this entity is a TL row,
                // lets find if the parent entity has a TL row identifiable by key identical to our entity
                AttributeDef[] attrDefs = getEntityDef().getAttributeDefs();
                ArrayList keyVals = new ArrayList();
                for (int i = 0; i < attrDefs.length; i++)
                    if (attrDefs[i].isPrimaryKey()) {
                        keyVals.add(nameValuePair.getAttribute(attrDefs[i].getName()));
                    }
                Key key = new Key(keyVals.toArray());
                EntityImpl eo = getEntityDef().findByPrimaryKey(this.getDBTransaction(), key);
                if (eo == null)
                    break;
                RowIterator ri = ((OAEntityImpl) parent).getTLEOIterator();
                while (ri.hasNext()) {
                    OAEntityImpl ent = (OAEntityImpl) ri.next();
                    if (ent.getKey().equals(eo.getKey())) {
                        // we have found the conflicting one, remove it from the RowIterator
                        ri.removeCurrentRow();
                        // this entity is inserted into the parent's TL iterator after creation
                        deleteExistingTranslationRow = true;
                        break;
                    }
                }
                break;
            }

            // For an extensible flexfield context entity, check the create privilege
            // with the owning category entity before creating the row, and the data
            // security create privilege on the row's values after.
            if (isExtensibleFlexfield()) {
                if (AppsLogger.isEnabled(AppsLogger.FINER)) {
                    AppsLogger.write(this,
                                     "EFF Context EntityImpl Found for ContextCode: " +
                                     getExtensibleFlexfieldContextCode() +
                                     "\n" +
                                     "EFF Context EntityImpl name: " + getEntityCache().getName(),
                                     AppsLogger.FINER);
                }

                EntityImpl baseEntityImpl = null;
                // Find the base (category) entity owning this context entity.
                if (this instanceof EFFContextEntityInterface) {
                    if (AppsLogger.isEnabled(AppsLogger.FINEST)) {
                        AppsLogger.write(this,
                                         "Context Entity implements EFFContextEntityInterface :will call getOwningEFFCategoryEntity for " +
                                         this,
                                         AppsLogger.FINEST);


                    }
                    baseEntityImpl = ((EFFContextEntityInterface) this).getOwningEFFCategoryEntity();
                } else {
                    if (AppsLogger.isEnabled(AppsLogger.FINEST)) {
                        AppsLogger.write(this,
                                         "Context Entity does not implement EFFContextEntityInterface :will call getContainerEntity for " +
                                         this,
                                         AppsLogger.FINEST);


                    }
                    baseEntityImpl = this.getContainerEntity();
                }
                boolean hasCreatePrivilege = true;
                //Check if the base entityImpl is instance of the EFFCategoryEntityInterface

                if ((baseEntityImpl != null) &&
                    (baseEntityImpl instanceof EFFCategoryEntityInterface)) {
                    //get the context code and usage code from the context entity definition and pass them
                    //to the base entity so that it can determine whether a privilege is available to create the
                    //context data
                    EntityDefImpl contextEntityDef = this.getEntityDef();
                    String contextCode =
                        (String) contextEntityDef.getProperty("FND_ACFF_EFF_CONTEXT_CODE");

                    String usageCode =
                        (String) contextEntityDef.getProperty("FND_ACFF_EFF_FLEX_USAGE_CODE");
                    EFFCategoryEntityInterface baseEntity =
                        (EFFCategoryEntityInterface) baseEntityImpl;
                    try {
                        hasCreatePrivilege =
                                baseEntity.checkCreateEFFContextDataPrivilege(contextCode, usageCode);
                    } catch (Exception ex) {
                        hasCreatePrivilege = false;
                        if (AppsLogger.isEnabled(AppsLogger.SEVERE)) {
                            AppsLogger.write(this,
                                             "Exception: Setting  create privielge to false ",
                                             AppsLogger.SEVERE);
                            AppsLogger.write(this,
                                             "An exception occured in evaluating the create privilege using " +
                                             "checkCreateEFFContextDataPrivilege... with parameters " +
                                             "contextCode: " +
                                             contextCode + " usageCode: " +
                                             usageCode,
                                             AppsLogger.SEVERE);
                            AppsLogger.write(this, ex, AppsLogger.SEVERE);
                        }
                    }
                } else {
                    if (AppsLogger.isEnabled(AppsLogger.FINER)) {
                        AppsLogger.write(this,
                                         "Base EntityImpl is found to be null or not an" +
                                         "instance of EFFCategoryEntityInterface. We must" +
                                         "allow creation of the row in this case",
                                         AppsLogger.FINER);

                    }
                }
                // Creation is refused only when a category entity's check returns false or throws.
                // A null base entity, or one that is not a category entity, lets creation go
                // ahead.
                if (!hasCreatePrivilege) { //the privilege defaults to true
                    if (AppsLogger.isEnabled(AppsLogger.FINER)) {
                        AppsLogger.write(this,
                                         "Create Privilege is not available for this context Entity. " +
                                         "Hence row cannot be created",
                                         AppsLogger.FINER);
                    }
                    String flexfieldUsageName = getExtensibleFlexfieldUsage();
                    String contextCode = getExtensibleFlexfieldContextCode();
                    throw new JboException(FlexCommonMsgBundle.class,
                                           "FND:::FND_ACFF_EFF_ROW_CREATION_DENIED_AS_NO_PRIVILEGE",
                                           new Object[] { contextCode, flexfieldUsageName });
                }
                if (AppsLogger.isEnabled(AppsLogger.FINER)) {
                    AppsLogger.write(this,
                                     "Create Privilege is available for this context Entity. " +
                                     "Hence creating the new row.",
                                     AppsLogger.FINER);
                }

                super.create(nameValuePair);
                // the data-security create check on the new row's values; a denial throws
                isCreatePrivilegeAvailable(nameValuePair);
            } else {
                super.create(nameValuePair);
            }

            // Puts this entity into the parent's TL iterator in place of the removed row, then
            // resets the iterator to before the first row.
            if (deleteExistingTranslationRow) {
                // insert this entity into parents TL iterator
                // parent is the container the loop above found (possibly through the local lookup)
                RowIterator ri = ((OAEntityImpl) parent).getTLEOIterator();
                ri.insertRow(this);
                ri.reset();
            }

            if (isTranslatable()) {
                // TL rows exist only from this point. The passed values of translatable attributes
                // are applied again so they reach the new TL rows through setAttribute.
                createTranslated(nameValuePair);
                if (
                    nameValuePair != null) {
                    // apply the passed values of the translatable attributes of this EO
                    String[] attrNames = nameValuePair.getAttributeNames();
                    if (attrNames !=
                        null) {
                        for (int i = 0; i < attrNames.length; i++) {
                            if (this.getAttributeIndexOf(attrNames[i]) >
                                -1) {
                                if (isTranslatableAttribute(this.getAttributeIndexOf(attrNames[i])))
                                    this.setAttribute(attrNames[i],
                                                      nameValuePair.getAttribute(attrNames[i]));
                            }
                        }
                    }
                }
            }
        }
    }

    public Object getAttributeInternal(int baseIndex) {
        return getAttribute(baseIndex, (String) null);
    }

    public Object getAttribute(int baseIndex, String lang) {
        if (!isTranslatable())
            return getAttributeInternalAndSetMaxFetchSize(super.getAttributeInternal(baseIndex), baseIndex);
        int translatedIndex = mapTranslatedIndexBToTl(baseIndex);
        // Only a translated attribute asked for in a language other than the current one is read
        // from a TL row. Everything else, including a null lang, comes from the base row.
        if (translatedIndex >= 0 && lang != null && !lang.equals(getCurrentLanguage())) {
            return getTranslatedAttributeByTranslatedIndex(lang, translatedIndex);
        } else {
            return getAttributeInternalAndSetMaxFetchSize(super.getAttributeInternal(baseIndex), baseIndex);
        }
    }

    /* Reads a translated attribute from the TL row of the given language
   * */
    private Object getTranslatedAttributeByTranslatedIndex(String lang, int translatedIndex) {
        RowIterator ri = this.getTLEOIterator();
        Key kk = keyForTranslatedTable(lang);
        // Gives null when no TL row exists for that language.
        RowImpl vri = (RowImpl) ri.getRow(kk);
        if (vri != null) {
            return vri.getAttribute(translatedIndex);
        }
        return null;
    }

    private void writeKeyAttribute(int baseIndex, Object value,
                                   int mappedKeyIndex) {
        RowIterator ri = this.getTLEOIterator();
        Vector tlRows = null;
        // All TL rows are gathered before the base key changes. The same rows then get the new key
        // value, whatever the accessor resolves once the key is different.
        while ((ri != null) && ri.hasNext()) {
            if (tlRows == null)
                tlRows = new Vector();
            RowImpl tli = (RowImpl) ri.next();
            tlRows.add(tli);
        }
        super.setAttributeInternal(baseIndex, value);
        for (int i = 0; (tlRows != null) && (i < tlRows.size()); i++) {
            RowImpl tli = (RowImpl) tlRows.elementAt(i);
            if (tli != null)
                tli.setAttribute(mappedKeyIndex, value);
        }
    }

    public void setAttribute(int index, String lang, Object val) {
        boolean updateBaseRow = true; //false when only a TL row of another language was set
        if (isTranslatable()) {
            // A null language means the current language.
            if (lang == null)
                lang = getCurrentLanguage();
            updateBaseRow = setAttributeInternalTranslated(index, lang, val);
        }
        if (updateBaseRow) {

            try {
                super.setAttributeInternal(index, val);
            } catch (JboException e) {
                // If the base write fails, the TL rows are set back to the base value, which is
                // still unchanged. Base and TL rows therefore stay consistent before the exception
                // is passed on.
                if (isTranslatable())
                    setAttributeInternalTranslated(index, lang, getAttributeInternal(index));
                throw e;
            }
        }
    }

    public void setAttributeInternalForTLPopup(int index, Object val) {
        super.setAttributeInternal(index, val);

        //for flex struct code named attr
        if (_kffStructureAttrsCache != null &&
            _kffStructureAttrsCache.containsKey(index)) {
            _kffStructureCodesCache.remove(_kffStructureAttrsCache.get(index));
        }
    }

    public void setAttributeInternal(int index, Object val) {

        setAttribute(index, null, val);
        //for flex struct code named attr
        if (_kffStructureAttrsCache != null &&
            _kffStructureAttrsCache.containsKey(index)) {
            _kffStructureCodesCache.remove(_kffStructureAttrsCache.get(index));
        }

    }

    private boolean setAttributeInternalTranslated(int baseIndex, String lang,
                                                   Object value) {
        int mappedKeyIndex = mapKeyIndexBToTl(baseIndex);

        // A key attribute is written to the base row and copied to every TL row, so the TL rows
        // keep pointing at their base row.
        if (mappedKeyIndex >= 0) {
            writeKeyAttribute(baseIndex, value, mappedKeyIndex);
            return true;
        } else {
            int mappedTranslatedIndex = mapTranslatedIndexBToTl(baseIndex);
            if (mappedTranslatedIndex >= 0)
                return setTranslatedAttributeByTranslatedIndex(lang,
                                                               mappedTranslatedIndex,
                                                               value);
            else
                return true;
        }
    }

    boolean setTranslatedAttributeByTranslatedIndex(String lang,
                                                    int translatedIndex,
                                                    Object value) {
        if (isMissingLanguage(lang))
            throw new JboException("language " + lang + " is not present in this database");
        String currentLang = getCurrentLanguage();
        RowIterator ri = this.getTLEOIterator();
        while (ri.hasNext()) {
            RowImpl row = (RowImpl) ri.next();

            String rowLang = (String) row.getAttribute(getTLLanguageAttributeIndex());
            int rowSourceLangIndex = getTLSourceLangAttributeIndex();
            String rowSourceLang =
                rowSourceLangIndex < 0 ? null : (String) row.getAttribute(rowSourceLangIndex);
            // A row matches if its Language is the language written, or if its SourceLang still
            // names that language. So a write in the current language also reaches every row whose
            // text was taken from that language and has not been edited in its own language since.
            if (lang.equals(rowSourceLang) || lang.equals(rowLang)) {
                // Each matched TL row gets a new LOB domain built from the value. No two rows, and
                // not the base row, end up holding the same domain object.
                if (value instanceof ClobDomain) {
                    ClobDomain lobDomainObj = (ClobDomain) value;
                    // copy the LOB value into a new domain object for the TL row
                    String strClobValue = value.toString();
                    ClobDomain newClobDomainObj = new ClobDomain(strClobValue);
                    row.setAttribute(translatedIndex, newClobDomainObj);
                } else if (value instanceof BlobDomain) {
                    BlobDomain lobDomainObj = (BlobDomain) value;
                    // copy the LOB value into a new domain object for the TL row
                    byte[] bArray = lobDomainObj.getStorageByteArray();
                    BlobDomain newBlobDomainObj = new BlobDomain(bArray);
                    row.setAttribute(translatedIndex, newBlobDomainObj);
                } else
                    row.setAttribute(translatedIndex, value);
                // The matched row now records this language as its source. A later write in
                // another language will then match this row only by its own Language.
                row.setAttribute(rowSourceLangIndex, lang);
            }
        }
        // True only when the language written is the current one. setAttribute then also writes
        // the base row. A write in any other language changes only the TL rows and leaves the base
        // row as it was.
        return lang.equals(currentLang);
    }

  /**
   * Explicitly sets the value of an attribute and marks it as changed.
   * @param index of the attribute to set
   * @param value to set
   * 
   */
  public void populateAttributeAsChanged(int index, Object value)
  {
    populateAttributeAsChanged(index, null, value);
  }

  /**
   * Explicitly sets the value of an attribute and marks it as changed.
   * @param index of the attribute to set
   * @param lang language for the populated attribute
   * @param value to set
   * 
   */
  protected void populateAttributeAsChanged(int index, String lang, Object value)
  {
    boolean updateBaseRow = true;
    if (isTranslatable()) {
      // A null language means the current language, so the base row is then updated as well.
      if (lang == null)
        lang = getCurrentLanguage();
      updateBaseRow = populateAttributeAsChangedInt(index, lang, value);
    }

    if (updateBaseRow) {
      super.populateAttributeAsChanged(index, value);
    }
  }

  // Key attributes are copied to all translation rows; translated attributes
  // go to the rows of the given language. Returns whether the base row is to
  // be updated too.
  private boolean populateAttributeAsChangedInt(int baseIndex, String lang, Object value)
  {
    // A mapped index of zero or more means the attribute has a counterpart in the translation
    // rows; a negative one means it has none.
    int mappedKeyIndex = mapKeyIndexBToTl(baseIndex);
    if (mappedKeyIndex >= 0) {
      populateKeyAttribute(baseIndex, value, mappedKeyIndex);
      return true;
    }
    int mappedTranslatedIndex = mapTranslatedIndexBToTl(baseIndex);
    if (mappedTranslatedIndex >= 0)
      return populateACAttributeByTranslatedIndex(lang, mappedTranslatedIndex, value);
    // Attributes that are neither keys nor translated go only to the base row.
    return true;
  }

  boolean populateACAttributeByTranslatedIndex(String lang, int translatedIndex, Object value) {

    // An unknown language fails before any translation row is touched.
    if (isMissingLanguage(lang)) {
      throw new JboException("language " + lang + " is not present in this database");
    }
    String currentLang = getCurrentLanguage();

    RowIterator ri = getTLEOIterator();
    while (ri.hasNext()) {
      OAEntityImpl row = (OAEntityImpl) ri.next();
      String rowLang = (String)row.getAttribute(getTLLanguageAttributeIndex());
      int rowSourceLangIndex = getTLSourceLangAttributeIndex();
      String rowSourceLang = (rowSourceLangIndex < 0) ? null : (String)row.getAttribute(rowSourceLangIndex);
      // A row matches when lang is its language or its source language, and every matching row is
      // updated, not just the first.
      if (lang.equals(rowSourceLang) || lang.equals(rowLang)) {
        // LOB values are copied so that each row gets its own domain object
        if (value instanceof ClobDomain) {
           ClobDomain lobDomainObj = (ClobDomain) value;
           String strClobValue = value.toString();
           ClobDomain newClobDomainObj = new ClobDomain(strClobValue);
           row.populateAttributeAsChanged(translatedIndex, newClobDomainObj); 
        }
        else if (value instanceof BlobDomain) {
           BlobDomain lobDomainObj = (BlobDomain) value;
           byte[] bArray = lobDomainObj.getStorageByteArray();
           BlobDomain newBlobDomainObj = new BlobDomain(bArray);
           row.populateAttributeAsChanged(translatedIndex, newBlobDomainObj);
        }
        else 
          row.populateAttributeAsChanged(translatedIndex, value);

        // Each updated row records lang as its source language.
        row.populateAttributeAsChanged(rowSourceLangIndex, lang);
      }
    }
    // The base row takes the value only when lang is the current language. For any other language
    // only the matching translation rows change.
    return lang.equals(currentLang);
  }

  private void populateKeyAttribute(int baseIndex, Object value, int mappedKeyIndex) {
    // Translation rows are gathered before the base key is set, so the rows updated afterwards are
    // the ones the iterator found under the key as it stood before the change. With no iterator or
    // no rows, only the base row changes.
    RowIterator ri = getTLEOIterator();
    Vector tlRows = null;
    while (ri != null && ri.hasNext()) {
      if (tlRows == null)
        tlRows = new Vector();
      OAEntityImpl tli = (OAEntityImpl) ri.next();
      tlRows.add(tli);
    }
    super.populateAttributeAsChanged(baseIndex, value);

    for ( int i=0; tlRows != null && i < tlRows.size(); i++) {
      OAEntityImpl tli = (OAEntityImpl) tlRows.elementAt(i);
      if (tli != null) {
        tli.populateAttributeAsChanged(mappedKeyIndex, value);
      }
    }
  }

  /**
   * Exact, case-sensitive match against the installed languages. A null lang throws
   * NullPointerException.
   */
  private boolean isMissingLanguage(String lang) {
    String[] langs = getInstalledLanguages();
    for (int i = 0; i < langs.length; i++) {
      if (lang.equals(langs[i])) return false;
    }
    return true;
  }
  
  /**
   * API to expose the ADF level getPostedAttribute method since
   * the access specifier is "protected"
   */ 
  public Object getPostedAttribute(int index) {
    return super.getPostedAttribute(index);
  }

  private String getBaseTableName() {
    if (getEntityDef() instanceof OAEntityDefImpl)
      return  ((OAEntityDefImpl) getEntityDef()).getBaseTableName();
    else
      return null;
  }
  
  /**
   * Keeps the non-translatable attributes in their original order, sizing the array by a first
   * counting pass. Null gives null; an array of only translatable attributes gives an empty one.
   */
  private AttributeDefImpl[] trimXlatAttributes(AttributeDefImpl[] attrs) {
     if (attrs == null) return null;
     int notTransCount = 0;
     
     for (int  i = 0; i < attrs.length; i++) {
      if (! isTranslatableAttribute(attrs[i].getIndex())) {
        notTransCount++;
      }
     }

    AttributeDefImpl[] newAttrs = new AttributeDefImpl[notTransCount];

    int j = 0;      
    for (int i = 0; i < attrs.length; i++) {
      if (! isTranslatableAttribute(attrs[i].getIndex())) {
        newAttrs[j] = attrs[i];
        j++;
      }
    }

    return newAttrs;
  }
  
  // For translatable entities the translatable attributes are left out
  // and the statement is directed to the base table.
  protected StringBuffer buildDMLStatement(int operation,
                                         AttributeDefImpl[] allAttrs,
                                         AttributeDefImpl[] retCols,
                                         AttributeDefImpl[] retKeys,
                                         boolean batchMode)
  {
    if (!isTranslatable())
      return super.buildDMLStatement(operation, allAttrs, retCols, retKeys, batchMode);
    StringBuffer sql = super.buildDMLStatement(operation, trimXlatAttributes(allAttrs),  trimXlatAttributes(retCols), trimXlatAttributes(retKeys), batchMode);
    if (sql == null) return null;
    String sqlStr = sql.toString();
    // The source name in the built SQL text is swapped for the base table name. A null or empty
    // source name leaves the text as it is.
    sqlStr = replace(sqlStr, getEntityDef().getSource(), getBaseTableName());
    if (Diagnostic.isOn()) Diagnostic.println(sqlStr);
    return new StringBuffer(sqlStr);
  }

  // For translatable entities the translatable attributes are not bound.
  protected int bindDMLStatement(int operation, PreparedStatement stmt,
                                   AttributeDefImpl[] allAttrs,
                                   AttributeDefImpl[] retCols,
                                   AttributeDefImpl[] retKeys,
                                   HashMap retrList, boolean batchMode)
    throws SQLException 
  {
    if (!isTranslatable())
      return super.bindDMLStatement(operation, stmt, allAttrs, retCols, retKeys, retrList, batchMode);
    // Trimmed the same way as in buildDMLStatement, so the bound values line up with the
    // placeholders of the statement built there. Trimming only one of the two would shift every
    // later bind.
    return super.bindDMLStatement(operation, stmt, trimXlatAttributes(allAttrs), trimXlatAttributes(retCols), trimXlatAttributes(retKeys), retrList, batchMode);
  }  

  private Object getAttributeInternalAndSetMaxFetchSize(Object o, int baseIndex) {
    
      AttributeDefImpl adi = getEntityDef().getAttributeDefImpl(baseIndex);

      if (adi == null) return o;
      byte kind = adi.getAttributeKind();
            
      // For attribute kind 6 the value is cast to RowSetIterator and its view object's max fetch
      // size is set to -1. The value itself is returned unchanged.
      if (kind == 6) {
  
        ((RowSetIterator)o).getRowSet().getViewObject().setMaxFetchSize(-1);
      }
      return o;
  }
  
 /**
   * Posts the translation rows where needed, then this row, and afterwards
   * writes the FND_FILTER attributes to their filter tables.
   * @param e
   * 
   */  
  public void postChanges(TransactionEvent e) {
    try {
      byte postState = getPostState();
      if (postState == 0)
      {
        // The flag is raised only for a translatable row whose post state is 0. The finally block
        // clears it even when posting throws, so it never outlives this call.
        if (isTranslatable()) skipLock = true;
      }
      if (isTranslatable()) {
       EntityDefImpl def = getEntityDef();
       if(def instanceof OAEntityDefImpl &&
          getEntityCache().hasLOBAttrs())
       {
          AttributeDefImpl chgAttr = ((OAEntityDefImpl)def).getChangeIndicatorColumn();

          // Reads the change indicator, then posts the translation rows.
          if (chgAttr != null)
          {
            getAttribute(chgAttr.getName());
          }

          // Translation rows are posted ahead of this row, and this path runs only for entities
          // with LOB attributes.
          RowIterator iter = getTLEOIterator();
          if (iter != null) {
            while (iter.hasNext()) {
              EntityImpl ent = (EntityImpl) iter.next();
              ent.postChanges(e);
            }          
          }
        }
      }
      super.postChanges(e);
    } finally {
      skipLock = false;
    }
   // The filter tables are written only for new, modified or initialized rows, and only after this
   // row's own post returned without throwing.
   if(getEntityState() == EntityImpl.STATUS_NEW ||
      getEntityState() == EntityImpl.STATUS_MODIFIED ||
      getEntityState() == EntityImpl.STATUS_INITIALIZED)
   {
     OAEntityDefImpl entityDef = (OAEntityDefImpl)getEntityDef();

     // A true result is kept for later posts. Null or false is worked out again from the
     // FND_FILTER entity property, which counts only when it trims to exactly "Y".
     if((filterPresent == null) || (filterPresent ==  false))
     {
       String filterKey = (String)entityDef.getProperty("FND_FILTER");
       if(filterKey != null)
       {
         String temp = filterKey.trim();
         filterKey = temp;
         if("Y".equals(filterKey))
         {
           filterPresent = true;
         }
         else
         {
           filterPresent = false;
         }
       }
       else
       {
         filterPresent = false;
       }
     }

     if(filterPresent)
     {
       AttributeDef []adefs = entityDef.getAttributeDefs();
       for(AttributeDef adef:adefs)
       {
         Hashtable properties = adef.getProperties();
         if(properties != null)
         {
           // At attribute level FND_FILTER must equal "Y" exactly, without trimming.
           if(properties.containsKey("FND_FILTER") && 
             (((String)properties.get("FND_FILTER")).equals("Y")))
           {
             String tableName = (String)properties.get("FND_FILTER_TABLE");
             if(tableName == null) {
               throw new JboException("Filter Attribute Property FND_FILTER_TABLE cannot be null");
             } else {
               tableName = tableName.trim();
             }
             String temp = " UPDATE TABLE_NAME set COLUMN_NAME= ? where ";

             String temp2 = temp.replaceFirst("TABLE_NAME",Matcher.quoteReplacement(tableName));
             String columnName = (String)properties.get("FND_FILTER_COL");
             temp = temp2.replaceFirst("COLUMN_NAME",Matcher.quoteReplacement(columnName));
             temp2 = temp;
             // Recomputed for each filter attribute, so the field holds the keys of the last
             // attribute processed.
             filterList = processFilterPrimaryKeys(properties);

             temp = processPrimaryKeys(temp,filterList);
             temp2 = temp;
            ClobDomain xmlClob = (ClobDomain)getAttribute(adef.getName());
            if(xmlClob != null)
            {
              String xmlString =  FilterUtil.getXMLFromClob(xmlClob);
             // A CLOB that yields no XML leaves the filter table unchanged, while a null CLOB
             // writes null to the column.
             if(xmlString != null)
             {
               PreparedStatement updateClob = null;
               try
               {
                 updateClob = getDBTransaction().createPreparedStatement(temp2,0);
                 Connection oconn = updateClob.getConnection();
                 XMLType xmltype = new XMLType(oconn,xmlString);
                 // Placeholder 1 is the XML value. Key values follow from 2 in list order, the
                 // same order processPrimaryKeys used to write the where clause.
                 updateClob.setObject(1,xmltype);

                 if((filterList != null) && (filterList.size() > 0))
                 {
                   int i=2;
                   for(FilterKey fkey : filterList)
                   {
                     Object attrValue = getAttribute(fkey.getAttributeName());
                     updateClob.setObject(i,attrValue);
                     i++;
                   }
                 }

                  updateClob.executeUpdate();
               }
               catch (Exception ex)
               {
                 // Any failure, SQL or otherwise, is rethrown as a JboException.
                 throw new JboException(ex);
               }
               finally
               {
                 try {
                   if (updateClob != null) updateClob.close();
               } catch(SQLException esql) {
                 throw new JboException(esql);
               }
               }
             }
            }
            else
            {
               PreparedStatement updateClob = null;
               try
               {
                 updateClob = getDBTransaction().createPreparedStatement(temp2,0);
                 updateClob.setString(1,null);
                 if((filterList != null) && (filterList.size() > 0))
                  {
                    int i=2;
                    for(FilterKey fkey : filterList)
                    {
                      Object attrValue = getAttribute(fkey.getAttributeName());
                      updateClob.setObject(i,attrValue);
                      i++;
                    }

                  }
                 updateClob.executeUpdate();
               }
               catch (Exception ex)
               {
                 throw new JboException(ex);
               }
               finally
               {
                 try {
                   if (updateClob != null) updateClob.close();
                 } catch(SQLException esql) {
                   throw new JboException(esql);
                 }
               }

            }            
           }
         }
      }
     }
   }


  }

  /**
   * Appends one "column = ?" test per key, joined by AND, in list order. For keys (A, COL_A) and
   * (B, COL_B) the tail is " COL_A = ?  AND COL_B = ? ". A null or empty list returns the
   * statement unchanged.
   */
  private String processPrimaryKeys(String updateStatement,
                                  List<FilterKey> keyList)
  {
    if((keyList != null) && (keyList.size() >= 1))
    {
      int counter = 0;
      for(FilterKey key:keyList)
      {
        getAttribute(key.getAttributeName());
        
        String snippet="";
        counter++;
        if(counter == keyList.size())
        {
          snippet = " " + key.getColumnName() + " = ? ";
        }
        else
        {
          snippet = " " + key.getColumnName() + " = ?  AND";
        }
        updateStatement += snippet;
      }      
      return updateStatement;
    }
    else
    {
      return updateStatement;
    }
  }
  
  /**
   * Reads the pairs FND_FILTER_TABLE_COL_PK1 and FND_FILTER_TABLE_ATTR_PK1, then PK2 and so on. It
   * stops at the first number where either key is missing, so the numbering must run unbroken from
   * 1. Returns null rather than an empty list when there is no first pair or no properties. Both
   * names are trimmed.
   */
  private List<FilterKey> processFilterPrimaryKeys(Hashtable properties)
  {
    List<FilterKey> keyList = null;
    if(properties == null)
    {
      return keyList;
    }

    int counter=0;
    String columnNameKey="FND_FILTER_TABLE_COL_PK";
    String attribNameKey="FND_FILTER_TABLE_ATTR_PK";
    Boolean containsKey=false;

    counter++;
    columnNameKey = columnNameKey + counter;
    attribNameKey = attribNameKey + counter;
    if((properties.containsKey(columnNameKey)) &&
      (properties.containsKey(attribNameKey)))
    {
      containsKey = true;
      keyList = new ArrayList();
    }

    while(containsKey) 
    {
      String columnName = (String)properties.get(columnNameKey);
      columnName = columnName.trim();

      String attributeName = (String)properties.get(attribNameKey);
      attributeName = attributeName.trim();

      FilterKey fkey = new FilterKey(attributeName,columnName);
      keyList.add(fkey);

      counter++;
      columnNameKey = "FND_FILTER_TABLE_COL_PK" + counter;
      attribNameKey = "FND_FILTER_TABLE_ATTR_PK" + counter;
      if((properties.containsKey(columnNameKey)) &&
        (properties.containsKey(attribNameKey)))
      {
        containsKey = true;
      }
      else
      {
        containsKey = false;
      }
    }
    return keyList;
  }

  private Object evaluateExpr(String expr, Row row)
  {
    // A null expression gives null without building an evaluator.
    if(expr == null)
      return null;
    ExprEval eval = new ExprEval(expr, -1);
    Object obj = eval.evaluateForRow(row);
    return obj;
  }
  
  private void setDocSeqFlag(AttributeDefImpl ad, boolean flag)
  {
     mDocSeqFlag.put(ad, flag);
  }
  
  /**
   * A wrapper for OAUtility.getDocSequenceValueWithId for use by subclasses.
   * 
   * @param appId
   * @param categoryCode
   * @param sobId
   * @param methodCode
   * @param txnDate
   * @param seqVal
   * @param suppressWarn
   * @param suppressError
   * 
   * @return the first element of the array returned by
   * OAUtility.getDocSequenceValueWithId
   */
  public Long getDocSequence(Long appId, String categoryCode, Long sobId,
                         String methodCode, Timestamp txnDate, Long seqVal,
                         String suppressWarn, String suppressError) 
  {
    Long[] ret  = OAUtility.getDocSequenceValueWithId(appId, categoryCode, sobId, methodCode,
                                                      txnDate, seqVal, suppressWarn,
                                                      suppressError, getDBTransaction());
    return ret[0];
  }

  /**
   * A wrapper for OAUtility.getDocSequenceValueWithId for use by subclasses.
   * 
   * @param appId
   * @param categoryCode
   * @param detType
   * @param sobId
   * @param methodCode
   * @param txnDate
   * @param seqVal
   * @param suppressWarn
   * @param suppressError
   * 
   * @return the first element of the array returned by
   * OAUtility.getDocSequenceValueWithId
   */
  public Long getDocSequence(Long appId, String categoryCode, String detType,
                         Long sobId, String methodCode, Timestamp txnDate,
                         Long seqVal,String suppressWarn, String suppressError) 
  {
    Long[] ret  = OAUtility.getDocSequenceValueWithId(appId, categoryCode, detType, sobId, methodCode,
                                                      txnDate, seqVal, suppressWarn,
                                                      suppressError, getDBTransaction());
    return ret[0];
  }
  

  /**
   * A wrapper for OAUtility.getDocSequenceValueWithId for use by subclasses.
   * 
   * @param appId
   * @param categoryCode
   * @param sobId
   * @param methodCode
   * @param txnDate
   * @param seqVal
   * @param suppressWarn
   * @param suppressError
   * 
   * @return the array returned by OAUtility.getDocSequenceValueWithId
   */
  public Long[] getDocSequenceValueWithId(Long appId, String categoryCode, Long sobId,
                              String methodCode, Timestamp txnDate, Long seqVal,
                              String suppressWarn, String suppressError) 
  {
    Long[] ret  = OAUtility.getDocSequenceValueWithId(appId, categoryCode, sobId, methodCode,
                                                      txnDate, seqVal, suppressWarn,
                                                      suppressError, getDBTransaction());
    return ret;
  }
  
  /**
   * A wrapper for OAUtility.getDocSequenceValueWithId for use by subclasses.
   * 
   * @param appId
   * @param categoryCode
   * @param detType
   * @param sobId
   * @param methodCode
   * @param txnDate
   * @param seqVal
   * @param suppressWarn
   * @param suppressError
   * 
   * @return the array returned by OAUtility.getDocSequenceValueWithId
   */
  public Long[] getDocSequenceValueWithId(Long appId, String categoryCode, String detType,
                         Long sobId, String methodCode, Timestamp txnDate,
                         Long seqVal,String suppressWarn, String suppressError) 
  {
    Long[] ret  = OAUtility.getDocSequenceValueWithId(appId, categoryCode, detType, sobId, methodCode,
                                                      txnDate, seqVal, suppressWarn,
                                                      suppressError, getDBTransaction());
    return ret;
  }
  

  public void refresh(int refreshMode) {
    super.refresh(refreshMode);
  }
  
  protected void doDMLWithLOBs(int dmlOperation, TransactionEvent transValue)
    {
      super.doDMLWithLOBs(dmlOperation, transValue);
    }
  protected boolean checkConsistency(SparseArray eo, boolean lockRowFlag)
    {
      return super.checkConsistency(eo, lockRowFlag);
    }

  /**
   * Public method to build the SetId would be used to get the SetId for Attribute.
   * @return Long
   * @param foreinKeyAttribute
   */
  public Long getSetId(String foreinKeyAttribute)
  {

    String lookupType = null;
    Long viewApplicationId = null;
    AttributeDef setIdDeterminantAttrDef = null;
    String setIdDeterminantType = null;
    Object setIdDeterminantValue = null;
    String referenceGroupName = null;

    OAEntityDefImpl masterEODef =
      (OAEntityDefImpl)this.getEntityCache().getEntityDef();
    OAEntityDefImpl referenceEODef = null;
    ApplicationModuleImpl aam =
      (ApplicationModuleImpl)getDBTransaction().getRootApplicationModule();
    // Set ids are looked up only through an OAApplicationModuleImpl root; any other root gives
    // null.
    if (!(aam instanceof OAApplicationModuleImpl))
      return null;
    OAApplicationModuleImpl am = (OAApplicationModuleImpl)aam;
    AttributeDef attrDef =
      this.getEntityCache().getEntityDef().findAttributeDef(foreinKeyAttribute);
    if (attrDef != null) {
      setIdDeterminantAttrDef =
          masterEODef.getDeterminantAttributeForReference(attrDef);
      if (setIdDeterminantAttrDef == null)
        return null;
      lookupType = OAEntityDefImpl.getLookupType(attrDef);
      viewApplicationId = OAEntityDefImpl.getLookupViewAppId(attrDef);
    }
    referenceEODef =
        (OAEntityDefImpl)getReferenceEntityDef(masterEODef, attrDef);

    if (setIdDeterminantAttrDef != null) {
      setIdDeterminantType =
          masterEODef.getDeterminantAttributeType(setIdDeterminantAttrDef);
      setIdDeterminantValue = this.getAttribute(setIdDeterminantAttrDef.getIndex());

      // For a lookup the reference group name comes from the lookup type
      // and view application; otherwise from the referenced entity.
      if ((lookupType != null) && (viewApplicationId != null))
        referenceGroupName =
            OAViewObjectImpl.getReferenceGroupNameForLookup(am, viewApplicationId,
                                                          lookupType);
      else
        referenceGroupName = referenceEODef.getReferenceGroupName();
    }

    Long setId = null;
    if (setIdDeterminantType != null && referenceGroupName != null) {

      setId =
          OAViewObjectImpl.getSetId(am, setIdDeterminantValue, setIdDeterminantType,
                                  referenceGroupName);
      // -1 marks that a determinant type and reference group were found but no set id came back.
      // Null means the set id could not be determined at all.
      if (null == setId)
        setId = new Long(-1);
    }

    return setId;
  }


  /**
   * Returns the owner of the far end of the first association whose end holds an attribute of the
   * given name, or null when none matches. That owner must be an OAEntityDefImpl, or the cast
   * fails.
   */
  static EntityDefImpl getReferenceEntityDef(EntityDefImpl masterEODef, AttributeDef foreignKeyAttrName) {
      EntityDefImpl  eoDef   = null;
      boolean        found   = false;
      AssociationDefImpl[] assocAttrs  = masterEODef.getAssociationDefImpls();
    
      for (int i=0; assocAttrs != null && i<assocAttrs.length; i++)
      {
        AssociationEnd assocSource = assocAttrs[i].getAssociationEnd();
        AttributeDefImpl[] attrDefs = assocSource.getAttributeDefImpls();
        for (int j=0; attrDefs != null && j<attrDefs.length; j++)
        {
          if (foreignKeyAttrName.getName().equals(attrDefs[j].getName())) {
            AssociationEnd assocDest = assocAttrs[i].getOtherAssociationEnd();
            eoDef = (OAEntityDefImpl) assocDest.getOwner();
            if (eoDef  != null) {
              found = true;
              break;
            }
          }
        }
      if (found) break;
      }
      return eoDef;
  }

  protected void refreshViewAccessor(ViewAccessorDef va, Map attrNameValues,
                                     RowSet rs)
  {
    ArrayList varvals = va.getBoundParameterList();
    // With no row set given, the one held by the accessor attribute is used. If there is none,
    // nothing is refreshed, not even the set id bind.
    if (rs == null)
      rs = (RowSet)this.getAttribute(va.getResultIndex());
    if (rs == null)
      return;
    for (int i = 0; (varvals != null) && (i < varvals.size()); i++)
    {
      // Each bound variable loses its dirty mark and is set from its expression evaluated against
      // this row, with attrNameValues supplying values. All binds are set before the superclass
      // refresh runs.
      VariableImpl var = (VariableImpl)varvals.get(i);
      var.setDirty(false);
      rs.ensureVariableManager().
          setVariableValue(var.getName(),
                           var.getExprEval().evaluateForRow(this, attrNameValues));
    }

    // Refreshes the set id determinant bind of the accessor.
    OAViewObjectImpl.refreshSetIdDeterminantBind(this, va);
    super.refreshViewAccessor(va, attrNameValues, rs);
  }


  protected boolean isRefreshRequired(ViewAccessorDef va, String[] attrNames,
                                      Object[] attrValues)
  {
    // The superclass answer stands when it already asks for a refresh, when no attribute names are
    // given, or when the accessor has no row-level binds.
    boolean check = super.isRefreshRequired(va, attrNames, attrValues);
    if (attrNames != null && !check) {
      if (!va.getRowLevelBinds())
        return false;
      Row masterRow = this;
      String[] trigAttrNames =
        OAViewObjectImpl.getTriggeringAttrListForViewAccessor(masterRow, va);
      // Without triggering attributes no refresh is required.
      if (null == trigAttrNames)
        return false;

      // The first entry is the foreign key attribute, the rest are the
      // attributes that trigger a refresh.
      for (int i = 1; i < trigAttrNames.length; i++) {
        String fkAttrName = null;

        // Per triggering attribute only the first matching changed attribute is looked at. A
        // refresh is forced when the foreign key attribute names a set id determinant through
        // APPLCORE_SETID_DETERMINANT_ATTR.
        for (int j = 0; j < attrNames.length; j++) {
          if (!attrNames[j].equals(trigAttrNames[i]))
            continue;
          fkAttrName = trigAttrNames[0];

          AttributeDef fkAttrDef = null;
          fkAttrDef =
              ((EntityImpl)masterRow).getEntityCache().lookupAttributeDef(fkAttrName);
          String setIdDeterminantName =
            (String)fkAttrDef.getProperty("APPLCORE_SETID_DETERMINANT_ATTR");
          if (null != setIdDeterminantName) {
            check = true;
          }
          break;

        }
      }
    }
    return check;
  }



  /**
   * Returns source unchanged when it is null or empty, or when original is null or empty. The
   * search starts at the first occurrence of original.
   */
  private static String replace(String source, String original, String replacement) {
    String tmp;
    if (source == null || "".equals(source) || original == null) {
      return source;
    }
    if("".equals(original)) {
      return source;
    }
    int index = source.indexOf(original);
    tmp = replaceInternal(source, original, replacement, null, null, index);
    return tmp;    
  }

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

  /**
   * Methods for supplying the flexfield Structure code into appropriate attribute.
   * This code is cached against the supplied attribute based on the content of the
   * related Structure Number and looked up via FlexKeyStructureInstance PVO when
   * the Number not already in Map.  <br>
   * It asserts on the defined value of the attribute properties FND_ACFF_ApplicationID
   * and FND_ACFF_FlexfieldCode, which qualify the input attribute, then calls the
   * protected lookup method to get the code and cache the results.
   * 
   * @param sinAttrName - the attribute name corresponding to a Structure instance attribute
   * @return code - String corresponding to flexfield Structure code.
   */
  public String getFlexfieldStructureCode(String sinAttrName)
  {
    // -- first, check if we already grabbed this mapping --
    if (_kffStructureCodesCache != null &&
         _kffStructureCodesCache.containsKey(sinAttrName))
      return _kffStructureCodesCache.get(sinAttrName);
    
    
    // -- try to get the code from the DB Table --
    Object sin = getAttribute(sinAttrName);  // structure instance number/ID
    // A null structure number is cached as a null code without checking the flexfield properties,
    // so a missing property is not reported in this case.
    if (sin == null)
    {
      _initKffStructureCacheIfNeeded();
      // cache the sin/code mapping so we short-cut this check if asked for again
      _kffStructureCodesCache.put(sinAttrName, null);
      // The index-to-name map is filled in step with the code map, and only here and at the
      // matching line below.
      _kffStructureAttrsCache.put(getAttributeIndexOf(sinAttrName), sinAttrName);
      return null;
    }

    AttributeDef sinAttrDef =
      getEntityCache().findAttributeDef(sinAttrName);
    String appidObj =
      (String)sinAttrDef.getProperty("FND_ACFF_ApplicationID");
    String flexCode =
      (String)sinAttrDef.getProperty("FND_ACFF_FlexfieldCode");
    if (appidObj == null)
      throw new JboException("Unable to get flexfield structure code: "
         + "FND_ACFF_ApplicationID not defined on "+sinAttrName);
    if (flexCode == null)
      throw new JboException("Unable to get flexfield structure code: "
         + "FND_ACFF_FlexfieldCode not defined on "+sinAttrName);

    // Both values are parsed as whole numbers. A non-numeric application id property, or a
    // structure number whose text is not an integer (such as "101.0"), throws
    // NumberFormatException.
    String codeStr = getFlexfieldStructureCode(Long.valueOf(appidObj), 
                                                 flexCode,
                                                 Long.valueOf(sin.toString()));
    _initKffStructureCacheIfNeeded();
    // cache the sin/code mapping so we short-cut this check if asked for again
    _kffStructureCodesCache.put(sinAttrName, codeStr);
    _kffStructureAttrsCache.put(getAttributeIndexOf(sinAttrName), sinAttrName);
    
    return codeStr;
  }

  // initialize the cache/map of flexfield structure instance codes
  private void _initKffStructureCacheIfNeeded()
  {
    // The maps are created lazily, so rows that never ask for a structure code allocate nothing.
    if (_kffStructureCodesCache == null)
      _kffStructureCodesCache = new HashMap<String, String>(1);
    if (_kffStructureAttrsCache == null)
      _kffStructureAttrsCache = new HashMap<Integer, String>(2);
  }

  /**
   * Protected method that gets the flexfield Structure Instance Code value, based on
   * the Application ID, flexfield code, and the Structure Instance Number provided.
   * 
   * @param appid application id of the flexfield code, which structure code we are looking for
   * @param flexCode the flexfield code, which structure code we are looking for
   * @param sin structure instance number linking the structure code reference
   * @return corresponding flexfield structure code value, or null if not found
   */
  protected String getFlexfieldStructureCode(long appid, String flexCode,  
                                              long sin)
  {
    // -- reuse the VO instance on the root AM when it is already there --
    final String voDefName =
      "oracle.apps.fnd.applcore.flex.kff.model.publicView.KeyFlexfieldStructureInstancePVO";
    final String voName = "_ApplCore_Flex_KFFStructureVO";
    ApplicationModule rootAM = 
      getDBTransaction().getRootApplicationModule();
    ViewObjectImpl structVO =
      (ViewObjectImpl)rootAM.findViewObject(voName);
    // The instance is created once on the root application module and reused afterwards. A view
    // object found under the same name is reused only if it was built from the same definition.
    if (structVO == null ||
        !voDefName.equals(structVO.getDefFullName()))
       structVO = (ViewObjectImpl)
         rootAM.createViewObject(voName, voDefName);
         
    // -- find by the alt key on the app Id, flex code, and sin number --
    Key key = new Key(new Object[] {appid, flexCode, sin});
    // The key values must follow the alternate key's attribute order: application id, flexfield
    // code, structure number. At most one row is fetched, and the first match wins.
    RowIterator ri = structVO.findByAltKey("StructureInstanceNumberAltKey", key, 1, false);
    if (ri != null && ri.hasNext())
    {
      Row row = ri.next();
      return (String)row.getAttribute("StructureInstanceCode");
    }
    return null;
  }


  // -- static util method for getting Preferred/locale formatted String --

  /**
   * Formats a date with the session's preferences and time zone; without a session,
   * falls back to a simple date/time print.
   * @param date the date/time value to be formatted
   * @param includeTime, if true, will include H:m:s in the formatted string, if false the date only
   * @return "null" if date value is null, the session formatted string if session data is
   *         present, the simple formatted string otherwise.
   */
  public static String toPreferredString(java.util.Date date,
                                         boolean includeTime)
  {
    // Returns the literal string "null", not a null reference.
    if (date == null) 
      return "null";
    ApplSession appssession = ApplSessionUtil.getSession();
    if (appssession != null)
    {
      DateFormatter dateFmt = null;
      // The session's time zone is used if it has one, otherwise the JVM default.
      String tzStr = ApplSessionUtil.getTimeZone();
      TimeZone tz = null;
      if (tzStr != null)
        tz = TimeZone.getTimeZone(tzStr);
      else 
        tz = TimeZone.getDefault();
       
      // includeTime chooses between two DateFormatter styles for the session's locale context.
      if (includeTime)
        dateFmt = DateFormatter.getInstance(FormatUtil.getI18NContext(appssession),
                                                                      20, tz);
      else 
        dateFmt = DateFormatter.getInstance(FormatUtil.getI18NContext(appssession),
                                                                      10, tz);
      return dateFmt.format(date);
    }
    // no session data, just do the simple date/time print for now
    else if (includeTime)
      return date.toString();
    else
      synchronized (SIMPLE_DATE_ONLY_FORMAT) {
        return SIMPLE_DATE_ONLY_FORMAT.format(date);
      }
  }

  // -- private simple date format for just format --
  private static final SimpleDateFormat SIMPLE_DATE_ONLY_FORMAT =
                           new SimpleDateFormat( "EEE MMM dd yyyy z" );

  // -- number formatting within precision and scale --
  public static String toFlexfieldString(BigDecimal n, Integer pn, Integer sc)
  {
    if (n == null)
      return null;
    // -- conditions for no limitation --
    if (pn == null && 
        sc == null)
      return n.toPlainString();
    int precisionNum, scaleNum;
    // -- conditions for only scale is defined --
    if (pn == null &&
        sc != null)
      { precisionNum = 38; scaleNum = sc; }
    // -- conditions for only precision is defined --
    else if (pn != null &&
             sc == null)
      { precisionNum = pn; scaleNum = 0; }
    else // -- both precision and scale are defined -
       { precisionNum = pn; scaleNum = sc; }
    if( precisionNum <= 0 )
      throw new IllegalArgumentException("Invalid precision: " + precisionNum);
    // The scale's magnitude may not exceed the precision, so precision 2 with scale 3 or -3
    // throws.
    if( precisionNum < Math.abs( scaleNum ) )
      throw new IllegalArgumentException("Scale is out of range: " + scaleNum +
                                         ", precision = " + precisionNum );
    String s = null;
    // -- enforce scale rules in String --
    if (scaleNum > 0)
    {
      // build the formatter/mask to match the scale and format correctly
      StringBuilder decimalFmt = new StringBuilder("#.");
      for (int i = 0; i < scaleNum; i++)
        decimalFmt.append("0");
      // DecimalFormat rounds half-even with locale-free symbols, unlike the half-up
      // path below. With scale 2, 0.125 gives ".12". The "#" mask also drops a lone leading zero,
      // so 0.5 prints as ".50".
      DecimalFormat df = new DecimalFormat(decimalFmt.toString(), new java.text.DecimalFormatSymbols(java.util.Locale.ROOT));
      s = df.format(n);
      // allowed length is the precision plus the decimal point
      int limit = precisionNum + 1;
      if (s.startsWith("-"))
        limit++; // account for the minus sign, if negative
      if (s.length() > limit)
        throw new IllegalArgumentException("The precision "+
                             "is too small for the given number: " +
                             n+" precision = " + precisionNum );
    }
    else  // -- expectation is without any decimal point precision influence --
    {
      // With no positive scale, the value is rounded half-up and printed without exponent. With
      // precision 3, 12.6 becomes "13". With precision 3, -999.5 becomes "-1000", which is 5
      // characters against a limit of 4, so it throws. A negative scale rounds to tens or
      // hundreds: with scale -2, 12345 prints as "12300".
      s = n.setScale(scaleNum, RoundingMode.HALF_UP).toPlainString();
      // allowed length is the precision
      int limit = precisionNum; 
      if (s.startsWith("-"))
        limit++; // account for the minus sign, if negative
      if (s.length() > limit)
        throw new IllegalArgumentException("The precision "+
                             "is too small for the given number: " +
                             n+" precision = " + precisionNum );
    }
    return s;
  }

  /**
   * Return the String formatted date only value in the format 'yyyy/MM/dd',
   * followed by a zero time of " 00:00:00".
   * @param d the input date to be formatted.
   * @return the formatted String, or null if the date is null.
   */
  public static String toFlexfieldString(Date d)
  {
    if (d == null)
      return null;
    // return format and append default time-stamp for present day
    synchronized (_FLEX_SQL_DATE_FORMAT) {
      return _FLEX_SQL_DATE_FORMAT.format(d) + " 00:00:00";
    }
  }


  /**
   * Return the String formatted date only value of a Timestamp in the format
   * 'yyyy/MM/dd', followed by a zero time of " 00:00:00".
   * @param t the input Timestamp to be formatted
   * @return the formatted String, or null if the Timestamp is null. Only takes into account
   * <b>day,month,year</b> when formatting the output String.
   */
  public static String toFlexfieldStringDate(Timestamp t)
  {
    if (t == null)
      return null;
    // return format and append default time-stamp for present day
    synchronized (_FLEX_SQL_DATE_FORMAT) {
      return _FLEX_SQL_DATE_FORMAT.format(t) + " 00:00:00";
    }
  }


  /**
   * Return the String formatted Timestamp value in the format 'yyyy/MM/dd HH:mm:ss'.
   * @param t the input Timestamp to be formatted
   * @return the formatted String, or null if the Timestamp is null.
   */
  public static String toFlexfieldStringDateTime(Timestamp t)
  {
    if (t == null)
      return null;
    synchronized (_FLEX_DATE_FORMAT) {
      return _FLEX_DATE_FORMAT.format(t);
    }
  }


  /**
   * Return the String formatted time value of a Timestamp in the format 'HH:mm'.
   * @param t the input Timestamp to be formatted
   * @return the formatted String, or null if the Timestamp is null.
   */
  public static String toFlexfieldStringTime5(Timestamp t)
  {
    if (t == null)
      return null;
    synchronized (_FLEX_TIME5_FORMAT) {
      return _FLEX_TIME5_FORMAT.format(t);
    }
  }


  /**
   * Return the String formatted time value of a Timestamp in the format 'HH:mm:ss'.
   * @param t the input Timestamp to be formatted
   * @return the formatted String, or null if the Timestamp is null.
   */
  public static String toFlexfieldStringTime8(Timestamp t)
  {
    if (t == null)
      return null;
    synchronized (_FLEX_TIME8_FORMAT) {
      return _FLEX_TIME8_FORMAT.format(t);
    }
  }

  // -- private simple date format (locale default applies) for just format --
  private static SimpleDateFormat _FLEX_SQL_DATE_FORMAT =
                           new SimpleDateFormat( "yyyy/MM/dd" );
  // formatter for full date + time
  private static SimpleDateFormat _FLEX_DATE_FORMAT =
                           new SimpleDateFormat( "yyyy/MM/dd HH:mm:ss" );
  // private simple time format for just format
  private static SimpleDateFormat _FLEX_TIME5_FORMAT =
                           new SimpleDateFormat( "HH:mm" );
  // private full time format for just format
  private static SimpleDateFormat _FLEX_TIME8_FORMAT =
                           new SimpleDateFormat( "HH:mm:ss" );


  // -- number value parsing --
  public static BigDecimal parseFlexfieldNumber( String s )
  {
    // implemented simply using JDK's BigDecimal constructor
    try {
      // Only NumberFormatException is wrapped. Exponent forms such as "1E3" are accepted.
      return new BigDecimal(s);
    } catch (NumberFormatException nfe) {
      throw new JboException (nfe);
    }
  }


  // -- Date value parsing --
  public static Timestamp parseFlexfieldDate( String s )
  {
    try {
      // Only the first 10 characters ("yyyy/MM/dd") are parsed, so any time part after them is
      // ignored. A shorter string throws StringIndexOutOfBoundsException and null throws
      // NullPointerException; neither is wrapped in JboException. Parsing is lenient by default,
      // so a month of 13 rolls into the next year.
      synchronized (_FLEX_SQL_DATE_FORMAT) {
        return new Timestamp(_FLEX_SQL_DATE_FORMAT.parse(s.substring(0,10)).getTime());
      }
    } catch (ParseException pe) {
      throw new JboException (pe);
    }
  }


  // -- DateTime value parsing --
  public static Timestamp parseFlexfieldDateTime( String s )
  {
    try {
      synchronized (_FLEX_DATE_FORMAT) {
        return new Timestamp(_FLEX_DATE_FORMAT.parse(s).getTime());
      }
    } catch (ParseException pe) {
      throw new JboException (pe);
    }
  } 
  
  
  // -- Time (HH:MM) value parsing --
  public static Timestamp parseFlexfieldTime5( String s )
  {
    try { 
      // The result carries only the time. The date part is 1970-01-01 in the default time zone.
      // Text after "HH:mm" is not checked, so "10:30:45" parses as 10:30.
      synchronized (_FLEX_TIME5_FORMAT) {
        return new Timestamp(_FLEX_TIME5_FORMAT.parse(s).getTime());
      }
    } catch (ParseException pe) {
      throw new JboException (pe);
    }
  }
  
  
  // -- Time (HH:MM:SS) value parsing --
  public static Timestamp parseFlexfieldTime8( String s )
  {
    try { 
      synchronized (_FLEX_TIME8_FORMAT) {
        return new Timestamp(_FLEX_TIME8_FORMAT.parse(s).getTime());
      }
    } catch (ParseException pe) {
      throw new JboException (pe);
    }
  }


  // -- value list validation on extended base Entity --

  /**
   * Validation a given value embedded on a given field belongs to a
   * given list. newValue of  anything other than null or an empty
   * String, must be present in the given view accessor (list)'s attribute.
   * @param newValue the value that is within the set when/if not null
   * @param source the base entity/row implementation referred to
   * @param viewAccessorName the name of the view accessor that represents the list to check
   * @param viewAccAttrName the name of the attribute that should be present from the view accessor
   * @param newValueVarName the name of the bind variable to receive the new value, if not null
   * 
   * @return true if the value belongs to list when/if not null, false otherwise
   */
  public static boolean validateFlexfieldValue(Object newValue,
                                               Object source, String viewAccessorName,
                                               String viewAccAttrName,
                                               String newValueVarName)
  {
    // -- bypass logic if we have no value set or is an empty string --
    if (newValue == null)
      return true;
    if ("".equals(newValue))
      return true;
  
    // The source must be an OAEntityImpl, or the cast throws ClassCastException.
    OAEntityImpl srcRow = (OAEntityImpl)source;
    // grab the view accessor handle to the LOV set                                
    ViewAccessorDef va =
      srcRow.findViewAccessorDef(viewAccessorName);
    
    // make sure the view accessor definition is refreshed for the LOV, passing in null primary keys,
    // so LOV-type VAs are always re-queried fully w/ bind variables resolved
    srcRow.refreshViewAccessor(va, null, null);
    RowSet rs = srcRow.findOrCreateViewAccessorRS(viewAccessorName);
    if (rs != null)
    {
      // pass the new value to the accessor's bind variable, if one is named
      if (newValueVarName != null)
        rs.ensureVariableManager().setVariableValue(newValueVarName, newValue);
      // walk through the limited set of list of values
      int attrIndex = -1;
      RowSetIterator rsi = rs.createRowSetIterator(null);
      while (rsi.hasNext())
      {
        Row row = rsi.next();
        // resolve the attribute index once, from the first row
        if (attrIndex == -1)
          attrIndex = row.getAttributeIndexOf(viewAccAttrName);
        Object listVal = row.getAttribute(attrIndex);
        // Matching compares string forms exactly and case-sensitively, so a list value of
        // BigDecimal 1.0 does not match a new value of "1". Null list values are skipped.
        if (listVal != null &&
            (listVal.toString().compareTo(newValue.toString()) == 0))
        {
          // The iterator is closed on both the match and no-match exits.
          rsi.closeRowSetIterator ();
          return true;
        }
      } // -- end of while loop checking each row for possible match --
      rsi.closeRowSetIterator ();
    } // -- has valid view accessor resultset --
  
    // An empty list, or one with no match, fails.
    return false;  // -- no matching value in the list --
  } 

  
  /**
   * Validation a given ordered range of 2 values. 
   * This is all considered 'valid' if either value is null, else the first
   * must be lesser than (or equal to) the second item based on "compareTo".
   * 
   * @param firstObj the first Object of comparable type to test
   * @param secondObj the second Object of comparable type to test
   * @return true if either value is null or else the first value is
   *         <= (compareTo) against the second value, otherwise false
   */
  public static boolean validateFlexfieldRange(Comparable firstObj,
                                               Comparable secondObj)
  {
    // Equal values pass. The raw Comparable call throws ClassCastException if the two values are
    // of incompatible types.
    if (firstObj == null ||
        secondObj == null)
      return true;
    // otherwise, lets use Comparable.compareTo method to deteremine
    return (firstObj.compareTo(secondObj) <= 0);
  } 

  
  // -- re-entry marker for flexfield required validation --
  private AtomicBoolean _validateFlexfieldRequiredPass = null;


  /**
   * Internal package private getter for the thread safe boolean marker.  When accessed
   * for the first time, the accessor creates the object and sets it to false.
   * 
   * @return AtomicBoolean marking whether required validation is to be passed over
   */
  synchronized AtomicBoolean getValidateFlexfieldRequiredPass()
  { // create the instance if needed, otherwise just return the handle to atomic attribute
    // Synchronized, so each entity gets exactly one marker instance even under concurrent first
    // access.
    if (_validateFlexfieldRequiredPass == null)
      _validateFlexfieldRequiredPass = new AtomicBoolean(false);
    return _validateFlexfieldRequiredPass;
  }
  

   /**
    * This static method just a way to make the base class provide this solution
    * for flexfield required validation. It also allows the flexfield mapped classes
    * to control-frame into the subtype (extended class) any custom logic to execute.
    * 
    * @param value is the object to auto-verify if it is not null or empty string
    * @return false if not satisfying one of the above conditions, true otherwise
    */
  public static boolean validateFlexfieldRequired(Object value,
                                                  boolean isEmptyStringSameAsNull,
                                                  Object source)
  {
    // -- check for re-entrant points to prep for subtype control --
    if (source != null &&
        source instanceof OAEntityImpl)
    {
      // When this entity's marker is set, any value passes, including null. This method only reads
      // the marker and never sets it.
      AtomicBoolean b = ((OAEntityImpl)source).getValidateFlexfieldRequiredPass();
      // if true, the call in the context is re-entry from validator delegated from
      // the extended subtype portion of the custom flexfield validation
      if (b.get())
        return true; // force a true assertion to disable duplicate effect of code
    }
    if (value == null)
      return false;
    // special-case to deal with String values to adopt empty-string as same as null
    if (value instanceof String &&
        isEmptyStringSameAsNull)
    {
      if ( ((String)value).length() == 0)
        return false;
    }
    return true;
  }
    
    
  /**
    * Required validation for flexfield without a source row.
    */
  public static boolean validateFlexfieldRequired(Object value,
                                                  boolean isEmptyStringSameAsNull)
  {
    return OAEntityImpl.validateFlexfieldRequired(value, isEmptyStringSameAsNull, null);
  }
  

   /**
    * Test whether or not an attribute value satisfies the minimum value for
    * flexfield value rule.
    * Null value is always considered to validate (since it should be caught
    * via the required value assertion.
    * 
    * @param value is the object to auto-verify if it is not null
    * @return false if not satisfying one of the above conditions, true otherwise
    */
  public static boolean validateFlexfieldMinValue(BigDecimal value,
                              BigDecimal min, boolean isNullAllowed)
  {
    if (value == null)
      return true;
    // A null value passes before the bound is checked, so only a non-null value with a null bound
    // throws. BigDecimal compareTo ignores scale, so 1.0 equals a minimum of 1.00.
    if (min == null)
      throw new IllegalArgumentException("Invalid minimum value for BigDecimal: " + min);
    return value.compareTo(min) >= 0;
  }
  
  
  /**
    * Test whether or not an attribute value satisfies the minimum value for
    * flexfield value rule.
    * Null value is always considered to validate (since it should be caught
    * via the required value assertion.
    * 
    * @param value is the object to auto-verify if it is not null
    * @return false if not satisfying one of the above conditions, true otherwise
    */
  public static boolean validateFlexfieldMinValue(java.util.Date value,
                              java.util.Date min, boolean isNullAllowed)
  {
    if (value == null)
      return true;
    if (min == null)
      throw new IllegalArgumentException("Invalid minimum value for Date/Timestamp: " + min);
    return value.compareTo(min) >= 0;
  }
  
  
  /**
    * Test whether or not an attribute value satisfies the maximum value for
    * flexfield value rule.
    * Null value is always considered to validate (since it should be caught
    * via the required value assertion.
    * 
    * @param value is the object to auto-verify if it is not null
    * @return false if not satisfying one of the above conditions, true otherwise
    */
  public static boolean validateFlexfieldMaxValue(BigDecimal value,
                              BigDecimal max, boolean isNullAllowed)
  {
    if (value == null)
      return true;
    if (max == null)
      throw new IllegalArgumentException("Invalid maximum value for BigDecimal: " + max);
    return value.compareTo(max) <= 0;
  }

  

  /**
    * Test whether or not an attribute value satisfies the maximum value for
    * flexfield value rule.
    * Null value is always considered to validate (since it should be caught
    * via the required value assertion.
    * 
    * @param value is the object to auto-verify if it is not null
    * @return false if not satisfying one of the above conditions, true otherwise
    */
  public static boolean validateFlexfieldMaxValue(java.util.Date value,
                              java.util.Date max, boolean isNullAllowed)
  {
    if (value == null)
      return true;
    if (max == null)
      throw new IllegalArgumentException("Invalid maximum value for Date/Timestamp: " + max);
    return value.compareTo(max) <= 0;
  }


  /**
    * Test whether or not an attribute value passes the required maximum
    * character length validation for flexfield.
    * Null value is always considered to validate (since it should be caught
    * via the required value assertion.
    * 
    * @param value is the object to auto-verify if it is not null
    * @return false if not satisfying one of the above conditions, true otherwise
    */
  public static boolean validateFlexfieldMaxLength(String value,
                              int maxLength, boolean isNullAllowed)
  {
    if (value == null)
      return true;
    // The length is counted in UTF-16 code units.
    return value.length() <= maxLength;
  }


  /**
    * Test whether or not an attribute value passes the required uppercase
    * validation for flexfield.
    * Null value is always considered to validate (since it should be caught
    * via the required value assertion.
    * 
    * @param value is the object to auto-verify if it is not null
    * @param isNullAllowed is a dummy param for consistent calling format; <b>NOT USED</b>
    * @return false if not satisfying one of the above conditions, true otherwise
    */
  public static boolean validateFlexfieldUppercase(String value,
                                                   boolean isNullAllowed)
  {
    if (value == null)
      return true;
    // Uppercasing uses the default locale. Digits and symbols are unchanged by it, so "AB1-"
    // passes.
    return value.toUpperCase().equals(value);
  }  
  
  
  // private flexfield assertion Pattern enforcing numeric-only flexfield string
  private static final Pattern _FLEXFIELD_NUMERIC_ONLY_PATTERN = 
                                       Pattern.compile("[\\d]++");
  // private flexfield assertion Pattern enforcing flexfield number string
  private static final Pattern _FLEXFIELD_NUMBER_PATTERN = 
                                       Pattern.compile("[+|-]?[\\d]*[\\.]?[\\d]*");
  // private flexfield assertion Pattern enforcing flexfield full DateTime string
  private static final Pattern _FLEXFIELD_DATE_PATTERN = 
                                       Pattern.compile("[\\d][\\d][\\d][\\d]/[\\d][\\d]/[\\d][\\d] [\\d][\\d]:[\\d][\\d]:[\\d][\\d]");
  // private flexfield assertion Pattern enforcing flexfield short Time string
  private static final Pattern _FLEXFIELD_TIME5_PATTERN =
                                       Pattern.compile("[\\d][\\d]:[\\d][\\d]");
  // private flexfield assertion Pattern enforcing flexfield full Time string
  private static final Pattern _FLEXFIELD_TIME8_PATTERN = 
                                       Pattern.compile("[\\d][\\d]:[\\d][\\d]:[\\d][\\d]");


  /**
    * Test whether or not an attribute value passes the numeric-only
    * (digits only) validation for flexfield.
    * Null value is always considered to validate (since it should be caught
    * via the required value assertion.
    * 
    * @param value is the object to auto-verify if it is not null
    * @return false if not satisfying one of the above conditions, true otherwise
    */
  public static boolean validateFlexfieldNumericOnly(String value,
                                                     boolean isNullAllowed)
  {
    if (value == null)
      return true;
    // The possessive one-or-more digit class rejects the empty string, signs and decimal points.
    // \d matches only ASCII 0-9.
    return _FLEXFIELD_NUMERIC_ONLY_PATTERN.matcher(value).matches();
  }


  /**
    * Test whether or not an attribute value passes the right-justified zero-filled
    * numeric-only validation for flexfield.
    * Null value is always considered to validate; an empty string fails.
    * An all-digit value must have exactly the given length, any other value
    * must not exceed it.
    * 
    * @param value is the object to auto-verify if it is not null or empty string
    * @param length the required length of a right-justified zero-filled value
    * @return false if not satisfying one of the above conditions, true otherwise
    */
  public static boolean validateFlexfieldRJZFNumber(String value,
                                                    int length, boolean isNullAllowed)
  {
    if (value == null)
      return true;
    // Unlike most validators here, an empty string fails.
    if (value.length() == 0)
      return false; // -- protect against empty string --
    // check if all-numeric portion
    if (_FLEXFIELD_NUMERIC_ONLY_PATTERN.matcher(value).matches())
      return (value.length() == length);
    else
    {
      // let's worry about special characters in a next phase, we want to know if we got
      // the right-justified zero-filled in length
      return (value.length() <= length);
    }
  }


  /**
    * Test whether or not an attribute value passes the regex test for
    * pattern matching of flexfield Number value.
    * Null value is always considered to validate (since it should be caught
    * via the required value assertion.
    * 
    * @param value is the object to auto-verify if it is not null
    * @return false if not satisfying one of the above conditions, true otherwise
    */
  public static boolean validateFlexfieldNumber(BigDecimal value,
                                                int precision, Integer scale,
                                                boolean isNullAllowed)
  {
    if (value == null)
      return true;
    // toPlainString keeps the value out of exponent form, which the pattern would reject, and it
    // keeps trailing zeros. A value built from "1.50" therefore counts two fraction digits against
    // the scale.
    return 
     validateFlexfieldNumber(value.toPlainString(), precision, scale, isNullAllowed);
  }


  /**
    * Test whether or not an attribute value passes the regex test for
    * pattern matching of flexfield Number value.
    * Null value is always considered to validate (since it should be caught
    * via the required value assertion.
    * 
    * @param value is the object to auto-verify if it is not null or empty string
    * @return false if not satisfying one of the above conditions, true otherwise
    */
  public static boolean validateFlexfieldNumber(String value,
                                                int precision, Integer scale,
                                                boolean isNullAllowed)
  {
    if (value == null)
      return true;
    if( precision <= 0 )
      throw new IllegalArgumentException("Invalid precision: " + precision);
    if( scale != null && precision < Math.abs( scale ) )
      throw new IllegalArgumentException("Scale is out of range: " + scale +
                                         ", precision = " + precision );
    String s = String.valueOf(value);
    if (s.length() == 0)
      return false;
    // use regex for format check, then do length and decimal checks from rules
    if (!_FLEXFIELD_NUMBER_PATTERN.matcher(s).matches())
      return false;
    // ok, now strip out a leading sign
    if (s.startsWith("-") ||
        s.startsWith("+"))
      s = s.substring(1);
    int dindex = s.indexOf(".");
    // -- no decimal point case --
    if (dindex == -1) // no decimal point case
    {
      // A leading zero is rejected unless it is the only digit, so "0" passes and "007" fails.
      if (s.startsWith("0") && s.length() > 1)
        return false;  // do not allow leading zeros to first decimal point
      else if (s.length() > precision)
        return false;
      else if (scale != null && scale.intValue() < 0)
      {  // check rightmost precision digits; if they are all zeros then we have OK, else false
         // A negative scale requires the rightmost -scale digits of the value to be zero.
         // With precision 5 and scale -2, "12300" passes, while "12345" and "1230" fail.
         for (int i = s.length() - 1, start = s.length() + scale.intValue(); i >= start; i--)
           if (s.charAt(i) != '0')
             return false;
         return true;
      }
      else
        return true; // we have whole digits < precision; do not check scale b/c we have no decimal
    }
    // -- has decimal point case --
    else if (s.length() - 1 > precision) // need to subtract precision by 1 for decimal point allowance
    {
      return false; // note, s.length does not include sign!
    }
    else // check if we have something after the decimal point (or have right-hand side of decimal)
    {
      String s2 = s.substring(dindex+1);
      if (s2.length() == 0)
        return false; // cannot end with a bare decimal point
      else
        // -- if scale is null, no scale check; if scale is zero or less, always false scale because we have a decimal point and fraction digits
        if (scale == null)
          return true; // precision check passed, scale null, nothing else left to check
        else  if (scale.intValue() <= 0)
          return false; // we know we have a decimal place, so scale has to be greater than zero
        else if (s2.length() > scale.intValue())
          return false; // we know the s2 is within precision, so just check scale portion
        else  // we know the fraction portion is less than the scale, now check for the whole number portion < precision - scale
        {
          // extract the whole number portion and perform a leading zero check and length check vs. precision - scale
          String s3 = s.substring(0, dindex);
          if (s3.length() > 1 && 
              s3.startsWith( "0" ))
            return false;  // do not allow leading zeros, unless the only digit to left of decimal point
          // Fractional values also need the whole-number part to fit in precision minus scale.
          // With precision 5 and scale 2, "123.45" passes, but "1234.5" fails here even though it
          // passed the total-length and fraction checks.
          return s3.length() <= (precision - scale.intValue());
        }
    }
  }


  /**
    * Test whether or not an attribute value passes the date only format check,
    * 'yyyy/MM/dd' followed by a zero time of " 00:00:00".
    * Null value is always considered to validate (since it should be caught
    * via the required value assertion.
    * @param value the date-only flexfield String value to check
    * @return true if the value matches the format, false otherwise.
    */
  public static boolean validateFlexfieldDate(String value,
                                              boolean isNullAllowed)
  {
    if (value == null)
      return true;
    boolean b = 
      _FLEXFIELD_DATE_PATTERN.matcher(value).matches();
    // should match day, month, year but also no hours, minutes, or seconds
    if (b)
      return value.endsWith(" 00:00:00");
    return false;
  }
  
  
  /**
    * Test whether or not an attribute value passes the regex pattern to match
    * flexfield Date time value that consists on the full format 'yyyy/MM/dd HH:mm:ss'. 
    * Null value is always considered to validate (since it should be caught
    * via the required value assertion.
    * 
    * @param value is the object to auto-verify if it is not null
    * @return false if not satisfying one of the above conditions, true otherwise
    */
  public static boolean validateFlexfieldDateTime(String value,
                                                  boolean isNullAllowed)
  {
    if (value == null)
      return true;
    return _FLEXFIELD_DATE_PATTERN.matcher(value).matches();
  }
  
  
  /**
    * Test whether or not an attribute value passes the regex pattern to match
    * flexfield Time value that consists on the short format 'HH:mm'. 
    * Null value is always considered to validate (since it should be caught
    * via the required value assertion.
    * 
    * @param value is the object to auto-verify if it is not null
    * @return false if not satisfying one of the above conditions, true otherwise
    */
  public static boolean validateFlexfieldTime5(String value,
                                               boolean isNullAllowed)
  {
    if (value == null)
      return true;
    // Only the shape is checked, so "99:99" matches.
    return _FLEXFIELD_TIME5_PATTERN.matcher(value).matches();
  }
  
  
  /**
    * Test whether or not an attribute value passes the regex pattern to match
    * flexfield Time value that consists on the full format 'HH:mm:ss'. 
    * Null value is always considered to validate (since it should be caught
    * via the required value assertion.
    * 
    * @param value is the object to auto-verify if it is not null
    * @return false if not satisfying one of the above conditions, true otherwise
    */
  public static boolean validateFlexfieldTime8(String value,
                                               boolean isNullAllowed)
  {
    if (value == null)
      return true;
    return _FLEXFIELD_TIME8_PATTERN.matcher(value).matches();
  }
  
  // -- makes super-entity impl's method available --
  public void handleEffectiveDateOperationsForSeedData(){
     // Makes the protected superclass operation callable from outside the entity.
     super.handleEffectiveDateOperations();
  }


      // -- cached result of the extensible flexfield entity check --
      private Boolean _isExtensibleFlexfieldEntity = null;

  protected boolean isExtensibleFlexfield()
  {
    // Computed once per entity instance from the definition's FND_ACFF_Type property and reused
    // afterwards.
    if(_isExtensibleFlexfieldEntity== null)
    {
      _isExtensibleFlexfieldEntity = isExtensibleFlexfield(this.getEntityCache());
    }
    
    return _isExtensibleFlexfieldEntity;
  }


  private boolean isExtensibleFlexfield(EntityCache ec)
  {
    boolean check = false;
    // A null entity cache, or any type other than exactly "EFF", means false.
    if (ec != null)
    {
        Object value = ec.getProperty("FND_ACFF_Type") ;
        check = "EFF".equals(value) ;
    }
    return check;
  }

  /**
   * Returns the VL Entity found among the values of the name value pair, that is an
   * entity whose definition has a non-empty OA_BASE_TABLE property, or null if none.
   */
  private OAEntityImpl getExtensibleFlexfieldVLEntity(AttributeList nameValuePair)
  {
    if (AppsLogger.isEnabled(AppsLogger.FINEST))
      AppsLogger.write(this, "entered getExtensibleFlexfieldVLEntity... with inputMap: nameValuePair..." , AppsLogger.FINEST);
    
    // A null name value pair is treated the same as one with no VL entity.
    if(nameValuePair==null)
    {
      if (AppsLogger.isEnabled(AppsLogger.FINEST))
        AppsLogger.write(this, "completed getExtensibleFlexfieldVLEntity... with inputMap: nameValuePair = null" , AppsLogger.FINEST);
      
      return null;
    }
    
    List<Object> attrValues = new ArrayList<Object>();
    
    Object[] aVals = nameValuePair.getAttributeValues();
    
    attrValues = Arrays.asList(aVals);
    
    // The first entity value whose definition has a non-empty OA_BASE_TABLE is returned. Values
    // that are not entities are skipped.
    for (Object attrValue: attrValues)
    {
    
      if(attrValue instanceof EntityImpl)
      {
          if (AppsLogger.isEnabled(AppsLogger.INFO))
            AppsLogger.write(this, "found an attrValue which is of instance EntityImpl... This could probably be a VLEntity" , AppsLogger.INFO);
          
        // Every EntityImpl among the values must be an OAEntityImpl whose definition is an
        // OAEntityDefImpl, or the casts throw.
        OAEntityImpl vlEntityImpl = (OAEntityImpl)attrValue;
                
        OAEntityDefImpl vlEntityDefImpl = (OAEntityDefImpl)vlEntityImpl.getEntityDef();
    
        Object property = vlEntityDefImpl.getProperty("OA_BASE_TABLE");
        
        if(property!=null && !property.toString().equals(""))
        {
            if (AppsLogger.isEnabled(AppsLogger.INFO))
              AppsLogger.write(this, "Found the OA_BASE_TABLE Property: " + property.toString() + " for " + 
                                     "this Entity. Implies that this is confirmed to be a" +
                                     "VL Entity. Hence the row creation is for the TL Entity" , AppsLogger.INFO);
            
          if (AppsLogger.isEnabled(AppsLogger.FINEST))
            AppsLogger.write(this, "completed getExtensibleFlexfieldVLEntity... with inputMap: nameValuePair... " +
                                   "Confirmed that the namevaluepair has VL Entity by verifying the OA_BASE_TABLE property," +
                                   "and hence the row creations is for TL Entity. Returning the VL Entity" , AppsLogger.FINEST);
          return vlEntityImpl;    
        }
      }
    }
    
    if (AppsLogger.isEnabled(AppsLogger.FINEST))
      AppsLogger.write(this, "completed getExtensibleFlexfieldVLEntity... with inputMap: nameValuePair... " +
                             "The nameValuePair does not have a VL Entity and hence, this row is not created for the TL Entity. " +
                             "Returning null" , AppsLogger.FINEST);
      
    return null;
  }

    
    protected boolean isExtensibleTranslatableFlexfield()
    {
        EntityCache ec = this.getEntityCache() ;
        boolean check = false;
        if (this.isExtensibleFlexfield(ec))
        {
            Object value = ec.getProperty("FND_ACFF_EFF_TRANSLATABLE") ;
            // Only the exact string "true" counts. A Boolean property value, or "TRUE", does not.
            // Unlike the EFF check, this is re-read on every call.
            check = "true".equals(value) ;
        }

        return check;
    }
    private String getExtensibleFlexfieldUsage() {

            if(AppsLogger.isEnabled(AppsLogger.FINEST))
            AppsLogger.write(this, "entered getExtensibleFlexfieldUsage...", AppsLogger.FINEST);
            
        EntityCache ec = getEntityCache();
        boolean check = false;
        if (isExtensibleFlexfield(ec))
        {
            if(AppsLogger.isEnabled(AppsLogger.FINEST))
            AppsLogger.write(this, "Found: Extensible Flexfield...", AppsLogger.FINEST);
            
            Object value = ec.getProperty("FND_ACFF_EFF_FLEX_USAGE_NAME");
            if (value != null && !"".equals(value)) 
            {
                if(AppsLogger.isEnabled(AppsLogger.FINEST))
                AppsLogger.write(this, "completed getExtensibleFlexfieldUsage... returning with the usagename: "+value.toString(), AppsLogger.FINEST);                
                return value.toString();}            
        }
        if(AppsLogger.isEnabled(AppsLogger.FINEST))
        AppsLogger.write(this, "completed getExtensibleFlexfieldUsage... returning with usagename: null", AppsLogger.FINEST);
        return null;
    }

    private String getExtensibleFlexfieldContextCode() {
        if(AppsLogger.isEnabled(AppsLogger.FINEST))
        AppsLogger.write(this, "entered getExtensibleFlexfieldContextCode...", AppsLogger.FINEST);
        
        EntityCache ec = getEntityCache();
        boolean check = false;
        if (isExtensibleFlexfield(ec))
        {
            if(AppsLogger.isEnabled(AppsLogger.FINEST))
            AppsLogger.write(this, "Found: Extensible Flexfield...", AppsLogger.FINEST);
      
            Object value = ec.getProperty("FND_ACFF_EFF_CONTEXT_CODE");
            if (value != null && !"".equals(value))
            {
                if(AppsLogger.isEnabled(AppsLogger.FINEST))
                AppsLogger.write(this, "completed getExtensibleFlexfieldContextCode... returning with the contextcode: "+value.toString(), AppsLogger.FINEST);

                return value.toString();}
        }
        return null;
    }
    
     private Object getExtensibleEditPrivilege() {
            if(AppsLogger.isEnabled(AppsLogger.FINEST))
            AppsLogger.write(this, "entered getExtensibleEditPrivilege...", AppsLogger.FINEST);
            
            EntityCache ec = getEntityCache();
           
            if(isExtensibleFlexfield(ec))
            {
                if(AppsLogger.isEnabled(AppsLogger.INFO))
                AppsLogger.write(this, "completed getExtensibleEditPrivilege...this is EFF Entity, returning EFF_EDIT_PRIVILEGE Property value", AppsLogger.INFO);
                
                 return  ec.getProperty("FND_ACFF_EFF_EDIT_PRIVILEGE");                
                }
            
            if(AppsLogger.isEnabled(AppsLogger.FINEST))
            AppsLogger.write(this, "completed getExtensibleEditPrivilege... returned null as this is Not an EFF Entity", AppsLogger.FINEST);   
            
            if(AppsLogger.isEnabled(AppsLogger.FINEST))
            AppsLogger.write(this, "completed getExtensibleFlexfieldEditPrivilege... returning with contextcode: null", AppsLogger.FINEST);
            
            return null;
            }
        
      private String getEFFSecurityObjectName() {
          if(AppsLogger.isEnabled(AppsLogger.FINEST))
          AppsLogger.write(this, "entered getEFFSecurityObjectName...", AppsLogger.FINEST);
      
          EntityCache ec = getEntityCache();
      
          if(isExtensibleFlexfield(ec))
          {
              if(AppsLogger.isEnabled(AppsLogger.FINEST))
              AppsLogger.write(this, "completed getEFFSecurityObjectName... returning EFF_TABLE_NAME Property value", AppsLogger.FINEST);
              return (String) ec.getProperty("FND_ACFF_EFF_SECURITY_OBJECT");
              }
          
          if(AppsLogger.isEnabled(AppsLogger.FINEST))
          AppsLogger.write(this, "completed getEFFSecurityObjectName... returning null as entity Impl is not EFF", AppsLogger.FINEST);
          return null;
      }

    private boolean checkExtensibleFlexfieldEmptyRow(int operation)
    {
        boolean check=false;
       if (operation == DML_INSERT)
       {
          boolean modified = false;
          String[] attrNames = this.getAttributeNames();
          for (int i = 0; i < attrNames.length; i++)
          {
              AttributeDef adef = this.getAttributeDef(attrNames[i]);
              String isSegAttr = (String)adef.getProperty("FND_ACFF_EFF_SEGMENT_ATTRIBUTE");
              if ("true".equals(isSegAttr) && this.getAttribute(attrNames[i]) != null)
              {
                  modified = true;
                  break;
              }
          }
          if (!modified)
              check=true;
      }
        return check;
    }
    
    private void performExtensibleUomSetup()
    {
        String [] attrNames = getAttributeNames();
        for (int i=0;i<attrNames.length;i++)
       {
           AttributeDef adef = getAttributeDef(attrNames[i]);
            String uomClass = 
            (String)adef.getProperty("FND_ACFF_EFF_UOM_CLASS");
            if (uomClass != null && uomClass.length() > 0)
            {
                ApplicationModule am = 
                    getDBTransaction().getRootApplicationModule();
                
                String uomAttrName = attrNames[i] + "UEUOM";
                int ueUOMIdx = getAttributeIndexOf(uomAttrName);
                String ueUOM = (String)getAttribute(ueUOMIdx);
                
                int uesqdValIdx = getAttributeIndexOf("u" + attrNames[i] + "UE");
                Object cursqdValObj = getAttribute(uesqdValIdx);
                if (cursqdValObj !=null)
                {
                    if (ueUOM == null)
                    { 
                        if (AppsLogger.isEnabled(AppsLogger.SEVERE))
                            AppsLogger.write(DeploymentsUtil.class,"UOM is null for: "+ uomAttrName,AppsLogger.SEVERE);
                        AttrValException jboEx = 
                          new AttrValException(121, CSMessageBundle.class,"27027", getEntityDef().getFullName(),uomAttrName);
                        jboEx.setRowKey(121, getKey());
                        throw jboEx;
                    }
                    //This is the sqd value and quantity value
                    BigDecimal curVal = (BigDecimal)cursqdValObj;
                    ViewObject uomConvVO = 
                        am.findViewObject("UOMConversionVOInst");
                    if (uomConvVO == null)
                        uomConvVO = 
                                am.createViewObject("UOMConversionVOInst", 
                                                "oracle.apps.fnd.applcore.uom.model.view.ExtensibleFlexfieldUOMConversionVO");
                    uomConvVO.setNamedWhereClauseParam("bind_UomCode",
                                                       ueUOM);
                    uomConvVO.executeQuery();
                    Row convRow = null;
                    if (uomConvVO.hasNext()) 
                    {                    
                        convRow = uomConvVO.next();
                    }
                    if (convRow == null)
                    {
                         throw new JboException(FlexCommonMsgBundle.class,"FND:::FND_FLEX_UOM_NO_CONVERSION_RATE",new Object[]{uomClass, 
                                                                                        ueUOM});
                    }
                    BigDecimal convRate = 
                        (BigDecimal)convRow.getAttribute("ConversionRate");
                    boolean mode = 
                        getDBTransaction().isBundledExceptionMode();
                    try {
                        getDBTransaction().setBundledExceptionMode(false);
                        BigDecimal existingBaseValue = (BigDecimal)getAttribute(attrNames[i]);
                        BigDecimal newBaseValue = curVal.multiply(convRate);
                        if (existingBaseValue == null && newBaseValue != null ||
                            !existingBaseValue.equals(newBaseValue))
                            setAttribute(attrNames[i], newBaseValue);
                    } finally {
                        if (mode)
                            getDBTransaction().setBundledExceptionMode(true);
                    }
                }
                else if(getAttribute("u" + attrNames[i] + "UE") == null && isAttributeChanged(i))
                { 
                    boolean mode = 
                        getDBTransaction().isBundledExceptionMode();
                    try {
                        getDBTransaction().setBundledExceptionMode(false);
                        BigDecimal existingBaseValue = (BigDecimal)getAttribute(attrNames[i]);
                        if (existingBaseValue != null)
                            setAttribute(attrNames[i], null);
                    } finally {
                        if (mode)
                            getDBTransaction().setBundledExceptionMode(true);
                    }
                }
            }
        }
       
    }

    @Override
    public boolean isAttributeUpdateable(int index)
    {
        return super.isAttributeUpdateable(index);
    }

    protected boolean isCreatePrivilegeAvailable(AttributeList nameValuePair)
    {

        if(AppsLogger.isEnabled(AppsLogger.FINEST))
        AppsLogger.write(this, "entered isCreatePrivilegeAvailable...", AppsLogger.FINEST);

        Object editPriv=getExtensibleEditPrivilege();

        if(editPriv != null && !"".equals(editPriv))
        {
            Privilege p = new Privilege(editPriv.toString());
            if(AppsLogger.isEnabled(AppsLogger.INFO))
            AppsLogger.write(this, "Edit Privilege found: " +editPriv.toString() +"\n" +"Defined new Privilege as well.", AppsLogger.INFO);
            
            String securityObject =getEFFSecurityObjectName();
            if(securityObject != null && !"".equals(securityObject))
            {
                if(AppsLogger.isEnabled(AppsLogger.INFO))
                AppsLogger.write(this, "EFF Security Object  found: " +securityObject, AppsLogger.INFO);

                DataContext dc = new DataContext(securityObject, "0", null, null, null, null);
                String securityPredicate = DataSecurityAMImpl.getSecurityPredicate(p, dc , "UNIVERSAL", "OTHER", null, this.getDBTransaction());
                
                if(AppsLogger.isEnabled(AppsLogger.INFO))
                AppsLogger.write(this, "Security Predicate returned: " +securityPredicate, AppsLogger.INFO);
                
                String query=buildEffPrivilegeQuery(securityPredicate, securityObject ,nameValuePair);
                if(AppsLogger.isEnabled(AppsLogger.INFO))                
                AppsLogger.write(this, "Query successfully formed... Now trying to execute it"+
                       "against the database", AppsLogger.INFO);
                
                int rowCount = 0;                
                rowCount = OAUtility.executeCustomQueryForRowCount(query,getDBTransaction());
               
                if(rowCount == 1)
                { 
                    if(AppsLogger.isEnabled(AppsLogger.FINEST))
                    AppsLogger.write(this, "completed isCreatePrivilegeAvailable... Found: rowCount=1..."+
                    "\n returning true as privilege is available", AppsLogger.FINEST);
                    
                    return true;
                    }
                
                if(rowCount == 0)
                {                 
                    if(AppsLogger.isEnabled(AppsLogger.INFO))
                    AppsLogger.write(this, "Found: RowCount=0, implies Privilege is not available."+
                        "We throw error for both UI, Webservices. Webservice error is shown in the XML,"+
                        "UI Error is caught later and not thrown in the UI, but appears as readonly", AppsLogger.INFO);
                    
                    String flexfieldUsageName = getExtensibleFlexfieldUsage();
                    String contextCode = getExtensibleFlexfieldContextCode();
                        
                    throw new JboException(FlexCommonMsgBundle.class,"FND:::FND_ACFF_EFF_ROW_CREATION_DENIED_AS_NO_PRIVILEGE",new Object[]{ contextCode, flexfieldUsageName,p.getName(), securityPredicate});                   
                }  
                if(AppsLogger.isEnabled(AppsLogger.FINEST))
                AppsLogger.write(this, "completed isCreatePrivilegeAvailable..."+
                "privilege is not available. returning false, as RowCount <> 1", AppsLogger.FINEST);
                
                return false;     
                }    
             if(AppsLogger.isEnabled(AppsLogger.FINEST))
             AppsLogger.write(this, "completed isCreatePrivilegeAvailable... The security Object "+
             " name evaluated to null or empty.  Returning true as edit privilege is there by"+ 
             "default", AppsLogger.FINEST);
             
             return true;            
            }
            if(AppsLogger.isEnabled(AppsLogger.FINEST))
            AppsLogger.write(this, "completed isCreatePrivilegeAvailable... The editPrivilege evaluated to null or empty."+ 
            " Returning true as edit privilege is there by default", AppsLogger.FINEST);
            
            return true;           
           }       
    
     private HashMap<String, Object> getNullTLValuesFromVLEntity( OAEntityImpl vlEntity)
     {
        if(AppsLogger.isEnabled(AppsLogger.FINEST))
        AppsLogger.write(this, "entered getNullTLValuesFromVLEntity... with vlEntity: " +vlEntity.getEntityCache().getName(), AppsLogger.FINEST);

        String[] tlAttrNames = this.getAttributeNames();
        this.getAttributeValues();
        
        String[] vlAttrNames = vlEntity.getAttributeNames();
        vlEntity.getAttributeValues();
        
        HashMap<String, Object> vlColumnValueMap = new HashMap<String, Object>();
        HashMap<String, Object> tlColumnValueMap = new HashMap<String, Object>();

        //Evaluate and store the VL Entity values in a Map(as key, COLUMN Name and value as corresponding VALUE from the column)
        if(AppsLogger.isEnabled(AppsLogger.INFO))
        AppsLogger.write(this, "Computing the VL COLUMN#VALUE Map", AppsLogger.INFO);
        
        for(String vlAttrName: vlAttrNames)
        {
            if(AppsLogger.isEnabled(AppsLogger.INFO))
            AppsLogger.write(this, "Found VL Attribute Name: " +vlAttrName, AppsLogger.INFO);
                        
            if (this.getAttributeDef(vlAttrName)!= null && 
                this.getAttributeDef(vlAttrName).getAttributeKind() == AttributeDef.ATTR_PERSISTENT)
                {
                if(AppsLogger.isEnabled(AppsLogger.INFO))                
                AppsLogger.write(this, "adding persistent Attribute to Map--> COLUMN: " +
                vlEntity.getAttributeDef(vlAttrName).getColumnName() + " with VALUE: " + 
                vlEntity.getAttribute(vlAttrName), AppsLogger.INFO);
                
                vlColumnValueMap.put(vlEntity.getAttributeDef(vlAttrName).getColumnName(),
                    vlEntity.getAttribute(vlAttrName));
                }
        }
        
        if(AppsLogger.isEnabled(AppsLogger.INFO))
        AppsLogger.write(this, "Computing the TL COLUMN#VALUE Map for null TL Attributes", AppsLogger.INFO);
        
        for (String tlAttrName: tlAttrNames)
        { 
            if(AppsLogger.isEnabled(AppsLogger.INFO))
            AppsLogger.write(this, "Found TL Attribute Name: " + tlAttrName, AppsLogger.INFO);
          
            if(this.getAttributeDef(tlAttrName)!= null && 
               this.getAttributeDef(tlAttrName).getAttributeKind() == AttributeDef.ATTR_PERSISTENT &&
               this.getAttribute(tlAttrName)== null)
               {
               if(AppsLogger.isEnabled(AppsLogger.INFO))
               AppsLogger.write(this, "Found null TL Attribute Value for TL Attribute Name: " +tlAttrName , AppsLogger.INFO);
                
               String tlAttrColName = this.getAttributeDef(tlAttrName).getColumnName();
                if (vlColumnValueMap.containsKey(tlAttrColName))
                {             
                if(AppsLogger.isEnabled(AppsLogger.INFO))                    
                AppsLogger.write(this, "Found VL Attribute Value: " + vlColumnValueMap.get(tlAttrColName)+" for " +
                "TL Attribute Name: "+tlAttrName + "\n Adding to the Map...", AppsLogger.INFO);
                
                tlColumnValueMap.put(tlAttrColName, vlColumnValueMap.get(tlAttrColName));
                }
               }       
        }
        if(AppsLogger.isEnabled(AppsLogger.FINEST))
        AppsLogger.write(this, "completed getNullTLValuesFromVLEntity... with vlEntity: "+vlEntity.getEntityCache().getName(), AppsLogger.FINEST);
        
        return tlColumnValueMap;
        }
     
     private String buildEffPrivilegeQuery(String securityPredicate, Object extTableName, AttributeList nameValuePair)
     {
     if(AppsLogger.isEnabled(AppsLogger.FINEST))
     AppsLogger.write(this, "entered buildEffPrivilegeQuery... with SecurityPredicate: " +securityPredicate + " ExtensionTableName: "+
         extTableName  +" nameValuePair...", AppsLogger.FINEST);
     
     OAEntityImpl vlEntity=getExtensibleFlexfieldVLEntity(nameValuePair);
     HashMap<String, Object> tlColValueMap = new HashMap<String, Object>();
         
     if(vlEntity != null)
     {
         if(AppsLogger.isEnabled(AppsLogger.INFO))
         AppsLogger.write(this, "valid VL Entity found and hence row creation is for TL Entity. Now evaluating the null values from VLEntity to be copied to TL Entity", 
             AppsLogger.INFO);
         
         tlColValueMap= getNullTLValuesFromVLEntity(vlEntity);
         
         if(AppsLogger.isEnabled(AppsLogger.INFO))
         AppsLogger.write(this, "Evaluated the TL Null Attribute values with corresponding VL Attribute values", AppsLogger.INFO);         
         }
         
     if(AppsLogger.isEnabled(AppsLogger.INFO))    
     AppsLogger.write(this, "Building Dummy SQL Query...", AppsLogger.INFO);
     
     String [] s=this.getAttributeNames();
     this.getAttributeValues();
     
     StringBuilder buildQuery = new StringBuilder();
    
     buildQuery.append("SELECT * FROM (SELECT  ");
     
     for (int msize=0; msize<s.length; msize++)
       {   
       if(AppsLogger.isEnabled(AppsLogger.INFO))         
       AppsLogger.write(this, "Found Attribute: " +s[msize]  +"...", AppsLogger.INFO);
       
        if (this.getAttributeDef(s[msize]) != null && this.getAttributeDef(s[msize]).getAttributeKind() == AttributeDef.ATTR_PERSISTENT)
        {
            if(AppsLogger.isEnabled(AppsLogger.INFO))         
            AppsLogger.write(this, "Found PERSISTENT Attribute: " +s[msize]  +"...", AppsLogger.INFO);
            String coln=this.getAttributeDef(s[msize]).getColumnName();
            
            if(coln.contains("select ")||coln.contains("SELECT "))            
            {
                if(AppsLogger.isEnabled(AppsLogger.INFO))  
                AppsLogger.write(this, "Found ~SELECT or select~ clause in the Column Name."+
                  "Aborted processing for this attribute, and continuing for others", AppsLogger.INFO);
                }
            else
            {                  
            String aname=s[msize];
            Object acol=this.getAttributeDef(aname).getColumnName();
            Object aval = this.getAttribute(aname);
            
            if (aval == null && vlEntity != null) 
            {
                if(AppsLogger.isEnabled(AppsLogger.INFO))
                AppsLogger.write(this, "Processing for TL Entity with null Value"+
                    "in building the SQL Query...", AppsLogger.INFO) ;
                if(tlColValueMap.containsKey(acol))
                    {
                    if(AppsLogger.isEnabled(AppsLogger.INFO))
                    AppsLogger.write(this, "Found the value in the TL Map...", AppsLogger.INFO);
                    
                    aval = tlColValueMap.get(acol);            
                    }                
            }
            // A null value is written as NULL; quotes in other values are doubled to keep one literal
            buildQuery.append(" "+(aval == null ? "NULL" : "'"+String.valueOf(aval).replace("'", "''")+"'")+" "+acol);
            buildQuery.append(",");
        
        }
          }   
        
     }
     int curlen=buildQuery.length();
     buildQuery = buildQuery.deleteCharAt(curlen-1);
     buildQuery.append(" FROM DUAL "+extTableName.toString()+") "+"WHERE "+securityPredicate);
     
     if(AppsLogger.isEnabled(AppsLogger.INFO))
     AppsLogger.write(this, "SQL Query formed is: " +buildQuery.toString(), AppsLogger.INFO);
     
     if(AppsLogger.isEnabled(AppsLogger.FINEST))
     AppsLogger.write(this, "completed buildEffPrivilegeQuery... with SecurityPredicate: " +securityPredicate + " ExtensionTableName: "+
         extTableName  +"nameValuePair...", AppsLogger.FINEST);
     
     return buildQuery.toString(); 
     }

    /**
     * Writes the audit (shadow table) row for this entity and keeps the
     * user/table access record up to date.
     * @param operation the DML operation being posted
     * @param e the transaction event
     */
    private void createAuditRow(
        int               operation, 
        TransactionEvent  e) 
    {
        if (AppsLogger.isEnabled(AppsLogger.FINEST)) {
          AppsLogger.write(this, 
                           "OAEntityImpl.createAuditRow", 
                           AppsLogger.FINEST);
        }
      
        String baseTableName =
          getEntityDef().getSource(); // table name to be audited
       
        //check if a special base table name has to be audited.
        if (getBaseTableName() != null) {
          baseTableName = getBaseTableName();
        }

        String audtTableName = 
          getAuditTable(baseTableName); // the corresponding audit table
       
        
        // A null or empty audit table name means this table is not audited, and nothing is
        // written.
        if (audtTableName != null && !"".equals(audtTableName)) {

            
          boolean doCreateRow =
            createAuditRowForThisEntity(); //check if audit log needed for this entity

            
        if (!doCreateRow) {
            if (AppsLogger.isEnabled(AppsLogger.FINEST)) {
              AppsLogger.write(this, 
                               "OAEntityImpl.createAuditRow: : doCreateRow " +
                             doCreateRow, 
                             AppsLogger.FINEST);
            }
            
          return;
          }
            //check if auditing done for this entity is impersonation based.
            if(!isImpersonationAuditEnabled()){
                
          //check if auditing done for this entitiy is enabled at site level
                boolean auditEnabled = 
            isSiteLevelAuditEnabled() || isShadowTableRowNonAuditRelated();
            
          if (!auditEnabled) {   
            if (AppsLogger.isEnabled(AppsLogger.FINEST)) {
              AppsLogger.write(this, 
                               "OAEntityImpl.createAuditRow: : auditEnabled at site level : " +
                             auditEnabled + " and history : " + isShadowTableRowNonAuditRelated(),
                             AppsLogger.FINEST);
            }
            return;
          }
            }
          
          

          Map auditCache = getCacheHandle();
          HashMap auditEnabledAttrs = null;

          if (auditCache != null) { // audit cache defined in mds

            /*
               * check if the audit attributes for this baseTableName are
               * present in the cache or not *
               */
            HashMap auditEntCache =
              (HashMap)auditCache.get(baseTableName);

            // A cache miss loads the configuration from the table. The result is not stored back
            // into the cache here.
            if (auditEntCache == null) { // was not found in cache
              /*
                     * get configuration from table *
                     */
              auditEnabledAttrs =
                  (HashMap)getAuditEnabledAttributes(baseTableName);
              if (AppsLogger.isEnabled(AppsLogger.FINEST)) {
                AppsLogger.write(this, 
                                 "OAEntityImpl getting audit enabled attributes from table = " +
                               auditEnabledAttrs, 
                               AppsLogger.FINEST);
              }
            } else { // found in mds cache

              auditEnabledAttrs =
                  auditEntCache;
              if (AppsLogger.isEnabled(AppsLogger.FINEST)) {
                AppsLogger.write(this, 
                                 "OAEntityImpl getting audit enabled attributes from mds cache = " +
                               auditEnabledAttrs, 
                               AppsLogger.FINEST);
              }
            }
          }

          else { // audit cache not defined in mds

            /*
               * load the configuration from the table at real time if mds
               * cache does not exist *
               */
            auditEnabledAttrs =
                (HashMap)getAuditEnabledAttributes(baseTableName);
          }
          // With impersonation auditing, an empty enabled-attribute set does not stop the write,
          // because every column is recorded.
          if(!isImpersonationAuditEnabled()){
          if (auditEnabledAttrs == null ||
              auditEnabledAttrs.size() == 0) {
            if (AppsLogger.isEnabled(AppsLogger.FINEST)) {
              AppsLogger.write(this, 
                               "OAEntityImpl.createAuditRow: no attributes enabled for auditing in table" +
                             baseTableName, 
                             AppsLogger.FINEST);
            }
            return;

          }
        }
          AttributeDef[] attrDefs =
            getEntityCache().getAttributeDefs();
          boolean addEarlierRowToShadowTable = false;

          Timestamp lastUpdateAuditSetupTime =
            (Timestamp)auditEnabledAttrs.get("AUDIT_LAST_CHANGED_VALUE_FOR_SETUP");

          if (lastUpdateAuditSetupTime == null) {
            // A 1 ms epoch timestamp is earlier than any real LAST_UPDATE_DATE, so no HISTORY row
            // is added when the setup time is unknown.
            lastUpdateAuditSetupTime = new Timestamp(1);
            if (AppsLogger.isEnabled(AppsLogger.FINEST)) {
              AppsLogger.write(this, 
                               "OAEntityImpl.createAuditRow:lastUpdateAuditSetupTime came back as null and so it is either a non audit flow or some error case: ", 
                               AppsLogger.FINEST);
            }
          }


          int lastUpdateDatePos = getLUDAttrPostition();

          // Auditing needs a LAST_UPDATE_DATE attribute (-1 means there is none). On update it
          // also needs a posted value to compare against. Otherwise nothing is written and only
          // the else branch logs.
          if (lastUpdateDatePos != -1 &&
              (operation != DML_UPDATE ||
               getPostedAttribute(lastUpdateDatePos) != null)) {
            if (AppsLogger.isEnabled(AppsLogger.FINEST)) {
              AppsLogger.write(this, 
                               "OAEntityImpl.createAuditRow:lastUpdateDatePos: " +
                               lastUpdateDatePos, 
                               AppsLogger.FINEST);
            }

            // If the audit setup changed after this row was last updated, the row's pre-change
            // values were never captured. They are written first as a HISTORY row, using the old
            // values.
            if (operation == DML_UPDATE &&
                lastUpdateAuditSetupTime.after((Timestamp)getPostedAttribute(lastUpdateDatePos))) {

              addEarlierRowToShadowTable = true;

              if (AppsLogger.isEnabled(AppsLogger.FINEST)) {
                AppsLogger.write(this, 
                                 "OAEntityImpl.createAuditRow: last updated audit setup time is " +
                               lastUpdateAuditSetupTime+
                                 "and last update date on row is " + getPostedAttribute(lastUpdateDatePos),

                               AppsLogger.FINEST);
              }

            }

              boolean currTableUpdatedToday  = false;
              boolean currTableUpdatedByUser = false;
              String impersonatorUser = null;
              
              ADFContext ctx             = ADFContext.getCurrent();
              ArrayList userTable        = null;
              String userName = null;
              
              userName = getUserIdInternal();

              Calendar cal      = Calendar.getInstance();
              // The day is taken from database time and truncated with the JVM default calendar,
              // so today follows the database clock.
              cal.setTime(((DBTransactionImpl)getDBTransaction()).getCurrentDbTime());
              cal.set(Calendar.HOUR_OF_DAY, 0);
              cal.set(Calendar.MINUTE, 0);
              cal.set(Calendar.SECOND, 0);
              cal.set(Calendar.MILLISECOND, 0);
              java.util.Date  currDate   = cal.getTime();
              // The date is truncated to midnight before forming the key, so the session list
              // covers one user for one day. A new day gives a new key, and the database is
              // checked again.
              String sessionKey = userName + currDate;
              
              if (ctx != null) {
                  Map sessionMap = ctx.getSessionScope();
                  if (sessionMap != null) {
                      userTable           = (ArrayList)sessionMap.get(sessionKey);
                  }

                  if (userTable != null) {
                      currTableUpdatedToday = userTable.contains(baseTableName);
                  }

                  // only if the table has not already been updated, go to the db to check on user table access status 
                  if (!currTableUpdatedToday) {
                      ApplicationModule rootAM = getDBTransaction().getRootApplicationModule();
                      ViewObjectImpl userAccessTableVO = (ViewObjectImpl)rootAM.findViewObject("FndAuditUserTableAccess");
                      // The view object is reused by name on the root application module and
                      // created only on first use.
                      if(userAccessTableVO==null){
                          userAccessTableVO = (ViewObjectImpl)rootAM.createViewObject("FndAuditUserTableAccess", "oracle.apps.fnd.applcore.audit.model.view.FndAuditUserTableAccessVO");
                      }
                      if(ApplSessionUtil.isProxy() && (ApplSessionUtil.getSession()!=null))
                        impersonatorUser = ApplSessionUtil.getSession().getImpersonatorUserName();                        
                      // "none" is stored and queried when there is no impersonator, so rows with
                      // and without one stay separate in the access table.
                      if(impersonatorUser==null)
                        impersonatorUser = "none";
                    ViewCriteria userTableNameVC = userAccessTableVO.getViewCriteria("UserTableCriteria");
                      userAccessTableVO.setNamedWhereClauseParam("userName", userName);
                      userAccessTableVO.setNamedWhereClauseParam("tableName", baseTableName);
                      userAccessTableVO.setNamedWhereClauseParam("impersonator", impersonatorUser);
                    userAccessTableVO.applyViewCriteria(userTableNameVC);
                    userAccessTableVO.executeQuery();
                    if(userAccessTableVO.hasNext()){
                        Timestamp lastModifiedDate = 
                        (Timestamp)userAccessTableVO.first().getAttribute("LastUpdateDate");
                        Calendar cal1 = Calendar.getInstance();
                        cal1.setTime(lastModifiedDate);
                        cal1.set(Calendar.HOUR_OF_DAY, 0);
                        cal1.set(Calendar.MINUTE, 0);
                        cal1.set(Calendar.SECOND, 0);
                        cal1.set(Calendar.MILLISECOND, 0);
                        java.util.Date rowDate = cal1.getTime();
                        // Both dates are truncated to midnight, so equality means the access
                        // record was already touched today. An older record is updated, not
                        // inserted.
                        if(currDate.compareTo(rowDate)==0){
                            currTableUpdatedToday = true;
                        } else { //entry is present but is older than today's date
                            currTableUpdatedToday = false;
                            currTableUpdatedByUser = true;
                        }
                    } else { //no entry for this user and table yet
                        currTableUpdatedByUser = false;
                    }
                }
              }
                boolean isNonAuditRow = isShadowTableRowNonAuditRelated();
          
          //If site level auditing is not enabled, then no need to check if the user history record is updated or not.
            if (!isSiteLevelAuditEnabled()) {
                currTableUpdatedToday = true;
                currTableUpdatedByUser = true;
                addEarlierRowToShadowTable = false;
            }
          HashMap attributeValueSet =
            (HashMap)getAttributeChangesForAudit(operation, e);
          HashMap auditCommonTblColValMap = new HashMap();

          String columnStatment = " (";
          String valueStatement = " (";
          String earlierColumnStatment = "(";
          // The earlier values follow SELECT rather than VALUES (, so they start without a
          // parenthesis. Trailing commas are closed by the action-type columns appended later.
          String earlierValueStatement = "";
          int bindIndex = 1;
          int earlierBindIndex = 1;

          ArrayList bindValues = new ArrayList();
          ArrayList earlierBindValues = new ArrayList();

          StringBuffer changeBitMap = new StringBuffer();
          boolean attrChanged = false;
          HashMap pkColValList = new HashMap();

          for (int i = 0; i < attrDefs.length; i++) {
              
              
              if ((attrDefs[i].getColumnName() != null &&
                 attrDefs[i].getAttributeKind() == AttributeDef.ATTR_PERSISTENT)) {
             
              // large object and structured columns are not audited
              if ((attrDefs[i].getSQLType() != Types.CLOB &&
                   attrDefs[i].getSQLType() != Types.NCLOB &&
                   attrDefs[i].getSQLType() != Types.BLOB &&
                 attrDefs[i].getSQLType() != Types.STRUCT)) {

                Object oldValue = null;
                Object newValue = null;

                if (attributeValueSet != null) {
                                    
                  // A null entry in the change set skips the attribute without adding a bitmap
                  // character. The bitmap therefore has one character per persistent non-LOB
                  // attribute present in the change set. For example, Id (key, not enabled), Name
                  // (enabled, changed) and Notes (plain) give "010".
                  if(attributeValueSet.get(attrDefs[i].getName())==null){
                    if (AppsLogger.isEnabled(AppsLogger.FINEST)) {
                      AppsLogger.write(this, 
                                       "OAEntityImpl.createAuditRow:skipping attribute as getAttributeChangesForAudit doesnt contain : " +
                                     attrDefs[i].getName(), 
                                     AppsLogger.FINEST);
                    }
                    continue;
                  }
                  Object[] attrValues =
                    (Object[])attributeValueSet.get(attrDefs[i].getName());
                  oldValue = attrValues[0];
                  newValue = attrValues[1];

                } else {
                  newValue = getAttribute(i);
                    oldValue = getPostedAttribute(i);
                     
                }
                  // Columns written to the shadow row are: audit-enabled columns, history columns,
                  // Language, SourceLang, ENTERPRISE_ID, BUSINESS_GROUP_ID and primary keys. With
                  // impersonation auditing, every column is written. Any other column adds a '0'
                  // to the bitmap but no column or bind.
                  if (!auditEnabledAttrs.containsKey(attrDefs[i].getColumnName()) &&
                      !((AttributeDefImpl)attrDefs[i]).isHistoryColumn() &&
                      !attrDefs[i].getName().equals("Language") &&
                      !attrDefs[i].getName().equals("SourceLang") &&
                      !attrDefs[i].getColumnName().equals("ENTERPRISE_ID") &&
                      !attrDefs[i].getColumnName().equals("BUSINESS_GROUP_ID") &&
                      !attrDefs[i].isPrimaryKey() &&
                      !isImpersonationAuditEnabled()) { //if impersonation audit enabled record everything 
                                                                                   //in the shadow table.
                      changeBitMap.append('0');
                      continue;
                  }else{
                      columnStatment += attrDefs[i].getColumnName() + ",";
                        valueStatement += " :a" + bindIndex++ + ", ";
                        if(addEarlierRowToShadowTable){
                            earlierColumnStatment += attrDefs[i].getColumnName() + ",";
                            earlierValueStatement += " :b" + earlierBindIndex++ + ", ";
                        }

                  // LAST_UPDATE_DATE goes through processLUDForAudit. On delete, LAST_UPDATED_BY
                  // records the current who-user instead of the row value.
                  if (attrDefs[i].getColumnName().equals("LAST_UPDATE_DATE")) {
                   
                      newValue = processLUDForAudit(operation, oldValue, newValue);

                  } else if(operation == DML_DELETE && attrDefs[i].getColumnName().equals("LAST_UPDATED_BY")){
                      newValue = getWhoUser();
                  }
                       
                        bindValues.add(newValue);
                        if(addEarlierRowToShadowTable){
                            earlierBindValues.add(oldValue);
                        }
                      
                    // The processed history-column values become the who-columns of the user-table
                    // access record.
                    if (((AttributeDefImpl)attrDefs[i]).isHistoryColumn()) {
                          
                      auditCommonTblColValMap.put(
                            attrDefs[i].getColumnName(), newValue);
                          
                      }
                      // Old values are kept here because they identify the earlier row version for
                      // the HISTORY guard.
                      if (attrDefs[i].isPrimaryKey() || attrDefs[i].getColumnName().equals("LAST_UPDATE_DATE")) {

                        pkColValList.put(attrDefs[i].getColumnName(),oldValue);
                    }

                    /*
                       * check to see if the changed attribute is enabled for
                       * auditing or not
                       */
                      if (auditEnabledAttrs.containsKey(attrDefs[i].getColumnName()) &&
                          ((oldValue != null && !oldValue.equals(newValue)) ||
                           (oldValue == null && newValue != null) ||
                           (oldValue != null && newValue == null))) {
                          attrChanged = true;
                          changeBitMap.append('1');
                      } else {
                          changeBitMap.append('0');

                      }

                  }

                }

              } else {
              if (AppsLogger.isEnabled(AppsLogger.FINEST)) {
                AppsLogger.write(this, 
                                 "OAEntityImpl.createAuditRow:skipping attribute as it is not persistent: " +
                               attrDefs[i].getName(), 
                               AppsLogger.FINEST);
                }
            }
          }
          String actionType = getAuditActionType(operation, e);
          if(!isSiteLevelAuditEnabled()){
              // Shadow rows written without site-level auditing are marked NONAUDIT.
              actionType = "NONAUDIT";
          }
         //populate the change bit map and add action type to insert statement in case any of the attributes enabled have changed

          if (!attrChanged && operation == DML_UPDATE) {
        if (AppsLogger.isEnabled(AppsLogger.FINEST)) {
            AppsLogger.write(this, 
                             "OAEntityImpl.createAuditRow: no attributes enabled for auditing in table have changed" +
                             baseTableName, 
                             AppsLogger.FINEST);
        }
              return;
          }
          // If no column was selected, nothing is executed, including the user-table record.
          if (!(" (").equals(columnStatment)) {

              columnStatment +=
                  " AUDIT_ACTION_TYPE_, AUDIT_CHANGE_BIT_MAP_";
            valueStatement +=
                  " :a" + bindIndex++ + ", :a" + bindIndex++;
              bindValues.add(actionType);
              bindValues.add(changeBitMap.toString());
              
              if(isImpersonationAuditEnabled() && isImpersonatorColumnPresent(audtTableName)){ //if impersonation based audtiing is enabled only then store the impersonator user name.
                  columnStatment += ", AUDIT_IMPERSONATOR_";
                  valueStatement += ", :a"+bindIndex++;
                  bindValues.add(impersonatorUser);
              }
              StringBuffer earlierShadowTableStatment = new StringBuffer();
              
              if(addEarlierRowToShadowTable){
                        earlierColumnStatment +=
                            " AUDIT_ACTION_TYPE_, AUDIT_CHANGE_BIT_MAP_";
                        earlierValueStatement +=
                                " :b" + earlierBindIndex++ + ", :b" + earlierBindIndex++;
              
                        // The HISTORY row carries a single '0' as its bitmap and its own ":b"
                        // numbering.
                        earlierBindValues.add("HISTORY");
                        earlierBindValues.add("0");
                        
                        earlierShadowTableStatment.append("INSERT INTO "+audtTableName+ earlierColumnStatment +" )");
                        earlierShadowTableStatment.append("SELECT " + earlierValueStatement +" FROM DUAL ");
                        // The HISTORY row is inserted only if the audit table has no row matching
                        // the old primary key and old LAST_UPDATE_DATE. This keeps the baseline
                        // row from being duplicated for the same earlier version.
                        earlierShadowTableStatment.append("WHERE ( SELECT count(*) from "+audtTableName+" WHERE 1=1 ");
                        Iterator it = pkColValList.entrySet().iterator();
                        while(it.hasNext()){
                            Map.Entry entry = (Map.Entry)it.next();
                            earlierShadowTableStatment.append(" AND ");
                            earlierShadowTableStatment.append(entry.getKey()+" = :b"+earlierBindIndex++);
                            earlierBindValues.add(entry.getValue());
                        }
                        earlierShadowTableStatment.append(" ) = 0 ; ");
              }
              if (AppsLogger.isEnabled(AppsLogger.FINEST)) {
                  AppsLogger.write(this,
                                   "OAEntityImpl.createAuditRow : earlier shadow dml statement: " +
                                   earlierShadowTableStatment.toString(), AppsLogger.FINEST);
              }
              
              String shadowTableStatment = "INSERT INTO "+audtTableName+ columnStatment +" ) VALUES " + valueStatement +");";
              
              if (AppsLogger.isEnabled(AppsLogger.FINEST)) {
                  AppsLogger.write(this,
                                   "OAEntityImpl.createAuditRow : shadow table insert statement: " +
                                   shadowTableStatment, AppsLogger.FINEST);
              }
              
              StringBuffer userTableQuery = new StringBuffer();
              
              if(!currTableUpdatedByUser && !currTableUpdatedToday){ //insert first time in the user table  
                  if(isImpersonationAuditEnabled()){
                      userTableQuery.append("INSERT INTO fnd_audit_user_table_access (USER_NAME, TABLE_NAME, CREATED_BY, " + 
                      "CREATION_DATE, LAST_UPDATED_BY, LAST_UPDATE_DATE, LAST_UPDATE_LOGIN, IMPERSONATOR)");
                      userTableQuery.append(" (SELECT  :a");
                      userTableQuery.append((bindIndex++)+", :a"+(bindIndex++)+", :a"+(bindIndex++)+", :a"+(bindIndex++)+", :a"+(bindIndex++)+
                                            ", :a"+(bindIndex++)+", :a"+ (bindIndex++)+", :a"+ (bindIndex++));
                      userTableQuery.append(" FROM DUAL );");
                  } else{
                      userTableQuery.append("INSERT INTO fnd_audit_user_table_access (USER_NAME, TABLE_NAME, CREATED_BY, " + 
                          "CREATION_DATE, LAST_UPDATED_BY, LAST_UPDATE_DATE, LAST_UPDATE_LOGIN)");
                      userTableQuery.append(" SELECT  :a");
                      userTableQuery.append((bindIndex++)+", :a"+(bindIndex++)+", :a"+(bindIndex++)+", :a"+(bindIndex++)+", :a"+(bindIndex++)+
                                            ", :a"+(bindIndex++)+", :a"+ (bindIndex++));
                  userTableQuery.append(" FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM " + 
                                        " fnd_audit_user_table_access WHERE USER_NAME = :a");               
                  userTableQuery.append((bindIndex++)+" and TABLE_NAME = :a"+(bindIndex++)+"); "); 
              }
                            }
              else if(!currTableUpdatedToday){ //entry exists but was not updated today, just update the update date
                  // The update matches on the impersonator as well, so each user, table and
                  // impersonator combination has its own access record.
                  userTableQuery.append("UPDATE fnd_audit_user_table_access SET LAST_UPDATE_DATE = :a");
                  userTableQuery.append(bindIndex++);
                  userTableQuery.append(" WHERE USER_NAME = :a");
                  userTableQuery.append(bindIndex++);
                  userTableQuery.append(" AND TABLE_NAME = :a");
                  userTableQuery.append(bindIndex++);
                  userTableQuery.append(" AND IMPERSONATOR = :a");
                  userTableQuery.append(bindIndex++);
                  userTableQuery.append("; ");
              }
              if(AppsLogger.isEnabled(AppsLogger.FINEST)){
                  AppsLogger.write(this, 
                                   "OAEntityImpl.createAuditRow : common table dml statement: "+userTableQuery,
                               AppsLogger.FINEST);
              }
              
              StringBuffer finalDMLStatement = new StringBuffer();
              // Everything runs as one anonymous PL/SQL block, in one round trip. The HISTORY row
              // goes first so the earlier state is written before the new shadow row. Each part
              // must end with ";" to be valid inside BEGIN ... END.
              finalDMLStatement.append("BEGIN ");
              finalDMLStatement.append(earlierShadowTableStatment);              
              finalDMLStatement.append(shadowTableStatment);
              finalDMLStatement.append(userTableQuery.toString());
              finalDMLStatement.append(" END;");
              
              if (AppsLogger.isEnabled(AppsLogger.FINEST)) {
        AppsLogger.write(this, 
                                 "OAEntityImpl.createAuditRow : final dml statement: "+finalDMLStatement,
                         AppsLogger.FINEST);
      }
              OracleCallableStatement stmt =
                  (OracleCallableStatement)getDBTransaction().createCallableStatement(finalDMLStatement.toString(),
                                                                                      1);

              try {
                  int i = 0;
                  // Bind names follow the order placeholders were generated: b1.. for the HISTORY
                  // insert and its guard, then a1.. for the shadow insert.
                  for (i=0; i<earlierBindValues.size(); i++) {
                      stmt.setObject("b" + (i + 1), earlierBindValues.get(i));
                      if (AppsLogger.isEnabled(AppsLogger.FINEST)) {
                          AppsLogger.write(this,
                                           "OAEntityImpl.createAuditRow : bind value : b" + (i + 1) + " : " +
                                           earlierBindValues.get(i), AppsLogger.FINEST);
                      }
                  }
                  for (i = 0; i < bindValues.size(); i++) {
                      stmt.setObject("a" + (i + 1), bindValues.get(i));
                      if (AppsLogger.isEnabled(AppsLogger.FINEST)) {
                          AppsLogger.write(this,
                                           "OAEntityImpl.createAuditRow : bind value : a" + (i + 1) + " : " +
                                           bindValues.get(i), AppsLogger.FINEST);
                      }
              }
                  // The user-table binds continue the same ":a" numbering as the shadow insert,
                  // because both sit in one block. For example, three selected columns plus action
                  // type and bitmap give a1..a5, so i is 5 here and the user-table insert uses
                  // a6..a14. With impersonation, the impersonator bind makes i 6 instead.
                  i = bindValues.size(); //beginning with the next bind value
                  if(!currTableUpdatedByUser && !currTableUpdatedToday){ //set values for user table insert
                      stmt.setObject("a"+(i+1),userName);
                      stmt.setObject("a"+(i+2),baseTableName);
                      stmt.setObject("a"+(i+3),auditCommonTblColValMap.get("LAST_UPDATED_BY"));
                      stmt.setObject("a"+(i+4),auditCommonTblColValMap.get("LAST_UPDATE_DATE"));
                      stmt.setObject("a"+(i+5),auditCommonTblColValMap.get("LAST_UPDATED_BY"));
                      stmt.setObject("a"+(i+6),auditCommonTblColValMap.get("LAST_UPDATE_DATE"));
                      stmt.setObject("a"+(i+7),auditCommonTblColValMap.get("LAST_UPDATE_LOGIN"));
                      // The non-impersonation insert has 7 column values plus a NOT EXISTS guard
                      // on USER_NAME and TABLE_NAME, so it takes 9 binds. The impersonation insert
                      // has 8 column values and no guard. The slots set here must match the
                      // placeholders built above.
                      if(isImpersonationAuditEnabled()){
                          stmt.setObject("a"+(i+8), impersonatorUser);
                      } else{
                          stmt.setObject("a"+(i+8), userName);  
                              stmt.setObject("a"+(i+9), baseTableName);
                          }
                  } else if(!currTableUpdatedToday){ //set values for user table update
                      stmt.setObject("a"+(i+1), auditCommonTblColValMap.get("LAST_UPDATE_DATE"));
                      stmt.setObject("a"+(i+2), userName);
                      stmt.setObject("a"+(i+3), baseTableName);
                      stmt.setObject("a"+(i+4), impersonatorUser);
                  }
                  
                                       
              stmt.execute();

                  
                  // The session list is updated only after a successful execute. A table is added
                  // only if it is not already listed. When both flags are true (site audit off or
                  // already recorded today), nothing is added.
                  if(ctx != null){
                      if(currTableUpdatedByUser && currTableUpdatedToday){
                          //do nothing
                      } else{
                          Map sessionMap = ctx.getSessionScope();
                          if (sessionMap != null) {
                              if (userTable == null) {
                                  userTable = new ArrayList();
                              }
                              if(!userTable.contains(baseTableName)){
                                  userTable.add(baseTableName);
                                  sessionMap.put(sessionKey, userTable);
                                  if (AppsLogger.isEnabled(AppsLogger.FINEST)) {
                                          AppsLogger.write(this,
                                                           "OAEntityImpl.createAuditRow : user table updated at the end : sessionKey :" +
                                                           sessionKey + " and userTable: "+userTable, AppsLogger.FINEST);
                                  }
                              }
                          }
                      }
        }
                  
              } catch (SQLException ee) {
                  if (AppsLogger.isEnabled(AppsLogger.SEVERE)) {
                      AppsLogger.write(this,
                                                 "OAEntityImpl.createAuditRow : exception occured during insert stmt execute: " +ee.getMessage(), AppsLogger.SEVERE);
                      AppsLogger.write(this,
                                                 "OAEntityImpl.createAuditRow : exception is: " + getStackTrace(ee),
                                                 AppsLogger.SEVERE);
                  }
                  ee.printStackTrace();
                  // Audit failures are logged and swallowed so the entity post continues. A
                  // non-audit shadow row failure is rethrown as JboException.
                  if(isNonAuditRow){ //if this is for a non audit row, throw an exception.
                      throw new JboException(ee);
                  } 
                  
              } finally {
                  try {
                      if (stmt != null) {
                          stmt.close();
                      }
                  } catch (Exception ex) {
                      if (AppsLogger.isEnabled(AppsLogger.SEVERE)) {
                          AppsLogger.write(this,
                                                     "OAEntityImpl.createAuditRow : exception occured during stmt close: " +ex.getMessage(), AppsLogger.SEVERE);
                          AppsLogger.write(this,
                                                     "OAEntityImpl.createAuditRow : exception is: " + getStackTrace(ex),
                                                     AppsLogger.SEVERE);
                      }
                      ex.printStackTrace();
                  }
              }
            }
        } else {
          if (AppsLogger.isEnabled(AppsLogger.FINEST)) {
            AppsLogger.write(this, 
                             "OAEntityImpl.createAuditRow:lastUpdateDatePos is null: " +
                           lastUpdateDatePos, 
                           AppsLogger.FINEST);
            AppsLogger.write(this, 
                             "OAEntityImpl.createAuditRow:last_update_date  is null: " +
                           getPostedAttribute(lastUpdateDatePos), 
                           AppsLogger.FINEST);

      }
        }
          } else {       
              if (AppsLogger.isEnabled(AppsLogger.FINEST)) {
                  AppsLogger.write(this,
                                   "OAEntityImpl.createAuditRow: Audit table not found for: " +
                                   baseTableName, AppsLogger.FINEST);
              }
      }

    } 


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
        newValue = ludMap.get ("FND_AUDIT_LUD");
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
      EntityImpl parent = getApplcoreLocalContainerEntity ();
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
            parentLUD = parent.getAttribute(parentLUDPos);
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
      if (lastUpdateDatePos >= 0) return lastUpdateDatePos;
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
      OAApplicationModuleImpl impl = (OAApplicationModuleImpl)appMod;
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
          // unless it is transient or SQL-derived.
          if ((osnVoRegisteredAttributes.containsKey(eoAttrName)) &&
              ((osnAction != 1) ||
               isAttributeChanged(getAttributeIndexOf(eoAttrName)) || (attribute.getAttributeKind() == AttributeDef.ATTR_TRANSIENT) ||
               (attribute.getAttributeKind() == AttributeDef.ATTR_SQL_DERIVED)))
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

            // The external EO's definition holds the trigger that sends its changes through the router.
            synchronized (externalOsnEo.getEntityDef()) {
                boolean hasTrigger = false;
                for (Object rule : externalOsnEo.getEntityDef().getValidators())
                    hasTrigger |= rule instanceof OsnMultiEOSendTrigger;
                if (!hasTrigger)
                    externalOsnEo.getEntityDef().getValidators().add(new OsnMultiEOSendTrigger());
            }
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

  /** Extract the attributes in the view object for secondary sends
   * This method iterates through the attributes of the view object
   * and finds all the attributes which the OSN_ENABLED_ATTR_CUST bit
   * set to true. For those attribute it finds the corresponding attribute
   * from the entity object and maintains a 1:1 mapping using a key value
   * pair where the key is the entity object attribute and the value is the
   * view object attribute.
   * If a VO attribute is not mapped to an EO attribute and it is a
   * calculated non-persistent attribute mapped to the same VO then these
   * attributes will be returned in with the key of the Map
   * "osn:vo:transient:attributes"
   *
   * If in addition to secondary sends into the corresponding entity from
   * the VO we must also update other entities that use the attributes then
   * this information must also be extracted. If the trackingEntities map
   * is not null then it will be populated with any attributes of other entities
   * which link to particular attributes of these entities.
   *
   * Parameters are defined as:
   * @param ed - the entity object against which these view object attributes
   * are specified
   * @param vo - the view object containing the OSN enabled attributes
   * @param includeVoTransients - should we also include in a special key the
   *        VO transient attributes which have no EO attribute
   * @param attrMap - The map returned which contains the 1:1 mapping of
   * entity object to view object attributes. The map is cleared at the start
   * of this method.
   * @param trackingEntities - The map which holds information as to whether
   * this entity is required for processing for other entities. The returned
   * map is a 1:m relationship where the key is the other entity where this
   * entity is required to be updated. The value is a string array representing
   * one or more of the attributes in this entity which may need to be updated
   * for the other entity. If the value contains 1 or more items then subject
   * to other restraints as interrogated by the client it is likely that
   * this entity must be used for secondary processing and included in the OSN
   * message.
   * @param excludeEO - what EO do we want to exclude for tracking purposes
   */
    private void extractOsnEoToVoMappings(EntityDefImpl ed, ViewObject vo,
                                          boolean includeVoTransients,
                                          Map<String, Object> attrMap,
                                          Map<String, String[]> trackingEntities,
                                          String excludeEO) {
        // Assertions only run when enabled; otherwise a null attrMap fails at clear() and a null
        // vo fails at the loop.
        assert ed != null;
        assert vo != null;
        assert attrMap != null;
    // First get the attributes from the view object
        Set<String> voTransientAttributes = new HashSet<String>();
    // Holds the other entities we should track for processing if applicable
        Map<String, List<String>> osnAttrsForOtherEOs =
            (trackingEntities == null ? null : new HashMap<String,
                                                           List<String>>());
        // The output map is emptied on every call, so earlier contents never survive, even when
        // the view object has no OSN enabled attributes.
        attrMap.clear();
        final String strTrue = Boolean.TRUE.toString();
    // We need to process all attributes for this particular view object
        for (AttributeDef attrDef : vo.getAttributeDefs()) {
      // Determine if this attribute is OSN enabled
      // We will ignore OSN attributes flagged as sensitive
            Object attrEnabled = attrDef.getProperty("fnd:OSN_ENABLED_ATTR_CUST");
            Object attrSensitive = attrDef.getProperty("fnd:OSN_SENSITIVE");
            // An attribute counts only when its enabled property is exactly the string "true" and
            // its sensitive property is anything else, including absent; a Boolean object or
            // "TRUE" would not match.
            boolean isOsnEnabledField =
                strTrue.toString().equals(attrEnabled) &&
                !strTrue.equals(attrSensitive);
      // Why do we restrict this here to a ViewAttributeDefImpl?
      // The reason is when DB FK attributes are marked as calculated
      // the ViewAttributeDefImpl marks them as readonly, or transient.
      // For the purposes of generating the OSN message we will only
      // include non-calculated attributes.
            if (isOsnEnabledField && attrDef instanceof ViewAttributeDefImpl) {
                String voAttrName = attrDef.getName();
                ViewAttributeDefImpl vaDefImpl =
                    (ViewAttributeDefImpl)attrDef;
                // This is null for view attributes with no entity behind them, which is what the
                // transient branch below tests for.
                EntityDefImpl voAttrEDImpl = vaDefImpl.getEntityDef();
        // We need to see if the attribute is defined against this EO
        // and if it is part of this view object. If this is the case
        // then add its details to the map with a key of the entity
        // attribute name and a value of the view object attribute name.
                if (ed.equals(voAttrEDImpl)) {
                    String entityAttrName =
                        vaDefImpl.getEntityAttributeDef().getName();
                    // If two view attributes resolve to the same entity attribute, the later one
                    // in view order overwrites the earlier, keeping the mapping 1:1.
                    attrMap.put(entityAttrName, voAttrName);
                } else if (includeVoTransients &&
                   voAttrEDImpl == null &&
                   (vaDefImpl.getAttributeKind() == AttributeDef.ATTR_TRANSIENT ||
                    vaDefImpl.getAttributeKind() == AttributeDef.ATTR_SQL_DERIVED)) {
                    // VO-only transient or SQL-derived attribute with no entity behind it
                    voTransientAttributes.add(voAttrName);
                } else if (voAttrEDImpl != null &&
                           osnAttrsForOtherEOs != null) {
                    // If the attribute is not for this EO it may
                    // be for another EO which this EO needs to update
                    // when it is used for secondary processing
                    // Ensure we don't include the attribute we add for
                    // tracking purposes
                    if (!(voAttrEDImpl.getName().equals(excludeEO))) {
                        // Reached only when the other entity's name differs from excludeEO; a null
                        // excludeEO excludes nothing. Names are grouped per other entity in view
                        // attribute order.
                        List<String> eoAttributes =
                            osnAttrsForOtherEOs.get(voAttrEDImpl.getName());
                        if (eoAttributes == null) {
                            eoAttributes = new ArrayList<String>();
                            osnAttrsForOtherEOs.put(voAttrEDImpl.getName(),
                                                    eoAttributes);
                        }
                        // Note this is the VO attribute name which we
                        // will have to map to the other EO when the time comes
                        eoAttributes.add(attrDef.getName());
                    }
                }
            }
        }
        // Whilst we want as many attributes included in the OSN
        // message as possible, we will add all the transient attributes
        // as we never know if some of them have been manipulated in the
        // view layer.  We will however if we have any put them
        // in an internal key so we know whether we should use them
        // or exclude them if the method deems it appropriate
        // However ensure the includeVoTransients is TRUE
        if (includeVoTransients && voTransientAttributes.size() > 0) {
            // This key shares the map with the entity-to-view entries, so its value is a Set of
            // view attribute names while every other value is a String; read this key before
            // casting values.
            attrMap.put("osn:vo:transient:attributes",
                        voTransientAttributes);
            if (Diagnostic.isOn()) {
                Diagnostic.println(String.format("extractOsnEoToVoMappings " +
                                                 "transient attributes %1$s",
                                                 voTransientAttributes));
            }
        }
        if (Diagnostic.isOn()) {
            Diagnostic.println(String.format("extractOsnEoToVoMappings entity " +
                                             "(%1$s) has the following " +
                                             "attributes as OSN enabled %2$s",
                                             ed.getName(),
                                             attrMap.keySet()));
        }
        // Finally populate the entities and their OSN attributes in the output map
        // if required for this ED
        if (trackingEntities != null &&
            osnAttrsForOtherEOs != null &&
            osnAttrsForOtherEOs.size() > 0) {
            // Clear the current contents
            trackingEntities.clear();
            // Only add entries if there is an entity with OSN dependent attributes
            for (Map.Entry<String, List<String>> mapEntry :
                 osnAttrsForOtherEOs.entrySet()) {
                List<String> valueAttributes = mapEntry.getValue();
                // The array is sized to the list, so it holds exactly the collected names in the
                // same order.
                String[] valueAttributesArray =
                    valueAttributes.toArray(new String[valueAttributes.size()]);
                trackingEntities.put(mapEntry.getKey(), valueAttributesArray);
                if (Diagnostic.isOn()) {
                    Diagnostic.println(String.format("extractOsnEoToVoMappings: %1$s: Other EO: %2$s is tracking %3$s",
                                                     ed.getName(),
                                                     mapEntry.getKey(),
                                                     Arrays.toString(valueAttributesArray)));
                }
            }
        }
    }
  
  /** Extract the attributes of the EO that are used in other EOs
   * This method performs a comprehensive search of all the attributes
   * of the entity provided which are included in other entities.
   * It does this by inspecting the associations of the entity and
   * the attributes in those associations.
   *
   * The parameters are defined as:
   * @param srcEntity - the entity we want to interrogate
   * @param trackingEntities - if empty use this as a quick way to determine
   * that the other entities cannot be used in the processing before
   * doing any expensive processing
   * @param trackingAttributes - the returned map of EO attribute name to
   * the name of the other entity it is tracked for
   */
    private void extractOsnDependentVoAttributes(EntityDefImpl srcEntity,
                                                 Map<String,String[]> trackingEntities,
                                                 Map<String,String> trackingAttributes) {
        assert srcEntity != null;
        assert trackingAttributes != null;
        assert trackingEntities != null;
        trackingAttributes.clear();
        // An empty tracking map skips the association scan and leaves trackingAttributes empty
        // from the clear above.
        if (trackingEntities.size() == 0) {
            if (Diagnostic.isOn()) {
                Diagnostic.println(String.format("extractOsnDependentVoAttributes: %1$s no associated entities which have OSN enabled attributes", srcEntity.getName()));
            }
        } else {
            // So we know that we have associated entities which have OSN
            // dependent attributes.  We can now get the entity defs which are
            // associated and process the correct accessors
            AssociationDefImpl[] eoAssocs =
                srcEntity.getAssociationDefImpls();
            for (AssociationDefImpl assocDef : eoAssocs) {
                String accessorEoName =
                    assocDef.getOtherAssociationEnd().getOwner().getName();
                // Matching is by entity name, so the keys of trackingEntities must be entity
                // definition names, as extractOsnEoToVoMappings produces.
                boolean interrogateAccessor =
                    trackingEntities.containsKey(accessorEoName);
                if (Diagnostic.isOn()) {
                    Diagnostic.println(String.format("extractOsnDependentVoAttributes: %1$s: Interrogate accessor %2$s: %3$b",
                                                     srcEntity.getName(),
                                                     accessorEoName,
                                                     interrogateAccessor));
                }
                if (interrogateAccessor) {
                    AttributeDefImpl[] eoAttributes =
                        assocDef.getAssociationEnd().getAttributeDefImpls();
                    for (AttributeDefImpl attrDef : eoAttributes) {
                        String eoAttributeName = attrDef.getName();
                        // Keyed by attribute name, so an attribute on associations to several
                        // tracked entities keeps only the last entity seen.
                        trackingAttributes.put(eoAttributeName,
                                               accessorEoName);
                        if (Diagnostic.isOn()) {
                            Diagnostic.println(String.format("extractOsnDependentVoAttributes: %1$s: EO Attribute: %2$s is tracked for %3$s",
                                                             srcEntity.getName(),
                                                             eoAttributeName,
                                                             accessorEoName));
                        }
                    }
                }
            }
        }
    }

    private String[]
         getAllOsnVOAttributes(final ViewObject voToUse) {
        // Stays null, not an empty array, when the view object is null or has no OSN enabled,
        // non-sensitive attributes.
        String[]  osnAttributes = null;
        if (voToUse != null) {
            List<String> attributesList = new ArrayList<String>();
            final String strTrue = Boolean.TRUE.toString();
            // We need to process all attributes for this particular view object
            for (AttributeDef attrDef : voToUse.getAttributeDefs()) {
                // Determine if this attribute is OSN enabled
                // We will ignore OSN attributes flagged as sensitive
                Object attrEnabled = attrDef.getProperty("fnd:OSN_ENABLED_ATTR_CUST");
                Object attrSensitive = attrDef.getProperty("fnd:OSN_SENSITIVE");
                boolean isOsnEnabledField =
                    strTrue.toString().equals(attrEnabled) &&
                    !strTrue.equals(attrSensitive);
                // Unlike extractOsnEoToVoMappings, there is no ViewAttributeDefImpl check here, so
                // calculated and transient attributes are included too.
                if (isOsnEnabledField) {
                    String voAttrName = attrDef.getName();
                    attributesList.add(voAttrName);
                }
            }
            if (attributesList.size() > 0) {
                osnAttributes = 
                    attributesList.toArray(new String[attributesList.size()]);
            }
        }
        return osnAttributes;
    }
    
    /** Small helper to allow EOs to initiate a secondary OSN send.
     *
     * This method will ensure that an entity attempting to perform
     * a secondary send is done correctly. This means that we must
     * verify that the object provided is not null and that it is
     * an OAEntityImpl. If these are true then we invoke the secondary
     * send on it.
     * @param secondarySend - the instance which is to perform secondary send
     * @return always true
     */
    public static boolean secondaryEOSendToOSN(Entity secondarySend) {
        boolean isEONull = secondarySend == null;
        // instanceof is already false for null; isEONull is kept so the diagnostic below can avoid
        // dereferencing a null entity.
        boolean isEOOABased = !isEONull && secondarySend instanceof OAEntityImpl;
        if (Diagnostic.isOn()) {
            // The null check guards getStructureDef, which would otherwise throw for a null
            // entity.
            Diagnostic.println(String.format("secondaryEOSendToOSN: EO %1$s is attempting to do a secondary send. null=%2$b oa=%3$b",
                                             isEONull ? "null" : secondarySend.getStructureDef().getName(),
                                             isEONull,
                                             isEOOABased));
        }
        if (isEOOABased) {
            OAEntityImpl eoOAImpl = (OAEntityImpl)secondarySend;
            if (eoOAImpl.osnSendRouter != null) {
                // The router gets both the entity state and the post state so it can tell what
                // kind of change is being sent.
                eoOAImpl.osnSendRouter.sendToOsn(eoOAImpl, eoOAImpl.getEntityState(), eoOAImpl.getPostState());                
            } else {
                // Without a router the request is dropped, and only the diagnostic records it.
                if (Diagnostic.isOn()) {
                    Diagnostic.println(String.format("secondaryEOSendToOSN: No OSN router defined for %1$s so ignoring request",
                                                     eoOAImpl.getEntityDef().getName()));
                }

            }
        }
        // True is returned whether or not anything was sent, so callers cannot use the result to
        // detect a skipped send.
        return true;
    }
}
