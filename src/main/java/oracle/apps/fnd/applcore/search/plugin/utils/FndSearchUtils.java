package oracle.apps.fnd.applcore.search.plugin.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Small Utilities to be shared between Search Provider Implementation
 */
public final class FndSearchUtils {
    /**
     * Maps the five characters reserved in XML to their predefined entities; every other character
     * is copied unchanged.
     */
    private static final Map<Character,String> ATTR_ESCAPE =
        new HashMap<Character,String>();
    static {
        ATTR_ESCAPE.put('"',"&quot;");   
        ATTR_ESCAPE.put('&',"&amp;");   
        ATTR_ESCAPE.put('<',"&lt;");   
        ATTR_ESCAPE.put('>',"&gt;");   
        ATTR_ESCAPE.put('\'',"&apos;");   
    }
    

    private FndSearchUtils() {
    }
    
    public static final String toXMLAttr(String attr) {
        // Null and empty input both give "".
        if ((attr == null) || (attr.length() == 0)) return "";
        StringBuilder ret = new StringBuilder();
        
        int size = attr.length();
        for (int i=0;i<size;i++) {
            char c = attr.charAt(i);
            // Each character is escaped on its own, so "a<b & 'c'" becomes "a&lt;b &amp;
            // &apos;c&apos;". Already escaped text is escaped again: "&amp;" becomes "&amp;amp;".
            String replace =  ATTR_ESCAPE.get(c);
            if ( replace != null ) {
                ret.append(replace);
            } else {
                ret.append(c);
            }
        }
        
        return ret.toString();
    }
    
}
