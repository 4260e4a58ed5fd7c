package oracle.apps.fnd.applcore.oaext.model;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import oracle.apps.fnd.applcore.filter.FilterUtil;
import oracle.jbo.AttributeDef;
import oracle.jbo.ExprEval;
import oracle.jbo.JboException;
import oracle.jbo.Row;
import oracle.jbo.RowIterator;
import oracle.jbo.RowSet;
import oracle.jbo.RowSetIterator;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.common.VariableImpl;
import oracle.jbo.domain.BlobDomain;
import oracle.jbo.domain.ClobDomain;
import oracle.jbo.server.ApplicationModuleImpl;
import oracle.jbo.server.AssociationDefImpl;
import oracle.jbo.server.AssociationEnd;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.EntityImpl;
import oracle.jbo.server.SparseArray;
import oracle.jbo.server.TransactionEvent;
import oracle.jbo.server.ViewAccessorDef;
import oracle.xdb.XMLType;

// This class provides overrides for some EntityImpl methods and some helper methods
public class OAEntityImpl extends EntityImpl
{
  /**
   * Keyed by attribute definition, one Boolean per attribute.
   */
  private HashMap mDocSeqFlag = new HashMap(1);
  /**
   * Whether the entity carries the FND_FILTER property; null until postChanges first works it out.
   */
  private Boolean filterPresent = null;
  private List<FilterKey> filterList = null;
  private boolean skipLock = false;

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

             // replaceFirst reads the table and column names as regex replacement text, so a '$'
             // or '\' in them is taken as a group reference or an escape.
             String temp2 = temp.replaceFirst("TABLE_NAME",tableName);
             String columnName = (String)properties.get("FND_FILTER_COL");
             temp = temp2.replaceFirst("COLUMN_NAME",columnName);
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
                   updateClob.close();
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
                   updateClob.close();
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
  
  interface FlexfieldAttrState 
  {
    public int getAttributeIndex();
    public Object getValue();
    public boolean isChanged();
  }  
  
  /**
   * Pairs an entity attribute, whose value is bound, with the filter table column it is compared
   * against in the where clause.
   */
  private class FilterKey {

    private String _attributeName = null;
    private String _columnName = null;

    public FilterKey(String attributeName, String columnName) 
    {
      _attributeName = attributeName;
      _columnName = columnName;
    }

    public String getColumnName()
    {
      return _columnName;
    }

    public String getAttributeName() 
    {
      return _attributeName;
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
        referenceGroupName = (String)referenceEODef.getReferenceGroupName();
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
}
