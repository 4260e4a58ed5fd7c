/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.mom;

import java.util.Hashtable;

import oracle.jbo.common.NamedObjectImpl;

/** A named definition with a full (package-qualified) name and custom properties. */
public class DefinitionObject extends NamedObjectImpl {
    private String mFullName;

    public DefinitionObject() {
    }

    public String getFullName() {
        return mFullName;
    }

    /** Sets the full name; the short name becomes its last dotted part. */
    public void setFullName(String fullName) {
        mFullName = fullName;
        if (fullName != null)
            setName(fullName.substring(fullName.lastIndexOf('.') + 1));
    }

    /** A copy of the properties, so callers may remove properties while walking it. */
    public Hashtable getProperties() {
        return new Hashtable(getAllProperties(null, null));
    }

    public void removeProperty(String name) {
        setProperty(name, null);
    }

    /** The definition this one extends, null for a base definition. */
    public DefinitionObject getBaseDefObject() {
        return null;
    }
}
