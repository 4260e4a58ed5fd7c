/* Stand-in for the metadata store host (oracle.mds); not the real library. */
package oracle.mds.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import oracle.mds.naming.ReferenceException;

/** A session on the metadata store: its documents by absolute path name ("/a/b/C.xml"). */
public class MDSSession {
  private final Map<String, MetadataObject> mObjects = new ConcurrentHashMap<String, MetadataObject>();

  /** Adds (or returns the existing) document of that name. */
  public MetadataObject createMetadataObject(String name) throws ReferenceException {
    check(name);
    return mObjects.computeIfAbsent(name, MetadataObject::new);
  }

  public MetadataObject getMetadataObject(String name)
    throws ReferenceException, MetadataNotFoundException {
    check(name);
    MetadataObject mo = mObjects.get(name);
    if (mo == null)
      throw new MetadataNotFoundException(name);
    return mo;
  }

  private static void check(String name) throws ReferenceException {
    if (name == null || !name.startsWith("/") || name.endsWith("/") || name.contains("//"))
      throw new ReferenceException("Not an absolute document name: " + name);
  }
}
