package oracle.apps.fnd.applcore.flex.common.sql;

import java.sql.Types;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Used for accessing Flexfield information such as flexfield name, structure name and so on.
 */
public class FlexfieldBindVariable extends BindVariable
{
  /**
   * constructor
   * @param name : one of the supported values (e.g. STRUCTURE_CODE, SEGMENT_CODE) defined in this class
   * @param sqlType : JDBC constant
   * @throws BindVariableFormatException
   */
  private FlexfieldBindVariable(String name, int sqlType) throws BindVariableFormatException
  {
    super(name, sqlType);
  }

  /**
   * @see #getSQLType
   */
  public int getSQLType(BindVariableResolver resolver)
  {
    // Ignores the resolver and the constructor type. APPLICATION_ID is NUMERIC, VALIDATION_DATE is
    // DATE, and every other name, VALUE_SET_ID and VDATE included, is VARCHAR.
    int sqlType = Types.VARCHAR;
    String name = getName();

    if (APPLICATION_ID.equals(name))
    {
      sqlType = Types.NUMERIC;
    }
    else if (VALIDATION_DATE.equals(name))
    {
      sqlType = Types.DATE;
    }

    return sqlType;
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
   * factory method
   * 
   * @param name : one of the supported values (e.g. STRUCTURE_CODE, SEGMENT_CODE) defined in this class
   * @param sqlType : JDBC constant
   * @return a new instance
   * @throws BindVariableFormatException
   */
  static FlexfieldBindVariable createInstance(String name, int sqlType) throws BindVariableFormatException
  {
    // Unknown names are rejected, so BindVariable.create moves on. ":{FLEXFIELD.FOO}" then matches
    // neither the PARAMETER nor the CONTEXT pattern and fails.
    if (!VALID_NAMES.contains(name))
    {
      throw new BindVariableFormatException(name);
    }

    return new FlexfieldBindVariable(name, sqlType);
  }

  /**
   * factory method
   * 
   * @param s : a variable name with FlexfieldBindVariable prefix (e.g. :{FLEXFIELD.STRUCTURE_CODE})
   * @return a new instance
   * @throws BindVariableFormatException
   */
  static FlexfieldBindVariable createInstance(String s) throws BindVariableFormatException
  {
    Matcher matcher = pattern.matcher(s);

    if (!matcher.matches())
    {
      throw new BindVariableFormatException(s);
    }

    String name = matcher.group(1);

    return createInstance(name, Types.VARCHAR);
  }

  /**
   * Holds the public and the private names alike; the static block below fills it.
   */
  private static final Set<String> VALID_NAMES = new HashSet<String>();

  // bind variable names are escaped with :{FLEXFIELD and }
  // e.g. :{FLEXFIELD.STRUCTURE_CODE}
  private static final String PREFIX = "FLEXFIELD";

  private static final Pattern pattern = Pattern.compile("^:\\{" + PREFIX + "\\.([^}]+)}$");

  /**
   * value: NUMBER
   */
  public static final String APPLICATION_ID = "APPLICATION_ID";

  public static final String DESCRIPTIVE_FLEXFIELD_CODE = "DESCRIPTIVE_FLEXFIELD_CODE";

  public static final String CONTEXT_CODE = "CONTEXT_CODE";

  public static final String SEGMENT_CODE = "SEGMENT_CODE";

  public static final String KEY_FLEXFIELD_CODE = "KEY_FLEXFIELD_CODE";

  public static final String STRUCTURE_CODE = "STRUCTURE_CODE";

  public static final String STRUCTURE_INSTANCE_CODE = "STRUCTURE_INSTANCE_CODE";

  /**
   * SQL type: DATE
   */
  public static final String VALIDATION_DATE = "VALIDATION_DATE";

  // private
  // value: VARCHAR2
  private static final String DESCRIPTIVE_FLEXFIELD_NAME = "DESCRIPTIVE_FLEXFIELD_NAME";

  // private
  // value: NUMBER
  private static final String VALUE_SET_ID = "VALUE_SET_ID";

  private static final String PARENT_VALUE = "PARENT_VALUE";

  private static final String ID_FLEX_CODE = "ID_FLEX_CODE";

  private static final String ID_FLEX_NUM = "ID_FLEX_NUM";

  private static final String LOOKUP_TYPE = "LOOKUP_TYPE";

  private static final String VDATE = "VDATE";

  /**
   * Static initializers run in textual order, so this block must stay after the VALID_NAMES
   * declaration.
   */
  static
  {
    VALID_NAMES.add(APPLICATION_ID);
    VALID_NAMES.add(DESCRIPTIVE_FLEXFIELD_CODE);
    VALID_NAMES.add(CONTEXT_CODE);
    VALID_NAMES.add(SEGMENT_CODE);
    VALID_NAMES.add(KEY_FLEXFIELD_CODE);
    VALID_NAMES.add(STRUCTURE_CODE);
    VALID_NAMES.add(STRUCTURE_INSTANCE_CODE);
    VALID_NAMES.add(VALIDATION_DATE);
    VALID_NAMES.add(DESCRIPTIVE_FLEXFIELD_NAME);
    VALID_NAMES.add(VALUE_SET_ID);
    VALID_NAMES.add(PARENT_VALUE);
    VALID_NAMES.add(ID_FLEX_CODE);
    VALID_NAMES.add(ID_FLEX_NUM);
    VALID_NAMES.add(LOOKUP_TYPE);
    VALID_NAMES.add(VDATE);
  }
}
