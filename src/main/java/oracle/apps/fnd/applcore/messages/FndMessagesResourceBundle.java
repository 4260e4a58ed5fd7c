package oracle.apps.fnd.applcore.messages;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Pattern;

import oracle.apps.fnd.applcore.common.ApplSessionUtil;
import oracle.apps.fnd.applcore.messages.messageService.MessageVORow;
import oracle.apps.fnd.applcore.messages.model.util.Util;
import oracle.jbo.ApplicationModule;
import oracle.jbo.JboException;
import oracle.jbo.ViewObject;
import oracle.jbo.client.Configuration;

/**
 * The messages of the dictionary as a bundle of keys "APP:::NAME" and texts in the session
 * language. In token mode (true) a text comes with its named tokens turned into the positional
 * places of Util.untokenize, as java.text.MessageFormat reads them; otherwise the named tokens
 * stay. This is not a java.util.ResourceBundle (FndMessagesUtil.getFndMapResourceBundleDef gives
 * that face); subclasses may override every member.
 */
public class FndMessagesResourceBundle
{
  private static final String MESSAGE_SERVICE_AM =
    "oracle.apps.fnd.applcore.messages.messageService.applicationModule.MessageServiceAM";
  private static final String MESSAGE_SERVICE_CONFIG = "MessageServiceAMLocal";
  private static final String BASE_LANGUAGE = "US";

  /** Metadata names of a message. */
  private static final String META_APPLICATION = "ApplicationShortName";
  private static final String META_NAME = "MessageName";
  private static final String META_TYPE = "MessageType";
  private static final String META_LOGGING = "LoggingEnabled";

  private final boolean mTokenMode;
  /** Texts read by parse; they come before the dictionary's. */
  private final Map<String, String> mParsed = new LinkedHashMap<String, String>();
  private final Map<String, String> mKeyValueMap = new KeyValueMap();

  public FndMessagesResourceBundle()
  {
    this(false);
  }

  /**
   * @param tokenMode true for positional tokens, false for named tokens
   */
  public FndMessagesResourceBundle(boolean tokenMode)
  {
    mTokenMode = tokenMode;
  }

  /** A live map view of this bundle: get is getString, the keys are keySet. Writes are refused. */
  public Map<String, String> getKeyValueMap()
  {
    return mKeyValueMap;
  }

  /** The keys of the parsed texts and of every message of the dictionary. */
  public Set<String> keySet()
  {
    Set<String> keys = new LinkedHashSet<String>(mParsed.keySet());
    keys.addAll(loadDictionary().keySet());
    return keys;
  }

  /** The text of the key in this bundle's token mode; a key without a message gives the key. */
  public String getString(String key)
  {
    if (key == null)
      return null;
    String text = mParsed.get(key);
    if (text == null)
      return Util.buildDetails(key, mTokenMode);
    return mTokenMode ? Util.toPositional(text) : text;
  }

  /**
   * Reads texts from a properties file ("APP:::NAME=text" lines, ':' in keys escaped as the
   * properties format requires); they then come before the dictionary's texts of the same keys.
   */
  public void parse(URL url)
  {
    Properties props = new Properties();
    InputStream in = null;
    try
    {
      in = url.openStream();
      props.load(in);
    }
    catch (IOException e)
    {
      throw new JboException(e);
    }
    finally
    {
      if (in != null)
      {
        try
        {
          in.close();
        }
        catch (IOException e)
        {
        }
      }
    }
    for (String key : props.stringPropertyNames())
      mParsed.put(key, props.getProperty(key));
  }

  /** The keys matching a pattern where '%' stands for any text and '_' for one character. */
  public Set<String> findKeysLikeKey(String key)
  {
    Pattern p = likePattern(key);
    Set<String> found = new LinkedHashSet<String>();
    for (String k : keySet())
    {
      if (p.matcher(k).matches())
        found.add(k);
    }
    return found;
  }

  /** The keys whose text, as written with named tokens, equals the text. */
  public Set<String> findKeysByText(String text)
  {
    Set<String> found = new LinkedHashSet<String>();
    for (Map.Entry<String, String> e : allTexts().entrySet())
    {
      if (e.getValue() != null && e.getValue().equals(text))
        found.add(e.getKey());
    }
    return found;
  }

  /** The keys whose text matches a pattern where '%' is any text and '_' one character. */
  public Set<String> findKeysLikeText(String text)
  {
    Pattern p = likePattern(text);
    Set<String> found = new LinkedHashSet<String>();
    for (Map.Entry<String, String> e : allTexts().entrySet())
    {
      if (e.getValue() != null && p.matcher(e.getValue()).matches())
        found.add(e.getKey());
    }
    return found;
  }

  /** The keys whose metadata holds every entry of the map (a null map matches every key). */
  public Set<String> findKeysByMetaData(Map<String, String> metadata)
  {
    Set<String> found = new LinkedHashSet<String>();
    for (String key : keySet())
    {
      Map<String, String> meta = getMetadata(key);
      if (meta != null && (metadata == null || meta.entrySet().containsAll(metadata.entrySet())))
        found.add(key);
    }
    return found;
  }

  /**
   * The metadata of the key: application short name and message name, and for a message of the
   * dictionary also its type and logging flag. Null for a key this bundle does not hold.
   */
  public Map<String, String> getMetadata(String key)
  {
    Entry entry = loadDictionary().get(key);
    if (entry != null)
      return new LinkedHashMap<String, String>(entry.meta);
    if (!mParsed.containsKey(key))
      return null;
    Map<String, String> meta = new LinkedHashMap<String, String>();
    int sep = key.indexOf(":::");
    meta.put(META_APPLICATION, sep < 0 ? null : key.substring(0, sep));
    meta.put(META_NAME, sep < 0 ? key : key.substring(sep + 3));
    return meta;
  }

  private Map<String, String> allTexts()
  {
    Map<String, String> texts = new LinkedHashMap<String, String>();
    for (Map.Entry<String, Entry> e : loadDictionary().entrySet())
      texts.put(e.getKey(), e.getValue().text);
    texts.putAll(mParsed);
    return texts;
  }

  /** Every message of the dictionary in the session language, else the base language, else any. */
  private static Map<String, Entry> loadDictionary()
  {
    String language = null;
    if (ApplSessionUtil.getSession() != null)
      language = ApplSessionUtil.getNLSLang();
    if (language == null)
      language = BASE_LANGUAGE;

    Map<String, Entry> messages = new LinkedHashMap<String, Entry>();
    ApplicationModule am = Configuration.createRootApplicationModule(MESSAGE_SERVICE_AM,
                                                                     MESSAGE_SERVICE_CONFIG);
    try
    {
      ViewObject vo = am.findViewObject("Message");
      vo.executeQuery();
      while (vo.hasNext())
      {
        MessageVORow row = (MessageVORow)vo.next();
        String key = row.getApplicationShortName() + ":::" + row.getMessageName();
        int rank = language.equals(row.getLanguageCode()) ? 0 :
                   BASE_LANGUAGE.equals(row.getLanguageCode()) ? 1 : 2;
        Entry kept = messages.get(key);
        if (kept != null && kept.rank <= rank)
          continue;
        Entry entry = new Entry(rank, row.getMessageText());
        entry.meta.put(META_APPLICATION, row.getApplicationShortName());
        entry.meta.put(META_NAME, row.getMessageName());
        entry.meta.put(META_TYPE, row.getMessageType());
        entry.meta.put(META_LOGGING, row.getLoggingEnabled());
        messages.put(key, entry);
      }
    }
    finally
    {
      Configuration.releaseRootApplicationModule(am, true);
    }
    return messages;
  }

  /** A message of the dictionary: how well its language fits, its text and its metadata. */
  private static class Entry
  {
    final int rank;
    final String text;
    final Map<String, String> meta = new LinkedHashMap<String, String>();

    Entry(int rank, String text)
    {
      this.rank = rank;
      this.text = text;
    }
  }

  private static Pattern likePattern(String like)
  {
    StringBuilder re = new StringBuilder();
    StringBuilder lit = new StringBuilder();
    for (int i = 0; i < like.length(); i++)
    {
      char c = like.charAt(i);
      if (c == '%' || c == '_')
      {
        if (lit.length() > 0)
        {
          re.append(Pattern.quote(lit.toString()));
          lit.setLength(0);
        }
        re.append(c == '%' ? ".*" : ".");
      }
      else
        lit.append(c);
    }
    if (lit.length() > 0)
      re.append(Pattern.quote(lit.toString()));
    return Pattern.compile(re.toString(), Pattern.DOTALL);
  }

  /** The map face of the bundle; it reads through the bundle's overridable members. */
  private class KeyValueMap extends AbstractMap<String, String>
  {
    @Override
    public String get(Object key)
    {
      return key == null ? null : getString(key.toString());
    }

    @Override
    public boolean containsKey(Object key)
    {
      return key != null && keySet().contains(key.toString());
    }

    @Override
    public Set<Map.Entry<String, String>> entrySet()
    {
      final Set<String> keys = FndMessagesResourceBundle.this.keySet();
      return new AbstractSet<Map.Entry<String, String>>()
      {
        public Iterator<Map.Entry<String, String>> iterator()
        {
          final Iterator<String> it = keys.iterator();
          return new Iterator<Map.Entry<String, String>>()
          {
            public boolean hasNext()
            {
              return it.hasNext();
            }

            public Map.Entry<String, String> next()
            {
              String key = it.next();
              return new SimpleImmutableEntry<String, String>(key, getString(key));
            }
          };
        }

        public int size()
        {
          return keys.size();
        }
      };
    }
  }
}
