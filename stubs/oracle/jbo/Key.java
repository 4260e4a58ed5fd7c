/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo;

import java.util.Arrays;

/** The key values of a row, in key-attribute order; keys with equal values are equal. */
public class Key {
    private final Object[] mValues;

    public Key(Object[] values) {
        mValues = values == null ? new Object[0] : values.clone();
    }

    public Object getAttribute(int index) {
        return mValues[index];
    }

    public boolean equals(Object o) {
        return o instanceof Key && Arrays.equals(mValues, ((Key)o).mValues);
    }

    public int hashCode() {
        return Arrays.hashCode(mValues);
    }
}
