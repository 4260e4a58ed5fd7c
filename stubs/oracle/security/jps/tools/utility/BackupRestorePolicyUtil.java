/* Stand-in for the platform security host (oracle.security.jps); not the real library. */
package oracle.security.jps.tools.utility;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

/**
 * Backs up and restores the policy data of an application stripe: the system properties
 * "jps.policy.&lt;stripe&gt;.*" (see JpsAuth), written to and read from a properties XML file.
 */
public class BackupRestorePolicyUtil {
  BackupRestorePolicyUtil() {
  }

  /** Writes the stripe's policy data to the file (the context is not used). */
  public void backupApplicationPolicyData(Object context, String fileName, String stripe) {
    String prefix = prefix(stripe);
    Properties data = new Properties();
    for (String key : System.getProperties().stringPropertyNames()) {
      if (key.startsWith(prefix))
        data.setProperty(key, System.getProperty(key));
    }
    try (OutputStream out = new FileOutputStream(fileName)) {
      data.storeToXML(out, "policy data of stripe " + stripe);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  /** Replaces the stripe's policy data by the file's (the context is not used). */
  public void restoreApplicationPolicyData(String fileName, Object context, String stripe) {
    String prefix = prefix(stripe);
    Properties data = new Properties();
    try (InputStream in = new FileInputStream(fileName)) {
      data.loadFromXML(in);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    for (String key : System.getProperties().stringPropertyNames()) {
      if (key.startsWith(prefix))
        System.clearProperty(key);
    }
    for (String key : data.stringPropertyNames()) {
      if (key.startsWith(prefix))
        System.setProperty(key, data.getProperty(key));
    }
  }

  private static String prefix(String stripe) {
    return "jps.policy." + stripe + ".";
  }
}
