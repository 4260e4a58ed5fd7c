/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One SQL to Java type-map entry. Every constructed entry adds itself to the global list, in
 * construction order.
 */
public class JboTypeMap {
  public static final byte CHAR = 1;
  public static final byte NUMBER = 2;
  public static final byte DATE = 3;

  private static final List<JboTypeMap> MAP_LIST = Collections.synchronizedList(new ArrayList<JboTypeMap>());

  private final String columnType;
  private final String javaType;
  private final String sqlType;
  private final int sqlTypeId;
  private final String size;
  private final byte typeGroup;

  public JboTypeMap(String columnType, String javaType, String SQLType, int SQLTypeID, String sSize,
                    byte typeGroup) {
    this.columnType = columnType;
    this.javaType = javaType;
    this.sqlType = SQLType;
    this.sqlTypeId = SQLTypeID;
    this.size = sSize;
    this.typeGroup = typeGroup;
    MAP_LIST.add(this);
  }

  public JboTypeMap(String columnType, String javaType, String SQLType, int SQLTypeID, String sSize,
                    boolean bNumeric) {
    this(columnType, javaType, SQLType, SQLTypeID, sSize, bNumeric ? NUMBER : CHAR);
  }

  public JboTypeMap(String columnType, String javaType, String SQLType, int SQLTypeID, String sSize) {
    this(columnType, javaType, SQLType, SQLTypeID, sSize, (byte) 0);
  }

  /** The live global list of registered entries. */
  public static List getMapList() {
    return MAP_LIST;
  }

  public String getColumnType() { return columnType; }

  public String getJavaType() { return javaType; }

  public String getSQLType() { return sqlType; }

  public int getSQLTypeId() { return sqlTypeId; }

  public String getSize() { return size; }

  /** The simple class name of the Java type. */
  public String getAttrType() {
    return javaType == null ? null : javaType.substring(javaType.lastIndexOf('.') + 1);
  }

  /** The attribute type for a column of the given precision and scale. */
  public String getAttrType(int prec, int scale) {
    return getAttrType();
  }

  /** The Java type for a column of the given precision and scale. */
  protected String getJavaType(int prec, int scale) {
    return getJavaType();
  }
}
