/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.client.remote;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import oracle.jbo.ApplicationModule;
import oracle.jbo.JboException;
import oracle.jbo.Session;
import oracle.jbo.Transaction;
import oracle.jbo.ViewObject;

/**
 * The client side of a module that runs elsewhere: it is bound to the server-side module (here in
 * the same process) and hands every call to it. Exported methods are called by name with the
 * names of their parameter types.
 */
public class ApplicationModuleImpl implements ApplicationModule {
    private static final Map<String, Class> PRIMITIVES = new HashMap<String, Class>();
    static {
        for (Class c : new Class[] { boolean.class, byte.class, char.class, short.class, int.class, long.class,
                                     float.class, double.class })
            PRIMITIVES.put(c.getName(), c);
    }

    private ApplicationModule mServer;

    public ApplicationModuleImpl() {
    }

    /** Binds the client to the server-side module that serves its calls. */
    public void setServerApplicationModule(ApplicationModule server) {
        mServer = server;
    }

    public ApplicationModule getServerApplicationModule() {
        return mServer;
    }

    private ApplicationModule server() {
        if (mServer == null)
            throw new JboException("The client module is not bound to a server module");
        return mServer;
    }

    /**
     * Calls the public method of the server module named methodName whose parameter types have
     * the given names ("long" for a primitive, "java.lang.String" for a class; null for none) and
     * returns its result. An exception thrown by the method comes through as it is when unchecked,
     * wrapped in a JboException otherwise.
     */
    protected Object riInvokeExportedMethod(Object caller, String methodName, String[] typeNames, Object[] args) {
        ApplicationModule target = server();
        try {
            Class[] types = new Class[typeNames == null ? 0 : typeNames.length];
            for (int i = 0; i < types.length; i++) {
                Class p = PRIMITIVES.get(typeNames[i]);
                types[i] = p != null ? p : Class.forName(typeNames[i], false, target.getClass().getClassLoader());
            }
            Method m = target.getClass().getMethod(methodName, types);
            return m.invoke(target, args == null ? new Object[0] : args);
        } catch (InvocationTargetException e) {
            Throwable t = e.getCause();
            if (t instanceof RuntimeException)
                throw (RuntimeException) t;
            if (t instanceof Error)
                throw (Error) t;
            throw new JboException(t);
        } catch (ReflectiveOperationException e) {
            throw new JboException(e);
        }
    }

    public String getName() {
        return server().getName();
    }

    public String getDefFullName() {
        return server().getDefFullName();
    }

    public ViewObject createViewObjectFromQueryStmt(String viewObjectName, String sql) {
        return server().createViewObjectFromQueryStmt(viewObjectName, sql);
    }

    public ViewObject createViewObject(String name, String viewDefName) {
        return server().createViewObject(name, viewDefName);
    }

    public ViewObject findViewObject(String name) {
        return server().findViewObject(name);
    }

    public ApplicationModule createApplicationModule(String name, String defName) {
        return server().createApplicationModule(name, defName);
    }

    public ApplicationModule findApplicationModule(String name) {
        return server().findApplicationModule(name);
    }

    public String[] getApplicationModuleNames(boolean bRecurse, boolean bIncludeLoaded) {
        return server().getApplicationModuleNames(bRecurse, bIncludeLoaded);
    }

    public String[] getApplicationModuleNames() {
        return server().getApplicationModuleNames();
    }

    public Object getProperty(String name) {
        return server().getProperty(name);
    }

    public Session getSession() {
        return server().getSession();
    }

    public Transaction getTransaction() {
        return server().getTransaction();
    }

    public void remove() {
        server().remove();
    }
}
