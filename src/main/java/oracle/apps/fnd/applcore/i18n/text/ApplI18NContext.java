package oracle.apps.fnd.applcore.i18n.text;

import java.util.Locale;
import java.util.TimeZone;

import oracle.apps.fnd.applcore.common.ApplSession;
import oracle.apps.fnd.applcore.i18n.util.LanguageMapper;

/*
 * This implementation extends the base I18NContext by using data from
 * the ApplSession to obtain some of the locale specific properties
 */
class ApplI18NContext extends I18NContext
{
  // Default constants and values used for implementing the different getters
  private static final String DEFAULT_NUMBER_PARSE_MASK =
    "###,###,##0.##################;-###,###,##0.##################";
  /**
   * The format mask keeps three fraction digits, so 1234.5678 prints as "1,234.568"; the parse
   * mask accepts far more fraction digits so input is not cut short.
   */
  private static final String DEFAULT_NUMBER_FORMAT_MASK = "#,##0.###;-#,##0.###";
  private static final String DEFAULT_LANGUAGE = "en";
  private static final String DEFAULT_TERRITORY = "US";

  /**
   * Computed once at class load; used whenever the mapper returns null for the current language.
   */
  private static final Locale DEFAULT_VIEW_LOCALE = 
    LanguageMapper.getViewLocale(20, DEFAULT_LANGUAGE);
  private static final String DEFAULT_DATE_FORMAT_MASK = "MM/dd/yyyy";
  private static final String DEFAULT_TIME_FORMAT_MASK = "HH:mm";
  private static final String DEFAULT_TIME_ZONE_ID = "America/Los_Angeles";
  private static final char DEFAULT_DECIMAL_SEPARATOR  = '.';
  private static final char DEFAULT_GROUPING_SEPARATOR = ',';

  // Flag indicating whether the underlying ApplSession was set or not
  private boolean _isSessionAvailable = true;
  
  // The ApplSession wrapped by the context 
  private ApplSession _applSession;

  /**
   * A null session is accepted and every getter then returns its default. With a session, each
   * string getter falls back to its default only for the field the session returns as null.
   */
  ApplI18NContext(ApplSession session)
  {
    // Make sure not to cause an NPE when a null session is provided
    if (session == null)
    {
      _isSessionAvailable = false;
    }
    
    _applSession = session;
  }

  public String getLanguage()
  {
    String language = DEFAULT_LANGUAGE;

    if (_isSessionAvailable)
    {
      language = _applSession.getLanguage();

      // Perform a null check
      if (language == null)
      {
        language = DEFAULT_LANGUAGE;
      }
    }

    return language;
  }

  public String getTerritory()
  {
    String territory = DEFAULT_TERRITORY;

    if (_isSessionAvailable)
    {
      territory = _applSession.getTerritory();

      // Perform a null check
      if (territory == null)
      {
        territory = DEFAULT_TERRITORY;
      }
    }

    return territory;
  }

  // Oracle Apps specific implementation that always returns view
  // locale 20.
  public Locale getViewLocale()
  {
    // Get the language
    String language = getLanguage();

    // The locale id will come from the LanguageMapper
    Locale viewLocale = LanguageMapper.getViewLocale(20,
                                                     language);

    // Defensive coding - fall back to the default view locale if null is returned
    if (viewLocale == null)
    {
      viewLocale = DEFAULT_VIEW_LOCALE;
    }

    return viewLocale;
  }

  // Oracle Applications specific implementation that uses the language of
  // the view locale and the territory to build a locale.
  public Locale getUserLocale()
  {
    // The language is taken from the mapped view locale, not from getLanguage(), so any mapping
    // done by LanguageMapper carries into the user locale. Example: view locale language "en" with
    // territory "US" gives en_US.
    Locale viewLocale = getViewLocale();
    String territory = getTerritory();

    // Use the view locale and the territory to build the user locale
    Locale userLocale = new Locale(viewLocale.getLanguage(),
                                   territory);

    return userLocale;
  }

  public String getDateFormatMask()
  {
    String dateFormat = DEFAULT_DATE_FORMAT_MASK;

    if (_isSessionAvailable)
    {
      dateFormat = _applSession.getDateFormat();

      if (dateFormat == null)
      {
        dateFormat = DEFAULT_DATE_FORMAT_MASK;
      }
    }

    return dateFormat;
  }

  public String getTimeFormatMask()
  {
    String timeFormat = DEFAULT_TIME_FORMAT_MASK;

    if (_isSessionAvailable)
    {
      timeFormat = _applSession.getTimeFormat();

      if (timeFormat == null)
      {
        timeFormat = DEFAULT_TIME_FORMAT_MASK;
      }
    }

    return timeFormat;
  }

  // Concatenate the date format mask and the time format mask separated
  // by a space.
  public String getDateTimeFormatMask()
  {
    // With both defaults this gives "MM/dd/yyyy HH:mm".
    String dateTimeMask = getDateFormatMask() + " " + getTimeFormatMask();

    return dateTimeMask;
  }

  public TimeZone getTimeZone()
  {
    String timeZoneId = DEFAULT_TIME_ZONE_ID;
    
    if (_isSessionAvailable)
    {
      timeZoneId = _applSession.getTimeZone();
      
      if (timeZoneId == null)
      {
        timeZoneId = DEFAULT_TIME_ZONE_ID;
      }
    }

    // TimeZone.getTimeZone returns GMT for an unrecognised ID instead of throwing, so an unknown
    // session value becomes GMT.
    return TimeZone.getTimeZone(timeZoneId);
  }

  /**
   * When a session exists its character is returned as is; the default is used only without a
   * session.
   */
  public char getDecimalSeparator()
  {
    // Get the separators from the Appl Session
    return (_isSessionAvailable) ? 
      _applSession.getDecimalSeparator() : DEFAULT_DECIMAL_SEPARATOR;
  }

  public char getGroupingSeparator()
  {
    // Get the separators from the Appl Session
    return (_isSessionAvailable) ? 
      _applSession.getGroupingSeparator() : DEFAULT_GROUPING_SEPARATOR;
  }

  // Apps specific implementation returns a format mask with decimal separator
  // . (dot) and grouping separator , (comma)
  public String getNumberFormatMask()
  {
    // In DecimalFormat patterns '.' and ',' are placeholders, so this fixed mask still prints with
    // the separators from getDecimalSeparator and getGroupingSeparator.
    return DEFAULT_NUMBER_FORMAT_MASK;
  }

  // Apps specific implementation returns a default format mask with decimal
  // separator . (dot) and grouping separator , (comma)
  public String getNumberParseMask()
  {
    return DEFAULT_NUMBER_PARSE_MASK;
  }
  
  // Returns the constant for Gregorian calendar
  public int getCalendarType()
  {
    // DateFormatterImpl.setCalendar accepts only this value, and I18NContext.toString uses it as
    // an array index.
    return CALENDAR_GREGORIAN;
  }
}
