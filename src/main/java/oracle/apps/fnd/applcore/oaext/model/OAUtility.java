package oracle.apps.fnd.applcore.oaext.model;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLSyntaxErrorException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;

import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.sql.DataSource;

import oracle.adf.share.ADFContext;
import oracle.apps.fnd.applcore.common.ApplSession;
import oracle.apps.fnd.applcore.common.ApplSessionUtil;
import oracle.apps.fnd.applcore.log.AppsLogger;
import oracle.apps.fnd.applcore.messages.FndMessagesResourceBundle;
import oracle.apps.fnd.applcore.messages.messageService.MessageVORow;
import oracle.apps.fnd.applcore.messages.messageService.applicationModule.MessageServiceAMImpl;
import oracle.jbo.ApplicationModule;
import oracle.jbo.ApplicationModuleHome;
import oracle.jbo.ConfigException;
import oracle.jbo.DMLException;
import oracle.jbo.JboException;
import oracle.jbo.Row;
import oracle.jbo.ValidationException;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.ViewObject;
import oracle.jbo.client.Configuration;
import oracle.jbo.common.ampool.EnvInfoProvider;
import oracle.jbo.server.DBTransaction;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.driver.OracleDriver;

/**
 * Provides common services such as method invocation.
 * This util class is NOT supposed to be serializable.
 */
public final class OAUtility
{
  public static final String RCS_ID = "$Header: atgpf/applcore/applications/Common/Model/src/oracle/apps/fnd/applcore/oaext/model/OAUtility.java /main/38 2013/12/06 19:41:14 devuser Exp $";

    private static final String AM_FROM_CONFIG = "AMFROMCONFIG"; //Indicates if the current AM is 
                                                                 // obtained from config 
    private static String CONNFILE_PROPERTY_NAME = "APPCONNFILE";

    // Session scope attribute; when TRUE, root AMs are connected
    // to the Application DB datasource.
    public static final String USE_APPLICATION_DB_ENV_INFO_PROVIDER =
        "OAUtility.UseApplicationDBEnvInfoProvider";

    public static final String OC4J_CLASS         = "oracle.oc4j.util.ClassUtils";
    public static final String WLS_CLASS          = "weblogic.Server";

    public OAUtility()
    {
    }

    public static boolean isEqual(Object pObject1, Object pObject2)
    {
        // Two nulls count as equal. One null and one non-null never do.
        if (  (pObject1 != null && pObject2 != null) && pObject1.equals(pObject2) )
            return true;
        else if ( pObject1 == null && pObject2 == null )
            return true;
        else
            return false;
    }

    public static boolean isNotEqual(Object pObject1, Object pObject2)
    {
        return !isEqual(pObject1,pObject2);
    }

    public static boolean isInDateRange(Timestamp pCheckDate,
                                        Timestamp pStartDate,
                                        Timestamp pEndDate)
    {
        // A null check date is never in range, even when both bounds are null.
        if ( pCheckDate == null )
            return false;

        Timestamp startDate = pStartDate;

        if ( startDate == null )
            // Ensure we never get a null pointer below.
            startDate = pCheckDate;

        Timestamp endDate = pEndDate;

        if ( endDate == null )
            // Ensure we never get a null pointer below.
            endDate = pCheckDate;

        // Both bounds are inclusive. A null bound was replaced by the check date itself, so that
        // side always passes. With no end date, any check date on or after the start is in range.
        return ( (pCheckDate.compareTo(startDate) >= 0) &&
                 (pCheckDate.compareTo(endDate) <= 0) );
    }

    /**
     * Invokes the named public method without parameters on the target object.
     * @param methodName The method name.
     * @param obj The target object.
     * @throws JboException If the method could not be found or invoked.
     */
    @SuppressWarnings("unchecked")
    public static Serializable invokeMethod(String methodName, Object obj)
    {
        // Empty arrays select the no-argument overload.
        Serializable[] methodParams = new Serializable[0];
        Class[] methodParamTypes = new Class[0];
        return invokeMethod(methodName, methodParams, methodParamTypes, obj);
    }

    @SuppressWarnings("unchecked")
    public static Serializable invokeMethod(String methodName,
                                            Serializable[] methodParams,
                                            Object obj)
    {
        // All parameters are treated as String typed
        Class[] methodParamTypes = 
            new Class[(methodParams == null ? 0 : methodParams.length)];
        for (int i = 0; i < methodParamTypes.length; i++)
            methodParamTypes[i] = String.class;

        return invokeMethod(methodName, methodParams, methodParamTypes, obj);
    }

    @SuppressWarnings("unchecked")
    public static Serializable invokeMethod(String methodName,
                                            Serializable[] methodParams,
                                            Class[] methodParamTypes,
                                            Object obj)
    {
        // Get the method reference
        Method method = null;
        try {
            // getMethod finds public methods only, inherited ones included. obj must not be null.
            method = obj.getClass().getMethod(methodName, methodParamTypes);
        } 
        catch (NoSuchMethodException nsme) {
            String signature = "No method with signature - " + methodName;
            if (methodParamTypes.length > 0)
                signature += "(" + methodParamTypes[0].toString();
            for (int i = 1; i < methodParamTypes.length; i++)
                signature += ", " + methodParamTypes[i].toString();
            if (methodParamTypes.length > 0)
                signature += ")";
            else
                signature += "()";
            throw new JboException(nsme);                
        }

        // Invoke the method.
        try {
            // A void method yields null here. A return value that is not Serializable fails this
            // cast with ClassCastException, which the catch below wraps in a JboException.
            return (Serializable) method.invoke(obj, (Object[]) methodParams);
        } catch (Exception e) {
            // The reflective wrapper is removed so that a ValidationException thrown by the target
            // reaches the caller unchanged. Every other failure is wrapped in a JboException.
            if (e instanceof InvocationTargetException) {
                Throwable innerEx = e;
                innerEx = ((InvocationTargetException)e).getTargetException();
                if (innerEx instanceof ValidationException)
                    throw (ValidationException) innerEx;
                else
                    throw new JboException(e);
            } else if (e instanceof ValidationException)
                throw (ValidationException)e;
            else
                throw new JboException(e);
        } 
    }

    public static java.sql.Date getSQLDate(java.util.Date d, TimeZone tz)
    {
        // Truncates to midnight in tz, not in the JVM default zone. For example, an instant at
        // 23:30 UTC becomes midnight of the following day when tz is UTC+2, because that instant
        // is 01:30 there. d must not be null.
        java.util.Calendar cal = java.util.Calendar.getInstance(tz);
        cal.setTimeInMillis(d.getTime());
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return new java.sql.Date(cal.getTimeInMillis());
    }

   public static ApplSession getSession()
    {
        return ApplSessionUtil.getSession();
    }

    /**
     * Returns null when there is no current session.
     */
    public static Connection getLWSConnection(){

        ApplSession sess = getSession();
        if(sess == null){
          return null;
        }

        return sess.getConnection();
    } 


  public static Connection getConnection()
  {
     return ApplSessionUtil.getConnection();
  }

  /* Returns a connection from the JNDI datasource lookup, given the data source name
  */


  public static Connection getConnection(String dataSourceName)
  {
    DataSource dataSource;      
      
    try 
    {
      // Naming and SQL failures are both wrapped in JboException.
      InitialContext initialCtx = new InitialContext();      
      
      dataSource  = (DataSource) initialCtx.lookup(dataSourceName);
    }
    catch (NamingException e) 
    {
      throw new JboException (e);
    }
    try
    {
      // The caller owns the returned connection and must close it.
      Connection conn = dataSource.getConnection();  
      return conn;      
    }
    catch (SQLException e)
    {
      throw new JboException (e);
    }  
  }   

  //Get XS session attribute from Global Name Space
  public static String getXSSessionAttributeInGlobalNameSpace(String attrName){
    return getXSSessionAttribute(attrName, "XS$GLOBAL_VAR");      
  } 

  //Get XS session attribute from XS NameSpace
  public static String getXSSessionAttributeInXSNameSpace(String attrName){
    return getXSSessionAttribute(attrName, "XS$SESSION");  
  } 

  /*
   * Get XS Session information for a named attribute in a 
   * specific namespace
   * @param String attrName
   * @param String nameSpace
   */
  public static String getXSSessionAttribute(String attrName, String nameSpace){
    return ApplSessionUtil.getNamespaceAttribute(nameSpace, attrName);        
  }

    /**
     * Implementation of EnvInfoProvider interface.
     * The connections are obtained using the name of the
     * Application DB DataSource.
     */
  private static class ApplicationDBEnvInfoProvider
      implements EnvInfoProvider
  {
    public ApplicationDBEnvInfoProvider()
    {
    }

    /**
     * Always set datasource name to the Application DB
     */
    public Object getInfo(String paramString, Object object)
    {
      Hashtable jdbcProp = (Hashtable) object;
      // Overwrites the JDBCDataSource entry in the connection properties. Whatever datasource the
      // configuration names, the AM then connects to the Application DB datasource.
      jdbcProp.put("JDBCDataSource",
                   ApplSessionUtil.getApplicationDBDSName());
      // The returned value is always null. The provider works only through its change to the
      // Hashtable.
      return null;
    }

    public void modifyInitialContext(Object object)
    {
    }

    public int getNumOfRetries()
    {
      // Zero retries, so a failed connection is not retried through this provider.
      return 0;
    }
  }

    /**
     * Creates Root Application using the Configuration's method.
     * If the AM could not be obtained this way (null result, or a configuration
     * exception in TEST Mode), the application module is created using the
     * home interface.
     *
     * @param appMod corresponds to 'frm'('Fully Qualified Root Application Module')
     * @param configName corresponds to 'cfg' that holds the entire App level Config
     *
     * @return Application Module
     */
public static ApplicationModule createRootApplicationModule(final String appMod ,
                                                            final String configName) {

        ApplicationModule am = null;
        try {
            // Only a Boolean TRUE in session scope switches providers. A String "true" leaves the
            // default configuration connection in place.
            if (Boolean.TRUE.equals(ADFContext.getCurrent().getSessionScope().get(USE_APPLICATION_DB_ENV_INFO_PROVIDER))) {
                // Return appmodule connected to the Application DB
                am = Configuration.createRootApplicationModule(appMod , configName,
                                                               new ApplicationDBEnvInfoProvider());
            } else {
                am = Configuration.createRootApplicationModule(appMod , configName);
            }
            // releaseRootApplicationModule reads this marker to return the AM to the pool. AMs
            // built through the home interface never get it and are disconnected instead. The cast
            // assumes the configured AM class extends OAApplicationModuleImpl.
            if (am != null) {
                ((OAApplicationModuleImpl)am).setProperty(AM_FROM_CONFIG, "true");
            }
            //if am is still null after the above, use the home interface
            if (am == null) {
                System.out.println("OAUtility.createRootApplicationModule: creating AM using home interface"
                                   + " since AM is null. Call Stack is as follows: " +
                                   OAUtility.getCallStack("Creating AM using Home Interface"));                      
                am = OAUtility.createApplicationModule(appMod);
            }

        } catch (ConfigException e){
            String testMode = System.getProperty("TEST_MODE");
            // TEST_MODE must equal "ON" exactly. In any other case the configuration failure
            // propagates.
            if (!("ON".equals(testMode))) { 
                throw e;
            }
            else { 
                System.out.println("OAUtility.createRootApplicationModule: creating AM using home interface since "
                                   + "exception raised while creating AM. Call Stack is as follows: " +
                                   OAUtility.getCallStack("Creating AM using Home Interface"));
                am = OAUtility.createApplicationModule(appMod);
            }
        }
        catch (DMLException dmle)
        {
        Throwable cause = dmle.getCause();
        String testMode = System.getProperty("TEST_MODE");
    
        // Falls back to the home interface when the cause is a NameNotFoundException or a subclass
        // of it, or in test mode. If that still yields no AM, the original DMLException is
        // rethrown.
        if((cause != null && NameNotFoundException.class.isAssignableFrom(((Object)cause).getClass())) ||  "ON".equals(testMode)){
    
            am = OAUtility.createApplicationModule(appMod);
        }
        if(am == null)
        {
          throw dmle;
        }
        }
        // May be null when the home-interface fallback also fails on the ConfigException or
        // null-result paths.
        return am;
    }  

  /** 
   * Creates Application Module using the Home Interface.
   * Try to establish a connection using the datasource. If it fails in TEST Mode,
   * obtain the connection directly using the DB host, port, SID from the Properties
   * file named by the APPCONNFILE system property.
   * @param appMod corresponds to 'frm'('Fully Qualified Root Application Module')
   *
   * @return Application Module, or null if it could not be created or connected
   */

private static ApplicationModule createApplicationModule(final String appMod)
{
  ApplicationModule am = null;
  Properties env = new Properties();
  // The lookup below goes through the JBO initial context factory with the LOCAL deploy platform,
  // not through the server's default JNDI context.
  env.put( "java.naming.factory.initial", "oracle.jbo.common.JboInitialContextFactory");
  env.put("DeployPlatform" , "LOCAL");

  try
  {
   InitialContext ic = new InitialContext (env); 
   
   ApplicationModuleHome amHome = (ApplicationModuleHome)ic.lookup(appMod);
    //get an instance of the root application module
   am = amHome.create() ;
  }
  catch(Exception e)
  {
    // Any failure to look up or create the AM leads to the null return below.
    System.out.println("Unable to create Application Module");
  }
  if(am == null)
    return null;

  String dsName = ApplSessionUtil.getApplicationDBDSName();

  try {

  InitialContext ic = new InitialContext();
  // The lookup comes first so that a missing datasource fails here and reaches the test-mode
  // fallback, rather than failing inside the transaction.
  ic.lookup(dsName);
 

  boolean commit = false;
  //connect to the data source
  am.getTransaction().connectToDataSource(null , dsName, commit);
  return am;

  }
  catch (Exception e)
  {
    System.out.println("Failed to connect using global datasource.");
    String testMode = System.getProperty("TEST_MODE");
    
    // The direct-connection fallback applies only when TEST_MODE is exactly "ON". Otherwise a
    // connect failure yields null.
    if ("ON".equals(testMode)) //check for TESTMode
    {
      String propName = System.getProperty(CONNFILE_PROPERTY_NAME);
      FileInputStream propFile = null;
      try
      {
        propFile = new FileInputStream(propName);
        Properties dbProp = new Properties();
        // The file's entries are loaded into env, the same Properties used for the initial context
        // above. Only user and password are copied into dbProp for connect.
        env.load(propFile);
  
        String dbName = trim(env.getProperty("DB_NAME"));
        String dbPort = trim(env.getProperty("DB_PORT"));
        String dbHost = trim(env.getProperty("DB_HOST"));
        String user = trim(env.getProperty("DB_USERNAME"));
        String password = trim(env.getProperty("DB_PASSWORD"));
        
        
        // Builds a thin URL in host:port:SID form. For example, DB_HOST dbhost, DB_PORT 1521 and
        // DB_NAME DB1 give jdbc:oracle:thin:@dbhost:1521:DB1.
        StringBuilder conn = new StringBuilder();
        conn.append("jdbc:oracle:thin:@");
        conn.append(dbHost);
        conn.append(":");
        conn.append(dbPort);
        conn.append(":");
        conn.append(dbName);
        
        dbProp.put("user", user);
        dbProp.put("password" ,password);

        am.getTransaction().connect ( conn.toString() , dbProp);
        return am;
      }
      catch (FileNotFoundException f)
      {
        System.out.println("Unable to get the Configuration file");           
      }
      catch( IOException i)
      {
        System.out.println("Unable to open the Configuration file");
      }
      finally
      {
        if (propFile != null)
        {
          try
          {
            propFile.close();
          }
          catch (IOException ioe) {}
        }
      }
      return null;
    }
    return null;
  }
   
}

    /**
     * Returns the current call stack as a string.
     *
     * @param   msg - message of the exception used to capture the stack.
     * @return- String.
     */
    private static String getCallStack(String msg)
    {
      if(msg == null)
        msg = "This is not a real exception. This is the call stack : ";
      // The exception is built only to capture the current stack. It is never thrown.
      return getStackTrace(new Exception(msg));
    }

    /**
     * This is the function to print the Exception Stack Trace
     *
     * @param   Throwable - e.
     * @return- String.
     */
    private static String getStackTrace(Throwable e)
    {
       StringWriter sw = new StringWriter();
       e.printStackTrace(new PrintWriter(sw));
       return sw.toString();
    }    

 /**
  * A null value passes through unchanged.
  */
 private static String trim(String toTrim)
 {
  if(toTrim != null)
  return toTrim.trim();
  else
  return toTrim;
 }

/**
 * Connection properties are loaded from the APPCONNFILE file and then reused by every later call.
 */
private static Properties cProps = null;

private static Connection getConnectionLocal() throws SQLException
{
  Properties props = getProperties();
  if(props == null)
    return null;

  String pDBHost = (String)props.get("DB_HOST");
  String pDBPort = (String)props.get("DB_PORT");
  String pDBName = (String)props.get("DB_NAME");
  String username = (String)props.get("DB_USERNAME");
  String password = (String)props.get("DB_PASSWORD");
  String connectString = null;

  boolean firstCheck = ((pDBHost == null) || (pDBPort == null)) ;
  boolean secondCheck = ((pDBName == null) || (username == null) || (password == null)) ;
  Connection conn = null;
  
  // If any of the five entries is missing, this returns null instead of throwing. A failed connect
  // still throws SQLException.
  if ( firstCheck || secondCheck)
  {
    conn = null;
  }
  else
  {
    final String colon=":";
    connectString = "jdbc:oracle:thin:@" + pDBHost +  colon + pDBPort + colon + pDBName; 
    conn = DriverManager.getConnection(connectString, username, password);
  }
  
  return conn;
}

private static Properties getProperties()
{
    if (cProps != null)
    {
       return cProps;
    }
    else
    {
      synchronized(FndMessagesResourceBundle.class)
      {
        try
        {
          // Registers the Oracle driver so DriverManager can resolve the thin URL in
          // getConnectionLocal. A registration failure is ignored.
          DriverManager.registerDriver(new OracleDriver());
        }
        catch (SQLException sqle )
        {
          sqle = null;
        }
        String pFileName = System.getProperty("APPCONNFILE");
        FileInputStream fis = null;
        Properties props = new Properties();

  
        try {
        try {
              fis = new FileInputStream(pFileName);
            }
        catch (FileNotFoundException fnfe) {fnfe=null;}
        try
        {
          props.load(fis);
        } catch (IOException ioe) {ioe=null;}
        }
        finally {
                   if(fis!=null)
             {
               try {  
               fis.close();
             }
             catch(IOException ioe) {ioe=null;}
             }                    
         }
        
        // Keys and values are trimmed, so a line "DB_PORT=1521 " with a trailing space yields the
        // value 1521.
        cProps = new Properties();      
        
        Enumeration e = props.keys();
        while (e.hasMoreElements())
        {
          String key = (String)e.nextElement();
          String value = props.getProperty(key);
          if(key != null)
            key=key.trim();
          if(value != null)
            value=value.trim();
          cProps.put(key, value);
        }
    
             }
        }
        
  return cProps;
}

    /**
     * Method to get Document Sequence.
     *   Wrapper to get_seq_val2 API
     * @param appId -
     * @param categoryCode -
     * @param sobId - 
     * @param methodCode -
     * @param txnDate -
     * @param seqVal -
     * @param suppressWarn -
     * @param suppressError -
     * @return DocSeqValue -
     */
    public static Long getDocSequence(Long appId, String categoryCode, Long sobId,
                                String methodCode, Timestamp txnDate, Long seqVal,
                                String suppressWarn, String suppressError,
                                DBTransaction dbTxn) {
       // Passes a null detType, which is bound as SQL NULL.
       return getDocSequence(appId,categoryCode,null,sobId,methodCode,txnDate,seqVal,
                             suppressWarn, suppressError, dbTxn);
    }                                  

    /**
     * Method to get Document Sequence.
     *   Wrapper to get_seq_val2 API
     * @param appId -
     * @param categoryCode -
     * @param detType -
     * @param sobId - 
     * @param methodCode -
     * @param txnDate -
     * @param seqVal -
     * @param suppressWarn -
     * @param suppressError -
     * @return DocSeqValue -
     */
    public static Long getDocSequence(Long appId, String categoryCode, String detType, Long sobId,
                                String methodCode, Timestamp txnDate, Long seqVal,
                                String suppressWarn, String suppressError,
                                DBTransaction dbTxn) {
       Long docSeq[] = getDocSequenceValueWithId(appId,categoryCode,detType,sobId,methodCode,txnDate,seqVal,
                                     suppressWarn, suppressError, dbTxn);       
       // docSeq[0] may be null when the database returned no sequence value.
       if (docSeq != null && docSeq.length == 2) 
           return docSeq[0];
       throw new JboException("Cannot get Document Sequence");    
    }                                  

  /**
   *    Wrapper to get_seq_val2 API  
   * @param appId - The id for the application.
   * @param categoryCode -
   * @param sobId -
   * @param methodCode -
   * @param txnDate -
   * @param seqVal -
   * @param suppressWarn - This is passes as a value N or Y
   * @param suppressError - Passed as a value N or Y.
   * @param dbTxn - DBTransaction handle passed.
   * @return sequence value and document sequence id
   */   
    public static Long[] getDocSequenceValueWithId(Long appId, String categoryCode, Long sobId,
                                String methodCode, Timestamp txnDate, Long seqVal,
                                String suppressWarn, String suppressError,
                                DBTransaction dbTxn) {
       return getDocSequenceValueWithId(appId,categoryCode,null,sobId,methodCode,txnDate,seqVal,
                                     suppressWarn, suppressError, dbTxn);
    }

    /**  
   *    Wrapper to get_seq_val2 API  
   * @param appId - The id for the application.
   * @param categoryCode -
   * @param detType -
   * @param sobId -
   * @param methodCode -
   * @param txnDate -
   * @param seqVal -
   * @param suppressWarn - This is passes as a value N or Y
   * @param suppressError - Passed as a value N or Y.
   * @param dbTxn - DBTransaction handle passed.
   * @return sequence value and document sequence id
   */   
    public static Long[] getDocSequenceValueWithId(Long appId, String categoryCode, String detType, Long sobId,
                                String methodCode, Timestamp txnDate, Long seqVal,
                                String suppressWarn, String suppressError,
                                DBTransaction dbTxn)
    {
      // Named-notation call. :1 receives the status, :8 carries the sequence value in and out, and
      // :9 returns the document sequence id.
      String sql =       
        "begin "+":1" + " := fnd_seqnum.get_seq_val2" +
        "(" +           
        "app_id=>" + ":2" + "," +
        "cat_code=>" + ":3" + "," +            
        "det_type=>" + ":4" + "," +            
        "sob_id=>" + ":5" + "," +            
        "met_code=>" + ":6" + "," +            
        "trx_date=>" + ":7" + "," +            
        "seq_val=>" + ":8" + "," +
        "docseq_id=>" + ":9" + "," +
        "suppress_error=>" + ":10" + "," +
        "suppress_warn=>" + ":11" +
        ");" + " end;";
      
      OracleCallableStatement stmt = null;
      Long seqValue = null;
      Long docSeqId = null;
      Long []ret = new Long[2];
      int status = 0;

      try {             
          stmt = (OracleCallableStatement)dbTxn.createCallableStatement(sql, 1);
          stmt.registerOutParameter(1, Types.INTEGER, 0);
          if(appId != null)
            stmt.setLong(2,appId);
          else
            stmt.setNull(2, Types.NUMERIC);
          if(categoryCode!= null)
            stmt.setString(3,categoryCode);
          else
            stmt.setNull(3, Types.VARCHAR);
          if(detType!= null)
            stmt.setString(4,detType);
          else
            stmt.setNull(4, Types.VARCHAR);            
          if(sobId!= null)
            stmt.setLong(5,sobId);
          else
            stmt.setNull(5, Types.NUMERIC);
          if(methodCode!= null)
            stmt.setString(6,methodCode);
          else
            stmt.setNull(6, Types.VARCHAR);
          if(txnDate!= null)
            stmt.setTimestamp(7,txnDate);
          else
            stmt.setNull(7, Types.DATE);
          if(seqVal!= null)
            stmt.setLong(8,seqVal);
          else
            stmt.setNull(8, Types.NUMERIC);            
          // Index 8 is both input and output. The seed value set above goes in, and the generated
          // sequence value is read back from the same position after execute.
          stmt.registerOutParameter(8, Types.INTEGER, 0);
          stmt.registerOutParameter(9, Types.INTEGER, 0);        
          // A null suppress flag is sent as "N".
          if(suppressError == null)
              suppressError = "N";            
          stmt.setString(10,suppressError);
          if(suppressWarn == null)
              suppressWarn = "N";
          stmt.setString(11,suppressWarn);        
          stmt.execute();
          OAExceptionUtils.checkErrors(dbTxn);        
          status = stmt.getInt(1);
          if(status != 0)
              raiseDocSeqException(status, dbTxn);            
          // getLong returns 0 for SQL NULL, so wasNull is checked right after each read to turn
          // that 0 back into null. The returned array can therefore hold null entries.
          seqValue = Long.valueOf(stmt.getLong(8));                          
          if (stmt.wasNull()) seqValue = null;
          docSeqId = Long.valueOf(stmt.getLong(9));                          
          if (stmt.wasNull()) docSeqId = null;            
          ret[0] = seqValue;
          ret[1] = docSeqId;
      } 
      catch (SQLException s) 
      {
          throw new JboException(s);
      } 
      finally 
      {
          // A close failure is ignored so it cannot replace the result or an exception already in
          // flight.
          try 
          {
              if (stmt != null) stmt.close();
          }
          catch (Exception s){}
      }
      OAExceptionUtils.checkErrors(dbTxn);
      // Any non-zero status other than -1 has already thrown inside the try, so only -1 arrives
      // here, and the error check runs again after the statement is closed.
      if (status != 0)
        raiseDocSeqException(status, dbTxn); 
        return ret;
           
    }

    /** 
      * Raise Document Sequence Exception based on the Execption return by 
      * get_seq_val2 API       
      * @param status - The error status returned. 
      * @param dbTxn - DBTransaction handle passed.
      */  
      public static void raiseDocSeqException(int status, DBTransaction dbTxn)
      {     
           
         // The message service is the nested service "MessagesService" of the root AM of dbTxn.
         // Both casts assume the FND implementation classes.
         MessageServiceAMImpl msgsvc =
             (MessageServiceAMImpl)((OAApplicationModuleImpl)dbTxn.getRootApplicationModule()).getFNDNestedService("MessagesService");
         MessageVORow msg = null;
         // Each negative status maps to one FND message and throws. -1 throws nothing here and
         // leaves reporting to OAExceptionUtils.checkErrors. Every other value, 0 and positives
         // included, throws the generic cannot-get message, so this should be called only for a
         // non-zero status.
         switch (status)
           {
                case -18:
                  msg = msgsvc.getMessage("FND", "FND_CMN_DOCSEQ_INVALID_TRXDATE");
                  throw new JboException(msg.getMessageText());
                case -17:
                  msg = msgsvc.getMessage("FND", "FND_CMN_DOCSEQ_APP_ID");
                  throw new JboException(msg.getMessageText());
                case -16:
                  msg = msgsvc.getMessage("FND", "FND_CMN_DOCSEQ_METH_CODE");
                  throw new JboException(msg.getMessageText());
                case -15:
                  msg = msgsvc.getMessage("FND", "FND_CMN_DOCSEQ_BOOKS_ID");
                  throw new JboException(msg.getMessageText());
                case -14:
                  msg = msgsvc.getMessage("FND", "FND_CMN_DOCSEQ_CATCODE");
                  throw new JboException(msg.getMessageText());
                case -13:
                  msg = msgsvc.getMessage("FND", "FND_CMN_DOCSEQ_INVALID_NAME");
                  throw new JboException(msg.getMessageText());
                case -12:
                  msg = msgsvc.getMessage("FND", "FND_CMN_DOCSEQ_SEQDATE");
                  throw new JboException(msg.getMessageText());
                case -11:
                  msg = msgsvc.getMessage("FND", "FND_CMN_DOCSEQ_MSG_FLAG");
                  throw new JboException(msg.getMessageText());
                case -10:
                  msg = msgsvc.getMessage("FND", "FND_CMN_DOCSEQ_SEQNAME");
                  throw new JboException(msg.getMessageText());
                case -9:
                  msg = msgsvc.getMessage("FND", "FND_CMN_DOCSEQ_SEQTYPE");
                  throw new JboException(msg.getMessageText());
                case -8:
                  msg = msgsvc.getMessage("FND", "FND_CMN_DOCSEQ_SEQNUM_NO");
                  throw new JboException(msg.getMessageText());
                case -7:
                  msg = msgsvc.getMessage("FND", "FND_CMN_DOCSEQ_SEQ_NUMBERING");
                  throw new JboException(msg.getMessageText());
                case -6:
                  msg = msgsvc.getMessage("FND", "FND_CMN_DOCSEQ_SEQ_NOTUNIQUE");
                  throw new JboException(msg.getMessageText());
                case -5:
                  msg = msgsvc.getMessage("FND", "FND_CMN_DOCSEQ_SEQ_NOTPASSED");
                  throw new JboException(msg.getMessageText());
                case -4:
                  msg = msgsvc.getMessage("FND", "FND_CMN_DOCSEQ_PROFILE_NOTSET");
                  throw new JboException(msg.getMessageText());
                case -3:
                  msg = msgsvc.getMessage("FND", "FND_CMN_DOCSEQ_INACTIVE");
                  throw new JboException(msg.getMessageText());
                case -2:
                  msg = msgsvc.getMessage("FND", "FND_CMN_DOCSEQ_NO_ASSIGNMENT");
                  throw new JboException(msg.getMessageText());
                case -1:                 
                  OAExceptionUtils.checkErrors(dbTxn);
                  break;
                default:
                  msg = msgsvc.getMessage("FND", "FND_CMN_DOCSEQ_CANNOT_GET");
                  throw new JboException(msg.getMessageText());                
             }        
      }

    /** Returns true if the current execution of the code is in the 
  JEE mode.
  @return true if running in JEE mode.
*/
public boolean isRunningInJ2EEMode()
{
// Unlike the other members, this one needs an instance.
return ADFContext.getCurrent().isJEE();
}

/**
     * Method returns the Application Module to the Pool
     * This method should always be used in conjuction with createRootApplicationModule method
     * @param am corresponds to the application module that needs to be released back to the pool
     * @param remove passed on to Configuration.releaseRootApplicationModule.
     */
public static void releaseRootApplicationModule(ApplicationModule am , boolean remove)
{
// Only AMs marked by createRootApplicationModule go back to the pool. Any other AM just has its
// transaction disconnected. am must not be null.
if (("true").equals(am.getProperty(AM_FROM_CONFIG)))
Configuration.releaseRootApplicationModule(am , remove); 
  
  // AM not obtained from config: disconnect its transaction
else
  am.getTransaction().disconnect();

}
    /**
     * Method to generate a filtered row collection based on the passed attribute name and value
     * @param vo corresponds to <code>ViewObject</code>
     * @param attr name of the attribute to base the row filtering.
     * @param value of attr to filter on. Note only single valued attribute enabled at the moment.
     * @return empty collection if no match found
     */
  public static Row[] filterRow(ViewObject vo, 
                               String attr, 
                               String value)
    {
      List rows = null;
      Object val = value;
      if(attr == null || vo==null) {
        return new Row[0];
      }

      // Long typed attributes are compared as Long values
      if (Long.class.equals(vo.getAttributeDef(vo.getAttributeIndexOf(attr)).getJavaType())  && value!=null) {
        val = new Long(Long.parseLong(value));
      }
      
      // Without a query, the view object filters its cached rows. Otherwise every row is walked.
      if (vo.getQuery() == null) {
        //vo does not have a query created from it.
        return vo.getFilteredRows(attr, val);
      } else {
        int i = 0;
        // reset moves before the first row. The walk leaves the iterator past the last row, so the
        // caller's current row is not kept.
        vo.reset();
        while (vo.hasNext())
        {              
          Row r = vo.next();

          // A null value matches rows whose attribute is null.
          if (  (( val != null && val.equals(r.getAttribute(attr)) ) ||
                 ( val == null && (r.getAttribute(attr) == null)) )) {
              
              if (rows == null) {
                rows = new ArrayList();
              }
          
              rows.add(r);
          }
        }            
      }
    // Returns an empty array, never null, when nothing matches.
    return rows != null ? (Row[])(rows.toArray(new Row[rows.size()]))
                          : new Row[0];
  }


    /**
     * Method to generate a filtered row collection based on the passed attribute values
     * @param vo corresponds to <code>ViewObject</code>
     * @param Map<attr,value> Pairs
     */
    
    public static Row[] filterRow(ViewObject vo, Map<String,String> attrVal)
      {
        List rows = null;
        
        // A null or empty map returns an empty array without touching vo.
        if(attrVal == null || attrVal.isEmpty() || vo==null) {
          return new Row[0];
        }

          ViewCriteria vCrit = vo.createViewCriteria();
          ViewCriteriaRow vcRow = vCrit.createViewCriteriaRow();
          Iterator it = attrVal.entrySet().iterator();
          // All pairs go into one criteria row, so a row must match every pair. For example, the
          // value O'Neil becomes the criterion = 'O''Neil'.
          while (it.hasNext()) {
            Map.Entry pair = (Map.Entry)it.next();
            // single quotes are doubled to keep the value a single SQL literal
            vcRow.setAttribute((String)pair.getKey(), "= '" + String.valueOf(pair.getValue()).replace("'", "''") + "'");            
          }
          vCrit.addElement(vcRow);
          // The criteria stay applied to vo after return and affect its later queries.
          vo.applyViewCriteria(vCrit);
          vo.executeQuery();

          // The list is created only when at least one row came back.
          rows = vo.hasNext() ? new ArrayList() : null;

          while (vo.hasNext())
          {              
            rows.add(vo.next());
          }            
        return rows != null ? (Row[])(rows.toArray(new Row[rows.size()]))
                         : new Row[0];
      }

    
      /**
       * Method to execute the EFF query that is formed and return the row count
       * @param query -- String EFF Query
       * @param txn -- DBTransaction
       * @return - count of rows in unint type - int
       */
      public static int executeCustomQueryForRowCount(String query,DBTransaction txn) {
    
        if (AppsLogger.isEnabled(AppsLogger.FINEST)) {
          AppsLogger.write(OAUtility.class,
                           "entered executeCustomQueryForRowCount... with database transaction and query: " +
                           query, AppsLogger.FINEST); 
        } 
          int rowCount = 0;
      
        PreparedStatement ps = null;
          try {
            ps = txn.createPreparedStatement(query, 1);
            if (AppsLogger.isEnabled(AppsLogger.INFO)) {
              AppsLogger.write(OAUtility.class,
                               "Prepared statement created successfully... ",
                               AppsLogger.INFO); 
            } 
            ps.executeQuery();
            if (AppsLogger.isEnabled(AppsLogger.INFO)) {
              AppsLogger.write(OAUtility.class, "Query executed successfully... ",
                               AppsLogger.INFO); 
            } 
            ResultSet rs = ps.getResultSet();
            if (AppsLogger.isEnabled(AppsLogger.INFO)) {
              AppsLogger.write(OAUtility.class, "Got the result set...",
                               AppsLogger.INFO); 
            } 
         //Atleast first record will come if the expression is correctly evaluated
              rs.next();
            if (AppsLogger.isEnabled(AppsLogger.INFO)) {
              AppsLogger.write(OAUtility.class,
                               "Traversing the result set now... ",
                               AppsLogger.INFO); 
            } 
            // getRow is the position of the current row: 1 after next() found a first row, and 0
            // when the result was empty.
            rowCount = rs.getRow();
            ps.close();
            if (AppsLogger.isEnabled(AppsLogger.INFO)) {
              AppsLogger.write(OAUtility.class, "Closed the connection now... ",
                               AppsLogger.INFO); 
            } 

            if (AppsLogger.isEnabled(AppsLogger.INFO)) {
              AppsLogger.write(OAUtility.class,
                               "Successfully prepared the statement,executed the Query ",
                               AppsLogger.INFO); 
            } 
          }                                                                                                     
        catch(SQLSyntaxErrorException e){  
          // SQLSyntaxErrorException  indicates the statement is invalid.
        if(AppsLogger.isEnabled(AppsLogger.SEVERE))
        { 
            AppsLogger.write(OAUtility.class, "SQL Syntax Error Exception in executing EFF query   :", AppsLogger.FINEST); 
            AppsLogger.write(OAUtility.class, e, AppsLogger.SEVERE); 
        }      
            throw new JboException("Invalid syntax found for the EFF SQL Query that is formed");
        } 
        catch (Exception ex) 
        { 
        if(AppsLogger.isEnabled(AppsLogger.SEVERE))
        {
            AppsLogger.write(OAUtility.class, "Exception in executing EFF query   :", AppsLogger.SEVERE); 
            AppsLogger.write(OAUtility.class, ex, AppsLogger.SEVERE); 
        }
            throw new JboException("Error in executing the EFF SQL Query that is formed");
        } 
        finally
        {
          try
          {
            if (ps != null) ps.close();
          }
          catch (Exception s) {}
        }

        if (AppsLogger.isEnabled(AppsLogger.FINEST)) {
          AppsLogger.write(OAUtility.class,
                           "completed executeCustomQueryForRowCount... with database transaction and query: " +
                           query + "\n" + "RowCount: " + rowCount,
                           AppsLogger.FINEST); 
        } 
        return rowCount;
      } 


}
