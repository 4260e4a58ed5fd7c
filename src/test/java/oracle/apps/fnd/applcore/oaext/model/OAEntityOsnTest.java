package oracle.apps.fnd.applcore.oaext.model;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;

import oracle.apps.fnd.applcore.testsupport.OsnFixture;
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
            OsnFixture.sql("MERGE INTO OSN_T_CUSTOMER KEY (CUSTOMER_ID) VALUES (10, 'Acme')");
            ViewObject vo = OsnFixture.module().createViewObject("OsnNewOrders", OsnFixture.ORDER_VO);
            Row row = vo.createRow();
            row.setAttribute("OrderId", 101L);
            row.setAttribute("Title", "Desk");
            row.setAttribute("CustomerId", 10L);
            vo.insertRow(row);
            OsnFixture.module().getTransaction().commit();
            OsnFixture.drain();
            Map<String, String> o = server.getObject("crm." + OsnFixture.ORDER_VO + ".101");
            assertEquals("Desk", o.get("Title"));
            assertEquals("Acme", o.get("CustomerName"));
            assertEquals(OsnFixture.USER, o.get("osn:user"));
        } finally {
            OsnFixture.signOut();
        }
    }
}
