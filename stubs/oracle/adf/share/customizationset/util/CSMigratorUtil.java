/* Stand-in for the ADF share host (oracle.adf.share.customizationset.util); not the real library. */
package oracle.adf.share.customizationset.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Helpers of customization set migration: the status of each set (kept by set id and participant),
 * logging over java.util.logging, and zipping a directory tree to and from an archive.
 */
public class CSMigratorUtil {
  private static final Map<String, String> sStatus = new ConcurrentHashMap<String, String>();

  public static void updateCustomizationSetStatus(Number customizationSetId, String participant,
                                                  String status, String message, String details,
                                                  String mode, boolean isFinal, long startTime,
                                                  long endTime) {
    sStatus.put(customizationSetId + "/" + participant, status);
    Logger.getLogger(CSMigratorUtil.class.getName()).fine(mode + " " + customizationSetId + " " +
                                                          participant + ": " + status + " " + message);
  }

  /** The last status written for the set and participant, or null. */
  public static String getCustomizationSetStatus(Number customizationSetId, String participant) {
    return sStatus.get(customizationSetId + "/" + participant);
  }

  public static void logInfo(String className, String methodName, String message) {
    Logger.getLogger(className).logp(java.util.logging.Level.INFO, className, methodName, message);
  }

  /** Writes every file and directory under dirName into the archive zipFileName, with '/' paths. */
  public static void createZip(String zipFileName, String dirName) throws IOException {
    Path top = new File(dirName).toPath();
    if (!Files.isDirectory(top))
      throw new IOException("Not a directory: " + dirName);
    try (OutputStream out = Files.newOutputStream(new File(zipFileName).toPath());
         ZipOutputStream zip = new ZipOutputStream(out); Stream<Path> paths = Files.walk(top)) {
      for (Path p : (Iterable<Path>) paths.sorted()::iterator) {
        if (p.equals(top))
          continue;
        String name = top.relativize(p).toString().replace(File.separatorChar, '/');
        boolean dir = Files.isDirectory(p);
        zip.putNextEntry(new ZipEntry(dir ? name + "/" : name));
        if (!dir)
          Files.copy(p, zip);
        zip.closeEntry();
      }
    }
  }

  /** Extracts the archive zipFileName under dirName; an entry leading outside it is refused. */
  public static void extractZip(String zipFileName, String dirName) throws IOException {
    Path top = new File(dirName).toPath().toAbsolutePath().normalize();
    Files.createDirectories(top);
    try (InputStream in = Files.newInputStream(new File(zipFileName).toPath());
         ZipInputStream zip = new ZipInputStream(in)) {
      for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
        Path target = top.resolve(e.getName()).normalize();
        if (!target.startsWith(top))
          throw new IOException("Entry outside the target directory: " + e.getName());
        if (e.isDirectory()) {
          Files.createDirectories(target);
        } else {
          Files.createDirectories(target.getParent());
          Files.copy(zip, target, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
      }
    }
  }
}
