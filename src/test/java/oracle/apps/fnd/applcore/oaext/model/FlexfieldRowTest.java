/*
 * Checks that flexfield rows in the transaction module's default view object are typed by their
 * context value. New rows take the context default, a context change rebuilds or re-types the row
 * as the matching subtype, and queried rows are typed by their stored context. Derived segments
 * follow their parameters. Each test borrows a root module with root and gives it back with
 * release in a finally block, so the module is freed even when an assertion fails. newRow is the
 * shared way to create and insert a row for a given id and creator name.
 */
package oracle.apps.fnd.applcore.oaext.model;

import static oracle.apps.fnd.applcore.oaext.model.FlexFixtures.*;
import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;

import oracle.jbo.server.ApplicationModuleImpl;
import oracle.jbo.server.AttributeListImpl;
import oracle.jbo.server.ViewObjectImpl;
import oracle.jbo.server.ViewRowImpl;

import org.junit.jupiter.api.Test;

class FlexfieldRowTest {

    /**
     * Creates a row with TrxId and CreatedByName already set and inserts it. The row comes back
     * typed by the context default. The first test re-reads the view object's current row after
     * every context change instead of reusing this reference.
     */
    private static EFFViewRowImpl newRow(ViewObjectImpl vo, long id) {
        EFFViewRowImpl row = (EFFViewRowImpl) vo.createAndInitRow(new AttributeListImpl(new String[] { "TrxId", "CreatedByName" },
                                                                                       new Object[] { id, "bob" }));
        vo.insertRow(row); // typed by its context default
        return row;
    }

    @Test
    void contextChangeRebuildsTheRowAsTheNewSubtype() throws Exception { // FLEX-10
        ApplicationModuleImpl am = root(TRX_AM);
        try {
            ViewObjectImpl vo = ((FlexfieldApplicationModuleImpl) am).getDefaultViewObject();
            EFFViewRowImpl row = newRow(vo, 1);
            // Changing the context through the segment API makes the current row one built from
            // the CTX2 subtype definition, so the test reads it back from the view object.
            row.setContextSegmentAttribute("CTX2");
            EFFViewRowImpl ctx2 = (EFFViewRowImpl) vo.getCurrentRow();
            assertEquals(TRX_FF + "_CTX2", ctx2.getViewDef().getFullName());
            assertEquals("G1", ctx2.getSegmentAttribute("GRADE")); // the new context's defaults
            // Segments are joined with the delimiter in segment order: amount 10, the owner copied
            // from the creator name, then grade G1.
            assertEquals("10.bob.G1", ctx2.getConcatenatedSegments());

            // Writing the discriminator attribute Ctx by name switches the subtype just as
            // setContextSegmentAttribute does.
            ctx2.setAttribute("Ctx", "CTX1");
            EFFViewRowImpl ctx1 = (EFFViewRowImpl) vo.getCurrentRow();
            assertEquals(TRX_FF + "_CTX1", ctx1.getViewDef().getFullName());
            assertNull(ctx1.getEntities()[0].getAttribute("Grade")); // the old context's segments are cleared
            ctx1.setSegmentAttribute("NOTE", "hi");
            assertEquals("hi", ctx1.getAttribute("Note"));

            // A context of only spaces counts as no context: the row falls back to the base
            // definition and Ctx reads null.
            ctx1.setAttribute("Ctx", "  ");
            ViewRowImpl plain = (ViewRowImpl) vo.getCurrentRow();
            assertEquals(TRX_FF, plain.getViewDef().getFullName());
            assertNull(plain.getAttribute("Ctx"));
            assertNull(plain.getEntities()[0].getAttribute("Note"));
            // Even the earlier CTX1 reference rejects an unknown segment code with
            // IllegalArgumentException instead of returning null.
            assertThrows(IllegalArgumentException.class, () -> ctx1.getSegmentAttribute("NOPE"));

            // Stores three rows directly, one each for CTX1, CTX2 and no context, so the query
            // covers every typing case; MERGE on the key overwrites rows that already exist.
            try (java.sql.Statement s = am.getDBTransaction().createStatement(0)) {
                s.execute("MERGE INTO FND_DF_EXAMPLE_TRANSACTIONS KEY (TRX_ID) VALUES (11, 'ann', 'CTX1', 10, 'ann', 'n1', NULL),"
                          + " (12, 'ann', 'CTX2', 10, 'ann', NULL, 'G2'), (13, 'ann', NULL, 10, 'ann', NULL, NULL)");
            }
            vo.setWhereClause("TRX_ID BETWEEN 11 AND 13");
            vo.executeQuery(); // queried rows are typed by their context too
            EFFViewRowImpl q1 = (EFFViewRowImpl) vo.getFilteredRows("TrxId", 11L)[0];
            assertEquals(TRX_FF + "_CTX1", q1.getViewDef().getFullName());
            assertEquals("n1", q1.getSegmentAttribute("NOTE"));
            assertEquals("10.ann.n1", q1.getConcatenatedSegments()); // AMOUNT is a plain NUMBER
            assertEquals("G2", ((EFFViewRowImpl) vo.getFilteredRows("TrxId", 12L)[0]).getSegmentAttribute("GRADE"));
            // A row without a context is a plain ViewRowImpl of the base definition, so it is cast
            // to ViewRowImpl, not EFFViewRowImpl.
            assertEquals(TRX_FF, ((ViewRowImpl) vo.getFilteredRows("TrxId", 13L)[0]).getViewDef().getFullName());

            // A copy of the transaction definition with its delimiter property removed, used to
            // show that getConcatenatedSegments then returns null instead of joining the segments.
            EFFViewDefImpl noDelimiter = FlexFixtures.trxDef(TRX_FF + "NoDelimiter", null, null);
            noDelimiter.setProperty("FND_ACFF_Delimiter", null);
            FlexfieldViewRowImpl other = (FlexfieldViewRowImpl) am.createViewObject("NoDelimiter", noDelimiter).createRow();
            assertNull(other.getConcatenatedSegments()); // segments without a delimiter are not joined
        } finally {
            release(am);
        }
    }

    @Test
    void newRowsGetSegmentDefaultsAndDerivedSegmentsFollowParameters() { // FLEX-24
        ApplicationModuleImpl am = root(TRX_AM);
        try {
            ViewObjectImpl vo = ((FlexfieldApplicationModuleImpl) am).getDefaultViewObject();
            newRow(vo, 2);
            EFFViewRowImpl row = (EFFViewRowImpl) vo.getCurrentRow();
            // the discriminator's constant default is applied first, then the global and the context defaults
            assertEquals("CTX1", row.getAttribute("Ctx"));
            assertEquals(new BigDecimal("10"), row.getAttribute("Amount"));
            assertEquals("bob", row.getAttribute("Owner")); // parameter OWNER
            assertEquals("bob!", row.getEntities()[0].getAttribute("Note")); // expression of context CTX1

            // Owner is overwritten by hand, then writing any value to
            // FND_ACFF_DerivedSegmentValues recomputes the derived segments. On the first
            // recompute the OWNER parameter has no earlier value, so it counts as changed and
            // Owner is reset from it.
            row.setAttribute("Owner", "sue");
            row.setAttribute("FND_ACFF_DerivedSegmentValues", "x");
            assertEquals("bob", row.getAttribute("Owner")); // first time: the parameter counts as changed
            row.setAttribute("Owner", "sue");
            row.setAttribute("FND_ACFF_DerivedSegmentValues", "x");
            assertEquals("sue", row.getAttribute("Owner")); // parameter unchanged: the segment is kept
            // Changing the creator name changes the OWNER parameter, so the next recompute copies
            // the new value into Owner.
            row.setAttribute("CreatedByName", "ann");
            row.setAttribute("FND_ACFF_DerivedSegmentValues", "x");
            assertEquals("ann", row.getAttribute("Owner"));
            assertEquals("ann", row.getFlexfieldParameterValue("OWNER"));
        } finally {
            release(am);
        }
    }

    @Test
    void polymorphicRowIsReTypedAfterTheDiscriminatorChanged() { // FLEX-26
        ApplicationModuleImpl am = root(TRX_AM);
        try {
            ViewObjectImpl vo = ((FlexfieldApplicationModuleImpl) am).getDefaultViewObject();
            // Here, unlike the first test, the inserted object stays the current row through the
            // context change, and its definition is switched in place.
            EFFViewRowImpl row = newRow(vo, 3); // the row the caller inserted is the one the view object holds
            assertSame(row, vo.getCurrentRow());
            assertEquals(TRX_FF + "_CTX1", row.getViewDef().getFullName()); // the context default CTX1 types it
            assertEquals("bob!", row.getAttribute("Note"));
            // adjustAfterUpdateDiscriminator returns the same row when its definition already
            // matches its discriminator value.
            assertSame(row, PolymorphicViewRowUtil.adjustAfterUpdateDiscriminator(row)); // already its subtype
            row.setAttribute("Ctx", "CTX2");
            assertSame(row, vo.getCurrentRow());
            assertEquals(TRX_FF + "_CTX2", row.getViewDef().getFullName());
            assertNull(row.getEntities()[0].getAttribute("Note")); // the default context's segments are cleared, not posted
            assertEquals("G1", row.getSegmentAttribute("GRADE")); // the new context's defaults
        } finally {
            release(am);
        }
    }
}
