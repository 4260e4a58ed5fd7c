/*
 * Supplies MDS session options that point a user's metadata reads at their sandbox.
 * createSessionOptions copies the isolation level, locale, customization policy and any servlet
 * context from the default options. It replaces the user name, the customization config and the
 * version context. The version context comes from getVersionContext, which takes the sandbox name
 * from the current applications session or, without one, from the user's FND_USER_SANDBOX profile
 * read over a new connection. It falls back to the default context whenever no sandbox is found or
 * building the sandbox context throws.
 */
package oracle.apps.fnd.applcore.common.mds;

import java.util.List;
import java.util.logging.Level;

import javax.security.auth.Subject;

import oracle.adf.share.ADFContext;
import oracle.adf.share.mds.SessionOptionsFactory;
import oracle.apps.fnd.applcore.common.ApplSession;
import oracle.apps.fnd.applcore.common.ApplSessionUtil;
import oracle.apps.fnd.applcore.common.ApplUser;
import oracle.apps.fnd.applcore.sandbox.utils.SandboxUtils;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.mds.config.CustConfig;
import oracle.mds.config.MDSConfig;
import oracle.mds.core.MDSInstance;
import oracle.mds.core.SessionOptions;
import oracle.mds.naming.Namespace;
import oracle.mds.naming.NamespaceRestriction;
import oracle.mds.naming.PackageName;
import oracle.mds.persistence.PManager;
import oracle.mds.sandbox.SandboxHelper;
import oracle.mds.sandbox.SandboxUsage;
import oracle.mds.versioning.VersionContext;

public class ApplCoreSandboxSessionOptionsFactoryImpl implements SessionOptionsFactory {

public ApplCoreSandboxSessionOptionsFactoryImpl() {
    super();
}

@Override
public SessionOptions createSessionOptions(SessionOptions defaultSessionOptions) {      
  ApplSession session = ApplSessionUtil.getSession();
  String userName;
  // With a session, the user name comes from ApplSessionUtil in both branches; without one, the
  // version creator name of the default options is used.
  if (session != null) {
      if (ApplSessionUtil.isMultiTenantModeEnabled()) { 
          userName =  ApplSessionUtil.getUserName();
      } else {
          userName = ApplSessionUtil.getUserName();
      }
  } else {
      userName =  defaultSessionOptions.getVersionCreatorName();
  }
  VersionContext vc = getVersionContext(defaultSessionOptions);
  
  // Take the MDSInstance from the ADFContext rather than from defaultSessionOptions.
  MDSInstance mdsInstance = getMDSInstanceFromADF();

  // Get CustConfig 1 (base) if available
  CustConfig baseCustConfig =
      defaultSessionOptions != null ? defaultSessionOptions.getCustConfig() : null;
      
  // Get the MDSconfig from MDSInstance or fallback to base CustConfig
  MDSConfig mdsConfig = mdsInstance != null ? mdsInstance.getMDSConfig() : null;  
  // The default options' CustConfig is kept only when no MDSInstance or no MDSConfig is available.
  if(mdsConfig != null) {
      // Get base CustConfig from MDSInstance 
      baseCustConfig = mdsConfig.getCustConfig();
  }
  
  SessionOptions sessionOption;
  // The servlet context is passed on only when the default options carry one, which selects
  // between the two SessionOptions constructors.
  if(defaultSessionOptions.getServletContextAsObject() != null)
    sessionOption = new SessionOptions(defaultSessionOptions.getIsolationLevel(),
                                            defaultSessionOptions.getLocale(),baseCustConfig,
                                            vc,userName,
                                            defaultSessionOptions.getCustomizationPolicy(),
                                            defaultSessionOptions.getServletContextAsObject()
                                                     );
 else
        sessionOption = new SessionOptions(defaultSessionOptions.getIsolationLevel(),
                                                    defaultSessionOptions.getLocale(),baseCustConfig,
                                                    vc,
                                                    userName,
                                                    defaultSessionOptions.getCustomizationPolicy()
                                                             );
  return sessionOption;
}


// Get the MDSInstance set on the current ADFContext or return null.
private static MDSInstance getMDSInstanceFromADF()
{
  // Any Throwable from reading the context is swallowed, so callers get null both when there is no
  // ADF context and when the lookup fails.
  try
  {
    ADFContext context = ADFContext.getCurrent();
    // Test if current ADF context is null
    if (context == null)
    {
      return null;
    }  
    
    // Get the MDSInstance on the current context  
    return (MDSInstance)context.getMDSInstanceAsObject();
  }
  catch (final Throwable e)
  {
    // no instance available
  }  
  return null;
}

/**
 * Returns the default version context when no sandbox name is found or when building the
 * sandbox context throws.
 */
public static VersionContext getVersionContext(SessionOptions sessionOptions) {
  if (ApplSession.isLogEnabled(Level.FINEST)) {
      ApplSession.log(Level.FINEST, " ACSandboxSOFL.getVersionContext invoked. ");
  }
  // see if have session, get from self
  ApplSession session = ApplSessionUtil.getSession();
  String sandboxName = null;
  String profileValue = null;
  if (session != null) {
      profileValue = session.getSessionAttribute(SANDBOX_NAME);
      if (profileValue != null) {
          // check that the sandbox is still available and record the result on the session
          sandboxName = SandboxUtils.getSandboxIfAvailable(profileValue);
          // Overwrites the stored name with the checked result, which is null when the sandbox is
          // no longer available.
          session.setSessionAttribute(SANDBOX_NAME, sandboxName);
          if (sandboxName != null) {
              // The flag is set only when a name survived the check; this method never resets it.
              session.setSessionAttribute("validSandboxName", "true");
          }
      }
  } else {
  // no session: read the user's sandbox profile value
      Subject subject = ApplSessionUtil.getSubject();
      ApplUser applUser = ApplSessionUtil.getApplUser(subject);
      if (ApplSession.isLogEnabled(Level.FINEST)) {
          ApplSession.log(Level.FINEST, " calling sandbox get profile for " + subject);
      }
      if(applUser != null) {
          applUser.getName();
          String userGuid = applUser.getGuid();
          // Reads the user-level profile for the user's GUID, with the site value as fallback.
          sandboxName = getProfileValue("FND_USER_SANDBOX", userGuid);
      }
  }
  // No sandbox from either source means the default options' version context is used unchanged.
  if (sandboxName == null) {
      return sessionOptions.getVersionContext();
  }
  VersionContext sandboxVersionContext = null;
  try {
       // Throws if there is no current ADFContext. The catch below then falls back to the default context.
       MDSInstance mdsInstance = (MDSInstance)ADFContext.getCurrent().getMDSInstanceAsObject();
      PManager pm = mdsInstance.getPersistenceManager();

      // Collects every store namespace under the root that holds customizations, so the sandbox
      // covers all customization paths.
      List<Namespace> nss =
          pm.getNamespaceMappingHelper().getAllMatchingStoreNamespaces(PackageName.createPackageName("/"),
              NamespaceRestriction.CUSTOMIZATIONS);

      // filter out /oracle/apps/fnd/applcore/profiles/profileService/mds
      for (int i = 0; i < nss.size(); i++) {
          Namespace namespace = nss.get(i);
          String path = namespace.getPath();
          if ("/oracle/apps/fnd/applcore/profiles/profileService/mds".equals(path)) {
              // Decrementing after removal makes the loop revisit the same index, which now holds
              // the next element. For [A, P, B] with P at index 1, i returns to 1 and B is
              // checked.
              nss.remove(i--);
              }
          }
      SandboxUsage sandboxUsage =
          SandboxUsage.createSandboxUsage(sandboxName, nss.toArray(new Namespace[nss.size()]));
      sandboxVersionContext = 
          SandboxHelper.get(mdsInstance).createVersionContext(sandboxUsage);

  } catch (Exception ex) {
      if (ApplSession.isLogEnabled(Level.FINEST)) {
          ApplSession.log(Level.FINEST, " sandbox version context raised " + ex, ex);
      }
      sandboxVersionContext = sessionOptions.getVersionContext();
  }
  return sandboxVersionContext;
}
/**
 * Session attribute key under which the sandbox name is stored and checked.
 */
private static String SANDBOX_NAME = "UserSandbox";

private static String getProfileValue (String profileName, String userGuid) {
   String sandboxName = null;
   // The PL/SQL block asks fnd_profile for the USER-level value of the profile for the given user
   // GUID and, when no user value is defined, for the SITE-level value. It returns the result
   // through bind 3.
   String sql =
       "declare l_profile_defined BOOLEAN;" +
       "     l_val  VARCHAR2(256); l_prof varchar2(256);"+
       "     BEGIN" +
        "     l_prof := :1;"+
       "     fnd_profile.get_specific(name_z       => l_prof," +
       "                             level_z      => 'USER'," +
       "                             level_value_z => :2," +
       "                             val_z        => l_val," +
       "                             defined_z    => l_profile_defined);" +
       "" +
       "      if (not l_profile_defined) then" +
       "      fnd_profile.get_specific(name_z       => l_prof," +
       "                               level_z      => 'SITE'," +
       "                               level_value_z => 'SITE'," +
       "                               val_z        => l_val," +
       "                               defined_z    => l_profile_defined);" +
       "     end if;" +
       "     :3 := l_val;   " +
       "" +
       "     END;";
    OracleCallableStatement ocs = null;
   OracleConnection conn = null;
   try {
       // A fresh connection is opened for this lookup and closed in finally together with the
       // statement.
       conn = (OracleConnection)ApplSessionUtil.getNewConnection();
       ocs = (OracleCallableStatement)conn.prepareCall(sql);
       ocs.setString(1, profileName);
       ocs.setString(2, userGuid);
       // The out bind is a VARCHAR of up to 256 characters, matching l_val in the block.
       ocs.registerOutParameter(3, java.sql.Types.VARCHAR, 0, 256);
       ocs.execute();
       sandboxName = ocs.getString(3);
       if (ApplSession.isLogEnabled(Level.FINEST)) {
           ApplSession.log(Level.FINEST, " sandbox get profile returned " + sandboxName);
       }
   } catch (Exception ex) {
       // On any failure the error is only logged at FINEST and null is returned, which
       // getVersionContext treats as no sandbox.
       if (ApplSession.isLogEnabled(Level.FINEST)) {
           ApplSession.log(Level.FINEST, " sandbox get profile  raised " + ex, ex);
       }
   } finally {
       if (ocs != null) {
           try {
               ocs.close();
           } catch (Exception e) {
           }
       }
       if (conn != null) {
           try {
               conn.close();
           } catch (Exception e) {
           }
       }

   }
   return sandboxName;
}

}
