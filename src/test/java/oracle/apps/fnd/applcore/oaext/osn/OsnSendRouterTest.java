/*
 * Checks that a change to an entity that is not published by itself reaches the social server
 * through the published order it is tied to. It also checks that a commit sends one POST even when
 * both entities change. The test seeds a customer and an order with SQL MERGE, shares the order
 * row, and links the customer as an external entity. It then commits twice and counts requests for
 * the order id on the embedded server, draining after each commit before reading it.
 */
package oracle.apps.fnd.applcore.oaext.osn;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Collections;

import oracle.apps.fnd.applcore.oaext.model.OAEntityImpl;
import oracle.apps.fnd.applcore.oaext.model.OAViewRowImpl;
import oracle.apps.fnd.applcore.oaext.osn.publicutil.OsnUtils;
import oracle.apps.fnd.applcore.testsupport.OsnFixture;
import oracle.jbo.Key;
import oracle.social.server.SocialObjectServer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

class OsnSendRouterTest {

    @AfterAll
    static void stopServer() {
        // Runs once, after every test of the class.
        OsnFixture.stopServer();
    }

    @Test
    void secondaryChangesGoOutOnceThroughThePrimary() throws Exception { // OSN-2
        SocialObjectServer server = OsnFixture.server();
        OsnFixture.signIn();
        try {
            OsnFixture.orderView();
            OsnFixture.sql("MERGE INTO OSN_T_CUSTOMER KEY (CUSTOMER_ID) VALUES (20, 'Bolt')");
            OsnFixture.sql("MERGE INTO OSN_T_ORDER KEY (ORDER_ID) VALUES (201, 'Chairs', 20)");
            // The key has two parts, the order id and a null second part; at most one row is
            // fetched, and indexing [0] fails if nothing matched.
            OAViewRowImpl row = (OAViewRowImpl) OsnFixture.module().createViewObject("OsnRouterOrders", OsnFixture.ORDER_VO)
                                                          .findByKey(new Key(new Object[] { 201L, null }), 1)[0];
            // The id is the module key, the view definition name and the key values joined by an
            // underscore: order 201 with customer 20 gives 201_20.
            String id = "crm." + OsnFixture.ORDER_VO + ".201_20";
            OsnUtils.shareOrJoinSocialObject(row);
            // the application ties the customer to its order as an external entity
            OAEntityImpl order = (OAEntityImpl) row.getEntity(0);
            OAEntityImpl customer = (OAEntityImpl) row.getEntity(1);
            // Stores the customer entity in the order's Customer attribute and registers a
            // listener on that attribute, so a customer change is expected to publish the order.
            order.populateAttribute(order.getAttributeIndexOf("Customer"), customer);
            order.registerOsnExternalListener("Customer");

            // the customer, not published by itself, sends through the trigger its definition now holds
            customer.setAttribute("Name", "Bolt & Co");
            OsnFixture.module().getTransaction().commit();
            OsnFixture.drain();
            assertEquals("Bolt & Co", server.getObject(id).get("CustomerName"));
            // Exactly one POST for the order's id shows the customer's change went out once,
            // through the order.
            assertEquals(1, Collections.frequency(server.getRequests(), "POST /" + id));

            order.setAttribute("Title", "Armchairs");
            customer.setAttribute("Name", "Bolt Ltd");
            OsnFixture.module().getTransaction().commit();
            OsnFixture.drain();
            assertEquals("Armchairs", server.getObject(id).get("Title"));
            assertEquals("Bolt Ltd", server.getObject(id).get("CustomerName"));
            // The count rises from 1 to 2: both the order and its customer changed in this commit,
            // yet only one more POST is expected.
            assertEquals(2, Collections.frequency(server.getRequests(), "POST /" + id));
        } finally {
            // In finally, so a failed assertion does not leave the user signed in for later tests.
            OsnFixture.signOut();
        }
    }
}
