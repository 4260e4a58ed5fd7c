/*
 * Builds and parses the property names under which flexfield table usages keep their settings on a
 * named object. Configuration entries are named FND_ACFF_Conf, the usage ID and a short name
 * joined by dots, and parameter entries FND_ACFF_Param, the ID and a parameter code. A usage ID is
 * composed by getID from a flexfield type and four encoded names, and that same ID is then fed to
 * the name builders and to getInstance, which picks that usage's entries out of a property map.
 * getInstance sorts them into a parameter map keyed by code and a configuration map keyed by enum
 * constant, both exposed read-only. Other static helpers scan a whole map across all usages, such
 * as getFlexfieldParameters, which splits each parameter value into a dotted path.
 */
package oracle.apps.fnd.applcore.flex.runtime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import oracle.apps.fnd.applcore.oaext.model.UTF8NameConverter;
import oracle.jbo.common.NamedObjectImpl;

/**
 * Helper for managing DFF, EFF KFF Entity table usage property
 *  information.
 **/
public final class OAEntityFlexfieldUsage
{
  /**
   * Settings a usage can carry; each constant's short name is the last dot-separated segment of
   * its configuration property name, e.g. SinAttrName in FND_ACFF_Conf.X.SinAttrName.
   */
  public enum Configuration
  {
    ID("ID"), 
    NO_COL_ATTR_LOOKUP("NoColAttrLookup"), 
    VIEW_ROW_CLASS("ViewRowClass"), 
    VIEW_COMPONENT_CLASS("ViewComponentClass"), 
    SIN_ATTR_NAME("SinAttrName"), 
    DSN_ATTR_NAME("DsnAttrName"), 
    MAINT_MODE("MaintMode"), 
    NON_REQUIRED("NonRequired"),
    NON_DEFAULTED("NonDefaulted");

    private final String _name;

    Configuration(String name)
    {
      _name = name;
    }

    String shortName()
    {
      return _name; 
    }
  }

  /**
   * Reverse lookup from short name to constant, filled once by the static block below and only
   * read afterwards; getInstance uses it to drop configuration suffixes that match no constant.
   */
  private static Map<String, Configuration> _confNameMap = 
    new HashMap<String, Configuration>(Configuration.values().length);

  static
  {
    for (Configuration conf: Configuration.values())
      _confNameMap.put(conf.shortName(), conf);
  }

  private final String _id;
  /**
   * Both maps stay null until getInstance fills them; the getters below substitute an empty map
   * for null.
   */
  private Map<String, String> _flexParamMap = null;
  private Map<Configuration, String> _confMap = null;

  private OAEntityFlexfieldUsage(String id)
  {
    if (id == null)
      throw new IllegalArgumentException("Invalid flexfield table usage identifier: null.");

    _id = id;
  }

  public final String getID()
  {
    return _id;
  }

  public Map<String, String> getFlexfieldParameterMap()
  {
    if (_flexParamMap == null)
    {
      return Collections.EMPTY_MAP;
    }
    else
    {
      return _flexParamMap;
    }
  }

  public Map<Configuration, String> getConfigurationMap()
  {
    if (_confMap == null)
    {
      return Collections.EMPTY_MAP;
    }
    else
    {
      return _confMap;
    }
  }

  /**
   * Builds the configuration property name; e.g. id X with MAINT_MODE gives
   * FND_ACFF_Conf.X.MaintMode, the form that getInstance and isConfProperty recognize.
   */
  public static String getConfigurationPropertyName(String id,
                                                    Configuration conf)
  {
    if (id == null)
      throw new IllegalArgumentException("Invalid flexfield table usage identifier: null.");
    if (conf == null)
      throw new IllegalArgumentException("Invalid configuration: null.");
    return "FND_ACFF_Conf." +
           id + "." + conf.shortName();
  }

  /**
   * Checks only the prefix and the trailing short name, so a match is found for any usage ID, and
   * a name built by getConfigurationPropertyName always passes for its own constant.
   */
  public static boolean isConfProperty(String propertyName, Configuration conf)
  {
    if (!propertyName.startsWith("FND_ACFF_Conf."))
      return false;
    if (!propertyName.endsWith("." + conf.shortName()))
      return false;
    return true;
  }

  public static String getFlexfieldParameterPropertyName(String id,
                                                         String paramCode)
  {
    if (id == null)
      throw new IllegalArgumentException("Invalid flexfield table usage identifier: null.");
    if (paramCode == null)
      throw new IllegalArgumentException("Invalid parameter code: null.");
    return "FND_ACFF_Param." + id + "." + paramCode;
  }

  /**
   * Joins the type and the four names with underscores, each name passed through
   * UTF8NameConverter.encode and the type left as is; a null or unknown type fails the first
   * check.
   */
  public static String getID(String flexfieldType, String appShortName,
                             String flexfieldCode, String usageCode,
                             String tableName)
  {
    if (!"DFF".equals(flexfieldType) && !"EFF".equals(flexfieldType) &&
        !"KFF".equals(flexfieldType) )
      throw new IllegalArgumentException("Invalid flexfield type: " + flexfieldType);
    if (appShortName == null)
      throw new IllegalArgumentException("Invalid application short name: null.");
    if (flexfieldCode == null)
      throw new IllegalArgumentException("Invalid flexfield code: null.");
    if (usageCode == null)
      throw new IllegalArgumentException("Invalid usage code: null.");
    if (tableName == null)
      throw new IllegalArgumentException("Invalid table name: null.");
    StringBuilder sb = new StringBuilder(512);
    sb.append(flexfieldType).append("_");
    sb.append(UTF8NameConverter.encode(appShortName)).append("_");
    sb.append(UTF8NameConverter.encode(flexfieldCode)).append("_");
    sb.append(UTF8NameConverter.encode(usageCode)).append("_");
    sb.append(UTF8NameConverter.encode(tableName));
    return sb.toString();
  }

  /**
   * Reads all properties of the object and delegates to the map overload of getInstance.
   */
  public static OAEntityFlexfieldUsage getInstance(String id,
                                                   NamedObjectImpl obj)
  {
    if (id == null)
      throw new IllegalArgumentException("Invalid flexfield table usage identifier: null.");
    if (obj == null)
      throw new IllegalArgumentException("Invalid named object: null.");
    return getInstance(id, obj.getAllProperties(null, null));
  }

  /**
   * Collects names of both parameter and configuration entries for one usage; e.g. id X matches
   * FND_ACFF_Conf.X.MaintMode and FND_ACFF_Param.X.P1 but not FND_ACFF_Conf.XY.MaintMode, since
   * the whole segment must equal the id.
   */
  public static List<String> getPropertyNames(String id, Map<?, ?> map)
  {
    if (id == null)
      throw new IllegalArgumentException("Invalid flexfield table usage identifier: null.");
    if (map == null)
      throw new IllegalArgumentException("Invalid property map: null.");
    List<String> r = new ArrayList<String>(10);
    for (Iterator<?> it = map.keySet().iterator(); it.hasNext();)
    {
      String name = it.next().toString();
      if (name.startsWith("FND_ACFF_"))
      {
        // The usage ID sits between the first and second dot.
        int firstDot = name.indexOf(".");
        if (firstDot > 0)
        {
          // Without a second dot the name has no segment after the ID and is skipped.
          int secondDot = name.indexOf(".", firstDot + 1);
          if ((secondDot > 0) &&
              id.equals(name.substring(firstDot + 1, secondDot)))
            r.add(name);
        }
      }
    }
    return Collections.unmodifiableList(r);
  }

  public static OAEntityFlexfieldUsage getInstance(String id, Map<?, ?> map)
  {
    if (id == null)
      throw new IllegalArgumentException("Invalid flexfield table usage identifier: null.");
    if (map == null)
      throw new IllegalArgumentException("Invalid property map: null.");
    OAEntityFlexfieldUsage r = new OAEntityFlexfieldUsage(id);
    // The trailing dot in each prefix keeps usage X from taking the entries of usage XY.
    String paramPrefix = "FND_ACFF_Param." + id + ".";
    String confPrefix = "FND_ACFF_Conf." + id + ".";
    Map<String, String> paramMap = new HashMap<String, String>(5);
    EnumMap<Configuration, String> confMap = 
      new EnumMap<Configuration, String>(Configuration.class);

    for (Iterator<?> it = map.keySet().iterator(); it.hasNext();)
    {
      String name = it.next().toString();
      Object value = map.get(name);
      // Entries with null values are dropped, so a key present with a null value is treated as
      // absent.
      if (value == null)
        continue;
      if (name.startsWith(paramPrefix))
      {
        // The code is everything after the prefix, including any further dots, and the value is
        // stored as its toString.
        paramMap.put(name.substring(paramPrefix.length()), value.toString());
      }
      else if (name.startsWith(confPrefix))
      {
        // Suffixes that are not a known short name are skipped without error.
        Configuration conf = _confNameMap.get(name.substring(confPrefix.length()));
        if (conf != null)
          confMap.put(conf, value.toString());
      } 
    }
    // The instance is returned only after both maps are wrapped read-only.
    r._flexParamMap = Collections.unmodifiableMap(paramMap);
    r._confMap = Collections.unmodifiableMap(confMap);
    return r;
  }


  /**
   * Return all flexfield parameters by model ID.
   * @param propertyMap Property map.
   * @return A map of parameter information.
   *         Key: flexfield table usage ID.
   *         Value: a submap of flexfield parameters. 
   *            Key: parameter code.
   *            Value: an expression, specified as a list of field names
   *              which can be travelled from the root application module. 
   */
  public static Map<String, Map<String, List<String>>> 
    getFlexfieldParameters(
      Map propertyMap)
  {
     // Unlike getInstance, this scans the parameters of every usage at once; the model ID is the
     // text before the first dot after the prefix and the code is the rest.
     String PREFIX = "FND_ACFF_Param.";
    Map<String, Map<String, List<String>>> r =
      new HashMap<String, Map<String, List<String>>>(2);
    
    if (propertyMap == null)
      return r;

    for (Iterator it = propertyMap.keySet().iterator(); it.hasNext(); )
    {
      String key = it.next().toString();
      Object value = propertyMap.get(key);
      if ((value == null) || 
          !key.startsWith(PREFIX))
        continue;
      String infoStr = key.substring(PREFIX.length());
      int idx = infoStr.indexOf(".");
      // A leading dot (idx 0) or no dot at all (idx -1) leaves no model ID, so the entry is
      // skipped.
      if ((idx <= 0) || (idx >= infoStr.length()))
        continue;

      String modelID = infoStr.substring(0, idx);
      String paramCode = infoStr.substring(idx + 1);
      // Example: key FND_ACFF_Param.X.P1 with value Root.Emp.Dept adds the path Root, Emp, Dept
      // under model X and code P1.
      List<String> pathList = parseFlexfieldParameterExpr(value.toString());
      if (pathList == null)
        continue;

      Map<String, List<String>> pMap = r.get(modelID);
      if (pMap == null)
      {
        pMap = new HashMap<String, List<String>>(5);
        r.put(modelID, pMap);
      }
      if (!pMap.containsKey(paramCode))
        pMap.put(paramCode, pathList);
    }
    return r;
  }

  /**
   * Splits on dots with StringTokenizer, which drops empty tokens, so a..b gives a and b; an empty
   * string or one made only of dots yields null, which the caller treats as no parameter.
   */
  private static List<String> parseFlexfieldParameterExpr(String path)
  {
    if (path == null)
      return null;

    List<String> r = new ArrayList<String>(3);
    StringTokenizer st = new StringTokenizer(path, ".");
    while (st.hasMoreTokens())
    {
      r.add(st.nextToken());
    }
    if (r.size() == 0)
      return null;
    return r;
  }
  /**
   * Gathers the non-null values of conf's property across every usage in the map, in the map's
   * iteration order; null keys are skipped.
   */
  public static List getPropertyValues(Map properties,
                                       Configuration conf)
  {
    ArrayList r = new ArrayList(5);
    for (Iterator i = properties.keySet().iterator(); i.hasNext();)
    {
      Object key = i.next();
      if ((key != null) &&
          OAEntityFlexfieldUsage.isConfProperty(key.toString(), conf))
      {
        Object value = properties.get(key);
        if (value != null)
          r.add(value);
      }
    }
    return r;
  } 
}
