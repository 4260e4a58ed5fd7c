/* Stand-in for the metadata store host (oracle.mds); not the real library. */
package oracle.mds.sandbox;

import oracle.mds.naming.Namespace;

/** The use of a named sandbox over a set of store namespaces. */
public class SandboxUsage {
  private final String mSandboxName;
  private final Namespace[] mNamespaces;

  private SandboxUsage(String sandboxName, Namespace[] namespaces) {
    mSandboxName = sandboxName;
    mNamespaces = namespaces;
  }

  public static SandboxUsage createSandboxUsage(String sandboxName, Namespace[] namespaces) {
    return new SandboxUsage(sandboxName, namespaces);
  }

  public String getSandboxName() {
    return mSandboxName;
  }

  public Namespace[] getNamespaces() {
    return mNamespaces;
  }
}
