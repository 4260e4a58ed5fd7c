/*
 * Supplies Dutch text for the same message keys, loaded by ResourceBundle when the requested
 * locale is Dutch. Any key left out here is served by the parent bundle instead. The table is
 * static and shared by all instances.
 */
package oracle.apps.fnd.applcore.flex.runtime.common;

import oracle.jbo.common.CheckedListResourceBundle;

/**
 *  DUTCH FLEX Common Messages
 */
public class FlexCommonMsgBundle_nl extends CheckedListResourceBundle {
    /**
     * Marks the reflectively created no-argument constructor. The base class gets all of its
     * content from getContents, so nothing needs setting up here.
     */
    @SuppressWarnings("oracle.jdeveloper.java.serial")

    public FlexCommonMsgBundle_nl() {
    }


    /**
     * Returns the static table directly, so no copy is made on each lookup.
     */
    public Object[][] getContents() {
        return _messages;
    }


    /**
     * Rows are key and text pairs in the same order and with the same keys as the other locale
     * tables. Unlike the Korean table, this one holds literal non-ASCII characters, as in één, so
     * javac must read the file in a matching encoding or the text comes out garbled. Numbered
     * slots fill by position: FND_FLEX_UOM_NO_CONVERSION_RATE with arguments A and B reads
     * "uomClass: A uomCode: B". FND_FLEX_DUP_VAL prints its two arguments joined by a colon. The
     * named tokens in the three range messages are kept identical to the other locales.
     */
    private static final Object[][] _messages = {
        { "FND:::FND_FLEX_AM_NOT_FOUND",
          "Flexveldapplicatiemodule {0} voor startapplicatiemodule {1} is niet gevonden." },
        { "FND:::FND_FLEX_FILTER_SIN_ZERO",
          "SIN (structuurinstancenummer) is nul." },
        { "FND:::FND_FLEX_INVALID_VO_NAME",
          "Naam van KFF-viewobject is NULL." },
        { "FND:::FND_FLEX_FILTER_INVALID_NUMERIC",
          "Er zijn ongeldige numerieke waarden opgegeven voor het filter." },
        { "FND:::FND_FLEX_CUSTOM_OPERATOR_INVALID",
          " Aangepaste operator is ongeldig." },
        { "FND:::FND_FLEX_FILTER_OPER_NO_SUPPORT",
          "Operator {0} wordt niet ondersteund door filter-API." },
        { "FND:::FND_FLEX_APP_SHORT_NAME_MISS",
          "Korte naam van applicatie is niet gevonden voor sleutelflexveld." },
        { "FND:::FND_FLEX_KFF_CODE_MISS",
          "KFF-code is niet gevonden voor sleutelflexveld." },
        { "FND:::FND_FLEX_KFF_LOAD_ERROR",
          "Sleutelflexveld kan niet worden geladen vanwege een interne fout." },
        { "FND:::FND_FLEX_FILTER_SIN_NULL",
          "SIN in filterrepository kan niet NULL zijn voor een sleutelflexveld." },
        { "FND:::FND_FLEX_FILTER_DSN_NULL",
          "DSN in filterrepository kan niet NULL zijn voor een sleutelflexveld met gepartitioneerde gegevens." },
        { "FND:::FND_FLEX_FILTER_SIN_NOT_LONG",
          "SIN-attribuut dat is gedefinieerd voor sleutelflexveldfilter is niet van het gegevenstype Long." },
        { "FND:::FND_FLEX_FILTER_DSN_NOT_LONG",
          "DSN-attribuut dat is gedefinieerd voor sleutelflexveldfilter met gepartitioneerde gegevens is niet van het gegevenstype Long." },
        { "FND:::FND_FLEX_FILTER_VO_NULL",
          "Viewobject voor sleutelflexveldfilter is NULL." },
        { "FND:::FND_FLEX_FILTER_VC_MISS",
          "Filterviewcriteria zijn niet gevonden voor viewobject van sleutelflexveldfilter." },
        { "FND:::FND_FLEX_AM_DEF_PROPERTY_MISS",
          "Eigenschap ''{0}'' is niet gevonden in {1}." },
        { "FND:::FND_ACFF_EFF_MULTI_ROW_MISS",
          "Eigenschap {0} is niet gevonden in {1}." },
        { "FND:::FND_ACFF_EFF_ROW_CREATION_DENIED_AS_NO_PRIVILEGE",
          "Een nieuwe rij kan niet worden gemaakt voor de context met contextcode: {0} en flexveldgebruik: {1}. De gebruiker moet beschikken over rechten voor maken om rijen te kunnen maken." },
        { "FND:::FND_FLEX_VIEW_DEF_NO_DISC",
          "Flexveldviewobject moet één discriminator hebben." },
        { "FND:::FND_FLEX_INVALID_FLEX_ATTR",
          "''{0}'' kan niet de naam van een flexveldattribuut zijn." },
        { "FND:::FND_FLEX_INVALID_DISP_ATTR",
          "Weergaveattribuut {0} is niet gevonden." },
        { "FND:::FND_FLEX_SEG_PARSE_DATE",
          "Het ontleden van een java.sql.Date-segment in een combinatiestring wordt niet ondersteund." },
        { "FND:::FND_FLEX_SEG_PARSE_TIMESTAMP",
          "Het ontleden van een java.sql.Timestamp-segment in een combinatiestring wordt niet ondersteund." },
        { "FND:::FND_FLEX_SEG_PARSE_ERROR",
          "Segment-Java-type niet ondersteund: {0}." },
        { "FND:::FND_FLEX_ENTITY_PROPERTY_MISS",
          "De naam van de flexveldentiteit kan niet worden vastgesteld: eigenschap {0} ontbreekt." },
        { "FND:::FND_FLEX_NO_ENTITY_DEF",
          "Entiteitsgebruik van {0} is niet gevonden." },
        { "FND:::FND_FLEX_DISCR_LOAD_ERROR",
          "Toewijzing discr-value-to-view-def kan niet worden geladen: beschadigde eigenschap: {0} = NULL." },
        { "FND:::FND_FLEX_DISCR_VO_LOAD_ERROR",
          "Toewijzing discr-value-to-view-def kan niet worden geladen: beschadigde eigenschap: VO {0} = NULL." },
        { "FND:::FND_FLEX_AM_DEF_PROPERTY_INVALID",
          "Eigenschap {0} is niet gevonden. Dit flexveldviewobject is mogelijk beschadigd." },
        { "FND:::FND_FLEX_DUP_VAL",
          "Ongeldige waarde: er is meer dan één waarde gevonden: rijtelling = {0}:{1}" },
        { "FND:::FND_FLEX_VAL_NOT_IN_LIST",
          "Waarde {0} komt niet voor in de lijst." },
        { "FND:::FND_FLEX_UOM_NO_CONVERSION_RATE",
          "Omrekeningsfactor is niet gevonden voor uomClass: {0} uomCode: {1}." },
        { "FND:::FND_VS_RANGE_ERR_TIME",
          "{FLEX_LOW_SEG} moet gelijk zijn aan of eerder zijn dan {FLEX_HIGH_SEG}." },
        { "FND:::FND_VS_RANGE_ERR_NUM",
          "{FLEX_LOW_SEG} moet gelijk zijn aan of minder zijn dan {FLEX_HIGH_SEG}." },
        { "FND:::FND_VS_RANGE_ERR_STR",
          "{FLEX_LOW_SEG} moet gelijk zijn aan of eerder zijn dan {FLEX_HIGH_SEG} in alfabetische volgorde." },
        { "FND:::FND_FLEX_UOM_PROMPT",
          " Eenheid"
         }
    };


}
