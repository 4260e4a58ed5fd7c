/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.server;

import oracle.jbo.mom.DefinitionObject;

/** A view link definition: a source end and a destination end over two view definitions. */
public class ViewLinkDefImpl extends DefinitionObject {
    private AssociationEnd mSource;
    private AssociationEnd mDestination;

    public ViewLinkDefImpl() {
    }

    /** A definition registered under the full name, linking the two ends. */
    public ViewLinkDefImpl(String fullName, AssociationEnd source, AssociationEnd destination) {
        setFullName(fullName);
        mSource = source;
        mDestination = destination;
        if (fullName != null)
            DefLoader.register(fullName, this);
    }

    void setEnds(AssociationEnd source, AssociationEnd destination) {
        mSource = source;
        mDestination = destination;
    }

    public AssociationEnd getSourceEnd() {
        return mSource;
    }

    public AssociationEnd getDestinationEnd() {
        return mDestination;
    }

    /** The source (master) key attributes. */
    public AttributeDefImpl[] getAttributeDefImpls() {
        return mSource.getAttributeDefImpls();
    }

    /** The destination (detail) attributes matched to the source keys. */
    public AttributeDefImpl[] getOtherAttributeDefImpls() {
        return mDestination.getAttributeDefImpls();
    }

    public ViewDefImpl getDestinationOwner() {
        return (ViewDefImpl) mDestination.getOwner();
    }
}
