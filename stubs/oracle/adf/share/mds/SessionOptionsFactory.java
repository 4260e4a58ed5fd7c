/* Stand-in for the ADF share host (oracle.adf.share.mds); not the real library. */
package oracle.adf.share.mds;

import oracle.mds.core.SessionOptions;

/** Builds the options of a metadata session from the default ones. */
public interface SessionOptionsFactory {
  SessionOptions createSessionOptions(SessionOptions defaultSessionOptions);
}
