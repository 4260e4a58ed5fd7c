/*
 * Supplies the Simplified Chinese texts for the flexfield runtime's error and prompt messages as
 * key/value pairs that Java's resource-bundle lookup returns for the zh_CN locale. The platform's
 * list-bundle base class calls getContents to read the static table and builds its key lookup from
 * it, so the table is the file's only data. Keys for which this bundle holds no entry are resolved
 * through the parent-bundle chain.
 */
package oracle.apps.fnd.applcore.flex.runtime.common;

import oracle.jbo.common.CheckedListResourceBundle;

/**
 * The _zh_CN suffix is what makes ResourceBundle loading pick this class for zh_CN. Renaming the
 * class would silently drop it from the lookup chain.
 */
public class FlexCommonMsgBundle_zh_CN extends CheckedListResourceBundle {
    /**
     * Returns the same static array on every call, so each lookup reads one shared table. It does
     * not build a new array per call.
     */
    public Object[][] getContents() {
        return _messages;
    }

    /**
     * Holds 36 pairs, each a key string and its message text. {0} and {1} are MessageFormat
     * argument indices. In FND_FLEX_AM_NOT_FOUND, {1} comes before {0}, so given the arguments
     * ("FlexAM", "RootAM"), RootAM is printed first. Under MessageFormat rules, '' yields one
     * literal quote, so ''{0}'' with "X" prints 'X'. The range-error texts use the named tokens
     * {FLEX_LOW_SEG} and {FLEX_HIGH_SEG} rather than numeric indices. The FND_FLEX_UOM_PROMPT
     * value starts with a space that is part of the returned text.
     */
    private static final Object[][] _messages =
        {{"FND:::FND_FLEX_AM_NOT_FOUND", "找不到根应用程序模块{1}的弹性域应用程序模块{0}。"},
         {"FND:::FND_FLEX_FILTER_SIN_ZERO", "SIN (结构实例号) 为零。"},
         {"FND:::FND_FLEX_INVALID_VO_NAME", "KFF 视图对象名为空值。"},
         {"FND:::FND_FLEX_FILTER_INVALID_NUMERIC",
          "为过滤器提供的数字值无效。"},
         {"FND:::FND_FLEX_CUSTOM_OPERATOR_INVALID", " 定制运算符无效。"},
         {"FND:::FND_FLEX_FILTER_OPER_NO_SUPPORT",
          "过滤器 api 不支持运算符 {0}。"},
         {"FND:::FND_FLEX_APP_SHORT_NAME_MISS",
          "找不到键弹性域的应用程序简称。"},
         {"FND:::FND_FLEX_KFF_CODE_MISS", "找不到键弹性域的 KFF 代码。"},
         {"FND:::FND_FLEX_KFF_LOAD_ERROR",
          "由于出现某种内部错误, 无法加载键弹性域。"},
         {"FND:::FND_FLEX_FILTER_SIN_NULL",
          "过滤器资料档案库中键弹性域的 SIN 不能为空值。"},
         {"FND:::FND_FLEX_FILTER_DSN_NULL",
          "过滤器资料档案库中数据条带化键弹性域的 DSN 不能为空值。"},
         {"FND:::FND_FLEX_FILTER_SIN_NOT_LONG",
          "为键弹性域过滤器定义的 SIN 属性不是长整型数据类型。"},
         {"FND:::FND_FLEX_FILTER_DSN_NOT_LONG",
          "为数据条带化键弹性域过滤器定义的 DSN 属性不是长整型数据类型。"},
         {"FND:::FND_FLEX_FILTER_VO_NULL",
          "键弹性域过滤器的视图对象为空值。"},
         {"FND:::FND_FLEX_FILTER_VC_MISS",
          "找不到键弹性域过滤器视图对象的过滤器视图标准。"},
         {"FND:::FND_FLEX_AM_DEF_PROPERTY_MISS",
          "在{1}中找不到属性 ''{0}''。"},
         {"FND:::FND_ACFF_EFF_MULTI_ROW_MISS", "在{1}中找不到属性{0}。"},
         {"FND:::FND_ACFF_EFF_ROW_CREATION_DENIED_AS_NO_PRIVILEGE",
          "无法为具有上下文代码 {0} 和弹性域用法 {1} 的上下文创建新行。创建行时要求用户具有创建权限"},
         {"FND:::FND_FLEX_VIEW_DEF_NO_DISC",
          "弹性域视图对象必须有且只有一个鉴别器。"},
         {"FND:::FND_FLEX_INVALID_FLEX_ATTR",
          "''{0}'' 不能是弹性域属性的名称。"},
         {"FND:::FND_FLEX_INVALID_DISP_ATTR", "找不到显示属性: {0}。"},
         {"FND:::FND_FLEX_SEG_PARSE_DATE",
          "不支持对组合字符串中的 java.sql.Date 段进行语法分析。"},
         {"FND:::FND_FLEX_SEG_PARSE_TIMESTAMP",
          "不支持对组合字符串中的 java.sql.Timestamp 段进行语法分析。"},
         {"FND:::FND_FLEX_SEG_PARSE_ERROR", "不支持段 Java 类型: {0}。"},
         {"FND:::FND_FLEX_ENTITY_PROPERTY_MISS",
          "无法确定弹性域实体的名称: 缺少属性 {0}。"},
         {"FND:::FND_FLEX_NO_ENTITY_DEF", "找不到{0}的实体用法。"},
         {"FND:::FND_FLEX_DISCR_LOAD_ERROR",
          "无法加载 discr-value-to-view-def 映射: 属性已损坏: {0} = 空值。"},
         {"FND:::FND_FLEX_DISCR_VO_LOAD_ERROR",
          "无法加载 discr-value-to-view-def 映射: 属性已损坏: {0} VO = 空值。"},
         {"FND:::FND_FLEX_AM_DEF_PROPERTY_INVALID",
          "找不到属性 {0}。此弹性域视图对象可能已损坏。"},
         {"FND:::FND_FLEX_DUP_VAL",
          "值无效: 发现多个值: 行计数 = {0}:{1}"},
         {"FND:::FND_FLEX_VAL_NOT_IN_LIST", "值{0}未在列表中。"},
         {"FND:::FND_FLEX_UOM_NO_CONVERSION_RATE",
          "找不到 uomClass: {0} uomCode: {1} 的折换率。"},
         {"FND:::FND_VS_RANGE_ERR_TIME",
          "{FLEX_LOW_SEG} 必须等于或早于 {FLEX_HIGH_SEG}。"},
         {"FND:::FND_VS_RANGE_ERR_NUM",
          "{FLEX_LOW_SEG} 必须等于或小于 {FLEX_HIGH_SEG}。"},
         {"FND:::FND_VS_RANGE_ERR_STR",
          "按照字母顺序, {FLEX_LOW_SEG} 必须等于或早于 {FLEX_HIGH_SEG}。"},
         {"FND:::FND_FLEX_UOM_PROMPT", " UOM"}
        };
}
