package oracle.apps.fnd.applcore.common.model.view;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import oracle.apps.fnd.applcore.oaext.model.OAViewObjectImpl;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaItem;
import oracle.jbo.ViewCriteriaManager;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.server.QueryCollection;
import oracle.jbo.server.ViewRowImpl;
import oracle.jbo.server.ViewRowSetImpl;
import oracle.security.idm.IMException;
import oracle.security.idm.IdentityStore;
import oracle.security.idm.IdentityStoreFactory;
import oracle.security.jps.JpsException;
import oracle.security.jps.util.JpsIdentityStoreUtil;

/**
 * <PRE>
 * Custom  VO with  functionality of both Bounded and Fetched VO 
 * </PRE>
 */
public abstract class CustomVO extends OAViewObjectImpl {
    //Data structure for holding the result set
    protected List mResultSet = null;
    //number of records to be fetched
    protected int mRowCount = -1;

    /**
     * The row count is taken from the current result set before the fetch position is reset,
     * because setFetchPos compares against it. If mResultSet is still null, the previous count
     * stays, which is -1 before any result set exists.
     */
    @Override
    protected void executeQueryForCollection(Object qc, Object[] params, int noUserParams) {
        if (mResultSet != null) {
            mRowCount = mResultSet.size();
        }
        // Resetting to 0 with an empty result set (count 0) marks the fetch complete at once, so
        // no rows are requested.
        setFetchPos(qc, 0);
        super.executeQueryForCollection(qc, params, noUserParams);
    }

    /**
     * Expects the Integer that setFetchPos stored as user data for this row set.
     */
    protected int getFetchPos(Object rowset) {
        return ((Integer) getUserDataForCollection(rowset)).intValue();
    }

    /**
     * Returns a map whose "FILTERS" entry is always present: a list of [attribute name, operator,
     * value] lists, empty when no criteria apply. "CONJUNCTION" is present only if at least one
     * filter was added.
     */
    protected HashMap getFilterCriteria(QueryCollection qc) {
        List<List> filters = new ArrayList();
        HashMap ht = new HashMap();
        ViewCriteriaManager vcm =qc.getRowSetImpl().getViewObject().getViewCriteriaManager();
        String[] vcNames = vcm.getApplyViewCriteriaNames();
        
        // check if there are view criteria applied
        if (vcNames != null && vcNames.length > 0) {       
            for (String vcName : vcNames) {
                ViewCriteria vc = vcm.getViewCriteria(vcName);
                // Reset so the row loop below starts from the first criteria row on every call.
                vc.reset(); //reset view criteria for retrieved rows
               while (vc.hasNext()) {
                    ViewCriteriaRow vcr = (ViewCriteriaRow) vc.next();
                    List vcis = vcr.getCriteriaItems();

                    // Initialize filter data
                    for (Object vci : vcis) {
                        // get parameter name, operator, and value
                        String paramName = ((ViewCriteriaItem)vci).getAttributeDef().getName();
                        String op = ((ViewCriteriaItem)vci).getOperator();
                        // Only the first value of each item is read.
                        Object paramValue = ((ViewCriteriaItem)vci).getValue(0);                             
                        
                        // Check if the criteria value is a bind variable.If it is bind variable then use getNamedWhereClauseParam ()
                        
                        if(((ViewCriteriaItem)vci).isBindVarValue())
                        {
                            String bindVariable = ((ViewCriteriaItem)vci).getValue(0).toString();
                            
                            // A bind variable value such as ":bName" becomes "bName". The replace
                            // removes every colon in the text, not just the leading one.
                            if(bindVariable.startsWith(":"))
                            bindVariable=bindVariable.replace(":","");
                            
                            paramValue=getNamedWhereClauseParam(bindVariable);
                            
                        }
                        // Items with a null value, including unset bind variables, produce no
                        // filter.
                        if (paramValue != null) {
                            List filter = new ArrayList();
                            filter.add(paramName);
                            filter.add(op);    
                            filter.add(paramValue);
                            filters.add(filter);
                            // Overwritten for each added item, so the conjunction of the last
                            // added item is the one kept.
                            ht.put("CONJUNCTION", ((ViewCriteriaItem)vci).getConjunctionString());
                        }
                    }
                }
            }
        }
        ht.put("FILTERS", filters);
        return ht;
    }

    /**
     * Overridden method to return the result set count.
     * @param viewRowSet
     * @return long
     */
    public long getQueryHitCount(ViewRowSetImpl viewRowSet) {
       // Returns -1 until executeQueryForCollection has seen a non-null result set.
       return mRowCount;
    }

    public long getCappedRowCount(long cap) {
        // Always -1, whatever the cap.
        return -1;
    }


    /** Checks if the attribute exists before delegating to populateAttributeForRow since
      * the presentation layer can refer to bad attribute names 
      */
     protected void checkBeforePopulateAttributeForRow(ViewRowImpl row, 
                                                       String name, Object value) {
       // Unknown attribute names are skipped silently instead of failing.
       int index = getAttributeIndexOf(name);
       if (index != -1) {
         populateAttributeForRow(row, index, value);
       }
     }

  
    /**
     * With the initial row count of -1, this is false from position 0, so nothing is fetched.
     */
    protected boolean hasNextForCollection(Object qc) {
        return getFetchPos(qc) < mRowCount;
    }

    protected void setFetchPos(Object rowset, int pos) {
        // The fetch is marked complete only when the position equals the row count exactly, so
        // callers must advance by one at a time.
        if (pos == mRowCount) {
            setFetchCompleteForCollection(rowset, true);
        }

        setUserDataForCollection(rowset, new Integer(pos));
    }


    /**
     * Returns IdentityStore
     * @return IdentityStore
     * @throws JpsException
     * @throws IMException
     */
    protected IdentityStore getIdStore() throws JpsException, IMException {
        // Returns null when no identity store factory is available, so callers must handle null.
        IdentityStoreFactory idFactory = JpsIdentityStoreUtil.getIdmFactory();
        IdentityStore idms =
            (idFactory != null) ? idFactory.getIdentityStoreInstance() : null;
        return idms;
    }


    protected void iniResult() {
        // The same list is reused across queries. Clearing it does not change mRowCount until the
        // next executeQueryForCollection.
        if (mResultSet == null) {
            mResultSet = new ArrayList();
        } else {
            mResultSet.clear();
        }
    }

}
