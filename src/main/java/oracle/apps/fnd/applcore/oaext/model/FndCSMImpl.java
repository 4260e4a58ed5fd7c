/*
 * Moves seed data (lookups, messages, data security, value sets, flexfields and attachments) in
 * and out of customization set archives, and backs up and restores that data. Export runs
 * seedExtract for each component into a per-id export directory, can list what was extracted in a
 * CSV file, and zips the directory into CS_ADF_APPLCORE_<id>.jar. Import reads the jar's entry
 * names into one list per type, extracts the jar, uploads each list through its service
 * application module in a fixed order, and then may run GUID reconciliation. The public entry
 * points catch every Throwable and report progress and the final status through
 * CSMigratorUtil.updateCustomizationSetStatus; the internal helpers throw instead. While they run,
 * two kinds of shared state are changed and reset in finally blocks: the OASeedDataProperty
 * singleton's upload and extract modes, and the load-components-lazily flag on the shared
 * application module definitions.
 */
package oracle.apps.fnd.applcore.oaext.model;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import oracle.adf.share.ADFContext;
import oracle.adf.share.customizationset.CSMigrator;
import oracle.adf.share.customizationset.util.CSMigratorUtil;
import oracle.apps.fnd.applcore.common.ApplcoreCSMBackupUtil;
import oracle.apps.fnd.applcore.dataSecurity.dataSecurityService.applicationModule.DataSecurityAMImpl;
import oracle.apps.fnd.applcore.dataSecurity.util.DSDataMigrator;
import oracle.apps.fnd.applcore.flex.dff.descriptiveFlexfieldService.applicationModule.DescriptiveFlexfieldServiceAMImpl;
import oracle.apps.fnd.applcore.flex.kff.keyFlexfieldService.applicationModule.KeyFlexfieldServiceAMImpl;
import oracle.apps.fnd.applcore.log.AppsLogger;
import oracle.apps.fnd.applcore.lookups.lookupService.applicationModule.LookupServiceAMImpl;
import oracle.apps.fnd.applcore.messages.messageService.applicationModule.MessageServiceAMImpl;
import oracle.jbo.JboException;
import oracle.jbo.Session;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewObject;
import oracle.jbo.client.Configuration;
import oracle.jbo.common.PropertyMetadata;
import oracle.jbo.server.ApplicationModuleDefImpl;

// Customization Set Migrator for seed data components: lookups, messages,
// data security, value sets, flexfields and attachments.
// Implements the oracle.adf.share.customizationset.CSMigrator interface.
public class FndCSMImpl implements CSMigrator {

    // Imports the seed data of a Customization Set archive, runs GUID
    // reconciliation when in a JEE container, and writes the final
    // import status to MDS.
    public void importCustomizationSet(Number pCustomizationId, 
                                       String pCustomizationSetLoc,
                                       Map<String, Object[]> pCriteria) {
        // Only the outer catch clears this flag, so after the try block exactly one of the two
        // final status writes is tried: ERRORED inside the catch, or SUCCESS below.
        boolean importSuccess = true;
        Date started = new Date();
        // The start time is taken before the purge, so the final status record covers the purge
        // and the import together.
        long startTime = started.getTime();
        String stackTrace = "";

        if (AppsLogger.isEnabled(AppsLogger.INFO)) {
            AppsLogger.write(FndCSMImpl.class, 
                             "FndCSMImpl.importCustomizationSet: Import starting for pCustomizationId = " + 
                             pCustomizationId + " pCustomizationSetLoc = " +
                             pCustomizationSetLoc, AppsLogger.INFO);
        }

        // Every Throwable raised here is caught, including Errors and failures from the purge
        // utility. This method therefore always returns normally, and the outcome reaches the
        // caller only through the status record.
        try {
            // Purge older versions of this customization set from history.
            ApplcoreCSMBackupUtil util = new ApplcoreCSMBackupUtil();
            // The two array slots are read without checks. A null or one-element result throws,
            // and the catch below records ERRORED before any seed data is touched.
            String[] results = util.purgeOldCustomizationSets(pCustomizationId);
            String returnStatus = results[0];
            String returnMessage = results[1];

            // Only the flag "S" counts as success. Any other flag, null included, is logged as
            // SEVERE but does not stop the import that follows.
            if ("S".equals(returnStatus)) {

                if (AppsLogger.isEnabled(AppsLogger.INFO)) {
                    AppsLogger.write(FndCSMImpl.class, 
                                     "FndCSMImpl.importCustomizationSet: Purging Old CSIDs done, returnMessage: " + 
                                     returnMessage, AppsLogger.INFO);
                }
            } else {

                if (AppsLogger.isEnabled(AppsLogger.SEVERE)) {
                    AppsLogger.write(FndCSMImpl.class, 
                                     "FndCSMImpl.importCustomizationSet: Error purging Old CSIDs, returnMessage: " + 
                                     returnMessage, AppsLogger.SEVERE);
                }
            }

            // When no archive exists, this call logs a warning and returns normally, so the import
            // is still recorded as SUCCESS.
            this.importCustomizationSetInternal(pCustomizationId, 
                                                pCustomizationSetLoc, 
                                                pCriteria);
        } catch (Throwable e) {
            try {
                importSuccess = false;
          
                // The stack trace is printed into a string so it can go into the detail text of
                // the status record. The import path joins the message and the trace with three
                // colons, while export, restore and backup use four.
                StringWriter stackTraceWriter = new StringWriter();
                PrintWriter stackTrackPrinter = new PrintWriter(stackTraceWriter);
                e.printStackTrace(stackTrackPrinter);

                stackTrace = stackTraceWriter.toString();              
                Date ended = new Date();
                long endTime = ended.getTime();

                // The end time here marks when the failure was caught. If this status write throws
                // in turn, the nested catch only logs, and no ERRORED record is left.
                CSMigratorUtil.updateCustomizationSetStatus(pCustomizationId, "ADF", "ERRORED", 
                                                            "Exception encountered as part of Oracle Fusion Middleware Extensions for Applications import",
                                                            e.getMessage() + ":::" + stackTrace,
                                                            "Import", false, 
                                                            startTime, endTime);

                if (AppsLogger.isEnabled(AppsLogger.SEVERE)) {
                    AppsLogger.write(FndCSMImpl.class, 
                                     "FndCSMImpl.importCustomizationSet: Import failed.  Here is the exception " + 
                                     e.getMessage() + 
                                     "  And here is the exception stack -- "+ stackTrace,
                                     AppsLogger.SEVERE);
                }
            } catch (Throwable e1) {

                // This is the last fallback. The original failure and the status write failure
                // both go only to the log, and the method still returns normally.
                if (AppsLogger.isEnabled(AppsLogger.SEVERE)) {
                    AppsLogger.write(FndCSMImpl.class, 
                                     "FndCSMImpl.importCustomizationSet: Attempted to write stack to MDS failed.  Here is the MDS exception " + 
                                     e1.getMessage() + 
                                     "  And here is the original exception we were attempting to write out -- "+stackTrace,
                                     AppsLogger.SEVERE);
                }

            }
        }

        if (importSuccess)
        {
            try 
            {
                Date ended = new Date();
                long endTime = ended.getTime(); 
                
                // A throw from this SUCCESS write is only logged below. The stored status then
                // stays at whatever the last in-progress update wrote.
                CSMigratorUtil.updateCustomizationSetStatus(pCustomizationId, "ADF", "SUCCESS", 
                                                           "Processed all entities as part of Oracle Fusion Middleware Extensions for Applications import",
                                                           "Processed all entities as part of Oracle Fusion Middleware Extensions for Applications import",
                                                           "Import", false, 
                                                           startTime, endTime);
                  


                if (AppsLogger.isEnabled(AppsLogger.INFO))
                {
                    AppsLogger.write(FndCSMImpl.class, 
                                       "FndCSMImpl.importCustomizationSet: Import completed for pCustomizationId = " + 
                                       pCustomizationId + " pCustomizationSetLoc = " +
                                       pCustomizationSetLoc, AppsLogger.INFO); 
                }
            }
            catch (Throwable e)
            {
                if (AppsLogger.isEnabled(AppsLogger.SEVERE)) 
                {
                   AppsLogger.write(FndCSMImpl.class, 
                                    "FndCSMImpl.importCustomizationSet: The import process succeeded but the attempt to write stack to MDS failed.  Here is the MDS exception " + 
                                    e.getMessage(), AppsLogger.SEVERE); 
                }            
            }
        }
    }

    // Extracts the customization set archive, creates the service application
    // modules with eager component loading in T2P mode, uploads the seed data
    // files stage by stage, and finally restores the definitions, releases the
    // application modules and deletes the extracted files.
    void importCustomizationSetInternal(Number pCustomizationId, 
                                        String pCustomizationSetLoc, 
                                        Map<String, Object[]> pCriteria) {

        // These twelve lists are filled from the archive entry names and each feeds one upload
        // stage. A list stays empty when the archive holds no entry of that type, and its stage
        // then uploads nothing.
        ArrayList lookupFiles = new ArrayList();
        ArrayList messageFiles = new ArrayList();
        ArrayList objectFiles = new ArrayList();
        ArrayList menuFiles = new ArrayList();
        ArrayList functionFiles = new ArrayList();
        ArrayList grantFiles = new ArrayList();
        ArrayList vsFiles = new ArrayList();
        ArrayList flexFiles = new ArrayList();
        ArrayList keyFlexFiles = new ArrayList();
        ArrayList attachEntityFiles = new ArrayList();
        ArrayList attachCategoryFiles = new ArrayList();
        ArrayList attachMapFiles = new ArrayList();
        
        // The module references are declared outside the try so the finally block can release the
        // ones that were created. A reference that is still null means creation never reached that
        // module.
        DataSecurityAMImpl dsAM = null;
        OAApplicationModuleImpl vsAM = null;
        MessageServiceAMImpl messageAM= null;
        DescriptiveFlexfieldServiceAMImpl flexAM = null;
        KeyFlexfieldServiceAMImpl keyFlexAM = null;
        OAApplicationModuleImpl attachmentsAM = null;
                
        // Start time for the in-progress status updates.
        Date started = new Date();
        // This start time is separate from the caller's, so each in-progress status record
        // measures from the moment this method began.
        long startTime = started.getTime(); 

        // With location "/data/cs" and id 7, the archive checked is
        // "/data/cs/CS_ADF_APPLCORE_7.jar" on a system whose file separator is "/".
        File zipFile = new File(csmGetZipFileName(pCustomizationId, pCustomizationSetLoc));
        // A missing archive is not an error. No module is created, no mode flag is changed,
        // nothing is deleted, and the method returns normally.
        if (!zipFile.exists()) {
            if (AppsLogger.isEnabled(AppsLogger.WARNING)) {
                AppsLogger.write(FndCSMImpl.class, 
                                 "FndCSMImpl.importCustomizationSet: No files to import: " + 
                                 zipFile.getName() + "does not exist.",
                                 AppsLogger.WARNING);
            }
        }
        else {
            // The lists built next hold paths under the extract directory, and the upload stages
            // read the files from there after the archive is extracted in the try below.
            
            csmParseZipFileNames(pCustomizationId, pCustomizationSetLoc,
                                 lookupFiles, messageFiles, 
                                 objectFiles, menuFiles, functionFiles, grantFiles,
                                 vsFiles, flexFiles, keyFlexFiles,
                                 attachEntityFiles, attachCategoryFiles, attachMapFiles);
                                     
            // Create the LookupServiceAM with eager component loading, in T2P mode.
            ApplicationModuleDefImpl lookupAMDef = ApplicationModuleDefImpl.findDefObject("oracle.apps.fnd.applcore.lookups.lookupService.applicationModule.LookupServiceAM");        
            // Each original lazy-loading flag is read before any change so the finally block can
            // put it back. The definition objects from findDefObject are shared, and leaving them
            // eager would affect every later creation of those modules.
            boolean lookupLazyLoadOrig = lookupAMDef.isLoadComponentsLazily();

            // The lookup module reference lives inside this branch but outside the try, which lets
            // the finally block release it.
            LookupServiceAMImpl lookupAM = null;
                                     
            ApplicationModuleDefImpl messageAMDef = ApplicationModuleDefImpl.findDefObject("oracle.apps.fnd.applcore.messages.messageService.applicationModule.MessageServiceAM");        
            boolean messageLazyLoadOrig = messageAMDef.isLoadComponentsLazily();
            
            ApplicationModuleDefImpl dsAMDef = ApplicationModuleDefImpl.findDefObject("oracle.apps.fnd.applcore.dataSecurity.dataSecurityService.applicationModule.DataSecurityAM");        
            boolean dsLazyLoadOrig = dsAMDef.isLoadComponentsLazily();
            
            ApplicationModuleDefImpl vsAMDef = ApplicationModuleDefImpl.findDefObject("oracle.apps.fnd.applcore.flex.vst.valueSetService.applicationModule.ValueSetServiceAM");        
            boolean vsLazyLoadOrig = vsAMDef.isLoadComponentsLazily();
            
            ApplicationModuleDefImpl flexAMDef = ApplicationModuleDefImpl.findDefObject("oracle.apps.fnd.applcore.flex.dff.descriptiveFlexfieldService.applicationModule.DescriptiveFlexfieldServiceAM");        
            boolean flexLazyLoadOrig = flexAMDef.isLoadComponentsLazily();
            
            ApplicationModuleDefImpl keyFlexAMDef = ApplicationModuleDefImpl.findDefObject("oracle.apps.fnd.applcore.flex.kff.keyFlexfieldService.applicationModule.KeyFlexfieldServiceAM");        
            boolean keyFlexLazyLoadOrig = keyFlexAMDef.isLoadComponentsLazily();
            
            ApplicationModuleDefImpl attachmentsAMDef = ApplicationModuleDefImpl.findDefObject("oracle.apps.fnd.applcore.attachments.attachmentLoader.applicationModule.attachmentsLoaderAM");        
            boolean attachmentsLazyLoadOrig = attachmentsAMDef.isLoadComponentsLazily();
            
            
            // Everything from extraction onward sits in this try. Whatever fails, the finally
            // block still restores the definition flags, releases any created modules and removes
            // the extracted files.
            try {

                // The lists were built from the jar's entry names before this call. The files they
                // point to exist on disk only after this extraction, so every upload stage must
                // run after it.
                csmZipExtract(pCustomizationId, pCustomizationSetLoc);

                // The lazy-loading flag is read when a module is created, so it must be false
                // before createRootApplicationModule for that module. The lookup module is
                // switched and created first.
                lookupAMDef.setLoadComponentsLazily(false);
                lookupAM =(LookupServiceAMImpl)Configuration.createRootApplicationModule("oracle.apps.fnd.applcore.lookups.lookupService.applicationModule.LookupServiceAM","LookupServiceAMLocal");
                // Every module is put into T2P mode straight after creation and before any upload
                // uses it.
                lookupAM.setT2PMode();

                // Pre-load the standard lookup view object.
                lookupAM.findViewObject("StandardLookupType1");

                // The remaining six definitions are switched together, before any of their modules
                // is created below.
                messageAMDef.setLoadComponentsLazily(false);
                dsAMDef.setLoadComponentsLazily(false);
                vsAMDef.setLoadComponentsLazily(false);
                flexAMDef.setLoadComponentsLazily(false);
                keyFlexAMDef.setLoadComponentsLazily(false);
                attachmentsAMDef.setLoadComponentsLazily(false);
                
                // Each module is created from its definition name with a configuration whose name
                // ends in "Local". The cast fixes the concrete type that the matching upload
                // helper expects.
                messageAM = (MessageServiceAMImpl)Configuration.createRootApplicationModule
                              ("oracle.apps.fnd.applcore.messages.messageService.applicationModule.MessageServiceAM","MessageServiceAMLocal");

                messageAM.setT2PMode();
                
                dsAM = (DataSecurityAMImpl)Configuration.createRootApplicationModule
                              ("oracle.apps.fnd.applcore.dataSecurity.dataSecurityService.applicationModule.DataSecurityAM","DataSecurityAMLocal");

                dsAM.setT2PMode();
                
                vsAM = (OAApplicationModuleImpl)Configuration.createRootApplicationModule
                              ("oracle.apps.fnd.applcore.flex.vst.valueSetService.applicationModule.ValueSetServiceAM","ValueSetServiceAMLocal");

                vsAM.setT2PMode();
                
                flexAM = (DescriptiveFlexfieldServiceAMImpl)Configuration.createRootApplicationModule
                              ("oracle.apps.fnd.applcore.flex.dff.descriptiveFlexfieldService.applicationModule.DescriptiveFlexfieldServiceAM","DescriptiveFlexfieldServiceAMLocal");

                flexAM.setT2PMode();

                keyFlexAM = (KeyFlexfieldServiceAMImpl)Configuration.createRootApplicationModule
                              ("oracle.apps.fnd.applcore.flex.kff.keyFlexfieldService.applicationModule.KeyFlexfieldServiceAM","KeyFlexfieldServiceAMLocal");

                keyFlexAM.setT2PMode();
                
                attachmentsAM = (OAApplicationModuleImpl)Configuration.createRootApplicationModule
                              ("oracle.apps.fnd.applcore.attachments.attachmentLoader.applicationModule.attachmentsLoaderAM","attachmentsLoaderAMLocal");

                attachmentsAM.setT2PMode();
                         
                // Suspend business event publication for the data security session.
                Session dsSess = dsAM.getSession();
                
                // The upload mode lives on a process-wide singleton. It stays on for the whole
                // upload sequence and is switched off in the finally block after the modules are
                // released.
                OASeedDataProperty.getInstance().setSeedDataUploadMode(true);

                // A null session is skipped. Only the data security, value set, flexfield and key
                // flexfield sessions get this key; the lookup, message and attachments sessions
                // are left as created.
                if (dsSess != null) {
                    dsSess.getEnvironment().put(PropertyMetadata.ENV_BUSEVENT_SUSPENDPUBLICATION.getName(), 
                                                "true");
                }
             
                // Suspend business event publication for the value set, flexfield
                // and key flexfield sessions as well.
                Session vsSess = vsAM.getSession();
           
                if (vsSess != null) {
                    vsSess.getEnvironment().put(PropertyMetadata.ENV_BUSEVENT_SUSPENDPUBLICATION.getName(), 
                                                "true");
                }
  
                Session flexSess = flexAM.getSession();
           
                if (flexSess != null) {
                    flexSess.getEnvironment().put(PropertyMetadata.ENV_BUSEVENT_SUSPENDPUBLICATION.getName(), 
                                                "true");
                }

                Session keyFlexSess = keyFlexAM.getSession();
           
                if (keyFlexSess != null) {
                    keyFlexSess.getEnvironment().put(PropertyMetadata.ENV_BUSEVENT_SUSPENDPUBLICATION.getName(), 
                                                "true");
                }

                // This inner try turns any Throwable from a stage into a JboException with the
                // original as its cause. The method declares no checked exceptions, so the
                // unchecked wrapper carries the failure out to importCustomizationSet.
                try {                       
                   // Import lookups
                   csmImportLookupFiles(lookupAM, lookupFiles);    
                   // A stage that throws stops all later stages and status updates. This method
                   // does not roll back uploads that earlier stages already made.
                   csmUpdateMDSInProcess(pCustomizationId, startTime, "Import", "Processed lookups as part of Oracle Fusion Middleware Extensions for Applications import");
                   
                   // Import messages
                   csmImportMessageFiles(messageAM, messageFiles);
                   csmUpdateMDSInProcess(pCustomizationId, startTime, "Import", "Processed messages as part of Oracle Fusion Middleware Extensions for Applications import");
                   
                   // Import Data Security
                   csmImportDSFiles(dsAM,  objectFiles);
                   csmUpdateMDSInProcess(pCustomizationId, startTime, "Import", "Processed data security objects as part of Oracle Fusion Middleware Extensions for Applications import");
                   
                   // Functions, menus and grants are imported as separate stages,
                   // each followed by its own status update.
                   
                   csmImportDSFiles(dsAM, functionFiles);
                   csmUpdateMDSInProcess(pCustomizationId, startTime, "Import", "Processed data security functions as part of Oracle Fusion Middleware Extensions for Applications import");
                     
                   // All four data security stages share one dsAM: objects first, then functions,
                   // then menus, with grants last.
                   csmImportDSFiles(dsAM, menuFiles);
                   csmUpdateMDSInProcess(pCustomizationId, startTime, "Import", "Processed data security menus as part of Oracle Fusion Middleware Extensions for Applications import");
                     
                   csmImportDSFiles(dsAM, grantFiles);
                   csmUpdateMDSInProcess(pCustomizationId, startTime, "Import", "Processed data security grants as part of Oracle Fusion Middleware Extensions for Applications import");
                     
                   // Import Value Set
                   csmImportVSFiles(vsAM,  vsFiles);
                   csmUpdateMDSInProcess(pCustomizationId, startTime, "Import", "Processed value sets as part of Oracle Fusion Middleware Extensions for Applications import");
                   
                   // Import Flexfield
                   csmImportFlexFiles(flexAM,  flexFiles);
                   csmUpdateMDSInProcess(pCustomizationId, startTime, "Import", "Processed descriptive and extensible flexfields as part of Oracle Fusion Middleware Extensions for Applications import");
                   
                   // Import Key Flexfield
                   csmImportKeyFlexFiles(keyFlexAM,  keyFlexFiles);
                   csmUpdateMDSInProcess(pCustomizationId, startTime, "Import", "Processed key flexfields as part of Oracle Fusion Middleware Extensions for Applications import");
                   
                   // Import Attachment Entities      
                   csmImportAttachmentFiles(attachmentsAM, attachEntityFiles);
                   // The three attachment stages share one module and run in the order entities,
                   // categories, then the entity-to-category map.
                   csmUpdateMDSInProcess(pCustomizationId, startTime, "Import", "Processed attachment entities as part of Oracle Fusion Middleware Extensions for Applications import");

                   // Import Attachment Categories      
                   csmImportAttachmentFiles(attachmentsAM, attachCategoryFiles);
                   csmUpdateMDSInProcess(pCustomizationId, startTime, "Import", "Processed attachment categories as part of Oracle Fusion Middleware Extensions for Applications import");                  

                   // Import Attachment Entities to Categories Map                
                   csmImportAttachmentFiles(attachmentsAM, attachMapFiles);
                   csmUpdateMDSInProcess(pCustomizationId, startTime, "Import", "Processed attachment entities to categories map as part of Oracle Fusion Middleware Extensions for Applications import");
                                  
                   // Run GUID reconciliation only in a JEE container outside test mode.
                   ADFContext ctx = ADFContext.getCurrent();
    
                   // Reconciliation runs only when an ADF context exists, it reports a JEE
                   // container, and the TEST_MODE system property is not exactly "ON". For
                   // example, TEST_MODE "on" in lower case does not count as test mode.
                   if (ctx != null && ctx.isJEE() && 
                       (!"ON".equals(System.getProperty("TEST_MODE")))){  
                       DSDataMigrator ds = new DSDataMigrator();
                       ds.processDSDataInJ2EEMode();
                   }else if(AppsLogger.isEnabled(AppsLogger.INFO)){
                      AppsLogger.write(FndCSMImpl.class, 
                            "FndCSMImpl.importCustomizationSet: GUID reconcilliation not run  = " + 
                             pCustomizationId + ": is JEE mode:" + (ctx != null && ctx.isJEE()) + ": is test mode: "+
                              ("ON".equals(System.getProperty("TEST_MODE"))),  AppsLogger.INFO);
                   }            
                   
                } catch (Throwable e) { 
                   // Wrapping here means reconciliation failures are reported the same way as
                   // upload failures.
                   throw new JboException(e);
                }                             
            } finally { 

                try {
                    // Flags are put back before the modules are released, in the same order they
                    // were saved.
                    lookupAMDef.setLoadComponentsLazily(lookupLazyLoadOrig);
                    messageAMDef.setLoadComponentsLazily(messageLazyLoadOrig);
                    dsAMDef.setLoadComponentsLazily(dsLazyLoadOrig);
                    vsAMDef.setLoadComponentsLazily(vsLazyLoadOrig);
                    flexAMDef.setLoadComponentsLazily(flexLazyLoadOrig);
                    keyFlexAMDef.setLoadComponentsLazily(keyFlexLazyLoadOrig);
                    attachmentsAMDef.setLoadComponentsLazily(attachmentsLazyLoadOrig);
                    
                    // The true argument asks for the module instance to be removed rather than
                    // kept for reuse, so later imports start with fresh modules.
                    if (lookupAM != null) {
                        Configuration.releaseRootApplicationModule(lookupAM, true);
                    }
                    
                    if (messageAM != null) {
                        Configuration.releaseRootApplicationModule(messageAM, true);
                    }
                    
                    if (dsAM != null) {
                        Configuration.releaseRootApplicationModule(dsAM, true);
                    }
                    
                    if (vsAM != null) {
                        Configuration.releaseRootApplicationModule(vsAM, true);
                    }
                    
                    if (flexAM != null) {
                        Configuration.releaseRootApplicationModule(flexAM, true);
                    }
                    
                    if (keyFlexAM != null) {
                        Configuration.releaseRootApplicationModule(keyFlexAM, true);
                    }
                    if (attachmentsAM != null) {
                        Configuration.releaseRootApplicationModule(attachmentsAM, true);
                    }
                    
                    // This reset comes after the releases inside the same try. If a release
                    // throws, the reset is skipped, but the enclosing finally still deletes the
                    // extracted files.
                    OASeedDataProperty.getInstance().setSeedDataUploadMode(false);
                } 
                finally { 
                  // With location "/data/cs" and id 7, the tree removed is
                  // "/data/cs/fnd_csm/extractZipTop_/7". The delete result is ignored, so leftover
                  // files do not change the outcome of the import.
                  File directory =
                  new File(csmGetextractZipTopDirName(pCustomizationId, 
                                                      pCustomizationSetLoc));
                  csmDeleteDirTree(directory);                                                     
                }
            }
        }       
    }

    // Exports the customer-modified seed data to a Customization Set archive
    // and writes the overall export status to MDS.
    public void exportCustomizationSet(Number pCustomizationId, 
                                       String pCustomizationSetLoc,
                                       Map<String, Object[]> pCriteria) {
                                          
        // The start time is taken before the export begins, so both final status records span the
        // whole export.
        Date started = new Date();
        long startTime = started.getTime(); 
        String stackTrace = "";
        // Only the catch below clears this flag, so either ERRORED or SUCCESS is attempted, never
        // both.
        boolean exportSuccess = true;

        if (AppsLogger.isEnabled(AppsLogger.INFO)) {
            AppsLogger.write(FndCSMImpl.class, 
                             "FndCSMImpl.exportCustomizationSet: Export starting for pCustomizationId = " + 
                             pCustomizationId + " pCustomizationSetLoc = " +
                             pCustomizationSetLoc, AppsLogger.INFO);
        }
        
        // As with import, every Throwable is caught, so this method always returns normally and
        // reports only through the status record and the log.
        try {                  
           this.exportCustomizationSetInternal(pCustomizationId, 
                                              pCustomizationSetLoc, 
                                              pCriteria);
        }
        catch (Throwable e) 
        {
           try  {
               exportSuccess = false;
               
               StringWriter stackTraceWriter = new StringWriter();
               PrintWriter stackTrackPrinter = new PrintWriter(stackTraceWriter);
               e.printStackTrace(stackTrackPrinter);

               stackTrace = stackTraceWriter.toString();              
               Date ended = new Date();
               long endTime = ended.getTime(); 
               // The detail text joins the exception message and the printed stack with four
               // colons, and the mode is "Export".
               CSMigratorUtil.updateCustomizationSetStatus(pCustomizationId, "ADF", "ERRORED", "Exception encountered as part of Oracle Fusion Middleware Extensions for Applications export", 
                                                       e.getMessage() + "::::" + stackTrace, "Export", false, startTime, endTime);
              
               if (AppsLogger.isEnabled(AppsLogger.SEVERE)) {
                   AppsLogger.write(FndCSMImpl.class, 
                                    "FndCSMImpl.exportCustomizationSet: Export failed.  Here is the exception " + 
                                    e.getMessage() + 
                                    "  And here is the exception stack -- "+ stackTrace, AppsLogger.SEVERE);
               }
           } 
           catch (Throwable e1) 
           {
              // Both failures go only to the log when the ERRORED write itself fails.
              if (AppsLogger.isEnabled(AppsLogger.SEVERE)) 
              {
                   AppsLogger.write(FndCSMImpl.class, 
                                   "FndCSMImpl.exportCustomizationSet: Attempted to write stack to MDS failed.  Here is the MDS exception " + 
                                   e1.getMessage() + 
                                   "  And here is the original exception we were attempting to write out -- "+stackTrace, AppsLogger.SEVERE); 
              }              
           }
           
       }
       
       if (exportSuccess)
       { 
          try 
           {
              Date ended = new Date();
              long endTime = ended.getTime(); 
              
              // A throw from this SUCCESS write is only logged below. The stored status then stays
              // at the last in-progress update.
              CSMigratorUtil.updateCustomizationSetStatus(pCustomizationId, "ADF", "SUCCESS", 
                                                        "Processed all entities as part of Oracle Fusion Middleware Extensions for Applications export",
                                                        "Processed all entities as part of Oracle Fusion Middleware Extensions for Applications export",
                                                        "Export", false, 
                                                        startTime, endTime);
                
              if (AppsLogger.isEnabled(AppsLogger.INFO))
              {
                    AppsLogger.write(FndCSMImpl.class, 
                                   "FndCSMImpl.exportCustomizationSet: Export completed for pCustomizationId = " + 
                                   pCustomizationId + " pCustomizationSetLoc = " +
                                   pCustomizationSetLoc, AppsLogger.INFO);
              } 
              
           }
           catch (Throwable e)
           {
              if (AppsLogger.isEnabled(AppsLogger.SEVERE)) 
              {
                 AppsLogger.write(FndCSMImpl.class, 
                                 "FndCSMImpl.exportCustomizationSet: The export process succeeded but the attempt to write stack to MDS failed.  Here is the MDS exception " + 
                                 e.getMessage(), AppsLogger.SEVERE); 
              }            
           }  
       }  
       
    }

    // Exports each seed data component in turn in seed data extract mode,
    // updates the in-progress status after each, zips the result and
    // deletes the export directory.
    void exportCustomizationSetInternal(Number pCustomizationId, 
                                        String pCustomizationSetLoc, Map<String, Object[]> pCriteria) throws Throwable
    {                                      
        
        // This start time is separate from the caller's and is used for every in-progress status
        // update in this method.
        Date started = new Date();
        long startTime = started.getTime();                                             
                                       
      // Any Throwable from a stage or from zipping is wrapped in a JboException, and the finally
      // block always resets extract mode and removes the export directory.
      try
      {       
          // Extract mode is a flag on a process-wide singleton. It is turned on again before each
          // stage, so every stage starts with it on whatever the previous stage left behind.
          OASeedDataProperty.getInstance().setSeedDataExtractMode(true);
          
          // Every stage here passes true, so each extract receives the customization-only view
          // criteria.
          csmLookupExport(pCustomizationId, pCustomizationSetLoc, true);
          csmUpdateMDSInProcess(pCustomizationId, startTime, "Export", "Processed lookups as part of Oracle Fusion Middleware Extensions for Applications export");
          
          // This repeat ensures the message stage runs in extract mode even if the lookup stage
          // changed the flag.
          OASeedDataProperty.getInstance().setSeedDataExtractMode(true);
          
          csmMessageExport(pCustomizationId, pCustomizationSetLoc, true);
          csmUpdateMDSInProcess(pCustomizationId, startTime, "Export", "Processed messages as part of Oracle Fusion Middleware Extensions for Applications export");
          
          OASeedDataProperty.getInstance().setSeedDataExtractMode(true);
          
          csmDataSecurityExport(pCustomizationId, pCustomizationSetLoc, true);
          csmUpdateMDSInProcess(pCustomizationId, startTime, "Export", "Processed data security as part of Oracle Fusion Middleware Extensions for Applications export");
          
          OASeedDataProperty.getInstance().setSeedDataExtractMode(true);
           
          csmValueSetExport(pCustomizationId, pCustomizationSetLoc, true);
          csmUpdateMDSInProcess(pCustomizationId, startTime, "Export", "Processed value sets as part of Oracle Fusion Middleware Extensions for Applications export");
          
          OASeedDataProperty.getInstance().setSeedDataExtractMode(true);
          
          csmFlexExport(pCustomizationId, pCustomizationSetLoc, true);
          csmUpdateMDSInProcess(pCustomizationId, startTime, "Export", "Processed descriptive and extensible flexfields as part of Oracle Fusion Middleware Extensions for Applications export");
          
          OASeedDataProperty.getInstance().setSeedDataExtractMode(true);
          
          csmKeyFlexExport(pCustomizationId, pCustomizationSetLoc, true);
          csmUpdateMDSInProcess(pCustomizationId, startTime, "Export", "Processed key flexfields as part of Oracle Fusion Middleware Extensions for Applications export");
          
          OASeedDataProperty.getInstance().setSeedDataExtractMode(true);
          
          csmAttachmentsExport(pCustomizationId, pCustomizationSetLoc, true);
          csmUpdateMDSInProcess(pCustomizationId, startTime, "Export", "Processed attachments as part of Oracle Fusion Middleware Extensions for Applications export");
          

          // Create the customization set archive
          csmZipCreate(pCustomizationId, pCustomizationSetLoc);
     } 
     catch (Throwable e) 
     {
         // Wrapping keeps the original Throwable as the cause and lets exportCustomizationSet
         // record its message and stack.
         throw new JboException(e);
     }    
     finally 
     { 
        // The jar lives next to the fnd_csm folder, not inside the export directory, so it
        // survives this deletion. For location "/data/cs" and id 7,
        // "/data/cs/fnd_csm/exportZipTop_7" is removed and "/data/cs/CS_ADF_APPLCORE_7.jar" stays.
        OASeedDataProperty.getInstance().setSeedDataExtractMode(false);
        File directory =
        new File(csmGetSDFExportTopDirName(pCustomizationId, 
                                           pCustomizationSetLoc));
        csmDeleteDirTree(directory);
    }  
    }

    // Restores the backed-up seed data for a customization set, runs GUID
    // reconciliation when in a JEE container, and writes the restore status to MDS.
    public void restoreCustomizationSet(Number pCustomizationId, 
                                       String pCustomizationSetLoc,
                                       Map<String, Object[]> pCriteria) {
                           
        // The start time is shared by the opening record, the post-restore record and any ERRORED
        // record.
        Date started = new Date();
        long startTime = started.getTime(); 
        String stackTrace = "";

        // An IN_PROGRESS record is written before the restore starts. Its start and end times are
        // almost the same.
        try {
            Date ended = new Date();
            long endTime = ended.getTime(); 
            
            CSMigratorUtil.updateCustomizationSetStatus(pCustomizationId, "ADF", "IN_PROGRESS", 
                                                        "Starting Oracle Fusion Middleware Extensions for Applications restore",
                                                        "Starting Oracle Fusion Middleware Extensions for Applications restore",
                                                        "Restore", false, 
                                                        startTime, endTime);
                
            // Restore the backup for the current customization set Id.
            ApplcoreCSMBackupUtil util = new ApplcoreCSMBackupUtil();
            // The util returns a flag in slot 0 and a detail message in slot 1.
            String[] results = util.restoreBackupForCsm(pCustomizationId);
           
            // A null result or one with fewer than two slots skips all the flag checks and goes on
            // to GUID reconciliation. No error is recorded in that case.
            if (results != null && results.length > 1) {
                String successFlag = results[0];
                String detailMessage = results[1];

                // On "S" the status moves to IN_PROGRESS with a processed message. This method
                // never writes a SUCCESS record, on this path or any other.
                if ("S".equals(successFlag)) {
                    if (AppsLogger.isEnabled(AppsLogger.INFO)) {
                        AppsLogger.write(FndCSMImpl.class, 
                                         "FndCSMImpl.restoreCustomizationSet: Restore completed for pCustomizationId = " + 
                                         pCustomizationId, AppsLogger.INFO);
                    }
                    
                    //  Update the status to in-progress after restore operation.
                    ended = new Date();
                    endTime = ended.getTime(); 
                    
                    CSMigratorUtil.updateCustomizationSetStatus(pCustomizationId, "ADF", "IN_PROGRESS", 
                                                                "Processed all entities as part of Oracle Fusion Middleware Extensions for Applications restore",
                                                                "Processed all entities as part of Oracle Fusion Middleware Extensions for Applications restore",
                                                                "Restore", false, 
                                                                startTime, endTime);
                } else if ("E".equals(successFlag)) {
                    if (AppsLogger.isEnabled(AppsLogger.INFO)) {
                        AppsLogger.write(FndCSMImpl.class, 
                                         "FndCSMImpl.restoreCustomizationSet: Restore completed with error for pCustomizationId = " + 
                                         pCustomizationId + " with error :" + detailMessage, AppsLogger.INFO);
                    }
                    // A plain Throwable is thrown so the catch below records ERRORED with the
                    // detail message. This also skips GUID reconciliation.
                    throw new Throwable("Restore Exception:" + detailMessage);
                } else if ("U".equals(successFlag)) {
                    if (AppsLogger.isEnabled(AppsLogger.INFO)) {
                        AppsLogger.write(FndCSMImpl.class, 
                                         "FndCSMImpl.restoreCustomizationSet: Restore unexpectedly ended error for pCustomizationId = " + 
                                         pCustomizationId + "with error :" + detailMessage, AppsLogger.INFO);
                    }
                    // "U" is handled the same way as "E", differing only in the logged text.
                    throw new Throwable("Restore Exception:" + detailMessage);
                }
            }
           
            // Run GUID reconciliation only in a JEE container outside test mode.
            ADFContext ctx = ADFContext.getCurrent();

            // This is reached for "S", for any unrecognised flag, and for a null or short result.
            // The gate is the same JEE and TEST_MODE check that the import path uses.
            if (ctx != null && ctx.isJEE() && 
                (!"ON".equals(System.getProperty("TEST_MODE")))){  
                DSDataMigrator ds = new DSDataMigrator();
                ds.processDSDataInJ2EEMode();
            }else if(AppsLogger.isEnabled(AppsLogger.INFO)){
               AppsLogger.write(FndCSMImpl.class, 
                     "FndCSMImpl.restoreCustomizationSet: GUID reconcilliation not run  = " + 
                      pCustomizationId + ": is JEE mode:" + (ctx != null && ctx.isJEE()) + ": is test mode: "+
                     ("ON".equals(System.getProperty("TEST_MODE"))), AppsLogger.INFO);
            }
            
        }

        catch (Throwable e) {
            // This catch covers restore errors, reconciliation errors and the opening status
            // write. The method always returns normally.
            try {
            
                StringWriter stackTraceWriter = new StringWriter();
                PrintWriter stackTrackPrinter = new PrintWriter(stackTraceWriter);
                e.printStackTrace(stackTrackPrinter);
                
                stackTrace = stackTraceWriter.toString();              
                Date ended = new Date();
                long endTime = ended.getTime(); 
                // The ERRORED record carries the mode "Restore" and joins the message and stack
                // with four colons.
                CSMigratorUtil.updateCustomizationSetStatus(pCustomizationId, "ADF", "ERRORED", 
                                                            "Exception encountered as part of Oracle Fusion Middleware Extensions for Applications restore",
                                                            e.getMessage() + "::::" + stackTrace,
                                                            "Restore", false, 
                                                            startTime, endTime);
                
                if (AppsLogger.isEnabled(AppsLogger.SEVERE)) {
                    AppsLogger.write(FndCSMImpl.class, 
                                     "FndCSMImpl.restoreCustomizationSet: Restore failed.  Here is the exception " + 
                                     e.getMessage() + 
                                     "  And here is the exception stack -- "+ stackTrace,
                                     AppsLogger.SEVERE);
                }
                
            }   
            catch (Throwable e1) {
                // If the ERRORED write fails, the original failure is reported only in the log.
                if (AppsLogger.isEnabled(AppsLogger.SEVERE)) {
                    AppsLogger.write(FndCSMImpl.class, 
                                     "FndCSMImpl.restoreCustomizationSet: Attempted to write stack to MDS failed.  Here is the MDS exception " + 
                                     e1.getMessage() + 
                                     "  And here is the original exception we were attempting to write out -- "+stackTrace,
                                     AppsLogger.SEVERE);
                }

            }
        }
    }

    // Aborting an export is not supported; does nothing.
    public void abortExportCustomizationSet(Number pCustomizationId, 
                                            String pCustomizationSetLoc, Map<String, Object[]> pCriteria) 
    {
    }

    // Aborting an import is not supported; does nothing.
    public void abortImportCustomizationSet(Number pCustomizationId, 
                                                  String pCustomizationSetLoc,
                                                  Map<String, Object[]> pCriteria) {
    }

    // Backs up the existing seed data for a customization set before import
    // and writes the backup status to MDS.
    public void prepareBackupForImport(Number pCustomizationId, 
                                       String pCustomizationSetLoc, Map<String, Object[]> criteriaMap) {
                          
        // All status records written by this backup method use this start time.
        Date started = new Date();
        long startTime = started.getTime(); 
        String stackTrace = "";

        try {                            
                            
            Date ended = new Date();
            long endTime = ended.getTime(); 
            
            // Marks the backup as started before any data is copied. If this write throws, the
            // catch below tries to record ERRORED.
            CSMigratorUtil.updateCustomizationSetStatus(pCustomizationId, "ADF", "IN_PROGRESS", 
                                                        "Starting Oracle Fusion Middleware Extensions for Applications backup",
                                                        "Starting Oracle Fusion Middleware Extensions for Applications backup",
                                                        "BackupForImport", false, 
                                                        startTime, endTime);
             
            // Back up the data for the current customization set Id.
            ApplcoreCSMBackupUtil util = new ApplcoreCSMBackupUtil();
            // The backup util returns a flag and a detail message, just as the restore util does.
            String[] results = util.createBackupForCsm(pCustomizationId);

            // A null or short result skips every check. The method then returns with the status
            // still at the opening IN_PROGRESS record.
            if (results != null && results.length > 1) {
                String successFlag = results[0];
                String detailMessage = results[1];

                // On "S" the status is set to IN_PROGRESS again with a processed message. Whatever
                // comes next in the migration sets the final state.
                if ("S".equals(successFlag)) {
                    if (AppsLogger.isEnabled(AppsLogger.INFO)) {
                        AppsLogger.write(FndCSMImpl.class, 
                                         "FndCSMImpl.prepareBackupForImport: Backup completed for pCustomizationId = " + 
                                         pCustomizationId, AppsLogger.INFO);
                    }
                    
                    //  Update the status to in-progress after backup operation.
                    ended = new Date();
                    endTime = ended.getTime(); 
                    
                    CSMigratorUtil.updateCustomizationSetStatus(pCustomizationId, "ADF", "IN_PROGRESS", 
                                                                "Processed all entities as part of Oracle Fusion Middleware Extensions for Applications backup",
                                                                "Processed all entities as part of Oracle Fusion Middleware Extensions for Applications backup",
                                                                "BackupForImport", false, 
                                                                startTime, endTime);
                } else if ("E".equals(successFlag)) {
                    if (AppsLogger.isEnabled(AppsLogger.INFO)) {
                        AppsLogger.write(FndCSMImpl.class, 
                                         "FndCSMImpl.prepareBackupForImport: back-up completed with error for pCustomizationId = " + 
                                         pCustomizationId + " with error : " + detailMessage, AppsLogger.INFO);
                    }
                    // Throwing here sends the "E" case to the catch below, which records ERRORED
                    // with mode "BackupForImport".
                    throw new Throwable("Backup Exception:" + detailMessage);
                } else if ("U".equals(successFlag)) {
                    if (AppsLogger.isEnabled(AppsLogger.INFO)) {
                        AppsLogger.write(FndCSMImpl.class, 
                                         "FndCSMImpl.prepareBackupForImport: back-up unexpectedly ended error for pCustomizationId = " + 
                                         pCustomizationId + "with error :" + detailMessage, AppsLogger.INFO);
                    }
                    // The "U" case is reported the same way as "E"; only the log text and a space
                    // in the message differ.
                    throw new Throwable("Backup Exception: " + detailMessage);
                }
            }
        }        
        catch (Throwable e){  
                try {
                    StringWriter stackTraceWriter = new StringWriter();
                    PrintWriter stackTrackPrinter = new PrintWriter(stackTraceWriter);
                    e.printStackTrace(stackTrackPrinter);
                    
                    stackTrace = stackTraceWriter.toString();              
                    Date ended = new Date();
                    long endTime = ended.getTime(); 
                    // The detail joins the message and stack with four colons. A failure of this
                    // write is only logged, and the method returns normally.
                    CSMigratorUtil.updateCustomizationSetStatus(pCustomizationId, "ADF", "ERRORED", 
                                                                "Exception encountered as part of Oracle Fusion Middleware Extensions for Applications backup",
                                                                e.getMessage() + "::::" + stackTrace,
                                                                "BackupForImport", false, 
                                                                startTime, endTime);
                    
                    if (AppsLogger.isEnabled(AppsLogger.SEVERE)) {
                        AppsLogger.write(FndCSMImpl.class, 
                                         "FndCSMImpl.prepareBackupForImport: Backup failed.  Here is the exception " + e.getMessage() + "  And here is the exception stack -- "+ stackTrace,
                                         AppsLogger.SEVERE);
                    }
                }
                catch (Throwable e1)
                {
                      if (AppsLogger.isEnabled(AppsLogger.SEVERE)) 
                      {
                         AppsLogger.write(FndCSMImpl.class, 
                                         "FndCSMImpl.prepareBackupForImport: Attempted to write stack to MDS failed.  Here is the MDS exception " + e1.getMessage() + "  And here is the original exception we were attempting to write out -- "+stackTrace,
                                         AppsLogger.SEVERE);
                      }                        
                }        
          }  
    }
    
    // Exports the customer-modified standard, common and set-id lookups.
    void csmLookupExport(Number pCustomizationId, String pCustomizationSetLoc,
                                     boolean pCustomizationsOnly) throws Throwable {

        // One map serves all three lookup extracts and is never cleared. ROOT_PATH stays the same
        // throughout, and CRITERIA_OBJECTS is replaced before each extract when customizations
        // only are wanted.
        Map seedArgs = new HashMap();
        
        // The separator falls back to "/" when the property is missing.
        String fileSeparator = System.getProperty("file.separator", "/");
        LookupServiceAMImpl lookupAM = null;

        // With location "/data/cs" and id 7, the lookups go under
        // "/data/cs/fnd_csm/exportZipTop_7/lookups".
        String rootPath =
            csmGetSDFExportTopDirName(pCustomizationId, pCustomizationSetLoc) +
            fileSeparator + "lookups";
        
        seedArgs.put("ROOT_PATH", rootPath);
        // The original flag is saved here so the finally block can restore it whether or not
        // creation and extraction succeed.
        ApplicationModuleDefImpl amDef = ApplicationModuleDefImpl.findDefObject("oracle.apps.fnd.applcore.lookups.lookupService.applicationModule.LookupServiceAM");        
        boolean lazyLoadOrig = amDef.isLoadComponentsLazily();  
        
        
        try { 
            amDef.setLoadComponentsLazily(false);
            lookupAM =
                    (LookupServiceAMImpl)Configuration.createRootApplicationModule("oracle.apps.fnd.applcore.lookups.lookupService.applicationModule.LookupServiceAM",
                                                                                   "LookupServiceAMLocal");        
            // T2P mode is set before any view object lookup or extract on this module.
            lookupAM.setT2PMode();

            ViewObject stdLookupVO =
                lookupAM.findViewObject("StandardLookupType1");

            // When the flag is false, CRITERIA_OBJECTS is never put into the map, so seedExtract
            // receives only ROOT_PATH.
            if (pCustomizationsOnly) {
              ViewCriteria stdVCSeed =
                stdLookupVO.getViewCriteriaManager().getViewCriteria("T2PExportCustomDataOverride");  
             
              // A one-element array holds the criteria that seedExtract reads from the map.
              ViewCriteria[] criteriaList = new ViewCriteria[] { stdVCSeed };
              seedArgs.put("CRITERIA_OBJECTS", criteriaList);                                         
            }

            //Standard Lookup 
            OASeedStatus stdLookupStatus =
                lookupAM.seedExtract("StandardLookupType1", seedArgs);
            // Status codes 0 and 5 both let the export go on; any other code rethrows the first
            // reported exception. When the status carries no exception list, an empty one, or a
            // null first entry, the extract counts as done and listing continues. The same rule holds for
            // every extract in this class.
            if (stdLookupStatus.getStatusCode() != 0 &&
                    stdLookupStatus.getStatusCode() != 5) {
                // For example, status 3 with exceptions [e1, e2] throws e1. Status 3 with a null
                // list, or with null as its first entry, falls through and the objects are still
                // listed. Status 5 never reaches this check.
                List<Throwable> exceptions =  stdLookupStatus.getExceptions();
                if (exceptions != null && !exceptions.isEmpty() && exceptions.get(0) != null) {
                       throw exceptions.get(0);
                }
            } 
            // Listing happens only when the content property is enabled. The standard, common and
            // set-id types all appear in the CSV under the same sub-sub-module label, "LOOKUP".
            getListofObjects(pCustomizationId, pCustomizationSetLoc, stdLookupStatus, "ADF", "APPLCORE", "LOOKUP");

            ViewObject commLookupVO =
                lookupAM.findViewObject("CommonLookupType1");

            // Putting the same key again replaces the standard lookup criteria, so the common
            // extract sees only its own.
            if (pCustomizationsOnly) {
              ViewCriteria commVCSeed =
                commLookupVO.getViewCriteriaManager().getViewCriteria("T2PExportCustomDataOverride");  
             
              ViewCriteria[] criteriaList   = new ViewCriteria[] { commVCSeed };
              seedArgs.put("CRITERIA_OBJECTS", criteriaList);                                         
            }
                    

            //Common Lookup
            OASeedStatus commLookupStatus =
                lookupAM.seedExtract("CommonLookupType1", seedArgs);
            if (commLookupStatus.getStatusCode() != 0 &&
                    commLookupStatus.getStatusCode() != 5) {
                List<Throwable> exceptions =  commLookupStatus.getExceptions();
                if (exceptions != null && !exceptions.isEmpty() && exceptions.get(0) != null) {
                       throw exceptions.get(0);
                }
            } 
            getListofObjects(pCustomizationId, pCustomizationSetLoc, commLookupStatus, "ADF", "APPLCORE", "LOOKUP");

            ViewObject setidLookupVO =
                lookupAM.findViewObject("SetIdLookupType1");

            // This replaces the criteria once more for set-id lookups. ROOT_PATH is still the
            // value put at the start.
            if (pCustomizationsOnly) {
              ViewCriteria setidVCSeed =
                 setidLookupVO.getViewCriteriaManager().getViewCriteria("T2PExportCustomDataOverride");  
             
              ViewCriteria[] criteriaList = new ViewCriteria[] { setidVCSeed };
              seedArgs.put("CRITERIA_OBJECTS", criteriaList);                                         
            }

                    
          //Setid Lookup
          OASeedStatus setidLookupStatus =
            lookupAM.seedExtract("SetIdLookupType1", seedArgs);
            if (setidLookupStatus.getStatusCode() != 0 &&
                    setidLookupStatus.getStatusCode() != 5) {
                List<Throwable> exceptions =  setidLookupStatus.getExceptions();
                if (exceptions != null && !exceptions.isEmpty() && exceptions.get(0) != null) {
                       throw exceptions.get(0);
                }
            }
            getListofObjects(pCustomizationId, pCustomizationSetLoc, setidLookupStatus, "ADF", "APPLCORE", "LOOKUP");           
        } finally {
            // The definition flag is restored before release. A module is released only if it was
            // created, so a failed creation leaves nothing to release.
            amDef.setLoadComponentsLazily(lazyLoadOrig);
            if (lookupAM != null) {
                Configuration.releaseRootApplicationModule(lookupAM, true);
            }
        }
    }
    
    // Exports the customer-modified messages.
    void csmMessageExport(Number pCustomizationId, String pCustomizationSetLoc, 
                                  boolean pCustomizationsOnly) throws Throwable {
                                      
        // A single extract, so the map is built once with ROOT_PATH and, when requested, the
        // criteria.
        Map seedArgs = new HashMap();
                                          
        String fileSeparator = System.getProperty("file.separator", "/");
        
        MessageServiceAMImpl messageAM = null;
                                        
       String rootPath =
           csmGetSDFExportTopDirName(pCustomizationId, pCustomizationSetLoc) +
           fileSeparator + "messages";
                                    
       // With location "/data/cs" and id 7, the messages go under
       // "/data/cs/fnd_csm/exportZipTop_7/messages".
       seedArgs.put("ROOT_PATH", rootPath);

       ApplicationModuleDefImpl amDef = ApplicationModuleDefImpl.findDefObject("oracle.apps.fnd.applcore.messages.messageService.applicationModule.MessageServiceAM");        
       boolean lazyLoadOrig = amDef.isLoadComponentsLazily();
       
       try {
           amDef.setLoadComponentsLazily(false);
           messageAM =
                   (MessageServiceAMImpl)Configuration.createRootApplicationModule("oracle.apps.fnd.applcore.messages.messageService.applicationModule.MessageServiceAM",
                                                                                   "MessageServiceAMLocal");        
           messageAM.setT2PMode();
           
           
           ViewObject messageVO =
               messageAM.findViewObject("Message");

           // When the flag is false, the message extract receives only ROOT_PATH.
           if (pCustomizationsOnly) {
             ViewCriteria vcSeed =
               messageVO.getViewCriteriaManager().getViewCriteria("T2PExportCustomDataOverride");  
            
             ViewCriteria[] criteriaList = new ViewCriteria[] { vcSeed };
             seedArgs.put("CRITERIA_OBJECTS", criteriaList);                                         
           }
           OASeedStatus messageStatus =
               messageAM.seedExtract("Message", seedArgs);
           // Status codes 0 and 5 pass. Any other code rethrows the first reported exception, if
           // there is one, and skips the listing.
           if (messageStatus.getStatusCode() != 0 &&
                   messageStatus.getStatusCode() != 5) {
               List<Throwable> exceptions =  messageStatus.getExceptions();
               if (exceptions != null && !exceptions.isEmpty() && exceptions.get(0) != null) {
                      throw exceptions.get(0);
               }
           } 
           getListofObjects(pCustomizationId, pCustomizationSetLoc, messageStatus, "ADF", "APPLCORE", "MESSAGE");         
       } finally {
           // Runs on success and on failure, so the shared definition never stays in eager mode
           // after this call.
           amDef.setLoadComponentsLazily(lazyLoadOrig);
           if (messageAM != null) {
               Configuration.releaseRootApplicationModule(messageAM, true);
           }
       }
    }

   // Exports the customer-modified data security objects, functions, menus and grants.
   void csmDataSecurityExport(Number pCustomizationId,
                              String pCustomizationSetLoc, boolean pCustomizationsOnly) throws Throwable {
       // Objects, functions, menus and grants are all extracted through one data security module
       // into one directory.
       Map seedArgs = new HashMap();
       String fileSeparator = System.getProperty("file.separator", 
                                                 "/");

       DataSecurityAMImpl dsAM = null;

       seedArgs.clear();

       // With location "/data/cs" and id 7, the output goes under
       // "/data/cs/fnd_csm/exportZipTop_7/datasecurity".
       String DSExportRootDir =
           csmGetSDFExportTopDirName(pCustomizationId, 
                                     pCustomizationSetLoc) + 
           fileSeparator + "datasecurity";

       seedArgs.put("ROOT_PATH", DSExportRootDir);

       ApplicationModuleDefImpl amDef = ApplicationModuleDefImpl.findDefObject("oracle.apps.fnd.applcore.dataSecurity.dataSecurityService.applicationModule.DataSecurityAM");        
       boolean lazyLoadOrig = amDef.isLoadComponentsLazily();
       
       try 
       {
           amDef.setLoadComponentsLazily(false);
           dsAM = 
               (DataSecurityAMImpl)Configuration.createRootApplicationModule("oracle.apps.fnd.applcore.dataSecurity.dataSecurityService.applicationModule.DataSecurityAM",
                                                                             "DataSecurityAMLocal");   
            
           dsAM.setT2PMode();
           

           // OBJECTS
           ViewObject ObjVO = dsAM.findViewObject("FndObjects");

           // These criteria are looked up even when the flag is false. The array built from them
           // is reused for all four view objects by overwriting slot 0.
           ViewCriteria vcSeed =
               ObjVO.getViewCriteriaManager().getViewCriteria("T2PExportCustomDataOverride");
           

           ViewCriteria[] criteriaList = new ViewCriteria[] { vcSeed };
           
           // The map is cleared and ROOT_PATH put back before each extract, so criteria from one
           // view object never carry over to the next.
           seedArgs.clear();
           seedArgs.put("ROOT_PATH", DSExportRootDir);

           if (pCustomizationsOnly) 
           {
               vcSeed =
                   ObjVO.getViewCriteriaManager().getViewCriteria("T2PExportCustomDataOverride"); 
               criteriaList[0] = vcSeed;                                 
                seedArgs.put("CRITERIA_OBJECTS", criteriaList);               
           }
          
           // Unlike the value set, flexfield and attachment exports, this method does not wrap
           // failures. A rethrown exception leaves here as is, and exportCustomizationSetInternal
           // wraps it.
           OASeedStatus dsStatus = dsAM.seedExtract("FndObjects", seedArgs);
           if (dsStatus.getStatusCode() != 0 && dsStatus.getStatusCode() != 5) {
               List<Throwable> exceptions =  dsStatus.getExceptions();
               if (exceptions != null && !exceptions.isEmpty() && exceptions.get(0) != null) {
                      throw exceptions.get(0);
               }
           } 
           getListofObjects(pCustomizationId, pCustomizationSetLoc, dsStatus, "ADF", "APPLCORE", "DATASECURITY");

           // FUNCTIONS
           ViewObject funcVO = dsAM.findViewObject("FndFormFunctions");


           

           seedArgs.clear();

           seedArgs.put("ROOT_PATH", DSExportRootDir);

           if (pCustomizationsOnly) 
           {
               // Functions use criteria named "CSM_T2PExportCustomDataOverride", while objects and
               // menus use "T2PExportCustomDataOverride".
               vcSeed =
                   funcVO.getViewCriteriaManager().getViewCriteria("CSM_T2PExportCustomDataOverride"); 
               criteriaList[0] = vcSeed;
               seedArgs.put("CRITERIA_OBJECTS", criteriaList);
           }
           dsStatus = dsAM.seedExtract("FndFormFunctions", seedArgs);
           if (dsStatus.getStatusCode() != 0 && dsStatus.getStatusCode() != 5) {
               List<Throwable> exceptions =  dsStatus.getExceptions();
               if (exceptions != null && !exceptions.isEmpty() && exceptions.get(0) != null) {
                      throw exceptions.get(0);
               }
           } 
           // All four data security extracts appear in the CSV under the label "DATASECURITY".
           getListofObjects(pCustomizationId, pCustomizationSetLoc, dsStatus, "ADF", "APPLCORE", "DATASECURITY");

           // MENUS
           ViewObject MenuVO = dsAM.findViewObject("FndMenus");

           seedArgs.clear();

           seedArgs.put("ROOT_PATH", DSExportRootDir);

           if (pCustomizationsOnly) 
           {
               
               // Menus go back to "T2PExportCustomDataOverride", written into the same array slot
               // used before.
               vcSeed =
                   MenuVO.getViewCriteriaManager().getViewCriteria("T2PExportCustomDataOverride"); 
               criteriaList[0] = vcSeed;
               
               seedArgs.put("CRITERIA_OBJECTS", criteriaList);
           }
           dsStatus = dsAM.seedExtract("FndMenus", seedArgs);
           if (dsStatus.getStatusCode() != 0 && dsStatus.getStatusCode() != 5) {
              List<Throwable> exceptions =  dsStatus.getExceptions();
              if (exceptions != null && !exceptions.isEmpty() && exceptions.get(0) != null) {
                     throw exceptions.get(0);
              }
           } 
           getListofObjects(pCustomizationId, pCustomizationSetLoc, dsStatus, "ADF", "APPLCORE", "DATASECURITY");

           // GRANTS
           ViewObject grantVO = dsAM.findViewObject("FndGrants");

           seedArgs.clear();

           seedArgs.put("ROOT_PATH", DSExportRootDir);

           if (pCustomizationsOnly) 
           {
               // Grants use the "CSM_" criteria, as functions do.
               vcSeed =
                   grantVO.getViewCriteriaManager().getViewCriteria("CSM_T2PExportCustomDataOverride"); 
            criteriaList[0] = vcSeed;
            seedArgs.put("CRITERIA_OBJECTS", criteriaList);                                 
            }

           dsStatus = dsAM.seedExtract("FndGrants", seedArgs);
           if (dsStatus.getStatusCode() != 0 && dsStatus.getStatusCode() != 5) {
              List<Throwable> exceptions =  dsStatus.getExceptions();
              if (exceptions != null && !exceptions.isEmpty() && exceptions.get(0) != null) {
                     throw exceptions.get(0);
              }
           } 
           getListofObjects(pCustomizationId, pCustomizationSetLoc, dsStatus, "ADF", "APPLCORE", "DATASECURITY");           
       }
       finally 
       {
           amDef.setLoadComponentsLazily(lazyLoadOrig);
           // This is the only export that takes its module out of T2P mode before releasing it.
           if (dsAM != null) dsAM.unSetT2PMode();
           if (dsAM != null)
               Configuration.releaseRootApplicationModule(dsAM, true);
       }
      
   }
       
  // Exports the customer-modified value set metadata.
   void csmValueSetExport(Number pCustomizationId,
                              String pCustomizationSetLoc, boolean pCustomizationsOnly) throws Throwable {
       // The value set export has the same shape as the data security export but covers a single
       // view object.
       Map seedArgs = new HashMap();
       String fileSeparator = System.getProperty("file.separator", 
                                                 "/");

       OAApplicationModuleImpl vsAM = null;

       seedArgs.clear();

       // With location "/data/cs" and id 7, the output goes under
       // "/data/cs/fnd_csm/exportZipTop_7/valueset".
       String VSExportRootDir =
           csmGetSDFExportTopDirName(pCustomizationId, 
                                     pCustomizationSetLoc) + 
           fileSeparator + "valueset";

       seedArgs.put("ROOT_PATH", VSExportRootDir);

       ApplicationModuleDefImpl amDef = ApplicationModuleDefImpl.findDefObject("oracle.apps.fnd.applcore.flex.vst.valueSetService.applicationModule.ValueSetServiceAM");        
       boolean lazyLoadOrig = amDef.isLoadComponentsLazily();
       
       try 
       {
           amDef.setLoadComponentsLazily(false);
           vsAM = 
               (OAApplicationModuleImpl)Configuration.createRootApplicationModule("oracle.apps.fnd.applcore.flex.vst.valueSetService.applicationModule.ValueSetServiceAM",
                                                                             "ValueSetServiceAMLocal");   
            
           vsAM.setT2PMode();
           

           // OBJECTS
           ViewObject ObjVO = vsAM.findViewObject("ValueSet");
                    
           // These criteria are fetched whether or not customizations only are wanted. They reach
           // seedExtract only through the flag branch below.
           ViewCriteria vcSeed =
               ObjVO.getViewCriteriaManager().getViewCriteria("T2PExportCustomDataOverride");
           

           ViewCriteria[] criteriaList = new ViewCriteria[] { vcSeed };
           
           // The clear and the re-put of ROOT_PATH leave the map holding exactly one entry until
           // the flag branch runs.
           seedArgs.clear();
           seedArgs.put("ROOT_PATH", VSExportRootDir);

           if (pCustomizationsOnly) 
           {
               vcSeed =
                   ObjVO.getViewCriteriaManager().getViewCriteria("T2PExportCustomDataOverride"); 
               criteriaList[0] = vcSeed;                                 
                seedArgs.put("CRITERIA_OBJECTS", criteriaList);               
           }
          
           // Codes 0 and 5 pass. Any other code rethrows the first reported exception, which the
           // catch below wraps.
           OASeedStatus vsStatus = vsAM.seedExtract("ValueSet", seedArgs);
           if (vsStatus.getStatusCode() != 0 && vsStatus.getStatusCode() != 5) {
               vsStatus.getStatusCode();
               List<Throwable> exceptions =  vsStatus.getExceptions();
               if (exceptions != null && !exceptions.isEmpty() && exceptions.get(0) != null) {
                      throw exceptions.get(0);
               }
           } 
           // The label "VALUESET" groups these rows in the CSV.
           getListofObjects(pCustomizationId, pCustomizationSetLoc, vsStatus, "ADF", "APPLCORE", "VALUESET");
       } catch (Throwable e) {
           // Wrapping converts anything thrown above, including a rethrown extract exception, into
           // a JboException.
           throw new JboException(e);  
       } 
       finally 
       {
           // Always restores the shared definition flag and releases the module if it was created.
           amDef.setLoadComponentsLazily(lazyLoadOrig);
           if (vsAM != null)
               Configuration.releaseRootApplicationModule(vsAM, true);
       }
     
       
   }


   // Exports the customer-modified descriptive flexfield metadata.
   void csmFlexExport
   (Number pCustomizationId,
    String pCustomizationSetLoc, boolean pCustomizationsOnly) throws Throwable {
       Map seedArgs = new HashMap();
       String fileSeparator = System.getProperty("file.separator", "/");

       DescriptiveFlexfieldServiceAMImpl FlexAM = null;

      seedArgs.clear();

      // The descriptive and key flexfield exports both write under the same "flex" folder of the
      // export directory.
      String FlexExportRootDir = csmGetSDFExportTopDirName
      (pCustomizationId, pCustomizationSetLoc) + fileSeparator + "flex";

      seedArgs.put("ROOT_PATH", FlexExportRootDir);
       
      ApplicationModuleDefImpl amDef = ApplicationModuleDefImpl.findDefObject("oracle.apps.fnd.applcore.flex.dff.descriptiveFlexfieldService.applicationModule.DescriptiveFlexfieldServiceAM");    
       
       boolean lazyLoadOrig = amDef.isLoadComponentsLazily();
       
       try {
           amDef.setLoadComponentsLazily(false);
           FlexAM = (DescriptiveFlexfieldServiceAMImpl)Configuration.createRootApplicationModule("oracle.apps.fnd.applcore.flex.dff.descriptiveFlexfieldService.applicationModule.DescriptiveFlexfieldServiceAM","DescriptiveFlexfieldServiceAMLocal");
           FlexAM.setT2PMode();
           
           // OBJECTS
           ViewObject ObjVO = FlexAM.findViewObject("DescriptiveFlexfield");
           
           // These criteria are reused only when the flag is set; otherwise the map holds only
           // ROOT_PATH.
           ViewCriteria vcSeed =
               ObjVO.getViewCriteriaManager().getViewCriteria("T2PExportCustomDataOverride");
           
           ViewCriteria[] criteriaList = new ViewCriteria[] { vcSeed };
           
           seedArgs.clear();
           seedArgs.put("ROOT_PATH", FlexExportRootDir);
           
           if (pCustomizationsOnly) {
               vcSeed =
                   ObjVO.getViewCriteriaManager().getViewCriteria("T2PExportCustomDataOverride"); 
               criteriaList[0] = vcSeed;
               seedArgs.put("CRITERIA_OBJECTS", criteriaList);
           }
          
           // Codes other than 0 and 5 rethrow the first reported exception, if any, and the catch
           // below wraps it.
           OASeedStatus flexStatus = FlexAM.seedExtract("DescriptiveFlexfield", seedArgs);
           if (flexStatus.getStatusCode() != 0 && flexStatus.getStatusCode() != 5) {
                List<Throwable> exceptions = flexStatus.getExceptions();
                if (exceptions != null && !exceptions.isEmpty() && exceptions.get(0) != null) {
                    throw exceptions.get(0);
                }
           } 
           // The label "FLEX" groups descriptive and extensible flexfield rows in the CSV.
           getListofObjects(pCustomizationId, pCustomizationSetLoc, flexStatus, "ADF", "APPLCORE", "FLEX");
       } catch (Throwable e) {
           throw new JboException(e);  
       } 
       finally 
       {
           amDef.setLoadComponentsLazily(lazyLoadOrig);

           if (FlexAM != null)
               Configuration.releaseRootApplicationModule(FlexAM, true);
       }
   }

   // Exports the customer-modified key flexfield metadata.
   void csmKeyFlexExport(Number pCustomizationId,
                              String pCustomizationSetLoc, boolean 
                                                                    pCustomizationsOnly)
       throws Throwable {
       Map seedArgs = new HashMap();
       String fileSeparator = System.getProperty("file.separator", "/");

       KeyFlexfieldServiceAMImpl FlexAM = null;

       seedArgs.clear();

       // Same folder as the descriptive flexfield export, for example
       // "/data/cs/fnd_csm/exportZipTop_7/flex".
       String FlexExportRootDir =
           csmGetSDFExportTopDirName(pCustomizationId, 
                                     pCustomizationSetLoc) + 
           fileSeparator + "flex";

       seedArgs.put("ROOT_PATH", FlexExportRootDir);
           
       ApplicationModuleDefImpl amDef = ApplicationModuleDefImpl.findDefObject("oracle.apps.fnd.applcore.flex.kff.keyFlexfieldService.applicationModule.KeyFlexfieldServiceAM");        
       boolean lazyLoadOrig = amDef.isLoadComponentsLazily();

        try  
        {
            amDef.setLoadComponentsLazily(false);
            FlexAM = (KeyFlexfieldServiceAMImpl) Configuration.createRootApplicationModule("oracle.apps.fnd.applcore.flex.kff.keyFlexfieldService.applicationModule.KeyFlexfieldServiceAM","KeyFlexfieldServiceAMLocal");
            FlexAM.setT2PMode();

            // OBJECTS
            ViewObject ObjVO = FlexAM.findViewObject("KeyFlexfield");

            // These criteria feed the single key flexfield extract when customizations only are
            // wanted.
            ViewCriteria vcSeed =
                ObjVO.getViewCriteriaManager().getViewCriteria("T2PExportCustomDataOverride");

            ViewCriteria[] criteriaList = new ViewCriteria[] { vcSeed };

            seedArgs.clear();
            seedArgs.put("ROOT_PATH", FlexExportRootDir);

            if (pCustomizationsOnly) {
                vcSeed =
                    ObjVO.getViewCriteriaManager().getViewCriteria("T2PExportCustomDataOverride");
                criteriaList[0] = vcSeed;
                seedArgs.put("CRITERIA_OBJECTS", criteriaList);
            }

            // Codes 0 and 5 pass. Any other code rethrows the first reported exception, if
            // present.
            OASeedStatus flexStatus = FlexAM.seedExtract("KeyFlexfield", seedArgs);
            if (flexStatus.getStatusCode() != 0 &&
                flexStatus.getStatusCode() != 5) {
                List<Throwable> exceptions =  flexStatus.getExceptions();
                if (exceptions != null && !exceptions.isEmpty() && exceptions.get(0) != null) {
                    throw exceptions.get(0);
                }
            }
            // Key flexfield rows carry the label "KEYFLEXFIELDS", apart from the "FLEX" rows.
            getListofObjects(pCustomizationId, pCustomizationSetLoc, flexStatus, "ADF", "APPLCORE", "KEYFLEXFIELDS");
        } catch (Throwable e) {
            // The original Throwable is kept as the cause of the JboException.
            throw new JboException(e);  
        } 
        finally 
        {
            amDef.setLoadComponentsLazily(lazyLoadOrig);
            if (FlexAM != null)
                Configuration.releaseRootApplicationModule(FlexAM, 
                                                           true);
        }
   }
    
    // Exports the customer-modified attachment entities, categories and entity-to-category map.
   void csmAttachmentsExport(Number pCustomizationId,
                          String pCustomizationSetLoc, boolean pCustomizationsOnly) throws Throwable {
       Map seedArgs = new HashMap();
       String fileSeparator = System.getProperty("file.separator", "/");

       OAApplicationModuleImpl AttachmentsAM = null;

       seedArgs.clear();

       // With location "/data/cs" and id 7, the output goes under
       // "/data/cs/fnd_csm/exportZipTop_7/attachments".
       String AttachmentsExportRootDir = csmGetSDFExportTopDirName(pCustomizationId, pCustomizationSetLoc) + fileSeparator + "attachments";
                                                             
       seedArgs.put("ROOT_PATH", AttachmentsExportRootDir);
    
       ApplicationModuleDefImpl amDef = ApplicationModuleDefImpl.findDefObject("oracle.apps.fnd.applcore.attachments.attachmentLoader.applicationModule.attachmentsLoaderAM");        
       boolean lazyLoadOrig = amDef.isLoadComponentsLazily();
       
       try {
           amDef.setLoadComponentsLazily(false);
           AttachmentsAM = (OAApplicationModuleImpl)Configuration.createRootApplicationModule("oracle.apps.fnd.applcore.attachments.attachmentLoader.applicationModule.attachmentsLoaderAM","attachmentsLoaderAMLocal");
           AttachmentsAM.setT2PMode();

           // Export Attachment Entities
           ViewObject AttachmentEntityVO = AttachmentsAM.findViewObject("FndDocumentEntitiesVL");

           // The array made here is reused for the category and map extracts by overwriting slot
           // 0, and only inside the flag branches.
           ViewCriteria vcSeed = AttachmentEntityVO.getViewCriteriaManager().getViewCriteria("T2PExportCustomDataOverride");
                    
           ViewCriteria[] criteriaList = new ViewCriteria[] { vcSeed };
           
           seedArgs.clear();
           seedArgs.put("ROOT_PATH", AttachmentsExportRootDir);

           if (pCustomizationsOnly) {
               vcSeed = AttachmentEntityVO.getViewCriteriaManager().getViewCriteria("T2PExportCustomDataOverride");
               criteriaList[0] = vcSeed;                                 
               seedArgs.put("CRITERIA_OBJECTS", criteriaList);               
           }

           // Entities are extracted first, then categories, then the entity-to-category map. Any
           // code other than 0 or 5 with an exception stops the remaining extracts.
           OASeedStatus attachmentsStatus = AttachmentsAM.seedExtract("FndDocumentEntitiesVL", seedArgs);
           if (attachmentsStatus.getStatusCode() != 0 && attachmentsStatus.getStatusCode() != 5) {
               List<Throwable> exceptions =  attachmentsStatus.getExceptions();
               if (exceptions != null && !exceptions.isEmpty() && exceptions.get(0) != null) {
                      throw exceptions.get(0);
               }
           } 
           
           getListofObjects(pCustomizationId, pCustomizationSetLoc, attachmentsStatus, "ADF", "APPLCORE", "ATTACHMENTS");

           // Export Attachment Categories
           ViewObject AttachmentCategoryVO = AttachmentsAM.findViewObject("FndDocumentCategoriesVL");

           // These criteria are fetched before the flag check. Without the flag they are never put
           // into the map.
           vcSeed = AttachmentCategoryVO.getViewCriteriaManager().getViewCriteria("T2PExportCustomDataOverride");
                    
           
           // Clearing drops the entity criteria so the category extract gets only its own.
           seedArgs.clear();
           seedArgs.put("ROOT_PATH", AttachmentsExportRootDir);

           if (pCustomizationsOnly) 
           {
               vcSeed = AttachmentCategoryVO.getViewCriteriaManager().getViewCriteria("T2PExportCustomDataOverride"); 
               criteriaList[0] = vcSeed;
               seedArgs.put("CRITERIA_OBJECTS", criteriaList);
           }
          
           // Same status rule as the entity extract; a rethrown exception skips the map extract.
           attachmentsStatus = AttachmentsAM.seedExtract("FndDocumentCategoriesVL", seedArgs);
           if (attachmentsStatus.getStatusCode() != 0 && attachmentsStatus.getStatusCode() != 5) 
           {
                List<Throwable> exceptions = attachmentsStatus.getExceptions();
                if (exceptions != null && !exceptions.isEmpty() && exceptions.get(0) != null) 
                {
                    throw exceptions.get(0);
                }
           } 
           getListofObjects(pCustomizationId, pCustomizationSetLoc, attachmentsStatus, "ADF", "APPLCORE", "ATTACHMENTS");


           // Export Attachment Entities to Category Map
           ViewObject AttachmentMapVO = AttachmentsAM.findViewObject("FndDocCategoriesToEntitiesVL");

           vcSeed = AttachmentMapVO.getViewCriteriaManager().getViewCriteria("T2PExportCustomDataOverride");
                    
           
           seedArgs.clear();
           seedArgs.put("ROOT_PATH", AttachmentsExportRootDir);

           if (pCustomizationsOnly) 
           {
               vcSeed = AttachmentMapVO.getViewCriteriaManager().getViewCriteria("T2PExportCustomDataOverride"); 
               criteriaList[0] = vcSeed;
               seedArgs.put("CRITERIA_OBJECTS", criteriaList);
           }
          
           // The map extract uses its own view object's criteria, written into the same array
           // slot.
           attachmentsStatus = AttachmentsAM.seedExtract("FndDocCategoriesToEntitiesVL", seedArgs);
           if (attachmentsStatus.getStatusCode() != 0 && attachmentsStatus.getStatusCode() != 5) {
                List<Throwable> exceptions = attachmentsStatus.getExceptions();
                if (exceptions != null && !exceptions.isEmpty() && exceptions.get(0) != null) {
                     throw exceptions.get(0);
                }
           } 
           // All three attachment extracts are listed under the label "ATTACHMENTS".
           getListofObjects(pCustomizationId, pCustomizationSetLoc, attachmentsStatus, "ADF", "APPLCORE", "ATTACHMENTS");

       } catch (Throwable e) {
           // Wraps any failure above so the caller gets a JboException with the original cause.
           throw new JboException(e);  
       } 
       finally 
       {
           amDef.setLoadComponentsLazily(lazyLoadOrig);
           if (AttachmentsAM != null)
               Configuration.releaseRootApplicationModule(AttachmentsAM, true);
       }
   }

    // Canonical name generation
    //csmGetextractZipTopDirName

    String csmGetextractZipTopDirName(Number pCustomizationId,
                                      String pCustomizationSetLoc) {
        // Gives the directory the import extracts the archive into and later deletes.
        String fileSeparator = System.getProperty("file.separator", "/");

        // The separator comes after "extractZipTop_", so the id is a subfolder. Location
        // "/data/cs" and id 7 give "/data/cs/fnd_csm/extractZipTop_/7".
        return pCustomizationSetLoc  + 
               fileSeparator + "fnd_csm" + fileSeparator + "extractZipTop_" +
               fileSeparator + pCustomizationId.toString();
    }

    // Canonical name generation
    //csmGetSDFExportTopDirName

    String csmGetSDFExportTopDirName(Number pCustomizationId,
                                     String pCustomizationSetLoc) {
        // Gives the directory the exports write into, which is zipped and then deleted.
        String fileSeparator = System.getProperty("file.separator", "/");
        // The id is appended to the folder name directly. Location "/data/cs" and id 7 give
        // "/data/cs/fnd_csm/exportZipTop_7".
        return pCustomizationSetLoc + fileSeparator + 
               "fnd_csm" + fileSeparator + "exportZipTop_" +
               pCustomizationId.toString();
    }

    // Canonical name generation
    //csmGetZipFileName

    String csmGetZipFileName(Number pCustomizationId,
                             String pCustomizationSetLoc) {
        // Export and import agree on this single name for the archive.
        String fileSeparator = System.getProperty("file.separator", "/");
        // Location "/data/cs" and id 7 give "/data/cs/CS_ADF_APPLCORE_7.jar", which sits beside
        // the fnd_csm folder.
        return pCustomizationSetLoc  + fileSeparator + 
               "CS_ADF_APPLCORE_" + pCustomizationId.toString() +".jar";
    }

    // csmUpdateMDSInProcess
    // MDS update to IN PROCESS.
    void csmUpdateMDSInProcess(Number pCustomizationId, long pStartTime,
                               String pMode, String pMessage) {
        // The end time is taken before the write, so each record spans from the caller's start
        // time to this moment.
        Date ended = new Date();
        long endTime = ended.getTime();
        // The same text goes into both the message and the detail of the IN_PROGRESS record.
        try {     
            CSMigratorUtil.updateCustomizationSetStatus(pCustomizationId, 
                                                        "ADF", 
                                                        "IN_PROGRESS", 
                                                        pMessage, 
                                                        pMessage, 
                                                        pMode, 
                                                        false, 
                                                        pStartTime, endTime);
        } catch (Throwable e1) {
            // Status write failures are logged and swallowed, so progress reporting never stops an
            // import or export stage.
            if (AppsLogger.isEnabled(AppsLogger.SEVERE)) {
                AppsLogger.write(FndCSMImpl.class, 
                                 "FndCSMImpl: Attempted to write status to MDS but it failed.  Here is the MDS exception " +
                                 e1.getMessage(), AppsLogger.SEVERE);
            }  
        }          
    }

    // csmZipCreate
    void csmZipCreate(Number pCustomizationId, String pCustomizationSetLoc) {
        try {
            // Zips the export directory into the archive path. Only an IOException is converted
            // here; other exceptions pass through unchanged.
            CSMigratorUtil.createZip(csmGetZipFileName(pCustomizationId, 
                                 pCustomizationSetLoc),    
                                 csmGetSDFExportTopDirName(pCustomizationId, pCustomizationSetLoc));
            
        } catch (IOException e) {
            // The JboException keeps the IOException as its cause for the callers' status
            // reporting.
            throw new JboException(e);
        }
        
    }
    
    // csmDeleteDirTree
    // Handy recursive method to delete the directory
    static boolean csmDeleteDirTree(File pTopLevelDirectory) {
        // Directories are emptied depth-first, because delete on a non-empty directory fails.
        if (pTopLevelDirectory.isDirectory()) {
            // The entry names from list are resolved against the parent directory below.
            String[] childList = pTopLevelDirectory.list();
            for (int i = 0; i < childList.length; i++) {
                boolean deleted =
                    csmDeleteDirTree(new File(pTopLevelDirectory, 
                                              childList[i]));
                // The first child that cannot be deleted stops the walk. False is returned and the
                // remaining siblings are left in place.
                if (!deleted) {
                    return false;
                }
            }
        }
        // Deletes the file, or the now-empty directory. A path that does not exist returns false,
        // as File.delete does.
        return pTopLevelDirectory.delete(); 
    }    

    // csmZipExtract
    void csmZipExtract(Number pCustomizationId, String pCustomizationSetLoc) {
        try {
            // Unpacks the archive into the extract directory that csmParseZipFileNames already
            // used when it built the file paths.
            CSMigratorUtil.extractZip(csmGetZipFileName(pCustomizationId, 
                                       pCustomizationSetLoc),
                                      csmGetextractZipTopDirName(pCustomizationId, 
                                          pCustomizationSetLoc));
        } catch (IOException e) {
            // Callers see a JboException carrying the IOException as its cause.
            throw new JboException(e);
        }
    }

    // csmParseZipFileNames
    // Produces seed data entity lists
    void csmParseZipFileNames(Number pCustomizationId,
                              String pCustomizationSetLoc, 
                              ArrayList pLookupFiles, ArrayList pMessageFiles,
                              ArrayList pObjectFiles, ArrayList pMenuFiles,
                              ArrayList pFunctionFiles, ArrayList pGrantFiles,
                              ArrayList pVSFiles, ArrayList pFlexFiles,
                              ArrayList pKeyFlexFiles,
                              ArrayList pAttachEntityFiles, ArrayList pAttachCategoryFiles,
                              ArrayList pAttachMapFiles)
    {
       String fileSeparator = System.getProperty("file.separator", "/");
       
       try
       {
            // Reads only the entry names. The files themselves are unpacked later by
            // csmZipExtract.
            ZipFile zipFile =
               new ZipFile(csmGetZipFileName(pCustomizationId, 
                                          pCustomizationSetLoc));
        
            Enumeration < ? extends ZipEntry > zipEntries =
               zipFile.entries();

            while (zipEntries.hasMoreElements()) {
               ZipEntry ze = zipEntries.nextElement();
               String fileName = ze.getName();
               // An entry "lookups/StandardLookupTypeSD.xml" with location "/data/cs" and id 7
               // becomes "/data/cs/fnd_csm/extractZipTop_/7/lookups/StandardLookupTypeSD.xml" when
               // the separator is "/".
               String seedDataFileName =
                  csmGetextractZipTopDirName(pCustomizationId, 
                                          pCustomizationSetLoc) +
                  fileSeparator + fileName;

               // Each entry is tested against the suffixes in order and added to at most one list.
               // Entries that match none, such as the export CSV, are ignored, and the lists keep
               // archive order.
               if (fileName.endsWith("StandardLookupTypeSD.xml") ||
                  fileName.endsWith("CommonLookupTypeSD.xml") ||
                  fileName.endsWith("SetIdLookupTypeSD.xml")) {
                  pLookupFiles.add(seedDataFileName);
               } 
               else if (fileName.endsWith("MessageSD.xml")) 
               {
                  pMessageFiles.add(seedDataFileName);
               }
                else if (fileName.endsWith("FndObjectsSD.xml")) 
                {
                   pObjectFiles.add(seedDataFileName);
                }
                else if (fileName.endsWith("FndFormFunctionsSD.xml")) 
                {
                   pFunctionFiles.add(seedDataFileName);
                }
                else if (fileName.endsWith("FndMenusSD.xml")) 
                {
                   pMenuFiles.add(seedDataFileName);
                }
                else if (fileName.endsWith("FndGrantsSD.xml")) 
                {
                   pGrantFiles.add(seedDataFileName);
                }
                else if (fileName.endsWith("ValueSetSD.xml")) 
               {
                  pVSFiles.add(seedDataFileName);
               }
                else if (fileName.endsWith("DescriptiveFlexfieldSD.xml")) 
                {
                   // "DescriptiveFlexfieldSD.xml" and "KeyFlexfieldSD.xml" do not end with each
                   // other, so descriptive and key flexfield files never land in the same list.
                   pFlexFiles.add(seedDataFileName);
                }
                else if (fileName.endsWith("KeyFlexfieldSD.xml")) 
                {
                   pKeyFlexFiles.add(seedDataFileName);
                }
                else if (fileName.endsWith("FndDocumentEntitiesVLSD.xml")) 
                {
                   pAttachEntityFiles.add(seedDataFileName);
                }
                else if (fileName.endsWith("FndDocumentCategoriesVLSD.xml")) 
                {
                   pAttachCategoryFiles.add(seedDataFileName);
                }
                else if (fileName.endsWith("FndDocCategoriesToEntitiesVLSD.xml")) 
                {
                   pAttachMapFiles.add(seedDataFileName);
                }
            }
       
            // The archive is closed here on the normal path, after all entries have been sorted.
            zipFile.close();

       } catch (IOException e) {
          // An IOException while opening or reading the archive stops the import before any module
          // is created.
          throw new JboException(e);
       }

    }
    
    // csmImportLookupFiles
    // Uploads the lookup seed data files through the LookupService AM.
    void csmImportLookupFiles(LookupServiceAMImpl pLookupAM,
                       ArrayList pFileNames) throws Throwable
    {        
       // One map is reused for every file in the list. Unlike the export helpers, no ROOT_PATH is
       // passed, because each upload gets a full file path.
       Map seedArgs = new HashMap();        
       seedArgs.put("nocust", "somevalue");
       // Files upload in list order, which is archive order. An empty list returns at once.
       for (Integer i=0; i < pFileNames.size(); i++)
       { 
           OASeedStatus importStatus =
               pLookupAM.seedUpload((String)pFileNames.get(i), seedArgs);
               
               // Unlike the export rule, only code 0 passes. A non-zero code whose first exception
               // is null, or whose list is empty or null, is ignored, and the loop moves on to the
               // next file.
               if (importStatus.getStatusCode() != 0) {
                   List<Throwable> exceptions = importStatus.getExceptions();
                   if (exceptions != null && !exceptions.isEmpty() && exceptions.get(0) != null)
                   {
                       // Throwing here skips the remaining files of this list and, through the
                       // caller, every later stage.
                       throw exceptions.get(0);
                   }
               }
       }
    }

    // csmImportMessageFiles
    // Uploads the message seed data files through the MessageService AM.
    void csmImportMessageFiles(MessageServiceAMImpl pMessageAM,
                                 ArrayList pFileNames) throws Throwable
    {          
        Map seedArgs = new HashMap();                      
        
        // The same "nocust" key and value are passed for every message file.
        seedArgs.put("nocust", "somevalue");     
        for (Integer i=0; i < pFileNames.size(); i++)
        { 
            OASeedStatus importStatus =
                  pMessageAM.seedUpload((String)pFileNames.get(i), seedArgs);
            
            // Any non-zero code with a first exception stops the upload of the remaining message
            // files.
            if (importStatus.getStatusCode() != 0) 
            {
                List<Throwable> exceptions = importStatus.getExceptions();
                    
                if (exceptions != null && !exceptions.isEmpty() && exceptions.get(0) != null) 
                {
                    throw exceptions.get(0); 
                }
            }
        }
    }    
    
    // csmImportDSFiles
    // Uploads the Data Security seed data files through the DS AppsModule.
    void csmImportDSFiles(DataSecurityAMImpl pDSAM,
                                ArrayList pFileNames) throws Throwable
    {
        Map seedArgs = new HashMap();
        // The data security uploads pass "help" as the "nocust" value, where the other helpers
        // pass "somevalue".
        seedArgs.put("nocust", "help");
        // This one helper serves objects, functions, menus and grants in turn, each with its own
        // list.
        for (Integer i=0; i < pFileNames.size(); i++)
        {         
            OASeedStatus importStatus =
               pDSAM.seedUpload((String)pFileNames.get(i), seedArgs);

            // A non-zero status without a usable exception lets the loop go on with the next file.
            if (importStatus.getStatusCode() != 0) 
            {
                List<Throwable> exceptions = importStatus.getExceptions();
                if (exceptions != null && !exceptions.isEmpty() && exceptions.get(0) != null)
                {
                   throw exceptions.get(0); 
                }
             }
        }
    }

    // csmImportVSFiles
    // Uploads the Value Set seed data files through the VS AppsModule.
    void csmImportVSFiles(OAApplicationModuleImpl pVSAM,
                                 ArrayList pFileNames) throws Throwable
    { 
        Map seedArgs = new HashMap();        
        seedArgs.put("nocust", "somevalue");    
        // Value set files upload one at a time in archive order, through the module passed in by
        // the caller.
        for (Integer i=0; i < pFileNames.size(); i++)
        { 
            OASeedStatus importStatus =
                pVSAM.seedUpload((String)pFileNames.get(i), seedArgs);
            
            // Same rule as the other uploads: only code 0 passes, and the first exception, when
            // present, is rethrown.
            if (importStatus.getStatusCode() != 0)
            {
                List<Throwable> exceptions = importStatus.getExceptions();
                if (exceptions != null && !exceptions.isEmpty() && exceptions.get(0) != null)
                {
                    throw exceptions.get(0); 
                }
            }
        }
    }
    
    // csmImportFlexFiles
    // Uploads the descriptive flexfield seed data files through the Flex AppsModule.
    void csmImportFlexFiles(DescriptiveFlexfieldServiceAMImpl pFlexAM,
                               ArrayList pFileNames) throws Throwable
    {        
       Map seedArgs = new HashMap();        
       seedArgs.put("nocust", "somevalue");
       // Descriptive flexfield files upload in archive order; the first file that fails with an
       // exception stops the list.
       for (Integer i=0; i < pFileNames.size(); i++)
       { 
           OASeedStatus importStatus =
               pFlexAM.seedUpload((String)pFileNames.get(i), seedArgs);
               
               if (importStatus.getStatusCode() != 0) {
                   List<Throwable> exceptions = importStatus.getExceptions();
                   if (exceptions != null && !exceptions.isEmpty() && exceptions.get(0) != null)
                   {
                       throw exceptions.get(0);
                   }
               }
       }
    }

    // csmImportKeyFlexFiles
    // Uploads the key flexfield seed data files through the Key Flex AppsModule.
    void csmImportKeyFlexFiles(KeyFlexfieldServiceAMImpl 
                                         pKeyFlexAM, ArrayList pFileNames) throws Throwable
    {        
       Map seedArgs = new HashMap();        
       seedArgs.put("nocust", "somevalue");
       // Key flexfield files follow the same loop and failure rule as the descriptive flexfield
       // files.
       for (Integer i=0; i < pFileNames.size(); i++)
       { 
           OASeedStatus importStatus =
               pKeyFlexAM.seedUpload((String)pFileNames.get(i), seedArgs);
               
               if (importStatus.getStatusCode() != 0) {
                   List<Throwable> exceptions = importStatus.getExceptions();
                   if (exceptions != null && !exceptions.isEmpty() && exceptions.get(0) != null)
                   {
                       throw exceptions.get(0);
                   }
               }
       }
    }
    
    // csmImportAttachmentFiles
    // Uploads the attachment seed data files through the Attachments AppsModule.
    void csmImportAttachmentFiles(OAApplicationModuleImpl 
                                         pAttachmentsAM, ArrayList pFileNames) throws Throwable
    { 
        Map seedArgs = new HashMap();        
        seedArgs.put("nocust", "somevalue");    
        // Used for the entity, category and map lists in turn, all on the one attachments module.
        for (Integer i=0; i < pFileNames.size(); i++)
        { 
            OASeedStatus importStatus =
                pAttachmentsAM.seedUpload((String)pFileNames.get(i), seedArgs);
            
            if (importStatus.getStatusCode() != 0)
            {
                List<Throwable> exceptions = importStatus.getExceptions();
                if (exceptions != null && !exceptions.isEmpty() && exceptions.get(0) != null)
                {
                    throw exceptions.get(0); 
                }
            }
        }
    }
    
    /**
     * Makes a readable label from an object or key name. "StandardLookupType1" loses its trailing
     * digit and becomes "Standard Lookup Type". Because regex matches do not overlap, a run of
     * capitals is split in pairs: "ABCD" becomes "A BC D". A null name throws.
     */
    String formatObjectName(String objName){
      int len = objName.length();
      // Empty and one-character names are returned unchanged, which also keeps charAt from reading
      // index -1.
      if (len <= 1) return objName;
      if (AppsLogger.isEnabled(AppsLogger.INFO)) {
          AppsLogger.write(FndCSMImpl.class, 
                           "FndCSMImpl.formatObjectName objName before formatting:  " + objName,
                            AppsLogger.INFO);
      }
      
      // Trim a trailing digit
      int lastChar = objName.charAt(len-1); 
      // Codes 48 to 57 are the ASCII digits '0' to '9'. Only one trailing digit is dropped, so
      // "Type12" becomes "Type1".
      if (lastChar >= 48 && lastChar <= 57) {
        objName =  objName.substring(0,len-1);
      }
      // Break down CamelCase into Space Separated
      objName =  objName.replaceAll("(.)(\\p{Lu})", "$1 $2");
      if (AppsLogger.isEnabled(AppsLogger.INFO)) {
          AppsLogger.write(FndCSMImpl.class, 
                           "FndCSMImpl.formatObjectName objName after formatting:  " + objName,
                            AppsLogger.INFO);
      }
      // The result feeds the detail hierarchy column of the export CSV, both for object names and
      // as a fallback for key names.
      return objName;
    }

    /**
     * Looks the key up in the locale-specific variant of FndCSMImplResourceBundle. Every lookup
     * failure returns null, so callers must be ready for null.
     */
    String getFormattedKey(String key) {
        try
        {
            if (AppsLogger.isEnabled(AppsLogger.INFO)) {
                AppsLogger.write(FndCSMImpl.class, 
                                "FndCSMImpl.getFormattedKey, Get the display name of Key: \n" + key,
                                 AppsLogger.INFO);
            }
            // This instance is used only for its class name, which getBundle below loads as the
            // base bundle name.
            ResourceBundle rBundle = new FndCSMImplResourceBundle();
            
            // A null ADF context throws a NullPointerException here, which the catch below turns
            // into a null result.
            Locale locale = ADFContext.getCurrent().getLocale();
            
            if(locale == null){
                locale = Locale.getDefault();
            }
            // getBundle picks the variant that best matches the locale, falling back to the base
            // bundle.
            rBundle = ResourceBundle.getBundle(rBundle.getClass().getName(),locale);
            
            // The key is trimmed before lookup, so " MessageName " and "MessageName" find the same
            // entry. A null key throws and returns null.
            String formattedKey = rBundle.getString(key.trim());
            if (AppsLogger.isEnabled(AppsLogger.INFO)) {
                AppsLogger.write(FndCSMImpl.class, 
                                                    "FndCSMImpl.getFormattedKey, Return the Display name: \n" + formattedKey,
                                                     AppsLogger.INFO);
            }
            return formattedKey;
        }
        catch(NullPointerException npe){
            if (AppsLogger.isEnabled(AppsLogger.SEVERE)) {
                AppsLogger.write(FndCSMImpl.class, 
                                 "FndCSMImpl.getFormattedKey NullPointerException Exception Occured: \n" + 
                                 npe.getMessage(), AppsLogger.SEVERE);
            }
            // null here tells writeNodeToCSV to fall back to formatObjectName.
            return null;
        }
        catch(MissingResourceException mre){
            if (AppsLogger.isEnabled(AppsLogger.SEVERE)) {
                AppsLogger.write(FndCSMImpl.class, 
                                 "FndCSMImpl.getFormattedKey MissingResourceException Exception Occured: \n" + 
                                 mre.getMessage(), AppsLogger.SEVERE);
            }
            // A key with no bundle entry also yields null and uses the same fallback.
            return null;
        }
        catch (ClassCastException cce) {
            if (AppsLogger.isEnabled(AppsLogger.SEVERE)) {
                AppsLogger.write(FndCSMImpl.class, 
                                 "FndCSMImpl.getFormattedKey ClassCastException Exception Occured: \n" + 
                                 cce.getMessage(), AppsLogger.SEVERE);
            }
            // A bundle value that is not a String also yields null.
            return null;
        }
    }
    
    /**
     * Writes one CSV row for this node and then recurses into its children. Each call catches and
     * logs its own Exceptions, so a bad node drops its own row and its subtree but not its
     * siblings. Throwables that are not Exceptions propagate.
     */
    void writeNodeToCSV(OASeedExtractObjectTree obj,String csvPath,String moduleInfo, String subModuleInfo, String subSubModuleInfo)
                                throws Throwable{
        try{
            if (AppsLogger.isEnabled(AppsLogger.INFO)) {
                AppsLogger.write(FndCSMImpl.class, 
                                 "FndCSMImpl.writeNodeToCSV for Applcore module:  " + subSubModuleInfo + " write node to CSV: "  + obj.getData(),
                                 AppsLogger.INFO);
            }
            // Nodes whose data contains this marker are skipped. Their children are still visited
            // below.
            if (!obj.getData().contains("LastUpdatedBy:SEED_DATA_FROM_APPLICATION")) {

                //Parsing and extracting Primary Keys
                int startIndex = obj.getData().indexOf("[");
                // Node data has the form name[key:value;key:value]. Only the first "[" and the
                // first "]" are used.
                int endIndex = obj.getData().indexOf("]");

                // Missing brackets throw an Exception. The catch below logs it, and the children
                // of this node are not visited.
                if (startIndex == -1 || endIndex == -1) {
                    throw new Exception("FndCSMImpl.writeNodeToCSV for Applcore module: "+ subSubModuleInfo + " Invalid Node format ");
                }

                // With data "Message1[MessageName:XX_MSG;LastUpdatedBy:ADMIN;LastUpdateDate:T]",
                // nodeData is "MessageName:XX_MSG;LastUpdatedBy:ADMIN;LastUpdateDate:T".
                String nodeData = obj.getData().substring(startIndex+1, endIndex);

                //Populate the Primary Keys in a HashMap
                String[] pks = nodeData.split(";");

                // The file is opened in append mode for each node and closed in the finally below,
                // so rows from every extract pile up in the one CSV.
                FileWriter writer = new FileWriter(csvPath,true);
                try {

                //Column 1(Last Updated By) and Column 2(Last Update Date)
                HashMap<String, String> hMap = new HashMap<>();
                // Each pair is split at its first colon. "a:b:c" becomes key "a" with value "b:c",
                // a pair with no colon maps to itself, and a repeated key keeps its last value.
                for(int i=0; i < pks.length; i++){
                    int delim = pks[i].indexOf(":");
                    if(delim == -1) {
                        hMap.put(pks[i], pks[i]);
                    }
                    else {
                       hMap.put(pks[i].substring(0,delim), pks[i].substring(delim+1));
                    }
                }

                // If the node lacks either date key, get returns null and Writer.append writes the
                // text "null" in that column.
                writer.append(hMap.get("LastUpdatedBy"));
                writer.append(',');
                writer.append(hMap.get("LastUpdateDate"));
                writer.append(',');

                // The module labels come from the caller, for example ADF, APPLCORE and MESSAGE.
                writer.append(moduleInfo);
                writer.append(',');
                writer.append(subModuleInfo);
                writer.append(',');
                writer.append(subSubModuleInfo);
                writer.append(',');

                //Detail Hierarchy 1
                String dtlHierarchy = obj.getData().substring(0, startIndex);
                
                //Format the object name
                dtlHierarchy = formatObjectName(dtlHierarchy);
                // In the example, "Message1" becomes "Message" and then "Message-".
                dtlHierarchy = dtlHierarchy.concat("-");
         
                //Using ResourceBundle to get the Display Name of the Primary Keys
                for(Iterator<String> it = hMap.keySet().iterator();it.hasNext();){
                    String key = it.next();
                    // The two date keys fill the first two columns, so every other key is added to
                    // the hierarchy text. The keys come in HashMap order, not node order.
                    if(!(key.equalsIgnoreCase("LastUpdateDate") || key.equalsIgnoreCase("LastUpdatedBy"))){
                        String formattedKey = getFormattedKey(key);
                        // A missing bundle entry falls back to splitting the key itself, for
                        // example "MessageName" to "Message Name".
                        if (formattedKey == null || formattedKey.isEmpty()) {
                            formattedKey = formatObjectName(key);
                        }                         
                        // The example builds "Message-Message Name: XX_MSG; ".
                        dtlHierarchy = dtlHierarchy + formattedKey +": " + hMap.get(key) +"; ";    
                    }
                }

                // Drops the last two characters. With at least one key this removes the trailing
                // "; ", giving "Message-Message Name: XX_MSG".
                dtlHierarchy = dtlHierarchy.substring(0, dtlHierarchy.length()-2);
                
                if (AppsLogger.isEnabled(AppsLogger.INFO)) {
                    AppsLogger.write(FndCSMImpl.class, 
                                     "FndCSMImpl.writeNodeToCSV for Applcore module:  " + subSubModuleInfo + " write node to CSV, Detail Hierarchy1: "  + dtlHierarchy,
                                     AppsLogger.INFO);
                }

                //Write the Detail Hierarchy 1-(Object Names + Primary Keys) to CSV
                writer.append(dtlHierarchy);
                // Each data row holds six values and a trailing comma before the newline, while
                // the header names nine columns.
                writer.append(',');

                writer.append('\n');

                writer.flush();
                } finally {
                    // Closing in finally releases the file even when a write fails partway.
                    writer.close();
                }
            }
            //Write the parent node first, then its children
            if(obj.hasChildren()){
                // Children are written after their parent, so rows come out in depth-first
                // preorder.
                for(OASeedExtractObjectTree child: obj.getChildren()){
                   writeNodeToCSV(child, csvPath, moduleInfo, subModuleInfo, subSubModuleInfo);
                }
            }
            
            if (AppsLogger.isEnabled(AppsLogger.INFO)) {
                AppsLogger.write(FndCSMImpl.class, 
                                 "FndCSMImpl.writeNodeToCSV for Applcore module:  " + subSubModuleInfo + " end ",
                                 AppsLogger.INFO);
            }
        }
        catch(IOException e){
            // IO failures are logged and swallowed, so the export keeps going and the row is
            // simply missing.
            if(AppsLogger.isEnabled(AppsLogger.SEVERE)){
                AppsLogger.write(FndCSMImpl.class, 
                                 "FndCSMImpl.writeNodeToCSV for Applcore module:  " + subSubModuleInfo + " IOException occured : \n" + e.getMessage(), AppsLogger.SEVERE);
            }
        }
        catch(Exception e){
            // Other Exceptions, including the bracket-format error, are likewise logged and
            // swallowed.
            if(AppsLogger.isEnabled(AppsLogger.SEVERE)){
                AppsLogger.write(FndCSMImpl.class, 
                                 "FndCSMImpl.writeNodeToCSV for Applcore module:  " + subSubModuleInfo + " Exception occured : \n" + e.getMessage(), AppsLogger.SEVERE);
            }
        }
    }

    /**
     * Appends rows for one extract's objects to the export CSV, but only when the content property
     * is enabled. Every failure is logged and swallowed, so listing never fails an export.
     */
    void getListofObjects(Number pCustomizationId, String pCustomizationSetLoc, OASeedStatus extractStatus, String moduleInfo, String subModuleInfo, String subSubModuleInfo) throws Throwable {
        try {
            // An unset or empty property counts as "false".
            String generateContentFlag = System.getProperty("adf.csm.generateContentFlag");
            if (generateContentFlag == null || generateContentFlag.isEmpty()) {
                generateContentFlag = "false";
            }
            // Only the exact text "false", ignoring case, disables listing. Any other value, "yes"
            // for instance, turns it on.
            if ("false".equalsIgnoreCase(generateContentFlag)) {
                return;
            }
            Map<String, List<OASeedExtractObjectTree>> expObjMap = extractStatus.getExtractedObjects();
            if (expObjMap == null) {
                // This SEVERE message is written without the isEnabled check the other log calls
                // use.
                AppsLogger.write(FndCSMImpl.class,
                                 "FndCSMImpl.getListofObjects for Applcore module: " + "Null extracted objects.. " + subSubModuleInfo, AppsLogger.SEVERE);
                return;
            }
            String fileSeparator = System.getProperty("file.separator", "/");
            // The CSV lives at the top of the export directory, which is what gets zipped into the
            // archive.
            String rootPath =
                csmGetSDFExportTopDirName(pCustomizationId, pCustomizationSetLoc);
            
            // If nothing has created the export root yet, this extract is not listed.
            if (!(new File(rootPath).exists())) {
                AppsLogger.write(FndCSMImpl.class,
                                 "FndCSMImpl.getListofObjects for Applcore module: " + "root path doesnot exist.. " + subSubModuleInfo, AppsLogger.SEVERE);
                return;
            }
            // With id 7 the file is "CS_7_ADF_APPLCORE_ExportList.csv" in the export root.
            String csvPath = rootPath + fileSeparator + "CS_" + pCustomizationId.toString()+ "_ADF_APPLCORE" + "_ExportList" + ".csv";
            
            if (AppsLogger.isEnabled(AppsLogger.INFO)) {
                AppsLogger.write(FndCSMImpl.class, 
                                 "FndCSMImpl.getListofObjects for Applcore module:  " + subSubModuleInfo, 
                                 AppsLogger.INFO);
            }
            
            File file = new File(csvPath);            
            // The header is written only when the file is new. The first listed extract of an
            // export creates the file, and later extracts append to it; the export directory is
            // deleted after each export.
            if (!file.exists()) {
                if (AppsLogger.isEnabled(AppsLogger.INFO)) {
                    AppsLogger.write(FndCSMImpl.class, 
                                 "FndCSMImpl.getListofObjects for Applcore module: " + " " + subSubModuleInfo +"Write CSV File: " + csvPath, 
                                 AppsLogger.INFO);
                }
                
                FileWriter writer = new FileWriter(csvPath,true);
                writer.append("Last Updated By");
                writer.append(',');
                writer.append("Last Update Date");
                writer.append(',');
                writer.append("Module");
                writer.append(',');
                writer.append("Sub Module");
                writer.append(',');
                writer.append("Sub Sub Module");
                writer.append(',');

                writer.append("Detail Hierarchy 1");
                writer.append(',');
                writer.append("Detail Hierarchy 2");
                writer.append(',');
                writer.append("Detail Hierarchy 3");
                writer.append(',');
                writer.append("Detail Hierarchy 4");
                // The header lists nine columns ending in four detail hierarchy columns. Rows fill
                // only the first of those.
                writer.append('\n');

                writer.flush();
                writer.close();
            }
           
            if (AppsLogger.isEnabled(AppsLogger.INFO)) {
                AppsLogger.write(FndCSMImpl.class, 
                                 "FndCSMImpl.getListofObjects for Applcore module: " + " " + subSubModuleInfo + " parse OASeedExtractObjectTree to fetch applcore objects..", AppsLogger.INFO);
            }
            
            // Every tree under every key is written in turn. A null list under a key throws, and
            // the catch below logs it and skips the keys that follow.
            for (String key : expObjMap.keySet()) {
                List<OASeedExtractObjectTree> objList = new ArrayList<OASeedExtractObjectTree>();
                objList = expObjMap.get(key);
                for(OASeedExtractObjectTree obj : objList){
                    writeNodeToCSV(obj,csvPath, moduleInfo, subModuleInfo, subSubModuleInfo);    
                }
            }
            if (AppsLogger.isEnabled(AppsLogger.INFO)) {
                AppsLogger.write(FndCSMImpl.class, 
                                 "FndCSMImpl.getListofObjects for Applcore module: " + " " + subSubModuleInfo + " end. ", AppsLogger.INFO);
            }
        }
        catch (IOException e) {
            // Listing errors are only logged, so the extract itself still counts as done.
            if (AppsLogger.isEnabled(AppsLogger.SEVERE)) {
                AppsLogger.write(FndCSMImpl.class, 
                                 "FndCSMImpl.getListofObjects for Applcore module: " + " " + subSubModuleInfo + " IOException occured : \n" + 
                                 e.getStackTrace(), AppsLogger.SEVERE);
            }
        }
        catch(Exception e){
            // Any other Exception is logged with its message and swallowed in the same way.
            if (AppsLogger.isEnabled(AppsLogger.SEVERE)) {
                AppsLogger.write(FndCSMImpl.class, 
                                 "FndCSMImpl.getListofObjects for Applcore module: " + " " + subSubModuleInfo + " Exception occured : \n" + 
                                 e.getMessage(), AppsLogger.SEVERE);
            }
        }
    }
}
