/*
 * String constants for filter XML handling: the package path of the JAXB binding types and five
 * FND_ACFFF key values, available to any implementing class.
 */
package oracle.apps.fnd.applcore.filter;

/**
 * Filter Criteria Constants for use in XML Parsing
 */

public  interface FilterConstants {
  
  /**
   * Same value as FilterUtil.JAXB_CONTEXT_PATH; it names the package that holds the filter binding
   * classes.
   */
  String JAXB_CONTEXT_PATH = "oracle.apps.fnd.applcore.filter.jaxb"; 
  
    String FLTR_CO_NAME                      = "FND_ACFFF_CONAME" ;
    String FLTR_CO_DESC                      = "FND_ACFFF_CODESC" ;
    String FLTR_CO_MIN_CARDINALITY           = "FND_ACFFF_MINCARDINALITY";
    String FLTR_CO_MAX_CARDINALITY           =  "FND_ACFFF_MAXCARDINALITY";
    String FLTR_CO_TRANSIENT_EXPRESSION      = "FND_ACFFF_TRANSIENT_EXPRESSION";
}
