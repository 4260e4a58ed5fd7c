/* Stand-in for the platform security host (oracle.security.jps); not the real library. */
package oracle.security.jps.tools.utility;

/** Hands out the policy utilities. */
public class JpsUtilityFactory {
  private JpsUtilityFactory() {
  }

  public static BackupRestorePolicyUtil getBackupRestorePolicyUtil() {
    return new BackupRestorePolicyUtil();
  }
}
