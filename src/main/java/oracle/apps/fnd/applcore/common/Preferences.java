package oracle.apps.fnd.applcore.common;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;

import oracle.apps.fnd.applcore.i18n.text.FormatUtil;
import oracle.jbo.JboException;

/**
 * <p><b>Description</b></p>
 * <p>
 * Utilities to obtain currency formatting patterns, and a cache of the
 * precision of each currency read from the database.
 * </p>
 *
 * @see oracle.apps.fnd.applcore.common.PreferencesBean
 **/
public class Preferences {
  //variable for storing currency codes and their precisions
  private static Hashtable ht = null;
  //variable for storing number of digits following the decimal separator
  //this will be used when precision for any currency is set to null
  private static int DEFAULT_PRECISION = 2;

 

 
  /**
   * Retrieve the currency format for the given currency code.
   * @param currencyCode with currency code.
   * @return a String object containing the format for the currency.
   */
  public static String currencyPattern(String currencyCode)
  {
    String pattern = FormatUtil.getCurrencyFormat(currencyCode);
    return pattern;
  }


 

  /**
   * Initialize Preferences.
   * Reads the precision of every currency from the database into the cache.
   */
   static void init()
  {
    // Without a connection nothing is read, and the cache keeps whatever it held before.
    Connection conn = ApplSessionUtil.getConnection();
    if(conn != null)
    {
      Statement pstmt = null;
      ResultSet rs = null;
      if(conn != null)
      {
        try
        {
          pstmt = conn.createStatement();
          String query = "select currency_code,PRECISION from fnd_currencies_vl ";
          rs = pstmt.executeQuery(query);
          while(rs.next()) {

            String code = rs.getString(1);
            BigDecimal precision = rs.getBigDecimal(2);
            // A null PRECISION is replaced by DEFAULT_PRECISION, so every cached code maps to an
            // Integer.
            if(precision == null) precision = new BigDecimal(DEFAULT_PRECISION);
            // The table is created on the first row; with an empty result it stays null.
            if(ht == null) ht = new Hashtable(240);
            // intValue drops any fraction, and a later row with the same code replaces the earlier
            // entry.
            ht.put(code,new Integer(precision.intValue()));
          }
        }catch(SQLException ex) {
          ex.printStackTrace();
          // The failure is rethrown as an unchecked JboException; the finally block still closes
          // everything and returns the connection.
          throw new JboException("Cannot get Currency Information");
        } finally {
          if(rs != null) {
            try { rs.close(); } catch(Exception ex){}
          }
          if(pstmt != null) {
            try { pstmt.close(); } catch (Exception ex){}
          }
          ApplSessionUtil.returnConnection(conn);
        }
      }
    }
  }

  /**
   * "symbol" selects the symbol format and "code" the code format; any other value, including
   * null, gives the plain format.
   */
  public static String currencyPatternWithPrecisionAndSymbol(String currencyCode, int precision, String symbol) {
    String pattern = null;
    if("symbol".equals(symbol))
     pattern = FormatUtil.getCurrencyFormatWithSymbol(currencyCode, precision);
    else if("code".equals(symbol))
     pattern = FormatUtil.getCurrencyFormatWithCode(currencyCode, precision);
    else
     pattern = FormatUtil.getCurrencyFormat(currencyCode, precision);
    return pattern;
  }
}
