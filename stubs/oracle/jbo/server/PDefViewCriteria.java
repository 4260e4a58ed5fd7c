/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.server;

/** The name of a view criteria applied by a view accessor. */
public class PDefViewCriteria {
    private final String mName;

    public PDefViewCriteria(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
