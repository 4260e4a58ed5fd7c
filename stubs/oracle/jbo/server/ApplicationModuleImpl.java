/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.server;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.jbo.ApplicationModule;
import oracle.jbo.JboException;
import oracle.jbo.Session;
import oracle.jbo.Transaction;
import oracle.jbo.ViewLink;
import oracle.jbo.ViewObject;
import oracle.jbo.VariableValueManager;
import oracle.jbo.common.VariableManagerImpl;

/**
 * An application module: named view object instances and nested modules made from its
 * definition's usages (on first find) or created by name, properties, and (for a root module) a
 * session and a database transaction shared by the nested modules.
 */
public class ApplicationModuleImpl implements ApplicationModule {
    private ApplicationModuleDefImpl mDef;
    private String mName;
    private ApplicationModuleImpl mParent;
    private DBTransactionImpl mTxn;
    private SessionImpl mSession;
    private final Map<String, ViewObjectImpl> mViewObjects = new LinkedHashMap<String, ViewObjectImpl>();
    private final Map<String, ApplicationModuleImpl> mModules = new LinkedHashMap<String, ApplicationModuleImpl>();
    private final Map<String, ViewLinkImpl> mViewLinks = new LinkedHashMap<String, ViewLinkImpl>();
    private final Hashtable mProperties = new Hashtable();
    private VariableValueManager mVariableManager;

    public ApplicationModuleImpl() {
    }

    void init(ApplicationModuleDefImpl def, String name, ApplicationModuleImpl parent) {
        mDef = def;
        mName = name;
        mParent = parent;
        if (parent == null) {
            mSession = new SessionImpl();
            mTxn = new DBTransactionImpl(this);
        }
        create();
    }

    /** Called once the module is set up. */
    protected void create() {
    }

    public String getName() {
        return mName;
    }

    public String getDefFullName() {
        return mDef == null ? null : mDef.getFullName();
    }

    public ApplicationModuleDefImpl getApplicationModuleDef() {
        return mDef;
    }

    public boolean isRoot() {
        return mParent == null;
    }

    public ApplicationModuleImpl getRootApplicationModule() {
        return mParent == null ? this : mParent.getRootApplicationModule();
    }

    public DBTransaction getDBTransaction() {
        return getRootApplicationModule().mTxn;
    }

    public Transaction getTransaction() {
        return getDBTransaction();
    }

    public Session getSession() {
        return getRootApplicationModule().mSession;
    }

    // view objects

    /** The named view object instance; a usage of the definition is created on first find. */
    public ViewObject findViewObject(String name) {
        synchronized (mViewObjects) {
            ViewObjectImpl vo = mViewObjects.get(name);
            if (vo != null || mDef == null || !mDef.getViewUsages().containsKey(name))
                return vo;
        }
        return createViewObject(name, mDef.getViewUsages().get(name));
    }

    public ViewObject createViewObject(String name, String viewDefName) {
        return createViewObject(name, ViewDefImpl.findDefObject(viewDefName));
    }

    /** A new view object instance of the definition under that name; JboException if taken. */
    public ViewObject createViewObject(String name, ViewDefImpl def) {
        ViewObjectImpl vo = ViewObjectImpl.newInstance(def, name, this);
        synchronized (mViewObjects) {
            if (mViewObjects.containsKey(name))
                throw new JboException("View object " + name + " already exists in " + mName);
            mViewObjects.put(name, vo);
        }
        return vo;
    }

    /**
     * A view object over the given SELECT statement (its columns become attributes); a statement
     * the database refuses throws and leaves no view object behind.
     */
    public ViewObject createViewObjectFromQueryStmt(String name, String sql) {
        ViewDefImpl def = new ViewDefImpl();
        def.setFullName(name);
        def.setQuery(sql);
        ViewObjectImpl vo = (ViewObjectImpl) createViewObject(name, def);
        try {
            vo.describeFromQuery();
        } catch (RuntimeException e) {
            removeViewObject(vo);
            throw e;
        }
        return vo;
    }

    /**
     * Prepares the named view objects for queries of the given attributes; the stand-in's queries
     * select all columns, so nothing needs narrowing.
     */
    public void prepareViewObjects(String[] voNames, String[][] attrNames, oracle.jbo.LocaleContext locale) {
        for (String n : voNames)
            if (findViewObject(n) == null)
                throw new JboException("View object " + n + " not found in " + mName);
    }

    void removeViewObject(ViewObjectImpl vo) {
        synchronized (mViewObjects) {
            mViewObjects.values().remove(vo);
        }
    }

    /** The named view link of the definition's usages, made on first find; null when unknown. */
    public ViewLink findViewLink(String name) {
        synchronized (mViewLinks) {
            if (mViewLinks.containsKey(name) || mDef == null || !mDef.getViewLinkUsages().containsKey(name))
                return mViewLinks.get(name);
        }
        String[] u = mDef.getViewLinkUsages().get(name);
        ViewLinkDefImpl def = (ViewLinkDefImpl) DefLoader.find(u[0]);
        ViewLinkImpl vl = new ViewLinkImpl(name, def, (ViewObjectImpl) findViewObject(u[1]),
                                           (ViewObjectImpl) findViewObject(u[2]));
        synchronized (mViewLinks) {
            mViewLinks.put(name, vl);
        }
        return vl;
    }

    // nested modules

    /** The named nested module; a usage of the definition is created on first find. */
    public ApplicationModule findApplicationModule(String name) {
        synchronized (mModules) {
            ApplicationModuleImpl am = mModules.get(name);
            if (am != null || mDef == null || !mDef.getAMUsages().containsKey(name))
                return am;
        }
        return createApplicationModule(name, mDef.getAMUsages().get(name));
    }

    /** A new nested module of the named definition; JboException when the name is taken. */
    public ApplicationModule createApplicationModule(String name, String defName) {
        ApplicationModuleImpl am = ApplicationModuleDefImpl.findDefObject(defName).createInstance(name, this);
        synchronized (mModules) {
            if (mModules.containsKey(name))
                throw new JboException("Application module " + name + " already exists in " + mName);
            mModules.put(name, am);
        }
        return am;
    }

    /** The names of the loaded nested modules (with their nested ones when bRecurse, as a.b). */
    public String[] getApplicationModuleNames(boolean bRecurse, boolean bIncludeLoaded) {
        List<String> names = new ArrayList<String>();
        List<ApplicationModuleImpl> kids;
        synchronized (mModules) {
            names.addAll(mModules.keySet());
            kids = new ArrayList<ApplicationModuleImpl>(mModules.values());
        }
        if (mDef != null)
            for (String u : mDef.getAMUsages().keySet())
                if (!names.contains(u))
                    names.add(u);
        if (bRecurse)
            for (ApplicationModuleImpl k : kids)
                for (String n : k.getApplicationModuleNames(true, bIncludeLoaded))
                    names.add(k.getName() + "." + n);
        return names.toArray(new String[names.size()]);
    }

    public String[] getApplicationModuleNames() {
        synchronized (mModules) {
            return mModules.keySet().toArray(new String[0]);
        }
    }

    // properties and variables

    /** The module's own property, else its definition's. */
    public Object getProperty(String name) {
        Object v = mProperties.get(name);
        return v != null || mDef == null ? v : mDef.getProperty(name);
    }

    /** Stores the value; null removes the property. */
    public void setProperty(String name, Object value) {
        if (value == null)
            mProperties.remove(name);
        else
            mProperties.put(name, value);
    }

    public synchronized VariableValueManager ensureVariableManager() {
        if (mVariableManager == null)
            mVariableManager = new VariableManagerImpl();
        return mVariableManager;
    }

    // lifecycle hooks

    /** Called when a root module is handed out with its session. */
    protected void prepareSession(Session session) {
    }

    /** Clears the module's state between uses: view object rows and criteria are kept. */
    public void resetState(int flags) {
    }

    /** Called before the module's connection is closed. */
    protected void beforeDisconnect() {
    }

    /** Called by the transaction before its commit; passes the call to the nested modules. */
    public void beforeCommit(TransactionEvent e) {
        for (ApplicationModuleImpl k : nested())
            k.beforeCommit(e);
    }

    /** Called by the transaction after its commit; passes the call to the nested modules. */
    public void afterCommit(TransactionEvent e) {
        for (ApplicationModuleImpl k : nested())
            k.afterCommit(e);
    }

    private List<ApplicationModuleImpl> nested() {
        synchronized (mModules) {
            return new ArrayList<ApplicationModuleImpl>(mModules.values());
        }
    }

    /** Removes the module from its parent; a root module rolls back and closes its connection. */
    public void remove() {
        if (mParent != null) {
            synchronized (mParent.mModules) {
                mParent.mModules.values().remove(this);
            }
        } else if (mTxn != null) {
            if (mTxn.isConnected())
                mTxn.rollback();
            mTxn.removed();
        }
    }

    public String toString() {
        return mName;
    }
}
