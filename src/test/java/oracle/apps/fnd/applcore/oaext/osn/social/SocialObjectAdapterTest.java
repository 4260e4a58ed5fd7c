package oracle.apps.fnd.applcore.oaext.osn.social;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;
import java.util.Map;

import oracle.apps.fnd.applcore.i18n.text.FormatUtil;
import oracle.apps.fnd.applcore.oaext.model.OAViewRowImpl;
import oracle.apps.fnd.applcore.oaext.osn.OsnObjectPublisherFactory;
import oracle.apps.fnd.applcore.oaext.osn.publicutil.OsnUtils;
import oracle.apps.fnd.applcore.testsupport.OsnFixture;
import oracle.jbo.Row;
import oracle.jbo.common.ListBindingDef;
import oracle.jbo.server.ViewDefImpl;
import oracle.jbo.server.ViewRowSetImpl;
import oracle.social.server.SocialObjectServer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SocialObjectAdapterTest {
    private static final String PKG = "oracle.apps.fnd.applcore.oaext.osn.social.";
    private static final String ON = "fnd:OSN_ENABLED_ATTR_CUST", GADGET = "fnd:OSN_GADGET_TYPE";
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

    /** An order row whose customer (an accessor) has a status code with a list of values. */
    private static OAViewRowImpl order(String name, String enabled) {
        ViewDefImpl status = OsnFixture.viewDef(name + "Status");
        OsnFixture.attr(status, "Code", String.class);
        OsnFixture.attr(status, "Meaning", String.class);
        ViewDefImpl customer = OsnFixture.viewDef(name + "Customer");
        OsnFixture.attr(customer, "Status", String.class)
            .setListBindingDef(new ListBindingDef("StatusList", new String[] { "Code" }, new String[] { "Meaning" }));
        OsnFixture.attr(customer, "StatusList", Object.class);
        ViewRowSetImpl statuses = new ViewRowSetImpl(List.<Row>of(OsnFixture.newRow(status, "S", "Silver"),
                                                                  OsnFixture.newRow(status, "G", "Gold")));

        ViewDefImpl def = OsnFixture.viewDef(name, "fnd:OSN_VO_ENABLED_BY_CUSTOMER", enabled,
                                             "fnd:OSN_APPLICATION_MODULE_KEY", "crm", "fnd:OSN_FA_WEBAPP", "sales",
                                             "fnd:OSN_FA_VIEW_ID", "/orders.jspx", "fnd:OSN_FA_NAV_TASKFLOW_ID", "tf",
                                             "fnd:OSN_FA_PAGE_PARAMS_LIST", "id={OrderId}");
        OsnFixture.attr(def, "OrderId", Long.class).setPrimaryKey(true);
        OsnFixture.attr(def, "Flag", Boolean.class, ON, "true", GADGET, "boolean");
        OsnFixture.attr(def, "Due", java.sql.Date.class, ON, "true", GADGET, "date");
        OsnFixture.attr(def, "Qty", BigInteger.class, ON, "true", GADGET, "integer", "fnd:OSN_IGNORE_UPDATE_STATE", "true");
        OsnFixture.attr(def, "Amount", BigDecimal.class, ON, "true", GADGET, "currency",
                        "fnd:OSN_CURRENCY_CODE_ATTR", "Curr");
        OsnFixture.attr(def, "Curr", String.class);
        OsnFixture.attr(def, "Active", String.class, ON, "true", "fnd:OSN_CONVERTER", "BooleanConv",
                        "fnd:OSN_CONVERTER_PARAM", "trueValues=Y");
        OsnFixture.attr(def, "Secret", String.class, ON, "true", "fnd:OSN_SENSITIVE", "true");
        OsnFixture.attr(def, "Label", String.class, ON, "true", "fnd:OSN_ATTR_DEFINITION_NAME", "OrderLabel");
        OsnFixture.attr(def, "Customer", Object.class, ON, "true", "fnd:OSN_SEND_STATUS", "Status|CustomerStatus|T")
            .setAttributeKind((byte) 2);
        return OsnFixture.newRow(def, 5L, true, java.sql.Date.valueOf("2024-05-01"), BigInteger.valueOf(7),
                                 new BigDecimal("12.5"), "USD", "Y", "hidden", "Five chairs",
                                 OsnFixture.newRow(customer, "G", statuses));
    }

    @Test
    void payloadWithConvertedValuesArrives() { // OSN-5
        String vo = PKG + "PayloadOrderVO";
        OAViewRowImpl row = order(vo, "automatic");
        System.setProperty("topology.endpoint.external.sales", "http://localhost/sales");
        try {
            OsnUtils.shareOrJoinSocialObject(row);
        } finally {
            System.clearProperty("topology.endpoint.external.sales");
        }
        Map<String, String> o = server.getObject("crm." + vo + ".5");
        assertEquals("T", o.get("Flag"));
        assertEquals(String.valueOf(java.sql.Date.valueOf("2024-05-01").getTime()), o.get("Due"));
        assertEquals("7", o.get("Qty"));
        assertEquals("12.5", o.get("Amount"));
        assertEquals("USD", o.get("Amount_UNITS"));
        assertEquals(String.valueOf(FormatUtil.getPrecision("USD")), o.get("Amount_SCALE"));
        assertEquals("T", o.get("Active"));
        assertEquals("Five chairs", o.get("OrderLabel"));
        assertEquals("Gold", o.get("CustomerStatus"));
        assertFalse(o.containsKey("Secret") || o.containsKey("Curr") || o.containsKey("Label"));
        assertTrue(o.get("crm." + vo + "_ViewDetails").startsWith("http://localhost/sales/faces/orders.jspx?fnd=tf%3B%3B%3B%3Bfalse%3B256&"));
        assertTrue(o.get("crm." + vo + "_ViewDetails").endsWith("&pageParams=id%3D5&id=5"));
    }

    @Test
    void updatedFieldsAndSharingRules() {
        OAViewRowImpl row = order(PKG + "RulesOrderVO", "manual");
        SocialObjectAdapter update = (SocialObjectAdapter) OsnObjectPublisherFactory.createOsnAdapter(
            row.getViewObject(), row, (byte) 1, new String[] { "Amount", "Flag" });
        assertTrue(update.isValid());
        Map<String, Object> updated = update.getUpdatedFieldsValues();
        updated.remove("crm." + PKG + "RulesOrderVO_ViewDetails");
        assertEquals(Map.of("Amount", 12.5, "Amount_UNITS", "USD", "Amount_SCALE", FormatUtil.getPrecision("USD"),
                            "Flag", "T", "Qty", 7L, "CustomerStatus", "Gold"), updated);
        // a manual view object is not published on insert; a null or converted value
        assertFalse(OsnObjectPublisherFactory.createOsnAdapter(row.getViewObject(), row, (byte) 0, null).isValid());
        row.setAttribute("Flag", null);
        row.setAttribute("Active", "N");
        Map<String, Object> all = ((SocialObjectAdapter) OsnObjectPublisherFactory.createOsnAdapter(
            row.getViewObject(), row, (byte) 4, null)).getAllFieldsValues();
        assertNull(all.get("Flag"));
        assertEquals("F", all.get("Active"));
    }
}
