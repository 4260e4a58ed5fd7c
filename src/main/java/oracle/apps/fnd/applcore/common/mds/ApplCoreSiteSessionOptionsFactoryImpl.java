/*
 * Builds the MDS session options for a request from the default options, replacing two parts: a
 * customization config whose class lists stop at the site layer, and a version context that points
 * at the user's sandbox when one is found. createSessionOptions picks the user name and then calls
 * getVersionContext and createCustConfig. createCustConfig passes each mapping's class list
 * through filterCustClass. getVersionContext reads the sandbox name from the session attribute
 * held in SANDBOX_NAME. With no session, it reads the name from the user's profile through
 * getProfileValue instead. If no sandbox name is found, it returns the version context of the
 * default options.
 */
package oracle.apps.fnd.applcore.common.mds;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import javax.security.auth.Subject;

import oracle.adf.share.ADFContext;
import oracle.adf.share.mds.SessionOptionsFactory;
import oracle.apps.fnd.applcore.common.ApplSession;
import oracle.apps.fnd.applcore.common.ApplSessionUtil;
import oracle.apps.fnd.applcore.common.ApplUser;
import oracle.apps.fnd.applcore.customization.SiteCC;
import oracle.apps.fnd.applcore.sandbox.utils.SandboxUtils;
import oracle.jbo.JboException;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OracleTypes;
import oracle.mds.config.CustClassListMapping;
import oracle.mds.config.CustConfig;
import oracle.mds.config.MDSConfig;
import oracle.mds.core.MDSInstance;
import oracle.mds.core.SessionOptions;
import oracle.mds.cust.CustClassList;
import oracle.mds.cust.CustomizationClass;
import oracle.mds.naming.Namespace;
import oracle.mds.naming.NamespaceRestriction;
import oracle.mds.naming.PackageName;
import oracle.mds.persistence.PManager;
import oracle.mds.sandbox.SandboxHelper;
import oracle.mds.sandbox.SandboxUsage;
import oracle.mds.versioning.VersionContext;

public class ApplCoreSiteSessionOptionsFactoryImpl implements SessionOptionsFactory {
  public ApplCoreSiteSessionOptionsFactoryImpl() {
  }

  @Override
  public SessionOptions createSessionOptions(SessionOptions defaultSessionOptions) {
    ApplSession session = ApplSessionUtil.getSession();
    // With an applications session the name comes from ApplSessionUtil; without one, the version
    // creator named in the default options is reused.
    String userName;
    if (session != null) {
      if (ApplSessionUtil.isMultiTenantModeEnabled()) {
        userName = ApplSessionUtil.getUserName();
      } else {
        userName = ApplSessionUtil.getUserName();
      }
    } else {
      userName = defaultSessionOptions.getVersionCreatorName();
    }
    VersionContext vc = getVersionContext(defaultSessionOptions);
    MDSInstance mdsInstance = getMDSInstanceFromADF();
    // The customization config of the MDS instance, when the ADF context can supply one, takes
    // precedence over the one carried in the default options; createCustConfig then trims
    // whichever was chosen.
    CustConfig baseCustConfig =
      (defaultSessionOptions != null) ? defaultSessionOptions.getCustConfig() : null;
    MDSConfig mdsConfig = (mdsInstance != null) ? mdsInstance.getMDSConfig() : null;
    if (mdsConfig != null) {
      baseCustConfig = (CustConfig) mdsConfig.getCustConfig();
    }
    CustConfig custConfig = createCustConfig(baseCustConfig);

    SessionOptions sessionOption = null;
    // The servlet context is passed on only when the default options carry one; both constructors
    // take the isolation level, locale and customization policy from the defaults.
    if (defaultSessionOptions.getServletContextAsObject() != null) {
      sessionOption =
          new SessionOptions(defaultSessionOptions.getIsolationLevel(),
                             defaultSessionOptions.getLocale(), custConfig, vc, userName,
                             defaultSessionOptions.getCustomizationPolicy(),
                             defaultSessionOptions.getServletContextAsObject());
    } else {
      sessionOption =
          new SessionOptions(defaultSessionOptions.getIsolationLevel(),
                             defaultSessionOptions.getLocale(), custConfig, vc, userName,
                             defaultSessionOptions.getCustomizationPolicy());
    }
    return sessionOption;
  }

  // Keeps the classes up to and including the site CC; appends a SiteCC if none is present.
  private static CustClassList filterCustClass(CustClassList cclasslist) {
    ArrayList<CustomizationClass> newClassList = new ArrayList<CustomizationClass>();
    CustomizationClass[] result = null;
    boolean bFoundSiteCC = false;
    // Names compare ignoring case. For example, [global, Site, user] becomes [global, Site], and
    // [global, user] has no site class so it becomes [global, user, SiteCC]. A null list yields
    // just [SiteCC].
    if (cclasslist != null) {
      for (int i = 0; i < cclasslist.size(); i++) {
        CustomizationClass cc = (CustomizationClass) cclasslist.item(i);
        newClassList.add(cc);
        if ("site".equalsIgnoreCase(cc.getName())) {
          bFoundSiteCC = true;
          break;
        }
      }
    }
    if (!bFoundSiteCC) {
      newClassList.add(new SiteCC());
    }
    // The array is sized to the kept list so toArray fills it in place rather than allocating
    // another.
    result = new CustomizationClass[newClassList.size()];
    newClassList.toArray(result);
    return new CustClassList(result);
  }

  /**
   * Returns the input unchanged when it is null or has no mappings. Otherwise it builds a new
   * CustConfig with one mapping per input mapping, in the same order, each keeping its name
   * pattern, namespace and local name. Any exception is rethrown wrapped in a JboException.
   */
  static CustConfig createCustConfig(CustConfig baseCustConfig) {
    try {
      if (baseCustConfig == null) {
        return baseCustConfig;
      }

      CustClassListMapping[] baseCLMappings = baseCustConfig.getMappings();
      if (baseCLMappings == null || baseCLMappings.length <= 0) {
        return baseCustConfig;
      }

      // Rebuild each mapping with its customization class list cut off at the site CC
      ArrayList<CustClassListMapping> newCLMappings = new ArrayList<CustClassListMapping>();
      for (CustClassListMapping baseCLMapping : baseCLMappings) {
        CustClassList baseClassList = baseCLMapping.getCustClassList();
        CustClassList ccList = filterCustClass(baseClassList);
        CustClassListMapping newMapping =
          new CustClassListMapping(baseCLMapping.getNamePattern(), baseCLMapping.getNamespace(),
                                   baseCLMapping.getLocalName(), ccList);
        newCLMappings.add(newMapping);
      }

      CustClassListMapping[] result = new CustClassListMapping[newCLMappings.size()];
      newCLMappings.toArray(result);
      CustConfig custConfig = new CustConfig(result);
      return custConfig;
    } catch (Exception e) {
      throw new JboException(e);
    }
  }

  /**
   * Returns null when there is no current ADF context, or when fetching the instance throws
   * anything including errors, so createSessionOptions falls back to the config in the default
   * options.
   */
  private static MDSInstance getMDSInstanceFromADF() {
    try {
      ADFContext context = ADFContext.getCurrent();
      if (context == null)
        return null;

      return (MDSInstance) context.getMDSInstanceAsObject();
    } catch (Throwable e) {
      return null;
    }

  }

  /**
   * Returns a sandbox version context when a sandbox name is found for the caller, else the
   * version context of the given options, which both fallbacks read.
   */
  public static VersionContext getVersionContext(SessionOptions sessionOptions) {
    if (ApplSession.isLogEnabled(Level.FINEST)) {
      ApplSession.log(Level.FINEST, " ACSSOFI.getVersionContext invoked. ");
    }

    ApplSession session = ApplSessionUtil.getSession();
    String sandboxName = null;
    String profileValue = null;

    if (session != null) {
      profileValue = session.getSessionAttribute(SANDBOX_NAME);
      // The stored name is checked through SandboxUtils.getSandboxIfAvailable, and the result,
      // which may be null, is written back under the same key. validSandboxName is set to "true"
      // only when that result is not null.
      if (profileValue != null) {
        sandboxName = SandboxUtils.getSandboxIfAvailable(profileValue);
        session.setSessionAttribute(SANDBOX_NAME, sandboxName);
        if (sandboxName != null) {
          session.setSessionAttribute("validSandboxName", "true");
        }
      }
    } else {
      // Without a session the sandbox comes from the user's FND_USER_SANDBOX profile, looked up by
      // GUID; nothing is stored, so this branch queries the database on each call.
      Subject subject = ApplSessionUtil.getSubject();
      ApplUser applUser = ApplSessionUtil.getApplUser(subject);
      if (ApplSession.isLogEnabled(Level.FINEST)) {
        ApplSession.log(Level.FINEST, " calling sandbox get profile for " + subject);
      }
      if (applUser != null) {
        applUser.getName();
        String userGuid = applUser.getGuid();
        sandboxName = getProfileValue("FND_USER_SANDBOX", userGuid);
      }
    }

    if (sandboxName == null) {
      return sessionOptions.getVersionContext();
    }

    // If building the sandbox context throws, the caller gets the options' version context
    // instead.
    VersionContext sandboxVersionContext = null;
    try {

      MDSInstance mdsInstance =
        (MDSInstance) ADFContext.getCurrent().getMDSInstanceAsObject();
      PManager pm = mdsInstance.getPersistenceManager();
      // The sandbox covers every store namespace under the root package that holds customizations.
      List<Namespace> nss =
        pm.getNamespaceMappingHelper().getAllMatchingStoreNamespaces(PackageName.createPackageName("/"),
                                                                     NamespaceRestriction.CUSTOMIZATIONS);

      // The profile service namespace is left out of the sandbox
      for (int i = 0; i < nss.size(); i++) {
        Namespace namespace = nss.get(i);
        String path = namespace.getPath();
        if ("/oracle/apps/fnd/applcore/profiles/profileService/mds".equals(path)) {
          // Decrementing i after the removal makes the element shifted into slot i get checked
          // next; without it the following namespace would be skipped.
          nss.remove(i--);
        }
      }

      SandboxUsage sandboxUsage = SandboxUsage.createSandboxUsage(sandboxName, nss.toArray(new Namespace[nss.size()]));
    
      // SandboxHelper turns the usage, meaning the sandbox name plus the remaining namespaces,
      // into the version context that createSessionOptions places in the new options.
      sandboxVersionContext = SandboxHelper.get(mdsInstance).createVersionContext(sandboxUsage);
    } catch (Exception e) {
      if (ApplSession.isLogEnabled(Level.WARNING)) {
        ApplSession.log(Level.WARNING, " ACSSOFI.getVersionContext sandbox version context raised " + e, e);
      }
      sandboxVersionContext = sessionOptions.getVersionContext();
    }

    return sandboxVersionContext;

  }

  /**
   * Session attribute key under which getVersionContext reads the sandbox name and writes back the
   * checked result.
   */
  private static String SANDBOX_NAME = "UserSandbox";

  /**
   * Runs an anonymous PL/SQL block on a new connection. The block asks fnd_profile.get_specific
   * for the profile at USER level for the given GUID, falls back to SITE level when that is
   * undefined, and returns the value. The method returns null when neither level defines it, or
   * when any exception occurs, which is only logged at FINEST.
   */
  private static String getProfileValue(String profileName, String userGuid) {
    String sandboxName = null;
    // Bind 1 is the profile name, bind 2 the user GUID, and bind 3 the output value.
    String sql =
      "declare l_profile_defined BOOLEAN; " + "    l_val  VARCHAR2(256); l_prof varchar2(256); " +
      "    BEGIN " + "    l_prof := :1; " + "    fnd_profile.get_specific(name_z       => l_prof, " +
      "                            level_z      => 'USER', " + "                            level_value_z => :2, " +
      "                            val_z        => l_val, " + "                            defined_z    => l_profile_defined); "
      + "     if (not l_profile_defined) then " +
      "     fnd_profile.get_specific(name_z       => l_prof, " +
      "                              level_z      => 'SITE', " +
      "                              level_value_z => 'SITE', " + "                              val_z        => l_val, " +
      "                              defined_z    => l_profile_defined); " + "    end if; " + "    :3 := l_val; " +
      "       END;";

    OracleCallableStatement ocs = null;
    OracleConnection conn = null;
    try {
      conn = (OracleConnection) ApplSessionUtil.getNewConnection();
      ocs = (OracleCallableStatement) conn.prepareCall(sql);
      ocs.setString(1, profileName);
      ocs.setString(2, userGuid);
      // The output is registered as VARCHAR with a maximum size of 256, the declared length of
      // l_val.
      ocs.registerOutParameter(3, OracleTypes.VARCHAR, 0, 256);
      ocs.execute();
      sandboxName = ocs.getString(3);
      if (ApplSession.isLogEnabled(Level.FINEST)) {
        ApplSession.log(Level.FINEST, " sandbox get profile returned " + sandboxName);
      }
    } catch (Exception e) {
      if (ApplSession.isLogEnabled(Level.FINEST)) {
        ApplSession.log(Level.FINEST, " sandbox get profile  raised " + e, e);
      }
    } finally {
      // The statement is closed before the connection, each in its own try, so a failure closing
      // one neither stops the other nor replaces the returned value.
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
