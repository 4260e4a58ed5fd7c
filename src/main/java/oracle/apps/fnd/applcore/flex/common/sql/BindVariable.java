package oracle.apps.fnd.applcore.flex.common.sql;

import java.sql.Types;

/**
 * represents a query bind variable
 */
public abstract class BindVariable implements Cloneable
{
  /**
   * constructor
   * @param name : name of the variable
   * @param sqlType : the java.sql.Types.XXX constant which represents the SQL type of this variable
   *
   * @throws BindVariableFormatException
   */
  BindVariable(String name, int sqlType) throws BindVariableFormatException
  {
    // Name is stored as given; subclasses parse it from the text between the prefix and the
    // closing brace.
    this._name = name;

    // Only VARCHAR, CHAR, NUMERIC, DATE and TIMESTAMP are accepted; any other type fails
    // construction.
    if (sqlType == Types.VARCHAR || sqlType == Types.CHAR || sqlType == Types.NUMERIC || sqlType == Types.DATE
        || sqlType == Types.TIMESTAMP)
    {
      this._sqlType = sqlType;
    }
    else
    {
      throw new BindVariableFormatException("Illegal sqlType: " + sqlType);
    }
  }

  /**
   * @return the variable's name
   */
  public String getName()
  {
    return this._name;
  }

  /**
   * @param resolver : an instance of BindVariableResolver
   * @return the variable's java.sql.Types type
   */
  public int getSQLType(BindVariableResolver resolver)
  {
    // The type comes from the resolver, not from the sqlType given to the constructor;
    // FlexfieldBindVariable overrides this.
    return resolver.getSQLType(this);
  }

  /**
   * @return the placeholder name that will be used to represent the variable in the sql statement and when retrieving
   *         it from the db.
   */
  public String getPlaceholderName()
  {
    return this._placeholderName;
  }

  void setPlaceholderName(String placeholderName)
  {
    this._placeholderName = placeholderName;
  }

  /**
   * @return a copy of the bind variable
   */
  public Object clone() throws CloneNotSupportedException
  {
    // Shallow copy: the cached string and the placeholder name are carried over to the clone.
    return super.clone();
  }

  /**
   * @return true if the obj has same type and has same toString() value.
   */
  public boolean equals(Object obj)
  {
    boolean equal = false;

    // Equality uses class and text form only, so two ":{SEGMENT.X}" variables with different
    // placeholders or SQL types are equal.
    if (obj != null && getClass() == obj.getClass() && toString().equals(obj.toString()))
    {
      equal = true;
    }

    return equal;
  }

  /**
   * @return a hash code based on toString().
   */
  public int hashCode()
  {
    return toString().hashCode();
  }

  /**
   * @see #getString
   */
  public String toString()
  {
    // Computed once and cached; the name is final, so the cached text cannot go stale.
    if (this.string == null)
    {
      this.string = getString();
    }

    return this.string;
  }

  /**
   * implemented in sub-classes to return the variable in string format.
   */
  abstract String getString();

  /**
   * creates a bind variable
   * @param s : variable name including prefix
   * @return appropriate subclass of the abstract BindVariable class.
   * @throws BindVariableFormatException
   */
  public static BindVariable create(String s) throws BindVariableFormatException
  {
    // Factories are tried in this order and the first match wins; each failure is swallowed so the
    // next can try.
    try
    {
      return ValueSetBindVariable.createInstance(s);
    }
    catch (BindVariableFormatException bvfe)
    {
    }

    try
    {
      return SegmentBindVariable.createInstance(s);
    }
    catch (BindVariableFormatException bvfe)
    {
    }

    try
    {
      return FlexfieldBindVariable.createInstance(s);
    }
    catch (BindVariableFormatException bvfe)
    {
    }

    try
    {
      return ParameterBindVariable.createInstance(s);
    }
    catch (BindVariableFormatException bvfe)
    {
    }

    try
    {
      return ExtensibleFlexfieldSegmentBindVariable.createInstance(s);
    }
    catch (BindVariableFormatException bvfe)
    {
    }

    // Reached only when no subclass accepts the text; the message is the whole input.
    throw new BindVariableFormatException(s);
  }

  private final String _name;

  private String string;

  private int _sqlType;

  private String _placeholderName;
}
