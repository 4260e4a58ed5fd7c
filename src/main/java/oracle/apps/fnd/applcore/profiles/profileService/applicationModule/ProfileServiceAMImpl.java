package oracle.apps.fnd.applcore.profiles.profileService.applicationModule;

import oracle.apps.fnd.applcore.common.ApplSession;
import oracle.apps.fnd.applcore.common.ApplSessionUtil;
import oracle.apps.fnd.applcore.oaext.model.OAApplicationModuleImpl;
import oracle.apps.fnd.applcore.profiles.profileService.applicationModule.common.ProfileServiceAM;
import oracle.jbo.JboException;
import oracle.jbo.Row;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.server.ViewObjectImpl;

/**
 * The profile service over the profile option tables: ProfileOptions (option ids by name) and
 * ProfileOptionValues (a value per option, level name and level value). Found as the nested
 * service "ProfilesService" or created as the root module ProfileServiceAM (configuration
 * ProfileServiceAMLocal).
 */
public class ProfileServiceAMImpl extends OAApplicationModuleImpl implements ProfileServiceAM
{
  private static final String SITE = "SITE";
  private static final String USER = "USER";

  /**
   * This is the default constructor (do not remove).
   */
  public ProfileServiceAMImpl()
  {
  }

  private ViewObjectImpl getProfileOptions()
  {
    return (ViewObjectImpl)findViewObject("ProfileOptions");
  }

  private ViewObjectImpl getProfileOptionValues()
  {
    return (ViewObjectImpl)findViewObject("ProfileOptionValues");
  }

  /**
   * The value of the profile option for the current session: the value at USER level for the
   * session user, else the value at SITE level; null when neither is set, when the option is not
   * defined, or (for the USER level) when there is no session.
   */
  public String getProfileValue(String profileOptionName)
  {
    Long optionId = findProfileOptionId(profileOptionName);
    if (optionId == null)
      return null;
    String value = null;
    ApplSession session = ApplSessionUtil.getSession();
    String userGuid = (session != null) ? session.getUserGuid() : null;
    if (userGuid != null)
    {
      Row row = findValueRow(optionId, USER, userGuid);
      if (row != null)
        value = (String)row.getAttribute("ProfileOptionValue");
    }
    if (value == null)
    {
      Row row = findValueRow(optionId, SITE, SITE);
      if (row != null)
        value = (String)row.getAttribute("ProfileOptionValue");
    }
    return value;
  }

  public void setProfileValue(String profileOptionName, String levelName, String levelValue,
                              String profileOptionValue)
  {
    Long optionId = getProfileOptionId(profileOptionName);
    Row row = findValueRow(optionId, levelName, levelValue);
    if (row == null)
    {
      ViewObjectImpl vo = getProfileOptionValues();
      row = vo.createRow();
      row.setAttribute("ProfileOptionId", optionId);
      row.setAttribute("LevelName", levelName);
      row.setAttribute("LevelValue", levelValue);
      vo.insertRow(row);
    }
    row.setAttribute("ProfileOptionValue", profileOptionValue);
  }

  public void clearProfileValue(String profileOptionName, String levelName, String levelValue)
  {
    Row row = findValueRow(getProfileOptionId(profileOptionName), levelName, levelValue);
    if (row != null)
      row.remove();
  }

  private Long getProfileOptionId(String profileOptionName)
  {
    Long optionId = findProfileOptionId(profileOptionName);
    if (optionId == null)
      throw new JboException("Profile option " + profileOptionName + " is not defined.");
    return optionId;
  }

  /** The id of the option of that name, null when there is none. */
  private Long findProfileOptionId(String profileOptionName)
  {
    ViewObjectImpl vo = getProfileOptions();
    ViewCriteria vc = vo.createViewCriteria();
    ViewCriteriaRow vcRow = vc.createViewCriteriaRow();
    vcRow.setAttribute("ProfileOptionName", profileOptionName);
    vc.add(vcRow);
    vo.applyViewCriteria(vc);
    try
    {
      vo.executeQuery();
      if (!vo.hasNext())
        return null;
      Object id = vo.next().getAttribute("ProfileOptionId");
      return (id == null) ? null : Long.valueOf(id.toString());
    }
    finally
    {
      vo.applyViewCriteria(null);
    }
  }

  /** The value row of the option at that level, null when there is none. */
  private Row findValueRow(Long optionId, String levelName, String levelValue)
  {
    ViewObjectImpl vo = getProfileOptionValues();
    ViewCriteria vc = vo.createViewCriteria();
    ViewCriteriaRow vcRow = vc.createViewCriteriaRow();
    vcRow.setAttribute("ProfileOptionId", optionId);
    vcRow.setAttribute("LevelName", levelName);
    vcRow.setAttribute("LevelValue", levelValue);
    vc.add(vcRow);
    vo.applyViewCriteria(vc);
    try
    {
      vo.executeQuery();
      return vo.hasNext() ? vo.next() : null;
    }
    finally
    {
      vo.applyViewCriteria(null);
    }
  }
}
