/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.domain;

/** A database row id, kept as its text. */
public class RowID {
    private final String mText;

    public RowID(String text) {
        mText = text;
    }

    public String toString() {
        return mText;
    }

    public boolean equals(Object o) {
        return o instanceof RowID && String.valueOf(mText).equals(String.valueOf(((RowID) o).mText));
    }

    public int hashCode() {
        return String.valueOf(mText).hashCode();
    }
}
