/*
 * Exercises export, import and restore of security policies for customization sets in a temporary
 * directory. Exporting set 7 must pack only that set's policy file into the set's own archive,
 * remove the loose file and mark the set IN_PROGRESS. Importing must then put back the grant value
 * that was exported. Restoring set 8 with no backup archive must throw and mark that set ERRORED.
 * The grant is a JVM-wide system property, so it is cleared in a finally block.
 */
package oracle.apps.fnd.applcore.oaext.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipFile;

import oracle.adf.share.customizationset.util.CSMigratorUtil;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OPSSCSMImplTest {
    static final String GRANT = "jps.policy.crm.grant.csm2user";

    /**
     * Collects the entry names in the archive's stream order; try-with-resources closes the
     * ZipFile even if reading fails.
     */
    static List<String> entries(Path jar) throws Exception {
        try (ZipFile z = new ZipFile(jar.toFile())) {
            List<String> names = new ArrayList<String>();
            z.stream().forEach(e -> names.add(e.getName()));
            return names;
        }
    }

    @Test // CSM-2
    void policiesExportedToTheSetArchiveAndImportedBack(@TempDir Path dir) throws Exception {
        OPSSCSMImpl csm = new OPSSCSMImpl();
        // Leftovers of other sets and of a backup lie in the location.
        Files.writeString(dir.resolve("CS_ADF_OPSS_70_crm.xml"), "x");
        // Set 70's file name begins with set 7's, and this one is a backup of set 7, yet the
        // single-entry check below expects neither in the archive.
        Files.writeString(dir.resolve("CS_ADF_OPSS_BACKUP_7_crm.xml"), "x");
        // This is the value that gets exported; it is changed to ROLE_B before the import, so
        // reading ROLE_A afterwards shows the import wrote it.
        System.setProperty(GRANT, "ROLE_A");
        try {
            csm.exportCustomizationSet(7, dir.toString(), null);
            Path jar = dir.resolve("CS_ADF_OPSS_7.jar");
            assertEquals(Collections.singletonList("CS_ADF_OPSS_7_crm.xml"), entries(jar));
            // The export itself writes this file, and it must be gone once it is inside the
            // archive.
            assertFalse(Files.exists(dir.resolve("CS_ADF_OPSS_7_crm.xml")));
            assertEquals("IN_PROGRESS", CSMigratorUtil.getCustomizationSetStatus(7, "ADF"));

            System.setProperty(GRANT, "ROLE_B");
            csm.importCustomizationSet(7, dir.toString(), null);
            assertEquals("ROLE_A", System.getProperty(GRANT));

            // Without a backup archive the restore fails and records the error.
            assertThrows(RuntimeException.class, () -> csm.restoreCustomizationSet(8, dir.toString(), null));
            assertEquals("ERRORED", CSMigratorUtil.getCustomizationSetStatus(8, "ADF"));
        } finally {
            System.clearProperty(GRANT);
        }
    }
}
