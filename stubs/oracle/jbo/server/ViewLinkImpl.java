/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.server;

import oracle.jbo.ViewLink;
import oracle.jbo.ViewObject;

/** A view link instance between a source (master) and a destination (detail) view object. */
public class ViewLinkImpl implements ViewLink {
    private final String mName;
    private final ViewLinkDefImpl mDef;
    private final ViewObjectImpl mSource;
    private final ViewObjectImpl mDestination;

    public ViewLinkImpl(String name, ViewLinkDefImpl def, ViewObjectImpl source, ViewObjectImpl destination) {
        mName = name;
        mDef = def;
        mSource = source;
        mDestination = destination;
        source.addViewLink(this, false);
        destination.addViewLink(this, true);
    }

    public String getName() {
        return mName;
    }

    public ViewLinkDefImpl getViewLinkDef() {
        return mDef;
    }

    /** The full name of the view link definition. */
    public String getDefFullName() {
        return mDef == null ? null : mDef.getFullName();
    }

    public ViewObject getSource() {
        return mSource;
    }

    public ViewObject getDestination() {
        return mDestination;
    }
}
