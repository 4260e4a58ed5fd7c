/*
 * Tests publication of view rows to a social object server fixture: a committed new order appears
 * on the server with its own values, its customer's name and the signed-in user, and deleting the
 * row and committing removes it again. A second test reads the social object id of a row from an
 * XML-defined join view and expects only the order key in it. The server is stopped once, after
 * all tests, and each test signs out in finally.
 */
package oracle.apps.fnd.applcore.oaext.model;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;

import oracle.apps.fnd.applcore.oaext.osn.publicutil.OsnUtils;
import oracle.apps.fnd.applcore.testsupport.OsnFixture;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.ViewObject;
import oracle.social.server.SocialObjectServer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

class OAEntityOsnTest {

    @AfterAll
    static void stopServer() {
        OsnFixture.stopServer();
    }

    @Test
    void newRowIsPublishedAfterCommit() throws Exception { // OSN-1
        SocialObjectServer server = OsnFixture.server();
        OsnFixture.signIn();
        try {
            OsnFixture.orderView();
            // Customer 10 supplies the CustomerName the published object must carry.
            OsnFixture.sql("MERGE INTO OSN_T_CUSTOMER KEY (CUSTOMER_ID) VALUES (10, 'Acme')");
            ViewObject vo = OsnFixture.module().createViewObject("OsnNewOrders", OsnFixture.ORDER_VO);
            Row row = vo.createRow();
            row.setAttribute("OrderId", 101L);
            row.setAttribute("Title", "Desk");
            row.setAttribute("CustomerId", 10L);
            vo.insertRow(row);
            OsnFixture.module().getTransaction().commit();
            // drain runs before each lookup on the server.
            OsnFixture.drain();
            // The object id joins the order key and the customer key with "_": order 101 and
            // customer 10 give "101_10".
            Map<String, String> o = server.getObject("crm." + OsnFixture.ORDER_VO + ".101_10");
            assertEquals("Desk", o.get("Title"));
            assertEquals("Acme", o.get("CustomerName"));
            assertEquals(OsnFixture.USER, o.get("osn:user"));
            // deleting the published row sends the delete
            row.remove();
            OsnFixture.module().getTransaction().commit();
            OsnFixture.drain();
            assertNull(server.getObject("crm." + OsnFixture.ORDER_VO + ".101_10"));
        } finally {
            OsnFixture.signOut();
        }
    }

    @Test
    void joinViewInXmlLeavesTheReferenceKeyOut() throws Exception { // OSN-4 on OsnOrderXmlVO.xml
        OsnFixture.server();
        OsnFixture.signIn();
        try {
            OsnFixture.orderView();
            OsnFixture.sql("MERGE INTO OSN_T_CUSTOMER KEY (CUSTOMER_ID) VALUES (30, 'Cole')");
            OsnFixture.sql("MERGE INTO OSN_T_ORDER KEY (ORDER_ID) VALUES (301, 'Shelves', 30)");
            String def = "oracle.apps.fnd.applcore.oaext.model.OsnOrderXmlVO";
            ViewObject vo = OsnFixture.module().createViewObject("OsnXmlOrders", def);
            // findByKey returns at most one row here, and indexing [0] assumes order 301 exists.
            Row row = vo.findByKey(new Key(new Object[] { 301L }), 1)[0];
            // Unlike the first test's id, this one carries only the order key 301, with no
            // customer key.
            assertEquals("crm." + def + ".301", OsnUtils.getSocialObjectId(row));
        } finally {
            OsnFixture.signOut();
        }
    }
}
