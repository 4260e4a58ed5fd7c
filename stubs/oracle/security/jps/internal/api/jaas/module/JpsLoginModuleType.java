/* Stand-in for the platform security host (oracle.security.jps); not the real library. */
package oracle.security.jps.internal.api.jaas.module;

/** The kinds of login offered by the factory. */
public enum JpsLoginModuleType {
  USER_ASSERTION
}
