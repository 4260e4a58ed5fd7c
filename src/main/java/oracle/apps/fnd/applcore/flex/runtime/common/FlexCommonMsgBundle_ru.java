/*
 * Supplies Russian text for flexfield runtime messages as key/value pairs. A ResourceBundle lookup
 * for a Russian locale resolves to this class by its "_ru" suffix, calls getContents and reads the
 * static _messages table. Each key is "FND:::" followed by a message code, and the class keeps no
 * state beyond that table.
 */
package oracle.apps.fnd.applcore.flex.runtime.common;

import oracle.jbo.common.CheckedListResourceBundle;

/**
 * Extends a bundle base from oracle.jbo.common and implements only getContents, the same hook that
 * java.util.ListResourceBundle uses to build its key lookup.
 */
public class FlexCommonMsgBundle_ru extends CheckedListResourceBundle
{
  public Object[][] getContents()
  {
    // Returns the shared static array itself rather than a copy, so every call sees the same rows,
    // and any change a caller made to them would show in later lookups.
    return _messages;
  }

  /**
   * Each row pairs a message key with its Russian text, and the key must match exactly the code a
   * caller asks for. Positional placeholders such as {0} and {1} take arguments in order. With
   * java.text.MessageFormat, the pattern ''{0}'' given "Name" yields 'Name' wrapped in single
   * quotes, since a doubled quote stands for one literal quote. The three FND_VS_RANGE_ERR rows
   * use the named tokens {FLEX_LOW_SEG} and {FLEX_HIGH_SEG} instead of numeric indices. The last
   * row's value begins with a space before "UOM".
   */
  private static final Object[][] _messages =
    {
      {"FND:::FND_FLEX_AM_NOT_FOUND", "Не удалось найти модуль приложения гибкого поля {0} для модуля корневого приложения {1}."},
      {"FND:::FND_FLEX_FILTER_SIN_ZERO", "SIN (Structure Insntance Number) имеет значение ноль."},
      {"FND:::FND_FLEX_INVALID_VO_NAME", "Имя объекта представления KFF имеет значение null."},
      {"FND:::FND_FLEX_FILTER_INVALID_NUMERIC", "Для фильтра указаны недопустимые числовые значения."},
      {"FND:::FND_FLEX_CUSTOM_OPERATOR_INVALID", "Нестандартный оператор является недопустимым."},
      {"FND:::FND_FLEX_FILTER_OPER_NO_SUPPORT", "Оператор {0} не является оператором, поддерживаемым API фильтра."},
      {"FND:::FND_FLEX_APP_SHORT_NAME_MISS", "Краткое имя приложения не найдено для ключевого гибкого поля."},
      {"FND:::FND_FLEX_KFF_CODE_MISS", "Код KFF не найден для ключевого гибкого поля."},
      {"FND:::FND_FLEX_KFF_LOAD_ERROR", "Не удалось загрузить ключевое гибкое поле из-за определенной внутренней ошибки."},
      {"FND:::FND_FLEX_FILTER_SIN_NULL", "SIN в репозитории фильтров не может иметь значения null для ключевого гибкого поля."},
      {"FND:::FND_FLEX_FILTER_DSN_NULL", "DSN в репозитории фильтров не может иметь значения null для ключевого гибкого поля с чередованием данных."},
      {"FND:::FND_FLEX_FILTER_SIN_NOT_LONG", "Атрибут SIN, определенный для фильтра ключевого гибкого поля имеет тип данных, отличный от Long."},
      {"FND:::FND_FLEX_FILTER_DSN_NOT_LONG", "Атрибут DSN, определенный для фильтра ключевого гибкого поля с поддержкой чередования данных имеет тип, отличный от Long."},
      {"FND:::FND_FLEX_FILTER_VO_NULL", "Объект представления для фильтра ключевого гибкого поля имеет значение null."},
      {"FND:::FND_FLEX_FILTER_VC_MISS", "Критерий просмотра фильтра не найден для объекта представления фильтра ключевого гибкого поля."},
      {"FND:::FND_FLEX_AM_DEF_PROPERTY_MISS", "Свойство ''{0}'' не найдено в {1}."},
      {"FND:::FND_ACFF_EFF_MULTI_ROW_MISS", "Свойство {0} не найдено в {1}."},
      {"FND:::FND_ACFF_EFF_ROW_CREATION_DENIED_AS_NO_PRIVILEGE",
       "Невозможно создать новую строку для контекста с кодом контекста: {0} и использованием гибкого поля: {1}. Для создания строк у пользователя должны быть полномочия для создания"
      },
      {"FND:::FND_FLEX_VIEW_DEF_NO_DISC", "У объекта представления адаптивное поле должен быть только один дискриминатор."},
      {"FND:::FND_FLEX_INVALID_FLEX_ATTR", "''{0}'' не может быть именем атрибута гибкого поля."},
      {"FND:::FND_FLEX_INVALID_DISP_ATTR", "Невозможно найти атрибут отображения: {0}."},
      {"FND:::FND_FLEX_SEG_PARSE_DATE", "Анализ сегмента java.sql.Date из строки комбинации не поддерживается."},
      {"FND:::FND_FLEX_SEG_PARSE_TIMESTAMP", "Анализ сегмента java.sql.Timestamp из строки комбинации не поддерживается."},
      {"FND:::FND_FLEX_SEG_PARSE_ERROR", "Неподдерживаемый тип сегмента Java: {0}"},
      {"FND:::FND_FLEX_ENTITY_PROPERTY_MISS", "Невозможно определить имя логического объекта гибкого поля: отсутствует свойство {0}."},
      {"FND:::FND_FLEX_NO_ENTITY_DEF", "Невозможно найти использование логического объекта {0}."},
      {"FND:::FND_FLEX_DISCR_LOAD_ERROR", "Невозможно загрузить карту discr-value-to-view-def: поврежденное свойство: {0} = null."},
      {"FND:::FND_FLEX_DISCR_VO_LOAD_ERROR",
       "Невозможно загрузить карту discr-value-to-view-def: поврежденное свойство: {0} Объект представления = null."
      },
      {"FND:::FND_FLEX_AM_DEF_PROPERTY_INVALID", "Невозможно найти свойство {0}. Возможно, этот объект представления гибкого поля поврежден."},
      {"FND:::FND_FLEX_DUP_VAL", "Недопустимое значение: найдено более одного значений: число строк = {0}:{1}"},
      {"FND:::FND_FLEX_VAL_NOT_IN_LIST", "Значения {0} в списке нет."},
      {"FND:::FND_FLEX_UOM_NO_CONVERSION_RATE", "Невозможно найти долю преобразований для uomClass: {0} uomCode: {1} ."},
      {"FND:::FND_VS_RANGE_ERR_TIME", "{FLEX_LOW_SEG} должен совпадать или быть раньше {FLEX_HIGH_SEG}."},
      {"FND:::FND_VS_RANGE_ERR_NUM", "{FLEX_LOW_SEG} должен совпадать или быть меньше {FLEX_HIGH_SEG}."},
      {"FND:::FND_VS_RANGE_ERR_STR", "{FLEX_LOW_SEG} должен совпадать или быть раньше {FLEX_HIGH_SEG} в алфавитном порядке."},
      {"FND:::FND_FLEX_UOM_PROMPT", " UOM"}
    };
}
