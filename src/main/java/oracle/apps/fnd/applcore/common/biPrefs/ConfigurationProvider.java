package oracle.apps.fnd.applcore.common.biPrefs;

/**
 * Interface used to provide configuration information to @see PreferencesExtractor.
 *
 */
public interface ConfigurationProvider {
  
  /**
   * Gets the configuration property associated with the name, such as
   * an end point address.
   */
  public String getProperty(String name);
}
