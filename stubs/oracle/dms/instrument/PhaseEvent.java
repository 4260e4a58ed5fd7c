/* Stand-in for the monitoring host (oracle.dms); not the real library. */
package oracle.dms.instrument;

/** A sensor for timed phases; it records nothing. */
public class PhaseEvent extends Sensor {
  private PhaseEvent() {
  }

  /** Creates the event of this name under the noun, or returns the one already there. */
  public static PhaseEvent create(Noun noun, String name, String description) {
    return (PhaseEvent)noun.add(name, new PhaseEvent());
  }

  public void deriveMetric(int metrics) {
  }

  /** The start time (ns), to hand back to stop. */
  public long start() {
    return System.nanoTime();
  }

  public void stop(long startToken) {
  }
}
