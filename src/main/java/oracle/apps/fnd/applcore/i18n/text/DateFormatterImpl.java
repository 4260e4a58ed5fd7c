package oracle.apps.fnd.applcore.i18n.text;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/*
 * Date formatter implementation delegating formatting and parsing
 * functionality to internal SimpleDateFormat instances.
 */
class DateFormatterImpl extends DateFormatter
{
  private TimeZone _timeZone;
  private Locale _locale;
  private SimpleDateFormat _dateFormatter;
  // The dateParser uses the same format mask as the dateFormatter but for
  // Arabic, all the dashes in the date/time mask are replaced by slashes
  // for the parsing mask.
  private SimpleDateFormat _dateParser;
  /**
   * True only for an Arabic-language locale whose mask contains a dash; the parser mask and the
   * parsed text then both use slashes.
   */
  private boolean _needArabicHandling = false;

  DateFormatterImpl(I18NContext i18nContext, int dateFormatType)
  {
    // The context's own time zone is not used on this path.
    this(i18nContext, dateFormatType, TimeZone.getDefault());
  }

  // Override of the main constructor method in which the user can specify
  // a different time zone
  DateFormatterImpl(I18NContext i18nContext, 
                    int dateFormatType, 
                    TimeZone timeZone)
  {
    String dateFormat = i18nContext.getDateFormatMask();

    // Any unknown type falls back to the date mask instead of failing.
    switch (dateFormatType)
    {
      case DateFormatter.DATE: 
        dateFormat = i18nContext.getDateFormatMask();
        break;
      case DateFormatter.DATETIME: 
        dateFormat = i18nContext.getDateTimeFormatMask();
        break;
      case DateFormatter.TIME: 
        dateFormat = i18nContext.getTimeFormatMask();
        break;
      default: 
        // In case an wrong type was passed as parameter, if the context
        // is correct, hope for the best and use the date format mask
        dateFormat = i18nContext.getDateFormatMask();
    }

    initialize(dateFormat, i18nContext.getViewLocale(), timeZone, 
               i18nContext.getCalendarType());
  }

  // Constructor taking an explicit format mask, locale, time zone and calendar
  DateFormatterImpl(String formatMask, 
                    Locale locale, 
                    TimeZone timeZone,
                    int calendarType)
  {
    initialize(formatMask, locale, timeZone, calendarType);
  }

  private void initialize(String formatMask, Locale locale, TimeZone timeZone,
                          int calendarType)
  {
    // Perform initial validation of the parameters - throw an IAE if any
    // of the parameters is null
    if (formatMask == null)
    {
      throw new IllegalArgumentException("Null is not allowed for the format mask.");
    }

    if (locale == null)
    {
      throw new IllegalArgumentException("Null is not allowed for the locale.");
    }

    if (timeZone == null)
    {
      throw new IllegalArgumentException("Null is not allowed for the time zone.");
    }

    _locale = locale;
    _timeZone = timeZone;

    // The formatter keeps the original mask, so Arabic output still shows dashes.
    _dateFormatter = new SimpleDateFormat(formatMask, locale);
    
    // Setup the parser to replace the dashes with slashes for Arabic.
    // The parser uses a separate mask with slashes instead of dashes, and
    // the text to parse gets the same replacement
    if ("ar".equalsIgnoreCase(locale.getLanguage()) && formatMask.indexOf("-") != -1) 
    {
      _needArabicHandling = true;
      // Example: "dd-MM-yyyy" becomes "dd/MM/yyyy" for the parser only.
      formatMask = formatMask.replace('-', '/');
    }
    
    _dateParser = new SimpleDateFormat(formatMask, locale);

    // Finally set the calendar and the time zone on both formatter and parser
    setCalendar(calendarType);
    // setCalendar reads _timeZone and _locale and configures both format objects, so it must run
    // after all four are assigned. It throws IllegalArgumentException for any type other than
    // CALENDAR_GREGORIAN.
    setTimeZone(timeZone);
  }

  public String format(Date dateValue)
  {
    String formattedDate = _dateFormatter.format(dateValue);

    return formattedDate;
  }

  public Date parse(String dateString)
  {
    // Parse the date string and return a date object or null if the string
    // is null or a parsing error occurs
    if (dateString == null)
    {
      return null;
    }

    try
    {
      // Input dashes become slashes to match the parser mask, so text written with either
      // separator parses.
      if (_needArabicHandling)
        dateString = dateString.replace("-", "/");
      
      // DateFormat.parse(String) may stop before the end of the text, so trailing characters after
      // a valid date are ignored.
      return _dateParser.parse(dateString);
    }
    catch (ParseException e)
    {
      // Parse exception occurred - return null and let the caller decide what
      // the program flow should continue with
      return null;    
    }
  }

  public void setTimeZone(TimeZone newTimeZone)
  {
    // Force the context to change to the new time zone
    _timeZone = newTimeZone;
    // Formatter and parser are updated together so both always use the same zone.
    _dateFormatter.setTimeZone(_timeZone);
    _dateParser.setTimeZone(_timeZone);
  }

  // Used internally to set the calendar type to a format and parsing object
  void setCalendar(int calendarType)
  {
    switch (calendarType)
    {
      case I18NContext.CALENDAR_GREGORIAN:
        // Each format object gets its own calendar, because a DateFormat changes its calendar's
        // state while formatting or parsing.
        _dateFormatter.setCalendar(new GregorianCalendar(_timeZone, _locale));
        _dateParser.setCalendar(new GregorianCalendar(_timeZone, _locale));
        break;
      
      // Any other calendar type is an illegal argument
      default:
        throw new IllegalArgumentException("Unsuppored calendar type.");
    }
  }
}
