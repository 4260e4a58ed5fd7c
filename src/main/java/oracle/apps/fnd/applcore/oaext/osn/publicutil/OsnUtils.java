package oracle.apps.fnd.applcore.oaext.osn.publicutil;

import oracle.apps.fnd.applcore.common.ApplSession;
import oracle.apps.fnd.applcore.common.ApplSessionUtil;
import oracle.apps.fnd.applcore.log.AppsLogger;
import oracle.apps.fnd.applcore.oaext.model.OAViewRowImpl;
import oracle.apps.fnd.applcore.oaext.osn.OsnObjectAdapter;
import oracle.apps.fnd.applcore.oaext.osn.OsnObjectPublisherFactory;
import oracle.apps.fnd.applcore.oaext.osn.social.SocialApiImpl;
import oracle.apps.fnd.applcore.oaext.osn.social.SocialApiRuntime;
import oracle.jbo.Row;
import oracle.jbo.ViewObject;

public final class OsnUtils
{
  /**
   * This class holds static helpers only, and the private constructor prevents instances.
   */
  private OsnUtils()
  {
  }
  
  public static boolean isEnvironmentOsnEnabled()
  {
    if (AppsLogger.isEnabled(AppsLogger.FINER))
      AppsLogger.write(OsnUtils.class, "Entering isEnvironmentOsnEnabled.", AppsLogger.FINER);

    // The checks run in order and the first one that fails leaves result false: no session, an
    // ATGLite app, OSN classes not loaded, then no endpoint. The endpoint is looked up only after
    // the classes are found to be loaded. If a check throws, the finally block still logs, with
    // result false.
    boolean result = false;
    try
    {
      // Get session
      ApplSession session = ApplSessionUtil.getSession();
  
      // If no session, then OSN is disabled
      if (session == null)
      {
        // disable OSN
        if (AppsLogger.isEnabled(AppsLogger.FINER))
          AppsLogger.write(OsnUtils.class, "isEnvironmentOsnEnabled; OSN integration session-disabled.", AppsLogger.FINER);
      }
      // If ATGLite disable OSN integration
      else if (ApplSessionUtil.isATGLiteApp())
      {
        // disable OSN
        if (AppsLogger.isEnabled(AppsLogger.FINER))
          AppsLogger.write(OsnUtils.class, "isEnvironmentOsnEnabled; OSN integration disabled for ATGLite.", AppsLogger.FINER);
      }
      // See if OSN classes loaded
      else if (OsnObjectPublisherFactory.isOsnClassLoaded() == false)
      {
        if (AppsLogger.isEnabled(AppsLogger.FINER))
          AppsLogger.write(OsnUtils.class, "isEnvironmentOsnEnabled; OSN integration disabled as OSN classes not loaded.", AppsLogger.FINER);

        // disable OSN
      }
      // Do endpoint check, see if an OSN endpoint is defined
      else if (OsnObjectPublisherFactory.getOsnEndpoint() == null)
      {
        if (AppsLogger.isEnabled(AppsLogger.FINEST))
          AppsLogger.write(OsnUtils.class, "isEnvironmentOsnEnabled; no endpoint defined for OSN.", AppsLogger.FINEST);
        // disable OSN
      }
      else
      {
        result = true;
      }
      
      return result;
    }
    finally
    {
      if (AppsLogger.isEnabled(AppsLogger.FINER))
        AppsLogger.write(OsnUtils.class, "Exiting isEnvironmentOsnEnabled; result=" + result, AppsLogger.FINER);
    }
  }

  public static boolean isVoOsnEnabled(ViewObject vo)
  {
    if (AppsLogger.isEnabled(AppsLogger.FINER))
      AppsLogger.write(OsnUtils.class, "Entering isVoOsnEnabled(vo); vo = " + vo, AppsLogger.FINER);

    if (vo == null) throw new NullPointerException("isVoOsnEnabled: vo is null.");

    // The VO flag is read before the environment check, so the property lookup runs even when OSN
    // is off for the environment. The result is true only when the environment passes and the flag
    // is exactly "manual" or "automatic". Matching is case-sensitive, and a null or any other
    // value gives false.
    boolean result = false;
    try
    {
      // Get OSN enabled flag for this VO
      String voOsnEnabledFlag = getVoOsnEnabledFlag(vo);
      if (AppsLogger.isEnabled(AppsLogger.FINEST))
        AppsLogger.write(OsnUtils.class, "isVoOsnEnabled; View Object OSN enabled flag set to: " + voOsnEnabledFlag, AppsLogger.FINEST);   
  
      // See if this VO provisioned for OSN
      if (isEnvironmentOsnEnabled() && 
          ("manual".equals(voOsnEnabledFlag) || 
           "automatic".equals(voOsnEnabledFlag)))
      {
        result = true;
      }
      
      return result;
    }
    finally
    {
      if (AppsLogger.isEnabled(AppsLogger.FINER))
        AppsLogger.write(OsnUtils.class, "Exiting isVoOsnEnabled(vo); result = " + result, AppsLogger.FINER);
    }
  }


  /**
   * Supply the desired RowImpl and get a flag to indicate if the
   * underlying view object has been OSN-enabled or not
   * @param row 
   *    desired RowImpl used to determine OSN enabled flag
   * return true if this VO is OSN-enabled false if it is not
   */
  public static boolean isVoForRowOsnEnabled(Row row)
  {
    if (AppsLogger.isEnabled(AppsLogger.FINER))
      AppsLogger.write(OsnUtils.class, "Entering isVoForRowOsnEnabled(row); row =" + row, AppsLogger.FINER);

    // A null row fails with NullPointerException and any other Row type fails with
    // IllegalArgumentException, before any lookup is made. The other row methods below check the
    // same way, because each casts to OAViewRowImpl.
    if (row == null) throw new NullPointerException("isVoForRowOsnEnabled: row is null.");    
    if ((row instanceof OAViewRowImpl) == false) throw new IllegalArgumentException("isVoForRowOsnEnabled: row not instanceof OAViewRowImpl.");

    boolean ret = isVoOsnEnabled(((OAViewRowImpl)row).getViewObject());

    if (AppsLogger.isEnabled(AppsLogger.FINER))
      AppsLogger.write(OsnUtils.class, "Exiting isVoForRowOsnEnabled(vo); result = " + ret, AppsLogger.FINER);
  
    return ret;
  }

  /**
   * Sends the row to OSN to share or join its social object.
   * @param row
   */
  public static void shareOrJoinSocialObject(Row row) throws OsnPublishException
  {
    if (AppsLogger.isEnabled(AppsLogger.FINER))
      AppsLogger.write(OsnUtils.class, "Entering shareOrJoinSocialObject(row); row =" + row, AppsLogger.FINER);

    if (row == null) throw new NullPointerException("shareOrJoinSocialObject: row is null.");    
    if ((row instanceof OAViewRowImpl) == false) throw new IllegalArgumentException("shareOrJoinSocialObject: row not instanceof OAViewRowImpl.");
    
    // No OSN-enabled check is made before this send. The byte passed is 3 here, 4 in
    // updateSocialObject and 2 in deleteSocialObject. Only the delete passes an array, and that
    // array is empty; the others pass null.
    try
    {
      OAViewRowImpl viewRow = (OAViewRowImpl)row;
      
      // Make row send to OSN
      viewRow.sendToOsn((byte) 3, null);
    }
    finally
    {
      if (AppsLogger.isEnabled(AppsLogger.FINEST))
        AppsLogger.write(OsnUtils.class, "Exiting shareOrJoinSocialObject(row)", AppsLogger.FINEST);
    }
  }

  /**
   * Gets the social object external id for the provided Row.
   * @param row
   * @return the external id, or null if the view object is not OSN enabled
   */
  public static String getSocialObjectId(Row row)
  {
    if (AppsLogger.isEnabled(AppsLogger.FINER))
      AppsLogger.write(OsnUtils.class, "Entering getOsnSocialObjectID(row); row = " + row, AppsLogger.FINER);

    if (row == null) throw new NullPointerException("getOsnSocialObjectID: row is null.");    
    if ((row instanceof OAViewRowImpl) == false) throw new IllegalArgumentException("getOsnSocialObjectID: row not instanceof OAViewRowImpl.");

    // Callers must handle null. It is returned whenever the environment checks or the VO flag
    // leave OSN disabled, and in that case no adapter is created.
    String osnSocialObjectId = null;    
    try
    {
      OAViewRowImpl oaRow = (OAViewRowImpl)row;
      ViewObject rowVo = oaRow.getViewObject();
      
      // Don't create OSN adapter if view object not OSN enabled.
      if (isVoOsnEnabled(rowVo))
      {
        // Create OSN adapter, pass in provided row as triggering row
        OsnObjectAdapter adapter = 
          OsnObjectPublisherFactory.createOsnAdapter(rowVo, oaRow, (byte) -1, null);
        // The adapter gets the row with -1 and null as its remaining arguments.
        osnSocialObjectId = adapter.getObjectExternalId();
      }
      else
      {
          if (AppsLogger.isEnabled(AppsLogger.FINEST))
           AppsLogger.write(OsnUtils.class, "getOsnSocialObjectID; View Object is not OSN enabled, returning null.", AppsLogger.FINEST);
      }
  
      return osnSocialObjectId;
    }
    finally
    {
      if (AppsLogger.isEnabled(AppsLogger.FINER))
        AppsLogger.write(OsnUtils.class, "Exiting getOsnSocialObjectID(row); result = " + osnSocialObjectId, AppsLogger.FINER);
    }
  }

  
  /**
   * Gets the social definition id for the provided Row.
   * @param row
   * @return the definition id, or null if the view object is not OSN enabled
   */
  public static String getSocialDefinitionId(Row row)
  {
    if (AppsLogger.isEnabled(AppsLogger.FINER))
      AppsLogger.write(OsnUtils.class, "Entering getSocialDefinitionId(row); row = " + row, AppsLogger.FINER);

    if (row == null) throw new NullPointerException("getSocialDefinitionId: row is null.");    
    if ((row instanceof OAViewRowImpl) == false) throw new IllegalArgumentException("getSocialDefinitionId: row not instanceof OAViewRowImpl.");

    // This stays null unless the VO is OSN enabled, and callers must handle that.
    String osnSocialDefinitionId = null;    
    try
    {
      OAViewRowImpl oaRow = (OAViewRowImpl)row;
      ViewObject rowVo = oaRow.getViewObject();
      
      // Only look up the definition if view object is OSN enabled.
      if (isVoOsnEnabled(rowVo))
      {
        osnSocialDefinitionId = OsnObjectPublisherFactory.getSocialDefinitionId(rowVo);
      }
      else
      {
          if (AppsLogger.isEnabled(AppsLogger.FINEST))
           AppsLogger.write(OsnUtils.class, "getOsnSocialObjectID; View Object is not OSN enabled, returning null.", AppsLogger.FINEST);
      }
  
      return osnSocialDefinitionId;
    }
    finally
    {
      if (AppsLogger.isEnabled(AppsLogger.FINER))
        AppsLogger.write(OsnUtils.class, "Exiting getOsnSocialObjectID(row); result = " + osnSocialDefinitionId, AppsLogger.FINER);
    }
  }

  /**
   * Adds the provided user as a member of the social object for the row.
   * @param row
   * @param member
   */
  public static void addMember(Row row, String member)  throws OsnPublishException
  {
    if (AppsLogger.isEnabled(AppsLogger.FINER))
      AppsLogger.write(OsnUtils.class, "Entering addMember(row, member); row = " + row + ", member = " + member, AppsLogger.FINER);

    if (row == null) throw new NullPointerException("addMember: row is null.");    
    if ((row instanceof OAViewRowImpl) == false) throw new IllegalArgumentException("addMember: row not instanceof OAViewRowImpl.");
    // The member is checked before the object id is looked up, so a null member fails without
    // touching the VO.
    if (member == null) throw new NullPointerException("addMember: member is null.");
    
    // objectId is null when the VO is not OSN enabled, and it is passed to the social API as is. A
    // new SocialApiImpl is created and initialised on every call.
    String objectId = getSocialObjectId(row);
    
    SocialApiRuntime osn = new SocialApiImpl();
    osn.init(false);
    osn.addMember(objectId, member);
    
    if (AppsLogger.isEnabled(AppsLogger.FINER))
      AppsLogger.write(OsnUtils.class, "Exiting addMember(row, member);", AppsLogger.FINER);

  }

  /**
   * Removes the provided user as a member of the social object for the row.
   * @param row
   * @param member
   */
  public static void removeMember(Row row, String member)  throws OsnPublishException
  {
    if (AppsLogger.isEnabled(AppsLogger.FINER))
      AppsLogger.write(OsnUtils.class, "Entering removeMember(row, member); row = " + row + ", member = " + member, AppsLogger.FINER);

    if (row == null) throw new NullPointerException("removeMember: row is null.");    
    if ((row instanceof OAViewRowImpl) == false) throw new IllegalArgumentException("removeMember: row not instanceof OAViewRowImpl.");
    if (member == null) throw new NullPointerException("removeMember: member is null.");

    // objectId is null when the VO is not OSN enabled, and it is still passed on. Each call
    // creates and initialises its own SocialApiImpl.
    String objectId = getSocialObjectId(row);
    
    SocialApiRuntime osn = new SocialApiImpl();
    osn.init(false);
    osn.removeMember(objectId, member);
    
    if (AppsLogger.isEnabled(AppsLogger.FINER))
      AppsLogger.write(OsnUtils.class, "Exiting removeMember(row, member);", AppsLogger.FINER);
  }

  /**
   * Gets the OSN enabled flag for the specified VO
   * @param vo
   */
  private static String getVoOsnEnabledFlag(ViewObject vo)
  {
    if (AppsLogger.isEnabled(AppsLogger.FINER))
      AppsLogger.write(OsnUtils.class, "Entering getVoOsnEnabledFlag(vo); row = " + vo, AppsLogger.FINER);

    if (vo == null) throw new NullPointerException("getVoOsnEnabledFlag: vo is null.");    

    String osnEnabledFlag = null;
    try
    {
      // A property value that is not a String makes this cast throw ClassCastException. The
      // finally block then logs a null result.
      osnEnabledFlag = (String)OsnObjectAdapter.getOsnProperty(vo, "fnd:OSN_VO_ENABLED_BY_CUSTOMER");
      return osnEnabledFlag;
    }
    finally
    {
      if (AppsLogger.isEnabled(AppsLogger.FINER))
        AppsLogger.write(OsnUtils.class, "Exiting getVoOsnEnabledFlag(vo); result = " + osnEnabledFlag, AppsLogger.FINER);
        
    }
    
  }

  /**
   * Checks whether the social object for the row is published.
   * @param row
   * @return true if the social object is published
   */
  public static boolean isPublished(Row row) throws OsnPublishException
  {
    if (AppsLogger.isEnabled(AppsLogger.FINER))
      AppsLogger.write(OsnUtils.class, "Entering isPublished(row); row = " + row, AppsLogger.FINER);

    if (row == null) throw new NullPointerException("isPublished: row is null.");    
    if ((row instanceof OAViewRowImpl) == false) throw new IllegalArgumentException("isPublished: row not instanceof OAViewRowImpl.");

    // objectId is null when the VO is not OSN enabled, and that null still reaches isPublished. A
    // fresh SocialApiImpl is initialised for each check.
    String objectId = getSocialObjectId(row);
    
    SocialApiRuntime osn = new SocialApiImpl();
    osn.init(false);
    boolean ret = osn.isPublished(objectId);
    
    if (AppsLogger.isEnabled(AppsLogger.FINER))
      AppsLogger.write(OsnUtils.class, "Exiting isPublished(row); result = " + ret, AppsLogger.FINER);

    return ret;
  }

  /**
   * Updates the social object for the provided Row.
   * @param row
   */
  public static void updateSocialObject(Row row) throws OsnPublishException
  {
    if (AppsLogger.isEnabled(AppsLogger.FINER))
      AppsLogger.write(OsnUtils.class, "Entering updateSocialObject(row); row =" + row, AppsLogger.FINER);

    if (row == null) throw new NullPointerException("updateSocialObject: row is null.");    
    if ((row instanceof OAViewRowImpl) == false) throw new IllegalArgumentException("updateSocialObject: row not instanceof OAViewRowImpl.");
    
    try
    {
      OAViewRowImpl viewRow = (OAViewRowImpl)row;
      
      // Make row send to OSN
      viewRow.sendToOsn((byte) 4, null);
    }
    finally
    {
      if (AppsLogger.isEnabled(AppsLogger.FINEST))
        AppsLogger.write(OsnUtils.class, "Exiting updateSocialObject(row)", AppsLogger.FINEST);
    }
  }

  /**
   * Deletes a social object for the provided Row.
   * @param row
   */
  public static void deleteSocialObject(Row row) throws OsnPublishException
  {
    if (AppsLogger.isEnabled(AppsLogger.FINER))
      AppsLogger.write(OsnUtils.class, "Entering deleteSocialObject(row); row =" + row, AppsLogger.FINER);

    if (row == null) throw new NullPointerException("deleteSocialObject: row is null.");    
    if ((row instanceof OAViewRowImpl) == false) throw new IllegalArgumentException("deleteSocialObject: row not instanceof OAViewRowImpl.");
    
    try
    {
      // This is the only send from this class that passes an array instead of null, and the array
      // is empty.
      OAViewRowImpl viewRow = (OAViewRowImpl)row;
      
      // Make row send to OSN
      viewRow.sendToOsn((byte) 2, new String[0]);
    }
    finally
    {
      if (AppsLogger.isEnabled(AppsLogger.FINEST))
        AppsLogger.write(OsnUtils.class, "Exiting deleteSocialObject(row)", AppsLogger.FINEST);
    }
  }

  
  private static final String OSN_IS_ENABLED = "fnd:OSN_VO_ENABLED_BY_CUSTOMER";
}
