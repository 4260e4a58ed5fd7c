/*
 * Holds one session namespace's attributes in memory and collects changes to them, so that they
 * can be written to the database in a single batch. Static methods check whether a namespace
 * exists and then load or create it. On an Oracle connection they run PL/SQL blocks in
 * fnd_session_ns; for non-Oracle databases and ATG Lite apps they go through NonOracleDatabaseUtil
 * with the cached session application module. setAttribute and deleteAttribute change
 * mSessionAttributes at once and record each name in a pending insert, update or delete map;
 * flushToDB later sends those maps as parallel arrays and empties them. isLatestCode chooses
 * between SQL text that carries per-attribute flags and older text without them, and caches that
 * answer for every instance. A Connection passed in by a caller is never released or closed here;
 * a connection the code obtains for itself is released or closed in finally.
 */
package oracle.apps.fnd.applcore.common;

import java.io.Serializable;
import java.sql.Array;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import oracle.apps.fnd.applcore.common.applicationModule.ApplSessionAMImpl;
import oracle.apps.fnd.applcore.common.model.view.SessionNamespaceVOImpl;
import oracle.apps.fnd.applcore.common.model.view.SessionNamespaceVORowImpl;
import oracle.apps.fnd.applcore.common.security.LwsSessionAttribute;
import oracle.apps.fnd.applcore.common.security.LwsSessionNamespace;
import oracle.apps.fnd.applcore.oaext.model.OAUtility;
import oracle.jbo.JboException;
import oracle.jbo.client.Configuration;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleTypes;

/**
 * Each instance is tied to one ApplSession and one namespace name for its whole life.
 * setAttribute, deleteAttribute and flushToDB lock on the instance.
 */
public class ApplSessionNamespace
          implements LwsSessionNamespace, Serializable {
  private String                               mNamespaceName;
  private ApplSession                          mSession;
  /**
   * Local cache keyed by attribute name. getAttribute adds placeholder entries to it, so it can
   * hold names that were never stored.
   */
  private HashMap<String, LwsSessionAttribute> mSessionAttributes;
  /**
   * The pending maps start as null and are keyed by attribute name. setAttribute and
   * deleteAttribute move a name from one map to another instead of copying it.
   */
  private java.util.HashMap<String, LwsSessionAttribute> mPendingInserts;
  private java.util.HashMap<String, LwsSessionAttribute> mPendingUpdates;
  private java.util.HashMap<String, LwsSessionAttribute> mPendingDeletes;
  /**
   * Newer query: names, values and propagation flags come back as three parallel collections in
   * out parameters 3 to 5.
   */
  private final static String QUERY_NAMESPACE_SQL =
    "DECLARE  names  FND_TABLE_OF_VARCHAR2_120; vals  FND_TABLE_OF_VARCHAR2_4000; flags  FND_TABLE_OF_VARCHAR2_255;BEGIN  fnd_session_ns.query_namespace(:1, :2, names, vals, flags);  :3 := names;  :4 := vals;  :5 := flags; END;";
   /**
    * Used when the flags column is absent. It calls the four-argument procedure and extends an
    * empty flags collection to names.count, so every flag comes back null, which getNamespace
    * reads as propagate.
    */
   private final static String OLD_QUERY_NAMESPACE_SQL =
     "DECLARE  names  FND_TABLE_OF_VARCHAR2_120; vals  FND_TABLE_OF_VARCHAR2_4000; flags  FND_TABLE_OF_VARCHAR2_255 := new FND_TABLE_OF_VARCHAR2_255();BEGIN  fnd_session_ns.query_namespace(:1, :2, names, vals);  :3 := names;  :4 := vals;  flags.extend(names.count);  :5 := flags; END;";
  /**
   * Out parameter 1 receives the value. Out parameter 5 receives the PL/SQL BOOLEAN turned into
   * 'Y' or 'N', so it can be read as a VARCHAR.
   */
  private final static String GET_SESSION_ATTR_SQL =
    "DECLARE  is_defined BOOLEAN; retval VARCHAR2(1); l_orig_session_id  varchar2(32);BEGIN  :1 := fnd_session_ns.get_namespace_attr(:2,:3,:4,is_defined); if (is_defined) then    retval := 'Y'; else    retval := 'N'; end if; :5 := retval;END;";
  /**
   * Same as GET_SESSION_ATTR_SQL, except that it first calls fnd_global.session_detached when a
   * session id is set. getNamespaceAttributeValue uses it only on the fresh connection it opens
   * for itself.
   */
  private final static String GET_SESSION_ATTR_SQL2 =
    "DECLARE  is_defined BOOLEAN; retval VARCHAR2(1); l_orig_session_id  varchar2(32);BEGIN  if (fnd_global.session_id is not null) then    fnd_global.session_detached;  end if;  :1 := fnd_session_ns.get_namespace_attr(:2,:3,:4,is_defined); if (is_defined) then    retval := 'Y'; else    retval := 'N'; end if; :5 := retval;END;";
  /**
   * Writes one attribute. If the target session is the current fnd_global session, the block
   * synchronizes and clears the sandbox context; otherwise it commits. In both cases it then
   * touches the session.
   */
  private final static String SET_SESSION_ATTR_SQL =
    "DECLARE  l_session_id  VARCHAR2(32); BEGIN  l_session_id := :1; fnd_session_ns.set_namespace_attr(l_session_id,:2,:3,:4); if (l_session_id = fnd_global.session_id) then    fnd_session_ns.synchronize;   fnd_global.set_sandbox_ctx(null); else    commit; end if; fnd_session_mgmt.touch_session(l_session_id);END;";
  private final static String SET_NAMESPACE_ATTR_SQL =
    "BEGIN  fnd_global.set_namespace_attribute(:1,:2,:3);END;";
  private final static String DELETE_NAMESPACE_ATTR_SQL =
    "BEGIN  fnd_global.delete_namespace_attribute(:1,:2);END;";
  /**
   * Returns 'Y' when the namespace already existed; otherwise it initializes the namespace and
   * returns 'N'.
   */
  private final static String INITIALIZE_NAMESPACE_SQL =
    "DECLARE  l_session_id  VARCHAR2(32);  l_namespace  VARCHAR2(100);  retval  VARCHAR2(1); BEGIN  l_session_id := :1; l_namespace := :2; if (fnd_session_ns.namespace_exists(l_session_id, l_namespace)) then    retval := 'Y';  else    retval := 'N';    fnd_session_ns.initialize_namespace(l_session_id, l_namespace); end if;  :3 := retval; END;";
  private final static String NAMESPACE_EXISTS_SQL =
    "DECLARE  retval  VARCHAR2(1); BEGIN  if (fnd_session_ns.namespace_exists(:1, :2)) then    retval := 'Y';  else    retval := 'N';  end if;  :3 := retval; END;";
  /**
   * Placeholders 2 to 9 are, in order: namespace, insert names, insert values, update names,
   * update values, delete names, insert flags, update flags. Placeholder 10 returns
   * fnd_sessions.last_update_date.
   */
  private final static String FLUSH_NAMESPACE_SQL =
    "DECLARE  l_session_id  VARCHAR2(32); BEGIN  l_session_id := :1;  fnd_session_ns.flush_to_db(l_session_id,                             :2, :3, :4, :5, :6, :7, :8, :9);  select last_update_date into :10 from fnd_sessions  where session_id = l_session_id;END; ";
   /**
    * Keeps the same ten placeholders, so flushToDB binds both variants the same way. The two flag
    * arrays are assigned to a dummy variable and otherwise ignored.
    */
   private final static String OLD_FLUSH_NAMESPACE_SQL =
     "DECLARE  l_session_id  VARCHAR2(32);  l_dummy_table  FND_TABLE_OF_VARCHAR2_255; BEGIN  l_session_id := :1;  fnd_session_ns.flush_to_db(l_session_id,                             :2, :3, :4, :5, :6, :7);  l_dummy_table := :8;  l_dummy_table := :9;  select last_update_date into :10 from fnd_sessions  where session_id = l_session_id;END; ";

  /**
   * Package-private. The attribute map starts empty and the pending maps stay null until the first
   * change.
   */
  ApplSessionNamespace(ApplSession pSession, String pNamespaceName) {
    mSession = pSession;
    mNamespaceName = pNamespaceName;
    mSessionAttributes = new HashMap<String, LwsSessionAttribute>();
  }

  public static ApplSessionNamespace getNamespace(ApplSession pSession, String pNamespace) {
    return getNamespace(pSession, pNamespace, null);
  }

  /**
   * Returns null when the namespace does not exist, an empty namespace for a dummy session, and
   * otherwise a namespace holding every stored attribute. A connection is borrowed from the
   * session only when pConn is null, and only that borrowed connection is released in finally.
   */
  public static ApplSessionNamespace getNamespace(ApplSession pSession, String pNamespace,
                                                  Connection pConn) {
    ApplSessionNamespace namespace = null;

    Connection sessionConn = pConn;
    OracleCallableStatement cStmt = null;
    try {
      if (sessionConn == null) {
        sessionConn = pSession.getConnection();
      }
      // The existence check runs on the same connection. A missing namespace yields null, not an
      // empty object.
      if (!namespaceExists(pSession, pNamespace, sessionConn)) {
        return namespace;
      }

      namespace = new ApplSessionNamespace(pSession, pNamespace);

      // A dummy session gets an empty namespace and no attributes are read.
      if (pSession != null) {
        if(pSession.isDummySession()) {
            return namespace;
        }
      }

      String[] nArray = null;
      String[] vArray = null;
      // Non-Oracle databases and ATG Lite apps read the namespace through the session application module
      if (NonOracleDatabaseUtil.isNonOracleDB(sessionConn) || ApplSessionUtil.isATGLiteApp()) {
          ApplSessionAMImpl sessAM = NonOracleDatabaseUtil.getCachedSessionAM();
          List<List<String>> namespaceInfo = NonOracleDatabaseUtil.getNamespace(pSession, pNamespace, sessAM);
          // Entry 0 of namespaceInfo holds the names and entry 1 the matching values. Flags are
          // not read on this path, so each attribute keeps the propagate flag its constructor gave
          // it.
          if(namespaceInfo != null && !namespaceInfo.isEmpty() && 
              namespaceInfo.get(0) != null && namespaceInfo.get(1) != null) {
              nArray = namespaceInfo.get(0).toArray(new String[0]);
              vArray = namespaceInfo.get(1).toArray(new String[0]);
              if (nArray != null && vArray != null) {
                  for (int i = 0; i < nArray.length; i++) {
                    if (ApplSession.isLogEnabled(Level.FINE)) {
                      ApplSession.log(Level.FINE, " " + i + ": " + nArray[i] + "=" + vArray[i]);
                    }
                    namespace.addAttribute(nArray[i], vArray[i]);
                  }
              }
          }
          return namespace;
      }

      String querySQL = QUERY_NAMESPACE_SQL;
      // On the old schema the flags collection comes back full of nulls, and the loop below treats
      // null as propagate.
      if (!isLatestCode(sessionConn)) {
        querySQL = OLD_QUERY_NAMESPACE_SQL;
      }
      
      // Binds the session id and the namespace. Out parameters 3 to 5 are registered with the
      // collection type names used in the SQL text.
      cStmt = (OracleCallableStatement)sessionConn.prepareCall(querySQL);
      cStmt.setString(1, pSession.getSessionID());
      cStmt.setString(2, pNamespace);
      cStmt.registerOutParameter(3, OracleTypes.ARRAY, "FND_TABLE_OF_VARCHAR2_120");
      cStmt.registerOutParameter(4, OracleTypes.ARRAY, "FND_TABLE_OF_VARCHAR2_4000");
      cStmt.registerOutParameter(5, OracleTypes.ARRAY, "FND_TABLE_OF_VARCHAR2_255");
      cStmt.execute();
      Array namesArray = cStmt.getArray(3);
      Array valuesArray = cStmt.getArray(4);
      Array flagsArray = cStmt.getArray(5);
      // The three arrays are parallel: entry i of each describes the same attribute.
      if (namesArray != null && valuesArray != null) {
        String[] names = (String[])namesArray.getArray();
        String[] values = (String[])valuesArray.getArray();
        String[] flags = null;
        if (flagsArray != null) {
          flags = (String[])flagsArray.getArray();
        }
        for (int i = 0; i < names.length; i++) {
          if (ApplSession.isLogEnabled(Level.FINE)) {
            ApplSession.log(Level.FINE, " " + i + ": " + names[i] + "=" + values[i]);
          }
          ApplSessionAttribute attr = namespace.addAttribute(names[i], values[i]);
          // A null or 'Y' flag sets propagate to true; any other value sets it to false. For
          // example, flags {null, 'N'} give true, then false. When the flags array itself is null,
          // no flag is set.
          if (flags != null) {
            if (flags[i] == null || flags[i].equals("Y")) {
              attr.setPropagateFlag(true);
            } else {
              attr.setPropagateFlag(false);
            }
          }
        }
      }
      return namespace;
    } catch (SQLException sqle) {
      if (ApplSession.isLogEnabled(Level.WARNING)) {
        ApplSession.log(Level.WARNING, 
                        "getNamespace " + pNamespace + " for " + pSession.getSessionID() + 
                        " raised SQLException " + sqle.getErrorCode() + ": " + 
                        sqle.getMessage(), sqle);
      }
      throw new JboException(sqle.getClass() + " raised getting namespace " + pNamespace + 
                             " for session " + pSession.getSessionID());
    } finally {
      if (cStmt != null) {
        try {
          cStmt.close();
        } catch (Exception e) {
        }
      }
      if (sessionConn != null && pConn == null) {
        pSession.releaseConnection(sessionConn);
      }
    }
  }

  /**
   * Returns null when the namespace is missing. The namespace returned here has an empty attribute
   * map and nothing is loaded; stored values have to be fetched separately, for example through
   * getAttributeFromDB.
   */
  public static ApplSessionNamespace getSparseNamespace(ApplSession pSession, 
                                                        String pNamespaceName) {
    ApplSessionNamespace namespace = null;
    // Just check if the namespace exists, instead of getting entire session values
    if (namespaceExists(pSession, pNamespaceName)) {
      namespace = new ApplSessionNamespace(pSession, pNamespaceName);
    }
    return namespace;
  }

  /**
   * Creates the namespace in one round trip when it is missing. If it already existed, its
   * attributes are loaded through getNamespace on the same connection; that call does not release
   * the connection, and the finally block here releases it once.
   */
  public static ApplSessionNamespace createNamespace(ApplSession pSession, String pNamespace) {
    ApplSessionNamespace namespace = null;

    // Non-Oracle databases and ATG Lite apps create the namespace through the session application
    // module (the cached one, else one of its own)
    if (NonOracleDatabaseUtil.isNonOracleDB() || ApplSessionUtil.isATGLiteApp()) {
        ApplSessionAMImpl sessAM = NonOracleDatabaseUtil.getCachedSessionAM();
        return NonOracleDatabaseUtil.createNamespace(pSession, pNamespace, sessAM);
    }
    
    OracleCallableStatement cStmt = null;
    Connection conn = pSession.getConnection();
    try {
      cStmt = (OracleCallableStatement)conn.prepareCall(INITIALIZE_NAMESPACE_SQL);
      cStmt.setString(1, pSession.getSessionID());
      cStmt.setString(2, pNamespace);
      cStmt.registerOutParameter(3, Types.VARCHAR, 0, 1);
      cStmt.execute();
      String alreadyInitialized = cStmt.getString(3);
      // 'Y' means the namespace existed before this call, so its stored attributes are loaded. 'N'
      // means it was just initialized, so a new empty instance is enough.
      if ("Y".equals(alreadyInitialized)) {
        if (ApplSession.isLogEnabled(Level.FINE)) {
          ApplSession.log(Level.FINE, 
                          "createNamespace " + pNamespace + " already initialized for session " + 
                          pSession);
        }
        namespace = getNamespace(pSession, pNamespace, conn);
      } else {
        namespace = new ApplSessionNamespace(pSession, pNamespace);
      }

      return namespace;
    } catch (Exception e) {
      if (ApplSession.isLogEnabled(Level.WARNING)) {
        ApplSession.log(Level.WARNING, 
                        "createNamespace " + pNamespace + " for session " + pSession + " raised " + 
                        e, e);
      }
      throw new JboException(e.getClass() + " raised creating namespace " + pNamespace + " for session " + 
                             pSession.getSessionID());
    } finally {
      try {
        if (cStmt != null) {
          cStmt.close();
        }
      } catch (Exception e) {
      }
      pSession.releaseConnection(conn);
    }
  }

  public String getName() {
    return mNamespaceName;
  }

  /**
   * Never returns null. An unknown name gets a new placeholder with a null value, which is stored
   * in mSessionAttributes but in no pending map, so nothing is written unless setAttribute later
   * changes it.
   */
  public ApplSessionAttribute getAttribute(String pAttrName) {
    ApplSessionAttribute sessionAttr = 
      (ApplSessionAttribute)mSessionAttributes.get(pAttrName);
    if (sessionAttr == null) {
      sessionAttr = new ApplSessionAttribute(pAttrName, null, this, true, false);
      this.addAttribute(sessionAttr);
    }
    return sessionAttr;
  }

  /**
   * Does not write to the database. The attribute's value changes at once and its name is recorded
   * for the next flushToDB.
   */
  public ApplSessionAttribute setAttribute(String pAttrName, String pAttrValue) {
      synchronized(this) {
          ApplSessionAttribute attr = getAttribute(pAttrName);
          if (ApplSession.isLogEnabled(Level.FINE)) {
            ApplSession.log(Level.FINE, 
                            "setAttribute " + pAttrName + " = " + pAttrValue + ", got attr " + 
                            attr);
          }

          // Returns without staging anything when the value is unchanged: the same non-null value,
          // or null on an attribute already defined as null. Setting null on an undefined
          // attribute falls through and is staged as an insert of null.
          if ((pAttrValue != null && pAttrValue.equals(attr.getValue())) ||
              (pAttrValue == null && attr.getValue() == null && attr.isDefined())) {
            return attr;
          } else {
            instantiatePendingTables();

            // A defined attribute is staged as an update, unless it is still a pending insert;
            // then the insert simply carries the new value. Example: setting X=a on an undefined X
            // stages an insert and marks X defined. Setting X=b before the next flush finds X in
            // mPendingInserts, so X stays an insert, now with value b.
            if (attr.isDefined()) {
              ApplSessionAttribute insertAttr = 
                (ApplSessionAttribute)mPendingInserts.get(pAttrName);
              ApplSessionAttribute updateAttr = 
                (ApplSessionAttribute)mPendingUpdates.get(pAttrName);
              if (insertAttr != null) {
                insertAttr.setValue(pAttrValue);
                if (ApplSession.isLogEnabled(Level.FINE)) {
                  ApplSession.log(Level.FINE, 
                                  pAttrName + " already pending insert, set " + pAttrValue + 
                                  " in insert map");
                }
              } else {
                if (updateAttr != null) {
                  updateAttr.setValue(pAttrValue);
                  if (ApplSession.isLogEnabled(Level.FINE)) {
                    ApplSession.log(Level.FINE, 
                                    pAttrName + " already pending update, set " + pAttrValue + 
                                    " in insert map");
                  }
                } else {
                  if (ApplSession.isLogEnabled(Level.FINE)) {
                    ApplSession.log(Level.FINE, "adding " + pAttrName + "=" + pAttrValue + 
                                    " to update map");
                  }
                  mPendingUpdates.put(pAttrName, attr);
                }
              }
            } else {
              if (mPendingDeletes == null) {
                mPendingDeletes = new java.util.HashMap<String, LwsSessionAttribute>();
              }
              ApplSessionAttribute deleteAttr = 
                (ApplSessionAttribute)mPendingDeletes.get(pAttrName);
              // If the name is pending delete, the stored row has not been removed yet. The delete
              // is therefore dropped and the new value is staged as an update of that row.
              if (deleteAttr != null) {
                if (ApplSession.isLogEnabled(Level.FINE)) {
                  ApplSession.log(Level.FINE, 
                                  pAttrName + " already pending delete, moving " + " to update map");
                }
                mPendingDeletes.remove(pAttrName);
                mPendingUpdates.put(pAttrName, attr);
              } else {
                if (ApplSession.isLogEnabled(Level.FINE)) {
                  ApplSession.log(Level.FINE, "adding " + pAttrName + "=" + pAttrValue + 
                                  " to insert map");
                }
                mPendingInserts.put(pAttrName, attr);
              }
            }
            // The put paths above store this same object, so flushToDB reads the latest value and
            // defined state from it.
            attr.setValue(pAttrValue);
            attr.setDefined(true);

            if (ApplSession.isLogEnabled(Level.FINE)) {
              ApplSession.log(Level.FINE, "Set value of " + attr + " to " + pAttrValue);
            }
          }
          return attr;
      }
  }

  /**
   * With pTransientFlag true, the value is set only in memory and no pending map is touched, so
   * flushToDB never writes it. An attribute already cached under that name is reused and updated
   * in place, and it too is not staged.
   */
  public ApplSessionAttribute setAttribute(String pAttrName, String pAttrValue, 
                                           boolean pTransientFlag) {
    ApplSessionAttribute attr = null;
    if (pTransientFlag) {
      synchronized(this) {
        attr = (ApplSessionAttribute)mSessionAttributes.get(pAttrName);
        if (attr == null) {
          attr = 
              new ApplSessionAttribute(pAttrName, null, this, true, pTransientFlag);
          this.addAttribute(attr);
        }
        attr.setValue(pAttrValue);
        return attr;
      }
    } else {
      return setAttribute(pAttrName, pAttrValue);
    }
  }

  /**
   * Passes a null connection, so on the Oracle path getNamespaceAttributeValue opens and closes a
   * connection of its own. A null result, whether the attribute is undefined or stored as null,
   * caches nothing; any other value replaces the cached attribute of that name.
   */
  ApplSessionAttribute getAttributeFromDB(String pAttrName, String pSessionID) {
    String value = getNamespaceAttributeValue(mNamespaceName, pAttrName, pSessionID, null);
    if (value != null) {
      return addAttribute(pAttrName, value);
    }
    return null;
  }

  /**
   * Only names present in mSessionAttributes are staged. Deleting a name that is not cached
   * returns null and stages nothing, even if the database holds a row for it.
   */
  public ApplSessionAttribute deleteAttribute(String pAttrName) {
      ApplSessionAttribute deletedAttr = null;
      synchronized(this) {
          // Remove the attribute from the session attributes
          deletedAttr = (ApplSessionAttribute)mSessionAttributes.remove(pAttrName);
          if (ApplSession.isLogEnabled(Level.FINE)) {
            ApplSession.log(Level.FINE, "deleting " + pAttrName + " got attr " + deletedAttr);
          }
          if (deletedAttr != null) {
            instantiatePendingTables();
            ApplSessionAttribute insertAttr = 
              (ApplSessionAttribute)mPendingInserts.get(pAttrName);
            ApplSessionAttribute updateAttr = 
              (ApplSessionAttribute)mPendingUpdates.get(pAttrName);
            if (insertAttr != null) {
              // If we got it back from the insert attributes map, we just need to remove
              // it, but if it was pending update, we have to toss it into the delete map.
              mPendingInserts.remove(pAttrName);
              if (ApplSession.isLogEnabled(Level.FINE)) {
                ApplSession.log(Level.FINE, "deleting " + pAttrName + " from pending inserts");
              }
            } else if (updateAttr != null) {
              mPendingUpdates.remove(pAttrName);
              mPendingDeletes.put(pAttrName, deletedAttr);
              if (ApplSession.isLogEnabled(Level.FINE)) {
                ApplSession.log(Level.FINE, "deleting " + pAttrName + " from pending inserts");
                ApplSession.log(Level.FINE, "adding " + pAttrName + " to pending deletes");
              }
            } else {
              // The name is not pending at all, so the stored row is removed at the next flush.
              mPendingDeletes.put(pAttrName, deletedAttr);
              if (ApplSession.isLogEnabled(Level.FINE)) {
                ApplSession.log(Level.FINE, "adding " + pAttrName + " to pending deletes");
              }
            }
          }
      }
      return deletedAttr;
  }

  public Hashtable<String, LwsSessionAttribute> getAttributes() {
      return null;
  }

  /**
   * Returns the live map, not a copy. Changes made through it bypass both the pending maps and the
   * instance lock.
   */
  public HashMap<String, LwsSessionAttribute> getAttributeMap() {
      return mSessionAttributes;
  }

  /**
   * Borrows a session connection and releases it in finally. If the session returns no connection,
   * the result is false and no check runs.
   */
  public static boolean namespaceExists(ApplSession pSession, String pNamespace) {
      boolean retval = false;
      Connection conn = pSession.getConnection();
      try {
          if(conn != null) {
              retval = namespaceExists(pSession, pNamespace,conn);
          }
      } finally {
              if ( conn  != null)
                      pSession.releaseConnection(conn);
      }
      return retval;
  }

  /**
   * Throws a JboException when the session is not attached.
   */
  public static boolean namespaceExists(ApplSession pSession, String pNamespace, 
                                        Connection pConn) {
      if (!pSession.isAttached()) {
          throw new JboException("Attempted to check namespace " + pNamespace + 
                                 " from unattached session");
      }
      // These namespaces are always treated as existing.
      if("FND$SESSION".equals(pNamespace) || "FND$SECURITY".equals(pNamespace)) {
          return true;
      }  
      OracleCallableStatement cStmt = null;
      try {
          // Non-Oracle databases are checked through the session application module. This test
          // looks only at the connection and not at isATGLiteApp.
          if (NonOracleDatabaseUtil.isNonOracleDB(pConn)) {
              ApplSessionAMImpl sessAM = NonOracleDatabaseUtil.getCachedSessionAM();
              return NonOracleDatabaseUtil.namespaceExists(pSession, pNamespace, sessAM);
          }
          try {
              cStmt = (OracleCallableStatement)pConn.prepareCall(NAMESPACE_EXISTS_SQL);
              cStmt.setString(1, pSession.getSessionID());
              cStmt.setString(2, pNamespace);
              cStmt.registerOutParameter(3, Types.VARCHAR, 0, 1);
              cStmt.execute();
              String exists = cStmt.getString(3);
              if ("Y".equals(exists)) {
                  return true;
              } else {
                  return false;
              }
          } catch (Exception e) {
              if (ApplSession.isLogEnabled(Level.WARNING)) {
                  ApplSession.log(Level.WARNING, 
                                  "namespaceExists " + pNamespace + " for " + pSession + " raised " + 
                                  e, e);
              }
              throw new JboException(e.getClass() + " raised checking for " + pNamespace + " on session " + 
                                     pSession.getSessionID());
          } finally {
              try {
                  if (cStmt != null) {
                      cStmt.close();
                  }
              } catch (Exception e) {
                  throw new JboException(e);
              }
          }
      } catch (Exception e) {
          if (ApplSession.isLogEnabled(Level.WARNING)) {
              ApplSession.log(Level.WARNING, 
                              "namespaceExists " + pNamespace + " for " + pSession + " raised " + 
                              e, e);
          }
          throw new JboException(e.getClass() + " raised checking for " + pNamespace + " on session " + 
                                 pSession.getSessionID());
      }

  }

  /**
   * A null pending map counts as empty, so a namespace that was never changed reports false.
   */
  boolean hasPendingChanges() {
    int insertSize = 0;
    int updateSize = 0;
    int deleteSize = 0;

    if (mPendingInserts != null) {
      insertSize = mPendingInserts.size();
    }
    if (mPendingUpdates != null) {
      updateSize = mPendingUpdates.size();
    }
    if (mPendingDeletes != null) {
      deleteSize = mPendingDeletes.size();
    }

    return insertSize > 0 || updateSize > 0 || deleteSize > 0;
  }

  /**
   * Returns null both for an undefined attribute and for a defined one whose value is null. On
   * non-Oracle databases and ATG Lite apps the value comes from the session application module.
   */
  static String getNamespaceAttributeValue(String pNamespaceName, String pAttrName, 
                                           String pSessionID, Connection pConn) {
    // Non-Oracle databases and ATG Lite apps read attributes through the session application module.
    if (NonOracleDatabaseUtil.isNonOracleDB(pConn) || ApplSessionUtil.isATGLiteApp()) {
    	return NonOracleDatabaseUtil.getNamespaceAttributeValue(pNamespaceName, pAttrName, pSessionID, NonOracleDatabaseUtil.getCachedSessionAM());
    }    
    Connection sessionConn = pConn;
    OracleCallableStatement cStmt = null;
    try {
      String sql;
      // With a caller's connection the plain query runs. Without one, a new connection from
      // ApplSessionUtil runs the variant that first detaches any fnd_global session, and finally
      // closes that connection.
      if (sessionConn != null) {
        sql = GET_SESSION_ATTR_SQL;
      } else {
        sessionConn = ApplSessionUtil.getNewConnection();
        sql = GET_SESSION_ATTR_SQL2;
      }
      cStmt = (OracleCallableStatement)sessionConn.prepareCall(sql);
      cStmt.setString(2, pSessionID);
      cStmt.setString(3, pNamespaceName);
      cStmt.setString(4, pAttrName);
      // The value, up to 4000 characters, comes back in out parameter 1; the one-character defined
      // flag comes back in out parameter 5.
      cStmt.registerOutParameter(1, Types.VARCHAR, 0, 4000);
      cStmt.registerOutParameter(5, Types.VARCHAR, 0, 1);
      cStmt.execute();
      String value = cStmt.getString(1);
      String isDefined = cStmt.getString(5);
      // Any result other than 'Y' turns the value into null, so an undefined attribute and a
      // stored null look the same to callers.
      if (!"Y".equals(isDefined)) {
        value = null;
      }
      return value;
    } catch (Exception e) {
      if (ApplSession.isLogEnabled(Level.WARNING)) {
        ApplSession.log(Level.WARNING, 
                        "getNamespaceAttrValue " + pNamespaceName + "/" + pAttrName + " for " + 
                        pSessionID + " raised " + e, e);
      }
      throw new JboException(e.getClass() + " raised fetching " + pNamespaceName + "/" + pAttrName + 
                             " from db for session " + pSessionID);
    } finally {
      try {
        if (cStmt != null) {
          cStmt.close();
        }
      } catch (Exception e) {
      }
      // Closes only the connection opened in this method; a caller's connection stays open.
      if (sessionConn != null && pConn == null) {
        try {
          sessionConn.close();
        } catch (SQLException sqle) {
        }
      }
    }
  }

  /**
   * Writes one attribute directly through SET_SESSION_ATTR_SQL on the caller's connection,
   * bypassing the instance cache and the pending maps, and returns the value it was given. pConn
   * is not closed here.
   */
  static String setNamespaceAttributeValue(String pNamespaceName, String pAttrName, 
                                           String pAttrVal, String pSessionID, 
                                           Connection pConn) {
    OracleCallableStatement cStmt = null;
    try {
      cStmt = (OracleCallableStatement)pConn.prepareCall(SET_SESSION_ATTR_SQL);
      cStmt.setString(1, pSessionID);
      cStmt.setString(2, pNamespaceName);
      cStmt.setString(3, pAttrName);
      // A null value is bound as an SQL NULL of type VARCHAR.
      if (pAttrVal != null) {
        cStmt.setString(4, pAttrVal);
      } else {
        cStmt.setNull(4, Types.VARCHAR);
      }
      cStmt.execute();
      return pAttrVal;
    } catch (Exception e) {
      if (ApplSession.isLogEnabled(Level.WARNING)) {
        ApplSession.log(Level.WARNING, 
                        "setNamespaceAttrValue " + pNamespaceName + "/" + pAttrName + " to " + 
                        pAttrVal + " for " + pSessionID + " raised " + e, e);
      }
      throw new JboException(e.getClass() + " raised setting " + pNamespaceName + "/" + pAttrName + 
                             " to " + pAttrVal + " in db for session " + pSessionID);
    } finally {
      try {
        if (cStmt != null) {
          cStmt.close();
        }
      } catch (Exception e) {
      }
    }
  }

  /**
   * Builds an attribute from stored data and caches it, replacing any entry of that name. It is
   * not staged for flushing.
   */
  ApplSessionAttribute addAttribute(String pAttrName, String pAttrValue) {
    ApplSessionAttribute attr = new ApplSessionAttribute(pAttrName, pAttrValue, this);
    return addAttribute(attr);
  }

  private ApplSessionAttribute addAttribute(ApplSessionAttribute pAttr) {
    mSessionAttributes.put(pAttr.getName(), pAttr);
    return pAttr;
  }

  /**
   * Sends every pending change in one call and then empties the pending maps. Returns
   * fnd_sessions.last_update_date from the Oracle path. Returns null when nothing is pending, on
   * the non-Oracle path, or when the call fails.
   */
  Timestamp flushToDB(Connection pConn) {
    String flushSql = FLUSH_NAMESPACE_SQL;
    // The old SQL is chosen only for an Oracle connection whose schema lacks the flags column. The
    // non-Oracle path never runs SQL text.
    if (!(NonOracleDatabaseUtil.isNonOracleDB(pConn) || ApplSessionUtil.isATGLiteApp()) && !isLatestCode(pConn)) {
      flushSql = OLD_FLUSH_NAMESPACE_SQL;
    }
      synchronized(this) {
          int insertSize = 0;
          if (mPendingInserts != null) {
            insertSize = mPendingInserts.size();
          }
          // Names, values and flags are filled in the same iteration, which keeps the three lists
          // aligned by index.
          ArrayList<String> insertNames = new ArrayList<String>(insertSize);
          ArrayList<String> insertValues = new ArrayList<String>(insertSize);
          ArrayList<String> insertFlags = new ArrayList<String>(insertSize);
          Timestamp lastUpdateDate = null;
          if (insertSize > 0) {
            Iterator iter = mPendingInserts.values().iterator();
            ApplSessionAttribute attr = null;
            while (iter.hasNext()) {
              attr = (ApplSessionAttribute)iter.next();
              if (ApplSession.isLogEnabled(Level.FINE)) {
                ApplSession.log(Level.FINE, "inserting to db - " + attr);
              }
              insertNames.add(attr.getName());
              insertValues.add(attr.getValue());
              insertFlags.add(attr.getPropagateFlag());
            }
          }
          int updateSize = 0;
          if (mPendingUpdates != null) {
            updateSize = mPendingUpdates.size();
          }
          ArrayList<String> updateNames = new ArrayList<String>(updateSize);
          ArrayList<String> updateValues = new ArrayList<String>(updateSize);
          ArrayList<String> updateFlags = new ArrayList<String>(updateSize);
          if (updateSize > 0) {
            Iterator iter = mPendingUpdates.values().iterator();
            ApplSessionAttribute attr = null;
            while (iter.hasNext()) {
              attr = (ApplSessionAttribute)iter.next();
              if (ApplSession.isLogEnabled(Level.FINE)) {
                ApplSession.log(Level.FINE, "updating db - " + attr);
              }
              updateNames.add(attr.getName());
              updateValues.add(attr.getValue());
              updateFlags.add(attr.getPropagateFlag());
            }
          }
          int deleteSize = 0;
          if (mPendingDeletes != null) {
            deleteSize = mPendingDeletes.size();
          }
          ArrayList<String> deleteNames = new ArrayList<String>(deleteSize);
          // For deletes only the names are sent.
          if (deleteSize > 0) {
            Iterator<String> iter = mPendingDeletes.keySet().iterator();
            String attrName = null;
            while (iter.hasNext()) {
              attrName = iter.next();
              if (ApplSession.isLogEnabled(Level.FINE)) {
                ApplSession.log(Level.FINE, "deleting from db - " + attrName);
              }
              deleteNames.add(attrName);
            }
          }

          // When nothing is pending, no database call is made and the maps are left as they are.
          if (insertSize > 0 || updateSize > 0 || deleteSize > 0) {
            if (ApplSession.isLogEnabled(Level.FINE)) {
              ApplSession.log(Level.FINE, "flushToDB called for " + mNamespaceName);
            }
            // Non-Oracle databases and ATG Lite apps flush through the session application module
            if (NonOracleDatabaseUtil.isNonOracleDB(pConn) || ApplSessionUtil.isATGLiteApp()) {
                // Three separate calls, one per operation type. Flags are not passed on this path.
                ApplSessionAMImpl sessAM = NonOracleDatabaseUtil.getCachedSessionAM();
                NonOracleDatabaseUtil.flushToDB(mSession.getSessionID(), mNamespaceName,
                                                insertNames, insertValues, "INSERT", sessAM);
                NonOracleDatabaseUtil.flushToDB(mSession.getSessionID(), mNamespaceName,
                                                updateNames, updateValues, "UPDATE", sessAM);
                NonOracleDatabaseUtil.flushToDB(mSession.getSessionID(), mNamespaceName,
                                                deleteNames, null, "DELETE", sessAM);
            }
            else {
                OracleCallableStatement cStmt = null;
                try {
                  cStmt = (OracleCallableStatement)pConn.prepareCall(flushSql);
                  OracleConnection oconn = (OracleConnection)pConn;

                  // insert/update session data
                  Array insertNamesArray = 
                    oconn.createOracleArray("FND_TABLE_OF_VARCHAR2_120", insertNames.toArray());
                  Array insertValuesArray = 
                    oconn.createOracleArray("FND_TABLE_OF_VARCHAR2_4000", insertValues.toArray());
                  cStmt.setString(1, mSession.getSessionID());
                  cStmt.setString(2, mNamespaceName);
                  cStmt.setArray(3, insertNamesArray);
                  cStmt.setArray(4, insertValuesArray);

                  Array updateNamesArray = 
                    oconn.createOracleArray("FND_TABLE_OF_VARCHAR2_120", updateNames.toArray());
                  Array updateValuesArray = 
                    oconn.createOracleArray("FND_TABLE_OF_VARCHAR2_4000", updateValues.toArray());
                  cStmt.setArray(5, updateNamesArray);
                  cStmt.setArray(6, updateValuesArray);

                  Array deleteNamesArray = 
                    oconn.createOracleArray("FND_TABLE_OF_VARCHAR2_120", deleteNames.toArray());
                  cStmt.setArray(7, deleteNamesArray);

                  Array insertFlagsArray = 
                    oconn.createOracleArray("FND_TABLE_OF_VARCHAR2_255", insertFlags.toArray());
                  Array updateFlagsArray = 
                    oconn.createOracleArray("FND_TABLE_OF_VARCHAR2_255", updateFlags.toArray());

                  cStmt.setArray(8, insertFlagsArray);
                  cStmt.setArray(9, updateFlagsArray);

                  cStmt.registerOutParameter(10, Types.TIMESTAMP);

                  cStmt.execute();
                  lastUpdateDate = cStmt.getTimestamp(10);
                } catch (Exception e) {
                  e.printStackTrace();
                  if (ApplSession.isLogEnabled(Level.WARNING)) {
                    ApplSession.log(Level.WARNING, 
                                    "Error during flushToDB for " + mSession + ", namespace " + 
                                    mNamespaceName, e);
                  }
                } finally {
                  if (cStmt != null) {
                    try {
                      cStmt.close();
                    } catch (SQLException sqle) {
                    }
                  }
                }
          }
          // Runs whenever something was pending, whether or not the call succeeded. The maps are
          // non-null here because instantiatePendingTables creates all three before any entry is
          // added.
          mPendingInserts.clear();
          mPendingUpdates.clear();
          mPendingDeletes.clear();
        }
            return lastUpdateDate;
      }
  }

  /**
   * Cached result of isLatestCode, shared by all instances. Null means the check has not yet
   * succeeded.
   */
  private static Boolean s_latestCode = null;

  /**
   * Checks the data dictionary for the ATTRIBUTE_FLAGS column of FND_SESSION_ATTRIBUTES. Only a
   * successful query is cached. A null connection or a failed query returns false without caching,
   * so a later call tries again.
   */
  private static boolean isLatestCode(Connection pConnection) {
    if (s_latestCode != null) {
      return s_latestCode;
    }
    OraclePreparedStatement pStmt = null;
    ResultSet rs = null;
    if (pConnection != null) {
      try {
        String query = "select column_name from user_tab_columns where table_name = 'FND_SESSION_ATTRIBUTES' and column_name = 'ATTRIBUTE_FLAGS'";
        pStmt = 
            (OraclePreparedStatement)pConnection.prepareStatement(query);
        rs = pStmt.executeQuery();
        if (rs.next()) {
          s_latestCode = true;
        } else {
          s_latestCode = false;
        }
        return s_latestCode;
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        try {
          if (pStmt != null) {
            pStmt.close();
          }
          if (rs != null) {
            rs.close();
          }
        } catch (Exception e) {
        }
      }
    }
    return false;
  }

  /**
   * Creates all three pending maps together, so once any change is staged none of them is null.
   */
  private void instantiatePendingTables() {
      if (mPendingInserts == null) {
        mPendingInserts = new java.util.HashMap<String, LwsSessionAttribute>();
      }
      if (mPendingUpdates == null) {
        mPendingUpdates = new java.util.HashMap<String, LwsSessionAttribute>();
      }
      if (mPendingDeletes == null) {
        mPendingDeletes = new java.util.HashMap<String, LwsSessionAttribute>();
      }
  }

  /**
   * Lists a session's stored namespaces followed by FND$SECURITY and FND$SESSION, or returns null
   * when sessionID is null. Each call creates and releases its own root application module,
   * separate from any ApplSession connection.
   */
  public static String[] getAllNameSpaces(String sessionID) {
     String[] namespaces = null;
     //Two default namespaces may be added in the below array.
     String[] defaultNamespaces = new String[] {
         "FND$SECURITY", "FND$SESSION"};
     if (sessionID != null) {
          ApplSessionAMImpl asam = null; 
          try {
              asam = 
                      (ApplSessionAMImpl)Configuration.createRootApplicationModule("oracle.apps.fnd.applcore.common.applicationModule.ApplSessionAM", 
                                                                               "ApplSessionAMLocal");

              SessionNamespaceVOImpl nvo = asam.getSessionNamespaceVO();
              // Clears any applied criteria, applies NameSpaceBySessId for the query, then removes
              // it again afterwards.
              nvo.applyViewCriteria(null);
              nvo.setApplyViewCriteriaName("NameSpaceBySessId");
              nvo.setBindSessionId(sessionID);
              nvo.executeQuery();
              nvo.removeApplyViewCriteriaName("NameSpaceBySessId");
              int count = nvo.getRowCount();
              // With no rows, only the two defaults are returned.
              if (count == 0) {
                return defaultNamespaces;
              }
              // Sized for count rows plus the two defaults. For example, 3 rows give an array of
              // length 5 whose last two entries are FND$SECURITY and FND$SESSION.
              namespaces = new String[count + defaultNamespaces.length];
              int rowStored = 0;
              while (nvo.hasNext()) {
                  SessionNamespaceVORowImpl rows = (SessionNamespaceVORowImpl)nvo.next();
                  namespaces[rowStored] = rows.getNamespace();
                  rowStored++;
              }
              namespaces[rowStored++] = "FND$SECURITY";
              namespaces[rowStored++] = "FND$SESSION";
          } catch (Exception e) {
              if (ApplSession.isLogEnabled(Level.WARNING)) {
                  ApplSession.log(Level.WARNING, "Error getting all namespaces for " + sessionID, 
                                  e);
              }
          } finally {
              if (asam != null) {
                  Configuration.releaseRootApplicationModule(asam, false);
              }
          }
      }
     return namespaces;
  }
 }
