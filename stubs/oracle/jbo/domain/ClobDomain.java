/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.domain;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;

/** A character large object value held in memory; toString gives the text. */
public class ClobDomain {
    private final String mText;

    public ClobDomain(String text) {
        mText = text == null ? "" : text;
    }

    public Reader getCharacterStream() {
        return new StringReader(mText);
    }

    /** The text as bytes (characters outside ASCII as UTF-8). */
    public InputStream getAsciiStream() {
        return new ByteArrayInputStream(mText.getBytes(StandardCharsets.UTF_8));
    }

    public String toString() {
        return mText;
    }

    public boolean equals(Object o) {
        return o instanceof ClobDomain && mText.equals(((ClobDomain) o).mText);
    }

    public int hashCode() {
        return mText.hashCode();
    }
}
