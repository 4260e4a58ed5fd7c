package oracle.apps.fnd.applcore.common.model.view;

import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.ViewRowImpl;

// ---------------------------------------------------------------------
// ---    Custom code may be added to this class.
// ---    Warning: Do not modify method signatures of generated methods.
// ---------------------------------------------------------------------
public class SessionRoleSetsVORowImpl extends ViewRowImpl {
    /**
     * 
     * This is the default constructor (do not remove).
     */
    public SessionRoleSetsVORowImpl() {
    }

    /**
     * Indexes follow enum order from firstIndex 0: SessionRoleSetKey 0, RoleGuid 1, RoleName 2.
     */
    public static final int SESSIONROLESETKEY = AttributesEnum.SessionRoleSetKey.index();
    public static final int ROLEGUID = AttributesEnum.RoleGuid.index();
    public static final int ROLENAME = AttributesEnum.RoleName.index();

    /**
     * 
     * Gets the attribute value for SessionRoleSetKey, using the alias name SessionRoleSetKey.
     */
    public String getSessionRoleSetKey() {
        return (String)getAttributeInternal(SESSIONROLESETKEY);
    }

    /**
     * 
     * Sets <code>value</code> as attribute value for SessionRoleSetKey.
     */
    public void setSessionRoleSetKey(String value) {
        setAttributeInternal(SESSIONROLESETKEY, value);
    }

    /**
     * 
     * Gets the attribute value for RoleGuid, using the alias name RoleGuid.
     */
    public String getRoleGuid() {
        return (String)getAttributeInternal(ROLEGUID);
    }

    /**
     * 
     * Sets <code>value</code> as attribute value for RoleGuid.
     */
    public void setRoleGuid(String value) {
        setAttributeInternal(ROLEGUID, value);
    }

    /**
     * 
     * Gets the attribute value for RoleName, using the alias name RoleName.
     */
    public String getRoleName() {
        return (String)getAttributeInternal(ROLENAME);
    }

    /**
     * 
     * Sets <code>value</code> as attribute value for RoleName.
     */
    public void setRoleName(String value) {
        setAttributeInternal(ROLENAME, value);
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
        SessionRoleSetKey {
            public Object get(SessionRoleSetsVORowImpl obj) {
                return obj.getSessionRoleSetKey();
            }

            public void put(SessionRoleSetsVORowImpl obj, Object value) {
                obj.setSessionRoleSetKey((String)value);
            }

        }
        ,
        RoleGuid {
            public Object get(SessionRoleSetsVORowImpl obj) {
                return obj.getRoleGuid();
            }

            public void put(SessionRoleSetsVORowImpl obj, Object value) {
                obj.setRoleGuid((String)value);
            }

        }
        ,
        RoleName {
            public Object get(SessionRoleSetsVORowImpl obj) {
                return obj.getRoleName();
            }

            public void put(SessionRoleSetsVORowImpl obj, Object value) {
                obj.setRoleName((String)value);
            }

        }
        ;
        private static AttributesEnum[] vals = null;
        private static int firstIndex = 0;

        public abstract Object get(SessionRoleSetsVORowImpl object);

        public abstract void put(SessionRoleSetsVORowImpl object, Object value);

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
