/* Stand-in for the monitoring host (oracle.dms); not the real library. */
package oracle.dms.instrument;

/** A metric kept under a noun. */
public abstract class Sensor {
}
