/*
 * User type that exposes only a name, as returned by a session.
 */
package oracle.apps.fnd.applcore.common.security;

public interface LwsUser
{
  public String getName();
}
