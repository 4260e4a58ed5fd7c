/*
 * Static entry points that find or create the InitializerGroup stored as a variable of a binding
 * container, so initializers can be added to, removed from or listed for that container's group.
 */
package oracle.apps.fnd.applcore.flex.dynamic.initializer;

import java.util.ArrayList;

import oracle.adf.model.binding.DCBindingContainer;
import oracle.jbo.Variable;
import oracle.jbo.VariableValueManager;

public class InitializerManager {
    public static void addInitializer( DCBindingContainer ctr, FlexfieldInitializer initializer) {
        InitializerGroup group = getInitializerGroup(ctr);
        if (group != null)
            group.addInitializer(initializer);
    }

    public static void removeInitializer( DCBindingContainer ctr, String initializerName) {
        InitializerGroup group = getInitializerGroup(ctr);
        if (group != null)
            group.removeInitializer(initializerName);
    }

    /**
     * Lists each initializer's class and name, one per line, taken from a copy of the group's
     * list.
     */
    public static String toString(DCBindingContainer ctr) {
        InitializerGroup group = getInitializerGroup(ctr);
        ArrayList<FlexfieldInitializer> list = group.getInitialiers();
        StringBuilder sb = new StringBuilder();
        for (FlexfieldInitializer init : list) {
            sb.append("Initializer:" + init.getClass() + "---" + init.getName() +"\n");
        }
        return sb.toString();
    }


    /**
     * The group lives in the container's variable manager under a fixed name. On first lookup the
     * variable is added and a new empty group is stored, so later calls on the same container
     * return that same group.
     */
    public static InitializerGroup getInitializerGroup( DCBindingContainer ctr) {
        VariableValueManager varMgr = ctr.ensureVariableManager();
        Variable v = varMgr.lookupVariable(FLEX_INITIALIZER_GROUP);
        InitializerGroup group;
        if (v == null) {
            varMgr.addVariable(FLEX_INITIALIZER_GROUP);
            group = new InitializerGroup();
            varMgr.setVariableValue(FLEX_INITIALIZER_GROUP, group);
        } else {
            group = (InitializerGroup)varMgr.getVariableValue(v);
        }
        return group;
    }

    private static String FLEX_INITIALIZER_GROUP = "FLEX_INITIALIZER_GROUP";
}
