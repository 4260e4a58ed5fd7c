package oracle.apps.fnd.applcore.search.plugin.keysplitter;

import java.util.List;

/**
 * Interface to split the Keys
 * 
 */
public interface FndKeySplitter {
    /**
     * Split the unique ID provided in the param in the list of keys of this index
     */
    public abstract List<String> splitKeys(String key);

  
    /**
     * use this method to set the primaryKey name of the index
     */
    public void setPKColNames(java.util.List<String> primaryKeyNames);
}
