/* Stand-in for the metadata store host (oracle.mds); not the real library. */
package oracle.mds.naming;

/** Which kind of namespaces a lookup asks for. */
public enum NamespaceRestriction {
  ALL,
  CUSTOMIZATIONS
}
