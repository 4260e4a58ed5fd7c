/*
 * Registers a sandbox session options factory on the current ADF context when a service session is
 * set up. The restore and end hooks do nothing. Registration depends on a flag in the request
 * scope and on an ADF custom property, both read on each call.
 */
package oracle.apps.fnd.applcore.common;

import java.util.Map;
import java.util.logging.Level;

import oracle.adf.model.config.AdfmConfig;
import oracle.adf.share.ADFContext;
import oracle.adf.share.config.ConfigUtils;
import oracle.adf.share.mds.SessionOptionsFactory;
import oracle.apps.fnd.applcore.common.mds.ApplCoreSandboxSessionOptionsFactoryImpl;
import oracle.jbo.server.svc.ServiceContextDelegate;

public class ApplSessionADFEJBFilter implements ServiceContextDelegate
{

  public ApplSessionADFEJBFilter()
  {
    super();
  }

// Registers the sandbox session options factory provided by ApplCore
// when the custom property fnd.useApplCoreSandboxSOFL is "true"
// and the request hasn't been marked as already processed.

  public void setupSession(boolean isAdvertisement)
  {
    if (ApplSession.isLogEnabled(Level.FINEST))
    {
      ApplSession.log(Level.FINEST, " ApplSessionADFEJBFilter.startupSession invoked. ");
    }

    // Without a current ADF context there is neither a request scope to check nor a context to
    // register with, so setup does nothing.
    if (ADFContext.hasCurrent())
    {
      Map map = ADFContext.getCurrent().getRequestScope();
      boolean alreadyProcessed = false;
      if (map != null)
      {
        // A null or FALSE value leaves processing enabled. Because of the cast, a value of another
        // type under this key throws ClassCastException.
        Boolean chk = (Boolean) map.get("fndSOFLInitDone");
        if (Boolean.TRUE.equals(chk))
        {
          alreadyProcessed = true;
        }
      }

      if (!alreadyProcessed)
      {
        Object sandboxConfig = AdfmConfig.getCustomProperty("fnd.useApplCoreSandboxSOFL");
        // Only a String property counts, and case is ignored, so "TRUE" also enables it. An absent
        // or non-String value leaves the factory unchanged.
        if (sandboxConfig instanceof String)
        {
          if ("true".equalsIgnoreCase((String) sandboxConfig))
          {
            if (ApplSession.isLogEnabled(Level.FINEST))
            {
              ApplSession.log(Level.FINEST, " ApplSessionADFEJBFilter.startupSession registering sandboxSOFL ");
            }

            SessionOptionsFactory sessionOptionsFactory =
              new ApplCoreSandboxSessionOptionsFactoryImpl();
            // A new factory instance is created and set on every call that passes these checks.
            ConfigUtils.setSessionOptionsFactory(ADFContext.getCurrent(), 
                                                 sessionOptionsFactory);
          }
        }
      }
    }

  }

  /**
   * The delegate keeps no state to restore or release, so these hooks are empty.
   */
  public void restoreSession()
  {
  }

  public void endSession()
  {
  }
}
