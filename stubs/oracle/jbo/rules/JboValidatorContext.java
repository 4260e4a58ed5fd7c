/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.rules;

/** What a validation rule is checking: the source (row), the attribute and its old and new values. */
public class JboValidatorContext {
    private final Object mSource;
    private final String mAttributeName;
    private final Object mOldValue;
    private final Object mNewValue;

    public JboValidatorContext(Object source, String attributeName, Object oldValue, Object newValue) {
        mSource = source;
        mAttributeName = attributeName;
        mOldValue = oldValue;
        mNewValue = newValue;
    }

    public Object getSource() {
        return mSource;
    }

    /** The attribute validated, null for a row-level rule. */
    public String getAttributeName() {
        return mAttributeName;
    }

    public Object getOldValue() {
        return mOldValue;
    }

    public Object getNewValue() {
        return mNewValue;
    }
}
