package oracle.apps.fnd.applcore.messages.model.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.apps.fnd.applcore.log.AppsLogger;
import oracle.apps.fnd.applcore.messages.messageService.MessageVORow;
import oracle.apps.fnd.applcore.messages.messageService.applicationModule.MessageServiceAMImpl;
import oracle.jbo.ValidationException;
import oracle.jbo.client.Configuration;

/**
 * Helpers over the message dictionary. A message key has the form "APP:::NAME": the short name of
 * the owning application, three colons, then the message name. A message text names its tokens in
 * braces, e.g. "{START_TIME}"; positional places are "{0}", "{1}", ... as java.text.MessageFormat
 * reads them.
 */
public class Util
{
  /** Separates the application short name from the message name in a message key. */
  private static final String KEY_SEPARATOR = ":::";

  private static final String MESSAGE_SERVICE_AM =
    "oracle.apps.fnd.applcore.messages.messageService.applicationModule.MessageServiceAM";
  private static final String MESSAGE_SERVICE_CONFIG = "MessageServiceAMLocal";

  private static final Pattern NAMED_TOKEN = Pattern.compile("\\{([A-Za-z_][A-Za-z0-9_]*)\\}");

  /** Set while this thread looks a text up, so that an error raised meanwhile shows its key. */
  private static final ThreadLocal<Boolean> sInLookup = new ThreadLocal<Boolean>();

  private Util()
  {
  }

  /**
   * The values of the named tokens in the order the message text first names them, which is the
   * order of the positional places buildDetails(key, true) gives them. A token the map lacks keeps
   * its name in braces, so it shows in the text as it was. A key without a message gives an empty
   * array.
   */
  public static Object[] untokenize(String msgKey, Map<String, Object> tokens)
  {
    List<String> names = tokenNames(getResourceBundleMessageText(msgKey));
    Object[] values = new Object[names.size()];
    for (int i = 0; i < values.length; i++)
    {
      String name = names.get(i);
      values[i] = (tokens != null && tokens.containsKey(name)) ? tokens.get(name) : "{" + name + "}";
    }
    return values;
  }

  /**
   * The message text of the key in the session language, tokens left as they are written. A key
   * that names no message, a lookup that fails, or one asked for while this thread is already
   * looking a text up (an error raised by the lookup itself), gives the key itself.
   */
  public static String getResourceBundleMessageText(String key)
  {
    if (key == null)
      return null;
    int sep = key.indexOf(KEY_SEPARATOR);
    if (sep <= 0 || sInLookup.get() != null)
      return key;
    String text = null;
    MessageServiceAMImpl am = null;
    sInLookup.set(Boolean.TRUE);
    try
    {
      am = (MessageServiceAMImpl)Configuration.createRootApplicationModule(MESSAGE_SERVICE_AM,
                                                                           MESSAGE_SERVICE_CONFIG);
      MessageVORow row =
        am.getMessage(key.substring(0, sep), key.substring(sep + KEY_SEPARATOR.length()));
      if (row != null)
        text = row.getMessageText();
    }
    catch (RuntimeException e)
    {
      // A message text is asked for while an error is reported; the key is shown instead.
      if (AppsLogger.isEnabled(AppsLogger.WARNING))
        AppsLogger.write(Util.class, e, AppsLogger.WARNING);
    }
    finally
    {
      try
      {
        if (am != null)
          Configuration.releaseRootApplicationModule(am, true);
      }
      finally
      {
        sInLookup.remove();
      }
    }
    return text == null ? key : text;
  }

  /**
   * The message text of the key made ready for its tokens. With positionalTokens each named token
   * becomes its place "{n}" in the order of untokenize and single quotes are doubled, so that the
   * text is a java.text.MessageFormat pattern; otherwise the named tokens stay.
   */
  public static String buildDetails(String key, boolean positionalTokens)
  {
    String text = getResourceBundleMessageText(key);
    if (text == null || !positionalTokens)
      return text;
    return toPositional(text);
  }

  /** Named tokens to places "{n}" in the order of their first use, quotes doubled (MessageFormat). */
  public static String toPositional(String text)
  {
    Map<String, Integer> places = new LinkedHashMap<String, Integer>();
    StringBuffer sb = new StringBuffer(text.length() + 8);
    Matcher m = NAMED_TOKEN.matcher(text);
    int last = 0;
    while (m.find())
    {
      sb.append(text.substring(last, m.start()).replace("'", "''"));
      Integer place = places.get(m.group(1));
      if (place == null)
      {
        place = places.size();
        places.put(m.group(1), place);
      }
      sb.append('{').append(place).append('}');
      last = m.end();
    }
    sb.append(text.substring(last).replace("'", "''"));
    return sb.toString();
  }

  /**
   * The message of the exception as an HTML fragment: markup characters escaped and line breaks
   * turned into &lt;br&gt;. A null exception gives "".
   */
  public static String formatHTMLMessage(ValidationException e)
  {
    if (e == null)
      return "";
    String msg = e.getMessage();
    if (msg == null)
      return "";
    StringBuilder sb = new StringBuilder(msg.length() + 16);
    for (int i = 0; i < msg.length(); i++)
    {
      char c = msg.charAt(i);
      switch (c)
      {
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '&': sb.append("&amp;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        case '\r': break;
        case '\n': sb.append("<br>"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  /** The distinct named tokens of a text in the order of their first place. */
  private static List<String> tokenNames(String text)
  {
    List<String> names = new ArrayList<String>();
    if (text == null)
      return names;
    Matcher m = NAMED_TOKEN.matcher(text);
    while (m.find())
    {
      if (!names.contains(m.group(1)))
        names.add(m.group(1));
    }
    return names;
  }
}
