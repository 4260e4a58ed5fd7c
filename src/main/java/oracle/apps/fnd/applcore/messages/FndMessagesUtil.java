package oracle.apps.fnd.applcore.messages;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * Access to the message dictionary for code that reports through the host's exceptions, which
 * read their text from a java.util.ResourceBundle class and a message key.
 */
public class FndMessagesUtil
{
  private FndMessagesUtil()
  {
  }

  /**
   * The bundle class of the dictionary: keys "APP:::NAME", texts in the session language with
   * their named tokens turned into the places of Util.untokenize.
   */
  public static Class<? extends ResourceBundle> getFndMapResourceBundleDef()
  {
    return FndMapResourceBundle.class;
  }

  /** The java.util face of FndMessagesResourceBundle in positional token mode. */
  public static class FndMapResourceBundle extends ResourceBundle
  {
    private final Map<String, String> mMap = new FndMessagesResourceBundle(true).getKeyValueMap();

    public FndMapResourceBundle()
    {
    }

    @Override
    protected Object handleGetObject(String key)
    {
      return mMap.get(key);
    }

    @Override
    public Enumeration<String> getKeys()
    {
      return Collections.enumeration(mMap.keySet());
    }
  }
}
