package oracle.apps.fnd.applcore.flex.common.sql;

import static org.junit.jupiter.api.Assertions.*;

import oracle.jbo.ApplicationModule;
import oracle.jbo.JboException;
import oracle.jbo.client.Configuration;
import oracle.jbo.server.ApplicationModuleDefImpl;

import org.junit.jupiter.api.Test;

class SQLUtilsTest {

    @Test
    void validatesSelectWithBindsAndRejectsBadSql() { // FLEX-2
        new ApplicationModuleDefImpl(0, "test.flex.SqlCheckAM");
        ApplicationModule am = Configuration.createRootApplicationModule("test.flex.SqlCheckAM", "SqlCheckAMLocal");
        try {
            // ':x' in a literal and in a comment is no bind; the two ":x" are two positional binds
            SQLUtils.validateSQLSelectStatement("select application_id from fnd_application where application_id = :x"
                + " or application_short_name = ':x' -- :y\n or application_id = :x", am);
            assertThrows(JboException.class, () -> SQLUtils.validateSQLSelectStatement("select * from no_such_table", am));
            // the view object is removed after each check, so the name is free again
            SQLUtils.validateSQLSelectStatement("select 1 one from dual", am);
            assertNull(am.findViewObject("SQLValidationVO"));
        } finally {
            Configuration.releaseRootApplicationModule(am, true);
        }
    }
}
