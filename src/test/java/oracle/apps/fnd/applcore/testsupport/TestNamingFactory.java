package oracle.apps.fnd.applcore.testsupport;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

import oracle.jbo.server.JdbcSetting;

/**
 * The tests' naming context, named by the system property jbo.datasource_naming_factory (set for
 * the tests in pom.xml): jdbc/ApplicationDBDS (also under java:comp/env) is the data source of the
 * stand-ins' database setting, as a container binds it. Other names are not found.
 */
public class TestNamingFactory implements InitialContextFactory {
    public Context getInitialContext(Hashtable<?, ?> environment) throws NamingException {
        return new InitialContext(true) {
            public Object lookup(String name) throws NamingException {
                if (name.equals(JdbcSetting.JNDI_NAME) || name.equals("java:comp/env/" + JdbcSetting.JNDI_NAME))
                    return JdbcSetting.getDataSource();
                throw new NameNotFoundException(name);
            }
        };
    }
}
