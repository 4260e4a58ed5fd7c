/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.domain;

/** A numeric attribute value; keeps the number it is given. */
public class Number {
    private final java.lang.Number mValue;

    public Number(java.lang.Number value) {
        mValue = value;
    }

    public double doubleValue() {
        return mValue.doubleValue();
    }

    public String toString() {
        return String.valueOf(mValue);
    }
}
