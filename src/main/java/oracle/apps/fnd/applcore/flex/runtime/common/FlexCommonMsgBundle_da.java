/*
 * Holds the Danish versions of the flexfield runtime's error messages and its unit-of-measure
 * prompt, chosen by normal resource bundle lookup through the _da suffix when the locale is
 * Danish. The keys repeat the "FND:::"-prefixed codes of the other language bundles, so code that
 * reports an error looks up one key and the locale decides the text. Placeholders such as {0} and
 * {1} are filled by the caller's arguments, and any code not listed here falls back along the
 * bundle's parent chain.
 */
package oracle.apps.fnd.applcore.flex.runtime.common;

import oracle.jbo.common.CheckedListResourceBundle;

// ---------------------------------------------------------------------
// ---    File: FlexCommonMsgBundle_da
// ---------------------------------------------------------------------
public class FlexCommonMsgBundle_da extends CheckedListResourceBundle {
    /**
     * Hands the ListResourceBundle base the table it turns into its key lookup. Each row has to be
     * exactly {String key, value}; a row of another shape breaks loading of the whole bundle, not
     * just that message.
     */
    public Object[][] getContents() {
        // No new array is built per call; the one static table backs every instance.
        return _messages;
    }

    /**
     * Danish rows, keyed by code. In FND_FLEX_INVALID_FLEX_ATTR the doubled apostrophes become
     * single quotes under MessageFormat, so argument "X1" yields "'X1' kan ikke være navnet på en
     * fleksfeltattribut.". FND_FLEX_DUP_VAL joins its two arguments with a colon: with 2 and "ABC"
     * the end reads "antal rækker = 2:ABC". The range errors carry the named tokens {FLEX_LOW_SEG}
     * and {FLEX_HIGH_SEG} rather than numbered ones. Unlike the Czech and German prompts, the
     * prompt value here has no leading space.
     */
    private static final Object[][] _messages =
    {
        {"FND:::FND_FLEX_AM_NOT_FOUND",
         "Kunne ikke finde fleksfeltets applikationsmodul {0} til rodapplikationsmodulet {1}."},

        {"FND:::FND_FLEX_FILTER_SIN_ZERO", "SIN (strukturinstansnr.) er NULL."},

        {"FND:::FND_FLEX_INVALID_VO_NAME", "KFF-navn på view-objekt er NULL."},

        {"FND:::FND_FLEX_FILTER_INVALID_NUMERIC", "Ugyldige numeriske værdier angivet for filter."},

        {"FND:::FND_FLEX_CUSTOM_OPERATOR_INVALID", "Brugerdefineret operator er ugyldig."},

        {"FND:::FND_FLEX_FILTER_OPER_NO_SUPPORT",
         "Operatoren {0} understøttes ikke af filter-API."},
        
        {"FND:::FND_FLEX_APP_SHORT_NAME_MISS", "Kort navn på applikation ikke fundet for nøglefleksfelt."},
        {"FND:::FND_FLEX_KFF_CODE_MISS", "KFF-kode ikke fundet for nøglefleksfelt."},
        {"FND:::FND_FLEX_KFF_LOAD_ERROR", "Nøglefleksfelt kan ikke indlæses på grund af en intern fejl."},
        {"FND:::FND_FLEX_FILTER_SIN_NULL", "SIN i filterinformationsbase kan ikke være NULL for nøglefleksfelt."},
        {"FND:::FND_FLEX_FILTER_DSN_NULL", "DSN i filterinformationsbase kan ikke være NULL for datapartitioneret nøglefleksfelt."},
        {"FND:::FND_FLEX_FILTER_SIN_NOT_LONG", "SIN-attribut defineret for nøglefleksfeltfilter er ikke en lang datatype."},
        {"FND:::FND_FLEX_FILTER_DSN_NOT_LONG", "DSN-attribut defineret for datapartitioneret nøglefleksfeltfilter er ikke en lang datatype."},
        {"FND:::FND_FLEX_FILTER_VO_NULL", "View-objekt for nøglefleksfeltfilter er NULL."},
        {"FND:::FND_FLEX_FILTER_VC_MISS", "Filtervisningskriterier ikke fundet for nøglefleksfeltfilterets view-objekt."},
        
      {"FND:::FND_FLEX_AM_DEF_PROPERTY_MISS",
           "Egenskaben ''{0}'' blev ikke fundet i {1}."},
           
      {"FND:::FND_ACFF_EFF_MULTI_ROW_MISS",
              "Egenskaben {0} blev ikke fundet i {1}."},
     {"FND:::FND_ACFF_EFF_ROW_CREATION_DENIED_AS_NO_PRIVILEGE",
       "Kan ikke oprette en ny række for konteksten med kontekstkoden: {0} og fleksfeltanvendelsen: {1}. Rækkeoprettelsen kræver, at brugeren har oprettelsesprivilegier"},

        {"FND:::FND_FLEX_VIEW_DEF_NO_DISC",
         "Fleksfeltets view-objekt skal have én og kun én diskriminator."},

        {"FND:::FND_FLEX_INVALID_FLEX_ATTR",
         "''{0}'' kan ikke være navnet på en fleksfeltattribut."},

        {"FND:::FND_FLEX_INVALID_DISP_ATTR",
         "Kan ikke finde visningsattribut: {0}."},

        {"FND:::FND_FLEX_SEG_PARSE_DATE",
         "Analyse af et java.sql.Date-segment fra en kombinationsstreng understøttes ikke."},

        {"FND:::FND_FLEX_SEG_PARSE_TIMESTAMP",
         "Analyse af et java.sql.Timestamp-segment fra en kombinationsstreng understøttes ikke."},

        {"FND:::FND_FLEX_SEG_PARSE_ERROR", "Ikke-understøttet segment-Java-type: {0}."},

        {"FND:::FND_FLEX_ENTITY_PROPERTY_MISS",
         "Kunne ikke identificere navnet på fleksfeltentitet: Egenskaben {0} mangler."},

        {"FND:::FND_FLEX_NO_ENTITY_DEF",
         "Kunne ikke finde entitetsanvendelsen i {0}."},

        {"FND:::FND_FLEX_DISCR_LOAD_ERROR",
         "Kunne ikke indlæse discr-value-to-view-def-map: beskadiget egenskab: {0} = NULL."},

        {"FND:::FND_FLEX_DISCR_VO_LOAD_ERROR",
         "Kunne ikke indlæse discr-value-to-view-def-map: beskadiget egenskab: {0} VO = NULL."},

            {"FND:::FND_FLEX_AM_DEF_PROPERTY_INVALID",
             "Kunne ikke finde egenskaben {0}. Dette fleksfelts view-objekt kan være beskadiget."},


        /*
         * segment value checks
         */
        {"FND:::FND_FLEX_DUP_VAL",
            "Ugyldig værdi: Mere end én værdi blev fundet: antal rækker = {0}:{1}"},
        {"FND:::FND_FLEX_VAL_NOT_IN_LIST", "Værdien {0} findes ikke på listen."},

        /*
         * unit of measure
         */
        {"FND:::FND_FLEX_UOM_NO_CONVERSION_RATE",
         "Kunne ikke finde konverteringshastighed uomClass: {0} uomCode: {1} ."},

        /*
         * Range errors for parameters.
         */
        {"FND:::FND_VS_RANGE_ERR_TIME",
            "{FLEX_LOW_SEG} skal være samme som eller før {FLEX_HIGH_SEG}."},
        {"FND:::FND_VS_RANGE_ERR_NUM", 
            "{FLEX_LOW_SEG} skal være samme som eller mindre end {FLEX_HIGH_SEG}."},
        {"FND:::FND_VS_RANGE_ERR_STR", 
            "{FLEX_LOW_SEG} skal være samme som eller før {FLEX_HIGH_SEG} i alfabetisk rækkefølge."},
        {"FND:::FND_FLEX_UOM_PROMPT", "UOM (måleenhed)"}
    };
}
