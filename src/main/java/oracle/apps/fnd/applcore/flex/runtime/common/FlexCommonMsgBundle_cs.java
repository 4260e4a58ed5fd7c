/*
 * Supplies the Czech texts for the flexfield runtime's error messages and one unit-of-measure
 * prompt, as a Java resource bundle that standard bundle lookup picks by its _cs name suffix for a
 * Czech locale. Each key is a message code behind an "FND:::" prefix, and each value is a text
 * that may hold numbered arguments such as {0} and {1}. The keys are the same codes used by the
 * Danish and German bundles, so a caller asks for one key and gets the text for the active locale.
 * A key absent here is resolved through the bundle's parent chain.
 */
package oracle.apps.fnd.applcore.flex.runtime.common;

import oracle.jbo.common.CheckedListResourceBundle;

// ---------------------------------------------------------------------
// ---    File: FlexCommonMsgBundle_cs
// ---------------------------------------------------------------------
public class FlexCommonMsgBundle_cs extends CheckedListResourceBundle {
    /**
     * Overrides the ListResourceBundle hook that the bundle machinery reads to answer getString
     * and getObject lookups. Every row must be a two-element {key, value} pair whose key is a
     * String, or the bundle cannot be loaded.
     */
    public Object[][] getContents() {
        // Returns the shared static array itself, not a copy, so every instance of this bundle
        // hands out the same rows.
        return _messages;
    }

    /**
     * Message table, one row per code. Doubled apostrophes print one literal quote under
     * MessageFormat: with arguments "Kod" and "AM", FND_FLEX_AM_DEF_PROPERTY_MISS gives "Vlastnost
     * 'Kod' nebyla nalezena v AM.", while FND_ACFF_EFF_MULTI_ROW_MISS prints the name unquoted.
     * The three range errors use the named tokens {FLEX_LOW_SEG} and {FLEX_HIGH_SEG} instead of
     * numbered arguments. The leading spaces in the custom-operator text and in the " MJ" prompt
     * are part of the values and come back as is.
     */
    private static final Object[][] _messages =
    {
        {"FND:::FND_FLEX_AM_NOT_FOUND",
         "Nelze najít řetězcový modul aplikace {0} pro základní modul aplikace {1}."},
        {"FND:::FND_FLEX_FILTER_SIN_ZERO", "Číslo SIN (Structure Instance Number) má nulovou hodnotu."},
        {"FND:::FND_FLEX_INVALID_VO_NAME", "Název objektu zobrazení KFF má hodnotu null."},
        {"FND:::FND_FLEX_FILTER_INVALID_NUMERIC", "Byly zadány neplatné číselné hodnoty pro filtr."},
        {"FND:::FND_FLEX_CUSTOM_OPERATOR_INVALID", " Vlastní operátor je neplatný."},
        {"FND:::FND_FLEX_FILTER_OPER_NO_SUPPORT",
         "Operátor {0} není operátor podporovaný rozhraním API filtru."},
        {"FND:::FND_FLEX_APP_SHORT_NAME_MISS", "Nebyl nalezen krátký název aplikace pro klíčový řetězec."},
        {"FND:::FND_FLEX_KFF_CODE_MISS", "Nebyl nalezen kód KFF pro klíčový řetězec."},
        {"FND:::FND_FLEX_KFF_LOAD_ERROR","Klíčový řetězec nelze načíst z důvodu interní chyby."},
        {"FND:::FND_FLEX_FILTER_SIN_NULL","Atribut SIN v úložišti filtrů nemůže mít hodnotu null pro klíčový řetězec."},
        {"FND:::FND_FLEX_FILTER_DSN_NULL","Atribut DSN v úložišti filtrů nemůže mít hodnotu null pro klíčový řetězec s rozdělenými daty."},
        {"FND:::FND_FLEX_FILTER_SIN_NOT_LONG","Atribut SIN definovaný pro filtr klíčových řetězců není datového typu Long."},
        {"FND:::FND_FLEX_FILTER_DSN_NOT_LONG","Atribut DSN definovaný pro filtr klíčových řetězců s rozdělenými daty není datového typu Long."},
        {"FND:::FND_FLEX_FILTER_VO_NULL","Objekt zobrazení pro filtr klíčových řetězců má hodnotu null."},
        {"FND:::FND_FLEX_FILTER_VC_MISS","Nebylo nalezeno kritérium filtrování zobrazení pro objekt zobrazení filtru klíčových řetězců."},
      {"FND:::FND_FLEX_AM_DEF_PROPERTY_MISS", "Vlastnost ''{0}'' nebyla nalezena v {1}."},
      
      {"FND:::FND_ACFF_EFF_MULTI_ROW_MISS","Vlastnost {0} nebyla nalezena v {1}."},
      {"FND:::FND_ACFF_EFF_ROW_CREATION_DENIED_AS_NO_PRIVILEGE",
       "Nelze vytvořit nový řádek pro kontext s kódem kontextu: {0} a použitím řetězce: {1}. K vytvoření řádku je nutné, aby měl uživatel oprávnění k vytváření"},

        {"FND:::FND_FLEX_VIEW_DEF_NO_DISC",
         "Objekt zobrazení řetězce musí mít jeden a pouze jeden diskriminátor."},

        {"FND:::FND_FLEX_INVALID_FLEX_ATTR",
         "''{0}'' nemůže být název řetězcového atributu."},

        {"FND:::FND_FLEX_INVALID_DISP_ATTR",
         "Nelze najít atribut zobrazení: {0}."},

        {"FND:::FND_FLEX_SEG_PARSE_DATE",
         "Analýza segmentu java.sql.Date z kombinovaného řetězce není podporována."},

        {"FND:::FND_FLEX_SEG_PARSE_TIMESTAMP",
         "Analýza segmentu java.sql.Timestamp z kombinovaného řetězce není podporována."},

        {"FND:::FND_FLEX_SEG_PARSE_ERROR", "Nepodporovaný segment typu Java: {0}."},

        {"FND:::FND_FLEX_ENTITY_PROPERTY_MISS",
         "Nelze identifikovat název řetězcové entity: chybí vlastnost {0}."},

        {"FND:::FND_FLEX_NO_ENTITY_DEF",
         "Nelze najít použití entity pro {0}."},

        {"FND:::FND_FLEX_DISCR_LOAD_ERROR",
         "Nelze načíst mapu hodnota-diskriminantu-ku-definici-zobrazení: poškozená vlastnost: {0} = null."},

        {"FND:::FND_FLEX_DISCR_VO_LOAD_ERROR",
         "Nelze načíst mapu hodnota-diskriminantu-ku-definici-zobrazení: poškozená vlastnost: {0} objekt zobrazení= null."},

        {"FND:::FND_FLEX_AM_DEF_PROPERTY_INVALID",
            "Nelze najít vlastnost {0}.Tento objekt zobrazení řetězce může být poškozen."},


        /*
         * segment value checks
         */
        {"FND:::FND_FLEX_DUP_VAL",
            "Neplatná hodnota: bylo nalezeno více hodnot než jedna: počet řádků = {0}:{1}"},
        {"FND:::FND_FLEX_VAL_NOT_IN_LIST", "Hodnota {0} není v seznamu."},

        /*
         * unit of measure
         */
        {"FND:::FND_FLEX_UOM_NO_CONVERSION_RATE",
         "Nelze najít podíl konverze pro třídu uomClass: {0} kód uomCode: {1} ."},

        /*
         * Range errors for parameters.
         */
        {"FND:::FND_VS_RANGE_ERR_TIME",
            "{FLEX_LOW_SEG} musí být stejné nebo před {FLEX_HIGH_SEG}."},
        {"FND:::FND_VS_RANGE_ERR_NUM", 
            "{FLEX_LOW_SEG} musí být stejné nebo menší než {FLEX_HIGH_SEG}."},
        {"FND:::FND_VS_RANGE_ERR_STR", 
            "{FLEX_LOW_SEG} musí být stejné nebo před {FLEX_HIGH_SEG} v abecedním pořadí."},
        {"FND:::FND_FLEX_UOM_PROMPT", " MJ"}
    };
}
