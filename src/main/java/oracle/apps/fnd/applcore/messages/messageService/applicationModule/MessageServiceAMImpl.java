package oracle.apps.fnd.applcore.messages.messageService.applicationModule;

import oracle.apps.fnd.applcore.common.ApplSessionUtil;
import oracle.apps.fnd.applcore.messages.messageService.MessageVORow;
import oracle.apps.fnd.applcore.oaext.model.OAApplicationModuleImpl;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.server.ViewObjectImpl;

/**
 * The message service: the message dictionary through its view object instance "Message" (one row
 * per application short name, message name and language). Found as the nested service
 * "MessagesService" or created as the root module MessageServiceAM (configuration
 * MessageServiceAMLocal).
 */
public class MessageServiceAMImpl extends OAApplicationModuleImpl
{
  /** The language of the seeded texts, used when a message has no text in the session language. */
  private static final String BASE_LANGUAGE = "US";

  /**
   * This is the default constructor (do not remove).
   */
  public MessageServiceAMImpl()
  {
  }

  /**
   * The message of that application and name in the session language, else in the base language,
   * else in any language it has; null when the dictionary has no such message. Without a session
   * the base language is asked for.
   */
  public MessageVORow getMessage(String applicationShortName, String messageName)
  {
    ViewObjectImpl vo = (ViewObjectImpl)findViewObject("Message");
    String language = getLanguage();

    ViewCriteria vc = vo.createViewCriteria();
    ViewCriteriaRow vcRow = vc.createViewCriteriaRow();
    vcRow.setAttribute("ApplicationShortName", applicationShortName);
    vcRow.setAttribute("MessageName", messageName);
    vc.add(vcRow);
    vo.applyViewCriteria(vc);
    try
    {
      vo.executeQuery();
      MessageVORow found = null;
      while (vo.hasNext())
      {
        MessageVORow row = (MessageVORow)vo.next();
        if (language.equals(row.getLanguageCode()))
          return row;
        if (found == null || BASE_LANGUAGE.equals(row.getLanguageCode()))
          found = row;
      }
      return found;
    }
    finally
    {
      vo.applyViewCriteria(null);
    }
  }

  private static String getLanguage()
  {
    String language = null;
    if (ApplSessionUtil.getSession() != null)
      language = ApplSessionUtil.getNLSLang();
    return language == null ? BASE_LANGUAGE : language;
  }
}
