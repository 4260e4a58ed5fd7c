package oracle.apps.fnd.applcore.rosetta;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;

import oracle.apps.fnd.applcore.common.ApplSessionUtil;
import oracle.jdbc.OracleCallableStatement;
import oracle.sql.ArrayDescriptor;

//-----------------------------------------------------------------------------
//   Holds the FND_API G_MISS_* and G_RET_STS_* constants read from the
//   database, and maps FND_API.G_MISS_NUM to and from the JTF special
//   number (-1962.0724).
//   example:
//     RosettaConstants.initialize(connection);
//     RosettaConstants.encodeNum(jtfNum);
//     RosettaConstants.decodeNum(returnedNum);
//
//   The values are private statics and should be read through the get*()
//   methods, which load them on first use if initialize() has not been
//   called yet.
//-----------------------------------------------------------------------------
public class RosettaConstants
{
  public static final String RCS_ID="$Header: atgpf/applcore/applications/Common/Model/src/oracle/apps/fnd/applcore/rosetta/RosettaConstants.java /main/7 2009/02/02 13:49:57 devuser Exp $";
  private static BigDecimal varGMissNum=null;
  private static String varGMissChar=null;
  private static Timestamp varGMissDate=null;
  /**
   * Scale is 4, and BigDecimal.equals compares scale as well as value, so -1962.07240 is not
   * treated as the JTF special number.
   */
  private static BigDecimal jtfGMissNum=new BigDecimal("-1962.0724");

  //----------------------------------------------------------------------------
  // Messaging constants.
  //----------------------------------------------------------------------------
  private static String gRetStsSuccess=null;
  private static String gRetStsError = null;
  private static String gRetStsUnexpError = null;

  /**
   * Set only after every value has been read; autoInit() also reads it outside the lock.
   */
  private static volatile boolean isInitialized=false;

  //----------------------------------------------------------------------------
  //   Retrieves all constant values with a single PL/SQL block.  Does
  //   nothing once the values have been loaded successfully; on failure
  //   the values are reset to null.
  //----------------------------------------------------------------------------
  public static void initialize(Connection conn)
  {
    OracleCallableStatement ocs=null;

    // A null connection leaves everything unloaded, so the get*() methods will try again through
    // autoInit().
    if (conn==null)
    {
      return;
    }

    if (!isInitialized)
    {
      try {
           ocs=(OracleCallableStatement)
               conn.prepareCall(
                 "begin :1 := fnd_api.g_miss_num; "+
                 ":2 := fnd_api.g_miss_char; "+
                 ":3 := fnd_api.g_miss_date; "+
                 ":4 := fnd_api.g_ret_sts_success; "+
                 ":5 := fnd_api.g_ret_sts_error; "+
                 ":6 := fnd_api.g_ret_sts_unexp_error; "+
                 " end;");
           ocs.registerOutParameter(1,Types.NUMERIC);
           // VARCHAR out parameters are registered with a maximum length of 31999 characters.
           ocs.registerOutParameter(2,Types.VARCHAR,0,31999);
           ocs.registerOutParameter(3,Types.DATE);
           ocs.registerOutParameter(4,Types.VARCHAR,0,31999);
           ocs.registerOutParameter(5,Types.VARCHAR,0,31999);
           ocs.registerOutParameter(6,Types.VARCHAR,0,31999);
           ocs.executeUpdate();
           varGMissNum=ocs.getBigDecimal(1);
           varGMissChar=ocs.getString(2);
           varGMissDate=ocs.getDATE(3).timestampValue();
           gRetStsSuccess=ocs.getString(4);
           gRetStsError=ocs.getString(5);
           gRetStsUnexpError=ocs.getString(6);
           // Set last, so a failure on any read leaves the class uninitialised and a later call
           // retries.
           isInitialized=true;
          }
          catch (Exception e)                //swallow the exception on purpose
          {
           // All values are cleared together so callers never see a mix of loaded and missing
           // constants.
           varGMissNum=null;
           varGMissChar=null;
           varGMissDate=null;
           gRetStsSuccess=null;
           gRetStsError=null;
           gRetStsUnexpError=null;
          }
          finally
          {
            try
            {
              if(ocs!=null)
              {
                ocs.close();
              }
            }
            catch (Exception e)              //swallow close exceptions
            {
              ocs=null;
            }
          }
    }
  }

  //----------------------------------------------------------------------------
  //  Ensures the cached values have been loaded up.
  //----------------------------------------------------------------------------
  private static void autoInit()
  {
    Connection conn=null;

    if (isInitialized)
    {
      return;
    }

    // Several threads can get past the check above at the same time, so the
    // loading is done under a lock.
    synchronized(lockObject)
    {
      // Checked again under the lock so a thread that waited here does not reload values another
      // thread has just loaded.
      if (varGMissNum!=null)
      {
        return;
      }

      try
      {
        conn=ApplSessionUtil.getConnection();   //get rid of this references as late as possible
        if (conn==null)
        {
          throw new Exception("RosettaConstants.autoInit()- OAUtility.getConnection() returned null.");
        }

        initialize(conn);
        // Only the local reference is dropped; the connection is not closed here.
        conn=null;
      }
      catch (Exception e)                //swallow the exception on purpose
      {
        // Failures leave the values null, so every later getter call makes a new attempt.
        conn=null;
      }
    }
  }




  //-----------------------------------------------------
  // Methods
  //-----------------------------------------------------

  //----------------------------------------------------------------------------
  //   If num is FND_API.G_MISS_NUM, returns the JTF special value
  //   (-1962.0724); if num is the JTF special value, returns
  //   FND_API.G_MISS_NUM; otherwise just passes num through.
  //----------------------------------------------------------------------------
  public static BigDecimal encodeNum(BigDecimal num)
  {
    if (num==null)
    {
      return null;
    }

    // Until the constants load, varGMissNum is null, so the JTF number is mapped to null and every
    // other value passes through unchanged.
    autoInit();

    if (num.equals(varGMissNum))
    {
      return jtfGMissNum;
    }
    else
    {
      if (num.equals(jtfGMissNum))
      {
        return varGMissNum;
      }
      else
      {
        return num;
      }
    }
  }

  //----------------------------------------------------------------------------
  //   Performs the same swap as encodeNum(), for values returned from
  //   PL/SQL.
  //----------------------------------------------------------------------------
  public static BigDecimal decodeNum(BigDecimal num)
  {
    if (num==null)
    {
      return null;
    }

    autoInit();

    // This is the same swap as encodeNum(), so decoding an encoded value gives back the original:
    // G_MISS_NUM becomes -1962.0724 and then G_MISS_NUM again.
    if (num.equals(varGMissNum))
    {
      return jtfGMissNum;
    }
    else if (num.equals(jtfGMissNum))
            {
              return varGMissNum;
            }
    else {
          return num;
         }
  }


  public static BigDecimal getGMissNum()
  {
    autoInit();
    return varGMissNum;
  }

  public static String getGMissChar()
  {
    autoInit();
    return varGMissChar;
  }

  public static Timestamp getGMissDate()
  {
    autoInit();
    return varGMissDate;
  }

  public static String getGRetStsSuccess()
  {
    autoInit();
    return gRetStsSuccess;
  }

  public static String getGRetStsError()
  {
    autoInit();
    return gRetStsError;
  }

  public static String getGRetStsUnexpError()
  {
    autoInit();
    return gRetStsUnexpError;
  }

  public static BigDecimal getGMissJtfNum()
  {
    return jtfGMissNum;                     // no need to initialize value, always the same
  }

  //---------------------------------------------------------
  // Private members
  //---------------------------------------------------------
  private static java.util.Hashtable<java.sql.Connection, java.util.Hashtable<String, ArrayDescriptor>> connToHt
    = new java.util.Hashtable<Connection, java.util.Hashtable<String, ArrayDescriptor>>();

  /**
   * Guards the loading in autoInit() for all threads.
   */
  private static Object lockObject=new Object();

  /**
   * A successful lookup is cached per connection and descriptor name, so later calls with the same
   * pair reuse it without calling createDescriptor again.
   */
  public static ArrayDescriptor getArrayDescriptor(String name, Connection conn)
  {
    ArrayDescriptor retval=null;
    java.util.Hashtable<String, ArrayDescriptor> strToAd = connToHt.get(conn);

    if (strToAd==null)
    {
      strToAd=new java.util.Hashtable<String, ArrayDescriptor>();
      connToHt.put(conn, strToAd);
    }
    retval = strToAd.get(name);
    if (retval==null)
    {
      try
      {
        retval=ArrayDescriptor.createDescriptor(name, conn);
      }
      catch (SQLException se)
      {
        retval=null;
      }
      if (retval!=null) strToAd.put(name, retval);
    }
    
    
    return retval;
  }
}
