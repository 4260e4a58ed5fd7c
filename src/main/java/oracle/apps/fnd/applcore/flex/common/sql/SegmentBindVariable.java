package oracle.apps.fnd.applcore.flex.common.sql;

import java.sql.Types;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Used for accessing Flexfield segment (segment instance) attributes.
 */
public class SegmentBindVariable extends BindVariable
{
/**
 * constructor
 *
 * @param name : name of the segment attribute
 * @param sqlType : JDBC constant
 * @throws BindVariableFormatException
 */
  private SegmentBindVariable(String name, int sqlType) throws BindVariableFormatException
  {
    super(name, sqlType);
  }

  /**
   * @return the string representation of this variable
   */
  String getString()
  {
    String name = getName();
    String s = ":{" + PREFIX + '.' + name + '}';

    return s;
  }

  /**
   * Factory method
   *
   * @param name : name of the segment attribute; it is not validated
   * @param sqlType : JDBC constant
   * @return a new instance
   * @throws BindVariableFormatException
   */
  static SegmentBindVariable createInstance(String name, int sqlType) throws BindVariableFormatException
  {
    // The attribute name is not validated here.
    return new SegmentBindVariable(name, sqlType);
  }

  /**
   * Factory method
   *
   * @param s : string representation of this property (i.e. ":{SEGMENT.NAME}")
   * @return a new instance
   * @throws BindVariableFormatException
   */
  static SegmentBindVariable createInstance(String s) throws BindVariableFormatException
  {
    // The name is non-empty text up to the closing brace and may start with a dot.
    // ":{SEGMENT..__FLEX_DERIVE_VALUE}" gives ".__FLEX_DERIVE_VALUE".
    Matcher matcher = pattern.matcher(s);

    if (!matcher.matches())
    {
      throw new BindVariableFormatException(s);
    }

    String name = matcher.group(1);

    // Parsed segment variables are always VARCHAR.
    return createInstance(name, Types.VARCHAR);
  }

  // bind variable names are escaped with :{SEGMENT and }
  // e.g. :{SEGMENT.NAME}
  //
  // The following is valid as well: :{SEGMENT..__FLEX_DERIVE_VALUE}
  private static final String PREFIX = "SEGMENT";
  private static final Pattern pattern = Pattern.compile("^:\\{" + PREFIX + "\\.([^}]+)}$");
}
