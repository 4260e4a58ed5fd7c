/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.rules;

/** A validation rule that evaluates an expression; keeps its expression, inverse flag and name. */
public class JboExpressionValidator {
    private final boolean mInverse;
    private final String mExpression;
    private String mName;

    public JboExpressionValidator(boolean inverse, String expression) {
        mInverse = inverse;
        mExpression = expression;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
