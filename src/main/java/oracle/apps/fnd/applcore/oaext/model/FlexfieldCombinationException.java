/*
 * Flexfield validation error whose message is looked up by key in the flexfield resource bundle
 * class; every constructor writes the message key to the log at SEVERE level when that level is
 * enabled.
 */
package oracle.apps.fnd.applcore.oaext.model;

import java.util.HashMap;
import java.util.Map;

import oracle.apps.fnd.applcore.flex.runtime.FlexfieldResourceBundle;
import oracle.apps.fnd.applcore.log.AppsLogger;
import oracle.jbo.ValidationException;

/**
 *  Flexfield Exception
 */
public class FlexfieldCombinationException extends ValidationException
{
  private static Class _resourceBundleClass = null;

  /**
   * Resolved once at class load, so every instance reports against the same bundle class.
   */
  static
  {
    _resourceBundleClass = FlexfieldResourceBundle.getResourceBundleClass();
  }

  public FlexfieldCombinationException()
  {
    // Delegates to the key constructor with the generic invalid-combination key.
    this("FND:::FND_KF_CC_INVALID");
    if(AppsLogger.isEnabled(AppsLogger.SEVERE))
      AppsLogger.write(this, "FND:::FND_KF_CC_INVALID", AppsLogger.SEVERE);
  }

  protected FlexfieldCombinationException(String messageKey)
  {
    super(_resourceBundleClass, messageKey, new Object[]{});

    if(AppsLogger.isEnabled(AppsLogger.SEVERE))
      AppsLogger.write(this, messageKey, AppsLogger.SEVERE);
  }

  protected FlexfieldCombinationException(String messageKey, String tokenName, Object tokenValue)
  {
    // The single token name and value go into a map, which untokenize combines with the key to
    // produce the message parameters.
    super(_resourceBundleClass, messageKey, FlexfieldResourceBundle.untokenize(messageKey, getMap(tokenName, tokenValue)));

    if(AppsLogger.isEnabled(AppsLogger.SEVERE))
      AppsLogger.write(this, messageKey, AppsLogger.SEVERE);
  }

  /**
   * Sized for one entry because exactly one token is put.
   */
  private static Map<String, Object> getMap(String token, Object value)
  {
    Map<String, Object> map = new HashMap<String, Object>(1);
    map.put(token, value);
    return map;
  }
}
