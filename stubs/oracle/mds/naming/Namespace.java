/* Stand-in for the metadata store host (oracle.mds); not the real library. */
package oracle.mds.naming;

/** A store namespace, named by its path. */
public class Namespace {
  private final String mPath;

  public Namespace(String path) {
    mPath = path;
  }

  public String getPath() {
    return mPath;
  }

  public String toString() {
    return mPath;
  }
}
