package oracle.apps.fnd.applcore.common.model.entity;

import oracle.jbo.Key;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.EntityImpl;

/**
 * Entity Object for session username.
 */
public class FndSessionUsersEOImpl extends EntityImpl {
    /**
     *
     * AttributesEnum: generated enum for identifying attributes and accessors. do not modify.
     */
    public enum AttributesEnum {
        /**
         * Positional like the other entity enum: UserGuid is index 0 and UserName is 1, so count()
         * is 2. Swapping the constants swaps the USERGUID and USERNAME values.
         */
        UserGuid {
            public Object get(FndSessionUsersEOImpl obj) {
                return obj.getUserGuid();
            }

            public void put(FndSessionUsersEOImpl obj, Object value) {
                obj.setUserGuid((String)value);
            }
        }
        ,
        UserName {
            public Object get(FndSessionUsersEOImpl obj) {
                return obj.getUserName();
            }

            public void put(FndSessionUsersEOImpl obj, Object value) {
                obj.setUserName((String)value);
            }
        }
        ;
        private static AttributesEnum[] vals = null;
        private static int firstIndex = 0;

        public abstract Object get(FndSessionUsersEOImpl object);
        public abstract void put(FndSessionUsersEOImpl object, Object value);

        public int index() {
            return AttributesEnum.firstIndex() +  ordinal();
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
    public static final int USERGUID = AttributesEnum.UserGuid.index();
    public static final int USERNAME = AttributesEnum.UserName.index();
    private static EntityDefImpl mDefinitionObject;

    /**
     * This is the default constructor (do not remove)
     */
    public FndSessionUsersEOImpl() {
    }

    /**
     * @return the definition object for this instance class.
     */
    public static synchronized EntityDefImpl getDefinitionObject() {
        // Looked up once by full name and then cached. No cast is applied, so whatever
        // EntityDefImpl is found is returned as is.
        if (mDefinitionObject == null) {
            mDefinitionObject = EntityDefImpl.findDefObject("oracle.apps.fnd.applcore.common.model.entity.FndSessionUsersEO");
        }
        return mDefinitionObject;
    }

    /**
     * Gets the attribute value for User GUID.
     */
    public String getUserGuid() {
        return (String)getAttributeInternal(USERGUID);
    }

    /**
     * Sets <code>value</code> as attribute value for User GUID.
     */
    public void setUserGuid(String value) {
        setAttributeInternal(USERGUID, value);
    }

    /**
     * Gets the attribute value for User Name.
     */
    public String getUserName() {
        return (String)getAttributeInternal(USERNAME);
    }

    /**
     * Sets <code>value</code> as attribute value for User Name.
     */
    public void setUserName(String value) {
        setAttributeInternal(USERNAME, value);
    }

    /**
     * getAttrInvokeAccessor: generated method. Do not modify.
     */
    protected Object getAttrInvokeAccessor(int index, AttributeDefImpl attrDef) throws Exception {
        // Indexes 0 and 1 are dispatched to the enum; any other index goes to the superclass.
        if ((index >= AttributesEnum.firstIndex()) && (index < AttributesEnum.count())) {
            return AttributesEnum.staticValues()[index - AttributesEnum.firstIndex()].get(this);
        }
        return super.getAttrInvokeAccessor(index, attrDef);
    }

    /**
     * setAttrInvokeAccessor: generated method. Do not modify.
     */
    protected void setAttrInvokeAccessor(int index, Object value, AttributeDefImpl attrDef) throws Exception {
        // put casts the value to String, so a non-String value for either attribute throws
        // ClassCastException.
        if ((index >= AttributesEnum.firstIndex()) && (index < AttributesEnum.count())) {
            AttributesEnum.staticValues()[index - AttributesEnum.firstIndex()].put(this, value);
            return;
        }
        super.setAttrInvokeAccessor(index, value, attrDef);
    }

    /**
     * Creates a Key from the given primary key value.
     */
    public static Key createPrimaryKey(String userGuid) {
        // The key holds the user GUID only, not the user name.
        return new Key(new Object[] {userGuid});
    }


}
