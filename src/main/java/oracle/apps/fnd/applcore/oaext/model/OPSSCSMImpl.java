/*
 * Moves a customization set's OPSS application policy data between the policy store and a jar
 * archive in a working directory. Each public entry point passes a mode to doMigration, which sets
 * the directory and picks the regular or backup jar name. For Import and Restore it unpacks that
 * jar first. It then backs up or restores each stripe in _stripeList to or from one XML file per
 * stripe, and for Export and BackupForImport it packs those files into the jar. Progress and
 * errors go to CSMigratorUtil status updates unless the applcore.csm.opss.test system property is
 * set, and the per-stripe XML files are deleted after every run.
 */
package oracle.apps.fnd.applcore.oaext.model;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import oracle.adf.share.customizationset.CSMigrator;
import oracle.adf.share.customizationset.util.CSMigratorUtil;
import oracle.security.jps.tools.utility.JpsUtilityFactory;

public class OPSSCSMImpl implements CSMigrator, OPSSConstants {

    /**
     * Working directory for the current migration, always ending in a file separator once set;
     * every file-name builder below prepends it, so they give usable paths only after initLocation
     * has run.
     */
    private String _location = null;

    /**
     * Called at the start of each doMigration, so the directory is reset per call; the trailing
     * separator lets callers append bare file names, e.g. "/tmp/cs" becomes "/tmp/cs/" while
     * "/tmp/cs/" is kept as is. The mkdirs result is not checked, so a directory that cannot be
     * made only shows up later as a file error.
     */
    private void initLocation(String location) {
        _location = location.endsWith(File.separator) ? location : location + File.separator;
        new File(_location).mkdirs();
       
    }
    /**
     * Stripes processed on every migration, in list order; it starts with the single entry "crm",
     * so each loop over it backs up or restores one stripe unless entries are added.
     */
    final List<String> _stripeList = new ArrayList<String>(Arrays.asList(CRM_STRIPE));
    
    /**
     * Writes every file in inputFilesBaseDirectory that the filter accepts into a new archive at
     * zipFileLocation, replacing any existing file there. Entries are named by bare file name, so
     * the archive is flat and unzip later recreates the same names directly under the target
     * directory.
     */
    private void zip(String zipFileLocation, String inputFilesBaseDirectory, FilenameFilter policy) throws IOException {
        
        byte[] buffer = new byte[2048];

        ZipOutputStream zos =
            new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFileLocation)));
        try {
        
        String[] files = new File(inputFilesBaseDirectory).list(policy);

        // Each file is streamed through the 2048-byte buffer; the inner finally closes the input
        // even when a write fails, and the outer finally closes the archive so it is finished or
        // released on any error.
        for (String file : files) {
            ZipEntry ze = new ZipEntry(file);
            zos.putNextEntry(ze);
            BufferedInputStream bis =
                new BufferedInputStream(new FileInputStream(new File(inputFilesBaseDirectory +
                                                                     File.separator + file)));
            try {
                int count;
                while ((count = bis.read(buffer, 0, 2048)) != -1) {
                    zos.write(buffer, 0, count);
                }
            } finally {
                bis.close();
            }
        }
        } finally {
            zos.close();
        }
    }
    
    
    /**
     * Extracts every entry of zipfile beneath directory, creating parent folders as needed and
     * overwriting files of the same name. Streams are closed by copy and the archive by the outer
     * finally.
     */
    private void unzip(File zipfile, File directory) throws IOException
    {
        ZipFile zfile = new ZipFile(zipfile);
        try {
        // The canonical base path with a trailing separator is compared as a prefix, so a sibling
        // such as "/tmp/cs2" does not pass as being inside "/tmp/cs".
        String basePath = directory.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        Enumeration<? extends ZipEntry> entries = zfile.entries();
        while (entries.hasMoreElements())
        {
            ZipEntry entry = (ZipEntry) entries.nextElement();
            File file = new File(directory, entry.getName());
            // An entry whose resolved path leaves the target directory, e.g. "../x.xml" resolving
            // to the parent, stops the whole extraction with an IOException; files already
            // extracted are left in place.
            if (!file.getCanonicalPath().startsWith(basePath)) {
                throw new IOException("Zip entry is outside of the target directory: " + entry.getName());
            }
            file.getParentFile().mkdirs();
            InputStream in = zfile.getInputStream(entry);
            try
            {
              copy(new BufferedInputStream(in),
                   new BufferedOutputStream(new FileOutputStream(file)));
            }
            finally
            {
              in.close();
            }
        }
        } finally {
            zfile.close();
        }
    }
    
    /**
     * Copies until read returns zero or less, then closes both streams in all cases. Any I/O
     * failure, including one while closing, is rethrown as an unchecked RuntimeException, so
     * callers need not declare it.
     */
    private void copy(InputStream in, OutputStream out)
    {
        try
        {
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0)
            {
                out.write(buf, 0, len);
            }
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
        finally
        {
            try
            {
              if (in != null)
                in.close();
              if (out != null)
                out.close();
            }
            catch (Exception e)
            {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Per-stripe export/import file, e.g. location "/tmp/cs/", set 42, stripe "crm" gives
     * "/tmp/cs/CS_ADF_OPSS_42_crm.xml"; the zip filter and the cleanup in doMigration rely on this
     * exact pattern.
     */
    private String getOPSSFileName(Number cstSetId, String stripeName) {
        String fileName =
            _location + "CS_ADF_OPSS_" + cstSetId + "_" + stripeName + ".xml";
        return fileName;
    }
    
    /**
     * Backup counterpart of getOPSSFileName, e.g. "CS_ADF_OPSS_BACKUP_42_crm.xml" under the
     * location; it is used by BackupForImport to write and by Restore to read.
     */
    private String getOPSSBackUpFileName(Number cstSetId, String stripeName) {
        String fileName =
            _location + "CS_ADF_OPSS_BACKUP_" + cstSetId + "_" + stripeName + ".xml";
        return fileName;
    }
    
    
    /**
     * With MODULE_OPSS this gives "CS_ADF_OPSS_42.jar" for set 42; it is the archive Export writes
     * and Import reads.
     */
    private String getZipFileName(Number cstSetId) {
        String zipFile =
            _location + "CS_" + "ADF" + "_" + MODULE_OPSS + "_" + cstSetId + ".jar";
        return zipFile;
    }

    /**
     * Archive name "CS_ADF_OPSS_BACKUP_42.jar" for set 42, written by BackupForImport and read by
     * Restore.
     */
    private String getZipBackUpFileName(Number cstSetId) {
        String zipFile =
            _location + File.separator + "CS_" + "ADF" + "_" + MODULE_OPSS + "_BACKUP_" + cstSetId + ".jar";
        return zipFile;
    }

    /**
     * A missing file is not an error, and the result of delete is ignored, so a file that cannot
     * be removed stays without notice.
     */
    private void deleteFile(String fileName) {
        File file = new File(fileName);
        if (file.exists()) {
            file.delete();
        }
    }
    
    
    
    /**
     * Renders the full trace of e as text so it can be stored as the detail of an ERRORED status.
     */
    private String getStackTrace(Throwable e) {
      String stackTrace = "";
      StringWriter stackTraceWriter = new StringWriter();
      PrintWriter stackTrackPrinter = new PrintWriter(stackTraceWriter);
      e.printStackTrace(stackTrackPrinter);
      stackTrace = stackTraceWriter.toString();
      return stackTrace;
    }

    /**
     * Backs up one stripe's application policy data to fileName. Status and log entries are posted
     * only for Export (under action "Export") and BackupForImport (under action "Import"), and
     * only when the test property is unset; other modes write the file silently.
     */
    private void exportStripe(String stripeName, Number cstSetId, String fileName, String mode) throws Exception {

        
        String testProp = System.getProperty("applcore.csm.opss.test");
        if(testProp == null) {
            if ("Export".equals(mode)) {
                
                CSMigratorUtil.updateCustomizationSetStatus(cstSetId, "ADF",
                                                            "IN_PROGRESS",
                                                            "Starting OPSS export. Stripe: " +
                                                            stripeName,
                                                            "Starting OPSS export.  Stripe: " +
                                                            stripeName, "Export", false,
                                                            System.currentTimeMillis(),
                                                            System.currentTimeMillis());

                CSMigratorUtil.logInfo(OPSSCSMImpl.class.getName(), "exportCustomizationSet",
                                       "Starting OPSS export.." + stripeName);
            }
            
            if ("BackupForImport".equals(mode)) {
                
                CSMigratorUtil.updateCustomizationSetStatus(cstSetId, "ADF",
                                                            "IN_PROGRESS",
                                                            "Starting OPSS backup. Stripe: " +
                                                            stripeName,
                                                            "Starting OPSS backup.  Stripe: " +
                                                            stripeName, "Import", false,
                                                            System.currentTimeMillis(),
                                                            System.currentTimeMillis());

                CSMigratorUtil.logInfo(OPSSCSMImpl.class.getName(), "exportCustomizationSet",
                                       "Starting OPSS backup.." + stripeName);
            }
        }
        
        // Any earlier file of the same name is removed first, so the backup writes a fresh file
        // rather than meeting leftovers from an earlier run.
        File fileHandle = new File(fileName);
        if (fileHandle.exists()) {
            fileHandle.delete();
        }
        
        JpsUtilityFactory.getBackupRestorePolicyUtil().backupApplicationPolicyData(null,
                                                             fileName, stripeName);

        if(testProp == null) {
            if ("Export".equals(mode)) {
                
                CSMigratorUtil.updateCustomizationSetStatus(cstSetId, "ADF",
                                                            "IN_PROGRESS",
                                                            "Completed OPSS export.." + stripeName,
                                                            "Completed OPSS export.." + stripeName,
                                                            "Export", false,
                                                            System.currentTimeMillis(),
                                                            System.currentTimeMillis());           
              
               CSMigratorUtil.logInfo(OPSSCSMImpl.class.getName(), "exportCustomizationSet",
                                      "Completed OPSS export.." + stripeName);
            }
            
            if ("BackupForImport".equals(mode)) {
               
               CSMigratorUtil.updateCustomizationSetStatus(cstSetId, "ADF",
                                                           "IN_PROGRESS",
                                                           "Completed OPSS backup.." + stripeName,
                                                           "Completed OPSS backup.." + stripeName,
                                                           "Import", false,
                                                           System.currentTimeMillis(),
                                                           System.currentTimeMillis());           
             
              CSMigratorUtil.logInfo(OPSSCSMImpl.class.getName(), "exportCustomizationSet",
                                     "Completed OPSS backup.." + stripeName);
           }
        }
    }

    /**
     * Restores one stripe's policy data from fileName into the policy store. Status is posted
     * under "Import" for Import mode and "Restore" for Restore mode, again only when the test
     * property is unset.
     */
    private void importStripe(String stripeName, Number cstSetId, String fileName, String mode) throws Exception {

        String testProp = System.getProperty("applcore.csm.opss.test");
        if(testProp == null) {
            if ("Import".equals(mode)) {
                
                CSMigratorUtil.updateCustomizationSetStatus(cstSetId, "ADF",
                                                            "IN_PROGRESS",
                                                            "Starting OPSS import. Stripe: " +
                                                            stripeName,
                                                            "Starting OPSS import. Stripe: " +
                                                            stripeName, "Import", false,
                                                            System.currentTimeMillis(),
                                                            System.currentTimeMillis());                

                CSMigratorUtil.logInfo(OPSSCSMImpl.class.getName(), "importCustomizationSet",
                                       "Starting OPSS import.." + stripeName);
            }
            
            if ("Restore".equals(mode)) {
               
               CSMigratorUtil.updateCustomizationSetStatus(cstSetId, "ADF",
                                                           "IN_PROGRESS",
                                                           "Starting OPSS restore. Stripe: " +
                                                           stripeName,
                                                           "Starting OPSS restore. Stripe: " +
                                                           stripeName, "Restore", false,
                                                           System.currentTimeMillis(),
                                                           System.currentTimeMillis());                

               CSMigratorUtil.logInfo(OPSSCSMImpl.class.getName(), "importCustomizationSet",
                                      "Starting OPSS import.." + stripeName);
           }
        }
        
        File fileHandle = new File(fileName);
        // The file must already be present, normally extracted from the jar by doMigration; a jar
        // lacking this stripe's XML fails here before the policy store is touched.
        if (!fileHandle.exists()) {
            throw new Exception("File not found: " + fileName);
        }
        
        JpsUtilityFactory.getBackupRestorePolicyUtil().restoreApplicationPolicyData(fileName, null, stripeName);

        if(testProp == null) {
            if ("Import".equals(mode)) {
                
                CSMigratorUtil.updateCustomizationSetStatus(cstSetId, "ADF",
                                                                    "IN_PROGRESS",
                                                                    "Completed OPSS import. Stripe: " +
                                                                    stripeName,
                                                                    "Completed OPSS import. Stripe: " +
                                                                    stripeName, "Import", false,
                                                                    System.currentTimeMillis(),
                                                                    System.currentTimeMillis());           
                    
                    
                    CSMigratorUtil.logInfo(OPSSCSMImpl.class.getName(), "importCustomizationSet",
                                           "Completed OPSS restore" + stripeName);
            }
            if ("Restore".equals(mode)) {
                
                CSMigratorUtil.updateCustomizationSetStatus(cstSetId, "ADF",
                                                            "IN_PROGRESS",
                                                            "Completed OPSS restore. Stripe: " +
                                                            stripeName,
                                                            "Completed OPSS restore. Stripe: " +
                                                            stripeName, "Restore", false,
                                                            System.currentTimeMillis(),
                                                            System.currentTimeMillis());                

                CSMigratorUtil.logInfo(OPSSCSMImpl.class.getName(), "importCustomizationSet",
                                       "Completed OPSS restore" + stripeName);
            }
        }
    }

    /**
     * Runs one migration in the given mode; criteriaMap is passed through but not read here. Any
     * failure is reported as ERRORED and rethrown as a RuntimeException.
     */
    private void doMigration(final Number cstSetId, final String name,
                             final Map<String, Object[]> criteriaMap, final String mode) {

        final long startTime = System.currentTimeMillis();

        initLocation(name);
        String testProp = System.getProperty("applcore.csm.opss.test");
        try {

            if (testProp == null) {
                CSMigratorUtil.logInfo(OPSSCSMImpl.class.getName(), "doMigration",
                                       "Set status to: IN_PROGRESS");

                CSMigratorUtil.updateCustomizationSetStatus(cstSetId, "ADF",
                                                            "IN_PROGRESS",
                                                            "Starting OPSS .." + mode,
                                                            "Starting OPSS ..." + mode, mode,
                                                            false, System.currentTimeMillis(),
                                                            System.currentTimeMillis());

                CSMigratorUtil.logInfo(OPSSCSMImpl.class.getName(), "doMigration", "OPSS " + mode);
            }
            String zipFileName = null;
            // Import and Export share the regular jar, while Restore and BackupForImport share the
            // backup jar, so a backup never overwrites an exported set. Any other mode leaves the
            // name null.
            if (mode.equals("Import") || mode.equals("Export")) {
                zipFileName = getZipFileName(cstSetId);
            }
            if (mode.equals("Restore") || mode.equals("BackupForImport")) {
                zipFileName = getZipBackUpFileName(cstSetId);
            }

            // Reading modes unpack their jar into the working directory first, which places the
            // per-stripe XML files where importStripe looks for them.
            if (mode.equals("Import") || mode.equals("Restore")) {
                unzip(new File(zipFileName), new File(_location));
            }

            // Runs the stripe loop with this code's own permissions instead of its callers'. Any
            // failure inside is wrapped in a RuntimeException and reaches the outer catch, which
            // then skips zipping.
            AccessController.doPrivileged(new PrivilegedAction<String>() {
                public String run() {

                    try {
                        for (String stripeName : _stripeList) {
                            
                            String outputFileName = null;
                            if (mode.equals("Export")) {
                                outputFileName = getOPSSFileName(cstSetId, stripeName);
                                exportStripe(stripeName, cstSetId, outputFileName, mode);
                            }else if (mode.equals("Import")) {
                                outputFileName = getOPSSFileName(cstSetId, stripeName);
                                importStripe(stripeName, cstSetId, outputFileName, mode);
                            }
                            if (mode.equals("Restore")) {
                                outputFileName = getOPSSBackUpFileName(cstSetId, stripeName);
                                importStripe(stripeName, cstSetId, outputFileName, mode);
                            }
                            if (mode.equals("BackupForImport")) {
                                outputFileName = getOPSSBackUpFileName(cstSetId, stripeName);
                                exportStripe(stripeName, cstSetId, outputFileName, mode);
                            }
                        }
                        
                        return "done";
                    } catch (Throwable e) {
                        e.printStackTrace();
                        throw new RuntimeException(e);

                    }

                }
            });
            
            // Zipping happens only after every stripe file is written. The filter takes only this
            // set's stripe files of this mode (export or backup) and leaves out any .jar, so
            // neither archive is packed into the other.
            if (mode.equals("Export") || mode.equals("BackupForImport")) {
              // The underscore after the set id keeps sets apart, e.g. for set 4 the prefix
              // "CS_ADF_OPSS_4_" does not match "CS_ADF_OPSS_42_crm.xml".
              zip(zipFileName, _location, new FilenameFilter() {

                                public boolean accept(File dir, String name) {
                                    return name.startsWith((mode.equals("Export") ? "CS_ADF_OPSS_" : "CS_ADF_OPSS_BACKUP_") + cstSetId + "_") && !name.endsWith(".jar");
                                }
                            });
            }
        } catch (Throwable e) {
            // Errors while reporting the failure are swallowed so the original exception is the
            // one rethrown; the ERRORED status spans from startTime to now.
            try {
                e.printStackTrace();
                if (testProp == null) {
                    CSMigratorUtil.updateCustomizationSetStatus(cstSetId, "ADF",
                                                                "ERRORED",
                                                                e.getMessage(),
                                                                getStackTrace(e),
                                                                mode, false, startTime,
                                                                System.currentTimeMillis());
                }
            } catch (Throwable f) {
                //ignore
            }

            throw new RuntimeException(e);
        } finally {
            // Runs on success and failure alike, removing the per-stripe XML files of this mode so
            // only the jar remains in the working directory; for Import and Restore this removes
            // the files extracted from the jar.
            for (String stripeName : _stripeList) {
                
                String outputFile = null;
                if (mode.equals("Export") || mode.equals("Import")) {
                    outputFile = getOPSSFileName(cstSetId, stripeName);
                }
                if (mode.equals("Restore") || mode.equals("BackupForImport")) {
                    outputFile = getOPSSBackUpFileName(cstSetId, stripeName);
                }
                deleteFile(outputFile);
            }
        }
    }

    public void importCustomizationSet(Number cstSetId, String name,
                                       Map<String, Object[]> criteriaMap) {
        doMigration(cstSetId, name, criteriaMap, "Import");
    }

    public void exportCustomizationSet(Number cstSetId, String name,
                                       Map<String, Object[]> criteriaMap) {

        doMigration(cstSetId, name, criteriaMap, "Export");
    }
    
    public void restoreCustomizationSet(Number cstSetId, String name,
                                       Map<String, Object[]> criteriaMap) {
        
        doMigration(cstSetId, name, criteriaMap, "Restore");
    }

    /**
     * Abort requests are accepted and do nothing, so an export or import already running is not
     * interrupted.
     */
    public void abortExportCustomizationSet(Number cstSetId, String name,
                                            Map<String, Object[]> criteriaMap) { }

    public void abortImportCustomizationSet(Number cstSetId, String name,
                                            Map<String, Object[]> criteriaMap) {
    }
    
    /**
     * Saves the current policy data into the backup jar, so that a later restoreCustomizationSet
     * with the same set id can read it back.
     */
    public void prepareBackupForImport(Number cstSetId, String name,
                                            Map<String, Object[]> criteriaMap) {
        
        doMigration(cstSetId, name, criteriaMap, "BackupForImport");
    }
}
