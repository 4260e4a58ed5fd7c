package oracle.apps.fnd.applcore.testsupport;

import java.io.IOException;
import java.sql.Statement;

import javax.security.auth.Subject;

import oracle.adf.share.ADFContext;
import oracle.apps.fnd.applcore.common.ApplSession;
import oracle.apps.fnd.applcore.common.ApplSessionManagement;
import oracle.apps.fnd.applcore.common.ApplUser;
import oracle.apps.fnd.applcore.common.security.SessionContext;
import oracle.apps.fnd.applcore.oaext.model.OAEntityDefImpl;
import oracle.apps.fnd.applcore.oaext.model.OAEntityImpl;
import oracle.apps.fnd.applcore.oaext.model.OAViewObjectImpl;
import oracle.apps.fnd.applcore.oaext.model.OAViewRowImpl;
import oracle.apps.fnd.applcore.oaext.osn.OsnObjectAdapter;
import oracle.apps.fnd.applcore.oaext.osn.OsnObjectPublisherFactory;
import oracle.apps.fnd.applcore.oaext.osn.social.SocialObjectAsyncPublisher;
import oracle.jbo.ApplicationModule;
import oracle.jbo.client.Configuration;
import oracle.jbo.server.ApplicationModuleImpl;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.DBTransaction;
import oracle.jbo.server.EntityReference;
import oracle.jbo.server.PDefEntityObject;
import oracle.jbo.server.ViewAttributeDefImpl;
import oracle.jbo.server.ViewDefImpl;
import oracle.social.server.SocialObjectServer;

/**
 * Social publishing set-up shared by the OSN tests: the social server stand-in with the endpoint
 * setting pointing at it, a session of user "alice", and view definitions built in code as an
 * application would supply them.
 */
public final class OsnFixture {
    public static final String USER = "alice";
    private static SocialObjectServer sServer;
    private static final ApplicationModule MODULE = createModule();
    private static int sViews;
    public static final String ORDER_VO = "oracle.apps.fnd.applcore.testsupport.OsnOrderVO";
    private static ViewDefImpl sOrderView;
    private static ViewDefImpl sMarkerView;

    private OsnFixture() {
    }

    /**
     * Made before a test session is attached; the session the module makes for itself is taken
     * off this thread's context again.
     */
    private static ApplicationModule createModule() {
        ApplicationModule am = Configuration.createRootApplicationModule(
            "oracle.apps.fnd.applcore.lookups.lookupService.applicationModule.LookupServiceAM", "OsnFixture");
        SessionContext.removeLwsSessionContextOnADFContext();
        return am;
    }

    /** The running social server stand-in; the OSN endpoint setting points at it. */
    public static synchronized SocialObjectServer server() throws IOException {
        if (sServer == null)
            sServer = SocialObjectServer.start();
        System.setProperty("topology.endpoint.internal.OSN", sServer.getEndpoint());
        return sServer;
    }

    /** Stops the social server stand-in and clears the endpoint setting. */
    public static synchronized void stopServer() {
        if (sServer != null)
            sServer.stop();
        sServer = null;
        System.clearProperty("topology.endpoint.internal.OSN");
    }

    /** Attaches a session (the store-less session "0") of user "alice" to this thread and signs her in. */
    public static void signIn() throws Exception {
        ApplSessionManagement mgmt = new ApplSessionManagement();
        mgmt.attachSession(new ApplSession("0", "0", new ApplUser("OSN-G", USER), null));
        SessionContext.setLwsSessionContext(mgmt);
        Subject subject = new Subject();
        subject.getPrincipals().add(() -> USER);
        ADFContext.getCurrent().getSecurityContext().setSubject(subject);
    }

    /** Takes the session off this thread, also one a module left on the thread's context. */
    public static void signOut() {
        SessionContext.removeLwsSessionContext();
        SessionContext.removeLwsSessionContextOnADFContext();
        ADFContext.getCurrent().getSecurityContext().setSubject(null);
    }

    /**
     * A programmatic view definition registered under the name, with OAViewObjectImpl and
     * OAViewRowImpl classes and the view object properties given as name, value pairs.
     */
    public static ViewDefImpl viewDef(String fullName, String... properties) {
        ViewDefImpl def = new ViewDefImpl(0, fullName);
        def.setComponentClass(OAViewObjectImpl.class);
        def.setRowClass(OAViewRowImpl.class);
        for (int i = 0; i < properties.length; i += 2)
            def.setProperty(properties[i], properties[i + 1]);
        return def;
    }

    /** Adds an attribute with its properties given as name, value pairs. */
    public static ViewAttributeDefImpl attr(ViewDefImpl def, String name, Class type, String... properties) {
        ViewAttributeDefImpl a = new ViewAttributeDefImpl(name, null, type);
        for (int i = 0; i < properties.length; i += 2)
            a.setProperty(properties[i], properties[i + 1]);
        def.addAttribute(a);
        return a;
    }

    /**
     * The order view object over two entities: the order, published automatically (table
     * OSN_T_ORDER; its transient attribute Customer is the accessor of its customer) and, by
     * reference, its customer (OSN_T_CUSTOMER), not published by itself; the view's key includes
     * the customer's key. Published fields: Title and CustomerName.
     */
    public static synchronized ViewDefImpl orderView() throws Exception {
        if (sOrderView != null)
            return sOrderView;
        sql("CREATE TABLE IF NOT EXISTS OSN_T_CUSTOMER (CUSTOMER_ID NUMBER PRIMARY KEY, NAME VARCHAR2(80))");
        sql("CREATE TABLE IF NOT EXISTS OSN_T_ORDER (ORDER_ID NUMBER PRIMARY KEY, TITLE VARCHAR2(80), CUSTOMER_ID NUMBER)");
        OAEntityDefImpl cust = entity("OsnCustomerEO", "OSN_T_CUSTOMER", null);
        OAEntityDefImpl order = entity("OsnOrderEO", "OSN_T_ORDER", ORDER_VO);
        cust.addAttribute(new AttributeDefImpl("CustomerId", "CUSTOMER_ID", Long.class)).setPrimaryKey(true);
        cust.addAttribute(new AttributeDefImpl("Name", "NAME", String.class));
        order.addAttribute(new AttributeDefImpl("OrderId", "ORDER_ID", Long.class)).setPrimaryKey(true);
        order.addAttribute(new AttributeDefImpl("Title", "TITLE", String.class));
        order.addAttribute(new AttributeDefImpl("CustomerId", "CUSTOMER_ID", Long.class));
        order.addAttribute(new AttributeDefImpl("Customer", null, Object.class)).setAttributeKind((byte) 2);
        ViewDefImpl vo = viewDef(ORDER_VO, "fnd:OSN_VO_ENABLED_BY_CUSTOMER", "automatic",
                                 "fnd:OSN_APPLICATION_MODULE_KEY", "crm");
        vo.setQuery("SELECT O.ORDER_ID, O.TITLE, O.CUSTOMER_ID, C.CUSTOMER_ID C_ID, C.NAME FROM OSN_T_ORDER O "
                    + "LEFT JOIN OSN_T_CUSTOMER C ON C.CUSTOMER_ID = O.CUSTOMER_ID");
        vo.addEntityUsage(new EntityReference("Ord", order, false));
        vo.addEntityUsage(new EntityReference("Cust", cust, true));
        attr(vo, "OrderId", "ORDER_ID", order, 0, "OrderId", false).setPrimaryKey(true);
        attr(vo, "Title", "TITLE", order, 0, "Title", true);
        attr(vo, "CustomerId", "CUSTOMER_ID", order, 0, "CustomerId", false);
        attr(vo, "CustId", "C_ID", cust, 1, "CustomerId", false);
        attr(vo, "CustomerName", "NAME", cust, 1, "Name", true);
        return sOrderView = vo;
    }

    private static OAEntityDefImpl entity(String name, String table, String osnView) {
        OAEntityDefImpl d = new OAEntityDefImpl(0, "oracle.apps.fnd.applcore.testsupport." + name);
        d.setSource(table);
        d.setComponentClass(OAEntityImpl.class);
        PDefEntityObject pdef = new PDefEntityObject();
        if (osnView != null) {
            pdef.setProperty("fnd:OSN_EO_ENABLED_BY_CUSTOMER", "automatic");
            pdef.setProperty("fnd:OSN_VIEW_OBJECT_NAME", osnView);
        }
        d.setPersDef(pdef);
        return d;
    }

    private static ViewAttributeDefImpl attr(ViewDefImpl vo, String name, String column, OAEntityDefImpl entity,
                                             int usage, String entityAttr, boolean published) {
        ViewAttributeDefImpl a = attr(vo, name, null, published ? new String[] { "fnd:OSN_ENABLED_ATTR_CUST", "true" }
                                                                : new String[0]);
        a.setColumnName(column);
        a.setEntityAttribute(usage, entity.getAttributeDefImpl(entityAttr));
        return a;
    }

    /** Runs the statement in the shared module's transaction and commits. */
    public static void sql(String statement) throws Exception {
        DBTransaction txn = ((ApplicationModuleImpl) MODULE).getDBTransaction();
        try (Statement st = txn.createStatement(0)) {
            st.execute(statement);
        }
        txn.commit();
    }

    /** The shared module, whose transaction the order rows live in. */
    public static ApplicationModule module() {
        return MODULE;
    }

    /**
     * Waits until the asynchronous publisher has sent everything queued so far: a marker queued
     * behind it reaches the server.
     */
    public static void drain() throws Exception {
        if (sMarkerView == null) {
            sMarkerView = viewDef("oracle.apps.fnd.applcore.testsupport.OsnMarkerVO",
                                  "fnd:OSN_VO_ENABLED_BY_CUSTOMER", "manual");
            attr(sMarkerView, "Id", String.class).setPrimaryKey(true);
        }
        OAViewRowImpl row = newRow(sMarkerView, "M" + sViews);
        OsnObjectAdapter marker = OsnObjectPublisherFactory.createOsnAdapter(row.getViewObject(), row, (byte) 2, null);
        SocialObjectAsyncPublisher.getInstance().sendObjectToOsn(marker);
        String request = "DELETE /" + marker.getObjectExternalId();
        for (int i = 0; i < 500 && !server().getRequests().contains(request); i++)
            Thread.sleep(20);
    }

    /** A new row, inserted into a new instance of the view definition in a shared module. */
    public static synchronized OAViewRowImpl newRow(ViewDefImpl def, Object... values) {
        OAViewObjectImpl vo = (OAViewObjectImpl) MODULE.createViewObject("Osn" + ++sViews, def.getFullName());
        OAViewRowImpl row = (OAViewRowImpl) vo.createRow();
        vo.insertRow(row);
        for (int i = 0; i < values.length; i++)
            row.setAttribute(i, values[i]);
        return row;
    }
}
