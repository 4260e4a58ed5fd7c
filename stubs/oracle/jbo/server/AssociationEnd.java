/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.server;

/** One end of an association or view link: its name, owning definition and key attributes. */
public class AssociationEnd {
    private final String mName;
    private final RowDef mOwner;
    private final AttributeDefImpl[] mAttrs;

    public AssociationEnd(String name, RowDef owner, AttributeDefImpl[] attrs) {
        mName = name;
        mOwner = owner;
        mAttrs = attrs == null ? new AttributeDefImpl[0] : attrs.clone();
    }

    public String getName() {
        return mName;
    }

    public RowDef getOwner() {
        return mOwner;
    }

    public AttributeDefImpl[] getAttributeDefImpls() {
        return mAttrs.clone();
    }
}
