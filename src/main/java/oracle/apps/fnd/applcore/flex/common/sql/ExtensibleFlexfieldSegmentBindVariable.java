package oracle.apps.fnd.applcore.flex.common.sql;

import java.sql.Types;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A SQL bind variable for accessing Extensible Flexfield segments
 */
public class ExtensibleFlexfieldSegmentBindVariable extends BindVariable 
{
  /**
   * constructor
   * 
   * @param contextCode 
   * @param name : the segment name
   * @param sqlType : JDBC constant
   */
  private ExtensibleFlexfieldSegmentBindVariable(String contextCode, String name, int sqlType) 
    throws BindVariableFormatException
  {
    super(name, sqlType);
    
    this._contextCode = contextCode;
  }

  /**
   * @return the Extensible Flexfield segment context code
   */
  public String getContextCode()
  {
    return this._contextCode;
  }

  /**
   * @return a string representation
   */
  String getString()
  {
    String contextCode = getContextCode();
    String name = getName();
    
    // Produces the same form the pattern parses, so parsing and printing round-trip.
    String s = ":{CONTEXT." + contextCode + ";SEGMENT." + name + "}";

    return s;
  }

  /**
   * Factory method
   * 
   * @return a new instance
   */
  static ExtensibleFlexfieldSegmentBindVariable createInstance(String contextCode, String name, int sqlType) 
    throws BindVariableFormatException
  {
    return new ExtensibleFlexfieldSegmentBindVariable(contextCode, name, sqlType);
  }

  /**
   * Factory method
   * 
   * @return a new instance
   */
  static ExtensibleFlexfieldSegmentBindVariable createInstance(String s) 
    throws BindVariableFormatException
  {       
    // The greedy context group backtracks to the last ";SEGMENT.", so
    // ":{CONTEXT.a;SEGMENT.b;SEGMENT.c}" gives context "a;SEGMENT.b" and name "c".
    Matcher matcher = pattern.matcher(s);

    if (!matcher.matches())
    {
      throw new BindVariableFormatException(s);
    }

    String contextCode = matcher.group(1);
    String name = matcher.group(2);

    // Variables parsed from text are always created as VARCHAR.
    return createInstance(contextCode, name, Types.VARCHAR);
  }
                          
  private final String _contextCode;
 
  // e.g. :{CONTEXT.c;SEGMENT.NAME} where c is the context code
  private static final Pattern pattern = Pattern.compile("^:\\{CONTEXT\\.([^}]+);SEGMENT\\.([^}]+)}$");
}
