package oracle.apps.fnd.applcore.oaext.model;

import oracle.jbo.ApplicationModule;

/**
 * An interface that programmatic key flexfield metadata application modules
 * can implement so that the supporting utility classes can access the JBO-specific
 * APIs.
 */
public interface OAApplicationModule
{
  /**
   * Gets the FNDNested App Module
   *
   * @param path the nested path
   * @return the FND nested application module
   */
  ApplicationModule getFNDNestedService(String path);
}
