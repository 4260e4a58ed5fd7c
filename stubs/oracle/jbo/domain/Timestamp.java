/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.domain;

/** A timestamp attribute value. */
public class Timestamp extends java.sql.Timestamp {
    public Timestamp(long millis) {
        super(millis);
    }

    public Timestamp(java.util.Date value) {
        super(value.getTime());
    }
}
