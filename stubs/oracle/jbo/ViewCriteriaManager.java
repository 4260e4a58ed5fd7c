/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo;

/** Holds the named view criteria of a view object and which of them are applied. */
public interface ViewCriteriaManager {
    /** The criteria of that name, null when there is none. */
    ViewCriteria getViewCriteria(String name);

    /** The names of the applied criteria, in the order applied. */
    String[] getApplyViewCriteriaNames();
}
