package oracle.apps.fnd.applcore.oaext.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Status of a seed upload or extract: status code, message, exceptions,
 * warnings and extract results.
 */
public final class OASeedStatus {

    // Seeding return codes
    /** OASeedService invocation or seeding was successful */
    public static final int SEED_STATUS_SUCCESS = 0;
    /** OASeedService class could not be found */
    public static final int SEED_STATUS_CLASS_NOT_FOUND = 1;
    /** OASeedService method could not be found */
    public static final int SEED_STATUS_METHOD_NOT_FOUND = 2;
    /** Seeding aborted for unknown reasons */
    public static final int SEED_STATUS_OTHER = 3;
    /** OASeedService or seeding returned errors */
    public static final int SEED_STATUS_ERRORS = 4;
    /** OASeedService or seeding returned warnings */
    public static final int SEED_STATUS_EXTRACT_WARNING = 5;
    /** A reconnect is required */
    public static final int SEED_STATUS_RECONNECT_REQUIRED = 6;
    /** Seeding encountered a fatal database error */
    public static final int SEED_STATUS_DB_FATAL_ERROR = 7;
    /** Seeding exited due to data validation error */
    public static final int SEED_STATUS_DATA_VALIDATION_ERROR = 8;

    /**
     * Nothing checks that statusCode is one of the SEED_STATUS_* values; any int is stored as
     * given.
     */
    private int statusCode;
    private String statusMessage;
    private List<Throwable> exceptions = new ArrayList<Throwable>();
    private List<String> warnings = new ArrayList<String>();
    private List<String> extractFiles = new ArrayList<String>();
    private Map<String, Collection<String>> extractRefs = 
            new HashMap<String, Collection<String>>();
    /**
     * Sub-statuses keyed by enterprise id. setEnterpriseStatus ignores a null id or status, so
     * getEnterpriseStatus returns null only for ids that were never set.
     */
    private Map<String, OASeedStatus> enterpriseMap = new HashMap();
    /**
     * Unlike the other collections this one starts as null, and getExtractedObjects returns null
     * until setExtractedObjects is called.
     */
    private Map<String, List<OASeedExtractObjectTree>> extractedObjectsList;
  
    /**
     * Instances come only from the public constructors, which always set a code and a message.
     */
    private OASeedStatus() {
        super();
    }
    
    /**
     * Create a OASeedStatus instance with the given metadata.  If provided, the
     * OASeedStatus will already have one exception recorded in it.
     *
     * @param aStatusCode for this object.
     * @param aStatusMessage for this object.
     * @param t a throwable that will be recorded as one of the exceptions.
     */
    public OASeedStatus(int aStatusCode, String aStatusMessage, Throwable t) {
        this();
        statusCode = aStatusCode;
        statusMessage = aStatusMessage;
        // A null throwable leaves the list empty rather than adding a null entry, which toString
        // would dereference.
        if (t != null) {
            exceptions.add(t);
        }
    }

    /**
     * Create a OASeedStatus instance with the given metadata.  If provided, the
     * Throwable list and String list will have their content added to the OASeedStatus
     *
     *
     * @param aStatusCode for this object.
     * @param aStatusMessage for this object.
     * @param ex a list of exceptions that will be copied into this result object
     * @param ws a list of warnings that will be copied into this result object
     */
    public OASeedStatus(int aStatusCode, String aStatusMessage, 
                                     List<Throwable> ex, List<String> ws) {
        this();
        statusCode = aStatusCode;
        statusMessage = aStatusMessage;

        if (ex != null) {
            // Elements are copied into this status's own lists, so later changes to ex or ws do
            // not show up here.
            exceptions.addAll(ex);
        }

        if (ws != null) {
            warnings.addAll(ws);
        }
    }

    /**
     * @return the SeedStatus code
     */
    public int getStatusCode() {
        return statusCode;
    }

    /**
     * @return the seed status message
     */
    public String getStatusMessage() {
        return statusMessage;
    }

    /**
     * @return a List of Exceptions generated from the attempt to upload the seed data.
     */
    public List<Throwable> getExceptions() {
        // The live list is returned; adding to it changes this status.
        return exceptions;
    }

    /**
     * @return a List of String warnings generated from the attempt to upload the seed data.
     */
    public List<String> getWarnings() {
        return warnings;
    }

    /**
     * Get extracted file names
     */
    public List<String> getExtractFiles() {
        return extractFiles;
    }

    public void setExtractFiles(List<String> files) {
        // The caller's list is kept itself, unlike setExtractReferences, which copies entries into
        // the existing map. A null list makes getExtractFiles return null.
        this.extractFiles = files;
    }
    
    /**
     * Get extracted Entity Reference map
     */
    public Map<String, Collection<String>> getExtractReferences() {
        return extractRefs;
    }

    public void setExtractReferences(Map<String, Collection<String>> map) {
        // Clearing first makes this a replace rather than a merge. A null map throws from putAll
        // after the clear, which leaves the references empty.
        this.extractRefs.clear();
        this.extractRefs.putAll(map);
    }

    /**
     * An interface bundle extract is represented by multiple OASeedStatus.
     * setEnterpriseStatus and getEnterpriseStatus allows for a OASeedStatus
     * to have similar multi-enterprise bundling capabilities
     * 
     * @param eid enterprise id
     * @param es status for that enterprise
     */
    public void setEnterpriseStatus(String eid, OASeedStatus es) {
        if (eid != null && es != null)
            enterpriseMap.put(eid, es);
    }

    public OASeedStatus getEnterpriseStatus(String eid) {
        return enterpriseMap.get(eid);
    }

    public void setExtractedObjects(Map<String, List<OASeedExtractObjectTree>> objects) {
        this.extractedObjectsList = objects;
    }
    
    public Map<String, List<OASeedExtractObjectTree>> getExtractedObjects() {
        return extractedObjectsList;
    }

    /**
     * A method that provides a useful dump of the Seed Status contents.
     */
    @Override
    public String toString() {
        // Falls back to "\n" when line.separator is not set.
        String linesep = System.getProperty("line.separator", "\n");
        String stack = "";
        Throwable t;
        StackTraceElement stElement[];

        for (int i = 0; i < this.exceptions.size(); i++) {
            t = this.exceptions.get(i);
            stElement = t.getStackTrace();

            // Only stack frames are dumped; the exception class and message are not included.
            if (stElement != null) {
                stack += "Exception[" + i + "]: ";
                stack += linesep;
                for (int j = 0; j < stElement.length; j++)
                    stack += stElement[j].toString() + linesep;
            }
        }

        // For example, code 4 with message "failed" and no exceptions gives "Status=4\nfailed\n"
        // when the separator is "\n". A null message prints as "null".
        String msg = String.format("Status=%d%s%s%s%s",
                                        this.getStatusCode(), 
                                        linesep, 
                                        getStatusMessage(), 
                                        linesep, 
                                        stack);
        return msg;
    } 
}
