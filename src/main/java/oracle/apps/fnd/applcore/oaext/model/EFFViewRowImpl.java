package oracle.apps.fnd.applcore.oaext.model;

/**
 * Adds nothing over DFFViewRowImpl.
 */
public class EFFViewRowImpl extends DFFViewRowImpl
{
  /**
   * This is the default constructor (do not remove)
   */
  public EFFViewRowImpl()
  {
  }
}
