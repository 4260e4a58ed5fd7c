/* Stand-in for the metadata store host (oracle.mds); not the real library. */
package oracle.mds.core;

/** No metadata object exists under the name asked for. */
public class MetadataNotFoundException extends Exception {
  public MetadataNotFoundException(String message) {
    super(message);
  }
}
