/*
 * Holds the Turkish text for the same flexfield runtime message keys, served through Java's
 * ResourceBundle lookup, which selects this class for a Turkish locale from the _tr suffix. Any
 * key missing here is resolved from the parent bundle in the locale chain. The static table is all
 * the state there is, and getContents exposes it to the base class.
 */
package oracle.apps.fnd.applcore.flex.runtime.common;

import oracle.jbo.common.CheckedListResourceBundle;

/**
 * Extends the ADF list bundle so that key lookup and locale fallback come from the base class;
 * this class only supplies data.
 */
public class FlexCommonMsgBundle_tr extends CheckedListResourceBundle
{
  /**
   * Hands back the same static array on every call, with no copy made, in the {key, message} row
   * shape that the list bundle base class reads.
   */
  public Object[][] getContents()
  {
  	return _messages;
  }

  /**
   * Keys repeat the Swedish bundle's keys exactly, because lookup matches on the full FND::: key
   * string. Turkish word order places {1} before {0} in FND_FLEX_AM_NOT_FOUND, which still works
   * because the placeholders are indexed, not positional: with arguments X and Y, X is still the
   * flexfield module and Y is still the root module. In FND_FLEX_FILTER_OPER_NO_SUPPORT the
   * doubled quote in api''si prints as a single apostrophe. The range messages rely on the named
   * tokens {FLEX_LOW_SEG} and {FLEX_HIGH_SEG}, and the prompt value keeps its leading space.
   */
  private static final Object[][] _messages ={
  	{"FND:::FND_FLEX_AM_NOT_FOUND", "{1} kök uygulama modülü için {0} esnekalan uygulama modülü bulunamadı."},
  	{"FND:::FND_FLEX_FILTER_SIN_ZERO", "SIN (Yapı An Numarası) sıfır değerinde."},
  	{"FND:::FND_FLEX_INVALID_VO_NAME", "KFF görünüm nesnesi adı boş."},
  	{"FND:::FND_FLEX_FILTER_INVALID_NUMERIC", "Filtre için geçersiz sayısal değerler sağlandı."},
  	{"FND:::FND_FLEX_CUSTOM_OPERATOR_INVALID", " Özel işleç geçersiz."},
  	{"FND:::FND_FLEX_FILTER_OPER_NO_SUPPORT", "{0} işleci, filtre api''si tarafından desteklenen bir işleç değil."},
  	{"FND:::FND_FLEX_APP_SHORT_NAME_MISS", "Anahtar esnekalanı için Uygulama Kısa Adı bulunamadı."},
  	{"FND:::FND_FLEX_KFF_CODE_MISS", "Anahtar esnekalanı için Anahtar Esnekalan kodu bulunamadı."},
  	{"FND:::FND_FLEX_KFF_LOAD_ERROR", "Dahili hata nedeniyle anahtar esnekalanı yüklenemiyor."},
  	{"FND:::FND_FLEX_FILTER_SIN_NULL", "Filtre veri havuzundaki SIN, anahtar esnekalanı için boş olamaz."},
  	{"FND:::FND_FLEX_FILTER_DSN_NULL", "Veri stripe uygulamalı anahtar esnekalan için filtre veri havuzundaki DSN boş olamaz."},
  	{"FND:::FND_FLEX_FILTER_SIN_NOT_LONG", "Anahtar esnekalanı için tanımlanan SIN özelliği Uzun veri türünde değil."},
  	{"FND:::FND_FLEX_FILTER_DSN_NOT_LONG", "Veri stripe uygulamalı Anahtar esnekalan için tanımlanan DSN özelliği Uzun veri türünde değil."},
    {"FND:::FND_FLEX_FILTER_VO_NULL", "Anahtar esnekalanına yönelik görünüm nesnesi boş."},
    {"FND:::FND_FLEX_FILTER_VC_MISS", "Anahtar esnekalan filtresi görünüm nesnesi için filtre görüntüleme ölçütleri bulunamadı."},
  	{"FND:::FND_FLEX_AM_DEF_PROPERTY_MISS", "''{0}'' niteliği {1} içinde bulunamadı."},
    {"FND:::FND_ACFF_EFF_MULTI_ROW_MISS", "{0} niteliği {1} içinde bulunamadı."},
    {"FND:::FND_ACFF_EFF_ROW_CREATION_DENIED_AS_NO_PRIVILEGE", "{0} bağlam kodu ve {1} esnekalan kullanımıyla Bağlam için yeni satır yaratılamıyor. Satır yaratma için kullanıcının Yaratma Yetkisine sahip olmadı gereklidir."},
    {"FND:::FND_FLEX_VIEW_DEF_NO_DISC", "Esnekalan görünüm nesnesi sadece bir ayırımcıya sahip olmalıdır."},
  	{"FND:::FND_FLEX_INVALID_FLEX_ATTR", "''{0}'' esnekalan özelliğinin adı olamaz."},
  	{"FND:::FND_FLEX_INVALID_DISP_ATTR", "Görüntü özelliği bulunamıyor: {0}."},
  	{"FND:::FND_FLEX_SEG_PARSE_DATE", "Bir java.sql.Date segmentinin birleşim dizesinden ayrıştırılması desteklenmez."},
  	{"FND:::FND_FLEX_SEG_PARSE_TIMESTAMP", "Bir java.sql.Timestamp segmentinin birleşim dizesinden ayrıştırılması desteklenmez."},
  	{"FND:::FND_FLEX_SEG_PARSE_ERROR", "Segment Java türü desteklenmiyor: {0}."},
  	{"FND:::FND_FLEX_ENTITY_PROPERTY_MISS", "Esnekalan varlığının adı tanımlanamıyor: {0} niteliği eksik."},
  	{"FND:::FND_FLEX_NO_ENTITY_DEF", "{0} öğesinin varlık kullanımı bulunamıyor."},
    {"FND:::FND_FLEX_DISCR_LOAD_ERROR", "discr-value-to-view-def eşlemesi yüklenemiyor: nitelik hatalı: {0} = boş."},
    {"FND:::FND_FLEX_DISCR_VO_LOAD_ERROR", "discr-value-to-view-def eşlemesi yüklenemiyor: nitelik hatalı: {0} VO = boş."},
  	{"FND:::FND_FLEX_AM_DEF_PROPERTY_INVALID", "{0} niteliği bulunamıyor. Bu esnekalan görünüm nesnesi hatalı olabilir."},
  	{"FND:::FND_FLEX_DUP_VAL", "Geçersiz değer: birden çok değer bulundu: sıra sayımı = {0}:{1}"},
  	{"FND:::FND_FLEX_VAL_NOT_IN_LIST", "{0} değeri listede yer almıyor."},
  	{"FND:::FND_FLEX_UOM_NO_CONVERSION_RATE", "uomClass: {0} uomCode: {1} için dönüştürme oranı bulunamadı."},
  	{"FND:::FND_VS_RANGE_ERR_TIME", "{FLEX_LOW_SEG}, {FLEX_HIGH_SEG} ile aynı veya ondan önce olmalıdır."},
  	{"FND:::FND_VS_RANGE_ERR_NUM", "{FLEX_LOW_SEG}, {FLEX_HIGH_SEG} ile aynı veya ondan düşük olmalıdır."},
  	{"FND:::FND_VS_RANGE_ERR_STR", "{FLEX_LOW_SEG}, {FLEX_HIGH_SEG} ile aynı veya alfabetik sırada ondan önce olmalıdır."},
  	{"FND:::FND_FLEX_UOM_PROMPT", " ÖB"}
  };
}
