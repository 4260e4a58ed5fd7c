/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.server;

import oracle.jbo.mom.DefinitionObject;

/**
 * An accessor attribute of an association or view link: its association, this end (the owner
 * of the accessor) and the other end (the rows it reaches), and whether the other end contains
 * this one (composition). On a view definition the accessor is a view attribute whose view link
 * is its association; of kind 6 its value is the detail row set, of kind 2 (set by the caller) the
 * one detail row.
 */
public class AssociationDefImpl extends ViewAttributeDefImpl {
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

    /** The view link of a view link accessor, null for an entity association. */
    public ViewLinkDefImpl findViewLinkDefImpl() {
        return mAssociation instanceof ViewLinkDefImpl ? (ViewLinkDefImpl) mAssociation : super.findViewLinkDefImpl();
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
