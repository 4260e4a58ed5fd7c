/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.jbo.AttributeDef;
import oracle.jbo.StructureDef;
import oracle.jbo.mom.DefinitionObject;
import oracle.jbo.mom.xml.DefElement;

/**
 * Base of entity and view definitions: a full name, attributes in index order, named alternate
 * keys, and the definition it extends (subtypes).
 */
public abstract class RowDef extends DefinitionObject implements StructureDef {
    /** The attribute definitions in index order. */
    protected final List mAttrAccessors = new ArrayList();
    private final Map<String, String[]> mAltKeys = new HashMap<String, String[]>();
    private final List<ViewAccessorDef> mAccessors = new ArrayList<ViewAccessorDef>();
    private DefinitionObject mBaseDef;
    private Class mComponentClass;
    private Class mRowClass;

    protected RowDef() {
    }

    /** Adds the attribute at the next index and makes this definition its owner. */
    public AttributeDefImpl addAttribute(AttributeDefImpl attr) {
        synchronized (mAttrAccessors) {
            attr.setIndex(mAttrAccessors.size());
            attr.setDef(this);
            mAttrAccessors.add(attr);
        }
        return attr;
    }

    public int getAttributeCount() {
        return mAttrAccessors.size();
    }

    public AttributeDef[] getAttributeDefs() {
        synchronized (mAttrAccessors) {
            return (AttributeDef[]) mAttrAccessors.toArray(new AttributeDefImpl[mAttrAccessors.size()]);
        }
    }

    public AttributeDef getAttributeDef(int index) {
        return getAttributeDefImpl(index);
    }

    public AttributeDefImpl getAttributeDefImpl(int index) {
        synchronized (mAttrAccessors) {
            return index >= 0 && index < mAttrAccessors.size() ? (AttributeDefImpl) mAttrAccessors.get(index) : null;
        }
    }

    /** The attribute of that name, null when there is none. */
    public AttributeDefImpl getAttributeDefImpl(String name) {
        synchronized (mAttrAccessors) {
            for (Object o : mAttrAccessors) {
                AttributeDefImpl a = (AttributeDefImpl) o;
                if (a.getName() != null && a.getName().equals(name))
                    return a;
            }
        }
        return null;
    }

    /** The attribute of that name, null when there is none. */
    public AttributeDef lookupAttributeDef(String name) {
        return getAttributeDefImpl(name);
    }

    /** The attribute of that name; NoDefException when there is none. */
    public AttributeDef findAttributeDef(String name) {
        AttributeDef def = lookupAttributeDef(name);
        if (def == null)
            throw new oracle.jbo.NoDefException("Attribute " + name + " not found in " + getFullName());
        return def;
    }

    /** The index of the named attribute, -1 for an unknown name. */
    public int getAttributeIndexOf(String name) {
        AttributeDefImpl a = getAttributeDefImpl(name);
        return a == null ? -1 : a.getIndex();
    }

    public String getDefFullName() {
        return getFullName();
    }

    /** The attribute whose column is colName (case ignored), null when none. */
    protected AttributeDefImpl getAttributeDefImplByColumnName(String colName) {
        synchronized (mAttrAccessors) {
            for (Object o : mAttrAccessors) {
                AttributeDefImpl a = (AttributeDefImpl) o;
                if (a.getColumnName() != null && a.getColumnName().equalsIgnoreCase(colName))
                    return a;
            }
        }
        return null;
    }

    /** The key attributes in index order. */
    public AttributeDefImpl[] getPrimaryKeyAttributeDefs() {
        List<AttributeDefImpl> keys = new ArrayList<AttributeDefImpl>();
        synchronized (mAttrAccessors) {
            for (Object o : mAttrAccessors)
                if (((AttributeDefImpl) o).isPrimaryKey())
                    keys.add((AttributeDefImpl) o);
        }
        return keys.toArray(new AttributeDefImpl[keys.size()]);
    }

    /**
     * Adds an association accessor as the next attribute: of kind 4 on an entity definition (its
     * value iterates the related entities), of kind 6 on a view definition (a view link accessor,
     * whose value is the detail row set).
     */
    public void addAssociation(AssociationDefImpl assoc) {
        assoc.setAttributeKind(this instanceof EntityDefImpl ? (byte) 4 : (byte) 6);
        addAttribute(assoc);
    }

    public AssociationDefImpl[] getAssociationDefImpls() {
        List<AssociationDefImpl> list = new ArrayList<AssociationDefImpl>();
        synchronized (mAttrAccessors) {
            for (Object o : mAttrAccessors)
                if (o instanceof AssociationDefImpl)
                    list.add((AssociationDefImpl) o);
        }
        return list.toArray(new AssociationDefImpl[list.size()]);
    }

    /**
     * Adds a view accessor; its result index follows the attributes (add accessors after the
     * attributes).
     */
    public void addViewAccessor(ViewAccessorDef accessor) {
        synchronized (mAccessors) {
            accessor.setResultIndex(getAttributeCount() + mAccessors.size());
            mAccessors.add(accessor);
        }
    }

    /** The view accessor of that name, null when none. */
    public ViewAccessorDef getViewAccessor(String name) {
        synchronized (mAccessors) {
            for (ViewAccessorDef va : mAccessors)
                if (va.getName().equals(name))
                    return va;
        }
        return null;
    }

    /** The view accessors in the order added. */
    public java.util.ArrayList getViewAccessorDefs() {
        synchronized (mAccessors) {
            return new java.util.ArrayList(mAccessors);
        }
    }

    ViewAccessorDef getViewAccessor(int resultIndex) {
        synchronized (mAccessors) {
            for (ViewAccessorDef va : mAccessors)
                if (va.getResultIndex() == resultIndex)
                    return va;
        }
        return null;
    }

    /** Defines a named alternate key over the named attributes. */
    public void addAltKey(String name, String[] attrNames) {
        mAltKeys.put(name, attrNames.clone());
    }

    /** The attributes of the named alternate key; NoDefException for an unknown key. */
    public AttributeDefImpl[] getAltKeyAttrDefs(String keyName) {
        String[] names = mAltKeys.get(keyName);
        if (names == null)
            throw new oracle.jbo.NoDefException("Alternate key " + keyName + " not found in " + getFullName());
        AttributeDefImpl[] defs = new AttributeDefImpl[names.length];
        for (int i = 0; i < names.length; i++)
            defs[i] = (AttributeDefImpl) findAttributeDef(names[i]);
        return defs;
    }

    public DefinitionObject getBaseDefObject() {
        return mBaseDef;
    }

    public void setBaseDefObject(DefinitionObject base) {
        mBaseDef = base;
    }

    /** True when subtype definitions extend this one (none are registered by default). */
    public boolean hasExtendedDefObjects() {
        return false;
    }

    /**
     * The (sub)definition whose discriminator attributes carry the given values; this definition
     * when its own discriminator properties match or it has none, else null.
     */
    protected RowDef findDefForDiscrValues(Object[] values, boolean recurse) {
        return discrValuesQualify(values) ? this : null;
    }

    /**
     * True when the discriminator values match this definition's: each non-null value equals the
     * default value of the discriminator attribute at its place (an attribute without a default
     * matches only null).
     */
    public boolean discrValuesQualify(Object[] values) {
        AttributeDefImpl[] discr = getDiscrColumns();
        for (int i = 0; i < discr.length && values != null && i < values.length; i++) {
            Object mine = discr[i].getDefaultValue();
            if (values[i] != null && (mine == null || !mine.toString().equals(values[i].toString())))
                return false;
        }
        return true;
    }

    /** The discriminator attributes in index order. */
    public AttributeDefImpl[] getDiscrColumns() {
        List<AttributeDefImpl> list = new ArrayList<AttributeDefImpl>();
        synchronized (mAttrAccessors) {
            for (Object o : mAttrAccessors)
                if (((AttributeDefImpl) o).isDiscrColumn())
                    list.add((AttributeDefImpl) o);
        }
        return list.toArray(new AttributeDefImpl[list.size()]);
    }

    /** True when this definition is def or one of def's base definitions. */
    public boolean isBaseDefFor(oracle.jbo.mom.DefinitionObject def) {
        for (oracle.jbo.mom.DefinitionObject d = def; d != null; d = d.getBaseDefObject())
            if (d == this)
                return true;
        return false;
    }

    public Class getComponentClass() {
        return mComponentClass;
    }

    public void setComponentClass(Class cls) {
        mComponentClass = cls;
    }

    public Class getRowClass() {
        return mRowClass;
    }

    public void setRowClass(Class cls) {
        mRowClass = cls;
    }

    /** Called by the loader once the definition is read; resolves references. */
    public void resolveDefObject() {
    }

    /** Called by the loader after resolveDefObject. */
    protected void finishedLoading() {
    }

    /** Reads the Property children of the element's Properties child into the properties. */
    protected void loadProperties(DefElement xmlElement) {
        DefLoader.readProperties(xmlElement, this);
    }

    /** Makes an instance of the row class (or the given default) for this definition. */
    Object newInstance(Class cls, Class dflt) {
        Class c = cls != null ? cls : dflt;
        try {
            java.lang.reflect.Constructor k = c.getDeclaredConstructor();
            k.setAccessible(true);
            return k.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new oracle.jbo.JboException(e);
        }
    }
}
