/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.domain;

/** A null to be bound with a given SQL type (a java.sql.Types code). */
public class NullValue {
    private final int mSqlType;

    public NullValue(int sqlType) {
        mSqlType = sqlType;
    }

    public int getSQLType() {
        return mSqlType;
    }

    public boolean equals(Object o) {
        return o instanceof NullValue && mSqlType == ((NullValue) o).mSqlType;
    }

    public int hashCode() {
        return mSqlType;
    }

    public String toString() {
        return "null";
    }
}
