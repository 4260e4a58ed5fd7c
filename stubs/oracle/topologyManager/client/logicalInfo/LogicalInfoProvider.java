/* Stand-in for the topology manager host (oracle.topologyManager); not the real library. */
package oracle.topologyManager.client.logicalInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The logical topology, read from system properties (lists comma-separated), null when unset:
 * "topology.contextRoot.&lt;root&gt;.module" and "topology.contextRoot.&lt;root&gt;.pillars",
 * "topology.logicalDomain.&lt;name&gt;.apps", "topology.app.&lt;app short name&gt;.modules" and
 * "topology.module.&lt;module short name&gt;.type" and ".app" (the application of the module).
 */
public class LogicalInfoProvider {
  private LogicalInfoProvider() {
  }

  public static String getLogicalModuleNameByDeployedContextRoot(String contextRoot) {
    return System.getProperty("topology.contextRoot." + contextRoot + ".module");
  }

  public static List<Pillar> getPillars(String contextRoot) {
    List<String> names = names("topology.contextRoot." + contextRoot + ".pillars");
    if (names == null)
      return null;
    List<Pillar> pillars = new ArrayList<Pillar>();
    for (String name : names)
      pillars.add(new Pillar(name));
    return pillars;
  }

  public static List<EnterpriseAppDomain> getEnterpriseAppDomainsByDomain(String logicalDomainName) {
    List<String> names = names("topology.logicalDomain." + logicalDomainName + ".apps");
    if (names == null)
      return null;
    List<EnterpriseAppDomain> apps = new ArrayList<EnterpriseAppDomain>();
    for (String name : names)
      apps.add(new EnterpriseAppDomain(name));
    return apps;
  }

  public static List<LogicalModule> getLogicalModulesByAppShortName(String appShortName) {
    List<String> names = names("topology.app." + appShortName + ".modules");
    if (names == null)
      return null;
    List<LogicalModule> modules = new ArrayList<LogicalModule>();
    for (String name : names)
      modules.add(new LogicalModule(name, System.getProperty("topology.module." + name + ".type"), appShortName));
    return modules;
  }

  /** The module of this short name; null when its application is not set. */
  public static LogicalModule getLogicalModule(String shortName) {
    String app = System.getProperty("topology.module." + shortName + ".app");
    return app == null ? null : new LogicalModule(shortName, System.getProperty("topology.module." + shortName + ".type"), app);
  }

  private static List<String> names(String key) {
    String list = System.getProperty(key);
    if (list == null)
      return null;
    List<String> names = new ArrayList<String>();
    for (String name : list.split(",")) {
      if (!name.trim().isEmpty())
        names.add(name.trim());
    }
    return names;
  }
}
