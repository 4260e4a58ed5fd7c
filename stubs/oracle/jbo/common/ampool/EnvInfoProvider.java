/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.common.ampool;

/**
 * Supplies connection settings when a root module connects: getInfo is given the connection
 * properties (a Hashtable) to read or change.
 */
public interface EnvInfoProvider {
    Object getInfo(String infoType, Object env);

    void modifyInitialContext(Object initialContextEnv);

    int getNumOfRetries();
}
