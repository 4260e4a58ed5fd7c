/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.server;

/** The values of an entity's row as read for a consistency check. */
public class SparseArray {
    public SparseArray() {
    }
}
