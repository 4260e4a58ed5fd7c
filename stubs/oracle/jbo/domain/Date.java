/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.domain;

/** A date (with time of day) attribute value. */
public class Date {
    private final long mMillis;

    public Date(java.util.Date value) {
        mMillis = value.getTime();
    }

    public Date(long millis) {
        mMillis = millis;
    }

    /** The value as a timestamp. */
    public java.sql.Timestamp getValue() {
        return new java.sql.Timestamp(mMillis);
    }

    public boolean equals(Object o) {
        return o instanceof Date && mMillis == ((Date) o).mMillis;
    }

    public int hashCode() {
        return Long.hashCode(mMillis);
    }

    public String toString() {
        return getValue().toString();
    }
}
