package oracle.apps.fnd.applcore.filter;

/**
 * One criterion on one key flexfield segment, for FilterManager.createFilterXML: the segment code,
 * the operator (a view criteria operator such as "=", "BETWEEN", "ISBLANK", or the name of a
 * custom operator of the segment's attribute) and the values the operator takes.
 */
public class KeyFlexFilterCriteriaItem {
    private String mSegmentCode;
    private String mOperator;
    private String[] mValues;

    public KeyFlexFilterCriteriaItem(String segmentCode, String operator, String... values) {
        mSegmentCode = segmentCode;
        mOperator = operator;
        mValues = values;
    }

    public String getSegmentCode() {
        return mSegmentCode;
    }

    public String getOperator() {
        return mOperator;
    }

    public String[] getValues() {
        return mValues;
    }
}
