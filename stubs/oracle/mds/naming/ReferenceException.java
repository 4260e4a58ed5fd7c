/* Stand-in for the metadata store host (oracle.mds); not the real library. */
package oracle.mds.naming;

/** A metadata reference (a path name) that is not valid. */
public class ReferenceException extends Exception {
  public ReferenceException(String message) {
    super(message);
  }
}
