/*
 * Records how to rebuild one attribute value binding (iterator, attribute, control type and
 * binding name) and rebuilds it on request against the current binding container. Its state
 * travels through writeToMap and readFromMap, which the base class uses for serialization. Unlike
 * ValueBindingInitializer, reading the map rebuilds nothing. A caller first asks checkBinding
 * whether the named binding is already present and, if not, calls restoreBinding and handles the
 * returned binding itself.
 */
package oracle.apps.fnd.applcore.flex.dynamic.initializer;

import java.util.HashMap;
import java.util.Map;

import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCControlBinding;
import oracle.adf.model.binding.DCControlBindingDef;
import oracle.adf.model.binding.DCIteratorBinding;
import oracle.jbo.AttributeDef;
import oracle.jbo.Row;

public class FlexValueBindingInitializer extends FlexfieldInitializer {
    private String mBCName;
    private String mIterName;
    private String mBindingName;
    private String mAttrName;
    private String mType;

    public FlexValueBindingInitializer(String bindingContainerName, String iteratorName, String bindingName,
                                         String attrName, String type) {
        mBCName = bindingContainerName;
        mIterName = iteratorName;
        mBindingName = bindingName;
        mAttrName = attrName;
        mType = type;
    }

    /**
     * The binding name is also the key InitializerGroup uses to find and remove this initializer.
     */
    public String getName() {
        return mBindingName;
    }

    /**
     * Keys match the field names, and readFromMap reads back the same five keys, so renaming one
     * here needs the same change there.
     */
    public Map writeToMap() {
        HashMap map = new HashMap<String, String>();
        map.put("mBCName", mBCName);
        map.put("mIterName", mIterName);
        map.put("mBindingName", mBindingName);
        map.put("mAttrName", mAttrName);
        map.put("mType", mType);
        return map;
    }

    public void readFromMap(Map map) {
        mBCName = (String)map.get("mBCName");
        mIterName = (String)map.get("mIterName");
        mBindingName = (String)map.get("mBindingName");
        mAttrName = (String)map.get("mAttrName");
        mType = (String)map.get("mType");
    }

    /**
     * Looks only in the current bindings entry, not in nested containers, and returns false when
     * that entry is absent or is not a DCBindingContainer.
     */
    public boolean checkBinding( ) {
        BindingContext	ctx = BindingContext.getCurrent();
        Object	ctrO = ctx.getCurrentBindingsEntry();
        if (ctrO != null && ctrO instanceof DCBindingContainer) {
            DCBindingContainer ctr = (DCBindingContainer)ctrO;
            if (ctr.findCtrlBinding(mBindingName) != null) {
                return true;
            }
        }
        return false;
    }

    public DCControlBinding restoreBinding( ) {
        BindingContext	ctx = BindingContext.getCurrent();
        Object	ctrO = ctx.getCurrentBindingsEntry();
        if (ctrO != null && ctrO instanceof DCBindingContainer) {
            DCBindingContainer ctr = (DCBindingContainer)ctrO;
            DCIteratorBinding iterator = ctr.findIteratorBinding(mIterName);
            if (iterator == null) {
                if (debugEnabled()) debug("***error: can not find iterator " + mIterName);
                return null;
            }
            DCControlBinding binding = null;
            // The attribute definition is taken from the current row's structure, so an iterator
            // with no current row makes this method return null even when the attribute exists.
            Row row = iterator.getCurrentRow();
            AttributeDef aDef = null;
            if (row != null) {
                AttributeDef[] defs = row.getStructureDef().getAttributeDefs();
                if (defs != null) {
                    for (AttributeDef def : defs) {
                        if (def.getName().equals(mAttrName)) {
                            aDef = def;
                            break;
                        }
                    }
                }
            }
            if (aDef == null) {
                if (debugEnabled()) debug("***ValueBindingInitializer error: can not find attribute definition");
                return null;
            }
            try {
                // Passing this lets the shared factory call initializeDefinitionMap while the
                // definition is initialised. The resulting binding gets the stored name and the
                // iterator's binding container and is returned to the caller.
                DCControlBindingDef bindingDef =
                    FlexfieldInitializer.DynamicControlDefFactory.getInstance().createMyControlDef(iterator, aDef,
                                                                                                   mType, this);
                binding = (DCControlBinding)bindingDef.createControlBinding(ctr);
                binding.setName(mBindingName);
                binding.setBindingContainer(iterator.getBindingContainer());
                if (debugEnabled())
                    debug("===restored " + mBindingName + " (" + binding.getClass() + ")");
                return binding;
            } catch (Exception e) {
                if (debugEnabled()) debug("restore binding error:" + e + ",mBindingName=" + mBindingName);
                return null;
            }
        } else {
            if (debugEnabled()) debug("***error: can not find container");
            return null;
        }
    }
}
