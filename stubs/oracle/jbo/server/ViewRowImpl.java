/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.server;

import java.util.Map;

import oracle.jbo.AttributeDef;
import oracle.jbo.AttributeList;
import oracle.jbo.RowSet;

/**
 * A view row: values kept by index, plus the entities it is built on (entity usage index order).
 * An entity-derived attribute reads and writes its entity's attribute; others are kept in the row.
 * A view link accessor attribute gives the detail row set.
 */
public class ViewRowImpl extends RowImpl {
    private ViewObjectImpl mVO;
    private ViewDefImpl mDef;
    private EntityImpl[] mEntities = new EntityImpl[0];

    public ViewRowImpl() {
    }

    /**
     * Binds the row to its view object and definition. A fetched row gets blank unmodified
     * entities (resolved against the entity caches once its values are in); a new row gets new
     * entities for its updatable usages.
     */
    void init(ViewObjectImpl vo, ViewDefImpl def, boolean fetched) {
        mVO = vo;
        mDef = def;
        EntityReference[] usages = def.getEntityUsages();
        mEntities = new EntityImpl[usages.length];
        DBTransaction txn = vo.getDBTransaction();
        for (int i = 0; i < usages.length; i++) {
            EntityDefImpl ed = usages[i].getEntityDef();
            if (fetched || usages[i].isReference()) {
                EntityImpl e = (EntityImpl) ed.newInstance(ed.getComponentClass(), EntityImpl.class);
                e.init(ed, txn);
                e.setState(EntityImpl.STATUS_UNMODIFIED);
                mEntities[i] = e;
            } else
                mEntities[i] = ed.createInstance2(txn, null);
        }
    }

    void init(ViewObjectImpl vo, boolean fetched) {
        init(vo, vo.getViewDef(), fetched);
    }

    /**
     * Replaces each blank fetched entity by the cached one of its key, or caches it. An unmodified
     * cached entity takes the fetched values; a changed one keeps its pending values.
     */
    void resolveEntities() {
        DBTransaction txn = mVO.getDBTransaction();
        for (int i = 0; i < mEntities.length && txn != null; i++) {
            EntityImpl e = mEntities[i];
            EntityCache cache = ((DBTransactionImpl) txn).findEntityCache(e.getEntityDef());
            if (e.getEntityDef().getPrimaryKeyAttributeDefs().length == 0)
                continue;
            EntityImpl cached = cache.find(e.getKey());
            if (cached != null && cached.getEntityState() == EntityImpl.STATUS_UNMODIFIED)
                for (int a = 0; a < getAttributeCount(); a++) {
                    ViewAttributeDefImpl v = entityAttr(a);
                    if (v != null && v.getEntityRefIndex() == i)
                        cached.populateAttribute(v.getEntityAttributeDef().getIndex(), e.storedValue(v.getEntityAttributeDef().getIndex()));
                }
            if (cached != null)
                mEntities[i] = cached;
            else
                cache.add(e);
        }
    }

    RowDef rowDef() {
        return mDef;
    }

    boolean throwOnListBindingMismatch() {
        return mVO != null && mVO.throwOnListBindingMismatch();
    }

    ApplicationModuleImpl accessorModule() {
        return mVO == null ? null : (ApplicationModuleImpl) mVO.getApplicationModule();
    }

    public ViewObjectImpl getViewObject() {
        return mVO;
    }

    public oracle.jbo.ApplicationModule getApplicationModule() {
        return mVO == null ? null : mVO.getApplicationModule();
    }

    public ViewDefImpl getViewDef() {
        return mDef;
    }

    public ViewDefImpl getStructureDef() {
        return mDef;
    }

    /** The row's attribute of that name, null when it has none. */
    public AttributeDef findAttributeDef(String name) {
        return mDef.lookupAttributeDef(name);
    }

    /** The entity of the given entity usage, null when the row has none there. */
    public EntityImpl getEntity(int index) {
        return index >= 0 && index < mEntities.length ? mEntities[index] : null;
    }

    public EntityImpl[] getEntities() {
        return mEntities.clone();
    }

    void setEntities(EntityImpl[] entities) {
        mEntities = entities.clone();
    }

    /** Takes the other row's definition, entities and values in place of its own. */
    void takeOver(ViewRowImpl other) {
        mDef = other.mDef;
        mEntities = other.mEntities;
        takeValues(other);
    }

    private ViewAttributeDefImpl entityAttr(int index) {
        AttributeDefImpl a = attrDef(index);
        if (a instanceof ViewAttributeDefImpl) {
            ViewAttributeDefImpl v = (ViewAttributeDefImpl) a;
            if (v.getEntityAttributeDef() != null && getEntity(v.getEntityRefIndex()) != null)
                return v;
        }
        return null;
    }

    /** The entity holding the named attribute, null for a row-only attribute. */
    public EntityImpl getEntityForAttribute(String name) {
        ViewAttributeDefImpl v = entityAttr(getAttributeIndexOf(name));
        return v == null ? null : getEntity(v.getEntityRefIndex());
    }

    /** The entity attribute behind the named attribute, null for a row-only attribute. */
    public AttributeDefImpl getEntityAttrForAttribute(String name) {
        ViewAttributeDefImpl v = entityAttr(getAttributeIndexOf(name));
        return v == null ? null : v.getEntityAttributeDef();
    }

    /** The value; for a view link accessor the detail row set (of kind 2 its first row, or null). */
    protected Object getAttributeInternal(int index) {
        AttributeDefImpl a = attrDef(index);
        if (a instanceof AssociationDefImpl) {
            RowSet rs = mVO.getViewLinkAccessorRS((AssociationDefImpl) a, this);
            return a.getAttributeKind() == AttributeDef.ATTR_ASSOCIATED_ROW ? rs.first() : rs;
        }
        ViewAttributeDefImpl v = entityAttr(index);
        if (v != null)
            return getEntity(v.getEntityRefIndex()).getAttribute(v.getEntityAttributeDef().getIndex());
        return super.getAttributeInternal(index);
    }

    protected void setAttributeInternal(int index, Object value) {
        ViewAttributeDefImpl v = entityAttr(index);
        if (v != null)
            getEntity(v.getEntityRefIndex()).setAttribute(v.getEntityAttributeDef().getIndex(), value);
        else {
            AttributeDefImpl a = attrDef(index);
            super.setAttributeInternal(index, a == null ? value : a.convertToJava(value));
        }
    }

    /** Stores a fetched value without marking anything changed. */
    void populate(int index, Object value) {
        ViewAttributeDefImpl v = entityAttr(index);
        if (v != null)
            getEntity(v.getEntityRefIndex()).populateAttribute(v.getEntityAttributeDef().getIndex(), value);
        else
            storeValue(index, value);
    }

    /** Gives each row-only attribute with a transient expression its value for this row. */
    void evaluateTransientAttributes() {
        for (AttributeDef ad : mDef.getAttributeDefs()) {
            AttributeDefImpl a = (AttributeDefImpl) ad;
            if (a.getTransientExpression() != null && entityAttr(a.getIndex()) == null)
                storeValue(a.getIndex(), a.convertToJava(a.evaluateTransientExpression(this)));
        }
    }

    public boolean isAttributeUpdateable(int index) {
        ViewAttributeDefImpl v = entityAttr(index);
        return v == null || getEntity(v.getEntityRefIndex()).isAttributeUpdateable(v.getEntityAttributeDef().getIndex());
    }

    /** Initialises a new row with the given values. */
    protected void create(AttributeList nvp) {
        if (nvp == null)
            return;
        String[] names = nvp.getAttributeNames();
        Object[] vals = nvp.getAttributeValues();
        for (int i = 0; i < names.length; i++)
            if (getAttributeIndexOf(names[i]) >= 0)
                setAttribute(names[i], vals[i]);
    }

    void callCreate(AttributeList nvp) {
        create(nvp);
    }

    /** Removes the row's updatable entities (the row sets drop the row). */
    public void remove() {
        EntityReference[] usages = mDef.getEntityUsages();
        for (int i = 0; i < mEntities.length; i++)
            if (!usages[i].isReference())
                mEntities[i].remove();
    }

    public void setNewRowState(byte state) {
        EntityReference[] usages = mDef.getEntityUsages();
        for (int i = 0; i < mEntities.length; i++)
            if (!usages[i].isReference())
                mEntities[i].setNewRowState(state);
    }

    /** Validates the row's entities. */
    public void validate() {
        for (EntityImpl e : mEntities)
            if (e.getEntityState() == EntityImpl.STATUS_NEW || e.getEntityState() == EntityImpl.STATUS_MODIFIED)
                e.validate();
    }

    /** Re-reads the row's entities from the database. */
    public void refresh(int refreshMode) {
        for (EntityImpl e : mEntities)
            e.refresh(refreshMode);
    }

    RowSet createViewAccessorRS(ViewAccessorDef va) {
        return createViewAccessorRS(va.getName());
    }

    /** The row set of the named view accessor, made through the view object. */
    protected RowSet createViewAccessorRS(String viewAccessorName) {
        return mVO.createViewAccessorRS(findViewAccessorDef(viewAccessorName), this, null, true);
    }

    /** True when a list binding's filter on key attributes is to be skipped (never here). */
    protected boolean skipFilterListOnKeyAttributes(ListBinding lb, Map valuesMap) {
        return false;
    }

    public String toString() {
        return (mDef == null ? "Row" : mDef.getName()) + getKey();
    }
}
