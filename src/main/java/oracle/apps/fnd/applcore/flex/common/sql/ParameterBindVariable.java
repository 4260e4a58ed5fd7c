package oracle.apps.fnd.applcore.flex.common.sql;

import java.sql.Types;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Usually used to represent a client-defined indirect bind variable. The variable is resolved at runtime into 
 * a direct bind variable. Used also to represent some Extensible Flexfield configuration values.
 */
public class ParameterBindVariable extends BindVariable
{
  /**
   * constructor
   * 
   * @param name : client-defined name or Extensible Flexfield-specific name
   * @param sqlType : JDBC constant
   */
  private ParameterBindVariable(String name, int sqlType) throws BindVariableFormatException
  {
    super(name, sqlType);
  }

  /**
   * @return a string representation of this bind variable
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
   * @param name : client-defined name used as part of the variable's parameter prefix 
   * @param sqlType : JDBC constant
   * @return a new instance
   */
  static ParameterBindVariable createInstance(String name, int sqlType) throws BindVariableFormatException
  {
    // No check on the name; any text the pattern allows is accepted.
    return new ParameterBindVariable(name, sqlType);
  }

  /**
   * Factory method
   * 
   * @param s : string representation of this property (i.e. ":{PARAMETER.NAME}")
   * @return a new instance
   */
  static ParameterBindVariable createInstance(String s) throws BindVariableFormatException
  {
    // The name is the non-empty text after "PARAMETER." up to the closing brace and may contain
    // dots, e.g. ":{PARAMETER.A.B}" gives "A.B".
    Matcher matcher = pattern.matcher(s);

    if (!matcher.matches())
    {
      throw new BindVariableFormatException(s);
    }

    String name = matcher.group(1);

    // Parsed parameters are always VARCHAR.
    return createInstance(name, Types.VARCHAR);
  }

  // bind variable names are escaped with :{PARAMETER. and }
  // e.g. :{PARAMETER.YOUR_VALUE_HERE}
  private static final String PREFIX = "PARAMETER";
  private static final Pattern pattern = Pattern.compile("^:\\{" + PREFIX + "\\.([^}]+)}$");
}
