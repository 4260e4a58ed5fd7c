/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.server;

import java.util.ArrayList;
import java.util.List;

/**
 * An entity row: attribute values kept by index. The accessor hooks default to the stored value;
 * generated subclasses route them to their typed getters and setters.
 */
public class EntityImpl {
    private final List<Object> mValues = new ArrayList<Object>();

    public EntityImpl() {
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

    protected Object getAttrInvokeAccessor(int index, AttributeDefImpl attrDef) throws Exception {
        return getAttributeInternal(index);
    }

    protected void setAttrInvokeAccessor(int index, Object value, AttributeDefImpl attrDef) throws Exception {
        setAttributeInternal(index, value);
    }
}
