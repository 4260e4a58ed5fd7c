package oracle.apps.fnd.applcore.common.model.view;

import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.ViewRowImpl;

// ---------------------------------------------------------------------
// ---    Custom code may be added to this class.
// ---    Warning: Do not modify method signatures of generated methods.
// ---------------------------------------------------------------------
public class SessionNamespaceVORowImpl extends ViewRowImpl {
    /**
     * 
     * This is the default constructor (do not remove).
     */
    public SessionNamespaceVORowImpl() {
    }

    /**
     * Indexes follow enum order from firstIndex 0: SessionId 0, Namespace 1.
     */
    public static final int SESSIONID = AttributesEnum.SessionId.index();
    public static final int NAMESPACE = AttributesEnum.Namespace.index();

    /**
     * 
     * Gets the attribute value for SessionId, using the alias name SessionId.
     */
    public String getSessionId() {
        return (String)getAttributeInternal(SESSIONID);
    }

    /**
     * 
     * Sets <code>value</code> as attribute value for SessionId.
     */
    public void setSessionId(String value) {
        setAttributeInternal(SESSIONID, value);
    }

    /**
     * 
     * Gets the attribute value for Namespace, using the alias name Namespace.
     */
    public String getNamespace() {
        return (String)getAttributeInternal(NAMESPACE);
    }

    /**
     * 
     * Sets <code>value</code> as attribute value for Namespace.
     */
    public void setNamespace(String value) {
        setAttributeInternal(NAMESPACE, value);
    }

    /**
     * 
     * getAttrInvokeAccessor: generated method. This method must be changed when the
     * business logic or record selection of the component has been changed.
     */
    @Override
    protected Object getAttrInvokeAccessor(int index,
                                           AttributeDefImpl attrDef) throws Exception {
        if (index >= AttributesEnum.firstIndex() && index < AttributesEnum.count()) {
            return AttributesEnum.staticValues()[index - AttributesEnum.firstIndex()].get(this);
        }
        return super.getAttrInvokeAccessor(index, attrDef);
    }

    /**
     * 
     * setAttrInvokeAccessor: generated method. This method must be changed when the
     * business logic or record selection of the component has been changed.
     */
    @Override
    protected void setAttrInvokeAccessor(int index, Object value,
                                         AttributeDefImpl attrDef) throws Exception {
        if (index >= AttributesEnum.firstIndex() && index < AttributesEnum.count()) {
            AttributesEnum.staticValues()[index - AttributesEnum.firstIndex()].put(this, value);
            return;
        }
        super.setAttrInvokeAccessor(index, value, attrDef);
    }

    /**
     * 
     * Enum used to provide type safe indexes to static attribute values.
     */
    public static enum AttributesEnum {
        SessionId {
            public Object get(SessionNamespaceVORowImpl obj) {
                return obj.getSessionId();
            }

            public void put(SessionNamespaceVORowImpl obj, Object value) {
                obj.setSessionId((String)value);
            }

        }
        ,
        Namespace {
            public Object get(SessionNamespaceVORowImpl obj) {
                return obj.getNamespace();
            }

            public void put(SessionNamespaceVORowImpl obj, Object value) {
                obj.setNamespace((String)value);
            }

        }
        ;
        private static AttributesEnum[] vals = null;
        private static int firstIndex = 0;

        public abstract Object get(SessionNamespaceVORowImpl object);

        public abstract void put(SessionNamespaceVORowImpl object, Object value);

        public int index() {
            return AttributesEnum.firstIndex() + ordinal();
        }

        public static int firstIndex() {
            return firstIndex;
        }

        public static int count() {
            return AttributesEnum.firstIndex() + AttributesEnum.staticValues().length;
        }

        public static AttributesEnum[] staticValues() {
            if (vals == null) {
                vals = AttributesEnum.values();
            }
            return vals;
        }
    }
}
