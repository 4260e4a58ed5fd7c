package example;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Date;

import oracle.apps.fnd.applcore.common.ApplSession;
import oracle.apps.fnd.applcore.common.ApplSessionUtil;
import oracle.apps.fnd.applcore.i18n.text.FormatUtil;
import oracle.apps.fnd.applcore.oaext.model.OAViewRowImpl;
import oracle.jbo.ApplicationModule;
import oracle.jbo.ViewObject;
import oracle.jbo.client.Configuration;
import oracle.jbo.server.JdbcSetting;

/**
 * Does the host's part for the classes the host framework loads: creates a root module through
 * the configuration, creates a translatable item, commits, reads it back in two languages and
 * formats a date and a number for the session's locale. The application's definitions are the XML
 * files in example/resources/example.
 */
public class HostedClassesExample {

    public static void main(String[] args) throws Exception {
        // The application's tables and a second installed language (French).
        try (Connection c = JdbcSetting.newConnection(); Statement s = c.createStatement()) {
            s.execute("CREATE TABLE IF NOT EXISTS EX_ITEMS_B (ITEM_ID NUMBER PRIMARY KEY, CODE VARCHAR2(30))");
            s.execute("CREATE TABLE IF NOT EXISTS EX_ITEMS_TL (ITEM_ID NUMBER, LANGUAGE VARCHAR2(4), " +
                      "SOURCE_LANG VARCHAR2(4), NAME VARCHAR2(80), PRIMARY KEY (ITEM_ID, LANGUAGE))");
            s.execute("CREATE OR REPLACE VIEW EX_ITEMS_VL AS SELECT B.ITEM_ID, B.CODE, T.NAME FROM EX_ITEMS_B B " +
                      "JOIN EX_ITEMS_TL T ON T.ITEM_ID = B.ITEM_ID AND T.LANGUAGE = 'US'");
            s.execute("MERGE INTO FND_LANGUAGES (LANGUAGE_CODE, LANGUAGE_TAG, INSTALLED_FLAG) KEY (LANGUAGE_CODE) " +
                      "VALUES ('F', 'fr', 'I')");
            c.commit();
        }
        ApplicationModule am = Configuration.createRootApplicationModule("example.ExampleAM", "ExampleAMLocal");
        try {
            ViewObject items = am.findViewObject("Items");
            OAViewRowImpl row = (OAViewRowImpl) items.createRow();
            row.setAttribute("ItemId", 1L);
            row.setAttribute("Code", "CHAIR");
            row.setAttribute("Name", "Chair");
            row.setAttribute("Name", "F", "Chaise");
            items.insertRow(row);
            am.getTransaction().commit();

            items.executeQuery();
            OAViewRowImpl read = (OAViewRowImpl) items.first();
            System.out.println("US: " + read.getAttribute("Name", "US"));
            System.out.println("F:  " + read.getAttribute("Name", "F"));

            ApplSession session = ApplSessionUtil.getSession();
            System.out.println("date:   " + FormatUtil.getDateFormatterInstance(session).format(new Date(0L)));
            System.out.println("number: " + FormatUtil.getNumberFormatterInstance(session).format(new BigDecimal("1234567.891")));
        } finally {
            Configuration.releaseRootApplicationModule(am, true);
        }
    }
}
