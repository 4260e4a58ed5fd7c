package oracle.apps.fnd.applcore.search.suggest.view;

import java.sql.Timestamp;

import oracle.apps.fnd.applcore.oaext.model.OAEntityImpl;
import oracle.apps.fnd.applcore.oaext.model.OAViewRowImpl;
import oracle.jbo.server.AttributeDefImpl;

/**

 *  FusionSearchKeywordsUpdateVORowImpl returns rows which can be updated. 
 */
public class FusionSearchKeywordsUpdateVORowImpl extends OAViewRowImpl {

  /**
   * These indexes must equal the attribute positions of the view definition and the ordinals of
   * AttributesEnum. The two accessor switches and AttributesEnum.index() all rely on that match.
   */
  public static final int FUSIONSEARCHKEYWORDSID = 0;
  public static final int USERID = 1;
  public static final int KEYWORDS = 2;
  public static final int SEARCHCOUNT = 3;
  public static final int RESULTCOUNT = 4;
  public static final int CREATIONDATE = 5;
  public static final int CREATEDBY = 6;
  public static final int LASTUPDATEDATE = 7;
  public static final int LASTUPDATEDBY = 8;
  public static final int LASTUPDATELOGIN = 9;

  /**
   * This is the default constructor (do not remove).
   */
  public FusionSearchKeywordsUpdateVORowImpl() {
  }

  /**
   *
   *  This method retrieves the coreEO .
   *
   */
  public OAEntityImpl getFndFusionSearchKeywordsEO() {
    // Entity usage 0 is the first entity this row is based on. The cast fails if that usage is not
    // an OAEntityImpl.
    return (OAEntityImpl)getEntity(0);
  }

  /**
   * Gets the attribute value for FusionSearchKeywordsId using the alias name FusionSearchKeywordsId
   */
  public Long getFusionSearchKeywordsId() {
    return (Long)getAttributeInternal(FUSIONSEARCHKEYWORDSID);
  }

  /**
   * Sets <code>value</code> as attribute value for FusionSearchKeywordsId using the alias name FusionSearchKeywordsId
   */
  public void setFusionSearchKeywordsId(Long value) {
    setAttributeInternal(FUSIONSEARCHKEYWORDSID, value);
  }

  /**
   * Gets the attribute value for UserId using the alias name UserId
   */
  public String getUserId() {
    return (String)getAttributeInternal(USERID);
  }

  /**
   * Sets <code>value</code> as attribute value for UserId using the alias name UserId
   */
  public void setUserId(String value) {
    setAttributeInternal(USERID, value);
  }

  /**
   * Gets the attribute value for Keywords using the alias name Keywords
   */
  public String getKeywords() {
    return (String)getAttributeInternal(KEYWORDS);
  }

  /**
   * Sets <code>value</code> as attribute value for Keywords using the alias name Keywords
   */
  public void setKeywords(String value) {
    setAttributeInternal(KEYWORDS, value);
  }

  /**
   * Gets the attribute value for SearchCount using the alias name SearchCount
   */
  public Long getSearchCount() {
    return (Long)getAttributeInternal(SEARCHCOUNT);
  }

  /**
   * Sets <code>value</code> as attribute value for SearchCount using the alias name SearchCount
   */
  public void setSearchCount(Long value) {
    setAttributeInternal(SEARCHCOUNT, value);
  }

  /**
   * Gets the attribute value for ResultCount using the alias name ResultCount
   */
  public Long getResultCount() {
    return (Long)getAttributeInternal(RESULTCOUNT);
  }

  /**
   * Sets <code>value</code> as attribute value for ResultCount using the alias name ResultCount
   */
  public void setResultCount(Long value) {
    setAttributeInternal(RESULTCOUNT, value);
  }

  /**
   * Gets the attribute value for CreationDate using the alias name CreationDate
   */
  public Timestamp getCreationDate() {
    return (Timestamp)getAttributeInternal(CREATIONDATE);
  }

  /**
   * Sets <code>value</code> as attribute value for CreationDate using the alias name CreationDate
   */
  public void setCreationDate(Timestamp value) {
    setAttributeInternal(CREATIONDATE, value);
  }

  /**
   * Gets the attribute value for CreatedBy using the alias name CreatedBy
   */
  public String getCreatedBy() {
    return (String)getAttributeInternal(CREATEDBY);
  }

  /**
   * Sets <code>value</code> as attribute value for CreatedBy using the alias name CreatedBy
   */
  public void setCreatedBy(String value) {
    setAttributeInternal(CREATEDBY, value);
  }

  /**
   * Gets the attribute value for LastUpdateDate using the alias name LastUpdateDate
   */
  public Timestamp getLastUpdateDate() {
    return (Timestamp)getAttributeInternal(LASTUPDATEDATE);
  }

  /**
   * Sets <code>value</code> as attribute value for LastUpdateDate using the alias name LastUpdateDate
   */
  public void setLastUpdateDate(Timestamp value) {
    setAttributeInternal(LASTUPDATEDATE, value);
  }

  /**
   * Gets the attribute value for LastUpdatedBy using the alias name LastUpdatedBy
   */
  public String getLastUpdatedBy() {
    return (String)getAttributeInternal(LASTUPDATEDBY);
  }

  /**
   * Sets <code>value</code> as attribute value for LastUpdatedBy using the alias name LastUpdatedBy
   */
  public void setLastUpdatedBy(String value) {
    setAttributeInternal(LASTUPDATEDBY, value);
  }

  /**
   * Gets the attribute value for LastUpdateLogin using the alias name LastUpdateLogin
   */
  public String getLastUpdateLogin() {
    return (String)getAttributeInternal(LASTUPDATELOGIN);
  }

  /**
   * Sets <code>value</code> as attribute value for LastUpdateLogin using the alias name LastUpdateLogin
   */
  public void setLastUpdateLogin(String value) {
    setAttributeInternal(LASTUPDATELOGIN, value);
  }

  /**
   * getAttrInvokeAccessor: generated method. Do not modify.
   */
  protected Object getAttrInvokeAccessor(int index, AttributeDefImpl attrDef)
                                         throws Exception {
    // Indexes outside 0 to 9 go to the superclass, so attributes it defines still resolve.
    switch (index) {
    case FUSIONSEARCHKEYWORDSID:
        return getFusionSearchKeywordsId();
    case USERID:
        return getUserId();
    case KEYWORDS:
        return getKeywords();
    case SEARCHCOUNT:
        return getSearchCount();
    case RESULTCOUNT:
        return getResultCount();
    case CREATIONDATE:
        return getCreationDate();
    case CREATEDBY:
        return getCreatedBy();
    case LASTUPDATEDATE:
        return getLastUpdateDate();
    case LASTUPDATEDBY:
        return getLastUpdatedBy();
    case LASTUPDATELOGIN:
        return getLastUpdateLogin();
    default:
        return super.getAttrInvokeAccessor(index, attrDef);
    }
  }

  /**
   * setAttrInvokeAccessor: generated method. Do not modify.
   */
  protected void setAttrInvokeAccessor(int index, Object value,
                                       AttributeDefImpl attrDef)
                                       throws Exception {
    // Each cast throws ClassCastException when the value is not of the attribute's declared type,
    // for example an Integer handed to SearchCount.
    switch (index) {
    case FUSIONSEARCHKEYWORDSID:
        setFusionSearchKeywordsId((Long)value);
        return;
    case USERID:
        setUserId((String)value);
        return;
    case KEYWORDS:
        setKeywords((String)value);
        return;
    case SEARCHCOUNT:
        setSearchCount((Long)value);
        return;
    case RESULTCOUNT:
        setResultCount((Long)value);
        return;
    case CREATIONDATE:
        setCreationDate((Timestamp)value);
        return;
    case CREATEDBY:
        setCreatedBy((String)value);
        return;
    case LASTUPDATEDATE:
        setLastUpdateDate((Timestamp)value);
        return;
    case LASTUPDATEDBY:
        setLastUpdatedBy((String)value);
        return;
    case LASTUPDATELOGIN:
        setLastUpdateLogin((String)value);
        return;
    default:
        super.setAttrInvokeAccessor(index, value, attrDef);
        return;
    }
  }

  /**
   * AttributesEnum: generated enum for identifying attributes and accessors. DO NOT MODIFY.
   */
  public enum AttributesEnum {
    /**
     * Declaration order is the attribute order. index() adds the ordinal to firstIndex, so moving
     * a constant shifts its index away from the matching int constant above.
     */
    FusionSearchKeywordsId {
        public Object get(FusionSearchKeywordsUpdateVORowImpl obj) { return obj.getFusionSearchKeywordsId(); }
        public void put(FusionSearchKeywordsUpdateVORowImpl obj, Object value) { obj.setFusionSearchKeywordsId((Long)value); }
    }
    ,
    UserId {
        public Object get(FusionSearchKeywordsUpdateVORowImpl obj) { return obj.getUserId(); }
        public void put(FusionSearchKeywordsUpdateVORowImpl obj, Object value) { obj.setUserId((String)value); }
    }
    ,
    Keywords {
        public Object get(FusionSearchKeywordsUpdateVORowImpl obj) { return obj.getKeywords(); }
        public void put(FusionSearchKeywordsUpdateVORowImpl obj, Object value) { obj.setKeywords((String)value); }
    }
    ,
    SearchCount {
        public Object get(FusionSearchKeywordsUpdateVORowImpl obj) { return obj.getSearchCount(); }
        public void put(FusionSearchKeywordsUpdateVORowImpl obj, Object value) { obj.setSearchCount((Long)value); }
    }
    ,
    ResultCount {
        public Object get(FusionSearchKeywordsUpdateVORowImpl obj) { return obj.getResultCount(); }
        public void put(FusionSearchKeywordsUpdateVORowImpl obj, Object value) { obj.setResultCount((Long)value); }
    }
    ,
    CreationDate {
        public Object get(FusionSearchKeywordsUpdateVORowImpl obj) { return obj.getCreationDate(); }
        public void put(FusionSearchKeywordsUpdateVORowImpl obj, Object value) { obj.setCreationDate((Timestamp)value); }
    }
    ,
    CreatedBy {
        public Object get(FusionSearchKeywordsUpdateVORowImpl obj) { return obj.getCreatedBy(); }
        public void put(FusionSearchKeywordsUpdateVORowImpl obj, Object value) { obj.setCreatedBy((String)value); }
    }
    ,
    LastUpdateDate {
        public Object get(FusionSearchKeywordsUpdateVORowImpl obj) { return obj.getLastUpdateDate(); }
        public void put(FusionSearchKeywordsUpdateVORowImpl obj, Object value) { obj.setLastUpdateDate((Timestamp)value); }
    }
    ,
    LastUpdatedBy {
        public Object get(FusionSearchKeywordsUpdateVORowImpl obj) { return obj.getLastUpdatedBy(); }
        public void put(FusionSearchKeywordsUpdateVORowImpl obj, Object value) { obj.setLastUpdatedBy((String)value); }
    }
    ,
    LastUpdateLogin {
        public Object get(FusionSearchKeywordsUpdateVORowImpl obj) { return obj.getLastUpdateLogin(); }
        public void put(FusionSearchKeywordsUpdateVORowImpl obj, Object value) { obj.setLastUpdateLogin((String)value); }
    }
;
    /**
     * Filled on first use because values() builds a new array on every call. Concurrent first
     * calls may each build one, with identical contents. Every caller receives this same array.
     */
    private static AttributesEnum[] vals = null;
    private static final int firstIndex = 0;

    public abstract Object get(FusionSearchKeywordsUpdateVORowImpl object);
    public abstract void put(FusionSearchKeywordsUpdateVORowImpl object, Object value);

    /**
     * With firstIndex 0, LastUpdateLogin (ordinal 9) yields 9, matching LASTUPDATELOGIN.
     */
    public int index() {
        return AttributesEnum.firstIndex() + ordinal();
    }

    public static final int firstIndex() {
        return firstIndex;
    }

    /**
     * Ten constants and a firstIndex of 0 give 10.
     */
    public static int count() {
        return AttributesEnum.firstIndex() + AttributesEnum.staticValues().length;
    }

    public static final AttributesEnum[] staticValues() {
        if (vals == null) {
            vals = AttributesEnum.values();
        }
        return vals;
    }
}



}
