/* Stand-in for the ADF data-binding host (oracle.adf.model); not the real library. */
package oracle.adf.model.binding;

import java.util.HashMap;

import oracle.jbo.AttributeDef;
import oracle.jbo.LocaleContext;

/** Creates control binding definitions for attributes through a definition factory. */
public class DCBindingFactory {
    private final DCDefFactory defFactory;

    public DCBindingFactory(DCDefFactory defFactory) {
        this.defFactory = defFactory;
    }

    /** "DCCalendar" for date and time attributes, "DCTextField" for the others. */
    public String getSubType(DCIteratorBinding iterator, AttributeDef attrDef, LocaleContext locale) {
        Class type = attrDef.getJavaType();
        return type != null && java.util.Date.class.isAssignableFrom(type) ? "DCCalendar" : "DCTextField";
    }

    /**
     * A definition of the subtype (the attribute's own when null) for the attribute on the
     * iterator; its values IterBinding and Name go through initControlBindingDef.
     */
    public DCControlBindingDef createControlDef(DCIteratorBinding iterator, AttributeDef attrDef, String subType) {
        String type = subType != null ? subType : getSubType(iterator, attrDef, null);
        DCControlBindingDef def = (DCControlBindingDef) defFactory.createControlDef(type);
        HashMap values = new HashMap();
        values.put("IterBinding", iterator.getName());
        values.put("Name", attrDef.getName());
        initControlBindingDef(def, values, type);
        return def;
    }

    protected void initControlBindingDef(DCControlBindingDef controlBindingDef, HashMap initValues, String subType) {
        controlBindingDef.init(initValues);
    }
}
