/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.server;

import java.util.ArrayList;
import java.util.List;

/**
 * A view row: attribute values kept by index, plus the entities it is built on (entity usage
 * index order). The accessor hooks default to the stored value.
 */
public class ViewRowImpl {
    private final List<Object> mValues = new ArrayList<Object>();
    private final List<EntityImpl> mEntities = new ArrayList<EntityImpl>();

    public ViewRowImpl() {
    }

    /** The stored value at the index, null when none was set. */
    protected Object getAttributeInternal(int index) {
        synchronized (mValues) {
            return index < mValues.size() ? mValues.get(index) : null;
        }
    }

    protected void setAttributeInternal(int index, Object value) {
        synchronized (mValues) {
            while (mValues.size() <= index)
                mValues.add(null);
            mValues.set(index, value);
        }
    }

    /** The entity of the given entity usage, null when the row has none there. */
    public EntityImpl getEntity(int index) {
        synchronized (mEntities) {
            return index < mEntities.size() ? mEntities.get(index) : null;
        }
    }

    protected Object getAttrInvokeAccessor(int index, AttributeDefImpl attrDef) throws Exception {
        return getAttributeInternal(index);
    }

    protected void setAttrInvokeAccessor(int index, Object value, AttributeDefImpl attrDef) throws Exception {
        setAttributeInternal(index, value);
    }
}
