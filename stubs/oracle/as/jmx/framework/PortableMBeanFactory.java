/* Stand-in for the application server management host (oracle.as); not the real library. */
package oracle.as.jmx.framework;

import java.lang.management.ManagementFactory;

import javax.management.MBeanServer;

/** Gives the MBean server of the process (the JVM's platform server). */
public class PortableMBeanFactory {
  public MBeanServer getMBeanServer() {
    return ManagementFactory.getPlatformMBeanServer();
  }
}
