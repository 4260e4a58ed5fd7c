package oracle.apps.fnd.applcore.oaext.model;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import oracle.apps.fnd.applcore.dataSecurity.dataSecurityService.applicationModule.DataSecurityAMImpl;
import oracle.apps.fnd.applcore.flex.runtime.common.FlexCommonMsgBundle;
import oracle.apps.fnd.applcore.log.AppsLogger;
import oracle.jbo.AttributeDef;
import oracle.jbo.AttributeList;
import oracle.jbo.InvalidOwnerException;
import oracle.jbo.JboException;
import oracle.jbo.Key;
import oracle.jbo.RowIterator;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.domain.BlobDomain;
import oracle.jbo.domain.ClobDomain;
import oracle.jbo.server.AssociationDefImpl;
import oracle.jbo.server.AttributeListImpl;
import oracle.jbo.server.DBTransaction;
import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.EntityImpl;
import oracle.jbo.server.RowImpl;
import oracle.jbo.server.ViewAttributeDefImpl;
import oracle.jbo.server.ViewRowImpl;
import oracle.jbo.server.ViewRowSetImpl;

public class OAEntityImpl extends EntityImpl {

    private static transient String[] sInstalledLanguages = null;
    private static transient String sBaseLanguage = null;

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
            } finally {
                if (ps != null)
                    try {
                        ps.close();
                    } catch (SQLException se) {
                        if (Diagnostic.isOn())
                            Diagnostic.println("ERROR: OAEntityImpl, could not fetch languages from database");
                    }
            }
            // The array is filled even after an SQLException. A failed query leaves whatever rows
            // were read, possibly none, and the load is not tried again.
            sInstalledLanguages = new String[languages.size()];
            for (int i = 0; i < languages.size(); i++)
                sInstalledLanguages[i] = (String) languages.get(i);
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
            if (state == -1) {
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
        while (ri.hasNext()) {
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
            // A loop used as a breakable block. It runs at most once, and each break means no
            // conflicting TL row needs replacing.
            while (true) {
                if (nameValuePair == null)
                    break;
                EntityImpl parent = this.getContainerEntity();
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
            // with the owning category entity before creating the row.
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
            } else {
                super.create(nameValuePair);
            }

            // Puts this entity into the parent's TL iterator in place of the removed row, then
            // resets the iterator to before the first row.
            if (deleteExistingTranslationRow) {
                // insert this entity into parents TL iterator
                EntityImpl parent = this.getContainerEntity();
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
        Object retValue = null;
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
        ViewRowImpl vri = (ViewRowImpl) ri.getRow(kk);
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

}
