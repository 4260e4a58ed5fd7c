/*
 * Checks customization set migration of lookup data. Customer-updated lookup types are exported to
 * a jar per set, imported back, and backup and restore are tried. The helpers sql and count each
 * open a root lookup service module on configuration CsmTestLocal, do their work and release it,
 * so committed rows are in the database before the migration runs. Each migration call reports its
 * outcome through CSMigratorUtil.getCustomizationSetStatus, which the tests read after every call;
 * backup and restore end in an error status without throwing.
 */
package oracle.apps.fnd.applcore.oaext.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Statement;
import java.util.zip.ZipFile;

import oracle.adf.share.customizationset.util.CSMigratorUtil;
import oracle.jbo.ApplicationModule;
import oracle.jbo.client.Configuration;
import oracle.jbo.server.ApplicationModuleImpl;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FndCSMImplTest {

    /**
     * Runs all the statements on one Statement and commits once at the end. Passing true on
     * release removes the module instead of keeping it for reuse.
     */
    static void sql(String... statements) throws Exception {
        ApplicationModule am = Configuration.createRootApplicationModule(
            "oracle.apps.fnd.applcore.lookups.lookupService.applicationModule.LookupServiceAM", "CsmTestLocal");
        try (Statement s = ((ApplicationModuleImpl)am).getDBTransaction().createStatement(0)) {
            for (String q : statements)
                s.execute(q);
            am.getTransaction().commit();
        } finally {
            Configuration.releaseRootApplicationModule(am, true);
        }
    }

    /**
     * Returns the number of lookup types matching the given condition, read from the single row of
     * the count query.
     */
    static int count(String where) throws Exception {
        ApplicationModule am = Configuration.createRootApplicationModule(
            "oracle.apps.fnd.applcore.lookups.lookupService.applicationModule.LookupServiceAM", "CsmTestLocal");
        try (Statement s = ((ApplicationModuleImpl)am).getDBTransaction().createStatement(0);
             java.sql.ResultSet rs = s.executeQuery("SELECT COUNT(*) FROM FND_LOOKUP_TYPES WHERE " + where)) {
            rs.next();
            return rs.getInt(1);
        } finally {
            Configuration.releaseRootApplicationModule(am, true);
        }
    }

    @Test // CSM-1
    void seedDataExportedToTheSetArchiveImportedAndRestored(@TempDir Path dir) throws Exception {
        // The two lookup types differ only in LAST_UPDATED_BY: one was changed by a customer, the
        // other came from seed data. The export must keep only the first.
        sql("INSERT INTO FND_LOOKUP_TYPES(LOOKUP_TYPE, VIEW_APPLICATION_ID, MEANING, LAST_UPDATED_BY) VALUES ('CSM1_CUST', 5, 'Custom', 'CUSTOMER')",
            "INSERT INTO FND_LOOKUP_TYPES(LOOKUP_TYPE, VIEW_APPLICATION_ID, MEANING, LAST_UPDATED_BY) VALUES ('CSM1_SEED', 5, 'Seeded', 'SEED_DATA_FROM_APPLICATION')");
        FndCSMImpl csm = new FndCSMImpl();
        // The content generation property is set only for the export and cleared in finally, so
        // later calls run without it.
        System.setProperty("adf.csm.generateContentFlag", "true");
        try {
            csm.exportCustomizationSet(31, dir.toString(), null);
        } finally {
            System.clearProperty("adf.csm.generateContentFlag");
        }
        assertEquals("SUCCESS", CSMigratorUtil.getCustomizationSetStatus(31, "ADF"));
        // The export must not leave the module in seed data mode.
        assertFalse(OAApplicationModuleImpl.isSeedDataMode());
        // The archive is named from the set id, here 31.
        Path jar = dir.resolve("CS_ADF_APPLCORE_31.jar");
        try (ZipFile zip = new ZipFile(jar.toFile())) {
            String lookups = new String(zip.getInputStream(zip.getEntry("lookups/StandardLookupTypeSD.xml")).readAllBytes(), StandardCharsets.UTF_8);
            // Only the customer's data is exported.
            assertTrue(lookups.contains("CSM1_CUST") && !lookups.contains("CSM1_SEED"), lookups);
            // The export list is a CSV with a fixed header. Each row holds the last updater, the
            // module, the object type and a display name built from the object name.
            String csv = new String(zip.getInputStream(zip.getEntry("CS_31_ADF_APPLCORE_ExportList.csv")).readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(csv.startsWith("Last Updated By,Last Update Date,Module,"), csv);
            assertTrue(csv.contains("CUSTOMER,") && csv.contains(",ADF,APPLCORE,LOOKUP,Standard Lookup Type-") && csv.contains("CSM1_CUST"), csv);
        }
        // The export's temporary working directory for the set has been removed.
        assertFalse(Files.exists(dir.resolve("fnd_csm/exportZipTop_31")));

        // The import puts the exported rows back.
        sql("DELETE FROM FND_LOOKUP_TYPES WHERE LOOKUP_TYPE = 'CSM1_CUST'");
        csm.importCustomizationSet(31, dir.toString(), null);
        assertEquals("SUCCESS", CSMigratorUtil.getCustomizationSetStatus(31, "ADF"));
        assertEquals(1, count("LOOKUP_TYPE = 'CSM1_CUST' AND MEANING = 'Custom'"));
        assertFalse(Files.exists(dir.resolve("fnd_csm/extractZipTop_/31")));
        assertFalse(OAApplicationModuleImpl.isSeedDataMode());
        // A set without an archive imports nothing.
        csm.importCustomizationSet(32, dir.toString(), null);
        assertEquals("SUCCESS", CSMigratorUtil.getCustomizationSetStatus(32, "ADF"));

        // Backup and restore run in the database (Oracle only); here they end in an error status.
        csm.prepareBackupForImport(31, dir.toString(), null);
        assertEquals("ERRORED", CSMigratorUtil.getCustomizationSetStatus(31, "ADF"));
        // Restore of set 33 reports ERRORED in the same way as the backup of set 31.
        csm.restoreCustomizationSet(33, dir.toString(), null);
        assertEquals("ERRORED", CSMigratorUtil.getCustomizationSetStatus(33, "ADF"));
        sql("DELETE FROM FND_LOOKUP_TYPES WHERE LOOKUP_TYPE LIKE 'CSM1_%'");
    }

    /**
     * Builds a jar by hand with one file per kind of seed data, then checks which upload stage
     * list each entry lands in. It also checks how object names are turned into display names.
     */
    @Test // CSM-1: archive entry names sorted into the upload stages; CSV display names
    void zipNamesAndExportListNames(@TempDir Path dir) throws Exception {
        FndCSMImpl csm = new FndCSMImpl();
        Path top = Files.createDirectories(dir.resolve("top"));
        for (String f : new String[] { "lookups/SetIdLookupTypeSD.xml", "messages/MessageSD.xml", "datasecurity/FndGrantsSD.xml",
                                       "attachments/FndDocCategoriesToEntitiesVLSD.xml", "CS_9_ADF_APPLCORE_ExportList.csv" }) {
            Files.createDirectories(top.resolve(f).getParent());
            Files.writeString(top.resolve(f), "x");
        }
        CSMigratorUtil.createZip(csm.csmGetZipFileName(9, dir.toString()), top.toString());
        // Twelve lists, one per upload stage, passed by position. Lookups go to the first,
        // messages to the second, data security to the sixth and attachments to the last.
        java.util.ArrayList[] lists = new java.util.ArrayList[12];
        for (int i = 0; i < lists.length; i++)
            lists[i] = new java.util.ArrayList();
        csm.csmParseZipFileNames(9, dir.toString(), lists[0], lists[1], lists[2], lists[3], lists[4], lists[5], lists[6],
                                 lists[7], lists[8], lists[9], lists[10], lists[11]);
        // Entries come back as paths inside the extraction directory of set 9.
        String base = dir + "/fnd_csm/extractZipTop_/9/";
        assertEquals(java.util.List.of(base + "lookups/SetIdLookupTypeSD.xml"), lists[0]);
        assertEquals(java.util.List.of(base + "messages/MessageSD.xml"), lists[1]);
        assertEquals(java.util.List.of(base + "datasecurity/FndGrantsSD.xml"), lists[5]);
        assertEquals(java.util.List.of(base + "attachments/FndDocCategoriesToEntitiesVLSD.xml"), lists[11]);
        // Stages that have no matching entry stay empty.
        assertEquals(0, lists[2].size() + lists[3].size() + lists[4].size() + lists[6].size() + lists[10].size());

        // Camel case is split into words and trailing digits are dropped, while a run of capitals
        // such as VL stays together.
        assertEquals("Standard Lookup Type", csm.formatObjectName("StandardLookupType1"));
        assertEquals("Fnd Document Entities VL", csm.formatObjectName("FndDocumentEntitiesVL"));
        // getFormattedKey maps a known key, taken with its trailing space as given, to its display
        // name, and returns null for an unknown key.
        assertEquals("Policies", csm.getFormattedKey("FndGrants "));
        assertEquals(null, csm.getFormattedKey("NoSuchKey"));
    }
}
