/* Stand-in for the monitoring host (oracle.dms); not the real library. */
package oracle.dms.instrument;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** A named place of the process's metric tree holding sensors by name; one per path. */
public class Noun {
  private static final Map<String, Noun> sNouns = new ConcurrentHashMap<String, Noun>();
  private final Map<String, Sensor> mSensors = new ConcurrentHashMap<String, Sensor>();

  private Noun() {
  }

  /** The noun of this path; null when not created. */
  public static Noun get(String path) {
    return sNouns.get(path);
  }

  /** Creates the noun of this path (of the given type), or returns the one already there. */
  public static Noun create(String path, String type) {
    return sNouns.computeIfAbsent(path, p -> new Noun());
  }

  /** The sensor of this name; null when not created. */
  public Sensor getSensor(String name) {
    return mSensors.get(name);
  }

  Sensor add(String name, Sensor sensor) {
    Sensor old = mSensors.putIfAbsent(name, sensor);
    return old != null ? old : sensor;
  }
}
