package oracle.apps.fnd.applcore.oaext.model;

/**
 * Adds no behavior of its own. All handling comes from DFFViewDefImpl.
 */
public class EFFViewDefImpl  extends DFFViewDefImpl
{
  /**
   * This is the default constructor (do not remove)
   */
  public EFFViewDefImpl()
  {
  }

  /**
   * Construct a definition object by passing a scope and the name
   * @param nScope
   * @param bcName
   */
  public EFFViewDefImpl(int nScope, String bcName)
  {
    super(nScope, bcName);
  }

  /**
   * Construct a definition object by passing a scope, name and baseItem definition name.
   * @param nScope
   * @param bcName
   * @param sBaseObjectRefName
   */
  public EFFViewDefImpl(int nScope, String bcName,
                        String sBaseObjectRefName)
  {
    super(nScope, bcName, sBaseObjectRefName);
  }

}
