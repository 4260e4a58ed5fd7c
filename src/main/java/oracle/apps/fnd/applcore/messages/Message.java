package oracle.apps.fnd.applcore.messages;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import oracle.apps.fnd.applcore.i18n.text.FormatUtil;
import oracle.apps.fnd.applcore.log.AppsLogger;
import oracle.apps.fnd.applcore.messages.messageService.MessageVORow;
import oracle.apps.fnd.applcore.messages.messageService.applicationModule.MessageServiceAMImpl;
import oracle.jbo.client.Configuration;

/**
 * Message texts for the user, read from the message dictionary in the session language.
 */
public class Message
{
  private static final String MESSAGE_SERVICE_AM =
    "oracle.apps.fnd.applcore.messages.messageService.applicationModule.MessageServiceAM";
  private static final String MESSAGE_SERVICE_CONFIG = "MessageServiceAMLocal";

  private Message()
  {
  }

  /**
   * The text of the message with its named tokens "{NAME}" replaced by the values of the map (the
   * map may be null). A date value is written in the session user's date-time format. A message
   * the dictionary lacks gives its key "APP:::NAME".
   */
  public static String getUserText(String applicationShortName, String messageName, Map tokens)
  {
    Map<String, Object> values = new HashMap<String, Object>();
    if (tokens != null)
    {
      for (Iterator it = tokens.entrySet().iterator(); it.hasNext(); )
      {
        Map.Entry e = (Map.Entry)it.next();
        Object v = e.getValue();
        if (v instanceof Date)
        {
          String formatted = formatDate((Date)v);
          if (formatted != null)
            v = formatted;
        }
        values.put(String.valueOf(e.getKey()), v);
      }
    }

    MessageServiceAMImpl am =
      (MessageServiceAMImpl)Configuration.createRootApplicationModule(MESSAGE_SERVICE_AM,
                                                                      MESSAGE_SERVICE_CONFIG);
    try
    {
      MessageVORow row = am.getMessage(applicationShortName, messageName);
      if (row == null || row.getMessageText() == null)
        return applicationShortName + ":::" + messageName;
      return row.getMessageText(values);
    }
    finally
    {
      Configuration.releaseRootApplicationModule(am, true);
    }
  }

  private static String formatDate(Date date)
  {
    try
    {
      return FormatUtil.formatDateTime(date);
    }
    catch (Exception e)
    {
      // no user formats to be had: the row writes the date in the default format
      if (AppsLogger.isEnabled(AppsLogger.FINE))
        AppsLogger.write(Message.class, e, AppsLogger.FINE);
      return null;
    }
  }
}
