package oracle.apps.fnd.applcore.i18n.util;

import oracle.i18n.util.LocaleMapper;

/**
 *
 * <b>Following utility methods are provided:</br></b>
 * Function name	         Input                   Output
 * getOracleTerritory        11- Java               Oracle Territory
 * getISOTerritory            10- Oracle            ISO Territory code
 *
 * Based on Oracle i18n LocaleMapper
 */
public class TerritoryMapper {
    //MapperId Variable
    //Indicate which type of territory identifier is involved:
    //  ORACLE = Oracle territory name
    //  ISO = ISO code for the territory ( eg GB)
    public static final int ORACLE= 10;
    /**
     * mapperId is ignored by both methods, so these values only tell callers which form they pass.
     */
    public static final int ISO = 11;

    /**
     * Any subclass constructor must call this one, so no instance can be created.
     */
    protected TerritoryMapper() {
        throw new UnsupportedOperationException();
    }

    /**
     * A public method: <b>Given an input ISO territory code</b>,
     * this method will identify the Oracle territory name matching the specified territory identification code.
     * The lookup <b>returns Null</b> if it is unable to find the specified Oracle territory parameters.
     *
     * @param mapperId  Indicate the type of territory identification code; not used.
     * @param territory A string representing the territory identifier
     *
     * @returns Oracle territory
     */
    public static String getOracleTerritory(int mapperId, String territory) {

        // Null input returns null before LocaleMapper is called.
        if (territory == null) {
            return null;
        }

        //Process request
       return LocaleMapper.getOraTerrFromJavaTerr(territory);
    }

     /**
      * A public method: To get the ISO code to match with the specified Oracle territory name.
     * The lookup <b>returns Null</b> if it is unable to find the specified Oracle territory parameters.
     *
     * @param mapperId  Indicate the type of territory identification code; not used.
     * @param territory A string representing the territory identifier
     *
     * @returns ISO territory code
     */

    public static String getISOTerritory(int mapperId, String territory) {
        //validate inputs
        if (territory == null) {
            // Null input returns null before LocaleMapper is called.
            return null;
        }
       //Process request
       return LocaleMapper.getJavaTerrFromOraTerr(territory);
   }
}
