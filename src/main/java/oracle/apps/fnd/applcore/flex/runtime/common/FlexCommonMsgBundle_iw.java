/*
 * Supplies Hebrew-locale message texts for flexfield runtime errors and labels, keyed by "FND:::"
 * plus a message code. The class extends CheckedListResourceBundle, and its only data is the
 * static key/message table that getContents hands back. Locale-specific bundle lookup picks this
 * class by its "_iw" suffix, which is Java's legacy code for Hebrew.
 */
package oracle.apps.fnd.applcore.flex.runtime.common;

import oracle.jbo.common.CheckedListResourceBundle;

public class FlexCommonMsgBundle_iw extends CheckedListResourceBundle
{
  /**
   * Class-based resource bundles are created by reflection, so the public no-argument constructor
   * must stay, even though it does nothing.
   */
  public FlexCommonMsgBundle_iw()
  {
  }
  
  /**
   * Returns the shared static table itself rather than a copy, so every caller sees the same array
   * and nothing may change its rows.
   */
  public Object[][] getContents()
    {
      return _messages;
    }
  
  /**
   * Each row is a two-element pair of message key then localized text. The numbered placeholders
   * such as {0} and {1} follow MessageFormat rules: for FND_FLEX_FILTER_OPER_NO_SUPPORT, an
   * argument of "LIKE" is inserted where {0} sits. Doubled apostrophes, as in ''{0}'', print as
   * one literal quote around the inserted value. The range messages near the end use named tokens
   * such as {FLEX_LOW_SEG} instead of numbers, so they must be filled by name rather than by
   * argument position. The last entry holds a field prompt rather than an error text.
   */
  static private final Object[][] _messages = 
  {
      // ----------------------------------------------------------
      // Common
      // ----------------------------------------------------------
    {"FND:::FND_FLEX_AM_NOT_FOUND",
    "לא נמצא מודול יישום שדה-גמיש {0} למודול יישום שורש {1}."},
    {"FND:::FND_FLEX_FILTER_SIN_ZERO",
    "SIN (מספר מופע מבנה) הוא אפס."},
    {"FND:::FND_FLEX_INVALID_VO_NAME",
    "שם אובייקט מבט KFF הוא null."},
    {"FND:::FND_FLEX_FILTER_INVALID_NUMERIC",
    "סופקו למסנן ערכים מספריים לא תקפים."},
    {"FND:::FND_FLEX_CUSTOM_OPERATOR_INVALID",
    " אופרטור מותאם אישית לא תקף."},
    {"FND:::FND_FLEX_FILTER_OPER_NO_SUPPORT",
    "אין תמיכה באופרטור {0} ב-API של המסנן."},
    {"FND:::FND_FLEX_APP_SHORT_NAME_MISS",
    "שם קיצור של יישום לא נמצא לשדה-גמיש מפתחי."},
    {"FND:::FND_FLEX_KFF_CODE_MISS",
    "קוד KFF לא נמצא לשדה-גמיש מפתחי."},
    {"FND:::FND_FLEX_KFF_LOAD_ERROR",
    "אי אפשר לטעון שדה-גמיש מפתחי בגלל שגיאה פנימית."},
      {"FND:::FND_FLEX_FILTER_SIN_NULL",
      "SIN במאגר נתונים של מסנן לא יכול להיות null לשדה-גמיש מפתחי."},  
      {"FND:::FND_FLEX_FILTER_DSN_NULL",
      "DSN במאגר נתונים של מסנן לא יכול להיות null לשדה-גמיש מפתחי מחולק לרצועות."},  
      {"FND:::FND_FLEX_FILTER_SIN_NOT_LONG",
      "סוג הנתון של תכונה SIN שמוגדרת למסנן שדה-גמיש מפתחי אינו Long."},  
      {"FND:::FND_FLEX_FILTER_DSN_NOT_LONG",
      "סוג הנתון של תכונה DSN שמוגדרת למסנן שדה-גמיש מפתחי מחולק לרצועות אינו Long."},
      {"FND:::FND_FLEX_FILTER_VO_NULL",
      "אובייקט מבט למסנן של שדה-גמיש מפתחי הוא null."},      
      {"FND:::FND_FLEX_FILTER_VC_MISS",
      "לא נמצאו קריטריונים של מבט מסנן לאובייקט מבט מסנן שדה-גמיש מפתחי."},
      {"FND:::FND_FLEX_AM_DEF_PROPERTY_MISS",
      "מאפיין ''{0}'' לא נמצא ב-{1}."},
      {"FND:::FND_ACFF_EFF_MULTI_ROW_MISS",
      "מאפיין {0} לא נמצא ב-{1}."},
      {"FND:::FND_ACFF_EFF_ROW_CREATION_DENIED_AS_NO_PRIVILEGE", 
      "אי אפשר ליצור שורה חדשה להקשר עם קוד הקשר: {0} ושימוש שדה-גמיש: {1}. ליצירת שורה דרושה למשתמש הרשאת יצירה"},
      {"FND:::FND_FLEX_VIEW_DEF_NO_DISC",
      "לאובייקט מבט שדה-גמיש חייב להיות discriminator אחד ורק אחד."},
      {"FND:::FND_FLEX_INVALID_FLEX_ATTR",
      "''{0}'' לא יכול להיות שם תכונה של שדה-גמיש."},
      {"FND:::FND_FLEX_INVALID_DISP_ATTR",
      "אי אפשר לאתר תכונת תצוגה: {0}."},
      {"FND:::FND_FLEX_SEG_PARSE_DATE",
      "אין תמיכה בניתוח מקטע של java.sql.Date ממחרוזת שילוב."},
      {"FND:::FND_FLEX_SEG_PARSE_TIMESTAMP",
      "אין תמיכה בניתוח מקטע של java.sql.Timestamp ממחרוזת שילוב."},
      {"FND:::FND_FLEX_SEG_PARSE_ERROR",
      "סוג מקטע Java לא נתמך: {0}."},
      {"FND:::FND_FLEX_ENTITY_PROPERTY_MISS",
      "אי אפשר לזהות את השם של ישות שדה-גמיש: חסר מאפיין {0}."},
      {"FND:::FND_FLEX_NO_ENTITY_DEF",
      "אי אפשר לאתר את שימוש היישות של {0}."},
      {"FND:::FND_FLEX_DISCR_LOAD_ERROR",
      "אי אפשר לטעון את מפת discr-value-to-view-def: מאפיין פגום: {0} = null."},
      {"FND:::FND_FLEX_DISCR_VO_LOAD_ERROR",
      "אי אפשר לטעון את מפת discr-value-to-view-def: מאפיין פגום: {0} VO = null."},
      {"FND:::FND_FLEX_AM_DEF_PROPERTY_INVALID",
      "אי אפשר לאתר את מאפיין {0}. ייתכן שאובייקט מבט שדה-גמיש זה פגום."},
      {"FND:::FND_FLEX_DUP_VAL",
      "ערך לא תקף: נמצא יותר מערך אחד: ספירת שורות = {0}:{1}"},
      {"FND:::FND_FLEX_VAL_NOT_IN_LIST",
      "ערך {0} לא נמצא ברשימה."},
      {"FND:::FND_FLEX_UOM_NO_CONVERSION_RATE",
      "אי אפשר לאתר שיעור המרה ל-uomClass: {0} uomCode: {1} ."},
      {"FND:::FND_VS_RANGE_ERR_TIME",
      "{FLEX_LOW_SEG} חייב להיות קודם או שווה ל-{FLEX_HIGH_SEG}."},      
      {"FND:::FND_VS_RANGE_ERR_NUM",
      "{FLEX_LOW_SEG} חייב להיות פחות או שווה ל-{FLEX_HIGH_SEG}."},      
      {"FND:::FND_VS_RANGE_ERR_STR",
      "{FLEX_LOW_SEG} חייב להיות קודם או שווה ל-{FLEX_HIGH_SEG} בסדר אלפאביתי."},
      {"FND:::FND_FLEX_UOM_PROMPT",
        "יחידת מידה"}
  };

}
