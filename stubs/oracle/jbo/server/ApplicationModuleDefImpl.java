/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.server;

import java.util.LinkedHashMap;
import java.util.Map;

import oracle.jbo.NoDefException;
import oracle.jbo.mom.DefinitionObject;

/**
 * An application module definition: its component class, its view object usages (instance name
 * to view definition), nested module usages (instance name to module definition) and view link
 * usages (name to {view link definition, source instance, destination instance}).
 */
public class ApplicationModuleDefImpl extends DefinitionObject {
    private Class mComponentClass;
    private Class mClientClass;
    private boolean mLoadComponentsLazily = true;
    private final Map<String, String> mViewUsages = new LinkedHashMap<String, String>();
    private final Map<String, String> mAMUsages = new LinkedHashMap<String, String>();
    private final Map<String, String[]> mViewLinkUsages = new LinkedHashMap<String, String[]>();

    public ApplicationModuleDefImpl() {
    }

    /** A definition registered under the given full name. */
    public ApplicationModuleDefImpl(int scope, String name) {
        setFullName(name);
        if (name != null)
            DefLoader.register(name, this);
    }

    /** The definition registered under that full name (loaded from its XML file on first use). */
    public static ApplicationModuleDefImpl findDefObject(String fullName) {
        Object def = DefLoader.find(fullName);
        if (!(def instanceof ApplicationModuleDefImpl))
            throw new NoDefException("Application module definition not found: " + fullName);
        return (ApplicationModuleDefImpl) def;
    }

    public boolean isLoadComponentsLazily() {
        return mLoadComponentsLazily;
    }

    public void setLoadComponentsLazily(boolean lazy) {
        mLoadComponentsLazily = lazy;
    }

    public Class getComponentClass() {
        return mComponentClass;
    }

    public void setComponentClass(Class cls) {
        mComponentClass = cls;
    }

    /** The class of the module's remote client (a oracle.jbo.client.remote.ApplicationModuleImpl), or null. */
    public Class getClientClass() {
        return mClientClass;
    }

    public void setClientClass(Class cls) {
        mClientClass = cls;
    }

    public void addViewUsage(String instanceName, String viewDefName) {
        mViewUsages.put(instanceName, viewDefName);
    }

    public void addApplicationModuleUsage(String instanceName, String amDefName) {
        mAMUsages.put(instanceName, amDefName);
    }

    /** A view link usage: named link of the view link definition between two view instances. */
    public void addViewLinkUsage(String name, String viewLinkDefName, String source, String destination) {
        mViewLinkUsages.put(name, new String[] { viewLinkDefName, source, destination });
    }

    Map<String, String> getViewUsages() {
        return mViewUsages;
    }

    Map<String, String> getAMUsages() {
        return mAMUsages;
    }

    Map<String, String[]> getViewLinkUsages() {
        return mViewLinkUsages;
    }

    /**
     * A new module instance of this definition named name, nested in parent (null for a root
     * module, which gets its own transaction). Without lazy loading all usages are created at once.
     */
    public ApplicationModuleImpl createInstance(String name, ApplicationModuleImpl parent) {
        Class c = mComponentClass != null ? mComponentClass : ApplicationModuleImpl.class;
        ApplicationModuleImpl am;
        try {
            java.lang.reflect.Constructor k = c.getDeclaredConstructor();
            k.setAccessible(true);
            am = (ApplicationModuleImpl) k.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new oracle.jbo.JboException(e);
        }
        am.init(this, name, parent);
        if (!mLoadComponentsLazily) {
            for (String vo : mViewUsages.keySet())
                am.findViewObject(vo);
            for (String nested : mAMUsages.keySet())
                am.findApplicationModule(nested);
        }
        return am;
    }
}
