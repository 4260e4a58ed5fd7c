/* Stand-in for the ADF share host (oracle.adf.share.customizationset); not the real library. */
package oracle.adf.share.customizationset;

import java.util.Map;

/** A participant in moving a customization set between environments. */
public interface CSMigrator {
  void importCustomizationSet(Number customizationSetId, String name, Map<String, Object[]> criteria);

  void exportCustomizationSet(Number customizationSetId, String name, Map<String, Object[]> criteria);

  void restoreCustomizationSet(Number customizationSetId, String name, Map<String, Object[]> criteria);

  void abortExportCustomizationSet(Number customizationSetId, String name, Map<String, Object[]> criteria);

  void abortImportCustomizationSet(Number customizationSetId, String name, Map<String, Object[]> criteria);

  void prepareBackupForImport(Number customizationSetId, String name, Map<String, Object[]> criteria);
}
