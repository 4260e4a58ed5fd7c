/*
 * Holds shared constants in one final class: service name keys with their package-private
 * implementation class names, connection pool and data source names, session namespace names,
 * audit key names, and a set of fixed values for numbers, characters and dates. Almost all are
 * plain literals. The exception is G_NULL_DATE, which a static initializer builds by parsing a
 * BC-era date string, leaving it null if that parse fails.
 */
package oracle.apps.fnd.applcore.oaext.model;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * OAFramework Common Class to define the contants to be used across all
 * framework artifacts.
 */


public final class OAConstants
{
    public final static String RCS_ID = "$Header: atgpf/applcore/applications/Common/Model/src/oracle/apps/fnd/applcore/oaext/model/OAConstants.java /main/24 2013/10/02 15:16:37 devuser Exp $";

    //OAFramework Services Name
    public final static String PROFILE_SERVICE = "ProfilesService";
    /**
     * Public service keys; each has a matching *_SERVICE_PROVIDER constant below that shares its
     * prefix.
     */
    public final static String MESSAGE_SERVICE = "MessagesService";
    public final static String DATA_SECURITY_SERVICE = "DataSecurityService";
    public final static String APPLICATION_SERVICE = "ApplicationService";
    public final static String LOOKUP_SERVICE = "LookupService";
    public final static String SETID_SERVICE = "SetIdService";
    public final static String LANGUAGE_SERVICE = "LanguageService";
    public final static String TAXONOMY_SERVICE = "TaxonomyService";
    public static final String ATTACHMENTS_SERVICE = "AttachmentsService";
     
    // DateBase related constants
    public final static String FND_CONNECTION_POOL = "FNDConnectionPool";
    /**
     * Uses the conventional "jdbc/" JNDI prefix for a data source name, while the pool name above
     * is a bare identifier.
     */
    public final static String FND_CONNECTION_DS = "jdbc/FNDConnectionDS";
    
    /// Application Session Context Name Space Constants 
    static final String XSG_NAME = "XS$GLOBAL_VAR";
    /**
     * Package-private, like XSG_NAME, so only classes in this package can refer to these namespace
     * names.
     */
    static final String XS_NAME  = "XS$SESSION";
   

    /// Service Implementation Class Name

    static final String PROFILE_SERVICE_PROVIDER = "oracle.apps.fnd.applcore.profiles.profileService.applicationModule.ProfileServiceAM";
    /**
     * No access modifier, so these fully qualified class names are visible only inside this
     * package, unlike the public service keys they pair with.
     */
    static final String MESSAGE_SERVICE_PROVIDER = "oracle.apps.fnd.applcore.messages.messageService.applicationModule.MessageServiceAM";
    static final String APPLICATION_SERVICE_PROVIDER = "oracle.apps.fnd.applcore.applications.applicationService.applicationModule.ApplicationAM";
    static final String LANGUAGE_SERVICE_PROVIDER = "oracle.apps.fnd.applcore.nls.languageService.applicationModule.LanguageServiceAM";
    static final String LOOKUP_SERVICE_PROVIDER = "oracle.apps.fnd.applcore.lookups.lookupService.applicationModule.LookupServiceAM";
    static final String SETID_SERVICE_PROVIDER = "oracle.apps.fnd.applcore.setid.setIdService.applicationModule.SetIdServiceAM";
    static final String TAXONOMY_SERVICE_PROVIDER = "oracle.apps.fnd.applcore.taxonomy.taxonomyService.applicationModule.ApplTaxonomyAM";
    static final String DATA_SECURITY_SERVICE_PROVIDER = "oracle.apps.fnd.applcore.dataSecurity.dataSecurityService.applicationModule.DataSecurityAM";
    static final String ATTACHMENTS_SERVICE_PROVIDER = "oracle.apps.fnd.applcore.attachments.service.v1.applicationModule.AttachmentsService";
    
    
    /*Constants used for lud code generation*/
    
    public final static String FND_AUDIT_LUD_WITHIN_TRANS = "FND_AUDIT_LUD_WITHIN_TRANS";
    /**
     * Each of these audit keys has a string value identical to its constant name.
     */
    public final static String FND_AUDIT_LUD = "FND_AUDIT_LUD";
    public final static String FND_AUDIT_LUD_EO_LIST = "FND_AUDIT_LUD_EO_LIST";
    
    /**
     * Long-Number types for number of digit from 1 to 38
     */

    public static final  BigInteger G_NULL_NUM1 = new BigInteger("-9");
    /**
     * Each G_NULL_NUMn is -(10^n - 1), written as n nines: NUM1 is -9, NUM2 is -99, NUM3 is -999,
     * and so on. Each is therefore the most negative integer that fits in n decimal digits.
     */
    public static final  BigInteger G_NULL_NUM2 = new BigInteger("-99");
    public static final  BigInteger G_NULL_NUM3 = new BigInteger("-999");
    public static final  BigInteger G_NULL_NUM4 = new BigInteger("-9999");
    public static final  BigInteger G_NULL_NUM5 = new BigInteger("-99999");
    public static final  BigInteger G_NULL_NUM6 = new BigInteger("-999999");
    public static final  BigInteger G_NULL_NUM7 = new BigInteger("-9999999");
    public static final  BigInteger G_NULL_NUM8 = new BigInteger("-99999999");
    public static final  BigInteger G_NULL_NUM9 = new BigInteger("-999999999");
    public static final  BigInteger G_NULL_NUM10 = new BigInteger("-9999999999");
    public static final  BigInteger G_NULL_NUM11 = new BigInteger("-99999999999");
    public static final  BigInteger G_NULL_NUM12 = new BigInteger("-999999999999");
    public static final  BigInteger G_NULL_NUM13 = new BigInteger("-9999999999999");
    public static final  BigInteger G_NULL_NUM14 = new BigInteger("-99999999999999");
    public static final  BigInteger G_NULL_NUM15 = new BigInteger("-999999999999999");
    public static final  BigInteger G_NULL_NUM16 = new BigInteger("-9999999999999999");
    public static final  BigInteger G_NULL_NUM17 = new BigInteger("-99999999999999999");
    /**
     * NUM18 (-999999999999999999) is the last of the series that fits in a long; Long.MIN_VALUE is
     * about -9.22E18.
     */
    public static final  BigInteger G_NULL_NUM18 = new BigInteger("-999999999999999999");
    /**
     * From NUM19 on, the magnitude (about 1E19) exceeds the long range, so BigInteger is required
     * rather than merely convenient.
     */
    public static final  BigInteger G_NULL_NUM19 = new BigInteger("-9999999999999999999");
    public static final  BigInteger G_NULL_NUM20 = new BigInteger("-99999999999999999999");
    public static final  BigInteger G_NULL_NUM21 = new BigInteger("-999999999999999999999");
    public static final  BigInteger G_NULL_NUM22 = new BigInteger("-9999999999999999999999");
    public static final  BigInteger G_NULL_NUM23 = new BigInteger("-99999999999999999999999");
    public static final  BigInteger G_NULL_NUM24 = new BigInteger("-999999999999999999999999");
    public static final  BigInteger G_NULL_NUM25 = new BigInteger("-9999999999999999999999999");
    public static final  BigInteger G_NULL_NUM26 = new BigInteger("-99999999999999999999999999");
    public static final  BigInteger G_NULL_NUM27 = new BigInteger("-999999999999999999999999999");
    public static final  BigInteger G_NULL_NUM28 = new BigInteger("-9999999999999999999999999999");
    public static final  BigInteger G_NULL_NUM29 = new BigInteger("-99999999999999999999999999999");
    public static final  BigInteger G_NULL_NUM30 = new BigInteger("-999999999999999999999999999999");
    public static final  BigInteger G_NULL_NUM31 = new BigInteger("-9999999999999999999999999999999");
    public static final  BigInteger G_NULL_NUM32 = new BigInteger("-99999999999999999999999999999999");
    public static final  BigInteger G_NULL_NUM33 = new BigInteger("-999999999999999999999999999999999");
    public static final  BigInteger G_NULL_NUM34 = new BigInteger("-9999999999999999999999999999999999");
    public static final  BigInteger G_NULL_NUM35 = new BigInteger("-99999999999999999999999999999999999");
    public static final  BigInteger G_NULL_NUM36 = new BigInteger("-999999999999999999999999999999999999");
    public static final  BigInteger G_NULL_NUM37 = new BigInteger("-9999999999999999999999999999999999999");
    /**
     * Thirty-eight nines is the widest value in the series, which ends here.
     */
    public static final  BigInteger G_NULL_NUM38 = new BigInteger("-99999999999999999999999999999999999999");
    
    /**
     * Unlike the negative integers above, this is a large positive decimal: 999 × 10^123, so the
     * BigDecimal has unscaled value 999 and scale -123.
     */
    public static final  BigDecimal G_NULL_NUM = new BigDecimal("9.99E125");


    // CHAR types
    public static final  String G_NULL_CHAR = new String("\0");
    
    // DATE type: BC-4712-01-01
    public static final  Date G_NULL_DATE;
        
    
    /**
     * G_NULL_DATE is a blank final, so it must be assigned exactly once on every path. Parsing
     * into the local gnd and assigning it after the try/catch satisfies that rule whether or not
     * parse throws.
     */
    static
    {
        Date gnd = null;
        try{
        // The "G" pattern letter reads the era text. Locale.ENGLISH makes "BC" match no matter
        // what the JVM default locale is.
        SimpleDateFormat sdf = new SimpleDateFormat("G-yyyy-MM-dd", java.util.Locale.ENGLISH);
        // SimpleDateFormat parses in the JVM default time zone with a default GregorianCalendar,
        // so a date this early is read on the Julian calendar. The resulting millisecond value
        // therefore depends on the host time zone.
        gnd = new Date(sdf.parse("BC-4712-01-01").getTime());
        }
        catch(ParseException ex){
            //ignore
        }
        // If the parse failed and its exception was swallowed, gnd is still null here, so
        // G_NULL_DATE ends up null rather than the class failing to load.
        G_NULL_DATE = gnd;
    } 
    
}
