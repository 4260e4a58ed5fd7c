package oracle.apps.fnd.applcore.flex.runtime;

/**
 * The deployment version of Fusion application.
 */
public enum DeploymentVersion
{
  /** Version 11.1.1.7.0 */
  PT_11_1_1_7_0;

  private static final long serialVersionUID = 1L;

  /**
   * Gets the latest version of all defined versions of this enum.
   * @return the latest version.
   */
  public static DeploymentVersion latest()
  {
    return values()[0];
  }
  
  /**
   * Compares two versions of deployment. 
   * @param versionX an arbitrary version X.
   * @param versionY an arbitrary version Y.
   * @return a negative integer, zero, or a positive integer as the specified versionX 
   * is less than, equal to, or greater than the specified versionY.
   */
  public static int compare(String versionX, DeploymentVersion versionY)
  {
    // Declaration order runs newest first, so latest() takes the first constant and compare()
    // negates the ordinal comparison. A null ranks below any version, and two nulls are equal.
    if (versionX == null)
    {
      return versionY == null ? 0 : -1;
    }
    else if (versionY == null)
    {
      return 1;
    }
    else
    {
      DeploymentVersion verX;
      try
      {
        verX = valueOf(versionX);
      }
      catch (IllegalArgumentException e)
      {
        // A string that names no constant ranks below any defined version.
        return -1;
      }
      return verX.compareTo(versionY) * -1;
    }
  }
}
