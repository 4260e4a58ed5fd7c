/*
 * Role type that exposes only a name; sessions return lists of these.
 */
package oracle.apps.fnd.applcore.common.security;

public interface LwsRole
{
  public String getName();
}
