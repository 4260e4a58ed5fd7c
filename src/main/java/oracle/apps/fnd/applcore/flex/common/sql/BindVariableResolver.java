package oracle.apps.fnd.applcore.flex.common.sql;

/**
 * An interface for classes that can resolve bind variables.
 */
public interface BindVariableResolver
{
  /**
   * Supplies the java.sql.Types value for a variable; BindVariable.getSQLType delegates here.
   */
  int getSQLType(BindVariable bindVariable);
}
