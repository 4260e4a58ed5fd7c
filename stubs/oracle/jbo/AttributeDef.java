/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo;

import java.util.Hashtable;

import oracle.jbo.common.ListBindingDef;

/** The definition of one attribute of a row structure. */
public interface AttributeDef extends Properties {
    /** Attribute kinds. */
    byte ATTR_PERSISTENT = 0;
    byte ATTR_SQL_DERIVED = 1;
    byte ATTR_ASSOCIATED_ROW = 2;
    byte ATTR_TRANSIENT = 3;
    byte ATTR_DYNAMIC = 5;
    byte ATTR_ASSOCIATED_ROWITERATOR = 6;

    /** The list (value-list) binding of the attribute, or null when it has none. */
    ListBindingDef getListBindingDef();

    String getName();

    /** The position of the attribute in its structure. */
    int getIndex();

    Class getJavaType();

    /** One of the ATTR_ kinds. */
    byte getAttributeKind();

    String getColumnName();

    /** The column expression used in queries (qualified or aliased). */
    String getColumnNameForQuery();

    /** The java.sql.Types code of the column. */
    int getSQLType();

    int getPrecision();

    boolean isPrimaryKey();

    /** Whether the attribute is a discriminator (its value selects a subtype). */
    boolean isDiscrColumn();

    /** The custom properties. */
    Hashtable getProperties();

    /** For an accessor attribute of vo, the view object of the rows it reaches; else null. */
    ViewObject getAccessorVO(ViewObject vo);

    /** The UI hints of the attribute. */
    AttributeHints getUIHelper();
}
