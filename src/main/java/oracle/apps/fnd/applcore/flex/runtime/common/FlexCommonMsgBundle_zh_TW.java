/*
 * Supplies the Traditional Chinese texts for the same flexfield runtime messages, returned by
 * resource-bundle lookup for the zh_TW locale. It holds the same 36 keys, in the same order, as
 * the zh_CN table, so both locales resolve every key of that set. The inherited list-bundle
 * machinery reads the table through getContents, and any key missing here falls back to the parent
 * bundle.
 */
package oracle.apps.fnd.applcore.flex.runtime.common;

import oracle.jbo.common.CheckedListResourceBundle;

/**
 * The bundle is chosen by its _zh_TW class-name suffix, so the name must match the base bundle
 * name plus that locale suffix.
 */
public class FlexCommonMsgBundle_zh_TW extends CheckedListResourceBundle {
    /**
     * Hands back the one static table directly, so every lookup shares the same array.
     */
    public Object[][] getContents() {
        return _messages;
    }

    /**
     * Each row pairs a key with its text and keeps the base bundle's placeholders. {0} and {1} may
     * appear in any order inside a translation; FND_FLEX_DUP_VAL keeps both, as in "= {0}:{1}".
     * Doubled quotes such as ''{0}'' print as one quote each under MessageFormat. The
     * {FLEX_LOW_SEG}/{FLEX_HIGH_SEG} names are kept unchanged so whatever fills them finds the
     * same tokens.
     */
    private static final Object[][] _messages =
        {{"FND:::FND_FLEX_AM_NOT_FOUND", "找不到根應用模組 {1} 的彈性欄位應用模組 {0}."},
         {"FND:::FND_FLEX_FILTER_SIN_ZERO", "SIN (結構執行處理編號) 是零."},
         {"FND:::FND_FLEX_INVALID_VO_NAME", "KFF 檢視物件名稱為空值."},
         {"FND:::FND_FLEX_FILTER_INVALID_NUMERIC",
          "提供給「過濾條件」的數值無效."},
         {"FND:::FND_FLEX_CUSTOM_OPERATOR_INVALID", " 自訂運算子無效."},
         {"FND:::FND_FLEX_FILTER_OPER_NO_SUPPORT",
          "過濾條件 API 不支援運算子 {0}."},
         {"FND:::FND_FLEX_APP_SHORT_NAME_MISS",
          "找不到「鍵值」彈性欄位的「應用模組簡稱」."},
         {"FND:::FND_FLEX_KFF_CODE_MISS", "找不到「鍵值」彈性欄位的 KFF 代碼."},
         {"FND:::FND_FLEX_KFF_LOAD_ERROR",
          "發生內部錯誤, 無法載入鍵值彈性欄位."},
         {"FND:::FND_FLEX_FILTER_SIN_NULL",
          "鍵值彈性欄位在過濾條件儲存區域中的 SIN 不可為空值."},
         {"FND:::FND_FLEX_FILTER_DSN_NULL",
          "資料分割鍵值彈性欄位在過濾條件儲存區域中的 DSN 不可為空值."},
         {"FND:::FND_FLEX_FILTER_SIN_NOT_LONG",
          "替鍵值彈性欄位過濾條件定義的 SIN 屬性不是「長整數」資料類型."},
         {"FND:::FND_FLEX_FILTER_DSN_NOT_LONG",
          "替資料分割鍵值彈性欄位過濾條件定義的 DSN 屬性不是「長整數」資料類型."},
         {"FND:::FND_FLEX_FILTER_VO_NULL",
          "鍵值彈性欄位過濾條件的「檢視物件」為空值."},
         {"FND:::FND_FLEX_FILTER_VC_MISS",
          "找不到鍵值彈性欄位過濾條件檢視物件的過濾條件檢視條件."},
         {"FND:::FND_FLEX_AM_DEF_PROPERTY_MISS", "在 {1} 中找不到特性 ''{0}''."},
         {"FND:::FND_ACFF_EFF_MULTI_ROW_MISS", "在 {1} 中找不到特性 {0}."},
         {"FND:::FND_ACFF_EFF_ROW_CREATION_DENIED_AS_NO_PRIVILEGE",
          "無法建立內容代碼為 {0} 且彈性欄位用途為 {1} 之「內容」的新資料列. 使用者必須要有「建立權限」才能建立資料列."},
         {"FND:::FND_FLEX_VIEW_DEF_NO_DISC",
          "彈性欄位檢視物件只能有一個辨別項."},
         {"FND:::FND_FLEX_INVALID_FLEX_ATTR", "''{0}'' 不能是彈性欄位屬性的名稱."},
         {"FND:::FND_FLEX_INVALID_DISP_ATTR", "找不到顯示屬性: {0}."},
         {"FND:::FND_FLEX_SEG_PARSE_DATE",
          "不支援剖析組合字串中的 java.sql.Date 節段."},
         {"FND:::FND_FLEX_SEG_PARSE_TIMESTAMP",
          "不支援剖析組合字串中的 java.sql.Timestamp 節段."},
         {"FND:::FND_FLEX_SEG_PARSE_ERROR", "不支援的節段 Java 類型: {0}."},
         {"FND:::FND_FLEX_ENTITY_PROPERTY_MISS",
          "無法識別彈性欄位實體的名稱: 遺漏特性 {0}."},
         {"FND:::FND_FLEX_NO_ENTITY_DEF", "找不到 {0} 的實體用途."},
         {"FND:::FND_FLEX_DISCR_LOAD_ERROR",
          "無法載入 discr-value-to-view-def 映射: 損毀的特性: {0} = null."},
         {"FND:::FND_FLEX_DISCR_VO_LOAD_ERROR",
          "無法載入 discr-value-to-view-def 映射: 損毀的特性: {0} 檢視物件 = null."},
         {"FND:::FND_FLEX_AM_DEF_PROPERTY_INVALID",
          "找不到特性 {0}. 此彈性欄位檢視物件可能已損毀."},
         {"FND:::FND_FLEX_DUP_VAL", "無效的值: 找到一個以上的值: 資料列計數 = {0}:{1}"},
         {"FND:::FND_FLEX_VAL_NOT_IN_LIST", "值 {0} 不在清單中."},
         {"FND:::FND_FLEX_UOM_NO_CONVERSION_RATE",
          "找不到 uomClass: {0} uomCode: {1} 的轉換率."},
         {"FND:::FND_VS_RANGE_ERR_TIME",
          "{FLEX_LOW_SEG} 必須與 {FLEX_HIGH_SEG} 相同或在其之前."},
         {"FND:::FND_VS_RANGE_ERR_NUM", "{FLEX_LOW_SEG} 必須小於或等於 {FLEX_HIGH_SEG}."},
         {"FND:::FND_VS_RANGE_ERR_STR",
          "在字母順序上, {FLEX_LOW_SEG} 必須與 {FLEX_HIGH_SEG} 相同或在其之前."},
         {"FND:::FND_FLEX_UOM_PROMPT", " UOM"}
        };
}
