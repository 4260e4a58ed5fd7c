/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.common.service.types;

import java.io.Serializable;

/** The result of a service method: a data object holding the returned value. */
public interface MethodResult extends Serializable {
}
