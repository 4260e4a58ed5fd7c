/* Stand-in for the monitoring host (oracle.dms); not the real library. */
package oracle.dms.instrument;

/** A sensor holding a number that is set or moved by steps. */
public class State extends Sensor {
  private long mValue;

  private State() {
  }

  /** Creates the state of this name under the noun, or returns the one already there. */
  public static State create(Noun noun, String name, byte type, String unit, String description) {
    return (State)noun.add(name, new State());
  }

  public synchronized void update(long value) {
    mValue = value;
  }

  public synchronized void increment(long step) {
    mValue += step;
  }

  public synchronized long getValue() {
    return mValue;
  }
}
