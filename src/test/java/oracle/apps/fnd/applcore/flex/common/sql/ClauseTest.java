/*
 * Parses SQL containing flexfield tokens of the form :{TYPE.NAME} and checks both the rewritten
 * SQL and the bind variables produced.
 */
package oracle.apps.fnd.applcore.flex.common.sql;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Types;
import java.util.List;

import org.junit.jupiter.api.Test;

class ClauseTest {

    @Test
    void parsesFlexTokensIntoSqlWithBinds() throws Exception { // FLEX-1
        // Tokens become :flex_vst_bind1, 2 and 3 in the order found; the token inside the quoted
        // literal and the one after "--" up to the line break stay as written and yield no bind,
        // so five tokens produce three binds.
        Clause c = Clause.parseBindVariables("select x from t where a = :{SEGMENT.Seg1} and b = ':{SEGMENT.S}'"
            + " -- :{VALUESET.V}\n and d < :{FLEXFIELD.VALIDATION_DATE} and e = :{CONTEXT.C1;SEGMENT.S2}");
        assertEquals("select x from t where a = :flex_vst_bind1 and b = ':{SEGMENT.S}'"
            + " -- :{VALUESET.V}\n and d < :flex_vst_bind2 and e = :flex_vst_bind3", c.getSQL());
        List<BindVariable> binds = c.getBindVariables();
        assertEquals(3, binds.size());
        assertInstanceOf(SegmentBindVariable.class, binds.get(0));
        assertEquals("Seg1", binds.get(0).getName());
        // VALIDATION_DATE is typed DATE without consulting the function, while the combined
        // CONTEXT;SEGMENT token becomes an extensible flexfield segment bind that takes its type
        // from the function passed in.
        assertEquals(Types.DATE, binds.get(1).getSQLType(null));
        assertEquals(Types.NUMERIC, binds.get(2).getSQLType(v -> Types.NUMERIC));
        assertInstanceOf(ExtensibleFlexfieldSegmentBindVariable.class, binds.get(2));
        // An unknown FLEXFIELD name makes the whole parse fail.
        assertThrows(BindVariableFormatException.class, () -> Clause.parseBindVariables("a = :{FLEXFIELD.FOO}"));
    }
}
