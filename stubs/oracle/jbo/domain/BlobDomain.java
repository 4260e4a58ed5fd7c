/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.domain;

/** A binary large object value held in memory. */
public class BlobDomain {
    private final byte[] mBytes;

    public BlobDomain(byte[] bytes) {
        mBytes = bytes == null ? new byte[0] : bytes.clone();
    }

    /** The bytes (a copy). */
    public byte[] getStorageByteArray() {
        return mBytes.clone();
    }

    public java.io.InputStream getBinaryStream() {
        return new java.io.ByteArrayInputStream(mBytes);
    }

    public boolean equals(Object o) {
        return o instanceof BlobDomain && java.util.Arrays.equals(mBytes, ((BlobDomain) o).mBytes);
    }

    public int hashCode() {
        return java.util.Arrays.hashCode(mBytes);
    }
}
