/*
 * Holds the Hungarian texts for the same flexfield runtime message keys, as a static two-column
 * table. The inherited bundle machinery calls getContents to get the table and resolves a
 * requested key against its first column. Nothing is computed at run time: the array is filled
 * once, at class initialization, and only read after that.
 */
package oracle.apps.fnd.applcore.flex.runtime.common;

import oracle.jbo.common.CheckedListResourceBundle;

/**
 * The _hu suffix is the java.util.ResourceBundle locale suffix for Hungarian. No country code is
 * given, so this bundle serves any Hungarian locale that has no more specific class.
 */
public class FlexCommonMsgBundle_hu extends CheckedListResourceBundle {
  /**
   * Hands back the shared _messages array directly, so repeated calls return one and the same
   * object.
   */
  public Object[][] getContents() {
    return _messages;
  }

  /**
   * Rows pair a FND::: key with its Hungarian text. The numbered arguments may appear in any order
   * that suits the language. In FND_FLEX_AM_NOT_FOUND, {1} comes before {0}, so with arguments X
   * and Y the text reads "a(z) Y ... X", and the callers' argument order stays the same. Named
   * tokens such as {FLEX_HIGH_SEG} must keep their exact spelling. The leading space in "
   * Mértékegység" belongs to the value.
   */
  private static final Object[][] _messages = {
    {"FND:::FND_FLEX_AM_NOT_FOUND","Nem található a(z) {1} fő alkalmazásmodulhoz tartozó {0} flexmező alkalmazásmodul."},
    {"FND:::FND_FLEX_FILTER_SIN_ZERO","A struktúrapéldány száma (SIN) nulla."},
    {"FND:::FND_FLEX_INVALID_VO_NAME","A KFF nézetobjektum neve üres."},
    {"FND:::FND_FLEX_FILTER_INVALID_NUMERIC","Érvénytelenek a szűrőhöz megadott numerikus értékek."},
    {"FND:::FND_FLEX_CUSTOM_OPERATOR_INVALID","Az egyéni operátor érvénytelen."},
    {"FND:::FND_FLEX_FILTER_OPER_NO_SUPPORT","A(z) {0} operátort a szűrő api nem támogatja."},
    {"FND:::FND_FLEX_APP_SHORT_NAME_MISS","Az alkalmazás rövid neve a kulcsflexmezőhöz nem található."},
    {"FND:::FND_FLEX_KFF_CODE_MISS","A kulcsflexmezőhöz tartozó KFF-kód nem található."},
    {"FND:::FND_FLEX_KFF_LOAD_ERROR","A kulcsflexmező belső hiba miatt nem tölthető be."},
    {"FND:::FND_FLEX_FILTER_SIN_NULL","A kulcsflexmezőhöz tartozó struktúrapéldányszám (SIN) a szűrőgyűjteményben nem lehet üres."},
    {"FND:::FND_FLEX_FILTER_DSN_NULL","A felosztott adatot tartalmazó kulcsflexmezőhöz tartozó DSN a szűrőgyűjteményben nem lehet üres."},
    {"FND:::FND_FLEX_FILTER_SIN_NOT_LONG","A kulcsflexmező szűrőjéhez meghatározott SIN attribútum nem Long adattípus."},
    {"FND:::FND_FLEX_FILTER_DSN_NOT_LONG","A felosztott adatot tartalmazó kulcsflexmező szűrőjéhez meghatározott DSN attribútum nem Long adattípusú."},
    {"FND:::FND_FLEX_FILTER_VO_NULL","A kulcsflexmező szűrőjéhez tartozó nézetobjektum üres."},
    {"FND:::FND_FLEX_FILTER_VC_MISS","A kulcsflexmező-szűrő nézetobjektumához tartozó nézetszűrési feltételek nem találhatók."},
    {"FND:::FND_FLEX_AM_DEF_PROPERTY_MISS","A(z) ''{0}'' tulajdonság nem található a(z) {1} elemben."},
    {"FND:::FND_ACFF_EFF_MULTI_ROW_MISS","A(z) {0} tulajdonság nem található a(z) {1} elemben."},
    {"FND:::FND_ACFF_EFF_ROW_CREATION_DENIED_AS_NO_PRIVILEGE","Nem hozható létre új sor a környezethez {0} környezetkóddal és {1} flexmezőhasználattal. A sor létrehozásához a felhasználónak létrehozási jogosultsággal kell rendelkeznie"},
    {"FND:::FND_FLEX_VIEW_DEF_NO_DISC","A flexmező nézetobjektumnak egy és csakis egy megkülönböztetővel kell rendelkeznie."},
    {"FND:::FND_FLEX_INVALID_FLEX_ATTR","A(z) ''{0}'' nem lehet flexmező attribútuma."},
    {"FND:::FND_FLEX_INVALID_DISP_ATTR","Nem található a(z) {0} megjelenítési attribútum."},
    {"FND:::FND_FLEX_SEG_PARSE_DATE","Kombinációs karakterlánc java.sql.Date szegmensének elemzése nem támogatott."},
    {"FND:::FND_FLEX_SEG_PARSE_TIMESTAMP","Kombinációs karakterlánc java.sql.Timestamp szegmensének elemzése nem támogatott."},
    {"FND:::FND_FLEX_SEG_PARSE_ERROR","A(z) {0} Java típusú szegmens nem támogatott."},
    {"FND:::FND_FLEX_ENTITY_PROPERTY_MISS","A flexmezőentitás neve nem azonosítható: hiányzik a(z) {0} tulajdonság."},
    {"FND:::FND_FLEX_NO_ENTITY_DEF","A(z) {0} entitáshasználat nem található."},
    {"FND:::FND_FLEX_DISCR_LOAD_ERROR","A discr-value-to-view-def térkép nem tölthető be: hibás tulajdonság: {0} = null."},
    {"FND:::FND_FLEX_DISCR_VO_LOAD_ERROR","A discr-value-to-view-def térkép nem tölthető be: hibás tulajdonság: {0} VO = null."},
    {"FND:::FND_FLEX_AM_DEF_PROPERTY_INVALID","Nem található a(z) {0} tulajdonság. A flexmező nézetobjektuma valószínűleg megsérült."},
    {"FND:::FND_FLEX_DUP_VAL","Érvénytelen érték: egynél több érték szerepel:  az érintett sor száma = {0}:{1}"},
    {"FND:::FND_FLEX_VAL_NOT_IN_LIST","A(z) {0} érték nincs a listában."},
    {"FND:::FND_FLEX_UOM_NO_CONVERSION_RATE","Nem található átalakítási arány a következő paraméterekhez: uomClass: {0} uomCode: {1} ."},
    {"FND:::FND_VS_RANGE_ERR_TIME","A(z) {FLEX_LOW_SEG} csak azonos vagy a(z) {FLEX_HIGH_SEG} előtti lehet."},
    {"FND:::FND_VS_RANGE_ERR_NUM","A(z) {FLEX_LOW_SEG} csak azonos vagy kisebb, mint a(z) {FLEX_HIGH_SEG} lehet."},
    {"FND:::FND_VS_RANGE_ERR_STR","A(z) {FLEX_LOW_SEG} csak azonos vagy betűrendben a(z) {FLEX_HIGH_SEG} előtti lehet."},
    {"FND:::FND_FLEX_UOM_PROMPT"," Mértékegység"}
  };
}
