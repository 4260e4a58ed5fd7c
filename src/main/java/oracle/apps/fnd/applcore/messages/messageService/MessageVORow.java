package oracle.apps.fnd.applcore.messages.messageService;

import java.text.DateFormat;
import java.util.Date;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.jbo.server.ViewRowImpl;

/**
 * A row of the Message view object: one message of the dictionary in one language. The indexes
 * follow the attribute order of the view definition (MessageVO.xml).
 */
public class MessageVORow extends ViewRowImpl
{
  public static final int APPLICATIONSHORTNAME = 0;
  public static final int MESSAGENAME = 1;
  public static final int LANGUAGECODE = 2;
  public static final int MESSAGETYPE = 3;
  public static final int LOGGINGENABLED = 4;
  public static final int MESSAGETEXT = 5;

  private static final Pattern NAMED_TOKEN = Pattern.compile("\\{([A-Za-z_][A-Za-z0-9_]*)\\}");

  /**
   * This is the default constructor (do not remove).
   */
  public MessageVORow()
  {
  }

  public String getApplicationShortName()
  {
    return (String)getAttributeInternal(APPLICATIONSHORTNAME);
  }

  public String getMessageName()
  {
    return (String)getAttributeInternal(MESSAGENAME);
  }

  public String getLanguageCode()
  {
    return (String)getAttributeInternal(LANGUAGECODE);
  }

  /** ERROR, WARNING or INFORMATION. */
  public String getMessageType()
  {
    return (String)getAttributeInternal(MESSAGETYPE);
  }

  /** "Y" when the message is written to the log where it is raised. */
  public String getLoggingEnabled()
  {
    return (String)getAttributeInternal(LOGGINGENABLED);
  }

  public String getMessageText()
  {
    return (String)getAttributeInternal(MESSAGETEXT);
  }

  /**
   * The message text with each named token "{NAME}" replaced by its value in the map; a date is
   * written in the default date-time format. Tokens the map lacks stay as they are written.
   */
  public String getMessageText(Map<String, ?> tokens)
  {
    String text = getMessageText();
    if (text == null || tokens == null || tokens.isEmpty())
      return text;
    StringBuffer sb = new StringBuffer(text.length() + 16);
    Matcher m = NAMED_TOKEN.matcher(text);
    while (m.find())
    {
      String name = m.group(1);
      String value = m.group();
      if (tokens.containsKey(name))
      {
        Object v = tokens.get(name);
        value = (v instanceof Date) ? DateFormat.getDateTimeInstance().format((Date)v) : String.valueOf(v);
      }
      m.appendReplacement(sb, Matcher.quoteReplacement(value));
    }
    m.appendTail(sb);
    return sb.toString();
  }
}
