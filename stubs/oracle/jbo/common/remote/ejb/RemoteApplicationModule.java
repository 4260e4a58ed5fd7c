/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.common.remote.ejb;

/** The remote (EJB) interface of an application module. */
public interface RemoteApplicationModule {
}
