/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.server;

import oracle.jbo.mom.DefinitionObject;

/**
 * An accessor attribute of an association or view link: its association, this end (the owner
 * of the accessor) and the other end (the rows it reaches), and whether the other end contains
 * this one (composition).
 */
public class AssociationDefImpl extends AttributeDefImpl {
    private final DefinitionObject mAssociation;
    private final AssociationEnd mEnd;
    private final AssociationEnd mOtherEnd;
    private final boolean mContainer;

    public AssociationDefImpl(String name, DefinitionObject association, AssociationEnd end,
                              AssociationEnd otherEnd, boolean otherEndIsContainer) {
        super(name, null, null);
        setAttributeKind((byte) 6);
        mAssociation = association;
        mEnd = end;
        mOtherEnd = otherEnd;
        mContainer = otherEndIsContainer;
    }

    /** The association (or view link) definition. */
    public DefinitionObject getAssociation() {
        return mAssociation;
    }

    public AssociationEnd getAssociationEnd() {
        return mEnd;
    }

    public AssociationEnd getOtherAssociationEnd() {
        return mOtherEnd;
    }

    public AttributeDefImpl[] getAttributeDefImpls() {
        return mEnd.getAttributeDefImpls();
    }

    public AttributeDefImpl[] getOtherAttributeDefImpls() {
        return mOtherEnd.getAttributeDefImpls();
    }

    public String getOtherEndName() {
        return mOtherEnd.getName();
    }

    /** The accessor view object of vo for this view link accessor (made on first use). */
    public oracle.jbo.ViewObject getAccessorVO(oracle.jbo.ViewObject vo) {
        return vo instanceof ViewObjectImpl ? ((ViewObjectImpl) vo).findAccessorVO(this) : null;
    }

    /** True when the other end is the container (owner) of this end's rows. */
    public boolean hasContainer() {
        return mContainer;
    }
}
