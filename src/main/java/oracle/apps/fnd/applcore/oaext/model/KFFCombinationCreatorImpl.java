package oracle.apps.fnd.applcore.oaext.model;

import java.util.List;

import oracle.jbo.ApplicationModule;
import oracle.jbo.JboException;
import oracle.jbo.server.ApplicationModuleImpl;

/**
 * Default key flexfield combination 
 * creator implementation for key flexfield application modules. 
 * @see oracle.apps.fnd.applcore.oaext.model.KFFCombinationCreator
 * @see oracle.apps.fnd.applcore.oaext.model.KFFMApplicationModuleImpl
 * @see oracle.apps.fnd.applcore.oaext.model.KFFMViewObjectImpl
 * @see oracle.apps.fnd.applcore.oaext.model.KFFMEntityImpl
 * @see oracle.apps.fnd.applcore.oaext.model.KFFMViewRowImpl
 */
public class KFFCombinationCreatorImpl 
extends OAApplicationModuleImpl
implements KFFCombinationCreator
{
  /**
   * Find the combination builder 
   * by searching for the first
   * {@code KFFMApplicationModuleImpl}.
   * {@code KFFMApplicationModuleImpl} can be anywhere in the
   * module hierarchy: this module itself or nested at any depth.
   * @return key flexfield combination creator application module, or null if none is found
   */
  protected KFFMApplicationModuleImpl getKFFMApplicationModule()
  {
    return _findKFFApplicationModule(this);
  }

  /**
   * Recursive helper for getKFFMApplicationModule().
   * @param am AM on which to start
   */
  private static KFFMApplicationModuleImpl _findKFFApplicationModule(ApplicationModule am)
  {
    // This is a depth-first search. The module itself is checked before its children.
    if (am instanceof KFFMApplicationModuleImpl)
    {
      return (KFFMApplicationModuleImpl)am;
    }
    // recurse to children
    String[] childAMNames = am.getApplicationModuleNames(true, true);
    // A null name list means there are no children to search.
    if (childAMNames == null)
    {
      return null;
    }
    for (String childAMName: childAMNames)
    {
      // The first hit wins, so an earlier child's subtree takes precedence over later siblings.
      KFFMApplicationModuleImpl r = _findKFFApplicationModule(am.findApplicationModule(childAMName));
      if (r != null)
      {
        return r;
      }
    }
    return null;
  }

  /**
   * Finds the key flexfield combination creator and delegates the 
   * call to it.
   * @param sin structure instance number
   * @param dsn value of the discriminator segment
   * @param segValues values of the segments aligned in segment number order
   * @see KFFMApplicationModuleImpl#insertCombination
   */
  public void createKeyFlexfieldCombination(Long sin, Long dsn, List<Object> segValues)
  {
    KFFMApplicationModuleImpl kffAM = getKFFMApplicationModule();
    // A missing creator is reported as an error and never silently ignored.
    if (kffAM == null)
    {
      throw new FlexfieldJboException("Unable to create a combination because no key flexfield application module is found.");
    }
    kffAM.insertCombination(sin, dsn, segValues);
  }

  /**
   * Proxy names end with this suffix, for example "MyAM_FND_ACFF_ProxyAM".
   * removeLoadedProxyApplicationModules relies on it to recognize proxies.
   */
  private static String PROXY_AM_SUFFIX = "_FND_ACFF_ProxyAM";
  /**
   * Get nested proxy application module implementation under the root
   * application module, creating it if needed. If the root application module
   * is marked as the local combination creator, the original module is returned.
   */
  static KFFMApplicationModuleImpl getProxyNestedApplicationModule(KFFMApplicationModuleImpl originalAM)
  {
    // The proxy name depends only on the original module's name. Every call for the same name
    // therefore reuses one proxy under the root.
    String proxyAMName = originalAM.getName()+PROXY_AM_SUFFIX;
    ApplicationModuleImpl rootAM = originalAM.getRootApplicationModule();
    // Local mode is enabled only when the property is exactly the string "true".
    if ("true".equals(rootAM.getProperty("FND_ACFF_IsLocalComboCreator")))
    { // local creator mode: use the original AM directly
      return originalAM;
    }
    else
    { // get or create the nested proxy
      ApplicationModule proxyAM = rootAM.findApplicationModule(proxyAMName);
      if (proxyAM == null)
      { // needs to be created
        // The proxy is built from the original module's definition, so it has the same view
        // objects and properties.
        proxyAM = rootAM.createApplicationModule(proxyAMName, originalAM.getDefFullName());
      }
      else if (!(proxyAM instanceof KFFMApplicationModuleImpl))
      {
        // A nested module that already has the proxy name but is the wrong type is rejected here
        // instead of failing on the cast.
        throw new JboException("Proxy application module "+proxyAMName+" is not an instance of KFFMApplicationModuleImpl.");
      }
      return (KFFMApplicationModuleImpl)proxyAM;
    }
  }

  /**
   * Remove the loaded nested proxy AMs, if any.
   * @param parentAM a container whose proxy AMs are (possibly) removed.
   */
  static void removeLoadedProxyApplicationModules(KFFCombinationCreator parentAM)
  {
    // Only loaded nested modules are removed, and only when the name ends with the proxy suffix
    // and the module is a KFFMApplicationModuleImpl. All others are left in place.
    String[] loadedNestedAMNames = parentAM.getApplicationModuleNames();
    if (loadedNestedAMNames != null)
    {
      for (String name: loadedNestedAMNames)
      {
        if (name.endsWith(PROXY_AM_SUFFIX))
        {
          ApplicationModule am = parentAM.findApplicationModule(name);
          if (am instanceof KFFMApplicationModuleImpl)
          { // remove only if found
            am.remove();
          }
        }
      }
    }
  }
}
