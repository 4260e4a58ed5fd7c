package oracle.apps.fnd.applcore.oaext.model;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;

/**
 * The DataService must implement this interface to be compatible  with modules
 * generated with seed data support.
 */
public interface OASeedDataService {
    /**
     * Fields declared on an interface are implicitly public static final, so every implementing
     * DataService inherits RCS_ID and RCS_ID_RECORDED as constants.
     */
    public static final String RCS_ID = "$Header: atgpf/applcore/applications/Common/Model/src/oracle/apps/fnd/applcore/oaext/model/OASeedDataService.java /main/4 2010/10/19 22:49:55 devuser Exp $";
    public static final boolean RCS_ID_RECORDED = false;

    /**
     * Seeds the passed in seed data file (XML or ZIP)
     * 
     * @param fileName XML data file (for single interface seeding) or ZIP file for entity bundle of interface seeding
     * @param seedParameterMap parameters that are required for the seeding operation
     * 
     * @return OASeedStatus Upload status descriptor/container
     */
    public OASeedStatus seedUpload(String fileName, Map seedParameterMap);

    /**
     * Seeds the passed in seed data stream (XML or ZIP)
     * 
     * @param seedData data to seed
     * @param seedParameterMap parameters that are required for the seeding operation
     * 
     * @return OASeedStatus Upload status descriptor/container
     */
    @Deprecated
    public OASeedStatus seedUpload(InputStream seedData, 
                                                Map seedParameterMap);

    /**
     * Seeds the seed data (XML or ZIP) found at the passed in URL
     *
     * @param seedDataURL URL to data to seed
     * @param seedParameterMap parameters that are required for the seeding operation
     * 
     * @return OASeedStatus Upload status descriptor/container
     */
    public OASeedStatus seedUpload(URL seedDataURL, 
                                                Map seedParameterMap);

    /**
     * Extracts the seed data into the seed directory.
     *
     * @param seedDirectory directory the seed data is extracted into
     * @param seedParameterMap parameters that are required for the seeding operation
     *
     * @return OASeedStatus Extract status descriptor/container
     */
    public OASeedStatus seedExtract(String seedDirectory, 
                                                 Map seedParameterMap);

    /**
     * @return For the current seeded application module, the seed context;
     * referred to by Attribute Context, in the OASeedElement configuraiton.
     */
    public String getSeedContext();
}
