package oracle.apps.fnd.applcore.oaext.model;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Date;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;
import oracle.apps.fnd.applcore.common.ApplSession;
import oracle.apps.fnd.applcore.common.ApplSessionUtil;
import oracle.apps.fnd.applcore.i18n.text.DateFormatter;
import oracle.apps.fnd.applcore.i18n.text.FormatUtil;
import oracle.apps.fnd.applcore.log.AppsLogger;
import oracle.jbo.ApplicationModule;
import oracle.jbo.AttributeDef;
import oracle.jbo.AttributeList;
import oracle.jbo.JboException;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.RowIterator;
import oracle.jbo.RowSet;
import oracle.jbo.RowSetIterator;
import oracle.jbo.server.EntityCache;
import oracle.jbo.server.EntityImpl;
import oracle.jbo.server.ViewAccessorDef;
import oracle.jbo.server.ViewObjectImpl;

/**
 * Base entity adding flexfield helpers: structure code lookup cached per row, string formatting
 * and parsing in the "yyyy/MM/dd HH:mm:ss", "HH:mm", "HH:mm:ss" and plain decimal forms, and
 * static validators in which a null value passes.
 */
public class OAEntityImpl extends EntityImpl 
{

  /**
   * Methods for supplying the flexfield Structure code into appropriate attribute.
   * This code is cached against the supplied attribute based on the content of the
   * related Structure Number and looked up via FlexKeyStructureInstance PVO when
   * the Number not already in Map.  <br>
   * It asserts on the defined value of the attribute properties FND_ACFF_ApplicationID
   * and FND_ACFF_FlexfieldCode, which qualify the input attribute, then calls the
   * protected lookup method to get the code and cache the results.
   * 
   * @param sinAttrName - the attribute name corresponding to a Structure instance attribute
   * @return code - String corresponding to flexfield Structure code.
   */
  public String getFlexfieldStructureCode(String sinAttrName)
  {
    // -- first, check if we already grabbed this mapping --
    if (_kffStructureCodesCache != null &&
         _kffStructureCodesCache.containsKey(sinAttrName))
      return _kffStructureCodesCache.get(sinAttrName);
    
    
    // -- try to get the code from the DB Table --
    Object sin = getAttribute(sinAttrName);  // structure instance number/ID
    // A null structure number is cached as a null code without checking the flexfield properties,
    // so a missing property is not reported in this case.
    if (sin == null)
    {
      _initKffStructureCacheIfNeeded();
      // cache the sin/code mapping so we short-cut this check if asked for again
      _kffStructureCodesCache.put(sinAttrName, null);
      // The index-to-name map is filled in step with the code map, and only here and at the
      // matching line below.
      _kffStructureAttrsCache.put(getAttributeIndexOf(sinAttrName), sinAttrName);
      return null;
    }

    AttributeDef sinAttrDef =
      getEntityCache().findAttributeDef(sinAttrName);
    String appidObj =
      (String)sinAttrDef.getProperty("FND_ACFF_ApplicationID");
    String flexCode =
      (String)sinAttrDef.getProperty("FND_ACFF_FlexfieldCode");
    if (appidObj == null)
      throw new JboException("Unable to get flexfield structure code: "
         + "FND_ACFF_ApplicationID not defined on "+sinAttrName);
    if (flexCode == null)
      throw new JboException("Unable to get flexfield structure code: "
         + "FND_ACFF_FlexfieldCode not defined on "+sinAttrName);

    // Both values are parsed as whole numbers. A non-numeric application id property, or a
    // structure number whose text is not an integer (such as "101.0"), throws
    // NumberFormatException.
    String codeStr = getFlexfieldStructureCode(Long.valueOf(appidObj), 
                                                 flexCode,
                                                 Long.valueOf(sin.toString()));
    _initKffStructureCacheIfNeeded();
    // cache the sin/code mapping so we short-cut this check if asked for again
    _kffStructureCodesCache.put(sinAttrName, codeStr);
    _kffStructureAttrsCache.put(getAttributeIndexOf(sinAttrName), sinAttrName);
    
    return codeStr;
  }

  private Map<String, String> _kffStructureCodesCache = null;
  private Map<Integer, String> _kffStructureAttrsCache = null;

  // initialize the cache/map of flexfield structure instance codes
  private void _initKffStructureCacheIfNeeded()
  {
    // The maps are created lazily, so rows that never ask for a structure code allocate nothing.
    if (_kffStructureCodesCache == null)
      _kffStructureCodesCache = new HashMap<String, String>(1);
    if (_kffStructureAttrsCache == null)
      _kffStructureAttrsCache = new HashMap<Integer, String>(2);
  }

  /**
   * Protected method that gets the flexfield Structure Instance Code value, based on
   * the Application ID, flexfield code, and the Structure Instance Number provided.
   * 
   * @param appid application id of the flexfield code, which structure code we are looking for
   * @param flexCode the flexfield code, which structure code we are looking for
   * @param sin structure instance number linking the structure code reference
   * @return corresponding flexfield structure code value, or null if not found
   */
  protected String getFlexfieldStructureCode(long appid, String flexCode,  
                                              long sin)
  {
    // -- reuse the VO instance on the root AM when it is already there --
    final String voDefName =
      "oracle.apps.fnd.applcore.flex.kff.model.publicView.KeyFlexfieldStructureInstancePVO";
    final String voName = "_ApplCore_Flex_KFFStructureVO";
    ApplicationModule rootAM = 
      getDBTransaction().getRootApplicationModule();
    ViewObjectImpl structVO =
      (ViewObjectImpl)rootAM.findViewObject(voName);
    // The instance is created once on the root application module and reused afterwards. A view
    // object found under the same name is reused only if it was built from the same definition.
    if (structVO == null ||
        !voDefName.equals(structVO.getDefFullName()))
       structVO = (ViewObjectImpl)
         rootAM.createViewObject(voName, voDefName);
         
    // -- find by the alt key on the app Id, flex code, and sin number --
    Key key = new Key(new Object[] {appid, flexCode, sin});
    // The key values must follow the alternate key's attribute order: application id, flexfield
    // code, structure number. At most one row is fetched, and the first match wins.
    RowIterator ri = structVO.findByAltKey("StructureInstanceNumberAltKey", key, 1, false);
    if (ri != null && ri.hasNext())
    {
      Row row = ri.next();
      return (String)((String)row.getAttribute("StructureInstanceCode"));
    }
    return null;
  }


  // -- static util method for getting Preferred/locale formatted String --

  /**
   * Formats a date with the session's preferences and time zone; without a session,
   * falls back to a simple date/time print.
   * @param date the date/time value to be formatted
   * @param includeTime, if true, will include H:m:s in the formatted string, if false the date only
   * @return "null" if date value is null, the session formatted string if session data is
   *         present, the simple formatted string otherwise.
   */
  public static String toPreferredString(java.util.Date date,
                                         boolean includeTime)
  {
    // Returns the literal string "null", not a null reference.
    if (date == null) 
      return "null";
    ApplSession appssession = ApplSessionUtil.getSession();
    if (appssession != null)
    {
      DateFormatter dateFmt = null;
      // The session's time zone is used if it has one, otherwise the JVM default.
      String tzStr = ApplSessionUtil.getTimeZone();
      TimeZone tz = null;
      if (tzStr != null)
        tz = TimeZone.getTimeZone(tzStr);
      else 
        tz = TimeZone.getDefault();
       
      // includeTime chooses between two DateFormatter styles for the session's locale context.
      if (includeTime)
        dateFmt = DateFormatter.getInstance(FormatUtil.getI18NContext(appssession),
                                                                      20, tz);
      else 
        dateFmt = DateFormatter.getInstance(FormatUtil.getI18NContext(appssession),
                                                                      10, tz);
      return dateFmt.format(date);
    }
    // no session data, just do the simple date/time print for now
    else if (includeTime)
      return date.toString();
    else
      return SIMPLE_DATE_ONLY_FORMAT.format(date);
  }

  // -- private simple date format for just format --
  private static final SimpleDateFormat SIMPLE_DATE_ONLY_FORMAT =
                           new SimpleDateFormat( "EEE MMM dd yyyy z" );

  // -- number formatting within precision and scale --
  public static String toFlexfieldString(BigDecimal n, Integer pn, Integer sc)
  {
    if (n == null)
      return null;
    // -- conditions for no limitation --
    if (pn == null && 
        sc == null)
      return n.toPlainString();
    int precisionNum, scaleNum;
    // -- conditions for only scale is defined --
    if (pn == null &&
        sc != null)
      { precisionNum = 38; scaleNum = sc; }
    // -- conditions for only precision is defined --
    else if (pn != null &&
             sc == null)
      { precisionNum = pn; scaleNum = 0; }
    else // -- both precision and scale are defined -
       { precisionNum = pn; scaleNum = sc; }
    if( precisionNum <= 0 )
      throw new IllegalArgumentException("Invalid precision: " + precisionNum);
    // The scale's magnitude may not exceed the precision, so precision 2 with scale 3 or -3
    // throws.
    if( precisionNum < Math.abs( scaleNum ) )
      throw new IllegalArgumentException("Scale is out of range: " + scaleNum +
                                         ", precision = " + precisionNum );
    String s = null;
    // -- enforce scale rules in String --
    if (scaleNum > 0)
    {
      // build the formatter/mask to match the scale and format correctly
      StringBuilder decimalFmt = new StringBuilder("#.");
      for (int i = 0; i < scaleNum; i++)
        decimalFmt.append("0");
      // DecimalFormat rounds half-even and uses the default locale's symbols, unlike the half-up
      // path below. With scale 2, 0.125 gives ".12". The "#" mask also drops a lone leading zero,
      // so 0.5 prints as ".50".
      DecimalFormat df = new DecimalFormat(decimalFmt.toString());
      s = df.format(n);
      // allowed length is the precision plus the decimal point
      int limit = precisionNum + 1;
      if (s.startsWith("-"))
        limit++; // account for the minus sign, if negative
      if (s.length() > limit)
        throw new IllegalArgumentException("The precision "+
                             "is too small for the given number: " +
                             n+" precision = " + precisionNum );
    }
    else  // -- expectation is without any decimal point precision influence --
    {
      // With no positive scale, the value is rounded half-up and printed without exponent. With
      // precision 3, 12.6 becomes "13". With precision 3, -999.5 becomes "-1000", which is 5
      // characters against a limit of 4, so it throws. A negative scale rounds to tens or
      // hundreds: with scale -2, 12345 prints as "12300".
      s = n.setScale(scaleNum, RoundingMode.HALF_UP).toPlainString();
      // allowed length is the precision
      int limit = precisionNum; 
      if (s.startsWith("-"))
        limit++; // account for the minus sign, if negative
      if (s.length() > limit)
        throw new IllegalArgumentException("The precision "+
                             "is too small for the given number: " +
                             n+" precision = " + precisionNum );
    }
    return s;
  }

  /**
   * Return the String formatted date only value in the format 'yyyy/MM/dd',
   * followed by a zero time of " 00:00:00".
   * @param d the input date to be formatted.
   * @return the formatted String, or null if the date is null.
   */
  public static String toFlexfieldString(Date d)
  {
    if (d == null)
      return null;
    // return format and append default time-stamp for present day
    return _FLEX_SQL_DATE_FORMAT.format(d) + " 00:00:00";
  }


  /**
   * Return the String formatted date only value of a Timestamp in the format
   * 'yyyy/MM/dd', followed by a zero time of " 00:00:00".
   * @param t the input Timestamp to be formatted
   * @return the formatted String, or null if the Timestamp is null. Only takes into account
   * <b>day,month,year</b> when formatting the output String.
   */
  public static String toFlexfieldStringDate(Timestamp t)
  {
    if (t == null)
      return null;
    // return format and append default time-stamp for present day
    return _FLEX_SQL_DATE_FORMAT.format(t) + " 00:00:00";
  }


  /**
   * Return the String formatted Timestamp value in the format 'yyyy/MM/dd HH:mm:ss'.
   * @param t the input Timestamp to be formatted
   * @return the formatted String, or null if the Timestamp is null.
   */
  public static String toFlexfieldStringDateTime(Timestamp t)
  {
    if (t == null)
      return null;
    return _FLEX_DATE_FORMAT.format(t);
  }


  /**
   * Return the String formatted time value of a Timestamp in the format 'HH:mm'.
   * @param t the input Timestamp to be formatted
   * @return the formatted String, or null if the Timestamp is null.
   */
  public static String toFlexfieldStringTime5(Timestamp t)
  {
    if (t == null)
      return null;
    return _FLEX_TIME5_FORMAT.format(t);
  }


  /**
   * Return the String formatted time value of a Timestamp in the format 'HH:mm:ss'.
   * @param t the input Timestamp to be formatted
   * @return the formatted String, or null if the Timestamp is null.
   */
  public static String toFlexfieldStringTime8(Timestamp t)
  {
    if (t == null)
      return null;
    return _FLEX_TIME8_FORMAT.format(t);
  }

  // -- private simple date format (locale default applies) for just format --
  private static SimpleDateFormat _FLEX_SQL_DATE_FORMAT =
                           new SimpleDateFormat( "yyyy/MM/dd" );
  // formatter for full date + time
  private static SimpleDateFormat _FLEX_DATE_FORMAT =
                           new SimpleDateFormat( "yyyy/MM/dd HH:mm:ss" );
  // private simple time format for just format
  private static SimpleDateFormat _FLEX_TIME5_FORMAT =
                           new SimpleDateFormat( "HH:mm" );
  // private full time format for just format
  private static SimpleDateFormat _FLEX_TIME8_FORMAT =
                           new SimpleDateFormat( "HH:mm:ss" );


  // -- number value parsing --
  public static BigDecimal parseFlexfieldNumber( String s )
  {
    // implemented simply using JDK's BigDecimal constructor
    try {
      // Only NumberFormatException is wrapped. Exponent forms such as "1E3" are accepted.
      return new BigDecimal(s);
    } catch (NumberFormatException nfe) {
      throw new JboException (nfe);
    }
  }


  // -- Date value parsing --
  public static Timestamp parseFlexfieldDate( String s )
  {
    try {
      // Only the first 10 characters ("yyyy/MM/dd") are parsed, so any time part after them is
      // ignored. A shorter string throws StringIndexOutOfBoundsException and null throws
      // NullPointerException; neither is wrapped in JboException. Parsing is lenient by default,
      // so a month of 13 rolls into the next year.
      return new Timestamp(_FLEX_SQL_DATE_FORMAT.parse(s.substring(0,10)).getTime());
    } catch (ParseException pe) {
      throw new JboException (pe);
    }
  }


  // -- DateTime value parsing --
  public static Timestamp parseFlexfieldDateTime( String s )
  {
    try {
      return new Timestamp(_FLEX_DATE_FORMAT.parse(s).getTime());
    } catch (ParseException pe) {
      throw new JboException (pe);
    }
  } 
  
  
  // -- Time (HH:MM) value parsing --
  public static Timestamp parseFlexfieldTime5( String s )
  {
    try { 
      // The result carries only the time. The date part is 1970-01-01 in the default time zone.
      // Text after "HH:mm" is not checked, so "10:30:45" parses as 10:30.
      return new Timestamp(_FLEX_TIME5_FORMAT.parse(s).getTime());
    } catch (ParseException pe) {
      throw new JboException (pe);
    }
  }
  
  
  // -- Time (HH:MM:SS) value parsing --
  public static Timestamp parseFlexfieldTime8( String s )
  {
    try { 
      return new Timestamp(_FLEX_TIME8_FORMAT.parse(s).getTime());
    } catch (ParseException pe) {
      throw new JboException (pe);
    }
  }


  // -- value list validation on extended base Entity --

  /**
   * Validation a given value embedded on a given field belongs to a
   * given list. newValue of  anything other than null or an empty
   * String, must be present in the given view accessor (list)'s attribute.
   * @param newValue the value that is within the set when/if not null
   * @param source the base entity/row implementation referred to
   * @param viewAccessorName the name of the view accessor that represents the list to check
   * @param viewAccAttrName the name of the attribute that should be present from the view accessor
   * @param newValueVarName the name of the bind variable to receive the new value, if not null
   * 
   * @return true if the value belongs to list when/if not null, false otherwise
   */
  public static boolean validateFlexfieldValue(Object newValue,
                                               Object source, String viewAccessorName,
                                               String viewAccAttrName,
                                               String newValueVarName)
  {
    // -- bypass logic if we have no value set or is an empty string --
    if (newValue == null)
      return true;
    if ("".equals(newValue))
      return true;
  
    // The source must be an OAEntityImpl, or the cast throws ClassCastException.
    OAEntityImpl srcRow = (OAEntityImpl)source;
    // grab the view accessor handle to the LOV set                                
    ViewAccessorDef va =
      srcRow.findViewAccessorDef(viewAccessorName);
    
    // make sure the view accessor definition is refreshed for the LOV, passing in null primary keys,
    // so LOV-type VAs are always re-queried fully w/ bind variables resolved
    srcRow.refreshViewAccessor(va, null, null);
    RowSet rs = srcRow.findOrCreateViewAccessorRS(viewAccessorName);
    // pass the new value to the accessor's bind variable, if one is named
    if (newValueVarName != null)
      rs.ensureVariableManager().setVariableValue(newValueVarName, newValue);
    if (rs != null)
    {
      // walk through the limited set of list of values
      int attrIndex = -1;
      RowSetIterator rsi = rs.createRowSetIterator(null);
      while (rsi.hasNext())
      {
        Row row = rsi.next();
        // resolve the attribute index once, from the first row
        if (attrIndex == -1)
          attrIndex = row.getAttributeIndexOf(viewAccAttrName);
        Object listVal = row.getAttribute(attrIndex);
        // Matching compares string forms exactly and case-sensitively, so a list value of
        // BigDecimal 1.0 does not match a new value of "1". Null list values are skipped.
        if (listVal != null &&
            (listVal.toString().compareTo(newValue.toString()) == 0))
        {
          // The iterator is closed on both the match and no-match exits.
          rsi.closeRowSetIterator ();
          return true;
        }
      } // -- end of while loop checking each row for possible match --
      rsi.closeRowSetIterator ();
    } // -- has valid view accessor resultset --
  
    // An empty list, or one with no match, fails.
    return false;  // -- no matching value in the list --
  } 

  
  /**
   * Validation a given ordered range of 2 values. 
   * This is all considered 'valid' if either value is null, else the first
   * must be lesser than (or equal to) the second item based on "compareTo".
   * 
   * @param firstObj the first Object of comparable type to test
   * @param secondObj the second Object of comparable type to test
   * @return true if either value is null or else the first value is
   *         <= (compareTo) against the second value, otherwise false
   */
  public static boolean validateFlexfieldRange(Comparable firstObj,
                                               Comparable secondObj)
  {
    // Equal values pass. The raw Comparable call throws ClassCastException if the two values are
    // of incompatible types.
    if (firstObj == null ||
        secondObj == null)
      return true;
    // otherwise, lets use Comparable.compareTo method to deteremine
    return (firstObj.compareTo(secondObj) <= 0);
  } 

  
  // -- re-entry marker for flexfield required validation --
  private AtomicBoolean _validateFlexfieldRequiredPass = null;


  /**
   * Internal package private getter for the thread safe boolean marker.  When accessed
   * for the first time, the accessor creates the object and sets it to false.
   * 
   * @return AtomicBoolean marking whether required validation is to be passed over
   */
  synchronized AtomicBoolean getValidateFlexfieldRequiredPass()
  { // create the instance if needed, otherwise just return the handle to atomic attribute
    // Synchronized, so each entity gets exactly one marker instance even under concurrent first
    // access.
    if (_validateFlexfieldRequiredPass == null)
      _validateFlexfieldRequiredPass = new AtomicBoolean(false);
    return _validateFlexfieldRequiredPass;
  }
  

   /**
    * This static method just a way to make the base class provide this solution
    * for flexfield required validation. It also allows the flexfield mapped classes
    * to control-frame into the subtype (extended class) any custom logic to execute.
    * 
    * @param value is the object to auto-verify if it is not null or empty string
    * @return false if not satisfying one of the above conditions, true otherwise
    */
  public static boolean validateFlexfieldRequired(Object value,
                                                  boolean isEmptyStringSameAsNull,
                                                  Object source)
  {
    // -- check for re-entrant points to prep for subtype control --
    if (source != null &&
        source instanceof OAEntityImpl)
    {
      // When this entity's marker is set, any value passes, including null. This method only reads
      // the marker and never sets it.
      AtomicBoolean b = ((OAEntityImpl)source).getValidateFlexfieldRequiredPass();
      // if true, the call in the context is re-entry from validator delegated from
      // the extended subtype portion of the custom flexfield validation
      if (b.get())
        return true; // force a true assertion to disable duplicate effect of code
    }
    if (value == null)
      return false;
    // special-case to deal with String values to adopt empty-string as same as null
    if (value instanceof String &&
        isEmptyStringSameAsNull)
    {
      if ( ((String)value).length() == 0)
        return false;
    }
    return true;
  }
    
    
  /**
    * Required validation for flexfield without a source row.
    */
  public static boolean validateFlexfieldRequired(Object value,
                                                  boolean isEmptyStringSameAsNull)
  {
    return OAEntityImpl.validateFlexfieldRequired(value, isEmptyStringSameAsNull, null);
  }
  

   /**
    * Test whether or not an attribute value satisfies the minimum value for
    * flexfield value rule.
    * Null value is always considered to validate (since it should be caught
    * via the required value assertion.
    * 
    * @param value is the object to auto-verify if it is not null
    * @return false if not satisfying one of the above conditions, true otherwise
    */
  public static boolean validateFlexfieldMinValue(BigDecimal value,
                              BigDecimal min, boolean isNullAllowed)
  {
    if (value == null)
      return true;
    // A null value passes before the bound is checked, so only a non-null value with a null bound
    // throws. BigDecimal compareTo ignores scale, so 1.0 equals a minimum of 1.00.
    if (min == null)
      throw new IllegalArgumentException("Invalid minimum value for BigDecimal: " + min);
    return value.compareTo(min) >= 0;
  }
  
  
  /**
    * Test whether or not an attribute value satisfies the minimum value for
    * flexfield value rule.
    * Null value is always considered to validate (since it should be caught
    * via the required value assertion.
    * 
    * @param value is the object to auto-verify if it is not null
    * @return false if not satisfying one of the above conditions, true otherwise
    */
  public static boolean validateFlexfieldMinValue(java.util.Date value,
                              java.util.Date min, boolean isNullAllowed)
  {
    if (value == null)
      return true;
    if (min == null)
      throw new IllegalArgumentException("Invalid minimum value for Date/Timestamp: " + min);
    return value.compareTo(min) >= 0;
  }
  
  
  /**
    * Test whether or not an attribute value satisfies the maximum value for
    * flexfield value rule.
    * Null value is always considered to validate (since it should be caught
    * via the required value assertion.
    * 
    * @param value is the object to auto-verify if it is not null
    * @return false if not satisfying one of the above conditions, true otherwise
    */
  public static boolean validateFlexfieldMaxValue(BigDecimal value,
                              BigDecimal max, boolean isNullAllowed)
  {
    if (value == null)
      return true;
    if (max == null)
      throw new IllegalArgumentException("Invalid maximum value for BigDecimal: " + max);
    return value.compareTo(max) <= 0;
  }

  

  /**
    * Test whether or not an attribute value satisfies the maximum value for
    * flexfield value rule.
    * Null value is always considered to validate (since it should be caught
    * via the required value assertion.
    * 
    * @param value is the object to auto-verify if it is not null
    * @return false if not satisfying one of the above conditions, true otherwise
    */
  public static boolean validateFlexfieldMaxValue(java.util.Date value,
                              java.util.Date max, boolean isNullAllowed)
  {
    if (value == null)
      return true;
    if (max == null)
      throw new IllegalArgumentException("Invalid maximum value for Date/Timestamp: " + max);
    return value.compareTo(max) <= 0;
  }


  /**
    * Test whether or not an attribute value passes the required maximum
    * character length validation for flexfield.
    * Null value is always considered to validate (since it should be caught
    * via the required value assertion.
    * 
    * @param value is the object to auto-verify if it is not null
    * @return false if not satisfying one of the above conditions, true otherwise
    */
  public static boolean validateFlexfieldMaxLength(String value,
                              int maxLength, boolean isNullAllowed)
  {
    if (value == null)
      return true;
    // The length is counted in UTF-16 code units.
    return value.length() <= maxLength;
  }


  /**
    * Test whether or not an attribute value passes the required uppercase
    * validation for flexfield.
    * Null value is always considered to validate (since it should be caught
    * via the required value assertion.
    * 
    * @param value is the object to auto-verify if it is not null
    * @param isNullAllowed is a dummy param for consistent calling format; <b>NOT USED</b>
    * @return false if not satisfying one of the above conditions, true otherwise
    */
  public static boolean validateFlexfieldUppercase(String value,
                                                   boolean isNullAllowed)
  {
    if (value == null)
      return true;
    // Uppercasing uses the default locale. Digits and symbols are unchanged by it, so "AB1-"
    // passes.
    return value.toUpperCase().equals(value);
  }  
  
  
  // private flexfield assertion Pattern enforcing numeric-only flexfield string
  private static final Pattern _FLEXFIELD_NUMERIC_ONLY_PATTERN = 
                                       Pattern.compile("[\\d]++");
  // private flexfield assertion Pattern enforcing flexfield number string
  private static final Pattern _FLEXFIELD_NUMBER_PATTERN = 
                                       Pattern.compile("[+|-]?[\\d]*[\\.]?[\\d]*");
  // private flexfield assertion Pattern enforcing flexfield full DateTime string
  private static final Pattern _FLEXFIELD_DATE_PATTERN = 
                                       Pattern.compile("[\\d][\\d][\\d][\\d]/[\\d][\\d]/[\\d][\\d] [\\d][\\d]:[\\d][\\d]:[\\d][\\d]");
  // private flexfield assertion Pattern enforcing flexfield short Time string
  private static final Pattern _FLEXFIELD_TIME5_PATTERN =
                                       Pattern.compile("[\\d][\\d]:[\\d][\\d]");
  // private flexfield assertion Pattern enforcing flexfield full Time string
  private static final Pattern _FLEXFIELD_TIME8_PATTERN = 
                                       Pattern.compile("[\\d][\\d]:[\\d][\\d]:[\\d][\\d]");


  /**
    * Test whether or not an attribute value passes the numeric-only
    * (digits only) validation for flexfield.
    * Null value is always considered to validate (since it should be caught
    * via the required value assertion.
    * 
    * @param value is the object to auto-verify if it is not null
    * @return false if not satisfying one of the above conditions, true otherwise
    */
  public static boolean validateFlexfieldNumericOnly(String value,
                                                     boolean isNullAllowed)
  {
    if (value == null)
      return true;
    // The possessive one-or-more digit class rejects the empty string, signs and decimal points.
    // \d matches only ASCII 0-9.
    return _FLEXFIELD_NUMERIC_ONLY_PATTERN.matcher(value).matches();
  }


  /**
    * Test whether or not an attribute value passes the right-justified zero-filled
    * numeric-only validation for flexfield.
    * Null value is always considered to validate; an empty string fails.
    * An all-digit value must have exactly the given length, any other value
    * must not exceed it.
    * 
    * @param value is the object to auto-verify if it is not null or empty string
    * @param length the required length of a right-justified zero-filled value
    * @return false if not satisfying one of the above conditions, true otherwise
    */
  public static boolean validateFlexfieldRJZFNumber(String value,
                                                    int length, boolean isNullAllowed)
  {
    if (value == null)
      return true;
    // Unlike most validators here, an empty string fails.
    if (value.length() == 0)
      return false; // -- protect against empty string --
    // check if all-numeric portion
    if (_FLEXFIELD_NUMERIC_ONLY_PATTERN.matcher(value).matches())
      return (value.length() == length);
    else
    {
      // let's worry about special characters in a next phase, we want to know if we got
      // the right-justified zero-filled in length
      return (value.length() <= length);
    }
  }


  /**
    * Test whether or not an attribute value passes the regex test for
    * pattern matching of flexfield Number value.
    * Null value is always considered to validate (since it should be caught
    * via the required value assertion.
    * 
    * @param value is the object to auto-verify if it is not null
    * @return false if not satisfying one of the above conditions, true otherwise
    */
  public static boolean validateFlexfieldNumber(BigDecimal value,
                                                int precision, Integer scale,
                                                boolean isNullAllowed)
  {
    if (value == null)
      return true;
    // toPlainString keeps the value out of exponent form, which the pattern would reject, and it
    // keeps trailing zeros. A value built from "1.50" therefore counts two fraction digits against
    // the scale.
    return 
     validateFlexfieldNumber(value.toPlainString(), precision, scale, isNullAllowed);
  }


  /**
    * Test whether or not an attribute value passes the regex test for
    * pattern matching of flexfield Number value.
    * Null value is always considered to validate (since it should be caught
    * via the required value assertion.
    * 
    * @param value is the object to auto-verify if it is not null or empty string
    * @return false if not satisfying one of the above conditions, true otherwise
    */
  public static boolean validateFlexfieldNumber(String value,
                                                int precision, Integer scale,
                                                boolean isNullAllowed)
  {
    if (value == null)
      return true;
    if( precision <= 0 )
      throw new IllegalArgumentException("Invalid precision: " + precision);
    if( scale != null && precision < Math.abs( scale ) )
      throw new IllegalArgumentException("Scale is out of range: " + scale +
                                         ", precision = " + precision );
    String s = String.valueOf(value);
    if (s.length() == 0)
      return false;
    // use regex for format check, then do length and decimal checks from rules
    if (!_FLEXFIELD_NUMBER_PATTERN.matcher(s).matches())
      return false;
    // ok, now strip out a leading sign
    if (s.startsWith("-") ||
        s.startsWith("+"))
      s = s.substring(1);
    int dindex = s.indexOf(".");
    // -- no decimal point case --
    if (dindex == -1) // no decimal point case
    {
      // A leading zero is rejected unless it is the only digit, so "0" passes and "007" fails.
      if (s.startsWith("0") && s.length() > 1)
        return false;  // do not allow leading zeros to first decimal point
      else if (s.length() > precision)
        return false;
      else if (scale != null && scale.intValue() < 0)
      {  // check rightmost precision digits; if they are all zeros then we have OK, else false
         // A negative scale requires every digit from position precision+scale onward to be zero.
         // With precision 5 and scale -2, "12300" passes and "12345" fails. A value shorter than
         // precision+scale has no digits to check and passes.
         for (int i = s.length() - 1, start = precision + scale.intValue(); i >= start; i--)
           if (s.charAt(i) != '0')
             return false;
         return true;
      }
      else
        return true; // we have whole digits < precision; do not check scale b/c we have no decimal
    }
    // -- has decimal point case --
    else if (s.length() - 1 > precision) // need to subtract precision by 1 for decimal point allowance
    {
      return false; // note, s.length does not include sign!
    }
    else // check if we have something after the decimal point (or have right-hand side of decimal)
    {
      String s2 = s.substring(dindex+1);
      if (s2.length() == 0)
        return false; // cannot end with a bare decimal point
      else
        // -- if scale is null, no scale check; if scale is zero or less, always false scale because we have a decimal point and fraction digits
        if (scale == null)
          return true; // precision check passed, scale null, nothing else left to check
        else  if (scale.intValue() <= 0)
          return false; // we know we have a decimal place, so scale has to be greater than zero
        else if (s2.length() > scale.intValue())
          return false; // we know the s2 is within precision, so just check scale portion
        else  // we know the fraction portion is less than the scale, now check for the whole number portion < precision - scale
        {
          // extract the whole number portion and perform a leading zero check and length check vs. precision - scale
          String s3 = s.substring(0, dindex);
          if (s3.length() > 1 && 
              s3.startsWith( "0" ))
            return false;  // do not allow leading zeros, unless the only digit to left of decimal point
          // Fractional values also need the whole-number part to fit in precision minus scale.
          // With precision 5 and scale 2, "123.45" passes, but "1234.5" fails here even though it
          // passed the total-length and fraction checks.
          return s3.length() <= (precision - scale.intValue());
        }
    }
  }


  /**
    * Test whether or not an attribute value passes the date only format check,
    * 'yyyy/MM/dd' followed by a zero time of " 00:00:00".
    * Null value is always considered to validate (since it should be caught
    * via the required value assertion.
    * @param value the date-only flexfield String value to check
    * @return true if the value matches the format, false otherwise.
    */
  public static boolean validateFlexfieldDate(String value,
                                              boolean isNullAllowed)
  {
    if (value == null)
      return true;
    boolean b = 
      _FLEXFIELD_DATE_PATTERN.matcher(value).matches();
    // should match day, month, year but also no hours, minutes, or seconds
    if (b)
      return value.endsWith(" 00:00:00");
    return false;
  }
  
  
  /**
    * Test whether or not an attribute value passes the regex pattern to match
    * flexfield Date time value that consists on the full format 'yyyy/MM/dd HH:mm:ss'. 
    * Null value is always considered to validate (since it should be caught
    * via the required value assertion.
    * 
    * @param value is the object to auto-verify if it is not null
    * @return false if not satisfying one of the above conditions, true otherwise
    */
  public static boolean validateFlexfieldDateTime(String value,
                                                  boolean isNullAllowed)
  {
    if (value == null)
      return true;
    return _FLEXFIELD_DATE_PATTERN.matcher(value).matches();
  }
  
  
  /**
    * Test whether or not an attribute value passes the regex pattern to match
    * flexfield Time value that consists on the short format 'HH:mm'. 
    * Null value is always considered to validate (since it should be caught
    * via the required value assertion.
    * 
    * @param value is the object to auto-verify if it is not null
    * @return false if not satisfying one of the above conditions, true otherwise
    */
  public static boolean validateFlexfieldTime5(String value,
                                               boolean isNullAllowed)
  {
    if (value == null)
      return true;
    // Only the shape is checked, so "99:99" matches.
    return _FLEXFIELD_TIME5_PATTERN.matcher(value).matches();
  }
  
  
  /**
    * Test whether or not an attribute value passes the regex pattern to match
    * flexfield Time value that consists on the full format 'HH:mm:ss'. 
    * Null value is always considered to validate (since it should be caught
    * via the required value assertion.
    * 
    * @param value is the object to auto-verify if it is not null
    * @return false if not satisfying one of the above conditions, true otherwise
    */
  public static boolean validateFlexfieldTime8(String value,
                                               boolean isNullAllowed)
  {
    if (value == null)
      return true;
    return _FLEXFIELD_TIME8_PATTERN.matcher(value).matches();
  }
  
  // -- makes super-entity impl's method available --
  public void handleEffectiveDateOperationsForSeedData(){
     // Makes the protected superclass operation callable from outside the entity.
     super.handleEffectiveDateOperations();
  }


      // -- cached result of the extensible flexfield entity check --
      private Boolean _isExtensibleFlexfieldEntity = null;

  protected boolean isExtensibleFlexfield()
  {
    // Computed once per entity instance from the definition's FND_ACFF_Type property and reused
    // afterwards.
    if(_isExtensibleFlexfieldEntity== null)
    {
      _isExtensibleFlexfieldEntity = isExtensibleFlexfield(this.getEntityCache());
    }
    
    return _isExtensibleFlexfieldEntity;
  }


  private boolean isExtensibleFlexfield(EntityCache ec)
  {
    boolean check = false;
    // A null entity cache, or any type other than exactly "EFF", means false.
    if (ec != null)
    {
        Object value = ec.getProperty("FND_ACFF_Type") ;
        check = "EFF".equals(value) ;
    }
    return check;
  }

  /**
   * Returns the VL Entity found among the values of the name value pair, that is an
   * entity whose definition has a non-empty OA_BASE_TABLE property, or null if none.
   */
  private OAEntityImpl getExtensibleFlexfieldVLEntity(AttributeList nameValuePair)
  {
    if (AppsLogger.isEnabled(AppsLogger.FINEST))
      AppsLogger.write(this, "entered getExtensibleFlexfieldVLEntity... with inputMap: nameValuePair..." , AppsLogger.FINEST);
    
    // A null name value pair is treated the same as one with no VL entity.
    if(nameValuePair==null)
    {
      if (AppsLogger.isEnabled(AppsLogger.FINEST))
        AppsLogger.write(this, "completed getExtensibleFlexfieldVLEntity... with inputMap: nameValuePair = null" , AppsLogger.FINEST);
      
      return null;
    }
    
    List<Object> attrValues = new ArrayList<Object>();
    
    Object[] aVals = nameValuePair.getAttributeValues();
    
    attrValues = Arrays.asList(aVals);
    
    // The first entity value whose definition has a non-empty OA_BASE_TABLE is returned. Values
    // that are not entities are skipped.
    for (Object attrValue: attrValues)
    {
    
      if(attrValue instanceof EntityImpl)
      {
          if (AppsLogger.isEnabled(AppsLogger.INFO))
            AppsLogger.write(this, "found an attrValue which is of instance EntityImpl... This could probably be a VLEntity" , AppsLogger.INFO);
          
        // Every EntityImpl among the values must be an OAEntityImpl whose definition is an
        // OAEntityDefImpl, or the casts throw.
        OAEntityImpl vlEntityImpl = (OAEntityImpl)attrValue;
                
        OAEntityDefImpl vlEntityDefImpl = (OAEntityDefImpl)vlEntityImpl.getEntityDef();
    
        Object property = vlEntityDefImpl.getProperty("OA_BASE_TABLE");
        
        if(property!=null && !property.toString().equals(""))
        {
            if (AppsLogger.isEnabled(AppsLogger.INFO))
              AppsLogger.write(this, "Found the OA_BASE_TABLE Property: " + property.toString() + " for " + 
                                     "this Entity. Implies that this is confirmed to be a" +
                                     "VL Entity. Hence the row creation is for the TL Entity" , AppsLogger.INFO);
            
          if (AppsLogger.isEnabled(AppsLogger.FINEST))
            AppsLogger.write(this, "completed getExtensibleFlexfieldVLEntity... with inputMap: nameValuePair... " +
                                   "Confirmed that the namevaluepair has VL Entity by verifying the OA_BASE_TABLE property," +
                                   "and hence the row creations is for TL Entity. Returning the VL Entity" , AppsLogger.FINEST);
          return vlEntityImpl;    
        }
      }
    }
    
    if (AppsLogger.isEnabled(AppsLogger.FINEST))
      AppsLogger.write(this, "completed getExtensibleFlexfieldVLEntity... with inputMap: nameValuePair... " +
                             "The nameValuePair does not have a VL Entity and hence, this row is not created for the TL Entity. " +
                             "Returning null" , AppsLogger.FINEST);
      
    return null;
  }

    
    protected boolean isExtensibleTranslatableFlexfield()
    {
        EntityCache ec = this.getEntityCache() ;
        boolean check = false;
        if (this.isExtensibleFlexfield(ec))
        {
            Object value = ec.getProperty("FND_ACFF_EFF_TRANSLATABLE") ;
            // Only the exact string "true" counts. A Boolean property value, or "TRUE", does not.
            // Unlike the EFF check, this is re-read on every call.
            check = "true".equals(value) ;
        }

        return check;
    }
}
