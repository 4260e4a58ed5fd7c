/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo;

import java.util.ArrayList;
import java.util.List;

import oracle.jbo.common.JboCompOper;

/**
 * One condition of a criteria row: an attribute, an operator and its values, joined to the item
 * before it by a conjunction (AND unless set). A value may be a literal or, when isBindVarValue,
 * a bind variable reference such as ":Var". An item whose operator was never set holds an
 * old-style value that carries its operator, e.g. "= 'v'" (see getOperator).
 */
public class ViewCriteriaItem {
    public static final int VCITEM_REQUIRED = 1;
    public static final int VCITEM_OPTIONAL = 0;
    public static final int VCITEM_SELECTIVELY_REQUIRED = 2;

    private final String mName;
    private final ViewCriteriaRow mRow;
    private AttributeDef mAttrDef;
    private String mOperator;
    private int mConjunction = ViewCriteria.VC_CONJ_AND;
    private final List<ViewCriteriaItemValue> mValues = new ArrayList<ViewCriteriaItemValue>();
    private final List<JboCompOper> mCompOpers = new ArrayList<JboCompOper>();
    private final java.util.Hashtable mProperties = new java.util.Hashtable();
    private int mRequired = VCITEM_OPTIONAL;
    private boolean mRemovable;
    private boolean mBindVarValue;
    private ViewCriteria mNested;

    public ViewCriteriaItem(String name, ViewCriteriaRow row) {
        mName = name;
        mRow = row;
    }

    public String getName() {
        return mName;
    }

    public ViewCriteriaRow getRow() {
        return mRow;
    }

    public ViewCriteria getViewCriteria() {
        return mRow == null ? null : mRow.getViewCriteria();
    }

    /** The position of the item in its row. */
    public int getIndex() {
        return mRow == null ? 0 : mRow.getCriteriaItems().indexOf(this);
    }

    /** The attribute definition set on the item, else the one of that name in the view object. */
    public AttributeDef getAttributeDef() {
        if (mAttrDef != null)
            return mAttrDef;
        ViewCriteria vc = getViewCriteria();
        StructureDef def = vc == null ? null : vc.getStructureDef();
        return def == null ? null : def.findAttributeDef(mName);
    }

    public void setAttributeDef(AttributeDef attrDef) {
        mAttrDef = attrDef;
    }

    /** The kind of the attribute (see AttributeDef), 0 when it is unknown. */
    public byte getAttributeKind() {
        AttributeDef def = getAttributeDef();
        return def == null ? 0 : def.getAttributeKind();
    }

    /** The column of the attribute in the query; the item name when the attribute is unknown. */
    public String getColumnNameForQuery() {
        AttributeDef def = getAttributeDef();
        return def == null ? mName : def.getColumnNameForQuery();
    }

    /**
     * The operator: as set, or for an item set by value only (old style), the operator the value
     * string starts with (e.g. "=" for "= 'v'"), null when it starts with none.
     */
    public String getOperator() {
        if (mOperator != null)
            return mOperator;
        Object v = getValue();
        return v instanceof String ? leadingOperator((String) v) : null;
    }

    public void setOperator(String operator) {
        mOperator = operator;
    }

    /** Whether the value carries its own operator (the operator was never set). */
    public boolean isOperatorInValue() {
        return mOperator == null && getValue() instanceof String && leadingOperator((String) getValue()) != null;
    }

    private static final String[] OPERATORS = { "<>", "!=", "<=", ">=", "=", "<", ">", "NOT LIKE", "LIKE",
        "NOT IN", "IN", "IS NOT NULL", "IS NULL", "NOT BETWEEN", "BETWEEN" };

    private static String leadingOperator(String v) {
        String s = v.trim().toUpperCase();
        for (String op : OPERATORS)
            if (s.startsWith(op) && (op.charAt(0) < 'A' || s.length() == op.length()
                                     || !Character.isLetterOrDigit(s.charAt(op.length()))))
                return op;
        return null;
    }

    public int getConjunction() {
        return mConjunction;
    }

    public void setConjunction(int conjunction) {
        mConjunction = conjunction;
    }

    /** "AND" or "OR". */
    public String getConjunctionString() {
        return mConjunction == ViewCriteria.VC_CONJ_OR ? "OR" : "AND";
    }

    /** Sets the conjunction from "AND" or "OR" (case ignored); other text leaves it as it is. */
    public void setConjunctionString(String conjunction) {
        if ("AND".equalsIgnoreCase(conjunction))
            mConjunction = ViewCriteria.VC_CONJ_AND;
        else if ("OR".equalsIgnoreCase(conjunction))
            mConjunction = ViewCriteria.VC_CONJ_OR;
    }

    /** The values, in order (the live list). */
    public List<ViewCriteriaItemValue> getValues() {
        return mValues;
    }

    public void setValues(List values) {
        mValues.clear();
        if (values != null)
            mValues.addAll(values);
    }

    public int getValueCount() {
        return mValues.size();
    }

    /** The first value, null when there is none. */
    public Object getValue() {
        return getValue(0);
    }

    public Object getValue(int index) {
        return index < mValues.size() ? mValues.get(index).getValue() : null;
    }

    public void setValue(Object value) {
        setValue(0, value);
    }

    /** Sets the value at the index, adding empty values before it when needed. */
    public void setValue(int index, Object value) {
        while (mValues.size() <= index)
            mValues.add(new ViewCriteriaItemValue(this, null, mBindVarValue, false, mValues.size()));
        mValues.get(index).setValue(value);
    }

    public boolean isBindVarValue() {
        return mBindVarValue;
    }

    public void setIsBindVarValue(boolean bindVarValue) {
        mBindVarValue = bindVarValue;
    }

    public boolean isRemovable() {
        return mRemovable;
    }

    public void setRemovable(boolean removable) {
        mRemovable = removable;
    }

    public int getRequired() {
        return mRequired;
    }

    public void setRequired(int required) {
        mRequired = required;
    }

    /** Sets the required flag from "Required", "Optional" or "SelectivelyRequired". */
    public void setRequiredString(String required) {
        mRequired = convertRequiredStringToFlag(required);
    }

    /** The flag of "Required", "SelectivelyRequired" or anything else (optional), case ignored. */
    public static int convertRequiredStringToFlag(String required) {
        if ("Required".equalsIgnoreCase(required))
            return VCITEM_REQUIRED;
        if ("SelectivelyRequired".equalsIgnoreCase(required))
            return VCITEM_SELECTIVELY_REQUIRED;
        return VCITEM_OPTIONAL;
    }

    /** Adds a custom operator the item may use by name. */
    public void addCompOper(JboCompOper oper) {
        mCompOpers.add(oper);
    }

    public List<JboCompOper> getCompOpers() {
        return mCompOpers;
    }

    /** The custom operator named by the item operator, null when there is none. */
    public JboCompOper getCompOper() {
        String op = getOperator();
        for (JboCompOper o : mCompOpers)
            if (o.getOper() != null && o.getOper().equals(op))
                return o;
        return null;
    }

    public Object getProperty(String name) {
        return mProperties.get(name);
    }

    /** Stores the value; a null value removes the property. */
    public void setProperty(String name, Object value) {
        if (value == null)
            mProperties.remove(name);
        else
            mProperties.put(name, value);
    }

    /** The criteria nested under the item (for an accessor attribute), made on first use. */
    public synchronized ViewCriteria getNestedViewCriteria() {
        if (mNested == null)
            mNested = new ViewCriteria(this);
        return mNested;
    }

    public void setNestedViewCriteria(ViewCriteria nested) {
        mNested = nested;
    }
}
