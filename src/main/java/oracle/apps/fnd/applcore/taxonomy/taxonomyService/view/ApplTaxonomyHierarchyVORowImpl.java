package oracle.apps.fnd.applcore.taxonomy.taxonomyService.view;

import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.ViewRowImpl;

// ---------------------------------------------------------------------
// ---    Custom code may be added to this class.
// ---    Warning: Do not modify method signatures of generated methods.
// ---------------------------------------------------------------------
public class ApplTaxonomyHierarchyVORowImpl extends ViewRowImpl {
    /**
     * 
     * This is the default constructor (do not remove).
     */
    public ApplTaxonomyHierarchyVORowImpl() {
    }

    /**
     * Indexes follow enum order from firstIndex 0: SourceModuleId 0, TargetModuleId 1.
     */
    public static final int SOURCEMODULEID = AttributesEnum.SourceModuleId.index();
    public static final int TARGETMODULEID = AttributesEnum.TargetModuleId.index();

    /**
     * 
     * Gets the attribute value for SourceModuleId, using the alias name SourceModuleId.
     */
    public String getSourceModuleId() {
        return (String)getAttributeInternal(SOURCEMODULEID);
    }

    /**
     * 
     * Sets <code>value</code> as attribute value for SourceModuleId.
     */
    public void setSourceModuleId(String value) {
        setAttributeInternal(SOURCEMODULEID, value);
    }

    /**
     * 
     * Gets the attribute value for TargetModuleId, using the alias name TargetModuleId.
     */
    public String getTargetModuleId() {
        return (String)getAttributeInternal(TARGETMODULEID);
    }

    /**
     * 
     * Sets <code>value</code> as attribute value for TargetModuleId.
     */
    public void setTargetModuleId(String value) {
        setAttributeInternal(TARGETMODULEID, value);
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
        SourceModuleId {
            public Object get(ApplTaxonomyHierarchyVORowImpl obj) {
                return obj.getSourceModuleId();
            }

            public void put(ApplTaxonomyHierarchyVORowImpl obj, Object value) {
                obj.setSourceModuleId((String)value);
            }

        }
        ,
        TargetModuleId {
            public Object get(ApplTaxonomyHierarchyVORowImpl obj) {
                return obj.getTargetModuleId();
            }

            public void put(ApplTaxonomyHierarchyVORowImpl obj, Object value) {
                obj.setTargetModuleId((String)value);
            }

        }
        ;
        private static AttributesEnum[] vals = null;
        private static int firstIndex = 0;

        public abstract Object get(ApplTaxonomyHierarchyVORowImpl object);

        public abstract void put(ApplTaxonomyHierarchyVORowImpl object, Object value);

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
