/*
 * Records how to rebuild one attribute value binding on an iterator and rebuilds it as soon as it
 * is read back, since readFromMap runs while the object is deserialized. Rebuilding is skipped
 * when the container, iterator or attribute cannot be found, or when the iterator's value bindings
 * already include one with the stored name. The binding is built through the shared
 * DynamicControlDefFactory, which calls this object's initializeDefinitionMap hook.
 */
package oracle.apps.fnd.applcore.flex.dynamic.initializer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCControlBinding;
import oracle.adf.model.binding.DCControlBindingDef;
import oracle.adf.model.binding.DCIteratorBinding;
import oracle.jbo.AttributeDef;
import oracle.jbo.Row;

public class ValueBindingInitializer extends FlexfieldInitializer {
    private String mBCName;
    private String mIterName;
    private String mBindingName;
    private String mAttrName;
    private String mType;

    public ValueBindingInitializer(String bindingContainerName,
                                     String iteratorName,
                                     String bindingName,
                                     String attrName, String type) {
        mBCName = bindingContainerName;
        mIterName = iteratorName;
        mBindingName = bindingName;
        mAttrName = attrName;
        mType = type;
    }

      
    /**
     * Used by InitializerGroup as the key for duplicate checks and removal.
     */
    public String getName() {
        return mBindingName;
    }

    public Map writeToMap() {
        HashMap map = new HashMap();
        map.put("mBCName", mBCName);
        map.put("mIterName", mIterName);
        map.put("mBindingName", mBindingName);
        map.put("mAttrName", mAttrName);
        map.put("mType", mType);
        return map;
    }

    /**
     * The five keys read here are the ones writeToMap writes, so both must change together.
     */
    public void readFromMap(Map map) {
        mBCName = (String)map.get("mBCName");
        mIterName = (String)map.get("mIterName");
        mBindingName = (String)map.get("mBindingName");
        mAttrName = (String)map.get("mAttrName");
        mType = (String)map.get("mType");
        if (debugEnabled()) debug( "----start restore ValueBinding "+mBindingName+" [mIterName="+mIterName+", mAttrName="+mAttrName+",type="+mType+"]");       
        if (mBCName != null) {
            BindingContext ctx = BindingContext.getCurrent();
            Object ctrO = ctx.getCurrentBindingsEntry();
            if (ctrO instanceof DCBindingContainer) {
                // The container is searched for by name below the current bindings entry, so a
                // binding inside a nested container can be restored too.
                DCBindingContainer ctr = findDCByName((DCBindingContainer)ctrO, mBCName);
                if (ctr == null) {
                    if (debugEnabled())
                        debug("error can not find container");
                    return;
                }
                DCIteratorBinding iterator = ctr.findIteratorBinding(mIterName);
                if (iterator == null) {
                    if (debugEnabled())
                        debug("***error: can not find iterator " + mIterName);
                    return;
                }
                DCControlBinding binding = null;
                
                // A binding is matched by name only, whatever its attribute or type, so any
                // existing binding with the stored name stops the rebuild.
                ArrayList bindingList = iterator.getValueBindingList();
                if (bindingList != null) {
                	for (int j = 0; bindingList != null && j < bindingList.size(); j++) {
                		binding = (DCControlBinding)bindingList.get(j);
                		if (binding.getName().equals(mBindingName)) {
                			if (debugEnabled()) debug("***binding exist, ValueBindingInitializer skipped");
                            return;
                      }
                	}
                }
                // The attribute definition comes from the current row's structure, so an iterator
                // with no current row ends the rebuild here.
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
                    if (debugEnabled())
                        debug("***ValueBindingInitializer error: can not find attribute definition");
                    return;
                }
                try {
                    // Passing this lets the factory apply initializeDefinitionMap to the
                    // definition's init values. The control binding is then created against the
                    // container found by name.
                    DCControlBindingDef bindingDef =
                        FlexfieldInitializer.DynamicControlDefFactory.getInstance().createMyControlDef(iterator,
                      aDef,
                      mType, this);
                    binding = (DCControlBinding)bindingDef.createControlBinding(ctr);
                    binding.setName(mBindingName);                  
                    binding.setBindingContainer(iterator.getBindingContainer());
                    if (debugEnabled())
                           debug("====restored " + mBindingName + " (" + binding.getClass() + ")");
                } catch (Exception e) {
                    if (debugEnabled())
                        debug("****restore binding error:" + e +",mBindingName="+mBindingName);

                 }
            }
        }
    }
}
