/*
 * Serves flexfield labels and messages as a resource bundle that computes each value when it is
 * looked up, instead of loading values from a file. Every read goes through _get, whether it comes
 * from getString, the key-value map or the nested JavaResourceBundle. _get picks a source by the
 * shape of the key: a fixed message, a revision key, an encoded literal text, a view-object unit
 * ID, or the message utilities. A unit ID names a bundle view definition and a local ID, and the
 * label is read from an NLS property of that definition, with a language-suffixed name when a
 * session exists.
 */
package oracle.apps.fnd.applcore.flex.runtime;

import java.net.URL;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.StringTokenizer;

import oracle.apps.fnd.applcore.common.ApplSessionUtil;
import oracle.apps.fnd.applcore.log.AppsLogger;
import oracle.apps.fnd.applcore.messages.FndMessagesResourceBundle;
import oracle.apps.fnd.applcore.messages.model.util.Util;
import oracle.apps.fnd.applcore.oaext.model.UTF8NameConverter;
import oracle.javatools.resourcebundle.ResourceBundleRT;
import oracle.jbo.NoDefException;
import oracle.jbo.server.ViewDefImpl;

/** The resource bundle of flexfield modele. It delegates to FndMessagesResourceBundle and overrode
 * some of its methods, and provides accessor to generated message keys {@link FlexfieldRevisionKey}.
 */
public class FlexfieldResourceBundle extends FndMessagesResourceBundle
{
  /**
   * Flags compared with the boolean passed to the constructor: true selects positional tokens and
   * false selects named ones.
   */
  private static final Boolean POSITONAL_TOKENS = true;
  private static final Boolean NAMED_TOKENS = false;
  
  /**
   * One lazy map per token mode, shared by all bundle instances; the maps store no entries, so
   * sharing them carries no per-instance state.
   */
  private static final MyLazyMap myLazyMap_POSITONAL_TOKENS = new MyLazyMap(POSITONAL_TOKENS);
  private static final MyLazyMap myLazyMap_NAMED_TOKENS = new MyLazyMap(NAMED_TOKENS);  
  private final MyLazyMap myLazyMap;
  
  /**
   * Binds to the named-token map; getStaticInstance uses this constructor, so getResource resolves
   * in named-token mode.
   */
  public FlexfieldResourceBundle()
  {
    myLazyMap = myLazyMap_NAMED_TOKENS;
  }
  public FlexfieldResourceBundle(boolean tokenMode)
  {
    super(tokenMode);
    // Binds this instance to the shared map whose mode matches tokenMode, so getString and
    // getKeyValueMap resolve with that same token style.
    if (POSITONAL_TOKENS.equals(tokenMode))
    {
      myLazyMap = myLazyMap_POSITONAL_TOKENS;
    }
    else if (NAMED_TOKENS.equals(tokenMode))
    {
      myLazyMap = myLazyMap_NAMED_TOKENS;
    }
    else
    {
      throw new IllegalArgumentException("Invalid token mode: " + tokenMode);
    }
  }

  @Override
  public Map<String, String> getKeyValueMap()
  {
    return myLazyMap;
  }

  @Override
  public Set<String> keySet()
  {
    return myLazyMap.keySet();
  } 

  @Override
  public String getString(String key)
  {
    // No parsed data is consulted; the value is computed through _get with this instance's token
    // mode.
    return myLazyMap.get(key);
  }

  /**
   * Nothing needs parsing because no value is ever stored.
   */
  @Override
  public void parse(URL url)
  {
    // do-nothing
  }

  @Override
  public Set<String> findKeysLikeKey(String key)
  {
    return null;
  }

  @Override
  public Set<String> findKeysByText(String text)
  {
    return null;
  }

  @Override
  public Set<String> findKeysLikeText(String text)
  {
    return null;
  }

  @Override
  public Set<String> findKeysByMetaData(Map<String, String> metadata)
  {
    return null;
  }

  @Override
  public Map<String, String> getMetadata(String key)
  {
    return null;
  }
  
  public static Object[] untokenize(String msgKey, Map<String, Object> tokenMap)
  {
    return Util.untokenize(msgKey, tokenMap);
  }
  
  public static Class<? extends ResourceBundle> getResourceBundleClass()
  {
    // Returns the nested class, which gives a java.util.ResourceBundle view of the same lookups.
    return JavaResourceBundle.class;
  }

  /**
   * Adapts the lazy lookup to ResourceBundleRT; its no-argument constructor uses positional
   * tokens, unlike the no-argument FlexfieldResourceBundle constructor, which uses named ones.
   */
  public static class JavaResourceBundle extends ResourceBundleRT
  {
    private final boolean _tokenMode;
    public JavaResourceBundle()
    {
      this(POSITONAL_TOKENS);
    }
    protected JavaResourceBundle(boolean tokenMode)
    {
      // A FlexfieldResourceBundle is built only to get the shared lazy map for this token mode.
      super(new FlexfieldResourceBundle(tokenMode).getKeyValueMap());
      _tokenMode = tokenMode;
    }
    
    @Override
    protected Object handleGetObject(String key)
    {
      // Resolves through _get directly, which gives the same result as a lookup in the map for
      // this mode.
      return _get(key, _tokenMode);
    } 
  }
  
  /**
   * The order of checks matters. _messageMap comes first, so FND_VS_LOV_NULL_VALUE yields a single
   * space. The FFRES prefix is tested only after revision keys and "text." keys. Any key object is
   * accepted through toString, and a null key yields an empty string.
   */
  private static String _get(Object key, boolean tokenMode)
  {
    if (key == null)
    {
      return "";
    }
    String keyStr = key.toString();
    if (_messageMap.containsKey(keyStr))
    {
      return _messageMap.get(keyStr);
    } 
    else if (FlexfieldRevisionKey.isInstance(keyStr))
    {
      return FlexfieldTranslations.get(keyStr);
    }
    else if (keyStr.startsWith(TEXT_PREFIX))
    {
      return getText(keyStr);
    }
    else if (keyStr.startsWith("FND:::FND_FFRES_"))
    {
      return getUnitFromViewObject(keyStr);
    }
    else
    {
      // Only membership in _textMessageMap counts here: its stored English values are not
      // returned, and the text comes from Util.getResourceBundleMessageText.
      if (_textMessageMap.containsKey(keyStr))
      {
        return Util.getResourceBundleMessageText(keyStr);
      }
      else
      {
        // Every remaining key goes to Util.buildDetails with the caller's token mode.
        return Util.buildDetails(keyStr, tokenMode);
      } 
    }
  }
  
  /**
   * A Map with no storage: get computes a value on every call, containsKey and containsValue
   * always answer true, and writes return null and change nothing. Its key, entry and value views
   * are always empty, so iteration finds nothing while any lookup by key yields a value.
   */
  private static class MyLazyMap implements Map<String, String>
  {
    private final boolean _tokenMode;
    
    public MyLazyMap(boolean tokenMode)
    {
      _tokenMode = tokenMode;
    }
    
    @Override
    public int size()
    {
      // Reports -1 instead of a count, since the key space has no fixed bound.
      return -1; // unknown size
    }

    @Override
    public boolean isEmpty()
    {
      return false;
    }

    @Override
    public boolean containsKey(Object key)
    {
      return true; // everything is presumed available
    }

    @Override
    public boolean containsValue(Object value)
    {
      return true; // values are resolved lazily and cannot be checked
    }

    @Override
    public String get(Object keyObj)
    {
      return _get(keyObj, _tokenMode);
    }

    @Override
    public String put(String key, String value)
    {
      return null;
    }

    @Override
    public String remove(Object key)
    {
      return null;
    }

    @Override
    public void putAll(Map map)
    {
    }

    @Override
    public void clear()
    {
    }

    @Override
    public Set<String> keySet()
    {
      return Collections.emptySet();
    }

    @Override
    public Set<Entry<String, String>> entrySet()
    {
      return Collections.emptySet();
    }

    @Override
    public Collection<String> values()
    {
      return Collections.emptySet();
    }
  }
  // ---------------------------------------------------------------------
  //                           utilities methods
  // ---------------------------------------------------------------------
  
  public static String getBundlePackageName(String basePackage)
  {
    // Appends the bundle subpackage to the base: "com.x" gives "com.x.bundle", and null gives just
    // "bundle".
    if (basePackage == null)
    {
      return BUNDLE_SUB_PKG_NAME;
    }
    else
    {
      return new StringBuilder().append(basePackage).append(".").append(BUNDLE_SUB_PKG_NAME).toString();
    }
  }

  /**
   * Adds the current Msj suffix: "Foo" gives "FooMsj", and null uses the class's simple name,
   * giving "FlexfieldResourceBundleMsj".
   */
  public static String getBundleName(String name)
  {
    if (name == null)
    {
      return FlexfieldResourceBundle.class.getSimpleName() + BUNDLE_NAME_POSTFIX;
    }
    else
    {
      return name + BUNDLE_NAME_POSTFIX;
    }    
  }

  /**
   * Builds the property name that _getUnit reads: "Label" gives "FND_ACFF_NLS_UNIT_Label", and
   * null gives the bare name without the trailing underscore.
   */
  public static String getNlsUnitPropertyName(String attrName)
  {
    if (attrName == null)
    {
      return NLS_UNIT_PROP_NAME;
    }
    else
    {
      return NLS_UNIT_PROP_PREFIX + attrName;
    }    
  }
  
  /**
   * Wraps a resource ID in an ADF EL expression keyed by this class's full name; "X" becomes
   * "${adfBundle['oracle.apps.fnd.applcore.flex.runtime.FlexfieldResourceBundle']['X']}", and null
   * in gives null out.
   */
  public static String getAdfExpression(String resId)
  {
    if (resId == null)
    {
      return null;
    }
    String interfaceName = FlexfieldResourceBundle.class.getName();
    return "${adfBundle['" + interfaceName + "']['" + resId + "']}";
  }
  
  /**
   * Builds a unit ID in the form that parseResId and _getUnitFromViewObject read: bundle
   * "pkg.FooMsj" and expression "A|B" give "FND:::FND_FFRES_pkg.FooMsj#A|B".
   */
  public static String getResId(String bundleFullName, String expr)
  {
    if (bundleFullName == null)
    {
      throw new IllegalArgumentException("Invalid bundle full name: null.");
    }
    if (expr == null)
    {
      throw new IllegalArgumentException("Invalid expression: null.");
    }
    return "FND:::FND_FFRES_" + bundleFullName + "#" + expr;
  }
  
  public static String getResource(String resId)
  {
    FlexfieldResourceBundle fr = getStaticInstance();
    // Resolves with the named-token map of the shared static instance.
    return fr.myLazyMap.get(resId);
  }
  
  /**
   * Synchronized, so concurrent first calls create a single shared instance.
   */
  private static synchronized FlexfieldResourceBundle getStaticInstance()
  {
    if (STATIC_INSTANCE != null)
    {
      return STATIC_INSTANCE;
    }
    STATIC_INSTANCE = new FlexfieldResourceBundle();
    return STATIC_INSTANCE;
  }
  
  /**
   * Reverses getResId. A revision key passes through with an empty bundle name, so ResId.toString
   * returns it unchanged. Any other ID must carry the FFRES prefix and a "#". The bundle name runs
   * from the prefix to the first "#", so the expression may itself contain "#". A blank bundle
   * name or an empty trimmed expression is rejected.
   */
  public static ResId parseResId(String resId)
  {
    if (resId == null)
    {
      throw new IllegalArgumentException("Invalid resource ID: null.");
    }
    
    if (FlexfieldRevisionKey.isInstance(resId))
    {
      return new ResId("", resId); 
    }
    else if (!resId.startsWith("FND:::FND_FFRES_"))
    {
      throw new IllegalArgumentException("Invalid resource ID: " + resId);
    }
 
    int index = resId.indexOf("#");
    if (index < 0)
      throw new IllegalArgumentException("Invalid resource ID: " + resId);
    
    String bundleName = resId.substring(VIEW_OBJECT_RES_KEY_PREFIX_LEN, index);
    String expr = resId.substring(index + 1).trim();
    if ((bundleName.trim().length() == 0) || (expr.length() == 0))
    {
      throw new IllegalArgumentException("Invalid resource ID: " + resId);
    }
    
    return new ResId(bundleName, expr);
  }
  
  /**
   * Parsed resource ID; an empty bundle name marks a revision key, which toString returns bare
   * instead of rebuilding the prefixed form.
   */
  public static class ResId
  {
    private final String _bundleName;
    private final String _expr;
    
    ResId(String bundleFullName, String keyExpr)
    {
      if (bundleFullName == null)
      {
        throw new IllegalArgumentException("Invalid bundle name: null.");
      }
      if (keyExpr == null)
      {
        throw new IllegalArgumentException("Invalid key expression: null.");
      }
      _bundleName = bundleFullName;
      _expr = keyExpr;
    }
    
    public String getBundleName()
    {
      return _bundleName;
    }
    
    public String getExpression()
    {
      return _expr;
    }

    @Override
    public String toString()
    {
      if (_bundleName.length() == 0)
      {
        return _expr;
      }
      return "FND:::FND_FFRES_" + _bundleName + "#" + _expr; 
    }
  }
  
  /**
   * Stored as a unit value to mark an intentionally empty label; getUnit turns it into "" so it is
   * not confused with a missing unit.
   */
  public static final String NULL_RESOURCE = "^{NIL}^";
  
  private static final String VIEW_OBJECT_RES_KEY_PREFIX = "FND:::FND_FFRES_";  
  /**
   * Sixteen characters; the bundle name in a unit ID starts at this offset.
   */
  private static final int VIEW_OBJECT_RES_KEY_PREFIX_LEN = VIEW_OBJECT_RES_KEY_PREFIX.length();
  
  private static final String NLS_UNIT_PROP_NAME = "FND_ACFF_NLS_UNIT";
  private static final String NLS_UNIT_PROP_PREFIX = "FND_ACFF_NLS_UNIT_";
    
  private static final String BUNDLE_SUB_PKG_NAME = "bundle";
  /**
   * Names ending in this suffix are legacy bundles, looked up first in their Msj form.
   */
  private static final String LEGACY_BUNDLE_NAME_POSTFIX = "Msg";
  private static final String BUNDLE_NAME_POSTFIX = "Msj";
  
  private static final String TEXT_PREFIX = "text.";
  
  private static FlexfieldResourceBundle STATIC_INSTANCE = null;
  /**
   * Only the keys are used, to route lookups to Util.getResourceBundleMessageText.
   */
  private static Map<String, String> _textMessageMap = new HashMap<String, String>(2);

  static
  {
    _textMessageMap.put("FND:::FND_VS_LOV_NONE", "None");
    _textMessageMap.put("FND:::FND_BI_CONCAT_VALUES", "Concatenated Segments");
    _textMessageMap.put("FND:::FND_BI_TRANSLATED", "(Translated)");
    _textMessageMap.put("FND:::FND_BI_DESC", "(Description)");
  }
  
  /**
   * Fixed values returned before any other source is consulted.
   */
  private static Map<String, String> _messageMap = new HashMap<String, String>(1);

  static
  {
    _messageMap.put("FND:::FND_VS_LOV_NULL_VALUE", " ");
  }  
  
  // -------------------
  //  VO unit retrieval
  // -------------------
  public enum LocalId {
    /**
     * Local ID of the flexfield usage name in a flex bundle view object.
     */
    FND_FFRES_ID_FlexfieldUsageName,
    
    /**
     * Local ID of the flexfield context name in a flex bundle view object.
     */
    FND_FFRES_ID_ContextName,
    
    /**
     * This value is used as separator of tokens in flexfield usage, context or segment labels. 
     */
    FND_FFRES_ID_Separator;
  }
  
  /**
   * Logs entry and result at FINEST; a runtime failure is logged at SEVERE and rethrown unchanged.
   */
  private static String getUnitFromViewObject(String key)
  {
    boolean logFinest = AppsLogger.isEnabled(AppsLogger.FINEST);
    
    if (logFinest)
    {
      AppsLogger.write(FlexfieldResourceBundle.class, "Enter getUnitFromViewObject, key = " + key, AppsLogger.FINEST);
    }
    
    try
    {
      String r = _getUnitFromViewObject(key);
      
      if (logFinest)
      {
        AppsLogger.write(FlexfieldResourceBundle.class, "Leave getUnitFromViewObject, return " + r, AppsLogger.FINEST);
      }      
      return r;
    }
    catch (RuntimeException re)
    {
      if (AppsLogger.isEnabled(AppsLogger.SEVERE))
      {
        AppsLogger.write(FlexfieldResourceBundle.class, re, AppsLogger.SEVERE);
      }
      throw re;
    }
  }
  
  private static String _getUnitFromViewObject(String key)
  {
    // format: "FND:::FND_FFRES_" [bundle_name] "#" [ unit_id ]  
    int index = key.indexOf("#");
    // An index of -1 (no "#") or an index right at the prefix end (empty bundle name) leaves the
    // key unresolved, and it is returned as is.
    if (index <= VIEW_OBJECT_RES_KEY_PREFIX_LEN)
    {
      return key;
    }
    
    String voDefName = key.substring(VIEW_OBJECT_RES_KEY_PREFIX_LEN, index);
    // The unit part is trimmed as a whole; in the composite case the single tokens are not
    // trimmed.
    String attrName = key.substring(index + 1).trim();
    if (attrName.length() == 0)
    {
      return key;
    }
    
    // Null when no session exists, and then _getUnit uses definition names without a language
    // suffix.
    String currentLang = getCurrentLanguage();
    if (attrName.indexOf("|") < 0)
    {
      // base case: a single label segment
      String r = getUnit(voDefName, currentLang, attrName);
      // When no unit is found the local ID itself is shown, while an empty string that came from
      // NULL_RESOURCE is kept.
      if (r == null)
      {
        return attrName;
      }
      else
      {
        return r;
      }
    }
    else
    {
      // composite case: a string of multiple label segments
      // get the current separator
      String separator = getUnit(voDefName, currentLang, LocalId.FND_FFRES_ID_Separator.toString());
      // Without a Separator unit a colon is used: "A|B" with units "First" and "Second" becomes
      // "First:Second".
      if (separator == null)
      {
        separator = ":";
      }
      
      StringBuilder sb = new StringBuilder(64);
      // returnDelims is true, so each "|" arrives as its own token and is replaced by the
      // separator; two bars in a row give two separators in a row.
      StringTokenizer st = new StringTokenizer(attrName, "|", true);
      while (st.hasMoreTokens())
      {
        String token = st.nextToken();
        if ("|".equals(token))
        {
          // replace segment separator
          sb.append(separator);
        }
        else
        {
          String r = getUnit(voDefName, currentLang, token);
          if (r == null)
          {
            // A token without a unit is kept literally, so one missing label does not drop the
            // rest.
            sb.append(token);
          }
          else 
          {
            sb.append(r); 
          }
        }
      }
      return sb.toString();
    }
  }
  
  private static String getUnit(String refBundleViewDefName, String currentLang, String localID)
  {
    // Turns NULL_RESOURCE into an empty string and passes other results, null included, through
    // unchanged.
    String r = _getUnit(refBundleViewDefName, currentLang, localID);
    if (r == null)
    {
      return null;
    }
    else if (NULL_RESOURCE.equals(r))
    {
      return "";
    }
    else
    {
      return r;
    }
  }
  
  /**
   * A name ending in Msj gets one lookup under that name. A name ending in Msg is tried first in
   * its Msj form ("FooMsg" as "FooMsj"), then under the original name if that yields null. Any
   * other name uses the same name for both passes. Each lookup appends "_" plus the language when
   * known, as in "FooMsj_FR", and reads FND_ACFF_NLS_UNIT_ plus the local ID. A missing definition
   * counts as null.
   */
  private static String _getUnit(String refBundleViewDefName, String currentLang, String localID)
  {
    boolean currentStyle = refBundleViewDefName.endsWith(BUNDLE_NAME_POSTFIX);
    String baseBundleViewDefName;
    if (currentStyle)
    {
      baseBundleViewDefName = refBundleViewDefName;
    }
    else if (refBundleViewDefName.endsWith(LEGACY_BUNDLE_NAME_POSTFIX))
    {
      baseBundleViewDefName = legacyToNewBundleName(refBundleViewDefName);
    }
    else
    {
      baseBundleViewDefName = refBundleViewDefName;
    }
    
    // find message in the language override definition:
    // For example, "FND_FLEX_REFERENCE_FIELD_MESSAGE_FR".
    // we first look at the unified resource bundle if possible
    String langedVODefName;
    if (currentLang == null)
    {
      langedVODefName = baseBundleViewDefName;
    }
    else
    {
      langedVODefName = baseBundleViewDefName + "_" + currentLang;
    }
    
    String r;
    try
    {
      ViewDefImpl viewDef = ViewDefImpl.findDefObject(langedVODefName);
      r = (String) viewDef.getProperty(NLS_UNIT_PROP_PREFIX + localID);
    }
    catch (NoDefException ndfe)
    {
      r = null;
    }    
    // A current-style name stops after one lookup, even when nothing was found.
    if (currentStyle)
    {
      return r;
    }
    else if (r != null)
    {
      return r;
    }
    
    // Then we look at the legacy resource bundle for the language override:
    // For example, "FND_FLEX_REFERENCE_FIELD_MESSAGE_FR".
    if (currentLang == null)
    {
      langedVODefName = refBundleViewDefName;
    }
    else 
    {
      langedVODefName = refBundleViewDefName + "_" + currentLang;
    }
    
    try
    {
      ViewDefImpl viewDef = ViewDefImpl.findDefObject(langedVODefName);
      r = (String) viewDef.getProperty(NLS_UNIT_PROP_PREFIX + localID);
    }
    catch (NoDefException ndfe)
    {
      r = null;
    }
    
    return r;
  }

  private static String getCurrentLanguage()
  {
    if (ApplSessionUtil.getSession() == null)
    {
      return null;
    }
    else
    {
      return ApplSessionUtil.getNLSLang();
    }
  }
  
  private static String legacyToNewBundleName(String legacyName)
  {
    // Replaces the last character with "j"; it is called only for names ending in "Msg", which
    // become "Msj".
    return legacyName.substring(0, legacyName.length()-1) + "j"; 
  }
  
  public static String getResId(String text)
  {
    // Encodes any text into a "text." ID that _get decodes back through getText, so a literal
    // label can travel as a resource ID.
    return TEXT_PREFIX + UTF8NameConverter.encode(text);
  }
  
  private static String getText(String resId)
  {
    // _get calls this only for prefixed keys; any other input is returned unchanged.
    if (resId.startsWith(TEXT_PREFIX))
    {
      return UTF8NameConverter.decode(resId.substring(TEXT_PREFIX.length()));
    }
    else
    {
      return resId;
    }
  }
}
