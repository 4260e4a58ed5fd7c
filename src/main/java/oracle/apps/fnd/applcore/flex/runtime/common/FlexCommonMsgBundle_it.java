/*
 * Provides the Italian texts for the common flexfield runtime messages, keyed by the same FND:::
 * identifiers as the other locale bundles. The only method, getContents, exposes the static
 * _messages table to the base bundle class, which looks up a key and returns the matching text.
 * The table is created once, when the class loads, and never changes afterwards.
 */
package oracle.apps.fnd.applcore.flex.runtime.common;

import oracle.jbo.common.CheckedListResourceBundle;

/**
 * The _it suffix makes this the Italian bundle under the java.util.ResourceBundle naming scheme,
 * with no country-specific variant.
 */
public class FlexCommonMsgBundle_it extends CheckedListResourceBundle {
  /**
   * Returns the static table without copying it. Each caller sees the same array instance.
   */
  public Object[][] getContents() {
    return _messages;
  }

  /**
   * Each entry is a key followed by its Italian text. If a key is missing here, the translation
   * for that key is not available in this locale. FND_FLEX_DUP_VAL takes two numbered arguments
   * joined by a colon. With the arguments 2 and ABC, MessageFormat yields "conteggio righe =
   * 2:ABC". Where numbered arguments appear, apostrophes are doubled, as in dell''interfaccia, so
   * that MessageFormat prints one quote. The leading spaces in " Operatore personalizzato non
   * valido." and " Unità di misura" are kept as part of the values.
   */
  private static final Object[][] _messages = {
    {"FND:::FND_FLEX_AM_NOT_FOUND","Impossibile trovare il modulo applicativo flexfield {0} per il modulo applicativo principale {1}."},
    {"FND:::FND_FLEX_FILTER_SIN_ZERO","Numero istanza struttura (SIN) pari a zero."},
    {"FND:::FND_FLEX_INVALID_VO_NAME","Nome oggetto vista KFF nullo."},
    {"FND:::FND_FLEX_FILTER_INVALID_NUMERIC","Valori numerici non validi forniti per il filtro."},
    {"FND:::FND_FLEX_CUSTOM_OPERATOR_INVALID"," Operatore personalizzato non valido."},
    {"FND:::FND_FLEX_FILTER_OPER_NO_SUPPORT","L''operatore {0} non è un operatore supportato dall''interfaccia API del filtro."},
    {"FND:::FND_FLEX_APP_SHORT_NAME_MISS","Nome breve applicazione non trovato per il flexfield chiave."},
    {"FND:::FND_FLEX_KFF_CODE_MISS","Codice KFF non trovato per il flexfield chiave."},
    {"FND:::FND_FLEX_KFF_LOAD_ERROR","Impossibile caricare il flexfield chiave a causa di un errore interno."},
    {"FND:::FND_FLEX_FILTER_SIN_NULL","SIN nel repository dei filtri non può essere nullo per il flexfield chiave."},
    {"FND:::FND_FLEX_FILTER_DSN_NULL","SIN nel repository dei filtri non può essere nullo per il flexfield chiave con striping dei dati."},
    {"FND:::FND_FLEX_FILTER_SIN_NOT_LONG","L'attributo SIN definito per il filtro flexfield chiave non è un tipo di dati Long."},
    {"FND:::FND_FLEX_FILTER_DSN_NOT_LONG","L'attributo DSN definito per il filtro flexfield chiave con striping dei dati non è un tipo di dati Long."},
    {"FND:::FND_FLEX_FILTER_VO_NULL","L'oggetto vista per il filtro flexfield chiave è nullo."},
    {"FND:::FND_FLEX_FILTER_VC_MISS","Criteri vista del filtro non trovati per l'oggetto vista del filtro flexfield chiave."},
    {"FND:::FND_FLEX_AM_DEF_PROPERTY_MISS","Proprietà ''{0}'' non trovata in {1}."},
    {"FND:::FND_ACFF_EFF_MULTI_ROW_MISS","Proprietà {0} non trovata in {1}."},
    {"FND:::FND_ACFF_EFF_ROW_CREATION_DENIED_AS_NO_PRIVILEGE","Impossibile creare una nuova riga per il contesto con codice contesto {0} e uso flexfield {1}. Per creare nuove righe l''utente deve disporre del privilegio di creazione."},
    {"FND:::FND_FLEX_VIEW_DEF_NO_DISC","L'oggetto vista flexfield deve avere solo un discriminator."},
    {"FND:::FND_FLEX_INVALID_FLEX_ATTR","''{0}'' non può essere il nome di un attributo flexfield."},
    {"FND:::FND_FLEX_INVALID_DISP_ATTR","Impossibile trovare l''attributo visualizzato: {0}."},
    {"FND:::FND_FLEX_SEG_PARSE_DATE","Analisi di un segmento java.sql.Date da una stringa di combinazione non supportata."},
    {"FND:::FND_FLEX_SEG_PARSE_TIMESTAMP","Analisi di un segmento java.sql.Timestamp da una stringa di combinazione non supportata."},
    {"FND:::FND_FLEX_SEG_PARSE_ERROR","Tipo Java del segmento non supportato: {0}."},
    {"FND:::FND_FLEX_ENTITY_PROPERTY_MISS","Impossibile identificare il nome dell''entità flexfield: proprietà {0} mancante."},
    {"FND:::FND_FLEX_NO_ENTITY_DEF","Impossibile trovare l''uso per l''entità di {0}."},
    {"FND:::FND_FLEX_DISCR_LOAD_ERROR","Impossibile caricare la mappa discr-value-to-view-def: proprietà danneggiata: {0} = valore nullo."},
    {"FND:::FND_FLEX_DISCR_VO_LOAD_ERROR","Impossibile caricare la mappa discr-value-to-view-def: proprietà danneggiata: oggetto vista {0} = valore nullo."},
    {"FND:::FND_FLEX_AM_DEF_PROPERTY_INVALID","Impossibile trovare la proprietà {0}. È possibile che questo oggetto vista flexfield sia danneggiato."},
    {"FND:::FND_FLEX_DUP_VAL","Valore non valido: trovati più valori: conteggio righe = {0}:{1}"},
    {"FND:::FND_FLEX_VAL_NOT_IN_LIST","Il valore {0} non è nella lista."},
    {"FND:::FND_FLEX_UOM_NO_CONVERSION_RATE","Impossibile trovare il tasso di conversione per uomClass: {0} uomCode: {1}."},
    {"FND:::FND_VS_RANGE_ERR_TIME","{FLEX_LOW_SEG} deve avere la stessa posizione o precedere {FLEX_HIGH_SEG}."},
    {"FND:::FND_VS_RANGE_ERR_NUM","{FLEX_LOW_SEG} deve essere uguale o minore di {FLEX_HIGH_SEG}."},
    {"FND:::FND_VS_RANGE_ERR_STR","{FLEX_LOW_SEG} deve avere la stessa posizione o precedere {FLEX_HIGH_SEG} nell'ordine alfabetico."},
    {"FND:::FND_FLEX_UOM_PROMPT"," Unità di misura"}
  };
}
