package oracle.apps.fnd.applcore.common;

import java.io.Serializable;

import oracle.apps.fnd.applcore.common.security.LwsUser;

/*****************************************************************************
 * The ApplUser class is a simple representation of a user in ATG business
 * logic services. It allows the user to be represented or manipulated
 * at every level of invocation in an application.
 *
 */
public class ApplUser implements LwsUser, Serializable
{
  private String mUserGuid;
  private String mUserName;

  // Name of the anonymous user and the guid it is given when none is supplied.
  private static String ANONYMOUS_USER_NAME = "anonymous";
  private static String ANONYMOUS_USER_GUID = "ANONYMOUS_USER_GUID";

  /**
   * Only the anonymous user gets a fixed guid when none is supplied. Every other null guid stays
   * null.
   */
  public ApplUser(String userGuid, String userName)
  {
    // The anonymous user without a guid gets a fixed guid.
    if (userGuid == null && ANONYMOUS_USER_NAME.equals(userName))
    {
      userGuid = ANONYMOUS_USER_GUID;
    }
    mUserGuid = userGuid;
    mUserName = userName;
  }

  /**
   * Retrieves the user GUID for this object (if any). It is preferable to
   * use the user name as a resource identifier whenever possible, rather
   * than the user GUID.
   */
  public String getGuid()
  {
    return mUserGuid;
  }

  /**
   * Retrieves the user name associated with the user.
   */
  public String getName()
  {
    return mUserName;
  }

  /**
   * Returns true if this instance represents the anonymous user, false
   * otherwise.
   */
  public boolean isAnonymousUser()
  {
    return isAnonymousUser(mUserName);
  }

  /**
   * Determines whether or not the provided user name is the name of the
   * anonymous user.
   */
  public static boolean isAnonymousUser(String userName)
  {
    // The match is by name only and is case-sensitive. The guid is not considered, so a user named
    // "anonymous" with any guid counts as anonymous.
    return ANONYMOUS_USER_NAME.equals(userName);
  }

  /**
   * For example, name "user1" with guid "G1" gives "user1(G1)", and a null guid prints as "null".
   */
  public String toString()
  {
    return mUserName + "(" + mUserGuid + ")";
  }
}
