/* Stand-in for the ADF Business Components UI-binding host (oracle.jbo.uicli); not the real library. */
package oracle.jbo.uicli.binding;

import oracle.adf.model.binding.DCControlBindingDef;

/** Definition of a list control binding (LOV list, combo box, button group). */
public class JUCtrlListDef extends DCControlBindingDef {
    public JUCtrlListDef(String subType) {
        super(subType);
    }
}
