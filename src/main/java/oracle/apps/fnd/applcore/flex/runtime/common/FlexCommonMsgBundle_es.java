/*
 * Supplies the Spanish texts for the flexfield runtime error and prompt messages as a fixed table
 * of key and text pairs. The class name ends in _es, which is how java.util.ResourceBundle lookup
 * picks it for a Spanish locale from the base name FlexCommonMsgBundle. The base class reads the
 * pairs through getContents. The static _messages table is built once when the class loads and is
 * only read after that. The keys match those in the _fi and _fr bundles, so a message looked up by
 * key resolves in each of these locales.
 */
package oracle.apps.fnd.applcore.flex.runtime.common;

import oracle.jbo.common.CheckedListResourceBundle;

/**
 * Lookups go through the base class and getContents rather than through any per-key method here,
 * so adding a message only needs a new pair in _messages.
 */
public class FlexCommonMsgBundle_es extends CheckedListResourceBundle
{
    /**
     * Returns the shared static array itself, not a copy, so callers must treat it and its rows as
     * read-only. A write into it would alter the table that every caller of getContents sees.
     */
    public Object [][] getContents()
    {
        return _messages;
    }

    /**
     * Each inner array is one pair: the key at index 0, and every key starts with FND:::, then the
     * Spanish text at index 1. Texts use MessageFormat-style placeholders: {0} and {1} take the
     * message arguments in order, and '' formats as one literal apostrophe. For example,
     * FND_FLEX_AM_DEF_PROPERTY_MISS with Foo and Bar yields No se ha encontrado la propiedad 'Foo'
     * en Bar. The range messages keep the named tokens {FLEX_LOW_SEG} and {FLEX_HIGH_SEG}
     * unchanged across locales. The comma after the last pair is legal Java and adds no element.
     */
    private static final Object[][] _messages =
        new Object[][] {
        {
          "FND:::FND_FLEX_AM_NOT_FOUND", "No se ha encontrado el m\u00f3dulo de aplicaci\u00f3n de campo flexible {0} para el m\u00f3dulo de aplicaci\u00f3n ra\u00edz {1}." },
        {
          "FND:::FND_FLEX_FILTER_SIN_ZERO", "SIN (N\u00famero de Instancia de Estructura) es cero." },
        {
          "FND:::FND_FLEX_INVALID_VO_NAME", "El nombre del objeto de vista de KFF es nulo." },
        {
          "FND:::FND_FLEX_FILTER_INVALID_NUMERIC", "Los valores num\u00e9ricos proporcionados para el filtro no son v\u00e1lidos." },
        {
          "FND:::FND_FLEX_CUSTOM_OPERATOR_INVALID", " El operador personalizado no es v\u00e1lido." },
        {
          "FND:::FND_FLEX_FILTER_OPER_NO_SUPPORT", "El operador {0} no es un operador soportado por la API de filtro." },
        {
          "FND:::FND_FLEX_APP_SHORT_NAME_MISS", "No se ha encontrado el nombre corto de la aplicaci\u00f3n para el campo flexible clave." },
        {
          "FND:::FND_FLEX_KFF_CODE_MISS", "No se ha encontrado el c\u00f3digo de KFF para el campo flexible clave." },
        {
          "FND:::FND_FLEX_KFF_LOAD_ERROR", "No se puede cargar el campo flexible clave debido a un error interno." },
        {
          "FND:::FND_FLEX_FILTER_SIN_NULL", "El SIN en el repositorio de filtro no puede ser nulo para el campo flexible clave." },
        {
          "FND:::FND_FLEX_FILTER_DSN_NULL", "El DNS en el repositorio de filtro no puede ser nulo para el campo flexible clave segmentado de datos." },
        {
          "FND:::FND_FLEX_FILTER_SIN_NOT_LONG",
                "El atributo de SIN definido para el filtro de campos flexibles claves no es un tipo de dato long." },
        {
          "FND:::FND_FLEX_FILTER_DSN_NOT_LONG",
          "El atributo de DSN definido para el filtro de campos flexibles claves segmentados de datos no es un tipo de dato long." },
        {
          "FND:::FND_FLEX_FILTER_VO_NULL", "El objeto de vista para el filtro de campos flexibles claves es nulo." },
        {
          "FND:::FND_FLEX_FILTER_VC_MISS",
                "No se han encontrado criterios de vista de filtro para el objeto de vista del filtro de campos flexibles claves." },
        {
          "FND:::FND_FLEX_AM_DEF_PROPERTY_MISS", "No se ha encontrado la propiedad ''{0}'' en {1}." },
        {
          "FND:::FND_ACFF_EFF_MULTI_ROW_MISS", "No se ha encontrado la propiedad {0} en {1}." },
        {
          "FND:::FND_ACFF_EFF_ROW_CREATION_DENIED_AS_NO_PRIVILEGE",
          "No se puede crear una nueva fila para el contexto con el c\u00f3digo de contexto: {0} y el uso de campo flexible: {1}. La creaci\u00f3n de la fila necesita que el usuario tenga el privilegio de creaci\u00f3n" },
        {
          "FND:::FND_FLEX_VIEW_DEF_NO_DISC", "El objeto de vista del campo flexible debe tener s\u00f3lo un discriminador." },
        {
          "FND:::FND_FLEX_INVALID_FLEX_ATTR", "''{0}'' no puede ser el nombre de un atributo de campo flexible." },
        {
          "FND:::FND_FLEX_INVALID_DISP_ATTR", "No se ha encontrado el atributo de presentaci\u00f3n: {0}." },
        {
          "FND:::FND_FLEX_SEG_PARSE_DATE",
          "No est\u00e1 soportado el an\u00e1lisis de un segmento java.sql.Date desde una cadena de combinaci\u00f3n." },
        {
          "FND:::FND_FLEX_SEG_PARSE_TIMESTAMP",
                "No est\u00e1 soportado el an\u00e1lisis de un segmento java.sql.Timestamp desde una cadena de combinaci\u00f3n." },
        {
          "FND:::FND_FLEX_SEG_PARSE_ERROR", "Tipo de segmento Java no soportado: {0}." },
        {
          "FND:::FND_FLEX_ENTITY_PROPERTY_MISS",
                "No se ha podido identificar el nombre de la entidad del campo flexible: Falta la propiedad {0}." },
        {
          "FND:::FND_FLEX_NO_ENTITY_DEF", "No se ha encontrado el uso de entidad de {0}." },
        {
          "FND:::FND_FLEX_DISCR_LOAD_ERROR",
          "No se ha podido cargar el mapa discr-value-to-view-def: Propiedad corrupta: {0} = nulo." },
        {
          "FND:::FND_FLEX_DISCR_VO_LOAD_ERROR",
        "No se ha podido cargar el mapa discr-value-to-view-def: Propiedad corrupta:" +
        " {0} VO = nulo." },
        {
          "FND:::FND_FLEX_AM_DEF_PROPERTY_INVALID",
                "No se ha encontrado la propiedad {0}. Este objeto de vista de campo flexible puede estar corrupto." },
        {
          "FND:::FND_FLEX_DUP_VAL",
          "Valor no v\u00e1lido: se ha encontrado m\u00e1s de un valor: recuento de filas = {0}:{1}" },
        {
          "FND:::FND_FLEX_VAL_NOT_IN_LIST", "El valor {0} no est\u00e1 en la lista." },
        {
          "FND:::FND_FLEX_UOM_NO_CONVERSION_RATE", "No se ha encontrado el tipo de cambio para uomClass: {0} uomCode: {1}." },
        {
          "FND:::FND_VS_RANGE_ERR_TIME", "{FLEX_LOW_SEG} debe ser igual o anterior a {FLEX_HIGH_SEG}." },
        {
          "FND:::FND_VS_RANGE_ERR_NUM", "{FLEX_LOW_SEG} debe ser igual o anterior a {FLEX_HIGH_SEG}." },
        {
          "FND:::FND_VS_RANGE_ERR_STR", "{FLEX_LOW_SEG} debe ser igual o anterior a {FLEX_HIGH_SEG} en orden alfab\u00e9tico." },
        {
          "FND:::FND_FLEX_UOM_PROMPT", " UOM" },
        
        };

}
