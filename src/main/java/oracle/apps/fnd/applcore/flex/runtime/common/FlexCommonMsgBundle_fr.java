/*
 * Supplies the French texts for the flexfield runtime messages as a fixed key and text table.
 * ResourceBundle lookup selects it for a French locale through the _fr suffix on the base name
 * FlexCommonMsgBundle. The base class reads the rows through getContents, and _messages is built
 * once at class load and only read after that. The keys are the same FND::: strings as in the _es
 * and _fi bundles. Accented letters are given as Unicode escape sequences, which the compiler
 * turns into the letters before parsing, so the file needs no particular source encoding.
 */
package oracle.apps.fnd.applcore.flex.runtime.common;

import oracle.jbo.common.CheckedListResourceBundle;

/**
 * Adding or changing a message means editing a row of _messages, because the class defines no
 * per-key lookup of its own.
 */
public class FlexCommonMsgBundle_fr extends CheckedListResourceBundle 
{
  /**
   * Returns the shared static array rather than a copy, so callers must leave it and its rows
   * unchanged.
   */
  public Object[][] getContents() 
  {
    return _messages;    
  }

    
    /**
     * Row index 0 is the key and index 1 is the French text. Wherever a text has numbered
     * placeholders, each apostrophe is doubled, because MessageFormat treats a single quote as the
     * start of quoted literal text. For example, FND_FLEX_FILTER_OPER_NO_SUPPORT with argument
     * LIKE formats as L'opérateur LIKE n'est pas pris en charge par l'API de filtre. The range
     * messages keep the named tokens {FLEX_LOW_SEG} and {FLEX_HIGH_SEG}, and the UOM prompt keeps
     * its leading space.
     */
    private static final Object[][] _messages = 
      new Object[][] {
 
   {
    "FND:::FND_FLEX_AM_NOT_FOUND", 
    "Impossible de trouver le module d''application de champ flexible {0} pour le module d''application racine {1}." },
{
    "FND:::FND_FLEX_FILTER_SIN_ZERO", 
    "Le SIN (num\u00e9ro d'instance de structure) est nul." },
{
    "FND:::FND_FLEX_INVALID_VO_NAME", 
    "Le nom d'objet vue de cl\u00e9 flexible est NULL." },
{
    "FND:::FND_FLEX_FILTER_INVALID_NUMERIC", 
    "Valeurs num\u00e9riques non valides fournies pour le filtre." },
{
    "FND:::FND_FLEX_CUSTOM_OPERATOR_INVALID", 
    " L'op\u00e9rateur personnalis\u00e9 n'est pas valide." },
{
    "FND:::FND_FLEX_FILTER_OPER_NO_SUPPORT", 
    "L''op\u00e9rateur {0} n''est pas pris en charge par l''API de filtre." },
{
    "FND:::FND_FLEX_APP_SHORT_NAME_MISS", 
    "Nom d'application abr\u00e9g\u00e9 introuvable pour la cl\u00e9 flexible." },
{
    "FND:::FND_FLEX_KFF_CODE_MISS", 
    "Code de cl\u00e9 flexible introuvable pour la cl\u00e9 flexible." },
{
    "FND:::FND_FLEX_KFF_LOAD_ERROR", 
    "La cl\u00e9 flexible ne peut pas \u00eatre charg\u00e9e en raison d'une erreur interne." },
{
    "FND:::FND_FLEX_FILTER_SIN_NULL", 
    "Le SIN dans le r\u00e9f\u00e9rentiel de filtres ne peut pas \u00eatre NULL pour la cl\u00e9 flexible." },
{
    "FND:::FND_FLEX_FILTER_DSN_NULL", 
    "Le DSN dans le r\u00e9f\u00e9rentiel de filtres ne peut pas \u00eatre NULL pour la cl\u00e9 flexible de portion de donn\u00e9es." },
{
    "FND:::FND_FLEX_FILTER_SIN_NOT_LONG", 
    "L'attribut de SIN d\u00e9fini pour le filtre de cl\u00e9 flexible n'est pas du type de donn\u00e9es Long." },
{
    "FND:::FND_FLEX_FILTER_DSN_NOT_LONG", 
    "L'attribut de DSN d\u00e9fini pour le filtre de cl\u00e9 flexible de portion de donn\u00e9es n'est pas du type de donn\u00e9es Long." },
{
    "FND:::FND_FLEX_FILTER_VO_NULL", 
    "L'objet vue pour le filtre de cl\u00e9 flexible est NULL." },
{
    "FND:::FND_FLEX_FILTER_VC_MISS", 
    "Crit\u00e8res de vue de filtre introuvables pour l'objet vue de filtre de cl\u00e9 flexible." },
{
    "FND:::FND_FLEX_AM_DEF_PROPERTY_MISS", 
    "La propri\u00e9t\u00e9 ''{0}'' est introuvable dans {1}." },
{
    "FND:::FND_ACFF_EFF_MULTI_ROW_MISS", 
    "La propri\u00e9t\u00e9 {0} est introuvable dans {1}." },
{
    "FND:::FND_ACFF_EFF_ROW_CREATION_DENIED_AS_NO_PRIVILEGE", 
    "Impossible de cr\u00e9er une ligne pour le contexte associ\u00e9 au code {0} et \u00e0 la syntaxe de champ flexible {1}. Pour cr\u00e9er la ligne, l''utilisateur doit disposer d''un privil\u00e8ge de cr\u00e9ation" },
{
    "FND:::FND_FLEX_VIEW_DEF_NO_DISC", 
    "L'objet vue de champ flexible doit avoir un seul discriminateur." },
{
    "FND:::FND_FLEX_INVALID_FLEX_ATTR", 
    "''{0}'' ne peut pas \u00eatre le nom d''un attribut de champ flexible." },
{
    "FND:::FND_FLEX_INVALID_DISP_ATTR", 
    "Impossible de trouver l''attribut d''affichage : {0}." },
{
    "FND:::FND_FLEX_SEG_PARSE_DATE", 
    "L'analyse d'un segment java.sql.Date \u00e0 partir d'une cha\u00eene de combinaison n'est pas prise en charge." },
{
    "FND:::FND_FLEX_SEG_PARSE_TIMESTAMP", 
    "L'analyse d'un segment java.sql.Timestamp \u00e0 partir d'une cha\u00eene de combinaison n'est pas prise en charge." },
{
    "FND:::FND_FLEX_SEG_PARSE_ERROR", 
    "Type Java de segment non pris en charge : {0}." },
{
    "FND:::FND_FLEX_ENTITY_PROPERTY_MISS", 
    "Impossible d''identifier le nom de l''entit\u00e9 de champ flexible : la propri\u00e9t\u00e9 {0} est manquante." },
{
    "FND:::FND_FLEX_NO_ENTITY_DEF", 
    "Utilisation d''entit\u00e9 de {0} introuvable." },
{
    "FND:::FND_FLEX_DISCR_LOAD_ERROR", 
    "Impossible de charger le mapping discr-value-to-view-def : propri\u00e9t\u00e9 endommag\u00e9e : {0} = NULL." },
{
    "FND:::FND_FLEX_DISCR_VO_LOAD_ERROR", 
    "Impossible de charger le mapping discr-value-to-view-def : propri\u00e9t\u00e9 endommag\u00e9e : objet vue {0} = NULL." },
{
    "FND:::FND_FLEX_AM_DEF_PROPERTY_INVALID", 
    "Propri\u00e9t\u00e9 {0} introuvable. Cet objet vue de champ flexible est peut-\u00eatre endommag\u00e9." },
{
    "FND:::FND_FLEX_DUP_VAL", 
    "Valeur non valide : plusieurs valeurs ont \u00e9t\u00e9 trouv\u00e9es : nombre de lignes = {0}:{1}" },
{
    "FND:::FND_FLEX_VAL_NOT_IN_LIST", 
    "La valeur {0} ne figure pas dans la liste." },
{
    "FND:::FND_FLEX_UOM_NO_CONVERSION_RATE", 
    "Taux de conversion introuvable pour uomClass : {0} uomCode : {1}." },
    {
      "FND:::FND_VS_RANGE_ERR_TIME",
      "{FLEX_LOW_SEG} doit \u00eatre identique ou ant\u00e9rieur \u00e0 {FLEX_HIGH_SEG}."},
    {
      "FND:::FND_VS_RANGE_ERR_NUM",
      "{FLEX_LOW_SEG} doit \u00eatre identique ou inf\u00e9rieur \u00e0 {FLEX_HIGH_SEG}."},
    {
      "FND:::FND_VS_RANGE_ERR_STR",
      "{FLEX_LOW_SEG} doit \u00eatre identique ou ant\u00e9rieur \u00e0 {FLEX_HIGH_SEG} dans l'ordre alphab\u00e9tique."},
{
    "FND:::FND_FLEX_UOM_PROMPT", 
    " UdM" },
};
}
