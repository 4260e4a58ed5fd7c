/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.server;

/**
 * An attribute of a view definition. An entity-derived attribute (kind 0 or 3) names the entity
 * usage and the entity attribute that hold its value; others keep the value in the row (the column
 * is the query column, or the SQL expression of a SQL-derived attribute). A view link accessor
 * attribute names its view link.
 */
public class ViewAttributeDefImpl extends AttributeDefImpl {
    private int mEntityUsage = -1;
    private AttributeDefImpl mEntityAttr;
    private String mAliasName;
    private ViewLinkDefImpl mViewLink;

    public ViewAttributeDefImpl() {
    }

    public ViewAttributeDefImpl(String name, String columnName, Class javaType) {
        super(name, columnName, javaType);
    }

    /** Makes the attribute show the entity attribute of the given entity usage. */
    public void setEntityAttribute(int entityUsageIndex, AttributeDefImpl entityAttr) {
        mEntityUsage = entityUsageIndex;
        mEntityAttr = entityAttr;
        if (entityAttr != null) {
            if (getColumnName() == null)
                setColumnName(entityAttr.getColumnName());
            setJavaType(entityAttr.getJavaType());
            setPrimaryKey(isPrimaryKey() || entityAttr.isPrimaryKey());
        }
    }

    /** The entity usage index, -1 when the attribute is not entity-derived. */
    public int getEntityRefIndex() {
        return mEntityUsage;
    }

    public AttributeDefImpl getEntityAttributeDef() {
        return mEntityAttr;
    }

    /** The entity definition of the underlying entity attribute, null when there is none. */
    public EntityDefImpl getEntityDef() {
        return mEntityAttr == null ? null : mEntityAttr.getEntityDef();
    }

    /** The column alias in the query (the column name when none is set). */
    public String getAliasName() {
        return mAliasName != null ? mAliasName : getColumnName();
    }

    public void setAliasName(String alias) {
        mAliasName = alias;
    }

    public ViewLinkDefImpl findViewLinkDefImpl() {
        return mViewLink;
    }

    public void setViewLinkDef(ViewLinkDefImpl viewLink) {
        mViewLink = viewLink;
    }
}
