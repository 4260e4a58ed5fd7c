/*
 * Principal that creates sessions, either plain, for a given user or already attached to a
 * connection. It attaches a given session to a connection, reports the attached one, and detaches
 * or destroys it.
 */
package oracle.apps.fnd.applcore.common.security;

import java.security.Principal;
import java.sql.Connection;

public interface LwsSessionContext extends Principal
{
  public LwsSession createSession() throws Exception;
  public LwsSession createSession(LwsUser pUser) throws Exception;
  public LwsSession createAttachedSession(Connection conn) throws Exception;
  public void attachSession(LwsSession session, Connection conn) throws Exception;

  public LwsSession getAttachedSession() throws Exception;
  public boolean isAttached();

  public void detachSession() throws Exception;
  public void destroySession() throws Exception;

}
