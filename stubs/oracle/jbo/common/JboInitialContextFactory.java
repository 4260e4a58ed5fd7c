/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.common;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.OperationNotSupportedException;
import javax.naming.spi.InitialContextFactory;

import oracle.jbo.ApplicationModule;
import oracle.jbo.ApplicationModuleHome;
import oracle.jbo.server.ApplicationModuleDefImpl;

/**
 * A naming context (named by class in the initial context environment) whose lookup of a module
 * definition's full name gives a home that creates root modules of that definition, not yet
 * connected. A definition that is not registered throws NoDefException; other operations are not
 * supported.
 */
public class JboInitialContextFactory implements InitialContextFactory {
    public Context getInitialContext(final Hashtable environment) {
        return (Context) Proxy.newProxyInstance(Context.class.getClassLoader(), new Class[] { Context.class },
                                                new InvocationHandler() {
            public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
                if (m.getDeclaringClass() == Object.class)
                    return m.getName().equals("equals") ? proxy == args[0]
                        : m.getName().equals("hashCode") ? System.identityHashCode(proxy) : "JboInitialContext";
                if (m.getName().equals("lookup") && args.length == 1)
                    return home(args[0] instanceof Name ? args[0].toString() : (String) args[0]);
                if (m.getName().equals("getEnvironment"))
                    return environment == null ? new Hashtable() : new Hashtable(environment);
                if (m.getName().equals("close"))
                    return null;
                throw new OperationNotSupportedException(m.getName());
            }
        });
    }

    private static ApplicationModuleHome home(final String defName) {
        final ApplicationModuleDefImpl def = ApplicationModuleDefImpl.findDefObject(defName);
        return new ApplicationModuleHome() {
            public ApplicationModule create() {
                return def.createInstance(defName.substring(defName.lastIndexOf('.') + 1), null);
            }
        };
    }
}
