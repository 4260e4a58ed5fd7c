/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.domain;

/** An array attribute or bind value (e.g. a database collection of numbers). */
public class Array {
    private final Object[] mElements;

    public Array(Object[] elements) {
        mElements = elements == null ? null : elements.clone();
    }

    /** The elements (a copy), null when the array is null. */
    public Object getArray() {
        return mElements == null ? null : mElements.clone();
    }

    public String toString() {
        return java.util.Arrays.toString(mElements);
    }
}
