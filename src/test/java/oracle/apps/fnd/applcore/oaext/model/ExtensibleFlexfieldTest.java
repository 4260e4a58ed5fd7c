/*
 * Exercises the extensible flexfield model against the ITEMX definitions and seed data that
 * FlexFixtures builds. Each test creates the root module ItemsAM, loads the item rows with effData
 * and releases the module in a finally block. The first test runs inside asGlUser, because the row
 * counts depend on the FLEXT_GL grant that excludes the SECRET category. The second test reads a
 * segment value across two context rows of one item.
 */
package oracle.apps.fnd.applcore.oaext.model;

import static oracle.apps.fnd.applcore.oaext.model.FlexFixtures.*;
import static org.junit.jupiter.api.Assertions.*;

import oracle.jbo.RowSet;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.server.ApplicationModuleImpl;
import oracle.jbo.server.AttributeListImpl;
import oracle.jbo.server.ViewObjectImpl;

import org.junit.jupiter.api.Test;

class ExtensibleFlexfieldTest {

    @Test
    void categoryDetailRowsAndSecuredFromClause() { // FLEX-17
        ApplicationModuleImpl root = root(ITEMS_AM);
        effData(root);
        // Everything inside the lambda sees the FLEXT_GL role, so the secured FROM clause filters
        // out category SECRET; release still runs inside the session.
        asGlUser(() -> {
            try {
                EFFCategoryViewObjectImpl items = (EFFCategoryViewObjectImpl) root.findViewObject("Items");
                items.setWhereClause("ITEM_ID IN (8001, 8002)");
                items.executeQuery();
                assertEquals(1, items.getRowCount()); // the SECRET item is not granted
                // queryCategoryRowByPrimaryKey replaces the where clause with ITEM_ID = 8002 and
                // runs the query again; the grant still hides that row, so first() yields null.
                assertNull(((ItemCategoryVOImpl) items).queryCategoryRowByPrimaryKey("8002", null, null, null, null));

                EFFCategoryApplicationModuleImpl am = (EFFCategoryApplicationModuleImpl) root;
                am.createDetailRowIfNotExist("Items", "Contexts", "8002", null, null, null, null); // no master row
                // This query moves the view to item 8003 alone and leaves it as the current row
                // that the later getCurrentRow calls read.
                oracle.jbo.Row other = ((ItemCategoryVOImpl) items).queryCategoryRowByPrimaryKey("8003", null, null, null, null);
                am.createDetailRowIfNotExist("Items", "Contexts", "8002", null, null, null, null);
                // the same keys again find no master either: the current item 8003 gets no detail row
                assertEquals(0, ((RowSet) other.getAttribute("Contexts")).getRowCount());
                // effData seeds no context rows for item 8003, so this call adds exactly one
                // detail row.
                am.createDetailRowIfNotExist("Items", "Contexts", "8003", null, null, null, null);
                RowSet contexts = (RowSet) items.getCurrentRow().getAttribute("Contexts");
                assertEquals(1, contexts.getRowCount()); // a detail row for the item without context rows
                // The repeat call finds that row already present, and the count stays at 1.
                am.createDetailRowIfNotExist("Items", "Contexts", "8003", null, null, null, null);
                assertEquals(1, contexts.getRowCount());
                am.createDetailRowIfNotExist("Items", "SingleContext", "8003", null, null, null, null);
                // a single-row context without its row: a new row keyed to the item
                oracle.jbo.ViewObject single = items.findAttributeDef("SingleContext").getAccessorVO(items);
                // ItemId is a Long attribute, so the expected value needs the L suffix to compare
                // equal.
                assertEquals(8003L, single.getCurrentRow().getAttribute("ItemId"));

                // a category criterion takes the category's subtree (Oracle CONNECT BY)
                ViewCriteria vc = items.createViewCriteria();
                ViewCriteriaRow vcr = vc.createViewCriteriaRow();
                vcr.setAttribute("CategoryCode", "TOOL'S");
                // The single quote in TOOL'S comes back doubled as 'TOOL''S' in the SQL literal.
                String clause = items.getCriteriaItemClause(vcr.getCriteriaItems().get(0));
                assertTrue(clause.contains("FF.DESCRIPTIVE_FLEXFIELD_CODE= 'ITEMX'"), clause);
                assertTrue(clause.contains("start with CATEGORY_CODE= 'TOOL''S' connect by prior  CATEGORY_CODE = PARENT_CATEGORY_CODE"), clause);
            } finally {
                release(root);
            }
        });
    }

    @Test
    void segmentBindValueComesFromAnotherContextOfTheItem() { // FLEX-18
        ApplicationModuleImpl root = root(ITEMS_AM);
        effData(root);
        try {
            ViewObjectImpl contexts = (ViewObjectImpl) root.findViewObject("Contexts");
            // The new row belongs to item 8001, whose WEIGHT context row 9001 holds 12.5 in
            // effData.
            EFFViewRowImpl color = (EFFViewRowImpl) contexts.createAndInitRow(
                new AttributeListImpl(new String[] { "ItemId", "ContextCode" }, new Object[] { 8001L, "COLOR" }));
            contexts.insertRow(color);
            // the COLOR segment's default is SQL binding the KG segment of the item's WEIGHT context
            assertEquals("12.5 kg", color.getEntities()[0].getAttribute("AttributeChar1"));
            assertEquals("12.5", EFFSegmentBindVariable.getValue((Object) color, "WEIGHT", "KG"));
            assertEquals("12.5", EFFSegmentBindVariable.getValue(color.getEntities()[0], "WEIGHT", "KG", null));
            // The item has no LB segment in its WEIGHT context, so the lookup returns null.
            assertNull(EFFSegmentBindVariable.getValue((Object) color, "WEIGHT", "LB"));
            oracle.adf.model.bean.DCDataRow data = new oracle.adf.model.bean.DCDataRow();
            data.setAttribute("ITEM_WEIGHT_KG", "3");
            // On a plain data row the lookup reads the attribute ITEM_WEIGHT_KG, which the test
            // sets for usage ITEM, context WEIGHT and segment KG.
            assertEquals("3", EFFSegmentBindVariable.getValue((Object) data, "WEIGHT", "KG", "KG", "ITEM"));
        } finally {
            release(root);
        }
    }
}
