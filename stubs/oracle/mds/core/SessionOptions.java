/* Stand-in for the metadata store host (oracle.mds); not the real library. */
package oracle.mds.core;

import java.util.Locale;

import oracle.mds.config.CustConfig;
import oracle.mds.versioning.VersionContext;

/** The options a metadata session is opened with; keeps what it is given. */
public class SessionOptions {
  private final Object mIsolationLevel;
  private final Locale mLocale;
  private final CustConfig mCustConfig;
  private final VersionContext mVersionContext;
  private final String mVersionCreatorName;
  private final Object mCustomizationPolicy;
  private final Object mServletContext;

  public SessionOptions(Object isolationLevel, Locale locale, CustConfig custConfig,
                        VersionContext versionContext, String versionCreatorName,
                        Object customizationPolicy) {
    this(isolationLevel, locale, custConfig, versionContext, versionCreatorName,
         customizationPolicy, null);
  }

  public SessionOptions(Object isolationLevel, Locale locale, CustConfig custConfig,
                        VersionContext versionContext, String versionCreatorName,
                        Object customizationPolicy, Object servletContext) {
    mIsolationLevel = isolationLevel;
    mLocale = locale;
    mCustConfig = custConfig;
    mVersionContext = versionContext;
    mVersionCreatorName = versionCreatorName;
    mCustomizationPolicy = customizationPolicy;
    mServletContext = servletContext;
  }

  public Object getIsolationLevel() {
    return mIsolationLevel;
  }

  public Locale getLocale() {
    return mLocale;
  }

  public CustConfig getCustConfig() {
    return mCustConfig;
  }

  public VersionContext getVersionContext() {
    return mVersionContext;
  }

  public String getVersionCreatorName() {
    return mVersionCreatorName;
  }

  public Object getCustomizationPolicy() {
    return mCustomizationPolicy;
  }

  public Object getServletContextAsObject() {
    return mServletContext;
  }
}
