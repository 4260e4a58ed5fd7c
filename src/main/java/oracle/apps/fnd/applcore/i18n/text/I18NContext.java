package oracle.apps.fnd.applcore.i18n.text;

import java.util.Locale;
import java.util.TimeZone;

/*
 * Format metadata context supports the formatting, validation,
 * parsing and conversion of metadata values between their native
 * and user-friendly representations (e.g. date and time, numbers).
 */
public abstract class I18NContext
{
  // Calendar types used for identifying type of calendar for a given locale
  public final static int CALENDAR_GREGORIAN = 0;
  
  // Methods for retrieving metadata values for the locale context
  public abstract String getLanguage();
  public abstract String getTerritory();
  public abstract Locale getViewLocale();
  public abstract Locale getUserLocale();
  public abstract String getDateFormatMask();
  public abstract String getTimeFormatMask();
  public abstract String getDateTimeFormatMask();
  public abstract TimeZone getTimeZone();
  public abstract char getDecimalSeparator();
  public abstract char getGroupingSeparator();
  public abstract String getNumberFormatMask();
  public abstract String getNumberParseMask();
  public abstract int getCalendarType();

  public String toString()
  {
    StringBuilder s = new StringBuilder();
    // The platform line separator is used, so the output differs between operating systems.
    String ls = System.getProperty("line.separator");
    
    s.append("Language: " + getLanguage() + ls);
    s.append("Territory: " + getTerritory() + ls);
    // getViewLocale and getTimeZone must not return null here.
    s.append("Locale: " + getViewLocale().toString() + ls);
    s.append("Date Format Mask: " + getDateFormatMask() + ls);
    s.append("Time Format Mask: " + getTimeFormatMask() + ls);
    s.append("Date Time Format Mask: " + getDateTimeFormatMask() + ls);
    // getDisplayName uses the JVM default locale, not this context's locale.
    s.append("Time Zone: " + getTimeZone().getDisplayName() + ls);
    s.append("Decimal Separator: " + getDecimalSeparator() + ls);
    s.append("Grouping Separator: " + getGroupingSeparator() + ls);
    s.append("Number Format Mask: " + getNumberFormatMask() + ls);
    s.append("Number Parse Mask: " + getNumberParseMask() + ls);

    // getCalendarType() indexes this array, so each calendar constant must equal its position
    // here. A value outside the array throws ArrayIndexOutOfBoundsException.
    String[] calendars = {"Gregorian"};

    s.append("Calendar: " + calendars[getCalendarType()]);

    return s.toString();
  }
}
