/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo;

import java.util.Arrays;

/** The key values of a row, in key-attribute order; keys with equal values are equal. */
public class Key {
    private final Object[] mValues;

    public Key(Object[] values) {
        mValues = values == null ? new Object[0] : values.clone();
    }

    public int getAttributeCount() {
        return mValues.length;
    }

    /** The key values as an array (a copy). */
    public Object[] getKeyValues() {
        return mValues.clone();
    }

    /**
     * A text form of the key: its values in order, each as "length:value" so that the form can be
     * told apart for different values; null values are written as "-". With bEncode the text is
     * URL-encoded.
     */
    public String toStringFormat(boolean bEncode) {
        StringBuilder sb = new StringBuilder();
        for (Object v : mValues) {
            String s = v == null ? null : v.toString();
            sb.append(s == null ? "-" : s.length() + ":" + s).append(';');
        }
        if (!bEncode)
            return sb.toString();
        try {
            return java.net.URLEncoder.encode(sb.toString(), "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public String toString() {
        return Arrays.toString(mValues);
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
