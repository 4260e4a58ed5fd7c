/*
 * Supplies the Norwegian text for the flexfield runtime's shared error messages and prompt as a
 * list resource bundle. The class keeps one static table of key/message pairs, and getContents
 * hands that table to the CheckedListResourceBundle base, which does the key lookup. Each key is
 * the FND::: prefix followed by a message code. The Polish and Brazilian Portuguese bundles use
 * the same keys in the same order, so callers choose the language by locale and always ask for the
 * same key. Non-ASCII letters are written as Java Unicode escapes, which the compiler turns into
 * characters, so the source stays plain ASCII.
 */
package oracle.apps.fnd.applcore.flex.runtime.common;

import oracle.jbo.common.CheckedListResourceBundle;

/**
 * The _no suffix is the locale part of the bundle name. Standard ResourceBundle lookup loads this
 * class for the Norwegian locale and falls back to the parent bundle for any key missing here.
 */
public class FlexCommonMsgBundle_no extends CheckedListResourceBundle {
    /**
     * Returns the one shared static table itself rather than a copy, so every call and every
     * instance see the same array.
     */
    @Override
    public Object[][] getContents() {
        // The field is declared below this method, but that order does not matter. Static fields
        // are set during class initialization, which finishes before any instance can call this
        // method, so the returned table is never null.
        return _messages;
    }

    /**
     * Each row is a two-element {key, message} pair. Texts with {0} and {1} take positional
     * arguments; FND_FLEX_AM_NOT_FOUND, for example, takes two names. The three range entries near
     * the end use the named tokens {FLEX_LOW_SEG} and {FLEX_HIGH_SEG} instead. Adjacent literals
     * joined with + become one compile-time string, so the trailing space in "{1}. " is what
     * separates it from "Brukeren". Leading spaces, as in the custom-operator and unit prompt
     * texts, are returned as part of the value.
     */
    private static final Object[][] _messages = {
        { "FND:::FND_FLEX_AM_NOT_FOUND", "Finner ikke fleksifeltapplikasjonsmodulen {0} for rotapplikasjonsmodulen {1}." }, // AM_NOT_FOUND
        { "FND:::FND_FLEX_FILTER_SIN_ZERO", "SIN (strukturforekomstnummeret) er null." }, // FILTER_SIN_ZERO
        { "FND:::FND_FLEX_INVALID_VO_NAME", "KFF-visningsobjektnavnet er null." }, // INVALID_VO_NAME
        { "FND:::FND_FLEX_FILTER_INVALID_NUMERIC", "Det er angitt ugyldige tallverdier for filteret." }, // INVALID_NUMERIC_FILTER
        { "FND:::FND_FLEX_CUSTOM_OPERATOR_INVALID", " Ugyldig egendefinert operator." }, // CUSTOM_OPERATOR_INVALID
        { "FND:::FND_FLEX_FILTER_OPER_NO_SUPPORT", "Operatoren {0} st\u00f8ttes ikke av filter-API." }, // FILTER_OPER_NO_SUPPORT
        { "FND:::FND_FLEX_APP_SHORT_NAME_MISS", "Finner ikke kort applikasjonsnavn for n\u00f8kkelfleksifeltet." }, // APP_SHORT_NAME_MISS
        { "FND:::FND_FLEX_KFF_CODE_MISS", "Finner ikke KFF-koden for n\u00f8kkelfleksifeltet." }, // KFF_CODE_MISS
        { "FND:::FND_FLEX_KFF_LOAD_ERROR", "N\u00f8kkelfleksifeltet kan ikke lastes p\u00e5 grunn av en intern feil." }, // KFF_LOAD_ERROR
        { "FND:::FND_FLEX_FILTER_SIN_NULL", "SIN i filterregisteret kan ikke v\u00e6re null for n\u00f8kkelfleksifeltet." }, // FILTER_SIN_NULL
        { "FND:::FND_FLEX_FILTER_DSN_NULL", "DSN i filterregisteret kan ikke v\u00e6re null for datastripet n\u00f8kkelfleksifelt." }, // FILTER_DSN_NULL
        { "FND:::FND_FLEX_FILTER_SIN_NOT_LONG",
        "SIN-attributt som er definert for n\u00f8kkelfleksifeltfilter, er ikke en lang datatype." }, // FILTER_SIN_NOT_LONG
        { "FND:::FND_FLEX_FILTER_DSN_NOT_LONG",
        "DSN-attributt som er definert for datastripet n\u00f8kkelfleksifeltfilter, er ikke en lang datatype." }, // FILTER_DSN_NOT_LONG
        { "FND:::FND_FLEX_FILTER_VO_NULL", "Visningsobjekt for n\u00f8kkelfleksifeltfilter er null." }, // FILTER_VO_NULL
        { "FND:::FND_FLEX_FILTER_VC_MISS", "Finner ikke filtervisningskriterier for visningsobjekt for n\u00f8kkelfleksifeltfilter." }, // FILTER_VC_MISS
        { "FND:::FND_FLEX_AM_DEF_PROPERTY_MISS", "Egenskapen {0} ble ikke funnet i {1}." }, // PROPERTY_MISS
        { "FND:::FND_ACFF_EFF_MULTI_ROW_MISS", "Egenskapen {0} ble ikke funnet i {1}." }, // Multi_row_miss
        { "FND:::FND_ACFF_EFF_ROW_CREATION_DENIED_AS_NO_PRIVILEGE",
        "Kan ikke opprette ny rad for konteksten med kontekstkoden {0} og fleksifeltbruken {1}. " + // creation_denied_no_privilege
        "Brukeren m\u00e5 ha privilegiet Opprett for \u00e5 opprette en rad" },
        { "FND:::FND_FLEX_VIEW_DEF_NO_DISC",
        "Fleksifeltvisningsobjektet m\u00e5 ha \u00e9n og bare \u00e9n diskriminator." }, // FLEX_VIEW_DEF_NO_DISC
        { "FND:::FND_FLEX_INVALID_FLEX_ATTR", "{0} kan ikke v\u00e6re navnet p\u00e5 et fleksifeltattributt." }, // INVALID_FLEX_ATTR
        { "FND:::FND_FLEX_INVALID_DISP_ATTR", "Finner ikke visningsattributtet {0}." }, // INVALID_DISP_ATTRS
        { "FND:::FND_FLEX_SEG_PARSE_DATE", "Analysering av et java.sql.Date-segment fra en kombinasjonsstreng st\u00f8ttes ikke." }, // SEG_PARSE_DATE
        { "FND:::FND_FLEX_SEG_PARSE_TIMESTAMP",
        "Analysering av et java.sql.Timestamp-segment fra en kombinasjonsstreng st\u00f8ttes ikke." }, // SEG_PARSE_TIMESTAMP
        { "FND:::FND_FLEX_SEG_PARSE_ERROR", "Ikke-st\u00f8ttet Java-type i segment: {0}." }, // SEG_PARSE_ERROR
        { "FND:::FND_FLEX_ENTITY_PROPERTY_MISS",
        "Kan ikke identifisere navnet p\u00e5 fleksifeltentiteten: Egenskapen {0} mangler." }, // ENTITY_PROPERTY_MISS
        { "FND:::FND_FLEX_NO_ENTITY_DEF", "Finner ikke entitetsbruken for {0}." }, // NO_ENTITY_DEF
        { "FND:::FND_FLEX_DISCR_LOAD_ERROR",
        "Kan ikke laste discr-value-to-view-def-tilordning: \u00f8delagt egenskap: {0} = null." }, // DISCR_LOAD_ERROR
        { "FND:::FND_FLEX_DISCR_VO_LOAD_ERROR",
        "Kan ikke laste discr-value-to-view-def-tilordning: \u00f8delagt egenskap: {0} VO = null." }, // DISC_VO_LOAD_ERROR
        { "FND:::FND_FLEX_AM_DEF_PROPERTY_INVALID", "Finner ikke egenskapen {0}. Dette fleksifeltvisningsobjektet kan v\u00e6re \u00f8delagt." }, // PROPERTY_INVALID
        { "FND:::FND_FLEX_DUP_VAL", "Ugyldig verdi: Det ble funnet mer enn \u00e9n verdi: radantall = {0}:{1}" }, // DUP_VAL
        { "FND:::FND_FLEX_VAL_NOT_IN_LIST", "Verdien {0} finnes ikke i listen." }, // NOT_IN_LIST
        { "FND:::FND_FLEX_UOM_NO_CONVERSION_RATE", "Finner ikke omregningskursen for uomClass: {0} uomCode: {1}." }, // UOM_NO_CONVERSION_RATE
        { "FND:::FND_VS_RANGE_ERR_TIME", "{FLEX_LOW_SEG} m\u00e5 v\u00e6re den samme som eller f\u00f8r {FLEX_HIGH_SEG}." },
        { "FND:::FND_VS_RANGE_ERR_NUM", "{FLEX_LOW_SEG} m\u00e5 v\u00e6re den samme som eller mindre {FLEX_HIGH_SEG}." },
        { "FND:::FND_VS_RANGE_ERR_STR", "{FLEX_LOW_SEG} m\u00e5 v\u00e6re den samme som eller f\u00f8r {FLEX_HIGH_SEG} i alfabetisk rekkef\u00f8lge." },
        { "FND:::FND_FLEX_UOM_PROMPT", " Enhet" }

    };
}
