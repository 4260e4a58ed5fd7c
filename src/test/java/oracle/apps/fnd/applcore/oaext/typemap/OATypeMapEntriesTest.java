/*
 * Runs the type-map entry program with System.out captured. It checks the printed lines for the
 * date and timestamp entries, and that own entries come before inherited ones. It also checks how
 * the registered INTEGER number map picks an attribute type from precision and scale.
 */
package oracle.apps.fnd.applcore.oaext.typemap;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import oracle.jbo.common.JboTypeMap;
import org.junit.jupiter.api.Test;

class OATypeMapEntriesTest {

  @Test // TM-1
  void mainRegistersAndPrintsTheEntries() {
    PrintStream out = System.out;
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    // Autoflush puts every println in the buffer; System.out is restored in finally so a failure
    // does not keep later output captured.
    System.setOut(new PrintStream(buf, true));
    try {
      OATypeMapEntries.main(new String[0]);
    } finally {
      System.setOut(out);
    }
    String printed = buf.toString();
    assertTrue(printed.contains("DATE, oracle.jbo.domain.Date, DATE, 91, null, JboDomainDate"), printed);
    assertTrue(printed.contains("TIMESTAMP, oracle.jbo.domain.Timestamp, TIMESTAMPNS, -100, null, JboDomainTimestamp"));
    assertTrue(printed.indexOf("DATETIME,") < printed.indexOf("VARCHAR2,"), "own entries precede inherited ones");

    List<JboTypeMap> entries = new ArrayList<JboTypeMap>(JboTypeMap.getMapList());
    OANumberTypeMap integer = (OANumberTypeMap) entries.stream()
        .filter(m -> "INTEGER".equals(m.getColumnType())).findFirst().get();
    // Precision 9 with scale 0 gives Integer and precision 19 gives BigDecimal, while the test
    // expects Integer for precision 19 with scale 2.
    assertEquals("Integer", integer.getAttrType(9, 0));
    assertEquals("BigDecimal", integer.getAttrType(19, 0));
    assertEquals("java.math.BigDecimal", integer.getJavaType(19, 0));
    assertEquals("Integer", integer.getAttrType(19, 2));
  }
}
