package oracle.apps.fnd.applcore.common;

import java.io.Serializable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;

import oracle.apps.fnd.applcore.common.security.LwsRole;

/*****************************************************************************
 * The ApplRole class is a simple representation of a user role in ATG
 * business logic services. This class allows the user role to be represented
 * or manipulated at every level of invocation for an ATG application.
 *
 */
public class ApplRole implements LwsRole, Serializable
{
  /**
   * Private member variables
   */
  private String mRoleGuid;
  private String mRoleName;
  private String mStr;

  /**
   * Special names and guids for users logged in outside any security
   * context and users belonging to the authenticated-user
   * role. Roles with these names and no guid are given these guids.
   */
  private static String ANONYMOUS_ROLE_NAME  = "anonymous-role";
  private static String AUTHENTICATED_ROLE_NAME  = "authenticated-role";
  private static String ANONYMOUS_ROLE_GUID  = "ANONYMOUS_ROLE_GUID";
  private static String AUTHENTICATED_ROLE_GUID  = "AUTHENTICATED_ROLE_GUID";

  // Private table for all the ApplRole objects, keyed by guid. There will
  // only be one cached ApplRole instance for any given role guid.
  private static ConcurrentHashMap sRoles = new ConcurrentHashMap();

  /*****************************************************************************
   * Retrieves an ApplRole either from the internal cache or by creating it
   * 
   * @param roleGuid the guid of the role
   * @param roleName the name of the role
   * @return the ApplRole, or null if the guid is null for a non built-in role
   * or the cached role for the guid has a different name
   ***************************************************************************/
  public static ApplRole getApplRole(String roleGuid, String roleName)
  {
    // A null guid is accepted only for the two built-in role names, which get fixed guids so they
    // can be cached like any other role. Any other null-guid role is never cached and the method
    // returns null.
    if (roleGuid == null)
    {
      // Map special built-in roles to constants
      if (ANONYMOUS_ROLE_NAME.equals(roleName))
      {
        roleGuid = ANONYMOUS_ROLE_GUID;
      }
      else if (AUTHENTICATED_ROLE_NAME.equals(roleName))
      {
        roleGuid = AUTHENTICATED_ROLE_GUID;
      }
      else
      {
        // If guid is null don't cache
        if (ApplSession.isLogEnabled(Level.FINE))
        {
          ApplSession.log(Level.FINE, "getApplRole with null guid for " + 
                          roleName);
        } // end if ApplSession.isLogEnabled(Level.FINE)
        return null;
      }
    }
    // Try read-only hash table look-up for common case.
    ApplRole role = (ApplRole)sRoles.get(roleGuid);
		if (role != null)
		{
      // A cached role is returned only when the caller passes exactly the cached name. The first
      // caller with a name for a guid sets that name. A null name, or a different name for the same guid,
      // returns null and never creates a second instance.
      if (roleName == null)
      {
        if (ApplSession.isLogEnabled(Level.FINE))
        {
          ApplSession.log(Level.FINE, "getApplRole " + roleGuid + " called with null roleName");
        }
        role = null;
      }
      else if (!roleName.equals(role.getName()))
      {
        // Two different role names share the same guid.
        if (ApplSession.isLogEnabled(Level.FINE))
        {
          ApplSession.log(Level.FINE, "getApplRole " + roleGuid + " called, " + 
                          roleName + " shares GUID with " + role.getName());
        } // end if ApplSession.isLogEnabled(Level.FINE)
        // No role is returned for a name that doesn't match the cached one.
        role = null;
      }
		}
		else
    {
      // Get the lock and then re-try hash table.
      synchronized(sRoles)
      {
        // Check again under the lock, because another thread may have added this guid since the
        // unlocked get. Without this check, two instances could exist for one guid, which breaks
        // the one-instance-per-guid rule.
        role = (ApplRole)sRoles.get(roleGuid);
        if (role == null && roleName != null)
        {
          role = new ApplRole(roleGuid, roleName);
          sRoles.put(roleGuid, role);
        }
        else if (roleName == null || !roleName.equals(role.getName()))
        {
          role = null;
        }
      } // End synchronized(sRoles)
    }
    return role;
  }


  /***************************************************************************
   * Creates a user role using the given role guid and role name.
   * @param roleGuid The guid of the role to be created
   * @param roleName The role name
   **************************************************************************/
  public ApplRole(String roleGuid, String roleName)
  {
    // This is the same built-in mapping as getApplRole, so a role built directly has the same guid
    // as the cached one. Any other null guid stays null.
    if (roleGuid == null)
    {
      // Map special built-in roles to constants
      if (ANONYMOUS_ROLE_NAME.equals(roleName))
      {
        roleGuid = ANONYMOUS_ROLE_GUID;
      }
      else if (AUTHENTICATED_ROLE_NAME.equals(roleName))
      {
        roleGuid = AUTHENTICATED_ROLE_GUID;
      }
    }
    mRoleGuid = roleGuid;
    mRoleName = roleName;
  }

  /***************************************************************************
   * Retrieves the GUID of the role (if any). Anonymous and authenticated
   * roles without a GUID are given a fixed placeholder GUID. It is preferable
   * to use the role name as a resource identifier whenever possible, rather
   * than the role GUID, since the role GUID may not be set.
   * @return the role GUID
   **************************************************************************/
  public String getGuid()
  {
    return mRoleGuid;
  }


  /***************************************************************************
   * Retrieves the name associated with the role.
   * @return the name associated with the role
   **************************************************************************/
  public String getName()
  {
    return mRoleName;
  }

  /***************************************************************************
   * Returns a String representation of the role
   * @return the role represented in String format
   **************************************************************************/
  public String toString()
  {
    // The string is built once and reused. This holds because guid and name are never changed
    // after construction. For example, guid "G1" and name "admin" give "G1^admin", and a null guid
    // gives "^admin". The builder capacity is the exact result length.
    if (mStr == null)
    {
      if (mRoleGuid == null)
      {
        int length = String.valueOf(mRoleName).length() + 1;
        mStr = new StringBuilder(length).append("^").append(mRoleName).toString();
      }
      else
      {
        int length = String.valueOf(mRoleName).length() + mRoleGuid.length() + 1;
        mStr = new StringBuilder(length).append(mRoleGuid).append("^").append(mRoleName).toString();
      }
    }
    return mStr;
  }

  /***************************************************************************
   * Returns the hashcode of the Object created by this class
   * @return the hashcode of the Object created by this class
   **************************************************************************/
  public int hashCode()
  {
    // This is the sum of the guid and name hash codes, with a null part counting as 0. It uses the
    // same two fields that equals compares, so equal roles always hash alike.
    int hashcode = 0;
    if (mRoleGuid != null)
    {
      hashcode = hashcode + mRoleGuid.hashCode();
    }
    if (mRoleName != null)
    {
      hashcode = hashcode + mRoleName.hashCode();
    }
    return hashcode;
  }

  /***************************************************************************
   * Determines if the object to be compared and the object created by this
   * class are equal to one another. They are equal if their GUIDs and their
   * names are equal.
   * @param o the object to be compared
   * @return true if the object to be compared is equal to the object created
   * by the class, false otherwise
   **************************************************************************/
  public boolean equals(Object o)
  {
    // Equal if by reference
    if (this == o)
    {
      return true;
    }
		
    // Make sure object to compare with is of correct type
    if (!(o instanceof ApplRole))
    {
      return false;
    }

    // Different hashcodes can't be equal
    if (hashCode() != o.hashCode())
    {
      return false;
    }

    // Compare GUIDs and names
    ApplRole comp = (ApplRole)o;
    // Each field matches when both are equal non-null strings or both are null. A null field never
    // matches a non-null one.
    if (((mRoleGuid != null && mRoleGuid.equals(comp.mRoleGuid)) ||
         (mRoleGuid == null && comp.mRoleGuid == null)) &&
        ((mRoleName != null && mRoleName.equals(comp.mRoleName)) || 
         (mRoleName == null && comp.mRoleName == null)))
    {
      return true;
    }
    return false;
  }
}
