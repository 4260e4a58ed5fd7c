/*
 * Shared string constants, mostly tag and attribute names of a jps-config.xml file and the path
 * parts that lead to it, plus the OPSS module name and the policy stripe names. OPSSCSMImpl
 * implements this interface to use these constants by their bare names: MODULE_OPSS is part of its
 * jar names, and CRM_STRIPE fills its stripe list.
 */
package oracle.apps.fnd.applcore.oaext.model;

public interface OPSSConstants {

    final static String TAG_JPS_CONTEXT = "jpsContext";
    final static String TAG_JPS_CONTEXTS = "jpsContexts";
    final static String TAG_SERVICE_INSTANCE = "serviceInstance";
    final static String TAG_SERVICE_INSTANCES = "serviceInstances";
    final static String TAG_SERVICE_PROVIDER = "serviceProvider";
    final static String TAG_SERVICE_PROVIDERS = "serviceProviders";
    final static String TAG_DESCRIPTION = "description";
    final static String TAG_PROPERTY = "property";
    final static String TAG_SERVICE_INSTANCE_REF = "serviceInstanceRef";

    final static String DEFAULT_CONTEXT_NAME = "default";
    
    final static String ATTRIB_NAME = "name";
    final static String ATTRIB_TYPE = "type";
    final static String ATTRIB_CLASS = "class";
    final static String ATTRIB_REF = "ref";
    final static String ATTRIB_VALUE = "value";
    final static String ATTRIB_PROVIDER = "provider";
    final static String ATTRIB_LOCATION = "location";
    final static String ATTRIB_VALUE_SOURCE ="source";
    final static String ATTRIB_VALUE_DESTINATION = "destination";
    final static String ATTRIB_VALUE_POLICY_STORE_LDAP = "policystore.ldap";
    final static String ATTRIB_VALUE_POLICY_STORE_XML = "policystore.xml";
    
    final static String ENV_DOMAIN_HOME = "DOMAIN_HOME";
      
    final static String PATH_CONFIG = "config";
    final static String PATH_FMWCONFIG = "fmwconfig";
    final static String FILE_JPS_CONFIG_XML = "jps-config.xml";

    /**
     * Part of the archive names built by OPSSCSMImpl, e.g. "CS_ADF_OPSS_42.jar".
     */
    final static String MODULE_OPSS = "OPSS";
    
    /**
     * Stripe names passed to the policy backup and restore calls; only CRM_STRIPE is placed in the
     * stripe list.
     */
    final static String FSCM_STRIPE = "fscm";
    final static String CRM_STRIPE = "crm";
    final static String HCM_STRIPE = "hcm";
    
    
}
