/* Stand-in for the ADF Business Components UI-binding host (oracle.jbo.uicli); not the real library. */
package oracle.jbo.uicli.binding;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import oracle.adf.model.binding.DCControlBindingDef;
import oracle.adf.model.binding.DCDefBase;
import oracle.adf.model.binding.DCDefFactory;

/** Default definition factory: list subtypes give a JUCtrlListDef, other subtypes a plain control definition. */
public class JUBindingDefFactoryImpl implements DCDefFactory {
    private static final Set<String> LIST_SUBTYPES =
        new HashSet<String>(Arrays.asList("DCLOVList", "DCComboBox", "DCButtonGroup"));

    public DCDefBase createControlDef(String subType) {
        if (LIST_SUBTYPES.contains(subType))
            return new JUCtrlListDef(subType);
        return new DCControlBindingDef(subType);
    }
}
