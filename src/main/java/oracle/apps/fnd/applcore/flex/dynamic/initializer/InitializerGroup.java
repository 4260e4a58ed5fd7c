/*
 * Holds the initializers registered for one binding container, kept in insertion order in a list.
 * Those whose checkNamecollision is true are also indexed by name in a map, so a later one with
 * the same name is ignored. Only the list is serialized, and the name index is rebuilt when it is
 * read back.
 */
package oracle.apps.fnd.applcore.flex.dynamic.initializer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import oracle.apps.fnd.applcore.log.AppsLogger;

public class InitializerGroup extends FlexfieldInitializer{
    private ArrayList<FlexfieldInitializer> _list = new ArrayList<FlexfieldInitializer>();
    private HashMap<String, FlexfieldInitializer> _map = new HashMap<String, FlexfieldInitializer>();

    public InitializerGroup() {
    }

    /**
     * Returns a shallow copy taken under the lock, so callers can iterate while others add or
     * remove.
     */
    public synchronized ArrayList<FlexfieldInitializer> getInitialiers() {
        return (ArrayList<FlexfieldInitializer>)_list.clone();
    }

    public synchronized void addInitializer( FlexfieldInitializer i) {
        if (i.checkNamecollision()) {
            if (_map.get(i.getName()) != null)
                return;//already have it
            _map.put(i.getName(), i);
        }
        _list.add(i);
        if (AppsLogger.isEnabled(AppsLogger.FINE))
            AppsLogger.write(this, "adding initializer:" + i.getName() + ";size=" + _list.size(), AppsLogger.FINE);
    }

    /**
     * Removes only the first list entry with that name, and drops the map entry only if it is that
     * same object. For example, with A (no collision check) and then B (checked) both named x,
     * removing x takes out A and leaves B indexed.
     */
    public synchronized boolean removeInitializer( String key) {
        for (int i=0; i<_list.size(); i++) {
            FlexfieldInitializer flexfieldInitializer = _list.get(i);
            if (flexfieldInitializer.getName().equals(key)) {
                _list.remove(i);
                if (_map.get(key) == flexfieldInitializer)
                    _map.remove(key);
                if (AppsLogger.isEnabled(AppsLogger.FINE))
                    AppsLogger.write(this, "releasing initializer:" + key + ";size=" + _list.size(), AppsLogger.FINE);
                return true;
            }
        }
        if (AppsLogger.isEnabled(AppsLogger.FINE))
            AppsLogger.write(this, "couldn't find initializer when releasing:" + key, AppsLogger.FINE);
        return  false;
    }

    public Map writeToMap() {
        HashMap	map = new HashMap();
        map.put("LIST", _list);
        return map;
    }

    public void readFromMap( Map map) {
        _list = (ArrayList<FlexfieldInitializer>)map.get("LIST");
        _map = new HashMap<String, FlexfieldInitializer>();
        if (_list != null) {
            for (FlexfieldInitializer i : _list) {
                // When a restored list holds duplicate names, the first one in list order is the
                // one indexed.
                if (i.checkNamecollision() && !_map.containsKey(i.getName()))
                    _map.put(i.getName(), i);
            }
        }
    }

    public String getName() { return "Global"; }
}
