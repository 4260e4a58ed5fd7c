package oracle.apps.fnd.applcore.moac;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import oracle.adf.share.ADFContext;
import oracle.apps.fnd.applcore.common.ApplSession;
import oracle.apps.fnd.applcore.common.ApplSessionUtil;
import oracle.apps.fnd.applcore.dataSecurity.dataSecurityService.applicationModule.DataSecurityAMImpl;
import oracle.apps.fnd.applcore.dataSecurity.util.DataContext;
import oracle.apps.fnd.applcore.dataSecurity.util.Privilege;
import oracle.apps.fnd.applcore.oaext.model.OAApplicationModuleImpl;
import oracle.apps.fnd.applcore.oaext.model.OAViewObjectImpl;
import oracle.apps.fnd.applcore.profiles.profileService.applicationModule.ProfileServiceAMImpl;
import oracle.jbo.JboException;
import oracle.jbo.Variable;
import oracle.jbo.VariableManager;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaItem;
import oracle.jbo.ViewCriteriaItemValue;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.common.VariableImpl;
import oracle.jbo.domain.Array;
import oracle.jbo.server.DBTransaction;
import oracle.jdbc.OracleArray;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;

/**
 * MOAC Utility.
 */
public class MOACUtil {

  /**
   * Session attribute holding the name of the privilege last initialized. Every no-argument
   * overload resolves its privilege through it.
   */
  public static final String LAST_MOAC_PRIV = "LAST_MOAC_PRIV";
  public static final String MOAC_VC_ROW_NAME = "MOAC_VC_ROW";
  /**
   * VC property that createVC sets true only for a multi-mode VC. The ECSF VC always sets it true.
   */
  public static final String MOAC_QUERY_MODE = "MULTI_MODE";

  /**
   * Access mode codes cached in MOACAttribute. doMOACInit picks one from the accessible and total
   * BU counts.
   */
  private static final String SINGLE_ORG_MODE = "S";
  private static final String MULTI_ORG_MODE = "M";
  private static final String NO_ACCESS_MODE = "N";
  private static final String ALL_ACCESS_MODE = "A";

  // Key for the session attribute which holds the BU Information
  private static final String SES_BU_CACHE_KEY =
    "FUN_MOAC_BU_KEY";

  // Key for the session attribute which holds the MOAC attributes
  private static final String SES_ATTRB_CACHE_KEY =
    "FUN_MOAC_ATTRIBUTE_KEY";

  /**
   * Profile option read for the default org.
   */
  private static final String DFLT_ORG_ID = "DEFAULT_ORG_ID";
  /**
   * The delimiter and name together form the bind reference ":MOACBindVar". The name must match
   * the variable created in createBindAndApplyMOACVC.
   */
  private static final String MOAC_BIND_DLMTR = ":";
  private static final String MOAC_BIND_VAR = "MOACBindVar";
  /**
   * View definition property that names the org id attribute used by the MOAC criteria item.
   */
  private static final String moacAttributePropertyName = "MOAC_ATTRIBUTE";
    
  /**
   * Returns the session scope map.
   */
  private static Map getSessionMap() {
    // Requires an ADF context on the current thread; without one this throws instead of returning
    // null.
    ADFContext ctx = ADFContext.getCurrent();
    throwExceptionIfNull(ctx, "ADF Context");
    Map sessionMap = ctx.getSessionScope();
    throwExceptionIfNull(sessionMap, "Session Scope Map");
    return sessionMap;
  }

  /**
   * Initializes MOAC for the privilege unless it is already cached:
   * gets the data security predicate, fetches and caches the BU list,
   * computes the access mode and caches the MOAC attributes.
   */
  public static void doMOACInit(Privilege priv,
                                OAApplicationModuleImpl amImpl) {
    int orgCount = -1;
    int totOrgCount = -1;
    Long dfltOrgId = null;
    Long currentOrgId = null;
    String securityPred = null;
    String accessMode = null;

    ArrayList<MOACBusinessUnit> buUnits = null;

    throwExceptionIfNull(priv, "Privilege");

    // Check Cache Line
    MOACAttribute mac = getCachedMOACAttribute(priv);
    // Both caches must hold an entry for the privilege. If either is missing, the whole init runs
    // again and both entries are overwritten.
    ArrayList<MOACBusinessUnit> blist =
      getCachedBuIds(priv);

    // On a cache hit only the last-privilege marker is refreshed, so the no-argument getters
    // resolve to this privilege.
    if ((mac != null) && blist != null) {
      // No need to Init
      ApplSession sess = ApplSessionUtil.getSession();
      if (sess != null) {
        //Set the most recent privilege used in MOAC
        sess.setSessionAttribute(MOACUtil.LAST_MOAC_PRIV,
                                 priv.getName());
      }
    }


    if ((mac == null) || (blist == null)) {
      /* Get Data security predicate
     * for the privilege from data security
     */
      if (amImpl != null) {
        // The predicate becomes the WHERE clause of the BU query. A null predicate throws instead
        // of querying unfiltered.
        securityPred = getMOACSecurityPredicate(priv, amImpl);
        throwExceptionIfNull(securityPred, "Data Security Predicate");
      }

      if (amImpl != null && amImpl.getDBTransaction() != null) {
        /** Fetch BU Info */

        buUnits =
            getListOfBUs(securityPred, amImpl.getDBTransaction());

        /**  Cache additional BU info */
        cacheBUList(buUnits, priv);

        /** Fetch default organisation id
       * using the profile option
       */
        dfltOrgId = getOrgIdFromProfileOption(amImpl, buUnits);

        /** Check the orgCount */
        orgCount = buUnits.size();
        // The total counts the whole view without the security predicate. orgCount equals it only
        // when the predicate filters nothing out.
        totOrgCount =
            getTotalOrgCountFromDB(amImpl.getDBTransaction());

        // -----COMPUTE ACCESS MODE -------///
        if (orgCount != -1) {
          // For example, 0 BUs gives N, 1 gives S, 5 of 5 gives A and 3 of 5 gives M. One BU out
          // of one total still gives S because that test comes first. If orgCount exceeds the
          // total, or the total query returned no row (-1), no mode is chosen, nothing is cached
          // and MOAC stays uninitialized.
          if (orgCount == 0) {
            // No accessible org, so no current org
            currentOrgId = null;
            accessMode = NO_ACCESS_MODE;

          } else if (orgCount == 1) {
            // The only accessible BU becomes the current org.
            currentOrgId = buUnits.get(0).getOrgId();
            accessMode = SINGLE_ORG_MODE;
          } else if (orgCount == totOrgCount) {
            // All orgs are accessible, so no single current org
            currentOrgId = null;
            accessMode = ALL_ACCESS_MODE;
          } else if (orgCount > 1 && orgCount < totOrgCount) {
            // Several orgs are accessible, so no single current org
            currentOrgId = null;
            accessMode = MULTI_ORG_MODE;
          }

          /**
         * Store the MOAC Attributes in Session Cache
         */
          if (accessMode != null) {
            // Caching the attribute is what makes isMOACInitialized report true. The BU list is
            // cached first, so the BU getters find it once init is reported.
            cacheMOACAttribute(priv, accessMode, orgCount, totOrgCount,
                               currentOrgId, dfltOrgId);
            ApplSession sess = ApplSessionUtil.getSession();
            if (sess != null) {
              //Set the most recent privilege used in MOAC
              sess.setSessionAttribute(MOACUtil.LAST_MOAC_PRIV,
                                       priv.getName());
            }
          }
        }
      }
    }
  }

  /**
   * Get Multi-Org Access Control Org Count.
   * @return org count
   */
  public static int getOrgCount() {
    int orgCount = -1;
    Privilege priv = getMostRecentPrivilege();
    if (priv != null)
      orgCount = getOrgCount(priv);

    return orgCount;
  }

  /**
   * get Multi-Org Access Control Org Count.
   * @param priv
   * @return org count
   */
  public static int getOrgCount(Privilege priv) {
    // Returns -1 when not initialized. A cached count of -1 throws instead.
    int orgCount = -1;


    if (isMOACInitialized(priv)) {

      MOACAttribute moAttrb = getCachedMOACAttribute(priv);
      throwExceptionIfNull(moAttrb, "MOACAttribute");

      // Get the Org Count
      orgCount = moAttrb.getOrgCount();
      if (orgCount == -1) {
        // Session cache attribute is -1, throw exception
        throw(new JboException("Failed to get org count from session cache"));

      }
    }

    return orgCount;
  }

  /**
   * Get Total Org Count.
   * @return org count
   */
  public static int getTotalOrgCount() {
    int totOrgCount = -1;
    Privilege priv = getMostRecentPrivilege();
    if (priv != null)
      totOrgCount = getTotalOrgCount(priv);

    return totOrgCount;
  }

  /**
   * Get Total Org Count.
   * @param priv
   * @return total org count
   */
  public static int getTotalOrgCount(Privilege priv) {
    int totOrgCount = -1;

    if (isMOACInitialized(priv)) {

      MOACAttribute moAttrb = getCachedMOACAttribute(priv);
      throwExceptionIfNull(moAttrb, "Not found in cache: MOACAttribute");
      totOrgCount = moAttrb.getTotOrgCount();

      if (totOrgCount == -1) {
        // Session cache attribute is -1, throw exception
        throw(new JboException("Failed to get total org count from session cache"));

      }
    }

    return totOrgCount;
  }

  /**
   * Get the MOAC access mode.
   * @return access mode
   */
  public static String getAccessMode() {
    String accessMode = null;
    Privilege priv = getMostRecentPrivilege();
    if (priv != null)
      accessMode = getAccessMode(priv);

    return accessMode;
  }

  /**
   * Get access mode.
   * @param priv
   * @return access mode
   */

  public static String getAccessMode(Privilege priv) {
    String accessMode = null;


    if (isMOACInitialized(priv)) {
      MOACAttribute moAttrb = getCachedMOACAttribute(priv);
      throwExceptionIfNull(moAttrb, "Not found Cache: MOACAttribute");
      accessMode = moAttrb.getAccessMode();
    }

    return accessMode;
  }

  /**
   * Get current Organisation Id.
   * @return org id
   */
  public static Long getCurrentOrgId() {
    Long orgId = null;
    Privilege priv = getMostRecentPrivilege();
    if (priv != null)
      orgId = getCurrentOrgId(priv);

    return orgId;
  }

  /**
   * Get current Organisation Id.
   * @param priv
   * @return org id
   */
  public static Long getCurrentOrgId(Privilege priv) {
    Long orgId = null;

    if (isMOACInitialized(priv)) {
      MOACAttribute moAttrb = getCachedMOACAttribute(priv);
      throwExceptionIfNull(moAttrb, "Not found cache: MOACAttribute");
      orgId = moAttrb.getOrgId();

      /**
    * If we are in SINGLE ORG MODE and there is no SINGLE ORG BINDING VALUE
    * we will throw an exception. It means Session cache operation is failing
    */
      if (orgId == null &&
          getAccessMode(priv) != null &&
          getAccessMode(priv).equals(SINGLE_ORG_MODE)) {
        throw new JboException("Failed to get current org id from session cache");
      }
    }

    return orgId;
  }

  /**
   * Dflt org Id.
   * @return org id
   */
  public static Long getDfltOrgId() {
    Long dfltOrgId = null;
    Privilege priv = getMostRecentPrivilege();
    if (priv != null)
      dfltOrgId = getDfltOrgId(priv);

    return dfltOrgId;
  }

  /**
   * Dflt org Id.
   * @param priv
   * @return org id
   */
  public static Long getDfltOrgId(Privilege priv) {
    Long dfltOrgId = null;

    if (isMOACInitialized(priv)) {
      MOACAttribute moAttrb =
        getCachedMOACAttribute(priv);
      throwExceptionIfNull(moAttrb, "Not found cache: MOACAttribute");

      // A null default is replaced below by a fixed marker, so once initialized this never returns
      // null. initMOACplsql unboxes the value through setLong.
      dfltOrgId = moAttrb.getDfltOrgId();

      // We did not find default org from profile.
      if (dfltOrgId == null) {
        // a dummy value.
        dfltOrgId = new Long(-99999999);
      }
    }

    return dfltOrgId;
  }

  /**
   * This function gets Orgid from the profile Default Org ID
   * option. If this value lies within the list of business units 
   * this can be the org to default
   *
   * @return default org id, or null if it is not in the BU list
   */
  private static Long getOrgIdFromProfileOption(OAApplicationModuleImpl amImpl,
                                                ArrayList<MOACBusinessUnit> buUnits) {

    Long dfltOrgId = null;

    boolean matchFound = false;

    ProfileServiceAMImpl ps =
      (ProfileServiceAMImpl)amImpl.getFNDNestedService("ProfilesService");

    if (ps == null) {
      throw(new JboException("Failed to get Profile Service"));
    }


    // The profile value must parse as a Long; otherwise Long.valueOf throws NumberFormatException.
    String orgId = (String)ps.getProfileValue(DFLT_ORG_ID);

    if (orgId != null) {
      dfltOrgId = Long.valueOf(orgId);

      // Check whether dfltOrgId is there in BU list

      if (buUnits != null) {

        for (int i = 0; i < buUnits.size(); i++) {

          if (dfltOrgId.equals(buUnits.get(i).getOrgId())) {
            matchFound = true;
            break;
          }
        }
      }
    }


    // Default Org Id is not found in the BU list
    if (!matchFound) {
      // The profile org is kept only if it is among the accessible BUs. For example, profile 30
      // with BUs {30, 40} gives 30, and with BUs {40} gives null.
      dfltOrgId = null;
    }

    return dfltOrgId;
  }

  /**
   * Get most recently used privilage
   * @return the most recently used privilege
   */
  public static Privilege getMostRecentPrivilege() {
    Privilege priv = null;
    // Null when the session attribute is unset.
    String lastPrivName =
      ApplSessionUtil.getSessionAttribute(MOACUtil.LAST_MOAC_PRIV);
    priv = lastPrivName == null ? null : new Privilege(lastPrivName);
    return priv;

  }


  /**
   * set Single Org mode
   * @param orgId
   */
  public static void setSingleOrgAccessMode(Long orgId) {

    Privilege priv = getMostRecentPrivilege();
    if (priv != null)
      setSingleOrgAccessMode(orgId, priv);

  }

  /**
   * set SINGLE ORG MODE
   * @param orgId
   */
  public static void setSingleOrgAccessMode(Long orgId, Privilege priv) {
    Long currentOrgId = null;
    String currentAccessMode = null;

    if (isMOACInitialized(priv)) {
      throwExceptionIfNull(orgId, "Org Id");

      // Check whether the organization is within the user's list of orgs.
      if (checkAccess(orgId, priv)) {
        // Set the Single Org Mode
        currentAccessMode = getAccessMode(priv);
        MOACAttribute moAttrb =
          getCachedMOACAttribute(priv);

        throwExceptionIfNull(moAttrb, "Not found cache: MOACAttribute");

        // If we are already in SINGLE ORG MODE just set the org id
        if (currentAccessMode.equals(SINGLE_ORG_MODE)) {
          // set Single  Org Id to
          currentOrgId = getCurrentOrgId(priv);
          if (!currentOrgId.equals(orgId)) {
            moAttrb.setOrgId(orgId);

          }
        } else {
          // Change the access mode to Single Org and set the Orgid
          moAttrb.setAccessMode(SINGLE_ORG_MODE);
          moAttrb.setOrgId(orgId);
        }
      }
    }
  }

  /**
   *  check access
   * @param orgId
   * @return true if access
   */
  public static boolean checkAccess(Long orgId) {
    boolean checkAccess = false;
    Privilege priv = getMostRecentPrivilege();
    if (priv != null)
      checkAccess = checkAccess(orgId, priv);

    return checkAccess;
  }

  /**
   * check Access
   * @param orgId
   * @param priv
   * @return   true if access
   */
  public static boolean checkAccess(Long orgId, Privilege priv) {
    boolean checkAccess = false;
    ArrayList buIdArray = null;
    int idx = -1;

    throwExceptionIfNull(orgId, "Org Id");

    if (isMOACInitialized(priv)) {

      // In single mode only the current org passes, even if other BUs are in the cached list.
      if (SINGLE_ORG_MODE.equals(getAccessMode(priv))) {
        // Check whether the org id is the current org id.
        Long currentOrgId = getCurrentOrgId(priv);

        if (currentOrgId != null) {
          // Single Org ID is there. Check whether equal
          if (orgId.equals(currentOrgId)) {
            checkAccess = true;
          }
        }
      } else {

        // Outside single mode the org must be in the cached BU list. indexOf uses Long.equals, so
        // the argument must be a Long of the same value.
        buIdArray = getBUIds(priv);

        if (buIdArray != null) {
          idx = buIdArray.indexOf(orgId);
          // User has access to this OrgId only if it is in the list
          if (idx != -1) {
            checkAccess = true;
          }
        }
      }
    }

    return checkAccess;
  }

  /**
   * set all Org Access mode.
   */
  private static void setAllOrgAccessMode() {
    Privilege priv = getMostRecentPrivilege();
    if (priv != null)
      setAllOrgAccessMode(priv);
  }

  /**
   * set All Org Access Mode
   * @param priv
   */
  public static void setAllOrgAccessMode(Privilege priv) {
    String currentAccessMode = null;

    if (isMOACInitialized(priv)) {
      // Switch to All Org mode
      currentAccessMode = getAccessMode(priv);
      MOACAttribute moAttrb =
        getCachedMOACAttribute(priv);
      throwExceptionIfNull(moAttrb, "Not found is cache: MOACAttribute");

      // Leaving single mode clears the current org. Counts and the BU list stay as cached.
      if (!currentAccessMode.equals(ALL_ACCESS_MODE)) {
        moAttrb.setAccessMode(ALL_ACCESS_MODE);
        // Clear the single org id
        moAttrb.setOrgId(null);
      }
    }
  }


  /**
   * set Multi Org Access Mode
   */
  public static void setMultiOrgAccessMode() {
    Privilege priv = getMostRecentPrivilege();
    if (priv != null)
      setMultiOrgAccessMode(priv);

  }

  /**
   * set Multi Org Access Mode
   * @param priv
   */
  public static void setMultiOrgAccessMode(Privilege priv) {
    String currentAccessMode = null;

    if (isMOACInitialized(priv)) {
      // Switch to Multi Org mode
      currentAccessMode = getAccessMode(priv);
      MOACAttribute moAttrb =
        getCachedMOACAttribute(priv);
      throwExceptionIfNull(moAttrb, "Not found in cache: MOACAttribute");

      // Leaving single mode clears the current org. Counts and the BU list stay as cached.
      if (!currentAccessMode.equals(MULTI_ORG_MODE)) {
        moAttrb.setAccessMode(MULTI_ORG_MODE);
        // Clear the single org id
        moAttrb.setOrgId(null);
      }
    }
  }

  /**
   * Get Assigned Business Ids.
   * @return Business Ids
   */
  public static Long[] getAccessibleBUIds() {
    Long[] buIdList = null;
    Privilege priv = getMostRecentPrivilege();
    if (priv != null)
      buIdList = getAccessibleBUIds(priv);

    return buIdList;

  }

  /**
   * get Accessible Business Ids.
   * @param priv
   * @return Business Ids
   */
  public static Long[] getAccessibleBUIds(Privilege priv) {
    ArrayList<MOACBusinessUnit> buList = null;
    Long[] buIdList = null;

    if (isMOACInitialized(priv)) {
      buIdList = null;
      Map sessionMap = getSessionMap();
      HashMap buCache =
        (HashMap)sessionMap.get(SES_BU_CACHE_KEY);
      if (buCache != null) {
        buList =
            (ArrayList<MOACBusinessUnit>)buCache.get(priv.getName());

        throwExceptionIfNull(buList, "BU List");
      }
      // The array keeps the order of the cached list, which is the BU query's row order.
      buIdList = new Long[buList.size()];
      for (int i = 0; i < buList.size(); i++) {
        buIdList[i] = buList.get(i).getOrgId();
      }

    }
    return buIdList;

  }

  /**
   * get Business Ids from cache.
   * @param priv
   * @return list
   */
  private static ArrayList<MOACBusinessUnit> getCachedBuIds(Privilege priv) {
    ArrayList<MOACBusinessUnit> buList = null;
    // Check Map which is cached
    Map sessionMap = getSessionMap();

    HashMap buCache =
      (HashMap)sessionMap.get(SES_BU_CACHE_KEY);
    if (buCache != null) {
      buList = (ArrayList<MOACBusinessUnit>)buCache.get(priv.getName());

    }

    return buList;
  }

  /**
   * Get Accessible Business Names.
   * @return names
   */
  public static String[] getAccessibleBUNames() {
    String[] buNameList = null;
    Privilege priv = getMostRecentPrivilege();
    if (priv != null)
      buNameList = getAccessibleBUNames(priv);

    return buNameList;

  }

  /**
   * get Accessible BU Names.
   * @param priv
   * @return names
   */
  public static String[] getAccessibleBUNames(Privilege priv) {
    ArrayList<MOACBusinessUnit> buList = null;
    String[] buNameList = null;

    if (isMOACInitialized(priv)) {
      buNameList = null;
      Map sessionMap = getSessionMap();

      HashMap buCache =
        (HashMap)sessionMap.get(SES_BU_CACHE_KEY);
      if (buCache != null) {
        buList =
            (ArrayList<MOACBusinessUnit>)buCache.get(priv.getName());
        throwExceptionIfNull(buList, "BU List");
      }
      buNameList = new String[buList.size()];
      for (int i = 0; i < buList.size(); i++) {
        buNameList[i] = buList.get(i).getBUName();
      }

    }
    return buNameList;

  }

  /**
   * Get Accessible Bu Ids
   * @param priv
   * @return ids
   */
  private static ArrayList getBUIds(Privilege priv) {
    ArrayList<MOACBusinessUnit> buList = null;
    ArrayList arr = null;
    if (isMOACInitialized(priv)) {
      // Check Map which is cached
      Map sessionMap = getSessionMap();
      HashMap buCache =
        (HashMap)sessionMap.get(SES_BU_CACHE_KEY);
      if (buCache != null) {
        buList =
            (ArrayList<MOACBusinessUnit>)buCache.get(priv.getName());

        throwExceptionIfNull(buList, "BU List");
      }
      // Returns the org ids as Longs. Used for checkAccess, the multi-mode binding and the ECSF
      // clause.
      arr = new ArrayList();
      for (int i = 0; i < buList.size(); i++) {
        arr.add(buList.get(i).getOrgId());
      }

    }

    return arr;

  }

  /**
   * Get Accessible Bu Name.
   * @param orgId
   * @return name
   */
  public static String getBUName(Long orgId) {
    String buName = null;
    Privilege priv = getMostRecentPrivilege();
    if (priv != null)
      buName = getBUName(orgId, priv);
    return buName;
  }

  /**
   * Get Accessible Bu Name.
   * @param orgId
   * @param priv
   * @return name
   */
  public static String getBUName(Long orgId, Privilege priv) {
    ArrayList<MOACBusinessUnit> buList = null;
    String buName = null;
    Long buId = null;

    if (isMOACInitialized(priv)) {
      throwExceptionIfNull(orgId, "Org Id");

      // Check whether access to orgid is there
      if (!checkAccess(orgId, priv)) {
        throw(new JboException("No Access for the Org Id:" +
                               orgId.toString()));
      }


      // Check Map which is cached
      Map sessionMap = getSessionMap();
      HashMap buCache =
        (HashMap)sessionMap.get(SES_BU_CACHE_KEY);
      if (buCache != null) {
        buList =
            (ArrayList<MOACBusinessUnit>)buCache.get(priv.getName());
        throwExceptionIfNull(buList, "Not found in cache: BU List");
      }
      for (int i = 0; i < buList.size(); i++) {
        buId = buList.get(i).getOrgId();
        if (buId.longValue() == orgId.longValue()) {
          buName = buList.get(i).getBUName();
          break;
        }
      }

    }
    return buName;
  }

  /**
   * check is MOAC Initialized
   * @param priv
   * @return true if initialized
   */
  public static boolean isMOACInitialized(Privilege priv) {
    String moacInitDone = null;
    boolean moacInit = false;
    // Only the attribute cache is consulted, not the BU cache. A cached attribute whose init flag
    // is null throws, and the result is true only for flag "Y".
    MOACAttribute moAttrb = getCachedMOACAttribute(priv);
    if (moAttrb != null) {
      moacInitDone = moAttrb.getInitFlag();
      throwExceptionIfNull(moacInitDone, "Init Flag");
    }

    if (moacInitDone != null && moacInitDone.equals("Y"))
      moacInit = true;

    return moacInit;
  }

  /**
   * Get a List of Business Ids from Data Security Predicate
   * @return returns the list
   */
  private static ArrayList<MOACBusinessUnit> getListOfBUs(String securityPredicate,
                                                          DBTransaction pDBTxn) {

    String sqlStr = null;
    Statement stmt = null;
    ResultSet rs = null;

    ArrayList<MOACBusinessUnit> buUnits =
      new ArrayList<MOACBusinessUnit>(); // Initialize


    try {
      /* ---------------------------------------------*/
      /* Build the query and create the statement.    */
      /* ---------------------------------------------*/

      sqlStr =
          "SELECT BU_ID, BU_NAME FROM FUN_ALL_BUSINESS_UNITS_V WHERE " +
          securityPredicate;

      stmt = pDBTxn.createStatement(-1);

      rs = stmt.executeQuery(sqlStr);

      if (rs != null) {
        while (rs.next()) {
          // getLong returns 0 for an SQL NULL, so a NULL BU_ID becomes 0.
          Long buId = rs.getLong("BU_ID");
          String buName = rs.getString("BU_NAME");

          MOACBusinessUnit bu = new MOACBusinessUnit(buId, buName);
          buUnits.add(bu);
        }
      }

    } catch (SQLException sqlE) {
      throw new JboException(sqlE);
    } finally {
      /* -----------------*/
      /* Close statement. */
      /* -----------------*/
      try {
        // Closing the statement also closes its ResultSet. Close failures are ignored.
        if (stmt != null)
          stmt.close();
      } catch (Exception e) {
      }
    }
    return buUnits;
  }


  private static Connection getConnection(OAViewObjectImpl pVOImpl) {
    PreparedStatement stmt = null;
    Connection conn = null; // Initialize
    try {
      stmt =
          pVOImpl.getDBTransaction().createPreparedStatement("select 1 from dual",
                                                            1);
      conn = stmt.getConnection();
      throwExceptionIfNull(conn, "Connection");

    } catch (SQLException sqlE) {
      throw new JboException(sqlE);
    } finally {
      /* -----------------*/
      /* Close statement. */
      /* -----------------*/
      try {
        if (stmt != null)
          stmt.close();
      } catch (Exception e) {
      }
    }
    return conn;
  }

  /**
   * Get Single Org Id.
   * @param priv
   * @return Single Org Id
   */
  private static Long getSingleOrgBinding(Privilege priv) {
    Long singleOrgId = null;
    singleOrgId = getCurrentOrgId(priv);
    return singleOrgId;
  }

  /**
   * Get SecurityPredicate Dummy.
   * @param priv
   * @param amImpl
   * @return Predicate
   */
  private static String getMOACSecurityPredicate_dummy(Privilege priv,
                                                       OAApplicationModuleImpl amImpl) {
    return "BU_ID IN (1468,600,458,204)";

  }

  /**
   * Get Security Predicate
   * @param priv
   * @param amImpl
   * @return Predicate
   */
  private static String getMOACSecurityPredicate(Privilege priv,
                                                 OAApplicationModuleImpl amImpl) {

    // The predicate is requested for the same view that getListOfBUs queries, so its column
    // references resolve there.
    String buObjName = "FUN_ALL_BUSINESS_UNITS_V";
    String buObjPk1 = null;
    final String instacneType = "UNIVERSAL";
    final String stmtType = "OTHER";
    String tableAlias = null;
    String predicateStr = null;

    throwExceptionIfNull(priv, "Privilege");

    DataSecurityAMImpl dam =
      (DataSecurityAMImpl)OAApplicationModuleImpl.getFNDNestedService("DataSecurityService",
                                                                      amImpl.getDBTransaction());

    throwExceptionIfNull(dam, "DataSecurityAMImpl");

    DataContext dataCtx =
      new DataContext(buObjName, buObjPk1, null, null, null, null);

    throwExceptionIfNull(dataCtx, "Data Context");

    predicateStr =
        dam.getSecurityPredicate(priv, dataCtx, instacneType, stmtType,
                                 tableAlias);

    throwExceptionIfNull(predicateStr, "Security Predicate");
    return predicateStr;
  }

  /**
   *  Create and apply MOAC View Criteria.
   * @param pVOImpl
   * @param priv
   */
  public static void createBindAndApplyMOACVC(OAViewObjectImpl pVOImpl,
                                              Privilege priv) {

    String VC_SINGLE_ORG = "MOAC_SINGLE_BU_VC";
    String VC_MULTI_ORG = "MOAC_MULTI_BU_VC";
    String VC_NO_ORG = "MOAC_NO_BU_VC";
    String VC_ALL_ORG = "MOAC_ALL_BU_VC";
    final String VC_ECSF_VO = "MOAC_ECSF_VC";
    final Long DUMMY_ORG_ID = new Long(-1);

    ViewCriteria vc = null;
    VariableManager varMgr = null;
    Variable var = null;

    String[] vcNames = null;
    String orgIdAttrbName = null;
    String MOACVCName = null;
    String accessType = null;
    int removeVCidx = -1;

    int orgCount = -1;
    int totOrgCount = -1;
    boolean isMOACVCApplied = false;

    orgCount = getOrgCount(priv);
    totOrgCount = getTotalOrgCount(priv);
    accessType = getAccessMode(priv);

    // Any non-null mode other than M, S or N falls through to the ALL VC.
    if (accessType != null) {
      if (accessType.equals(MULTI_ORG_MODE)) {
        MOACVCName = VC_MULTI_ORG;
      } else if (accessType.equals(SINGLE_ORG_MODE)) {
        MOACVCName = VC_SINGLE_ORG;
      } else if (accessType.equals(NO_ACCESS_MODE)) {
        MOACVCName = VC_NO_ORG;
      } else {
        MOACVCName = VC_ALL_ORG;
      }
    }

    // A null mode means MOAC is not initialized for the privilege, and the method throws.
    if (MOACVCName == null) {
      throw new JboException("MOAC VC NULL");
    }

    final String moacECSFVO =
      pVOImpl.getViewDef().getProperty("MOAC_ECSF_VO") != null ? (String)pVOImpl.getViewDef().getProperty("MOAC_ECSF_VO") :
      "N";
    // An ECSF view object always gets the ECSF VC, whatever the access mode.
    if ("Y".equals(moacECSFVO)) {
      MOACVCName = VC_ECSF_VO;
    }

    // ----------- find out the view criteria name to be applied and set
    // the removeVCindex to the correct value

    vcNames = pVOImpl.getViewCriteriaManager().getApplyViewCriteriaNames();

    // Get the VC name and existence of MOACVC in one loop
    if (vcNames != null) {
      // Only the last applied MOAC VC found is recorded, and that is the one replaced below. For
      // example, applied [X, MOAC_MULTI_BU_VC] in mode S becomes [X, MOAC_SINGLE_BU_VC].
      for (int i = 0; i < vcNames.length; i++) {
        // Record the index of an applied MOAC VC so that it can be replaced
        if (VC_SINGLE_ORG.equals(vcNames[i]) ||
            VC_MULTI_ORG.equals(vcNames[i]) ||
            VC_NO_ORG.equals(vcNames[i]) ||
            VC_ALL_ORG.equals(vcNames[i]) ||
            VC_ECSF_VO.equals(vcNames[i])) {
          removeVCidx = i;
        }
        // When the wanted VC is already applied, nothing is added, but the binding step below
        // still runs.
        if (MOACVCName.equals(vcNames[i])) // in list moacvcname already
          isMOACVCApplied = true;
      }
    }

    String moacAttribute =
      (String)pVOImpl.getViewDef().getProperty(moacAttributePropertyName);

    orgIdAttrbName = moacAttribute;


    // /----In any case get the VC for the given name to be applied

    vc = pVOImpl.getViewCriteria(MOACVCName);

    if (!isMOACVCApplied) {
      // apply criteria case - add SINGLE/MULTI/NO/ALL VC to applied list


      if (vc == null) {
        // Create the view criteria

        if ("Y".equals(moacECSFVO)) {
          // The ECSF VC has no rows or items. Its clause comes from getECSFQueryClause instead of
          // bind variables.
          vc = pVOImpl.createViewCriteria();
          if (vc == null)
            throw(new JboException("Failed to create MOAC View Criteria For ECSF VO:" +
                                   MOACVCName));
          vc.setName(MOACVCName);
          vc.setProperty(MOAC_QUERY_MODE, Boolean.TRUE.toString());
        } else {
          vc = createVC(pVOImpl, accessType, MOACVCName, orgIdAttrbName);
        }

      }

      // The VC is registered under its name before its name is put in the applied list, so the
      // name resolves.
      if (vc != null) {
        // put it back into the view object
        pVOImpl.putViewCriteria(MOACVCName, vc);

        // In-place replacement keeps the position and order of the other applied VCs.
        if (removeVCidx != -1) {
          vcNames[removeVCidx] = MOACVCName;
          pVOImpl.setApplyViewCriteriaNames(vcNames);
        } else {
          // Apply MOACVC
          // Create a new VC array with size 1 greater than current array set,
          // unless there isnt one. Then, add the MOACVC to the array
          String[] applyCriteria =
            new String[vcNames != null ? vcNames.length + 1 : 1];

          // If the original vcNames array was not null, copy its elements
          // into the new array set
          if (vcNames != null)
            System.arraycopy(vcNames, 0, applyCriteria, 0, vcNames.length);

          // set the MOACVC name now to last element in the new array
          applyCriteria[applyCriteria.length - 1] = MOACVCName;

          // set it in the view object
          pVOImpl.setApplyViewCriteriaNames(applyCriteria);
        }
      }

    } // vc was found to be applied

    // Criteria bind and apply case
     if (vc != null && !"Y".equals(moacECSFVO)) {

      // Find existing var
      varMgr = pVOImpl.ensureVariableManager();

      // The variable is created once per view object and reused. Its Java type is set again on
      // every call because the access mode can change between calls.
      var = varMgr.lookupVariable(MOAC_BIND_VAR);

      if (var == null) {
        // Create a variable
        var = varMgr.addVariable(MOAC_BIND_VAR);
        // The column type must match the FND_TABLE_OF_NUMBER cast in the query clauses.
        var.setColumnType("FND_TABLE_OF_NUMBER");
        ((VariableImpl)var).setElemType("java.lang.Long");
        var.setVariableKind("viewcriteria");
        var.setMandatory(false);
      }

      // Setting Display Hint to 'Hide'
      ((VariableImpl)var).setProperty("DISPLAYHINT", "Hide");

      // In multi mode the id array is bound to the variable and set as the search value of the
      // first row's MOAC item.
      if (accessType.equals(MULTI_ORG_MODE)) {
        // Set variables
        var.setJavaType(Array.class);


        ArrayList buIds = getBUIds(priv);
        if (buIds != null) {
          pVOImpl.ensureVariableManager().setVariableValue(var, new Array(buIds.toArray()));

          ViewCriteriaRow vcr =
            (ViewCriteriaRow)vc.get(0);
          if (vcr != null) {

            ViewCriteriaItem vci =
              (ViewCriteriaItem)vcr.getCriteriaItem(orgIdAttrbName);
            if (vci != null) {

              ViewCriteriaItemValue vciV =
                (ViewCriteriaItemValue)vci.getValues().get(0);
              vciV.setSearchValue(new Array(buIds.toArray()));
            }
          }

        }

      }
      if (accessType.equals(SINGLE_ORG_MODE)) {
        var.setJavaType(Long.class);
        // In single mode the current org is bound. If none is cached, no value is set.
        Long SingleBUId = getSingleOrgBinding(priv);
        if (SingleBUId != null) {

          vc.ensureVariableManager().setVariableValue(var, SingleBUId);
        }
      }
      // The fixed dummy id is bound. The ALL VC uses <>, so every row with a different org
      // matches. The NO VC uses =, so only rows carrying that id match.
      if (accessType.equals(ALL_ACCESS_MODE) ||
          accessType.equals(NO_ACCESS_MODE)) {


        var.setJavaType(Long.class);
        vc.ensureVariableManager().setVariableValue(var, DUMMY_ORG_ID);

      }
    }

  }

  /**
   * DO NOT USE THIS FUNCTION. This function is used internally by getQueryClause function
   * @param voImpl
   * @param vc
   * @return where clause
   */
  private static String getECSFQueryClause(OAViewObjectImpl voImpl,
                                           ViewCriteria vc) {
    String ONE_SPACE = " ";
    String ONE_COMMA = ",";

    String serializedBindArr = null;

    String moacAttrb = null;
    String moacAttrbQueryColName = null;
    String moacAttrName = null;
    String attrName = null;

    String clause = null;

    String accessType = null;

    if (voImpl != null) {

      moacAttrb =
          (String)voImpl.getViewDef().getProperty("MOAC_ATTRIBUTE");
      moacAttrbQueryColName =
          voImpl.getViewDef().getColumnNameForQuery(voImpl.getViewDef().getAttributeIndexOf(moacAttrb));
      moacAttrName =
          voImpl.getViewDef().getAttributeDef(voImpl.getViewDef().getAttributeIndexOf(moacAttrb)).getName();
    }


    if (moacAttrbQueryColName != null && moacAttrName != null) {
      // if the vc is private to the row and not the entire query...
      if (vc.isCriteriaForRowMatch()) {
        attrName = moacAttrName;
      } else {
        attrName = moacAttrbQueryColName;
      }

      accessType = getAccessMode();
      Privilege priv = getMostRecentPrivilege();

      // With no mode cached the clause matches no rows. The privilege here is the most recent one,
      // not one tied to this VC.
      if (accessType == null || priv == null)
        return "1=2";

      if (accessType.equals(MULTI_ORG_MODE)) {

        ArrayList arr = getBUIds(priv);
        if (arr != null) {
          // For example, ids 10 and 20 give "(10,20)", so the clause reads "ORG_ID IN (10,20)".
          serializedBindArr = "(";
          for (int i = 0; i < arr.size(); i++) {
            if (i == arr.size() - 1) {
              serializedBindArr += arr.get(i).toString();
            } else {
              serializedBindArr += arr.get(i).toString() + ONE_COMMA;
            }
          }
          serializedBindArr += ")";
        }
        clause = attrName + ONE_SPACE + "IN" + ONE_SPACE + serializedBindArr;

      }
      if (accessType.equals(SINGLE_ORG_MODE)) {
        Long SingleBUId = getSingleOrgBinding(priv);

        clause =
            attrName + ONE_SPACE + "=" + ONE_SPACE + SingleBUId;
      }

      if (accessType.equals(ALL_ACCESS_MODE)) {
        // This is the same dummy id that createBindAndApplyMOACVC binds. All mode excludes only
        // it, and no-access mode matches only it.
        clause = attrName + ONE_SPACE + "<>" + ONE_SPACE + "-1";
      }
      if (accessType.equals(NO_ACCESS_MODE)) {
        clause = attrName + ONE_SPACE + "=" + ONE_SPACE + "-1";
      }
    }

    return clause;


  }

  /**
   * The getQueryClause method generates the query clause
   * which is to be appended to the base View Object Query.
   * For ECSF view objects the clause is built from the cached
   * MOAC settings; otherwise it is built from the MOAC criteria item.
   *
   * @param vc
   * @return where clause
   */
  public static String getQueryClause(ViewCriteria vc) {
    final String ONE_SPACE = " ";
    final String ONE_COMMA = ",";
    String serializedBindArr = null;
    Object[] arr = null;
    Object bindVarValue = null;

    String moacAttrb = null;
    String moacAttrbQueryColName = null;
    String moacAttrName = null;
    String clause = null;

    OAViewObjectImpl voImpl = (OAViewObjectImpl)vc.getViewObject();

    if (voImpl != null) {
      moacAttrb =
          (String)voImpl.getViewDef().getProperty(moacAttributePropertyName);
    }

    final String moacECSFVO =
      voImpl.getViewDef().getProperty("MOAC_ECSF_VO") != null ?
      (String)voImpl.getViewDef().getProperty("MOAC_ECSF_VO") : "N";
    // The ECSF path builds its clause from the cached settings and ignores the criteria item.
    if ("Y".equals(moacECSFVO)) {
      return (getECSFQueryClause(voImpl, vc));
    }

    // Get access to the vci
    ViewCriteriaRow vcr = null;
    // Only the first criteria row is searched for the MOAC item. If there is no item, the method
    // returns null.
    vcr = (ViewCriteriaRow)vc.get(0);

    ViewCriteriaItem vci = null;
    if (vcr != null) {
      vci = (ViewCriteriaItem)vcr.getCriteriaItem(moacAttrb);
      if (vci != null) {
        moacAttrbQueryColName = vci.getColumnNameForQuery();
        moacAttrName = vci.getName();
      }
    }

    if (moacAttrbQueryColName != null && moacAttrName != null) {
      // We have moac attribute

      if (vc.isCriteriaForRowMatch()) {
        // In row match mode the VC is evaluated against rows rather than
        // the query, so the bind variable values are serialized into
        // the clause.

        bindVarValue =
            vc.getViewObject().ensureVariableManager().getVariableValue(MOAC_BIND_VAR);

        // In row-match mode the Array bound to the variable is expanded into literals. For
        // example, 10 and 20 become "ORG_ID IN (10,20)".
        if (bindVarValue != null && bindVarValue instanceof Array) {
          arr = null;

          arr = (Object[])((Array)bindVarValue).getArray();

          if (arr != null) {
            serializedBindArr = "(";

            for (int i = 0; i < arr.length; i++) {
              if (i == arr.length - 1) {
                serializedBindArr += arr[i].toString();
              } else {
                serializedBindArr +=
                    arr[i].toString() + ONE_COMMA;
              }

            }
            serializedBindArr += ")";

          }
        }
        clause =
            moacAttrName + ONE_SPACE + "IN" + ONE_SPACE + serializedBindArr;
      } else {
        // In query mode the clause reads "COL IN (SELECT * FROM TABLE(CAST(:MOACBindVar AS
        // FND_TABLE_OF_NUMBER)))", and the array travels as a bind.
        clause =
            moacAttrbQueryColName + ONE_SPACE + "IN" + ONE_SPACE +
            "(SELECT * FROM TABLE(CAST(" + MOAC_BIND_DLMTR +
            MOAC_BIND_VAR + " AS FND_TABLE_OF_NUMBER)))";
      }
    }

    return clause;


  }

  /**
   * Builds the multi-mode clause for the criteria item's column.
   * @param vci
   * @return where clause
   */
  public static String getMultiModeQueryClause(ViewCriteriaItem vci) {

    final String ONE_SPACE = " ";
    String moacAttrbQueryColName = vci.getColumnNameForQuery();


    // This must stay identical to the query-mode clause in getQueryClause.
    String clause =
      moacAttrbQueryColName + ONE_SPACE + "IN" + ONE_SPACE +
      "(SELECT * FROM TABLE(CAST(" + MOAC_BIND_DLMTR + MOAC_BIND_VAR +
      " AS FND_TABLE_OF_NUMBER)))";

    return clause;
  }


  /**
   * Cache BU Line.
   * @param buUnits
   * @param priv
   */
  private static void cacheBUList(ArrayList<MOACBusinessUnit> buUnits,
                                  Privilege priv) {
    String buKey = null;

    Map sessionMap = getSessionMap();

    Map<String, ArrayList<MOACBusinessUnit>> buCache =
      (Map<String, ArrayList<MOACBusinessUnit>>)sessionMap.get(SES_BU_CACHE_KEY);
    if (buCache == null) {
      buCache =
          new HashMap<String, ArrayList<MOACBusinessUnit>>();
      // One map per session, keyed by privilege name. A re-init replaces that privilege's list.
      sessionMap.put(SES_BU_CACHE_KEY, buCache);
    }

    buKey = priv.getName();
    // put back in cache
    buCache.put(buKey, buUnits);

  }

  /**
   * Cache Attribute Line.
   * @param priv
   * @param accessMode
   * @param orgCount
   * @param totOrgCount
   * @param orgId
   * @param defltOrgId
   */
  private static void cacheMOACAttribute(Privilege priv, String accessMode,
                                         int orgCount, int totOrgCount,
                                         Long orgId, Long defltOrgId) {

    String attrbKey = null;
    ApplSession sess = ApplSessionUtil.getSession();
    throwExceptionIfNull(sess, "ApplSessionUtil.getSession object");

    Map sessionMap = getSessionMap();

    Map attrbCache =
      (Map)sessionMap.get(SES_ATTRB_CACHE_KEY);
    if (attrbCache == null) {
      attrbCache = new HashMap();
      sessionMap.put(SES_ATTRB_CACHE_KEY, attrbCache);
    }

    String uGuid = sess.getUserGuid();
    String sessId = sess.getSessionID();


    // The cache key is privilege name, user GUID and session id joined with no separator, for
    // example "P" + "U1" + "S9" gives "PU1S9". getCachedMOACAttribute must build exactly the same
    // string or every lookup misses.
    attrbKey = priv.getName() + uGuid + sessId;


    // A fresh attribute replaces any earlier one under the key, so a re-init discards mode
    // switches made since the last init.
    MOACAttribute moacAttrb =
      new MOACAttribute(priv.getName(), accessMode, orgCount, totOrgCount,
                        orgId, defltOrgId, uGuid, sessId);
    throwExceptionIfNull(moacAttrb, "MOACAttribute object");
    attrbCache.put(attrbKey, moacAttrb);


  }

  /**
   * Check If Null.
   * @param obj
   * @param objName
   */
  private static void throwExceptionIfNull(Object obj, String objName) {
    if (obj == null) {
      throw(new JboException("Object:" + objName + " is NULL"));

    }
  }

    /**
     * get Cached MOACAttribute.
     * @param priv
     * @return MOACAttribute
     */
  private static MOACAttribute getCachedMOACAttribute(Privilege priv) {
    MOACAttribute moAttrb = null;
    ApplSession sess = ApplSessionUtil.getSession();
    throwExceptionIfNull(sess, "ApplSessionUtil.getSession object");


    String uGuid = sess.getUserGuid();
    String sessId = sess.getSessionID();

    if (sess != null) {
      Map sessionMap = getSessionMap();
      if (sessionMap != null) {
        HashMap attrbCache =
          (HashMap)sessionMap.get(SES_ATTRB_CACHE_KEY);

        if (attrbCache != null) {

          String privName = priv.getName();


          // Built in the same order as the key in cacheMOACAttribute. A null user GUID or session
          // id throws here on length().
          String attrbKey =
            new StringBuilder(privName.length() + uGuid.length() +
                              sessId.length()).append(privName).append(uGuid).append(sessId).toString();

          moAttrb = (MOACAttribute)attrbCache.get(attrbKey);

        }
      }
    }


    return moAttrb;
  }


  /**
   * Create a MOAC View Criteria with a single criteria item on the org id
   * attribute, bound to the MOAC bind variable with the operator for the access type.
   * @param pVOImpl
   * @param accessType
   * @param vcName
   * @param orgIdAttrbName
   * @return the View Criteria 
   */
  public static ViewCriteria createVC(OAViewObjectImpl pVOImpl,
                                      String accessType, String vcName,
                                      String orgIdAttrbName) {


    final String ONE_SPACE = " ";
    final String NO_ACCESS_PREDICATE = "AND 1=2";
    final String ALL_ACCESS_PREDICATE = "OR 1=1";
    ViewCriteria vc = null;


    vc = pVOImpl.createViewCriteria();
    if (vc == null)
      throw(new JboException("Failed to create MOAC View Criteria:" + vcName));

    // set the name of the VC
    vc.setName(vcName);

    // Create the rows and elements

    ViewCriteriaRow vcr = vc.createViewCriteriaRow();

    // Set the property as single mode as default. We will override this
    // true only if we have constructed a multi-mode VC

    vc.setProperty(MOAC_QUERY_MODE, Boolean.FALSE.toString());

    if (vcr != null) {
      // Create the criteria Item
      vcr.setName(MOAC_VC_ROW_NAME);
      vcr.setConjunction(1);
      ViewCriteriaItem vci =
        (ViewCriteriaItem)vcr.ensureCriteriaItem(orgIdAttrbName);
      if (vci != null) {
        // The item value is a bind variable reference, not a literal.
        vci.setIsBindVarValue(true);

      }

      // Every mode binds the same variable. Only the ALL mode uses <>; the other modes use =.
      if (accessType.equals(MULTI_ORG_MODE)) {
        vc.setProperty(MOAC_QUERY_MODE, Boolean.TRUE.toString());
        vci.setOperator("=");
        vci.setValue(MOAC_BIND_DLMTR + MOAC_BIND_VAR);
        // we need to fire the query in query mode
        vc.setCriteriaMode(ViewCriteria.CRITERIA_MODE_QUERY);

      }

      if (accessType.equals(SINGLE_ORG_MODE)) {
        vci.setOperator("=");
        vci.setValue(MOAC_BIND_DLMTR + MOAC_BIND_VAR);
        // we need to fire the query in query mode
        vc.setCriteriaMode(ViewCriteria.CRITERIA_MODE_QUERY);

      }
      if (accessType.equals(NO_ACCESS_MODE)) {
        vci.setOperator("=");
        vci.setValue(MOAC_BIND_DLMTR + MOAC_BIND_VAR);
        // we need to fire the query in query mode
        vc.setCriteriaMode(ViewCriteria.CRITERIA_MODE_QUERY);

      }
      if (accessType.equals(ALL_ACCESS_MODE)) {
        vci.setOperator("<>");
        vci.setValue(MOAC_BIND_DLMTR + MOAC_BIND_VAR);
        // we need to fire the query in query mode
        vc.setCriteriaMode(ViewCriteria.CRITERIA_MODE_QUERY);
      }
      // The item is marked required, so it is always part of the criteria.
      vci.setRequired(ViewCriteriaItem.convertRequiredStringToFlag("required"));

      vc.addElement(vcr);
    }
    return vc;
  }

  /**
   * get Total OrgCount from Data base
   * @param pDBTxn
   * @return total org count
   */
  private static int getTotalOrgCountFromDB(DBTransaction pDBTxn) {
    String sqlStr = null;

    Statement stmt = null;
    ResultSet rs = null;
    int totOrgCount = -1;
    try {
      sqlStr =
          "SELECT COUNT(BU_ID) AS COUNT_ORG_ID FROM FUN_ALL_BUSINESS_UNITS_V";
      stmt = pDBTxn.createStatement(-1);
      rs = stmt.executeQuery(sqlStr);

      if (rs != null) {
        // The aggregate returns one row. The count stays -1 only if no row comes back. COUNT
        // counts non-null BU_IDs only.
        while (rs.next()) {
          totOrgCount = rs.getInt("COUNT_ORG_ID");
        }
      }

    } catch (SQLException sqlE) {
      throw new JboException(sqlE);
    } finally {
      /* -----------------*/
      /* Close statement. */
      /* -----------------*/
      try {
        if (stmt != null)
          stmt.close();
      } catch (Exception e) {
      }
    }
    return totOrgCount;
  }

  /**
   * DONT USE THIS METHOD.
   *
   * Initializes MOAC for the privilege if needed and passes the cached
   * MOAC settings to mo_global.init_plsql_moac in the current session.
   *
   * @param priv
   * @param amImpl
   * @return the status returned by the call, or N
   */

  public static String initMOACplsql(Privilege priv,
                                     OAApplicationModuleImpl amImpl) {


    String returnStatus = "N";

    String privName = null;
    String accessMode = null;
    int orgCount = -1;
    int totalOrgCount = -1;
    Long currOrgId = null;
    Long dfltOrgId = null;
    Long[] buIds = null;
    String[] buNames = null;

    final String sql =
      "begin mo_global.init_plsql_moac(p_privilege =>:1," +
      "p_access_mode =>:2," + "p_org_count =>:3," + "p_org_id =>:4," +
      "p_total_org_count =>:5," + "p_dflt_org_id =>:6," + "p_t_org_id =>:7," +
      "p_t_org_name =>:8," + "x_return_status =>:9); end;";

    OracleCallableStatement stmt = null;


    // Init runs only when needed. The second check below covers an init that chose no mode.
    if (!isMOACInitialized(priv)) {
      throwExceptionIfNull(priv, "Privilege is Null");
      doMOACInit(priv, amImpl);
    }

    if (isMOACInitialized(priv)) {
      privName = priv.getName();
      accessMode = getAccessMode(priv);
      orgCount = getOrgCount(priv);
      totalOrgCount = getTotalOrgCount(priv);
      currOrgId = getCurrentOrgId(priv);
      // setLong needs a primitive, so a missing current org is sent as -1.
      if (currOrgId == null) {
        // No current org; pass -1 instead
        currOrgId = new Long(-1);
      }
      dfltOrgId = getDfltOrgId(priv);

      int i = 0;

      // The array is sized from the cached count. This equals the cached list size because both
      // come from the same init.
      buIds = new Long[orgCount];

      ArrayList buIdList = getBUIds(priv);
      for (Object obj : buIdList) {
        buIds[i] = (Long)obj;
        i++;
      }

      buNames = getAccessibleBUNames(priv);

      try {
        stmt =
            (OracleCallableStatement)amImpl.getDBTransaction().createCallableStatement(sql,
                                                                                      1);

        OracleConnection conn = (OracleConnection)stmt.getConnection();

        // The type names must match the database collection types that the procedure expects.
        OracleArray p_buIds =
          (OracleArray)conn.createOracleArray("FND_TABLE_OF_NUMBER", buIds);

        OracleArray p_buNames =
          (OracleArray)conn.createOracleArray("FND_TABLE_OF_VARCHAR2_255",
                                              buNames);

        stmt.setString(1, privName);
        stmt.setString(2, accessMode);
        stmt.setInt(3, orgCount);
        stmt.setLong(4, currOrgId);
        stmt.setInt(5, totalOrgCount);
        stmt.setLong(6, dfltOrgId);
        stmt.setArray(7, p_buIds);
        stmt.setArray(8, p_buNames);
        // The status out parameter holds up to 30 characters.
        stmt.registerOutParameter(9, Types.VARCHAR, 0, 30);


        stmt.execute();

        returnStatus = stmt.getString(9);
        if (returnStatus != null) {
          if ("Y".equals(returnStatus)) {}

        }
      } catch (Exception e) {
        // Failures are printed, not rethrown, and the method then returns the status last held,
        // normally N.
        e.printStackTrace();
      } finally {
        /* -----------------*/
        /* Close statement. */
        /* -----------------*/
        try {
          if (stmt != null)
            stmt.close();
        } catch (Exception e) {
        }
      }
    }

    return returnStatus;
  }


  /**
   * Intentionally does nothing.
   * @param priv
   */
  public static void printMOACAttributes(Privilege priv) {
  }

  /**
   * Print Current MOAC Attributes
   */
  private static void printMOACAttributes() {
    Privilege priv = getMostRecentPrivilege();
    if (priv != null)
      printMOACAttributes(priv);
  }

  /**
   * Test method. Do not use.
   *
   * @param priv - privilege to get the security predicate for
   * @param amImpl - the AM
   * @return null
   */
  public static String showSecurityPredicate(Privilege priv,
                                             OAApplicationModuleImpl amImpl) {

    String moacPred = null;


    return moacPred;
  }
}
