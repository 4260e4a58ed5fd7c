/*
 * Supplies the Swedish text for flexfield runtime error messages and one prompt, as key/value
 * pairs that the resource bundle machinery looks up by key. Java's ResourceBundle lookup picks
 * this class for a Swedish locale because of the _sv suffix on the base name. Keys this table
 * lacks fall back to the parent bundle in the locale chain. The one static table is the only
 * state, and getContents hands it to the base class for indexing.
 */
package oracle.apps.fnd.applcore.flex.runtime.common;

import oracle.jbo.common.CheckedListResourceBundle;

/**
 * Lookup, caching and parent fallback come from the ADF list bundle base class, which reads the
 * pairs that getContents returns.
 */
public class FlexCommonMsgBundle_sv extends CheckedListResourceBundle
{
  /**
   * Returns the shared static array itself, not a copy, so every call sees the same rows; each row
   * is a two-element {key, message} pair.
   */
  public Object[][] getContents()
  {
  	return _messages;
  }

  /**
   * Each key carries the FND::: prefix and must match the key used by the other locale bundles, or
   * lookup falls through to another locale's text. {0} and {1} are indexed MessageFormat-style
   * arguments, so for FND_FLEX_AM_NOT_FOUND with arguments X and Y the sentence names X as the
   * flexfield module and Y as the root module. A doubled quote, as in ''{0}'', prints as one
   * apostrophe around the value. The FND_VS_RANGE_ERR entries use the named tokens {FLEX_LOW_SEG}
   * and {FLEX_HIGH_SEG} rather than numbers, and the UOM prompt value keeps its leading space.
   */
  private static final Object[][] _messages ={
  	{"FND:::FND_FLEX_AM_NOT_FOUND", "Kunde inte hitta flexfältsapplikationsmodulen {0} för rotapplikationsmodulen {1}."},
    {"FND:::FND_FLEX_FILTER_SIN_ZERO", "SIN (Structure Instance Number) är noll."},
    {"FND:::FND_FLEX_INVALID_VO_NAME", "Vyobjektnamnet KFF är null."},
    {"FND:::FND_FLEX_FILTER_INVALID_NUMERIC", "Ogiltiga numeriska värden har angetts för Filter."},
    {"FND:::FND_FLEX_CUSTOM_OPERATOR_INVALID", "Anpassad operator är ogiltig."},
    {"FND:::FND_FLEX_FILTER_OPER_NO_SUPPORT", "Operatorn {0} är inte en operator som stöds av filter-api:t."},
    {"FND:::FND_FLEX_APP_SHORT_NAME_MISS", "Applikationens kortnamn kan inte hittas för nyckelfältet."},
    {"FND:::FND_FLEX_KFF_CODE_MISS", "KFF-kod kan inte hittas för nyckelfältet."},
    {"FND:::FND_FLEX_KFF_LOAD_ERROR", "Nyckelfältet kan inte laddas på grund av något internt fel."},
    {"FND:::FND_FLEX_FILTER_SIN_NULL", "SIN i filterdatalagret får inte vara null för nyckelfältet."},
    {"FND:::FND_FLEX_FILTER_DSN_NULL", "DSN i filterdatalagret får inte vara null för datasegmenterade nyckelfält."},
    {"FND:::FND_FLEX_FILTER_SIN_NOT_LONG", "SIN-attribut som definierats för nyckelfältets filter har inte datatypen Long."},
    {"FND:::FND_FLEX_FILTER_DSN_NOT_LONG", "DSN-attribut som definierats för datasegmenterat nyckelfältsfilter har inte datatypen Long."},
    {"FND:::FND_FLEX_FILTER_VO_NULL", "Vyobjektet för nyckelfältets filter är null."},
    {"FND:::FND_FLEX_FILTER_VC_MISS", "Filtervykriterier hittas inte för nyckelfältets filtervyobjekt."},
    {"FND:::FND_FLEX_AM_DEF_PROPERTY_MISS", "Egenskapen ''{0}'' hittas inte i {1}."},
    {"FND:::FND_ACFF_EFF_MULTI_ROW_MISS", "Egenskapen {0} hittas inte i {1}."},
    {"FND:::FND_ACFF_EFF_ROW_CREATION_DENIED_AS_NO_PRIVILEGE", "Kan inte skapa en ny rad för kontexten med kontextkoden: {0} och flexfältsanvändningen: {1}. Användaren måste ha behörigheten Skapa för att kunna skapa raden"},
    {"FND:::FND_FLEX_VIEW_DEF_NO_DISC", "Flexfältets vyobjekt får bara ha en diskriminator."},
    {"FND:::FND_FLEX_INVALID_FLEX_ATTR", "''{0}'' får inte vara namnet på ett flexfältsattribut."},
    {"FND:::FND_FLEX_INVALID_DISP_ATTR", "Hittar inte visningsattributet: {0}."},
    {"FND:::FND_FLEX_SEG_PARSE_DATE", "Tolkning av ett java.sql.Date-segment från en kombinationssträng stöds inte."},
    {"FND:::FND_FLEX_SEG_PARSE_TIMESTAMP", "Tolkning av ett java.sql.Timestamp-segment från en kombinationssträng stöds inte."},
    {"FND:::FND_FLEX_SEG_PARSE_ERROR", "Segment av Java-typ: {0} som inte stöds."},
    {"FND:::FND_FLEX_ENTITY_PROPERTY_MISS", "Kan inte identifiera namnet på flexfältsenheten: Egenskapen {0} saknas."},
    {"FND:::FND_FLEX_NO_ENTITY_DEF", "Hittar inte enhetsanvändningen för {0}."},
    {"FND:::FND_FLEX_DISCR_LOAD_ERROR", "Kan inte ladda mappningen discr-value-to-view-def: skadad egenskap: {0} = null."},
    {"FND:::FND_FLEX_DISCR_VO_LOAD_ERROR", "Kan inte ladda mappningen discr-value-to-view-def: skadad egenskap: {0} VO = null."},
    {"FND:::FND_FLEX_AM_DEF_PROPERTY_INVALID", "Hittar inte egenskapen {0}. Det här flexfältets vyobjekt kan vara skadat."},
    {"FND:::FND_FLEX_DUP_VAL", "Ogiltigt värde: mer än ett värde har hittats: radantal = {0}:{1}"},
    {"FND:::FND_FLEX_VAL_NOT_IN_LIST", "Värdet {0} finns inte i listan."},
    {"FND:::FND_FLEX_UOM_NO_CONVERSION_RATE", "Kunde inte hitta konverteringsgrad för uomClass: {0} uomCode: {1}."},
    {"FND:::FND_VS_RANGE_ERR_TIME", "{FLEX_LOW_SEG} måste vara samma som eller före {FLEX_HIGH_SEG}."},
    {"FND:::FND_VS_RANGE_ERR_NUM", "{FLEX_LOW_SEG} måste vara samma som eller mindre än {FLEX_HIGH_SEG}."},
    {"FND:::FND_VS_RANGE_ERR_STR", "{FLEX_LOW_SEG} måste vara samma som eller före {FLEX_HIGH_SEG} i alfabetisk ordning."},
    {"FND:::FND_FLEX_UOM_PROMPT", " UOM"}
};
}
