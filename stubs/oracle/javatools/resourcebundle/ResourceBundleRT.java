/* Stand-in for the developer tools runtime host (oracle.javatools); not the real library. */
package oracle.javatools.resourcebundle;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Map;
import java.util.ResourceBundle;

/** A resource bundle over a map of keys to values. */
public class ResourceBundleRT extends ResourceBundle {
  private final Map<String, ?> mContents;

  public ResourceBundleRT(Map<String, ?> contents) {
    mContents = contents;
  }

  protected Object handleGetObject(String key) {
    return mContents.get(key);
  }

  public Enumeration<String> getKeys() {
    return Collections.enumeration(mContents.keySet());
  }
}
