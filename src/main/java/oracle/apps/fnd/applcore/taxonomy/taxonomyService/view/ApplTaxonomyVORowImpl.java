package oracle.apps.fnd.applcore.taxonomy.taxonomyService.view;

import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.ViewRowImpl;

// ---------------------------------------------------------------------
// ---    Custom code may be added to this class.
// ---    Warning: Do not modify method signatures of generated methods.
// ---------------------------------------------------------------------
public class ApplTaxonomyVORowImpl extends ViewRowImpl {
    /**
     * 
     * This is the default constructor (do not remove).
     */
    public ApplTaxonomyVORowImpl() {
    }

    /**
     * Indexes follow enum order from firstIndex 0: ModuleId 0, ModuleName 1, WebappShortName 2.
     */
    public static final int MODULEID = AttributesEnum.ModuleId.index();
    public static final int MODULENAME = AttributesEnum.ModuleName.index();
    public static final int WEBAPPSHORTNAME = AttributesEnum.WebappShortName.index();

    /**
     * 
     * Gets the attribute value for ModuleId, using the alias name ModuleId.
     */
    public String getModuleId() {
        return (String)getAttributeInternal(MODULEID);
    }

    /**
     * 
     * Sets <code>value</code> as attribute value for ModuleId.
     */
    public void setModuleId(String value) {
        setAttributeInternal(MODULEID, value);
    }

    /**
     * 
     * Gets the attribute value for ModuleName, using the alias name ModuleName.
     */
    public String getModuleName() {
        return (String)getAttributeInternal(MODULENAME);
    }

    /**
     * 
     * Sets <code>value</code> as attribute value for ModuleName.
     */
    public void setModuleName(String value) {
        setAttributeInternal(MODULENAME, value);
    }

    /**
     * 
     * Gets the attribute value for WebappShortName, using the alias name WebappShortName.
     */
    public String getWebappShortName() {
        return (String)getAttributeInternal(WEBAPPSHORTNAME);
    }

    /**
     * 
     * Sets <code>value</code> as attribute value for WebappShortName.
     */
    public void setWebappShortName(String value) {
        setAttributeInternal(WEBAPPSHORTNAME, value);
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
        ModuleId {
            public Object get(ApplTaxonomyVORowImpl obj) {
                return obj.getModuleId();
            }

            public void put(ApplTaxonomyVORowImpl obj, Object value) {
                obj.setModuleId((String)value);
            }

        }
        ,
        ModuleName {
            public Object get(ApplTaxonomyVORowImpl obj) {
                return obj.getModuleName();
            }

            public void put(ApplTaxonomyVORowImpl obj, Object value) {
                obj.setModuleName((String)value);
            }

        }
        ,
        WebappShortName {
            public Object get(ApplTaxonomyVORowImpl obj) {
                return obj.getWebappShortName();
            }

            public void put(ApplTaxonomyVORowImpl obj, Object value) {
                obj.setWebappShortName((String)value);
            }

        }
        ;
        private static AttributesEnum[] vals = null;
        private static int firstIndex = 0;

        public abstract Object get(ApplTaxonomyVORowImpl object);

        public abstract void put(ApplTaxonomyVORowImpl object, Object value);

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
