package oracle.apps.fnd.applcore.i18n.text;

import java.util.Date;
import java.util.TimeZone;

/*
 * Date and time formatter containing mainly a formatting function for
 * performing printing of data formatted for a particular I18N context
 * and date/time type (date, datetime, time) and also a parsing counter
 * part
 */
public abstract class DateFormatter 
{
  // Date format types
  public static final int DATE     = 10;
  public static final int DATETIME = 20;
  public static final int TIME     = 30;

  // Factory method based on I18N context and date format type
  public static DateFormatter getInstance(I18NContext i18nContext, int dateFormatType)
  {
    // Uses the JVM default time zone, not the context's getTimeZone(). A type other than DATE,
    // DATETIME or TIME falls back to the date mask.
    return new DateFormatterImpl(i18nContext, dateFormatType);
  }

  // Override allowing for different time zone
  public static DateFormatter getInstance(I18NContext i18nContext, 
                                          int dateFormatType,
                                          TimeZone timeZone)
  {
    // A null time zone, a null mask or locale, or a non-Gregorian calendar type makes construction
    // throw IllegalArgumentException.
    return new DateFormatterImpl(i18nContext, dateFormatType, timeZone);
  }

  // Formats the date passed as parameter
  public abstract String format(Date dateValue);

  // Parses the string passed as parameter and returns a date value
  public abstract Date parse(String dateString);

  // Set a new timezone for the date formatter
  public abstract void setTimeZone(TimeZone newTimeZone);

  // Set the calendar type
  abstract void setCalendar(int calendarType);
}
