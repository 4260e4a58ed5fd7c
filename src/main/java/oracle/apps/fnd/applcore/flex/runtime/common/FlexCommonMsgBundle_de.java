/*
 * Provides the German texts for the flexfield runtime's error messages and its unit-of-measure
 * prompt, as a resource bundle that standard lookup selects through the _de suffix for German
 * locales. Every key is an "FND:::"-prefixed message code shared with the Czech and Danish
 * bundles, so the same key yields the German wording whenever the active locale is German. Values
 * may contain numbered arguments like {0} and {1} that the caller supplies when formatting. Codes
 * not defined here are resolved through the parent bundle chain.
 */
package oracle.apps.fnd.applcore.flex.runtime.common;

import oracle.jbo.common.CheckedListResourceBundle;

// ---------------------------------------------------------------------
// ---    File: FlexCommonMsgBundle_de
// ---------------------------------------------------------------------
public class FlexCommonMsgBundle_de extends CheckedListResourceBundle {
    /**
     * Implements the ListResourceBundle contract by exposing the key/value rows the base class
     * builds its lookup from. Each row must contain exactly two elements, a String key followed by
     * its value, or the bundle fails to load.
     */
    public Object[][] getContents() {
        // Gives back the class-wide static array directly, so the same rows serve all instances.
        return _messages;
    }

    /**
     * German rows, one per code. The \" sequences in the two discr-value-to-view-def texts are
     * Java string escapes and print plain double quotes, with no meaning to MessageFormat. Doubled
     * apostrophes print as one quote: argument "Kopf" in FND_FLEX_AM_DEF_PROPERTY_MISS gives
     * "Eigenschaft 'Kopf' wurde in ... nicht gefunden.". The range errors use named tokens
     * {FLEX_LOW_SEG} and {FLEX_HIGH_SEG} instead of numbered arguments. The leading spaces in the
     * custom-operator text and the " ME" prompt are kept as part of the values.
     */
    private static final Object[][] _messages = {
        {"FND:::FND_FLEX_AM_NOT_FOUND", "Flexfeld-Anwendungsmodul {0} für Root-Anwendungsmodul {1} konnte nicht gefunden werden."},
        {"FND:::FND_FLEX_FILTER_SIN_ZERO", "SIN (Strukturinstanznummer) ist null." },
        {"FND:::FND_FLEX_INVALID_VO_NAME", "Name des KFF-View-Objekts ist null."},

        {"FND:::FND_FLEX_FILTER_INVALID_NUMERIC", "Ungültige numerische Werte für Filter angegeben."},
        {"FND:::FND_FLEX_CUSTOM_OPERATOR_INVALID", " Benutzerdefinierter Operator ist ungültig."},
        {"FND:::FND_FLEX_FILTER_OPER_NO_SUPPORT", "Der Operator {0} wird von Filter-API nicht unterstützt."},
        
        {"FND:::FND_FLEX_APP_SHORT_NAME_MISS", "Kurzname der Anwendung wurde für Schlüssel-Flexfeld nicht gefunden."},
        {"FND:::FND_FLEX_KFF_CODE_MISS", "KFF-Code wurde für Schlüssel-Flexfeld nicht gefunden."},
        {"FND:::FND_FLEX_KFF_LOAD_ERROR","Schlüssel-Flexfeld kann aufgrund eines internen Fehlers nicht geladen werden."},
        {"FND:::FND_FLEX_FILTER_SIN_NULL","SIN im Filter-Repository darf für Schlüssel-Flexfeld nicht null sein."},
        {"FND:::FND_FLEX_FILTER_DSN_NULL","DSN im Filter-Repository darf für Schlüssel-Flexfeld mit durch Striping verteilten Daten nicht null sein."},
        {"FND:::FND_FLEX_FILTER_SIN_NOT_LONG","Für Schlüssel-Flexfeld-Filter definiertes SIN-Attribut ist kein Filter des Datentyps LONG."},
        {"FND:::FND_FLEX_FILTER_DSN_NOT_LONG","DSN-Attribut für Schlüssel-Flexfeld-Filter mit durch Striping verteilten Daten ist nicht vom Datentyp LONG."},
        {"FND:::FND_FLEX_FILTER_VO_NULL","View-Objekt für Schlüssel-Flexfeld-Filter ist null."},
        {"FND:::FND_FLEX_FILTER_VC_MISS","Filteransichtskriterien für View-Objekt Schlüssel-Flexfeld-Filter nicht gefunden."},

            {"FND:::FND_FLEX_AM_DEF_PROPERTY_MISS",
                 "Eigenschaft ''{0}'' wurde in {1} nicht gefunden."},
         {"FND:::FND_ACFF_EFF_MULTI_ROW_MISS",
         "Eigenschaft {0} wurde in {1} nicht gefunden."},
         
        {"FND:::FND_ACFF_EFF_ROW_CREATION_DENIED_AS_NO_PRIVILEGE",
        "Neue Zeile für Kontext mit Kontextcode: {0} und Flexfeld-Verwendung: {1} kann nicht erstellt werden. Zur Zeilenerstellung müssen Benutzer über die Bearbeitungsberechtigung verfügen"},

        { "FND:::FND_FLEX_VIEW_DEF_NO_DISC",
        "Flexfeld-View-Objekt darf nur über einen Diskriminator verfügen."},

        {"FND:::FND_FLEX_INVALID_FLEX_ATTR",
         "''{0}'' kann nicht als Name eines Flexfeld-Attributs verwendet werden."},

        {"FND:::FND_FLEX_INVALID_DISP_ATTR",
         "Anzeigeattribut kann nicht gefunden werden: {0}"},

        {"FND:::FND_FLEX_SEG_PARSE_DATE",
         "Das Parsen eines java.sql.Date-Segments aus einer Kombinationszeichenfolge wird nicht unterstützt."},

        {"FND:::FND_FLEX_SEG_PARSE_TIMESTAMP",
         "Das Parsen eines java.sql.Date-Zeitstempelsegments aus einer Kombinationszeichenfolge wird nicht unterstützt."},

        {"FND:::FND_FLEX_SEG_PARSE_ERROR", "Nicht unterstützter Java-Typ des Segments: {0}."},

        {"FND:::FND_FLEX_ENTITY_PROPERTY_MISS",
         "Name des Flexfeld-Entitys kann nicht identifiziert werden: Eigenschaft {0} fehlt."},

        {"FND:::FND_FLEX_NO_ENTITY_DEF",
         "Entityverwendung von {0} kann nicht gefunden werden."},

        {"FND:::FND_FLEX_DISCR_LOAD_ERROR"
        ,"Map \"discr-value-to-view-def\" kann nicht geladen werden: beschädigte Eigenschaft: {0} = null."},

        {"FND:::FND_FLEX_DISCR_VO_LOAD_ERROR"
        ,"Map \"discr-value-to-view-def\" kann nicht geladen werden: beschädigte Eigenschaft: {0} VO = null."},

            {"FND:::FND_FLEX_AM_DEF_PROPERTY_INVALID",
                "Eigenschaft {0} kann nicht gefunden werden. Dieses Flexfeld-View-Objekt ist möglicherweise beschädigt."},


        /*
         * segment value checks
         */
        {"FND:::FND_FLEX_DUP_VAL"
        ,"Ungültiger Wert: Mehrere Werte gefunden: Zeilenanzahl = {0}:{1}"},
        {"FND:::FND_FLEX_VAL_NOT_IN_LIST", "Wert {0} ist nicht in der Liste."},

        /*
         * unit of measure
         */
        {"FND:::FND_FLEX_UOM_NO_CONVERSION_RATE"
        ,"Umrechnungskurs konnte nicht gefunden werden für uomClass: {0} uomCode: {1}."},

        /*
         * Range errors for parameters.
         */
        {"FND:::FND_VS_RANGE_ERR_TIME"
        ,"{FLEX_LOW_SEG} muss identisch mit oder vor {FLEX_HIGH_SEG} sein."}
        ,{"FND:::FND_VS_RANGE_ERR_NUM"
        ,"{FLEX_LOW_SEG} muss identisch mit oder kleiner als {FLEX_HIGH_SEG} sein."}
        ,{"FND:::FND_VS_RANGE_ERR_STR"
        ,"{FLEX_LOW_SEG} muss identisch mit oder vor {FLEX_HIGH_SEG} in alphabetischer Reihenfolge sein."},
        {"FND:::FND_FLEX_UOM_PROMPT", " ME"}
    };
}
