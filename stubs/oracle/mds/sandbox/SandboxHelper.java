/* Stand-in for the metadata store host (oracle.mds); not the real library. */
package oracle.mds.sandbox;

import oracle.mds.core.MDSInstance;
import oracle.mds.versioning.VersionContext;

/** Sandbox operations on an instance. */
public class SandboxHelper {
  private SandboxHelper() {
  }

  public static SandboxHelper get(MDSInstance instance) {
    if (instance == null)
      throw new IllegalArgumentException("No metadata store instance");
    return new SandboxHelper();
  }

  /** A version context that reads through the sandbox. */
  public VersionContext createVersionContext(SandboxUsage usage) {
    return new VersionContext(usage);
  }
}
