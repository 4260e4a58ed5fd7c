/* Stand-in for the ADF share host (oracle.adf.share); not the real library. */
package oracle.adf.share;

/** The servlet request a context was set up for (null outside a request). */
public class Environment {
  private final Object mRequest;

  public Environment(Object request) {
    mRequest = request;
  }

  public Object getRequest() {
    return mRequest;
  }
}
