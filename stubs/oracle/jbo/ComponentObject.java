/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo;

/** A named component (view object, module). */
public interface ComponentObject {
    String getName();
}
