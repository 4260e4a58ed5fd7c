/* Stand-in for the metadata store host (oracle.mds); not the real library. */
package oracle.mds.naming;

/** A package of the metadata store, named by its absolute path ("/" is the root). */
public class PackageName {
  private final String mPath;

  private PackageName(String path) {
    mPath = path;
  }

  public static PackageName createPackageName(String path) {
    if (path == null || !path.startsWith("/"))
      throw new IllegalArgumentException("Not an absolute package name: " + path);
    return new PackageName(path);
  }

  public String getPath() {
    return mPath;
  }

  /** True when the path is this package or lies under it. */
  public boolean contains(String path) {
    return "/".equals(mPath) || path.equals(mPath) || path.startsWith(mPath + "/");
  }
}
