/*
 * Supplies Arabic-language text for the flexfield runtime's error, validation and prompt messages,
 * keyed by message codes that share the "FND:::" prefix. getContents hands the fixed static table
 * of key and text pairs to the CheckedListResourceBundle base class, which serves lookups from it.
 * The class holds no state beyond that table, so a lookup needs no setup call first.
 */
package oracle.apps.fnd.applcore.flex.runtime.common;

import oracle.jbo.common.CheckedListResourceBundle;

/**
 * The "_ar" suffix follows the Java ResourceBundle naming rule, so a lookup for this base name
 * under an Arabic locale can resolve to this class.
 */
public class FlexCommonMsgBundle_ar extends CheckedListResourceBundle
{
  /**
   * The public no-argument constructor is what lets the bundle loader create the class by
   * reflection; it needs no setup of its own because all data lives in the static table.
   */
  public FlexCommonMsgBundle_ar()
  {
  }

  /**
   * This returns the shared static array itself rather than a copy, so any caller that changed an
   * entry would change the text every later lookup sees.
   */
  public Object[][] getContents()
  {
      return _messages;
  }

  /**
   * Each row is a pair whose first element is the key and whose second is the message text. {0}
   * and {1} are positional arguments. In MessageFormat, a doubled quote prints as one literal
   * quote, so ''{0}'' with argument X prints 'X' with X quoted. The {FLEX_LOW_SEG} and
   * {FLEX_HIGH_SEG} tokens are named rather than numbered, so positional formatting alone does not
   * fill them.
   */
  private static final Object[][] _messages =
         {
      {"FND:::FND_FLEX_AM_NOT_FOUND","تعذر العثور على {0} للوحدة النمطية لتطبيق الحقل المرن الخاص بـ {1} للوحدة النمطية الأولية للتطبيق." },
      {"FND:::FND_FLEX_FILTER_SIN_ZERO","SIN (رقم طبعة الهيكل) هو صفر." },
      {"FND:::FND_FLEX_INVALID_VO_NAME","اسم كائن عرض KFF خال." },
      {"FND:::FND_FLEX_FILTER_INVALID_NUMERIC","القيم الرقمية المدخلة للمرشح غير صالحة." },
      {"FND:::FND_FLEX_CUSTOM_OPERATOR_INVALID"," عامل تشغيل المخصص غير صالح." },
      {"FND:::FND_FLEX_FILTER_OPER_NO_SUPPORT","عامل التشغيل {0} ليس عاملاً مدعومًا في واجهة api الخاصة بالمرشح." },
      {"FND:::FND_FLEX_APP_SHORT_NAME_MISS","لم يتم العثور على الاسم المختصر للتطبيق للحقل المرن الرئيسي." },
      {"FND:::FND_FLEX_KFF_CODE_MISS","لم يتم العثور على رمز KFF للحقل المرن الرئيسي." },
      {"FND:::FND_FLEX_KFF_LOAD_ERROR","لا يمكن تحميل الحقل المرن الرئيسي نتيجة حدوث خطأ داخلي." },
      {"FND:::FND_FLEX_FILTER_SIN_NULL","لا يمكن ترك SIN خالية في مخزن المرشح للحقل المرن النشط." },
      {"FND:::FND_FLEX_FILTER_DSN_NULL","لا يمكن ترك DSN خالية في مخزن المرشح للحقل المرن النشط المخطط للبيانات." },
      {"FND:::FND_FLEX_FILTER_SIN_NOT_LONG","سمة SIN المعرفة لمرشح الحقل المرن الرئيسي ليست من نوع البيانات طويل Long." },
      {"FND:::FND_FLEX_FILTER_DSN_NOT_LONG","سمة DSN المعرفة لمرشح الحقل المرن الرئيسي المخطط للبيانات ليست من نوع البيانات طويل Long." },
      {"FND:::FND_FLEX_FILTER_VO_NULL","كائن العرض الخاص بمرشح الحقل المرن الرئيسي خال." },
      {"FND:::FND_FLEX_FILTER_VC_MISS","لم يتم العثور على معيار عرض المرشح الخاص بكائن عرض مرشح الحق المرن الرئيسي." },
      {"FND:::FND_FLEX_AM_DEF_PROPERTY_MISS","لم يتم العثور على الخاصية ''{0}'' في {1}." },
      {"FND:::FND_ACFF_EFF_MULTI_ROW_MISS","لم يتم العثور على الخاصية ''{0}'' في {1}." },
      {"FND:::FND_ACFF_EFF_ROW_CREATION_DENIED_AS_NO_PRIVILEGE","لا يمكن تكوين صف جديد للسياق برمز السياق:  {0} واستخدام الحقل المرن: {1}. يتطلب تكوين الصف من المستخدم امتلاك امتياز الإنشاء" },
      {"FND:::FND_FLEX_VIEW_DEF_NO_DISC","يجب أن يشتمل كائن عرض الحقل المرن على عنصر تمييز واحد فقط." },
      {"FND:::FND_FLEX_INVALID_FLEX_ATTR","لا يمكن أن يكون ''{0}'' اسمًا لسمة حقل مرن." },
      {"FND:::FND_FLEX_INVALID_DISP_ATTR","يتعذر العثور على سمة العرض: {0}." },
      {"FND:::FND_FLEX_SEG_PARSE_DATE","لا يتم دعم تحليل مقطع java.sql.Date من سلسلة توليفة combination string." },
      {"FND:::FND_FLEX_SEG_PARSE_TIMESTAMP","لا يتم دعم تحليل مقطع java.sql.Timestamp من سلسلة توليفة combination string." },
      {"FND:::FND_FLEX_SEG_PARSE_ERROR","نوع جافا غير مدعوم لمقطع: {0}." },
      {"FND:::FND_FLEX_ENTITY_PROPERTY_MISS","يتعذر تحديد اسم كيان الحقل المرن: حيث إن الخاصية {0} غير موجودة." },
      {"FND:::FND_FLEX_NO_ENTITY_DEF","يتعذر العثور على استخدام الكيان لـ {0}." },
      {"FND:::FND_FLEX_DISCR_LOAD_ERROR","يتعذر تحميل تخطيط discr-value-to-view-def: الخاصية تالفة: {0} = خال." },
      {"FND:::FND_FLEX_DISCR_VO_LOAD_ERROR","يتعذر تحميل تخطيط discr-value-to-view-def: الخاصية تالفة: {0} كائن العرض = خال." },
      {"FND:::FND_FLEX_AM_DEF_PROPERTY_INVALID","يتعذر العثور على الخاصية {0}. قد يكون كائن عرض هذا الحقل المرن تالفًا." },
      {"FND:::FND_FLEX_DUP_VAL","قيمة غير صالحة: تم العثور على أكثر من قيمة: عدد الصفوف = {0}:{1}" },
      {"FND:::FND_FLEX_VAL_NOT_IN_LIST","القيمة {0} غير موجودة في القائمة." },
      {"FND:::FND_FLEX_UOM_NO_CONVERSION_RATE","تعذر العثور على سعر التحويل لـ uomClass: {0} uomCode: {1} ." },
      {"FND:::FND_VS_RANGE_ERR_TIME","{FLEX_LOW_SEG} يجب أن يكون مثل أو سابقًا لـ {FLEX_HIGH_SEG}." },
      {"FND:::FND_VS_RANGE_ERR_NUM","{FLEX_LOW_SEG} يجب أن يكون مثل أو سابقًا لـ {FLEX_HIGH_SEG}." },
      {"FND:::FND_VS_RANGE_ERR_STR","{FLEX_LOW_SEG} يجب أن يكون مثل أو سابقًا لـ {FLEX_HIGH_SEG} في الترتيب الأبجدي." },
      {"FND:::FND_FLEX_UOM_PROMPT"," UOM" }
    };

}
