/*
 * Numeric type map that sends whole-number columns too wide for a long to BigDecimal and leaves
 * every other precision and scale to OATypeMap. Its constructors only pass their arguments on to
 * the matching OATypeMap constructors.
 */
package oracle.apps.fnd.applcore.oaext.typemap;

/** The OANumberTypeMap is an OATypeMap for numeric types that maps
 * integral values with a precision above 18 to BigDecimal.
 */
public class OANumberTypeMap extends OATypeMap
{
    /**
     * Constructor that can create a type map.
     */
    public OANumberTypeMap(String columnType, String javaType,
                           String SQLType, int SQLTypeID, String sSize,
                           byte typeGroup)
    {
        super(columnType, javaType, SQLType, SQLTypeID, sSize, typeGroup);
    }

    public OANumberTypeMap(String columnType, String javaType,
                         String SQLType, int SQLTypeID, String sSize,
                         boolean bNumeric)
    {
        super(columnType, javaType, SQLType, SQLTypeID, sSize, bNumeric);
    }

    public OANumberTypeMap(String columnType, String javaType,
                   String SQLType, int SQLTypeID, String sSize)
    {
        super(columnType, javaType, SQLType, SQLTypeID, sSize);
    }
    @Override
    public String getAttrType(int prec,int scale)
    {
        // A long holds at most 19 digits and not every 19-digit value, so only precision 18 or
        // less is sure to fit: precision 20 with scale 0 gives "BigDecimal", while (10,0) or
        // (20,2) go to the parent.
        if ((scale==0) && (prec>18))
        {
          return "BigDecimal";
        }
        return super.getAttrType(prec, scale);
    }
    
    @Override
    protected String getJavaType(int prec,int scale)
    {
      // Same rule in fully qualified form, so getJavaType and getAttrType agree.
      if ((scale==0) && (prec>18))
      {
        return "java.math.BigDecimal";
      }
      return super.getJavaType(prec, scale);
    }
}
