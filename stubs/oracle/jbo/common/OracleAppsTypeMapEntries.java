/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.common;

/**
 * Registers type-map entries in JboTypeMap's global list when constructed; subclasses add theirs
 * by overriding populateTypeMapEntries.
 */
public class OracleAppsTypeMapEntries {
  public OracleAppsTypeMapEntries() {
    populateTypeMapEntries();
  }

  /** Registers the character types. */
  protected void populateTypeMapEntries() {
    new JboTypeMap("VARCHAR2", "java.lang.String", "VARCHAR", java.sql.Types.VARCHAR, null, JboTypeMap.CHAR);
    new JboTypeMap("CHAR", "java.lang.String", "CHAR", java.sql.Types.CHAR, null, JboTypeMap.CHAR);
  }
}
