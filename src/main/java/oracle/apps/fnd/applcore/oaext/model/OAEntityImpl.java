package oracle.apps.fnd.applcore.oaext.model;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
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
    private transient static String[] sInstalledLanguages = null;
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
         // The default does nothing, so raised events are dropped unless a subclass overrides
         // this.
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
                 OAApplicationModuleImpl ai = (OAApplicationModuleImpl)appMod;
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
            // Only codes 1 and 2 write the other-language TL rows; code 3 leaves them to the main
            // operation.
            if ((operation == 1) || (operation == 2)) {
               RowIterator tlRows = getTLEOIterator();
               String currentLangCode = this.getCurrentLanguage();
               while(tlRows.hasNext()){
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
}
