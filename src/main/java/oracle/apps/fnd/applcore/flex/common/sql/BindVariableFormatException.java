/*
 * Checked exception thrown when bind variable text or SQL type is rejected, usually carrying the
 * offending string as message.
 */
package oracle.apps.fnd.applcore.flex.common.sql;

public class BindVariableFormatException extends Exception
{
  public BindVariableFormatException(String message)
  {
    super(message);
  }
}
