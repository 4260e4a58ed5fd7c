package oracle.apps.fnd.applcore.oaext.model;

import oracle.jbo.server.PMRowUtil;
import oracle.jbo.server.ViewRowImpl;

/**
 * Makes PMRowUtil functionality available within this package.
 */
class PolymorphicViewRowUtil extends PMRowUtil
{
  /**
   * Gives classes in this package access to PMRowUtil's method through this subclass.
   */
  public static ViewRowImpl adjustAfterUpdateDiscriminator(ViewRowImpl vr)
  {
    // Delegates to the inherited PMRowUtil method
    return PMRowUtil.adjustAfterUpdateDiscriminator(vr);
  }
}
