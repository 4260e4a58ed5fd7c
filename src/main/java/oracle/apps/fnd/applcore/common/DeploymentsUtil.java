/*
 * Resolves deployment facts from the topology manager and the taxonomy tables: endpoint URLs and
 * logical module or pillar names for a deployment or context root, product and family details for
 * a view ID, and the external URL of the diagnostic dashboard web module in the current server
 * domain. The URL lookups add a trailing slash so callers can append paths. Product details come
 * from walking the taxonomy hierarchy two levels up through a pooled root application module, and
 * are cached per view ID in a shared static map. The diagnostic lookup chains a JMX domain name
 * through deployed domain, enterprise application and logical module lookups.
 */
package oracle.apps.fnd.applcore.common;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.naming.InitialContext;

import oracle.apps.fnd.applcore.log.AppsLogger;
import oracle.apps.fnd.applcore.taxonomy.taxonomyService.applicationModule.ApplTaxonomyAMImpl;
import oracle.apps.fnd.applcore.taxonomy.taxonomyService.view.ApplTaxonomyHierarchyVOImpl;
import oracle.apps.fnd.applcore.taxonomy.taxonomyService.view.ApplTaxonomyHierarchyVORowImpl;
import oracle.apps.fnd.applcore.taxonomy.taxonomyService.view.ApplTaxonomyVOImpl;
import oracle.apps.fnd.applcore.taxonomy.taxonomyService.view.ApplTaxonomyVORowImpl;
import oracle.as.jmx.framework.PortableMBeanFactory;
import oracle.jbo.JboException;
import oracle.jbo.client.Configuration;
import oracle.topologyManager.client.deployedInfo.DeployedDomain;
import oracle.topologyManager.client.deployedInfo.DeployedInfoProvider;
import oracle.topologyManager.client.deployedInfo.EndPointProvider;
import oracle.topologyManager.client.logicalInfo.EnterpriseAppDomain;
import oracle.topologyManager.client.logicalInfo.LogicalInfoProvider;
import oracle.topologyManager.client.logicalInfo.LogicalModule;
import oracle.topologyManager.client.logicalInfo.Pillar;

/**
 * Utility Class that gets logical Deployment Names and End-points.
 */
public class DeploymentsUtil {

    /** 
     * Constant for Diagnostic Dashboard WebApp
     */
    private static final String DiagnosticDashBoardApp = "DiagnosticDashboardApp";
    
    /** 
     * Constant for Diagnostic Dashboard Module
     */
    private static final String DiagnosticModule = "DiagnosticDashboard";
    
    /** 
     * Module type for web application
     */
    private static final String WebAppType = "UI";
    
    /**
     * Cache from view ID to the detail map built by getProductAppDetails. It starts null and is
     * created once under the class lock; volatile makes the new instance visible to threads that
     * test it without locking. Entries are only added, never removed, so a result stays cached for
     * the life of the class.
     */
    private static volatile ConcurrentHashMap  viewIdToProductDetailMap = null;

    public DeploymentsUtil() {
        super();
    }

    /*
     * Returns the External deployment URL.
     */
    public static String getDeploymentURL(String deploymentName) {
      // Returns the External deployment URL.
       return getExternalDeploymentURL(deploymentName);
    }


    /**
     * Looks up the external endpoint for a logical module short name and normalizes it: a
     * non-empty value gains a trailing slash, so "host/app" becomes "host/app/", and an empty
     * string becomes null. A null name fails fast with a JboException. Any failure in the lookup
     * is rethrown as a JboException whose message has the cause's message appended.
     */
    public static String getExternalDeploymentURL(String deploymentName) {
        if (deploymentName == null) {
            throw new JboException("Deployment Name cannot be null.");
            
        }
        
        String ExternalEndPoint = null;
        
        try {
                ExternalEndPoint = 
                        EndPointProvider.getExternalEndpointByModuleShortName(deploymentName);
            // The empty-string test keeps "" out of this branch, so the next check turns it into
            // null instead of "/".
            if (ExternalEndPoint != null && !"".equals(ExternalEndPoint) && !ExternalEndPoint.endsWith("/")) {
                 StringBuilder tmp = new StringBuilder(ExternalEndPoint).append("/");
                 ExternalEndPoint = tmp.toString();
            }
            if (ExternalEndPoint != null && "".equals(ExternalEndPoint)) {
                ExternalEndPoint = null;
             } 
              return ExternalEndPoint;                                    
        } catch (Exception e) {
            throw new JboException("EntPointInfo not determined"+e.getMessage());
        }
        
    }

    /**
     * Same normalization as getExternalDeploymentURL, applied to the internal endpoint: a slash is
     * appended to non-empty values, an empty value becomes null, and lookup failures are wrapped
     * in a JboException.
     */
    public static String getInternalDeploymentURL(String deploymentName) {
        if (deploymentName == null) {
            throw new JboException("Deployment Name cannot be null.");
            
        }
        
        String InternalEndPoint = null;
        
                
        try {
                InternalEndPoint = 
                        EndPointProvider.getInternalEndpointByModuleShortName(deploymentName);
            if (InternalEndPoint != null && !"".equals(InternalEndPoint) && !InternalEndPoint.endsWith("/")) {
                 StringBuilder tmp = new StringBuilder(InternalEndPoint).append("/");
                 InternalEndPoint = tmp.toString();
            }
            if (InternalEndPoint != null && "".equals(InternalEndPoint)) {
                InternalEndPoint = null;
            }
            
            return InternalEndPoint;
                        
        } catch (Exception e) {
            throw new JboException("EntPointInfo not determined"+e.getMessage());
        }
    }

    /**
     * Maps a deployed context root to its logical module name. The not-found check sits inside the
     * try, so a null result surfaces as a JboException whose message is "Deployment Information
     * not determined" followed by the inner "Cannot determine Deployment information: ..." text.
     */
    public static String getDeploymentName(String documentRoot) {   
        if (documentRoot == null) {
            throw new JboException("Document Root cannot be null.");
            
        }
        
        String deploymentName = null;
        
        try {
            deploymentName = 
                    LogicalInfoProvider.getLogicalModuleNameByDeployedContextRoot(documentRoot);
            if (deploymentName == null) {
                throw new JboException("Cannot determine Deployment information: " + 
                                       documentRoot);
            } 
          return deploymentName;
        } catch (Exception e) {
            throw new JboException("Deployment Information not determined"+e.getMessage());
        }
    }
    
    /**
     * Returns true if the data is present in the cache for the input viewId.
     * @param viewId
     * @return
     */
    static boolean isProductAppCached(String viewId){
        Map <String , String> productAppDetailMap = null ;
        
        boolean isCached = false ;
        // The null guard covers calls made before the first getProductAppDetails has created the
        // cache.
        if(null != viewIdToProductDetailMap && !viewIdToProductDetailMap.isEmpty()){
            
            productAppDetailMap = (Map< String , String > )viewIdToProductDetailMap.get(viewId);      
        }    
         
        // An entry counts as cached only when it is present and non-empty.
        if(null != productAppDetailMap && !productAppDetailMap.isEmpty()){
                isCached = true ;
        }
        return isCached ;        
    }


     /**
      * Returns product, product family and web application short name for a view ID under the keys
      * PRODUCT, PRODUCT_FAMILY and WEBAPP_SHORT_NAME; each value may be null when that taxonomy
      * level is not found. A non-empty cached map is returned directly; otherwise the taxonomy is
      * queried and the result is cached. Returns null when the view's taxonomy row has no module
      * ID. An exception raised before the map is built is logged at SEVERE and yields null.
      */
     public static Map<String , String> getProductAppDetails(String viewId) {

         Map <String , String> productAppDetailMap = null ;
         
         String pageModuleId = null ;
         String productModuleId = null ;
         String productName = null ;
         String productFamilyName = null ;
         String webAppShortName = null ;
         
         if(null != viewIdToProductDetailMap && !viewIdToProductDetailMap.isEmpty()){
                productAppDetailMap = (Map< String , String > )viewIdToProductDetailMap.get(viewId); 
             
         } 
         
         if(null != productAppDetailMap && !productAppDetailMap.isEmpty()){
                return productAppDetailMap ;   
         }
         
         ApplTaxonomyAMImpl taxAM = null ;
         ApplTaxonomyVORowImpl taxRow = null ;
         try{
          // A root application module is checked out for these queries. The finally block returns
          // it whether the method succeeds, returns early or fails.
          taxAM = 
             (ApplTaxonomyAMImpl)Configuration.createRootApplicationModule("oracle.apps.fnd.applcore.taxonomy.taxonomyService.applicationModule.ApplTaxonomyAM",
                                                                           "ApplTaxonomyAMLocal");
         // The view ID serves as the module name key into the taxonomy; the matching row supplies
         // the page's module ID and web application short name.
         taxRow = getTaxRowFromModuleKey(taxAM, viewId);
         
         if(null != taxRow){
            pageModuleId = taxRow.getModuleId();
            webAppShortName = taxRow.getWebappShortName();
            if (null == pageModuleId){
                return null ;
            }
         }
         
         // One hierarchy step up from the page module gives the product. For a page whose parent
         // row is product P, productName is P's module name and productModuleId is P's ID, which
         // feeds the next step.
         taxRow = getParentTaxModule(taxAM, pageModuleId);
         if(null != taxRow){
            productName = taxRow.getModuleName();
            productModuleId = taxRow.getModuleId(); 
         }
         
         // A second step up, from the product, gives the product family. It is skipped when no
         // product row was found, which leaves the family null.
         if(null != productModuleId){
              taxRow = getParentTaxModule(taxAM, productModuleId);
             if(null != taxRow){
                productFamilyName = taxRow.getModuleName() ;    
             }
         } 
         if(null == productAppDetailMap){
           productAppDetailMap = new HashMap<String, String>();
         }
             
         
         productAppDetailMap.put("PRODUCT", productName );
         productAppDetailMap.put("PRODUCT_FAMILY", productFamilyName);  
         productAppDetailMap.put("WEBAPP_SHORT_NAME", webAppShortName);
         
         // Double-checked creation. The unlocked test avoids taking the lock once the cache
         // exists. The test inside the lock stops two threads that both saw null from each
         // creating a map and losing one thread's entries.
         if(null == viewIdToProductDetailMap){
             synchronized(DeploymentsUtil.class){
                 if(null == viewIdToProductDetailMap){
                     viewIdToProductDetailMap = new ConcurrentHashMap <String , String > ();
                 }
             }
         }
         
         // When two callers miss the cache for the same view ID at once, both run the queries and
         // the later put replaces the earlier entry.
         viewIdToProductDetailMap.put(viewId,productAppDetailMap);
         
         
         }catch(java.lang.Exception e){
            if(AppsLogger.isEnabled(AppsLogger.SEVERE)){
              AppsLogger.write(DeploymentsUtil.class,e.getLocalizedMessage() , AppsLogger.SEVERE);
            }   
         }finally{
             if(null!= taxAM){
                 // The true argument asks the pool to remove this module instance rather than keep
                 // it for reuse.
                 Configuration.releaseRootApplicationModule(taxAM,true);   
             }
         }
         return productAppDetailMap ;
    }
    
    /**
     * 
     * @param documentRoot
     * @return
     */
    public static String getPillarName(String documentRoot) {
        
        if (documentRoot == null) {
            throw new JboException("Document Root cannot be null.");
        }
        
        String pillarName = null;
        if (pillarName == null) {
            try {
                // The context root is passed to the pillar lookup and the first pillar's short
                // name is taken. A null or empty list raises a JboException, which the catch below
                // rewraps with the "Deployment Information not determined" prefix.
                List<Pillar> pillarList  =  LogicalInfoProvider.getPillars(documentRoot);
                if(pillarList == null || pillarList.isEmpty()){
                   throw new JboException("Cannot determine Deployment information: " + documentRoot);
                }
                
                pillarName = pillarList.get(0).getShortName();
            } catch (Exception e) {
                throw new JboException("Deployment Information not determined"+e.getMessage());
            }
        }
        return pillarName;
    }
    
    /**
     * 
     * @param deploymentName
     * @return
     */
    public static String getUtilAppName(String deploymentName){
        return null;
    }

    /*
     * Removes the applications that are not in a provisioned offering from
     * the given map; returns null if the map is empty or the check fails.
     */
    private static Map<String, String>
    getFilteredSoaMapInProvisionedOfferings(Map<String, String>soaMap) {
        if(AppsLogger.isEnabled(AppsLogger.INFO)){
            AppsLogger.write(DeploymentsUtil.class,"Filtering out the apps not in provisioned offering.",AppsLogger.INFO);
        }
        if(null == soaMap || soaMap.isEmpty()){
            if(AppsLogger.isEnabled(AppsLogger.SEVERE)){
                AppsLogger.write(DeploymentsUtil.class,"Soa application list is empty.",AppsLogger.SEVERE);
            }
            return null;
        }
        Set<String> appShortNameSet = soaMap.keySet();
        
        if(null != appShortNameSet && !appShortNameSet.isEmpty()){
            Set<String> appShortNameSetCopy = new HashSet<String>();
            for(String  shortName : appShortNameSet){
                appShortNameSetCopy.add(shortName);
            }
            for (String  shortName : appShortNameSetCopy){
                try {
                    if(AppsLogger.isEnabled(AppsLogger.INFO)){
                        AppsLogger.write(DeploymentsUtil.class,"Check application "+shortName+"is in provsioned offering or not.",AppsLogger.INFO);
                    }
                    if (!DeployedInfoProvider.isAppProvisioned(shortName)) {
                        soaMap.remove(shortName);
                        if(AppsLogger.isEnabled(AppsLogger.INFO)){
                            AppsLogger.write(DeploymentsUtil.class,"Application "+shortName+" not in provisioned offering. Henced removed from Endpoint Map.",AppsLogger.INFO);
                        }
                    }else{
                        if(AppsLogger.isEnabled(AppsLogger.INFO)){
                            AppsLogger.write(DeploymentsUtil.class,"Application "+shortName+" is in provisioned offerings.",AppsLogger.INFO);
                        }
                    }
                } catch (Exception e) {
                    if(AppsLogger.isEnabled(AppsLogger.SEVERE)){
                        AppsLogger.write(DeploymentsUtil.class,"Unable to determine Provisioned Offering for: "+shortName + " "+e.getLocalizedMessage() ,AppsLogger.SEVERE);
                    }
                    return null;
                }
            }
        }
        return soaMap;
    }
    
    /**
     * Finds the external URL of the diagnostic dashboard web module for the domain this server
     * runs in. The chain runs from the domain name given by getContextDomainCode to its deployed
     * domain record and that record's logical domain. From there it takes the first enterprise
     * application whose short name contains DiagnosticDashboardApp, then the first of its logical
     * modules whose short name contains DiagnosticDashboard and whose type is UI. Each missing
     * link inside the try raises a JboException, which the catch wraps in a plain Exception.
     */
    static public String getCurrentODFExternalEndPoint() throws Exception {
        String ODFUrl = null;
        if (AppsLogger.isEnabled(AppsLogger.FINEST)) {
            AppsLogger.write(DeploymentsUtil.class,
                             "Getting the currrent domain.",
                             AppsLogger.FINEST);
        }
        String deployedDomain = getContextDomainCode();
        if (deployedDomain == null) {
            if (AppsLogger.isEnabled(AppsLogger.SEVERE)) {
                AppsLogger.write(DeploymentsUtil.class,
                                 "Current Deployed Domain not found.",
                                 AppsLogger.SEVERE);
            }
            throw new JboException("Current Deployed Domain not found.");
        }

        try {
            DeployedDomain deployedDomainObject =
                DeployedInfoProvider.getDeployedDomain(deployedDomain);
            if (deployedDomainObject == null) {
                if (AppsLogger.isEnabled(AppsLogger.SEVERE)) {
                    AppsLogger.write(DeploymentsUtil.class, "",
                                     AppsLogger.SEVERE);
                }
                throw new JboException("No Deployed Domian Object for the domain: " +
                                       deployedDomain);
            }

            String logicalDomainName =
                deployedDomainObject.getLogicalDomainName();
            List<EnterpriseAppDomain> entAppDomainList =
                LogicalInfoProvider.getEnterpriseAppDomainsByDomain(logicalDomainName);
            if (entAppDomainList == null || entAppDomainList.isEmpty()) {
                if (AppsLogger.isEnabled(AppsLogger.SEVERE)) {
                    AppsLogger.write(DeploymentsUtil.class,
                                     "No Mappings found for logical domain: " +
                                     logicalDomainName, AppsLogger.SEVERE);
                }
                throw new JboException("No Mappings found for logical domain: " +
                                       logicalDomainName);
            }

            String appShortName = null;
            // Matching uses contains, so any short name that includes DiagnosticDashboardApp
            // qualifies, and the first such entry in list order wins.
            for (EnterpriseAppDomain entAppDomain : entAppDomainList) {
                appShortName = entAppDomain.getAppShortName();
                if (appShortName == null ||
                    !appShortName.contains(DiagnosticDashBoardApp)) {
                    continue;
                } else {
                    if (AppsLogger.isEnabled(AppsLogger.FINEST)) {
                        AppsLogger.write(DeploymentsUtil.class,
                                         "Current Diagnostic Fusion J2EE Application found: " +
                                         appShortName, AppsLogger.FINEST);
                    }
                    break;
                }
            }

            // This test is needed because appShortName keeps the last entry examined when the loop
            // finds no match. With entries A and B and no match, it holds B's name, which fails
            // this test too.
            if (appShortName == null || !appShortName.contains(DiagnosticDashBoardApp)) {
                throw new JboException("No application found for logical domain " +
                                       logicalDomainName);
            }

            List<LogicalModule> logicalModuleList =
                LogicalInfoProvider.getLogicalModulesByAppShortName(appShortName);
            if (logicalModuleList == null || logicalModuleList.isEmpty()) {
                if (AppsLogger.isEnabled(AppsLogger.SEVERE)) {
                    AppsLogger.write(DeploymentsUtil.class,
                                     "No logical Module found for: " +
                                     appShortName, AppsLogger.SEVERE);
                }
                throw new JboException("No Mappings found for logical domain: " +
                                       appShortName);
            }

            String logicalModuleName = null;
            // A module must pass both filters: a name containing DiagnosticDashboard and the type
            // UI. A name match of another type is skipped and the search continues.
            for (LogicalModule logicalModule : logicalModuleList) {
                String moduleShortName = logicalModule.getShortName();
                if (moduleShortName == null ||
                    !moduleShortName.contains(DiagnosticModule)) {
                    continue;
                }

                if (!(WebAppType.equals(logicalModule.getType()))) {
                    continue;
                }
                logicalModuleName = moduleShortName;
                if (AppsLogger.isEnabled(AppsLogger.FINEST)) {
                    AppsLogger.write(DeploymentsUtil.class,
                                     "Current Diagnostic Web application found: " +
                                     logicalModuleName, AppsLogger.FINEST);
                }
                break;
            }

            if (logicalModuleName == null || "".equals(logicalModuleName)) {
                throw new JboException("No web application found for application " +
                                       appShortName);
            }


            // A non-empty endpoint gains a trailing slash, as in getExternalDeploymentURL; unlike
            // there, an empty string is returned as it is rather than as null.
            ODFUrl =
                    EndPointProvider.getExternalEndpointByModuleShortName(logicalModuleName);
            if (ODFUrl != null && !"".equals(ODFUrl) &&
                !ODFUrl.endsWith("/")) {
                StringBuilder tmp = new StringBuilder(ODFUrl).append("/");
                ODFUrl = tmp.toString();
            }

            return ODFUrl;

        } catch (Exception ex) {
            if (AppsLogger.isEnabled(AppsLogger.SEVERE)) {
                AppsLogger.write(DeploymentsUtil.class, "Caught Exception: " + ex,
                                 AppsLogger.SEVERE);
            }
            // Every failure in the chain, including the JboExceptions raised above, leaves this
            // method as a checked Exception wrapping the original.
            throw new Exception(ex);
        }
       
    }

    /**
     * Obtains the MBean server through the portable MBean factory. Failures are logged at SEVERE
     * and rethrown wrapped in a plain Exception.
     */
    private static MBeanServer getMBeanServer() throws Exception {
        MBeanServer retval = null;
        InitialContext ctx = null;
        try {
            PortableMBeanFactory pMbeanFactory = new PortableMBeanFactory();
            if (pMbeanFactory == null) {
                if (AppsLogger.isEnabled(AppsLogger.SEVERE)) {
                    AppsLogger.write(DeploymentsUtil.class,
                                     "Failed to intialize Portable Mbean Instance.",
                                     AppsLogger.SEVERE);
                }
                throw new Exception("Failed to intialize Portable Mbean Instance.");
            }

            retval = pMbeanFactory.getMBeanServer();
            return retval;
        } catch (Exception ex) {
            if (AppsLogger.isEnabled(AppsLogger.SEVERE)) {
                AppsLogger.write(DeploymentsUtil.class, "Caught Exception: " + ex,
                                 AppsLogger.SEVERE);
            }
            throw new Exception(ex);
        } finally {
            if (ctx != null) {
                try {
                    ctx.close();
                } catch (Exception dontCare) {
                    dontCare.printStackTrace();
                }
            }
        }
	}	

    /**
     * Builds the JMX name of the runtime service MBean whose DomainConfiguration attribute
     * getDomainName reads.
     */
    private static ObjectName getRuntimeService() throws Exception {
        ObjectName retval = null;
        try {
            retval = new
                    ObjectName("com.bea:Name=RuntimeService,Type=weblogic.management.mbeanservers.runtime.RuntimeServiceMBean");
            return retval;
        } catch (Exception ex) {
            if (AppsLogger.isEnabled(AppsLogger.SEVERE)) {
                AppsLogger.write(DeploymentsUtil.class, "Caught Exception: " + ex,
                                 AppsLogger.SEVERE);
            }
            throw new Exception(ex);
        }
    }

    /**
     * Reads the domain name in two JMX steps. The runtime service's DomainConfiguration attribute
     * gives the ObjectName of the domain configuration MBean, and that MBean's Name attribute is
     * the domain name.
     */
    private static String getDomainName() throws Exception {
        String domainName = null;
        if (domainName == null) {
            try {
                MBeanServer server = getMBeanServer();
                ObjectName domainMBean =
                    (ObjectName)server.getAttribute(getRuntimeService(),
                                                    "DomainConfiguration");
                domainName = (String)server.getAttribute(domainMBean, "Name");
            } catch (Exception ex) {
                if (AppsLogger.isEnabled(AppsLogger.SEVERE)) {
                    AppsLogger.write(DeploymentsUtil.class,
                                     "Caught Exception: " + ex,
                                     AppsLogger.SEVERE);
                }
                throw new Exception(ex);
            }
        }
        return domainName;
    }

    /**
     * Returns the current domain name, or "Financials" when JMX gives null, so callers never
     * receive null from it. A lookup failure is logged and rethrown as a new Exception that
     * carries only the original message.
     */
    private static String getContextDomainCode() throws Exception {
        String dCode = null;
        try {
            dCode = getDomainName();
        } catch (Exception e) {
            if (AppsLogger.isEnabled(AppsLogger.SEVERE)) {
                AppsLogger.write(DeploymentsUtil.class, "Caught Exception: " +
                                 e, AppsLogger.SEVERE);
            }
            throw new Exception(e.getMessage());
        }
        if (dCode == null) {
            dCode = "Financials";
        }
        return dCode;
    }

    
    /**
     * Finds the taxonomy row whose module name equals the given key and returns the first match,
     * or null. The criteria is removed right after executing so that the shared view object, which
     * getParentTaxModule also queries with ModuleIdCriteria, does not keep this filter on later
     * queries.
     */
    private static ApplTaxonomyVORowImpl getTaxRowFromModuleKey(ApplTaxonomyAMImpl taxAM ,
                                                                String moduleName){
        
        ApplTaxonomyVOImpl taxVO      = taxAM.getApplTaxonomyVO();
        ApplTaxonomyVORowImpl taxRow = null ;
        //Locate the module in the Taxonomy db view.
        // module name acts as the key for which we will locate other module
        // details .(eg. pillar and application context)
        taxVO.setApplyViewCriteriaName("ModuleNameCriteria");
        taxVO.setbModuleName(moduleName);
        taxVO.executeQuery();
        taxVO.removeApplyViewCriteriaName("ModuleNameCriteria");
        if(taxVO.hasNext()){
            taxRow = (ApplTaxonomyVORowImpl)taxVO.first();
        }
        return taxRow;
    }
    
    
    /**
    * Navigates to the parent taxonomy row based on a child module id.
    * @return The taxonomy row
    * @param taxAM
    * @param childModuleId
    */
    private static ApplTaxonomyVORowImpl 
    getParentTaxModule(ApplTaxonomyAMImpl taxAM,String childModuleId) {
            ApplTaxonomyVOImpl parentTaxVO = null;
            ApplTaxonomyVORowImpl parentTaxVORow = null;
            String targetModuleId;
            targetModuleId = null;

            ApplTaxonomyHierarchyVOImpl taxHierVO =
                taxAM.getApplTaxonomyHierarchyVO();

            // Locate the parent module id based on the input child module value
            taxHierVO.setWhereClause(null);
            // In a hierarchy row the source is the child and the target is the parent. The where
            // clause is cleared again after executing so it does not stay on the shared hierarchy
            // view object.
            taxHierVO.setWhereClause("SOURCE_MODULE_ID = '" + childModuleId +
                                     "'");
            taxHierVO.executeQuery();
            taxHierVO.setWhereClause(null);

            // Only the first hierarchy row is used, so a child with several parent links resolves
            // to whichever row the query returns first.
            if (taxHierVO.hasNext()) {
                ApplTaxonomyHierarchyVORowImpl taxHierVORow =
                    (ApplTaxonomyHierarchyVORowImpl)taxHierVO.first();
                targetModuleId = taxHierVORow.getTargetModuleId();
            } // endif

            // With no hierarchy row the method returns null and skips the second query. Otherwise
            // the parent's taxonomy row is fetched by ID, and the criteria is again removed after
            // use.
            if (targetModuleId != null) {
                parentTaxVO  = taxAM.getApplTaxonomyVO();
                parentTaxVO.setApplyViewCriteriaName("ModuleIdCriteria");
                parentTaxVO.setbModuleId(targetModuleId);
                parentTaxVO.executeQuery();
                parentTaxVO.removeApplyViewCriteriaName("ModuleIdCriteria");
                if(parentTaxVO.hasNext()){
                   parentTaxVORow  = (ApplTaxonomyVORowImpl)parentTaxVO.first();
                }
            }
        return parentTaxVORow;
    } // getParentTaxModule

} // class DeploymentsUtil
