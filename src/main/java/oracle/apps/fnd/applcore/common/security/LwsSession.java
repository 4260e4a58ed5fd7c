/*
 * Session bound to a JDBC connection that carries a user, a role list, a cookie, an identifier and
 * named attribute namespaces. Callers attach it to a connection, optionally passing the user and
 * roles. They can check it with or without an explicit connection and detach it when done.
 */
package oracle.apps.fnd.applcore.common.security;

import java.sql.Connection;
import java.util.List;

public interface LwsSession
{
  public Connection getConnection();
  public java.lang.String getSessionID();
  public String getSessionCookie();
  public LwsUser getUser();
  public java.util.List <? extends LwsRole> getRoles();
  public LwsSessionNamespace getSessionNamespace(String name);
  public boolean checkSession();
  public boolean checkSession(Connection conn);

  public void attachSession(Connection conn) throws Exception;
  public void attachSession(Connection conn, LwsUser pUser, java.util.List <? extends LwsRole> pRoles) throws Exception;
  public void detachSession() throws Exception;
  public boolean isAttached();
  
}
