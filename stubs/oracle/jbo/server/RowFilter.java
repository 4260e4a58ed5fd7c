/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.server;

/** A restriction of a row set's query beyond its where clause. */
public class RowFilter {
    public RowFilter() {
    }
}
