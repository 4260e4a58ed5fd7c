/*
 * Supplies the Canadian French texts for the flexfield runtime's common messages as a table of key
 * and text pairs. The getContents method returns the static _messages table, and the base bundle
 * class reads that table to turn a message key such as FND:::FND_FLEX_VAL_NOT_IN_LIST into its
 * text. The class keeps no other state. The table is built once, when the class is initialized.
 */
package oracle.apps.fnd.applcore.flex.runtime.common;

import oracle.jbo.common.CheckedListResourceBundle;

/**
 * The _fr_CA suffix follows the java.util.ResourceBundle naming scheme, so this class is chosen
 * for French with the Canada country code. The _hu and _it classes below list the same 36 keys in
 * the same order.
 */
public class FlexCommonMsgBundle_fr_CA extends CheckedListResourceBundle {
  /**
   * Returns the static table itself, not a copy, so every call gives back the same array object.
   */
  public Object[][] getContents() {
    return _messages;
  }

  /**
   * Each row is a pair: the key first, then the text. Keys carry the FND::: prefix and must match
   * the other locales character for character, or a lookup in this locale misses. Texts with
   * numbered arguments double their apostrophes, as in d''application, because
   * java.text.MessageFormat reads '' as one literal quote. Texts without arguments use a single
   * apostrophe. Tokens such as {FLEX_LOW_SEG} are named, not numbered, and must be copied
   * unchanged. A leading space, as in " UDM", is part of the stored value.
   */
  private static final Object[][] _messages = {
    {"FND:::FND_FLEX_AM_NOT_FOUND","Impossible de trouver le module d''application de champ flexible {0} pour le module d''application racine {1}."},
    {"FND:::FND_FLEX_FILTER_SIN_ZERO","Le SIN (numéro d'instance de structure) est nul."},
    {"FND:::FND_FLEX_INVALID_VO_NAME","Le nom d'objet de vue de clé flexible est vide."},
    {"FND:::FND_FLEX_FILTER_INVALID_NUMERIC","Valeurs numériques non valides fournies pour le filtre."},
    {"FND:::FND_FLEX_CUSTOM_OPERATOR_INVALID"," L'opérateur personnalisé n'est pas valide."},
    {"FND:::FND_FLEX_FILTER_OPER_NO_SUPPORT","L''opérateur {0} n''est pas pris en charge par l''API de filtre."},
    {"FND:::FND_FLEX_APP_SHORT_NAME_MISS","Nom d'application abrégé introuvable pour la clé flexible."},
    {"FND:::FND_FLEX_KFF_CODE_MISS","Code de clé flexible introuvable pour la clé flexible."},
    {"FND:::FND_FLEX_KFF_LOAD_ERROR","La clé flexible ne peut pas être chargée en raison d'une erreur interne."},
    {"FND:::FND_FLEX_FILTER_SIN_NULL","Le SIN dans le référentiel de filtres ne peut pas être nul pour la clé flexible."},
    {"FND:::FND_FLEX_FILTER_DSN_NULL","Le DSN dans le référentiel de filtres ne peut pas être nul pour la clé flexible de segment de données."},
    {"FND:::FND_FLEX_FILTER_SIN_NOT_LONG","L'attribut de SIN défini pour le filtre de clé flexible n'est pas du type de données Long."},
    {"FND:::FND_FLEX_FILTER_DSN_NOT_LONG","L'attribut de DSN défini pour le filtre de clé flexible de segment de données n'est pas du type de données Long."},
    {"FND:::FND_FLEX_FILTER_VO_NULL","L'objet de vue pour le filtre de clé flexible est vide."},
    {"FND:::FND_FLEX_FILTER_VC_MISS","Critères de vue de filtre introuvables pour l'objet de vue de filtre de clé flexible."},
    {"FND:::FND_FLEX_AM_DEF_PROPERTY_MISS","La propriété ''{0}'' est introuvable dans {1}."},
    {"FND:::FND_ACFF_EFF_MULTI_ROW_MISS","La propriété {0} est introuvable dans {1}."},
    {"FND:::FND_ACFF_EFF_ROW_CREATION_DENIED_AS_NO_PRIVILEGE","Impossible de créer une rangée pour le contexte dont le code de contexte est {0} et l''utilisation de champ flexible est {1}. Pour créer des rangées, l''utilisateur doit avoir le privilège de création."},
    {"FND:::FND_FLEX_VIEW_DEF_NO_DISC","L'objet de vue de champ flexible doit avoir un seul discriminateur."},
    {"FND:::FND_FLEX_INVALID_FLEX_ATTR","''{0}'' ne peut pas être le nom d''un attribut de champ flexible."},
    {"FND:::FND_FLEX_INVALID_DISP_ATTR","Impossible de trouver l''attribut d''affichage : {0}."},
    {"FND:::FND_FLEX_SEG_PARSE_DATE","L'analyse d'un segment java.sql.Date à partir d'une chaîne de combinaison n'est pas prise en charge."},
    {"FND:::FND_FLEX_SEG_PARSE_TIMESTAMP","L'analyse d'un segment java.sql.Timestamp à partir d'une chaîne de combinaison n'est pas prise en charge."},
    {"FND:::FND_FLEX_SEG_PARSE_ERROR","Type Java de segment non pris en charge : {0}."},
    {"FND:::FND_FLEX_ENTITY_PROPERTY_MISS","Impossible d''identifier le nom de l''entité de champ flexible : la propriété {0} est manquante."},
    {"FND:::FND_FLEX_NO_ENTITY_DEF","Utilisation d''entité de {0} introuvable."},
    {"FND:::FND_FLEX_DISCR_LOAD_ERROR","Impossible de charger le mappage discr-value-to-view-def : propriété endommagée : {0} = NULL."},
    {"FND:::FND_FLEX_DISCR_VO_LOAD_ERROR","Impossible de charger le mappage discr-value-to-view-def : propriété endommagée : objet de vue {0} = NULL."},
    {"FND:::FND_FLEX_AM_DEF_PROPERTY_INVALID","Propriété {0} introuvable. Cet objet de vue de champ flexible est peut-être endommagé."},
    {"FND:::FND_FLEX_DUP_VAL","Valeur non valide : plusieurs valeurs ont été trouvées : nombre de rangées = {0}:{1}"},
    {"FND:::FND_FLEX_VAL_NOT_IN_LIST","La valeur {0} ne figure pas dans la liste."},
    {"FND:::FND_FLEX_UOM_NO_CONVERSION_RATE","Taux de conversion introuvable pour uomClass : {0} uomCode : {1}."},
    {"FND:::FND_VS_RANGE_ERR_TIME","{FLEX_LOW_SEG} doit être identique ou antérieur à {FLEX_HIGH_SEG}."},
    {"FND:::FND_VS_RANGE_ERR_NUM","{FLEX_LOW_SEG} doit être identique ou inférieur à {FLEX_HIGH_SEG}."},
    {"FND:::FND_VS_RANGE_ERR_STR","{FLEX_LOW_SEG} doit être identique ou antérieur à {FLEX_HIGH_SEG} dans l'ordre alphabétique."},
    {"FND:::FND_FLEX_UOM_PROMPT"," UDM"}
  };
}
