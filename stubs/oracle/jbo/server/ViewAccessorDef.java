/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.server;

import java.util.ArrayList;
import java.util.List;

/**
 * A view accessor of a row: a named row set over another view definition, with the criteria it
 * applies and the bind variables (VariableImpl with an expression) it passes. Rows read the row
 * set as the attribute at the result index.
 */
public class ViewAccessorDef {
    private final String mName;
    private final String mViewDefFullName;
    private final List<PDefViewCriteria> mCriterias = new ArrayList<PDefViewCriteria>();
    private final ArrayList mBoundParams = new ArrayList();
    private boolean mRowLevelBinds = true;
    private boolean mPreferredCriteriaAccessor;
    private int mResultIndex = -1;

    public ViewAccessorDef(String name, String viewDefFullName) {
        mName = name;
        mViewDefFullName = viewDefFullName;
    }

    public String getName() {
        return mName;
    }

    public String getViewDefFullName() {
        return mViewDefFullName;
    }

    /** The criteria applied on the accessor's row set (a live list). */
    public List<PDefViewCriteria> getAppliedViewCriterias() {
        return mCriterias;
    }

    /** The bind variables passed to the row set (a live list of VariableImpl). */
    public ArrayList getBoundParameterList() {
        return mBoundParams;
    }

    public boolean getRowLevelBinds() {
        return mRowLevelBinds;
    }

    public void setRowLevelBinds(boolean rowLevelBinds) {
        mRowLevelBinds = rowLevelBinds;
    }

    public boolean isPreferredCriteriaAccessor() {
        return mPreferredCriteriaAccessor;
    }

    public void setPreferredCriteriaAccessor(boolean preferred) {
        mPreferredCriteriaAccessor = preferred;
    }

    /** The attribute index under which rows give the accessor's row set. */
    public int getResultIndex() {
        return mResultIndex;
    }

    void setResultIndex(int index) {
        mResultIndex = index;
    }
}
