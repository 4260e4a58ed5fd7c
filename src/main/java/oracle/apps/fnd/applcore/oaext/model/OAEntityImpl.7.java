package oracle.apps.fnd.applcore.oaext.model;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import oracle.adf.share.ADFContext;
import oracle.apps.fnd.applcore.common.ApplSessionUtil;
import oracle.apps.fnd.applcore.log.AppsLogger;
import oracle.jbo.ApplicationModule;
import oracle.jbo.AttributeDef;
import oracle.jbo.JboException;
import oracle.jbo.ViewCriteria;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.DBTransactionImpl;
import oracle.jbo.server.EntityImpl;
import oracle.jbo.server.TransactionEvent;
import oracle.jbo.server.ViewObjectImpl;
import oracle.jdbc.OracleCallableStatement;

/**
 * Entity base class that writes a shadow-table audit row when an entity is posted. It also records
 * once per day which user touched which audited table.
 */
public class OAEntityImpl extends EntityImpl 
{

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
                                 "and last update date on row is " + getPostedAttribute(getAttributeIndexOf("LastUpdateDate")),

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

}
