/*
 * Holds the primary-key column names shared by key splitters and builds a splitter from an
 * optional class name. loadKeySplitter uses DefaultKeySplitter when the name is null, and
 * otherwise instantiates the named class through the current thread's context class loader. In
 * both cases it hands the column names to the new splitter through setPKColNames before returning
 * it. Any failure while loading, constructing or casting is logged as a warning and returns null
 * instead of throwing, so callers must check the result.
 */
package oracle.apps.fnd.applcore.search.plugin.keysplitter;

import java.util.List;

import oracle.apps.fnd.applcore.log.AppsLogger;

public abstract class BaseKeySplitter implements FndKeySplitter {
    /**
     * Set only through setPKColNames and null until then; the caller's list is stored as given.
     */
    private List<String> _pkColNames;

    public BaseKeySplitter() {
        super();
    }

    public void setPKColNames(List<String> pkColNames) {
        if (AppsLogger.isEnabled(AppsLogger.FINEST)) {
            AppsLogger.write(this, "setPkColNames - " + pkColNames,
                             AppsLogger.FINEST);
        }
        this._pkColNames = pkColNames;
    }

    /**
     * @return the _pkColNames
     */
    public List<String> getPkColNames() {
        if (AppsLogger.isEnabled(AppsLogger.FINEST)) {
            AppsLogger.write(this, "getPkColNames - " + _pkColNames,
                             AppsLogger.FINEST);
        }
        return _pkColNames;
    }

    /**
     * @param keySplitterClassname the classname of the keysplitter, could be null
     * @param pkColNames the name of the keys column, as they will be the keys of the keySplitter, should not be null
     */
    public static FndKeySplitter loadKeySplitter(String keySplitterClassname,
                                                 List<String> pkColNames) {
        if (AppsLogger.isEnabled(AppsLogger.FINEST)) {
            AppsLogger.write(BaseKeySplitter.class,
                             "entering loadKeySplitter with " +
                             keySplitterClassname + " and " + pkColNames,
                             AppsLogger.FINEST);
        }

        FndKeySplitter ret = null;

        if (keySplitterClassname == null) {
            ret = new DefaultKeySplitter();
        } else {
            try {
                // custom implementation, loaded through the context class loader
                ClassLoader cl =
                    Thread.currentThread().getContextClassLoader();
                // newInstance needs an accessible no-argument constructor, and the true flag
                // initialises the class as it loads; a class that is missing or cannot be
                // constructed ends up in the catch below.
                Object o =
                    Class.forName(keySplitterClassname, true, cl).newInstance();
                // A class that loads but does not implement FndKeySplitter fails here with
                // ClassCastException, which is caught below as well.
                ret = (FndKeySplitter)o;
            } catch (Exception e) {
                if (AppsLogger.isEnabled(AppsLogger.WARNING)) {
                    AppsLogger.write(BaseKeySplitter.class,
                                     "Cannot load keySplitter class: " +
                                     keySplitterClassname, AppsLogger.WARNING);
                    AppsLogger.write(BaseKeySplitter.class, e,
                                     AppsLogger.WARNING);
                }
                // Returns null rather than falling back to DefaultKeySplitter, and setPKColNames
                // is never called on this path.
                return null;
            }
        }

        // The default and the loaded splitter both pass through here, and the names are set only
        // after construction, so an implementation cannot rely on them in its constructor.
        ret.setPKColNames(pkColNames);
        if (AppsLogger.isEnabled(AppsLogger.FINEST)) {
            AppsLogger.write(BaseKeySplitter.class,
                             "exiting loadKeySplitter",
                             AppsLogger.FINEST);
        }

        return ret;
    }
}
