/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.common;

/** The object (a view object) whose view criteria a criteria manager holds. */
public interface ViewCriteriaManagerOwner {
}
