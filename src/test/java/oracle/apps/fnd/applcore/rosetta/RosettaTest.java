package oracle.apps.fnd.applcore.rosetta;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.sql.Timestamp;

import oracle.apps.fnd.applcore.testsupport.RecordingJdbc;
import oracle.jdbc.OracleCallableStatement;
import oracle.sql.DATE;

import org.junit.jupiter.api.Test;

class RosettaTest {

  /** ROS-1: the compacted bind list and its binds; the FND_API load (Oracle-only, recorded); the G_MISS swap. */
  @Test
  void compactsRecordAndSwapsGMissNumber() throws Exception {
    BigDecimal jtf = RosettaConstants.getGMissJtfNum();
    Timestamp ts = Timestamp.valueOf("2024-05-01 10:00:00");
    RosettaInRecCompacting rec = new RosettaInRecCompacting();
    rec.addNumber("p_id", new BigDecimal(7));
    rec.addNumber("p_amount", jtf);
    rec.addVarchar2("p_name", "x");
    rec.addDate("p_date", ts);
    // No FND_API here, so only the JTF number is a G_MISS value; the rest are bound by name after it.
    assertEquals(":3, p_name => :4, p_date => :5", rec.tail(3));

    RecordingJdbc db = RecordingJdbc.open();
    OracleCallableStatement ocs = (OracleCallableStatement) db.getConnection().prepareCall("begin p(:1, :2, " + rec.tail(3) + "); end;");
    rec.setNonGMissValues(ocs, 2);
    RecordingJdbc.Stmt call = db.last("begin p(");
    assertEquals(new BigDecimal(7), call.binds.get(3));
    assertEquals("x", call.binds.get(4));
    assertEquals(ts, ((DATE) call.binds.get(5)).timestampValue());

    BigDecimal gMissNum = new BigDecimal("9.99E125");
    db.answer("fnd_api.g_miss_num", 1, gMissNum).answer("fnd_api.g_miss_num", 2, "\u0000")
      .answer("fnd_api.g_miss_num", 3, new DATE(Timestamp.valueOf("4712-01-01 00:00:00")))
      .answer("fnd_api.g_miss_num", 4, "S").answer("fnd_api.g_miss_num", 5, "E").answer("fnd_api.g_miss_num", 6, "U");
    RosettaConstants.initialize(db.getConnection());
    assertEquals(1, db.last("fnd_api.g_miss_num").executions);
    assertTrue(db.last("fnd_api.g_miss_num").sql.contains(":6 := fnd_api.g_ret_sts_unexp_error"));
    assertEquals("U", RosettaConstants.getGRetStsUnexpError());
    assertEquals(jtf, RosettaConstants.encodeNum(gMissNum));
    assertEquals(gMissNum, RosettaConstants.decodeNum(jtf));
    rec.addVarchar2("p_gmiss", RosettaConstants.getGMissChar());
    rec.addVarchar2("p_last", "y");
    assertEquals(":1, p_name => :1, p_date => :1, p_last => :1", rec.tail());
  }

  /** A descriptor that cannot be made is not cached: null comes back instead of a Hashtable error. */
  @Test
  void failedArrayDescriptorGivesNull() throws Exception {
    assertNull(RosettaConstants.getArrayDescriptor("", RecordingJdbc.open().getConnection()));
  }
}
