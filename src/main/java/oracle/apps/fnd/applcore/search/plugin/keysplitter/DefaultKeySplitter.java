/*
 * Splits a unique ID into its key parts at every '.' and ignores the key column names held by the
 * base class. For example, "101.US.2" gives ["101", "US", "2"].
 */
package oracle.apps.fnd.applcore.search.plugin.keysplitter;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import oracle.apps.fnd.applcore.log.AppsLogger;

/**
 * @see FndKeySplitter
 *
 */
public class DefaultKeySplitter extends BaseKeySplitter implements FndKeySplitter {

    /**
     * @See FndKeySplitter#splitKeys 
     */
    public List<String>  splitKeys(String key) {
        if (AppsLogger.isEnabled(AppsLogger.FINEST)) {
            AppsLogger.write(this, "entering splitKeys with " + key,
                             AppsLogger.FINEST);
        }
        ArrayList<String> ret = new ArrayList<String>();
        // StringTokenizer skips empty tokens, so "a..b" gives ["a", "b"] and both "" and "." give
        // an empty list; a null key throws NullPointerException here.
        StringTokenizer tok = new StringTokenizer(key,".");
        while (tok.hasMoreTokens()) {
            String token = tok.nextToken();
            ret.add(token);
        }
        if (AppsLogger.isEnabled(AppsLogger.FINEST)) {
            AppsLogger.write(this, "exiting splitKeys with " + ret, AppsLogger.FINEST);
        }
        return ret;
    }   
}
