package oracle.apps.fnd.applcore.common;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import oracle.apps.fnd.applcore.Profile;
import oracle.apps.fnd.applcore.i18n.util.LanguageMapper;
import oracle.apps.fnd.applcore.pref.prefService.applicationModule.PreferencesAMImpl;
import oracle.jbo.ApplicationModule;
import oracle.jbo.JboException;
import oracle.jbo.Row;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.client.Configuration;
import oracle.jbo.server.ViewObjectImpl;

/**
 * <p><b>Description</b></p>
 *  PreferencesBean supplies the front end UI formatting preferences
 *  for dates, numbers, and currency.
 *  Values are taken from the current session when one exists;
 *  otherwise the locally set defaults are returned.
 **/
 public class PreferencesBean {

  public PreferencesBean() {
  }

  /**
   * The session time zone ID wins when present. An ID that TimeZone does not recognize yields GMT,
   * not the default.
   */
  public TimeZone getUPTZ(){
      if (ApplSessionUtil.getSession() == null)
          return UPTZ;
      
      String tz = ApplSessionUtil.getTimeZone();
      if (tz == null)
          return UPTZ;
      
      return TimeZone.getTimeZone(tz);
  }
  
  /* Returns current local date */
  public Date getCurrentLocalDate()
  {
	  return ApplSessionUtil.getCurrentLocalDate();
  }
  
  /* Returns current local sql date */
  public java.sql.Date getCurrentLocalSqlDate()
  {
	  return ApplSessionUtil.getCurrentLocalSqlDate();
  }

  /* Ignored; the current local date comes from the session */
  public void setCurrentLocalDate(Date date)
  {
  }

  /* Ignored; the current local sql date comes from the session */
  public void setCurrentLocalSqlDate(java.sql.Date date)
  {
  }
  
  /**
   * Always the locally set zone; the session is never consulted.
   */
  public TimeZone getLETZ(){
    return LETZ;
  }

  /**
   * Joins date and time formats with one space, e.g. "dd-MMM-yyyy" and "HH:mm" give "dd-MMM-yyyy
   * HH:mm". A null date format falls back entirely even when a time format exists; a null time
   * format yields the date format alone.
   */
  public String getUPTZPattern(){
      if (ApplSessionUtil.getSession() == null)
          return UPTZPattern;
      
      String dateFormat = ApplSessionUtil.getDateFormat();
      String timeFormat = ApplSessionUtil.getTimeFormat();
      String tzp = dateFormat;
      
      if (tzp == null) {
        return UPTZPattern;
      }
      
      if(timeFormat != null) {
        tzp = tzp + " " + timeFormat;
      }

      return tzp;
  }
  public String getLETZPattern(){
    return LETZPattern;
  }
  public void setUPTZ(TimeZone UPTZ){
    this.UPTZ = UPTZ;
  }
  public void setLETZ(TimeZone LETZ){
    this.LETZ = LETZ;
  }
  public void setUPTZPattern(String UPTZPattern){
    this.UPTZPattern = UPTZPattern;
  }
  public void setLETZPattern(String LETZPattern){
    this.LETZPattern = LETZPattern;
  }
  
  public void setDecimalSeparator(char param){
      this.decimalSeparator = param;
  }
  
  /**
   * A zero char from the session means unset, so the default is returned.
   */
  public char getDecimalSeparator() {
      if (ApplSessionUtil.getSession() == null)
          return decimalSeparator;
      
      char ds = ApplSessionUtil.getDecimalSeparator();
      if (ds == 0)
          return decimalSeparator;
      
      return ds;
  }

  public void setNumberGroupingSeparator(char param) {
    this.numberGroupingSeparator = param;
  }
  /**
   * As with the decimal separator, a zero char falls back to the default.
   */
  public char getNumberGroupingSeparator() {
      if (ApplSessionUtil.getSession() == null)
          return numberGroupingSeparator;
      
      char gs = ApplSessionUtil.getGroupingSeparator();
      if (gs == 0)
          return numberGroupingSeparator;
      
      return gs;
  }

  /**
   * Returns the date format pattern.
   * @return the session's date format, or the default one
   */
  public String getDateFormatPattern() {
      if (ApplSessionUtil.getSession() == null)
          return dateFormatPattern;
      
      String df = ApplSessionUtil.getDateFormat();
      if (df == null)
          return dateFormatPattern;
      
      return df;
  }
  /**
   * Widens a two-digit year only when no four-digit year is present, e.g. "dd-MMM-yy" becomes
   * "dd-MMM-yyyy". Requires getDateFormatPattern to return non-null.
   */
  public String getLongDateFormatPattern() {
    String df = getDateFormatPattern();
    if (df.indexOf("yyyy") < 0 && df.indexOf("YYYY") < 0)
      df = df.replace("yy","yyyy").replace("YY","YYYY");
    return df;
  }
  
  /**
   * Returns the time format pattern.
   * @return the session's time format, or the default one
   */
  public String getTimeFormatPattern() {
      if (ApplSessionUtil.getSession() == null)
          return timeFormatPattern;
      
      String tf = ApplSessionUtil.getTimeFormat();
      if (tf == null)
          return timeFormatPattern;
      
      return tf;
  }

  /**
   * Supports old references to getTimeFormatPatternWithSeconds().
   * @return the time format pattern including seconds
   */
  public String getTimeFormatWithSecondsPattern() {
    return getTimeFormatPatternWithSeconds();
  }


  /**
   * Returns the time format pattern with seconds added after the minutes
   * when it has none.
   * @return the time format pattern including seconds
   */
  public String getTimeFormatPatternWithSeconds() {
    // Any 's' leaves the pattern unchanged. Otherwise the character before the first 'm' is reused
    // as separator, e.g. "HH:mm" becomes "HH:mm:ss" and "hh.mm a" becomes "hh.mm.ss a".
    String pattern = getTimeFormatPattern();
    if (pattern == null) return null;
    int second = pattern.indexOf('s');
    if(second != -1) //second exists.
      return pattern;

    int minute = pattern.indexOf('m');
    // An 'm' at index 0 or 1 has no hour field before it, so nothing is added.
    if(minute < 2) //no time pattern
      return pattern;

    char separator = pattern.charAt(minute-1);
    // Skips the whole run of 'm' so seconds go after "mm", not inside it.
    while(minute < pattern.length() && pattern.charAt(minute) == 'm')
      minute++;

    String head = pattern.substring(0,minute);
    String tail = pattern.substring(minute,pattern.length());
    StringBuilder sb = new StringBuilder();
    sb.append(head);
    sb.append(separator);
    sb.append("ss");
    sb.append(tail);

    return sb.toString();
  }

  /**
   * Supports old references to getTimeFormatPatternWithoutSeconds().
   * @return the time format pattern without seconds
   */
  public String getTimeFormatWithoutSecondsPattern() {
    return getTimeFormatPatternWithoutSeconds(); 
  }


  /**
   * Returns the time format pattern with the seconds and their separator removed.
   * @return the time format pattern without seconds
   */
  public String getTimeFormatPatternWithoutSeconds() {
    // Removes the character before the first 's' and the whole run of 's', e.g. "HH:mm:ss a"
    // becomes "HH:mm a".
    String pattern = getTimeFormatPattern();
    if (pattern == null) return null;
    int second = pattern.indexOf('s');
    if(second == -1) //no second exists.
      return pattern;
    
    // An 's' at index 0 or 1 is left as is.
    if(second < 2) //no time pattern
      return pattern;

    int separateAt = second -1;
    char separator = pattern.charAt(separateAt);
    String head = pattern.substring(0, separateAt);

    while(second < pattern.length() && pattern.charAt(second) == 's')
      second++;

    String tail = pattern.substring(second, pattern.length());
    StringBuilder sb = new StringBuilder();
    sb.append(head);

    sb.append(tail);

    return sb.toString();
  }


  /**
   * Returns the number format pattern.
   * @return the session's number format, or the default one
   */
  public String getNumberFormatPattern() {
      if (ApplSessionUtil.getSession() == null)
          return numberFormatPattern;
      
      String nfp = ApplSessionUtil.getNumberFormat();
      // Unlike most getters here, an empty string also falls back to the default.
      if (nfp == null || nfp.isEmpty())
          return numberFormatPattern;
      
      return nfp;
  }
  
  /**
   * Returns the integer format pattern.
   * @return the session's integer format, or the default one
   */
  public String getIntegerFormatPattern() {
      if (ApplSessionUtil.getSession() == null)
          return integerFormatPattern;
      
      String ifp = ApplSessionUtil.getIntegerFormat();
      // Empty as well as null falls back to the default.
      if (ifp == null || ifp.isEmpty())
          return integerFormatPattern;
      
      return ifp;
  }
  
  /**
   * Returns the numeric code format pattern.
   * @return the numeric code format pattern
   */
  public String getNumericCodeFormatPattern() {
    // Always the local value; the session is never consulted.
    return numericCodeFormatPattern;
  }

  /**
   * Sets the default date format pattern.
   * @param dateFormatPattern
   */
  public void setDateFormatPattern(String dateFormatPattern) {
    this.dateFormatPattern = dateFormatPattern;
  }

  /**
   * Sets the default time format pattern.
   * @param timeFormatPattern
   */
  public void setTimeFormatPattern(String timeFormatPattern) {
    this.timeFormatPattern = timeFormatPattern;
  }

  /**
   * Sets the default number format pattern.
   * @param numberFormatPattern
   */
  public void setNumberFormatPattern(String numberFormatPattern) {
    this.numberFormatPattern = numberFormatPattern;
  }

  /**
   * Sets the default user name.
   * @param userName
   */
  public void setUserName(String userName){
    this.userName = userName;
  }

  /**
   * Returns the session's user name, or the default one without a session.
   * @return the user name
   */
  public String getUserName(){
      // With a session, the session value is returned even when null; the local name is used only
      // without a session.
      if (ApplSessionUtil.getSession() != null)
          return ApplSessionUtil.getUserName();
      
      return this.userName;
  }

  /**
   * Sets the default user display name.
   * @param userDisplayName
   */
  public void setUserDisplayName(String userDisplayName){
    this.userDisplayName = userDisplayName;
  }

  /**
   * Returns the session's user display name, or the default one without a session.
   * @return the user display name
   */
  public String getUserDisplayName(){
      // Same rule as getUserName: no fallback once a session exists.
      if (ApplSessionUtil.getSession() != null)
          return ApplSessionUtil.getUserDisplayName();
      
      return this.userDisplayName;
  }

  /**
   * Sets the default display name language.
   * @param displayNameLanguage
   */
  public void setDisplayNameLanguage(String displayNameLanguage){
    this.displayNameLanguage = displayNameLanguage;
  }

  /**
   * Returns the session's display name language, or the default one without a session.
   * @return the display name language
   */
  public String getDisplayNameLanguage(){
      if (ApplSessionUtil.getSession() != null)
          return ApplSessionUtil.getDisplayNameLanguage();
      
      return this.displayNameLanguage;
  }

  
  public void setLocale(Object locale){
    this.locale = locale;
  }
  
  /**
   * Returns Object: a Locale mapped from the session language, or the local value when there is no
   * session, no language or no mapping.
   */
  public Object getLocale(){
      if (ApplSessionUtil.getSession() == null)
          return locale;
      
      String lang = ApplSessionUtil.getLanguage();
      if (lang == null)
          return locale;
      
      Locale loc = LanguageMapper.getViewLocale(20, lang);
      if (loc == null)
          return locale;
      
      return loc;
  }  
  
  public void setAccessibilityMode(String accessibilityMode){
    this.accessibilityMode = accessibilityMode;
  }  
  
  public String getAccessibilityMode(){
      if (ApplSessionUtil.getSession() == null)
          return accessibilityMode;
      
      String am = ApplSessionUtil.getAccessibilityMode();
      if (am == null)
          return accessibilityMode;
      
      return am;
  }  
  
    /**
     * A null session value falls back to the local default, which starts as false.
     */
    public Boolean getAnimationEnabled() {
        if (ApplSessionUtil.getSession() == null)
            return animationEnabled;
        
        Boolean ae = ApplSessionUtil.getAnimationEnabled();
        if (ae == null)
            return animationEnabled;
        
        return ae;
    }

    public void setAnimationEnabled(Boolean animationEnabled) {
        this.animationEnabled = animationEnabled;
    }
    
    public Boolean getEmbeddedHelpEnabled() {
        if (ApplSessionUtil.getSession() == null)
              return this.embeddedHelp;
          
          Boolean eh = ApplSessionUtil.getEmbeddedHelpEnabled();
          if (eh == null)
              return this.embeddedHelp;
          
          return eh;
    }

    public void setEmbeddedHelpEnabled(Boolean embeddedHelpEnabled) {
        this.embeddedHelp = embeddedHelpEnabled;
    }    

    public String getColorContrast() {
        if (ApplSessionUtil.getSession() == null)
            return colorContrast;
        
        String cc = ApplSessionUtil.getColorContrast();
        if (cc == null)
            return colorContrast;
        
        return cc;
    }

    public void setColorContrast(String colorContrast) {
        this.colorContrast = colorContrast;
    }

    public String getFontSize() {
        if (ApplSessionUtil.getSession() == null)
            return fontSize;
        
        String fs = ApplSessionUtil.getFontSize();
        if (fs == null)
            return fontSize;
        
        return fs;
    }

    public void setFontSize(String fontSize) {
        this.fontSize = fontSize;
    }
    
      
  public String getCurrency()
  {
      if (ApplSessionUtil.getSession() == null)
          return currency;
      
      String fs = ApplSessionUtil.getCurrency();
      if (fs == null)
          return currency;
      
      return fs;
  }
  
  public void setCurrency(String currency)
  {
    this.currency = currency;
  }
    
  private String fontSize="MEDIUM";
  private String colorContrast="STANDARD";
  private Boolean embeddedHelp =false;
  private Boolean animationEnabled=false;
  private String userName = null;
  private String userDisplayName = null;
  private String displayNameLanguage = null;
  /**
   * Both zones are captured when the bean is constructed, not on each call.
   */
  private TimeZone UPTZ = ApplSessionUtil.getDefaultUPTZ();
  private TimeZone LETZ = TimeZone.getDefault();
  private String UPTZPattern = "yyyy/MM/dd (EEEE) a hh:mm zzzz";
  private String LETZPattern = "yyyy/MM/dd (EEEE) a hh:mm zzzz";
  private char decimalSeparator = '.';
  private char numberGroupingSeparator = ',';
  private String dateFormatPattern = "dd-MMM-yyyy";
  private String timeFormatPattern = "HH:mm";
  private String numberFormatPattern = "#,##0.###";
  private String integerFormatPattern = "#,##0";
  private String numericCodeFormatPattern = "####";
  private Object locale = java.util.Locale.ENGLISH;
  private String accessibilityMode = "default";
  private String currency = "USD";
  private String formattingLocale = "en-US";      
  private String skinFamily = "fusionFx";
  private String skinVersion = null;
  
  /** 
    * setFormattingLocale - Sets the formatting locale to be used for 
    *   locale custom for date format, numbers format, currencies
    * @param formattingLocale The formatting locale to set.
    */
  public void setFormattingLocale(String formattingLocale)
  {
    this.formattingLocale = formattingLocale;
  } 
  
  /** 
    * getFormattingLocale - Returns the formatting locale 
    * @return formatting locale 
    */
  public String getFormattingLocale()
  {
      // A null or "-" result from the territory lookup falls back to the local formatting locale.
      if (ApplSessionUtil.getSession() == null)
          return formattingLocale;
      
      String territory = ApplSessionUtil.getTerritory();
      String flocale = getLocaleFromTerritory(territory);
      
      if ("-".equals(flocale) || flocale == null)
          return formattingLocale;
      
      return flocale;
  } 

  /**
   * Creates and releases a root application module on each call. A null territory returns null
   * without querying; otherwise the AlternateTerritoryCode of the first matching row, or null when
   * none matches.
   */
  private String getLocaleFromTerritory(String territoryCode)
  {
    String locale = null;
    if(territoryCode == null)
        return locale;
    
    String amDef = "oracle.apps.fnd.applcore.pref.prefService.applicationModule.PreferencesAM";
    String config = "PreferencesAMLocal";
    ApplicationModule am = null;

    try 
    {
        am = Configuration.createRootApplicationModule(amDef, config);
        if (am == null)
            throw new JboException("Preferences  application module not found.");
          
        PreferencesAMImpl amImpl = (PreferencesAMImpl) am;
        ViewObjectImpl territoryVO = amImpl.getFndTerritoriesExpt1();
      
        if(territoryVO == null)
            throw new JboException("Territory View Object not found.");
        
        ViewCriteria     vc = null;
        ViewCriteriaRow  vcRow = null;

        vc = territoryVO.createViewCriteria();
        vcRow = vc.createViewCriteriaRow();
        vcRow.setAttribute("TerritoryCode",territoryCode);
        vc.add(vcRow);
        territoryVO.applyViewCriteria(vc);

        territoryVO.executeQuery();

        if (territoryVO.hasNext()) 
        {
            Row territoryVORow = territoryVO.first();
            locale = (String) territoryVORow.getAttribute("AlternateTerritoryCode");
        }
    }
    finally 
    {
      // Runs on every path; the true argument asks that the module be removed rather than kept for
      // reuse.
      Configuration.releaseRootApplicationModule(am, true);
    }
    
    return locale;
  }

  /** 
    * getSkinFamily returns the skin family name based on the profile,
    * falling back to the locally set one
    * @return skin family name
    */
  public String getSkinFamily() {
    // Exceptions from the profile read propagate here, unlike in getSkinVersion.
    String mSkinFamily =   Profile.get("FND_CSS_SKIN_FAMILY");
      if (mSkinFamily == null)
          mSkinFamily = skinFamily;
      
    return mSkinFamily;
  }

  /** 
   * setSkinFamily - sets the skinfamily name
   * @param  skinFamily - skinfamily name
   */
  public void setSkinFamily(String skinFamily) {
    this.skinFamily = skinFamily;
  }

  /** 
    * getSkinVersion returns the skin version based on the profile;
    * when the profile has no value the locally set version is returned
    * @return skin version
    */
  public String getSkinVersion() {
      String mSkinVersion = null;
      // If reading the profile throws, the result is null, not the local skinVersion.
      try
      { 
          mSkinVersion = Profile.get("FND_CSS_SKIN_VERSION");
          // The literal "null" and the empty string count as unset, as does null.
          if (mSkinVersion == null || "null".equals(mSkinVersion) || "".equals(mSkinVersion))
              mSkinVersion = skinVersion;
      }
      catch(Exception e)
      { 
      }
      
    return mSkinVersion;
  }

  /** 
   * setSkinVersion - sets the skin version
   * @param  skinVersion - skin version
   */
  public void setSkinVersion(String skinVersion) {
    this.skinVersion = skinVersion;
  }
}
