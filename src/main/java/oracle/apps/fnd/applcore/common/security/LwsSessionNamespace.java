/*
 * Named group of session attributes, read by key, set from a key and a string value, or fetched
 * whole as a Hashtable.
 */
package oracle.apps.fnd.applcore.common.security;

import java.util.Hashtable;

public interface LwsSessionNamespace 
{
  public String getName();
  public LwsSessionAttribute getAttribute(String key);
  public LwsSessionAttribute setAttribute(String key,
                                          String attrVal);
  public Hashtable <String,LwsSessionAttribute> getAttributes();
}
