/*
 * Provides the Brazilian Portuguese text for the flexfield runtime's common error messages and
 * unit prompt through a list resource bundle. A single static table pairs each FND:::-prefixed key
 * with its translation, and getContents gives that table to the CheckedListResourceBundle base for
 * key lookup. The key set and its order match the Norwegian and Polish bundles, so callers switch
 * language only by locale. Accented characters are written as Java Unicode escapes, which the
 * compiler converts, keeping the source in ASCII.
 */
package oracle.apps.fnd.applcore.flex.runtime.common;

import oracle.jbo.common.CheckedListResourceBundle;

/**
 * The _pt_BR suffix names language pt with country BR. Standard ResourceBundle lookup tries this
 * class for that locale, then a pt bundle, then the base bundle, and uses the first one holding
 * the key.
 */
public class FlexCommonMsgBundle_pt_BR extends CheckedListResourceBundle {
    /**
     * Gives the base class the table of key/message pairs it looks keys up in.
     */
    @Override
    public Object[][] getContents() {
        // Returns the shared static array directly, the same object for every caller.
        return _messages;
    }

    /**
     * Each row is a {key, message} pair. Under java.text.MessageFormat quoting, '' stands for one
     * literal apostrophe, so ''{0}'' prints the argument between apostrophes while {0} is still
     * replaced. FND_ACFF_EFF_MULTI_ROW_MISS has the same wording with a bare {0}. Joined literals
     * rely on their edge spaces: "contexto:" followed by " {0} e o uso..." yields "contexto: {0}".
     * From FND_FLEX_DUP_VAL on, the rows are indented less, but the braces nest the same way, so
     * those rows are still elements of _messages and the final }; closes the table.
     */
    private static final Object[][] _messages = {
        { "FND:::FND_FLEX_AM_NOT_FOUND", "N\u00e3o foi poss\u00edvel localizar o m\u00f3dulo {0} da aplica\u00e7\u00e3o do flexfield " + // AM_NOT_FOUND
            "para o m\u00f3dulo {1} " + "da aplica\u00e7\u00e3o-raiz." },
        { "FND:::FND_FLEX_FILTER_SIN_ZERO", "O SIN (N\u00famero da Inst\u00e2ncia da Estrutura) \u00e9 zero." }, // FILTER_SIN_ZERO
        { "FND:::FND_FLEX_INVALID_VO_NAME", "O nome de objeto de view de KFF \u00e9 nulo." }, // INVALID_VO_NAME
        { "FND:::FND_FLEX_FILTER_INVALID_NUMERIC", "Valores num\u00e9ricos inv\u00e1lidos fornecidos para Filtro." }, // INVALID_NUMERIC_FILTER
        { "FND:::FND_FLEX_CUSTOM_OPERATOR_INVALID", " O operador personalizado \u00e9 inv\u00e1lido." }, // CUSTOM_OPERATOR_INVALID
        { "FND:::FND_FLEX_FILTER_OPER_NO_SUPPORT", "O operador {0} n\u00e3o \u00e9 um operador suportado pela api do filtro." }, // FILTER_OPER_NO_SUPPORT
        { "FND:::FND_FLEX_APP_SHORT_NAME_MISS",
        "O Nome Abreviado da Aplica\u00e7\u00e3o n\u00e3o foi localizado para o flexfield-chave." }, // APP_SHORT_NAME_MISS
        { "FND:::FND_FLEX_KFF_CODE_MISS", "O c\u00f3digo do KFF n\u00e3o foi localizado para o flexfield-chave." }, // KFF_CODE_MISS
        { "FND:::FND_FLEX_KFF_LOAD_ERROR",
        "N\u00e3o \u00e9 poss\u00edvel localizar o flexfield-chave devido a algum erro interno." }, // KFF_LOAD_ERROR
        { "FND:::FND_FLEX_FILTER_SIN_NULL", "O SIN no reposit\u00f3rio de filtro n\u00e3o pode ser nulo para o flexfield-chave." }, // FILTER_SIN_NULL
        { "FND:::FND_FLEX_FILTER_DSN_NULL",
        "O DSN no reposit\u00f3rio de filtro n\u00e3o pode ser nulo para o flexfield-chave de dados divididos." }, // FILTER_DSN_NULL
        { "FND:::FND_FLEX_FILTER_SIN_NOT_LONG",
        "O atributo SIN definido para o filtro do flexfield-chave n\u00e3o \u00e9 do tipo Dados extensos." }, // FILTER_SIN_NOT_LONG
        { "FND:::FND_FLEX_FILTER_DSN_NOT_LONG",
        "O atributo DSN definido para o filtro do flexfield-chave de dados divididos n\u00e3o \u00e9 do tipo Dados extensos." }, // FILTER_DSN_NOT_LONG
        { "FND:::FND_FLEX_FILTER_VO_NULL", "O Objeto de View para o filtro do flexfield-chave \u00e9 nulo." }, // FILTER_VO_NULL
        { "FND:::FND_FLEX_FILTER_VC_MISS",
        "Os crit\u00e9rios de view de filtro n\u00e3o foram encontrados para o objeto de view do filtro do flex-field-chave." }, // FILTER_VC_MISS
        { "FND:::FND_FLEX_AM_DEF_PROPERTY_MISS", "A propriedade ''{0}'' n\u00e3o foi encontrada em {1}." }, // PROPERTY_MISS
        { "FND:::FND_ACFF_EFF_MULTI_ROW_MISS", "A propriedade {0} n\u00e3o foi encontrada em {1}." }, // Multi_row_miss
        { "FND:::FND_ACFF_EFF_ROW_CREATION_DENIED_AS_NO_PRIVILEGE",
        "N\u00e3o \u00e9 poss\u00edvel criar uma nova linha para o Contexto com o c\u00f3digo de contexto:" + // creation_denied_no_privilege
            " {0} e o uso do flexfield: {1}. " + "A cria\u00e7\u00e3o da linha " + "exige que o usu\u00e1rio tenha o Privil\u00e9gio de Cria\u00e7\u00e3o." },
        { "FND:::FND_FLEX_VIEW_DEF_NO_DISC", "O objeto de view do flexfield s\u00f3 deve ter um discriminador." }, // FLEX_VIEW_DEF_NO_DISC
        { "FND:::FND_FLEX_INVALID_FLEX_ATTR", "''{0}'' n\u00e3o pode ser o nome de um atributo do flexfield." }, // INVALID_FLEX_ATTR
        { "FND:::FND_FLEX_INVALID_DISP_ATTR", "N\u00e3o \u00e9 poss\u00edvel encontrar o atributo de exibi\u00e7\u00e3o: {0}." }, // INVALID_DISP_ATTRS
        { "FND:::FND_FLEX_SEG_PARSE_DATE",
        "O parse de segmento java.sql.Date por meio de uma string de combina\u00e7\u00e3o n\u00e3o recebe suporte." }, // SEG_PARSE_DATE
        { "FND:::FND_FLEX_SEG_PARSE_TIMESTAMP",
        "O parse de segmento java.sql.Timestamp por meio de uma string de combina\u00e7\u00e3o n\u00e3o recebe suporte." }, // SEG_PARSE_TIMESTAMP
        { "FND:::FND_FLEX_SEG_PARSE_ERROR", "Tipo Java de segmento n\u00e3o suportado: {0}." }, // SEG_PARSE_ERROR
        { "FND:::FND_FLEX_ENTITY_PROPERTY_MISS",
        "N\u00e3o foi poss\u00edvel identificar o nome da entidade do flexfield: " + // ENTITY_PROPERTY_MISS
            "a propriedade {0} n\u00e3o foi encontrada." },
        { "FND:::FND_FLEX_NO_ENTITY_DEF", "N\u00e3o foi poss\u00edvel localizar o uso da entidade de {0}." }, // NO_ENTITY_DEF
        { "FND:::FND_FLEX_DISCR_LOAD_ERROR",
        "N\u00e3o \u00e9 poss\u00edvel carregar o valor discr. para exibir o mapa def.: propriedade " + // DISCR_LOAD_ERROR
            "corrompida: {0} = nula." },
        { "FND:::FND_FLEX_DISCR_VO_LOAD_ERROR",
            "N\u00e3o \u00e9 poss\u00edvel carregar o valor discr. para exibir o mapa def.: propriedade corrompida: {0} VO = nula." },
        { "FND:::FND_FLEX_AM_DEF_PROPERTY_INVALID",
        "N\u00e3o foi poss\u00edvel localizar a propriedade {0} " + // PROPERTY_INVALID
            ".Este objeto de view do " + "flexfield pode estar corrompido." },
        { "FND:::FND_FLEX_DUP_VAL",
        "Valor inv\u00e1lido: mais de um valor foi encontrado: contagem de linhas = {0}:{1}"
    }, // DUP_VAL
    { "FND:::FND_FLEX_VAL_NOT_IN_LIST", "O valor {0} n\u00e3o est\u00e1 na lista." }, // NOT_IN_LIST
    { "FND:::FND_FLEX_UOM_NO_CONVERSION_RATE",
    "N\u00e3o foi poss\u00edvel localizar a taxa de convers\u00e3o para uomClass: {0} " + // UOM_NO_CONVERSION_RATE
        "uomCode: {1} ." },
    { "FND:::FND_VS_RANGE_ERR_TIME", "{FLEX_LOW_SEG} deve ser igual a ou antes de {FLEX_HIGH_SEG}." },
    { "FND:::FND_VS_RANGE_ERR_NUM", "{FLEX_LOW_SEG} deve ser igual a ou menor que {FLEX_HIGH_SEG}." },
    { "FND:::FND_VS_RANGE_ERR_STR",
        "{FLEX_LOW_SEG} deve ser igual a ou antes de {FLEX_HIGH_SEG} em ordem alfab\u00e9tica." },
    { "FND:::FND_FLEX_UOM_PROMPT", " UOM" }

};
}
