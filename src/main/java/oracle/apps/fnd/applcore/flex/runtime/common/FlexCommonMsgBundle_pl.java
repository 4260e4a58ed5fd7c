/*
 * Holds the Polish wording of the flexfield runtime's common error messages and unit prompt,
 * packaged as a list resource bundle. One static table maps each FND:::-prefixed message key to
 * its text, and getContents passes that table to the CheckedListResourceBundle base, which answers
 * lookups by key. The keys match the Norwegian and Brazilian Portuguese bundles entry for entry,
 * so only the locale decides which text a caller gets. Polish letters are spelled as Java Unicode
 * escapes that the compiler resolves, which keeps the source file ASCII-only.
 */
package oracle.apps.fnd.applcore.flex.runtime.common;

import oracle.jbo.common.CheckedListResourceBundle;

/**
 * The _pl suffix ties this class to the Polish locale through standard ResourceBundle naming. Keys
 * not found here are looked up in the parent bundle.
 */
public class FlexCommonMsgBundle_pl extends CheckedListResourceBundle {
    /**
     * Supplies the key/message table to the base class, which builds its lookup from these pairs.
     */
    @Override
    public Object[][] getContents() {
        // Hands back the same static array on every call, not a copy.
        return _messages;
    }

    /**
     * Every row pairs a key with its message text. {0} and {1} mark positional arguments. For
     * example, FND_FLEX_AM_DEF_PROPERTY_MISS takes a property name as {0} and the place it was
     * missing from as {1}. The escaped \" around several placeholders puts real double quotes into
     * the text, so the substituted value appears quoted. Pieces joined with + form a single
     * string: the first entry's opening piece ends in "{1} ", so the joined text reads "{1}
     * aplikacji" with one space. The range entries use the named tokens {FLEX_LOW_SEG} and
     * {FLEX_HIGH_SEG} rather than numbers, and the unit prompt keeps its leading space.
     */
    private static final Object[][] _messages = {
        { "FND:::FND_FLEX_AM_NOT_FOUND", "Nie znaleziono modu\u0142u {0} aplikacji wzorca dla modu\u0142u {1} " + // AM_NOT_FOUND
        "aplikacji poziomu g\u0142\u00f3wnego." },
        { "FND:::FND_FLEX_FILTER_SIN_ZERO", "SIN (numer instancji struktury) ma warto\u015b\u0107 zero." }, // FILTER_SIN_ZERO
        { "FND:::FND_FLEX_INVALID_VO_NAME", "Nazwa obiektu perspektywy KFF ma warto\u015b\u0107 Null." }, // INVALID_VO_NAME
        { "FND:::FND_FLEX_FILTER_INVALID_NUMERIC", "Podano niepoprawne warto\u015bci liczbowe dla filtra." }, // INVALID_NUMERIC_FILTER
        { "FND:::FND_FLEX_CUSTOM_OPERATOR_INVALID", " Niestandardowy operator jest niepoprawny." }, // CUSTOM_OPERATOR_INVALID
        { "FND:::FND_FLEX_FILTER_OPER_NO_SUPPORT", "Operator {0} nie jest operatorem obs\u0142ugiwanym przez API filtrowania." }, // FILTER_OPER_NO_SUPPORT
        { "FND:::FND_FLEX_APP_SHORT_NAME_MISS", "Nie znaleziono kr\u00f3tkiej nazwy aplikacji dla wzorca kluczowego." }, // APP_SHORT_NAME_MISS
        { "FND:::FND_FLEX_KFF_CODE_MISS", "Nie znaleziono kodu KFF dla wzorca kluczowego." }, // KFF_CODE_MISS
        { "FND:::FND_FLEX_KFF_LOAD_ERROR",
        "Nie mo\u017cna by\u0142o za\u0142adowa\u0107 wzorca kluczowego z powodu b\u0142\u0119du wewn\u0119trznego." }, // KFF_LOAD_ERROR
        { "FND:::FND_FLEX_FILTER_SIN_NULL", "SIN w repozytorium filtr\u00f3w nie mo\u017ce mie\u0107 warto\u015bci Null dla wzorca kluczowego." }, // FILTER_SIN_NULL
        { "FND:::FND_FLEX_FILTER_DSN_NULL",
        "DSN w repozytorium filtr\u00f3w nie mo\u017ce mie\u0107 warto\u015bci Null dla wzorca kluczowego z rozdzielonymi danymi." }, // FILTER_DSN_NULL
        { "FND:::FND_FLEX_FILTER_SIN_NOT_LONG",
        "Typem danych atrybutu SIN, zdefiniowanego dla filtra wzorc\u00f3w kluczowych, nie jest typ Long." }, // FILTER_SIN_NOT_LONG
        { "FND:::FND_FLEX_FILTER_DSN_NOT_LONG",
        "Typem danych atrybutu DSN, zdefiniowanego dla filtra wzorc\u00f3w kluczowych z rozdzielonymi danymi, " + // FILTER_DSN_NOT_LONG
        "nie jest typ Long." },
        { "FND:::FND_FLEX_FILTER_VO_NULL", "Obiekt perspektywy dla filtra wzorc\u00f3w kluczowych ma warto\u015b\u0107 Null." }, // FILTER_VO_NULL
        { "FND:::FND_FLEX_FILTER_VC_MISS",
        "Nie znaleziono kryteri\u00f3w filtrowania dla obiektu perspektywy filtra wzorc\u00f3w kluczowych." }, // FILTER_VC_MISS
        { "FND:::FND_FLEX_AM_DEF_PROPERTY_MISS", "Nie znaleziono w\u0142a\u015bciwo\u015bci \"{0}\" w \"{1}\"." }, // PROPERTY_MISS
        { "FND:::FND_ACFF_EFF_MULTI_ROW_MISS", "Nie znaleziono w\u0142a\u015bciwo\u015bci \"{0}\" w \"{1}\"." }, // Multi_row_miss
        { "FND:::FND_ACFF_EFF_ROW_CREATION_DENIED_AS_NO_PRIVILEGE",
        "Nie mo\u017cna utworzy\u0107 nowego wiersza dla kontekstu z kodem kontekstu \"{0}\" i u\u017cyciem " + // creation_denied_no_privilege
        "wzorca \"{1}\". U\u017cytkownik musi mie\u0107 uprawnienie do tworzenia." },
        { "FND:::FND_FLEX_VIEW_DEF_NO_DISC",
        "Obiekt perspektywy wzorca musi mie\u0107 jeden i tylko jeden dyskryminator." }, // FLEX_VIEW_DEF_NO_DISC
        { "FND:::FND_FLEX_INVALID_FLEX_ATTR", "\"{0}\" nie mo\u017ce by\u0107 nazw\u0105 atrybutu wzorca." }, // INVALID_FLEX_ATTR
        { "FND:::FND_FLEX_INVALID_DISP_ATTR", "Nie znaleziono atrybutu wy\u015bwietlania: {0}." }, // INVALID_DISP_ATTRS
        { "FND:::FND_FLEX_SEG_PARSE_DATE",
        "Analiza sk\u0142adniowa segmentu java.sql.Date z napisu kombinacyjnego nie jest obs\u0142ugiwana." }, // SEG_PARSE_DATE
        { "FND:::FND_FLEX_SEG_PARSE_TIMESTAMP",
        "Analiza sk\u0142adniowa segmentu java.sql.Timestamp z napisu kombinacyjnego nie jest obs\u0142ugiwana." }, // SEG_PARSE_TIMESTAMP
        { "FND:::FND_FLEX_SEG_PARSE_ERROR", "Nieobs\u0142ugiwany typ Javy segmentu: {0}." }, // SEG_PARSE_ERROR
        { "FND:::FND_FLEX_ENTITY_PROPERTY_MISS",
        "Nie mo\u017cna rozpozna\u0107 nazwy encji wzorca: brak w\u0142a\u015bciwo\u015bci \"{0}\"." }, // ENTITY_PROPERTY_MISS
        { "FND:::FND_FLEX_NO_ENTITY_DEF", "Nie znaleziono u\u017cycia encyjnego: {0}." }, // NO_ENTITY_DEF
        { "FND:::FND_FLEX_DISCR_LOAD_ERROR",
        "Nie mo\u017cna za\u0142adowa\u0107 uszkodzonej w\u0142a\u015bciwo\u015bci odwzorowania \"warto\u015b\u0107 dyskryminatora " + // DISCR_LOAD_ERROR
        "na definicj\u0119 widoku\": uszkodzona w\u0142a\u015bciwo\u015b\u0107: {0} = null." },
        { "FND:::FND_FLEX_DISCR_VO_LOAD_ERROR",
        "Nie mo\u017cna za\u0142adowa\u0107 uszkodzonej w\u0142a\u015bciwo\u015bci odwzorowania " + // DISCR_VO_LOAD_ERROR
        "\"warto\u015b\u0107 dyskryminatora na definicj\u0119 perspektywy\": uszkodzona w\u0142a\u015bciwo\u015b\u0107: VO {0} = null." },
        { "FND:::FND_FLEX_AM_DEF_PROPERTY_INVALID",
        "Nie znaleziono w\u0142a\u015bciwo\u015bci \"{0}\". Ten obiekt perspektywy wzorca mo\u017ce by\u0107 uszkodzony." }, // PROPERTY_INVALID
        { "FND:::FND_FLEX_DUP_VAL",
        "Niepoprawna warto\u015b\u0107: znaleziono wi\u0119cej ni\u017c jedn\u0105 warto\u015b\u0107: liczba wierszy = {0}:{1}" }, // DUP_VAL
        { "FND:::FND_FLEX_VAL_NOT_IN_LIST", "Warto\u015bci \"{0}\" nie ma na li\u015bcie." }, // NOT_IN_LIST
        { "FND:::FND_FLEX_UOM_NO_CONVERSION_RATE", "Nie znaleziono wsp\u00f3\u0142czynnika konwersji dla uomClass: {0}, uomCode: {1}." }, // UOM_NO_CONVERSION_RATE
        { "FND:::FND_VS_RANGE_ERR_TIME", "{FLEX_LOW_SEG} musi by\u0107 identyczne z {FLEX_HIGH_SEG} lub poprzedza\u0107." },
        { "FND:::FND_VS_RANGE_ERR_NUM", "{FLEX_LOW_SEG} musi by\u0107 identyczne z {FLEX_HIGH_SEG} lub mniejsze." },
        { "FND:::FND_VS_RANGE_ERR_STR",
        "{FLEX_LOW_SEG} musi by\u0107 identyczne z {FLEX_HIGH_SEG} lub poprzedza\u0107 (w porz\u0105dku alfabetycznym)." },
        { "FND:::FND_FLEX_UOM_PROMPT", " UOM" }

    };
}
