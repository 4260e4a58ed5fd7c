/* Stand-in for the ADF share host (oracle.adf.share.logging); not the real library. */
package oracle.adf.share.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

/** A named logger over java.util.logging. */
public class ADFLogger {
  private final Logger mLogger;

  protected ADFLogger(Logger logger) {
    mLogger = logger;
  }

  public static ADFLogger createADFLogger(String name) {
    return new ADFLogger(Logger.getLogger(name));
  }

  public boolean isLoggable(Level level) {
    return mLogger.isLoggable(level);
  }

  public void log(Level level, String message) {
    mLogger.log(level, message);
  }

  public void log(Level level, String message, Throwable t) {
    mLogger.log(level, message, t);
  }
}
