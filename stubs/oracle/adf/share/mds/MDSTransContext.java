/* Stand-in for the ADF share host (oracle.adf.share.mds); not the real library. */
package oracle.adf.share.mds;

/** The metadata transaction a flush listener is told about. */
public class MDSTransContext {
}
