/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.common;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaManager;

/**
 * Holds named view criteria of its owner and the names applied, in the order applied. Applying
 * criteria puts them under their name as well.
 */
public class BaseViewCriteriaManagerImpl implements ViewCriteriaManager {
    private final ViewCriteriaManagerOwner mOwner;
    private final Map<String, ViewCriteria> mCriteria = new LinkedHashMap<String, ViewCriteria>();
    private final List<String> mApplied = new ArrayList<String>();

    public BaseViewCriteriaManagerImpl(ViewCriteriaManagerOwner owner) {
        mOwner = owner;
    }

    public ViewCriteriaManagerOwner getOwner() {
        return mOwner;
    }

    public synchronized ViewCriteria getViewCriteria(String name) {
        return mCriteria.get(name);
    }

    /** Puts the criteria under the name (replacing any there); the name is set on the criteria. */
    public synchronized void putViewCriteria(String name, ViewCriteria vc) {
        if (vc.getName() == null)
            vc.setName(name);
        mCriteria.put(name, vc);
    }

    /** Removes the criteria of that name (and its applied mark); returns it, or null. */
    public synchronized ViewCriteria removeViewCriteria(String name) {
        mApplied.remove(name);
        return mCriteria.remove(name);
    }

    /** The names of all criteria held, in the order put. */
    public synchronized String[] getAvailableViewCriteriaNames() {
        return mCriteria.keySet().toArray(new String[0]);
    }

    /** The names applied, in order; null when none is applied. */
    public synchronized String[] getApplyViewCriteriaNames() {
        return mApplied.isEmpty() ? null : mApplied.toArray(new String[mApplied.size()]);
    }

    /** Applies exactly the named criteria (null or empty: none); every name must be held. */
    public synchronized void setApplyViewCriteriaNames(String[] names) {
        List<String> applied = new ArrayList<String>();
        for (int i = 0; names != null && i < names.length; i++) {
            if (!mCriteria.containsKey(names[i]))
                throw new oracle.jbo.NoDefException("View criteria not found: " + names[i]);
            if (!applied.contains(names[i]))
                applied.add(names[i]);
        }
        mApplied.clear();
        mApplied.addAll(applied);
    }

    public synchronized boolean isViewCriteriaNameApplied(String name) {
        return mApplied.contains(name);
    }

    /**
     * Applies the criteria (put under its name, unnamed criteria get a generated one); with
     * bAppend it joins those applied, else it replaces them. Null with bAppend false unapplies
     * all.
     */
    public synchronized void applyViewCriteria(ViewCriteria vc, boolean bAppend) {
        if (!bAppend)
            mApplied.clear();
        if (vc == null)
            return;
        if (vc.getName() == null)
            vc.setName("__ViewCriteria" + mCriteria.size());
        mCriteria.put(vc.getName(), vc);
        if (!mApplied.contains(vc.getName()))
            mApplied.add(vc.getName());
    }

    /** Unapplies the named criteria; it stays held. */
    public synchronized void removeApplyViewCriteriaName(String name) {
        mApplied.remove(name);
    }

    /** The applied criteria whose criteria mode includes the given mode bits, in applied order. */
    public synchronized ViewCriteria[] getApplyViewCriterias(int mode) {
        List<ViewCriteria> list = new ArrayList<ViewCriteria>();
        for (String name : mApplied) {
            ViewCriteria vc = mCriteria.get(name);
            if (vc != null && (vc.getCriteriaMode() & mode) != 0)
                list.add(vc);
        }
        return list.toArray(new ViewCriteria[list.size()]);
    }
}
