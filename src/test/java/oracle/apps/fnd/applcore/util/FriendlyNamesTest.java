package oracle.apps.fnd.applcore.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class FriendlyNamesTest {

    @Test
    void friendlyAndDistinctNames() { // UTIL-1
        assertEquals("Resume__file_2Fname", new CdfsFriendlyNames().name("Résumé file/name"));
        String encoded = CdfsFriendlyNames.encode("a b/é");
        assertEquals("a__b_2F_C3_A9", encoded);
        assertEquals("a b/é", CdfsFriendlyNames.decode(encoded));
        assertTrue(CdfsFriendlyNames.isFriendly("abc"));
        assertFalse(CdfsFriendlyNames.isFriendly("a b"));

        SqlFriendlyNames sql = new SqlFriendlyNames(10);
        assertEquals("ORTR_TNS_T", sql.name("order items total"));
        assertEquals("SELECT", sql.name("select"));
        assertEquals("C2ND_ETAPE", sql.name("2nd étape"));
        assertEquals("ORTRTNSTL", SqlFriendlyNames.abbreviateToUpperCase("orderItemsTotal"));

        assertEquals("myServiceName", new ServiceFriendlyNames(20).name("my service name"));

        DistinctNames names = new DistinctNames(3);
        names.add("A");
        names.add("A");
        names.add("A");
        assertEquals("(A,A2,A3)", names.toString());
        DistinctNames cut = new DistinctNames(3);
        assertEquals("ABC", cut.add("ABCDE"));
        assertEquals("AB2", cut.add("ABCDE"));
    }
}
