package oracle.apps.fnd.applcore.oaext.model;

import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import oracle.jbo.mom.DefinitionObject;
import oracle.jbo.server.ApplicationModuleDefImpl;

/**
 * Application module definition that keeps a tree of definition imports as flat FND_ACFF_IMP*
 * properties.
 */
public class FlexfieldApplicationModuleDefImpl extends ApplicationModuleDefImpl {
    public FlexfieldApplicationModuleDefImpl() {
        
    }

    public FlexfieldApplicationModuleDefImpl(int nScope, String bcName) {
        super(nScope, bcName);
    }

    // Definition imports hierarchy logic ///////////////////////////////////////
    private final Object DEF_IMPORTS_LOCK = new Object();

    private DefImportsHierarchy _defImports;
    
    /**
     * Returns the imports hierarchy from this definition object.
     * <p>
     * Note: SHOULD NOT be used for modifying the definition imports hierarchy.
     * Any changes done here will NOT be saved on this definition.
     * @return The imports hierarchy from this definition. It will never be <code>null</code>.
     */
    public DefImportsHierarchy getDefImportsHierarchy() {
        // The cached hierarchy is read without locking. setDefImportsHierarchy clears it under the
        // lock after rewriting the properties.
        DefImportsHierarchy loaded = _defImports;
        if(loaded != null) {
          return loaded;
        }
        // Load lazily under the lock; re-check in case another thread loaded it meanwhile.
        synchronized(DEF_IMPORTS_LOCK) {
            if(_defImports != null) {
                return _defImports;
            }
            loaded = new DefImportsHierarchy(this);
            _defImports = loaded;
        }
	    return loaded;
    }

    /**
     * Reads the definition imports hierarchy from this definition for modifying it.
     * <p>
     * Note: <code>MutableDefImportsHierarchy</code> instances are newly created,
     * meanwhile <code>DefImportsHierarchy</code> instances may be kept alive for
     * future read operations.
     * @return A new instance of a MutableDefImportsHierarchy.
     */
    public MutableDefImportsHierarchy exportDefImportsHierarchy() {
        synchronized(DEF_IMPORTS_LOCK) {
            // Built under the lock so it never reads properties that setDefImportsHierarchy is
            // halfway through rewriting.
            return new MutableDefImportsHierarchy(this);
	    }
    }

    /**
     * Imports the definition's definition imports hierarchy passed.
     * @param defImports The definition hierarchy to be imported.
     * @throws IllegalArgumentException If <code>defImports</code> is <code>null</code>.
     */
    public void setDefImportsHierarchy(DefImportsHierarchy defImports) {
        // The null check happens before the lock, so a null argument leaves the existing
        // properties untouched.
        if(defImports == null) {
            throw new IllegalArgumentException("Invalid definition imports hierarchy: null.");
        }
        synchronized(DEF_IMPORTS_LOCK) {
            // Remove existing definitions first
            removeDefImports(this);
            // Import the definition imports passed
            Map<String, String> m = defImports.toProperties();
            // Old keys are removed first. Otherwise a stale FND_ACFF_IMP_r0v0 could survive when
            // the new child 0 has a null discriminator and writes no v key, and the loader would
            // read it back.
            String key;
            for(Iterator<String> it = m.keySet().iterator(); it.hasNext(); ) {
                key = it.next();
                setProperty(key, m.get(key));
            }
            // Reset loaded reference to null so that getDefImportsHierarchy()
            // will load properties instead of using existing references
            _defImports = null;
        }
    }

    /**
     * Removes any definition imports stored for this definition.
     */
    public void removeDefImportsHierarchy() {
        synchronized(DEF_IMPORTS_LOCK) {
            removeDefImports(this);
            _defImports = null;
        }
    }

    // Inner classes for export of definition imports ///////////////////////////
    /**
     * BM imports hierarchy for Flexfields
     */
    public static class DefImportsHierarchy {
        /**
         * Maps a parent definition name to a map of discriminator string to child definition name.
         * A null discriminator key is the default entry.
         */
        protected final Map<String, Map<String, String>> hierarchy;

        public DefImportsHierarchy() {
            hierarchy = new HashMap<String, Map<String, String>>(10);
        }

        public DefImportsHierarchy(DefinitionObject doo) {
		    if(doo == null) {
		        throw new IllegalArgumentException("Invalid definition object: null.");
		    }
            hierarchy = loadDefImports(doo);
        }

        /**
         * Returns <code>true</code> if this definition imports hierarchy does not
         * contain any definition import.
         * @return <code>true</code> if no definition imports have been defined.
         */
        public boolean isEmpty() {
            return hierarchy.isEmpty();
        }

        /**
         * Indicates whether some children definition imports have been defined
         * for the definition given.
         * @param parent The name of the parent definition.
         * @return <code>true</code> if at least one definition import has been found
         * for the parent definition.
         */
        public boolean hasChildren(String parent) {
            return hierarchy.containsKey(parent);
        }

        /**
         * Converts this hierarchy into a map representation for AM imports. This
         * value can be directly imported into AM definition imports if needed.
         * @return A map with all definition imports.
         */
        public Map<String, String> toProperties() {
            return getDefImportsProperties(hierarchy);
        }

        /**
         * Finds the definition full name for a discriminator value given.
         * @param discrValue The discriminator value.
         * @param root The root definition for the definition imports to be found for the environment.
         * @return The definition full name found; <code>null</code> otherwise.
         */
        public String findDefImport(Object discrValue, String root) {
            // Search the current imports for root
            Map<String, String> map = hierarchy.get(root);
            if(map == null || map.isEmpty()) {
                return null;
            }
            // Search for the import on the discr value
            final String targetDiscrValue = convertDiscrValue(discrValue);
            // containsKey also matches the null key, so a null discriminator finds the default
            // child.
            if(map.containsKey(targetDiscrValue)) {
                return map.get(targetDiscrValue);
            }
            // The import could not be found at the top level. Search for children
            // imports recursively.
            String r;
            // Each child name is searched as a root of its own, depth-first in HashMap order. If
            // two branches map the same value, which one is returned is not defined.
            for(Iterator<String> it = map.values().iterator(); it.hasNext(); ) {
                r = findDefImport(targetDiscrValue, it.next());
                if(r != null) {
                    return r;
                }
            }
            // The import has not been found in the current hierarchy
            return null;
        }

        /**
         * Converts this definition imports hierarchy into a String representation.
         */
        @Override
        public String toString() {
            return hierarchy.toString();
        }

    }

    /**
     * BM imports hierarchy for Flexfields for modification.<p>
     * A new <code>MutableDefImportsHierarchy</code>
     * instance must be created for modifying the hierarchy as <code>getDefImportsHierarchy</code>
     * returns an instance which is kept alive for future invocations and can 
     * potentially have multiple threads accessing the instance.
     */
    public static class MutableDefImportsHierarchy extends DefImportsHierarchy {
        public MutableDefImportsHierarchy() {
            super();
        }

        public MutableDefImportsHierarchy(DefinitionObject doo) {
            super(doo);
        }

        /**
         * Puts a definition import entry.
         * @param parentDef The parent definition for the import.
         * @param discrValue The discriminator attribute value. <code>null</code> represents the default value.
         * @param childDef The child definition imported on the parent definition for the discriminator value given.
         * @throws IllegalArgumentException If either <code>parentDef</code> or <code>childDef</code> is <code>null</code>.
         */
        public void put(String parentDef, Object discrValue, String childDef) {
            if(parentDef == null) {
                throw new IllegalArgumentException("Invalid parent definition: null.");
            }
            if(childDef == null) {
                throw new IllegalArgumentException("Invalid child definition: null.");
            }
            Map<String, String> map = hierarchy.get(parentDef);
            if(map == null) {
                map = new HashMap<String, String>(5);
                hierarchy.put(parentDef, map);
            }
            // Keys are stored as strings, so for example Integer 10 and "10" replace each other.
            map.put(convertDiscrValue(discrValue), childDef);
        }
        
        /**
         * Removes the extended hierarchy of definition imports for the definition
         * <code>parent</code> given, recursively through all its children.
         * @param parent The parent definition for which the entire extended hierarchy
         * is removed.
         */
        public void removeExtendedChildren(String parent) {
            // Removes the parent's map and every descendant map reached through its child names.
            if(!hierarchy.containsKey(parent))
                return;
            //Iterate and remove extended hierarchy for current children
            Map<String, String> childMap = hierarchy.get(parent);
            for(Iterator<String> it = childMap.values().iterator(); it.hasNext(); ) {
                removeExtendedChildren(it.next());
            }
            hierarchy.remove(parent);
        }
        
    }

    // Private detail of definition imports reading logic ///////////////////////
    /**
     * Reads the imports defined in a Definition
     * @param doo The Definition object from which the definition imports are read.
     * @return Definition imports hierarchy defined in the definition object passed.
     */
    private static Map<String, Map<String, String>> loadDefImports(DefinitionObject doo) {
        Map<String, String> map = new HashMap<String, String>(30);
        // Check if any property starts with FND_ACFF_IMP
        Hashtable ht = doo.getProperties();
        Object key;
        Object value;
        for(Iterator it = ht.keySet().iterator(); it.hasNext(); ) {
            key = it.next();
            // Only keys with the FND_ACFF_IMP prefix are kept, and their values are converted to
            // strings.
            if(key != null && key.toString().startsWith("FND_ACFF_IMP")) {
                value = ht.get(key);
                map.put(key.toString(), value == null ? null : value.toString());
            }
        }
        return getDefImports(map);
    }

    /**
     * Removes any definition import property from the definition object given.
     * @param doo The Definition object from which definition imports must be
     * removed.
     */
    private static void removeDefImports(DefinitionObject doo) {
        Hashtable ht = doo.getProperties();
        Object key;
        for(Iterator it = new java.util.ArrayList(ht.keySet()).iterator(); it.hasNext(); ) {
            key = it.next();
            if(key != null && key.toString().startsWith("FND_ACFF_IMP"))
                doo.removeProperty(key.toString());
        }
    }

    /**
     * Builds a AM definition imports hierarchy into a map of properties ready
     * for saving. The method builds the map of properties which must be
     * saved in an application module definition file for storing the
     * definition imports. Internally the definition imports hierarchy uses a
     * set of properties in order to save the import hierarchy into a definition
     * file.
     * @param hierarchy Definition imports hierarchy to be stored.
     * @return A map with all the properties which results from <code>hierarchy</code>
     * definition imports hierarchy.
     */
    private static Map<String, String> getDefImportsProperties(Map<String, Map<String, String>> hierarchy) {
        if(hierarchy == null || hierarchy.isEmpty())
            return Collections.emptyMap();
        final Map<String, String> map = new HashMap<String, String>(50);
        // Example: root "A" with {null->"B", "X"->"C"} gives _n=1, _r0=A, _r0n=2, and child
        // entries c/v by index in map order. The null discriminator gets a c key but no v key.
        map.put("FND_ACFF_IMP" + "_n", String.valueOf(hierarchy.size()));
        // Loop through the roots in the hierarchy
        int rootIndex = 0;
        String root;
        String prefix;
        Map<String, String> childMap;
        for(Iterator<String> it = hierarchy.keySet().iterator(); it.hasNext(); ) {
            root = it.next();
            childMap = hierarchy.get(root);
            // Empty child maps are skipped, but _n still counts them. The loader tolerates the
            // missing _rN entries.
            if(childMap == null || childMap.isEmpty()) {
                continue;
            }
            // Prepare for the current root
            prefix = "FND_ACFF_IMP" + "_r" + rootIndex;
            map.put(prefix, root);
            map.put(prefix + "n", String.valueOf(childMap.size()));
            int childIndex = 0;
            Object discrValue;
            String childName;
            for(Iterator<String> dit = childMap.keySet().iterator(); dit.hasNext(); childIndex++) {
                discrValue = dit.next();
                childName  = childMap.get(discrValue);
                if(discrValue != null)
                    map.put(prefix + "v" + childIndex, convertDiscrValue(discrValue));
                map.put(prefix + "c" + childIndex, childName);
            }
            rootIndex++;
        }
        return map;
    }

    private static String convertDiscrValue(Object v) {
        return v == null ? null : v.toString();
    }

    /**
     * Reads the map of properties for an application module definition and
     * builds the definition imports hierarchy.
     * @param map a map with property keys defined for the AM definition file.
     * All values must be strings.
     * @return A map which describes the definition imports instructions.
     */
    private static Map<String, Map<String, String>> getDefImports(Map<String, String> map) {
        Map<String, Map<String, String>> h = new HashMap<String, Map<String, String>>(30);

        String numOfRootsStr = map.get("FND_ACFF_IMP" + "_n");
        if(numOfRootsStr == null) {
            return h;
        }
        // A non-numeric count throws NumberFormatException out of the DefImportsHierarchy
        // constructor.
        final int numOfRoots = Integer.parseInt(numOfRootsStr);
        //Iterate each root \"r_n\" imported
        for(int rootIndex=0; rootIndex < numOfRoots; rootIndex++) {
            String prefix = "FND_ACFF_IMP" + "_r" + rootIndex;
            String rootName = map.get(prefix);
            if(rootName == null) {
                continue;
            }
            String numOfChildrenStr = map.get(prefix + "n");
            if(numOfChildrenStr == null) {
                continue;
            }
            // A negative child count makes the HashMap constructor throw IllegalArgumentException.
            int numOfChildren = Integer.parseInt(numOfChildrenStr);
            String discrValue;
            String childName;
            Map<String, String> childMap = new HashMap<String, String>(numOfChildren);
            for(int childIndex=0; childIndex < numOfChildren; childIndex++) {
                // A missing v key reads as null and restores the default entry. A missing c key
                // stores a null child.
                discrValue = map.get(prefix + "v" + childIndex);
                childName  = map.get(prefix + "c" + childIndex);
                childMap.put(discrValue, childName);
            }
            h.put(rootName, childMap);
        }
        return h;
    }

    // End of definition imports logic //////////////////////////////////////////
}
