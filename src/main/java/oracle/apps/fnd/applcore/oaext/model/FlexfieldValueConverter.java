package oracle.apps.fnd.applcore.oaext.model;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Scanner;
import java.util.TimeZone;

import oracle.apps.fnd.applcore.log.AppsLogger;

/**
 * Helper class to handle the conversion of the new flexfield values input into flexfield attributes.
 */
abstract class FlexfieldValueConverter {
  /**
   * Code for the flexfield format C
   */
  private static final String FORMAT_CHAR = "c";

  /**
   * Code for the flexfield format N
   */
  private static final String FORMAT_NUM = "n";

  /**
   * Code for the flexfield format D
   */
  private static final String FORMAT_DATE = "d";
  
  /**
   * Code for the flexfield format DT
   */
  private static final String FORMAT_DATE_TIME = "dt";
  
  /**
   * Code for the flexfield format T8
   */
  private static final String FORMAT_TIME8 = "t8";
  
  /**
   * Code for the flexfield format T5
   */
  private static final String FORMAT_TIME5 = "t5";

  /**
   * Private constructor to prevent instantiation
   */
  private FlexfieldValueConverter() {
  }


  /**
   * Get the converter to the <code>java.lang.String</code> type
   * @param format The EO Flexfield format, as defined in the Flexfield metadata.
   * @param fromType The expected source type.
   * @return The converter to the <code>java.lang.String</code> type.
   */
  public static FlexfieldValueConverter getConverterToString(String format, Class fromType) {
    // Both log levels are read once, so the entry log, the exception logs and the exit log in
    // finally all use the same setting within one call.
    boolean finest = AppsLogger.isEnabled(AppsLogger.FINEST);
    boolean fine   = AppsLogger.isEnabled(AppsLogger.FINE);
    
    if (finest)
      AppsLogger.write(FlexfieldValueConverter.class,
                       "entering getConverterToString-> format:" + format + " fromType:" + fromType,
                       AppsLogger.FINEST);

    try {
      if (format == null) {
        IllegalArgumentException ex = new IllegalArgumentException("Invalid format: null.");
        
        if (fine)
          AppsLogger.write(FlexfieldValueConverter.class, "getConverterToString-> exception:" + ex, AppsLogger.FINE);
        
        throw ex;
      }
      if (fromType == null) {
        IllegalArgumentException ex = new IllegalArgumentException("Invalid source type: null.");
        
        if (fine)
          AppsLogger.write(FlexfieldValueConverter.class, "getConverterToString-> exception:" + ex, AppsLogger.FINE);
        
        throw ex;
      }
      
      Scanner scanner = new Scanner(format);
      // Scanner splits on whitespace, so only the first token is the format code and leading
      // blanks are skipped. An empty or blank format makes next() throw NoSuchElementException,
      // which bypasses the FINE log, although the exit log in finally still runs. Codes are
      // compared case-sensitively, so "N" is rejected as unrecognized.
      String code = scanner.next();
      
      if (FORMAT_CHAR.equals(code)) {
        // Format C accepts any source type. Anything other than a String is converted through
        // toString(), and a null value stays null.
        return String.class.equals(fromType) ? _STRING_TO_SELF : _OBJECT_TO_STRING;
      }
      if (FORMAT_NUM.equals(code)) {
        // String values need no conversion, so precision and scale are not read for them
        if (String.class.equals(fromType)) return _STRING_TO_SELF;
        
        // Precision and scale must follow the code as whitespace-separated integers, so "n 10 2"
        // gives precision 10 and scale 2. If either is missing or not an integer, Scanner throws a
        // NoSuchElementException or InputMismatchException rather than the logged
        // IllegalArgumentException.
        int precision = scanner.nextInt();
        int scale = scanner.nextInt();
        
        if (BigDecimal.class.equals(fromType)) return getConverterBigDecimalToString(precision, scale);
        if (BigInteger.class.equals(fromType)) return getConverterBigIntegerToString(precision, scale);
        
        // Long, Integer and Short values are all converted through their long value
        if (Long.class.equals(fromType) || Integer.class.equals(fromType) || Short.class.equals(fromType)) {
          return getConverterLongToString(precision, scale);
        }
        if (Double.class.equals(fromType) || Float.class.equals(fromType)) {
          return getConverterDoubleToString(precision, scale);
        }
        
        IllegalArgumentException ex = new IllegalArgumentException("Type conversion is not supported for flexfield format NUMBER from " + fromType.getName() + " to java.lang.String.");

        if (fine)
          AppsLogger.write(FlexfieldValueConverter.class, "getConverterToString-> exception:" + ex, AppsLogger.FINE);

        throw ex;
      }
      if (FORMAT_DATE.equals(code)) {
        if (String.class.equals(fromType))
          return _STRING_TO_SELF;
        if (Date.class.equals(fromType))
          return _SQL_DATE_TO_STRING_DATE;
        if (Timestamp.class.equals(fromType))
          return _TIMESTAMP_TO_STRING_DATE;
        
        IllegalArgumentException ex = new IllegalArgumentException("Type conversion is not supported for flexfield format DATE from " + fromType.getName() + " to java.lang.String.");

        if (fine)
          AppsLogger.write(FlexfieldValueConverter.class, "getConverterToString-> exception:" + ex, AppsLogger.FINE);
        
        throw ex;
      }
      if (FORMAT_DATE_TIME.equals(code)) {
        if (String.class.equals(fromType))
          return _STRING_TO_SELF;
        if (Date.class.equals(fromType))
          return _SQL_DATE_TO_STRING_DATE_TIME;
        if (Timestamp.class.equals(fromType))
          return _TIMESTAMP_TO_STRING_DATE_TIME;
        
        IllegalArgumentException ex = new IllegalArgumentException("Type conversion is not supported for flexfield format DATE_TIME from " + fromType.getName() + " to java.lang.String.");

        if (fine)
          AppsLogger.write(FlexfieldValueConverter.class, "getConverterToString-> exception:" + ex, AppsLogger.FINE);

        throw ex;
      }

      if (FORMAT_TIME8.equals(code)) {
        if (String.class.equals(fromType))
          return _STRING_TO_SELF;
        if (Timestamp.class.equals(fromType))
          return _TIMESTAMP_TO_STRING_TIME8;
        
        IllegalArgumentException ex = new IllegalArgumentException("Type conversion is not supported for flexfield format TIME from " + fromType.getName() + " to java.lang.String.");

        if (fine)
          AppsLogger.write(FlexfieldValueConverter.class, "getConverterToString-> exception:" + ex, AppsLogger.FINE);

        throw ex;
      }

      if (FORMAT_TIME5.equals(code)) {
        if (String.class.equals(fromType))
          return _STRING_TO_SELF;
        if (Timestamp.class.equals(fromType))
          return _TIMESTAMP_TO_STRING_TIME5;
        
        IllegalArgumentException ex = new IllegalArgumentException("Type conversion is not supported for flexfield format TIME from " + fromType.getName() + " to java.lang.String.");

        if (fine)
          AppsLogger.write(FlexfieldValueConverter.class, "getConverterToString-> exception:" + ex, AppsLogger.FINE);

        throw ex;
      }

      // This is reached by any code other than the six lowercase codes above.
      IllegalArgumentException ex = new IllegalArgumentException("Invalid format string: Unrecognized format type: " + code);

      if (fine)
        AppsLogger.write(FlexfieldValueConverter.class, "getConverterToString-> exception:" + ex, AppsLogger.FINE);

      throw ex;
      
    } finally {
      
      // This exit log runs on every path, including each thrown IllegalArgumentException, so a
      // FINEST trace always pairs an entry with an exit.
      if (finest)
        AppsLogger.write(FlexfieldValueConverter.class, "exiting getConverterToString", AppsLogger.FINEST);
      
    }
  }

  /**
   * Get the converter to the <code>java.math.BigDecimal</code> type
   * @param format The EO Flexfield format, as defined in the Flexfield metadata.
   * @param fromType The expected source type.
   * @return The converter to the <code>java.math.BigDecimal</code> type.
   */
  public static FlexfieldValueConverter getConverterToBigDecimal(String format, Class fromType) {
    boolean finest = AppsLogger.isEnabled(AppsLogger.FINEST);
    boolean fine   = AppsLogger.isEnabled(AppsLogger.FINE);
    
    if (finest)
      AppsLogger.write(FlexfieldValueConverter.class,
                       "entering getConverterToString-> format:" + format + " fromType:" + fromType,
                       AppsLogger.FINEST);
    
    try {
      if (format == null) {
        IllegalArgumentException ex = new IllegalArgumentException("Invalid format: null.");

        if (fine)
          AppsLogger.write(FlexfieldValueConverter.class, "getConverterToBigDecimal-> exception:" + ex, AppsLogger.FINE);

        throw ex;
      }
      if (fromType == null) {
        IllegalArgumentException ex = new IllegalArgumentException("Invalid source type: null.");
        if (fine)
          AppsLogger.write(FlexfieldValueConverter.class, "getConverterToBigDecimal-> exception:" + ex, AppsLogger.FINE);

        throw ex;
      }
      
      Scanner scanner = new Scanner(format);
      String code = scanner.next();
      
      // Only the format code is read here. Precision and scale are ignored, so a bare "n" is
      // accepted.
      if (!FORMAT_NUM.equals(code)) {
        IllegalArgumentException ex =
          new IllegalArgumentException("Incompatible format type: " + code + ": only values of format NUMBER can be converted to java.math.BigDecimal objects.");
        if (fine)
          AppsLogger.write(FlexfieldValueConverter.class, "getConverterToBigDecimal-> exception:" + ex, AppsLogger.FINE);

        throw ex;
      }
      
      // Identity cast. A value of any other type throws ClassCastException.
      if (BigDecimal.class.equals(fromType)) return _BIG_DECIMAL_TO_SELF;
      
      if (BigInteger.class.equals(fromType)) return _BIG_INTEGER_TO_BIG_DECIMAL;
        
      // Long, Integer and Short values are all converted through their long value
      if (Long.class.equals(fromType) || Integer.class.equals(fromType) || Short.class.equals(fromType)) {
        return _LONG_TO_BIG_DECIMAL;
      }
      
      if (Double.class.equals(fromType) || Float.class.equals(fromType)) {
        return _DOUBLE_TO_BIG_DECIMAL;
      }
      
      IllegalArgumentException ex =
        new IllegalArgumentException("Type conversion is not supported for flexfield format NUMBER from " + fromType.getName() + " to java.math.BigDecimal.");
      
      if (fine)
        AppsLogger.write(FlexfieldValueConverter.class, "getConverterToBigDecimal-> exception:" + ex, AppsLogger.FINE);

      throw ex;

    } finally {
      
      if (finest)
        AppsLogger.write(FlexfieldValueConverter.class, "exiting getConverterToString", AppsLogger.FINEST);
      
    }
  }

  /**
   * Get the converter to the <code>java.sql.Date</code> type
   * @param format The EO Flexfield format, as defined in the Flexfield metadata.
   * @param fromType The expected source type.
   * @return The converter to the <code>java.sql.Date</code> type.
   */
  public static FlexfieldValueConverter getConverterToSQLDate(String format, Class fromType) {
    boolean finest = AppsLogger.isEnabled(AppsLogger.FINEST);
    boolean fine   = AppsLogger.isEnabled(AppsLogger.FINE);
    
    if (finest)
      AppsLogger.write(FlexfieldValueConverter.class,
                       "entering getConverterToString-> format:" + format + " fromType:" + fromType,
                       AppsLogger.FINEST);
    
    try {
      if (format == null) {
        IllegalArgumentException ex = new IllegalArgumentException("Invalid format: null.");

        if (fine)
          AppsLogger.write(FlexfieldValueConverter.class, "getConverterToSQLDate-> exception:" + ex, AppsLogger.FINE);

        throw ex;
      }
      if (fromType == null) {
        IllegalArgumentException ex = new IllegalArgumentException("Invalid source type: null.");
        if (fine)
          AppsLogger.write(FlexfieldValueConverter.class, "getConverterToSQLDate-> exception:" + ex, AppsLogger.FINE);

        throw ex;
      }
      
      Scanner scanner = new Scanner(format);
      String code = scanner.next();
      
      if (FORMAT_DATE.equals(code)) {
        // DATE and DATE_TIME share the same converters here, so the target Date type alone
        // determines the result.
        if (Date.class.equals(fromType)) return _SQL_DATE_TO_SELF;
        if (Timestamp.class.equals(fromType)) return _TIMESTAMP_TO_SQL_DATE;
        
          IllegalArgumentException ex = new IllegalArgumentException("Type conversion is not supported for flexfield format DATE from " + fromType.getName() + " to java.sql.Date");
          if (fine)
            AppsLogger.write(FlexfieldValueConverter.class, "getConverterToSQLDate-> exception:" + ex, AppsLogger.FINE);

          throw ex;
      }
      else if (FORMAT_DATE_TIME.equals(code)) {
        if (Date.class.equals(fromType))
          return _SQL_DATE_TO_SELF;
        if (Timestamp.class.equals(fromType))
          return _TIMESTAMP_TO_SQL_DATE;
        else {
          IllegalArgumentException ex = new IllegalArgumentException("Type conversion is not supported for flexfield format DATE_TIME from " + fromType.getName() + " to java.sql.Date.");
          if (fine)
            AppsLogger.write(FlexfieldValueConverter.class, "getConverterToSQLDate-> exception:" + ex, AppsLogger.FINE);

          throw ex;
        }
      }
      
      // Only DATE and DATE_TIME fall through to here via return or throw. Every other code ends up
      // here.
      IllegalArgumentException ex =
        new IllegalArgumentException("Incompatible format type: " + code + ": only values of format DATE or DATE_TIME can be converted to java.sql.Date objects.");
      
      if (fine)
        AppsLogger.write(FlexfieldValueConverter.class, "getConverterToSQLDate-> exception:" + ex, AppsLogger.FINE);

      throw ex;

    } finally {
      
      if (finest)
        AppsLogger.write(FlexfieldValueConverter.class, "exiting getConverterToString", AppsLogger.FINEST);
      
    }
  }

  /**
   * Get the converter to the <code>java.sql.Timestamp</code> type
   * @param format The EO Flexfield format, as defined in the Flexfield metadata.
   * @param fromType The expected source type.
   * @return The converter to the <code>java.sql.Timestamp</code> type.
   */
  public static FlexfieldValueConverter getConverterToTimestamp(String format, Class fromType) {
    boolean finest = AppsLogger.isEnabled(AppsLogger.FINEST);
    boolean fine   = AppsLogger.isEnabled(AppsLogger.FINE);
    
    if (finest)
      AppsLogger.write(FlexfieldValueConverter.class,
                       "entering getConverterToString-> format:" + format + " fromType:" + fromType,
                       AppsLogger.FINEST);
    
    try {
      if (format == null) {
        IllegalArgumentException ex = new IllegalArgumentException("Invalid format: null.");
        if (fine)
          AppsLogger.write(FlexfieldValueConverter.class, "getConverterToTimestamp-> exception:" + ex, AppsLogger.FINE);

        throw ex;
      }
      if (fromType == null) {
        IllegalArgumentException ex = new IllegalArgumentException("Invalid source type: null.");
        if (fine)
          AppsLogger.write(FlexfieldValueConverter.class, "getConverterToTimestamp-> exception:" + ex, AppsLogger.FINE);

        throw ex;
      }
      
      Scanner scanner = new Scanner(format);
      String code = scanner.next();
      
      if (FORMAT_DATE.equals(code)) {
        // For format DATE, Date and Timestamp sources share one converter, which passes both
        // through OAUtility.getSQLDate before wrapping the result as a Timestamp. A DATE_TIME
        // source keeps its own time.
        if (Date.class.equals(fromType)) return _SQL_DATE_TO_TIMESTAMP_UTIL_DATE;
        if (Timestamp.class.equals(fromType)) return _SQL_DATE_TO_TIMESTAMP_UTIL_DATE;
        
        IllegalArgumentException ex = new IllegalArgumentException("Type conversion is not supported for flexfield format DATE from " + fromType.getName() + " to java.sql.Timestamp.");

        if (fine)
          AppsLogger.write(FlexfieldValueConverter.class, "getConverterToTimestamp-> exception:" + ex, AppsLogger.FINE);

        throw ex;
      }
      else if (FORMAT_DATE_TIME.equals(code)) {
        if (Date.class.equals(fromType))
          return _SQL_DATE_TO_TIMESTAMP;
        if (Timestamp.class.equals(fromType))
          return _TIMESTAMP_TO_SELF;
        else {
          IllegalArgumentException ex = new IllegalArgumentException("Type conversion is not supported for flexfield format DATE_TIME from " + fromType.getName() + " to java.sql.Timestamp.");
          if (fine)
            AppsLogger.write(FlexfieldValueConverter.class, "getConverterToTimestamp-> exception:" + ex, AppsLogger.FINE);

          throw ex;
        }
      }
      else if (FORMAT_TIME8.equals(code)) {
        // TIME formats convert to Timestamp only from a Timestamp source. No String parsing is
        // done here.
        if (Timestamp.class.equals(fromType))
          return _TIMESTAMP_TO_TIMESTAMP_TIME8;
        else {
          IllegalArgumentException ex = new IllegalArgumentException("Type conversion is not supported for flexfield format TIME from " + fromType.getName() + " to java.sql.Timestamp.");
          if (fine)
            AppsLogger.write(FlexfieldValueConverter.class, "getConverterToTimestamp-> exception:" + ex, AppsLogger.FINE);

          throw ex;
        }
      }
      else if (FORMAT_TIME5.equals(code)) {
        if (Timestamp.class.equals(fromType))
          return _TIMESTAMP_TO_TIMESTAMP_TIME5;
        else {
          IllegalArgumentException ex = new IllegalArgumentException("Type conversion is not supported for flexfield format TIME from " + fromType.getName() + " to java.sql.Timestamp.");
          if (fine)
            AppsLogger.write(FlexfieldValueConverter.class, "getConverterToTimestamp-> exception:" + ex, AppsLogger.FINE);

          throw ex;
        }
      }

      // Every recognized code returns or throws inside its branch, so only unrecognized codes
      // reach this point.
      IllegalArgumentException ex = 
         new IllegalArgumentException("Incompatible format type: " + code + ": only values of format DATE, DATE_TIME or TIME can be converted to java.sql.Timestamp objects.");

      if (fine)
        AppsLogger.write(FlexfieldValueConverter.class, "getConverterToTimestamp-> exception:" + ex, AppsLogger.FINE);

      throw ex;

    } finally {
      
      if (finest)
        AppsLogger.write(FlexfieldValueConverter.class, "exiting getConverterToString", AppsLogger.FINEST);

    }
  }  
  
  /**
  * Convert the value input by a flexfield.
  * @param value The value input by the flexfield, normally a <code>java.lang.String</code> instance.
  * @return the converted value
  */
  public abstract Object convert(Object value);

  /**
  * The singleton instance for the convert from <code>java.lang.String</code> to <code>java.lang.String</code> type, performed when no conversion is needed.
  */
  private static FlexfieldValueConverter _STRING_TO_SELF =
  new FlexfieldValueConverter() {
    // The cast throws ClassCastException if the value is not a String. A null value is passed
    // through as null.
    public String convert(Object value) {
      return (String)value;
    }
  };

  /**
  * The singleton instance for the convert from <code>java.math.BigDecimal</code> to <code>java.math.BigDecimal</code> type, performed when no conversion is needed.
  */
  private static FlexfieldValueConverter _BIG_DECIMAL_TO_SELF =
  new FlexfieldValueConverter() {
    public BigDecimal convert(Object value) {
      return (BigDecimal)value;
    }
  };

  /**
  * The singleton instance for the convert from <code>java.sql.Date</code> to <code>java.sql.Date</code> type, performed when no conversion is needed.
  */
  private static FlexfieldValueConverter _SQL_DATE_TO_SELF =
  new FlexfieldValueConverter() {
    public Date convert(Object value) {
      return (Date)value;
    }
  };
  
  /**
  * The singleton instance for the convert from <code>java.sql.Timestamp</code> to <code>java.sql.Timestamp</code> type, performed when no conversion is needed.
  */
  private static FlexfieldValueConverter _TIMESTAMP_TO_SELF =
  new FlexfieldValueConverter() {
    public Timestamp convert(Object value) {
      return (Timestamp)value;
    }
  };
  
  /**
   * The singleton instance for the convert from an Object to a <code>java.lang.String</code> based on the <code>Object.toString()</code> method.
   */
  private static FlexfieldValueConverter _OBJECT_TO_STRING =
  new FlexfieldValueConverter() {
    public String convert(Object value) {
      // Unlike the numeric converters, this one is null-safe.
      return (value == null) ? null : value.toString();
    }
  };
  
  /**
   * Get the converter for the <code>java.math.BigDecimal</code> to <code>java.lang.String</code> conversion, with the given precision and scale.
   * @param precision the expected precision
   * @param scale the expected scale
   * @return the converter
   */
  private static FlexfieldValueConverter getConverterBigDecimalToString(final int precision, final int scale) {
    // Each call returns a new converter that captures precision and scale. The shared singletons
    // are used only for conversions that take no parameters.
    return new FlexfieldValueConverter() {
      public String convert(Object value) {
        return OAEntityImpl.toFlexfieldString((BigDecimal)value, precision, scale);
      }
    };
  }
  /**
   * Get the converter for the <code>java.math.BigInteger</code> to <code>java.lang.String</code> conversion, with the given precision and scale.
   * @param precision the expected precision
   * @param scale the expected scale
   * @return the converter
   */
  private static FlexfieldValueConverter getConverterBigIntegerToString(final int precision, final int scale) {
    return new FlexfieldValueConverter() {
      public String convert(Object value) {
        // A null value throws NullPointerException in the BigDecimal constructor before
        // toFlexfieldString is reached.
        return OAEntityImpl.toFlexfieldString(new BigDecimal((BigInteger)value), precision, scale);
      }
    };
  }
  /**
   * Get the converter for the <code>java.lang.Long</code> to <code>java.lang.String</code> conversion, with the given precision and scale.
   * @param precision the expected precision
   * @param scale the expected scale
   * @return the converter
   */
  private static FlexfieldValueConverter getConverterLongToString(final int precision, final int scale) {
    return new FlexfieldValueConverter() {
      public String convert(Object value) {
        // Short and Integer values are also accepted, because the value is read through
        // Number.longValue().
        return OAEntityImpl.toFlexfieldString(new BigDecimal(((Number)value).longValue()), precision, scale);
      }
    };
  }
  /**
   * Get the converter for the <code>java.lang.Double</code> to <code>java.lang.String</code> conversion, with the given precision and scale.
   * @param precision the expected precision
   * @param scale the expected scale
   * @return the converter
   */
  private static FlexfieldValueConverter getConverterDoubleToString(final int precision, final int scale) {
    return new FlexfieldValueConverter() {
      public String convert(Object value) {
        // The value is read through its canonical string form, so a value such as 0.1 reaches
        // toFlexfieldString as 0.1 rather than as the long binary expansion.
        return OAEntityImpl.toFlexfieldString(new BigDecimal(((Number)value).toString()), precision, scale);
      }
    };
  }

  /**
   * The singleton instance for the conversion from <code>java.sql.Date</code> to <code>java.lang.String</code> using <code>OAEntityImpl.toFlexfieldString(Date date)</code>.
   */
  private static FlexfieldValueConverter _SQL_DATE_TO_STRING_DATE =
    new FlexfieldValueConverter() {
      public String convert(Object obj) {
        return OAEntityImpl.toFlexfieldString((Date)obj);
      }
    };

  /**
   * The singleton instance for the conversion from <code>java.sql.Timestamp</code> to <code>java.lang.String</code> using <code>OAEntityImpl.toFlexfieldStringDate(Timestamp date)</code>.
   */
  private static FlexfieldValueConverter _TIMESTAMP_TO_STRING_DATE =
    new FlexfieldValueConverter() {
      public String convert(Object obj) {
        // For format DATE, a Timestamp source is formatted through toFlexfieldStringDate instead
        // of the Date overload.
        return OAEntityImpl.toFlexfieldStringDate((Timestamp)obj);
      }
    };
    
  /**
   * The singleton instance for the conversion from <code>java.sql.Date</code> to <code>java.lang.String</code>
   * using <code>OAEntityImpl.toFlexfieldString(Date date)</code>.
   */
  private static FlexfieldValueConverter _SQL_DATE_TO_STRING_DATE_TIME =
    new FlexfieldValueConverter() {
      public String convert(Object obj) {
        // DATE_TIME with a java.sql.Date source uses the same call as format DATE, whereas a
        // Timestamp source goes through toFlexfieldStringDateTime.
        return OAEntityImpl.toFlexfieldString((Date)obj);
      }
    };
  
  /**
   * The singleton instance for the conversion from the a <code>java.sql.Timestamp</code> to <code>java.lang.String</code>
   * using <code>OAEntityImpl.toFlexfieldStringDateTime(Timestamp date)</code>.
   */
  private static FlexfieldValueConverter _TIMESTAMP_TO_STRING_DATE_TIME =
    new FlexfieldValueConverter() {
      public String convert(Object obj) {
        return OAEntityImpl.toFlexfieldStringDateTime((Timestamp)obj);
      }
    };
    
  /**
   * The singleton instance for the conversion from <code>java.sql.Timestamp</code> to <code>java.lang.String</code> using <code>OAEntityImpl.toFlexfieldStringTime8(Timestamp time)</code>.
   */
  private static FlexfieldValueConverter _TIMESTAMP_TO_STRING_TIME8 =
    new FlexfieldValueConverter() {
      public String convert(Object obj) {
        return OAEntityImpl.toFlexfieldStringTime8((Timestamp)obj);
      }
    };
    
  /**
   * The singleton instance for the conversion from <code>java.sql.Timestamp</code> to <code>java.lang.String</code>
   * using <code>OAEntityImpl.toFlexfieldStringTime5(Timestamp time)</code>.
   */
  private static FlexfieldValueConverter _TIMESTAMP_TO_STRING_TIME5 =
    new FlexfieldValueConverter() {
      public String convert(Object obj) {
        return OAEntityImpl.toFlexfieldStringTime5((Timestamp)obj);
      }
    };
    
  /**
   * The singleton instance for the conversion from <code>java.math.BigInteger</code> to <code>java.math.BigDecimal</code>.
   */
  private static FlexfieldValueConverter _BIG_INTEGER_TO_BIG_DECIMAL =
    new FlexfieldValueConverter() {
      public BigDecimal convert(Object obj) {
        // The resulting BigDecimal has scale 0 and the same unscaled value.
        return new BigDecimal((BigInteger)obj);
      }
    };

  /**
   * The singleton instance for the conversion from <code>java.lang.Long</code> to <code>java.math.BigDecimal</code>.
   */
  private static FlexfieldValueConverter _LONG_TO_BIG_DECIMAL =
    new FlexfieldValueConverter() {
      public BigDecimal convert(Object obj) {
        // This converter is chosen only for Long, Integer and Short, where longValue() is exact. A
        // null value throws NullPointerException.
        return new BigDecimal(((Number)obj).longValue());
      }
    };

  /**
   * The singleton instance for the conversion from <code>java.lang.Double</code> to <code>java.math.BigDecimal</code>.
   */
  private static FlexfieldValueConverter _DOUBLE_TO_BIG_DECIMAL =
    new FlexfieldValueConverter() {
      public BigDecimal convert(Object obj) {
        // The value is read through its canonical string form, so 0.1 stays 0.1 for both Double
        // and Float sources rather than becoming the long binary expansion.
        BigDecimal n = new BigDecimal(((Number)obj).toString());
        // An exponent form such as 1.0E7 is given scale 0 rather than a negative scale.
        return (n.scale() < 0) ? n.setScale(0) : n;
      }
    };

  /**
   * The singleton instance for the conversion from <code>java.sql.Timestamp</code> to <code>java.sql.Date</code>
   * dropping the time component of the <code>Timestamp</code> date/time value.
   */
  private static FlexfieldValueConverter _TIMESTAMP_TO_SQL_DATE =
    new FlexfieldValueConverter() {
      public Date convert(Object obj) {
        // Both DATE and DATE_TIME formats with a Timestamp source come here. The default time zone
        // is read on each call.
        return OAUtility.getSQLDate((java.util.Date)obj, TimeZone.getDefault());
      }
    };

  /**
   * The singleton instance for the conversion from <code>java.sql.Date</code> to <code>java.sql.Timestamp</code>
   * dropping the time component of the <code>Timestamp</code> date/time value.
   */
  private static FlexfieldValueConverter _SQL_DATE_TO_TIMESTAMP_UTIL_DATE =
    new FlexfieldValueConverter() {
      public Timestamp convert(Object obj) {
        // The default time zone is read on every call, so changing the JVM default zone affects
        // later conversions done by this shared instance.
        java.sql.Date d = OAUtility.getSQLDate((java.util.Date)obj, TimeZone.getDefault());
        return new Timestamp(d.getTime());
      }
    };

  /**
   * The singleton instance for the conversion from <code>java.sql.Date</code> to <code>java.sql.Timestamp</code>.
   */
  private static FlexfieldValueConverter _SQL_DATE_TO_TIMESTAMP =
    new FlexfieldValueConverter() {
      public Timestamp convert(Object obj) {
        // The Timestamp keeps whatever milliseconds the Date holds, including any time of day;
        // nothing is truncated.
        return new Timestamp(((Date)obj).getTime());
      }
    };

  /**
   * The singleton instance for the conversion from <code>java.sql.Timestamp</code> to <code>java.sql.Timestamp</code> (time 8 time part only)
   */
  private static FlexfieldValueConverter _TIMESTAMP_TO_TIMESTAMP_TIME8 =
    new FlexfieldValueConverter() {
      public Timestamp convert(Object obj) {
        // A fresh Calendar is built on every call because this converter is a single shared
        // instance, and a Calendar held between calls would be mutable state shared across
        // threads. Only the date fields are reset, so hour, minute and second are kept in the JVM
        // default time zone. For example, 14:35:27.123 becomes 14:35:27.000 on the 1970 epoch day.
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        cal.setTimeInMillis(((Timestamp)obj).getTime());
        cal.set(Calendar.YEAR, 1970);
        // Calendar months are zero-based, so 0 is January.
        cal.set(Calendar.MONTH, 0);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        // Clearing milliseconds also leaves the resulting Timestamp with zero nanoseconds, because
        // it is rebuilt from whole milliseconds.
        cal.set(Calendar.MILLISECOND, 0);
         
        return new Timestamp(cal.getTimeInMillis());
      }
    };

  /**
   * The singleton instance for the conversion from <code>java.sql.Timestamp</code> to <code>java.sql.Timestamp</code> (time 5 time part only)
   */
  private static FlexfieldValueConverter _TIMESTAMP_TO_TIMESTAMP_TIME5 =
    new FlexfieldValueConverter() {
      public Timestamp convert(Object obj) {
        // This follows the same steps as the TIME8 converter but also zeroes the seconds. For
        // example, 14:35:27.123 becomes 14:35:00.000 on the 1970 epoch day in the default time
        // zone.
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        cal.setTimeInMillis(((Timestamp)obj).getTime());
        cal.set(Calendar.YEAR, 1970);
        cal.set(Calendar.MONTH, 0);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
         
        return new Timestamp(cal.getTimeInMillis());
      }
    };
}
