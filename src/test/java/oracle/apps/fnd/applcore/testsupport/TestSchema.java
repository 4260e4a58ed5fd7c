package oracle.apps.fnd.applcore.testsupport;

import java.sql.Connection;
import java.sql.Statement;

import oracle.jbo.server.JdbcSetting;

import org.junit.jupiter.api.extension.BeforeAllCallback;
import org.junit.jupiter.api.extension.ExtensionContext;

/**
 * Runs test-schema.sql, the tables only the tests use, once on the tests' database (the stand-ins'
 * database setting) before the first test class. Registered for every test class through
 * META-INF/services and junit-platform.properties (extension autodetection).
 */
public class TestSchema implements BeforeAllCallback {
    private static boolean sDone;

    public void beforeAll(ExtensionContext context) throws Exception {
        synchronized (TestSchema.class) {
            if (sDone)
                return;
            try (Connection c = JdbcSetting.getDataSource().getConnection(); Statement s = c.createStatement()) {
                s.execute("RUNSCRIPT FROM 'classpath:/test-schema.sql'");
            }
            sDone = true;
        }
    }
}
