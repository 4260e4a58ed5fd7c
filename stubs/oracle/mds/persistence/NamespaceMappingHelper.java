/* Stand-in for the metadata store host (oracle.mds); not the real library. */
package oracle.mds.persistence;

import java.util.ArrayList;
import java.util.List;

import oracle.mds.naming.Namespace;
import oracle.mds.naming.NamespaceRestriction;
import oracle.mds.naming.PackageName;

/** Answers which store namespaces lie under a package. */
public class NamespaceMappingHelper {
  private final List<Namespace> mStoreNamespaces;

  NamespaceMappingHelper(List<Namespace> storeNamespaces) {
    mStoreNamespaces = storeNamespaces;
  }

  /**
   * A new, mutable list of the store namespaces under the package, in order. Every store namespace
   * of this stand-in may hold customizations, so the restriction selects them all.
   */
  public List<Namespace> getAllMatchingStoreNamespaces(PackageName pkg,
                                                       NamespaceRestriction restriction) {
    List<Namespace> result = new ArrayList<Namespace>();
    for (Namespace ns : mStoreNamespaces) {
      if (pkg.contains(ns.getPath()))
        result.add(ns);
    }
    return result;
  }
}
