/*
 * Tests how an order row becomes the field map sent to the social server. Values are converted to
 * strings or numbers, an amount gets its currency units and scale beside it, and a value is read
 * through the customer accessor. Some attributes are left out, and a view-details link is built
 * from the external sales endpoint. The first test shares a row and reads back the stored object.
 * The second builds adapters directly by action code and compares their update and all-fields
 * maps.
 */
package oracle.apps.fnd.applcore.oaext.osn.social;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Map;

import oracle.apps.fnd.applcore.i18n.text.FormatUtil;
import oracle.apps.fnd.applcore.oaext.model.OAViewRowImpl;
import oracle.apps.fnd.applcore.oaext.osn.OsnObjectPublisherFactory;
import oracle.apps.fnd.applcore.oaext.osn.publicutil.OsnUtils;
import oracle.apps.fnd.applcore.testsupport.OsnFixture;
import oracle.jbo.server.ViewDefImpl;
import oracle.social.server.SocialObjectServer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SocialObjectAdapterTest {
    private static final String VO = "oracle.apps.fnd.applcore.oaext.osn.social.OrderVO";
    private SocialObjectServer server;

    @BeforeEach
    void signIn() throws Exception {
        server = OsnFixture.server();
        OsnFixture.signIn();
    }

    @AfterAll
    static void stopServer() {
        OsnFixture.stopServer();
    }

    @AfterEach
    void signOut() {
        OsnFixture.signOut();
    }

    /**
     * An order row of the definitions in XML beside this package: its customer (a one-row view
     * link accessor) has a status code with a list of values.
     */
    private static OAViewRowImpl order() {
        // Values fill the attributes in order; the key value 5 gives the object id crm.<VO>.5 read
        // back below.
        return OsnFixture.newRow(ViewDefImpl.findDefObject(VO), 5L, true, java.sql.Date.valueOf("2024-05-01"),
                                 BigInteger.valueOf(7), new BigDecimal("12.5"), "USD", "Y", "hidden", "Five chairs", 7L);
    }

    @Test
    void payloadWithConvertedValuesArrives() { // OSN-5
        OAViewRowImpl row = order();
        // The view-details link is built from this endpoint; it is cleared in finally because
        // system properties outlive the test.
        System.setProperty("topology.endpoint.external.sales", "http://localhost/sales");
        try {
            OsnUtils.shareOrJoinSocialObject(row);
        } finally {
            System.clearProperty("topology.endpoint.external.sales");
        }
        Map<String, String> o = server.getObject("crm." + VO + ".5");
        // The boolean true and the Y flag both arrive as T, and the date arrives as its epoch
        // milliseconds in text.
        assertEquals("T", o.get("Flag"));
        assertEquals(String.valueOf(java.sql.Date.valueOf("2024-05-01").getTime()), o.get("Due"));
        assertEquals("7", o.get("Qty"));
        assertEquals("12.5", o.get("Amount"));
        // The amount carries its currency as Amount_UNITS and that currency's precision as
        // Amount_SCALE.
        assertEquals("USD", o.get("Amount_UNITS"));
        assertEquals(String.valueOf(FormatUtil.getPrecision("USD")), o.get("Amount_SCALE"));
        assertEquals("T", o.get("Active"));
        assertEquals("Five chairs", o.get("OrderLabel"));
        // CustomerStatus is read across the one-row customer accessor.
        assertEquals("Gold", o.get("CustomerStatus"));
        // None of these three attributes may appear as a field of its own.
        assertFalse(o.containsKey("Secret") || o.containsKey("Curr") || o.containsKey("Label"));
        // The link starts with the sales endpoint, the page path and an encoded fnd parameter. It
        // ends with the key twice: encoded as id%3D5 in pageParams, and as a plain id=5.
        assertTrue(o.get("crm." + VO + "_ViewDetails").startsWith("http://localhost/sales/faces/orders.jspx?fnd=tf%3B%3B%3B%3Bfalse%3B256&"));
        assertTrue(o.get("crm." + VO + "_ViewDetails").endsWith("&pageParams=id%3D5&id=5"));
    }

    @Test
    void updatedFieldsAndSharingRules() {
        OAViewRowImpl row = order();
        // With the definition set to manual, the insert adapter below is invalid while the update
        // adapter stays valid.
        row.getViewObject().setProperty("fnd:OSN_VO_ENABLED_BY_CUSTOMER", "manual");
        // Action code 1 with Amount and Flag changed. The expected map also holds Qty and
        // CustomerStatus, and its values are numbers, 12.5 and 7, rather than the strings stored
        // by the server.
        SocialObjectAdapter update = (SocialObjectAdapter) OsnObjectPublisherFactory.createOsnAdapter(
            row.getViewObject(), row, (byte) 1, new String[] { "Amount", "Flag" });
        assertTrue(update.isValid());
        Map<String, Object> updated = update.getUpdatedFieldsValues();
        // The link is dropped so the remaining map can be compared exactly.
        updated.remove("crm." + VO + "_ViewDetails");
        assertEquals(Map.of("Amount", 12.5, "Amount_UNITS", "USD", "Amount_SCALE", FormatUtil.getPrecision("USD"),
                            "Flag", "T", "Qty", 7L, "CustomerStatus", "Gold"), updated);
        // a manual view object is not published on insert; a null or converted value
        assertFalse(OsnObjectPublisherFactory.createOsnAdapter(row.getViewObject(), row, (byte) 0, null).isValid());
        // In the all-fields map of action code 4, a null stays null rather than becoming F, and N
        // converts to F.
        row.setAttribute("Flag", null);
        row.setAttribute("Active", "N");
        Map<String, Object> all = ((SocialObjectAdapter) OsnObjectPublisherFactory.createOsnAdapter(
            row.getViewObject(), row, (byte) 4, null)).getAllFieldsValues();
        assertNull(all.get("Flag"));
        assertEquals("F", all.get("Active"));
    }
}
