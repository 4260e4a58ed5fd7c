/*
 * Carries a search suggestion, its result count and the navigation target data supplied to the
 * constructor: view, web app, page parameters, task flow, task keys, task parameters and label.
 * The class has no setters, so these values are fixed once constructed. Equality and hashing use
 * only the suggestion text, so suggestions that differ only in count or navigation target are
 * equal and collapse to one entry in a HashSet. Ordering is also on the suggestion text alone,
 * compared case-insensitively.
 */
package oracle.apps.fnd.applcore.search.suggest;

import java.io.Serializable;

/**
 * Holds an Navigable Suggestion
 */
public class FusionSearchNavigableSuggestion implements Comparable<FusionSearchNavigableSuggestion>, Serializable{
    
    private String _suggestion;
    /**
     * Kept as a Number rather than a primitive, so it may be null; it takes no part in equals,
     * hashCode or compareTo.
     */
    private Number _count;
    private String _viewId;
    private String _webApp;
    private String _pageParametersList;
    private String _navTaskFlowId;
    private String _navTaskKeyList;
    private String _navTaskParametersList;
    private String _navTaskLabel;
   



    /**
     * @param suggestion : suggestion
     * @param count : number of results
     */
    public FusionSearchNavigableSuggestion(String suggestion, 
                                         Number count, 
                                         String viewId, 
                                         String webApp, 
                                         String pageParametersList, 
                                         String navTaskFlowId, 
                                         String navTaskKeyList, 
                                         String navTaskParametersList,
                                         String navTaskLabel) {
        this._suggestion = suggestion;
        this._count = count;
        this._viewId = viewId;
        this._webApp = webApp;
        this._pageParametersList = pageParametersList;
        this._navTaskFlowId = navTaskFlowId;
        this._navTaskKeyList = navTaskKeyList;
        this._navTaskParametersList = navTaskParametersList;
        this._navTaskLabel = navTaskLabel;
    }

    public String getSuggestion() {
        return _suggestion;
    }


    public Number getCount() {
        return _count;
    }

    public String getViewId() {
        return this._viewId;
    }

    public String getWebApp() {
        return this._webApp;
    }

    public String getPageParametersList() {
        return this._pageParametersList;
    }

    public String getNavTaskFlowId() {
        return this._navTaskFlowId;
    }

    public String getNavTaskKeyList() {
        return this._navTaskKeyList;
    }

    public String getNavTaskParametersList() {
        return this._navTaskParametersList;
    }
    public String getNavTaskLabel() {
        return this._navTaskLabel;
    }

    /**
     * Is this the same FusionSearchNavigableSuggestion ?
     * @param object
     * @return true if the objects are the same (ignore number of results of suggestion)
     */
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        
        if (!(object instanceof FusionSearchNavigableSuggestion)) {
            return false;
        }
        
        FusionSearchNavigableSuggestion other = (FusionSearchNavigableSuggestion)object;
        // This check is null-safe, so two null suggestions are equal; the count and the eight
        // other fields are never compared.
        if (this._suggestion == null ? other._suggestion != null :
            !this._suggestion.equals(other._suggestion)) {
            return false;
        }
        return true;
    }

    /**
     * 
     * @return hashCode of the string
     * @see _suggestion.hashCode
     */
    public int hashCode() {
        final int PRIME = 37;
        int result = 1;
        // With result starting at 1, the hash is 37 plus the suggestion's hash, or 37 for a null
        // suggestion; it uses the same single field as equals, which keeps the two consistent.
        result =
                PRIME * result + ((_suggestion == null) ? 0 : _suggestion.hashCode());

        return result;
    }

/**
 * Compare Suggestion alphabetically (not case sensitive)
 */

public int compareTo(FusionSearchNavigableSuggestion other) {
        // Both suggestions must be non-null or this throws NullPointerException; toLowerCase uses
        // the default locale, so "Apple" and "apple" compare as 0 here while the case-sensitive
        // equals tells them apart.
        int lastCmp = this._suggestion.toLowerCase().compareTo(other._suggestion.toLowerCase());
        return  lastCmp;
    }
    
}
