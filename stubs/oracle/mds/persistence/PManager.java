/* Stand-in for the metadata store host (oracle.mds); not the real library. */
package oracle.mds.persistence;

import java.util.ArrayList;
import java.util.List;

import oracle.mds.naming.Namespace;

/** The persistence manager of an instance: the store namespaces it maps. */
public class PManager {
  private final List<Namespace> mStoreNamespaces;

  public PManager(List<Namespace> storeNamespaces) {
    mStoreNamespaces = new ArrayList<Namespace>(storeNamespaces);
  }

  public NamespaceMappingHelper getNamespaceMappingHelper() {
    return new NamespaceMappingHelper(mStoreNamespaces);
  }
}
