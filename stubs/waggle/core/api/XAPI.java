/* Stand-in for the social network client library (waggle.core.api); not the real library. */
package waggle.core.api;

/** The social network client API. Only loaded by name to tell that the client is present. */
public class XAPI {
}
