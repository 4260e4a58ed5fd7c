/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.domain;

import java.util.Arrays;

/** A RAW (bytes) attribute value. */
public class Raw {
    private final byte[] mBytes;

    public Raw(byte[] bytes) {
        mBytes = bytes == null ? new byte[0] : bytes.clone();
    }

    public Raw(oracle.sql.RAW raw) {
        this(raw == null ? null : raw.getBytes());
    }

    public byte[] getBytes() {
        return mBytes.clone();
    }

    /** The bytes in upper-case hex. */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (byte b : mBytes)
            sb.append(String.format("%02X", b));
        return sb.toString();
    }

    public boolean equals(Object o) {
        return o instanceof Raw && Arrays.equals(mBytes, ((Raw) o).mBytes);
    }

    public int hashCode() {
        return Arrays.hashCode(mBytes);
    }
}
