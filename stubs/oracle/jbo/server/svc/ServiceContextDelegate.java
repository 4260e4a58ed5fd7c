/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.server.svc;

/** A hook called around each service call: set up, restore and end the caller's session. */
public interface ServiceContextDelegate {
    void setupSession(boolean isAdvertisement);

    void restoreSession();

    void endSession();
}
