package oracle.apps.fnd.applcore.oaext.model;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import oracle.apps.fnd.applcore.dataSecurity.dataSecurityService.applicationModule.DataSecurityAMImpl;
import oracle.apps.fnd.applcore.dataSecurity.util.DataContext;
import oracle.apps.fnd.applcore.dataSecurity.util.Privilege;
import oracle.apps.fnd.applcore.trees.service.BICVOUtils;
import oracle.jbo.AttributeDef;
import oracle.jbo.JboException;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewObject;
import oracle.jbo.client.Configuration;
import oracle.jbo.server.ApplicationModuleImpl;
import oracle.jbo.server.CriteriaAdapterImpl;
import oracle.jbo.server.DBTransaction;
import oracle.jbo.server.ViewDefImpl;
import oracle.jbo.server.ViewObjectImpl;

/*******************************************************************************
 *
 *
 * Handle view criteria for data security. Depending on the
 * usage, the criteria clause is determined differently. Here
 * is a list
 * <ul>
 * <li> For view criteria names that start with "FNDDS__", e.g.
 *      "FNDDS__AFPFDI__AvlnOrgLinkDtlLuV__AvlnOrgLinkDtlLuVAlias",
 *      the where clause for data security is obtained from
 *      AM service.
 * <li> For view criteria start with "FNDCUSTOMDS__", instead of
 *      calling "FNDDS__"-like query, we call a Java program that
 *      implements oracle.apps.fnd.applcore.oaext.model.OAVCDSAdapter.
 *      The name of the Java program is obtained from the property
 *      called "FND_DS_VC_ADAPTER" set for the view criteria.
 * <li> For view criteria start with "FNDCUSTOMVC__", instead of
 *      construting the where clause as "AND" join of all the defined
 *      view criteria items in it, we call a Java program that
 *      implements oracle.apps.fnd.applcore.oaext.model.OAVCAdapter.
 *      The name of the Java program is obtained from the property
 *      called "FND_CUSTOM_VC_ADAPTER" set for the view criteria.
 * <li> For view criteria start with "FNDACFFDS__", the
 *      where clause is taken from the property
 *      "FND_ACFF_DS_BI_WhereClause"; each security VC token in it
 *      is replaced by the data security where clause of that VC.
 * <li> For view criteria named "FNDACFF_BI_ValueCriteria", the
 *      clause is taken from the property
 *      "FND_ACFF_BI_ValueCriteriaClause".
 * </ul>
 */
public class OAViewCriteriaAdapter extends CriteriaAdapterImpl
{

    /**
     * Prefix for view criteria names for per-instance data security
     */
    static final String DS_VC_PREFIX = "FNDDS__";

    /**
     * Prefix for view criteria names on top of the view criteria created in finder VO
     */
    static final String FINDER_VO_VC_PREFIX = "ViewRowSetImpl.findByViewCriteriaWithBindVar:Copied VC";
    static final String FINDER_VO_DS_VC_PREFIX = "ViewRowSetImpl.findByViewCriteriaWithBindVar:Copied VC" +
                    DS_VC_PREFIX;

    static final String DS_CUSTOM_VC_PREFIX = "FNDCUSTOMDS__";
    static final String FND_CUSTOM_VC_PREFIX = "FNDCUSTOMVC__";

    /**
     * Delimiter String for view criteria names for per-instance data security
     */
    static final String DS_VC_DELIMITER = "__";

    /**
     * Prefix for view criteria names for Flex BI secure values
     */
    static final String FLEX_BI_VC_PREFIX = "FNDACFFDS__";
    /**
     * view criteria names for Flex BI value criteria
     */
    static final String FLEX_BI_VALUE_VC_NAME = "FNDACFF_BI_ValueCriteria";

    /**
     * tokens identifying a security VC in tokenized security clause
     * example: where ${{FND_ACFF_DS_SEC_VC:vcName}} = 'VALUE'
     */    
    private static final String TOKEN_SEC_VC_NAME_PREFIX = "${{FND_ACFF_DS_SEC_VC:";
    private static final String TOKEN_SEC_VC_NAME_POSTFIX = "}}";
    private static final String TOKEN_DATA_SECURITY_VIEW_CRITERIA_NAME = "${{FND_ACFF_DS_VC_NAME}}";

    /**
     * Picks the WHERE fragment by criteria name. Anything unnamed or unmatched gets the superclass
     * default clause. So does any criteria seen while the root AM is resetting.
     */
    @Override
    protected String getCriteriaClause(AttributeDef[] attrDefs, ViewCriteria criteria) 
    {
        if (null == criteria || null == attrDefs)
          return super.getCriteriaClause(attrDefs, criteria);

            
        ViewObject vo = criteria.getViewObject(true);

       // while the root AM is resetting, use the default clause
        if (vo != null && vo instanceof ViewObjectImpl) {
          ApplicationModuleImpl am = ((ViewObjectImpl) vo).getRootApplicationModule();
          if (am != null && am instanceof OAApplicationModuleImpl && ((OAApplicationModuleImpl) am).isResetting()) {
             return super.getCriteriaClause(attrDefs, criteria);
          }
        }
                
        String vcName = criteria.getName();
        
        if (vcName == null) return super.getCriteriaClause(attrDefs, criteria);
        // Criteria used for in-memory row matching skip this branch. No other prefix below matches
        // "FNDDS__", so they end up with the default clause.
        if (vcName.startsWith(DS_VC_PREFIX) && !criteria.isCriteriaForRowMatch())
        {
            String secPredicate = null;
            
            // This exact name is handled before the generic parse, which would reject it because
            // "BICVO" has no second "__" delimiter.
            if ("FNDDS__BICVO".equals(vcName)) {
                secPredicate = BICVOUtils.getDSWhereClause(criteria);
            }
            else {
                secPredicate = getDSWhereClause(vcName, vo);
            }
            
            return secPredicate;
        }
        if (vcName.startsWith(DS_CUSTOM_VC_PREFIX)) {
          return getCustomDSCriteriaClause(vcName, attrDefs, criteria, vo);
        }
        else if (vcName.startsWith(FND_CUSTOM_VC_PREFIX)) {
          return getCustomFNDVCCriteriaClause(vcName, attrDefs, criteria, vo);
        }
        else if (vcName.startsWith(FLEX_BI_VC_PREFIX)) {
          return getFlexfieldBICriteriaClause(attrDefs, criteria);
        }
        else if (FLEX_BI_VALUE_VC_NAME.equals(vcName)) {
          return getFlexfieldBIValueCriteriaClause(attrDefs, criteria);
        }
        else return super.getCriteriaClause(attrDefs, criteria);
    }
    
    
    /**
     * Parses "FNDDS__priv__object[__alias]" and asks the data security service for the predicate.
     * Example: "FNDDS__AFPFDI__AvlnOrgLinkDtlLuV__AvlnOrgLinkDtlLuVAlias" gives privName "AFPFDI",
     * objectName "AvlnOrgLinkDtlLuV" and alias "AvlnOrgLinkDtlLuVAlias". Names without the prefix
     * return null.
     */
    private String getDSWhereClause(String vcName, ViewObject vo) {
        if (vcName != null && vcName.startsWith(DS_VC_PREFIX))
        {
            String privName = null;
            String objectName = null;
            String objectAlias = null;

            // A bare "FNDDS__" returns null rather than throwing.
            if (vcName.length() <= DS_VC_PREFIX.length())
              return null;
            
            String tmp = vcName.substring(DS_VC_PREFIX.length());
            int ind = tmp.indexOf(DS_VC_DELIMITER);
            if (ind != -1)
            {
              privName = tmp.substring(0, ind);
              // True for "FNDDS__P__": nothing follows the delimiter, so objectName stays null and
              // the name is rejected below.
              if (tmp.length() <= privName.length() + DS_VC_DELIMITER.length())
                  {
                    // privName exists but objectName doesn't
                    // so we are done
                  }
              else {
                String tmp1 = tmp.substring(ind + DS_VC_DELIMITER.length());
                int ind1 = tmp1.indexOf(DS_VC_DELIMITER);
                if (ind1 == -1) {
                  objectName = tmp1;
                }
                else {
                  objectName = tmp1.substring(0, ind1);
                  // "FNDDS__P__O__" leaves the alias null. Everything after the second delimiter,
                  // including any further "__", becomes the alias.
                  if (tmp1.length() > objectName.length() + DS_VC_DELIMITER.length()) {
                    objectAlias = tmp1.substring(ind1 + DS_VC_DELIMITER.length());
                  }
                }
              }
            }

            // Here privName.objectName.objectAlias are parsed from view 
            // criteria name
            if (privName == null || objectName == null)
            {
                throw new JboException("ViewCriteria Name for Data Security does not conform to standard. It should be of the form " + 
                                       DS_VC_PREFIX + "privName" + DS_VC_DELIMITER + "objectName" + 
                                       DS_VC_DELIMITER +
                                       "objectAlias, where objectAlias is optional depending on the instance sets.");
            }

            String objName = objectName;
            
            DBTransaction dbTxn = null;
            DataSecurityAMImpl dam = null;
            boolean createLocalAM = false;
    
            try {
              if (vo == null) {
                // no VO to take the transaction from, so use a local DSAM
                dam = (DataSecurityAMImpl) Configuration.createRootApplicationModule(
                                           "oracle.apps.fnd.applcore.dataSecurity.dataSecurityService.applicationModule.DataSecurityAM",
                                           "DataSecurityAMLocal");

                // In this case make sure you release this AM when done
                createLocalAM = true;
              }
              else if  (vo instanceof ViewObjectImpl){
                 dbTxn = ((ViewObjectImpl)vo).getDBTransaction();
                 dam = (DataSecurityAMImpl)OAApplicationModuleImpl.getFNDNestedService("DataSecurityService", dbTxn);
              }
              else throw new JboException("Currently only ViewObjectImpl is supported.");
    
              if (dam != null)
              {
                  Privilege priv = new Privilege(privName.toString());
                  DataContext dc = new DataContext(objName.toString(), null, null, null, null, null);
                  String secPredicate =
                      dam.getSecurityPredicate(priv, dc, "UNIVERSAL", "OTHER", objectAlias);
                                         
                  return secPredicate;
              }
            }
            finally{
             // Only a locally created AM is released here. The nested service taken from the VO's
             // transaction is left alone.
             if (createLocalAM)
               Configuration.releaseRootApplicationModule(dam, false);
           }
        }
        return null;
    }
    
    /**
     * The property text is returned verbatim as the clause. Without the property, the default
     * clause applies.
     */
    private String getFlexfieldBIValueCriteriaClause(AttributeDef[] attrDefs, ViewCriteria criteria) {
      if (null == attrDefs || attrDefs.length == 0)
        throw new JboException("No attribute is found in the object where view criteria '" + criteria.getName() + "' is defined.");
      String propName = "FND_ACFF_BI_ValueCriteriaClause";
      String propValue = (String) getOwnerProperty(criteria, propName);
      if (propValue == null) {
         return super.getCriteriaClause(attrDefs, criteria);
      } else {
         return propValue; 
      }
    }

    
    /**
     * The parsed tokens are cached on the criteria owner, so the property is parsed once per
     * owner. An absent property caches an empty list, which yields the default clause.
     */
    private String getFlexfieldBICriteriaClause(AttributeDef[] attrDefs, ViewCriteria criteria) {
      if (null == attrDefs || attrDefs.length == 0)
        throw new JboException("No attribute is found in the object where view criteria '" + criteria.getName() + "' is defined.");
      
      String propName = "FND_ACFF_DS_BI_WhereClause";
      String cacheKey = "oracle.apps.fnd.applcore.common.model.oaext.OAViewCriteriaAdapter#FND_ACFF_DS_BI_WhereClause.Tokens";
      
      // cache the tokens used for security clause creation into the view definition
      List<String> dsWhereClauseTokens = 
          (List<String>)getOwnerProperty(criteria, cacheKey);
      
      if ( dsWhereClauseTokens == null) {
          String propValue = (String) getOwnerProperty(criteria, propName);
          if (propValue == null) {
              dsWhereClauseTokens = Collections.EMPTY_LIST;
          } else {
              dsWhereClauseTokens = parseSecurityClause(propValue);
          }
          
          // If the owner is neither a ViewDefImpl nor a ViewObjectImpl, nothing is cached and the
          // clause is reparsed on every call.
          setOwnerPropertyIfPossible(criteria, cacheKey, dsWhereClauseTokens);
      }
      
      String clause = getSecurityClauseFromTokens(criteria.getViewObject(true), dsWhereClauseTokens);
      if (clause == null) {
          return super.getCriteriaClause(attrDefs, criteria);          
      }
      return clause;
    }
    
    /**
     * Returns null for an empty list. parseSecurityClause adds each marker and its VC name as a
     * pair, so the second next() after a marker finds the name.
     */
    private String getSecurityClauseFromTokens(ViewObject viewObj, List<String> tokens) {
        if (!tokens.isEmpty()) {
            StringBuilder whereClause = new StringBuilder(256);
            Iterator<String> iter = tokens.iterator();
            while (iter.hasNext()) {
                String token = iter.next();
                if (TOKEN_DATA_SECURITY_VIEW_CRITERIA_NAME.equals(token)) {
                    String vcName = iter.next();
                    whereClause.append(getDSWhereClause(vcName, viewObj));
                }
                else {
                    whereClause.append(token);
                }
            }
            
            return whereClause.toString();            
        }
        return null;
    }
    
    /**
     * Example: "where ${{FND_ACFF_DS_SEC_VC:V}} = 'X'" gives ["where ", marker, "V", " = 'X'"].
     * Input that starts with a token adds an empty leading string. Input ending in "}}" adds no
     * trailing string. Empty input gives an empty list.
     */
    private static List<String> parseSecurityClause(String s) {
        // where ${{FND_ACFF_DS_SEC_VC:vcName}} = 'VALUE'
        // token1 = where 
        // token2 = ${{FND_ACFF_DS_VC_NAME}}
        // token3 = vcName
        // token4 = = 'VALUE'
        // tokens1 to 4 -> return
        
        String r = s;
        List<String> list = new ArrayList<String>(10);
        
        String prefix = TOKEN_SEC_VC_NAME_PREFIX;
        String postfix = TOKEN_SEC_VC_NAME_POSTFIX;
        
        int prefix_len = TOKEN_SEC_VC_NAME_PREFIX.length();
        int postfix_len = TOKEN_SEC_VC_NAME_POSTFIX.length();
        
        int startIndex, endIndex;  
        int pos = 0;
        while (pos < r.length()) {  
          startIndex = r.indexOf(prefix, pos);  
          if (startIndex < 0) {
            list.add(r.substring(pos));
            pos = r.length();
            continue;
          }
    
          endIndex = r.indexOf(postfix, startIndex);  
          // An opening token with no "}}" after it fails the whole parse.
          if (endIndex < 0) {
            throw new IllegalArgumentException("No matching " + postfix + " is found after index " + startIndex);
          }
          
          list.add(r.substring(pos, startIndex));
          list.add(TOKEN_DATA_SECURITY_VIEW_CRITERIA_NAME);
          list.add(r.substring(startIndex+prefix_len, endIndex));
          // Resumes after "}}" so the VC name never lands in the literal text.
          pos = endIndex + postfix_len;
        }
        
        return list;
    }
    
    

    /*
      This method 
      1. instantiates the custom adapter class using reflection
      2. execute its applyDSVC method, and if it returns false,
         return the where clause '(1=1)'
      3. if it returns true, invoke FNDDS-like security logic;
         that is, get the where clause from AM
    */

    private String getCustomDSCriteriaClause(String vcName, AttributeDef[] attrDefs, ViewCriteria criteria, ViewObject vo) {

      if (null == attrDefs || attrDefs.length == 0)
        throw new JboException("No attribute is found in the object where view criteria '" + criteria.getName() + "' is defined.");

      String propName = "FND_DS_VC_ADAPTER";
      String customDSAdapter = (String) getOwnerProperty(criteria, propName);
      
      // Should we cache this class?
      try {
        // A missing FND_DS_VC_ADAPTER property makes forName throw a NullPointerException, which
        // the generic catch wraps. A new adapter instance is created on every call.
        Class cls = Class.forName(customDSAdapter);
       
        if (!OAVCDSAdapter.class.isAssignableFrom(cls)) {
          // This JboException is itself caught below and rewrapped with the "Could not load"
          // message.
          throw new JboException("Custom VC adapter class specified does not implement interface oracle.apps.fnd.applcore.oaext.model.OAVCDSAdapter " + customDSAdapter);
        }
        
        // Should we cache the instance?
        OAVCDSAdapter vca = (OAVCDSAdapter) cls.newInstance();
        boolean chk = vca.applyDSVC(vcName, attrDefs, criteria);
        
        if (!chk) return "(1=1)";
        // Only when chk==true, continue using FNDDS-like logic
          String criteriaName = vcName.replaceFirst(DS_CUSTOM_VC_PREFIX, DS_VC_PREFIX);
          // The name now has "FNDDS__" in place of "FNDCUSTOMDS__", so "FNDCUSTOMDS__P__O" becomes
          // "FNDDS__P__O". replaceFirst reads the prefix as a regex, and it matches literally
          // because it holds only letters and underscores.
          String predicate = getDSWhereClause(criteriaName, vo);
          return predicate;
        }
      catch (ClassNotFoundException ce) {
        throw new JboException("Custom VC adapter class specified does not exist " + customDSAdapter + " Stack trace is " + getStackTrace(ce));
      }
      catch (Exception e) {
        throw new JboException("Could not load and execute custom VC DS Adapter " + customDSAdapter + " Stack trace is " + getStackTrace(e));
      }
    }

    static String getStackTrace(Throwable e)
    {      
      StringWriter sw = new StringWriter();
      e.printStackTrace(new PrintWriter(sw));
      return sw.toString();
    }

    /**
     * The adapter's string is returned unchanged as the clause. Loading rules and error wrapping
     * match getCustomDSCriteriaClause.
     */
    private String getCustomFNDVCCriteriaClause(String vcName, AttributeDef[] attrDefs, ViewCriteria criteria, ViewObject vo)
    {
      if (null == attrDefs || attrDefs.length == 0)
        throw new JboException("No attribute is found in the object where view criteria '" + criteria.getName() + "' is defined.");

      String propName = "FND_CUSTOM_VC_ADAPTER";
      String customVCAdapter = (String) getOwnerProperty(criteria, propName);
      
      // Should we cache this class?
      try {
        Class cls = Class.forName(customVCAdapter);
       
        if (!OAVCAdapter.class.isAssignableFrom(cls)) {
          throw new JboException("Custom VC adapter class specified does not implement interface oracle.apps.fnd.applcore.oaext.model.OAVCAdapter " + customVCAdapter);
        }
        
        // Should we cache the instance?
        OAVCAdapter vca = (OAVCAdapter) cls.newInstance();
        String whereClause = vca.getWhereClause(vcName, attrDefs, criteria);
        return whereClause;
      }
      catch (ClassNotFoundException ce) {
        throw new JboException("Custom VC adapter class specified does not exist " + customVCAdapter + " Stack trace is " + getStackTrace(ce));
      }
      catch (Exception e) {
        throw new JboException("Could not load and execute custom VC DS Adapter " + customVCAdapter + " Stack trace is " + getStackTrace(e));
      }
    }

    /**
     * Reads from the owner view definition or view object. Unlike the setter, a null or
     * unrecognized owner throws.
     */
    private static Object getOwnerProperty(ViewCriteria vc, String name)
    {
        Object obj = vc.getStructureDef();
        
        if (obj == null)
          throw new JboException(vc.getName()+ ": Unable to get property from view criteria owner. getStructureDef() returns null.");

        if (obj instanceof ViewDefImpl) {
          return ((ViewDefImpl) obj).getProperty(name);
        }
        else if (obj instanceof ViewObject) { // If the owner is ViewObject??
          return ((ViewObject) obj).getProperty(name);
        }
        else {
          throw new JboException(vc.getName() + ": Unable to get property from view criteria owner. Unrecognized type: " + obj.getClass().getName());
        }
    }    
    
    /**
     * Returns false when the owner is null or of a type that cannot store properties. Callers then
     * just skip caching.
     */
    private static boolean setOwnerPropertyIfPossible(ViewCriteria vc, String name, Object value)
    {
        Object obj = vc.getStructureDef();
        if (obj == null)
          return false;

        if (obj instanceof ViewDefImpl) {
          ((ViewDefImpl) obj).setProperty(name, value);
          return true;
        }
        else if (obj instanceof ViewObjectImpl) { 
          ((ViewObjectImpl) obj).setProperty(name, value);
          return true;
        }
        else {
          return false;
        }
    }
}
