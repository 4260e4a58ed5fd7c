/*
 * Records how to rebuild an iterator binding: the container name and the definition, application
 * module, view object and data control names. It rebuilds that binding while being deserialized,
 * since readFromMap runs during readObject. The iterator is created only if the named container is
 * found below the current bindings entry and has no executable with the same binding name.
 */
package oracle.apps.fnd.applcore.flex.dynamic.initializer;

import java.util.HashMap;
import java.util.Map;

import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.jbo.uicli.binding.JUIteratorBinding;
import oracle.jbo.uicli.binding.JUIteratorDef;

public class IteratorInitializer extends FlexfieldInitializer{
    private String mBCName;
    private String mDefName;
    private String mAmName;
    private String mVoName;
    private String mDcName;
    private String mBindingName;

    public IteratorInitializer(String bindingContainerName, String defName, String amName, String voName, String dcName, String bindingName) {
        mBCName = bindingContainerName;
        mDefName = defName;
        mAmName = amName;
        mVoName = voName;
        mDcName = dcName;
        mBindingName = bindingName;
    }

    public Map writeToMap() {
        HashMap	map = new HashMap();
        map.put("mBCName", mBCName);
        map.put("mDefName", mDefName);
        map.put("mAmName", mAmName);
        map.put("mVoName", mVoName);
        map.put("mDcName", mDcName);
        map.put("mBindingName", mBindingName);
        return map;
    }

    public void readFromMap(Map map) {
        mBCName = (String)map.get("mBCName");
        mDefName = (String)map.get("mDefName");
        mAmName = (String)map.get("mAmName");
        mVoName = (String)map.get("mVoName");
        mDcName = (String)map.get("mDcName");
        mBindingName = (String)map.get("mBindingName");

        // Without a container name, or when the current bindings entry is not a
        // DCBindingContainer, the fields are restored but nothing is rebuilt.
        if (mBCName != null) {
            BindingContext	ctx = BindingContext.getCurrent();
            Object	ctrO = ctx.getCurrentBindingsEntry();
            if (ctrO instanceof DCBindingContainer) {
                DCBindingContainer ctr = findDCByName((DCBindingContainer)ctrO, mBCName);
                if (ctr == null) {
                    if (debugEnabled()) debug("error can not find container");
                    return;
                }
                if (ctr.findExecutableBinding(mBindingName) != null) {
                    if (debugEnabled()) debug("Iterator exists, no need to restore:" + mBindingName);
                    return;
                }
                // The definition and its init map both use a range size of 25. Binds names the
                // view object and DataControl the data control the iterator reads from.
                JUIteratorDef iterDef = new JUIteratorDef(mDefName, mAmName, mVoName, null, 25);
                Map values = new HashMap();
                values.put("Binds", mVoName);
                values.put("DataControl", mDcName);
                values.put("RangeSize", 25);
                iterDef.init((HashMap)values);
                JUIteratorBinding iter =
                    (JUIteratorBinding)iterDef.createIterBinding(ctx, ctr);
                iter.setName(mBindingName);
                // Registering the iterator lets the executable check above find it on a later
                // restore. The view object is then fetched and the query run if it has not run
                // yet.
                ctr.addIteratorBinding(mBindingName, iter);
                iter.getViewObject();
                iter.executeQueryIfNeeded();
                if (debugEnabled()) debug("====iterator restored:" + iter.getName());
            }
        }
    }

    public String getName() {
        return mBindingName;
    }

}
