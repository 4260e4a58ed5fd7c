/*
 * Returns the same fixed service endpoint address for every property name.
 */
package oracle.apps.fnd.applcore.common.biPrefs;

public class TextConfigProviderImpl implements ConfigurationProvider {
  
  public TextConfigProviderImpl() {
    super();
  }

  public String getProperty(String name) {

      return "http://appserver.example:7101/Common-Model-context-root/ApplSessionService";

  }
}
