/*
 * Checks that OAExceptionUtils turns the PL/SQL message stack into ApplcoreException objects and
 * decodes encoded messages. setUp gives each test a new application module and connects a
 * RecordingJdbc recorder to its transaction. Tests script PL/SQL results with rec.answer, keyed by
 * a statement fragment and a bind position. They then read back the binds and execution counts of
 * recorded statements with rec.last. tearDown removes the module, so scripted answers never reach
 * the next test.
 */
package oracle.apps.fnd.applcore.oaext.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import oracle.apps.fnd.applcore.messages.ApplcoreAttrValException;
import oracle.apps.fnd.applcore.messages.ApplcoreException;
import oracle.apps.fnd.applcore.messages.ApplcoreRowValException;
import oracle.apps.fnd.applcore.testsupport.RecordingJdbc;
import oracle.jbo.Key;
import oracle.jbo.server.ApplicationModuleDefImpl;
import oracle.jbo.server.ApplicationModuleImpl;
import oracle.jbo.server.AttributeListImpl;
import oracle.jbo.server.DBTransaction;
import oracle.jbo.server.EntityImpl;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class OAExceptionUtilsTest {
    ApplicationModuleImpl am;
    DBTransaction txn;
    RecordingJdbc rec;

    @BeforeEach
    void setUp() throws Exception {
        // A bare module definition is enough here, because the tests need only its transaction.
        am = new ApplicationModuleDefImpl(0, null).createInstance("ExcTest", null);
        txn = am.getDBTransaction();
        // txn and the recorder share the module's transaction, so statements issued through txn
        // are seen and answered by rec.
        rec = RecordingJdbc.connect(am.getTransaction());
    }

    @AfterEach
    void tearDown() {
        am.remove();
    }

    @Test // ENT-10
    void messageStackOfAPlsqlApiBecomesExceptionsOnTheRow() {
        OAEntityDefImpl d = OAEntityImplTest.def("MsgEO", "ENT_MSG", null);
        OAEntityImplTest.attr(d, "Id", "ID", Long.class, true, 0);
        OAEntityImplTest.attr(d, "UnitPrice", "UNIT_PRICE", java.math.BigDecimal.class, false, 0);
        OAEntityImplTest.load(d);
        // The key Id 1 is what later shows up as the row key of both exceptions raised for this
        // row.
        EntityImpl row = d.createInstance2(txn, new AttributeListImpl(new String[] { "Id", "UnitPrice" }, new Object[] { 1L, 3 }));
        // two encoded messages (NUL-separated: application, name, token name, value, ...)
        rec.answer("COUNT_MSG", 1, 2)
           .answer("G_FIRST", 1, "FND\0FND_E1\0FND_ERROR_LOCATION_FIELD\0ENT_MSG.UNIT_PRICE\0FND_MESSAGE_TYPE\0W")
           .answer("G_NEXT", 1, "FND\0FND_E2\0LIMIT\0" + 10);
        // COUNT_MSG reports 2 messages, so checkErrors reads one through G_FIRST and one through
        // G_NEXT, and it throws both as details of one multi-message exception.
        ApplcoreException all = assertThrows(ApplcoreException.class, () -> OAExceptionUtils.checkErrors(txn, row));
        assertEquals("FND:::FND_GENERIC_MULTI_MESSAGE", all.getErrorCode());
        // The first message's location token names ENT_MSG.UNIT_PRICE, the column of UnitPrice, so
        // it becomes an attribute exception on UnitPrice; its type token W is expected as severity
        // 1.
        ApplcoreAttrValException onPrice = (ApplcoreAttrValException) all.getDetails()[0];
        assertEquals("FND:::FND_E1 UnitPrice 1 [1]", onPrice.getErrorCode() + " " + onPrice.getAttrName() + " " +
                     onPrice.getSeverity() + " " + onPrice.getRowKey());
        // The second message carries no location token, so it lands on the row as a whole, named
        // by the entity's full name.
        ApplcoreRowValException onRow = (ApplcoreRowValException) all.getDetails()[1];
        assertEquals("FND:::FND_E2 test.ent.MsgEO", onRow.getErrorCode() + " " + onRow.getObjName());
        assertEquals(new Key(new Object[] { 1L }), onRow.getKey());

        // The encoded string goes in at bind 1, and the decoded text comes back from bind 2.
        rec.answer("Set_Encoded(:1); :2", 2, "Price over the limit");
        assertEquals("Price over the limit", OAExceptionUtils.unencodeMessage("FND\0FND_E2\0LIMIT\0" + 10, txn));
        assertEquals("FND\0FND_E2\0LIMIT\0" + 10, rec.last("Set_Encoded(:1); :2").binds.get(1));
    }

    @Test // ENT-10: a PL/SQL status other than S with one message reads its text, fields and type
    void failedStatusWithOneMessageReadsTheMessageDetails() {
        // Status S with one message is success: the empty statement list shows nothing was
        // executed.
        OAExceptionUtils.checkErrors(txn, 1, "S", "ignored");
        assertEquals(0, rec.statements.size());
        rec.answer("G_FIRST", 1, "FND\0FND_E3").answer("GET_TOKEN", 1, "T.NAME").answer("FND_MESSAGE.GET;", 1, "No name");
        ApplcoreException one = assertThrows(ApplcoreException.class,
                                             () -> OAExceptionUtils.checkErrors(txn, 1, "E", "FND\0FND_E3"));
        // A single message uses the generic single-message code rather than the multi-message one.
        assertEquals("FND:::FND_GENERIC_MESSAGE", one.getErrorCode());
        assertEquals("No name", one.getMessage()); // the decoded text, without its fields and type
        assertEquals("FND\0FND_E3", rec.last("Set_Encoded(:1); END;").binds.get(1));
        // The message type is asked for through GET_TOKEN, with the token name at bind 2 and Y at
        // bind 3.
        assertEquals("{2=FND_MESSAGE_TYPE, 3=Y}", rec.last("GET_TOKEN").binds.toString());
        // with no message on the stack nothing is thrown
        OAExceptionUtils.checkErrors(txn);
        // Exactly one GET_ENCODED call is made; with no answer scripted for it, the stack counts
        // as empty.
        assertEquals(1, rec.last("GET_ENCODED").executions);
    }
}
