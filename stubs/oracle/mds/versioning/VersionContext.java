/* Stand-in for the metadata store host (oracle.mds); not the real library. */
package oracle.mds.versioning;

import oracle.mds.sandbox.SandboxUsage;

/** Which version of the metadata a session reads: a sandbox, or the mainline when that is null. */
public class VersionContext {
  private final SandboxUsage mSandboxUsage;

  public VersionContext(SandboxUsage sandboxUsage) {
    mSandboxUsage = sandboxUsage;
  }

  public SandboxUsage getSandboxUsage() {
    return mSandboxUsage;
  }
}
