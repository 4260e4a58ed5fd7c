package oracle.apps.fnd.applcore.flex.common.sql;

import java.sql.Types;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Used for accessing Value Set (value set instance) attributes.
 */
public class ValueSetBindVariable extends BindVariable
{
  /**
   * constructor
   * @param name : name of the value set attribute
   * @param sqlType : JDBC constant
   * @throws BindVariableFormatException
   */
  private ValueSetBindVariable(String name, int sqlType) throws BindVariableFormatException
  {
    super(name, sqlType);
  }

  /**
   * @see #getString
   */
  String getString()
  {
    String name = getName();
    String s = ":{" + PREFIX + '.' + name + '}';

    return s;
  }

  /**
   * factory method.
   *
   * @param name : name of the value set attribute
   * @param sqlType : JDBC constant
   * @return a new instance
   * @throws BindVariableFormatException
   */
  static ValueSetBindVariable createInstance(String name, int sqlType) throws BindVariableFormatException
  {
    return new ValueSetBindVariable(name, sqlType);
  }

  /**
   * factory method.
   *
   * @param s : string representation of this property (i.e. ":{VALUESET.NAME}")
   * @return a new instance
   * @throws BindVariableFormatException
   */
  static ValueSetBindVariable createInstance(String s) throws BindVariableFormatException
  {
    // BindVariable.create tries this factory first.
    Matcher matcher = pattern.matcher(s);

    if (!matcher.matches())
    {
      throw new BindVariableFormatException(s);
    }

    String name = matcher.group(1);

    return createInstance(name, Types.VARCHAR);
  }

  // bind variable names are escaped with :{VALUESET and }
  // e.g. :{VALUESET.NAME}
  private static final String PREFIX = "VALUESET";
  /**
   * Uses "*", so ":{VALUESET.}" is accepted with an empty name, unlike the other variable kinds.
   */
  private static final Pattern pattern = Pattern.compile("^:\\{" + PREFIX + "\\.([^}]*)}$");
}
