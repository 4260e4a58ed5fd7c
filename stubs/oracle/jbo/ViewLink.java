/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo;

/** A link between a source and a destination view object. */
public interface ViewLink {
    ViewObject getSource();

    ViewObject getDestination();
}
