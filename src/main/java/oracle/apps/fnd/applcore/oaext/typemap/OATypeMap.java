package oracle.apps.fnd.applcore.oaext.typemap;

import oracle.jbo.common.JboTypeMap;

/** The OATypeMap defines the java to SQL type converters that are available 
 * to AppModule Components (EO's, VO's, etc).
 * <p/>
 * For Java definitions it uses the java types used by the jdbc drivers.
 * For SQL definitions it uses the standard SQL type names.
 */
public class OATypeMap extends JboTypeMap
{
    /**
     * Constructor that can create a type map.
     */
    public OATypeMap(String columnType, String javaType,
                     String SQLType, int SQLTypeID, String sSize,
                     byte typeGroup)
    {
        super(columnType, javaType, SQLType, SQLTypeID, sSize, typeGroup);
    }

    public OATypeMap(String columnType, String javaType,
                     String SQLType, int SQLTypeID, String sSize,
                     boolean bNumeric)
    {
        super(columnType, javaType, SQLType, SQLTypeID, sSize, bNumeric);
    }

    public OATypeMap(String columnType, String javaType,
                     String SQLType, int SQLTypeID, String sSize)
    {
        super(columnType, javaType, SQLType, SQLTypeID, sSize);
    }
    
    /**
     * Get the attribute type associated with this type map.
     *
     * @return the attribute type from this map, if any.
     */
    @Override
    public String getAttrType()
    {
        // Only these three domain classes get their own attribute type names. Any other type,
        // including other oracle.jbo.domain classes, falls through to JboTypeMap.
        String javaType = getJavaType();
        if(javaType != null && javaType.startsWith("oracle.jbo.domain"))
        {
            // Matches on the exact fully qualified class name.
            if ("oracle.jbo.domain.Date".equals(getJavaType()))
              return "JboDomainDate";
            if ("oracle.jbo.domain.Number".equals(getJavaType()))
              return "JboDomainNumber";
            if ("oracle.jbo.domain.Timestamp".equals(getJavaType()))
              return "JboDomainTimestamp";
        }
        
        return super.getAttrType();
    }
}
