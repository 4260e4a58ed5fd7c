/*
 * Supplies locale and formatting settings backed by the current ApplSession through
 * ApplSessionUtil. Getters fall back to fixed defaults when the session value is null; for
 * example, with no stored date or time format, getDateTimePattern yields "dd-MMM-yyyy HH:mm".
 * Setters write to the session and return true, or return false when there is no session. Date
 * style, time style and the combined date-time pattern are not supported: their getters return
 * null and their setters return false.
 */
package oracle.apps.fnd.applcore.common;

public class GeneralSettingsProviderImpl
{
  /**
   * Defaults are used only when the session supplies null, and they are never written back to the
   * session.
   */
  private String defaultDateFormatPattern = "dd-MMM-yyyy";
  private String defaultTimeFormatPattern = "HH:mm";
  private String defaultTimezone = "America/Los_Angeles";
  private String defaultLanguage = "en";

  public boolean isInitializedByFilter()
  {
    return false;
  }

  public String getTimeZone()
  {
    String timezone = ApplSessionUtil.getTimeZone();
    if ( timezone != null )
    {
      return timezone;
    }
    else
    {
      return defaultTimezone;
    }
  }

  public String getLanguage()
  {
    String language = ApplSessionUtil.getLanguage();

    if ( language != null )
    {
      return language;
    }
    else
    {
      return defaultLanguage;
    }
  }

  public String getDateStyle()
  {
    return null;
  }

  public String getTimeStyle()
  {
    return null;
  }

  public String getDatePattern()
  {
    String datePattern = ApplSessionUtil.getDateFormat();
    if ( datePattern != null )
    {
      return datePattern;
    }
    else
    {
      return defaultDateFormatPattern;
    }
  }

  public String getTimePattern()
  {
    String timePattern = ApplSessionUtil.getTimeFormat();
    if ( timePattern != null )
    {
      return timePattern;
    }
    else
    {
      return defaultTimeFormatPattern;
    }
  }

  /**
   * Built from the two separate patterns, each resolved with its own fallback, so a session date
   * format of "yyyy-MM-dd" with no time format gives "yyyy-MM-dd HH:mm".
   */
  public String getDateTimePattern()
  {
    return getDatePattern() + " " + getTimePattern();
  }


  /**
   * Unlike the other getters this one has no default: with no session, the display-name locale is
   * null.
   */
  public String getUserDisplayNameLocale()
  {
    ApplSession session = ApplSessionUtil.getSession();
    if ( session != null )
    {
      return session.getDisplayNameLanguage();
    }
    else
    {
      return null;
    }
  }

  public boolean setTimeZone(String timeZoneSetting)
  {
    ApplSession session = ApplSessionUtil.getSession();
    if ( session != null )
    {
      session.setTimeZone(timeZoneSetting);
      return true;
    }
    else
    {
      return false;
    }
  }

  public boolean setLanguage(String language)
  {
    ApplSession session = ApplSessionUtil.getSession();
    if ( session != null )
    {
      session.setLanguage(language);
      return true;
    }
    else
    {
      return false;
    }
  }

  public boolean setDateStyle(String dateStyleSetting)
  {
    return false;
  }

  public boolean setTimeStyle(String timeStyleSetting)
  {
    return false;
  }

  public boolean setDatePattern(String datePatternSetting)
  {
    ApplSession session = ApplSessionUtil.getSession();
    if ( session != null )
    {
      session.setDateFormat(datePatternSetting);
      return true;
    }
    else
    {
      return false;
    }
  }

  public boolean setTimePattern(String timePatternSetting)
  {
    ApplSession session = ApplSessionUtil.getSession();
    if ( session != null )
    {
      session.setTimeFormat(timePatternSetting);
      return true;
    }
    else
    {
      return false;
    }
  }

  /**
   * Always false; the combined pattern is derived, so callers change it through setDatePattern and
   * setTimePattern instead.
   */
  public boolean setDateTimePattern(String dateTimePatternSetting)
  {
    return false;
  }
  
  public boolean setUserDisplayNameLocale(String locale)
  {
    ApplSession session = ApplSessionUtil.getSession();
    if ( session != null )
    {
      session.setDisplayNameLanguage(locale);
      return true;
    }
    else
    {
      return false;
    }
  }  
}
