/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.server;

/** A list (value-list) binding of a row attribute to a view accessor. */
public class ListBinding {
    private final String mName;

    public ListBinding(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
