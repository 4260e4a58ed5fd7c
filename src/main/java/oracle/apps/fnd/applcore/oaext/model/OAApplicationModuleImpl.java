package oracle.apps.fnd.applcore.oaext.model;

import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.security.auth.Subject;
import javax.servlet.http.HttpServletRequest;

import oracle.adf.share.ADFContext;
import oracle.adf.share.Environment;
import oracle.apps.fnd.applcore.common.ApplRole;
import oracle.apps.fnd.applcore.common.ApplSession;
import oracle.apps.fnd.applcore.common.ApplSessionManagement;
import oracle.apps.fnd.applcore.common.ApplSessionUtil;
import oracle.apps.fnd.applcore.common.ApplUser;
import oracle.apps.fnd.applcore.common.NonOracleDatabaseUtil;
import oracle.apps.fnd.applcore.common.security.SessionContext;
import oracle.apps.fnd.applcore.messages.ApplcoreException;
import oracle.jbo.ApplicationModule;
import oracle.jbo.JboException;
import oracle.jbo.Session;
import oracle.jbo.common.PropertyDefaultContext;
import oracle.jbo.common.PropertyMetadata;
import oracle.jbo.server.ApplicationModuleDefImpl;
import oracle.jbo.server.ApplicationModuleImpl;
import oracle.jbo.server.DBTransaction;
import oracle.jbo.server.SequenceImpl;
import oracle.jbo.server.TransactionEvent;
import oracle.security.jps.util.JpsUtil;

 public class OAApplicationModuleImpl extends ApplicationModuleImpl
   implements OAApplicationModule, OASeedDataService
 {

   /**
    * Maps a nested service instance name to the application module definition name used to create
    * it. It is filled once when the class loads and only read afterwards, so every instance shares
    * it.
    */
   private static Map sServiceMap = new HashMap();

   static 
   {
     sServiceMap.put("ProfilesService",      "oracle.apps.fnd.applcore.profiles.profileService.applicationModule.ProfileServiceAM");
     sServiceMap.put("MessagesService",      "oracle.apps.fnd.applcore.messages.messageService.applicationModule.MessageServiceAM");
     sServiceMap.put("ApplicationService",   "oracle.apps.fnd.applcore.applications.applicationService.applicationModule.ApplicationAM");
     sServiceMap.put("LanguageService",      "oracle.apps.fnd.applcore.nls.languageService.applicationModule.LanguageServiceAM");
     sServiceMap.put("LookupService",        "oracle.apps.fnd.applcore.lookups.lookupService.applicationModule.LookupServiceAM");
     sServiceMap.put("TaxonomyService",      "oracle.apps.fnd.applcore.taxonomy.taxonomyService.applicationModule.ApplTaxonomyAM");
     sServiceMap.put("AttachmentsService",   "oracle.apps.fnd.applcore.attachments.service.v1.applicationModule.AttachmentsService");
     sServiceMap.put("DataSecurityService",  "oracle.apps.fnd.applcore.dataSecurity.dataSecurityService.applicationModule.DataSecurityAM");
     sServiceMap.put("SetIdService",         "oracle.apps.fnd.applcore.setid.setIdService.applicationModule.SetIdServiceAM");
   }

   /**
    *
    * @param service Service Name
    * @return The nested service application module
    */
   @Override
   public ApplicationModule getFNDNestedService(String service)
   {
     // get the root application module:
     ApplicationModule am  = getRootApplicationModule();
     // check if the service has already been instantiated:
     ApplicationModule sam = am.findApplicationModule(service);
     // The service is nested under the root, so all application modules in the same tree share one
     // instance per service name.
     if( sam == null )
     {
       // check if the service is known:
       String svcProvider = (String)sServiceMap.get(service);
       if( svcProvider == null )
       {
         // Unknown service names create nothing and return null; callers must handle null.
         return null;
       }
       // create the nested application module service:
       sam = am.createApplicationModule(service, svcProvider);
     }
     return sam;
   }

   /**
    *
    * @param service Service Name
    * @param txn transaction whose root application module hosts the service
    * @return The nested service application module
    */
   public static ApplicationModule getFNDNestedService(String service , DBTransaction txn)
   {
     // get the root application module:
     ApplicationModule am  = txn.getRootApplicationModule();
     // check if the service has already been instantiated:
     ApplicationModule sam = am.findApplicationModule(service);
     if( sam == null )
     {
       // check if the service is known:
       String svcProvider = (String)sServiceMap.get(service);
       if( svcProvider == null )
       {
         return null;
       }
       // create the nested application module service:
       sam = am.createApplicationModule(service, svcProvider);
     }
     return sam;
   }

   /**
    *
    * @param entityImpl The flex entity impl instance
    * @return The associated application module instance for the specified entity impl
    */
    KFFMApplicationModuleImpl findKFFMApplicationModuleImpl( KFFMEntityImpl entityImpl )
    {
      // check map for a previously found ApplicationModule for the flex entity:
      OAEntityDefImpl entityDef    = (OAEntityDefImpl)entityImpl.getEntityDef();
      // The cache is per application module instance and is keyed by the entity definition's full
      // name. It stores the child's name, not the instance.
      String entityDefFullName     = entityDef.getDefFullName();
      if( _kffmAppModules.containsKey(entityDefFullName) )
      {
        // yes was in map, get and ensure it still exists:
        KFFMApplicationModuleImpl appModule = (KFFMApplicationModuleImpl)findApplicationModule(_kffmAppModules.get(entityDefFullName));
        if( appModule != null )
        {
          return appModule;
        }
      }

      // no.  was not in map, build an ID set describing the flexfields this flex entity uses:
      String[] ids = OAEntityDefImpl.getFlexfieldUsageIDs(entityImpl.getEntityCache());
      // Entities without flexfield usages, and searches that find nothing, are not cached, so they
      // are searched again on every call.
      if( ids.length == 0 )
      {
        // this flex entity uses no flexfields
        return null;
      }

      // cache the found application module name for future lookups:
      KFFMApplicationModuleImpl kffmAM = _findKFFMApplicationModuleImpl(this, ids);
      if( kffmAM != null )
      {
        // add to the map:
        _kffmAppModules.put(entityDefFullName, kffmAM.getName());
      }
      return kffmAM;
    }

   /**
    * Depth-first search that checks a module before its children. The first module whose model ID
    * equals any of the ids wins, so the order of the children decides between several matches.
    */
   private KFFMApplicationModuleImpl _findKFFMApplicationModuleImpl( ApplicationModule am,
                                                                     String[]          ids
                                                                   )
   {
      if( am instanceof KFFMApplicationModuleImpl )
      {
        // check if the application module supports any of the required flexfields:
        KFFMApplicationModuleImpl kffmAM = (KFFMApplicationModuleImpl)am;
        for( String id : ids)
        {
          if( id.equals(kffmAM.getModelID()) )
          {
            return kffmAM;
          }
        }
      }

      // search the application module's children:
      String[] childAMNames = am.getApplicationModuleNames(true, true);
      // A null name list means the module has no children; an empty array gives the same result
      // through the loop.
      if( childAMNames == null )
      {
        return null;
      }

      for( String  childAMName : childAMNames)
      {
        KFFMApplicationModuleImpl found = _findKFFMApplicationModuleImpl(am.findApplicationModule(childAMName), ids);
        if( found != null )
        {
          return found;
        }
      }
      return null;
    }

    // Indexed by entity definition full name.  Values are the
    // names of the flexfield application modules found for the entity.
    private Map<String, String> _kffmAppModules = new HashMap<String, String>(4);

    /**
     * No value is held here; each call builds its own SequenceImpl.
     */
    public Long getSequenceValue(String pSequenceName){
      SequenceImpl sequence = new SequenceImpl(pSequenceName,this);
      return new Long (sequence.getSequenceNumber().longValue());
    }
    public Long getSetId( Object setIdDeterminantValue, String setIdDeterminantType, String referenceGroupName)
    {
      return OAViewObjectImpl.getSetId(this, setIdDeterminantValue, setIdDeterminantType, referenceGroupName);
    }

    public void invalidateSetIdCache( )
    {
      OAViewObjectImpl.invalidateSetIdCache();
    }

    public void invalidateSetIdCache( long setId)
    {
      OAViewObjectImpl.invalidateSetIdCache(setId);
    }

/**
  The property that identifies whether the AM is in the seed data
  upload mode.
 */
  private static final String SEED_DATA_UPLOAD_MODE = "applseed-upload-mode";

/**
  The property that identifies whether the AM is in the seed data
  extract mode.
 */
  private static final String SEED_DATA_EXTRACT_MODE = "applseed-extract-mode";

/**
  The property that refers to the value of the loader language to be used.
 */
  private static final String SEED_DATA_LANG = "applseed-loader-lang";

/**
  Method to load data to the base tables using a loader file if an AM depends upon the Seed data framework.
  @param fileName filename of the loader file
  @param seedArgs a name-value collection of parameters
  @return an OASeedStatus object indicating the status information for
                this action
*/
  @Override
public OASeedStatus seedUpload(String fileName, Map seedArgs)
  {
    // The types must match the delegate's public static method exactly, because getMethod looks it
    // up by exact parameter types. The first parameter is declared as ApplicationModule, not as
    // this class.
    Class[] argTypes = new Class[3];
    argTypes[0] = ApplicationModule.class;
    argTypes[1] = String.class;
    argTypes[2] = Map.class;
    Object[] argValues = new Object[3];
    argValues[0] = this;
    argValues[1] = fileName;
    argValues[2] = seedArgs;
    return callSeedDelegate("seedUpload", argTypes, argValues);
  }

/**
  Method to load data to the base tables using a loader file if an AM depends upon the Seed data framework.
  @param url URL pointing to the seed file
  @param seedArgs a name-value collection of parameters
  @return an OASeedStatus object indicating the status information for
                this action
*/
  @Override
public OASeedStatus seedUpload(URL url, Map seedArgs)
  {
    Class[] argTypes = new Class[3];
    argTypes[0] = ApplicationModule.class;
    argTypes[1] = URL.class;
    argTypes[2] = Map.class;
    Object[] argValues = new Object[3];
    argValues[0] = this;
    argValues[1] = url;
    argValues[2] = seedArgs;
    return callSeedDelegate("seedUpload", argTypes, argValues);
  }

/**
  Method to load data to the base tables using a loader file if an AM depends upon the Seed data framework.
  @param is the InputStream corresponding to the seed files
  @param seedArgs a name-value collection of parameters
  @return never returns; always throws UnsupportedOperationException
* @deprecated This method is not supported
*/
  @Override
  @Deprecated
  public OASeedStatus seedUpload(InputStream  is, Map seedArgs)
  {
    // The InputStream variant always throws and never reaches the delegate.
    throw new java.lang.UnsupportedOperationException("This method is not supported");
  }

/**
  Method to extract data to a loader file(s) from a base view corresponding to the passed a view
  if an AM depends upon the Seed data framework.
  @param viewName a string corresponding to the fully qualified view name
  @param seedArgs a name-value collection of parameters
  @return an OASeedStatus object indicating the status information for
                this action
*/
  @Override
  public OASeedStatus seedExtract(String viewName, Map seedArgs)
  {
    Class[] argTypes = new Class[3];
    argTypes[0] = ApplicationModule.class;
    argTypes[1] = String.class;
    argTypes[2] = Map.class;
    Object[] argValues = new Object[3];
    argValues[0] = this;
    argValues[1] = viewName;
    argValues[2] = seedArgs;
    return callSeedDelegate("seedExtract", argTypes, argValues);
  }  

/**
 * Checks if the AM is in the seed data upload or extract mode.
 *
 * @return  true is returned only if the AM is in the seed data
 *  upload or extract mode,
 * false otherwise
 */
  public static boolean isSeedDataMode()
  {
    return(isSeedDataUploadMode() || isSeedDataExtractMode());
  }

/**
 * Checks if the AM is in the seed data upload mode.
 *
 * @return  true is returned only if the seed data property indicates
 *  that the AM is in the seed data upload mode,
 * false otherwise
 */
   public static boolean isSeedDataUploadMode()
   {
     return ( OASeedDataProperty.getInstance().getSeedDataUploadMode() );
   }

/**
 * Checks if the AM is in the seed data extract mode.
 *
 * @return  true is returned only if the seed data property indicates
 *  that the AM is in the seed data extract mode,
 * false otherwise
 */
  public static boolean isSeedDataExtractMode()
  {
    return ( OASeedDataProperty.getInstance().getSeedDataExtractMode() );
  }

/**
 * Checks if the AM is in the seed data validate full mode.
 *
 * @return  true is returned only if the seed data context indicates
 *  that the AM is in the seed data validate full mode,
 * false otherwise
 */
   public static boolean isSeedDataValidateFullMode()
   {
     return(OASeedDataProperty.getInstance().isSeedDataValidateFullMode() );
   }

/**
 * Checks if the AM is in the seed data validate partial mode.
 *
 * @return  true is returned only if the seed data context indicates
 *  that the AM is in the seed data validate partial mode,
 * false otherwise
 */
   public static boolean isSeedDataValidatePartialMode()
   {
     return (OASeedDataProperty.getInstance().isSeedDataValidatePartialMode() );
   }

  private String seedContext = null;

  public void setSeedContext(String ctx)
  {
     seedContext = ctx;
  }

  @Override
  public String getSeedContext()
  {
     return seedContext;
  }

/**
  Gets the loader language that will be used by the Loader.
  @return The NLS language representing the loader language.
  @throws UnsupportedOperationException if the AM is not in the seed data mode
  @throws SQLException in case of exception
*/
  public String getNLSLanguageForSeedData()
    throws UnsupportedOperationException, SQLException
  {

    // isSeedDataMode is static; the call through this does not depend on this instance.
    if ( !(this.isSeedDataMode()) ) {
      throw new UnsupportedOperationException("This method is intended for use only by the seed data framework");
    }

    // Check if the property is already set
    String lang;
    // Only a String value counts as cached. A null stored after an empty query leaves nothing
    // cached, so the database is queried again on the next call.
    Object obj = this.getProperty(this.SEED_DATA_LANG);
    if (obj instanceof String)
      {
        lang = (String)obj;
        return lang;
      }

    // Obtain the lang from the DB
    lang = getNLSLanguageForSeedDataFromDatabase();
    // Set the property
    this.setProperty(this.SEED_DATA_LANG, lang);

    return lang;
  }

/**
  Gets the loader language from FND_CLIENT_LANGUAGE_VL.
  @return The NLS language representing the loader language, or null if no row is found.
  @throws SQLException in case of exception
*/
  private String getNLSLanguageForSeedDataFromDatabase()
    throws SQLException
  {
    String lang=null;
    PreparedStatement stmt=null;
    ResultSet rs=null;


    try
    { 
         String sql = "SELECT NLS_LANGUAGE FROM FND_CLIENT_LANGUAGE_VL";
         stmt = this.getDBTransaction().createPreparedStatement(sql,0);
         rs = stmt.executeQuery();

         // Only the first row is read; further rows are ignored.
         if(rs.next())
                lang = rs.getString(1);
  }
  finally
    {
      if (rs != null)
         {
            // Close failures are swallowed so they cannot replace an exception raised by the
            // query.
            try {
                   rs.close();
             }
            catch (SQLException se) {}
            rs=null;
          }
      if (stmt != null)
         {
                try {
                      stmt.close();
                }
               catch (SQLException se) {}
               stmt=null;
         }
    }

       return lang;
  }
   static String getStackTrace(Throwable e)
   {
           java.io.StringWriter  sw = new java.io.StringWriter();
           e.printStackTrace(new java.io.PrintWriter(sw));
           return  sw.toString();

   }
/**
  Sets the loader language that will be used by the loader.
  @param oraLang The NLS language code representing the Oracle Language.
  @throws UnsupportedOperationException if the AM is not in the seed data mode
  @throws SQLException in case of exception
*/
  public void setNLSLanguageForSeedData(String oraLang)
    throws UnsupportedOperationException, SQLException
  {

    if ( !(this.isSeedDataMode()) ) {
      throw new UnsupportedOperationException("This method is intended for use only by the seed data framework");
    }

    // Check if we need to override the old value of lang
    String oldLang;
    Object obj = this.getProperty(this.SEED_DATA_LANG);
    if (obj instanceof String)
    {
        oldLang = (String)obj;
        // A repeat of the cached language skips the database call.
        if ( oraLang.equals(oldLang) ) // old value == new value
          return;
    }

    PreparedStatement stmt=null;
    String stmtStr=null;

    // ATG Lite applications call the procedure directly, others through the FND_CLIENT_LANG_UTIL package
    if (ApplSessionUtil.isATGLiteApp())
      stmtStr =" CALL FND_SET_CLIENT_LANG(?)";
    else
      stmtStr =" CALL FND_CLIENT_LANG_UTIL.FND_SET_CLIENT_LANG(?)";
    try
    {

        // Call the FND_SET_CLIENT_LANG stored procedure
        stmt = this.getDBTransaction().createCallableStatement(stmtStr, -1); 
        stmt.setString(1,oraLang);
        stmt.execute();

        // Set the property
        this.setProperty(this.SEED_DATA_LANG, oraLang);

    }
    finally
    {
      if (stmt != null)
      {
         try {
              stmt.close();
            }
         catch (SQLException se) {}
         stmt=null;
       }
    }

  }

  /**
    Method to call <code>SeedDataDelegate</code> from the seed data framework
    using reflection.
    @param methName the method to invoke in <code>SeedDataDelegate</code>
    @param argsTypes types of Objects
    @param argValues argument values for the method
    @return OASeedStatus the result of the invocation
  */
  private OASeedStatus callSeedDelegate(String methName, Class[] argsTypes, Object[] argValues)
  {
    String SEED_DELEGATE_CLASSNAME = "oracle.apps.fnd.applseed.rt.SeedDataDelegate";
    OASeedStatus retobj;
    try
    {
      // The delegate is loaded by name at call time, so this class compiles and loads without it.
      // When it is absent, the caller gets status 1 instead of a linkage error.
      Class cls = Class.forName(SEED_DELEGATE_CLASSNAME);
      Method meth = cls.getMethod(methName, argsTypes);
      // Passing null as the target requires the delegate method to be static. A null result is
      // returned as is.
      retobj = (OASeedStatus)meth.invoke(null, argValues);
    }
    catch(ClassNotFoundException  e)
    {
      // Status codes: 1 means the delegate class is missing, 2 means the method is missing, and 3
      // means the delegate threw or anything else failed.
      retobj = new OASeedStatus(1, e.getMessage(),e);
    }
    catch(NoSuchMethodException e)
    {
      retobj = new OASeedStatus(2, e.getMessage(),e);
    }
    catch(InvocationTargetException e)
    {
      // The message is taken from the delegate's own exception, not from the reflection wrapper.
      retobj = new OASeedStatus(3, e.getTargetException().getMessage(),e);
    }
    catch(Exception e)
    {
      // This also catches a ClassCastException from a result that is not an OASeedStatus, so this
      // method does not throw it to the caller.
      retobj = new OASeedStatus(3, e.getMessage(),e);
    }

    return retobj;
  }

  /**
     Only delegates to the framework's prepareSession; no ApplSession
     handling is done here.

     @param avoidSessionStuff ignored
  */
  protected  void prepareSession(Session session, Boolean avoidSessionStuff)
   {
     // The second argument is ignored; no ApplSession is attached on this path.
     super.prepareSession(session);
   }

  /**
     This method attaches an ApplSession to the connection and, when a new
     session is created, publishes the session management to the ADF Context
     so any AMs reconnecting will use the same session.
     It also checks the maintenance status once per request.
  */
  @Override
  protected  void prepareSession(Session session)
  {
    // The framework's preparation runs first and lies outside the try block, so its failures still
    // reach the caller.
    super.prepareSession(session);

    Statement stmt=null;
    Boolean newSessionNeeded = false;
    HashMap attrs = new HashMap();

    String module = null;

    try
    {
      stmt = getDBTransaction().createStatement(0);
      if ( stmt == null )
      {
          // This exception and the one below are caught by this method's own handler and are
          // passed on to the caller.
          throw new JboException("Null Statement while preparing Session");
      }
      Connection conn = stmt.getConnection();
      if( conn == null )
      {
          throw new JboException("Null Connection while preparing Session");
      }
      if( !NonOracleDatabaseUtil.isNonOracleDB() )
      {
          ApplicationModuleDefImpl def = (ApplicationModuleDefImpl)getApplicationModuleDef();
          String amName   = def.getFullName();

        // Example: "oracle.apps.fnd.applcore.common.FooAM" becomes "fnd.applcore." followed by the
        // definition's name. Names without the prefix or without two further dots are used whole.
        module  = amName;
          final String ROOT_PREFIX = "oracle.apps.";
        if((amName!=null) && (amName.startsWith(ROOT_PREFIX)))
        {
          int dotsStartAt = ROOT_PREFIX.length();
          int firstDot    = amName.indexOf('.', dotsStartAt);
          int secondDot   = amName.indexOf('.', firstDot+1);
          if((firstDot!=-1)&& (secondDot>firstDot))
          {
            module = amName.substring(dotsStartAt, secondDot+1)+def.getName();
          }
        }

        /* Make sure we are not called from ApplSession Application Module
         *
         */
        if((amName !=null) && (amName.equals("oracle.apps.fnd.applcore.common.applicationModule.ApplSessionAM")))
        {
          // This return happens inside the try block, so the finally block still closes the
          // statement.
          return; // skip session creation
        }

        int moduleLen = module.length();
        // The module name is cut to its first 48 characters before it is passed as the MODULE
        // attribute.
        if (moduleLen > 48)  // truncate the module name to 48 characters
        {
          module = module.substring(0, 48);
        }
        attrs.put("MODULE", module);
      }

      // Try to get the lightweight Session Management Object
      ApplSessionManagement sessionMgmt =
         (ApplSessionManagement)SessionContext.getLwsSessionContext();

      if (ApplSession.isLogEnabled(Level.FINE))
      {
        if (ApplSession.isLogEnabled(Level.FINEST))
        {
          ApplSession.logStackTrace(Level.FINEST, "prepareSession for "+this+ " got sessionmgmt "+sessionMgmt+", module "+module);
        }
        else
        {
          ApplSession.log(Level.FINE, "prepareSession for "+this+ " got sessionmgmt "+sessionMgmt+", module "+module);
        }
      }

      // A new session is created when there is no session management, or when there is management
      // but no current session. Otherwise the current session is reused.
      if (sessionMgmt == null)
      {
        // use SessionContext to create a new lightweight session mgmt
        sessionMgmt = (ApplSessionManagement)SessionContext.createLwsSessionContext();
        newSessionNeeded = true;
      }
      else if (ApplSessionUtil.getSession() == null)
      {
        newSessionNeeded = true;
      }

      // attach a new session to the connection, or attach the current session
      if (sessionMgmt != null && newSessionNeeded)
      {
        // Only a session created here is kept in mLwsSession. resetState later detaches it and
        // clears it from the ADF context.
        mLwsSession =
           (ApplSession)sessionMgmt.createAttachedSession(conn, attrs);

        if( ApplSession.isLogEnabled(Level.FINE))
        {
            ApplSession.log(Level.FINE,"prepareSession for "+this+ " called createAttachedSession on conn "+conn+", set "+sessionMgmt+" on ADFContext");
        }
        // set the lws session context on the ADF context
        SessionContext.setLwsSessionContextOnADFContext(sessionMgmt);
      }
      else if (sessionMgmt != null)
      {
          // attach the current session to the connection
          ApplSession currSession = ApplSessionUtil.getSession();
          if( ApplSession.isLogEnabled(Level.FINE))
          {
              ApplSession.log(Level.FINE,"prepareSession for "+this+ " initing "+conn+" with current sess "+currSession+" current policy stripe is "+JpsUtil.getApplicationContextID()+" current appstripe attr is "+currSession.getAppStripes());
          }

          // Roles taken from the Subject are passed only when the current app stripe is not loaded
          // yet; otherwise null is passed.
          List<ApplRole> applRoles = null;
          // if the current app stripe is not loaded yet, get the roles from the Subject
          if (!ApplSessionUtil.currentAppStripeLoaded(currSession))
          {
            Subject subject = ApplSessionUtil.getSubject();
            applRoles = ApplSessionUtil.getApplRoles(subject);
          }
          currSession.attachSession(conn, null, applRoles, attrs);
      }

      /* Check the maintenance status unless the ApplSessionFilter is handling
      ** this request or the status was already checked; the result is
      ** recorded in the ADFContext request scope.
      */
      boolean inFilter = false;
      boolean statusChecked = false;
      javax.servlet.http.HttpServletRequest httpRequest = null;
      Map map = null;
      // Without a current ADFContext, map stays null and nothing is recorded. The maintenance
      // status is then checked on every call.
      if (ADFContext.hasCurrent())
      {
        ADFContext ctx = ADFContext.getCurrent();
        map = ctx.getRequestScope();
        Environment env = ctx.getEnvironment();
        if (env != null)
        {
          Object request = env.getRequest();
          if (request instanceof HttpServletRequest)
          {
            httpRequest = (HttpServletRequest)request;
          }
        }
        if (map != null)
        {
          Object inFilterObj = map.get("IN_FND_APPL_SESSION_FILTER");
          if (inFilterObj != null)
          {
            inFilter = ((Boolean)inFilterObj).booleanValue();
          }
          Object statusCheckedObj = map.get("MAINTENANCE_STATUS_CHECKED");
          if (statusCheckedObj != null)
          {
            statusChecked = ((Boolean)statusCheckedObj).booleanValue();
          }
        }
      }

      // if not already checked by the ApplSessionFilter or earlier in this request
      if (!inFilter && !statusChecked)
      {
        String amName   = this.toString();
        // Modules whose toString contains ProfileService or MessageService never run the check.
        if ((amName.indexOf("ProfileService") == -1)
          && (amName.indexOf("MessageService") == -1))
        {
            String status = ApplSessionUtil.checkMaintenanceStatus(httpRequest);
            if (map != null)
            {
              // The flag is set even for a null status, so the check runs at most once per request
              // scope.
              map.put("MAINTENANCE_STATUS_CHECKED", Boolean.TRUE);
            }
            if( ApplSession.isLogEnabled(Level.FINE))
            {
                ApplSession.log(Level.FINE,"prepareSession for "+this+ ", maintenance mode "+status);
            }
        }
      }
    }
    catch(Exception jboEx)
    {
        // Any failure in session setup is passed to the caller as a JboException.
        if (jboEx instanceof JboException)
          throw (JboException)jboEx;
        throw new JboException(jboEx);
    }
    finally
    {
      try
      {
        if( stmt != null )
              stmt.close();
      }
      catch (Exception ignore) {}
    }
  }

  /**
    Reset the application module's internal state.

    @param flags kind of reset to do. See ApplicationModule.
  */
  @Override
  public void resetState(int flags)
  {
    if( ApplSession.isLogEnabled(Level.FINE) )
    {
      ApplSession.log(Level.FINE, "resetState for "+this+" called, curr session "+mLwsSession );
    }

      ApplSessionManagement sessionMgmt = null;
      boolean setContextFlag = false;
      try
      {
        sessionMgmt = (ApplSessionManagement)SessionContext.getLwsSessionContext();
        if (sessionMgmt == null)
        {
          sessionMgmt = (ApplSessionManagement)SessionContext.createLwsSessionContext();
        }

        // make sure a session is set in the context while the superclass resets
        ApplSession currSession = ApplSessionUtil.getSession();
        if( ApplSession.isLogEnabled(Level.FINE))
        {
            ApplSession.log(Level.FINE, "current session now "+currSession );
        }
        // While the superclass resets, a session must be in the context. The one created by
        // prepareSession is used when present, otherwise an anonymous session. Nothing is attached
        // in seed data mode.
        if (currSession == null && !isSeedDataMode())
        {
              if (mLwsSession == null)
              {
                   // use an anonymous user session
                   ApplUser anonUser = new ApplUser("0", "anonymous");
                   currSession = new ApplSession("0","0",anonUser,null);
              }
              else
              {
                currSession = mLwsSession;
                if( ApplSession.isLogEnabled(Level.FINE))
                {
                  ApplSession.log(Level.FINE, "resetState attached to "+currSession );
                }
              }
                 SessionContext.setLwsSessionContext(sessionMgmt);
                 sessionMgmt.attachSession(currSession);
            // This records that this method installed the context, so only that context is removed
            // after the reset.
            setContextFlag = true;
        }
      }
      catch (Exception ignore)
      {
      }
      try
      {
        // Only the root module sets the flag. The finally block clears it even if the superclass
        // reset throws.
        if (isRoot())
          this.m_is_resetting = true;
        super.resetState(flags);
      }
      finally
      {
        if (isRoot())
          this.m_is_resetting = false;
      }
      if (setContextFlag)
      {
        SessionContext.removeLwsSessionContext();
      }

      // localize the connection for the statements
      DBTransaction dbtrans  = getDBTransaction();
      Connection    conn     = null;

      // When the transaction is not connected, or the statement fails, conn stays null and is
      // passed as null to the detach or clear below.
      if (dbtrans.isConnected())
      {
        Statement stmt = null;
        try
        {
          stmt = dbtrans.createStatement(0);
          conn = stmt.getConnection();
        }
        catch (SQLException sqle)
        {
          if( ApplSession.isLogEnabled(Level.FINE))
          {
              ApplSession.log(Level.FINE, "resetState "+this+" raised "+sqle );
          }
        }
        finally
        {
          try
          {
            if( stmt != null )
                stmt.close();
          }
          catch (Exception ignore) {  }
        }
      }

      // detach the session attached by prepareSession, or clear the connection state

      if (mLwsSession != null)
      {
        if( ApplSession.isLogEnabled(Level.FINE))
        {
            ApplSession.log(Level.FINE, "resetState for "+this+" removed "+mLwsSession+", cleared ADF Context" );
        }
        SessionContext.removeLwsSessionContextOnADFContext();
        try
        {
          mLwsSession.detachSession(conn);
        }
        catch (Exception ignore) {}
        // The field is cleared even when detachSession fails, so the same session is never
        // detached twice.
        mLwsSession = null;


      }
      else
      {
        // there may be no session on the connection; still wipe the connection state
            ApplSession.clearConnectionState(conn);
      }
  }

  /**
   * When callSuper is true, only the framework reset runs and all ApplSession handling above is
   * bypassed.
   */
  public void resetState(int flags, boolean callSuper)
  {
    if( callSuper == true )
    {
      super.resetState(flags);
    }
    else
    {
      resetState(flags);
    }
  }

  protected void beforeDisconnect()
  {
    Statement stmt = null;
    try
    {
      stmt = getDBTransaction().createStatement(0);
      if (stmt != null)
      {
        Connection conn = stmt.getConnection();
        // The connection state is cleared before the framework disconnects. A SQL failure is only
        // logged and does not stop the disconnect.
        ApplSession.clearConnectionState(conn);
      }
    }
    catch ( SQLException sqle)
    {
      if( ApplSession.isLogEnabled(Level.FINE)  )
      {
          ApplSession.log(Level.FINE, "beforeDisconnect failed to clearConnectionState", sqle );
      }
    }
    finally
    {
        try
        {
          if (stmt != null)
            stmt.close();
        }
        catch (SQLException sqle) {}
    }
  }

  @Override
  public void beforeCommit(TransactionEvent event)
  {
    // do not allow commit operation while running in read only mode
    if (ApplSessionUtil.isReadOnly())
    {
      if( ApplSession.isLogEnabled(Level.FINE)  )
      {
          ApplSession.log(Level.FINE, "beforeCommit invoked while read only for "+this );
      }

      // The exception is thrown before the superclass runs, so the commit is aborted.
      throw new ApplcoreException("FND:::FND_READ_ONLY_MODE",new String[]{ });
    }
    super.beforeCommit(event);
  }

  /**
    Used to indicate whether this AM is being used in T2P mode.
  **/
  boolean mIsT2PMode = false;

  public boolean isT2PMode()
  {
    return mIsT2PMode ;
  }

  /**
    Sets the T2P mode to true.
  */
  public void setT2PMode()
  {
    mIsT2PMode = true;
  }

  /**
    Unsets the T2P mode ie sets flag to false
  */
  public void unSetT2PMode()
  {
    mIsT2PMode = false;
  }

  /**
   * Holds the session created by prepareSession; it is null when the current session was reused.
   */
  ApplSession mLwsSession;

  public boolean isResetting()
  {
    return m_is_resetting;
  }

  /** Lets the existing ApplSession synchronize its current state
    * with the DB.
    */
  public void synchronizeApplSessionWithDB()
  {
    ApplSession session = ApplSessionUtil.getSession();
    Connection conn = null;
    Statement  stmt = null;
    try
    {
      stmt = this.getDBTransaction().createStatement(0);
      conn = stmt.getConnection();
    }
    catch(Exception ex)
    {
      // ignored; without a connection nothing is synchronized
    }
    finally
    {
      if ( stmt != null )
      {
        try { stmt.close(); } catch ( Exception ee ) {}
      }
    }
    // The statement is already closed here, but the connection belongs to the transaction and
    // stays usable. Without a connection or a session, nothing is synchronized.
    if (conn == null)
    {
      return;
    }
    if (session != null)
      session.synchronizeWithDB(conn);
  }

  @Override
  public void afterCommit(TransactionEvent e)
  {
      super.afterCommit(e);
      // The property is cleared after each commit so its value does not carry into the next
      // transaction.
      if ( this.getProperty("FND_AUDIT_LUD_WITHIN_TRANS") != null)
      this.setProperty("FND_AUDIT_LUD_WITHIN_TRANS", null);
  }

  /**
   * True only on the root module, and only while the superclass resetState is running.
   */
  boolean m_is_resetting = false;

  static {
    // The key in environment for ROWID usage
    PropertyDefaultContext.getInstance().setDirect(
                          PropertyMetadata.ENV_ROWID_AM_DS_NAME.pName,
                          "jdbc/ApplicationDBDS");

    // Set the viewCriteriaAdapter to FND implementation
    PropertyDefaultContext.getInstance().setDirect(
                  PropertyMetadata.PN_VIEWCRITERIA_ADAPTER.pName,
                  "oracle.apps.fnd.applcore.oaext.model.OAViewCriteriaAdapter");
  }
  public static final String RCS_ID="$Header: OAApplicationModuleImpl.java 150.16 22-apr-2007.23:31:25 devuser $";
 }
