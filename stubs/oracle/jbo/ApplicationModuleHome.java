/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo;

/** Creates root modules of one definition. */
public interface ApplicationModuleHome {
    ApplicationModule create();
}
