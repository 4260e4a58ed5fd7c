package oracle.apps.fnd.applcore.search.suggest;

import java.io.Serializable;

/**
 * Holds an suggestion
 */
public final class FusionSearchSuggestion implements Comparable<FusionSearchSuggestion>, Serializable{
    /**
     * May be null; entries read by getFusionSearchKeywordsForCurrentUser have no id.
     */
    private Number _id;
    private String _suggestion;
    private Number _resultCount;
   

    
    /**
     * @param id : the unique ID of the record to suggest
     * @param suggestion : suggestion
     * @param resultCount : number of results
     */
    public FusionSearchSuggestion(Number id,String suggestion, Number resultCount) {
        this._id = id;
        this._suggestion = suggestion;
        this._resultCount = resultCount;
    }

    public String getSuggestion() {
        return _suggestion;
    }


    public Number getResultCount() {
        return _resultCount;
    }

    /**
     * Is this the same Suggestion ?
     * @param object
     * @return true if the objects are the same (ignore number of results of suggestion)
     */
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        
        if (!(object instanceof FusionSearchSuggestion)) {
            return false;
        }
        
        FusionSearchSuggestion other = (FusionSearchSuggestion)object;
        // Id and result count are ignored; only the text decides equality.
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
        // Built only from _suggestion, like equals: 37 plus the text's hash, or 37 for null.
        result =
                PRIME * result + ((_suggestion == null) ? 0 : _suggestion.hashCode());

        return result;
    }

/**
 * Compare Suggestion alphabetically (not case sensitive)
 */

public int compareTo(FusionSearchSuggestion other) {
        // Ignores case, while equals does not. A null suggestion on either side throws
        // NullPointerException.
        int lastCmp = this._suggestion.toLowerCase().compareTo(other._suggestion.toLowerCase());
        return  lastCmp;
    }
    
   public Number getId() {
       return _id;
   }
}
