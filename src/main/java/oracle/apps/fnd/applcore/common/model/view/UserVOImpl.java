/*
 * Answers a view object query by searching an identity store for users when filter criteria are
 * present, and otherwise hands the query to the superclass unchanged. executeQueryForCollection
 * turns each criterion into a simple search filter, combines them by the requested conjunction,
 * adds a tenant restriction in multi-tenant mode, and gathers every matching User into mResultSet
 * before calling the superclass. createRowFromResultSet then reads those users one per call, using
 * the collection's fetch position as the index, and copies user name, display name and GUID into
 * the row attributes Name, DisplayName and Guid.
 */
package oracle.apps.fnd.applcore.common.model.view;

import java.sql.ResultSet;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import oracle.apps.fnd.applcore.common.ApplSessionUtil;
import oracle.apps.fnd.applcore.i18n.text.FormatUtil;
import oracle.apps.fnd.applcore.log.AppsLogger;
import oracle.jbo.JboException;
import oracle.jbo.server.QueryCollection;
import oracle.jbo.server.ViewRowImpl;
import oracle.security.idm.ComplexSearchFilter;
import oracle.security.idm.IMException;
import oracle.security.idm.IdentityStore;
import oracle.security.idm.ObjectNotFoundException;
import oracle.security.idm.SearchParameters;
import oracle.security.idm.SearchFilter;
import oracle.security.idm.SearchResponse;
import oracle.security.idm.SimpleSearchFilter;
import oracle.security.idm.User;
import oracle.security.jps.JpsException;

public class UserVOImpl extends CustomVO {
    /**
     * Filled from the session's I18N context the first time a store search runs, then kept for
     * later executions of this view object.
     */
    private Locale mLocale = null;

    public UserVOImpl() {
        super();
    }

    @Override
    protected void executeQueryForCollection(Object queryCollection,
                                             Object[] object,
                                             int noUserParams) {
        iniResult();
        int size = 0;
        // The criteria map carries a "FILTERS" list, where each entry is a [name, operator, value]
        // list, and a "CONJUNCTION" string; a missing conjunction is treated as "OR".
        HashMap criteria = getFilterCriteria((QueryCollection)queryCollection);
        List<List> filters =
            (List<List>)criteria.get("FILTERS");
        String conj = (String)criteria.get("CONJUNCTION");
        if (null == conj)
            conj = "OR";

        // With no filters the identity store is never touched and only the superclass query runs.
        if ((null == filters) || filters.isEmpty()) {
            super.executeQueryForCollection(queryCollection, object, noUserParams);
            return;
        }

        try {
            IdentityStore idStore = getIdStore();
            if (idStore == null)
                { super.executeQueryForCollection(queryCollection, object, noUserParams); return; }
            boolean mtEnabled = ApplSessionUtil.isMultiTenantModeEnabled();
            // One extra slot is reserved for the tenant filter; for example, two criteria in
            // multi-tenant mode give size 3, and the tenant filter goes in index 2.
            size = mtEnabled ? filters.size() + 1 : filters.size();

            SimpleSearchFilter[] attrFilters =
                new SimpleSearchFilter[size]; // in multi-tenant mode the last element is the tenant GUID filter

            List filter;
            String name, op, value, filterName;
            SimpleSearchFilter sf;
            String wildCard;

            for (int i = 0; i < filters.size(); i++) {
                filter = filters.get(i);
                // A null or empty criterion leaves its slot in attrFilters null.
                if ((null != filter) && !filter.isEmpty()) {
                    name = (String)filter.get(0);
                    filterName = null;

                    // Only DisplayName, Name and Guid are accepted, compared case-insensitively.
                    // Any other name logs a warning and throws UnsupportedOperationException,
                    // which neither catch block below handles, so it leaves this method.
                    if ("DisplayName".equalsIgnoreCase(name))
                        filterName = "DISPLAY_NAME";
                    else if ("Name".equalsIgnoreCase(name))
                        filterName = "NAME";
                    else if ("Guid".equalsIgnoreCase(name))
                        filterName = "GUID";
                    else {
                        if (AppsLogger.isEnabled(AppsLogger.WARNING))
                            AppsLogger.write(this,
                                             "Not supported to search Enterprise User by " +
                                             name + ".", AppsLogger.WARNING);

                        throw new UnsupportedOperationException("Not supported to search Enterprise User by " +
                                                                name + ".");
                    }

                    op = (String)filter.get(1);
                    value = (String)filter.get(2);

                    sf =
                            idStore.getSimpleSearchFilter(filterName, 1,
                                                          value);
                    // -- what is the wildcard character?
                    wildCard = sf.getWildCardChar();
                    // A null or empty value becomes the bare wildcard. Otherwise the operator
                    // wraps the value: if the wildcard were "*", CONTAINS or LIKE with "smi" gives
                    // "*smi*", STARTSWITH gives "smi*" and ENDSWITH gives "*smi". Any other
                    // operator, or a value equal to the wildcard, keeps the value as given.
                    if (null == value || value.length() == 0)
                        sf.setValue(wildCard);
                    else if (op != null && !value.equals(wildCard)) {
                        if (op.equalsIgnoreCase("CONTAINS") ||
                            op.equalsIgnoreCase("LIKE"))
                            sf.setValue(wildCard + value + wildCard);
                        else if (op.equalsIgnoreCase("STARTSWITH"))
                            sf.setValue(value + wildCard);
                        else if (op.equalsIgnoreCase("ENDSWITH"))
                            sf.setValue(wildCard + value);
                    }


                    attrFilters[i] = sf;
                }
            }

            if (mtEnabled) {
                SimpleSearchFilter mtSf =
                    idStore.getSimpleSearchFilter("TENANT_GUID",
                                                  1, null);

                // Results are limited to the current enterprise, which is always AND-combined with
                // the user filters.
                String entId = ApplSessionUtil.getEnterpriseID();
                mtSf.setValue(entId);
                attrFilters[size - 1] = mtSf;
            }

            // The tenant slot is cut off here so the tenant filter is never joined by the user
            // conjunction; with size 3, only indices 0 and 1 are copied.
            SimpleSearchFilter[] userFilters =
                mtEnabled ? Arrays.copyOf(attrFilters, size - 1) : attrFilters;
            ComplexSearchFilter cf = null;
            // The comparison is case-sensitive, so "and" in lowercase takes the second branch, the
            // same one as "OR".
            if ("AND".equals(conj))
                cf =
                        idStore.getComplexSearchFilter(userFilters,
                                                       1);
            else
                cf =
                        idStore.getComplexSearchFilter(userFilters,
                                                       2);
            // The combined user filter is wrapped together with the tenant filter using the same
            // code as the AND branch, so every user the search returns also has to match the
            // tenant filter.
            if (mtEnabled)
                cf =
                        idStore.getComplexSearchFilter(new SearchFilter[] { cf, attrFilters[size - 1] },
                                                       1);
            SearchParameters srchParams =
                new SearchParameters(cf, 2);

            SearchResponse res = idStore.search(srchParams);

            if (mLocale == null)
                mLocale =
                        FormatUtil.getI18NContext(ApplSessionUtil.getSession()).getUserLocale();

            // Every returned user is loaded into mResultSet before the superclass runs, so rows
            // are built only from this list.
            while ((res != null) && res.hasNext()) {
                mResultSet.add(res.next());
            }
        } catch (IMException ex) {
            // ObjectNotFoundException is only printed, and execution continues to the superclass
            // call with whatever was collected. Other identity and JPS exceptions are wrapped in
            // JboException.
            if (ex instanceof ObjectNotFoundException) {
                // we don't break if the simple filter search does not succeed
                ex.printStackTrace();
            } else
                throw new JboException(ex);
        } catch (JpsException ex) {
            throw new JboException(ex);
        }
        super.executeQueryForCollection(queryCollection, object, noUserParams);
    }

    @Override
    protected ViewRowImpl createRowFromResultSet(Object queryCollection,
                                                 ResultSet resultSet) {
        ViewRowImpl row = createNewRowForCollection(queryCollection);

        User user;
        String name, dName;
        int pos;

        // Without this guard, mResultSet.get(pos) would be read while there are no rows.
        if (mRowCount > 0) {
            pos = getFetchPos(queryCollection);
            user = (User)mResultSet.get(pos);

            try {
                name = user.getUserProfile().getUserName();
                checkBeforePopulateAttributeForRow(row, "Name", name);
                if (AppsLogger.isEnabled(AppsLogger.FINEST))
                    AppsLogger.write(this,
                                     "UserVO: createRowFromResultSet: user name: " +
                                     name, AppsLogger.FINEST);

                dName = user.getDisplayName();
                if (AppsLogger.isEnabled(AppsLogger.FINEST))
                    AppsLogger.write(this,
                                     "UserVO: createRowFromResultSet: user display name: " +
                                     dName, AppsLogger.FINEST);

                checkBeforePopulateAttributeForRow(row, "DisplayName", dName);
                checkBeforePopulateAttributeForRow(row, "Guid",
                                                   user.getGUID());

                // Advancing the fetch position makes the next call read the next user; without it,
                // the same user would be returned on every call.
                setFetchPos(queryCollection, pos + 1);

                return row;
            } catch (IMException ex) {
                throw new JboException(ex);
            }
        }

        // Reached only when mRowCount is zero. The row created above is discarded and null is
        // returned.
        return null;
    }
}
