/* Stand-in for the ADF data-binding host (oracle.adf.model.bean); not the real library. */
package oracle.adf.model.bean;

import java.util.HashMap;
import java.util.Map;

/** A row of a bean data control: attribute values by name. */
public class DCDataRow {
  private final Map<String, Object> mValues = new HashMap<String, Object>();

  public Object getAttribute(String name) {
    return mValues.get(name);
  }

  public void setAttribute(String name, Object value) {
    mValues.put(name, value);
  }
}
