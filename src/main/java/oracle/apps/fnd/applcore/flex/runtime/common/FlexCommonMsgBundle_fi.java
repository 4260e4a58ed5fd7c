/*
 * Supplies the Finnish texts for the same flexfield runtime messages as a fixed key and text
 * table. ResourceBundle lookup chooses it for a Finnish locale through the _fi suffix on the base
 * name FlexCommonMsgBundle. The base class pulls the pairs from getContents, and _messages is
 * filled once at class load and only read afterwards. The keys are the same FND::: strings used by
 * the _es and _fr bundles, so only the texts differ.
 */
package oracle.apps.fnd.applcore.flex.runtime.common;

import oracle.jbo.common.CheckedListResourceBundle;

/**
 * Finnish letters such as ä and ö are written directly rather than as Unicode escape sequences.
 * This file must therefore be compiled with the source encoding it was saved in, or those letters
 * will be stored wrongly in the strings.
 */
public class FlexCommonMsgBundle_fi extends CheckedListResourceBundle 
{
  /**
   * Hands back the static table itself on each call, so the returned array and its rows must not
   * be written to.
   */
  public Object[][] getContents() 
  {
    return _messages;    
  }

    
    /**
     * Index 0 of each row is the lookup key and index 1 is the text. Numbered placeholders such as
     * {0} and {1} receive the message arguments in order, so FND_FLEX_DUP_VAL with arguments 3 and
     * X ends with rivimäärä = 3:X. None of these Finnish texts quotes a placeholder, so no
     * apostrophe doubling is needed. The range messages keep the named tokens {FLEX_LOW_SEG} and
     * {FLEX_HIGH_SEG}, and the leading space in the UOM prompt is part of the value.
     */
    private static final Object[][] _messages = 
      new Object[][] {
        {"FND:::FND_FLEX_AM_NOT_FOUND",
         "Ei löydetty koodikentän sovellusmoduulia {0} ylimmälle sovellusmoduulille {1}."},        
        {"FND:::FND_FLEX_FILTER_SIN_ZERO",
         "SIN (rakenteen instanssinumero) on nolla."},        
        {"FND:::FND_FLEX_INVALID_VO_NAME",
        "KFF-näkymäobjektin nimi on tyhjä."},        
        {"FND:::FND_FLEX_FILTER_INVALID_NUMERIC",
         "Suodattimelle on määritetty virheelliset lukuarvot."},        
        {"FND:::FND_FLEX_CUSTOM_OPERATOR_INVALID",
         " Räätälöity operaattori on virheellinen."},        
        {"FND:::FND_FLEX_FILTER_OPER_NO_SUPPORT",
         "Suodatin-API ei tue operaattoria {0}."},        
        {"FND:::FND_FLEX_APP_SHORT_NAME_MISS",
         "Avainkoodikentälle ei löydy sovelluksen lyhyttä nimeä."},        
        {"FND:::FND_FLEX_KFF_CODE_MISS",
         "Avainkoodikentälle ei löydy KFF-koodia."},        
        {"FND:::FND_FLEX_KFF_LOAD_ERROR",
         "Avainkoodikenttää ei voi ladata jonkin sisäisen virheen vuoksi."},        
        {"FND:::FND_FLEX_FILTER_SIN_NULL",
         "Suodattimen tietovarastossa oleva avainkoodikentän SIN ei voi olla tyhjä."},        
        {"FND:::FND_FLEX_FILTER_DSN_NULL",
         "Suodattimen tietovarastossa oleva pilkottujen tietojen avainkoodikentän DSN ei voi olla tyhjä."},        
        {"FND:::FND_FLEX_FILTER_SIN_NOT_LONG",
         "Avainkoodikentän suodattimelle määritetty SIN-määrite ei ole long-tietotyyppiä."},        
        {"FND:::FND_FLEX_FILTER_DSN_NOT_LONG",
         "Pilkottujen tietojen avainkoodikentän suodattimelle määritetty DSN-määrite ei ole long-tietotyyppiä."},        
        {"FND:::FND_FLEX_FILTER_VO_NULL",
         "Avainkoodikentän suodattimen näkymäobjekti on tyhjä."},        
        {"FND:::FND_FLEX_FILTER_VC_MISS",
         "Näkymän suodatusehtoja ei löydy avainkoodikentän suodattimen näkymäobjektille."},        
        {"FND:::FND_FLEX_AM_DEF_PROPERTY_MISS",
         "Ominaisuutta {0} ei löydy kohteesta {1}."},        
        {"FND:::FND_ACFF_EFF_MULTI_ROW_MISS",
         "Ominaisuutta {0} ei löydy kohteesta {1}."},        
        {"FND:::FND_ACFF_EFF_ROW_CREATION_DENIED_AS_NO_PRIVILEGE",
         "Ei voi luoda uutta riviä kontekstille, jonka kontekstikoodi on {0} ja koodikentän käyttö {1}. Rivin luonti vaatii, että käyttäjällä on luontioikeus."},        
        {"FND:::FND_FLEX_VIEW_DEF_NO_DISC",
         "Koodikentän näkymäobjektilla on oltava vain yksi erotin."},        
        {"FND:::FND_FLEX_INVALID_FLEX_ATTR",
         "{0} ei voi olla koodikentän määritteen nimi."},        
        {"FND:::FND_FLEX_INVALID_DISP_ATTR",
         "Näyttömääritettä ei löydy: {0}."},        
        {"FND:::FND_FLEX_SEG_PARSE_DATE",
         "java.sql.Date-segmentin jäsennystä yhdistelmämerkkijonosta ei tueta."},        
        {"FND:::FND_FLEX_SEG_PARSE_TIMESTAMP",
         "java.sql.Timestamp-segmentin jäsennystä yhdistelmämerkkijonosta ei tueta."},        
        {"FND:::FND_FLEX_SEG_PARSE_ERROR",
         "Segmentin Java-tyyppiä ei tueta: {0}."},        
        {"FND:::FND_FLEX_ENTITY_PROPERTY_MISS",
         "Koodikenttäkokonaisuuden nimeä ei tunnisteta: ominaisuus {0} puuttuu."},        
        {"FND:::FND_FLEX_NO_ENTITY_DEF",
         "Kohteen {0} kokonaisuuden käyttöä ei löydy."},        
        {"FND:::FND_FLEX_DISCR_LOAD_ERROR",
         "Määritystä discr-value-to-view-def ei voi ladata: vioittunut ominaisuus: {0} = tyhjä."},        
        {"FND:::FND_FLEX_DISCR_VO_LOAD_ERROR",
         "Määritystä discr-value-to-view-def ei voi ladata: vioittunut ominaisuus: {0} -VO = tyhjä."},        
        {"FND:::FND_FLEX_AM_DEF_PROPERTY_INVALID",
         "Ominaisuutta {0} ei löydy. Tämä koodikentän näkymäobjekti saattaa olla vioittunut."},        
        {"FND:::FND_FLEX_DUP_VAL",
         "Virheellinen arvo: löydettiin useampi kuin yksi arvo: rivimäärä = {0}:{1}"},        
        {"FND:::FND_FLEX_VAL_NOT_IN_LIST",
         "Arvoa {0} ei ole listassa."},        
        {"FND:::FND_FLEX_UOM_NO_CONVERSION_RATE",
         "Kohteelle uomClass ei löydy muuntokurssia: {0} uomCode: {1}."},        
        {"FND:::FND_VS_RANGE_ERR_TIME",
         "Määrityksen {FLEX_LOW_SEG} on oltava sama kuin määritys {FLEX_HIGH_SEG} tai sitä aiempi."},        
        {"FND:::FND_VS_RANGE_ERR_NUM",
         "Määrityksen {FLEX_LOW_SEG} on oltava sama kuin määritys {FLEX_HIGH_SEG} tai sitä pienempi."},        
        {"FND:::FND_VS_RANGE_ERR_STR",
         "Määrityksen {FLEX_LOW_SEG} on oltava sama kuin määritys {FLEX_HIGH_SEG} tai sitä aiempi aakkosjärjestyksessä."},        
        {"FND:::FND_FLEX_UOM_PROMPT",
         " UOM"},        
    };
}
