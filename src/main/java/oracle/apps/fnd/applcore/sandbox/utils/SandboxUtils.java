package oracle.apps.fnd.applcore.sandbox.utils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.apps.fnd.applcore.common.ApplSessionUtil;
import oracle.apps.fnd.applcore.log.AppsLogger;

/**
 * The state of sandboxes as the sandbox registry (table FND_SANDBOXES) records it. A sandbox is
 * available while its status is ACTIVE; it can be used with the application data source when it
 * is also enabled for data security (DS_ENABLED_FLAG "Y").
 */
public class SandboxUtils
{
  private static final String SANDBOX_SQL =
    "SELECT STATUS, DS_ENABLED_FLAG FROM FND_SANDBOXES WHERE SANDBOX_NAME = ?";
  private static final String ACTIVE = "ACTIVE";

  private SandboxUtils()
  {
  }

  /**
   * Whether the sandbox is available and enabled for the data source. False for an unknown
   * sandbox, and when the registry cannot be read.
   */
  public static boolean isSandboxDSEnabled(String sandboxName)
  {
    String[] state = readState(sandboxName);
    return state != null && ACTIVE.equals(state[0]) && "Y".equals(state[1]);
  }

  /**
   * The name given when that sandbox is still available, else null (also when the registry cannot
   * be read).
   */
  public static String getSandboxIfAvailable(String sandboxName)
  {
    String[] state = readState(sandboxName);
    return (state != null && ACTIVE.equals(state[0])) ? sandboxName : null;
  }

  /** Status and data security flag of the sandbox, null when it is not registered. */
  private static String[] readState(String sandboxName)
  {
    if (sandboxName == null)
      return null;
    Connection conn = null;
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try
    {
      conn = ApplSessionUtil.getNewConnection();
      if (conn == null)
        return null;
      stmt = conn.prepareStatement(SANDBOX_SQL);
      stmt.setString(1, sandboxName);
      rs = stmt.executeQuery();
      return rs.next() ? new String[] { rs.getString(1), rs.getString(2) } : null;
    }
    catch (SQLException e)
    {
      if (AppsLogger.isEnabled(AppsLogger.WARNING))
        AppsLogger.write(SandboxUtils.class, e, AppsLogger.WARNING);
      return null;
    }
    finally
    {
      try
      {
        if (rs != null)
          rs.close();
        if (stmt != null)
          stmt.close();
        if (conn != null)
          conn.close();
      }
      catch (SQLException e)
      {
      }
    }
  }
}
