/*
 * Registers the column-type to Java-type mappings for this application layer, then lets the parent
 * class add its own. Each entry is created only for the side effect of its constructor.
 * OANumberTypeMap entries send wide integer precisions to BigDecimal, and OATypeMap entries whose
 * Java type is an oracle.jbo.domain class report JboDomainDate, JboDomainNumber or
 * JboDomainTimestamp as their attribute type. main prints the resulting global list for
 * inspection.
 */
package oracle.apps.fnd.applcore.oaext.typemap;

import java.util.Iterator;
import java.util.List;

import oracle.jbo.common.JboTypeMap;
import oracle.jbo.common.OracleAppsTypeMapEntries;

/**
 * Class OATypeMapEntries registers the OA type map entries.
 */
public class OATypeMapEntries extends OracleAppsTypeMapEntries
{
    /**
     * Add the type map entries to the global type map list
     */
    @Override
    protected void populateTypeMapEntries()
    {
        /* Use this technique to get a static handle to a JboTypeMapEntries object
      which will add the entry to the global list. */
        new JboTypeMap("DATE", "java.sql.Date", "DATE",
                       java.sql.Types.DATE,
                       null, JboTypeMap.DATE);
        
        // turn NUMBER into a BigDecimal
        new OANumberTypeMap("NUMBER", "java.math.BigDecimal", "NUMERIC", java.sql.Types.NUMERIC, null, JboTypeMap.NUMBER);
        
        // The integer column types are OANumberTypeMap entries as well, so when a type is asked
        // for by precision and scale, a precision above 18 with scale 0 gives java.math.BigDecimal
        // in place of Integer or Long.
        new OANumberTypeMap("INTEGER", "java.lang.Integer", "INTEGER",
                       java.sql.Types.INTEGER, null, JboTypeMap.NUMBER);
        new OANumberTypeMap("TINYINT", "java.lang.Integer", "TINYINT",
                       java.sql.Types.TINYINT, null, JboTypeMap.NUMBER);
        new OANumberTypeMap("SMALLINT", "java.lang.Integer", "SMALLINT",
                       java.sql.Types.SMALLINT, null, JboTypeMap.NUMBER);
        new OANumberTypeMap("LONGINT", "java.lang.Long", "NUMERIC",
                       java.sql.Types.NUMERIC,
                       null, JboTypeMap.NUMBER); // Map LONGINT to Long and not to Int. Long can also hold ints
        new OANumberTypeMap("INT", "java.lang.Integer", "NUMERIC",
                       java.sql.Types.NUMERIC,
                       null, JboTypeMap.NUMBER);
        new OANumberTypeMap("REAL","java.math.BigDecimal", "REAL",
                       java.sql.Types.REAL,
                       null, JboTypeMap.NUMBER);
        new OANumberTypeMap("DOUBLE PRECISION", "java.math.BigDecimal", "DOUBLE",
                       java.sql.Types.DOUBLE, null, JboTypeMap.NUMBER);
        new OANumberTypeMap("DECIMAL","java.math.BigDecimal", "DECIMAL",
                       java.sql.Types.DECIMAL, null, JboTypeMap.NUMBER);
        new OANumberTypeMap("NUMERIC", "java.math.BigDecimal", "NUMERIC",
                       java.sql.Types.NUMERIC, null, JboTypeMap.NUMBER);
        new OANumberTypeMap("BIT", "java.math.BigDecimal", "BIT", -7,
                       null, JboTypeMap.CHAR);
        // Same DATE column type as the java.sql.Date entry above, but built as OATypeMap, so its
        // no-argument getAttrType returns JboDomainDate; the plain JboTypeMap entries for DATE and
        // TIMESTAMP get no such attribute type.
        new OATypeMap("DATE", "oracle.jbo.domain.Date", "DATE", java.sql.Types.DATE, null, JboTypeMap.DATE);
        new JboTypeMap("TIMESTAMP", "java.sql.Timestamp", "TIMESTAMP",
                       java.sql.Types.TIMESTAMP, null, JboTypeMap.DATE);             
        new OATypeMap("TIMESTAMP", "oracle.jbo.domain.Timestamp", "TIMESTAMP", java.sql.Types.TIMESTAMP, null, JboTypeMap.DATE);    
        // Same column and Java type as the entry above, registered again under the SQL type name
        // TIMESTAMPNS with its own type id.
        new OATypeMap("TIMESTAMP", "oracle.jbo.domain.Timestamp", "TIMESTAMPNS", -100, null, JboTypeMap.DATE);    
        new OATypeMap("TIMESTAMP", "oracle.jbo.domain.Date", "TIMESTAMP", java.sql.Types.TIMESTAMP, null, JboTypeMap.DATE);
        new OATypeMap("TIMESTAMPTZ", "oracle.jbo.domain.Date", "TIMESTAMPTZ", -101, null, JboTypeMap.DATE); 
        new OATypeMap("TIMESTAMPLTZ", "oracle.jbo.domain.Date", "TIMESTAMPLTZ", -102, null, JboTypeMap.DATE);
        new OATypeMap("TIME", "oracle.jbo.domain.Date", "TIMESTAMP", java.sql.Types.DATE, null, JboTypeMap.DATE);
        // time is also mapped to java.sql.Types.TIMESTAMP.
        new OATypeMap("TIME", "oracle.jbo.domain.Date", "TIMESTAMP", java.sql.Types.TIMESTAMP, null, JboTypeMap.DATE);
        new OATypeMap("DATE", "oracle.jbo.domain.Date", "TIMESTAMP",java.sql.Types.TIMESTAMP, null, JboTypeMap.DATE);
        new OATypeMap("DATETIME", "oracle.jbo.domain.Date", "TIMESTAMP",java.sql.Types.TIMESTAMP, null, JboTypeMap.DATE);
        
        // Called after all the entries above, so the parent's entries are added to the global list
        // after these ones.
        super.populateTypeMapEntries();
    }

    /**
     * Debug entry point that builds the entries object and prints it. It then prints a header
     * naming six columns and one comma-separated line for each registered JboTypeMap, and prints
     * no list when it is null or empty.
     */
    public static void main(String[] args)
    {   
        OATypeMapEntries e = new OATypeMapEntries();
        System.out.println(e.toString());
    List  l = JboTypeMap.getMapList();
    if (l != null && !l.isEmpty() ) {
        System.out.println("TypeMapEntries:");
        System.out.println("ColumnType JavaType SqlType SqlTypeId Size AttrType");
        
        for (Iterator it = l.iterator(); it.hasNext(); ) {
        JboTypeMap m = (JboTypeMap)it.next();
        System.out.println(m.getColumnType() + ", " +                                  m.getJavaType() +  ", " +
                                 m.getSQLType() + ", " +
                                 m.getSQLTypeId() + ", " +
                                 m.getSize() + ", " +
                                 m.getAttrType());                               
        }    
    }
    }
}
