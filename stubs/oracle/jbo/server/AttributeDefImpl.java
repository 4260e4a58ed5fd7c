/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.server;

import java.util.ArrayList;
import java.util.Hashtable;

import oracle.jbo.AttributeDef;
import oracle.jbo.AttributeHints;
import oracle.jbo.LocaleContext;
import oracle.jbo.Row;
import oracle.jbo.common.ListBindingDef;
import oracle.jbo.common.NamedObjectImpl;

/**
 * The definition of one attribute of an entity or view definition: name, index in its owner,
 * column, Java and SQL type, kind (0 persistent, 1 SQL-derived, 2 accessor of one row, 3 transient,
 * 4 association accessor of an entity, 5 dynamic, 6 view link accessor), history kind (0 none,
 * 1 created-on, 2 modified-on, 3 created-by, 4 modified-by, 5 version number, 11 login), key flag
 * and custom properties.
 */
public class AttributeDefImpl extends NamedObjectImpl implements AttributeDef {
    public static final byte READONLY = 0;
    public static final byte UPDATEABLE_WHILE_NEW = 1;
    public static final byte UPDATEABLE = 2;

    private int mIndex = -1;
    private String mColumnName;
    private String mObjectType;
    private Class mJavaType = String.class;
    private int mSQLType = java.sql.Types.VARCHAR;
    private int mPrecision;
    private byte mKind;
    private byte mHistoryKind;
    private boolean mPrimaryKey;
    private boolean mMandatory;
    private boolean mQueriable = true;
    private byte mUpdateable = UPDATEABLE;
    private Object mDefaultValue;
    private String mTransientExpression;
    private String mRecalcExpression;
    private boolean mDiscrColumn;
    private RowDef mDef;
    private ListBindingDef mListBindingDef;
    private AttributeHints mUIHelper;
    private final ArrayList mCompOpers = new ArrayList();
    private final ArrayList mValidators = new ArrayList();

    public AttributeDefImpl() {
    }

    /** An attribute of the given name, column and Java type (its SQL type follows the Java type). */
    public AttributeDefImpl(String name, String columnName, Class javaType) {
        super(name);
        mColumnName = columnName;
        setJavaType(javaType);
    }

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    public String getColumnName() {
        return mColumnName;
    }

    public void setColumnName(String columnName) {
        mColumnName = columnName;
    }

    /** The column name as used in a query (same as the column name here). */
    public String getColumnNameForQuery() {
        return mColumnName;
    }

    /** The database type name of the column (e.g. "DATE", "VARCHAR2"), null when not given. */
    public String getObjectType() {
        return mObjectType;
    }

    public void setObjectType(String objectType) {
        mObjectType = objectType;
    }

    public Class getJavaType() {
        return mJavaType;
    }

    /** Sets the Java type; the SQL type follows it. */
    public void setJavaType(Class javaType) {
        mJavaType = javaType == null ? String.class : javaType;
        mSQLType = TypeConv.sqlType(mJavaType);
    }

    /** A plain attribute reaches no rows: null (accessor attributes override this). */
    public oracle.jbo.ViewObject getAccessorVO(oracle.jbo.ViewObject vo) {
        return null;
    }

    /** The column size (length or number of digits), 0 when not given. */
    public int getPrecision() {
        return mPrecision;
    }

    public void setPrecision(int precision) {
        mPrecision = precision;
    }

    public int getSQLType() {
        return mSQLType;
    }

    public void setSQLType(int sqlType) {
        mSQLType = sqlType;
    }

    public byte getAttributeKind() {
        return mKind;
    }

    public void setAttributeKind(byte kind) {
        mKind = kind;
    }

    public byte getHistoryKind() {
        return mHistoryKind;
    }

    public void setHistoryKind(byte historyKind) {
        mHistoryKind = historyKind;
    }

    public boolean isHistoryColumn() {
        return mHistoryKind != 0;
    }

    public boolean isPrimaryKey() {
        return mPrimaryKey;
    }

    public void setPrimaryKey(boolean primaryKey) {
        mPrimaryKey = primaryKey;
    }

    public boolean isMandatory() {
        return mMandatory;
    }

    public void setMandatory(boolean mandatory) {
        mMandatory = mandatory;
    }

    public void setQueriable(boolean queriable) {
        mQueriable = queriable;
    }

    public byte getUpdateableFlag() {
        return mUpdateable;
    }

    public void setUpdateableFlag(byte flag) {
        mUpdateable = flag;
    }

    public Object getDefaultValue() {
        return mDefaultValue;
    }

    public void setDefaultValue(Object value) {
        mDefaultValue = value;
    }

    public String getTransientExpression() {
        return mTransientExpression;
    }

    public void setTransientExpression(String expression) {
        mTransientExpression = expression;
    }

    public void setRecalcExpression(String expression) {
        mRecalcExpression = expression;
    }

    public boolean isDiscrColumn() {
        return mDiscrColumn;
    }

    public void setDiscrColumn(boolean discr) {
        mDiscrColumn = discr;
    }

    /** The definition that owns this attribute. */
    public RowDef getDef() {
        return mDef;
    }

    void setDef(RowDef def) {
        mDef = def;
    }

    /** The entity definition of the attribute: its owner when that is one, else null. */
    public EntityDefImpl getEntityDef() {
        return mDef instanceof EntityDefImpl ? (EntityDefImpl) mDef : null;
    }

    public ListBindingDef getListBindingDef() {
        return mListBindingDef;
    }

    public void setListBindingDef(ListBindingDef def) {
        mListBindingDef = def;
    }

    /**
     * The UI hints set on the attribute; when none are set, hints read from its properties (a hint
     * is the property of its name, the label the property LABEL).
     */
    public AttributeHints getUIHelper() {
        if (mUIHelper != null)
            return mUIHelper;
        return new AttributeHints() {
            public String getHint(LocaleContext locale, String hintName) {
                Object v = getProperty(hintName);
                return v == null ? null : v.toString();
            }

            public String getLabel(LocaleContext locale) {
                return getHint(locale, "LABEL");
            }
        };
    }

    public void setUIHelper(AttributeHints hints) {
        mUIHelper = hints;
    }

    /** Adds a rule that an entity runs on each value set on this attribute (see EntityImpl). */
    public void addValidator(oracle.jbo.rules.JboValidatorInterface validator) {
        mValidators.add(validator);
    }

    /** The attribute's validators (a live list). */
    public ArrayList getValidators() {
        return mValidators;
    }

    /** The custom comparison operators of the attribute (a live list). */
    public ArrayList getCompOpers() {
        return mCompOpers;
    }

    /** The display hint ("Display" or "Hide"): property DISPLAYHINT, "Display" when unset. */
    public String getDisplayHint(LocaleContext locale) {
        Object v = getProperty("DISPLAYHINT");
        return v == null ? "Display" : v.toString();
    }

    public Object getProperty(String name, LocaleContext locale) {
        return getProperty(name);
    }

    /** The custom properties: a copy whose put also sets the property on the attribute. */
    public Hashtable getProperties() {
        return new Hashtable(getAllProperties(null, null)) {
            public synchronized Object put(Object key, Object value) {
                setProperty(key.toString(), value);
                return super.put(key, value);
            }
        };
    }

    /** The value converted to the attribute's Java type. */
    public Object convertToJava(Object value) {
        return TypeConv.convert(value, mJavaType);
    }

    /** Runs the transient expression (Groovy) against the row; null when there is none. */
    public Object evaluateTransientExpression(Row row) {
        return mTransientExpression == null ? null : GroovyRow.evaluate(mTransientExpression, row);
    }

    public boolean isEffectiveStartDate() {
        return "true".equals(getProperty("EffectiveStartDate"));
    }

    public boolean isEffectiveEndDate() {
        return "true".equals(getProperty("EffectiveEndDate"));
    }

    public boolean isEffectiveDateSequence() {
        return "true".equals(getProperty("EffectiveDateSequence"));
    }

    public boolean isEffectiveDateSequenceFlag() {
        return "true".equals(getProperty("EffectiveDateSequenceFlag"));
    }

    public String toString() {
        return getName();
    }
}
