package oracle.apps.fnd.applcore.oaext.model;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import oracle.jbo.server.ViewDefImpl;

/**
 * Transient properties live in one HashMap stored as a single property of the view definition. The
 * map is created on first write.
 */
public class OAViewDefImpl extends ViewDefImpl {
  
  private static final String TRANSIENT_PROPERTY_MAP_KEY = "oracle.apps.fnd.applcore.oaext.model.OAViewDefImpl.TPMAP";


  /**
   * no argument constructor
   */
  public OAViewDefImpl() {
    super();
    setUseGlueCode(false); 
  }

  /**
   * constructor with view object instance scope and name
   * @param scope - view object instance scope
   * @param name - view object instance name
   */
  public OAViewDefImpl(int scope, String name) {
    super(scope, name);
    setUseGlueCode(false); 
  }

  /**
   * constructor with view object instance scope, name, and
   * base view object definition name
   * @param scope - view object instance scope
   * @param name - view object instance name
   * @param baseViewDefName - base view object definition name
   */
  public OAViewDefImpl(int scope, String name, String baseViewDefName) {
    super(scope, name, baseViewDefName);
    setUseGlueCode(false); 
  }

  /**
   * @param viewDef
   * @param insertMapIfAbsent
   * @return the transient property map that has been attached to this viewdef
   */
  @SuppressWarnings("unchecked")
  private static Map<String,Object> getTransientPropertyMap(ViewDefImpl viewDef,
                                                            boolean insertMapIfAbsent)
  {
    // the Object in transient map is a Map. So it is saved as Object
    Object o = viewDef.getProperty(TRANSIENT_PROPERTY_MAP_KEY);
    // Any non-Map value is treated as no map: reads see an empty map and the next write replaces
    // it. The string left by removeAllTransientProperties is one such value.
    if (o != null && (o instanceof Map)) {
	    return (Map)o;
	  	}
	  else if (insertMapIfAbsent) {
	    Map<String,Object> m = new HashMap<String,Object>(3);
	    viewDef.setProperty(TRANSIENT_PROPERTY_MAP_KEY,m);
	    return m;
    }
    else return Collections.emptyMap();
  }


  /**
   * store key-value pair in transient property map attached to this viewdef
   * @param viewDef
   * @param key
   * @param value
   */
  public static void setTransientProperty(ViewDefImpl viewDef, 
                                          String key, Object value) {
    Map<String,Object> m = getTransientPropertyMap(viewDef, true);
    m.put(key.toString(), value);
  }


  /**
   * 
   * @param viewDef
   * @param key
   * @return the transient property corresponding to the key
   */
  public static Object getTransientProperty(ViewDefImpl viewDef, String key) {
    // Reading never creates the map. An absent map yields the immutable empty map, so the lookup
    // returns null. A null key throws from toString().
    Map<String,Object> m = getTransientPropertyMap(viewDef, false);
    return m.get(key.toString());
  }


  /**
   * remove the transient property for the key if it exists, otherwise do nothing.
   * If the value is removed successfully, return it; if the key does not exist,
   * return null.
   * @param viewDef
   * @param key
   * @return the transient property corresponding to the key
   */
  public static Object removeTransientProperty(ViewDefImpl viewDef, String key) {
    // Removing never creates the map either. A missing map or key returns null.
    Map<String,Object> m = getTransientPropertyMap(viewDef, false);    
    String keyStr = key.toString();
    if (m.containsKey(keyStr)) {
      return m.remove(keyStr);
    }
    else
      return null;
  }
 
  /**
   * Remove all transient properties. 
   * @param viewDef
   */
  public static void removeAllTransientProperties(ViewDefImpl viewDef) {
    Object o = viewDef.getProperty(TRANSIENT_PROPERTY_MAP_KEY);
    // The property is overwritten with the string "null", not removed. getTransientPropertyMap
    // then ignores it because it is not a Map.
    if (o != null)
      viewDef.setProperty(TRANSIENT_PROPERTY_MAP_KEY, "null");
  }  
}
