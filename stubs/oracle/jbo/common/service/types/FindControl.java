/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.common.service.types;

/** The fetch controls of a service find operation. */
public class FindControl {
}
