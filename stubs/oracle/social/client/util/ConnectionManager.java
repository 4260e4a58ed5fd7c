/* Stand-in for the social network client library (oracle.social.client); not the real library. */
package oracle.social.client.util;

/** The social network client's connections. Only loaded by name to tell that the client is present. */
public class ConnectionManager {
}
