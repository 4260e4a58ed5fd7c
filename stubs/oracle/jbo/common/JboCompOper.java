/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.common;

import oracle.jbo.LocaleContext;

/**
 * A custom comparison operator: its name, description, how many values it takes (minimum and
 * maximum) and the SQL expression it stands for.
 */
public class JboCompOper {
    private final int mKind;
    private final String mOperDesc;
    private final String mOper;
    private final int mMinCardinality;
    private final int mMaxCardinality;
    private final String mExpression;

    public JboCompOper(int kind, String operDesc, String oper, int minCardinality, int maxCardinality,
                       String expression) {
        mKind = kind;
        mOperDesc = operDesc;
        mOper = oper;
        mMinCardinality = minCardinality;
        mMaxCardinality = maxCardinality;
        mExpression = expression;
    }

    public String getOper() {
        return mOper;
    }

    public String getOperDesc() {
        return mOperDesc;
    }

    /** The description; descriptions are kept as given, so the locale has nothing to resolve. */
    public String getOperDescStr(LocaleContext locale) {
        return mOperDesc;
    }

    public int getMinCardinality() {
        return mMinCardinality;
    }

    public int getMaxCardinality() {
        return mMaxCardinality;
    }

    public String getExpression() {
        return mExpression;
    }
}
