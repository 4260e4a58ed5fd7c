package oracle.apps.fnd.applcore.search.suggest;

import java.util.List;

import oracle.jbo.ApplicationModule;

/**
 * Recent search keywords of a user. Both methods take the user from the current session, so no
 * user is passed in.
 */
public interface FusionSearchAM extends ApplicationModule
{
        /**
         * @return the list of recent search keywords for the current user
         */
        public List<FusionSearchSuggestion> getFusionSearchKeywordsForCurrentUser();
        
        /**
         * insert or update the Search data for the current user
         * Do nothing if keywords are empty or resultCount < 0
         */
        public void upsertFusionSearchKeywordsForCurrentUser(String keywords, long resultCount);
}
