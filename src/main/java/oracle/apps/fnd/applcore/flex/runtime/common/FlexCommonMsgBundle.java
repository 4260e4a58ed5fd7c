/*
 * Supplies the English texts for the common flexfield runtime messages as a list resource bundle.
 * Each entry pairs a key, an FND::: prefix followed by a message code, with a template; numbered
 * placeholders such as {0} are filled from message arguments, and a doubled single quote stands
 * for one literal quote in MessageFormat-style formatting. The last three range messages use named
 * tokens instead of numbered ones.
 */
package oracle.apps.fnd.applcore.flex.runtime.common;

import oracle.jbo.common.CheckedListResourceBundle;

/**
 * Message resource for common flexfield runtime classes.
 */

public class FlexCommonMsgBundle extends CheckedListResourceBundle 
{
   /**
    * Public no-argument constructor, as ResourceBundle loading by class name instantiates the
    * bundle through it.
    */
   public FlexCommonMsgBundle()
   {
   }

  /**
   * Returns the shared static table itself rather than a copy, following the ListResourceBundle
   * contract of an array of key and value pairs; callers must not change it, since every instance
   * hands out the same array.
   */
  public Object[][] getContents()
  {
    return _messages;
  }

  /**
   * Each row holds exactly two elements, the key first and the message text second. Keys must be
   * unique within the table; a new message is added as another row with its FND::: key. Templates
   * with numbered arguments expect callers to pass as many arguments as the highest index plus
   * one, e.g. two for FND_FLEX_AM_NOT_FOUND.
   */
  static private final Object _messages[][] = 
  {
    {"FND:::FND_FLEX_AM_NOT_FOUND", "Could not find flexfield application module {0} for root application module {1}."},
    {"FND:::FND_FLEX_FILTER_SIN_ZERO", "SIN (Structure Insntance Number) is zero."},
    {"FND:::FND_FLEX_INVALID_VO_NAME", "KFF view object name is null."},
    {"FND:::FND_FLEX_FILTER_INVALID_NUMERIC", "Invalid numeric values provided for Filter."},
    {"FND:::FND_FLEX_CUSTOM_OPERATOR_INVALID", " Custom operator  is invalid."},
    {"FND:::FND_FLEX_FILTER_OPER_NO_SUPPORT", "Operator {0} is not an operator supported by filter api."},
    {"FND:::FND_FLEX_APP_SHORT_NAME_MISS", "Application Short Name not found for Key flex field."},
    {"FND:::FND_FLEX_KFF_CODE_MISS", "KFF code not found for Key flex field."},
    {"FND:::FND_FLEX_KFF_LOAD_ERROR", "Key flex field can not be loaded due to some internal error."},
    {"FND:::FND_FLEX_FILTER_SIN_NULL", "SIN in filter repository cannot be null for key flex field."},
    {"FND:::FND_FLEX_FILTER_DSN_NULL", "DSN in filter repository cannot be null for data striped key flex field."},
    {"FND:::FND_FLEX_FILTER_SIN_NOT_LONG", "SIN attribute defined for key flex field filter is not  a Long data type."},
    {"FND:::FND_FLEX_FILTER_DSN_NOT_LONG", "DSN attribute defined for data striped  Key flex field filter is not  a Long data type."},
    {"FND:::FND_FLEX_FILTER_VO_NULL", "View Object for key flex field filter is null."},
    {"FND:::FND_FLEX_FILTER_VC_MISS", "Filter view criteria not found for key flex field filter view object."},
    {"FND:::FND_FLEX_AM_DEF_PROPERTY_MISS", "Property ''{0}'' is not found in {1}."},
    {"FND:::FND_ACFF_EFF_MULTI_ROW_MISS", "Property {0} is not found in {1}."},
    {"FND:::FND_ACFF_EFF_ROW_CREATION_DENIED_AS_NO_PRIVILEGE", "Cannot create a new row for the Context with context code:  {0} and flexfield usage: {1}. The row creation requires the user to have Create Privilege"},
    {"FND:::FND_FLEX_VIEW_DEF_NO_DISC", "Flexfield view object must have one and only one discriminator."},
    {"FND:::FND_FLEX_INVALID_FLEX_ATTR", "''{0}'' cannot be the name of a flexfield attribute."},
    {"FND:::FND_FLEX_INVALID_DISP_ATTR", "Unable to find display attribute: {0}."},
    {"FND:::FND_FLEX_SEG_PARSE_DATE", "Parsing a java.sql.Date segment from a combination string is not supported."},
    {"FND:::FND_FLEX_SEG_PARSE_TIMESTAMP", "Parsing a java.sql.Timestamp segment from a combination string is not supported."},
    {"FND:::FND_FLEX_SEG_PARSE_ERROR", "Unsupported segment Java type: {0}."},
    {"FND:::FND_FLEX_ENTITY_PROPERTY_MISS", "Unable to identify the name of the flexfield entity: property {0} is missing."},
    {"FND:::FND_FLEX_NO_ENTITY_DEF", "Unable to find the entity usage of {0}."},
    {"FND:::FND_FLEX_DISCR_LOAD_ERROR", "Unable to load discr-value-to-view-def map: corrupted property: {0} = null."},
    {"FND:::FND_FLEX_DISCR_VO_LOAD_ERROR", "Unable to load discr-value-to-view-def map: corrupted property: {0} VO = null."},
    {"FND:::FND_FLEX_AM_DEF_PROPERTY_INVALID", "Unable to find property {0} .This flexfield view object may be corrupted."},
    {"FND:::FND_FLEX_DUP_VAL", "Invalid value: more than one value is found: row count = {0}:{1}"},
    {"FND:::FND_FLEX_VAL_NOT_IN_LIST", "Value {0} is not in the list."},
    {"FND:::FND_FLEX_UOM_NO_CONVERSION_RATE", "Could not find conversion rate for uomClass: {0} uomCode: {1} ."},
    {"FND:::FND_VS_RANGE_ERR_TIME","{FLEX_LOW_SEG} must be the same as or before {FLEX_HIGH_SEG}."},
    {"FND:::FND_VS_RANGE_ERR_NUM","{FLEX_LOW_SEG} must be the same as or less than {FLEX_HIGH_SEG}."},
    {"FND:::FND_VS_RANGE_ERR_STR","{FLEX_LOW_SEG} must be the same as or before {FLEX_HIGH_SEG} in alphabetical order."},    
    {"FND:::FND_FLEX_UOM_PROMPT"," UOM"},    
  };
}
